// Stand-in for the shrunk static helpers the app calls through c.w.u: the ads SDK's error logs
// and the player's bandwidth meter.
package c.w;

import android.content.Context;
import android.util.Log;

public class u {

    private static final String TAG = "Ads";

    /** Logs a failure that the caller goes on from. */
    public static void d(String message, Throwable error) {
        Log.w(TAG, message, error);
    }

    /** Logs a failure that stops what the caller was doing. */
    public static void c(String message, Throwable error) {
        Log.e(TAG, message, error);
    }

    /** The bandwidth meter that the player measures its loading with. */
    public static d.c.b.a.h1.f_2 a(Context context) {
        return new d.c.b.a.h1.f_2();
    }
}
