package com.easemob.chatuidemo;

/**
 * Stand-in for the chat UI sample's (never published) helper: the current chat user and the
 * listeners the app registers after a chat login.
 */
public class DemoHelper {
    private static final DemoHelper instance = new DemoHelper();
    private final UserProfileManager userProfileManager = new UserProfileManager();
    private String currentUserName;

    public static DemoHelper getInstance() {
        return instance;
    }

    public synchronized void setCurrentUserName(String userName) {
        currentUserName = userName;
    }

    public void registerGroupAndContactListener() {
    }

    public UserProfileManager getUserProfileManager() {
        return userProfileManager;
    }

    /** The signed-in user's chat profile. */
    public static class UserProfileManager {
        public void asyncGetCurrentUserInfo() {
        }
    }
}
