/*
 * Deletes the file at the full view's current position from storage. Only if the delete succeeds
 * does it ask the activity to drop the file through removeImage.
 */
package downloader;

import android.view.View;

import cynovik.lyricsvideo.ringtone.sdownloader.FullViewActivity;

/**
 * Deletes the file shown in the full view.
 */
public class PreviewDeleteListener implements View.OnClickListener {
    final FullViewActivity activity;

    public PreviewDeleteListener(FullViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // delete returns false on failure, and the list then stays as it is.
        if (activity.imageFiles.get(activity.position).delete()) {
            activity.removeImage(activity.position);
        }
    }
}
