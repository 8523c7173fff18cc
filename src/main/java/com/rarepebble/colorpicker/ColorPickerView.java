/*
 * Inflates the picker layout into itself and hooks each child view and the hex field to the one
 * shared HsvColor. It converts between an ARGB int and that color's HSV array plus alpha.
 */
package com.rarepebble.colorpicker;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.velsavel.photo.slideshow.with.music.R;

import app.colorpicker.AlphaView;
import app.colorpicker.HexColorBinder;
import app.colorpicker.HsvColor;
import app.colorpicker.HueSatView;
import app.colorpicker.ResourceIds;
import app.colorpicker.SwatchView;
import app.colorpicker.ValueView;

/**
 * Hue and saturation square, value and alpha sliders, a swatch and a hex field, all sharing one
 * HsvColor. A change made in any of them is told to every other listener of color, including those
 * added from outside.
 */
public class ColorPickerView extends FrameLayout {
    /**
     * Starts as white; every child view registers on this same object, so replacing it would cut
     * them off.
     */
    public final HsvColor color = new HsvColor(Color.WHITE);

    public ColorPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.picker_color, this);
        ((HueSatView) findViewById(ResourceIds.hueSatView)).observeColor(color);
        ((ValueView) findViewById(ResourceIds.valueView)).observeColor(color);
        ((AlphaView) findViewById(ResourceIds.alphaView)).observeColor(color);
        ((SwatchView) findViewById(ResourceIds.swatchView)).observeColor(color);
        HexColorBinder.bind((EditText) findViewById(ResourceIds.hexEdit), color);
        // Runs after every view and the hex field are bound, so all of them receive the first
        // color.
        setColor(Color.WHITE);
    }

    public int getColor() {
        // Reads the shared color back, so it reflects edits made in any child view, not only the
        // last setColor value.
        return color.toArgb();
    }

    /**
     * Every listener is told, the views and any outside listener alike.
     */
    public void setColor(int argb) {
        // colorToHSV fills the existing hsv array in place, so observers holding the color see the
        // new values.
        Color.colorToHSV(argb, color.hsv);
        // colorToHSV reads only red, green and blue, so alpha is copied on its own.
        color.alpha = Color.alpha(argb);
        color.notifyOthers(null);
    }
}
