/* Stand-in for the ads SDK's interstitial ad: it never loads an ad and so never shows one. */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    public InterstitialAd(Context context) {
    }

    /**
     * The id is dropped; the real SDK keeps it, and its loadAd throws when none was set.
     */
    public void setAdUnitId(String adUnitId) {
    }

    /** Whether an ad is loaded and can be shown: never. */
    public boolean isLoaded() {
        return false;
    }

    /** Loads an ad: no network is touched and no ad arrives. */
    public void loadAd(AdRequest request) {
    }

    /** Shows the loaded ad; there is none. */
    public void show() {
    }
}
