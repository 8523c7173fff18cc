/* Stand-in for the ads SDK's wrapper of a unified native ad listener (d.c.b.b.e.a.j5). */
package d.c.b.b.e.a;

import d.c.b.b.a.u.j;

public class j5 {
    public j5(j.a_2 listener) {
    }
}
