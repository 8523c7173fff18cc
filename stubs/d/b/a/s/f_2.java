// Stand-in for the image loader's request listener (shrunk name d.b.a.s.f_2): told how a load
// ended; returning true means the listener dealt with it and the target is left alone.
package d.b.a.s;

public interface f_2 {

    boolean a(Exception error, Object model);

    boolean a(Object resource, Object model);
}
