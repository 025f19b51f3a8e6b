/* Stand-in for the CSJ ad SDK: no ad network is reached; it plays the calls the app makes. */
package com.bytedance.sdk.openadsdk;

public final class TTAdConfig {

    final String appId;

    private TTAdConfig(String appId) {
        this.appId = appId;
    }

    /**
     * Only appId reaches the built config; this stub drops every other setter's value, which the
     * SDK's builder keeps.
     */
    public static final class Builder {
        private String appId;

        public Builder appId(String value) {
            appId = value;
            return this;
        }

        public Builder appName(String value) {
            return this;
        }

        public Builder useMediation(boolean value) {
            return this;
        }

        public Builder debug(boolean value) {
            return this;
        }

        public Builder supportMultiProcess(boolean value) {
            return this;
        }

        public Builder directDownloadNetworkType(int... networkTypes) {
            return this;
        }

        public Builder allowShowNotify(boolean value) {
            return this;
        }

        public Builder customController(TTCustomController controller) {
            return this;
        }

        public TTAdConfig build() {
            return new TTAdConfig(appId);
        }
    }
}
