/*
 * Keeps a fixed height-to-width ratio by adjusting one dimension during measurement. The ratio is
 * read from index 0 of ViewAttrs.ResizedImageView, with 270/480 = 0.5625 as the default.
 */
package com.velsavel.photo.slideshow.with.music;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import app.slideshow.editor.core.shared.common.ViewAttrs;

public class ProportionalRelativeLayout extends RelativeLayout {
    // Height-to-width ratio of the layout.
    public float ratio;

    @SuppressLint({"Recycle"})
    public ProportionalRelativeLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, ViewAttrs.ResizedImageView);
        ratio = obtainStyledAttributes.getFloat(0, 270.0f / 480.0f);
        obtainStyledAttributes.recycle();
    }

    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        // For example, a width of 1080 with ratio 0.5625 gives a height of ceil(607.5) = 608.
        int proportionalHeightSpec = MeasureSpec.makeMeasureSpec((int) Math.ceil(widthSize * ratio), MeasureSpec.getMode(heightMeasureSpec));
        if (heightSize != 0) {
            int proportionalWidthSpec = MeasureSpec.makeMeasureSpec((int) Math.ceil(heightSize / ratio), MeasureSpec.getMode(heightMeasureSpec));
            // Both specs carry the same height mode, so this compares sizes. An offered height of
            // 1920 exceeds 608, so the width is kept with height 608. An offered height of 500
            // does not, so the width becomes ceil(500 / 0.5625) = 889 and the height stays 500.
            if (heightMeasureSpec > proportionalHeightSpec) {
                super.onMeasure(widthMeasureSpec, proportionalHeightSpec);
                return;
            } else {
                super.onMeasure(proportionalWidthSpec, heightMeasureSpec);
                return;
            }
        }
        // A height size of 0 skips the comparison and always uses the width-derived height.
        super.onMeasure(widthMeasureSpec, proportionalHeightSpec);
    }
}
