/* Stand-in for the CSJ ad SDK: no ad network is reached; it plays the calls the app makes. */
package com.bytedance.sdk.openadsdk;

public final class AdSlot {

    private AdSlot() {}

    public static final class Builder {
        public Builder setCodeId(String value) {
            return this;
        }

        public Builder setOrientation(int orientation) {
            return this;
        }

        public AdSlot build() {
            return new AdSlot();
        }
    }
}
