package com.easemob;

/**
 * Stand-in for the chat SDK's (not served) event: what happened, and its data (the EMMessage of a
 * new or command message, the list of messages that came while signed out).
 */
public class EMNotifierEvent {
    public enum Event {
        /** A chat message came; the data is the EMMessage. */
        EventNewMessage,
        /** The messages that came while the user was signed out, got at sign-in; the data is their List of EMMessage. */
        EventOfflineMessage,
        /** A conversation was added to the list; no data. */
        EventConversationListChanged,
        /** A command message came; the data is the EMMessage, its body a CmdMessageBody. */
        EventNewCMDMessage
    }

    private final Event event;
    private final Object data;

    public EMNotifierEvent(Event event, Object data) {
        this.event = event;
        this.data = data;
    }

    public Event getEvent() {
        return event;
    }

    public Object getData() {
        return data;
    }
}
