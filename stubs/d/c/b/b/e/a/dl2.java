/* Stand-in for the ads SDK's call that creates a native ad loader builder (d.c.b.b.e.a.dl2). It
 * creates it locally; nothing is fetched. */
package d.c.b.b.e.a;

import android.content.Context;

public class dl2 {
    public dl2(tk2 client, Context context, String adUnitId, lb adapterCreator) {
    }

    /** Creates the loader builder for the ad unit. */
    public pl2 a(Context context, boolean remote) {
        return new pl2();
    }
}
