/*
 * Dialog listener that leaves the app for the system write-settings screen of this package.
 */
package main;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import cynovik.lyricsvideo.ringtone.AppOpenManager;
import cynovik.lyricsvideo.ringtone.activity.MainActivity;

/**
 * The "Need Permission" dialog's OK button: opens the system screen that lets this app write
 * settings, with no app-open ad on the way back (the home screen enables them again).
 */
public class SettingsPermissionListener implements DialogInterface.OnClickListener {
    public MainActivity activity;

    public SettingsPermissionListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Set before leaving, so the return from Settings happens with the ads off; the flag stays
        // set until other code clears it.
        AppOpenManager.isAdDisabled = true;
        // The package URI opens the toggle for this app directly instead of the full list.
        activity.startActivity(new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:" + activity.getPackageName())));
    }
}
