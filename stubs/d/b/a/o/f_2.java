// Stand-in for the image loader's cache key (shrunk name d.b.a.o.f_2): its toString() joins the
// memory-cache key, so two versions of one source are kept apart.
package d.b.a.o;

public interface f_2 {
}
