/*
 * Forwards each click, with the clicked view, to the activity's onClickMenu, so several menu views
 * can share one instance.
 */
package app.slideshow.editor;

import android.view.View;

import com.velsavel.photo.slideshow.with.music.FirstActivity;

/**
 * Click listener for first activity menu items
 */
public class MenuClickListener implements View.OnClickListener {
    
    public final FirstActivity activity;
    
    public MenuClickListener(FirstActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onClick(View view) {
        this.activity.onClickMenu(view);
    }
}
