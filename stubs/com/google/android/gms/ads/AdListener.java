/* Stand-in for the ads SDK's ad listener. No ad is ever loaded, so the only event it receives is
 * the failure of a load. */
package com.google.android.gms.ads;

/**
 * Library also declares onAdLoaded.
 */
public abstract class AdListener {
    /** A load failed with the given error code. */
    public void onAdFailedToLoad(int errorCode) {
    }
}
