/*
 * Writes the activity's startPosition and currentFile. onPageScrolled forwards the scroll's
 * left-hand page, so the fields also follow a drag and not only settled selections. statuses must
 * hold the index, or get throws IndexOutOfBoundsException.
 */
package statussaver;

import androidx.viewpager.widget.ViewPager;

import cynovik.lyricsvideo.ringtone.status.SavedStatusImageViewActivity;

/**
 * Keeps the saved image viewer's position and current file on the page shown.
 */
public class SavedImagePageListener extends ViewPager.SimpleOnPageChangeListener {
    final SavedStatusImageViewActivity activity;

    public SavedImagePageListener(SavedStatusImageViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        onPageSelected(position);
    }

    @Override
    public void onPageSelected(int position) {
        activity.startPosition = position;
        activity.currentFile = activity.statuses.get(position).file;
    }
}
