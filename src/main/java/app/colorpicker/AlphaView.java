/*
 * Maps the shared HsvColor's alpha byte to a slider position and back, and colours the track with
 * the current hue, saturation and value at each alpha.
 */
package app.colorpicker;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

/**
 * Slider for the shared color's alpha, from transparent at 0 to opaque at 1; the track's fill
 * paint shows through the transparent end.
 */
public class AlphaView extends ValueView {
  public AlphaView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  public float positionOf(HsvColor changed) {
    return changed.alpha / 255f;
  }

  @Override
  public void onPositionChanged(float position) {
    // Position 0.5 gives alpha 128.
    color.alpha = Math.round(position * 255);
    color.notifyOthers(this);
  }

  @Override
  public int colorAt(float position) {
    return Color.HSVToColor(Math.round(position * 255), color.hsv);
  }
}
