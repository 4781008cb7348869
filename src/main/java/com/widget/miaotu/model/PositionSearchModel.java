/*
 * Holds one hit of the job name search: the id and name of the job, a second form of the name in
 * jobName_html, and the names of its first and second category levels. All values are stored and
 * returned as given.
 */
package com.widget.miaotu.model;

/**
 * A job name found by the position search, with its first and second level category.
 */
public class PositionSearchModel extends BaseModel {
    /**
     * jobId is a primitive int and reads 0 when unset; the four String fields read null.
     */
    private int jobId;
    private String jobName;
    private String jobName_html;
    private String firstJob;
    private String secondJob;

    public int getJobId() {
        return jobId;
    }

    public void setJobId(int jobId) {
        this.jobId = jobId;
    }

    public String getJobName() {
        return jobName;
    }

    public void setJobName(String jobName) {
        this.jobName = jobName;
    }

    public String getJobName_html() {
        return jobName_html;
    }

    public void setJobName_html(String jobName_html) {
        this.jobName_html = jobName_html;
    }

    public String getFirstJob() {
        return firstJob;
    }

    public void setFirstJob(String firstJob) {
        this.firstJob = firstJob;
    }

    public String getSecondJob() {
        return secondJob;
    }

    public void setSecondJob(String secondJob) {
        this.secondJob = secondJob;
    }
}
