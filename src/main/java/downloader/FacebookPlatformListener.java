/*
 * A click listener that launches an installed app by its package name, or shows a toast if the app
 * is not installed. The public constructor targets Facebook, and subclasses supply another name
 * and package.
 */
package downloader;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

/**
 * The app button of a download screen: opens the app the links come from, if it is installed.
 */
public class FacebookPlatformListener implements View.OnClickListener {
    final Activity activity;
    final String app;
    final String packageName;

    public FacebookPlatformListener(Activity activity) {
        this(activity, "Facebook", "com.facebook.katana");
    }

    FacebookPlatformListener(Activity activity, String app, String packageName) {
        this.activity = activity;
        this.app = app;
        this.packageName = packageName;
    }

    @Override
    public void onClick(View v) {
        PackageManager packageManager = activity.getPackageManager();
        try {
            // Only checks that the package is present; a missing package throws and ends the click
            // with a toast.
            packageManager.getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            AppSettings.showToast(activity, app + " not installed!");
            return;
        }
        // The package's launch intent, which the platform builds from its launcher entry.
        Intent launch = packageManager.getLaunchIntentForPackage(packageName);
        try {
            activity.startActivity(launch);
        } catch (ActivityNotFoundException e) {
            AppSettings.showToast(activity, "Something went wrong!");
        }
    }
}
