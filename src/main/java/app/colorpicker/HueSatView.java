/*
 * Draws a precomputed hue and saturation bitmap stretched over the view, with a ring marking the
 * shared color, and turns touches into a new hue and saturation. The palette is built once in the
 * constructor. observeColor must run before any drawing or touch, because onDraw and onTouchEvent
 * both read color. A touch writes into color.hsv, notifies the other listeners and redraws this
 * view; a change made elsewhere only triggers a redraw.
 */
package app.colorpicker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;

import app.util.AppUtils;

/**
 * Square picker of the shared color's hue (left to right, 0 to 360) and saturation (1 at the top,
 * 0 at the bottom), drawn at full value.
 */
public class HueSatView extends SquareView implements ColorListener {
  /**
   * Side of the computed palette; it is scaled up with filtering to the view's size.
   */
  public static final int PALETTE_SIZE = 64;
  public final Bitmap palette = Bitmap.createBitmap(PALETTE_SIZE, PALETTE_SIZE, Bitmap.Config.ARGB_8888);
  public final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
  public final Paint pointerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  public final Rect bounds = new Rect();
  public HsvColor color;

  public HueSatView(Context context, AttributeSet attrs) {
    super(context, attrs);
    int[] pixels = new int[PALETTE_SIZE * PALETTE_SIZE];
    float[] hsv = { 0, 0, 1 };
    for (int y = 0; y < PALETTE_SIZE; y++) {
      for (int x = 0; x < PALETTE_SIZE; x++) {
        // Columns run from hue 0 to 360 and rows from saturation 1 to 0, both ends included, so x
        // 63 gives hue 360 and y 63 gives saturation 0.
        hsv[0] = 360f * x / (PALETTE_SIZE - 1);
        hsv[1] = 1 - (float) y / (PALETTE_SIZE - 1);
        pixels[y * PALETTE_SIZE + x] = Color.HSVToColor(hsv);
      }
    }
    palette.setPixels(pixels, 0, PALETTE_SIZE, 0, 0, PALETTE_SIZE, PALETTE_SIZE);
    pointerPaint.setStyle(Paint.Style.STROKE);
    pointerPaint.setStrokeWidth(AppUtils.dpToPx(context, 2));
  }

  public void observeColor(HsvColor color) {
    this.color = color;
    color.listeners.add(this);
  }

  @Override
  public void onColorChanged(HsvColor changed) {
    invalidate();
  }

  @Override
  public void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    bounds.set(0, 0, getWidth(), getHeight());
    canvas.drawBitmap(palette, null, bounds, bitmapPaint);
    // The pointer is dark on light colors and light on dark ones.
    pointerPaint.setColor(color.luminanceForValue(1) > 0.5f ? Color.BLACK : Color.WHITE);
    // The ring's centre turns hue and saturation back into view coordinates: hue 180 on a
    // 400-pixel-wide view lands at x 200.
    canvas.drawCircle(getWidth() * color.hsv[0] / 360, getHeight() * (1 - color.hsv[1]), AppUtils.dpToPx(getContext(), 7), pointerPaint);
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    switch (event.getActionMasked()) {
      case MotionEvent.ACTION_DOWN:
      case MotionEvent.ACTION_MOVE:
        // Clamping keeps a drag that leaves the view at the edge values.
        color.hsv[0] = 360 * Math.max(0, Math.min(1, event.getX() / getWidth()));
        color.hsv[1] = Math.max(0, Math.min(1, 1 - event.getY() / getHeight()));
        color.notifyOthers(this);
        invalidate();
        // Stops a scrolling parent from taking over a drag that started here.
        getParent().requestDisallowInterceptTouchEvent(true);
        return true;
      default:
        return super.onTouchEvent(event);
    }
  }
}
