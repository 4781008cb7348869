package com.widget.miaotu.model;

/**
 * One activity entry: a picture reference, content text, and two int fields, model and businessid.
 * The no-arg constructor leaves the strings null and the ints 0.
 */
public class ActivityListModel extends BaseModel {

    private String activities_pic;
    private String activities_content;
    private int model;
    private int businessid;

    public ActivityListModel() {
    }

    /**
     * Sets all four fields at once. Arguments are stored as given, with no null or range checks.
     */
    public ActivityListModel(String activities_pic, String activities_content, int model, int businessid) {
        this.activities_pic = activities_pic;
        this.activities_content = activities_content;
        this.model = model;
        this.businessid = businessid;
    }

    public String getActivities_pic() {
        return activities_pic;
    }

    public void setActivities_pic(String activities_pic) {
        this.activities_pic = activities_pic;
    }

    public String getActivities_content() {
        return activities_content;
    }

    public void setActivities_content(String activities_content) {
        this.activities_content = activities_content;
    }

    public int getModel() {
        return model;
    }

    public void setModel(int model) {
        this.model = model;
    }

    public int getBusinessid() {
        return businessid;
    }

    public void setBusinessid(int businessid) {
        this.businessid = businessid;
    }

    @Override
    public String toString() {
        return "ActivityListModel{" +
                "activities_pic='" + activities_pic + '\'' +
                ", activities_content='" + activities_content + '\'' +
                ", model=" + model +
                ", businessid=" + businessid +
                '}';
    }
}
