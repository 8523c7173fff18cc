/*
 * Drives the slideshow editor through Robolectric to check its photo work: photos from the picker
 * become renderer pages, the preview draws and plays them, and the photos menu and hand crop
 * change those pages. Each test calls open first, which sets the fake media length, builds the
 * editor in a chosen crop mode and keeps its renderer in r. The helpers then act only through
 * views, activity results and the main looper, and assertPages checks the page, timeline and
 * transition lists together after each change. The preview test runs a real drawing thread, so its
 * checks poll with timeouts instead of idling the looper.
 */
package com.velsavel.photo.slideshow.with.music;

import static com.velsavel.photo.slideshow.with.music.TestFixtures.pick;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.velsavel.photo.slideshow.with.music.movieframe.FrameSurfaceView;
import com.velsavel.photo.slideshow.with.music.photo.cropper.CropImageView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;

import java.util.ArrayList;

import app.filter.PageItem;
import app.model.IndexedItem;
import app.render.frame.RenderThread;
import app.render.frame.TransitionRenderer;
import app.slideshow.editor.Constants.EditorScreen;
import app.slideshow.editor.picker.ImagePickerActivity;
import app.slideshow.editor.picker.builder.PickerConfig;
import app.text.TextOverlay;

/**
 * The editor's photo jobs: photos from the picker, the preview on frame_surface, the photos menu
 * and the hand crop, with the page bookkeeping and the crop modes they rest on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorPhotosTest {

    /**
     * A fresh folder for each test; jpeg writes its photos here, so files never carry over between
     * tests.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Set by open; every helper below reads it, so open must be the first call of a test.
     */
    private MainActivity act;
    /**
     * The renderer held by act, kept apart so assertions can read pages, timelines and play state
     * directly.
     */
    private TransitionRenderer r;

    /**
     * Every media source reports 60000 ms with no prepare delay, which gives the editor's music a
     * known length before the activity is built.
     */
    private void open(int cropMode) {
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        act = TestFixtures.editor(cropMode);
        r = act.renderer;
    }

    private String jpeg(int color, int width, int height) throws Exception {
        return TestFixtures.jpeg(folder.newFile(), color, width, height);
    }

    /**
     * Reads and consumes the next activity started for a result, so each pending picker launch can
     * be checked once, in the order it was started.
     */
    private PickerConfig pickerOpened(int request) {
        ShadowActivity.IntentForResult started = shadowOf(act).getNextStartedActivityForResult();
        assertEquals(request, started.requestCode);
        assertEquals(ImagePickerActivity.class.getName(), started.intent.getComponent().getClassName());
        return started.intent.getParcelableExtra(ImagePickerActivity.EXTRA_CONFIG);
    }

    /**
     * Runs the main looper's queued work, so clicks and dialog callbacks posted by the editor take
     * effect before the next assertion.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void tap(int id) {
        // performClick returns false when the view has no click listener, so this also fails on an
        // unwired button.
        assertTrue(act.findViewById(id).performClick());
        idle();
    }

    private int shown(int id) {
        return act.findViewById(id).getVisibility();
    }

    /**
     * The newest dialog's message; it fails with a null pointer if no dialog has been shown yet.
     */
    private String lastMessage() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    /**
     * Compares the sum of per-channel differences, ignoring alpha, against 90; for example,
     * expected red (255,0,0) and drawn (200,20,10) differ by 55+20+10=85, so they count as near.
     */
    private static boolean near(int expected, int actual) {
        return Math.abs(Color.red(expected) - Color.red(actual)) + Math.abs(Color.green(expected) - Color.green(actual))
                + Math.abs(Color.blue(expected) - Color.blue(actual)) < 90;
    }

    /**
     * The mediaType of each page in page order; the crop tests compare this list, for example
     * [1,1,1] once three picked photos are added in crop mode 1.
     */
    private ArrayList<Integer> modes() {
        ArrayList<Integer> modes = new ArrayList<>();
        for (PageItem page : r.pages) {
            modes.add(page.mediaType);
        }
        return modes;
    }

    /** The pages' photos; each page has an effect and one of that effect's directions. */
    private void assertPages(String... paths) {
        // Each page needs its own timeline and transition id, and the two lists must stay the same
        // length even when they are longer than the page list.
        assertTrue(r.timelines.size() >= r.pages.size());
        assertEquals(r.timelines.size(), r.transitionIds.size());
        for (int i = 0; i < r.pages.size(); i++) {
            assertEquals(paths[i], r.pages.get(i).path);
            boolean offered = false;
            for (IndexedItem item : r.timelines.get(i).items) {
                // The page's chosen transition must be one of the ids its timeline offers.
                offered |= item.id == r.transitionIds.get(i);
            }
            assertTrue("page " + i, offered);
        }
        // Checked after the loop, so a missing page shows first as a path mismatch.
        assertEquals(paths.length, r.pages.size());
        // the texts' time scale follows the video's length
        assertEquals(r.getDurationSeconds(), act.textManager.duration, 0.001);
    }

    @Test
    public void pickedPhotosBecomePagesAndTheCropModeApplies() throws Exception {
        // The editor opens the picker by itself on start with request 2, in select mode 2.
        open(1);
        assertEquals(2, pickerOpened(2).selectMode);
        // too few photos: none to play, one to save
        tap(R.id.btnPlayOrPause);
        assertEquals(act.getString(R.string.warring_not_enough_photos), lastMessage());
        assertFalse(r.playing);
        // A cancelled pick leaves no pages and must not fail.
        act.onActivityResult(2, Activity.RESULT_CANCELED, null);
        assertEquals(0, r.getPageCount());
        String a = jpeg(Color.RED, 64, 48);
        // One page is too few to save, so generateVideo only warns and never starts generating.
        pick(act, 2, a);
        act.generateVideo();
        assertEquals(act.getString(R.string.warring_not_enough_photos), lastMessage());
        assertFalse(act.generating);

        String b = jpeg(Color.GREEN, 64, 48);
        String c = jpeg(Color.BLUE, 64, 48);
        // Picking again with request 2 appends to the pages already there instead of replacing
        // them.
        pick(act, 2, b, c);
        assertPages(a, b, c);
        assertEquals(asList(1, 1, 1), modes());
        assertEquals(3, ((RecyclerView) act.findViewById(R.id.horizontal_recycler_view_photos)).getChildCount());

        // mode 3 opens the first crop screen on the photos, where all can be left uncropped
        TestFixtures.cropMode(3);
        // The crop mode is set before this pick, so only the new pick opens the first crop screen.
        String d = jpeg(Color.WHITE, 64, 48);
        pick(act, 2, d);
        assertPages(a, b, c, d);
        assertEquals(EditorScreen.FIRST_CROP, act.editMenuController.getCurrentMenu());
        assertEquals(View.VISIBLE, shown(R.id.all_photo_layout));
        assertEquals(4, ((RecyclerView) act.findViewById(R.id.grid_recycler_view_photos)).getChildCount());
        // This button sets every page, not only the new one, to mode 2.
        tap(R.id.buttonPropDoNotCropPhoto);
        assertEquals(asList(2, 2, 2, 2), modes());
        tap(R.id.buttonBack);
        assertEquals(View.GONE, shown(R.id.all_photo_layout));
        assertEquals(View.VISIBLE, shown(R.id.frame_surface));
    }

    /** The display's part: a surface whose posted frames land in a bitmap. */
    private static class Screen extends ShadowSurfaceView.FakeSurfaceHolder {
        /**
         * Backs the canvas from lockCanvas, so whatever the drawing thread posts can be read back
         * as pixels.
         */
        final Bitmap pixels;
        /**
         * isValid always answers true, so a drawer that checks the surface before drawing treats
         * this unattached texture as ready.
         */
        final Surface surface = new Surface(new SurfaceTexture(0)) {
            @Override
            public boolean isValid() {
                return true;
            }
        };

        Screen(float width, float height) {
            pixels = Bitmap.createBitmap((int) width, (int) height, Bitmap.Config.ARGB_8888);
        }

        @Override
        public Surface getSurface() {
            return surface;
        }

        @Override
        public Canvas lockCanvas() {
            return new Canvas(pixels);
        }

        /**
         * Polls the centre pixel every 20 ms for up to 250 tries, about 5 s, because frames come
         * from another thread, then asserts the last reading.
         */
        void waitFor(int color) throws InterruptedException {
            for (int i = 0; i < 250 && !near(color, pixels.getPixel(pixels.getWidth() / 2, pixels.getHeight() / 2)); i++) {
                Thread.sleep(20);
            }
            assertTrue(near(color, pixels.getPixel(pixels.getWidth() / 2, pixels.getHeight() / 2)));
        }
    }

    /**
     * The resource id Robolectric records for the play button's drawable, which shows whether it
     * displays play or pause.
     */
    private int playIcon() {
        return shadowOf(((ImageView) act.findViewById(R.id.btnPlayOrPause)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void previewDrawsTheSlideshowAndPlaysAndPauses() throws Exception {
        open(2);
        // Short holds and transitions keep the playthrough near 1.4 s: 600 ms on the first photo,
        // a 200 ms transition and 600 ms on the second.
        r.holdDuration = 600;
        r.transitionDuration = 200;
        pick(act, 2, jpeg(Color.RED, 64, 48), jpeg(Color.BLUE, 64, 48));

        // the surface comes up: FrameSurfaceView starts a RenderThread on the renderer
        FrameSurfaceView view = act.findViewById(R.id.frame_surface);
        // Robolectric never creates a real surface, so the callbacks are called by hand to start
        // the view's drawing thread.
        ShadowSurfaceView.FakeSurfaceHolder fake = ((ShadowSurfaceView) Shadow.extract(view)).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : fake.getCallbacks()) {
            callback.surfaceCreated(fake);
        }
        RenderThread thread = view.renderThread;
        assertTrue(thread.isAlive() && thread.drawer == r);
        Screen screen = new Screen(view.viewWidth, view.viewHeight);
        // Swapped in after the thread starts, so later frames are drawn into screen's bitmap.
        thread.holder = screen;
        try {
            screen.waitFor(Color.RED);
            tap(R.id.btnPlayOrPause);
            assertTrue(r.playing && act.audioRecorder.player.isPlaying());
            assertEquals(R.drawable.ic_pause_circle_filled_black_24dp, playIcon());
            // the first page is held, then the second comes in
            screen.waitFor(Color.BLUE);
            // after the last page the preview pauses, with the music
            for (int i = 0; i < 250 && r.playing; i++) {
                Thread.sleep(20);
                idle();
            }
            assertFalse(r.playing);
            assertNull(act.audioRecorder.player);
            // a tap on the preview plays from the start, the button pauses
            tap(R.id.frame_surface);
            assertTrue(r.playing && act.audioRecorder.player.isPlaying());
            tap(R.id.btnPlayOrPause);
            assertFalse(r.playing);
            assertNull(act.audioRecorder.player);
            assertEquals(R.drawable.ic_play_circle_filled_black_24dp, playIcon());
            screen.waitFor(Color.RED);
            // a save stops the drawing, and its end starts it again
            view.setRunning(false);
            thread.join(2000);
            act.finishSaving("", "", false);
            assertTrue(view.renderThread.isAlive());
        } finally {
            // Runs even on failure, so the drawing thread is stopped before the next test.
            view.surfaceDestroyed(fake);
        }
        assertFalse(view.renderThread.isAlive());

        // a text shows in its time window, here the first tenth of the 1.4 s
        tap(R.id.buttonText);
        tap(R.id.buttonAddText);
        ((EditText) act.findViewById(R.id.inputText)).setText("Hello");
        tap(R.id.buttonEditTextReady);
        TextOverlay overlay = act.textManager.overlays.get(0);
        // Text times are percentages of the video, so 10 limits the text to the first 0.14 s of
        // the 1.4 s.
        overlay.toSecond = 10;
        // Copied so later frame requests can't change the reference; frames 0 and 7 should differ
        // only by the text, so they match once the window is widened to 100.
        Bitmap inside = r.getFrameBitmap(true, 0).copy(Bitmap.Config.ARGB_8888, false);
        assertFalse(inside.sameAs(r.getFrameBitmap(true, 7)));
        overlay.toSecond = 100;
        assertTrue(inside.sameAs(r.getFrameBitmap(true, 7)));
    }

    /** The grid's cell at position, as the list placed it: rows from the top, left to right. */
    private static View cell(RecyclerView grid, int position) {
        ArrayList<View> cells = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            cells.add(grid.getChildAt(i));
        }
        cells.sort((v, w) -> v.getTop() != w.getTop() ? v.getTop() - w.getTop() : v.getLeft() - w.getLeft());
        return cells.get(position);
    }

    private static void touch(RecyclerView grid, int action, float x, float y) {
        // Each event goes straight to the grid and the looper is idled, so item moves caused by
        // the drag are applied before the next step.
        grid.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
        idle();
    }

    /** A finger down on the photo at from, moved onto the one at to, and up; a tap when they match. */
    private void drag(int from, int to) {
        RecyclerView grid = act.findViewById(R.id.grid_recycler_view_photos);
        View start = cell(grid, from);
        View end = cell(grid, to);
        // The gesture starts at the centre of the start cell and is shifted by the offset between
        // the two cells' corners.
        float x = start.getLeft() + start.getWidth() / 2f;
        float y = start.getTop() + start.getHeight() / 2f;
        float dx = end.getLeft() - start.getLeft();
        float dy = end.getTop() - start.getTop();
        touch(grid, MotionEvent.ACTION_DOWN, x, y);
        // Four even steps; for cells 200 px apart the finger moves by 50, 100, 150 and 200. With
        // from equal to to, no moves are sent, so the pair is a tap that selects the photo.
        for (int step = 1; step <= 4 && from != to; step++) {
            touch(grid, MotionEvent.ACTION_MOVE, x + dx * step / 4, y + dy * step / 4);
        }
        touch(grid, MotionEvent.ACTION_UP, x + dx, y + dy);
    }

    @Test
    public void outOfMemoryInThePreviewPausesItAndTells() throws Exception {
        open(2);
        pick(act, 2, jpeg(Color.RED, 64, 48), jpeg(Color.BLUE, 64, 48));
        // Playback is started so the test can show that the error pauses it.
        tap(R.id.btnPlayOrPause);
        // A separate thread over its own screen, so the renderer under test is not involved in
        // drawing.
        RenderThread thread = new RenderThread(new Screen(64, 48));
        // Every frame request fails with OutOfMemoryError, the failure the thread is expected to
        // survive.
        thread.drawer = new TransitionRenderer(act, act.textManager) {
            @Override
            public synchronized Bitmap getFrameBitmap(boolean forVideo, int index) {
                throw new OutOfMemoryError();
            }
        };
        thread.running = true;
        thread.start();
        String expected = act.getString(R.string.message_outofmemory);
        // Waits up to about 5 s until the newest dialog carries the out-of-memory message, idling
        // so the thread's posted report can show.
        for (int i = 0; i < 250 && (ShadowAlertDialog.getLatestAlertDialog() == null || !expected.equals(lastMessage())); i++) {
            Thread.sleep(20);
            idle();
        }
        // the drawing thread lives on; the preview is paused and the user told
        assertTrue(thread.isAlive());
        // Stops the loop so the thread can end once the test is over.
        thread.running = false;
        assertEquals(expected, lastMessage());
        assertFalse(r.playing);
    }

    @Test
    public void photosMenuSelectsMovesDeletesAddsDragsCropsAndSetsTheRatio() throws Exception {
        open(1);
        String a = jpeg(Color.RED, 64, 48);
        String b = jpeg(Color.GREEN, 64, 48);
        String c = jpeg(Color.BLUE, 64, 48);
        String d = jpeg(Color.WHITE, 64, 48);
        pick(act, 2, a, b, c, d);
        // Consumes the picker launch made when the editor opened, so pickerOpened(3) later reads
        // the one started by the add button.
        shadowOf(act).getNextStartedActivityForResult();
        tap(R.id.buttonPhoto);
        assertEquals(EditorScreen.PHOTO, act.editMenuController.getCurrentMenu());
        assertEquals(View.VISIBLE, shown(R.id.all_photo_layout));
        RecyclerView grid = act.findViewById(R.id.grid_recycler_view_photos);
        assertEquals(4, grid.getChildCount());

        // with none selected, moving asks for a photo first
        tap(R.id.buttonMovePhotoToRight);
        assertEquals(act.getString(R.string.message_choose_photo), lastMessage());
        // A tap on cell 1 selects b; moving right swaps it with c, giving a, c, b, d.
        drag(1, 1);
        tap(R.id.buttonMovePhotoToRight);
        assertPages(a, c, b, d);
        tap(R.id.buttonMovePhotoToLeft);
        // Two moves left carry b to the front, and the selection follows it to index 0.
        tap(R.id.buttonMovePhotoToLeft);
        assertPages(b, a, c, d);
        assertEquals(0, act.editMenuController.mGridPhotoAdapter.selectedIndex);
        // a drag reports each step as a move, so the dragged cell keeps its holder
        int[] notices = new int[2];
        // Counts full refreshes apart from move notices; a full refresh during the drag would
        // rebind the dragged cell.
        act.editMenuController.mGridPhotoAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notices[0]++;
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                notices[1]++;
            }
        });
        // Dragging b from position 0 to 2 makes the order a, c, b, d.
        drag(0, 2);
        assertPages(a, c, b, d);
        assertEquals(0, notices[0]);
        assertTrue(notices[1] > 0);

        // crop or not, the selected photo or all
        drag(1, 1);
        tap(R.id.buttonDoNotCropPhoto);
        assertEquals(asList(1, 2, 1, 1), modes());
        tap(R.id.buttonPropDoNotCropPhoto);
        tap(R.id.buttonCropPhoto);
        assertEquals(asList(2, 1, 2, 2), modes());
        tap(R.id.buttonPropCropPhoto);
        assertEquals(asList(1, 1, 1, 1), modes());

        // delete the selected photo once confirmed
        tap(R.id.buttonDeletePhoto);
        assertEquals(act.getString(R.string.confirm_delete_photo), lastMessage());
        // The negative answer must leave all four pages.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals(4, r.getPageCount());
        tap(R.id.buttonDeletePhoto);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertPages(a, b, d);
        assertEquals(3, grid.getChildCount());

        // add one photo through the picker for one, request 3
        tap(R.id.buttonAddPhoto);
        // The add button opens the picker with request 3 and a limit of one photo; the pick is
        // appended at the end.
        assertEquals(1, pickerOpened(3).limit);
        String e = jpeg(Color.YELLOW, 64, 48);
        pick(act, 3, e);
        assertPages(a, b, d, e);
        assertEquals(4, grid.getChildCount());

        // each ratio sets its rate; Back shows the ratio on its button
        tap(R.id.buttonRatioCrop);
        // Pairs of button id and the rate value it must set, read two entries at a time.
        int[] ratios = {R.id.buttonCropRate4To3, 5, R.id.buttonCropRate3To4, 6, R.id.buttonCropRate16To9, 7,
                R.id.buttonCropRate9To16, 8, R.id.buttonCropRate1To1, 4};
        for (int i = 0; i < ratios.length; i += 2) {
            tap(ratios[i]);
            assertEquals(ratios[i + 1], r.rate);
        }
        tap(R.id.buttonBack);
        assertEquals(EditorScreen.PHOTO, act.editMenuController.getCurrentMenu());
        // The last ratio tapped, 1:1, is the label shown after Back.
        assertEquals("1:1", ((Button) act.findViewById(R.id.buttonRatioCrop)).getText().toString());
        tap(R.id.buttonBack);
        assertEquals(View.GONE, shown(R.id.all_photo_layout));
        assertEquals(View.VISIBLE, shown(R.id.frame_surface));
    }

    @Test
    public void handyCropStoresTheTurnedWindowOnThePage() throws Exception {
        open(1);
        // The first photo is 200 by 100, so the crop window, the turn and the stored share can be
        // told apart.
        pick(act, 2, jpeg(Color.RED, 200, 100), jpeg(Color.BLUE, 64, 48));
        tap(R.id.buttonPhoto);
        // No photo is selected yet, so the hand crop asks for one and stays hidden.
        tap(R.id.buttonHandyCropPhoto);
        assertEquals(act.getString(R.string.message_choose_photo), lastMessage());
        assertEquals(View.GONE, shown(R.id.handyCropPhotoView));

        // A 1:1 ratio is set first, so the hand crop window must be square.
        tap(R.id.buttonRatioCrop);
        tap(R.id.buttonCropRate1To1);
        tap(R.id.buttonBack);
        drag(0, 0);
        tap(R.id.buttonHandyCropPhoto);
        assertEquals(EditorScreen.HANDYCROP, act.editMenuController.getCurrentMenu());
        assertEquals(View.VISIBLE, shown(R.id.handyCropPhotoView));
        CropImageView crop = act.findViewById(R.id.cropImageViewMain);
        assertEquals(asList(200, 100), asList(crop.bitmap.getWidth(), crop.bitmap.getHeight()));
        assertEquals(crop.cropOverlayView.window.width(), crop.cropOverlayView.window.height(), 0.5);

        // left turns the photo counter-clockwise, right clockwise; the window stays square
        tap(R.id.buttonRotateCCW);
        // One turn counter-clockwise from 0 gives 270; two clockwise turns then give 270+90+90,
        // which wraps to 90.
        assertEquals(270, crop.rotation);
        tap(R.id.buttonRotateCW);
        tap(R.id.buttonRotateCW2);
        assertEquals(90, crop.rotation);
        assertEquals(crop.cropOverlayView.window.width(), crop.cropOverlayView.window.height(), 0.5);

        tap(R.id.buttonReadyHandyCrop);
        PageItem page = r.pages.get(0);
        assertEquals(3, page.mediaType);
        assertNotNull(page.filter);
        assertEquals(90, page.cropParams.rotation);
        // a square on the turned photo, 100 wide and 200 high, in shares of its sides
        assertEquals(page.cropParams.rect.width() * 100, page.cropParams.rect.height() * 200, 1);
        assertEquals(1, r.pages.get(1).mediaType);
        assertEquals(View.GONE, shown(R.id.handyCropPhotoView));
        assertEquals(EditorScreen.PHOTO, act.editMenuController.getCurrentMenu());
        assertNotNull(act.findViewById(R.id.buttonRatioCrop));
    }
}
