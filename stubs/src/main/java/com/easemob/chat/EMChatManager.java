package com.easemob.chat;

import com.easemob.EMCallBack;

/**
 * Stand-in for the chat SDK's (not served) chat manager: the signed-in chat account and its
 * conversations.
 */
public class EMChatManager {
    private static final EMChatManager instance = new EMChatManager();
    private String currentUser;

    public static EMChatManager getInstance() {
        return instance;
    }

    public synchronized void login(String userName, String password, EMCallBack callBack) {
        if (userName == null || userName.isEmpty() || password == null || password.isEmpty()) {
            callBack.onError(-1, "user name or password is empty");
            return;
        }
        currentUser = userName;
        callBack.onSuccess();
    }

    public synchronized void logout() {
        currentUser = null;
    }

    public void loadAllConversations() {
    }
}
