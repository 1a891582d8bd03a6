/*
 * Shows one folder's videos and tracks a selection of VideoItem objects. Every selection change
 * goes through selectionChanged, which sets selectionMode, rebinds all rows and calls
 * VideoListActivity.onSelectionChanged. Each bind reads the field settings from the
 * ConnectPreferences store to show or hide the thumbnail, length, extension, resolution and size.
 * A normal tap starts VideoPlayActivity for a result, passing the whole list and the tapped
 * position.
 */
package adapters;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;

import model.VideoItem;

import cynovik.lyricsvideo.ringtone.R;
import cynovik.lyricsvideo.ringtone.activity.VideoListActivity;
import cynovik.lyricsvideo.ringtone.activity.VideoPlayActivity;

/**
 * The videos of one folder, each with the fields chosen in the Fields dialog: a field's key holds
 * its index in R.array.fields when chosen and a marker from 10 up when not. A tap plays the folder
 * from that video; a long press starts selecting, and while selecting a tap selects or deselects.
 */
public class VideoListAdapter extends RecyclerView.Adapter<VideoListAdapter.ViewHolder> {
    public VideoListActivity activity;
    public Context context;
    public ArrayList<VideoItem> files;
    public int groupPos;
    public boolean selectionMode;
    /**
     * Holds the items themselves, so a selection follows a video whatever row it is on. Membership
     * is tested with VideoItem.equals through contains and remove.
     */
    public ArrayList<VideoItem> selected = new ArrayList<>();

    public VideoListAdapter(VideoListActivity activity, Context context, ArrayList<VideoItem> files, int groupPos) {
        this.activity = activity;
        this.context = context;
        this.files = files;
        this.groupPos = groupPos;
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
        // Puts every file into selected in list order.
        selected.addAll(files);
        selectionChanged();
    }

    void toggle(VideoItem video) {
        // remove reports whether the video was present, so one call both deselects and decides
        // whether to add.
        if (!selected.remove(video)) {
            selected.add(video);
        }
        selectionChanged();
    }

    void selectionChanged() {
        // Selection mode lasts exactly as long as something is selected.
        selectionMode = !selected.isEmpty();
        notifyDataSetChanged();
        activity.onSelectionChanged();
    }

    /** Whether a field shows; unsaved, the fields of "0:1:5" show. */
    boolean shows(String key, int unsaved) {
        // Read again on every call, so a changed setting appears on the next bind without
        // rebuilding the adapter.
        SharedPreferences prefs = context.getSharedPreferences("ConnectPreferences", Context.MODE_PRIVATE);
        // Stored values below 10 are field indices and mean shown; 10 and above mean hidden. An
        // unset thumbnail returns its default 0 and shows, while an unset file_extention returns
        // 30 and hides.
        return prefs.getInt(key, unsaved) < 10;
    }

    /**
     * Uses GONE rather than INVISIBLE, so a hidden field takes up no room in the row.
     */
    static void show(View view, boolean shown) {
        view.setVisibility(shown ? View.VISIBLE : View.GONE);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_video, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        VideoItem video = files.get(position);
        holder.name.setText(video.title);
        holder.duration.setText(VideoPlayActivity.formatTime(video.duration));
        // Takes the text after the last dot, upper-cased: "/a/b.clip.mp4" gives "MP4". With no
        // dot, lastIndexOf gives -1 and the whole path is shown.
        holder.extension.setText(video.path.substring(video.path.lastIndexOf('.') + 1).toUpperCase());
        holder.resolution.setText(video.resolution);
        // The size string is read as a byte count. Long.parseLong throws NumberFormatException if
        // it is not a whole number.
        holder.size.setText(Formatter.formatFileSize(context, Long.parseLong(video.size)));
        // Glide loads the video file into the thumbnail even when the line below hides it.
        Glide.with(context).load(new File(video.path)).into(holder.thumbnail);
        // The second argument is the default for a key never saved. The defaults 0, 1, 30, 40 and
        // 5 show the thumbnail, length and size, and hide the extension and resolution.
        show(holder.thumbnail, shows("thumbnail", 0));
        show(holder.duration, shows("length", 1));
        show(holder.extension, shows("file_extention", 30));
        show(holder.resolution, shows("resolution", 40));
        show(holder.size, shows("size", 5));
        holder.itemView.setActivated(selected.contains(video));
    }

    @Override
    public int getItemCount() {
        return files.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        public final ImageView thumbnail;
        public final TextView name, duration, extension, resolution, size;

        public ViewHolder(View itemView) {
            super(itemView);
            thumbnail = (ImageView) itemView.findViewById(R.id.iv_thumbnail);
            name = (TextView) itemView.findViewById(R.id.tv_name);
            duration = (TextView) itemView.findViewById(R.id.tv_duration);
            extension = (TextView) itemView.findViewById(R.id.tv_extension);
            resolution = (TextView) itemView.findViewById(R.id.tv_resolution);
            size = (TextView) itemView.findViewById(R.id.tv_size);
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View view) {
            int position = getBindingAdapterPosition();
            if (selectionMode) {
                // Stores the VideoItem at this row, not the row's position.
                toggle(files.get(position));
                return;
            }
            Intent intent = new Intent(activity, VideoPlayActivity.class);
            intent.putExtra("type", "folder");
            // Sends the whole list and the tapped index, so playback runs through the folder
            // starting from this video. groupPos is sent as a string.
            intent.putExtra("Data", files);
            intent.putExtra("group", String.valueOf(groupPos));
            intent.putExtra("position", position);
            // Request code 200 marks this launch when its result comes back to VideoListActivity.
            activity.startActivityForResult(intent, 200);
        }

        @Override
        public boolean onLongClick(View view) {
            // Returning true consumes the press, so onClick does not also run and undo the toggle.
            toggle(files.get(getBindingAdapterPosition()));
            return true;
        }
    }
}
