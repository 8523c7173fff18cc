// Stand-in for the support library's permission check: hands on to Context.checkSelfPermission.
package c.i.e;

import android.content.Context;

public class a_2 {

    /** PackageManager.PERMISSION_GRANTED (0) or PERMISSION_DENIED (-1). */
    public static int a(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }
}
