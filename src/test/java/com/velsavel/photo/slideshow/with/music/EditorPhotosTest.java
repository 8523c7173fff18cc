package com.velsavel.photo.slideshow.with.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.os.Looper;
import android.os.SystemClock;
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

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import app.filter.PageItem;
import app.model.IndexedItem;
import app.render.frame.RenderThread;
import app.render.frame.TransitionRenderer;
import app.slideshow.editor.Constants.EditorScreen;
import app.slideshow.editor.picker.ImagePickerActivity;
import app.slideshow.editor.picker.builder.PickerConfig;
import app.slideshow.editor.picker.model.SelectedImage;
import app.text.TextOverlay;

/**
 * The editor's photo jobs: adding photos through the picker, the preview on frame_surface, the
 * photos menu and the hand crop, with the page bookkeeping and crop modes they rest on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorPhotosTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void setUp() {
        // the host's part: the music files' media info for MediaPlayer
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(60000, 0));
    }

    private MainActivity open(int cropMode) {
        RuntimeEnvironment.getApplication().getSharedPreferences("app_preference", 0).edit()
                .putInt("setting_cropping", cropMode).commit();
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private String jpeg(String name, int color, int width, int height) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = folder.newFile(name + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        return file.getAbsolutePath();
    }

    /** The picker's answer to request code request, as the picker screen returns it. */
    private static void pick(MainActivity activity, int request, String... paths) {
        ArrayList<SelectedImage> images = new ArrayList<>();
        for (String path : paths) {
            images.add(new SelectedImage(path));
        }
        activity.onActivityResult(request, Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra("selectedImages", images));
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void tap(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertNotNull(activity.getResources().getResourceEntryName(id), view);
        assertTrue(view.performClick());
        idle();
    }

    private static String lastMessage() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    private static void assertColor(int expected, int actual) {
        String message = Integer.toHexString(expected) + " vs " + Integer.toHexString(actual);
        assertTrue(message, Math.abs(Color.red(expected) - Color.red(actual)) < 40
                && Math.abs(Color.green(expected) - Color.green(actual)) < 40
                && Math.abs(Color.blue(expected) - Color.blue(actual)) < 40);
    }

    private static ArrayList<String> paths(TransitionRenderer renderer) {
        ArrayList<String> paths = new ArrayList<>();
        for (PageItem page : renderer.pages) {
            paths.add(page.path);
        }
        return paths;
    }

    /** Every page has an effect and one of that effect's directions. */
    private static void assertEachPageHasATransition(TransitionRenderer renderer) {
        assertTrue(renderer.timelines.size() >= renderer.pages.size());
        assertEquals(renderer.timelines.size(), renderer.transitionIds.size());
        for (int i = 0; i < renderer.pages.size(); i++) {
            boolean offered = false;
            for (IndexedItem item : renderer.timelines.get(i).items) {
                offered |= item.id == renderer.transitionIds.get(i);
            }
            assertTrue("page " + i, offered);
        }
    }

    @Test
    public void pickedPhotosBecomePagesAndTheCropModeApplies() throws Exception {
        MainActivity activity = open(1);
        TransitionRenderer renderer = activity.renderer;
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(2, started.requestCode);
        Intent picker = started.intent;
        assertEquals(ImagePickerActivity.class.getName(), picker.getComponent().getClassName());
        PickerConfig config = picker.getParcelableExtra(ImagePickerActivity.EXTRA_CONFIG);
        assertEquals(2, config.selectMode);

        // too few photos: nothing to play, then one photo is too few to save
        tap(activity, R.id.btnPlayOrPause);
        assertEquals(activity.getString(R.string.warring_not_enough_photos), lastMessage());
        assertFalse(renderer.playing);
        activity.onActivityResult(2, Activity.RESULT_CANCELED, null);
        assertEquals(0, renderer.getPageCount());
        String a = jpeg("a", Color.RED, 64, 48);
        pick(activity, 2, a);
        activity.generateVideo();
        assertEquals(activity.getString(R.string.warring_not_enough_photos), lastMessage());
        assertFalse(activity.generating);

        String b = jpeg("b", Color.GREEN, 64, 48);
        String c = jpeg("c", Color.BLUE, 64, 48);
        pick(activity, 2, b, c);
        assertEquals(java.util.Arrays.asList(a, b, c), paths(renderer));
        assertEachPageHasATransition(renderer);
        for (PageItem page : renderer.pages) {
            assertEquals(1, page.mediaType);
        }
        RecyclerView strip = activity.findViewById(R.id.horizontal_recycler_view_photos);
        assertEquals(3, strip.getAdapter().getItemCount());
        assertEquals(3 * 3 + 2 * 1, activity.textManager.duration, 0.001);

        // crop mode 3 opens the first crop screen over the photos, where all can be left uncropped
        RuntimeEnvironment.getApplication().getSharedPreferences("app_preference", 0).edit()
                .putInt("setting_cropping", 3).commit();
        pick(activity, 2, jpeg("d", Color.WHITE, 64, 48));
        assertEquals(4, renderer.getPageCount());
        assertEachPageHasATransition(renderer);
        assertEquals(EditorScreen.FIRST_CROP, activity.editMenuController.getCurrentMenu());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.all_photo_layout).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.frame_surface).getVisibility());
        RecyclerView grid = activity.findViewById(R.id.grid_recycler_view_photos);
        assertEquals(4, grid.getAdapter().getItemCount());
        tap(activity, R.id.buttonPropDoNotCropPhoto);
        for (PageItem page : renderer.pages) {
            assertEquals(2, page.mediaType);
        }
        tap(activity, R.id.buttonBack);
        assertEquals(View.GONE, activity.findViewById(R.id.all_photo_layout).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.frame_surface).getVisibility());
    }

    /** The display's part: a surface whose posted frames land in a bitmap. */
    private static class ScreenHolder extends ShadowSurfaceView.FakeSurfaceHolder {
        final Bitmap screen;
        final Surface surface = new Surface(new SurfaceTexture(0)) {
            @Override
            public boolean isValid() {
                return true;
            }
        };
        volatile int posted;

        ScreenHolder(int width, int height) {
            screen = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }

        @Override
        public Surface getSurface() {
            return surface;
        }

        @Override
        public Canvas lockCanvas() {
            return new Canvas(screen);
        }

        @Override
        public void unlockCanvasAndPost(Canvas canvas) {
            posted++;
        }

        synchronized int centre() {
            return screen.getPixel(screen.getWidth() / 2, screen.getHeight() / 2);
        }
    }

    private static void waitFor(ScreenHolder holder, int color) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            int pixel = holder.centre();
            if (Math.abs(Color.red(pixel) - Color.red(color)) < 40 && Math.abs(Color.blue(pixel) - Color.blue(color)) < 40
                    && Math.abs(Color.green(pixel) - Color.green(color)) < 40) {
                return;
            }
            Thread.sleep(20);
        }
        assertColor(color, holder.centre());
    }

    @Test
    public void previewDrawsTheSlideshowAndPlaysAndPauses() throws Exception {
        MainActivity activity = open(2);
        TransitionRenderer renderer = activity.renderer;
        pick(activity, 2, jpeg("red", Color.RED, 64, 48), jpeg("blue", Color.BLUE, 64, 48));
        renderer.holdDuration = 300;
        renderer.transitionDuration = 200;

        // the surface comes up: FrameSurfaceView starts its RenderThread on the renderer
        FrameSurfaceView surfaceView = activity.findViewById(R.id.frame_surface);
        ShadowSurfaceView.FakeSurfaceHolder fake = ((ShadowSurfaceView) org.robolectric.shadow.api.Shadow.extract(surfaceView)).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : fake.getCallbacks()) {
            callback.surfaceCreated(fake);
        }
        RenderThread thread = surfaceView.renderThread;
        assertTrue(thread.isAlive());
        assertTrue(thread.drawer == renderer);
        ScreenHolder screen = new ScreenHolder((int) surfaceView.viewWidth, (int) surfaceView.viewHeight);
        thread.holder = screen;
        System.out.println("DBG valid=" + screen.surface.isValid() + " view=" + surfaceView.viewWidth + "x" + surfaceView.viewHeight + " off=" + thread.offsetX + "," + thread.offsetY);
        Thread.sleep(500);
        System.out.println("DBG posted=" + screen.posted);
        Bitmap f = renderer.getFrameBitmap(false, 0);
        System.out.println("DBG frame " + f.getWidth() + "x" + f.getHeight() + " " + Integer.toHexString(f.getPixel(f.getWidth() / 2, f.getHeight() / 2)));
        try {
            waitFor(screen, Color.RED);
            assertFalse(renderer.playing);

            tap(activity, R.id.btnPlayOrPause);
            assertTrue(renderer.playing);
            assertTrue(activity.audioRecorder.player.isPlaying());
            assertEquals(R.drawable.ic_pause_circle_filled_black_24dp, shadowOf(((ImageView) activity.findViewById(R.id.btnPlayOrPause)).getDrawable()).getCreatedFromResId());
            // the first page is held, then the transition brings in the second
            waitFor(screen, Color.BLUE);
            // after the last page the preview pauses, with the music
            long end = System.currentTimeMillis() + 5000;
            while (renderer.playing && System.currentTimeMillis() < end) {
                Thread.sleep(20);
                idle();
            }
            assertFalse(renderer.playing);
            assertNull(activity.audioRecorder.player);

            tap(activity, R.id.frame_surface);
            assertTrue(renderer.playing);
            waitFor(screen, Color.RED);
            tap(activity, R.id.btnPlayOrPause);
            assertFalse(renderer.playing);
            assertNull(activity.audioRecorder.player);
            assertEquals(R.drawable.ic_play_circle_filled_black_24dp, shadowOf(((ImageView) activity.findViewById(R.id.btnPlayOrPause)).getDrawable()).getCreatedFromResId());
        } finally {
            surfaceView.surfaceDestroyed(fake);
        }
        assertFalse(thread.isAlive());
    }
}
