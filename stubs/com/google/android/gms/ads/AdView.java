/* Stand-in for the ads SDK's banner view (com.google.android.gms.ads.AdView), inflated from
 * layouts. It stays empty: a load request touches no network and brings no ad. */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Loads an ad: none arrives. */
    public void loadAd(AdRequest request) {
    }

    /** Destroys the view's ad. */
    public void destroy() {
        removeAllViews();
    }

    /** Pauses the ad. */
    public void pause() {
    }

    /** Resumes the ad. */
    public void resume() {
    }
}
