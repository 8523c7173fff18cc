/*
 * On any dialog button, starts video generation, or first asks for the wake-lock permission when
 * it has not been granted.
 */
package app.slideshow.editor;

import android.content.DialogInterface;
import android.os.Build;

import com.velsavel.photo.slideshow.with.music.MainActivity;

/**
 * Listener for wake lock permission dialog
 */
public class WakeLockPermissionListener implements DialogInterface.OnClickListener {
    
    public final MainActivity activity;
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        MainActivity mainActivity = this.activity;

        // On API 23 and above, any result other than 0 (PERMISSION_GRANTED) leads to a request
        // under GENERATE_REQUEST_PERMISSION, and generateVideo is not called here. Below API 23,
        // or once the permission is granted, generation starts at once.
        if (Build.VERSION.SDK_INT >= 23 && 
            mainActivity.checkSelfPermission("android.permission.WAKE_LOCK") != 0) {
            
            mainActivity.requestPermissions(new String[]{"android.permission.WAKE_LOCK"}, MainActivity.GENERATE_REQUEST_PERMISSION);
            
        } else {
            mainActivity.generateVideo();
        }
    }
    
    public WakeLockPermissionListener(MainActivity activity) {
        this.activity = activity;
    }
}
