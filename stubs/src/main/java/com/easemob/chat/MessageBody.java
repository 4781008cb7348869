package com.easemob.chat;

import org.json.JSONObject;

/**
 * Stand-in for the chat SDK's (not served) message body: what a message carries, as the chat
 * service relays it ({"type": "txt", "msg"} or {"type": "cmd", "action"}).
 */
public abstract class MessageBody {
    abstract JSONObject toRelay();

    static MessageBody fromRelay(JSONObject json) {
        if ("cmd".equals(json.optString("type"))) {
            return new CmdMessageBody(json.optString("action"));
        }
        return new TextMessageBody(json.optString("msg"));
    }
}
