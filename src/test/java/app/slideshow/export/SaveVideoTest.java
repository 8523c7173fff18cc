package app.slideshow.export;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import com.velsavel.photo.slideshow.with.music.MainActivity;
import com.velsavel.photo.slideshow.with.music.PlayVideoActivity;
import com.velsavel.photo.slideshow.with.music.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPowerManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

import app.slideshow.editor.Constants.EditorScreen;
import app.slideshow.editor.picker.model.SelectedImage;
import d.c.b.b.e.a.cp1;

/**
 * Saves the video: the saving dialog, the wake lock, the frames encoded in chunks by the real
 * ffmpeg, joined, the music muxed with the settings' codec, the media store and the result dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class SaveVideoTest {
    static long T0;
    private int musicMillis = 3030;

    @Before
    public void music() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(musicMillis, 0));
    }

    @Test
    public void savesTheVideoAndPreviewsIt() throws Exception {
        T0 = System.currentTimeMillis();
        MainActivity main = editor(2, 11);
        System.out.println("TIMING editor " + (System.currentTimeMillis() - T0));
        // a normal permission, granted on install
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.WAKE_LOCK);
        main.findViewById(R.id.generate).performClick();
        AlertDialog choice = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(choice).getView().findViewById(R.id.btnSaveQuality).performClick();
        assertFalse(main.saveFaster);
        choice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("TIMING clicked " + (System.currentTimeMillis() - T0) + " " + main.generating + " " + main.wakeLock + " " + choice.isShowing()+ " " + ShadowAlertDialog.getLatestAlertDialog() + " " + choice + " " + shadowOf(main).getLastRequestedPermission());
        PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
        assertTrue(lock.isHeld());
        assertEquals(View.VISIBLE, main.findViewById(R.id.savingScreen).getVisibility());

        AlertDialog result = awaitResult(main);
        System.out.println("TIMING saved " + (System.currentTimeMillis() - T0));
        String saved = shadowOf(result).getMessage().toString();
        assertTrue(saved, saved.contains(main.getString(R.string.file_was_saved) + " " + main.outputPath));
        assertFalse(lock.isHeld());
        assertEquals(View.GONE, main.findViewById(R.id.savingScreen).getVisibility());
        String probe = probe(main.outputPath);
        assertTrue(probe, probe.contains("codec_name=h264") && probe.contains("width=1280")
                && probe.contains("nb_frames=37") && probe.contains("codec_name=aac"));
        boolean registered = false;
        for (ShadowContentResolver.InsertStatement insert
                : shadowOf(main.getContentResolver()).getInsertStatements()) {
            registered |= MediaStore.Video.Media.EXTERNAL_CONTENT_URI.equals(insert.getUri())
                    && main.outputPath.equals(insert.getContentValues().getAsString(MediaStore.Video.Media.DATA));
        }
        assertTrue(registered);

        result.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent play = shadowOf(main).getNextStartedActivity();
        assertEquals(PlayVideoActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(main.outputPath, play.getStringExtra(Intent.EXTRA_TEXT));
    }

    /** The editor with count photos at the shortest times, the codec setting saved. */
    private MainActivity editor(int count, int codec) throws IOException {
        RuntimeEnvironment.getApplication().getSharedPreferences("app_preference", 0).edit()
                .putInt("setting_cropping", 2).putInt("audio_codec", codec).commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ArrayList<SelectedImage> images = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            Bitmap photo = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
            photo.eraseColor(i % 2 == 0 ? Color.RED : Color.BLUE);
            File file = new File(main.getCacheDir(), "photo" + i + ".jpg");
            try (FileOutputStream out = new FileOutputStream(file)) {
                photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            images.add(new SelectedImage(file.getPath()));
        }
        main.onActivityResult(2, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("selectedImages", images));
        main.applyEditorValue(EditorScreen.TIME_FOR_PHOTO, 5);
        main.applyEditorValue(EditorScreen.TIME_OF_TRANSITION, 5);
        return main;
    }

    /** Runs the main looper until the save ends with its result dialog; a minute at most. */
    private static AlertDialog awaitResult(MainActivity main) throws InterruptedException {
        long end = System.currentTimeMillis() + 60000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            if (!main.generating && dialog != null && dialog.isShowing()
                    && dialog.getButton(DialogInterface.BUTTON_NEGATIVE) != null) {
                return dialog;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("the save did not end");
    }

    private static String probe(String path) throws IOException, InterruptedException {
        Process process = new ProcessBuilder("ffprobe", "-v", "error", "-count_frames", "-show_entries",
                "stream=codec_name,width,nb_read_frames:format=duration", path).redirectErrorStream(true).start();
        StringBuilder out = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
            for (String line; (line = reader.readLine()) != null; ) {
                out.append(line.replace("nb_read_frames", "nb_frames")).append('\n');
            }
        }
        process.waitFor();
        return out.toString();
    }
}
