/*
 * Extends the parent manager so that the builders it creates are AppRequestBuilder and the options
 * it applies are AppRequestOptions. a(Class) builds each builder from b and c_4. The Uri, File and
 * String loaders get a builder from c() and set the model on it.
 */
package app.slideshow.editor;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.bumptech.glide.Glide;

import java.io.File;

/**
 * Request manager that creates AppRequestBuilder instances
 */
public class AppRequestManager extends d.b.a.k {

    public AppRequestManager(Glide core, d.b.a.p.h lifecycle, d.b.a.p.m node, Context context) {
        super(core, lifecycle, node, context);
    }

    public AppRequestBuilder<Drawable> a_6(Uri uri) {
        // Takes the same path as a(Uri) but is typed, so callers get an
        // AppRequestBuilder<Drawable> without a cast of their own. The Drawable type rests on an
        // unchecked cast.
        return (AppRequestBuilder) c().a(uri);
    }

    @Override
    public void a(d.b.a.s.g options) {
        // Wrap foreign options so every applied option is an AppRequestOptions
        super.a(!(options instanceof AppRequestOptions) ? new AppRequestOptions().a(options) : options);
    }

    @Override
    public d.b.a.j b() {
        return (AppRequestBuilder) super.b();
    }

    @Override
    public d.b.a.j c() {
        return (AppRequestBuilder) super.c();
    }

    @Override
    public d.b.a.j a(Uri uri) {
        return (AppRequestBuilder) c().a(uri);
    }

    @Override
    public d.b.a.j a(File file) {
        return (AppRequestBuilder) c().a(file);
    }

    @Override
    public d.b.a.j a(String str) {
        return (AppRequestBuilder) c().a(str);
    }

    @Override
    public d.b.a.j a(Class type) {
        // b and c_4 go into the constructor positions named core and context, and the class
        // argument becomes the builder's type.
        return new AppRequestBuilder<>(b, this, type, c_4);
    }
}
