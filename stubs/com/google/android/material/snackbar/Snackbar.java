// Stand-in for the material library's Snackbar: a(view, text, duration) makes a bar for the
// view's window; d.c.b.c.w.h shows it.
package com.google.android.material.snackbar;

import android.view.View;

public class Snackbar extends BaseTransientBottomBar {

    private Snackbar(View view, CharSequence text, int duration) {
        super(view.getContext(), text, duration);
    }

    public static Snackbar a(View view, CharSequence text, int duration) {
        return new Snackbar(view, text, duration);
    }
}
