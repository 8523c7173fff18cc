/* Stand-in for the ads SDK's initialisation listener (d.c.b.b.a.x.c_2). */
package d.c.b.b.a.x;

public interface c_2 {
    /** Initialisation is complete. */
    void a(b_2 status);
}
