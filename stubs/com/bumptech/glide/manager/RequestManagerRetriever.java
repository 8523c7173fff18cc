// Stand-in for the image loader's request-manager retriever (reached through
// Glide.getRetriever(context)): gives the request manager that loads for a context.
package com.bumptech.glide.manager;

import android.content.Context;

import com.bumptech.glide.Glide;

public class RequestManagerRetriever {

    private final Glide core;

    public RequestManagerRetriever(Glide core) {
        this.core = core;
    }

    public d.b.a.k get(Context context) {
        // New each call; library reuses one per lifecycle.
        return new d.b.a.k(core, null, null, context);
    }
}
