/* Stand-in for the ffmpeg wrapper's callback (ffmpeg.FFmpegCallback): told when a command starts,
 * as it progresses, and when it has succeeded. */
package ffmpeg;

public interface FFmpegCallback {
    void onStart();

    /**
     * Progress of the command: the percentage of the given length, or, when no length was given,
     * the seconds of media written so far.
     */
    void onProgress(float progress);

    /** ffmpeg exited with 0. */
    void onSuccess();
}
