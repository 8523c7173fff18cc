// Stand-in for the support library's versioned parcel base that c/y/b_2.java extends: it holds
// the three lookup caches and declares the field header operations that b_2 implements.
package c.y;

import java.lang.reflect.Method;

public abstract class a_2 {
    public final c.f.a_2<String, Method> a;
    public final c.f.a_2<String, Method> b;
    public final c.f.a_2<String, Class> c;

    public a_2(c.f.a_2<String, Method> readCache, c.f.a_2<String, Method> writeCache, c.f.a_2<String, Class> parcelizerCache) {
        this.a = readCache;
        this.b = writeCache;
        this.c = parcelizerCache;
    }

    /** Moves the reading cursor to the field with this id; false when it is not there. */
    public abstract boolean a(int fieldId);

    /** A reader or writer for the nested field at the current position. */
    public abstract a_2 b();

    /** Opens the field with this id for writing. */
    public abstract void b(int fieldId);

    /** Closes the field that is open for writing. */
    public abstract void a();
}
