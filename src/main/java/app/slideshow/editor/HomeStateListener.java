/*
 * An initialization-complete listener built around a Home1. Its callback ignores the reported
 * status and does nothing, and no shown code reads the stored Home1.
 */
package app.slideshow.editor;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.velsavel.photo.slideshow.with.music.Home1;

/**
 * Callback created for Home1 that ignores the reported status
 */
public class HomeStateListener implements OnInitializationCompleteListener {
    
    public final Home1 home;
    
    public HomeStateListener(Home1 home) {
        this.home = home;
    }
    
    @Override
    public void onInitializationComplete(InitializationStatus state) {}
}
