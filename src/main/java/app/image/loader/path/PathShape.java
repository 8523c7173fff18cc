/*
 * Wraps an Android Path with a width and height: either the values passed in, or, when both are
 * non-positive, values taken from the path's bounds after the path is shifted to the origin.
 */
package app.image.loader.path;

import android.graphics.Path;
import android.graphics.RectF;

public class PathShape
{
    public final Path path;
    public final float height;
    public final float width;

    public PathShape(Path path, float width, float height)
    {
        float actualWidth;
        float actualHeight;
        this.path = path;
        RectF rectf = new RectF();
        path.computeBounds(rectf, true);
        // Only when both are non-positive; for example, bounds with left 2.3 and width 10.2 give
        // width 11 and shift the path by -2.
        if(width <= 0.0F && height <= 0.0F)
        {
            actualWidth = (float) Math.ceil(rectf.width());
            actualHeight = (float) Math.ceil(rectf.height());
            // Move the path so its bounds start at the origin
            path.offset((float) (Math.floor(rectf.left) * -1d), (float) (Math.floor(rectf.top) * -1d));
        }
        else
        {
            actualWidth = width;
            actualHeight = height;
        }
        this.width = actualWidth;
        this.height = actualHeight;
    }
}
