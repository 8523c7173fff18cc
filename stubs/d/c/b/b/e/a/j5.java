/* Stand-in for the ads SDK's wrapper of a unified native ad listener (d.c.b.b.e.a.j5). */
package d.c.b.b.e.a;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

public class j5 {
    public j5(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener) {
    }
}
