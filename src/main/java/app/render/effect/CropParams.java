/*
 * Mutable crop data; FilterEffect reads it at call time and treats a null rect as no crop.
 */
package app.render.effect;

import android.graphics.RectF;

/**
 * A crop chosen in CropImageView: the window as fractions (0 to 1) of the photo turned by rotation
 * degrees clockwise.
 */
public class CropParams {
    public RectF rect;
    public int rotation;
}
