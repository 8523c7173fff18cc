package app.slideshow.editor;

import com.velsavel.photo.slideshow.with.music.MainActivity;

/**
 * Callback created for MainActivity that ignores the reported status
 */
public class MainStateListener implements d.c.b.b.a.x.c_2 {
    
    public final MainActivity activity;
    
    public MainStateListener(MainActivity activity) {
        this.activity = activity;
    }
    
    /**
     * Ignores the reported status; the held activity is never used here.
     */
    @Override
    public void a(d.c.b.b.a.x.b_2 state) {}
}
