package app.slideshow.editor;

import com.velsavel.photo.slideshow.with.music.FirstActivity;

/**
 * Listener bound to FirstActivity with an empty callback
 */
public class FirstActivityTask extends d.c.b.b.a.r.a_2 {
    
    public final FirstActivity activity;
    
    public FirstActivityTask(FirstActivity activity) {
        this.activity = activity;
    }
    
    /**
     * Empty override, so this listener does nothing and its activity is never read.
     */
    @Override
    public void a() {}
}
