/*
 * An initialization-complete listener built around a MainActivity. Its callback ignores the status
 * argument and does nothing, and no shown code reads the stored activity.
 */
package app.slideshow.editor;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.velsavel.photo.slideshow.with.music.MainActivity;

/**
 * Callback created for MainActivity that ignores the reported status
 */
public class MainStateListener implements OnInitializationCompleteListener {
    
    public final MainActivity activity;
    
    public MainStateListener(MainActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onInitializationComplete(InitializationStatus state) {}
}
