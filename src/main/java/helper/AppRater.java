/*
 * Static helpers for a rating dialog and for ads. showIfNeeded reads the "rated" flag in private
 * preferences and shows the dialog until the user taps the rate button, which sets the flag and
 * opens the store page. showBanner adds a loading banner to a given layout, and onScreenOpened
 * loads an interstitial and shows it as soon as it arrives.
 */
package helper;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import cynovik.lyricsvideo.ringtone.R;

/**
 * Asks the user to rate the app on its store page, and shows the ads of the status and downloader
 * screens.
 */
public class AppRater {
    static final String PREFS_NAME = "AppRater";
    static final String KEY_RATED = "rated";
    static final String BANNER_AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";
    static final String INTERSTITIAL_AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";
    /** The base address of the promoted apps' pictures. */
    public static String imageUrl;

    /** A banner ad at the foot of a screen. */
    public static void showBanner(Activity activity, LinearLayout container) {
        // The banner is added before loading, so it appears once an ad arrives.
        AdView adView = new AdView(activity);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(BANNER_AD_UNIT_ID);
        container.addView(adView);
        adView.loadAd(new AdRequest.Builder().build());
    }

    /** Called after a screen is started from activity: an interstitial ad, once one loads. */
    public static void onScreenOpened(final Activity activity) {
        // Loading is asynchronous, and if no ad loads, nothing is shown.
        InterstitialAd.load(activity, INTERSTITIAL_AD_UNIT_ID, new AdRequest.Builder().build(),
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd ad) {
                        // The ad is shown over the activity passed in.
                        ad.show(activity);
                    }
                });
    }

    public static void showRateDialog(final Activity activity) {
        // A dialog shown over a finishing activity would fail, so the call does nothing in that
        // case.
        if (activity.isFinishing())
            return;
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.AlertDialogCustom);
        builder.setTitle(R.string.rate_title);
        builder.setMessage(R.string.rate_message);
        builder.setPositiveButton(R.string.rate_now, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Saved before the store opens, so the dialog stops appearing even if opening
                // fails.
                preferences(activity).edit().putBoolean(KEY_RATED, true).apply();
                try {
                    // Opens the store's web address, which a store app on the device may handle
                    // instead of a browser.
                    activity.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName())));
                } catch (ActivityNotFoundException e) {
                    // With no handler for the link, nothing opens and the error is only logged.
                    e.printStackTrace();
                }
            }
        });
        // The later button just closes the dialog and leaves the flag unset, so the dialog comes
        // back.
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
        // All calls share one private preferences file.
        return activity.getSharedPreferences(PREFS_NAME, Activity.MODE_PRIVATE);
    }
}
