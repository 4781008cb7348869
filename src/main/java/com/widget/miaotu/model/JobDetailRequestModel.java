/*
 * Carries a job id and a user id as ints for a job-detail request; either one left unset reads 0.
 */
package com.widget.miaotu.model;

/**
 * Request body for a job detail.
 */
public class JobDetailRequestModel extends BaseModel {
    private int job_id;
    private int user_id;

    public int getJob_id() {
        return job_id;
    }

    public void setJob_id(int job_id) {
        this.job_id = job_id;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }
}
