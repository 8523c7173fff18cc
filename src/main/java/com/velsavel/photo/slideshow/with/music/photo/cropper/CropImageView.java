/*
 * Holds the bitmap and its turn, and builds one matrix that centres, turns, scales and places it
 * in the view. Mapping the bitmap's rectangle through that matrix gives imageRect, which becomes
 * the overlay's bounds. As a result, any change of bitmap, rotation or view size resets the crop
 * window. getCroppedParams divides the window's offsets from imageRect by imageRect's size.
 */
package com.velsavel.photo.slideshow.with.music.photo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import app.render.effect.CropParams;

/**
 * Shows a photo, turned by quarter turns and fitted whole into the view, with a crop window over it
 * (cropOverlayView). getCroppedParams tells where the window lies on the turned photo.
 */
public class CropImageView extends FrameLayout {
    public final CropOverlayView cropOverlayView;
    public final Matrix imageMatrix = new Matrix();
    public final RectF imageRect = new RectF();
    public final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    public Bitmap bitmap;
    /**
     * Clockwise quarter turns of the photo in degrees: 0, 90, 180 or 270.
     */
    public int rotation;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // FrameLayout skips onDraw by default; without this the bitmap would never be drawn.
        setWillNotDraw(false);
        cropOverlayView = new CropOverlayView(context);
        // As a child, the overlay is drawn after onDraw, so the window lies over the bitmap and
        // gets touches first.
        addView(cropOverlayView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void clearImage() {
        bitmap = null;
        rotation = 0;
        updateImage();
    }

    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        rotation = 0;
        // A new photo starts unturned, and updateImage resets the window on it.
        updateImage();
    }

    /**
     * The photo is always shown whole, so there is no zoom into the window to turn off.
     */
    public void setAutoZoomEnabled(boolean autoZoomEnabled) {
    }

    /**
     * Fixes the window's width to height ratio at x:y and resets the window to the largest of that
     * ratio on the photo.
     */
    public void setAspectRatio(int x, int y) {
        cropOverlayView.setFixedAspectRatio(x, y);
    }

    /**
     * Turns the photo by quarter turns: a positive angle turns it counter-clockwise, a negative one
     * clockwise. The window is reset on the turned photo.
     */
    public void rotateImage(int degrees) {
        // Java's % keeps the sign, hence the added 360: from 0, rotateImage(90) gives -90 then
        // 270, and rotateImage(-90) gives 90.
        rotation = ((rotation - degrees) % 360 + 360) % 360;
        updateImage();
    }

    /**
     * The window as fractions of the turned photo, with the turn; null without a photo.
     */
    public CropParams getCroppedParams() {
        // imageRect stays empty until the view has a size, so no params come back before layout.
        if (bitmap == null || imageRect.isEmpty()) {
            return null;
        }
        RectF window = cropOverlayView.window;
        CropParams params = new CropParams();
        // With imageRect from 100 to 500 (width 400), a window left edge at 200 gives 0.25.
        params.rect = new RectF((window.left - imageRect.left) / imageRect.width(),
                (window.top - imageRect.top) / imageRect.height(),
                (window.right - imageRect.left) / imageRect.width(),
                (window.bottom - imageRect.top) / imageRect.height());
        params.rotation = rotation;
        return params;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateImage();
    }

    /**
     * Fits the turned photo into the view, centred, and puts the window back to its default.
     */
    public void updateImage() {
        // Emptied first, so without a bitmap or a size the overlay gets empty bounds and draws
        // nothing.
        imageRect.setEmpty();
        if (bitmap != null && getWidth() > 0 && getHeight() > 0) {
            boolean sideways = rotation % 180 != 0;
            float turnedWidth = sideways ? bitmap.getHeight() : bitmap.getWidth();
            float turnedHeight = sideways ? bitmap.getWidth() : bitmap.getHeight();
            // A 400x200 bitmap at 90 turns into 200x400; in a 300x300 view the scale is min(1.5,
            // 0.75) = 0.75, giving 150x300.
            float scale = Math.min(getWidth() / turnedWidth, getHeight() / turnedHeight);
            // The steps run in order: move the bitmap's centre to the origin, turn about it,
            // scale, then move it to the view's centre. This keeps the turned photo centred.
            imageMatrix.setTranslate(-bitmap.getWidth() / 2f, -bitmap.getHeight() / 2f);
            imageMatrix.postRotate(rotation);
            imageMatrix.postScale(scale, scale);
            imageMatrix.postTranslate(getWidth() / 2f, getHeight() / 2f);
            imageRect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
            // mapRect gives the bounding box, which for quarter turns is exactly the photo's area
            // on screen.
            imageMatrix.mapRect(imageRect);
        }
        cropOverlayView.setBounds(imageRect);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap != null && !imageRect.isEmpty()) {
            canvas.drawBitmap(bitmap, imageMatrix, bitmapPaint);
        }
    }
}
