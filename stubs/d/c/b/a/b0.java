// Stand-in for the video player's library info (shrunk name d.c.b.a.b0): a() names what plays the
// media, for the release log line.
package d.c.b.a;

public final class b0 {

    public static String a() {
        return "android.media.MediaPlayer";
    }
}
