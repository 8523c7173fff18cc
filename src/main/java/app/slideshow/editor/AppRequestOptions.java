/*
 * A final subclass of the parent options type. Its overrides forward to the parent and cast the
 * result back, so chained option calls keep the AppRequestOptions type. Two overrides do not
 * simply forward: e() sets a flag itself, and a(d.b.a.o.l) routes through the two-argument
 * overload. AppRequestManager wraps any options that are not of this type in a new
 * AppRequestOptions before applying them.
 */
package app.slideshow.editor;

/**
 * Request options whose calls return this type
 */
public final class AppRequestOptions extends d.b.a.s.g implements Cloneable {
    
    @Override
    public d.b.a.s.a_2 a() {
        return (AppRequestOptions) super.a();
    }

    @Override
    public d.b.a.s.a_2 b(int value) {
        return (AppRequestOptions) super.b(value);
    }

    @Override
    public d.b.a.s.a_2 c() {
        return (AppRequestOptions) super.c();
    }

    @Override
    public d.b.a.s.a_2 clone() {
        return (AppRequestOptions) super.clone();
    }

    @Override
    public d.b.a.s.a_2 d() {
        return (AppRequestOptions) super.d();
    }

    @Override
    public d.b.a.s.a_2 e() {
        // Sets u_2 and returns this without calling the parent's e().
        u_2 = true;
        return this;
    }

    @Override
    public d.b.a.s.a_2 f() {
        return (AppRequestOptions) super.f();
    }

    @Override
    public d.b.a.s.a_2 g() {
        return (AppRequestOptions) super.g();
    }

    @Override
    public d.b.a.s.a_2 h() {
        return (AppRequestOptions) super.h();
    }

    @Override
    public d.b.a.s.a_2 a(Class type) {
        return (AppRequestOptions) super.a(type);
    }

    @Override
    public d.b.a.s.a_2 b(boolean flag) {
        return (AppRequestOptions) super.b(flag);
    }

    @Override
    public d.b.a.s.a_2 a(d.b.a.o.n.k strategy) {
        return (AppRequestOptions) super.a(strategy);
    }

    @Override
    public d.b.a.s.a_2 a(d.b.a.o.p.c.l strategy) {
        return (AppRequestOptions) super.a(strategy);
    }

    @Override
    public d.b.a.s.a_2 a(int value) {
        return (AppRequestOptions) super.a(value);
    }

    @Override
    public d.b.a.s.a_2 a(int first, int second) {
        return (AppRequestOptions) super.a(first, second);
    }

    @Override
    public d.b.a.s.a_2 a(d.b.a.g priority) {
        return (AppRequestOptions) super.a(priority);
    }

    @Override
    public d.b.a.s.a_2 a(d.b.a.o.g option, Object value) {
        return (AppRequestOptions) super.a(option, value);
    }

    @Override
    public d.b.a.s.a_2 a(d.b.a.o.f_2 key) {
        return (AppRequestOptions) super.a(key);
    }

    @Override
    public d.b.a.s.a_2 a(float value) {
        return (AppRequestOptions) super.a(value);
    }

    @Override
    public d.b.a.s.a_2 a(boolean flag) {
        return (AppRequestOptions) super.a(flag);
    }

    @Override
    public d.b.a.s.a_2 a(d.b.a.o.l transformation) {
        // Passes true as the second argument for every transformation given through this overload.
        return (AppRequestOptions) a(transformation, true);
    }

    @Override
    public AppRequestOptions a(d.b.a.s.a_2<?> options) {
        // Narrows the return type to AppRequestOptions, so callers that chain after a merge need
        // no cast.
        return (AppRequestOptions) super.a(options);
    }
}
