/*
 * Takes the file at the full view's current position and shares it through StatusManager: as a
 * video for names ending in .mp4, and as an image otherwise.
 */
package downloader;

import android.net.Uri;
import android.view.View;

import java.io.File;

import cynovik.lyricsvideo.ringtone.sdownloader.FullViewActivity;

import statussaver.StatusManager;

/**
 * Shares the file shown in the full view.
 */
public class PreviewShareListener implements View.OnClickListener {
    final FullViewActivity activity;

    public PreviewShareListener(FullViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        File file = activity.imageFiles.get(activity.position);
        if (file.getName().endsWith(".mp4")) {
            // A video is passed as a Uri parsed from its plain path, while an image is passed as
            // the File.
            new StatusManager().shareVideo(activity, activity, Uri.parse(file.getPath()));
        } else {
            new StatusManager().shareImage(activity, activity, file);
        }
    }
}
