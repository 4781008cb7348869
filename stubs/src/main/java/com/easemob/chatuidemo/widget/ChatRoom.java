package com.easemob.chatuidemo.widget;

/**
 * Stand-in for the chat UI sample's (never published) chat-room bean (openModel/getAllChatRoomInfo).
 * The app reads no member of it.
 */
public class ChatRoom {
}
