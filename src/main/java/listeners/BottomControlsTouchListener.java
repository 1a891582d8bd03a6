/*
 * Touch listener for the player's bottom control bar that restarts the auto-hide timer, which is
 * shared through VideoPlayActivity's static handler and runnable.
 */
package listeners;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

import cynovik.lyricsvideo.ringtone.activity.VideoPlayActivity;

/**
 * A touch on the bar itself stays there, and keeps the controls up for the full delay again.
 */
public class BottomControlsTouchListener implements View.OnTouchListener {
    private final VideoPlayActivity activity;

    public BottomControlsTouchListener(VideoPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouch(View view, MotionEvent event) {
        // Removing the pending run first keeps only one hide queued; without it every touch would
        // add another, and the earliest would still fire on time.
        VideoPlayActivity.handler.removeCallbacks(VideoPlayActivity.hideControlsRunnable);
        // The 3000 ms delay counts from the latest touch, not the first.
        VideoPlayActivity.handler.postDelayed(VideoPlayActivity.hideControlsRunnable, 3000);
        return true;
    }
}
