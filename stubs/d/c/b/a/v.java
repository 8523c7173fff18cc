// Stand-in for the video player's renderers factory (shrunk name d.c.b.a.v). MediaPlayer renders
// the audio and video itself; this only keeps the context it was made with.
package d.c.b.a;

import android.content.Context;

public class v {

    final Context context;

    public v(Context context) {
        this.context = context;
    }
}
