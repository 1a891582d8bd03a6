// Stand-in for Google Mobile Ads (not used for real here): why a full-screen ad failed to show.
package com.google.android.gms.ads;

/**
 * Unlike the Google Mobile Ads AdError, this one has no code, message or domain.
 */
public class AdError {
}
