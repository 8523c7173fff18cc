/* Stand-in for the ads SDK's ad listener wrapper (d.c.b.b.e.a.dk2) that a native ad loader is
 * given. */
package d.c.b.b.e.a;

import d.c.b.b.a.c_2;

public class dk2 {
    public final c_2 a;

    public dk2(c_2 listener) {
        this.a = listener;
    }
}
