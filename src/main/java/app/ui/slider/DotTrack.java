/*
 * Draws a row of evenly spaced dots from startX to endX and maps a BubbleThumb's x position to the
 * nearest dot index; dotCount holds the number of gaps, one less than the number of dots.
 */
package app.ui.slider;

import android.graphics.Canvas;
import android.graphics.Paint;

public class DotTrack
{
    public int dotCount;
    public final float centerY;
    public final float startX;
    public final float endX;
    public final float radius;
    public final Paint dotPaint;
    public final Paint linePaint = new Paint();

    public float spacing;

    public DotTrack(float start, float centerY, float width, int count, float dotSize, int dotColor, float strokeWidth, int lineColor, boolean round)
    {
        startX = start;
        endX = startX + width;
        this.centerY = centerY;
        dotCount = count - 1;
        spacing = width / dotCount;
        radius = dotSize;
        linePaint.setColor(lineColor);
        linePaint.setStrokeWidth(strokeWidth);
        linePaint.setAntiAlias(true);
        if(round)
            linePaint.setStrokeCap(android.graphics.Paint.Cap.ROUND);
        dotPaint = new Paint();
        dotPaint.setColor(dotColor);
        dotPaint.setStrokeWidth(strokeWidth);
        dotPaint.setAntiAlias(true);
    }

    /**
     * Adding half a spacing before truncating rounds to the nearest dot; for example, width 300
     * and count 4 give spacing 100, and a thumb 160 past startX yields index 2, clamped to
     * 0..dotCount.
     */
    public int indexAtThumb(BubbleThumb thumb)
    {
        // Round to the nearest dot
        int index = (int) ((thumb.centerX - startX + spacing / 2) / spacing);
        if(index > dotCount)
            return dotCount;
        return index < 0 ? 0 : index;
    }

    public void drawDots(Canvas canvas)
    {
        for(int i = 0; i < dotCount; i++)
            canvas.drawCircle(startX + spacing * i, centerY, radius, dotPaint);
        // The last dot is drawn at endX directly so it lands exactly at the end.
        canvas.drawCircle(endX, centerY, radius, dotPaint);
    }
}
