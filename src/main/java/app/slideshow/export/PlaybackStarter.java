/*
 * Plays the video at videoPath in the given VideoView when run: it sets the source, attaches a
 * MediaController built on the activity, takes focus and starts playback. It calls view methods,
 * so it has to run on the UI thread.
 */
package app.slideshow.export;

import android.widget.MediaController;
import android.widget.VideoView;

import com.velsavel.photo.slideshow.with.music.save.PreviewActivity;

public class PlaybackStarter implements Runnable {
    public final PreviewActivity activity;
    public final VideoView videoView;
    public final String videoPath;

    public PlaybackStarter(PreviewActivity activity, VideoView videoView, String videoPath) {
        this.activity = activity;
        this.videoView = videoView;
        this.videoPath = videoPath;
    }

    @Override
    public void run() {
        videoView.setVideoPath(videoPath);
        videoView.setMediaController(new MediaController(activity));
        videoView.requestFocus(0);
        videoView.start();
    }
}
