/*
 * Describes one comment on a forum answer: the answer id, the commenter's id, nickname, image and
 * province, the text, the time and its click data. Every member only stores or returns a field, so
 * no count or flag is kept in step here.
 */
package com.widget.miaotu.model;

/**
 * A comment on a forum answer.
 */
public class QuestionCommentModl extends BaseModel {
    /**
     * The two ids are primitive ints and read 0 until set; the String fields read null.
     */
    private int forum_answer_id;
    private int user_id;
    private String nickname;
    private String heed_image_url;
    private String province;
    private String comment_content;
    /**
     * create_time is kept as a String, and no date parsing is done here.
     */
    private String create_time;
    /**
     * clickNum is a count and isClick an int flag, both 0 until set; setting one never updates the
     * other.
     */
    private int clickNum;
    private int isClick;

    public int getForum_answer_id() {
        return forum_answer_id;
    }

    public void setForum_answer_id(int forum_answer_id) {
        this.forum_answer_id = forum_answer_id;
    }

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

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getComment_content() {
        return comment_content;
    }

    public void setComment_content(String comment_content) {
        this.comment_content = comment_content;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public int getClickNum() {
        return clickNum;
    }

    public void setClickNum(int clickNum) {
        this.clickNum = clickNum;
    }

    public int getIsClick() {
        return isClick;
    }

    public void setIsClick(int isClick) {
        this.isClick = isClick;
    }
}
