package com.easemob.chat;

import org.json.JSONObject;

/**
 * Stand-in for the chat SDK's (not served) command body: an action for the app, not shown in a
 * conversation (the app reads the field action and the message's attributes).
 */
public class CmdMessageBody extends MessageBody {
    public String action;

    public CmdMessageBody(String action) {
        this.action = action;
    }

    @Override
    JSONObject toRelay() {
        return Relay.body("type", "cmd", "action", action);
    }
}
