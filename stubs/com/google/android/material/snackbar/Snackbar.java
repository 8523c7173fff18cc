// Stand-in for the material library's Snackbar: make(view, text, duration) makes a bar for the
// view's window; SnackbarManager shows it.
package com.google.android.material.snackbar;

import android.view.View;

public class Snackbar extends BaseTransientBottomBar {

    private Snackbar(View view, CharSequence text, int duration) {
        // Only the context is used; the real make() throws when the view has no suitable parent.
        super(view.getContext(), text, duration);
    }

    public static Snackbar make(View view, CharSequence text, int duration) {
        return new Snackbar(view, text, duration);
    }
}
