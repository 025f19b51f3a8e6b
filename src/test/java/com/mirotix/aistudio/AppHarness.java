package com.mirotix.aistudio;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.webkit.ServiceWorkerClient;
import android.webkit.ServiceWorkerController;
import android.webkit.ServiceWorkerWebSettings;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.Button;

import com.getcapacitor.MessageHandler;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The host's side under Robolectric: launches MainActivity with the real manifest, resources and
 * Capacitor bridge, and talks to the bridge as the web layer does.
 */
public class AppHarness {

    private static final String FROM_NATIVE = "window.Capacitor.fromNative(";

    /** Robolectric has no service-worker controller; this one accepts the bridge's client. */
    @Implements(ServiceWorkerController.class)
    public static class ShadowServiceWorkerController {
        @Implementation
        protected static ServiceWorkerController getInstance() {
            return new ServiceWorkerController() {
                @Override
                public ServiceWorkerWebSettings getServiceWorkerWebSettings() {
                    return null;
                }

                @Override
                public void setServiceWorkerClient(ServiceWorkerClient client) {}
            };
        }
    }

    /** Keeps every script that the app evaluates on its WebView, in order. */
    @Implements(WebView.class)
    public static class RecordingWebView extends ShadowWebView {
        static final List<String> SCRIPTS = new ArrayList<>();

        @Implementation
        @Override
        protected void evaluateJavascript(String script, ValueCallback<String> callback) {
            SCRIPTS.add(script);
            super.evaluateJavascript(script, callback);
        }
    }

    public final ActivityController<MainActivity> controller;
    public final MainActivity activity;
    private int callbackId;

    public AppHarness() {
        RecordingWebView.SCRIPTS.clear();
        PackageInfo webViewPackage = new PackageInfo();
        webViewPackage.packageName = "com.google.android.webview";
        webViewPackage.versionName = "120.0.0.0";
        ShadowWebView.setCurrentWebViewPackage(webViewPackage);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    /** Posts a plug-in call to the bridge's message handler and returns its callback id. */
    public String post(String method, String options) {
        String id = String.valueOf(++callbackId);
        ShadowWebView webView = Shadow.extract(activity.getBridge().getWebView());
        ((MessageHandler) webView.getJavascriptInterface("androidBridge")).postMessage(
                "{\"callbackId\":\"" + id + "\",\"pluginId\":\"StudioPlatform\",\"methodName\":\"" + method
                        + "\",\"options\":" + options + ",\"type\":\"message\"}");
        settle();
        return id;
    }

    /** Posts a plug-in call and returns Capacitor's answer to it, or null while it is open. */
    public JSONObject call(String method, String options) throws Exception {
        return answer(post(method, options));
    }

    public JSONObject answer(String id) throws Exception {
        for (JSONObject answer : answers()) {
            if (answer.getString("callbackId").equals(id)) return answer;
        }
        return null;
    }

    /** Every answer that Capacitor has sent back to the WebView, in order. */
    public List<JSONObject> answers() throws Exception {
        List<JSONObject> answers = new ArrayList<>();
        for (String script : RecordingWebView.SCRIPTS) {
            if (script.startsWith(FROM_NATIVE)) {
                answers.add(new JSONObject(script.substring(FROM_NATIVE.length(), script.length() - 1)));
            }
        }
        return answers;
    }

    /** The dialog on screen, or null. */
    public AlertDialog dialog() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    public String title(AlertDialog dialog) {
        return String.valueOf(shadowOf(dialog).getTitle());
    }

    /** Presses the button of the open dialog that reads text. */
    public void press(String text) {
        AlertDialog dialog = dialog();
        for (int which : new int[] {DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE}) {
            Button button = dialog == null ? null : dialog.getButton(which);
            if (button != null && text.contentEquals(button.getText())) {
                button.performClick();
                settle();
                return;
            }
        }
        throw new IllegalStateException("No open dialog has a button \"" + text + "\"");
    }

    /** Lets the plug-in thread and the main looper run, one simulated second in all. */
    public void settle() {
        for (int i = 0; i < 20; i++) {
            for (Looper looper : ShadowLooper.getAllLoopers()) {
                if (looper != Looper.getMainLooper()) shadowOf(looper).idle();
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }
}
