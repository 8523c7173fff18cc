/* Stand-in for the ads SDK's settings manager (d.c.b.b.e.a.rn2): initialisation reports done at
 * once, on the main thread, and touches no network; g is the request configuration. */
package d.c.b.b.e.a;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class rn2 {
    private static final rn2 instance = new rn2();

    /** The request configuration. */
    public RequestConfiguration g = new RequestConfiguration(-1, -1, null, null, null);

    public static rn2 c() {
        return instance;
    }

    /** Initialises the ads; the listener, if any, is told that it is done. */
    public void a(Context context, String appId, final OnInitializationCompleteListener listener) {
        if (listener == null) {
            return;
        }
        // Reports completion at once here, with no adapter statuses; the real SDK reports after
        // initialising its mediation adapters.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onInitializationComplete(new InitializationStatus() {
                });
            }
        });
    }
}
