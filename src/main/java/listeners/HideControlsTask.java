/*
 * Auto-hide step that calls toggleControls only when the player is unlocked and both bars are
 * visible, so a late run never brings hidden controls back.
 */
package listeners;

import android.view.View;

import cynovik.lyricsvideo.ringtone.activity.VideoPlayActivity;

public class HideControlsTask implements Runnable {

    @Override
    public void run() {
        if (!VideoPlayActivity.isLocked && VideoPlayActivity.bottomControls.getVisibility() == View.VISIBLE
                && VideoPlayActivity.topContainer.getVisibility() == View.VISIBLE) {
            VideoPlayActivity.toggleControls();
        }
    }
}
