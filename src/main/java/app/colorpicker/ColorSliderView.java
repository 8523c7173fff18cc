/*
 * Base for a one-dimensional color slider. Subclasses supply the gradient bitmap and the color at
 * a position from 0 to 1. Orientation follows the view's shape: a view wider than tall is
 * horizontal, with 0 at the left; otherwise it is vertical, with 0 at the bottom. `onSizeChanged`
 * rebuilds the border path and the background, and touches set `position`, recolor the thumb and
 * report through `onPositionChanged`.
 */
package app.colorpicker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.util.AppUtils;

public abstract class ColorSliderView extends View {
  /**
   * A checkerboard drawn under the gradient, so translucent colors show through it.
   */
  public final Paint fillPaint;
  public final Paint borderPaint;
  public final Paint thumbPaint;
  public final Path trackPath;
  public final Rect bounds = new Rect();
  public final Path thumbPath;
  public float position;
  public Bitmap background;
  public int width;
  public int height;

  public ColorSliderView(Context context, AttributeSet attrs) {
    super(context, attrs);
    fillPaint = AppUtils.getCheckerboardPaint(context);
    borderPaint = AppUtils.getOutlinePaint(context);
    thumbPaint = AppUtils.getOutlinePaint(context);
    thumbPath = new Path();
    thumbPath.addCircle(0, 0, AppUtils.dpToPx(context, 7), Path.Direction.CW);
    trackPath = new Path();
  }

  @Override
  public void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    canvas.drawPath(trackPath, fillPaint);
    // The background bitmap is stretched to fill the whole view.
    canvas.drawBitmap(background, null, bounds, null);
    canvas.drawPath(trackPath, borderPaint);
    canvas.save();
    if (width > height) {
      // Thumb center: with a width of 300 and a position of 0.25, x is 75, vertically centered.
      canvas.translate(width * position, height / 2);
    } else {
      // With a height of 200 and a position of 0.25, y is 150, so 1 sits at the top.
      canvas.translate(width / 2, height * (1 - position));
    }
    canvas.drawPath(thumbPath, thumbPaint);
    canvas.restore();
  }

  public abstract Bitmap createBackground(int width, int height);

  public abstract int colorAt(float position);

  @Override
  public void onSizeChanged(int w, int h, int oldw, int oldh) {
    width = w;
    height = h;
    bounds.set(0, 0, w, h);
    float strokeWidth = borderPaint.getStrokeWidth();
    // The rectangle is inset by half the stroke so that the whole border lies inside the view.
    float strokeOffset = strokeWidth / 2;
    trackPath.reset();
    trackPath.addRect(new RectF(strokeOffset, strokeOffset, w - strokeOffset, h - strokeOffset), Path.Direction.CW);
    updateBitmap();
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    switch (event.getActionMasked()) {
      case MotionEvent.ACTION_DOWN:
      case MotionEvent.ACTION_MOVE:
        float ux = event.getX();
        float uy = event.getY();

        // Clamped to 0 to 1: with a width of 300, a touch at x 360 gives 1.2, which becomes 1.
        position = Math.max(0, Math.min(1, width > height ? ux / width : 1 - uy / height));
        updateThumbColor();
        onPositionChanged(position);
        invalidate();
        // Keeps a scrolling parent from taking over the drag.
        getParent().requestDisallowInterceptTouchEvent(true);
        return true;
      default:
        return super.onTouchEvent(event);
    }
  }

  public abstract void onPositionChanged(float position);

  public final void updateThumbColor() {
    thumbPaint.setColor(colorAt(position));
  }

  public void updateBitmap() {
    if (width > 0 && height > 0) {
      background = createBackground(width, height);
      updateThumbColor();
    }
  }

  /**
   * Neither redraws nor calls `onPositionChanged`.
   */
  public void setPos(float pos) {
    position = pos;
    updateThumbColor();
  }
}
