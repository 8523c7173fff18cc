/*
 * Keeps a list of amplitudes and paints each one as a vertical line centred on the view's
 * mid-height, scaled against the largest value the recorder reports. Lines are spaced two line
 * widths apart, and the line count is recomputed from the width.
 */
package com.velsavel.photo.slideshow.with.music.audio;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws the recorder's amplitudes as vertical bars, oldest on the left. VisualizerUpdater appends a
 * value every 40 ms and drops the oldest once maxSize values are held, so the bars scroll left.
 */
public class VisualizerView extends View {
    /**
     * MediaRecorder.getMaxAmplitude reports at most this value.
     */
    public static final float MAX_AMPLITUDE = 32767f;
    public final List<Float> amplitudes = new ArrayList<>();
    public final Paint linePaint = new Paint();
    public final float lineWidth;
    /**
     * As many bars as fit across the view; set again on each size change.
     */
    public int maxSize = 100;

    public VisualizerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 2 dp in pixels; it serves both as the stroke width and, doubled, as the step from one
        // bar to the next.
        lineWidth = 2 * getResources().getDisplayMetrics().density;
        linePaint.setColor(0xFF2196F3);
        linePaint.setStrokeWidth(lineWidth);
        linePaint.setAntiAlias(true);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // At density 2, lineWidth is 4 px, so a 400 px wide view holds 400 / 8 = 50 bars. Math.max
        // keeps at least one bar on a zero width.
        super.onSizeChanged(w, h, oldw, oldh);
        // One bar and one gap per value.
        maxSize = Math.max(1, (int) (w / (lineWidth * 2)));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float middle = getHeight() / 2f;
        // The first bar is centred one line width in, so its stroke is not cut by the left edge.
        float x = lineWidth;
        for (Float amplitude : amplitudes) {
            // A bar grows from the middle both ways; a silent value still shows as a dot.
            float half = Math.max(1f, Math.min(1f, amplitude / MAX_AMPLITUDE) * middle);
            // In a 200 px tall view, middle is 100: an amplitude of 16383.5 gives half 50 and a
            // line from 50 to 150. A value over 32767 is capped at the full height.
            canvas.drawLine(x, middle - half, x, middle + half, linePaint);
            x += lineWidth * 2;
        }
    }
}
