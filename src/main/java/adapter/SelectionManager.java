/*
 * Lists VideoStore.folders as rows and keeps the chosen folders as positions in selected. Every
 * change to the selection goes through selectionChanged. That method works out selectionMode,
 * rebinds every row so its activated state follows selected, and tells MainActivity. The
 * ViewHolder routes each tap: in selection mode it toggles the folder, and otherwise it opens
 * VideoListActivity with that folder's videos. Selected positions index VideoStore.folders
 * directly, so they point at the same folders only while that list is not reordered or shortened.
 */
package adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import media.VideoStore;

import model.AlbumItem;
import model.VideoItem;

import cynovik.lyricsvideo.ringtone.R;
import cynovik.lyricsvideo.ringtone.activity.MainActivity;
import cynovik.lyricsvideo.ringtone.activity.VideoListActivity;

/**
 * The home screen's video folders (VideoStore.folders) and their selection. A tap opens a folder;
 * a long press starts selecting, and while selecting a tap selects or deselects a folder. Each
 * change of the selection is told to the home screen.
 */
public class SelectionManager extends RecyclerView.Adapter<SelectionManager.ViewHolder> {
    public MainActivity activity;
    public boolean selectionMode;
    /**
     * Positions in VideoStore.folders, kept in the order they were selected. Neither toggle nor
     * selectAll adds a position twice.
     */
    public ArrayList<Integer> selected = new ArrayList<>();

    public SelectionManager(MainActivity activity) {
        this.activity = activity;
    }

    public int getSelectedCount() {
        return selected.size();
    }

    public void clearSelection() {
        selected.clear();
        selectionChanged();
    }

    public void selectAll() {
        selected.clear();
        // Selects every index from 0 to size-1. With no folders the selection stays empty, so
        // selectionChanged turns selection mode off.
        for (int i = 0; i < VideoStore.folders.size(); i++) {
            selected.add(i);
        }
        selectionChanged();
    }

    /** The videos of the selected folders. */
    public ArrayList<VideoItem> getSelectedVideos() {
        ArrayList<VideoItem> videos = new ArrayList<>();
        // Videos follow the order of selection, not the list order. Selecting folder 2 and then
        // folder 0 puts folder 2's videos first.
        for (int position : selected) {
            videos.addAll(VideoStore.folders.get(position).videos);
        }
        return videos;
    }

    void toggle(int position) {
        // remove must get an Integer object, because remove(int) would drop the entry at that
        // index instead of the value. A successful removal means the folder was selected, so only
        // an unselected position gets added.
        if (!selected.remove(Integer.valueOf(position))) {
            selected.add(position);
        }
        selectionChanged();
    }

    void selectionChanged() {
        // Selection mode is on exactly when at least one folder is selected, so deselecting the
        // last one ends it.
        selectionMode = !selected.isEmpty();
        // Rebinds every row, because selectAll or clearSelection can change the activated state of
        // any of them.
        notifyDataSetChanged();
        activity.onSelectionChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_folder, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        AlbumItem folder = VideoStore.folders.get(position);
        holder.name.setText(folder.bucketName);
        // Uses the singular only for exactly one: 1 gives "1 video", while 0 and 2 give "0 videos"
        // and "2 videos".
        holder.count.setText(folder.videos.size() + (folder.videos.size() == 1 ? " video" : " videos"));
        holder.itemView.setActivated(selected.contains(position));
    }

    @Override
    public int getItemCount() {
        return VideoStore.folders.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        public final TextView name;
        public final TextView count;

        public ViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.tv_folder_name);
            count = (TextView) itemView.findViewById(R.id.tv_video_count);
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The row's adapter position at the moment of the tap, not the position it was bound
            // with.
            int position = getBindingAdapterPosition();
            // While selecting, a tap only toggles and never opens the folder.
            if (selectionMode) {
                toggle(position);
                return;
            }
            AlbumItem folder = VideoStore.folders.get(position);
            Intent intent = new Intent(activity, VideoListActivity.class);
            // Passes the folder's whole video list, its position as a string and its bucket id for
            // VideoListActivity to read.
            intent.putExtra("FilesList", folder.videos);
            intent.putExtra("group_pos", String.valueOf(position));
            intent.putExtra("bucket_id", folder.bucketId);
            activity.startActivity(intent);
        }

        @Override
        public boolean onLongClick(View view) {
            // A long press toggles too, so it starts selection mode on an unselected folder and
            // can also deselect one. Returning true consumes the press, so no click follows it.
            toggle(getBindingAdapterPosition());
            return true;
        }
    }
}
