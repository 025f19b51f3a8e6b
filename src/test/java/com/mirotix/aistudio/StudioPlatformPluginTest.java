/*
 * Drives the StudioPlatform Capacitor plug-in end to end through AppHarness. Each test starts
 * MainActivity anew, posts calls as the web layer does, presses dialog buttons, and reads the
 * answers Capacitor evaluates back into the WebView. Ad consent lives in the studio-ad-consent-v1
 * preferences under accepted, so a test that seeds it skips the consent dialog.
 */
package com.mirotix.aistudio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.os.Process;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class StudioPlatformPluginTest {

    private AppHarness app;

    @Before
    public void start() {
        app = new AppHarness();
    }

    private SharedPreferences consent() {
        // Mode 0 is MODE_PRIVATE, and this is the file the plug-in's consent is checked in, so
        // tests can seed or inspect it.
        return app.activity.getSharedPreferences("studio-ad-consent-v1", 0);
    }

    /**
     * Data is compared as JSON text, so key order matters, and null stands for an answer with no
     * data object.
     */
    private static void assertResolved(String data, JSONObject answer) throws Exception {
        assertTrue(answer.toString(), answer.getBoolean("success"));
        assertEquals(data, answer.optJSONObject("data") == null ? null : answer.getJSONObject("data").toString());
    }

    /**
     * A rejection carries the plug-in's message under error.message.
     */
    private static void assertRejected(String message, JSONObject answer) throws Exception {
        assertFalse(answer.toString(), answer.getBoolean("success"));
        assertEquals(message, answer.getJSONObject("error").getString("message"));
    }

    @Test
    public void startsWithThePluginOnItsBridge() {
        assertNotNull(app.activity.getBridge().getPlugin("StudioPlatform"));
    }

    @Test
    public void buildInfoAndOpenItem() throws Exception {
        // The build reports the product variant on the taptap channel, where openItem is closed
        // and so rejects.
        assertResolved("{\"variant\":\"product\",\"distribution\":\"taptap\"}", app.call("buildInfo", "{}"));
        assertRejected("当前渠道未开放外部商品", app.call("openItem", "{}"));
    }

    @Test
    public void privacySettingsBackKeepsConsent() throws Exception {
        consent().edit().putBoolean("accepted", true).commit();
        // Uses post, not call, because the answer stays open until a dialog button is pressed.
        String id = app.post("privacySettings", "{}");
        assertEquals("广告隐私设置", app.title(app.dialog()));
        // Going back resolves with no data and keeps both the consent and the activity.
        app.press("返回");
        assertResolved(null, app.answer(id));
        assertTrue(consent().getBoolean("accepted", false));
        assertFalse(app.activity.isFinishing());
    }

    @Test
    public void privacySettingsWithdrawClearsConsentAndEnds() throws Exception {
        consent().edit().putBoolean("accepted", true).commit();
        String id = app.post("privacySettings", "{}");
        // Withdrawing removes the accepted key entirely, then finishes the activity and kills the
        // process.
        app.press("撤回并退出");
        assertResolved(null, app.answer(id));
        assertFalse(consent().contains("accepted"));
        assertTrue(app.activity.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void rewardedAsksConsentOnceThenRewards() throws Exception {
        // With no stored consent, rewarded first shows the consent dialog, and agreeing stores
        // consent before the ad plays.
        String id = app.post("rewarded", "{\"placement\":\"freeTokens\"}");
        assertEquals("观看广告前请阅读", app.title(app.dialog()));
        app.press("同意并观看");
        assertResolved("{\"rewarded\":true}", app.answer(id));
        assertTrue(consent().getBoolean("accepted", false));

        // With consent stored, the second placement plays at once, so call gets its answer and no
        // dialog appears.
        assertResolved("{\"rewarded\":true}", app.call("rewarded", "{\"placement\":\"rescue\"}"));
        assertNull(app.dialog());
    }

    @Test
    public void rewardedDeclinedResolvesFalse() throws Exception {
        String id = app.post("rewarded", "{\"placement\":\"doubleContract\"}");
        // Declining resolves rewarded false and stores no consent, not even false.
        app.press("暂不观看");
        assertResolved("{\"rewarded\":false}", app.answer(id));
        assertFalse(consent().contains("accepted"));
    }

    @Test
    public void rewardedRejectsBadPlacementsOverlapAndDestroy() throws Exception {
        // A missing placement is rejected the same way as an unknown one.
        assertRejected("广告位无效", app.call("rewarded", "{\"placement\":\"unknown\"}"));
        assertRejected("广告位无效", app.call("rewarded", "{}"));

        // The consent dialog keeps this ad call open, so a second ad call is turned away
        // meanwhile.
        String open = app.post("rewarded", "{\"placement\":\"freePromo\"}");
        assertRejected("广告正在播放，请稍候", app.call("interstitial", "{}"));
        assertNull(app.answer(open));
        // Destroying the activity rejects the open call, and settle lets that answer reach the
        // WebView.
        app.controller.pause().stop().destroy();
        app.settle();
        assertRejected("广告已中断，请重试", app.answer(open));
    }

    @Test
    public void interstitialResolvesFalseAfterClose() throws Exception {
        // An interstitial resolves rewarded false once its ad closes.
        consent().edit().putBoolean("accepted", true).commit();
        assertResolved("{\"rewarded\":false}", app.call("interstitial", "{}"));
    }
}
