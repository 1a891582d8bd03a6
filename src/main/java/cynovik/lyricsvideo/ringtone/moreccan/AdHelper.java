/*
 * Links the two ads through static state. loadBanner adds and loads a banner, and at the same time
 * starts loading one interstitial and remembers the activity. showInterstitial shows that
 * interstitial on the remembered activity once it has loaded. Each interstitial is shown once and
 * then cleared, and the next one comes only with the next loadBanner call.
 */
package cynovik.lyricsvideo.ringtone.moreccan;

import android.app.Activity;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

/**
 * The ads of the ringtone screens: a banner in the screen's ad container, and an interstitial
 * loaded with it and shown when the user opens one of the next screens.
 */
public class AdHelper {
    static final String BANNER_ID = "ca-app-pub-3940256099942544/6300978111";
    static final String INTERSTITIAL_ID = "ca-app-pub-3940256099942544/1033173712";

    /**
     * The activity from the last loadBanner call. showInterstitial always shows on this activity,
     * never on its caller.
     */
    static Activity adActivity;
    static InterstitialAd interstitialAd;

    public static void loadBanner(Activity activity, LinearLayout container) {
        AdView adView = new AdView(activity);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(BANNER_ID);
        container.addView(adView);
        adView.loadAd(new AdRequest.Builder().build());

        adActivity = activity;
        InterstitialAd.load(activity, INTERSTITIAL_ID, new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd ad) {
                interstitialAd = ad;
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                // A failed load leaves nothing to show, so showInterstitial does nothing.
                interstitialAd = null;
            }
        });
    }

    public static void showInterstitial() {
        if (interstitialAd != null) {
            interstitialAd.show(adActivity);
            // Cleared after showing, because an interstitial is shown once. Later calls do nothing
            // until loadBanner runs again.
            interstitialAd = null;
        }
    }
}
