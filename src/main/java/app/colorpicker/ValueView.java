/*
 * Keeps a slider in step with the value channel of the shared HsvColor and paints its track as a
 * gradient over that channel. AlphaView overrides the hooks positionOf, onPositionChanged and
 * colorAt to drive alpha instead. Each change made elsewhere moves the thumb and rebuilds the
 * track bitmap.
 */
package app.colorpicker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;

/**
 * Slider for the value (brightness) of the shared color, from black at 0 to the full hue and
 * saturation at 1.
 */
public class ValueView extends ColorSliderView implements ColorListener {
  public HsvColor color;

  public ValueView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public void observeColor(HsvColor color) {
    this.color = color;
    color.listeners.add(this);
  }

  @Override
  public void onColorChanged(HsvColor changed) {
    setPos(positionOf(changed));
    // The gradient depends on the other components, so it is rebuilt.
    updateBitmap();
    invalidate();
  }

  public float positionOf(HsvColor changed) {
    return changed.hsv[2];
  }

  @Override
  public void onPositionChanged(float position) {
    color.hsv[2] = position;
    color.notifyOthers(this);
  }

  @Override
  public int colorAt(float position) {
    // The shared color's alpha is not used here, so the track is opaque.
    return Color.HSVToColor(new float[] { color.hsv[0], color.hsv[1], position });
  }

  /**
   * Both channels change the RGB components linearly, so a two-stop gradient is exact. Position 0
   * is on the left, or at the bottom of a vertical slider.
   */
  @Override
  public Bitmap createBackground(int width, int height) {
    Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    Paint paint = new Paint();
    // A bitmap wider than it is tall gets a horizontal gradient; a square one, whose width equals
    // its height, gets the vertical one.
    paint.setShader(width > height
        ? new LinearGradient(0, 0, width, 0, colorAt(0), colorAt(1), Shader.TileMode.CLAMP)
        : new LinearGradient(0, height, 0, 0, colorAt(0), colorAt(1), Shader.TileMode.CLAMP));
    new Canvas(bitmap).drawRect(0, 0, width, height, paint);
    return bitmap;
  }
}
