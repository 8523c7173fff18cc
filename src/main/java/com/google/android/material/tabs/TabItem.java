/*
 * Carries a text, an icon and a layout id in public fields on a View that adds no drawing or
 * behaviour of its own.
 */
package com.google.android.material.tabs;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

public class TabItem extends View {
    /**
     * Fields are public and never set here, so callers assign them directly.
     */
    public CharSequence text;
    public Drawable icon;
    public int customLayout;

    public TabItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
