// Stand-in for Google Mobile Ads (not used for real here): a banner view. Its load fails with no
// fill, so it stays empty.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
    AdSize adSize;
    String adUnitId;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /**
     * Unlike the library's, this requests nothing and reports nothing.
     */
    public void loadAd(AdRequest adRequest) {
    }
}
