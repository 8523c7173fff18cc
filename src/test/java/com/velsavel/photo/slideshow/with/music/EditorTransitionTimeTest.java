/*
 * Drives the editor with Robolectric to check two of its menus on a three-photo show. The
 * transition menu sets each page's start effect and move direction, plus the background colour
 * behind it. The time menu sets hold and transition lengths and whether the music loops. Each test
 * taps views by id, then reads the result straight from the activity's renderer, menu controller,
 * text manager and audio recorder rather than from drawn frames. setUp installs the fake music
 * length before the fixture activity is built, and the music label in the time test reads that
 * length back.
 */
package com.velsavel.photo.slideshow.with.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import app.render.frame.TransitionRenderer;
import app.slideshow.editor.Constants.EditorScreen;
import app.slideshow.editor.Constants.ShowMode;
import app.slideshow.editor.Constants.TransitionDirection;
import app.slideshow.editor.EditMenuController;

/**
 * Jobs 14 (transitions) and 16 (time) of the editor, on three picked photos.
 */
@RunWith(RobolectricTestRunner.class)
public class EditorTransitionTimeTest {
    private MainActivity activity;
    private EditMenuController menu;
    private TransitionRenderer renderer;

    @Before
    public void setUp() {
        // The host's part: the default music lasts 61 s, and the picker returns three photos.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(61000, 0));
        // The menu controller and renderer are captured once here; the tests read their public
        // fields directly after each tap.
        activity = TestFixtures.editor(2, 3);
        menu = activity.editMenuController;
        renderer = activity.renderer;
    }

    /**
     * Fails the test if the view has no click handling, since performClick returns false then;
     * idling afterwards runs anything the handler posted to the main thread before the caller
     * asserts.
     */
    private void tap(int id) {
        View view = activity.findViewById(id);
        assertTrue(view.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Sends only ACTION_DOWN at (1, 1) with no matching UP, so the view must react to the press
     * itself; a plain click listener would not fire from this.
     */
    private void touch(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
    }

    /**
     * Compares page by page up to the renderer's page count, so expected must hold at least that
     * many values; extra values are ignored and too few throw ArrayIndexOutOfBoundsException.
     */
    private void assertDirections(int... expected) {
        for (int i = 0; i < renderer.getPageCount(); i++) {
            assertEquals(expected[i], (int) renderer.transitionIds.get(i));
        }
    }

    private int visibility(int id) {
        return activity.findViewById(id).getVisibility();
    }

    /**
     * Gives the resource id the view's current background was inflated from, which is how the
     * tests tell an active direction button (bck_active) from an inactive one (bck_active1).
     */
    private int background(int id) {
        return shadowOf(activity.findViewById(id).getBackground()).getCreatedFromResId();
    }

    @Test
    public void transitionListSetsEffectAndDirectionsForAllOrOnePhoto() {
        tap(R.id.buttonTransition);
        assertEquals(EditorScreen.TRANSITION, menu.getCurrentMenu());
        ViewGroup list = activity.findViewById(R.id.horizontal_recycler_view);
        // Six effects are listed; the test relies on index 1 being Push and index 3 being Zoom.
        assertEquals(6, list.getChildCount());
        assertEquals("Push", ((TextView) list.getChildAt(1).findViewById(R.id.txtView)).getText().toString());

        // All photos: Push goes to every page, with its four moves offered and chosen.
        list.getChildAt(1).performClick();
        for (int i = 0; i < 3; i++) {
            assertEquals(TransitionRenderer.PUSH, renderer.timelines.get(i).start);
        }
        assertEquals(View.VISIBLE, visibility(R.id.buttonTransitionLeft));
        assertEquals(View.GONE, visibility(R.id.buttonTransitionAppear));
        // A tap drops a direction; the last one left stays.
        tap(R.id.buttonTransitionLeft);
        // Dropping Left turns its button to the inactive background.
        assertEquals(R.drawable.bck_active1, background(R.id.buttonTransitionLeft));
        tap(R.id.buttonTransitioRight);
        tap(R.id.buttonTransitionUp);
        // With left, right and up dropped, only down remains, so every page gets TO_BOTTOM;
        // tapping down next is refused because it is the last direction left.
        int down = TransitionDirection.TO_BOTTOM.ordinal();
        assertDirections(down, down, down);
        tap(R.id.buttonTransitionDown);
        assertDirections(down, down, down);

        // One photo: the second page of the strip takes Zoom, then a chosen direction.
        ViewGroup strip = activity.findViewById(R.id.horizontal_recycler_view_photos);
        // The press on the second thumbnail makes photo 1 current, so the next effect choice
        // applies to that page alone.
        touch(strip.getChildAt(1).findViewById(R.id.imageView));
        assertEquals(1, menu.currentPhotoIndex);
        ((ViewGroup) activity.findViewById(R.id.horizontal_recycler_view)).getChildAt(3).performClick();
        // Pages 0 and 2 keep Push from the all-photos pass.
        assertEquals(TransitionRenderer.PUSH, renderer.timelines.get(0).start);
        assertEquals(TransitionRenderer.ZOOM, renderer.timelines.get(1).start);
        assertEquals(TransitionRenderer.PUSH, renderer.timelines.get(2).start);
        // the preview plays that page's transition into the next
        assertTrue(renderer.playing && renderer.state == ShowMode.TRANSITION);
        assertEquals(1, renderer.lastPage);
        assertEquals(2, renderer.currentPage);
        // Zoom offers appear and disappear in place of the four moves.
        assertEquals(View.VISIBLE, visibility(R.id.buttonTransitionDisAppear));
        assertEquals(View.GONE, visibility(R.id.buttonTransitionLeft));
        tap(R.id.buttonTransitionDisAppear);
        // Only page 1 changes; pages 0 and 2 keep TO_BOTTOM.
        assertDirections(down, TransitionDirection.DISAPPEAR.ordinal(), down);
        tap(R.id.buttonTransitionAppear);
        assertDirections(down, TransitionDirection.APPEAR.ordinal(), down);
        // the chosen direction is marked active, the one it replaced inactive
        assertEquals(R.drawable.bck_active, background(R.id.buttonTransitionAppear));
        assertEquals(R.drawable.bck_active1, background(R.id.buttonTransitionDisAppear));
    }

    @Test
    public void backgroundColourGoesThroughThePickerAndBackClosesIt() {
        tap(R.id.buttonTransition);
        tap(R.id.buttonBckColorTransition);
        assertEquals(EditorScreen.BCK_COLOR_TRANSITION, menu.getCurrentMenu());
        assertEquals(View.VISIBLE, visibility(R.id.colorPanel));
        EditText hex = activity.findViewById(R.id.hexEdit);
        // Typing in the hex field applies the colour to the renderer at once, before Ready or
        // Cancel; the text is read as an ARGB value.
        hex.setText("ff00ff00");
        assertEquals(0xff00ff00, renderer.backgroundColor);
        // Cancel puts back black, the colour in place before the picker opened.
        tap(R.id.buttonColorCancel);
        assertEquals(Color.BLACK, renderer.backgroundColor);
        assertEquals(View.GONE, visibility(R.id.colorPanel));

        // A second tap does not stack the screen twice; Ready keeps the colour.
        tap(R.id.buttonBckColorTransition);
        hex.setText("ffff0000");
        tap(R.id.buttonColorReady);
        assertEquals(Color.RED, renderer.backgroundColor);
        // Opening the picker again changes nothing until a colour is picked.
        tap(R.id.buttonBckColorTransition);
        assertEquals(Color.RED, renderer.backgroundColor);

        // Back closes the picker and returns to the transition menu, then to the main menu.
        tap(R.id.buttonBack);
        assertEquals(View.GONE, visibility(R.id.colorPanel));
        assertEquals(EditorScreen.TRANSITION, menu.getCurrentMenu());
        tap(R.id.buttonBack);
        // A null current menu means the main menu, where the all-photos button is hidden; the
        // colour kept with Ready survives leaving the menus.
        assertEquals(null, menu.getCurrentMenu());
        assertEquals(View.GONE, visibility(R.id.buttonAllPhotos));
        assertEquals(Color.RED, renderer.backgroundColor);
    }

    @Test
    public void timeMenuSetsHoldAndTransitionTimesAndLabels() {
        tap(R.id.buttonTime);
        assertEquals(EditorScreen.TIME, menu.getCurrentMenu());
        SeekBar photoBar = activity.findViewById(R.id.seekBar1);
        SeekBar transitionBar = activity.findViewById(R.id.seekBar2);
        TextView videoTime = activity.findViewById(R.id.videoTime);
        TextView musicTime = activity.findViewById(R.id.musicTime);
        // 3 s per photo and 1 s per transition: 3 * 3 + 2 * 1 = 11 s; the looping music follows it.
        assertEquals(25, photoBar.getProgress());
        assertEquals(5, transitionBar.getProgress());
        assertEquals("0:11", videoTime.getText().toString());
        assertEquals("0:11", musicTime.getText().toString());

        // Progress 15 gives a 2000 ms hold: 3 * 2 + 2 * 1 = 8 s.
        photoBar.setProgress(15);
        assertEquals(2000, renderer.holdDuration);
        assertEquals("0:08", videoTime.getText().toString());
        // Progress 0 maps to 500 ms, not zero: 3 * 2 + 2 * 0.5 = 7 s, which the text manager also
        // takes as its duration in seconds.
        transitionBar.setProgress(0);
        assertEquals(500, renderer.transitionDuration);
        assertEquals("0:07", videoTime.getText().toString());
        assertEquals(7f, activity.textManager.duration, 0.001f);

        // Repeat music off: the label shows the music's own 61 s; the image toggles it back.
        tap(R.id.checkBoxRepeatMusic);
        assertEquals(false, activity.audioRecorder.looping);
        // 1:01 is the 61000 ms length faked in setUp.
        assertEquals("1:01", musicTime.getText().toString());
        tap(R.id.imgRepeatMusic);
        assertTrue(activity.audioRecorder.looping);
        // The image and the check box stay in step.
        assertTrue(((android.widget.CheckBox) activity.findViewById(R.id.checkBoxRepeatMusic)).isChecked());
        assertEquals("0:07", musicTime.getText().toString());

        // Back to the main menu; the bars reopen at the stored times.
        tap(R.id.buttonBack);
        assertEquals(null, menu.getCurrentMenu());
        tap(R.id.buttonTime);
        assertEquals(15, ((SeekBar) activity.findViewById(R.id.seekBar1)).getProgress());
        assertEquals(0, ((SeekBar) activity.findViewById(R.id.seekBar2)).getProgress());
    }
}
