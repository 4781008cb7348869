package com.widget.miaotu.model.event;

import com.widget.miaotu.model.BaseModel;

/**
 * Posted when a resume has been sent.
 */
public class SendResumeEvent extends BaseModel {
    private boolean isSend;

    public SendResumeEvent(boolean isSend) {
        this.isSend = isSend;
    }

    public boolean isSend() {
        return isSend;
    }
}
