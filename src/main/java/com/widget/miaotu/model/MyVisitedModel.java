package com.widget.miaotu.model;

/**
 * One visit to the user's profile: the visitor and the time.
 */
public class MyVisitedModel extends BaseModel {
    private User userChildrenInfo;
    private String viewTime;

    public User getUserChildrenInfo() {
        return userChildrenInfo;
    }

    public void setUserChildrenInfo(User userChildrenInfo) {
        this.userChildrenInfo = userChildrenInfo;
    }

    public String getViewTime() {
        return viewTime;
    }

    public void setViewTime(String viewTime) {
        this.viewTime = viewTime;
    }
}
