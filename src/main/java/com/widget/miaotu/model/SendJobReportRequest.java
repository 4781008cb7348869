/*
 * Bean extending BaseModel holding a user id, a job id and free text through unchecked getters and
 * setters; both ids read 0 until set, and content may stay null or empty.
 */
package com.widget.miaotu.model;

/**
 * Request body to report a job.
 */
public class SendJobReportRequest extends BaseModel {
    private int user_id;
    private int job_id;
    private String content;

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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
