/*
 * Draws outlined text by running the normal text drawing twice per frame: first as a filled pass,
 * then, when a stroke width is set, again with the paint in stroke style and the stroke color.
 * Changing the text color inside onDraw would normally schedule another redraw, so the
 * drawingStroke flag, held for the whole of onDraw, makes invalidate ignore those requests.
 * Shadow, color and font settings live in public fields that callers set before the next draw.
 */
package app.text;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.StaticLayout;
import android.view.Gravity;
import android.widget.TextView;

import app.font.FontEntry;

public class StrokedTextView extends TextView {
    /**
     * Entries 0 to 2 are left, center and right; the align default of 1 matches the centered
     * entry.
     */
    public static int[] GRAVITIES = new int[]{Gravity.LEFT, Gravity.CENTER_HORIZONTAL, Gravity.RIGHT};
    public StaticLayout textLayout;
    public int backColor = 0;
    public int fillAlpha = 255;
    public boolean drawingStroke = false;
    public int align = 1;
    public StaticLayout strokeLayout;
    public FontEntry font = null;
    public int strokeColor = Color.RED;
    public int fillColor = Color.WHITE;
    public int shadowColor = Color.GREEN;
    public int shadowOffset = 10;
    public int shadowRadius = 0;
    public int strokePaintColor = Color.RED;
    public int strokeWidth = 0;
    public int backAlpha = 255;
    public int textColor = Color.WHITE;
    public int textSize = 40;
    public int strokeAlpha = 255;
    public boolean backgroundEnabled = false;
    public Paint fillPaint;

    public StrokedTextView(Context context) {
        super(context);
        // Unit 1 is TypedValue.COMPLEX_UNIT_DIP, so the default size is 40 dp.
        this.setTextSize(1, this.textSize);
        this.setTextColor(this.textColor);
        this.fillPaint = new Paint();
        this.fillPaint.setStyle(Paint.Style.FILL);
    }

    public boolean performClick() {
        return super.performClick();
    }

    public final void updateShadow() {
        // The same offset is used for both x and y; a radius of 0 removes the shadow layer.
        this.getPaint().setShadowLayer(this.shadowRadius, this.shadowOffset, this.shadowOffset, this.shadowColor);
    }

    // Redraws triggered while painting the stroke pass are suppressed.
    public void invalidate() {
        if (!this.drawingStroke) {
            super.invalidate();
        }

    }

    public void onDraw(Canvas canvas) {
        this.drawingStroke = true;
        // The fill pass draws with the current text color, which is textColor (fillColor with
        // fillAlpha) after the first stroked frame.
        super.onDraw(canvas);
        if (this.strokeWidth > 0) {
            if (this.shadowRadius > 0) {
                // The shadow is cleared for the outline pass so the stroke casts none, and it is
                // put back afterwards only when a radius is set.
                this.getPaint().clearShadowLayer();
            }

            this.getPaint().setStyle(Paint.Style.STROKE);
            this.getPaint().setStrokeWidth(this.strokeWidth);
            this.setTextColor(this.strokePaintColor);
            super.onDraw(canvas);
            // Style and color are restored so that the next frame's fill pass draws with
            // textColor.
            this.getPaint().setStyle(Paint.Style.FILL);
            this.setTextColor(this.textColor);
            if (this.shadowRadius > 0) {
                this.updateShadow();
            }
        }

        this.drawingStroke = false;
    }

    @Override
    public void setTextColor(int color) {

        super.setTextColor(color);
    }

    public FontEntry getFont() {
        return this.font;
    }

    public void setFont(FontEntry font) {
        this.font = font;

        // font must not be null, since its typeface is read at once.
        this.setTypeface(font.getTypeface(this.getContext()));
        this.invalidate();
    }


    public void setWithBck(boolean withBck) {
        this.backgroundEnabled = withBck;

    }
}
