/* Stand-in for the ads SDK's video controller: no ad holds a video. */
package com.google.android.gms.ads;

public class VideoController {
    /** Whether the ad has video content: never. */
    public boolean hasVideoContent() {
        return false;
    }

    /**
     * The callbacks are dropped, so onVideoEnd is never called.
     */
    public void setVideoLifecycleCallbacks(VideoLifecycleCallbacks callbacks) {
    }

    /** The video lifecycle callbacks. */
    public abstract static class VideoLifecycleCallbacks {
        /** The video has ended. */
        public void onVideoEnd() {
        }
    }
}
