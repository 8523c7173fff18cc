/*
 * A video lifecycle callback tied to a PlayVideoActivity. Its end-of-video handler does nothing,
 * and no shown code reads the stored activity.
 */
package app.slideshow.editor;

import com.google.android.gms.ads.VideoController;
import com.velsavel.photo.slideshow.with.music.PlayVideoActivity;

/**
 * Listener bound to PlayVideoActivity with an empty callback
 */
public class PlayVideoActivityTask extends VideoController.VideoLifecycleCallbacks {
    
    public final PlayVideoActivity activity;
    
    public PlayVideoActivityTask(PlayVideoActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onVideoEnd() {}
}
