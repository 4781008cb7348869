package com.widget.miaotu.model;

/**
 * The reply envelope of every backend call: errorNo (0 on success), the message to show, and the
 * payload.
 */
public class ErrorMdel extends BaseModel {

    private int errorNo;
    private String errorContent;
    private Object content;

    public int getErrorNo() {
        return errorNo;
    }

    public void setErrorNo(int errorNo) {
        this.errorNo = errorNo;
    }

    public String getErrorContent() {
        return errorContent;
    }

    public void setErrorContent(String errorContent) {
        this.errorContent = errorContent;
    }

    public Object getContent() {
        return content;
    }

    public void setContent(Object content) {
        this.content = content;
    }
}
