// Stand-in for the video player's media source of one file or stream (shrunk name d.c.b.a.d1.v):
// the uri is opened through the data-source factory. MediaPlayer reads and demuxes it itself, so
// the extractors, handler and listener are not used and no load events are reported.
package d.c.b.a.d1;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;

import java.io.IOException;

public class v implements a0 {

    private final Uri uri;
    private final d.c.b.a.h1.k.a_2 dataSourceFactory;

    public v(Uri uri, d.c.b.a.h1.k.a_2 dataSourceFactory, d.c.b.a.z0.e_2 extractorsFactory,
             Handler eventHandler, Object eventListener) {
        this.uri = uri;
        this.dataSourceFactory = dataSourceFactory;
    }

    @Override
    public void a(d.c.b.a.v0.a_2 listener) {
    }

    @Override
    public void open(Context context, MediaPlayer player) throws IOException {
        if (uri == null) {
            throw new IOException("No uri to play");
        }
        dataSourceFactory.a(context, player, uri);
    }
}
