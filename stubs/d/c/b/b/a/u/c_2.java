/* Stand-in for the ads SDK's native ad options (d.c.b.b.a.u.c_2) and its builder; no request is
 * ever sent, so they keep nothing. */
package d.c.b.b.a.u;

import d.c.b.b.a.s;

public class c_2 {
    public static class a_2 {
        /** The video options. */
        public s e;

        public c_2 a() {
            return new c_2();
        }
    }
}
