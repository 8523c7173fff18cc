// Stand-in for the video player's looping source (shrunk name d.c.b.a.d1.y): the wrapped source,
// played over and over (d.c.b.a.t0 sets the MediaPlayer looping for it).
package d.c.b.a.d1;

import android.content.Context;
import android.media.MediaPlayer;

import java.io.IOException;

public class y implements a0 {

    private final a0 source;

    public y(a0 source) {
        this.source = source;
    }

    @Override
    public void a(d.c.b.a.v0.a_2 listener) {
        source.a(listener);
    }

    @Override
    public void open(Context context, MediaPlayer player) throws IOException {
        source.open(context, player);
    }
}
