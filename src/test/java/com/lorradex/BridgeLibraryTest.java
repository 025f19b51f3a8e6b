/*
 * Runs under Robolectric so SparseArray works, and checks three parts: AppInfo and EventReporter,
 * which send a bridge a SparseArray keyed as MessageBuilder does, and ChainRunner. Bridges and
 * PrivacyState are static, so each test sets them before acting.
 */
package com.lorradex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.util.SparseArray;

import com.lorradex.bridge.AppInfo;
import com.lorradex.bridge.EventReporter;
import com.lorradex.chain.ChainRunner;
import com.lorradex.chain.ChainStep;
import com.lorradex.context.ChainContext;
import com.lorradex.privacy.PrivacyState;
import com.lorradex.request.ChainRequest;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class BridgeLibraryTest {

    @Test
    public void appInfoReturnsTheBridgeStringReplyToEachCommand() {
        AppInfo.setBridge(null);
        assertNull(AppInfo.getUserId());

        // The fake bridge checks that a String reply is requested and echoes the command, which
        // exposes each getter's number: 10004 user ID, 10005 token, 10006 region.
        AppInfo.setBridge(request -> {
            assertEquals(String.class, request.get(20002));
            return "reply-" + request.get(20001);
        });
        assertEquals("reply-10004", AppInfo.getUserId());
        assertEquals("reply-10005", AppInfo.getToken());
        assertEquals("reply-10006", AppInfo.getRegion());

        // A reply that is not a String, such as 42, must read as null.
        AppInfo.setBridge(request -> 42);
        assertNull(AppInfo.getToken());
    }

    @Test
    public void eventReporterSendsOnlyWhileAllowed() throws Exception {
        List<SparseArray<Object>> sent = new ArrayList<>();
        EventReporter.setBridge(request -> sent.add(request));
        JSONObject event = new JSONObject().put("name", "level_up");

        // Nothing may go out while reporting is disallowed, nor for a null event once it is
        // allowed.
        PrivacyState.getInstance().setAllowed(false);
        EventReporter.reportEvent(event);
        PrivacyState.getInstance().setAllowed(true);
        EventReporter.reportEvent(null);
        assertTrue(sent.isEmpty());

        // One allowed event gives one request: command 10002, and under 20003 a JSON string that
        // wraps the event under an event key.
        EventReporter.reportEvent(event);
        assertEquals(1, sent.size());
        assertEquals(10002, sent.get(0).get(20001));
        JSONObject payload = new JSONObject((String) sent.get(0).get(20003));
        assertEquals("level_up", payload.getJSONObject("event").getString("name"));
    }

    /** Records that it ran, on which thread and with which request, then proceeds. */
    private static class Step implements ChainStep {
        final String name;
        final List<String> ran;
        Thread thread;
        ChainRequest request;

        Step(String name, List<String> ran) {
            this.name = name;
            this.ran = ran;
        }

        @Override
        public void execute(Chain chain) {
            thread = Thread.currentThread();
            request = chain.getRequest();
            ran.add(name);
            chain.proceed(this);
        }
    }

    @Test
    public void chainRunsStepsInOrderOffTheCallingThread() throws Exception {
        // Synchronized because the steps add to it from a background thread.
        List<String> ran = Collections.synchronizedList(new ArrayList<>());
        CountDownLatch done = new CountDownLatch(1);
        Step first = new Step("a", ran);
        // Counts down only after its own record, so once await returns all three names are in.
        Step last = new Step("c", ran) {
            @Override
            public void execute(Chain chain) {
                super.execute(chain);
                done.countDown();
            }
        };
        ChainRequest request = new ChainRequest();
        new ChainRunner(Arrays.asList(first, new Step("b", ran), last)).start(request, new ChainContext());

        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertEquals(Arrays.asList("a", "b", "c"), ran);
        // The steps must leave the test thread, yet all run on one thread.
        assertNotSame(Thread.currentThread(), first.thread);
        assertSame(first.thread, last.thread);
        // start must hand the very same request object on to the final step.
        assertSame(request, last.request);

        // Empty and null step lists must not throw.
        new ChainRunner(Collections.emptyList()).start(request, new ChainContext());
        new ChainRunner(null).start(request, new ChainContext());
    }
}
