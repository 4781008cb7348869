/*
 * Serves both as a comment read back for display and as the request that posts one. It carries
 * generic fields (id, type, text, time, author) alongside five groups of per-kind fields. Every
 * accessor only reads or writes its own field. Nothing copies the generic text into a per-kind
 * field or back, so a caller fills the group that matches the post it targets.
 */
package com.widget.miaotu.model;

/**
 * A comment on a post, and the request that posts one; comment_type 1 marks a reply.
 */
public class CommentModel extends BaseModel {

    private int comment_id;
    /**
     * comment_type starts at 0, and the class does not tie it to the reply fields. Setting
     * reply_user_id alone leaves comment_type unchanged.
     */
    private int comment_type;
    /**
     * comment_cotent holds the generic text. It is a separate field from supply_comment,
     * topic_comment and the rest, so text set in one does not appear in the others.
     */
    private String comment_cotent;
    private String comment_time;
    /**
     * userChildrenInfo is a nested User object, null until set. Its getter returns that same
     * object, so changes made through it show in this model.
     */
    private User userChildrenInfo;
    private int user_id;
    /**
     * reply_user_id and reply_nickname are set separately. Nothing here checks that the name
     * matches the id, and reply_user_id reads 0 while unset.
     */
    private int reply_user_id;
    private String reply_nickname;
    /**
     * This is the supply group: the post id, the comment text and the id of the supply comment
     * being answered. If only supply_id is set, for example to 7, reply_supply_comment_id still
     * reads 0, the same as an unset value.
     */
    private int supply_id;
    private String supply_comment;
    private int reply_supply_comment_id;
    /**
     * The want_buy, topic, activities and info groups repeat this shape: an int post id, a String
     * text and an int id of the comment answered. A new kind needs all three fields plus their
     * accessors.
     */
    private int want_buy_id;
    private String want_buy_comment;
    private int reply_want_buy_comment_id;
    private int topic_id;
    private String topic_comment;
    private int reply_topic_comment_id;
    private int activities_id;
    private String activities_comment;
    private int reply_activities_comment_id;
    private int info_id;
    private String info_comment;
    private int reply_info_comment_id;

    public int getComment_id() {
        return comment_id;
    }

    public void setComment_id(int comment_id) {
        this.comment_id = comment_id;
    }

    public int getComment_type() {
        return comment_type;
    }

    public void setComment_type(int comment_type) {
        this.comment_type = comment_type;
    }

    public String getComment_cotent() {
        return comment_cotent;
    }

    public void setComment_cotent(String comment_cotent) {
        this.comment_cotent = comment_cotent;
    }

    public String getComment_time() {
        return comment_time;
    }

    public void setComment_time(String comment_time) {
        this.comment_time = comment_time;
    }

    public User getUserChildrenInfo() {
        return userChildrenInfo;
    }

    public void setUserChildrenInfo(User userChildrenInfo) {
        this.userChildrenInfo = userChildrenInfo;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public int getReply_user_id() {
        return reply_user_id;
    }

    public void setReply_user_id(int reply_user_id) {
        this.reply_user_id = reply_user_id;
    }

    public String getReply_nickname() {
        return reply_nickname;
    }

    public void setReply_nickname(String reply_nickname) {
        this.reply_nickname = reply_nickname;
    }

    public int getSupply_id() {
        return supply_id;
    }

    public void setSupply_id(int supply_id) {
        this.supply_id = supply_id;
    }

    public String getSupply_comment() {
        return supply_comment;
    }

    public void setSupply_comment(String supply_comment) {
        this.supply_comment = supply_comment;
    }

    public int getReply_supply_comment_id() {
        return reply_supply_comment_id;
    }

    public void setReply_supply_comment_id(int reply_supply_comment_id) {
        this.reply_supply_comment_id = reply_supply_comment_id;
    }

    public int getWant_buy_id() {
        return want_buy_id;
    }

    public void setWant_buy_id(int want_buy_id) {
        this.want_buy_id = want_buy_id;
    }

    public String getWant_buy_comment() {
        return want_buy_comment;
    }

    public void setWant_buy_comment(String want_buy_comment) {
        this.want_buy_comment = want_buy_comment;
    }

    public int getReply_want_buy_comment_id() {
        return reply_want_buy_comment_id;
    }

    public void setReply_want_buy_comment_id(int reply_want_buy_comment_id) {
        this.reply_want_buy_comment_id = reply_want_buy_comment_id;
    }

    public int getTopic_id() {
        return topic_id;
    }

    public void setTopic_id(int topic_id) {
        this.topic_id = topic_id;
    }

    public String getTopic_comment() {
        return topic_comment;
    }

    public void setTopic_comment(String topic_comment) {
        this.topic_comment = topic_comment;
    }

    public int getReply_topic_comment_id() {
        return reply_topic_comment_id;
    }

    public void setReply_topic_comment_id(int reply_topic_comment_id) {
        this.reply_topic_comment_id = reply_topic_comment_id;
    }

    public int getActivities_id() {
        return activities_id;
    }

    public void setActivities_id(int activities_id) {
        this.activities_id = activities_id;
    }

    public String getActivities_comment() {
        return activities_comment;
    }

    public void setActivities_comment(String activities_comment) {
        this.activities_comment = activities_comment;
    }

    public int getReply_activities_comment_id() {
        return reply_activities_comment_id;
    }

    public void setReply_activities_comment_id(int reply_activities_comment_id) {
        this.reply_activities_comment_id = reply_activities_comment_id;
    }

    public int getInfo_id() {
        return info_id;
    }

    public void setInfo_id(int info_id) {
        this.info_id = info_id;
    }

    public String getInfo_comment() {
        return info_comment;
    }

    public void setInfo_comment(String info_comment) {
        this.info_comment = info_comment;
    }

    public int getReply_info_comment_id() {
        return reply_info_comment_id;
    }

    public void setReply_info_comment_id(int reply_info_comment_id) {
        this.reply_info_comment_id = reply_info_comment_id;
    }
}
