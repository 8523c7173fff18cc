// Stand-in for the image loader's core (shrunk name d.b.a.c_2): one per process, it holds the
// memory cache of decoded bitmaps and the default request options; c_2.a(context).a() clears the
// cache and c_2.b(context) gives the retriever of request managers.
package d.b.a;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

public class c_2 {

    private static c_2 instance;

    final LruCache<String, Bitmap> memoryCache;
    final d.b.a.s.g defaultOptions = new d.b.a.s.g();
    private final d.b.a.p.l retriever = new d.b.a.p.l(this);

    private c_2() {
        int kilobytes = (int) Math.min(Integer.MAX_VALUE, Runtime.getRuntime().maxMemory() / 1024 / 8);
        memoryCache = new LruCache<String, Bitmap>(Math.max(1024, kilobytes)) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return Math.max(1, value.getByteCount() / 1024);
            }
        };
    }

    public static synchronized c_2 a(Context context) {
        if (instance == null) {
            instance = new c_2();
        }
        return instance;
    }

    public static d.b.a.p.l b(Context context) {
        return a(context).retriever;
    }

    /** Drops every bitmap from the memory cache. */
    public void a() {
        memoryCache.evictAll();
    }
}
