package com.easemob.chat;

/**
 * Stand-in for the chat SDK's (not served) entry point. The app tells it when it has set itself
 * up; this SDK hands events to the listeners as soon as they are registered, so nothing waits on
 * that and setAppInited has nothing to do.
 */
public class EMChat {
    private static final EMChat instance = new EMChat();

    public static EMChat getInstance() {
        return instance;
    }

    public void setAppInited() {
    }
}
