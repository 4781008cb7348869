package com.easemob.chatuidemo.domain;

/**
 * Stand-in for the chat UI sample's (never published) invitation (to be a contact, to join a
 * group). The app only hands one to InviteMessgeDao; the chat service here sends no invitations.
 */
public class InviteMessage {
}
