/*
 * Drives the slideshow export as a chain of asynchronous FFmpeg commands, each started from the
 * success callback of the one before. encodeChunks handles one chunk per call and runs itself
 * again on a new thread until appendixCount reaches the chunk count; it then joins the chunks and
 * passes control through CompletionForwarder to finalizeVideo. finalizeVideo either renames the
 * joined file or adds music, first looping the music through writeConcatList and prepareLoopAudio
 * when one copy is too short. muxAudioVideo then ends in publishVideo. The fields carry settings
 * and progress across these callbacks, and context is cast to Activity and MainActivity
 * throughout.
 */
package app.slideshow.export;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import com.velsavel.photo.slideshow.with.music.MainActivity;

import app.render.frame.TransitionRenderer;
import app.slideshow.editor.SavingMusicLabelUpdater;
import app.slideshow.editor.SavingProgressUpdater;
import app.util.AppUtils;
import ffmpeg.FFmpegCallback;
import ffmpeg.FFmpegLoader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Renders a slideshow into a video in stages. Frames are written as JPEGs in chunks of
 * framesPerSegment, and each chunk is encoded to appendixN.mp4. The chunks are then joined into
 * output1.mp4, and music is muxed in or the file is just renamed. All work files live in the
 * AppUtils.getWorkFolder(context) folder.
 */
public class SlideshowVideoBuilder {
    /**
     * publishVideo deletes this file when the path is not null.
     */
    public String loopAudioPath = null;//мы создадим временный аудиофайл для дублирования,он будет в этой переменной
    /**
     * Chooses the audio option in muxAudioVideo: 10 copies the stream, 11 encodes AAC, 12 encodes
     * MP3 with libmp3lame, and any other value adds no audio codec option.
     */
    public int audioCodec = 10;
    public Context context;
    /**
     * Holds the last bitmap returned by frameSource, which is the one written to the current frame
     * file.
     */
    public Bitmap currentFrame = null;
    /**
     * This is also the index of the next chunk to encode. It grows only in the encode success
     * callback, so it counts the appendix files that are finished.
     */
    public int appendixCount = 0;//количество приложений
    /**
     * Length of the music in seconds. finalizeVideo divides the video duration by it to get the
     * loop count.
     */
    public float musicSeconds = 0;
    public boolean fastPreset = true;
    /**
     * The constructor replaces this default with a timestamped name.
     */
    public String outputName = "output.mp4";
    public TransitionRenderer frameSource = null;
    /**
     * Total number of frames to render. Together with framesPerSegment it fixes the chunk count.
     */
    public int imageCount = 0;
    public int videoHeight = 480;
    /**
     * The list file lives in the work folder and is read by FFmpeg's concat demuxer. It is used
     * first for the chunk list and later for the audio loop list, and each write overwrites it.
     */
    public String concatListName = "inputs.txt";
    /**
     * When false, the music is muxed once even if it is shorter than the video.
     */
    public boolean loopToDuration = true;
    /**
     * Frame files are named by their index within the chunk, so each chunk reuses the names img000
     * onward.
     */
    public int framesPerSegment = 60;
    /**
     * JPEG quality of the frame files, 0 to 100.
     */
    public int quality = 95;
    public String musicPath = null;
    public int videoWidth = 640;
    /**
     * The name is static, so every builder and clearTempFiles share it. prepareLoopAudio changes
     * its extension to match the music.
     */
    public static String loopMusicName = "loop_music.mp3";
    /**
     * Holds epoch seconds. publishVideo subtracts it from endTime, so it must be set before
     * publishVideo runs, or unboxing the null value throws.
     */
    public Long startTime;
    public Long endTime;

    public SlideshowVideoBuilder(Context context, TransitionRenderer frameSource) {
        this.context = context;
        Date today = new Date();
        // The pattern goes down to the second, so saves started in different seconds get different
        // file names.
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd_HHmmss");
        String todayString = df.format(today);
        outputName = "video" + todayString + ".mp4";//name of the resulting slideshow video file
        this.frameSource = frameSource;
    }
    /**
     * Joins the repeated copies listed in concatListName into loop_music with the music's
     * extension, copying the stream without re-encoding. It then muxes that file, audioSeconds
     * long, into the video. writeConcatList must have written the list first, and nothing runs
     * once the activity is finishing.
     */
    public void prepareLoopAudio(final float audioSeconds) {
        //concatenate the looped audio, then mux it with the video
        if (context != null && !((Activity)context).isFinishing()) {
            try {
                final String path = AppUtils.getWorkFolder(context) + "/";
                String ffmpegCommand = "-f concat -safe 0 -y -i " + path + concatListName + " -c:a copy ";
                // The extension keeps its dot. If musicPath has no dot, substring(-1) throws here,
                // and the catch below only logs it.
                String extension = musicPath.substring(musicPath.lastIndexOf("."));
                loopMusicName = "loop_music" + extension;
                ffmpegCommand += "-y " + path + loopMusicName;
                Log.d("TAG1", "inputFilesInVideo " + ffmpegCommand);
                FFmpegLoader.execute(ffmpegCommand, 0L,
                        new FFmpegCallback() {
                            @Override
                            public void onStart() {
                            }

                            @Override
                            public void onProgress(float prog) {

                            }

                            @Override
                            public void onSuccess() {
                                // The looped file was built with -c:a copy, so it keeps the codec
                                // of the music and a plain stream copy is enough for the mux.
                                audioCodec = 10;
                                muxAudioVideo(path + loopMusicName, audioSeconds);
                            }
                        });
            } catch (Exception e) {
                Log.d("TAG", "FFmpegCommandAlreadyRunningException");
            }
        }
    }
    /**
     * Each call does one step: it renders and encodes the chunk at appendixCount, or, once all
     * chunks exist, joins them. Each encode success calls this method again on a new thread, so
     * the steps run strictly one after another.
     */
    public void encodeChunks() {
        if (context == null || ((Activity)context).isFinishing()) {
            return;
        }
        // For example, 150 frames in chunks of 60 give 3 chunks, and the last one holds 30 frames.
        int requiredSegments = (int) Math.ceil((double) imageCount / framesPerSegment);
        // When all chunks are encoded, they are joined. With no frames at all, the code goes
        // straight to finalizeVideo.
        if (appendixCount >= requiredSegments) {
            if (requiredSegments > 0) {
                if ((context != null) && (!((Activity)context).isFinishing())) {
                    String concat_objects = "";
                    String path = AppUtils.getWorkFolder(context) + "/" + concatListName;
                    final File f_create = new File(path);
                    if (!f_create.exists()) {
                        try {
                            f_create.createNewFile();
                        } catch (Exception e1) {
                            Log.d("TAG", "ERROR1 " + e1.getMessage());
                        }
                    }
                    //write list of concated file in file for cooncate application
                    for (int k = 0; k < appendixCount; k++) {
                        concat_objects = concat_objects + "file " + AppUtils.getWorkFolder(context) + "/appendix" + k + ".mp4\n";
                    }
                    try {
                        try (FileOutputStream output = new FileOutputStream(new File(path))) {
                            output.write(concat_objects.getBytes());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        final String folder = AppUtils.getWorkFolder(context) + "/";
                        // -safe 0 allows the absolute paths in the list. -c copy joins the streams
                        // without re-encoding, which relies on every chunk having been encoded
                        // with the same command settings.
                        String ffmpegCommand = "-f concat -safe 0 -y -i " + folder + concatListName + " -c copy ";
                        ffmpegCommand += "-y " + folder + "output1.mp4";

                        FFmpegLoader.execute(ffmpegCommand, 0L,
                                new CompletionForwarder(this));
                    } catch (Exception e) {
                        Log.d("TAG", "FFmpegCommandAlreadyRunningException");
                    }
                }
            } else {
                finalizeVideo();
            }
            return;
        }
        //create frames chunk
        //write frames
        int i = 0;
        while (true) {
            // This is the global frame number: with 60-frame chunks, chunk 2 starts at frame 120.
            int frameIndex = appendixCount * framesPerSegment + i;
            if (frameIndex >= imageCount) {
                // The last chunk can be shorter. In the 150-frame example, it stops at i = 30.
                if (appendixCount > 0) {
                    //remove frames left over from the previous chunk
                    for (; i < framesPerSegment; i++) {
                        // The name pads i to three digits to match the img%03d pattern of the
                        // encode command.
                        deleteFileIfExists(AppUtils.getWorkFolder(context) + "/" + "img" + (i < 10 ? "00" : i < 100 ? "0" : "") + i + ".jpeg");
                    }
                }
                break;
            }
            //the same frame is requested again until the renderer returns a bitmap
            try {
                if ((currentFrame = frameSource.getFrameBitmap(true, frameIndex)) == null) {
                    continue;
                }
            } catch (OutOfMemoryError e) {
                // the save ends with the out-of-memory dialog
                ((MainActivity) context).handleOutOfMemory();
                return;
            }
            FileOutputStream file = null;
            try {
                // Each write overwrites the file with the same index from the previous chunk.
                file = new FileOutputStream(AppUtils.getWorkFolder(context) + "/" + "img" + (i < 10 ? "00" : i < 100 ? "0" : "") + i + ".jpeg");
            } catch (Exception e) {
                // without its frame the chunk would be wrong: the save stops, as on a failed encode
                Log.d("TAG", "frame " + e.getMessage());
                return;
            }
            //and write to disk
            if (file != null) {
                try {
                    currentFrame.compress(Bitmap.CompressFormat.JPEG, quality, file);
                    try {
                        file.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } catch (Throwable e) {
                    Log.d("TAG", "frame " + e.getMessage());
                    try {
                        file.close();
                    } catch (IOException closeError) {
                        closeError.printStackTrace();
                    }
                }
            }
            i++;
            if (i >= framesPerSegment) {
                break;
            }
        }
        try {
            final String path = AppUtils.getWorkFolder(context) + "/";
            // Encodes img000 onward at the renderer's frame rate, scaled to videoWidth x
            // videoHeight with libx264, into appendix<appendixCount>.mp4. Any existing file of
            // that name is overwritten because of -y.
            String ffmpegCommand = "-f image2 -framerate " + frameSource.frameRate + " -i "
                    + path + "img%03d.jpeg -s " + videoWidth + "x"
                    + videoHeight + " -vcodec libx264";
            if (fastPreset) {
                ffmpegCommand += " -preset veryfast";
            }
            ffmpegCommand += " -y " + path + "appendix" + appendixCount + ".mp4";
            FFmpegLoader.execute(ffmpegCommand, 0L,
                    new FFmpegCallback() {
                        @Override
                        public void onSuccess() {
                            appendixCount++;
                            MainActivity main = (MainActivity) context;
                            // One share is kept for the join and mux stage. With 3 chunks the bar
                            // reads 25, 50 and 75, and publishVideo sets 100.
                            int progress = (int) ((appendixCount * 100f) / (requiredSegments + 1));
                            main.runOnUiThread(new SavingProgressUpdater(main, progress));
                            // appendixCount is incremented first; otherwise the next call would
                            // render the same chunk again.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    encodeChunks();
                                }
                            }).start();
                        }

                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onProgress(float prog) {

                        }
                    });
        } catch (Exception e) {
            Log.d("TAG", "FFmpegCommandAlreadyRunningException");
        }
    }
    /**
     * Copies the music into the work folder as audioforloop with the same extension, then writes
     * concatListName with that copy listed requiredAudios times, for example 3 lines for 3
     * repetitions. A failed copy is only logged, and the list is still written. The list replaces
     * the chunk list, which the join has already used by this point.
     */
    public final void writeConcatList(String inputAudioFilePath, int requiredAudios) {
        String concat_objects = "";
        File file = new File(inputAudioFilePath);
        // The path must contain a dot; otherwise substring(-1) throws, and finalizeVideo's catch
        // logs it.
        loopAudioPath = AppUtils.getWorkFolder(context) + "/" + "audioforloop" + inputAudioFilePath.substring(inputAudioFilePath.lastIndexOf("."));
        FileInputStream in;
        try {
            File inputAudioFile = new File(loopAudioPath);
            //copy audio to internal folder
            in = new FileInputStream(file);
            try (FileOutputStream out = new FileOutputStream(inputAudioFile)) {
                // Copies in 1 KB blocks until read signals the end of the stream.
                byte[] buf = new byte[1024];
                int len;
                while ((len = in.read(buf)) > 0) {
                    out.write(buf, 0, len);
                }
            } finally {
                in.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        String path = AppUtils.getWorkFolder(context) + "/" + concatListName;
        final File f_create = new File(path);
        if (!f_create.exists()) {
            try {
                f_create.createNewFile();
            } catch (Exception e1) {
                Log.d("TAG1", "ERROR1 " + e1.getMessage());
            }
        }
        //write list of concated file in file for cooncate application
        for (int k = 0; k < requiredAudios; k++) {
            //the copied audio file is listed once per repetition
            concat_objects = concat_objects + "file " + loopAudioPath + "\n";
        }
        try {
            Log.d("TAG1", "stringInput " + concat_objects);
            try (FileOutputStream output = new FileOutputStream(new File(path))) {
                output.write(concat_objects.getBytes());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs after the chunk join succeeds, or directly when there are no frames. Failures before an
     * FFmpeg command starts are only logged, and in that case the save never reaches publishVideo.
     */
    public void finalizeVideo() {
        if (context == null || ((Activity)context).isFinishing()) {
            return;
        }
        if ((musicPath == null) || (musicPath.length() == 0)) {
            //если нет музыки просто переименуем файл и показываем прогрессбар
            File path = AppUtils.getWorkFolder(context);
            //то что мы сконкатинировали
            File source = new File(path, "output1.mp4");
            File destination = new File(path, outputName);
            //...without music
            source.renameTo(destination);
            // The empty message is passed on to finishSaving.
            publishVideo("");
            return;
        }
        try {
            MainActivity main = (MainActivity) context;
            main.runOnUiThread(new SavingMusicLabelUpdater(main));
            // The loop count rounds up so the audio covers the video: 25 s of video with 10 s of
            // music gives 3 copies, 30 s. With musicSeconds 0 or less, the music is used once.
            int neededMusicIterations = 1;
            if (musicSeconds > 0) {
                // For example, 40 s of music on 25 s of video gives 1, so the music is muxed once.
                neededMusicIterations = (int) Math.ceil(frameSource.getDurationSeconds() / musicSeconds);
            }
            if (loopToDuration && neededMusicIterations > 1) {
                //duplicate music
                writeConcatList(musicPath, neededMusicIterations);
                // The looped audio lasts musicSeconds times the count, 30 s in the example above.
                // Because that is longer than the video, muxAudioVideo adds -shortest to cut it.
                prepareLoopAudio(musicSeconds * neededMusicIterations);
            } else {
                // This branch covers a single iteration or looping turned off. Audio longer than
                // the video is cut with -shortest, and shorter audio simply ends early.
                muxAudioVideo(musicPath, musicSeconds);
            }
        } catch (Exception e) {
            Log.d("TAG", "FFmpegCommandAlreadyRunningException");
        }
    }
    /**
     * Final stage: deletes this export's work files, sets progress to 100, reports the elapsed
     * seconds through finishSaving, and registers outputName with the media store. Of the files
     * this export made, outputName and the audioforloop copy remain in the work folder.
     */
    public void publishVideo(String message) {
        String path = AppUtils.getWorkFolder(context) + "/";
        //clean cache
        for (int i = 0; i < framesPerSegment; i++) {
            deleteFileIfExists(path + "img" + (i < 10 ? "00" : i < 100 ? "0" : "") + i + ".jpeg");
        }
        for (int i = 0; i < appendixCount; i++) {
            deleteFileIfExists(path + "appendix" + i + ".mp4");
        }
        if (loopAudioPath != null) {
            deleteFileIfExists(loopAudioPath);
        }
        deleteFileIfExists(path + "output1.mp4");
        // Uses the static name last set by prepareLoopAudio.
        deleteFileIfExists(path + loopMusicName);
        ((MainActivity) context).runOnUiThread(new SavingProgressUpdater((MainActivity) context, 100));
        endTime = System.currentTimeMillis() / 1000;
        ((MainActivity) context).finishSaving("finish common time " + (endTime - startTime), message, true);
        //register in the media store
        File f = new File(AppUtils.getWorkFolder(context) + "/" + outputName);
        // The returned Uri is not used. The scan broadcast below is sent for the work-folder file
        // in either case.
        registerVideo(context, f);
        Uri contentUri = Uri.fromFile(f);
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        mediaScanIntent.setData(contentUri);
        context.sendBroadcast(mediaScanIntent);
    }
    /**
     * Registers the video file in the media store and gives its content Uri. From Android 10 the
     * media store takes no DATA: the video is registered by its name in Movies and its bytes are
     * copied there.
     */
    public static Uri registerVideo(Context context, File f) {
        ContentValues content = new ContentValues(3);
        content.put(MediaStore.Video.VideoColumns.TITLE, "My video show");
        content.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
        ContentResolver resolver = context.getContentResolver();
        if (Build.VERSION.SDK_INT < 29) {
            content.put(MediaStore.Video.Media.DATA, f.getPath());
            return resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, content);
        }
        content.put(MediaStore.Video.Media.DISPLAY_NAME, f.getName());
        content.put(MediaStore.Video.Media.RELATIVE_PATH, Environment.DIRECTORY_MOVIES);
        Uri uri = resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, content);
        // This is reached only on API 29 or later. A failed copy is only logged, and the Uri of
        // the inserted row is still returned.
        try (OutputStream out = resolver.openOutputStream(uri)) {
            Files.copy(f.toPath(), out);
        } catch (Exception e) {
            Log.d("TAG", "media store " + e.getMessage());
        }
        return uri;
    }
    /**
     * Works without any builder's settings. It covers frame indexes up to 99, chunk files
     * appendix0 to appendix999, the joined file and the shared loop music name.
     */
    public static void clearTempFiles(Context context) {
        String path_to_files = AppUtils.getWorkFolder(context) + "/";
        for (int i = 0; i < 100; i++) {
            deleteFileIfExists(path_to_files + "img" + (i < 10 ? "00" : i < 100 ? "0" : "") + i + ".jpeg");
        }
        for (int i = 0; i < 1000; i++) {
            deleteFileIfExists(path_to_files + "appendix" + i + ".mp4");
        }
        deleteFileIfExists(path_to_files + "output1.mp4");
        deleteFileIfExists(path_to_files + loopMusicName);

    }
    /**
     * The result of delete is not checked, so a file that cannot be removed stays in place without
     * notice.
     */
    public static void deleteFileIfExists(String filePath) {
        final File f = new File(filePath);
        if (f.exists()) {
            f.delete();
        }
    }
    /**
     * Muxes output1.mp4 with the given audio into outputName and publishes on success. Exceptions
     * are only logged.
     */
    public void muxAudioVideo(String audioFilePathForMux, final float audioSeconds) {
        try {
            String path = AppUtils.getWorkFolder(context) + "/";
            List<String> strings = new ArrayList<String>();
            strings.add("-i");
            strings.add(path + "output1.mp4");
            strings.add("-i");
            strings.add(audioFilePathForMux);
            // -shortest ends the output with the shorter stream, here the video. For example, 30 s
            // of looped audio on a 25 s video ends at 25 s.
            if (audioSeconds > frameSource.getDurationSeconds()) {
                strings.add("-shortest");
            }
            if (fastPreset) {
                strings.add("-preset:v");
                strings.add("veryfast");
            }
            strings.add("-strict");
            strings.add("-1");
            // The video from output1.mp4 is copied unchanged; only the audio option below varies.
            strings.add("-c:v");
            strings.add("copy");
            if (audioCodec == 10 || audioCodec == 11 || audioCodec == 12) {
                if (audioCodec == 10) {
                    strings.add("-c:a");
                    strings.add("copy");
                }
                if (audioCodec == 11) {
                    strings.add("-c:a");
                    strings.add("aac");
                }
                if (audioCodec == 12) {
                    strings.add("-c:a");
                    strings.add("libmp3lame");
                }
            }
            strings.add("-y");
            strings.add(path + outputName);
            String[] command;
            // Builds the string array passed to FFmpegLoader.execute, one element per argument.
            command = new String[strings.size()];
            for (int i = 0; i < strings.size(); i++) {
                command[i] = strings.get(i);
            }
            // Handed on as a list, so a path with spaces stays one argument.
            FFmpegLoader.execute(command, 0L,
                    new FFmpegCallback() {
                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onProgress(float prog) {

                        }

                        @Override
                        public void onSuccess() {
                            publishVideo("");
                        }
                    });
        } catch (Exception e) {
            Log.d("TAG", "mux " + e.getMessage());
        }
    }
}
