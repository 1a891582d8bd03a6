// Stand-in for Google Mobile Ads (not used for real here): the result of initialization, which
// holds nothing.
package com.google.android.gms.ads.initialization;

/**
 * Lacks the library's getAdapterStatusMap.
 */
public interface InitializationStatus {
}
