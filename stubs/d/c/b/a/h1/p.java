// Stand-in for the video player's default bandwidth meter (shrunk name d.c.b.a.h1.p), made with
// its starting estimates, window and clock; see f_2.
package d.c.b.a.h1;

import android.content.Context;
import android.util.SparseArray;

public class p extends f_2 {

    /**
     * Arguments ignored; a real meter uses them.
     */
    public p(Context context, SparseArray initialBitrates, int slidingWindowMaxWeight,
             d.c.b.a.i1.e_2 clock, boolean resetOnNetworkTypeChange) {
    }
}
