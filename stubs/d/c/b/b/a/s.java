/* Stand-in for the ads SDK's video options (d.c.b.b.a.s) and its builder. */
package d.c.b.b.a;

public class s {
    public final boolean startMuted;

    public s(boolean startMuted) {
        this.startMuted = startMuted;
    }

    public static class a_2 {
        /** Start the video muted. */
        public boolean a = true;

        public s a() {
            return new s(a);
        }
    }
}
