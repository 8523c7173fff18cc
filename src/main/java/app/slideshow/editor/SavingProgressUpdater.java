/*
 * A Runnable that fills the saving-screen label with progress text and does nothing when the label
 * view is absent. Like any view update, it must run on the UI thread.
 */
package app.slideshow.editor;

import android.widget.TextView;

import com.velsavel.photo.slideshow.with.music.MainActivity;
import com.velsavel.photo.slideshow.with.music.R;

/**
 * Updates saving progress on UI
 */
public class SavingProgressUpdater implements Runnable {
    
    public final MainActivity activity;
    public final int progress;
    
    public SavingProgressUpdater(MainActivity activity, int progress) {
        this.activity = activity;
        this.progress = progress;
    }
    
    @Override
    public void run() {
        TextView textView = (TextView) this.activity.findViewById(R.id.textOnSavingScreen);
        if (textView != null) {
            // With progress 42 the text is the saving string followed by " 42%". The value is not
            // clamped, so 150 shows as 150%.
            String savingText = this.activity.getString(R.string.saving) + " " + progress + "%";
            textView.setText(savingText);
        }
    }
}
