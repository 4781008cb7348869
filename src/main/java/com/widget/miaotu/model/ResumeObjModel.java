/*
 * Bean extending BaseModel holding two ResumeModel lists, null until set and returned by
 * reference.
 */
package com.widget.miaotu.model;

import java.util.ArrayList;

/**
 * Resume list page with the recruiter's job names for the filter.
 */
public class ResumeObjModel extends BaseModel {
    private ArrayList<ResumeModel> resumeList;
    /**
     * jobNames reuses ResumeModel as its element type, so each entry's name is read with
     * getJob_name and its id with getJob_name_id.
     */
    private ArrayList<ResumeModel> jobNames;

    public ArrayList<ResumeModel> getResumeList() {
        return resumeList;
    }

    public void setResumeList(ArrayList<ResumeModel> resumeList) {
        this.resumeList = resumeList;
    }

    public ArrayList<ResumeModel> getJobNames() {
        return jobNames;
    }

    public void setJobNames(ArrayList<ResumeModel> jobNames) {
        this.jobNames = jobNames;
    }
}
