// Stand-in for the video player's utilities (shrunk name d.c.b.a.i1.b0): the looper to play on,
// a User-Agent for the app, and the device line e for logs.
package d.c.b.a.i1;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Looper;

public final class b0 {

    public static final String e = Build.DEVICE + ", " + Build.MODEL + ", " + Build.MANUFACTURER
            + ", " + Build.VERSION.SDK_INT;

    /** The calling thread's looper, or the main one. */
    public static Looper a() {
        Looper looper = Looper.myLooper();
        return looper != null ? looper : Looper.getMainLooper();
    }

    public static String a(Context context, String applicationName) {
        String version;
        try {
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            version = "?";
        }
        // Ends with MediaPlayer here; the real utility ends with its library name and version.
        return applicationName + "/" + version + " (Linux;Android " + Build.VERSION.RELEASE + ") MediaPlayer";
    }
}
