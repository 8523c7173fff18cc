// Stand-in for the material library's snackbar manager: getInstance() is the one manager, and
// show(duration, callback) shows the message that the callback stands for.
package com.google.android.material.snackbar;

public class SnackbarManager {

    /** What the manager shows: a message that knows how to show itself for a duration. */
    public interface Callback {
        void show(int duration);
    }

    private static final SnackbarManager INSTANCE = new SnackbarManager();

    public static SnackbarManager getInstance() {
        return INSTANCE;
    }

    public void show(int duration, Callback callback) {
        // Shown at once; the real manager queues bars and shows one at a time.
        callback.show(duration);
    }
}
