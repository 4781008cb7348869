/*
 * Describes one comment on a post of the user, joining the post fields, the comment itself, and
 * nested objects for the child comments and the commenter. Values are only stored and returned;
 * getChildrenComments and getUserInfo return the same nested objects that were set, so changing
 * them changes this model too.
 */
package com.widget.miaotu.model;

/**
 * A comment on one of the user's posts, with the commenter and the post it belongs to.
 */
public class MyCommentModel extends BaseModel {
    /**
     * Post fields: busness_id is a primitive int and reads 0 when unset, while the String fields
     * after it read null.
     */
    private int busness_id;
    private String busness_cotent;
    private String varieties;
    private String content_url;
    private String comment_c;
    /**
     * comment_type is an int code that this class never checks; it reads 0 if never set.
     */
    private int comment_type;
    private String comment_time;
    /**
     * Both nested objects are null until set, so callers must check them before reading their
     * fields.
     */
    private CommentChildren childrenComments;
    private User userInfo;

    public int getBusness_id() {
        return busness_id;
    }

    public void setBusness_id(int busness_id) {
        this.busness_id = busness_id;
    }

    public String getBusness_cotent() {
        return busness_cotent;
    }

    public void setBusness_cotent(String busness_cotent) {
        this.busness_cotent = busness_cotent;
    }

    public String getVarieties() {
        return varieties;
    }

    public void setVarieties(String varieties) {
        this.varieties = varieties;
    }

    public String getContent_url() {
        return content_url;
    }

    public void setContent_url(String content_url) {
        this.content_url = content_url;
    }

    public String getComment_c() {
        return comment_c;
    }

    public void setComment_c(String comment_c) {
        this.comment_c = comment_c;
    }

    public int getComment_type() {
        return comment_type;
    }

    public void setComment_type(int comment_type) {
        this.comment_type = comment_type;
    }

    public String getComment_time() {
        return comment_time;
    }

    public void setComment_time(String comment_time) {
        this.comment_time = comment_time;
    }

    public CommentChildren getChildrenComments() {
        return childrenComments;
    }

    public void setChildrenComments(CommentChildren childrenComments) {
        this.childrenComments = childrenComments;
    }

    public User getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(User userInfo) {
        this.userInfo = userInfo;
    }
}
