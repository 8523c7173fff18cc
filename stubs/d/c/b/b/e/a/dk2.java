/* Stand-in for the ads SDK's ad listener wrapper (d.c.b.b.e.a.dk2) that a native ad loader is
 * given. */
package d.c.b.b.e.a;

import com.google.android.gms.ads.AdListener;

public class dk2 {
    public final AdListener a;

    public dk2(AdListener listener) {
        this.a = listener;
    }
}
