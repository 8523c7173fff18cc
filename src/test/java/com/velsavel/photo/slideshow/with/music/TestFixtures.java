/*
 * These shared setups build real activity states. The crop mode is written into app_preference
 * before MainActivity is built. Photos are solid-colour JPEGs in the activity's cache folder,
 * handed back through onActivityResult as if the picker had returned them. pick drains the main
 * looper afterwards, so whatever the result posted has run before the test asserts.
 */
package com.velsavel.photo.slideshow.with.music;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import app.slideshow.editor.picker.model.SelectedImage;

/** The setups that several tests share: the editor with picked photos. */
public final class TestFixtures {

    private TestFixtures() {
    }

    /** Saves the settings' crop mode, which applies to the photos picked next. */
    public static void cropMode(int mode) {
        // commit stores the value before returning, so an activity built right after reads the new
        // mode.
        RuntimeEnvironment.getApplication().getSharedPreferences("app_preference", 0).edit()
                .putInt("setting_cropping", mode).commit();
    }

    /** The editor, opened with the crop mode saved. */
    public static MainActivity editor(int cropMode) {
        cropMode(cropMode);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** The editor with count photos of 64x48 picked, red and blue in turn. */
    public static MainActivity editor(int cropMode, int count) {
        MainActivity main = editor(cropMode);
        String[] paths = new String[count];
        for (int i = 0; i < count; i++) {
            File file = new File(main.getCacheDir(), "photo" + i + ".jpg");
            // Even indices are red and odd ones blue: with count 3, photo0 and photo2 are red and
            // photo1 is blue.
            paths[i] = jpeg(file, i % 2 == 0 ? Color.RED : Color.BLUE, 64, 48);
        }
        pick(main, 2, paths);
        return main;
    }

    /** Writes a photo of one colour to the file as a JPEG; gives its path. */
    public static String jpeg(File file, int color, int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        } catch (IOException e) {
            // A failed write becomes an AssertionError, so the test fails at once and callers need
            // no checked exception.
            throw new AssertionError(e);
        }
        return file.getPath();
    }

    /** The picker screen's answer to the request. */
    public static void pick(MainActivity main, int request, String... paths) {
        ArrayList<SelectedImage> images = new ArrayList<>();
        for (String path : paths) {
            images.add(new SelectedImage(path));
        }
        main.onActivityResult(request, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("selectedImages", images));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
