package app.slideshow.editor;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Application that stores the referrer date
 */
public class ReferrerApplication extends Application {
    
    /**
     * Saves the referrer date unless one is already stored
     * 
     * @param context Application context
     * @param timestamp Referrer date
     */
    public static void saveReferrerDate(Context context, long timestamp) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        
        // The first stored date wins; later calls never overwrite it.
        if (!prefs.contains("REFERRER_DATE")) {
            // apply updates the in-memory preferences at once and writes to disk in the
            // background.
            prefs.edit().putLong("REFERRER_DATE", timestamp).apply();
        }
    }
}
