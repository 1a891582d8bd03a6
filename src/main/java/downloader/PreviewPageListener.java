/*
 * A page listener that stores each selected page index in FullViewActivity.position, which the
 * delete, share and WhatsApp buttons read to find the file shown.
 */
package downloader;

import androidx.viewpager.widget.ViewPager;

import cynovik.lyricsvideo.ringtone.sdownloader.FullViewActivity;

/**
 * Keeps the full view's position on the page shown.
 */
public class PreviewPageListener extends ViewPager.SimpleOnPageChangeListener {
    final FullViewActivity activity;

    public PreviewPageListener(FullViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        activity.position = position;
    }
}
