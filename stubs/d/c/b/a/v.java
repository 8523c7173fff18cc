// Stand-in for the video player's renderers factory (shrunk name d.c.b.a.v). MediaPlayer renders
// the audio and video itself.
package d.c.b.a;

import android.content.Context;

public class v {

    public v(Context context) {
    }
}
