// Stand-in for the support library's activity base class: the app's screens extend it, and it
// hands everything on to android.app.Activity.
package c.b.k;

import android.app.Activity;

public class h extends Activity {
}
