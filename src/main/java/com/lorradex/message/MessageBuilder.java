package com.lorradex.message;

import android.util.SparseArray;

/**
 * Builds the request that a bridge function receives. The command is kept under key 20001 and the
 * result type under 20002, beside the keys that callers put (20003 holds EventReporter's payload).
 */
public class MessageBuilder {

    private final SparseArray<Object> values = new SparseArray<>();

    public static MessageBuilder obtain(){
        return new MessageBuilder();
    }

    public MessageBuilder command(int command){
        return put(20001, command);
    }

    public MessageBuilder resultType(Class<?> type){
        return put(20002, type);
    }

    public MessageBuilder put(int key, Object value){
        values.put(key, value);
        return this;
    }

    public SparseArray<Object> build(){
        return values;
    }
}
