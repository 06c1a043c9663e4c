// Stand-in for Google Mobile Ads' VideoController (not served here): holds the callbacks; no video ever plays.
package com.google.android.gms.ads;

public class VideoController {
    public void setVideoLifecycleCallbacks(VideoLifecycleCallbacks callbacks) {
        // No video ever plays, so the callbacks are never called.
    }

    public abstract static class VideoLifecycleCallbacks {
        public void onVideoEnd() {
        }
    }
}
