/*
 * Runs the editor's save chain end to end under Robolectric, with ffmpeg and ffprobe run as real
 * processes on the host. Each test builds the editor with editor(), which saves the audio codec
 * setting and sets the shortest photo and transition times. The test then either clicks through
 * the UI or calls SlideshowVideoBuilder steps directly. The work runs off the main thread, so
 * await() polls a condition while idling the main looper, and the media scanner broadcast that
 * scanned() looks for marks the end of a successful save. Results are checked by parsing ffprobe's
 * text output for codec, width, frame count and stream duration.
 */
package app.slideshow.export;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.view.View;

import com.velsavel.photo.slideshow.with.music.MainActivity;
import com.velsavel.photo.slideshow.with.music.PlayVideoActivity;
import com.velsavel.photo.slideshow.with.music.R;
import com.velsavel.photo.slideshow.with.music.TestFixtures;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPowerManager;

import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import app.render.frame.TransitionRenderer;
import app.slideshow.editor.Constants.EditorScreen;
import app.util.AppUtils;

/**
 * Saving the video: the saving dialog, the wake lock, the frames encoded in chunks by the real
 * ffmpeg, joined, the music muxed with the settings' codec, the media store and the result dialog;
 * and the rules and error paths of that chain.
 */
@RunWith(RobolectricTestRunner.class)
public class SaveVideoTest {

    /**
     * Runs before every test, so any music the editor measures through MediaPlayer reports 3030 ms
     * without real media.
     */
    @Before
    public void music() {
        // the host's media info: the default music's length
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3030, 0));
    }

    @Test
    public void savesTheVideoAndPreviewsIt() throws Exception {
        // Two photos, with the codec setting 11 stored before the editor is built.
        MainActivity main = editor(2, 11);
        // a normal permission, granted on install
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.WAKE_LOCK);
        // Generate opens a choice dialog, and its quality button clears saveFaster before the
        // positive button starts the save.
        main.findViewById(R.id.generate).performClick();
        AlertDialog choice = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(choice).getView().findViewById(R.id.btnSaveQuality).performClick();
        assertFalse(main.saveFaster);
        click(choice, DialogInterface.BUTTON_POSITIVE);
        // The wake lock is held and the saving screen is shown as soon as the save starts.
        PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
        assertTrue(lock.isHeld());
        assertEquals(View.VISIBLE, main.findViewById(R.id.savingScreen).getVisibility());

        // Back while saving asks whether to leave; Cancel stays
        main.onBackPressed();
        AlertDialog leave = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(R.string.attention_exit), shadowOf(leave).getMessage().toString());
        click(leave, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(main.isFinishing());

        // The scan broadcast is the chain's last step; only after it can the result dialog, the
        // released lock and the hidden saving screen be checked.
        await(() -> scanned(main));
        AlertDialog result = ShadowAlertDialog.getLatestAlertDialog();
        String saved = shadowOf(result).getMessage().toString();
        assertTrue(saved, saved.contains(main.getString(R.string.file_was_saved) + " " + main.outputPath));
        assertFalse(main.generating);
        assertFalse(lock.isHeld());
        assertEquals(View.GONE, main.findViewById(R.id.savingScreen).getVisibility());
        // 2 photos held 0.5 s with a 0.5 s transition at 25 frames a second, the music in AAC
        String probe = probe(main.outputPath);
        // -count_frames makes ffprobe decode the stream, so nb_read_frames counts the frames
        // actually present.
        assertTrue(probe, probe.contains("codec_name=h264") && probe.contains("width=1280")
                && probe.contains("nb_read_frames=37") && probe.contains("codec_name=aac"));
        Uri registered;
        // The video is found in the store by its file name, and TITLE holds the title the save
        // gave it.
        try (Cursor row = main.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Video.Media.TITLE, MediaStore.Video.Media._ID}, MediaStore.Video.Media.DISPLAY_NAME + "=?",
                new String[]{new File(main.outputPath).getName()}, null)) {
            assertTrue(row.moveToFirst());
            assertEquals("My video show", row.getString(0));
            registered = ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, row.getLong(1));
        }

        // The negative button of the result dialog opens the player, with the saved path in
        // EXTRA_TEXT.
        click(result, DialogInterface.BUTTON_NEGATIVE);
        Intent play = shadowOf(main).getNextStartedActivity();
        assertEquals(PlayVideoActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(main.outputPath, play.getStringExtra(Intent.EXTRA_TEXT));
        // the player plays the row that the save registered
        assertEquals(registered, Robolectric.buildActivity(PlayVideoActivity.class, play).setup().get().videoUri);
    }

    @Test
    public void encodesInChunksJoinsThemAndLoopsShortMusic() throws Exception {
        MainActivity main = editor(2, 11);
        File dir = AppUtils.getWorkFolder(main);
        // Calls the builder directly rather than through the editor, with a small frame size so
        // the real encode stays quick.
        SlideshowVideoBuilder builder = new SlideshowVideoBuilder(main, main.renderer);
        // 37 frames in chunks of 10: three full ones and a last one of 7, whose leftovers go
        builder.framesPerSegment = 10;
        // imageCount is taken from the renderer's getVideoDuration, and the joined output must
        // hold 37 frames.
        builder.imageCount = main.renderer.getVideoDuration();
        builder.videoWidth = 160;
        builder.videoHeight = 90;
        // startTime is in seconds, taken from the wall clock.
        builder.startTime = System.currentTimeMillis() / 1000;
        // 1 s of music for the 1.5 s video: looped twice
        builder.musicPath = tone(new File(dir, "short.mp3"), 1);
        // musicSeconds tells the builder how long the music is, and the builder loops the music
        // when it is shorter than the video.
        builder.musicSeconds = 1;
        // encodeChunks hands the chain to background work; only the scan broadcast shows that it
        // has finished.
        builder.encodeChunks();
        await(() -> scanned(main));

        String probe = probe(new File(dir, builder.outputName).getPath());
        assertTrue(probe, probe.contains("width=160") && probe.contains("nb_read_frames=37"));
        // The concat list names the looped copy once per loop: two lines, because 1 s of music
        // must cover 1.5 s of video.
        String loops = new String(Files.readAllBytes(new File(dir, builder.concatListName).toPath()));
        assertEquals("file " + dir + "/audioforloop.mp3\nfile " + dir + "/audioforloop.mp3\n", loops);
        // Stream 1 is the audio; more than 1.3 s shows the music ran past the single 1 s tone.
        assertTrue(probe, seconds(probe, 1) > 1.3);
        // Chunk files and rendered frame images are deleted once the chunks are joined.
        assertFalse(new File(dir, "appendix0.mp4").exists() || new File(dir, "img000.jpeg").exists());
    }

    @Test
    public void muxesTheMusicWithTheChosenCodec() throws Exception {
        // Codec setting 10 in preferences; mux() below sets the codec on each builder directly.
        MainActivity main = editor(2, 10);
        File dir = AppUtils.getWorkFolder(main);
        // a name with spaces and a comma stays one argument
        String mp3 = tone(new File(dir, "my tone, 2.mp3"), 2);
        String m4a = tone(new File(dir, "tone.m4a"), 2);
        // 10 copies the MP3; music longer than the 1.5 s video is cut to it
        String probe = mux(main, 10, mp3, 2);
        // Stream 1 is the music: under 1.7 s means the 2 s tone was cut to about the 1.5 s video.
        assertTrue(probe, probe.contains("codec_name=mp3") && seconds(probe, 1) < 1.7);
        // 12 makes MP3 of AAC; music said to be shorter is kept whole
        probe = mux(main, 12, m4a, 1);
        // Over 1.9 s: the 2 s tone stays whole because musicSeconds claims 1.
        assertTrue(probe, probe.contains("codec_name=mp3") && seconds(probe, 1) > 1.9);
    }

    @Test
    public void findsTheFileOfMusicPickedFromTheMediaStore() throws Exception {
        MainActivity main = editor(2, 11);
        ContentValues song = new ContentValues();
        song.put(MediaStore.Audio.Media.DISPLAY_NAME, "song.m4a");
        song.put(MediaStore.Audio.Media.MIME_TYPE, "audio/mp4");
        // The store row gets real audio bytes copied from a tone made in the cache folder, so the
        // save must reach the music through the picked uri.
        Uri picked = main.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, song);
        try (OutputStream out = main.getContentResolver().openOutputStream(picked)) {
            Files.copy(new File(tone(new File(main.getCacheDir(), "song.m4a"), 2)).toPath(), out);
        }
        // 125 is the audio picker's request code, REQUEST_CODE_MUSIC.
        main.onActivityResult(125, Activity.RESULT_OK, new Intent().setData(picked));
        // Calling generateVideo directly starts the save without the buttons and the choice
        // dialog.
        main.generateVideo();
        await(() -> scanned(main));
        String probe = probe(main.outputPath);
        assertTrue(probe, probe.contains("codec_name=aac"));
    }

    @Test
    public void refusesWithoutPermissionOrPhotos() throws Exception {
        MainActivity main = editor(1, 11);
        // Denied first, so the save has to ask for WAKE_LOCK, under request 128.
        shadowOf(main.getApplication()).denyPermissions(Manifest.permission.WAKE_LOCK);
        main.findViewById(R.id.generate).performClick();
        click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(128, shadowOf(main).getLastRequestedPermission().requestCode);
        String[] wakeLock = {Manifest.permission.WAKE_LOCK};
        // A denied answer starts nothing: no save and no wake lock.
        main.onRequestPermissionsResult(128, wakeLock, new int[]{PackageManager.PERMISSION_DENIED});
        assertFalse(main.generating);
        assertNull(ShadowPowerManager.getLatestWakeLock());
        // granted, but one photo is too few
        main.onRequestPermissionsResult(128, wakeLock, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(main.getString(R.string.warring_not_enough_photos),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertFalse(main.generating);
        assertNull(ShadowPowerManager.getLatestWakeLock());
    }

    @Test
    public void staysSavingWhenFfmpegFails() throws Exception {
        MainActivity main = editor(2, 11);
        // the document picker hands back a file that is no music
        File bad = new File(main.getCacheDir(), "bad.mp3");
        Files.write(bad.toPath(), "no music".getBytes());
        ArrayList<String> docs = new ArrayList<>();
        docs.add(bad.getPath());
        // 234 is the document picker's request, with the chosen path under SELECTED_DOCS; the file
        // holds text, so ffmpeg fails when it uses it as music.
        main.onActivityResult(234, Activity.RESULT_OK, new Intent().putStringArrayListExtra("SELECTED_DOCS", docs));
        main.generateVideo();
        // The FFmpegLoader log line is the only sign that the failed run has ended, since no scan
        // broadcast follows.
        await(() -> {
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FFmpegLoader")) {
                if (item.msg.startsWith("ffmpeg exited")) {
                    return true;
                }
            }
            return false;
        });
        // the mux failed: no video, and the saving screen stays up
        assertFalse(new File(main.outputPath).exists());
        assertTrue(main.generating);
        assertTrue(main.wakeLock.isHeld());
        assertEquals(View.VISIBLE, main.findViewById(R.id.savingScreen).getVisibility());
        main.onBackPressed();
        AlertDialog leave = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(R.string.attention_exit), shadowOf(leave).getMessage().toString());
        // Leaving while the save is stuck finishes the editor.
        click(leave, DialogInterface.BUTTON_POSITIVE);
        assertTrue(main.isFinishing());
    }

    @Test
    public void outOfMemoryEndsTheSave() throws Exception {
        MainActivity main = editor(2, 11);
        // Every frame request throws OutOfMemoryError; the editor's pages are copied in so the
        // save has photos to render.
        TransitionRenderer full = new TransitionRenderer(main, main.textManager) {
            @Override
            public synchronized Bitmap getFrameBitmap(boolean forVideo, int index) {
                throw new OutOfMemoryError();
            }
        };
        full.pages.addAll(main.renderer.pages);
        main.renderer = full;
        // The dialog shown now is kept so the wait below can tell when a new one appears.
        AlertDialog help = ShadowAlertDialog.getLatestAlertDialog();
        main.generateVideo();
        // the error dialog is posted to the main looper after the save has ended
        await(() -> !main.generating && ShadowAlertDialog.getLatestAlertDialog() != help);
        AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(R.string.message_saving_outofmemory), shadowOf(error).getMessage().toString());
        // The lock may never have been taken; either way it must not be held.
        assertFalse(main.wakeLock != null && main.wakeLock.isHeld());
        assertEquals(View.GONE, main.findViewById(R.id.savingScreen).getVisibility());
        // Generate is enabled again, so another save can be started.
        assertTrue(main.findViewById(R.id.generate).isEnabled());
    }

    /** The editor with count photos at the shortest times, the codec setting saved. */
    private static MainActivity editor(int count, int codec) {
        // commit writes synchronously, so the codec setting is in place before the editor is
        // built.
        RuntimeEnvironment.getApplication().getSharedPreferences("app_preference", 0).edit()
                .putInt("audio_codec", codec).commit();
        MainActivity main = TestFixtures.editor(2, count);
        main.applyEditorValue(EditorScreen.TIME_FOR_PHOTO, 5);
        main.applyEditorValue(EditorScreen.TIME_OF_TRANSITION, 5);
        return main;
    }

    /** Muxes a 1.5 s video with the music as the chain's last step does; gives the result's probe. */
    private static String mux(MainActivity main, int codec, String music, float musicSeconds) throws Exception {
        // The joined video is expected as output1.mp4 in the work folder, so a 1.5 s red lavfi
        // clip is encoded there first.
        File joined = new File(AppUtils.getWorkFolder(main), "output1.mp4");
        run("ffmpeg", "-y", "-f", "lavfi", "-i", "color=c=red:s=160x90:d=1.5", "-c:v", "libx264", joined.getPath());
        SlideshowVideoBuilder builder = new SlideshowVideoBuilder(main, main.renderer);
        // Each codec gets its own output name, so the two calls in one test do not overwrite each
        // other.
        builder.outputName = "codec" + codec + ".mp4";
        builder.startTime = 0L;
        builder.audioCodec = codec;
        builder.muxAudioVideo(music, musicSeconds);
        // publishing removes the joined file
        await(() -> !joined.exists());
        return probe(new File(AppUtils.getWorkFolder(main), builder.outputName).getPath());
    }

    private static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Idling runs the handlers the click posted, so its effects are visible when this returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds; a minute at most. */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        // The save runs on real threads, so the loop sleeps between checks and idles the main
        // looper to run what those threads post; after 60 s it fails the test.
        long end = System.currentTimeMillis() + 60000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // One last idle runs anything posted just as the condition turned true.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The last step of a save: the media scanner is asked to scan the video. */
    private static boolean scanned(MainActivity main) {
        // Searches every broadcast the application has sent so far, not just the latest one.
        for (Intent sent : shadowOf(main.getApplication()).getBroadcastIntents()) {
            if (Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(sent.getAction())) {
                return true;
            }
        }
        return false;
    }

    /** A sine tone of the given length in the file's format. */
    private static String tone(File file, double seconds) throws Exception {
        // The file's extension picks the output format, so .mp3 and .m4a give different codecs for
        // the mux tests.
        run("ffmpeg", "-y", "-f", "lavfi", "-i", "sine=duration=" + seconds, file.getPath());
        return file.getPath();
    }

    /** The duration of stream index of a probe. */
    private static double seconds(String probe, int index) {
        // Splitting on duration= leaves the text before the first stream's value at position 0, so
        // stream i's value is at i + 1; for example index 1 reads the second stream, the audio in
        // these videos, up to its line end.
        return Double.parseDouble(probe.split("duration=")[index + 1].split("\n")[0]);
    }

    private static String probe(String path) throws Exception {
        // -count_frames makes ffprobe decode the streams so that nb_read_frames is filled in.
        return run("ffprobe", "-v", "error", "-count_frames", "-show_entries",
                "stream=codec_name,width,nb_read_frames,duration", path);
    }

    private static String run(String... command) throws Exception {
        // stderr is merged into stdout, so a failing command's error text ends up in the output
        // that is read.
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        // The output is read to its end before waitFor, so the process cannot block on a full
        // pipe.
        String out = new String(process.getInputStream().readAllBytes());
        // The output is the assertion message, so a non-zero exit shows what the command printed.
        assertEquals(out, 0, process.waitFor());
        return out;
    }
}
