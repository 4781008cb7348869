/*
 * Holds an invitation summary: a description, a count, a money total and a list of User entries,
 * each passed through its accessors unchanged.
 */
package com.widget.miaotu.model;

import java.util.ArrayList;

/**
 * Invitation summary: description, totals and the invited users.
 */
public class InviteFriendModel extends BaseModel {
    private String active_desc;
    /**
     * totalNum is an int while totalMoney is a String, so they are read differently; nothing here
     * ties totalNum to the size of userInfo, so the two can differ.
     */
    private int totalNum;
    private String totalMoney;
    private ArrayList<User> userInfo;

    public String getActive_desc() {
        return active_desc;
    }

    public void setActive_desc(String active_desc) {
        this.active_desc = active_desc;
    }

    public int getTotalNum() {
        return totalNum;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }

    public String getTotalMoney() {
        return totalMoney;
    }

    public void setTotalMoney(String totalMoney) {
        this.totalMoney = totalMoney;
    }

    public ArrayList<User> getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(ArrayList<User> userInfo) {
        this.userInfo = userInfo;
    }
}
