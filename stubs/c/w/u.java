// Stand-in for the shrunk static helpers the app calls through c.w.u: a not-null check, error
// logs, the ads initialisation and request configuration (handed on to the ads stand-in
// d.c.b.b.e.a.rn2, which touches no network) and the player's bandwidth meter.
package c.w;

import android.content.Context;
import android.util.Log;

import d.c.b.b.a.p;
import d.c.b.b.a.x.c_2;
import d.c.b.b.e.a.rn2;

public class u {

    private static final String TAG = "Ads";

    /** The reference, or a NullPointerException with the message when it is null. */
    public static Object a(Object reference, Object errorMessage) {
        if (reference == null) {
            throw new NullPointerException(String.valueOf(errorMessage));
        }
        return reference;
    }

    /** Logs a failure that the caller goes on from. */
    public static void d(String message, Throwable error) {
        Log.w(TAG, message, error);
    }

    /** Logs a failure that stops what the caller was doing. */
    public static void c(String message, Throwable error) {
        Log.e(TAG, message, error);
    }

    /** Sets the request configuration that later ad requests use. */
    public static void a(p configuration) {
        rn2.c().g = configuration;
    }

    /** Initialises the ads; the listener is told when that is done. */
    public static void a(Context context, c_2 listener) {
        rn2.c().a(context, null, listener);
    }

    /** The bandwidth meter that the player measures its loading with. */
    public static d.c.b.a.h1.f_2 a(Context context) {
        return new d.c.b.a.h1.f_2();
    }
}
