/*
 * A pager adapter for the full view that makes one ImageView per file, loaded by Glide. For names
 * ending in .mp4, a tap opens VideoPlayerActivity with the file's path. Because getItemPosition
 * reports every page as gone, refresh rebuilds all pages after the file list changes.
 */
package downloader;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;

import cynovik.lyricsvideo.ringtone.sdownloader.FullViewActivity;
import cynovik.lyricsvideo.ringtone.sdownloader.VideoPlayerActivity;

/**
 * The full view's pages: each file shown whole; a tap on a video plays it.
 */
public class PreviewAdapter extends PagerAdapter {
    final Context context;
    final ArrayList<File> files;
    final FullViewActivity activity;

    public PreviewAdapter(Context context, ArrayList<File> files, FullViewActivity activity) {
        this.context = context;
        this.files = files;
        this.activity = activity;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Glide can draw a frame from a video file, so videos and images share one kind of page.
        final File file = files.get(position);
        ImageView page = new ImageView(context);
        Glide.with(activity).load(file).into(page);
        if (file.getName().endsWith(".mp4")) {
            page.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The path goes under the "PathVideo" key, the same key TabFragment uses.
                    activity.startActivity(new Intent(context, VideoPlayerActivity.class).putExtra("PathVideo", file.getPath()));
                }
            });
        }
        // The pager needs the page added to the container before it is returned.
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return files == null ? 0 : files.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page's object is the view itself, so a match is checked by identity.
        return view == object;
    }

    /** Pages are rebuilt on refresh, so a deleted file leaves the pager. */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    public void refresh() {
        notifyDataSetChanged();
    }
}
