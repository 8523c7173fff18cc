/*
 * On any dialog button, since which is ignored, asks the activity to request every permission in
 * the list under request code 121.
 */
package app.slideshow.editor;

import android.content.DialogInterface;

import com.velsavel.photo.slideshow.with.music.FirstActivity;

import java.util.ArrayList;

/**
 * Listener for permission request dialog
 */
public class PermissionRequestListener implements DialogInterface.OnClickListener {
    
    public final FirstActivity activity;
    public final ArrayList permissions;
    
    public PermissionRequestListener(FirstActivity activity, ArrayList permissions) {
        this.activity = activity;
        this.permissions = permissions;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Request permissions
        this.activity.requestPermissions(
              (String[]) permissions.toArray(new String[permissions.size()]), 
              121);
    }
}
