/* Stand-in for the ads SDK's video options and its builder; no ad holds a video, so they keep
 * nothing. */
package com.google.android.gms.ads;

public class VideoOptions {
    public static class Builder {
        /** Start the video muted. */
        public Builder setStartMuted(boolean startMuted) {
            // The flag is dropped; the real builder keeps it.
            return this;
        }

        public VideoOptions build() {
            return new VideoOptions();
        }
    }
}
