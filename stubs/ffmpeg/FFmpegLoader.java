/* Stand-in for the ffmpeg wrapper (ffmpeg.FFmpegLoader): runs the command with the machine's
 * ffmpeg executable on a thread of its own and reports to the callback from that thread. */
package ffmpeg;

import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FFmpegLoader {
    private static final String TAG = "FFmpegLoader";
    private static final Pattern TIME = Pattern.compile("time=(\\d+):(\\d+):(\\d+(?:\\.\\d+)?)");

    /**
     * Runs ffmpeg with the command's arguments, split at spaces as the callers join them.
     * lengthMillis is the length of the media written, for a percentage; 0 when unknown.
     */
    public static void execute(final String command, final long lengthMillis, final FFmpegCallback callback) {
        execute(command.trim().split("\\s+"), lengthMillis, callback);
    }

    /** Runs ffmpeg with these arguments, each one as it is. */
    public static void execute(final String[] arguments, final long lengthMillis, final FFmpegCallback callback) {
        final String command = String.join(" ", arguments);
        final List<String> args = new ArrayList<>();
        args.add("ffmpeg");
        args.add("-nostdin");
        args.addAll(Arrays.asList(arguments));
        new Thread(new Runnable() {
            @Override
            public void run() {
                callback.onStart();
                int exitCode;
                String tail = "";
                try {
                    Process process = new ProcessBuilder(args).redirectErrorStream(true).start();
                    // Progress lines end with a carriage return, the others with a line feed.
                    Scanner lines = new Scanner(process.getInputStream()).useDelimiter("[\r\n]+");
                    while (lines.hasNext()) {
                        tail = lines.next();
                        onLine(tail, lengthMillis, callback);
                    }
                    exitCode = process.waitFor();
                } catch (IOException e) {
                    Log.e(TAG, "ffmpeg could not run: " + command, e);
                    return;
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return;
                }
                if (exitCode == 0) {
                    callback.onSuccess();
                } else {
                    Log.e(TAG, "ffmpeg exited with " + exitCode + " (" + tail + "): " + command);
                }
            }
        }, "ffmpeg").start();
    }

    private static void onLine(String line, long lengthMillis, FFmpegCallback callback) {
        Log.d(TAG, line);
        Matcher m = TIME.matcher(line);
        if (!m.find()) {
            return;
        }
        float seconds = Integer.parseInt(m.group(1)) * 3600 + Integer.parseInt(m.group(2)) * 60
                + Float.parseFloat(m.group(3));
        callback.onProgress(lengthMillis > 0 ? seconds * 100000f / lengthMillis : seconds);
    }
}
