/*
 * A shared, mutable color held as HSV plus a separate alpha, with its listeners. Editors change
 * `hsv` or `alpha` directly and then call `notifyOthers`.
 */
package app.colorpicker;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

public class HsvColor {
  /**
   * Hue from 0 to 360, then saturation and value from 0 to 1, as `Color.colorToHSV` fills them.
   */
  public final float[] hsv = { 0, 0, 0 };
  public final List<ColorListener> listeners = new ArrayList<>();
  public int alpha;

  public HsvColor(int initial) {
    Color.colorToHSV(initial, hsv);
    alpha = Color.alpha(initial);
  }

  /**
   * Weighted brightness from 0 to 1 of the current hue and saturation at the given value: a value
   * of 0 gives black and 0, and white gives 1.
   */
  public float luminanceForValue(float value) {
    float[] hsvValue = new float[3];
    hsvValue[0] = hsv[0];
    hsvValue[1] = hsv[1];
    hsvValue[2] = value;
    int color = Color.HSVToColor(hsvValue);
    return (0.2126f * Color.red(color) + 0.7152f * Color.green(color) + 0.0722f * Color.blue(color)) / 255;
  }

  public int toArgb() {
    return Color.HSVToColor(alpha, hsv);
  }

  /**
   * Listeners are called synchronously in list order, skipping the caller by identity so it does
   * not react to its own change.
   */
  public final void notifyOthers(ColorListener listener) {
    for (ColorListener other : listeners) {
      if (other != listener) {
        other.onColorChanged(this);
      }
    }
  }
}
