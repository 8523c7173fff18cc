/*
 * Samples the peak microphone amplitude while the recorder is recording and appends it to the
 * visualizer's amplitude list. Once the list is full it drops the oldest value, redraws the view
 * and reposts itself on `recorder.handler` every 40 ms. The loop stops once `recording` is false
 * or the visualizer is null. `handler` and `mediaRecorder` must be set before the first post.
 */
package app.audio.recorder;

import com.velsavel.photo.slideshow.with.music.audio.VisualizerView;

import java.util.List;

public class VisualizerUpdater implements Runnable {

  public final AudioRecorder recorder;

  public VisualizerUpdater(AudioRecorder recorder) {
    this.recorder = recorder;
  }

  @Override
  public void run() {
    if (recorder.recording) {
      // `getMaxAmplitude` returns the peak since its previous call, so each sample covers about
      // one 40 ms interval.
      int maxAmplitude = recorder.mediaRecorder.getMaxAmplitude();
      VisualizerView visualizer = recorder.visualizer;
      if (visualizer != null) {
        List<Float> amplitudes = visualizer.amplitudes;
        if (amplitudes != null) {
          amplitudes.add((float) maxAmplitude);
          // drop the oldest value once the view is full
          if (visualizer.amplitudes.size() >= visualizer.maxSize) {
            visualizer.amplitudes.remove(0);
          }
        }
        visualizer.invalidate(); // refresh the VisualizerView
        // update in 40 milliseconds
        recorder.handler.postDelayed(this, 40);
      }
    }
  }
}
