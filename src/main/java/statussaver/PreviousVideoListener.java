/*
 * Mirrors the next button and stops at index 0, so no negative index reaches playVideoAt.
 */
package statussaver;

import android.view.View;

import cynovik.lyricsvideo.ringtone.status.RecentStatusVideoViewActivity;

/**
 * The player's previous button: plays the preceding status video, if any.
 */
public class PreviousVideoListener implements View.OnClickListener {
    final RecentStatusVideoViewActivity activity;

    public PreviousVideoListener(RecentStatusVideoViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.videoPosition > 0) {
            // Decrements the activity's field first, then plays that index, so the stored position
            // and the player stay in step.
            activity.playVideoAt(--activity.videoPosition);
        }
    }
}
