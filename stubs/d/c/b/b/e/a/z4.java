/* Stand-in for the ads SDK's unified native ad implementation (d.c.b.b.e.a.z4); c_4 is its icon.
 * No ad is ever loaded, so it is never made. */
package d.c.b.b.e.a;

import android.graphics.drawable.Drawable;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

public abstract class z4 extends UnifiedNativeAd {
    public a_2 c_4;

    /** An image asset of the ad. */
    public static class a_2 {
        public Drawable b;
    }
}
