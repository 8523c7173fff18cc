/* Stand-in for the ads SDK's holder of its client (d.c.b.b.e.a.hl2), read as hl2.j.b. */
package d.c.b.b.e.a;

public class hl2 {
    public static final hl2 j = new hl2();

    public final tk2 b = new tk2();
}
