// Stand-in for the image loader's core: one per process, it holds the memory cache of decoded
// bitmaps and the default request options; Glide.get(context).clearMemory() clears the cache and
// Glide.getRetriever(context) gives the retriever of request managers.
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.bumptech.glide.manager.RequestManagerRetriever;

public class Glide {

    private static Glide instance;

    public final LruCache<String, Bitmap> memoryCache;
    public final d.b.a.s.g defaultOptions = new d.b.a.s.g();
    private final RequestManagerRetriever retriever = new RequestManagerRetriever(this);

    private Glide() {
        // The cache takes an eighth of the heap, at least 1024 KB; the library sizes it from
        // screen and device memory.
        int kilobytes = (int) Math.min(Integer.MAX_VALUE, Runtime.getRuntime().maxMemory() / 1024 / 8);
        memoryCache = new LruCache<String, Bitmap>(Math.max(1024, kilobytes)) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return Math.max(1, value.getByteCount() / 1024);
            }
        };
    }

    public static synchronized Glide get(Context context) {
        if (instance == null) {
            instance = new Glide();
        }
        return instance;
    }

    public static RequestManagerRetriever getRetriever(Context context) {
        return get(context).retriever;
    }

    /** Drops every bitmap from the memory cache. */
    public void clearMemory() {
        memoryCache.evictAll();
    }
}
