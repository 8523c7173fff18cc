/* Stand-in for the ads SDK's ad request (d.c.b.b.a.e_2) and its builder; it carries nothing, as
 * no request is ever sent. */
package d.c.b.b.a;

public class e_2 {

    public static class a_2 {
        public e_2 a() {
            return new e_2();
        }
    }
}
