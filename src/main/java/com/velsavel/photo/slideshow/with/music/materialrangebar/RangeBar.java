/*
 * Keeps the two pins as tick indices and turns them into x positions on a DotTrack built in
 * onSizeChanged. It draws the track, a gradient line between the pins and the two bubble thumbs. A
 * touch picks a thumb on down and keeps it between the track ends and the other thumb while
 * moving. On release both thumbs snap back to their ticks. track is null until the first size
 * change, so drawing and touch do nothing before then.
 */
package com.velsavel.photo.slideshow.with.music.materialrangebar;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

import app.ui.slider.BubbleThumb;
import app.ui.slider.DotTrack;
import app.ui.slider.GradientColors;
import app.ui.slider.LabelFormatter;

/**
 * Two pins on a track of ticks from tickStart to tickEnd, tickInterval apart: by default 0 to 100
 * seconds in tenths, so pin index 25 is 2.5 s. Dragging a pin tells the listener its new indices;
 * while a pin is held its bubble shows the value.
 */
public class RangeBar extends View {
    /**
     * Called from moveDragged only, and only when a tick index changes; the values are the
     * one-decimal labels from valueAt.
     */
    public interface RangeBarChangeListener {
        void onRangeChanged(RangeBar rangeBar, int leftPinIndex, int rightPinIndex, String leftPinValue, String rightPinValue);
    }

    public static final int LINE_COLOR = 0xFFBDBDBD;
    public static final int PIN_COLOR = 0xFF2196F3;
    public static final int RANGE_END_COLOR = 0xFFE91E63;

    public float tickStart = 0;
    public float tickEnd = 100;
    public float tickInterval = 0.1f;
    public int leftIndex;
    public int rightIndex;
    public final float density;
    public final BubbleThumb leftThumb;
    public final BubbleThumb rightThumb;
    public DotTrack track;
    public GradientColors rangeLine;
    public BubbleThumb dragged;
    public RangeBarChangeListener listener;

    public RangeBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        leftThumb = new BubbleThumb(context);
        rightThumb = new BubbleThumb(context);
        // With the defaults this is index 1000, so the pins start at both ends; leftIndex starts
        // at 0.
        rightIndex = getTickCount() - 1;
    }

    public int getTickCount() {
        // (100 - 0) / 0.1 gives about 1000 in float, and rounding makes it exactly 1000, so there
        // are 1001 ticks with indices 0 to 1000.
        return Math.round((tickEnd - tickStart) / tickInterval) + 1;
    }

    public String valueAt(int index) {
        // Index 25 gives 0 + 25 * 0.1 = 2.5, shown as "2.5". Locale.US keeps a dot as the
        // separator whatever the device locale.
        return String.format(Locale.US, "%.1f", tickStart + index * tickInterval);
    }

    public void setFormatter(LabelFormatter formatter) {
        leftThumb.formatter = formatter;
        rightThumb.formatter = formatter;
        invalidate();
    }

    public void setOnRangeBarChangeListener(RangeBarChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Places the pins at the ticks nearest the two values, the smaller on the left. The listener is
     * not told, as the values came from its own item.
     */
    public void setRangePinsByValue(float leftValue, float rightValue) {
        int last = getTickCount() - 1;
        // Values are rounded to the nearest tick and clamped to 0..last. For example, (12.34, 5)
        // gives 123 and 50, stored as left 50 and right 123, and 200 would become 1000.
        int left = Math.max(0, Math.min(last, Math.round((leftValue - tickStart) / tickInterval)));
        int right = Math.max(0, Math.min(last, Math.round((rightValue - tickStart) / tickInterval)));
        leftIndex = Math.min(left, right);
        rightIndex = Math.max(left, right);
        placeThumbs();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes the exact height when given; otherwise 72 dp. The width is taken from the spec
        // whatever its mode.
        int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
                ? MeasureSpec.getSize(heightMeasureSpec) : (int) (72 * density);
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The sides leave room for half a bubble; the track sits low so the bubble fits above.
        float side = 24 * density;
        // The lower of mid-height and 12 dp above the bottom. At density 2 with h 144 that is
        // max(72, 120) = 120.
        float centerY = Math.max(h / 2f, h - 12 * density);
        // Math.max keeps the track at least 1 px wide in a view narrower than its two 24 dp sides.
        track = new DotTrack(side, centerY, Math.max(1, w - 2 * side), getTickCount(), 1.5f * density,
                LINE_COLOR, 2 * density, LINE_COLOR, true);
        // The gradient runs from the pin color to the end color; its shader is rebuilt in onDraw
        // from the thumbs' current x.
        rangeLine = new GradientColors(0, 4 * density, new ArrayList<>(Arrays.asList(PIN_COLOR, RANGE_END_COLOR)));
        for (BubbleThumb thumb : new BubbleThumb[]{leftThumb, rightThumb}) {
            thumb.setup(getContext(), centerY, -1, PIN_COLOR, 0xFFFFFFFF, 8 * density, PIN_COLOR,
                    0xFFFFFFFF, 2 * density, 8 * density, 24 * density, true);
        }
        // Runs again now that track exists, so the thumbs get x positions as well as labels.
        placeThumbs();
    }

    /**
     * Labels are always refreshed, but x only once track exists: x = startX + spacing * index, so
     * index 250 with startX 48 and spacing 0.5 lands at 173.
     */
    public void placeThumbs() {
        leftThumb.label = valueAt(leftIndex);
        rightThumb.label = valueAt(rightIndex);
        if (track != null) {
            leftThumb.setX(track.startX + track.spacing * leftIndex);
            rightThumb.setX(track.startX + track.spacing * rightIndex);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (track == null) {
            return;
        }
        canvas.drawLine(track.startX, track.centerY, track.endX, track.centerY, track.linePaint);
        // Dots closer than a few radii would only thicken the line.
        if (track.spacing >= track.radius * 4) {
            track.drawDots(canvas);
        }
        // Rebuilt on every draw because the ends follow the thumbs, which move during a drag.
        rangeLine.strokePaint.setShader(rangeLine.createShader(leftThumb.getX(), rightThumb.getX(), track.centerY));
        canvas.drawLine(leftThumb.getX(), track.centerY, rightThumb.getX(), track.centerY, rangeLine.strokePaint);
        leftThumb.draw(canvas);
        rightThumb.draw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || track == null) {
            // Returning false refuses the gesture, so no later events of it arrive while disabled
            // or before sizing.
            return false;
        }
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A pin under the finger is taken; a touch elsewhere takes the nearer pin.
                if (leftThumb.hitTest(x, event.getY())) {
                    dragged = leftThumb;
                } else if (rightThumb.hitTest(x, event.getY())) {
                    dragged = rightThumb;
                } else {
                    // A tie goes to the left thumb: with pins at 100 and 300, a touch at 200 takes
                    // the left one.
                    dragged = Math.abs(x - leftThumb.getX()) <= Math.abs(x - rightThumb.getX()) ? leftThumb : rightThumb;
                }
                dragged.pressed = true;
                dragged.alwaysShow = true;
                // Keeps a scrolling parent from taking over the drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                // The pin jumps to the finger at once, so a tap away from both pins already moves
                // the nearer one.
                moveDragged(x);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragged != null) {
                    moveDragged(x);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragged != null) {
                    dragged.pressed = false;
                    dragged.alwaysShow = false;
                    dragged = null;
                    // The pins snap to their ticks on release.
                    placeThumbs();
                    invalidate();
                }
                // Released even when no pin was held, so the parent can intercept again.
                getParent().requestDisallowInterceptTouchEvent(false);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /**
     * Moves the held pin to x, kept on the track and not past the other pin, and tells the listener
     * when its tick changes.
     */
    public void moveDragged(float x) {
        // The left thumb may go from the track start up to the right thumb, and the right one from
        // the left thumb to the track end. Both pins may therefore share a tick.
        float min = dragged == leftThumb ? track.startX : leftThumb.getX();
        float max = dragged == rightThumb ? track.endX : rightThumb.getX();
        dragged.setX(Math.max(min, Math.min(max, x)));
        int index = track.indexAtThumb(dragged);
        int left = dragged == leftThumb ? index : leftIndex;
        int right = dragged == rightThumb ? index : rightIndex;
        // Moves within one tick change only x, so the listener and labels are left alone.
        if (left != leftIndex || right != rightIndex) {
            leftIndex = left;
            rightIndex = right;
            leftThumb.label = valueAt(leftIndex);
            rightThumb.label = valueAt(rightIndex);
            if (listener != null) {
                listener.onRangeChanged(this, leftIndex, rightIndex, leftThumb.label, rightThumb.label);
            }
        }
        // Redrawn on every move, because the thumb's x changed even when its tick did not.
        invalidate();
    }
}
