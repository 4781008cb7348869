/*
 * Holds one activity entry (a picture, content text and two ints) with getters and setters. A
 * static lookup maps a banner page index to the entry shown on that page, skipping entries that
 * fail the picture check.
 */
package com.widget.miaotu.model;

import com.widget.miaotu.ui.utils.ValidateHelper;

import java.util.List;

public class ActivityListModel extends BaseModel {

    private String activities_pic;
    private String activities_content;
    private int model;
    private int businessid;

    public ActivityListModel() {
    }

    public ActivityListModel(String activities_pic, String activities_content, int model, int businessid) {
        this.activities_pic = activities_pic;
        this.activities_content = activities_content;
        this.model = model;
        this.businessid = businessid;
    }

    /**
     * The entry shown on banner page pageIndex: pages exist only for entries with a picture, so
     * it is the pageIndex-th of those. Null when there is no such page.
     */
    public static ActivityListModel onBannerPage(List<ActivityListModel> infos, int pageIndex) {
        for (ActivityListModel m : infos) {
            // pageIndex is decremented only after the null and picture checks pass, because &&
            // short-circuits, so skipped entries don't use up a page. Example: with [A with
            // picture, B without, C with] and pageIndex 1, A tests 1==0, which is false, and
            // pageIndex becomes 0; B is skipped; C tests 0==0 and is returned. A negative or too
            // large index returns null, and a null list throws.
            if (m != null && ValidateHelper.isNotEmptyString(m.getActivities_pic()) && pageIndex-- == 0) {
                return m;
            }
        }
        return null;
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
