/* Stand-in for the ads SDK's video controller (d.c.b.b.a.r): no ad holds a video. */
package d.c.b.b.a;

public class r {
    /** Whether the ad has video content: never. */
    public boolean a() {
        return false;
    }

    public void a(a_2 callbacks) {
    }

    /** The video lifecycle callbacks. */
    public abstract static class a_2 {
        /** The video has ended. */
        public void a() {
        }
    }
}
