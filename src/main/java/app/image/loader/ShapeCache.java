/*
 * Loads vector shapes from raw resources, parsing each resource id once with PathParser and
 * keeping the resulting PathShape in a process-wide concurrent map keyed by that id, so later
 * calls return the same instance.
 */
package app.image.loader;

import android.content.Context;

import app.image.loader.path.PathParser;
import app.image.loader.path.PathShape;

import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ShapeCache
{
    public static final Map<Integer , PathShape> cache = new ConcurrentHashMap<Integer, PathShape>();

    public static final PathShape loadShape(Context context, int resId)
    {
        final PathShape ps = cache.get(Integer.valueOf(resId));
        if(ps != null)
            return ps;
        InputStream stream = null;
        try
        {
            stream = context.getResources().openRawResource(resId);
            PathShape pathshape = PathParser.parse(stream);
            // Only a successful parse reaches here; if parse throws, nothing is cached and the
            // finally block still closes the stream.
            cache.put(Integer.valueOf(resId), pathshape);
            return pathshape;
        }
        finally
        {
            if(stream != null)
            {
                try
                {
                    stream.close();
                }
                catch(Throwable throwable) { }
            }
        }
    }
}
