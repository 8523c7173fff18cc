// Stand-in for the image loader's request manager (shrunk name d.b.a.k) that the app's
// AppRequestManager extends: it starts requests (d.b.a.j) for a context with its default options.
package d.b.a;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import java.io.File;

public class k {

    /** The loader core. */
    public final com.bumptech.glide.Glide b;
    /** The context that images are loaded for. */
    public final Context c_4;
    d.b.a.s.g requestOptions;

    public k(com.bumptech.glide.Glide core, d.b.a.p.h lifecycle, d.b.a.p.m node, Context context) {
        // The lifecycle and tree node are ignored; Glide's manager registers with the lifecycle to
        // pause, resume and clear its requests.
        this.b = core;
        this.c_4 = context;
        a(core.defaultOptions);
    }

    /** Sets the options that every request of this manager starts with. */
    public void a(d.b.a.s.g options) {
        requestOptions = (d.b.a.s.g) options.clone().e();
    }

    /** A request that delivers a Bitmap. */
    public j<Bitmap> b() {
        return a(Bitmap.class);
    }

    /** A request that delivers a Drawable. */
    public j<Drawable> c() {
        return a(Drawable.class);
    }

    public j<Drawable> a(Uri uri) {
        return c().a(uri);
    }

    public j<Drawable> a(File file) {
        return c().a(file);
    }

    public j<Drawable> a(String path) {
        return c().a(path);
    }

    public <R> j<R> a(Class<R> type) {
        return new j<>(b, this, type, c_4);
    }
}
