// Stand-in for the vivo ad SDK, an ad service that is not had here: only what this project calls.
package com.vivo.mobilead.splash;

/**
 * Holds the position id, title, description and orientation only for VivoSplashAd's debug log;
 * none of them changes how the stub answers.
 */
public class SplashAdParams {
    final String positionId;
    final String appTitle;
    final String appDesc;
    final int splashOrientation;

    private SplashAdParams(Builder builder) {
        positionId = builder.positionId;
        appTitle = builder.appTitle;
        appDesc = builder.appDesc;
        splashOrientation = builder.splashOrientation;
    }

    public static class Builder {
        private final String positionId;
        private String appTitle;
        private String appDesc;
        private int splashOrientation;

        public Builder(String positionId) {
            this.positionId = positionId;
        }

        // 替身立即应答，不用超时
        public Builder setFetchTimeout(int timeout) {
            return this;
        }

        public Builder setAppTitle(String title) {
            appTitle = title;
            return this;
        }

        public Builder setAppDesc(String desc) {
            appDesc = desc;
            return this;
        }

        public Builder setSplashOrientation(int orientation) {
            splashOrientation = orientation;
            return this;
        }

        public SplashAdParams build() {
            return new SplashAdParams(this);
        }
    }
}
