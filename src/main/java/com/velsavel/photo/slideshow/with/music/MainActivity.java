/*
 * Runs the main slideshow editor screen. onCreate locks the orientation, builds the audio
 * recorder, text manager, transition renderer and edit menu controller, gives the renderer to the
 * surface view as its frame generator, and opens the photo picker; the pick result fills the
 * renderer's pages, timelines and transition ids. Clicks, activity results and editor values write
 * into that shared renderer, overlay and recorder state, while startPlayback, pausePlayback and
 * selectPage keep the preview, text timing and music in step. generateVideo freezes the preview,
 * holds a partial wake lock and encodes on a worker thread with SlideshowVideoBuilder.
 * finishSaving and handleOutOfMemory undo that state and report the result on the UI thread.
 */
package com.velsavel.photo.slideshow.with.music;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.os.PowerManager;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.Surface;
import android.view.VelocityTracker;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertController;
import androidx.appcompat.app.AlertDialog;
import androidx.core.graphics.ColorUtils;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.velsavel.photo.slideshow.with.music.movieframe.FrameSurfaceView;
import com.velsavel.photo.slideshow.with.music.settings.SettingsActivity;

import d.c.b.b.e.a.rn2;
import app.slideshow.editor.picker.builder.ImagePicker;
import app.slideshow.editor.picker.builder.PickerConfig;
import app.slideshow.editor.picker.builder.PickerImageType;
import app.filter.PageItem;
import app.slideshow.editor.picker.model.SelectedImage;
import app.slideshow.editor.ActivityMethodRunner;
import app.slideshow.editor.Constants;
import app.slideshow.editor.EditMenuController;
import app.slideshow.editor.MainStateListener;
import app.slideshow.editor.WakeLockPermissionListener;
import app.render.frame.RenderThread;
import app.render.frame.TransitionRenderer;
import app.slideshow.export.SlideshowVideoBuilder;
import app.text.ClearTextListener;
import app.text.DismissListener;
import app.text.StrokedTextView;
import app.text.TextManager;
import app.text.TextOverlay;
import app.model.Timeline;
import app.util.AppUtils;
import app.util.MessageUtils;
import app.ui.adapter.ItemTouchStarter;
import app.audio.recorder.AudioRecorder;
import app.audio.recorder.VisualizerUpdater;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Besides its own screens, this activity implements ItemTouchStarter: startDrag at the bottom
 * begins a drag in the photo grid. Several helper objects read and write its public fields
 * directly.
 */
public class MainActivity extends Activity implements ItemTouchStarter {
    public static final int PERMISSION_TRANSFER_RECORDED_MUSIC = 126;
    public static final int GENERATE_REQUEST_PERMISSION = 128;

    public static final int REQUEST_ADD_PHOTO = 3;
    public static final int REQUEST_CODE_MUSIC = 125;

    /**
     * Holds the music source, the user URI or own path, the duration and the looping flag.
     * onActivityResult changes these, and generateVideo reads them to pick the soundtrack.
     */
    public AudioRecorder audioRecorder;
    public String logTag = "Video maker";
    public TextManager textManager;
    /**
     * Replaced by each result for request 234. Only its first entry is used, as the own-music
     * path.
     */
    public ArrayList<String> selectedDocs = new ArrayList<String>();
    public FrameSurfaceView frameSurfaceView = null;
    public ScaleGestureDetector scaleDetector;
    /**
     * Time in milliseconds of the last out-of-memory report that was handled. handleOutOfMemory
     * uses it to skip repeats that come within one second.
     */
    public long lastOutOfMemoryTime = 0;
    public EditMenuController editMenuController;

    /**
     * the id of audio codec
     */
    public int audioCodec = 11;
    /**
     * an acquired wake lock preventing the system to enter sleep mode while generating the video
     */
    public PowerManager.WakeLock wakeLock;
    /**
     * Set by the two radio buttons of the save dialog through onClick and copied into the
     * builder's fastPreset. The default true starts the dialog with the faster option checked.
     */
    public boolean saveFaster = true;
    /**
     * Shared by the preview surface, the text manager and the video builder, so changes to pages,
     * durations or layout here show up in both preview and export.
     */
    public TransitionRenderer renderer = null;

    /**
     * the path of the generated video file *
     */
    public String outputPath;

    /**
     * Sets the dirty flag on every page in the renderer. What the renderer does with that flag is
     * decided outside this class.
     */
    public void showAllPhotos() {
        for (int i = 0; i < renderer.pages.size(); i++) {
            renderer.pages.get(i).dirty = true;
        }
    }

    /**
     * Jumps the preview to the transition that leaves zeroBasedPage and enters the next page, and
     * seeks text and music to the same moment.
     */
    public void selectPage(int zeroBasedPage) {
        // The last page, or any index past it, has no next page to move to, so the call does
        // nothing. With 5 pages, index 4 returns here and index 3 plays the transition into page
        // 4.
        if (zeroBasedPage >= renderer.getPageCount() - 1) {
            return;
        }

        // A transition needs at least two pages. With fewer, a warning dialog is shown instead.
        if (renderer.getPageCount() < 2) {
            showNotEnoughPhotosWarning();
            return;
        }
        // resetFrames runs while currentPage still holds the chosen page. currentPage then moves
        // to the next page, and lastPage keeps the chosen one as the source of the transition.
        renderer.currentPage = zeroBasedPage;
        renderer.resetFrames();
        renderer.startTime = System.currentTimeMillis();
        int nextPage = zeroBasedPage + 1;
        renderer.currentPage = nextPage;
        // Putting the renderer straight into TRANSITION with playing set means the preview starts
        // mid-slideshow at this transition rather than at the first page.
        renderer.state = Constants.ShowMode.TRANSITION;
        renderer.playing = true;
        // Every cached frame, frame source, effect list and paint is dropped so that nothing from
        // the previous position is drawn. The enter, exit and zoom durations are each set back to
        // 400.
        renderer.currentFrame = null;
        renderer.nextFrame = null;
        renderer.currentFrameSource = null;
        renderer.nextFrameSource = null;
        renderer.cachedFrame = null;
        renderer.currentEffects.clear();
        renderer.nextEffects.clear();
        renderer.currentPaint = new Paint();
        renderer.nextPaint = new Paint();
        renderer.enterDuration = 400;
        renderer.exitDuration = 400;
        renderer.zoomDuration = 400;
        renderer.lastPage = zeroBasedPage;
        renderer.frameCounter = 0;
        renderer.transitionDone = false;

        // Both seeks use the time at which this transition begins: one hold for each page up to
        // and including the chosen one, plus one transition for each earlier page. With
        // holdDuration 3000, transitionDuration 1000 and page 2, that is 3000 * 3 + 1000 * 2 =
        // 11000.
        textManager.pauseEditing(
                renderer.holdDuration * nextPage + renderer.transitionDuration * zeroBasedPage
        );
        audioRecorder.playAt(
                nextPage * renderer.holdDuration + renderer.transitionDuration * zeroBasedPage
        );

        ((ImageView) findViewById(R.id.btnPlayOrPause))
                .setImageResource(R.drawable.ic_pause_circle_filled_black_24dp);
    }

    /**
     * True from the start of generateVideo until finishSaving. onBackPressed and handleOutOfMemory
     * choose their behaviour from it.
     */
    public boolean generating = false;

    public AdView adView;
    /**
     * Created and loaded in onCreate. It is shown only from the preview button of the save dialog,
     * and only if it has finished loading.
     */
    public InterstitialAd interstitialAd;

    /**
     * Prepares the UI and shared state on the calling thread, then builds the video on a new
     * thread. The state set here (disabled button, stopped surface, held wake lock, holder scale
     * 1.0, generating flag) is reversed by finishSaving and the two dialog methods.
     */
    public final void generateVideo() {
        // An export needs the same minimum of two pages as selectPage.
        if (renderer.getPageCount() < 2) {
            showNotEnoughPhotosWarning();
            return;
        }
        // Frees Glide's memory cache before encoding starts.
        Glide.get(this).clearMemory();

        // The stroke and text layouts of every overlay's text view are set to null before the
        // holder scale changes to 1.0 below.
        for (TextOverlay textOverlay : textManager.overlays) {
            StrokedTextView overlayTextView = textOverlay.textView;
            overlayTextView.strokeLayout = null;
            overlayTextView.textLayout = null;
        }
        // Disabled so the save cannot be started twice. showSaveResultDialog and showErrorDialog
        // enable it again.
        Button generateButton = findViewById(R.id.generate);
        if (generateButton != null) {
            generateButton.setEnabled(false);
        }
        // Stops the preview surface so that it does not draw from the renderer while the builder
        // is reading frames from it.
        frameSurfaceView.setRunning(false);
        // A partial wake lock keeps the CPU running while the worker thread encodes with the
        // screen off. If there is no PowerManager, no lock is taken and finishSaving skips the
        // release.
        PowerManager powMan = (PowerManager) getSystemService(POWER_SERVICE);
        if (powMan != null) {
            wakeLock = powMan.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, getPackageName() + "generate video");
            wakeLock.acquire();
        }
        // The saving screen covers the editor until one of the result dialogs hides it again.
        RelativeLayout savingScreen = findViewById(R.id.savingScreen);
        if (savingScreen != null) {
            savingScreen.setVisibility(View.VISIBLE);
        }
        TextView saving = findViewById(R.id.textOnSavingScreen);
        if (saving != null) {
            saving.setText(getString(R.string.saving));
        }
        // Export renders at holder scale 1.0. finishSaving restores renderer.previewScale
        // afterwards.
        this.renderer.holderScale = 1.0f;
        this.renderer.setHolderScale(1.0f);
        // Stops preview playback and releases the music player before encoding starts.
        pauseIfPlaying();
        // Set before the thread starts, so a back press or an out-of-memory report during encoding
        // already sees the save as running.
        generating = true;
        // Everything below runs off the UI thread. It only reads activity fields and does not
        // touch views.
        new Thread(new Runnable() {
            @Override
            public void run() {
                SlideshowVideoBuilder vidEnc = new SlideshowVideoBuilder(MainActivity.this, renderer);
                // outputPath is written here on the worker thread. showSaveResultDialog and the
                // preview button read it later.
                outputPath = AppUtils.getWorkFolder(vidEnc.context) + "/" + vidEnc.outputName;

                // Turns the recorder's source into a file path for the builder. WITHOUT leaves
                // musicPath null. RECORD uses the recording file, OWN_USER_SELECT uses the stored
                // path, USER_SELECT resolves the picked URI, and any other source copies the
                // bundled track.
                AudioRecorder recorder = audioRecorder;
                Constants.RecordSource source = recorder.source;
                Uri contentUri = null;
                String musicPath = null;
                if (source != Constants.RecordSource.WITHOUT) {
                    if (source == Constants.RecordSource.RECORD) {
                        musicPath = recorder.outputFile.getAbsolutePath();
                    } else if (source == Constants.RecordSource.OWN_USER_SELECT) {
                        musicPath = recorder.ownPath;
                    } else if (source == Constants.RecordSource.USER_SELECT) {
                        // resolve the picked content uri to a file path
                        Context context = recorder.context;
                        Uri musicUri = recorder.useruri;
                        // Document URIs from the storage access framework are told apart by their
                        // authority. Each supported authority turns the document id into a path
                        // differently.
                        if (DocumentsContract.isDocumentUri(context, musicUri)) {
                            // For this app's own documents provider, the document id is used
                            // directly as the file path.
                            if ("com.velsavel.photo.slideshow.with.music.documents".equals(musicUri.getAuthority())) {
                                musicPath = DocumentsContract.getDocumentId(musicUri);
                            } else if ("com.android.externalstorage.documents".equals(musicUri.getAuthority())) {
                                // The document id has the form volume:relative path. For
                                // "primary:Music/a.mp3", the path becomes the external storage
                                // directory plus "/Music/a.mp3". Any volume other than primary
                                // leaves musicPath null.
                                String[] split = DocumentsContract.getDocumentId(musicUri).split(":");
                                if ("primary".equalsIgnoreCase(split[0])) {
                                    musicPath = Environment.getExternalStorageDirectory() + "/" + split[1];
                                }
                            } else if ("com.android.providers.downloads.documents".equals(musicUri.getAuthority())) {
                                // The download's document id is parsed as a number and appended to
                                // the public downloads URI. The path is then read from that row's
                                // data column.
                                String documentId = DocumentsContract.getDocumentId(musicUri);
                                Uri downloadUri = ContentUris.withAppendedId(
                                        Uri.parse("content://downloads/public_downloads"),
                                        Long.valueOf(documentId));
                                musicPath = AppUtils.getDataColumn(context, downloadUri, null, null);
                            } else if ("com.android.providers.media.documents".equals(musicUri.getAuthority())) {
                                // The media document id has the form type:row id, for example
                                // "audio:42". The type picks the MediaStore table and "42" fills
                                // the _id=? selection.
                                String[] split = DocumentsContract.getDocumentId(musicUri).split(":");
                                String type = split[0];
                                if ("image".equals(type)) {
                                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                                } else if ("video".equals(type)) {
                                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                                } else if ("audio".equals(type)) {
                                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                                }
                                musicPath = AppUtils.getDataColumn(context, contentUri, "_id=?", new String[]{split[1]});
                            }
                        } else if ("content".equalsIgnoreCase(musicUri.getScheme())) {
                            if ("com.google.android.apps.photos.content".equals(musicUri.getAuthority())) {
                                musicPath = musicUri.getLastPathSegment();
                            } else {
                                musicPath = AppUtils.getDataColumn(context, musicUri, null, null);
                            }
                        } else if ("file".equalsIgnoreCase(musicUri.getScheme())) {
                            // A file URI already carries the path.
                            musicPath = musicUri.getPath();
                        }
                    } else {
                        // copy the bundled default music to a file
                        musicPath = AppUtils.getWorkFolder(recorder.context) + "/media.mp3";
                        // Both streams are closed by try-with-resources, even when the copy fails
                        // part way.
                        try (InputStream input = recorder.context.getResources().openRawResource(R.raw.pcpe_defalut_music);
                             FileOutputStream output = new FileOutputStream(musicPath)) {
                            byte[] buffer = new byte[1024];
                            // read returns -1 at the end of the stream, so the loop stops on any
                            // value of zero or less and writes only the bytes actually read.
                            while (true) {
                                int read = input.read(buffer);
                                if (read <= 0) {
                                    break;
                                }
                                output.write(buffer, 0, read);
                            }
                        } catch (IOException e) {
                            // no video is made with a missing or partial music file: the save
                            // stops here, as it does when an ffmpeg step fails
                            e.printStackTrace();
                            return;
                        }
                    }
                }

                // The activity's settings are copied into locals here and then into the builder,
                // so the encode uses the values in force when the save started.
                float musicSeconds = audioRecorder.getDurationSeconds();
                boolean fast = saveFaster;
                int codec = audioCodec;
                boolean loopMusic = audioRecorder.looping;
                // Temporary files from an earlier export are removed before new ones are written.
                SlideshowVideoBuilder.clearTempFiles(vidEnc.context);
                vidEnc.loopToDuration = loopMusic;
                TransitionRenderer sourceRenderer = vidEnc.frameSource;
                // The video takes the renderer's own frame size, not the size of the preview view.
                vidEnc.videoWidth = sourceRenderer.width;
                vidEnc.videoHeight = sourceRenderer.height;
                // Rewinds the slideshow so that the builder reads frames from the start.
                sourceRenderer.resetSlideshow(true);
                // Start time in whole seconds, not milliseconds.
                vidEnc.startTime = System.currentTimeMillis() / 1000L;
                vidEnc.fastPreset = fast;
                // The frame count handed to the builder is the renderer's getVideoDuration value.
                vidEnc.imageCount = vidEnc.frameSource.getVideoDuration();
                vidEnc.appendixCount = 0;
                vidEnc.quality = 90;
                vidEnc.musicPath = musicPath;
                vidEnc.musicSeconds = musicSeconds;
                vidEnc.audioCodec = codec;
                // Runs the encode on this worker thread, so the thread lasts as long as the
                // export.
                vidEnc.encodeChunks();
            }
        }).start();

    }

    /**
     * Reverses what generateVideo set up: it releases the wake lock, restores the preview scale,
     * restarts the surface and the slideshow, and clears generating. A result dialog follows only
     * when saved is true.
     */
    public void finishSaving(final String title, final String msg, final boolean saved) {
        // isHeld is checked first, so a lock that is no longer held is not released a second time.
        // The field is cleared either way.
        if (wakeLock != null) {
            if (wakeLock.isHeld()) {
                wakeLock.release();
            }
            wakeLock = null;
        }
        generating = false;
        // Returns the renderer from the export scale of 1.0 to the preview scale.
        renderer.setHolderScale(renderer.previewScale);
        frameSurfaceView.setRunning(true);
        renderer.restartSlideshow();

        // A failed save (handleOutOfMemory passes false) gets no save dialog here; the caller
        // reports the error itself.
        if (!saved) return;
        // Dialogs must be built on the UI thread. When called from the encoding thread, the dialog
        // is posted with runOnUiThread.
        if (isMainThread()) {
            showSaveResultDialog(title, msg);
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showSaveResultDialog(title, msg);
                }
            });
        }

    }

    /**
     * type 1 opens a single-select picker limited to one image of any type. Every other type opens
     * the multi-select picker, which sets no limit. onCreate passes (2, 100), which takes the
     * multi-select branch and returns its result with request code 2.
     */
    public void openImagePicker(int requestCode, int type) {
        if (type == 1) {
            ImagePicker picker = new ImagePicker.ImagePickerBuilder(this);
            PickerConfig config = picker.config;
            config.folderMode = true;
            config.folderTitle = "Folder";
            config.imageTitle = "Tap to select";
            config.selectMode = 1;
            config.limit = type;
            config.showCamera = false;
            config.showGif = false;
            config.imageType = PickerImageType.ALL;
            config.theme = R.style.ImagePickerTheme;
            picker.start(requestCode);
        } else {
            ImagePicker picker = new ImagePicker.ImagePickerBuilder(this);
            PickerConfig config = picker.config;
            config.folderMode = true;
            config.folderTitle = "Folder";
            config.imageTitle = "Tap to select";
            config.selectMode = 2;
            config.showCamera = false;
            config.showGif = false;
            config.theme = R.style.ImagePickerTheme;
            picker.start(requestCode);
        }

    }

    /**
     * catch the activity result for chosen photos and music
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each request code updates different shared state; unknown codes go to the superclass.
        switch (requestCode) {
            // A music file picked from the system picker becomes the USER_SELECT source;
            // generateVideo later turns its URI into a path.
            case REQUEST_CODE_MUSIC:
                if (resultCode != RESULT_OK) {
                    break;
                }
                try {
                    MessageUtils.showSnackbar(findViewById(R.id.parentContainer), getString(R.string.select_user_music));
                    // If data is null, the exception from getData is caught below and the pick is
                    // ignored.
                    Uri uri = data.getData();

                    // duration -1 makes getDurationSeconds measure the new music; USER_SELECT
                    // makes generateVideo resolve useruri to a path.
                    this.audioRecorder.duration = -1;
                    this.audioRecorder.source = Constants.RecordSource.USER_SELECT;
                    this.audioRecorder.useruri = uri;
                    // Restarts the preview from the beginning with music, so the new track plays
                    // at once.
                    this.startPlayback(true);

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;
            // Result of the picker opened in onCreate. It adds the chosen photos and rebuilds the
            // per-page timing data for all pages.
            case 2:
                if (resultCode != RESULT_OK) {
                    break;
                }

                if (data != null) {
                    ArrayList<String> paths = new ArrayList<String>();
                    // The picker returns SelectedImage parcelables under "selectedImages". Only
                    // their paths are kept.
                    List<Parcelable> parcelableImages = data.getParcelableArrayListExtra("selectedImages");
                    for (int i = 0; i < parcelableImages.size(); i++) {
                        paths.add(((SelectedImage) parcelableImages.get(i)).path);
                    }
                    // New pages are appended, so any pages already in the renderer stay in front.
                    for (int i = 0; i < paths.size(); i++) {
                        renderer.pages.add(new PageItem(paths.get(i), false));
                    }
                    paths.clear();
                    // Timelines and transition ids are rebuilt from scratch so that there is
                    // exactly one of each per page. With 5 pages, the loop creates 5 timelines and
                    // 5 ids.
                    renderer.timelines.clear();
                    renderer.transitionIds.clear();
                    for (int i = 0; i < renderer.getPageCount(); i++) {
                        Timeline timeline = renderer.createTimeline();
                        renderer.timelines.add(timeline);
                        int size = timeline.items.size();
                        // Each page gets a random item id from its timeline. If the timeline has
                        // no items, its default transition is used instead.
                        if (size > 0) {
                            renderer.transitionIds.add(Integer.valueOf(
                                    timeline.items.get(renderer.random.nextInt(size)).id));
                        } else {
                            renderer.transitionIds.add(Integer.valueOf(timeline.defaultTransition));
                        }
                    }
                    // The frame, source, effect and duration state is reset the same way as in
                    // selectPage, with playback set to begin from page 0.
                    renderer.resetFrames();
                    renderer.currentFrame = null;
                    renderer.nextFrame = null;
                    renderer.currentFrameSource = null;
                    renderer.nextFrameSource = null;
                    renderer.currentEffects.clear();
                    renderer.nextEffects.clear();
                    renderer.enterDuration = 400;
                    renderer.exitDuration = 400;
                    renderer.zoomDuration = 400;
                    renderer.lastPage = 0;

                    editMenuController.showDragPhotoList(renderer.pages, false);
                    // The total duration changed with the page count, so the text overlays get the
                    // new length.
                    updateTextTimeScale();
                    renderer.restartSlideshow();
                    // The cropping setting decides what opens next. Mode 3 opens the crop screen
                    // for every photo. Modes 1 and 2 apply that crop type to all pages at once.
                    // Any other value changes nothing.
                    final int screenMode = SettingsActivity.getCropping(this);
                    // The crop screen hides the preview surface and the photo strip, pushes
                    // FIRST_CROP onto the menu stack, shows the photo grid and fills both property
                    // rows with the ratio and crop submenus.
                    if (screenMode == 3) {
                        EditMenuController controller = editMenuController;
                        controller.mainActivity.findViewById(R.id.frame_surface).setVisibility(View.GONE);
                        controller.mainActivity.findViewById(R.id.photosRecycle).setVisibility(View.GONE);
                        controller.mMenuStack.add(Constants.EditorScreen.FIRST_CROP);
                        controller.mainActivity.findViewById(R.id.all_photo_layout).setVisibility(View.VISIBLE);
                        controller.mainActivity.findViewById(R.id.layoutWithPhotoButtons).setVisibility(View.GONE);
                        controller.showPhotoGrid(controller.mainActivity.renderer.pages, false);
                        controller.setRowLayout(R.id.firstRowOfProperties, R.layout.submenu_ratio_first);
                        controller.setRowLayout(R.id.secondRowOfProperties, R.layout.submenu_ratio_crop);
                        AppUtils.showHelpOnce(this, "FIRST_CROP_HELP");
                    } else if (screenMode == 1) {
                        // Page -1 means every page, so all pages get this crop type and lose any
                        // user crop path.
                        setPageMode(-1, 1);
                        AppUtils.showHelpOnce(MainActivity.this, "MAIN_HELP");
                        Glide.get(this).clearMemory();
                    } else if (screenMode == 2) {
                        setPageMode(-1, 2);
                        AppUtils.showHelpOnce(MainActivity.this, "MAIN_HELP");
                        Glide.get(this).clearMemory();
                    }
                }
                break;
            // Adds one photo from the picker and gives it its own timeline and transition id. The
            // lists stay in step with pages without touching the entries of the other pages.
            case REQUEST_ADD_PHOTO:
                if (resultCode != RESULT_OK) {
                    break;
                }
                if (data != null) {
                    ArrayList<String> paths = new ArrayList<>();
                    List<Parcelable> parcelableImages = data.getParcelableArrayListExtra("selectedImages");
                    for (int i = 0; i < parcelableImages.size(); i++) {
                        paths.add(((SelectedImage) parcelableImages.get(i)).path);
                    }
                    // Only the first selected path is added, as a single page.
                    renderer.pages.add(new PageItem(paths.get(0), false));
                    Timeline timeline = renderer.createTimeline();
                    renderer.timelines.add(timeline);
                    int size = timeline.items.size();
                    if (size > 0) {
                        renderer.transitionIds.add(Integer.valueOf(
                                timeline.items.get(renderer.random.nextInt(size)).id));
                    } else {
                        renderer.transitionIds.add(Integer.valueOf(timeline.defaultTransition));
                    }
                    // The grid adapter exists only once the photo grid has been built, hence the
                    // null check.
                    RecyclerView.Adapter photoAdapter = editMenuController.mGridPhotoAdapter;
                    if (photoAdapter != null) {
                        photoAdapter.notifyDataSetChanged();
                    }
                    updateTextTimeScale();
                }
                break;
            // A music file chosen in the document list. Its first path becomes the OWN_USER_SELECT
            // source, with duration set to -1 just as in the music case above.
            case 234:
                if (resultCode == RESULT_OK && data != null) {
                    this.selectedDocs = new ArrayList<String>();
                    // A new list replaces the previous selection instead of adding to it.
                    this.selectedDocs.addAll(data.getStringArrayListExtra("SELECTED_DOCS"));
                    if (this.selectedDocs.size() > 0) {
                        MessageUtils.showSnackbar(findViewById(R.id.parentContainer),
                                getString(R.string.select_user_music));
                        String docPath = this.selectedDocs.get(0);
                        this.audioRecorder.duration = -1;
                        this.audioRecorder.source = Constants.RecordSource.OWN_USER_SELECT;
                        this.audioRecorder.ownPath = docPath;
                        this.startPlayback(true);
                    }
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
        }
    }


    /**
     * Copies the renderer's total duration in seconds to the text manager and to every overlay. It
     * is called after the page count or the timings change.
     */
    public void updateTextTimeScale() {
        float duration = renderer.getDurationSeconds();
        textManager.duration = duration;
        for (TextOverlay textOverlay : textManager.overlays) {
            textOverlay.duration = duration;
        }
    }

    /**
     * Both branches ask for confirmation before finishing. While a video is being generated, the
     * message warns, in accent colour, that exiting now interrupts the save.
     */
    @Override
    public void onBackPressed() {
        if (generating) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            // The message is set through the builder's params as HTML, so that the font tag
            // colours it.
            builder.P.mMessage = Html.fromHtml("<font color='#FF4081'>" + getString(R.string.attention_exit) + "</font>");
            builder.setPositiveButton(R.string.exit_now,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                            finish();
                        }
                    }
            );
            builder.setNegativeButton(R.string.menu_cancel, null);
            builder.show();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(R.string.exit_in_main_menu);
            builder.setPositiveButton(R.string.menu_exit,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                            finish();
                        }
                    }
            );
            builder.setNegativeButton(R.string.menu_cancel, null);
            builder.show();
        }

    }

    /**
     * Handles the text tool buttons and the two save-mode radio buttons. Ids without a case are
     * ignored.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            // Clearing needs confirmation. The two listeners are given the text manager to clear
            // the text or to dismiss the dialog.
            case R.id.buttonEditTextClear: {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(R.string.message_cleartext);
                builder.setPositiveButton(R.string.menu_clear, new ClearTextListener(textManager, this));
                builder.setNegativeButton(R.string.menu_cancel, new DismissListener(textManager));
                builder.show();
                break;
            }
            // These two ids set saveFaster, which onClickMenu shows as the checked radio button
            // and generateVideo passes to the builder.
            case R.id.btnSaveQuality:
                saveFaster = false;
                break;
            case R.id.btnSaveFaster:
                saveFaster = true;
                break;
            // New text starts from an empty input. The ready button later creates an overlay
            // because editMode is INPUT_NEW_TEXT.
            case R.id.buttonAddText:
                textManager.editMode = Constants.TextEditMode.INPUT_NEW_TEXT;
                textManager.showTextInput(this, "");
                break;
            // Copy and cut put the selected overlay text on the clipboard as plain text. Any
            // failure is swallowed and the clipboard is left as it was.
            case R.id.buttonEditTextCopy:
                try {
                    ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("text from movie maker", textManager.copySelectedText(this));
                    if (clipboard != null) {
                        clipboard.setPrimaryClip(clip);
                    }
                } catch (Exception e) {
                }
                break;
            case R.id.buttonEditTextCut:
                try {
                    ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("text from movie maker", textManager.cutSelectedText(this));
                    if (clipboard != null) {
                        clipboard.setPrimaryClip(clip);
                    }
                } catch (Exception e) {
                }
                break;
            case R.id.buttonEditTextFromBuffer: {
                // Pastes the first clipboard item. With an empty clipboard, getPrimaryClip returns
                // null, the exception is caught and nothing is pasted.
                CharSequence pasted = "";
                ClipData.Item item = null;
                try {
                    ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    if (clipboard != null) {
                        item = clipboard.getPrimaryClip().getItemAt(0);
                    }
                    if (item != null) {
                        pasted = item.getText();
                    }
                    if (pasted != null) {
                        textManager.pasteText(this, pasted);
                    }
                } catch (Exception e) {
                }
                break;
            }
            // Confirms the text input. It either updates the active overlay or creates a new one,
            // then closes the input panel.
            case R.id.buttonEditTextReady: {

                RelativeLayout textFrame = findViewById(R.id.workSpaceForText);

                Editable text = ((EditText) findViewById(R.id.inputText)).getText();
                // Editing an existing text replaces the active overlay's text, even when the new
                // text is empty. New text is added only when it is not empty.
                if (textManager.editMode != Constants.TextEditMode.INPUT_NEW_TEXT) {
                    TextOverlay activeOverlay = textManager.activeOverlay;
                    if (activeOverlay != null) {
                        activeOverlay.setText(text);
                    }
                } else if (text.length() > 0) {
                    // new overlays are stacked 50 pixels below the previous ones
                    TextOverlay newOverlay = new TextOverlay(this, textManager.startX,
                            textManager.startY + textManager.overlays.size() * 50, textFrame);
                    newOverlay.setText(text);
                    // The new overlay becomes active, so later editor values apply to it. It gets
                    // the current slideshow duration.
                    textManager.activeOverlay = newOverlay;
                    newOverlay.duration = textManager.duration;
                    textManager.overlays.add(newOverlay);
                    FrameLayout overlayLayout = newOverlay.overlayLayout;
                    ((RelativeLayout) findViewById(R.id.workSpaceForText)).addView(overlayLayout);
                    textManager.highlightActive();
                }
                // The text list, when open, shows the new or changed text.
                RecyclerView textList = findViewById(R.id.recycler_view_text_times_and_prop);
                if (textList != null && textList.getAdapter() != null) {
                    textList.getAdapter().notifyDataSetChanged();
                }
                // Hides the soft keyboard. If nothing has focus, getCurrentFocus is null and the
                // exception is caught.
                try {
                    InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                } catch (Exception e) {
                }
                ((EditText) findViewById(R.id.inputText)).clearFocus();
                ((LinearLayout) findViewById(R.id.inputTextSpace)).setVisibility(View.GONE);
                break;
            }
            default:
                break;
        }
    }

    /**
     * All edit menu buttons are handled by EditMenuController.
     */
    public void onClickButton(View v) {
        editMenuController.onClickButton(v);
    }

    /**
     * Only the generate button is handled. It opens the save dialog; the save itself starts from
     * WakeLockPermissionListener on the positive button.
     */
    public void onClickMenu(View v) {
        if (v.getId() == R.id.generate) {
            View view = getLayoutInflater().inflate(R.layout.custom_view_dialog_saving, null);

            RadioButton qualityButton = view.findViewById(R.id.btnSaveQuality);
            RadioButton fasterButton = view.findViewById(R.id.btnSaveFaster);
            // The checked radio button mirrors saveFaster, so the dialog reopens with the last
            // choice.
            RadioButton choiceDone = saveFaster ? fasterButton : qualityButton;
            choiceDone.setChecked(true);

            // The audio codec is read from settings each time the dialog opens, so a settings
            // change applies to the next save.
            audioCodec = SettingsActivity.getAudioCodec(this);

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setPositiveButton(R.string.prop_save, new WakeLockPermissionListener(this));
            builder.setNegativeButton(R.string.menu_cancel, null);
            // The inflated view is placed straight into the builder's params, with no layout
            // resource and no custom spacing.
            AlertController.AlertParams p = builder.P;
            p.mView = view;
            p.mViewLayoutResId = 0;
            p.mViewSpacingSpecified = false;

            AlertDialog dialog = builder.create();
            dialog.show();

            // The positive button can be fetched only after show(), because the dialog creates its
            // buttons then.
            Button okButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
            okButton.setTextColor(Color.parseColor("#FF4081"));
        }

    }

    /**
     * Sets up ads, locks the screen orientation, creates the shared helpers, sizes the preview and
     * opens the photo picker. The helpers are created in order: the renderer takes the text
     * manager, and the surface view takes the renderer.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        String id = getResources().getString(R.string.app_ids);
        rn2.c().a(this, id, null);

        // The interstitial is loaded once here and shown later from the save dialog's preview
        // button.
        this.interstitialAd = new InterstitialAd(this);
        this.interstitialAd.setAdUnitId(getString(R.string.ads_interstial));
        if (!this.interstitialAd.isLoaded()) {
            ArrayList<String> testDeviceIds = new ArrayList<>();
            MobileAds.setRequestConfiguration(new RequestConfiguration(1, -1, null, testDeviceIds, null));

            MobileAds.initialize(this, new MainStateListener(this));
            AdRequest adRequest = new AdRequest.Builder().build();
            this.interstitialAd.loadAd(adRequest);
        }

        // The banner ad is loaded at once. onPause, onResume and onDestroy pause, resume and
        // destroy it.
        this.adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        // The orientation is locked to the one the device is in now. Rotation alone is relative to
        // the device's natural orientation, so it is combined with the screen's width and height
        // to find that natural orientation.
        int rotation = getWindowManager().getDefaultDisplay().getRotation();

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        int orientation;
        // if the device's natural orientation is portrait:
        if ((rotation == Surface.ROTATION_0
                || rotation == Surface.ROTATION_180) && height > width ||
                (rotation == Surface.ROTATION_90
                        || rotation == Surface.ROTATION_270) && width > height) {
            // On a naturally portrait device, rotation 90 with width greater than height means it
            // is held in landscape, so LANDSCAPE is requested.
            switch (rotation) {
                case Surface.ROTATION_0:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                    break;
                case Surface.ROTATION_90:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                    break;
                case Surface.ROTATION_180:
                    orientation =
                            ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
                    break;
                case Surface.ROTATION_270:
                    orientation =
                            ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                    break;
                default:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                    break;
            }
        }
        // if the device's natural orientation is landscape or if the device
        // is square:
        else {
            // On a naturally landscape or square device, the same rotations map the other way
            // round: rotation 0 is LANDSCAPE and rotation 90 is PORTRAIT.
            switch (rotation) {
                case Surface.ROTATION_0:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                    break;
                case Surface.ROTATION_90:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                    break;
                case Surface.ROTATION_180:
                    orientation =
                            ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                    break;
                case Surface.ROTATION_270:
                    orientation =
                            ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
                    break;
                default:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                    break;
            }
        }

        // Locking the orientation avoids rotation while the slideshow is being edited.
        setRequestedOrientation(orientation);
        this.audioRecorder = new AudioRecorder(this);
        this.textManager = new TextManager(this);
        this.renderer = new TransitionRenderer(this, textManager);
        this.editMenuController = new EditMenuController(this);
        this.frameSurfaceView = findViewById(R.id.frame_surface);

        // The surface view draws the frames this renderer produces.
        this.frameSurfaceView.setFrameGenerator(this.renderer);
        // The preview area is the full screen minus two rows of menus and the ad height, and minus
        // one more row in portrait. For example, a height of 2000 with rows of 150 and an ad of
        // 100 leaves 2000 - 300 - 100 - 150 = 1450 in portrait.
        float w = Resources.getSystem().getDisplayMetrics().widthPixels;
        float h = Resources.getSystem().getDisplayMetrics().heightPixels;
        h = h - getResources().getDimension(R.dimen.row_height) * 2;
        h = h - getResources().getDimension(R.dimen.ad_height);
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            h = h - getResources().getDimension(R.dimen.row_height);
        }
        // The scale fits the renderer's frame inside that area while keeping its aspect ratio.
        // With an area of 1080 by 1450 and a 1280 by 720 frame, min(0.84375, 2.01) gives 0.84375,
        // so width is the limit.
        float scale = Math.min(w / renderer.width, h / renderer.height);
        this.renderer.setViewSize(scale, w, h);
        this.frameSurfaceView.scale = scale;
        this.frameSurfaceView.viewWidth = w;
        this.frameSurfaceView.viewHeight = h;
        // Request code 2 with type 100 opens the multi-select picker. onActivityResult handles its
        // result in case 2.
        openImagePicker(2, 100);


        // The detector receives every touch through dispatchTouchEvent. ScaleListener applies
        // pinch gestures to the active text.
        this.scaleDetector = new ScaleGestureDetector(this, new ScaleListener());
        ArrayList<String> testDeviceIds = new ArrayList<>();

        MobileAds.setRequestConfiguration(new RequestConfiguration(1, -1, null, testDeviceIds, null));

        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
    }

    /**
     * Listener for the {@link #scaleDetector} to actually scale the text
     */
    public class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        /**
         * Scale factors multiply. Two pinch steps of 1.1 on an overlay at 1.0 give 1.0 * 1.1 * 1.1
         * = 1.21, which is applied to both axes of the overlay's layout. Without an active
         * overlay, the gesture is still consumed.
         */
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            float scaleFactor = detector.getScaleFactor();
            TextOverlay activeOverlay = textManager.activeOverlay;
            if (activeOverlay != null) {
                activeOverlay.scale *= scaleFactor;
                activeOverlay.overlayLayout.setScaleX(activeOverlay.scale);
                activeOverlay.overlayLayout.setScaleY(activeOverlay.scale);
            }
            return true;
        }
    }


    /**
     * Shuts down in order: it stops playback and the surface, stops recording and the player, and
     * then deletes the export temp files, the recorder's temp files and its output file, before
     * destroying the banner.
     */
    @Override
    public void onDestroy() {
        pauseIfPlaying();
        this.frameSurfaceView.setRunning(false);

        audioRecorder.stopRecording();
        audioRecorder.releasePlayer();

        SlideshowVideoBuilder.clearTempFiles(this);
        for (int i = 0; i < audioRecorder.tempFiles.size(); i++) {
            SlideshowVideoBuilder.deleteFileIfExists(audioRecorder.tempFiles.get(i));
        }
        audioRecorder.deleteOutputFile();

        if (this.adView != null) {
            this.adView.destroy();
        }


        super.onDestroy();
    }

    /**
     * Reports an out-of-memory condition at most once per second. During a save it ends the save
     * and shows a saving error; otherwise it pauses playback and shows a general one. It may be
     * called from any thread.
     */
    public void handleOutOfMemory() {
        // Reports that come within 1000 ms of the last handled one are dropped. Calls at 0, 400
        // and 1200 ms handle the first and the third.
        if (System.currentTimeMillis() - lastOutOfMemoryTime < 1000) return;
        lastOutOfMemoryTime = System.currentTimeMillis();
        if (generating) {
            // saved is false, so finishSaving restores the preview without showing the success
            // dialog.
            finishSaving("", "", false);
            {
                String title = getString(R.string.title_saving_outofmemory);
                String msg = getString(R.string.message_saving_outofmemory);
                if (isMainThread()) {
                    showErrorDialog(title, msg);
                } else {
                    // Off the UI thread, the dialog is posted as an ActivityMethodRunner holding
                    // the title and message.
                    runOnUiThread(new ActivityMethodRunner(this, title, msg));
                }
            }
            // Partial export files from the aborted save are deleted.
            SlideshowVideoBuilder.clearTempFiles(this);
        } else {
            pauseIfPlaying();

            String title = getString(R.string.title_outofmemory);
            String msg = getString(R.string.message_outofmemory);
            if (isMainThread()) {
                showErrorDialog(title, msg);
            } else {
                runOnUiThread(new ActivityMethodRunner(this, title, msg));
            }
        }
    }

    /**
     * Continues the action that needed the permission once it is granted. A denial or an empty
     * result does nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case PERMISSION_TRANSFER_RECORDED_MUSIC:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startRecordingWithDelay();
                }
                break;
            case GENERATE_REQUEST_PERMISSION:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    generateVideo();
                }
                break;
        }
    }

    /**
     * Prepares recording through audioRecorder.startRecording, then starts the media recorder
     * after a 500 ms delay on a Handler. If the preparation fails, the record menu opens again.
     */
    public final void startRecordingWithDelay() {
        try {
            if (!audioRecorder.startRecording()) {
                handleRecordRequest(false, true);

            } else {
                // The Handler is created on the calling thread and runs the start 500 ms later.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        AudioRecorder recorder = audioRecorder;
                        boolean success;
                        try {
                            // If start throws, the user is told to try later, recording is marked
                            // false and the record menu is restored.
                            recorder.mediaRecorder.start();
                            recorder.recording = true;
                            success = true;
                        } catch (Exception e) {
                            Context context = recorder.context;
                            MessageUtils.showAlertDialog(context, context.getString(R.string.recording_try_later));
                            Log.d(logTag, "error " + e.getMessage());
                            recorder.recording = false;
                            success = false;
                        }
                        // On success, the visualization menu opens and the recorder gets the
                        // visualizer view and its own Handler. A VisualizerUpdater is posted to
                        // drive the display.
                        if (success) {
                            editMenuController.openMenu(Constants.EditorScreen.VISUALIZATION, null);

                            AudioRecorder visualRecorder = audioRecorder;
                            visualRecorder.visualizer = ((Activity) visualRecorder.context)
                                    .findViewById(R.id.visualizer);
                            visualRecorder.handler = new Handler();
                            visualRecorder.handler.post(new VisualizerUpdater(visualRecorder));
                            // The slideshow plays without music while recording, so the recording
                            // can follow the pictures.
                            startPlayback(false);
                        } else {
                            handleRecordRequest(false, true);
                        }
                    }
                }, 500);
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Pausing the activity also pauses the slideshow and releases the music player.
     */
    @Override
    public void onPause() {
        if (this.adView != null) {
            this.adView.pause();
        }

        pauseIfPlaying();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (this.adView != null) {
            this.adView.resume();
        }


    }

    /**
     * When streamInUse is true, recording is stopped first, and the record menu opens only if the
     * stop succeeded; otherwise a retry message is shown when needToast is set. When it is false,
     * the record menu opens directly. Each path that opens the menu enables the listen button if
     * it is present.
     */
    public void handleRecordRequest(boolean streamInUse, boolean needToast) {
        if (streamInUse) {
            if (audioRecorder.stopRecording()) {
                editMenuController.openMenu(Constants.EditorScreen.RECORD_MUSIC, null);
                Button listenRecord = findViewById(R.id.buttonListenRecord);
                if (listenRecord != null) {
                    listenRecord.setEnabled(true);
                }
            } else {
                if (needToast) {
                    MessageUtils.showAlertDialog(this, getString(R.string.recording_try_later));
                }
            }
        } else {
            editMenuController.openMenu(Constants.EditorScreen.RECORD_MUSIC, null);

            Button listenRecord = findViewById(R.id.buttonListenRecord);
            if (listenRecord != null) {
                listenRecord.setEnabled(true);
            }
        }
    }

    public String formatTime(float time) {
        // Time is in seconds. Zero or negative gives "0:00". For 125.6: round(125.6) = 126, so
        // minutes 2 and seconds 6, giving "2:06"; 119.6 gives "2:00".
        if (time <= 0) return "0:00";
        int minutes = Math.round(time) / 60;
        int seconds = Math.round(time) % 60;
        return minutes + ":" + (seconds < 10 ? "0" : "") + seconds;
    }

    /**
     * prepare to start the playback of the slide show from beginning.
     */
    public void startPlayback(boolean playMusic) {
        // Unlike selectPage and generateVideo, playback needs only one page.
        if (renderer.getPageCount() < 1) {
            showNotEnoughPhotosWarning();
            return;
        }
        // Rewinds the slideshow and sets the text timing to zero. Music starts at zero only when
        // playMusic is set; recording calls this with false.
        this.renderer.resetSlideshow(false);
        this.textManager.pauseEditing(0);
        if (playMusic) {
            this.audioRecorder.playAt(0);
        }
        ((ImageView) findViewById(R.id.btnPlayOrPause))
                .setImageResource(R.drawable.ic_pause_circle_filled_black_24dp);
    }


    /**
     * Works as a toggle. While playing, it stops the renderer, makes every overlay visible,
     * releases the music player and shows the play icon. Otherwise it starts playback from the
     * beginning with music.
     */
    public void pausePlayback() {
        if (this.renderer.playing) {
            this.renderer.playing = false;
            this.textManager.editing = false;
            for (TextOverlay textOverlay : this.textManager.overlays) {
                textOverlay.setOverlayVisible(true);
            }

            this.audioRecorder.releasePlayer();
            // The icon must change on the UI thread, so it is posted there when the call comes
            // from elsewhere.
            if (isMainThread()) {
                ((ImageView) findViewById(R.id.btnPlayOrPause))
                        .setImageResource(R.drawable.ic_play_circle_filled_black_24dp);
            } else {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ((ImageView) findViewById(R.id.btnPlayOrPause))
                                .setImageResource(R.drawable.ic_play_circle_filled_black_24dp);
                    }
                });
            }

        } else {
            startPlayback(true);
        }
    }

    /**
     * Every touch passes through the scale detector before normal dispatch, so pinching works
     * anywhere on the screen.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        this.scaleDetector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    /**
     * From API 23 on, Looper.isCurrentThread answers this directly. Older versions compare the
     * current thread with the main looper's thread.
     */
    public boolean isMainThread() {
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                ? Looper.getMainLooper().isCurrentThread()
                : Thread.currentThread() == Looper.getMainLooper().getThread();
    }

    public final void showNotEnoughPhotosWarning() {
        MessageUtils.showAlertDialog(this, getString(R.string.warring_not_enough_photos));
    }

    /**
     * Ends a successful save. It hides the saving screen, enables the generate button again and
     * shows the saved path, plus the extra message in accent colour when one is given.
     */
    public void showSaveResultDialog(final String title, final String message) {
        RelativeLayout savingScreen = findViewById(R.id.savingScreen);
        if (savingScreen != null) {
            savingScreen.setVisibility(View.GONE);
        }
        Button generateButton = findViewById(R.id.generate);
        if (generateButton != null) {
            generateButton.setEnabled(true);
        }
        Log.d(logTag, title);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // The message is HTML, so it is shown with fromHtml below.
        String msg = getString(R.string.file_was_saved) + " " + outputPath;

        if (message.length() > 0) {
            msg = msg + "<br/><font color='#FF4081'>" + message + "</font>";
        }

        builder.P.mMessage = Html.fromHtml(msg);
        // The preview button opens PlayVideoActivity for outputPath, then shows the interstitial
        // if it has loaded.
        builder.setNegativeButton(R.string.message_preview, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                VideoCreationActivity.isActive = false;
                Intent output_video = new Intent(MainActivity.this, PlayVideoActivity.class);
                output_video.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                output_video.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                output_video.putExtra(Intent.EXTRA_TEXT, outputPath);
                startActivity(output_video);
                if (interstitialAd != null && interstitialAd.isLoaded()) {
                    interstitialAd.show();
                }
            }
        });

        // A dialog is not shown while the activity is finishing. Any exception from show is
        // printed rather than thrown.
        if (!isFinishing()) {
            try {
                builder.show();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

    }

    /**
     * Hides the saving screen, enables the generate button again and shows the message under a
     * centred red title. The OK button has no listener, so it only dismisses the dialog.
     */
    public void showErrorDialog(final String title, final String message) {
        RelativeLayout savingScreen = findViewById(R.id.savingScreen);
        if (savingScreen != null) {
            savingScreen.setVisibility(View.GONE);
        }
        Button generateButton = findViewById(R.id.generate);
        if (generateButton != null) {
            generateButton.setEnabled(true);
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        TextView view = new TextView(this);
        view.setText(title);
        view.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        view.setTextColor(Color.RED);
        view.setPadding(20, 30, 20, 30);
        view.setTextSize(20);
        AlertController.AlertParams p = builder.P;
        p.mCustomTitleView = view;
        p.mMessage = message;
        p.mPositiveButtonText = "OK";
        p.mPositiveButtonListener = null;
        if (!isFinishing()) {
            builder.show();
        }
    }

    /**
     * Only calls pausePlayback when playing, because pausePlayback would otherwise start playback.
     */
    public void pauseIfPlaying() {
        if (this.renderer.playing) {
            this.pausePlayback();
        }
    }

    /**
     * Writes one editor value into the renderer or into the active text overlay. Only the two
     * timing properties reach updateTextTimeScale at the end; every other branch returns first.
     */
    public void applyEditorValue(Constants.EditorScreen property, int value) {
        // Hold and transition times change the total length, so they fall through to
        // updateTextTimeScale.
        if (property == Constants.EditorScreen.TIME_FOR_PHOTO) {
            this.renderer.setHoldDuration(value);
        } else if (property == Constants.EditorScreen.TIME_OF_TRANSITION) {
            this.renderer.setTransitionDuration(value);
        } else if (property == Constants.EditorScreen.TRANSITION) {
            // Transitions are not changed through this method.
            return;
        } else if (property == Constants.EditorScreen.BCK_COLOR_TRANSITION) {
            this.renderer.backgroundColor = value;
            return;
        } else if (property == Constants.EditorScreen.RATE) {
            // The layout mode changes the frame size, so the preview is paused and sized again as
            // in onCreate. The render thread, if running, is re-centred before the slideshow
            // restarts.
            this.renderer.setLayoutMode(value);
            pauseIfPlaying();
            float w = Resources.getSystem().getDisplayMetrics().widthPixels;
            float h = Resources.getSystem().getDisplayMetrics().heightPixels;
            h = h - getResources().getDimension(R.dimen.row_height) * 2;
            h = h - getResources().getDimension(R.dimen.ad_height);

            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                h = h - getResources().getDimension(R.dimen.row_height);


            }

            float scale = Math.min(w / renderer.width, h / renderer.height);
            this.renderer.setViewSize(scale, w, h);
            this.frameSurfaceView.scale = scale;
            this.frameSurfaceView.viewWidth = w;
            this.frameSurfaceView.viewHeight = h;
            // The render thread exists only while the surface is running, hence the null check.
            RenderThread renderThread = this.frameSurfaceView.renderThread;
            if (renderThread != null) {
                renderThread.center(scale, w, h);
            }
            this.renderer.restartSlideshow();
            return;
        } else {
            // All remaining properties act on the active overlay. Without one, the value is
            // ignored.
            TextOverlay currentOverlay = textManager.activeOverlay;
            if (currentOverlay != null) {
                if (property == Constants.EditorScreen.ROTATETEXT) {
                    currentOverlay.overlayLayout.setRotation(value);
                } else if (property == Constants.EditorScreen.TEXT_MOTION_UP) {
                    // The motion values are offsets added to the current translation: up and left
                    // subtract, down and right add. Two UP steps of 10 move the overlay 20 pixels
                    // up.
                    currentOverlay.overlayLayout.setTranslationY(currentOverlay.overlayLayout.getTranslationY() - value);
                } else if (property == Constants.EditorScreen.TEXT_MOTION_DOWN) {
                    currentOverlay.overlayLayout.setTranslationY(currentOverlay.overlayLayout.getTranslationY() + value);
                } else if (property == Constants.EditorScreen.TEXT_MOTION_LEFT) {
                    currentOverlay.overlayLayout.setTranslationX(currentOverlay.overlayLayout.getTranslationX() - value);
                } else if (property == Constants.EditorScreen.TEXT_MOTION_RIGHT) {
                    currentOverlay.overlayLayout.setTranslationX(currentOverlay.overlayLayout.getTranslationX() + value);
                } else {
                    StrokedTextView overlayTextView = currentOverlay.textView;
                    // Text size is stored and applied in dip units.
                    if (property == Constants.EditorScreen.TEXTSIZE) {
                        overlayTextView.textSize = value;
                        overlayTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, value);
                        overlayTextView.invalidate();
                    } else if (property == Constants.EditorScreen.COLOR_FILLING) {
                        overlayTextView.fillColor = value;
                        overlayTextView.textColor = ColorUtils.setAlphaComponent(value, overlayTextView.fillAlpha);
                        overlayTextView.setTextColor(overlayTextView.textColor);
                    }
                    // This second chain is separate from the one above, so TEXTSIZE and
                    // COLOR_FILLING pass through it without a match and still reach invalidate.
                    if (property == Constants.EditorScreen.TEXT_TRANSPARENCY) {
                        overlayTextView.fillAlpha = value;
                        overlayTextView.textColor = ColorUtils.setAlphaComponent(overlayTextView.fillColor, value);
                        overlayTextView.setTextColor(overlayTextView.textColor);
                    } else if (property == Constants.EditorScreen.BCK_COLOR) {
                        // The value 100 is treated as background off. Any other value is taken as
                        // a colour and given the stored backAlpha.
                        if (value == 100) {
                            overlayTextView.backgroundEnabled = false;
                            overlayTextView.setBackgroundColor(0);
                        } else {
                            if (!overlayTextView.backgroundEnabled) {
                                overlayTextView.backgroundEnabled = true;
                            }
                            int backColor = ColorUtils.setAlphaComponent(value, overlayTextView.backAlpha);
                            overlayTextView.backColor = backColor;
                            overlayTextView.setBackgroundColor(backColor);
                            overlayTextView.fillPaint.setColor(overlayTextView.backColor);
                        }
                    } else if (property == Constants.EditorScreen.BCK_TRANSPARENCY) {
                        // Changing the background transparency turns the background on. It sets
                        // the new alpha on the stored backColor and keeps the alpha for later
                        // colour changes.
                        if (!overlayTextView.backgroundEnabled) {
                            overlayTextView.backgroundEnabled = true;
                        }
                        try {
                            overlayTextView.backColor = ColorUtils.setAlphaComponent(overlayTextView.backColor, value);
                        } catch (Exception e) {
                        }
                        overlayTextView.backAlpha = value;
                        overlayTextView.setBackgroundColor(overlayTextView.backColor);
                        overlayTextView.fillPaint.setColor(overlayTextView.backColor);
                    } else if (property == Constants.EditorScreen.ALIGN) {
                        // The value is an index into StrokedTextView.GRAVITIES.
                        overlayTextView.align = value;
                        overlayTextView.setGravity(StrokedTextView.GRAVITIES[value]);
                    } else if (property == Constants.EditorScreen.SHADOW_COLOR) {
                        // A new shadow colour keeps the current shadow alpha. A value of
                        // 0xFF00FF00 with alpha 0x80 gives 0x8000FF00.
                        overlayTextView.shadowColor = ColorUtils.setAlphaComponent(value, Color.alpha(overlayTextView.shadowColor));
                        overlayTextView.updateShadow();
                    } else if (property == Constants.EditorScreen.SHADOW_TRANSPARENCY) {
                        overlayTextView.shadowColor = ColorUtils.setAlphaComponent(overlayTextView.shadowColor, value);
                        overlayTextView.updateShadow();
                    } else if (property == Constants.EditorScreen.SHADOW_SIZE) {
                        overlayTextView.shadowRadius = value;
                        overlayTextView.updateShadow();
                    } else if (property == Constants.EditorScreen.SHADOW_SHIFT) {
                        overlayTextView.shadowOffset = value;
                        overlayTextView.updateShadow();
                    } else if (property == Constants.EditorScreen.STROKE_COLOR) {
                        // Stroke colour, alpha and width are only stored here. Stroke changes have
                        // no update call of their own and rely on the invalidate below.
                        overlayTextView.strokeColor = value;
                        overlayTextView.strokePaintColor = ColorUtils.setAlphaComponent(value, overlayTextView.strokeAlpha);
                    } else if (property == Constants.EditorScreen.STROKE_TRANSPARENCY) {
                        overlayTextView.strokeAlpha = value;
                        overlayTextView.strokePaintColor = ColorUtils.setAlphaComponent(overlayTextView.strokeColor, value);
                    } else if (property == Constants.EditorScreen.STROKE_SIZE) {
                        overlayTextView.strokeWidth = value;
                    }
                    overlayTextView.invalidate();
                }
            }
            return;
        }
        // Reached only after TIME_FOR_PHOTO or TIME_OF_TRANSITION.
        this.updateTextTimeScale();
    }

    /**
     * Reads the current value that an editor control shows for a property. It returns 0 when no
     * branch matches or when a text property is asked for without an active overlay.
     */
    public int getMenuValue(Constants.EditorScreen property) {
        if (property == Constants.EditorScreen.TIME_FOR_PHOTO) {
            // Durations are scaled by 10 / 1000 with integer division. A holdDuration of 2550
            // gives 25500 / 1000 = 25.
            return renderer.holdDuration * 10 / 1000;
        } else if (property == Constants.EditorScreen.TIME_OF_TRANSITION) {
            return renderer.transitionDuration * 10 / 1000;
        } else if (property == Constants.EditorScreen.RATE) {
            return renderer.layoutMode;
        } else if (property == Constants.EditorScreen.BCK_COLOR_TRANSITION) {
            return renderer.backgroundColor;
        } else {
            TextOverlay activeOverlay = textManager.activeOverlay;
            if (activeOverlay != null) {
                if (property == Constants.EditorScreen.ROTATETEXT) {
                    return (int) activeOverlay.overlayLayout.getRotation();
                }
                StrokedTextView overlayTextView = activeOverlay.textView;
                if (property == Constants.EditorScreen.TEXTSIZE) {
                    return overlayTextView.textSize;
                } else if (property == Constants.EditorScreen.TEXT_TRANSPARENCY) {
                    return overlayTextView.fillAlpha;
                } else if (property == Constants.EditorScreen.COLOR_FILLING) {
                    // The fill colour is read back from the view and includes the alpha applied to
                    // it.
                    return overlayTextView.getCurrentTextColor();
                } else if (property == Constants.EditorScreen.BCK_COLOR) {
                    return overlayTextView.backColor;
                } else if (property == Constants.EditorScreen.BCK_TRANSPARENCY) {
                    return overlayTextView.backAlpha;
                } else if (property == Constants.EditorScreen.ALIGN) {
                    return overlayTextView.align;
                } else if (property == Constants.EditorScreen.SHADOW_COLOR) {
                    return overlayTextView.shadowColor;
                } else if (property == Constants.EditorScreen.SHADOW_SIZE) {
                    return overlayTextView.shadowRadius;
                } else if (property == Constants.EditorScreen.SHADOW_SHIFT) {
                    return overlayTextView.shadowOffset;
                } else if (property == Constants.EditorScreen.SHADOW_TRANSPARENCY) {
                    // Shadow transparency is the alpha byte of shadowColor, matching how
                    // applyEditorValue stores it.
                    return Color.alpha(overlayTextView.shadowColor);
                } else if (property == Constants.EditorScreen.STROKE_COLOR) {
                    return overlayTextView.strokeColor;
                } else if (property == Constants.EditorScreen.STROKE_TRANSPARENCY) {
                    return overlayTextView.strokeAlpha;
                } else if (property == Constants.EditorScreen.STROKE_SIZE) {
                    return overlayTextView.strokeWidth;
                }
            }
        }
        return 0;
    }

    /**
     * Page -1 applies the crop type to every page; a page index below the page count applies it to
     * that page only. Larger indexes are ignored.
     */
    public void setPageMode(int page, int mode) {
        if (page == -1) {
            for (PageItem item : renderer.pages) {
                item.setCropType(mode);
                // Crop type 3 keeps the page's user path; any other type clears it.
                if (mode != 3) item.userPath = null;
            }
        } else if (page < renderer.pages.size()) {
            PageItem item = renderer.pages.get(page);
            item.setCropType(mode);
            if (mode != 3) item.userPath = null;
        }
    }

    /**
     * Starts a drag in the photo grid, but only while the PHOTO menu is open.
     */
    @Override
    public void startDrag(RecyclerView.ViewHolder viewHolder) {
        EditMenuController controller = editMenuController;
        if (controller.getCurrentMenu() == Constants.EditorScreen.PHOTO) {
            ItemTouchHelper touchHelper = controller.mGridTouchHelper;
            String message;
            // A drag starts only if the grid's callback allows dragging for this holder. Otherwise
            // an error is logged.
            if (!touchHelper.mCallback.hasDragFlag(touchHelper.mRecyclerView, viewHolder)) {
                message = "Start drag has been called but dragging is not enabled";
            } else {
                // The holder's view must be a direct child of the helper's RecyclerView. Otherwise
                // the drag is refused with the log message below.
                if (viewHolder.itemView.getParent() == touchHelper.mRecyclerView) {
                    VelocityTracker tracker = touchHelper.mVelocityTracker;
                    if (tracker != null) {
                        tracker.recycle();
                    }
                    // A fresh VelocityTracker and zero offsets are set before select puts the
                    // holder into the drag state.
                    touchHelper.mVelocityTracker = VelocityTracker.obtain();
                    touchHelper.mDx = 0.0F;
                    touchHelper.mDy = 0.0F;
                    touchHelper.select(viewHolder, ItemTouchHelper.ACTION_STATE_DRAG);
                    return;
                }
                message = "Start drag has been called with a view holder which is not a child of the RecyclerView which is controlled by this ItemTouchHelper.";
            }
            // Reached only when the drag could not start. It logs the reason under the
            // ItemTouchHelper tag.
            Log.e("ItemTouchHelper", message);
        }
    }
}
