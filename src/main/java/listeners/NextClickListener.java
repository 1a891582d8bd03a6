/*
 * Next-button listener that advances through the activity's playlist. It also holds playItem,
 * which PreviousClickListener uses to switch items.
 */
package listeners;

import android.view.View;

import cynovik.lyricsvideo.ringtone.activity.VideoPlayActivity;

public class NextClickListener implements View.OnClickListener {
    private final VideoPlayActivity activity;

    public NextClickListener(VideoPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // At the last index nothing happens; for example, with 3 items, index 2 + 1 is not below
        // 3.
        if (activity.currentIndex + 1 < activity.playlist.size()) {
            playItem(activity, activity.currentIndex + 1);
        }
    }

    /**
     * Saves the progress of the item left, then loads the item at index on the same surface;
     * onPrepared starts it. A load failure shows the error dialog.
     */
    static void playItem(VideoPlayActivity activity, int index) {
        // Saved under the old index before currentIndex changes; doing it afterwards would store
        // the progress against the new item.
        activity.saveProgress(activity.currentIndex);
        activity.currentIndex = index;
        try {
            // reset returns the player to idle so that a new data source can be set, and prepare
            // blocks until the file is ready or throws.
            VideoPlayActivity.mediaPlayer.reset();
            VideoPlayActivity.mediaPlayer.setDataSource(activity.playlist.get(index).path);
            VideoPlayActivity.mediaPlayer.setDisplay(activity.surfaceHolder);
            VideoPlayActivity.mediaPlayer.prepare();
        } catch (Exception e) {
            activity.showErrorDialog();
            return;
        }
        activity.titleText.setText(activity.playlist.get(index).title);
        VideoPlayActivity.progressSeekBar.setProgress(0);
        VideoPlayActivity.playProgressSeekBar.setProgress(0);
        // A fresh thread runs the activity's own run method for the new item.
        new Thread(activity).start();
    }
}
