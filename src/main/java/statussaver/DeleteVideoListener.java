/*
 * Changes the activity's own statuses and videoPosition fields directly, then calls its
 * playVideoAt and collapseFabMenu.
 */
package statussaver;

import android.content.DialogInterface;

import cynovik.lyricsvideo.ringtone.status.RecentStatusVideoViewActivity;

/**
 * "Yes" of the video viewer's delete dialog: deletes the shown status and plays the one now at
 * its place, or closes the viewer when none is left.
 */
public class DeleteVideoListener implements DialogInterface.OnClickListener {
    final RecentStatusVideoViewActivity activity;

    public DeleteVideoListener(RecentStatusVideoViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.statuses.remove(activity.videoPosition).file.delete();
        if (activity.statuses.isEmpty()) {
            activity.finish();
            return;
        }
        // Clamps to the last index. With 3 videos, deleting index 2 leaves 2 and plays index 1;
        // deleting index 0 stays at 0 and plays what was the second video.
        activity.videoPosition = Math.min(activity.videoPosition, activity.statuses.size() - 1);
        activity.playVideoAt(activity.videoPosition);
        activity.collapseFabMenu();
    }
}
