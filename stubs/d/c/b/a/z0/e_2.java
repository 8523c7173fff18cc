// Stand-in for the video player's extractors factory (shrunk name d.c.b.a.z0.e_2). MediaPlayer
// demuxes the media itself.
package d.c.b.a.z0;

public class e_2 {
}
