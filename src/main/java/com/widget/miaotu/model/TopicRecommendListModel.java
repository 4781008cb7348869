/*
 * Bean extending BaseModel holding two int ids and four text fields, each with a plain getter and
 * setter.
 */
package com.widget.miaotu.model;

/**
 * A recommended topic on the home page.
 */
public class TopicRecommendListModel extends BaseModel {
    private int topic_id;
    private int user_id;
    private String nickname;
    /**
     * recommend_title and show_image may be null until set, and nothing here supplies a fallback
     * text or image.
     */
    private String recommend_title;
    private String show_image;
    /**
     * create_time is stored as text, so ordering by it compares characters, not times, and matches
     * time order only when all values share one fixed-width format.
     */
    private String create_time;

    public int getTopic_id() {
        return topic_id;
    }

    public void setTopic_id(int topic_id) {
        this.topic_id = topic_id;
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

    public String getRecommend_title() {
        return recommend_title;
    }

    public void setRecommend_title(String recommend_title) {
        this.recommend_title = recommend_title;
    }

    public String getShow_image() {
        return show_image;
    }

    public void setShow_image(String show_image) {
        this.show_image = show_image;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }
}
