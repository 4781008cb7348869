/*
 * Holds one supporter entry of a crowdfunding as five strings with plain accessors;
 * CrowdOrderModel gathers these in its crowdList.
 */
package com.widget.miaotu.model;

/**
 * One supporter's payment to a crowdfunding.
 */
public class CrowdListModel extends BaseModel {

    private String nickname;
    private String head_image;
    /**
     * pay_amount is text rather than a number, so totalling supporters against
     * CrowdInfo.obtain_money means parsing each value and dealing with null.
     */
    private String pay_amount;
    private String message;
    /**
     * create_time is a String, so ordering entries by time relies on its text form.
     */
    private String create_time;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHead_image() {
        return head_image;
    }

    public void setHead_image(String head_image) {
        this.head_image = head_image;
    }

    public String getPay_amount() {
        return pay_amount;
    }

    public void setPay_amount(String pay_amount) {
        this.pay_amount = pay_amount;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }
}
