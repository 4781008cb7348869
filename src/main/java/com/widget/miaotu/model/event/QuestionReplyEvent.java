/*
 * Carries four ints: a position, a click count, a click state and a reply count. All four are set
 * together in the constructor, and each can be replaced through its own setter.
 */
package com.widget.miaotu.model.event;

import com.widget.miaotu.model.BaseModel;

public class QuestionReplyEvent extends BaseModel {
    private int position;
    private int click_num;
    /**
     * Kept as an int rather than a boolean; nothing here limits which values it may take.
     */
    private int isClick;
    private int replyNum;

    /**
     * Arguments are taken in field order (position, click_num, isClick, replyNum); swapping any
     * two would compile without warning.
     */
    public QuestionReplyEvent(int position,int click_num,int isClick,int replyNum){
        this.position = position;
        this.click_num = click_num;
        this.isClick = isClick;
        this.replyNum = replyNum;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getClick_num() {
        return click_num;
    }

    public void setClick_num(int click_num) {
        this.click_num = click_num;
    }

    public int getIsClick() {
        return isClick;
    }

    public void setIsClick(int isClick) {
        this.isClick = isClick;
    }

    public int getReplyNum() {
        return replyNum;
    }

    public void setReplyNum(int replyNum) {
        this.replyNum = replyNum;
    }
}
