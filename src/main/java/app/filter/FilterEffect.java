/*
 * Holds one page and turns its decoded photo into the cut-out image that the renderer then fits
 * into the frame. It reads the page's cropParams at call time, so later changes to them take
 * effect.
 */
package app.filter;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;

import app.render.effect.CropParams;

/**
 * Cuts a page's crop window (its cropParams) out of a bitmap of the photo, at whatever size the
 * bitmap was decoded.
 */
public class FilterEffect {
    public final PageItem page;

    public FilterEffect(PageItem page) {
        this.page = page;
    }

    /**
     * Turns source by the crop's rotation, cuts the window and scales the cut to fit inside width
     * by height, keeping its shape. Without cropParams the source is returned as it is.
     */
    public Bitmap applyFilter(Bitmap source, int width, int height) {
        CropParams params = page.cropParams;
        if (params == null || params.rect == null) {
            return source;
        }
        Bitmap turned = source;
        // Rotations of 0, 360 and other whole turns skip the rotated copy; any other angle makes a
        // filtered, rotated copy.
        if (params.rotation % 360 != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(params.rotation);
            turned = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
        }
        RectF rect = params.rect;
        int w = turned.getWidth();
        int h = turned.getHeight();
        // Fractions become pixel edges clamped into the bitmap, and the cut is at least 1 pixel. A
        // 1000-pixel-wide source with left 0.25 and right 0.75 gives left 250 and a cut 500 pixels
        // wide.
        int left = Math.min(w - 1, Math.max(0, Math.round(rect.left * w)));
        int top = Math.min(h - 1, Math.max(0, Math.round(rect.top * h)));
        int cutWidth = Math.max(1, Math.min(w - left, Math.round(rect.right * w) - left));
        int cutHeight = Math.max(1, Math.min(h - top, Math.round(rect.bottom * h) - top));
        Bitmap cut = Bitmap.createBitmap(turned, left, top, cutWidth, cutHeight);
        // The smaller ratio keeps the whole cut inside the box: a 500 by 250 cut fitted into 1280
        // by 720 scales by 2.56, giving 1280 by 640.
        float scale = Math.min((float) width / cutWidth, (float) height / cutHeight);
        return Bitmap.createScaledBitmap(cut, Math.max(1, Math.round(cutWidth * scale)),
                Math.max(1, Math.round(cutHeight * scale)), true);
    }
}
