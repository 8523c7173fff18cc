/*
 * Exercises the editor's music menu through its buttons under Robolectric, and checks the
 * AudioRecorder the editor owns: its source, player, recorder and visualizer. Picker results are
 * fed back by calling onActivityResult, and permission answers by calling
 * onRequestPermissionsResult, because no real picker or system dialog runs. tap() clicks a view
 * and idles the main looper, so toasts, playback and other posted effects are in place before each
 * assertion.
 */
package com.velsavel.photo.slideshow.with.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;

import app.audio.recorder.AudioRecorder;
import app.slideshow.editor.Constants.RecordSource;
import e.a.FilePickerActivity;

/**
 * The editor's music menu (default, none, picked, recorded) and its Back.
 */
@RunWith(RobolectricTestRunner.class)
public class EditorMusicTest {

    /**
     * Runs before every test, so any MediaPlayer the recorder prepares gets a duration without
     * real media.
     */
    @Before
    public void music() {
        // the host's media info for any music
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3030, 0));
    }

    @Test
    public void choosesDefaultNoOrPickedMusic() {
        MainActivity main = TestFixtures.editor(2, 2);
        // The editor's own recorder object, whose fields are read after each tap.
        AudioRecorder music = main.audioRecorder;
        // The music menu has to be opened first to reach the option buttons tapped next.
        tap(main, R.id.buttonMusic);
        tap(main, R.id.buttonWithoutMusic);
        assertEquals(RecordSource.WITHOUT, music.source);
        // No music means the player is dropped, not just paused.
        assertNull(music.player);
        assertEquals(main.getString(R.string.select_without_music), ShadowToast.getTextOfLatestToast());
        tap(main, R.id.buttonDefaultMusic);
        assertEquals(RecordSource.DEFAULT, music.source);
        assertTrue(music.player.isPlaying());
        assertEquals(main.getString(R.string.select_default_music), ShadowToast.getTextOfLatestToast());

        // the audio picker, request 125
        tap(main, R.id.buttonSelectMusic);
        // The picker asks the media store's audio collection through ACTION_PICK.
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, pick.getData());
        Uri song = Uri.parse("content://media/external/audio/media/7");
        // The picked uri is played through the shadow player, whose media info provider answers
        // for any source.
        main.onActivityResult(MainActivity.REQUEST_CODE_MUSIC, Activity.RESULT_OK, new Intent().setData(song));
        assertEquals(RecordSource.USER_SELECT, music.source);
        assertEquals(song, music.useruri);
        assertTrue(music.player.isPlaying());
        assertEquals(main.getString(R.string.select_user_music), ShadowToast.getTextOfLatestToast());

        // with no audio picker the document picker answers request 234
        shadowOf(main.getApplication()).checkActivities(true);
        tap(main, R.id.buttonSelectMusic);
        Intent docs = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(FilePickerActivity.class.getName(), docs.getComponent().getClassName());
        ArrayList<String> chosen = new ArrayList<>();
        chosen.add("/sdcard/Music/song.mp3");
        main.onActivityResult(234, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(FilePickerActivity.SELECTED_DOCS, chosen));
        assertEquals(RecordSource.OWN_USER_SELECT, music.source);
        // ownPath keeps the plain file path from SELECTED_DOCS.
        assertEquals("/sdcard/Music/song.mp3", music.ownPath);
        assertTrue(music.player.isPlaying());
    }

    @Test
    public void recordsWithTheVisualizerThenListens() {
        MainActivity main = TestFixtures.editor(2, 2);
        AudioRecorder music = main.audioRecorder;
        tap(main, R.id.buttonMusic);
        tap(main, R.id.buttonRecordMusic);
        // Listen stays disabled until a recording exists.
        assertFalse(main.findViewById(R.id.buttonListenRecord).isEnabled());
        tap(main, R.id.buttonNewRecord);
        // New record asks for RECORD_AUDIO under request 126.
        assertEquals(126, shadowOf(main).getLastRequestedPermission().requestCode);
        String[] microphone = {Manifest.permission.RECORD_AUDIO};
        main.onRequestPermissionsResult(126, microphone, new int[]{PackageManager.PERMISSION_DENIED});
        // After a second of idling, the denial must still have left no recorder.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(music.mediaRecorder);

        // granted, on a device with a microphone
        shadowOf(main.getPackageManager()).setSystemFeature(PackageManager.FEATURE_MICROPHONE, true);
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        main.onRequestPermissionsResult(126, microphone, new int[]{PackageManager.PERMISSION_GRANTED});
        // 700 ms gives the recorder time to start and the visualizer time to collect amplitudes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        assertTrue(music.recording);
        assertTrue(music.visualizer.amplitudes.size() > 0);
        assertTrue(main.findViewById(R.id.visualizer).isShown());

        tap(main, R.id.buttonStopRecord);
        assertFalse(music.recording);
        // Stopping makes the recording the music source and enables Listen.
        assertEquals(RecordSource.RECORD, music.source);
        assertTrue(main.findViewById(R.id.buttonListenRecord).isEnabled());
        tap(main, R.id.buttonListenRecord);
        assertTrue(music.player.isPlaying());

        // A stop that fails, as one right after the start does, lets the microphone go.
        tap(main, R.id.buttonNewRecord);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        assertTrue(music.recording);
        // A recorder whose stop throws replaces the live one; the state check shows that the stop
        // path releases it anyway.
        MediaRecorder tooSoon = new MediaRecorder() {
            @Override
            public void stop() {
                throw new RuntimeException("stop failed");
            }
        };
        music.mediaRecorder = tooSoon;
        tap(main, R.id.buttonStopRecord);
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowOf(tooSoon).getState());
        assertFalse(music.recording);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    @Test
    public void backAsksBeforeLeaving() {
        MainActivity main = TestFixtures.editor(2, 2);
        // Back in the editor asks first; Cancel keeps the editor open and OK finishes it.
        main.onBackPressed();
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(R.string.exit_in_main_menu), shadowOf(exit).getMessage().toString());
        exit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(main.isFinishing());
        main.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.isFinishing());
    }

    private static void tap(MainActivity main, int id) {
        // performClick returns false when the view has no click listener, so a tap on a button
        // that does nothing fails here.
        assertTrue(main.findViewById(id).performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }
}
