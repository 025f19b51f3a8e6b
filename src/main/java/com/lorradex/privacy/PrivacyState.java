package com.lorradex.privacy;

/** Whether the user allows event reporting. It starts disallowed until the caller allows it. */
public class PrivacyState {

    private static final PrivacyState INSTANCE = new PrivacyState();

    private volatile boolean allowed;

    public static PrivacyState getInstance(){
        return INSTANCE;
    }

    public boolean isAllowed(){
        return allowed;
    }

    public void setAllowed(boolean allowed){
        this.allowed = allowed;
    }
}
