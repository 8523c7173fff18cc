/*
 * Builds Home1 through Robolectric's full start-up and walks its decor view depth-first with
 * describe. It prints the result before asserting, so the listing reaches the test output even
 * when the check fails.
 */
package com.velsavel.photo.slideshow.with.music;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app at its launcher, Home1, and prints what the first screen shows: its texts and
 * the ids of its clickable views. The README's start command runs this class alone.
 */
@RunWith(RobolectricTestRunner.class)
public class StartAppTest {

    @Test
    public void home1ShowsItsScreen() {
        Home1 home = Robolectric.buildActivity(Home1.class).setup().get();
        StringBuilder screen = new StringBuilder("Home1 screen:\n");
        describe(home.getWindow().getDecorView(), screen);
        System.out.print(screen);
        // The search includes the "button " prefix, so letgo_img must be a visible, clickable view
        // with that id; a text that reads letgo_img would not pass.
        assertTrue(screen.toString().contains("button letgo_img"));
    }

    private static void describe(View view, StringBuilder out) {
        // Returning here skips the whole subtree, so the children of a hidden parent are never
        // visited.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append("  text \"").append(((TextView) view).getText()).append("\"\n");
        }
        // NO_ID is left out because getResourceEntryName needs an id defined in resources.
        if (view.isClickable() && view.getId() != View.NO_ID) {
            out.append("  button ").append(view.getResources().getResourceEntryName(view.getId())).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                describe(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
