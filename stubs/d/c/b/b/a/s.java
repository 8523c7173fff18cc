/* Stand-in for the ads SDK's video options (d.c.b.b.a.s) and its builder; no ad holds a video,
 * so they keep nothing. */
package d.c.b.b.a;

public class s {
    public static class a_2 {
        /** Start the video muted. */
        public boolean a;

        public s a() {
            return new s();
        }
    }
}
