package com.widget.miaotu.model;

/**
 * A push message; the app reads its extra part.
 */
public class PushMessage extends BaseModel {
    private MessageExtra extra;

    public MessageExtra getExtra() {
        return extra;
    }

    public void setExtra(MessageExtra extra) {
        this.extra = extra;
    }
}
