/*
 * Holds the state of one crowdfunding as seventeen fields, each with a getter and setter that pass
 * the value through unchanged. CrowdOrderModel carries an instance of it next to the supporter
 * list. ints default to 0, the two float amounts to 0.0 and the strings to null, so an instance
 * read before being filled reports zero money and no text.
 */
package com.widget.miaotu.model;

/**
 * A crowdfunding of an activity fee: initiator, amounts, state and message.
 */
public class CrowdInfo extends BaseModel {

    private int crowd_id;
    private int crowd_method;
    /**
     * status and crowdStatus are two separate int fields with their own accessors; setting one
     * leaves the other unchanged.
     */
    private int status;
    private int crowdStatus;
    private String nickname;
    /**
     * Field and accessor names such as heed_image_url and activities_titile are used as they
     * stand, so callers must match them exactly.
     */
    private String heed_image_url;
    private String activities_titile;
    private String activities_pic;
    private String activities_intro;
    private String activities_expiretime;
    /**
     * unit_price is a String while total_money and obtain_money are floats, so combining them
     * needs unit_price parsed first.
     */
    private String unit_price;
    private String order_num;
    private String random_num;
    /**
     * The class keeps no link between total_money and obtain_money, so a caller wanting the share
     * raised divides them itself: obtain_money 25 over total_money 100 gives 0.25.
     */
    private float total_money;
    private float obtain_money;
    /**
     * talk and remark are separate free-text fields, each null until set.
     */
    private String talk;
    private String remark;

    public int getCrowd_id() {
        return crowd_id;
    }

    public void setCrowd_id(int crowd_id) {
        this.crowd_id = crowd_id;
    }

    public int getCrowd_method() {
        return crowd_method;
    }

    public void setCrowd_method(int crowd_method) {
        this.crowd_method = crowd_method;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getCrowdStatus() {
        return crowdStatus;
    }

    public void setCrowdStatus(int crowdStatus) {
        this.crowdStatus = crowdStatus;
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

    public String getActivities_titile() {
        return activities_titile;
    }

    public void setActivities_titile(String activities_titile) {
        this.activities_titile = activities_titile;
    }

    public String getActivities_pic() {
        return activities_pic;
    }

    public void setActivities_pic(String activities_pic) {
        this.activities_pic = activities_pic;
    }

    public String getActivities_intro() {
        return activities_intro;
    }

    public void setActivities_intro(String activities_intro) {
        this.activities_intro = activities_intro;
    }

    public String getActivities_expiretime() {
        return activities_expiretime;
    }

    public void setActivities_expiretime(String activities_expiretime) {
        this.activities_expiretime = activities_expiretime;
    }

    public String getUnit_price() {
        return unit_price;
    }

    public void setUnit_price(String unit_price) {
        this.unit_price = unit_price;
    }

    public String getOrder_num() {
        return order_num;
    }

    public void setOrder_num(String order_num) {
        this.order_num = order_num;
    }

    public String getRandom_num() {
        return random_num;
    }

    public void setRandom_num(String random_num) {
        this.random_num = random_num;
    }

    public float getTotal_money() {
        return total_money;
    }

    public void setTotal_money(float total_money) {
        this.total_money = total_money;
    }

    public float getObtain_money() {
        return obtain_money;
    }

    public void setObtain_money(float obtain_money) {
        this.obtain_money = obtain_money;
    }

    public String getTalk() {
        return talk;
    }

    public void setTalk(String talk) {
        this.talk = talk;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
