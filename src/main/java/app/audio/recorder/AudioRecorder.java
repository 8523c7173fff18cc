/*
 * Records microphone audio into a 3GP file with AAC audio, and plays or measures one of four
 * sources chosen by `source`: the bundled default music, the last recording, a user-picked content
 * Uri, or a file path in `ownPath`. `startRecording` only builds and prepares the MediaRecorder;
 * it does not start it or set `recording`. `stopRecording` finalizes the file, publishes it to the
 * media store and makes the recording the playback source. All playback and measuring share the
 * single `player` field, and each path releases the old player before making a new one; `duration`
 * caches the length in milliseconds.
 */
package app.audio.recorder;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;

import com.velsavel.photo.slideshow.with.music.R;
import com.velsavel.photo.slideshow.with.music.audio.VisualizerView;

import app.slideshow.editor.Constants;
import app.util.MessageUtils;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;

public class AudioRecorder {

  /**
   * A new recorder is created on each `startRecording` and released in `stopRecording`;
   * VisualizerUpdater reads its amplitude while `recording` is true.
   */
  public MediaRecorder mediaRecorder;
  /**
   * Null until the first recording. `startRecording` reuses an existing file, so each later
   * recording writes to the same path.
   */
  public File outputFile = null;
  /**
   * -1 means the duration has not been measured yet. getDurationSeconds measures only in that
   * state, and stopRecording resets it to -1.
   */
  public int duration = -1;
  public Context context; // Activity context;
  public boolean looping = true;
  public String ownPath = null;
  public Constants.RecordSource source = Constants.RecordSource.DEFAULT;
  public Handler handler;
  public VisualizerView visualizer;
  /**
   * This class sets it true only after a failed stop. VisualizerUpdater keeps sampling only while
   * it is true.
   */
  public boolean recording = false;
  public Uri useruri = null;

  public MediaPlayer player = null;

  public AudioRecorder(Context context) {
    this.context = context;
  }

  /**
   * Holds the absolute path of each temp file that `startRecording` creates; entries are only ever
   * appended.
   */
  public ArrayList<String> tempFiles = new ArrayList<String>();
  /**
   * Deletes the file from disk but keeps the `outputFile` reference, so the next recording writes
   * to the same path again.
   */
  public void deleteOutputFile() {
    if (outputFile != null && outputFile.exists()) {
      Log.d("TAG", "file was deleted " + outputFile.getAbsolutePath());
      outputFile.delete();
    }
  }

  /**
   * Dispatches on `source`; `pos` is in milliseconds and goes to `seekTo`, and `duration` is
   * refreshed as a side effect. For RECORD with no `outputFile`, nothing happens and the current
   * player keeps playing.
   */
  public void playAt(int pos) {
    if (source == Constants.RecordSource.DEFAULT) playDefault(pos);
    else if (source == Constants.RecordSource.RECORD) {
      if (outputFile !=null)
      playFile(outputFile.getAbsolutePath(), pos);

    } else if (source == Constants.RecordSource.USER_SELECT) {
      Uri uri = useruri;
      // The release comes before the null check, so a null Uri still stops whatever was playing.
      releasePlayer();
      if (uri != null) {
        player = new MediaPlayer();
        try {
          player.setDataSource(context, uri);
          player.prepare();
          duration = player.getDuration();
          player.seekTo(pos);
          player.setLooping(looping);
          player.start();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    }
    else if (source ==  Constants.RecordSource.OWN_USER_SELECT){
      playFile(ownPath, pos);
    }
  }

  public void playDefault(int pos){
    releasePlayer();
    // `MediaPlayer.create` returns an already prepared player, so there is no `prepare` call here.
    player = MediaPlayer.create(context, R.raw.pcpe_defalut_music);
    duration = player.getDuration();
    player.seekTo(pos);
    player.setLooping(looping);
    player.start();
  }

  public void playFile(String path, int pos) {
    // The release comes first, so a null path still stops the current playback.
    releasePlayer();
    if (path != null) {
      player = new MediaPlayer();
      // If `prepare` throws, the unprepared player stays in `player`; `releasePlayer` copes with
      // the `stop` failure this causes.
      try {
        player.setDataSource(path);
        player.prepare();
        duration = player.getDuration();
        player.seekTo(pos);
        player.setLooping(looping);
        player.start();
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
  }

  public void resetPlayer() {
    if (player != null) player.reset();
  }

  /**
   * The player is released and cleared even when stop throws, as it does for a player that was
   * never prepared.
   */
  public void releasePlayer() {
    if (player != null) {
      try {
        player.stop();player.release();
        player = null;
      } catch (Exception e) {
        e.printStackTrace();
        player.release();
        player = null;
      }

    }
  }

  public final void addToMediaStore() {
    ContentValues values = new ContentValues(4);
    long current = System.currentTimeMillis();
    // The title is "audio" plus the file name, and the date is stored in whole seconds: 1234567 ms
    // becomes 1234.
    values.put("title", "audio" + outputFile.getName());
    values.put("date_added", (int) (current / 1000));
    values.put("mime_type", "audio/3gpp");
    if (Build.VERSION.SDK_INT < 29) {
      // Below API 29 the row points at the file itself through its path.
      values.put("_data", outputFile.getAbsolutePath());
    }
    ContentResolver contentResolver = context.getContentResolver();
    Uri base = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
    Uri newUri = contentResolver.insert(base, values);
    if (Build.VERSION.SDK_INT >= 29) {
      // From Android 10 the media store takes no _data: the recording's bytes are copied in.
      try (OutputStream out = contentResolver.openOutputStream(newUri)) {
        Files.copy(outputFile.toPath(), out);
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
    // Asks the media scanner to scan the newly inserted Uri.
    context.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", newUri));
  }

  /**
   * Returns false after showing an alert when there is no microphone, the temp file cannot be
   * created, or `prepare` throws IllegalStateException. An IOException from `prepare` is rethrown
   * after the recorder is released.
   */
  public boolean startRecording() throws IOException {
    PackageManager pm = context.getPackageManager();
    if (!pm.hasSystemFeature(PackageManager.FEATURE_MICROPHONE)) {
      MessageUtils.showAlertDialog(context, context.getString(R.string.no_microphone));
      return false;
    }

    mediaRecorder = new MediaRecorder();
    // Source, then format, then encoder: MediaRecorder requires this order before `setOutputFile`
    // and `prepare`.
    mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
    mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
    mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
    if (outputFile == null){
      File sampleDir = Environment.getExternalStorageDirectory();
      try {
        deleteOutputFile();
        // Creates the file in the external storage root as "mysound" plus a generated middle part
        // plus ".3gp".
        outputFile = File.createTempFile("mysound", ".3gp", sampleDir);
        tempFiles.add(outputFile.getAbsolutePath());
      } catch (IOException e) {
        MessageUtils.showAlertDialog(context, "sdcard access error");
        return false;
      }
    }
    mediaRecorder.setOutputFile(outputFile.getAbsolutePath());
    try {
      mediaRecorder.prepare();
      return true;
    } catch (IOException e) {
      mediaRecorder.release();
      throw e;
    } catch (IllegalStateException e) {
      mediaRecorder.release();
      MessageUtils.showAlertDialog(context, context.getString(R.string.recording_try_later));
      Log.d("TAG1","error "+e.getMessage());
      return false;
    }
  }

  /**
   * Also returns true when nothing is recording. On failure false is returned: a failed stop
   * ends the recording, any other failure leaves recording true.
   */
  public boolean stopRecording() {
    if (recording) {
      try {
        // Needs an Activity context. A failed cast or a missing view reaches the outer catch,
        // which returns false with `recording` left true.
        visualizer = ((Activity) context).findViewById(R.id.visualizer);
        visualizer.amplitudes.clear();
        try {
          mediaRecorder.stop();
        } catch (RuntimeException e) {
          // Stopped too soon after the start, the recorder has nothing to keep: it is let go
          // and the recording ends, to be tried again later.
          mediaRecorder.release();
          recording = false;
          return false;
        }
        mediaRecorder.release();
        // This runs after the recorder is released. If publishing throws, the outer catch still
        // reports failure and leaves `recording` true.
        addToMediaStore();
        // The new recording becomes the playback source. Clearing duration makes the next
        // getDurationSeconds measure it.
        source = Constants.RecordSource.RECORD;
        duration = -1;
        recording = false;
      } catch (Exception e) {
        recording = true;
        return false;
      }
    }
    return true;

  }

  /**
   * Measures only when `duration` is -1, and leaves the measuring player in `player` in place of
   * any earlier one. It returns milliseconds divided by 1000: 90500 gives 90.5. If measuring
   * fails, or there is nothing to open, `duration` stays -1 and the result is -0.001.
   */
  public float getDurationSeconds() {
    if (duration == -1) {
      if (source == Constants.RecordSource.DEFAULT) {
        releasePlayer();
        player = MediaPlayer.create(context, R.raw.pcpe_defalut_music);
        duration = player.getDuration();

      } else if (source == Constants.RecordSource.RECORD) {
        releasePlayer();
        // The RECORD branch expects `outputFile` to be set.
        String path = outputFile.getAbsolutePath();
        if (path != null && path.length() > 0) {
          player = new MediaPlayer();
          try {
            player.setDataSource(path);
            player.prepare();
            duration = player.getDuration();
          } catch (IOException e) {
            e.printStackTrace();
          }
        }
      }
      else if (source == Constants.RecordSource.OWN_USER_SELECT) {
        releasePlayer();
        if (ownPath != null && ownPath.length() > 0) {
          player = new MediaPlayer();
          try {
            player.setDataSource(ownPath);
            player.prepare();
            duration = player.getDuration();
          } catch (IOException e) {
            e.printStackTrace();
          }
        }
      }
      else if (source == Constants.RecordSource.USER_SELECT) {
        releasePlayer();
        if (useruri != null) {
          player = new MediaPlayer();
          try {
            player.setDataSource(this.context, useruri);
            player.prepare();
            duration = player.getDuration();
          } catch (IOException e) {
            e.printStackTrace();
          }
        }
      }
    }
    return (duration*1.f/1000);
  }
}
