/*
 * Mutable bean extending BaseModel holding a user id, a business id, a numeric report type and
 * free report text, each passed through an unchecked getter and setter.
 */
package com.widget.miaotu.model;

/**
 * Request body to report a post.
 */
public class ReportModel extends BaseModel {
    private int user_id;
    private int business_id;
    /**
     * Kept as a plain int with no range check, so any value is accepted and an unset type reads as
     * 0.
     */
    private int report_type;
    private String report_content;

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public int getBusiness_id() {
        return business_id;
    }

    public void setBusiness_id(int business_id) {
        this.business_id = business_id;
    }

    public int getReport_type() {
        return report_type;
    }

    public void setReport_type(int report_type) {
        this.report_type = report_type;
    }

    public String getReport_content() {
        return report_content;
    }

    public void setReport_content(String report_content) {
        this.report_content = report_content;
    }
}
