/*
 * Draws one slider thumb as a filled, optionally bordered circle at (centerX, centerY), with a
 * tinted icon bubble above it holding a text label sized to fit. setup must run before draw, since
 * it builds the paints, loads the icon and converts dp sizes to pixels; label must also be set
 * whenever the bubble is shown. The slider moves the thumb through setX, which changes centerX
 * rather than the view's own position, and uses hitTest for touches.
 */
package app.ui.slider;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.velsavel.photo.slideshow.with.music.R;

public class BubbleThumb extends View
{
    public float radius;
    public int tint;
    public Resources resources;
    public Paint borderPaint;
    public Paint fillPaint;

    public Drawable thumbIcon;
    public Rect iconBounds = new Rect();

    public Paint textPaint;
    public float minTextSize;
    public float maxTextSize;
    public boolean alwaysShow;
    public boolean keepVisible;

    public String label;
    public float topOffset;
    public float textOffset;
    public int thumbSize;
    public float density;
    public boolean pressed;
    public LabelFormatter formatter;

    public float centerX;
    public float centerY;
    public float touchRadius;

    public BubbleThumb(Context context)
    {
        super(context);
        alwaysShow = false;
        pressed = false;
        maxTextSize = 24F;
        minTextSize = 8F;
    }

    /**
     * minTextSize and maxTextSize are divided by density so they share units with the density-free
     * label size computed in draw.
     */
    public void setup(Context context, float centerY, float thumbSize, int tint, int textColor, float radius, int fillColor, int borderColor, float borderWidth, float minTextSize, float maxTextSize, boolean keepVisible)
    {
        resources = context.getResources();
        thumbIcon = ContextCompat.getDrawable(context, R.drawable.rotate);

        density = getResources().getDisplayMetrics().density;

        this.minTextSize = minTextSize / density;
        this.maxTextSize = maxTextSize / density;

        this.keepVisible = keepVisible;
        // Unit 1 is TypedValue.COMPLEX_UNIT_DIP; the cast truncates to whole pixels.
        topOffset = (int) TypedValue.applyDimension(1, 15F, resources.getDisplayMetrics());
        this.radius = radius;
        textOffset = (int) TypedValue.applyDimension(1, 3.5F, resources.getDisplayMetrics());

        // A value of -1 selects the 14 dp default; any other value is treated as dp.
        if(thumbSize == -1F)
            thumbSize = TypedValue.applyDimension(1, 14F, resources.getDisplayMetrics());
        else
            thumbSize = TypedValue.applyDimension(1, thumbSize, resources.getDisplayMetrics());
        this.thumbSize = (int) thumbSize;

        int textSize = (int) TypedValue.applyDimension(2, 15F, resources.getDisplayMetrics());

        textPaint = new Paint();
        textPaint.setColor(textColor);
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(textSize);

        fillPaint = new Paint();
        fillPaint.setColor(fillColor);
        fillPaint.setAntiAlias(true);
        if(borderWidth != 0.0F)
        {
            borderPaint = new Paint();
            borderPaint.setStyle(android.graphics.Paint.Style.STROKE);
            borderPaint.setColor(borderColor);
            borderPaint.setStrokeWidth(borderWidth);
            borderPaint.setAntiAlias(true);
        }
        this.tint = tint;
        // At least 24 dp; thumbSize is in pixels already.
        touchRadius = Math.max(TypedValue.applyDimension(1, 24F, resources.getDisplayMetrics()), this.thumbSize);
        this.centerY = centerY;
    }

    @Override
    public void draw(Canvas canvas)
    {
        if(borderPaint != null)
            canvas.drawCircle(centerX, centerY, radius, borderPaint);
        canvas.drawCircle(centerX, centerY, radius, fillPaint);

        // The bubble shows when alwaysShow is set or keepVisible is off.
        if(thumbSize > 0 && (alwaysShow || !keepVisible))
        {
            // The icon square is 2·thumbSize on each side, with its bottom edge topOffset above
            // the circle centre.
            iconBounds.set((int) centerX - thumbSize, (int) centerY - thumbSize * 2 - (int) topOffset, (int) centerX + thumbSize, (int) centerY - (int) topOffset);
            thumbIcon.setBounds(iconBounds);

            String text = label;
            if(formatter != null)
                text = text.concat(" %");

            // Scale the label to fit the icon width, clamped to the allowed range
            textPaint.setTextSize(10F);
            // Text is measured at size 10, so 8·width/measure sizes it to about 80% of the icon
            // width; for example, width 56, measure 40 and density 2 give 5.6, drawn at 11.2 px.
            float labelSize = (8F * iconBounds.width()) / textPaint.measureText(text) / density;
            labelSize = labelSize >= minTextSize ? labelSize <= maxTextSize ? labelSize : maxTextSize : minTextSize;
            textPaint.setTextSize(labelSize * density);
            textPaint.getTextBounds(text, 0, text.length(), iconBounds);
            textPaint.setTextAlign(android.graphics.Paint.Align.CENTER);

            thumbIcon.setTint(tint);
            thumbIcon.draw(canvas);
            canvas.drawText(text, centerX, (centerY - (float) thumbSize) - topOffset + textOffset, textPaint);
        }
        super.draw(canvas);
    }

    public boolean hitTest(float x, float y)
    {
        // The hit area is a square centred topOffset above the circle, on the bubble, with
        // half-side touchRadius.
        return Math.abs(x - centerX) <= touchRadius && Math.abs(y - centerY + topOffset) <= touchRadius;
    }

    public boolean isPressed()
    {
        return pressed;
    }

    public float getX()
    {
        return centerX;
    }

    /**
     * Overrides View.setX so moving the thumb changes only where it is drawn.
     */
    public void setX(float x)
    {
        centerX = x;
    }
}
