/*
 * Builds one tab from its page code (0 to 3), which is passed in the arguments. onCreateView makes
 * a three-column grid, onResume reloads files from the recent or saved folder, and a tap calls
 * open with the item's current position. Image viewers get only an index and reread the same
 * folder, while saved videos go to the player by path. The adapter reads the statuses field at
 * each call, so replacing that list and notifying is enough to refresh.
 */
package statussaver;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import cynovik.lyricsvideo.ringtone.sdownloader.VideoPlayerActivity;
import cynovik.lyricsvideo.ringtone.status.RecentStatusImageViewActivity;
import cynovik.lyricsvideo.ringtone.status.RecentStatusVideoViewActivity;
import cynovik.lyricsvideo.ringtone.status.SavedStatusImageViewActivity;

/**
 * One tab of the status screens: a grid of the recent or saved images or videos. A tap opens
 * the file in its viewer.
 */
public class StatusGridFragment extends Fragment {
    public static final int RECENT_IMAGES = 0, RECENT_VIDEOS = 1, SAVED_IMAGES = 2, SAVED_VIDEOS = 3;

    public int page;
    public RecyclerView recyclerView;
    public List<StatusItem> statuses = new ArrayList<>();

    public static StatusGridFragment newInstance(int page) {
        StatusGridFragment fragment = new StatusGridFragment();
        Bundle args = new Bundle();
        args.putInt("page", page);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // newInstance always sets page; requireArguments throws if the fragment was made any other
        // way.
        page = requireArguments().getInt("page");
        recyclerView = new RecyclerView(requireContext());
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        recyclerView.setAdapter(new GridAdapter());
        return recyclerView;
    }

    /** Reloads on every resume, as a viewer may have saved or deleted files. */
    @Override
    public void onResume() {
        super.onResume();
        // The list is read from disk on the main thread at each resume. onCreateView has already
        // run by then, so recyclerView is set.
        statuses = loadFiles();
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    public List<StatusItem> loadFiles() {
        String root = Environment.getExternalStorageDirectory().toString();
        // Codes 0 and 1 read the hidden .Statuses folder and codes 2 and 3 the StorySaver folder,
        // both under the external storage root.
        String dir = page < SAVED_IMAGES ? root + "/WhatsApp/Media/.Statuses" : root + "/StorySaver/";
        // Images match only .jpg, because an empty second suffix is skipped; videos match .mp4 or
        // .gif.
        boolean images = page == RECENT_IMAGES || page == SAVED_IMAGES;
        // The viewers list their files with the same call, so a grid position is a viewer index.
        return new StatusManager().getStatusFiles(dir, images ? ".jpg" : ".mp4", images ? "" : ".gif");
    }

    /**
     * position must index statuses as loaded by the last resume. Only the saved-videos branch
     * reads the list here; the viewers receive just the index.
     */
    public void open(int position) {
        Intent intent;
        switch (page) {
            case RECENT_IMAGES:
                intent = new Intent(getActivity(), RecentStatusImageViewActivity.class).putExtra("img_pos", position);
                break;
            case RECENT_VIDEOS:
                intent = new Intent(getActivity(), RecentStatusVideoViewActivity.class).putExtra("video_pos", position);
                break;
            case SAVED_IMAGES:
                intent = new Intent(getActivity(), SavedStatusImageViewActivity.class).putExtra("saved_img_pos", position);
                break;
            // Reached by SAVED_VIDEOS, the only code left. The player gets the absolute path under
            // the key PathVideo.
            default:
                intent = new Intent(getActivity(), VideoPlayerActivity.class)
                        .putExtra("PathVideo", statuses.get(position).file.getAbsolutePath());
                break;
        }
        startActivity(intent);
    }

    class GridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ImageView thumbnail = new ImageView(parent.getContext());
            // Each cell is as tall as a third of the screen width, which makes it roughly square
            // in a three-column grid.
            int size = parent.getResources().getDisplayMetrics().widthPixels / 3;
            thumbnail.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
            thumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
            return new RecyclerView.ViewHolder(thumbnail) {
            };
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            Glide.with(StatusGridFragment.this).load(statuses.get(position).file).into((ImageView) holder.itemView);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the position at tap time rather than the bound one, so a cell that was
                    // reused or moved since binding opens the right file. It is NO_POSITION (-1)
                    // when the item has been removed.
                    open(holder.getBindingAdapterPosition());
                }
            });
        }

        @Override
        public int getItemCount() {
            return statuses.size();
        }
    }
}
