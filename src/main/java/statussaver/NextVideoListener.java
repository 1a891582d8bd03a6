/*
 * Works on the activity's shared videoPosition and statuses; on the last video nothing happens.
 */
package statussaver;

import android.view.View;

import cynovik.lyricsvideo.ringtone.status.RecentStatusVideoViewActivity;

/**
 * The player's next button: plays the following status video, if any.
 */
public class NextVideoListener implements View.OnClickListener {
    final RecentStatusVideoViewActivity activity;

    public NextVideoListener(RecentStatusVideoViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.videoPosition < activity.statuses.size() - 1) {
            // The pre-increment stores the new index in the activity before playing it, so other
            // listeners read the same position.
            activity.playVideoAt(++activity.videoPosition);
        }
    }
}
