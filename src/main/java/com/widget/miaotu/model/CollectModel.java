/*
 * Gathers every parameter of one action on a post or comment into a single flat bean: who acts,
 * the action codes, and one id slot per kind of target. Each setter writes only its own field, and
 * every int starts at 0. Reusing one instance for a second action keeps the first action's ids,
 * because no setter clears the others.
 */
package com.widget.miaotu.model;

/**
 * Request for a like, favourite, delete or similar action on one post or comment.
 */
public class CollectModel extends BaseModel {

    /**
     * user_id is a field of its own, separate from the id inherited from BaseModel. Both start at
     * 0 and neither is copied into the other.
     */
    private int user_id;
    /**
     * model, type and status are bare ints. This class names none of their values, so each one's
     * meaning rests with the code that builds and reads the request.
     */
    private int model;
    private int type;
    private int status;
    /**
     * business_id sits beside the per-kind ids below, and nothing here keeps it equal to any of
     * them. Setting supply_id to 42, for example, leaves business_id at 0 until it is set too.
     */
    private int business_id;
    private int identity_flag;
    /**
     * There is one id per kind of target. 0 is both the default and the value of an unset slot, so
     * an id of 0 can't be told apart from no id.
     */
    private int supply_id;
    private int want_buy_id;
    private int topic_id;
    private int activities_id;
    private int a_order_id;
    private int info_id;
    private int nursery_id;
    private int job_id;
    private int receive_id;
    private int question_id;
    private int answer_id;
    /**
     * comment_id stands apart from the five per-kind comment ids that follow. As with business_id,
     * each is set on its own and none is derived from another.
     */
    private int comment_id;
    private int supply_comment_id;
    private int want_buy_comment_id;
    private int topic_comment_id;
    private int activities_comment_id;
    private int info_comment_id;

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public int getModel() {
        return model;
    }

    public void setModel(int model) {
        this.model = model;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getBusiness_id() {
        return business_id;
    }

    public void setBusiness_id(int business_id) {
        this.business_id = business_id;
    }

    public int getIdentity_flag() {
        return identity_flag;
    }

    public void setIdentity_flag(int identity_flag) {
        this.identity_flag = identity_flag;
    }

    public int getSupply_id() {
        return supply_id;
    }

    public void setSupply_id(int supply_id) {
        this.supply_id = supply_id;
    }

    public int getWant_buy_id() {
        return want_buy_id;
    }

    public void setWant_buy_id(int want_buy_id) {
        this.want_buy_id = want_buy_id;
    }

    public int getTopic_id() {
        return topic_id;
    }

    public void setTopic_id(int topic_id) {
        this.topic_id = topic_id;
    }

    public int getActivities_id() {
        return activities_id;
    }

    public void setActivities_id(int activities_id) {
        this.activities_id = activities_id;
    }

    public int getA_order_id() {
        return a_order_id;
    }

    public void setA_order_id(int a_order_id) {
        this.a_order_id = a_order_id;
    }

    public int getInfo_id() {
        return info_id;
    }

    public void setInfo_id(int info_id) {
        this.info_id = info_id;
    }

    public int getNursery_id() {
        return nursery_id;
    }

    public void setNursery_id(int nursery_id) {
        this.nursery_id = nursery_id;
    }

    public int getJob_id() {
        return job_id;
    }

    public void setJob_id(int job_id) {
        this.job_id = job_id;
    }

    public int getReceive_id() {
        return receive_id;
    }

    public void setReceive_id(int receive_id) {
        this.receive_id = receive_id;
    }

    public int getQuestion_id() {
        return question_id;
    }

    public void setQuestion_id(int question_id) {
        this.question_id = question_id;
    }

    public int getAnswer_id() {
        return answer_id;
    }

    public void setAnswer_id(int answer_id) {
        this.answer_id = answer_id;
    }

    public int getComment_id() {
        return comment_id;
    }

    public void setComment_id(int comment_id) {
        this.comment_id = comment_id;
    }

    public int getSupply_comment_id() {
        return supply_comment_id;
    }

    public void setSupply_comment_id(int supply_comment_id) {
        this.supply_comment_id = supply_comment_id;
    }

    public int getWant_buy_comment_id() {
        return want_buy_comment_id;
    }

    public void setWant_buy_comment_id(int want_buy_comment_id) {
        this.want_buy_comment_id = want_buy_comment_id;
    }

    public int getTopic_comment_id() {
        return topic_comment_id;
    }

    public void setTopic_comment_id(int topic_comment_id) {
        this.topic_comment_id = topic_comment_id;
    }

    public int getActivities_comment_id() {
        return activities_comment_id;
    }

    public void setActivities_comment_id(int activities_comment_id) {
        this.activities_comment_id = activities_comment_id;
    }

    public int getInfo_comment_id() {
        return info_comment_id;
    }

    public void setInfo_comment_id(int info_comment_id) {
        this.info_comment_id = info_comment_id;
    }
}
