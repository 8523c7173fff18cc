// Stand-in for the video player's default data-source factory (shrunk name d.c.b.a.h1.r): files
// and content uris are opened with its context, http(s) goes to the base factory.
package d.c.b.a.h1;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

import java.io.IOException;

public class r implements k.a_2 {

    private final Context context;
    private final k.a_2 baseFactory;

    public r(Context context, f_2 listener, k.a_2 baseFactory) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.baseFactory = baseFactory;
    }

    @Override
    public void a(Context ignored, MediaPlayer player, Uri uri) throws IOException {
        String scheme = uri.getScheme();
        if (baseFactory != null && ("http".equals(scheme) || "https".equals(scheme))) {
            baseFactory.a(context, player, uri);
        } else {
            player.setDataSource(context, uri);
        }
    }
}
