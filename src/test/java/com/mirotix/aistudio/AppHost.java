package com.mirotix.aistudio;

import android.app.AlertDialog;
import android.os.Process;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProcess;

import java.util.List;

/**
 * The app's start (see README): launches MainActivity under Robolectric, then runs the steps given
 * in -Dsteps, separated by ';': "method {options}" posts a plug-in call as the web layer does, and
 * "press text" presses that button of the open dialog. Prints each dialog and answer.
 */
@RunWith(RobolectricTestRunner.class)
public class AppHost {

    @Test
    public void run() throws Exception {
        AppHarness app = new AppHarness();
        System.out.println("started " + app.activity.getLocalClassName() + " with plug-in "
                + app.activity.getBridge().getPlugin("StudioPlatform").getId());
        AlertDialog shown = null;
        int printed = 0;
        for (String step : System.getProperty("steps", "").split(";")) {
            step = step.trim();
            if (step.isEmpty()) continue;
            System.out.println("> " + step);
            if (step.startsWith("press ")) {
                app.press(step.substring(6).trim());
            } else {
                String[] call = step.split("\\s+", 2);
                app.post(call[0], call.length > 1 ? call[1] : "{}");
            }
            List<JSONObject> answers = app.answers();
            for (; printed < answers.size(); printed++) System.out.println("answer: " + answers.get(printed));
            AlertDialog dialog = app.dialog();
            if (dialog != null && dialog != shown) System.out.println("dialog: " + app.title(dialog));
            shown = dialog;
        }
        if (app.activity.isFinishing()) System.out.println("activity finished");
        if (ShadowProcess.wasKilled(Process.myPid())) System.out.println("process killed");
    }
}
