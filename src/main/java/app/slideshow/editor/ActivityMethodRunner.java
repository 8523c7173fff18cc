package app.slideshow.editor;

import com.velsavel.photo.slideshow.with.music.MainActivity;

/**
 * Runs activity method with arguments
 */
public class ActivityMethodRunner implements Runnable {
    
    public final MainActivity activity;
    public final String title;
    public final String message;
    
    public ActivityMethodRunner(MainActivity activity, String title, String message) {
        this.activity = activity;
        this.title = title;
        this.message = message;
    }
    
    /**
     * Hands both strings captured at construction, unchanged and in order, to showErrorDialog.
     */
    @Override
    public void run() {
        this.activity.showErrorDialog(this.title, this.message);
    }
}
