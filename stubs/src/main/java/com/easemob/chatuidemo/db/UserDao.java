package com.easemob.chatuidemo.db;

import android.content.Context;

/**
 * Stand-in for the chat UI sample's (never published) store of the user's chat contacts. The app
 * makes one and reads nothing from it.
 */
public class UserDao {
    public UserDao(Context context) {
    }
}
