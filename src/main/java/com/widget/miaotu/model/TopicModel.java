/*
 * Mutable bean extending BaseModel holding a topic's ids, text, time, a nested User and its like
 * and comment counters and state values, each through a plain getter and setter with no checks.
 * Ints default to 0 and object fields to null when never set.
 */
package com.widget.miaotu.model;

/**
 * A topic post with its poster and counters.
 */
public class TopicModel extends BaseModel {
    private int topic_id;
    private int user_id;
    private int theme_id;
    private String topic_content;
    private String topic_url;
    private String address;
    /**
     * uploadtime is text, so ordering topics by it compares characters and matches time order only
     * when every value shares one fixed-width format.
     */
    private String uploadtime;
    /**
     * userChildrenInfo may be null until set, so read its nickname or image only after a null
     * check.
     */
    private User userChildrenInfo;
    /**
     * Counts are stored as given; nothing here increments clickLikeTotal or commentTotal, so a
     * local change must be written back through the setter.
     */
    private int clickLikeTotal;
    private int commentTotal;
    /**
     * hasClickLike and hasCollection are ints rather than booleans, so no value is rejected;
     * unlike SupplyModel, there is no collectionTotal beside them.
     */
    private int hasClickLike;
    private int hasCollection;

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

    public int getTheme_id() {
        return theme_id;
    }

    public void setTheme_id(int theme_id) {
        this.theme_id = theme_id;
    }

    public String getTopic_content() {
        return topic_content;
    }

    public void setTopic_content(String topic_content) {
        this.topic_content = topic_content;
    }

    public String getTopic_url() {
        return topic_url;
    }

    public void setTopic_url(String topic_url) {
        this.topic_url = topic_url;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getUploadtime() {
        return uploadtime;
    }

    public void setUploadtime(String uploadtime) {
        this.uploadtime = uploadtime;
    }

    public User getUserChildrenInfo() {
        return userChildrenInfo;
    }

    public void setUserChildrenInfo(User userChildrenInfo) {
        this.userChildrenInfo = userChildrenInfo;
    }

    public int getClickLikeTotal() {
        return clickLikeTotal;
    }

    public void setClickLikeTotal(int clickLikeTotal) {
        this.clickLikeTotal = clickLikeTotal;
    }

    public int getCommentTotal() {
        return commentTotal;
    }

    public void setCommentTotal(int commentTotal) {
        this.commentTotal = commentTotal;
    }

    public int getHasClickLike() {
        return hasClickLike;
    }

    public void setHasClickLike(int hasClickLike) {
        this.hasClickLike = hasClickLike;
    }

    public int getHasCollection() {
        return hasCollection;
    }

    public void setHasCollection(int hasCollection) {
        this.hasCollection = hasCollection;
    }
}
