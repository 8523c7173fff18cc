// Stand-in for the video player's http data-source factory (shrunk name d.c.b.a.h1.t): streams are
// opened with its User-Agent header.
package d.c.b.a.h1;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

import java.io.IOException;
import java.util.Collections;

public class t implements k.a_2 {

    private final String userAgent;

    /**
     * Listener ignored; a real http factory reports transfers to it.
     */
    public t(String userAgent, f_2 listener) {
        this.userAgent = userAgent;
    }

    @Override
    public void a(Context context, MediaPlayer player, Uri uri) throws IOException {
        player.setDataSource(context, uri, Collections.singletonMap("User-Agent", userAgent));
    }
}
