/*
 * Holds the sign-up form as plain fields; each getter returns and each setter stores its field
 * unchanged, with no check that the ids are set or that the phone is well formed.
 */
package com.widget.miaotu.model;

/**
 * Sign-up order for an activity, sent when a user registers for it.
 */
public class AddActivity extends BaseModel {

    private int user_id;
    private int activities_id;
    /**
     * order_num is an int that defaults to 0; nothing here requires it to be at least 1 or within
     * the activity's user_upper_limit_num.
     */
    private int order_num;
    private String contacts_people;
    private String contacts_phone;
    private String company_name;
    private String job;
    /**
     * email has no counterpart in ActivityModel, so it is not read back with the order fields
     * there.
     */
    private String email;

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public int getActivities_id() {
        return activities_id;
    }

    public void setActivities_id(int activities_id) {
        this.activities_id = activities_id;
    }

    public int getOrder_num() {
        return order_num;
    }

    public void setOrder_num(int order_num) {
        this.order_num = order_num;
    }

    public String getContacts_people() {
        return contacts_people;
    }

    public void setContacts_people(String contacts_people) {
        this.contacts_people = contacts_people;
    }

    public String getContacts_phone() {
        return contacts_phone;
    }

    public void setContacts_phone(String contacts_phone) {
        this.contacts_phone = contacts_phone;
    }

    public String getCompany_name() {
        return company_name;
    }

    public void setCompany_name(String company_name) {
        this.company_name = company_name;
    }

    public String getJob() {
        return job;
    }

    public void setJob(String job) {
        this.job = job;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
