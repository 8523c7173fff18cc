/* Stand-in for the ads SDK's native ad media view (com.google.android.gms.ads.formats.MediaView),
 * inflated from the ad layouts; it shows nothing. */
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MediaView extends FrameLayout {

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
