// Stand-in for the video player's internal player (shrunk name d.c.b.a.z): it owns the
// android.media.MediaPlayer (in f), posts state changes on its handler e, and keeps the play state
// t (1 idle, 2 preparing, 3 ready, 4 ended).
package d.c.b.a;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Surface;

import java.io.IOException;

public class z {

    private static final String TAG = "VideoPlayer";

    public final Engine f = new Engine();
    public final Handler e;
    public int t = 1;

    final Context context;
    boolean playWhenReady;
    boolean looping;
    Surface surface;
    t0.Listener listener;

    public z(Context context, Looper looper) {
        this.context = context;
        this.e = new Handler(looper);
    }

    /** Moves to the play state (seeking to the start first when resetPosition is set, dropping the media when resetState is) and returns it. */
    public int a(boolean resetPosition, boolean resetState, int playbackState) {
        if (resetPosition && f.prepared) {
            f.player.seekTo(0);
        }
        if (resetState) {
            f.g();
        }
        t = playbackState;
        return playbackState;
    }

    void prepare(d.c.b.a.d1.a0 source, boolean loop) {
        f.g();
        looping = loop;
        MediaPlayer player = new MediaPlayer();
        f.player = player;
        player.setOnPreparedListener(mp -> {
            if (f.player != mp) {
                return;
            }
            f.prepared = true;
            if (playWhenReady) {
                mp.start();
            }
            state(3);
        });
        player.setOnCompletionListener(mp -> {
            if (f.player == mp && !looping) {
                state(4);
            }
        });
        player.setOnVideoSizeChangedListener((mp, width, height) -> e.post(() -> {
            if (listener != null) {
                listener.onVideoSizeChanged(width, height);
            }
        }));
        player.setOnErrorListener((mp, what, extra) -> {
            Log.e(TAG, "Playback failed: " + what + "/" + extra);
            if (f.player == mp) {
                f.g();
                state(1);
            }
            return true;
        });
        try {
            player.setLooping(loop);
            if (surface != null) {
                player.setSurface(surface);
            }
            source.open(context, player);
            player.prepareAsync();
            state(2);
        } catch (IOException | RuntimeException ex) {
            Log.e(TAG, "Cannot play the source", ex);
            f.g();
            state(1);
        }
    }

    void setPlayWhenReady(boolean play) {
        playWhenReady = play;
        MediaPlayer player = f.player;
        if (player != null && f.prepared) {
            if (play && !player.isPlaying()) {
                if (t == 4) {
                    player.seekTo(0);
                }
                player.start();
                t = 3;
            } else if (!play && player.isPlaying()) {
                player.pause();
            }
        }
        state(t);
    }

    void setLooping(boolean loop) {
        looping = loop;
        if (f.player != null) {
            f.player.setLooping(loop);
        }
    }

    void setSurface(Surface newSurface) {
        surface = newSurface;
        if (f.player != null) {
            f.player.setSurface(newSurface);
        }
    }

    void stop() {
        if (f.player != null && f.prepared) {
            f.player.stop();
            f.prepared = false;
        }
        state(1);
    }

    private void state(int playbackState) {
        t = playbackState;
        boolean play = playWhenReady;
        e.post(() -> {
            if (listener != null) {
                listener.onStateChanged(play, playbackState);
            }
        });
    }

    /** Holds the MediaPlayer; g() releases it. */
    public static final class Engine {

        MediaPlayer player;
        boolean prepared;

        public void g() {
            if (player != null) {
                player.release();
                player = null;
            }
            prepared = false;
        }
    }
}
