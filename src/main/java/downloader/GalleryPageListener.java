/*
 * A page listener that writes each newly selected page index into GalleryActivity.initialTab,
 * keeping that field in step with the pager as the user swipes.
 */
package downloader;

import androidx.viewpager.widget.ViewPager;

import cynovik.lyricsvideo.ringtone.sdownloader.GalleryActivity;

/**
 * Keeps the gallery's tab index on the tab shown.
 */
public class GalleryPageListener extends ViewPager.SimpleOnPageChangeListener {
    final GalleryActivity activity;

    public GalleryPageListener(GalleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        activity.initialTab = position;
    }
}
