/* Stand-in for the ads SDK's native ad options (d.c.b.b.a.u.c_2) and its builder. */
package d.c.b.b.a.u;

import d.c.b.b.a.s;

public class c_2 {
    public final s videoOptions;

    public c_2(s videoOptions) {
        this.videoOptions = videoOptions;
    }

    public static class a_2 {
        /** The video options. */
        public s e;

        public c_2 a() {
            return new c_2(e);
        }
    }
}
