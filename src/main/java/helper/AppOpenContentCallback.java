/*
 * A full-screen callback that keeps AppOpenManager.isShowingAd true while an app open ad is up.
 * When the ad is dismissed or fails to show, it drops the used ad, clears the flag and calls
 * loadAd for the next one.
 */
package helper;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

import cynovik.lyricsvideo.ringtone.AppOpenManager;

/**
 * While an app open ad shows, no other is shown. Once it is gone, the next one is requested.
 */
public class AppOpenContentCallback extends FullScreenContentCallback {
    public final AppOpenManager appOpenManager;

    public AppOpenContentCallback(AppOpenManager appOpenManager) {
        this.appOpenManager = appOpenManager;
    }

    @Override
    public void onAdShowedFullScreenContent() {
        AppOpenManager.isShowingAd = true;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        // An app open ad can be shown only once, so the used reference is dropped.
        appOpenManager.appOpenAd = null;
        AppOpenManager.isShowingAd = false;
        appOpenManager.loadAd();
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        // A failed show is handled like a dismissal, so the flag never stays set and a new ad is
        // still loaded.
        onAdDismissedFullScreenContent();
    }
}
