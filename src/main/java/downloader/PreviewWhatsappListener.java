/*
 * Reposts the file at the full view's current position through StatusManager's repost methods.
 * Like the share button, it uses the .mp4 ending to choose between the video and image forms.
 */
package downloader;

import android.net.Uri;
import android.view.View;

import java.io.File;

import cynovik.lyricsvideo.ringtone.sdownloader.FullViewActivity;

import statussaver.StatusManager;

/**
 * Shares the file shown in the full view to WhatsApp.
 */
public class PreviewWhatsappListener implements View.OnClickListener {
    final FullViewActivity activity;

    public PreviewWhatsappListener(FullViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        File file = activity.imageFiles.get(activity.position);
        if (file.getName().endsWith(".mp4")) {
            // The activity is passed as both of the first two arguments the repost methods take.
            new StatusManager().repostVideo(activity, activity, Uri.parse(file.getPath()));
        } else {
            new StatusManager().repostImage(activity, activity, file);
        }
    }
}
