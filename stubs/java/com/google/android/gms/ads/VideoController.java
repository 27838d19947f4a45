// Stand-in for the Google Mobile Ads SDK: a native ad's video controller.
package com.google.android.gms.ads;

public class VideoController {

    /**
     * Callbacks ignored; onVideoEnd never fires.
     */
    public void setVideoLifecycleCallbacks(VideoLifecycleCallbacks callbacks) {
    }

    public abstract static class VideoLifecycleCallbacks {

        public void onVideoEnd() {
        }
    }
}
