/*
 * Drives the image picker through the editor under Robolectric. setUp fills the shadow media store
 * with four photos, one of them written without bytes. Each test starts the editor, takes the
 * intent it launched for a result and builds the picker from that intent. The helpers tap grid
 * cells, read back the label each cell shows and unpack the SelectedImage paths from the result
 * intent, so the assertions compare on-screen text and returned paths. The grid first lists
 * folders and then one folder's photos, so a tap position means a folder or a photo depending on
 * the level shown.
 */
package app.slideshow.editor.picker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.velsavel.photo.slideshow.with.music.MainActivity;
import com.velsavel.photo.slideshow.with.music.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import app.slideshow.editor.picker.model.SelectedImage;

/** The image picker as the editor opens it (job 10, and job 12's "add one photo"). */
@RunWith(RobolectricTestRunner.class)
public class ImagePickerTest {

    /**
     * The Robolectric application, whose content resolver is used to insert, date and read back
     * the test photos.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * setUp fills these before every test with the store's DATA paths, which chosen() results are
     * compared against.
     */
    private String camera1, camera2, screenshot;

    /** Adds a photo to the host's media store in Pictures/folder, its bytes written unless gone; gives its path. */
    private String image(String folder, String name, long added, boolean gone) throws IOException {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/" + folder);
        // RELATIVE_PATH files the row under Pictures/folder, and that folder name is what the
        // picker's folder level groups on.
        Uri uri = app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        // the store dates a photo when it is added; this gives the order
        values.clear();
        values.put(MediaStore.Images.Media.DATE_ADDED, added);
        app.getContentResolver().update(uri, values, null, null);
        // With gone set, the row exists but no file is written, like a photo deleted from disk
        // whose store row remains; the Camera (2) count expected later shows such a row is not
        // counted.
        if (!gone) {
            try (OutputStream out = app.getContentResolver().openOutputStream(uri)) {
                // A blank 40x30 PNG written through the resolver is enough to make a real image
                // file.
                ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", out);
            }
        }
        // Reads back the DATA column, the file path the store assigned, because the picker's
        // results are compared by path.
        try (Cursor row = app.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            row.moveToFirst();
            return row.getString(0);
        }
    }

    @Before
    public void setUp() throws IOException {
        // newest first: c1, a photo since deleted, s1, c2
        camera1 = image("Camera", "c1.png", 4, false);
        // Its path is not kept because no test expects it back.
        image("Camera", "deleted.png", 3, true);
        screenshot = image("Screenshots", "s1.png", 2, false);
        camera2 = image("Camera", "c2.png", 1, false);
    }

    /** The picker built from the intent the editor started for a result under requestCode. */
    private static ImagePickerActivity picker(Activity editor, int requestCode) {
        // Takes the next pending for-result start from the editor's shadow, so call it once per
        // launch; the request code check ties that start to the caller.
        ShadowActivity.IntentForResult started = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(requestCode, started.requestCode);
        // setup() runs create, start and resume with the launch intent, so the picker reads its
        // mode from the extras the editor sent.
        return Robolectric.buildActivity(ImagePickerActivity.class, started.intent).setup().get();
    }

    private static void tap(ImagePickerActivity picker, int position) {
        GridView grid = picker.findViewById(R.id.picker_grid);
        // A null view is passed straight to the grid's item click listener; the position doubles
        // as the id.
        grid.performItemClick(null, position, position);
    }

    /** The cell texts the grid shows now ("" for an image not chosen). */
    private static String cells(ImagePickerActivity picker) {
        GridView grid = picker.findViewById(R.id.picker_grid);
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // A null convertView makes the adapter build a fresh cell, so the label reflects the
            // current state rather than a recycled view.
            TextView label = grid.getAdapter().getView(i, null, grid).findViewById(R.id.picker_label);
            // A hidden label reads as empty: [2][1] means both cells are chosen and numbered in
            // tap order, and [1][] means the second is unchosen.
            text.append('[').append(label.getVisibility() == View.VISIBLE ? label.getText() : "").append(']');
        }
        return text.toString();
    }

    private static List<String> chosen(ImagePickerActivity picker) {
        // Valid only once the picker has finished with RESULT_OK; otherwise the test fails here.
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // Each Parcelable is cast back to SelectedImage to read its path, keeping the list's
        // order.
        List<Parcelable> images = shadowOf(picker).getResultIntent().getParcelableArrayListExtra("selectedImages");
        List<String> paths = new ArrayList<>();
        for (Parcelable image : images) {
            paths.add(((SelectedImage) image).path);
        }
        return paths;
    }

    @Test
    public void editorPicksSeveralPhotosFromTheFolders() {
        MainActivity editor = Robolectric.buildActivity(MainActivity.class).setup().get();
        ImagePickerActivity picker = picker(editor, 2);
        TextView title = picker.findViewById(R.id.picker_title);
        Button done = picker.findViewById(R.id.picker_done);
        // The picker opens at the folder level: Camera counts 2 because the row without bytes is
        // left out, and Done is disabled with nothing chosen.
        assertEquals("Folder", title.getText().toString());
        assertEquals("[Camera (2)][Screenshots (1)]", cells(picker));
        assertFalse(done.isEnabled());

        // Tapping folder 0, Camera, shows its photos newest first: c1, then c2.
        tap(picker, 0);
        assertEquals("Tap to select", title.getText().toString());
        // Tapping c2 and then c1 numbers them in tap order, so the labels read [2][1] and Done
        // shows the count.
        tap(picker, 1);
        tap(picker, 0);
        assertEquals("[2][1]", cells(picker));
        assertEquals("Done (2)", done.getText().toString());
        // Tapping a chosen photo again unchooses it and renumbers the rest: c1 drops from 2 to 1.
        tap(picker, 1);
        assertEquals("[1][]", cells(picker));

        // Back inside a folder returns to the folder list instead of finishing, and the choice of
        // c1 survives.
        picker.onBackPressed();
        assertFalse(picker.isFinishing());
        assertEquals("Folder", title.getText().toString());
        // Screenshots holds only s1, which becomes choice 2 after c1.
        tap(picker, 1);
        tap(picker, 0);
        assertEquals("[2]", cells(picker));
        done.performClick();
        // Paths come back in the order they were chosen.
        assertEquals(List.of(camera1, screenshot), chosen(picker));
    }

    @Test
    public void oneTapReturnsThePhotoInSingleMode() {
        MainActivity editor = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Drops the start the editor made during setup, so that picker() below sees the start made
        // by openImagePicker.
        shadowOf(editor).getNextStartedActivityForResult();
        editor.openImagePicker(5, 1);
        ImagePickerActivity picker = picker(editor, 5);
        // Single mode has no Done button; the first photo tapped ends the pick.
        assertEquals(View.GONE, picker.findViewById(R.id.picker_done).getVisibility());
        tap(picker, 0);
        // Position 1 in Camera is c2, the older photo, and it comes back alone.
        tap(picker, 1);
        assertEquals(List.of(camera2), chosen(picker));
    }
}
