/*
 * Fills its whole area with the fill paint, then the shared color, then an outline. observeColor
 * only registers the listener, so colorPaint keeps the default Paint color until the first
 * onColorChanged call.
 */
package app.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import app.util.AppUtils;

/**
 * Shows the shared color over the pickers' fill paint, which shows through a transparent color.
 */
public class SwatchView extends View implements ColorListener {
  public final Paint fillPaint;
  public final Paint colorPaint = new Paint();
  public final Paint borderPaint;

  public SwatchView(Context context, AttributeSet attrs) {
    super(context, attrs);
    fillPaint = AppUtils.getCheckerboardPaint(context);
    borderPaint = AppUtils.getOutlinePaint(context);
  }

  public void observeColor(HsvColor color) {
    color.listeners.add(this);
  }

  @Override
  public void onColorChanged(HsvColor changed) {
    colorPaint.setColor(changed.toArgb());
    invalidate();
  }

  @Override
  public void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    canvas.drawRect(0, 0, getWidth(), getHeight(), fillPaint);
    // Drawn over the fill, so a partly transparent color blends with it.
    canvas.drawRect(0, 0, getWidth(), getHeight(), colorPaint);
    canvas.drawRect(0, 0, getWidth(), getHeight(), borderPaint);
  }
}
