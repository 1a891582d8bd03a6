/*
 * A click listener that records the chosen app in AppSettings.selectedApp and opens HowToUse. The
 * public constructor picks Facebook, and subclasses pass another app name.
 */
package downloader;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import cynovik.lyricsvideo.ringtone.status.HowToUse;

/**
 * The help button of a download screen: shows how to use the downloader of its app.
 */
public class FacebookHelpListener implements View.OnClickListener {
    final Activity activity;
    final String app;

    public FacebookHelpListener(Activity activity) {
        this(activity, "Facebook");
    }

    /**
     * Package-private, so only classes in this package can choose other app names.
     */
    FacebookHelpListener(Activity activity, String app) {
        this.activity = activity;
        this.app = app;
    }

    @Override
    public void onClick(View v) {
        // Set before the screen starts, so HowToUse reads the right app.
        AppSettings.selectedApp = app;
        activity.startActivity(new Intent(activity, HowToUse.class));
    }
}
