/*
 * Carries the user, topic, list type and paging of one forum question list call, each stored and
 * returned as given.
 */
package com.widget.miaotu.model;

/**
 * Request body for forum question lists.
 */
public class QuestionParamsModel extends BaseModel {
    /**
     * All five fields are primitive ints, so any field left unset goes out as 0, and none of them
     * can tell an unset value from a real 0.
     */
    private int user_id;
    private int forum_topic_id;
    private int type;
    private int page;
    private int num;

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public int getForum_topic_id() {
        return forum_topic_id;
    }

    public void setForum_topic_id(int forum_topic_id) {
        this.forum_topic_id = forum_topic_id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }
}
