package com.widget.miaotu.model;

/**
 * Which sign-up fields an activity asks for, read from its require_field JSON; 1 means the field is
 * shown and required.
 */
public class ActSignRequire extends BaseModel {

    private int company;
    private int job;
    private int mobile;
    private int name;

    public int getCompany() {
        return company;
    }

    public void setCompany(int company) {
        this.company = company;
    }

    public int getJob() {
        return job;
    }

    public void setJob(int job) {
        this.job = job;
    }

    public int getMobile() {
        return mobile;
    }

    public void setMobile(int mobile) {
        this.mobile = mobile;
    }

    public int getName() {
        return name;
    }

    public void setName(int name) {
        this.name = name;
    }
}
