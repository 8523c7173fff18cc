/* Stand-in for the ads SDK's wrapper of native ad options (d.c.b.b.e.a.p2). */
package d.c.b.b.e.a;

import com.google.android.gms.ads.formats.NativeAdOptions;

public class p2 {
    public p2(NativeAdOptions options) {
    }
}
