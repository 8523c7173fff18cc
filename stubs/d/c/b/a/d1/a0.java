// Stand-in for the video player's media source (shrunk name d.c.b.a.d1.a0): what to play, set as
// the MediaPlayer's data source.
package d.c.b.a.d1;

import android.content.Context;
import android.media.MediaPlayer;

import java.io.IOException;

public interface a0 {

    /** Stops reporting load events to the listener. */
    void a(d.c.b.a.v0.a_2 listener);

    /** Sets this source as the player's data source. */
    void open(Context context, MediaPlayer player) throws IOException;
}
