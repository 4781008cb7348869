package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the chat SDK's (not served) conversation: the messages with one user (its id is
 * the user's chat name) or in one group (the group id), and how many came that are unread.
 */
public class EMConversation {
    public enum EMConversationType {
        Chat, GroupChat, ChatRoom
    }

    private final String id;
    private final EMConversationType type;
    private final List<EMMessage> messages = new ArrayList<>();
    private int unread;

    EMConversation(String id, EMConversationType type) {
        this.id = id;
        this.type = type;
    }

    /** The other user's chat name, or the group id. */
    public String getUserName() {
        return id;
    }

    public EMConversationType getType() {
        return type;
    }

    public synchronized int getUnreadMsgCount() {
        return unread;
    }

    public synchronized void markAllMessagesAsRead() {
        unread = 0;
    }

    public synchronized List<EMMessage> getAllMessages() {
        return new ArrayList<>(messages);
    }

    /** The newest message, or null. */
    public synchronized EMMessage getLastMessage() {
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }

    synchronized void addMessage(EMMessage message, boolean unreadOne) {
        messages.add(message);
        if (unreadOne) {
            unread++;
        }
    }
}
