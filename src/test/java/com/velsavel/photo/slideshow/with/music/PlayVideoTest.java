/*
 * Checks the screens for a finished video with Robolectric, against files written into the app's
 * work folder. The player plays a saved video from the media store and shares it, the preview
 * plays a file path and shares it through a FileProvider, and the creations list shows the saved
 * videos. setUp records every MediaPlayer the code creates, so helpers can reach the newest one,
 * and gives every data source a 1000 ms length so preparing succeeds. Player tests go through
 * openPlayer, which writes the video and launches the player on its path. registered and playing
 * then check that the video was entered in the media store once and that the latest player loops
 * over that content URI.
 */
package com.velsavel.photo.slideshow.with.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentUris;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import com.velsavel.photo.slideshow.with.music.save.PreviewActivity;

import app.util.AppUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** Jobs 20-22: the player, the preview and "My creations". */
@RunWith(RobolectricTestRunner.class)
public class PlayVideoTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Filled by the create listener in creation order, so the last element is the player made most
     * recently.
     */
    private final List<MediaPlayer> players = new ArrayList<>();
    private File video;

    @Before
    public void setUp() {
        video = new File(AppUtils.getWorkFolder(app), "video1.mp4");
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    /**
     * Replaces the file's content with the text, then sets its modified time, which the creations
     * list orders by; the time is set after writing because writing would overwrite it.
     */
    private static void write(File file, String text, long modified) throws IOException {
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        }
        file.setLastModified(modified);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The path goes in EXTRA_TEXT, and the looper is idled so work posted during start-up has run
     * before the caller checks the player or dialogs.
     */
    private ActivityController<PlayVideoActivity> openPlayer() throws IOException {
        write(video, "v1", 1_000_000L);
        ActivityController<PlayVideoActivity> controller = Robolectric.buildActivity(PlayVideoActivity.class,
                new Intent(app, PlayVideoActivity.class).putExtra(Intent.EXTRA_TEXT, video.getPath())).setup();
        idle();
        return controller;
    }

    /** The host's media store row of the video, registered once, which opens its bytes. */
    private Uri registered() throws IOException {
        try (Cursor row = app.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Video.Media._ID}, MediaStore.Video.Media.DISPLAY_NAME + "=?", new String[]{video.getName()}, null)) {
            // Looks up the row by display name and expects exactly one, so a second registration
            // of the same file fails here.
            assertEquals(1, row.getCount());
            row.moveToFirst();
            // The row id appended to the collection URI gives the item's content URI; reading
            // through it must return the bytes openPlayer wrote.
            Uri uri = ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, row.getLong(0));
            try (InputStream in = app.getContentResolver().openInputStream(uri)) {
                assertEquals("v1", new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
            return uri;
        }
    }

    /** The player plays the video registered in the media store, looping; returns its state. */
    private ShadowMediaPlayer.State playing() throws IOException {
        MediaPlayer player = players.get(players.size() - 1);
        // The player's data source must be the media store URI, not the file path.
        assertEquals(DataSource.toDataSource(registered().toString()), shadowOf(player).getDataSource());
        assertTrue(player.isLooping());
        return shadowOf(player).getState();
    }

    /** The ACTION_SEND intent inside the chooser that the activity started last. */
    private static Intent shared(android.app.Activity activity) {
        // The share is wrapped in a chooser, with the inner ACTION_SEND intent in EXTRA_INTENT.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        return send;
    }

    @Test
    public void playerPlaysTheVideoLoopingSharesItAndGoesHome() throws IOException {
        // With this flag false, no rating dialog opens on start; the next test leaves it unset and
        // gets one.
        app.getSharedPreferences("SP_RATE_LIBRARY", 0).edit().putBoolean("SP_KEY_RATE_APP", false).commit();
        PlayVideoActivity activity = openPlayer().get();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // The player is prepared but not started until the video view is clicked.
        assertEquals(ShadowMediaPlayer.State.PREPARED, playing());
        activity.findViewById(R.id.mainSimpleExoPlayer).performClick();
        assertEquals(ShadowMediaPlayer.State.STARTED, playing());

        // Targeted shares for apps that are not installed only toast and start nothing.
        activity.findViewById(R.id.share_img_facebook).performClick();
        assertEquals("Please Install Facebook", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.share_img_instagram).performClick();
        assertEquals("Please Install Instagram", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        PackageInfo whatsApp = new PackageInfo();
        whatsApp.packageName = "com.whatsapp";
        // Installing a package under that name lets the targeted share go ahead. Its intent is
        // limited to that package, typed video/mp4, and carries the media store URI plus a store
        // link to this app.
        shadowOf(app.getPackageManager()).installPackage(whatsApp);
        activity.findViewById(R.id.share_img_whatsApp).performClick();
        Intent send = shared(activity);
        assertEquals("com.whatsapp", send.getPackage());
        assertEquals("video/mp4", send.getType());
        assertEquals(registered(), send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=" + app.getPackageName()));

        activity.findViewById(R.id.share_img_all).performClick();
        send = shared(activity);
        // The general share leaves the package unset, so any app may take it.
        assertNull(send.getPackage());
        assertEquals(registered(), send.getParcelableExtra(Intent.EXTRA_STREAM));

        activity.findViewById(R.id.home_btn).performClick();
        assertEquals(FirstActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void playerAsksForARatingPlaysAgainAfterStopAndClosesOnX() throws IOException {
        ActivityController<PlayVideoActivity> controller = openPlayer();
        AlertDialog rate = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(rate.isShowing());
        assertEquals("Rate Us", shadowOf(rate).getTitle().toString());

        MediaPlayer first = players.get(players.size() - 1);
        // Stopping the activity releases the player, leaving it in END.
        controller.pause().stop();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
        // Coming back builds a new player, which starts at once without a click.
        controller.restart().start().resume();
        idle();
        assertNotSame(first, players.get(players.size() - 1));
        assertEquals(ShadowMediaPlayer.State.STARTED, playing());

        controller.get().findViewById(R.id.img_close).performClick();
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void previewPlaysTheVideoAndSharesItThroughTheFileProvider() throws IOException {
        write(video, "v1", 1_000_000L);
        PreviewActivity activity = Robolectric.buildActivity(PreviewActivity.class,
                new Intent(app, PreviewActivity.class).putExtra("pathVideo", video.getPath())).setup().get();
        idle();
        ShadowVideoView view = shadowOf((VideoView) activity.findViewById(R.id.previewVideoView));
        // The preview plays the raw file path, not a media store URI, and starts without a tap.
        assertEquals(video.getPath(), view.getVideoPath());
        assertEquals(ShadowVideoView.START, view.getCurrentVideoState());

        activity.findViewById(R.id.buttonShare).performClick();
        Intent send = shared(activity);
        assertEquals("video/*", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // Sharing goes through the app's FileProvider authority, and the content resolver must
        // read the same bytes back.
        assertEquals("com.velsavel.photo.slideshow.with.music.fileprovider", stream.getAuthority());
        try (InputStream in = app.getContentResolver().openInputStream(stream)) {
            assertEquals("v1", new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    @Test
    public void creationsListTheSavedVideosNewestFirstAndOpenOne() throws IOException {
        ActivityController<VideoCreationActivity> controller = Robolectric.buildActivity(VideoCreationActivity.class).setup();
        VideoCreationActivity activity = controller.get();
        RecyclerView list = activity.findViewById(R.id.picker_video_list);
        // With no saved videos, the empty message shows and the list is hidden.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.picker_empty_videos).getVisibility());
        assertEquals(View.GONE, list.getVisibility());

        File folder = AppUtils.getWorkFolder(app);
        // output1 and appendix0 are newer than both videos yet must stay out of the list, while
        // video2, written later than video1, must come first.
        write(new File(folder, "video1.mp4"), "old", 1_000_000L);
        write(new File(folder, "video2.mp4"), "new", 2_000_000L);
        write(new File(folder, "output1.mp4"), "work", 3_000_000L);
        write(new File(folder, "appendix0.mp4"), "work", 3_000_000L);
        // Pausing and resuming reloads the folder's contents into the list.
        controller.pause().resume();
        // the list shown again keeps working
        list.setAdapter(list.getAdapter());
        assertEquals(View.GONE, activity.findViewById(R.id.picker_empty_videos).getVisibility());
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(2, list.getChildCount());
        assertEquals("video2.mp4", ((TextView) list.getChildAt(0)).getText().toString());
        assertEquals("video1.mp4", ((TextView) list.getChildAt(1)).getText().toString());

        // Clicking the second row opens the player with video1's full path in EXTRA_TEXT, the same
        // extra openPlayer uses.
        list.getChildAt(1).performClick();
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayVideoActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(new File(folder, "video1.mp4").getPath(), play.getStringExtra(Intent.EXTRA_TEXT));
    }
}
