/*
 * A Runnable that sets the saving-screen label to the saving-music string and does nothing if that
 * view is not in the current layout. It touches a view, so it must run on the UI thread.
 */
package app.slideshow.editor;

import android.widget.TextView;

import com.velsavel.photo.slideshow.with.music.MainActivity;
import com.velsavel.photo.slideshow.with.music.R;

/**
 * Updates music label on saving progress
 */
public class SavingMusicLabelUpdater implements Runnable {
    
    public final MainActivity activity;
    
    public SavingMusicLabelUpdater(MainActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void run() {
        TextView textView = (TextView) this.activity.findViewById(R.id.textOnSavingScreen);
        if (textView != null) {
            textView.setText(this.activity.getString(R.string.saving_music));
        }
    }
}
