// Stand-in for the video player's default track selector (shrunk name d.c.b.a.f1.d_2). MediaPlayer
// picks the tracks of a file itself.
package d.c.b.a.f1;

public class d_2 extends m {

    public d_2(j.b_2 trackSelectionFactory) {
    }
}
