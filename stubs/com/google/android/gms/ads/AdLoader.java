/* Stand-in for the ads SDK's native ad loader. Nothing is fetched: every request is answered with
 * a "no fill" failure to the loader's ad listener, on the main thread. */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import d.c.b.b.e.a.pl2;

public class AdLoader {
    /** The error code of a request that got no ad. */
    public static final int ERROR_CODE_NO_FILL = 3;

    private final pl2 loader;

    public AdLoader(Context context, pl2 loader) {
        this.loader = loader;
    }

    /** Sends a request: no network is touched and no ad comes back. */
    public void loadAd(AdRequest request) {
        // Without a listener nothing happens; the library still sends the request.
        if (loader.c == null) {
            return;
        }
        final AdListener listener = loader.c.a;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onAdFailedToLoad(ERROR_CODE_NO_FILL);
            }
        });
    }
}
