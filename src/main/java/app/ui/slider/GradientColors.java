/*
 * Holds colours and evenly spread stop positions for a horizontal LinearGradient, plus a
 * round-capped stroke paint for drawing a slider track.
 */
package app.ui.slider;

import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;

import java.util.ArrayList;

public class GradientColors
{
    public final Paint strokePaint = new Paint();
    public final int[] colors;
    public final float[] positions;
    public final float startOffset;

    public GradientColors(float offset, float strokeWidth, ArrayList<Integer> colorList)
    {
        // A single colour is duplicated so the gradient gets two stops; this adds to the caller's
        // list.
        if(colorList.size() == 1)
            colorList.add(1, colorList.get(0));
        colors = new int[colorList.size()];
        positions = new float[colorList.size()];
        for(int i = 0; i < colorList.size(); i++)
        {
            colors[i] = colorList.get(i).intValue();
            // Stops run evenly from 0 to 1; three colours give 0, 0.5 and 1.
            positions[i] = (float) i / (float) (colorList.size() - 1);
        }
        strokePaint.setStrokeWidth(strokeWidth);
        strokePaint.setStrokeCap(android.graphics.Paint.Cap.ROUND);
        strokePaint.setAntiAlias(true);
        startOffset = offset;
    }

    public final LinearGradient createShader(float startX, float endX, float yPos)
    {
        return new LinearGradient(startX, yPos, endX, yPos, colors, positions, Shader.TileMode.REPEAT);
    }

}
