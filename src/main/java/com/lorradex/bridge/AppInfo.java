/*
 * Provides static lookups of the user id, token and region. Each lookup sends a message through a
 * bridge function that setBridge installs. Each getter builds a message with its own command code
 * and String as the result type, then applies the bridge. It returns the reply only if that reply
 * is a String. With no bridge installed, every getter returns null.
 */
package com.lorradex.bridge;

import android.util.SparseArray;

import java.util.function.Function;

import com.lorradex.message.MessageBuilder;
import com.lorradex.meta.VersionTag;

@VersionTag({0, 1, 418, 72})
public class AppInfo {

    // Shared by all three getters. It is public and non-final, so callers can replace it through
    // setBridge or by assigning it directly.
    public static Function<SparseArray<Object>, Object> bridge;

    public static String getUserId(){
        // Read once into a local so the null check and the call use the same function, even if
        // setBridge runs in between.
        Function<SparseArray<Object>, Object> current = bridge;
        if (current != null) {
            var res = current.apply(MessageBuilder.obtain()
                    .command(10004)
                    .resultType(String.class)
                    .build());
            // A null reply or one of any other type yields null rather than a cast failure.
            if (res instanceof String) {
                return res.toString();
            }
        }
        return null;
    }

    public static String getToken(){
        Function<SparseArray<Object>, Object> current = bridge;
        if (current != null) {
            var res = current.apply(MessageBuilder.obtain()
                    .command(10005)
                    .resultType(String.class)
                    .build());
            if (res instanceof String) {
                return res.toString();
            }
        }
        return null;
    }

    public static String getRegion(){
        Function<SparseArray<Object>, Object> current = bridge;
        if (current != null) {
            var res = current.apply(MessageBuilder.obtain()
                    .command(10006)
                    .resultType(String.class)
                    .build());
            if (res instanceof String) {
                return res.toString();
            }
        }
        return null;
    }

    public static void setBridge(Function<SparseArray<Object>, Object> function){
        bridge = function;
    }
}
