/*
 * Carries a crowdfunding id and new talk text as two fields with direct accessors; the id field
 * and its accessors use the name corwd_id as it stands.
 */
package com.widget.miaotu.model;

/**
 * Request that changes the message of a crowdfunding.
 */
public class CrowdTalkModel extends BaseModel {

    private int corwd_id;
    private String talk;

    public int getCorwd_id() {
        return corwd_id;
    }

    public void setCorwd_id(int corwd_id) {
        this.corwd_id = corwd_id;
    }

    public String getTalk() {
        return talk;
    }

    public void setTalk(String talk) {
        this.talk = talk;
    }
}
