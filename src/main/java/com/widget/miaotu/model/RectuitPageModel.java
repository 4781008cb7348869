/*
 * Carries the paging and filters of one resume list or resume search call, each stored and
 * returned as given.
 */
package com.widget.miaotu.model;

/**
 * Request body for resume lists and resume search.
 */
public class RectuitPageModel extends BaseModel {
    /**
     * user_id, page, num and job_name_id are primitive ints and read 0 when unset.
     */
    private int user_id;
    private int page;
    private int num;
    /**
     * job_name_id and job_name are separate fields; setting one never fills the other, so a call
     * can carry both, either or neither.
     */
    private int job_name_id;
    private String job_name;
    /**
     * salary, experience and highest_edu are Strings and read null when unset.
     */
    private String salary;
    private String experience;
    private String highest_edu;

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public int getJob_name_id() {
        return job_name_id;
    }

    public void setJob_name_id(int job_name_id) {
        this.job_name_id = job_name_id;
    }

    public String getJob_name() {
        return job_name;
    }

    public void setJob_name(String job_name) {
        this.job_name = job_name;
    }

    public String getSalary() {
        return salary;
    }

    public void setSalary(String salary) {
        this.salary = salary;
    }

    public String getExperience() {
        return experience;
    }

    public void setExperience(String experience) {
        this.experience = experience;
    }

    public String getHighest_edu() {
        return highest_edu;
    }

    public void setHighest_edu(String highest_edu) {
        this.highest_edu = highest_edu;
    }
}
