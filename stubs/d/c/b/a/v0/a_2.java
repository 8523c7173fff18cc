// Stand-in for the video player's analytics collector (shrunk name d.c.b.a.v0.a_2) and its
// factory a_3; nothing is collected.
package d.c.b.a.v0;

public class a_2 {

    public static class a_3 {

        public a_2 a() {
            return new a_2();
        }
    }
}
