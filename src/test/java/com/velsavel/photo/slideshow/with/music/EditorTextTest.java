/*
 * Drives the editor's text menu through Robolectric on a 900 by 700 dp screen: adding, editing and
 * deleting text overlays, moving them by their handles and by pinching, styling them and setting
 * their time windows. setUp builds the editor with fixed media lengths and opens the text menu, so
 * every test starts on the empty text list. Overlays are created through the input panel, and each
 * one gets a row in the text list whose first child is what row reads. Properties are opened from
 * a row's Edit button, and each sub-menu is left with Back, which also checks the menu stack.
 */
package com.velsavel.photo.slideshow.with.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static android.view.MotionEvent.ACTION_DOWN;
import static android.view.MotionEvent.ACTION_MOVE;
import static android.view.MotionEvent.ACTION_UP;

import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.MotionEvent.PointerCoords;
import android.view.MotionEvent.PointerProperties;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import app.render.frame.TransitionRenderer;
import app.slideshow.editor.Constants.EditorScreen;
import app.slideshow.editor.EditMenuController;
import app.text.StrokedTextView;
import app.text.TextOverlay;

/** Job 15 of the editor: text over the slideshow, its gestures, properties and time window. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w900dp-h700dp")
public class EditorTextTest {
    /**
     * Rebuilt by setUp for each test; tests read its text manager, renderer and views.
     */
    private MainActivity activity;
    /**
     * The activity's menu controller, read to check which screen Back and the buttons lead to.
     */
    private EditMenuController menu;

    @Before
    public void setUp() {
        // Every media source reports 61000 ms with no prepare delay, so the music length is fixed
        // before the editor is built.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(61000, 0));
        activity = TestFixtures.editor(1, 3);
        menu = activity.editMenuController;
        tap(R.id.buttonText);
    }

    private void tap(int id) {
        assertTrue(activity.findViewById(id).performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private EditText input() {
        return activity.findViewById(R.id.inputText);
    }

    /**
     * Opens the input, types the text and confirms; the new overlay is read as the manager's
     * active one, which assumes Ready makes it active.
     */
    private TextOverlay addText(String text) {
        tap(R.id.buttonAddText);
        input().setText(text);
        tap(R.id.buttonEditTextReady);
        return activity.textManager.activeOverlay;
    }

    /**
     * Looks inside the first row of the text list, which belongs to the text listed first.
     */
    private <T extends View> T row(int id) {
        return ((ViewGroup) activity.findViewById(R.id.recycler_view_text_times_and_prop)).getChildAt(0).findViewById(id);
    }

    private void confirm() {
        // Presses the latest dialog's positive button, then idles so the confirmed action runs.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void touch(View view, int action, float x, float y) {
        // Events use the current uptime for both times, because the handles may compare event
        // times.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /**
     * Both pointers have ids 0 and 1 and y of 0, so the span between them is just x1 minus x0.
     */
    private MotionEvent twoFingers(int action, float x0, float x1) {
        PointerProperties[] props = new PointerProperties[2];
        PointerCoords[] coords = new PointerCoords[2];
        for (int i = 0; i < 2; i++) {
            props[i] = new PointerProperties();
            props[i].id = i;
            coords[i] = new PointerCoords();
            coords[i].x = i == 0 ? x0 : x1;
        }
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, action, 2, props, coords, 0, 0, 1, 1, 0, 0,
                InputDevice.SOURCE_TOUCHSCREEN, 0);
    }

    /**
     * The bars start at 0, so a property whose range starts at min is set with progress value
     * minus min; for example, a shift of 5 with minimum 3 sets progress 2.
     */
    private void seek(int button, int min, int value) {
        tap(button);
        seekBar().setProgress(value - min);
    }

    private SeekBar seekBar() {
        return activity.findViewById(R.id.seekBar);
    }

    /**
     * The swatch or font at that position in the horizontal list; clicking the child is what
     * selects it.
     */
    private void swatch(int index) {
        ((ViewGroup) activity.findViewById(R.id.horizontal_recycler_view)).getChildAt(index).performClick();
    }

    @Test
    public void addEditWithClipboardAndDeleteText() {
        tap(R.id.buttonAddText);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.inputTextSpace).getVisibility());
        ClipboardManager clipboard = activity.getSystemService(ClipboardManager.class);
        // The edit buttons work on the current selection; with an empty selection, paste inserts
        // at the cursor.
        input().setText("Hello world");
        tap(R.id.buttonEditTextCopy);
        assertEquals("Hello world", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // Cutting the first six characters leaves "world" and puts "Hello " on the clipboard.
        input().setSelection(0, 6);
        tap(R.id.buttonEditTextCut);
        assertEquals("world", input().getText().toString());
        assertEquals("Hello ", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        input().setSelection(0, 0);
        tap(R.id.buttonEditTextFromBuffer);
        assertEquals("worldHello ", input().getText().toString());
        // Pasting over the selected "world" replaces it, giving "Hello Hello ".
        input().setSelection(0, 5);
        tap(R.id.buttonEditTextFromBuffer);
        assertEquals("Hello Hello ", input().getText().toString());
        // selections made backwards, from their end to their start
        input().setSelection(12, 6);
        tap(R.id.buttonEditTextCut);
        assertEquals("Hello ", input().getText().toString());
        input().setSelection(5, 0);
        tap(R.id.buttonEditTextCopy);
        assertEquals("Hello", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // The selection covers the trailing space only; pasting "Hello" over it gives
        // "HelloHello".
        input().setSelection(6, 5);
        tap(R.id.buttonEditTextFromBuffer);
        assertEquals("HelloHello", input().getText().toString());
        tap(R.id.buttonEditTextClear);
        confirm();
        assertEquals("", input().getText().toString());
        // Ready on empty text adds no overlay.
        tap(R.id.buttonEditTextReady);
        assertEquals(0, activity.textManager.overlays.size());

        TextOverlay overlay = addText("Happy birthday");
        assertEquals(View.GONE, activity.findViewById(R.id.inputTextSpace).getVisibility());
        assertEquals("Happy birthday", overlay.textView.getText().toString());
        assertEquals(overlay.overlayLayout, ((ViewGroup) activity.findViewById(R.id.workSpaceForText)).getChildAt(0));
        // it starts inside the centred preview frame, where the renderer draws it
        TransitionRenderer frame = activity.renderer;
        // The preview frame is centred in the view at previewScale, so its left and top margins
        // are half of the spare width and height.
        float left = (frame.viewWidth - frame.width * frame.previewScale) / 2;
        float top = (frame.viewHeight - frame.height * frame.previewScale) / 2;
        assertTrue(left + top > 0);
        assertEquals(left, overlay.overlayLayout.getTranslationX(), 0.01f);
        assertEquals(top, overlay.overlayLayout.getTranslationY(), 0.01f);
        assertEquals(11f, overlay.duration, 0.001f);
        // The row shows only the first ten characters of the text.
        assertEquals("Happy birt", ((TextView) row(R.id.textView)).getText().toString());

        // The row's Edit opens the text's properties; its edit handle reopens the input.
        row(R.id.changeMode1).performClick();
        row(R.id.buttonEdit).performClick();
        assertEquals(EditorScreen.TEXTPROPS, menu.getCurrentMenu());
        // A down event on the edit handle is enough to reopen the input with the current text.
        touch(overlay.editButton, ACTION_DOWN, 1, 1);
        assertEquals("Happy birthday", input().getText().toString());
        input().setText("Hi");
        tap(R.id.buttonEditTextReady);
        assertEquals("Hi", overlay.textView.getText().toString());
        assertEquals(1, activity.textManager.overlays.size());

        // Back to the text list, then delete the text from its row.
        tap(R.id.buttonBack);
        assertEquals(EditorScreen.TEXT, menu.getCurrentMenu());
        assertEquals("Hi", ((TextView) row(R.id.textView)).getText().toString());
        row(R.id.changeMode1).performClick();
        row(R.id.buttonDelete).performClick();
        confirm();
        assertEquals(0, activity.textManager.overlays.size());
        assertNull(activity.textManager.activeOverlay);
        // Deleting empties the overlay's layout and removes its row.
        assertEquals(0, overlay.overlayLayout.getChildCount());
        assertEquals(0, ((ViewGroup) activity.findViewById(R.id.recycler_view_text_times_and_prop)).getChildCount());
        tap(R.id.buttonBack);
        // Back from the text list closes the menus, leaving no current screen.
        assertNull(menu.getCurrentMenu());
    }

    @Test
    public void overlayMovesRotatesScalesResizesAndPinches() {
        TextOverlay overlay = addText("Move me");
        View box = overlay.overlayLayout;
        // A press on the text opens its properties; a drag moves it by the finger's way.
        float x = box.getTranslationX(), y = box.getTranslationY();
        touch(overlay.textView, ACTION_DOWN, 100, 100);
        assertEquals(EditorScreen.TEXTPROPS, menu.getCurrentMenu());
        touch(overlay.textView, ACTION_MOVE, 130, 150);
        assertEquals(x + 30, box.getTranslationX(), 0.01f);
        assertEquals(y + 50, box.getTranslationY(), 0.01f);

        // the finger's place on the screen, below the action bar
        int[] origin = new int[2];
        ((View) box.getParent()).getLocationOnScreen(origin);
        assertTrue(origin[1] > 0);
        float cx = origin[0] + box.getX() + box.getWidth() / 2;
        float cy = origin[1] + box.getY() + box.getHeight() / 2;
        // The finger starts 100 px right of the centre and ends 100 px below it, which is a
        // quarter turn clockwise, so the rotation is 90.
        touch(overlay.rotateButton, ACTION_DOWN, cx + 100, cy);
        touch(overlay.rotateButton, ACTION_MOVE, cx, cy + 100);
        assertEquals(90f, box.getRotation(), 0.01f);

        // Moving the finger from 100 px to 200 px from the centre doubles the scale.
        touch(overlay.scaleButton, ACTION_DOWN, cx, cy + 100);
        touch(overlay.scaleButton, ACTION_MOVE, cx, cy + 200);
        assertEquals(2f, box.getScaleX(), 0.01f);
        touch(overlay.scaleButton, ACTION_MOVE, cx, cy - 100);
        assertEquals(0.25f, box.getScaleX(), 0.01f);

        // The resize handle sets the text box's size, 50 px at the least.
        float icons = 2 * activity.getResources().getDimension(R.dimen.ico_image_size);
        touch(overlay.sizeButton, ACTION_DOWN, 500, 500);
        // The move adds 200 px to the width, while the large upward move would make the height
        // negative, so it is held at the 50 px floor.
        touch(overlay.sizeButton, ACTION_MOVE, 700, -5000);
        ViewGroup.LayoutParams params = overlay.textView.getLayoutParams();
        assertEquals((int) Math.max(50, box.getWidth() - icons + 200), params.width);
        assertEquals(50, params.height);

        // Pinching anywhere scales the active text: spans 600 then 900 give 1.5.
        float before = overlay.scale;
        View root = activity.getWindow().getDecorView();
        touch(root, ACTION_DOWN, 100, 40);
        // The pointer index of the second finger is stored in the action's index bits; the first
        // span is 400-100=300.
        root.dispatchTouchEvent(twoFingers(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 400));
        root.dispatchTouchEvent(twoFingers(ACTION_MOVE, 100, 700));
        // The spans go from 600 to 900, and the 1.5 ratio is what the assertion expects.
        root.dispatchTouchEvent(twoFingers(ACTION_MOVE, 100, 1000));
        assertEquals(before * 1.5f, overlay.scale, 0.01f);
        assertEquals(overlay.scale, box.getScaleX(), 0.001f);

        // The size handle opens the text size bar over the font list.
        touch(overlay.dragSizeButton, ACTION_DOWN, 1, 1);
        // The bar shows 30, which is size 40 on the 10 to 150 range.
        assertEquals(EditorScreen.TEXTSIZE, menu.getCurrentMenu());
        assertEquals(30, seekBar().getProgress());
    }

    @Test
    public void propertiesRecombineColourAndAlphaAndBackReturnsToTheLastMenu() {
        TextOverlay overlay = addText("Style");
        StrokedTextView text = overlay.textView;
        row(R.id.buttonEdit).performClick();

        // Size: 10 to 150 on the bar, one step with plus and minus, no step past the end.
        tap(R.id.buttonTextSize);
        assertEquals(30, seekBar().getProgress());
        tap(R.id.seekBar_plus);
        // Progress 30 is size 40, so one press of plus gives 41.
        assertEquals(41, text.textSize);
        tap(R.id.seekBar_minus);
        tap(R.id.seekBar_minus);
        assertEquals(39, text.textSize);
        seekBar().setProgress(140);
        // Progress 140 is already size 150, so plus stays at the end and shows the is_max toast.
        tap(R.id.seekBar_plus);
        assertEquals(150, text.textSize);
        assertEquals(activity.getString(R.string.is_max), ShadowToast.getTextOfLatestToast());
        tap(R.id.buttonBack);
        assertEquals(EditorScreen.TEXTPROPS, menu.getCurrentMenu());

        // Colour and transparency are kept apart and joined again on each change.
        tap(R.id.buttonTextColor);
        swatch(3);
        assertEquals(Color.RED, text.getCurrentTextColor());
        tap(R.id.buttonBack);
        seek(R.id.buttonTextTransparency, 0, 128);
        // A transparency of 128 becomes alpha 0x80, combined with the red chosen before.
        assertEquals(0x80FF0000, text.getCurrentTextColor());
        tap(R.id.buttonBack);
        tap(R.id.buttonTextColor);
        swatch(6);
        // A new colour keeps the alpha already chosen.
        assertEquals(0x800000FF, text.getCurrentTextColor());
        tap(R.id.buttonBack);

        // Background: BCK_COLOR and its sibling BCK_TRANSPARENCY take one place on the stack.
        tap(R.id.buttonBck);
        assertEquals(EditorScreen.BCK_COLOR, menu.getCurrentMenu());
        swatch(4);
        assertTrue(text.backgroundEnabled);
        // Alpha 64 is 0x40, combined with the background swatch chosen before.
        seek(R.id.buttonBckTransparency, 0, 64);
        assertEquals(0x40FF0000, text.backColor);
        tap(R.id.buttonBack);
        assertEquals(EditorScreen.TEXTPROPS, menu.getCurrentMenu());
        tap(R.id.buttonBck);
        // A new background swatch keeps the alpha; swatch 0 turns the background off.
        swatch(9);
        assertEquals(0x4000FF00, text.backColor);
        swatch(0);
        assertTrue(!text.backgroundEnabled);
        tap(R.id.buttonBack);

        tap(R.id.buttonTextAlign);
        tap(R.id.buttonAlignRight);
        assertEquals(Gravity.RIGHT, text.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
        tap(R.id.buttonAlignLeft);
        assertEquals(Gravity.LEFT, text.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
        tap(R.id.buttonBack);

        tap(R.id.buttonTextFont);
        ViewGroup fonts = activity.findViewById(R.id.horizontal_recycler_view);
        assertEquals(4, fonts.getChildCount());
        fonts.getChildAt(2).performClick();
        assertEquals("DejaVuSansMono-Oblique.ttf", text.font.fileName);
        tap(R.id.buttonBack);

        // Shadow: colour, size, shift and transparency, each replacing the last on the stack.
        tap(R.id.buttonTextShadow);
        tap(R.id.buttonShadowColor);
        swatch(3);
        seek(R.id.buttonShadowSize, 0, 6);
        // The shift bar starts at 3, so the value 5 is progress 2.
        seek(R.id.buttonShadowShift, 3, 5);
        seek(R.id.buttonShadowTransparency, 0, 128);
        assertEquals(0x80FF0000, text.shadowColor);
        assertEquals(6, text.shadowRadius);
        assertEquals(5, text.shadowOffset);
        // The paint's shadow layer uses the combined colour too, not only the stored field.
        assertEquals(0x80FF0000, shadowOf(text.getPaint()).getShadowColor());
        tap(R.id.buttonBack);
        assertEquals(EditorScreen.TEXTPROPS, menu.getCurrentMenu());

        // Stroke: colour, transparency and size.
        tap(R.id.buttonTextStroke);
        tap(R.id.buttonStrokeColor);
        swatch(6);
        seek(R.id.buttonStrokeTransparency, 0, 100);
        // Transparency 100 is alpha 0x64, combined with the blue stroke; the next swatch keeps
        // that alpha.
        assertEquals(0x640000FF, text.strokePaintColor);
        tap(R.id.buttonStrokeColor);
        swatch(8);
        assertEquals(0x6400FF00, text.strokePaintColor);
        seek(R.id.buttonStrokeSize, 0, 4);
        assertEquals(4, text.strokeWidth);
        // the outlined text keeps its transparency once drawn
        text.draw(new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)));
        assertEquals(0x800000FF, text.getCurrentTextColor());
        tap(R.id.buttonBack);
        tap(R.id.buttonBack);
        assertEquals(EditorScreen.TEXT, menu.getCurrentMenu());
        tap(R.id.buttonBack);
        assertNull(menu.getCurrentMenu());
    }

    @Test
    public void timeWindowFollowsTheFieldsAndTheRangeBar() {
        TextOverlay overlay = addText("When");
        EditText from = row(R.id.text_from_second);
        EditText to = row(R.id.text_to_second);
        // 11 s of video: from 20 % to 60 % is 2.2 s to 6.6 s, the end left out.
        from.setText("20");
        to.setText("60");
        assertTrue(!overlay.isVisibleAt(2199));
        assertTrue(overlay.isVisibleAt(2200));
        assertTrue(overlay.isVisibleAt(6599));
        assertTrue(!overlay.isVisibleAt(6600));

        // Dragging the pins: each tick is a tenth; the fields follow.
        View bar = row(R.id.rangeBarView);
        assertTrue(bar.getWidth() > 500);
        // The bar's pins start 24 dp in from each end, and the usable width is split into 1000
        // ticks, each a tenth of a percent.
        float start = 24 * bar.getResources().getDisplayMetrics().density;
        float tick = (bar.getWidth() - 2 * start) / 1000;
        // Pressing and releasing at tick 250 moves the nearer pin to 25 %, then tick 750 moves the
        // other to 75 %.
        touch(bar, ACTION_DOWN, start + tick * 250, bar.getHeight() - 1);
        touch(bar, ACTION_UP, start + tick * 250, bar.getHeight() - 1);
        touch(bar, ACTION_DOWN, start + tick * 750, bar.getHeight() - 1);
        touch(bar, ACTION_UP, start + tick * 750, bar.getHeight() - 1);
        assertEquals("25.0", from.getText().toString());
        assertEquals("75.0", to.getText().toString());
        assertTrue(!overlay.isVisibleAt(2749));
        assertTrue(overlay.isVisibleAt(2750));
        // On 11 s, 25 % to 75 % is 2750 to 8250 ms, with the end left out.
        assertTrue(!overlay.isVisibleAt(8250));

        // The window follows the video's length: 2 s per photo gives 8 s, so 25 % is 2 s.
        menu.applyValue(EditorScreen.TIME_FOR_PHOTO, 20);
        assertTrue(overlay.isVisibleAt(2000));
        assertTrue(!overlay.isVisibleAt(1999));

        // Rows shifted up by a delete take no times from, and give none to, another text.
        TextOverlay second = addText("Then");
        addText("Last");
        ViewGroup rows = activity.findViewById(R.id.recycler_view_text_times_and_prop);
        ((EditText) rows.getChildAt(2).findViewById(R.id.text_from_second)).setText("40");
        row(R.id.changeMode1).performClick();
        row(R.id.buttonDelete).performClick();
        confirm();
        // The second text still starts at 0 after the rows move up, so a shifted row's field did
        // not pass its value on.
        assertEquals(0f, second.fromSecond, 0f);
        ((EditText) rows.getChildAt(1).findViewById(R.id.text_to_second)).setText("90");
        // Setting a field on the row now at position 1 must not change the second text's end,
        // which stays at its default of 100.
        assertEquals(100f, second.toSecond, 0f);
    }
}
