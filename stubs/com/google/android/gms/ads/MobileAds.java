/* Stand-in for the ads SDK's entry point: initialisation and the request configuration, handed
 * on to the settings manager d.c.b.b.e.a.rn2, which touches no network. */
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import d.c.b.b.e.a.rn2;

public class MobileAds {

    /** Initialises the ads; the listener is told when that is done. */
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        rn2.c().a(context, null, listener);
    }

    /** Sets the request configuration that later ad requests use. */
    public static void setRequestConfiguration(RequestConfiguration configuration) {
        // No null check is made, unlike the real SDK, which rejects a null configuration.
        rn2.c().g = configuration;
    }
}
