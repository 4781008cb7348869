package com.easemob.chat;

/**
 * Stand-in for the chat SDK's (not served) entry point. The app tells it, with setAppInited, when
 * its screens have registered their listeners: until then (from the SDK's start, and again after
 * each logout) the chat manager holds its events, and it hands them on once told.
 */
public class EMChat {
    private static final EMChat instance = new EMChat();

    public static EMChat getInstance() {
        return instance;
    }

    public void setAppInited() {
        EMChatManager.getInstance().appInited();
    }
}
