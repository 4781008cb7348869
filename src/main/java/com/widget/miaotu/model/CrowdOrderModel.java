/*
 * Bundles a CrowdInfo, an ActivityModel order, a list of CrowdListModel supporters and a days-left
 * string into one value, each exposed by a plain getter and setter.
 */
package com.widget.miaotu.model;

import java.util.ArrayList;

/**
 * A crowdfunding with its order, its supporters and the days left.
 */
public class CrowdOrderModel extends BaseModel {

    private CrowdInfo crowdInfo;
    private ActivityModel orderInfo;
    /**
     * The setter keeps the given ArrayList itself, so changes the caller makes to it afterwards
     * are visible through getCrowdList; never set, it is null rather than empty.
     */
    private ArrayList<CrowdListModel> crowdList;
    private String diffDay;

    public CrowdInfo getCrowdInfo() {
        return crowdInfo;
    }

    public void setCrowdInfo(CrowdInfo crowdInfo) {
        this.crowdInfo = crowdInfo;
    }

    public ActivityModel getOrderInfo() {
        return orderInfo;
    }

    public void setOrderInfo(ActivityModel orderInfo) {
        this.orderInfo = orderInfo;
    }

    public ArrayList<CrowdListModel> getCrowdList() {
        return crowdList;
    }

    public void setCrowdList(ArrayList<CrowdListModel> crowdList) {
        this.crowdList = crowdList;
    }

    public String getDiffDay() {
        return diffDay;
    }

    public void setDiffDay(String diffDay) {
        this.diffDay = diffDay;
    }
}
