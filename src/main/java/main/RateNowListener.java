/*
 * Opens this package's store page, trying the store app's market URI first and falling back to the
 * web page.
 */
package main;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import cynovik.lyricsvideo.ringtone.activity.MainActivity;

/**
 * The rate dialog's "rate" button: opens the app's store page and closes the dialog.
 */
public class RateNowListener implements View.OnClickListener {
    public MainActivity activity;
    public Dialog dialog;

    public RateNowListener(MainActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        try {
            // A market URI needs an installed app that handles it; without one, startActivity
            // throws ActivityNotFoundException, which is caught below.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
        } catch (ActivityNotFoundException e) {
            // Same package id over https, which a browser can open.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName())));
        }
        // Dismissed after the intent is started on either path.
        dialog.dismiss();
    }
}
