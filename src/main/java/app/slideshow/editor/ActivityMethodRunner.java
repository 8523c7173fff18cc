package app.slideshow.editor;

import com.velsavel.photo.slideshow.with.music.MainActivity;

/**
 * Runs activity method with arguments
 */
public class ActivityMethodRunner implements Runnable {
    
    public final MainActivity activity;
    public final String firstValue;
    public final String secondValue;
    
    public ActivityMethodRunner(MainActivity activity, String firstValue, String secondValue) {
        this.activity = activity;
        this.firstValue = firstValue;
        this.secondValue = secondValue;
    }
    
    /**
     * Hands both strings captured at construction, unchanged and in order, to showErrorDialog.
     */
    @Override
    public void run() {
        this.activity.showErrorDialog(this.firstValue, this.secondValue);
    }
}
