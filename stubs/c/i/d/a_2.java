// Stand-in for the support library's activity permission helpers: hands on to
// Activity.requestPermissions and Activity.shouldShowRequestPermissionRationale.
package c.i.d;

import android.app.Activity;

public class a_2 {

    /** Asks for the permissions; the answer comes to onRequestPermissionsResult with the code. */
    public static void a(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }

    /** Whether the screen should explain why it needs the permission before asking. */
    public static boolean a(Activity activity, String permission) {
        return activity.shouldShowRequestPermissionRationale(permission);
    }
}
