package com.easemob.chatuidemo.db;

import android.content.Context;
import android.content.SharedPreferences;

import com.easemob.chatuidemo.domain.InviteMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the chat UI sample's (never published) store of invitations (to be a contact, to
 * join a group) and of how many are unread: the invitations in memory, the count in the app's
 * preferences.
 */
public class InviteMessgeDao {
    private static final String PREFERENCES = "chat_invitations";
    private static final List<InviteMessage> MESSAGES = new ArrayList<>();

    private final Context context;

    public InviteMessgeDao(Context context) {
        this.context = context.getApplicationContext();
    }

    public void saveMessage(InviteMessage message) {
        synchronized (MESSAGES) {
            MESSAGES.add(message);
        }
    }

    public void saveUnreadMessageCount(int count) {
        preferences().edit().putInt("unread_count", count).apply();
    }

    private SharedPreferences preferences() {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }
}
