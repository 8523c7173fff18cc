/*
 * Extends the parent builder so that chained calls keep the AppRequestBuilder type. Most overrides
 * forward to the same-named parent method and cast the result back. The model, transition and
 * listener setters write the inherited fields directly and return this. AppRequestManager.a(Class)
 * creates each builder, and calls then mutate this one instance.
 */
package app.slideshow.editor;

import android.content.Context;
import android.net.Uri;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.Objects;

/**
 * Request builder whose calls return this type
 */
public class AppRequestBuilder<TranscodeType> extends d.b.a.j<TranscodeType> implements Cloneable {

    @Override
    public AppRequestBuilder<TranscodeType> a(int first, int second) {
        // Each casting override throws ClassCastException if the parent returns an object that is
        // not an AppRequestBuilder; returning this satisfies the cast.
        return (AppRequestBuilder) super.a(first, second);
    }

    @Override
    public AppRequestBuilder<TranscodeType> clone() {
        return (AppRequestBuilder) super.clone();
    }

    @Override
    public AppRequestBuilder<TranscodeType> c() {
        return (AppRequestBuilder) super.c();
    }

    @Override
    public AppRequestBuilder<TranscodeType> d() {
        return (AppRequestBuilder) super.d();
    }

    @Override
    public d.b.a.s.a_2 a(d.b.a.o.l transformation) {
        // Goes to the two-argument overload with true instead of to super, so every transformation
        // given here gets that flag.
        return (AppRequestBuilder) a(transformation, true);
    }

    @Override
    public d.b.a.j a_6(d.b.a.s.a_2 options) {
        return (AppRequestBuilder) super.a_6(options);
    }

    @Override
    public d.b.a.s.a_2 b(int value) {
        return (AppRequestBuilder) super.b(value);
    }

    @Override
    public d.b.a.j b(float value) {
        // Unlike its neighbours, this ignores the parent's return value and returns this, so the
        // caller always keeps this builder.
        super.b(value);
        return this;
    }

    @Override
    public d.b.a.s.a_2 f() {
        return (AppRequestBuilder) super.f();
    }

    @Override
    public d.b.a.s.a_2 g() {
        return (AppRequestBuilder) super.g();
    }

    @Override
    public d.b.a.s.a_2 h() {
        return (AppRequestBuilder) super.h();
    }

    public AppRequestBuilder(Glide core, d.b.a.k manager, Class<TranscodeType> type, Context context) {
        super(core, manager, type, context);
    }

    @Override
    public d.b.a.s.a_2 a(Class type) {
        return (AppRequestBuilder) super.a(type);
    }

    @Override
    public d.b.a.s.a_2 b(boolean flag) {
        return (AppRequestBuilder) super.b(flag);
    }

    @Override
    public d.b.a.s.a_2 a(d.b.a.o.n.k strategy) {
        return (AppRequestBuilder) super.a(strategy);
    }

    @Override
    public d.b.a.s.a_2 a(d.b.a.o.p.c.l strategy) {
        return (AppRequestBuilder) super.a(strategy);
    }

    @Override
    public d.b.a.s.a_2 a(int value) {
        return (AppRequestBuilder) super.a(value);
    }

    @Override
    public d.b.a.s.a_2 a(d.b.a.g priority) {
        return (AppRequestBuilder) super.a(priority);
    }

    @Override
    public d.b.a.s.a_2 a(d.b.a.o.g option, Object value) {
        return (AppRequestBuilder) super.a(option, value);
    }

    @Override
    public d.b.a.s.a_2 a(d.b.a.o.f_2 key) {
        return (AppRequestBuilder) super.a(key);
    }

    @Override
    public d.b.a.s.a_2 a(float value) {
        return (AppRequestBuilder) super.a(value);
    }

    @Override
    public d.b.a.s.a_2 a(boolean flag) {
        return (AppRequestBuilder) super.a(flag);
    }

    @Override
    public d.b.a.s.a_2 a(d.b.a.s.a_2 options) {
        // Delegates to the parent's a_6 rather than its a, so this overload and a_6 take the same
        // path.
        return (AppRequestBuilder) super.a_6(options);
    }

    /**
     * The transition goes through Objects.requireNonNull before replacing F; J resets to
     * false on every call.
     */
    @Override
    public d.b.a.j a(d.b.a.l transition) {
        Objects.requireNonNull(transition, "Argument must not be null");
        F = transition;
        J = false;
        return this;
    }

    @Override
    public d.b.a.j a(Object model) {
        // Each model setter stores its argument in G and sets K to true. A later call overwrites
        // G, so only the last model is kept, and a null model is stored as given.
        G = model;
        K = true;
        return this;
    }

    @Override
    public d.b.a.j a(String model) {
        G = model;
        K = true;
        return this;
    }

    @Override
    public d.b.a.j a(Uri uri) {
        G = uri;
        K = true;
        return this;
    }

    @Override
    public d.b.a.j a(File file) {
        G = file;
        K = true;
        return this;
    }

    @Override
    public d.b.a.j a(d.b.a.s.f_2 listener) {
        // A null listener is skipped silently, and H is created only when the first non-null
        // listener arrives, so it stays null if none is added.
        if (listener != null) {
            if (H == null) {
                H = new ArrayList<>();
            }
            // Duplicates are not filtered: the same listener added twice is stored twice, in call
            // order.
            H.add(listener);
        }
        return this;
    }
}
