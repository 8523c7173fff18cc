/*
 * Robolectric tests with native graphics, so frames are really drawn and read back pixel by pixel.
 * Each test fills a fresh renderer's page list with generated JPEG photos, changes its settings,
 * and checks durations, frame sizes or colours at chosen pixels. Export runs at 25 frames per
 * second, with a default 3 s hold and 1 s transition.
 */
package app.render.frame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import app.filter.PageItem;
import app.model.Timeline;
import app.render.effect.CropParams;
import app.slideshow.editor.Constants.TransitionDirection;

/**
 * The slideshow engine's rules: the times and frame counts, the frame size of each rate, which
 * page or transition frame i of the export shows, and how each crop mode puts a photo in the frame.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TransitionRendererTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * JUnit makes a new instance per test, so each test starts with an empty renderer.
     */
    private final TransitionRenderer renderer = new TransitionRenderer(RuntimeEnvironment.getApplication(), null);

    /** A JPEG photo, its left half in left and its right half in right. */
    private PageItem photo(int left, int right, int width, int height) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // The whole bitmap takes the right color first, then the left half is painted over.
        bitmap.eraseColor(right);
        Paint paint = new Paint();
        paint.setColor(left);
        new Canvas(bitmap).drawRect(0, 0, width / 2f, height, paint);
        File file = folder.newFile();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // JPEG blurs the colours near the middle edge, which is why assertColor allows some
            // difference.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        return new PageItem(file.getAbsolutePath(), false);
    }

    private static void assertColor(int expected, Bitmap frame, int x, int y) {
        int actual = frame.getPixel(x, y);
        // The summed red, green and blue differences must stay under 90, and alpha is ignored:
        // expected red (255,0,0) against (240,10,5) sums to 30 and passes.
        assertTrue(x + "," + y + ": " + Integer.toHexString(actual), Math.abs(Color.red(expected) - Color.red(actual))
                + Math.abs(Color.green(expected) - Color.green(actual)) + Math.abs(Color.blue(expected) - Color.blue(actual)) < 90);
    }

    @Test
    public void durationsCountEveryHoldAndTheTransitionsBetween() throws Exception {
        assertEquals(0, renderer.getVideoDuration());
        PageItem page = photo(Color.RED, Color.RED, 8, 8);
        renderer.pages.add(page);
        assertEquals(3f, renderer.getDurationSeconds(), 0);
        renderer.pages.add(page);
        renderer.pages.add(page);
        // the time menu gives tenths of a second: 3 holds of 2.5 s, 2 transitions of 0.5 s
        renderer.setHoldDuration(25);
        renderer.setTransitionDuration(5);
        assertEquals(8.5f, renderer.getDurationSeconds(), 0.0001);
        // 8.5 s at 25 frames per second is 212.5, counted as 212 frames.
        assertEquals(212, renderer.getVideoDuration());
    }

    @Test
    public void eachRateGivesItsFrameSize() throws Exception {
        renderer.pages.add(photo(Color.RED, Color.RED, 8, 8));
        // Each triple is a layout mode, then the frame width and height it must give.
        int[] sizes = {4, 720, 720, 5, 960, 720, 6, 720, 960, 7, 1280, 720, 8, 720, 1280};
        for (int i = 0; i < sizes.length; i += 3) {
            renderer.setLayoutMode(sizes[i]);
            Bitmap frame = renderer.getFrameBitmap(true, 0);
            assertEquals(sizes[i + 1] + "x" + sizes[i + 2], frame.getWidth() + "x" + frame.getHeight());
        }
        // the preview draws the frame at its scale
        renderer.setViewSize(0.25f, 400, 600);
        // After the loop, mode 8 gives 720x1280, so a preview at scale 0.25 is 1280 * 0.25 = 320
        // pixels high.
        assertEquals(320, renderer.getFrameBitmap(false, 0).getHeight());
    }

    @Test
    public void exportFrameShowsItsPageOrTransition() throws Exception {
        renderer.pages.add(photo(Color.RED, Color.RED, 64, 36));
        renderer.pages.add(photo(Color.BLUE, Color.BLUE, 64, 36));
        renderer.refresh();
        renderer.timelines.set(0, new Timeline(TransitionRenderer.SLIDE, 0, 0));
        renderer.setTransition(TransitionDirection.TO_LEFT, 0);
        // Two 3 s holds and one 1 s transition make 7 s, or 175 frames.
        assertEquals(7 * 25, renderer.getVideoDuration());

        Bitmap frame = renderer.getFrameBitmap(true, 0);
        assertColor(Color.RED, frame, 640, 360);
        // 2.96 s: still the first page's hold
        assertColor(Color.RED, renderer.getFrameBitmap(true, 74), 1270, 360);
        // 3.5 s: half way, the second page has come in from the right over half the frame
        frame = renderer.getFrameBitmap(true, 87);
        // Half way through the slide the boundary sits at x 640, with red on its left and blue on
        // its right.
        assertColor(Color.RED, frame, 600, 360);
        assertColor(Color.BLUE, frame, 700, 360);
        // 4 s: the second page's hold, to the last frame
        assertColor(Color.BLUE, renderer.getFrameBitmap(true, 100), 10, 360);
        // The last export frame, 174, still shows the second page.
        assertColor(Color.BLUE, renderer.getFrameBitmap(true, 7 * 25 - 1), 10, 360);
    }

    @Test
    public void cropModesFillFitOrCutTheFrame() throws Exception {
        renderer.backgroundColor = Color.WHITE;
        PageItem page = photo(Color.RED, Color.GREEN, 200, 100);
        renderer.pages.add(page);

        // 1: crops to fill the 1280x720 frame, the photo scaled 7.2 times
        Bitmap frame = renderer.getFrameBitmap(true, 0);
        // 200x100 scaled 7.2 times is 1440x720, so 80 px are cut from each side, and the corners
        // show the left and right colours.
        assertColor(Color.RED, frame, 5, 5);
        assertColor(Color.GREEN, frame, 1275, 715);

        // 2: fits the whole photo, scaled 6.4 times between bars of the background
        page.setCropType(2);
        frame = renderer.getFrameBitmap(true, 0);
        // 200x100 scaled 6.4 times is 1280x640, which leaves 40 px background bars above and
        // below, so (5, 5) lies in a bar.
        assertColor(Color.WHITE, frame, 5, 5);
        assertColor(Color.RED, frame, 5, 360);
        assertColor(Color.GREEN, frame, 1275, 360);

        // 3: cuts the crop window out of the photo turned a quarter clockwise, 100x200, and fits
        // it: the lower half of the turned photo is its right half, all green
        page.setCropType(3);
        page.cropParams = new CropParams();
        page.cropParams.rect = new RectF(0, 0.5f, 1, 1);
        page.cropParams.rotation = 90;
        frame = renderer.getFrameBitmap(true, 0);
        // The cut is 100x100 of the turned photo; scaled 7.2 times it is 720x720, centred from x
        // 280 to 1000, with white beyond.
        assertColor(Color.WHITE, frame, 200, 360);
        assertColor(Color.GREEN, frame, 300, 360);
        assertColor(Color.GREEN, frame, 980, 360);
        assertColor(Color.WHITE, frame, 1080, 360);
    }
}
