package com.widget.miaotu.model.event;

import com.widget.miaotu.model.BaseModel;

/**
 * Tells the theme list how many new onlookers (checkNum) the theme at index has.
 */
public class TopicCheckUpdateEvent extends BaseModel {
    private int checkNum;
    private int index;

    public int getCheckNum() {
        return checkNum;
    }

    public void setCheckNum(int checkNum) {
        this.checkNum = checkNum;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
