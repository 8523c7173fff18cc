package app.slideshow.editor;

import com.velsavel.photo.slideshow.with.music.Home1;

/**
 * Callback created for Home1 that ignores the reported status
 */
public class HomeStateListener implements d.c.b.b.a.x.c_2 {
    
    public final Home1 home;
    
    public HomeStateListener(Home1 home) {
        this.home = home;
    }
    
    /**
     * The status is ignored and home is never read here.
     */
    @Override
    public void a(d.c.b.b.a.x.b_2 state) {}
}
