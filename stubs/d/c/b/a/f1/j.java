// Stand-in for the video player's track selection (shrunk name d.c.b.a.f1.j), named only for its
// factory type b_2.
package d.c.b.a.f1;

public interface j {

    /** Makes track selections. */
    interface b_2 {
    }
}
