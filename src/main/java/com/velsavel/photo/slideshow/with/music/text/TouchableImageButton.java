/*
 * An ImageButton that adds nothing: the constructor only passes the context and attributes on.
 */
package com.velsavel.photo.slideshow.with.music.text;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

/**
 * A handle button of a text overlay. Its touch listener consumes the gestures and calls
 * performClick on release, so the click stays visible to accessibility services.
 */
public class TouchableImageButton extends ImageButton {
    public TouchableImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
