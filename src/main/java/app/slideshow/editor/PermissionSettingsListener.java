/*
 * On any dialog button, opens the system details screen for this app's own package and shows a
 * hint on how to set the storage permission.
 */
package app.slideshow.editor;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.velsavel.photo.slideshow.with.music.FirstActivity;
import com.velsavel.photo.slideshow.with.music.R;

/**
 * Listener for permission settings dialog
 */
public class PermissionSettingsListener implements DialogInterface.OnClickListener {
    
    public final FirstActivity activity;
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Open app settings
        Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package: scheme followed by the package name selects which app's details screen
        // opens.
        intent.setData(Uri.parse("package:" + activity.getPackageName()));
        // The result returns to the activity under request code 4.
        activity.startActivityForResult(intent, 4);
        
        // A duration of 0 is Toast.LENGTH_SHORT.
        Toast.makeText(activity.getApplicationContext(), 
                      R.string.how_set_permission_storage, 
                      0).show();
    }
    
    public PermissionSettingsListener(FirstActivity activity) {
        this.activity = activity;
    }
}
