/*
 * FFmpeg callback that ignores start and progress and, on success, calls finalizeVideo on its
 * builder, which moves the export from the chunk join to the music stage.
 */
package app.slideshow.export;

import ffmpeg.FFmpegCallback;

public class CompletionForwarder implements FFmpegCallback {
    public final SlideshowVideoBuilder owner;

    public CompletionForwarder(SlideshowVideoBuilder owner) {
        this.owner = owner;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onProgress(float progress) {
    }

    @Override
    public void onSuccess() {
        owner.finalizeVideo();
    }
}
