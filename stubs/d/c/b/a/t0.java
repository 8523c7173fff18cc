// Stand-in for the video player that PlayVideoActivity drives (shrunk name d.c.b.a.t0): it plays
// the prepared source with android.media.MediaPlayer (held by its internal player c_4) onto the
// surface of the SimpleExoPlayerView it is set into, repeating when the repeat mode is on or the
// source is the looping one (d1.y), and is taken apart field by field as PlayVideoActivity.onStop
// releases it.
package d.c.b.a;

import android.content.Context;
import android.media.AudioManager;
import android.os.Looper;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.Collections;
import java.util.List;

public class t0 {

    /** Told of the video's size and of each change of play state (1 idle, 2 preparing, 3 ready, 4 ended). */
    public interface Listener {
        void onVideoSizeChanged(int width, int height);

        void onStateChanged(boolean playWhenReady, int state);
    }

    /** The internal player that owns the MediaPlayer. */
    public final z c_4;
    /** The audio focus that playback holds. */
    public final Focus n;
    /** The bandwidth meter and the analytics collector the player was made with. */
    public final d.c.b.a.h1.f_2 l;
    public final d.c.b.a.v0.a_2 m;
    /** The surface the video is drawn on; r tells whether the player made it (and so releases it). */
    public Surface q_2;
    public boolean r;
    /** The prepared source. */
    public d.c.b.a.d1.a0 A;
    /** Set when a priority task manager was registered; none is here. */
    public boolean G;
    /** The current text cues; MediaPlayer's timed text is not read. */
    public List<Object> B = Collections.emptyList();

    private int repeatMode;
    private SurfaceHolder surfaceHolder;
    private final SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            setSurface(holder.getSurface());
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            setSurface(null);
        }
    };

    /**
     * Renderers, track selector, load control and DRM are ignored here; the real player plays
     * through them.
     */
    public t0(Context context, v renderersFactory, d.c.b.a.f1.m trackSelector, t loadControl,
              Object drmSessionManager, d.c.b.a.h1.f_2 bandwidthMeter,
              d.c.b.a.v0.a_2.a_3 analyticsFactory, Looper looper) {
        c_4 = new z(context, looper);
        n = new Focus(context);
        l = bandwidthMeter;
        m = analyticsFactory.a();
    }

    /** Repeat mode: 0 plays once, 1 (one) or 2 (all) starts again at the end. */
    public void c(int mode) {
        repeatMode = mode;
        c_4.setLooping(loops());
    }

    private boolean loops() {
        return repeatMode != 0 || A instanceof d.c.b.a.d1.y;
    }

    /** Prepares the source; it plays once prepared if play-when-ready is set. */
    public void a(d.c.b.a.d1.a0 source) {
        A = source;
        c_4.prepare(source, loops());
    }

    /** Plays (true) or pauses (false). */
    public void a(boolean playWhenReady) {
        n.a(!playWhenReady);
        c_4.setPlayWhenReady(playWhenReady);
    }

    public boolean getPlayWhenReady() {
        return c_4.playWhenReady;
    }

    /** Stops playback; a new a(source) is needed to play again. */
    public void f() {
        c_4.stop();
    }

    /** Unhooks the player from the surface view it was drawing on. */
    public void e() {
        if (surfaceHolder != null) {
            surfaceHolder.removeCallback(surfaceCallback);
            surfaceHolder = null;
        }
    }

    /** Draws the video on this view's surface (null: on none). */
    public void setVideoSurfaceView(SurfaceView view) {
        e();
        setSurface(null);
        if (view != null) {
            surfaceHolder = view.getHolder();
            surfaceHolder.addCallback(surfaceCallback);
            Surface surface = surfaceHolder.getSurface();
            if (surface != null && surface.isValid()) {
                setSurface(surface);
            }
        }
    }

    private void setSurface(Surface surface) {
        q_2 = surface;
        r = false;
        c_4.setSurface(surface);
    }

    public void setListener(Listener listener) {
        c_4.listener = listener;
    }

    /** The audio focus: taken when playback starts, given up on a(true); a loss pauses. */
    public final class Focus implements AudioManager.OnAudioFocusChangeListener {

        private final AudioManager audioManager;
        private boolean held;

        Focus(Context context) {
            audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        }

        public void a(boolean release) {
            if (audioManager == null || held != release) {
                return;
            }
            if (release) {
                audioManager.abandonAudioFocus(this);
                held = false;
            } else {
                held = audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC,
                        AudioManager.AUDIOFOCUS_GAIN) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
            }
        }

        @Override
        public void onAudioFocusChange(int change) {
            if (change == AudioManager.AUDIOFOCUS_LOSS || change == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
                t0.this.a(false);
            }
        }
    }
}
