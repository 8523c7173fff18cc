// Stand-in for the material library's transient bottom bar: e is the duration and g the callback
// that d.c.b.c.w.h uses to show it. The message is shown as a Toast.
package com.google.android.material.snackbar;

import android.content.Context;
import android.widget.Toast;

import d.c.b.c.w.h;

public abstract class BaseTransientBottomBar {

    /** Snackbar.LENGTH_SHORT; LENGTH_LONG is 0 and LENGTH_INDEFINITE -2. */
    public static final int LENGTH_SHORT = -1;

    public int e;
    public final h.Callback g;

    protected BaseTransientBottomBar(final Context context, final CharSequence text, int duration) {
        this.e = duration;
        this.g = new h.Callback() {
            @Override
            public void show(int duration) {
                Toast.makeText(context, text,
                        duration == LENGTH_SHORT ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG).show();
            }
        };
    }
}
