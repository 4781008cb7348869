/*
 * Bean extending BaseModel holding two int ids and four text fields, each with a plain getter and
 * setter that neither checks nor converts its value.
 */
package com.widget.miaotu.model;

/**
 * Request body to send a resume to a job.
 */
public class SendRecruitRequestModel extends BaseModel {
    /**
     * Both ids are primitive ints and read 0 until set.
     */
    private int user_id;
    private int job_id;
    private String company_name;
    private String nickname;
    private String hx_user_name;
    /**
     * staff_size is stored as text, not a number, so arithmetic on it needs Integer.parseInt,
     * which throws NumberFormatException for any non-digit text.
     */
    private String staff_size;

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public int getJob_id() {
        return job_id;
    }

    public void setJob_id(int job_id) {
        this.job_id = job_id;
    }

    public String getCompany_name() {
        return company_name;
    }

    public void setCompany_name(String company_name) {
        this.company_name = company_name;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHx_user_name() {
        return hx_user_name;
    }

    public void setHx_user_name(String hx_user_name) {
        this.hx_user_name = hx_user_name;
    }

    public String getStaff_size() {
        return staff_size;
    }

    public void setStaff_size(String staff_size) {
        this.staff_size = staff_size;
    }
}
