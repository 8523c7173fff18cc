// Stand-in for the video player's bandwidth meter (shrunk name d.c.b.a.h1.f_2). MediaPlayer reads
// the media itself, so no transfer is measured and no listener is ever told of one.
package d.c.b.a.h1;

/**
 * a(listener) does nothing here; a real meter unregisters it.
 */
public class f_2 {

    /** Stops reporting to the listener. */
    public void a(d.c.b.a.v0.a_2 listener) {
    }
}
