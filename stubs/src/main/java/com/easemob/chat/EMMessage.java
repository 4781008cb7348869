package com.easemob.chat;

import com.easemob.exceptions.EaseMobException;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

/**
 * Stand-in for the chat SDK's (not served) message: sender, receiver (a user's chat name or a
 * group id), body and string attributes, as the chat service relays it.
 */
public class EMMessage {
    public enum ChatType {
        Chat, GroupChat
    }

    public enum Direct {
        SEND, RECEIVE
    }

    public enum Status {
        INPROGRESS, SUCCESS, FAIL
    }

    /** The error code of asking for an attribute a message does not have. */
    private static final int NO_ATTRIBUTE = 404;

    private final String msgId;
    private final Direct direct;
    private final String to;
    private final ChatType chatType;
    private final MessageBody body;
    private final JSONObject attributes;
    private final long msgTime;
    private volatile String from;
    private volatile Status status;

    private EMMessage(String msgId, Direct direct, String from, String to, ChatType chatType, MessageBody body,
                      JSONObject attributes, long msgTime, Status status) {
        this.msgId = msgId;
        this.direct = direct;
        this.from = from;
        this.to = to;
        this.chatType = chatType;
        this.body = body;
        this.attributes = attributes;
        this.msgTime = msgTime;
        this.status = status;
    }

    /** A message to send (EMChatManager.sendMessage) to a user's chat name, or to a group id. */
    public static EMMessage createSendMessage(MessageBody body, String to, ChatType chatType) {
        return new EMMessage(UUID.randomUUID().toString(), Direct.SEND, null, to, chatType, body, new JSONObject(),
                System.currentTimeMillis(), Status.INPROGRESS);
    }

    /** A message as the chat service relayed it to this user. */
    static EMMessage fromRelay(JSONObject json) throws JSONException {
        JSONObject attributes = json.optJSONObject("attributes");
        return new EMMessage(json.getString("msg_id"), Direct.RECEIVE, json.getString("from"), json.getString("to"),
                "groupchat".equals(json.optString("chat_type")) ? ChatType.GroupChat : ChatType.Chat,
                MessageBody.fromRelay(json.getJSONObject("body")),
                attributes == null ? new JSONObject() : attributes, json.optLong("time"), Status.SUCCESS);
    }

    /** The send call's body, without the session token. */
    JSONObject toRelay() {
        return Relay.body("msg_id", msgId, "to", to, "chat_type", chatType == ChatType.GroupChat ? "groupchat" : "chat",
                "body", body.toRelay(), "attributes", attributes);
    }

    /** The sender's chat name (set when a message is sent). */
    public String getFrom() {
        return from;
    }

    void setFrom(String from) {
        this.from = from;
    }

    String getTo() {
        return to;
    }

    ChatType getChatType() {
        return chatType;
    }

    /** When it was written (sent messages) or reached the service (received ones), in ms. */
    public long getMsgTime() {
        return msgTime;
    }

    public Direct direct() {
        return direct;
    }

    public Status getStatus() {
        return status;
    }

    void setStatus(Status status) {
        this.status = status;
    }

    public MessageBody getBody() {
        return body;
    }

    public synchronized void setAttribute(String name, String value) {
        try {
            attributes.put(name, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** The attribute, or an EaseMobException when the message has none of that name. */
    public synchronized String getStringAttribute(String name) throws EaseMobException {
        if (!attributes.has(name) || attributes.isNull(name)) {
            throw new EaseMobException(NO_ATTRIBUTE, "no attribute " + name);
        }
        return attributes.optString(name);
    }

    public synchronized String getStringAttribute(String name, String defaultValue) {
        return !attributes.has(name) || attributes.isNull(name) ? defaultValue : attributes.optString(name);
    }

    /** The attribute as a number (a number or a numeric string), or the default. */
    public synchronized int getIntAttribute(String name, int defaultValue) {
        return attributes.optInt(name, defaultValue);
    }
}
