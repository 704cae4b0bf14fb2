/*
 * Builds an immutable set of player query parameters: videoId with common parameters from ApiUrls,
 * followed by four on/off flags encoded as 1 or 0. Builder collects the values, and build copies
 * them into a UrlParams.
 */
package com.sydetec.dailycast.zeus.player.params;

import com.sydetec.dailycast.zeus.misc.ApiUrls;

public class UrlParams implements QueryParamProvider {

    private final boolean controls;
    private final boolean mute;
    private final boolean fullscreen;
    private final boolean showBigPlay;

    private final String videoId;

    private UrlParams(Builder builder) {
        this.controls = builder.controls;
        this.mute = builder.mute;
        this.showBigPlay = builder.showBigPlay;
        this.videoId = builder.videoId;
        this.fullscreen = builder.fullscreen;
    }

    @Override
    public String getQueryParams() {
        // With the builder defaults, the appended tail is &controls=0&mute=0&bp=1&fs=0.
        String url = ApiUrls.appendCommonParams(videoId);
        return new StringBuilder(url)
                .append("&controls=" + (controls ? "1" : "0"))
                .append("&mute=" + (mute ? "1" : "0"))
                .append("&bp=" + (showBigPlay ? "1" : "0"))
                .append("&fs=" + (fullscreen ? "1" : "0"))
                .toString();
    }


    public static class Builder {

        /**
         * Left null unless set; it is passed to ApiUrls.appendCommonParams as is.
         */
        private String videoId;
        private boolean controls = false;
        private boolean mute = false;
        /**
         * The only flag on by default; fullscreen has no initializer and so starts false.
         */
        private boolean showBigPlay = true;
        private boolean fullscreen;

        public Builder setControls(boolean controls) {
            this.controls = controls;
            return this;
        }

        public Builder setMute(boolean mute) {
            this.mute = mute;
            return this;
        }

        public Builder setShowBigPlay(boolean showBigPlay) {
            this.showBigPlay = showBigPlay;
            return this;
        }

        public Builder setVideoId(String videoId) {
            this.videoId = videoId;
            return this;
        }

        public Builder setFullscreen(boolean fullscreen) {
            this.fullscreen = fullscreen;
            return this;
        }

        public UrlParams build() {
            return new UrlParams(this);
        }
    }
}
