/* Stand-in for the ads SDK's wrapper of native ad options (d.c.b.b.e.a.p2). */
package d.c.b.b.e.a;

import d.c.b.b.a.u.c_2;

public class p2 {
    public p2(c_2 options) {
    }
}
