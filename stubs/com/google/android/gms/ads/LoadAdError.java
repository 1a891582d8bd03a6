// Stand-in for Google Mobile Ads (not used for real here): why a load failed. Every load of the
// stand-in fails with NO_FILL.
package com.google.android.gms.ads;

/**
 * Unlike the library's, it has no getCode or getMessage.
 */
public class LoadAdError {
    public static final int NO_FILL = 3;

    final int code;
    final String message;

    LoadAdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public static LoadAdError noFill() {
        return new LoadAdError(NO_FILL, "No fill.");
    }
}
