// Stand-in for the video player's load control (shrunk name d.c.b.a.t). MediaPlayer buffers by
// itself, so there is nothing to set.
package d.c.b.a;

public class t {
}
