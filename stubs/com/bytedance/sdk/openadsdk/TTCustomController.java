/* Stand-in for the CSJ ad SDK: no ad network is reached; it plays the calls the app makes. */
package com.bytedance.sdk.openadsdk;

import com.bytedance.sdk.openadsdk.mediation.init.IMediationPrivacyConfig;

public abstract class TTCustomController {
    public abstract boolean isCanUseLocation();

    public abstract boolean isCanUsePhoneState();

    public abstract boolean isCanUseWifiState();

    public abstract boolean isCanUseWriteExternal();

    public abstract boolean isCanUseAndroidId();

    public abstract boolean isCanUsePermissionRecordAudio();

    public abstract boolean alist();

    public abstract boolean isCanUseMessage();

    public abstract String getDevOaid();

    public abstract IMediationPrivacyConfig getMediationPrivacyConfig();
}
