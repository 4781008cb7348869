package com.umeng.message.entity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the Umeng push SDK's message (not served): reads title, text and custom from the
 * message's "body" object; a message without one is refused with JSONException.
 */
public class UMessage {
    public String title;
    public String text;
    public String custom;

    public UMessage(JSONObject message) throws JSONException {
        JSONObject body = message.getJSONObject("body");
        title = body.optString("title");
        text = body.optString("text");
        custom = body.optString("custom");
    }
}
