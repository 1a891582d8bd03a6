/*
 * Does no UI work itself: each run sends one empty message with code 0, and the handler must
 * recognise that code.
 */
package listeners;

import cynovik.lyricsvideo.ringtone.activity.VideoPlayActivity;

/**
 * Runs on the scheduler's thread; the activity's handler updates the labels and bars on the main
 * thread.
 */
public class ProgressUpdateTask implements Runnable {
    private final VideoPlayActivity activity;

    public ProgressUpdateTask(VideoPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.messageHandler.sendEmptyMessage(0);
    }
}
