/*
 * Forwards JSON events through a bridge function as command messages. reportEvent drops null
 * events and any event reported while PrivacyState does not allow it. It wraps the rest under an
 * "event" key, and dispatch sends that wrapper as a string. With no bridge set, nothing is sent.
 */
package com.lorradex.bridge;

import android.util.SparseArray;

import java.util.function.Function;

import org.json.JSONObject;

import com.lorradex.message.MessageBuilder;
import com.lorradex.meta.VersionTag;
import com.lorradex.privacy.PrivacyState;

@VersionTag({0, 1, 418, 23})
public class EventReporter {

    public static Function<SparseArray<Object>, Object> bridge;

    public static void reportEvent(JSONObject event){
        if (event == null) return;
        if (!PrivacyState.getInstance().isAllowed()){
            return;
        }
        dispatch(wrapEvent(event));
    }

    private static void dispatch(JSONObject payload){
        if (bridge != null) {
            var msg = MessageBuilder.obtain();
            msg.command(10002).resultType(Void.class);
            msg.put(20003, payload.toString());
            bridge.apply(msg.build());
        }
    }

    // If put throws, the exception is swallowed and the empty wrapper is still dispatched.
    private static JSONObject wrapEvent(JSONObject event){
        var wrapper = new JSONObject();
        try {
            wrapper.put("event", event);
        } catch (Throwable ignored){
        }
        return wrapper;
    }

    public static void setBridge(Function<SparseArray<Object>, Object> function){
        bridge = function;
    }
}
