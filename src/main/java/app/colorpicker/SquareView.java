/*
 * View that measures itself as a square, never smaller than 200 dp per side.
 */
package app.colorpicker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import app.util.AppUtils;

public class SquareView extends View {
  public final int          size;

  public SquareView(Context context, AttributeSet attrs) {
    super(context, attrs);

    size = (int) AppUtils.dpToPx(context, 200);
  }

  @Override
  public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    int width = MeasureSpec.getSize(widthMeasureSpec);
    int height = MeasureSpec.getSize(heightMeasureSpec);
    int widthMode = MeasureSpec.getMode(widthMeasureSpec);
    int heightMode = MeasureSpec.getMode(heightMeasureSpec);

    // If the width is unconstrained, the height decides; otherwise the smaller side wins when both
    // are given. For example, a width of at most 500 and a height of exactly 400 gives 400.
    if (widthMode == MeasureSpec.UNSPECIFIED) {
      width = height;
    } else if (heightMode != MeasureSpec.UNSPECIFIED) {
      width = Math.min(width, height);
    }
    // The minimum holds even when it exceeds what the parent offered.
    width = Math.max(width, size);

    setMeasuredDimension(width, width);
  }
}
