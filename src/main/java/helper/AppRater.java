package helper;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;

import cynovik.lyricsvideo.ringtone.R;

/**
 * Asks the user to rate the app on its store page.
 */
public class AppRater {
    static final String PREFS_NAME = "AppRater";
    static final String KEY_RATED = "rated";

    public static void showRateDialog(final Activity activity) {
        if (activity.isFinishing())
            return;
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.AlertDialogCustom);
        builder.setTitle(R.string.rate_title);
        builder.setMessage(R.string.rate_message);
        builder.setPositiveButton(R.string.rate_now, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                preferences(activity).edit().putBoolean(KEY_RATED, true).apply();
                try {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName())));
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });
        builder.setNegativeButton(R.string.rate_later, null);
        builder.show();
    }

    /** Shows the rating dialog until the user has gone to rate the app. */
    public static void showIfNeeded(Activity activity) {
        if (!preferences(activity).getBoolean(KEY_RATED, false)) {
            showRateDialog(activity);
        }
    }

    static SharedPreferences preferences(Activity activity) {
        return activity.getSharedPreferences(PREFS_NAME, Activity.MODE_PRIVATE);
    }
}
