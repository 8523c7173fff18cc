/*
 * A video lifecycle callback tied to a FirstActivity. Its end-of-video handler does nothing, and
 * no shown code reads the stored activity.
 */
package app.slideshow.editor;

import com.google.android.gms.ads.VideoController;
import com.velsavel.photo.slideshow.with.music.FirstActivity;

/**
 * Listener bound to FirstActivity with an empty callback
 */
public class FirstActivityTask extends VideoController.VideoLifecycleCallbacks {
    
    public final FirstActivity activity;
    
    public FirstActivityTask(FirstActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onVideoEnd() {}
}
