package com.easemob.chat;

/**
 * Stand-in for the chat SDK's (not served) group manager.
 */
public class EMGroupManager {
    private static final EMGroupManager instance = new EMGroupManager();

    public static EMGroupManager getInstance() {
        return instance;
    }

    public void loadAllGroups() {
    }
}
