/*
 * Describes one forum question with its asker's id, nickname and image, as plain fields that are
 * stored and returned as given.
 */
package com.widget.miaotu.model;

/**
 * A forum question and its asker.
 */
public class MyQuestionModel extends BaseModel {
    /**
     * Both ids are primitive ints and read 0 when unset, and the three String fields read null;
     * QuestionCommentListModel embeds this class as its question part.
     */
    private int forum_topic_id;
    private int user_id;
    private String nickname;
    private String heed_image_url;
    private String title;

    public int getForum_topic_id() {
        return forum_topic_id;
    }

    public void setForum_topic_id(int forum_topic_id) {
        this.forum_topic_id = forum_topic_id;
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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
