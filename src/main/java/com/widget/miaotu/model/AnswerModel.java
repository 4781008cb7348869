/*
 * Holds one answer as plain fields: who wrote it, the text and time, and three counters. Each
 * accessor only reads or writes its own field. Nothing here ties click_num to isClick or to
 * replayNum, so a caller that changes one of them updates the others itself.
 */
package com.widget.miaotu.model;

/**
 * An expert's answer to a question, with its like and reply counts.
 */
public class AnswerModel extends BaseModel {

    private int user_id;
    private String nickname;
    private String heed_image_url;
    private String answer_content;
    /**
     * answer_time is a String and is never parsed here, so it keeps whatever format it was set in.
     */
    private String answer_time;
    private int click_num;
    /**
     * isClick is an int rather than a boolean, which is why its getter is getIsClick. The class
     * names none of its values, and it reads 0 until set.
     */
    private int isClick;
    /**
     * replayNum is a stored count, not derived from any list. Setting it to 3 makes getReplayNum
     * return 3, whatever replies exist.
     */
    private int replayNum;

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHeed_image_url() {
        return heed_image_url;
    }

    public void setHeed_image_url(String heed_image_url) {
        this.heed_image_url = heed_image_url;
    }

    public String getAnswer_content() {
        return answer_content;
    }

    public void setAnswer_content(String answer_content) {
        this.answer_content = answer_content;
    }

    public String getAnswer_time() {
        return answer_time;
    }

    public void setAnswer_time(String answer_time) {
        this.answer_time = answer_time;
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

    public int getReplayNum() {
        return replayNum;
    }

    public void setReplayNum(int replayNum) {
        this.replayNum = replayNum;
    }
}
