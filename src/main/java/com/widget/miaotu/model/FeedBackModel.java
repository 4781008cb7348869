/*
 * Carries one feedback submission as user and company ids plus three strings, each stored and
 * returned unchanged by its accessors.
 */
package com.widget.miaotu.model;

/**
 * Feedback sent by a user, on the app or on a company.
 */
public class FeedBackModel extends BaseModel {

    private int user_id;
    /**
     * company_id is an int, so feedback with no company set carries 0 rather than a missing value.
     */
    private int company_id;
    /**
     * content and feed_back_content are two separate string fields; setting one does not fill the
     * other.
     */
    private String content;
    private String feed_back_content;
    private String phone;

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public int getCompany_id() {
        return company_id;
    }

    public void setCompany_id(int company_id) {
        this.company_id = company_id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getFeed_back_content() {
        return feed_back_content;
    }

    public void setFeed_back_content(String feed_back_content) {
        this.feed_back_content = feed_back_content;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
