/*
 * Ad video lifecycle callback tied to the settings screen; it stores the activity and does nothing
 * when a video ends.
 */
package app.settings;

import com.google.android.gms.ads.VideoController;
import com.velsavel.photo.slideshow.with.music.settings.SettingsActivity;


public class SettingsCallback extends VideoController.VideoLifecycleCallbacks {

    public final SettingsActivity activity;

    @Override
    public void onVideoEnd() {
    }

    public SettingsCallback(SettingsActivity activity) {
        this.activity = activity;
    }
}
