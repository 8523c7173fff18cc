/* Stand-in for the ads SDK's settings manager (d.c.b.b.e.a.rn2): initialisation reports done at
 * once, on the main thread, and touches no network; g is the request configuration. */
package d.c.b.b.e.a;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import d.c.b.b.a.p;
import d.c.b.b.a.x.b_2;
import d.c.b.b.a.x.c_2;

public class rn2 {
    private static final rn2 instance = new rn2();

    /** The request configuration. */
    public p g = new p(-1, -1, null, null, null);

    public static rn2 c() {
        return instance;
    }

    /** Initialises the ads; the listener, if any, is told that it is done. */
    public void a(Context context, String appId, final c_2 listener) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.a(new b_2() {
                });
            }
        });
    }
}
