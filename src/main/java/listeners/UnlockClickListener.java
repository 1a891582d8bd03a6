/*
 * Clears the shared static lock flag, which lets auto-hide run again, and has the activity redraw
 * for the unlocked state; it is the counterpart of LockClickListener.
 */
package listeners;

import android.view.View;

import cynovik.lyricsvideo.ringtone.activity.VideoPlayActivity;

public class UnlockClickListener implements View.OnClickListener {
    private final VideoPlayActivity activity;

    public UnlockClickListener(VideoPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        VideoPlayActivity.isLocked = false;
        activity.updateLockState(VideoPlayActivity.isLocked);
    }
}
