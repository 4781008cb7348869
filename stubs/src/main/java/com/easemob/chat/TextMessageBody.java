package com.easemob.chat;

import org.json.JSONObject;

/**
 * Stand-in for the chat SDK's (not served) text body: the text a user typed.
 */
public class TextMessageBody extends MessageBody {
    private final String message;

    public TextMessageBody(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    @Override
    JSONObject toRelay() {
        return Relay.body("type", "txt", "msg", message);
    }
}
