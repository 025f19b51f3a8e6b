/* Stand-in for the CSJ ad SDK: no ad network is reached; it plays the calls the app makes. */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public final class TTAdManager {
    public TTAdNative createAdNative(Context context) {
        return new TTAdNative();
    }
}
