// Stand-in for the video player's data source (shrunk name d.c.b.a.h1.k), named for its factory a_2.
package d.c.b.a.h1;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

import java.io.IOException;

public interface k {

    /** Opens a uri as the data source of a MediaPlayer. */
    interface a_2 {
        void a(Context context, MediaPlayer player, Uri uri) throws IOException;
    }
}
