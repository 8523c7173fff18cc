package app.settings;

import com.velsavel.photo.slideshow.with.music.settings.SettingsActivity;

import d.c.b.b.a.r;

/**
 * Only holds the settings activity that created it; the a() override is empty.
 */
public class SettingsCallback extends r.a_2 {

    public final SettingsActivity activity;

    @Override
    public void a() {
    }

    public SettingsCallback(SettingsActivity activity) {
        this.activity = activity;
    }
}
