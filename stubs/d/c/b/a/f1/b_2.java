// Stand-in for the video player's adaptive track selection (shrunk name d.c.b.a.f1.b_2) and its
// factory d_2, made with the bandwidth meter. MediaPlayer picks the tracks of a file itself.
package d.c.b.a.f1;

public class b_2 {

    public static class d_2 implements j.b_2 {

        public d_2(d.c.b.a.h1.f_2 bandwidthMeter) {
        }
    }
}
