/* Stand-in for the ads SDK's interstitial ad (d.c.b.b.a.k): it never loads an ad and so never
 * shows one. */
package d.c.b.b.a;

import android.content.Context;

public class k {
    public k(Context context) {
    }

    public void a(String adUnitId) {
    }

    /** Whether an ad is loaded and can be shown: never. */
    public boolean a() {
        return false;
    }

    /** Loads an ad: no network is touched and no ad arrives. */
    public void a(e_2 request) {
    }

    /** Shows the loaded ad; there is none. */
    public void b() {
    }
}
