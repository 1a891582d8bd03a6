// Stand-in for Google Mobile Ads (not used for real here): what a full-screen ad reports while it
// is shown. The stand-in never shows an ad, so nothing calls it.
package com.google.android.gms.ads;

/**
 * Lacks the library's onAdClicked and onAdImpression.
 */
public abstract class FullScreenContentCallback {
    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    public void onAdShowedFullScreenContent() {
    }
}
