// Stand-in for Google Mobile Ads (not used for real here): the size of a banner.
package com.google.android.gms.ads;

public class AdSize {
    /**
     * Unlike the Mobile Ads AdSize, where BANNER is 320 by 50, this one holds no width or height.
     */
    public static final AdSize BANNER = new AdSize();

    AdSize() {
    }
}
