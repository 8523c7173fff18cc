/*
 * Keeps bounds, the image's area, and window, the crop rectangle, both in this view's coordinates.
 * resetWindow rebuilds the window from bounds whenever bounds or the ratio change. A touch takes a
 * corner within 24 dp or, failing that, a point inside the window. Each move then either shifts
 * the window within bounds or rebuilds it from the fixed opposite corner in dragCorner.
 */
package com.velsavel.photo.slideshow.with.music.photo.cropper;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import app.render.effect.crop.CropSettings;

/**
 * The crop window over CropImageView's image: the image outside it is dimmed, its corners resize
 * it and a drag inside moves it. It never leaves bounds, the image's place in this view. With a
 * fixed aspect ratio the window keeps that ratio.
 */
public class CropOverlayView extends View {
    /**
     * NONE and MOVE lie outside 0..3, so they never clash with a corner number.
     */
    public static final int NONE = -1;
    public static final int MOVE = 4;

    public CropSettings cropSettings = new CropSettings();
    public final RectF bounds = new RectF();
    public final RectF window = new RectF();
    public boolean fixAspectRatio;
    public int aspectRatioX = 1;
    public int aspectRatioY = 1;
    public final float density;
    public final Paint dimPaint = new Paint();
    public final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint cornerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The corner being dragged (0 top left, 1 top right, 2 bottom right, 3 bottom left), MOVE or
     * NONE.
     */
    public int handle = NONE;
    /**
     * The previous touch point; moves are applied as differences from it.
     */
    public float lastX;
    public float lastY;

    public CropOverlayView(Context context) {
        super(context);
        density = getResources().getDisplayMetrics().density;
        dimPaint.setColor(0xAA000000);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(0xFFFFFFFF);
        borderPaint.setStrokeWidth(2 * density);
        cornerPaint.setColor(0xFFFFFFFF);
    }

    /**
     * Sets the default window: the largest one of the fixed ratio centred on the image, or the whole
     * image. The editor passes only null, so a given rect is not used.
     */
    public void setInitialCropWindowRect(Rect rect) {
        resetWindow();
    }

    public void setBounds(RectF imageBounds) {
        bounds.set(imageBounds);
        resetWindow();
    }

    public void setFixedAspectRatio(int x, int y) {
        // A zero or negative part turns the fixed ratio off and keeps the previous numbers.
        fixAspectRatio = x > 0 && y > 0;
        if (fixAspectRatio) {
            aspectRatioX = x;
            aspectRatioY = y;
        }
        resetWindow();
    }

    public void resetWindow() {
        window.set(bounds);
        if (fixAspectRatio && !bounds.isEmpty()) {
            float ratio = (float) aspectRatioX / aspectRatioY;
            // Bounds of 400x300 at 16:9 give width min(400, 533) = 400 and height 225, centred
            // with 37.5 px above and below.
            float width = Math.min(bounds.width(), bounds.height() * ratio);
            float height = width / ratio;
            window.set(bounds.centerX() - width / 2, bounds.centerY() - height / 2,
                    bounds.centerX() + width / 2, bounds.centerY() + height / 2);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bounds.isEmpty()) {
            return;
        }
        // The top and bottom bands span the full width, while the side bands cover only the
        // window's height, so no area is dimmed twice.
        canvas.drawRect(bounds.left, bounds.top, bounds.right, window.top, dimPaint);
        canvas.drawRect(bounds.left, window.bottom, bounds.right, bounds.bottom, dimPaint);
        canvas.drawRect(bounds.left, window.top, window.left, window.bottom, dimPaint);
        canvas.drawRect(window.right, window.top, bounds.right, window.bottom, dimPaint);
        canvas.drawRect(window, borderPaint);
        for (int corner = 0; corner < 4; corner++) {
            canvas.drawCircle(cornerX(corner), cornerY(corner), 6 * density, cornerPaint);
        }
    }

    public float cornerX(int corner) {
        return corner == 0 || corner == 3 ? window.left : window.right;
    }

    public float cornerY(int corner) {
        return corner < 2 ? window.top : window.bottom;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                handle = NONE;
                float reach = 24 * density;
                // Corners are tried from 0 to 3 and the first within reach wins, so on a small
                // window corner 0 takes precedence.
                for (int corner = 0; corner < 4 && handle == NONE; corner++) {
                    if (Math.abs(x - cornerX(corner)) <= reach && Math.abs(y - cornerY(corner)) <= reach) {
                        handle = corner;
                    }
                }
                if (handle == NONE && window.contains(x, y)) {
                    handle = MOVE;
                }
                lastX = x;
                lastY = y;
                if (handle != NONE) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                // Returning false when nothing was hit lets the touch go to views below, and no
                // more events of that gesture arrive here.
                return handle != NONE;
            case MotionEvent.ACTION_MOVE:
                if (handle == MOVE) {
                    // The shift is cut so the window stays on the image.
                    float dx = Math.max(bounds.left - window.left, Math.min(bounds.right - window.right, x - lastX));
                    float dy = Math.max(bounds.top - window.top, Math.min(bounds.bottom - window.bottom, y - lastY));
                    // With window.right at 380 and bounds.right at 400, a finger move of +50
                    // shifts the window by only 20.
                    window.offset(dx, dy);
                } else if (handle != NONE) {
                    dragCorner(x, y);
                }
                lastX = x;
                lastY = y;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                handle = NONE;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /**
     * Moves the held corner to (x, y) with the opposite corner fixed, no smaller than a minimum
     * size and no further than the image's edges.
     */
    public void dragCorner(float x, float y) {
        // The fixed corner is the diagonal one: 0 with 2 and 1 with 3.
        int opposite = (handle + 2) % 4;
        float anchorX = cornerX(opposite);
        float anchorY = cornerY(opposite);
        // Left and top corners lie before the anchor, so their sizes are measured in the negative
        // direction.
        float signX = handle == 0 || handle == 3 ? -1 : 1;
        float signY = handle < 2 ? -1 : 1;
        float maxWidth = signX < 0 ? anchorX - bounds.left : bounds.right - anchorX;
        float maxHeight = signY < 0 ? anchorY - bounds.top : bounds.bottom - anchorY;
        // At least 40 dp, unless the room left to the edge is smaller.
        float minSize = Math.min(40 * density, Math.min(maxWidth, maxHeight));
        // A held right corner with its anchor at x 100 and the finger at 50 gives -50, raised to
        // minSize, so a corner can never cross its anchor.
        float width = Math.max(minSize, Math.min(maxWidth, (x - anchorX) * signX));
        float height = Math.max(minSize, Math.min(maxHeight, (y - anchorY) * signY));
        if (fixAspectRatio) {
            float ratio = (float) aspectRatioX / aspectRatioY;
            // The side the finger pulled further leads; both are then cut to fit.
            width = Math.max(width, height * ratio);
            // With ratio 1, width 100 and height 150 become 150, then are cut to min(maxWidth 120,
            // maxHeight 200) = 120, and height follows as 120.
            width = Math.min(width, Math.min(maxWidth, maxHeight * ratio));
            height = width / ratio;
        }
        float endX = anchorX + width * signX;
        float endY = anchorY + height * signY;
        // min and max order the edges, since the held corner may lie left of or above the anchor.
        window.set(Math.min(anchorX, endX), Math.min(anchorY, endY), Math.max(anchorX, endX), Math.max(anchorY, endY));
    }
}
