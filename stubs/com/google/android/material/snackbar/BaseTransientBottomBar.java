// Stand-in for the material library's transient bottom bar: the duration and the callback that
// SnackbarManager uses to show it. The message is shown as a Toast.
package com.google.android.material.snackbar;

import android.content.Context;
import android.widget.Toast;

public abstract class BaseTransientBottomBar {

    /** Snackbar.LENGTH_SHORT; LENGTH_LONG is 0 and LENGTH_INDEFINITE -2. */
    public static final int LENGTH_SHORT = -1;

    public int duration;
    public final SnackbarManager.Callback managerCallback;

    protected BaseTransientBottomBar(final Context context, final CharSequence text, int duration) {
        this.duration = duration;
        this.managerCallback = new SnackbarManager.Callback() {
            @Override
            public void show(int duration) {
                // LENGTH_INDEFINITE and custom durations become a long Toast, unlike the real bar,
                // which stays until dismissed.
                Toast.makeText(context, text,
                        duration == LENGTH_SHORT ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG).show();
            }
        };
    }
}
