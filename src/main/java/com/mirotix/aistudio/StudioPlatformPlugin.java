/*
 * Capacitor plugin that shows rewarded and interstitial ads to the web layer, one at a time. A
 * call enters through rewarded or interstitial, and begin claims it as the active call and asks
 * for consent once. initialize starts the ad SDK and arms a load timeout, and loadAd fetches the
 * ad. canShow and the show methods display it, and finish settles the active call exactly once.
 * All state is touched on the main thread: SDK callbacks hop back through handler and compare
 * their request with active, so callbacks left over from an earlier call are dropped.
 */
package com.mirotix.aistudio;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTCustomController;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.bytedance.sdk.openadsdk.mediation.init.IMediationPrivacyConfig;
import com.getcapacitor.JSObject;
import com.getcapacitor.Plugin;
import com.getcapacitor.PluginCall;
import com.getcapacitor.PluginMethod;
import com.getcapacitor.annotation.CapacitorPlugin;

import java.util.Collections;
import java.util.List;

@CapacitorPlugin(name = "StudioPlatform")
public class StudioPlatformPlugin extends Plugin {
    /**
     * Preferences file that holds the stored consent flag. privacySettings clears it so the next
     * ad asks again.
     */
    private static final String PREFS = "studio-ad-consent-v1";

    /**
     * Main-looper handler. SDK callbacks, the load timeout and the delayed exit all run through
     * it, which keeps every field access on one thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final RewardDecision rewardDecision = new RewardDecision();
    /**
     * Fires 25 s after initialize arms it, unless canShow or finish removes it first. It settles
     * whatever call is active with an error.
     */
    private final Runnable loadingTimeout = () -> finish(false, "广告加载超时，请稍后再试");
    /**
     * The call being served. While it is non-null, begin rejects new requests.
     */
    private PluginCall active;
    /**
     * finished stops a call from being settled twice. shown stops a second cached ad from being
     * displayed for the same call.
     */
    private boolean finished;
    private boolean shown;

    @PluginMethod
    public void buildInfo(PluginCall call) {
        // Reports the build variant and distribution channel to the web layer.
        JSObject result = new JSObject();
        result.put("variant", BuildConfig.VARIANT);
        result.put("distribution", BuildConfig.DISTRIBUTION);
        call.resolve(result);
    }

    @PluginMethod
    public void openItem(PluginCall call) {
        // Always rejects in this build.
        call.reject("当前渠道未开放外部商品");
    }

    /**
     * Resolves once the view intent starts. It rejects if startActivity throws, for example when
     * no app can handle the URI.
     */
    private void launchStore(Uri uri, PluginCall call) {
        try {
            getActivity().startActivity(new Intent(Intent.ACTION_VIEW, uri).addCategory(Intent.CATEGORY_BROWSABLE));
            call.resolve();
        } catch (Exception e) {
            call.reject("无法打开商品页，请先安装浏览器");
        }
    }

    @PluginMethod
    public void privacySettings(PluginCall call) {
        // The dialog is built on the UI thread. Both the back button and cancel resolve the call
        // without touching consent.
        getActivity().runOnUiThread(() -> new AlertDialog.Builder(getActivity())
                .setTitle("广告隐私设置")
                .setMessage("广告仅在你选择观看时加载。撤回授权后会保存并退出游戏，停止本次 SDK 进程；下次观看时会重新询问。")
                .setNegativeButton("返回", (dialog, which) -> call.resolve())
                .setPositiveButton("撤回并退出", (dialog, which) -> {
                    // commit writes synchronously, so the cleared consent is on disk before the
                    // process is killed below.
                    getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().clear().commit();
                    call.resolve();
                    // The delay lets the resolve reach the web layer before the activities close
                    // and the process ends.
                    handler.postDelayed(() -> {
                        getActivity().finishAffinity();
                        Process.killProcess(Process.myPid());
                    }, 300);
                })
                .setOnCancelListener(dialog -> call.resolve())
                .show());
    }

    @PluginMethod
    public void rewarded(PluginCall call) {
        // A missing placement defaults to an empty string, which falls to the default branch and
        // is rejected.
        String placement = call.getString("placement", "");
        String slot;
        switch (placement) {
            case "freeTokens":
                slot = BuildConfig.CSJ_FREE_TOKENS;
                break;
            case "freePromo":
                slot = BuildConfig.CSJ_FREE_PROMO;
                break;
            case "doubleContract":
                slot = BuildConfig.CSJ_DOUBLE_CONTRACT;
                break;
            case "rescue":
                slot = BuildConfig.CSJ_RESCUE;
                break;
            default:
                call.reject("广告位无效");
                return;
        }
        begin(call, slot, true);
    }

    @PluginMethod
    public void interstitial(PluginCall call) {
        // Interstitials use a fixed slot and always settle with rewarded false or an error.
        begin(call, BuildConfig.CSJ_INTERSTITIAL, false);
    }

    private void begin(PluginCall call, String slot, boolean reward) {
        // Runs on the UI thread, so the active check and the claim below cannot interleave with
        // another request or an SDK callback.
        getActivity().runOnUiThread(() -> {
            if (active != null) {
                call.reject("广告正在播放，请稍候");
                return;
            }
            // Format check on the configured ids. The app id must be 5 followed by six digits, and
            // the slot must be 1 followed by eight digits; for example, 100000005 passes. Anything
            // else is rejected before any SDK work.
            if (!BuildConfig.CSJ_APP_ID.matches("5[0-9]{6}") || !slot.matches("1[0-9]{8}")) {
                call.reject("广告暂未开放，请稍后再试");
                return;
            }
            // The call is claimed and all flags are reset before the consent dialog appears, so
            // declining can still be settled through finish, which needs active to be non-null.
            active = call;
            rewardDecision.reset();
            shown = false;
            finished = false;

            SharedPreferences preferences = getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            // Consent given earlier skips the dialog.
            if (preferences.getBoolean("accepted", false)) {
                initialize(slot, reward, call);
                return;
            }

            TextView disclosure = new TextView(getActivity());
            int pad = 24;
            disclosure.setPadding(pad * 2, pad, pad * 2, pad);
            disclosure.setText(Html.fromHtml(
                    "领取本游戏广告奖励无需下载安装其他应用。选择观看后将启动穿山甲 SDK，用于广告展示、反作弊和效果统计。SDK 可能处理设备型号、系统版本、IP 地址及广告交互信息。我们关闭定位、电话状态、应用列表、Wi-Fi、Android ID、麦克风和外部存储读取。<br/><br/><a href=\"https://203.0.113.10/studio/privacy.html\">游戏隐私政策</a>　<a href=\"https://www.csjplatform.com/privacy\">穿山甲隐私政策</a>"));
            disclosure.setMovementMethod(LinkMovementMethod.getInstance());
            // Declining or dismissing resolves with rewarded false rather than rejecting.
            // Accepting stores consent asynchronously and then proceeds immediately.
            new AlertDialog.Builder(getActivity()).setTitle("观看广告前请阅读")
                    .setView(disclosure)
                    .setNegativeButton("暂不观看", (dialog, which) -> finish(false, null))
                    .setPositiveButton("同意并观看", (dialog, which) -> {
                        preferences.edit().putBoolean("accepted", true).apply();
                        initialize(slot, reward, call);
                    })
                    .setOnCancelListener(dialog -> finish(false, null))
                    .show();
        });
    }

    private void initialize(String slot, boolean reward, PluginCall request) {
        try {
            // The timeout is armed before init, so a stalled SDK start and a stalled ad load both
            // end in rejection after 25 s.
            handler.postDelayed(loadingTimeout, 25_000);
            // Once the SDK has started, later calls load directly without initialising again.
            if (TTAdSdk.isSdkReady()) {
                loadAd(slot, reward, request);
                return;
            }
            // Configures the SDK with every listed device-data capability turned off, an empty
            // OAID and personalised ads limited.
            TTAdSdk.init(getContext(), new TTAdConfig.Builder()
                    .appId(BuildConfig.CSJ_APP_ID)
                    .appName("游戏AI国")
                    .useMediation(true)
                    .debug(BuildConfig.DEBUG)
                    .supportMultiProcess(false)
                    .directDownloadNetworkType()
                    .allowShowNotify(true)
                    .customController(new TTCustomController() {
                        @Override public boolean isCanUseLocation() { return false; }
                        @Override public boolean isCanUsePhoneState() { return false; }
                        @Override public boolean isCanUseWifiState() { return false; }
                        @Override public boolean isCanUseWriteExternal() { return false; }
                        @Override public boolean isCanUseAndroidId() { return false; }
                        @Override public boolean isCanUsePermissionRecordAudio() { return false; }
                        @Override public boolean alist() { return false; }
                        @Override public boolean isCanUseMessage() { return false; }
                        @Override public String getDevOaid() { return ""; }
                        @Override public IMediationPrivacyConfig getMediationPrivacyConfig() { 
                            return new IMediationPrivacyConfig() {
                                @Override
                                public boolean isLimitPersonalAds() { return true; }
                                @Override
                                public boolean isProgrammaticRecommend() { return false; }
                                @Override
                                public boolean isCanUseOaid() { return false; }
                                @Override
                                public List<String> getCustomAppList() { return Collections.emptyList(); }
                                @Override
                                public List<String> getCustomDevImeis() { return Collections.emptyList(); }
                            };
                        }
                    }).build());
            // Success is posted to the main thread and loads only if this request is still active,
            // because the timeout or destroy may already have settled it.
            TTAdSdk.start(new TTAdSdk.Callback() {
                @Override public void success() {
                    handler.post(() -> {
                        if (active == request) loadAd(slot, reward, request);
                    });
                }

                @Override public void fail(int code, String message) {
                    handler.post(() -> finishFor(request, false, "广告初始化失败，请稍后再试"));
                }
            });
        } catch (Exception e) {
            // Synchronous failures from init or start settle the call at once.
            finishFor(request, false, "广告初始化失败，请稍后再试");
        }
    }

    private void loadAd(String slot, boolean reward, PluginCall request) {
        // A request that something else has already settled, such as the timeout, stops here.
        if (active != request) return;
        try {
            TTAdNative ad = TTAdSdk.getAdManager().createAdNative(getActivity());
            AdSlot adSlot = new AdSlot.Builder().setCodeId(slot).setOrientation(1).build();
            if (reward) {
                ad.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
                    @Override public void onRewardVideoAdLoad(TTRewardVideoAd value) {}
                    // The ad is shown only after its video is cached. The load callback and the
                    // cached callback without an ad do nothing.
                    @Override public void onRewardVideoCached(TTRewardVideoAd value) {
                        handler.post(() -> showReward(value, request));
                    }
                    @Override public void onRewardVideoCached() {}
                    @Override public void onError(int code, String message) {
                        handler.post(() -> finishFor(request, false, "暂无合适的广告，请稍后再试"));
                    }
                });
            } else {
                ad.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
                    @Override public void onFullScreenVideoAdLoad(TTFullScreenVideoAd value) {}
                    @Override public void onFullScreenVideoCached(TTFullScreenVideoAd value) {
                        handler.post(() -> showFull(value, request));
                    }
                    @Override public void onFullScreenVideoCached() {}
                    @Override public void onError(int code, String message) {
                        // A failed interstitial load resolves with rewarded false instead of
                        // rejecting.
                        handler.post(() -> finishFor(request, false, null));
                    }
                });
            }
        } catch (Exception e) {
            finishFor(request, false, "广告加载失败，请稍后再试");
        }
    }

    private boolean canShow(PluginCall request) {
        // Refuses stale or settled requests, a second show for the same call, and a finishing or
        // destroyed activity. On success it marks the call as shown and cancels the load timeout,
        // so playback is not cut off after 25 s.
        if (active != request || finished || shown || getActivity().isFinishing() || getActivity().isDestroyed()) return false;
        shown = true;
        handler.removeCallbacks(loadingTimeout);
        return true;
    }

    private void showReward(TTRewardVideoAd ad, PluginCall request) {
        if (!canShow(request)) return;
        ad.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
            @Override public void onAdShow() {}
            @Override public void onAdVideoBarClick() {}
            @Override public void onAdClose() {
                // The 400 ms delay lets an onRewardArrived post that was queued near the close
                // update rewardDecision before earned() is read.
                handler.postDelayed(() -> finishFor(request, rewardDecision.earned(), null), 400);
            }
            @Override public void onVideoComplete() {}
            @Override public void onVideoError() { handler.post(() -> finishFor(request, false, "广告播放失败，没有扣除领取次数")); }
            @Override public void onRewardVerify(boolean server, int amount, String name, int code, String message) {}
            @Override public void onRewardArrived(boolean server, int type, Bundle extra) {
                handler.post(() -> {
                    // Arrivals after the call is settled are ignored. Only server-verified
                    // arrivals can earn, and only if no skip came first.
                    if (active == request && !finished) rewardDecision.arrived(server);
                });
            }
            // A skip counts only for the active request. After a reward it changes nothing.
            @Override public void onSkippedVideo() { handler.post(() -> { if (active == request) rewardDecision.skipped(); }); }
        });
        try {
            ad.showRewardVideoAd(getActivity());
        } catch (Exception e) {
            finishFor(request, false, "广告无法展示，请稍后再试");
        }
    }

    private void showFull(TTFullScreenVideoAd ad, PluginCall request) {
        if (!canShow(request)) return;
        ad.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
            @Override public void onAdShow() {}
            @Override public void onAdVideoBarClick() {}
            // Closing an interstitial always resolves with rewarded false.
            @Override public void onAdClose() { handler.post(() -> finishFor(request, false, null)); }
            @Override public void onVideoComplete() {}
            @Override public void onSkippedVideo() {}
        });
        try {
            ad.showFullScreenVideoAd(getActivity());
        } catch (Exception e) {
            finishFor(request, false, "广告无法展示，请稍后再试");
        }
    }

    private void finishFor(PluginCall request, boolean rewarded, String error) {
        // Settles only if request is still the active call, so callbacks from an earlier ad do
        // nothing.
        if (active == request) finish(rewarded, error);
    }

    private void finish(boolean rewarded, String error) {
        // Repeat calls are harmless: after the first settle, active is null or finished is true,
        // and later calls return here.
        if (active == null || finished) return;
        finished = true;
        handler.removeCallbacks(loadingTimeout);
        PluginCall call = active;
        // Clearing active before resolving lets begin accept a new request as soon as the web
        // layer reacts.
        active = null;
        if (error != null) {
            call.reject(error);
        } else {
            JSObject result = new JSObject();
            result.put("rewarded", rewarded);
            call.resolve(result);
        }
    }

    @Override
    protected void handleOnDestroy() {
        // Drops every pending post, including the timeout, delayed finishes and any delayed
        // process exit, then rejects an ad still in progress.
        handler.removeCallbacksAndMessages(null);
        finish(false, "广告已中断，请重试");
    }
}
