/*
 * Locks the player by setting the shared static isLocked flag and then having the activity redraw
 * for that state; HideControlsTask reads the same flag.
 */
package listeners;

import android.view.View;

import cynovik.lyricsvideo.ringtone.activity.VideoPlayActivity;

public class LockClickListener implements View.OnClickListener {
    private final VideoPlayActivity activity;

    public LockClickListener(VideoPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        VideoPlayActivity.isLocked = true;
        activity.updateLockState(VideoPlayActivity.isLocked);
    }
}
