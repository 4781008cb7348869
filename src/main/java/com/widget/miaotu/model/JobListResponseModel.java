/*
 * Holds one job-list reply: the list of offers and the viewer's job intention, each stored and
 * returned as the same object reference with no copy.
 */
package com.widget.miaotu.model;

import java.util.ArrayList;

/**
 * Job list page with the viewer's job intention.
 */
public class JobListResponseModel extends BaseModel {
    private ArrayList<RecruitModel> jobList;
    private JobPurpose purpose;

    public ArrayList<RecruitModel> getJobList() {
        return jobList;
    }

    public void setJobList(ArrayList<RecruitModel> jobList) {
        this.jobList = jobList;
    }

    public JobPurpose getPurpose() {
        return purpose;
    }

    public void setPurpose(JobPurpose purpose) {
        this.purpose = purpose;
    }
}
