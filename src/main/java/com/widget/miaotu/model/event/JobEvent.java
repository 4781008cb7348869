/*
 * Bundles a delete flag, an integer index and a RecruitModel. All three are fixed at construction,
 * because the class offers getters but no setters.
 */
package com.widget.miaotu.model.event;

import com.widget.miaotu.model.BaseModel;
import com.widget.miaotu.model.RecruitModel;

public class JobEvent extends BaseModel {
    /**
     * The false initializer never survives, because the only constructor always overwrites it with
     * its argument.
     */
    private boolean isDelete = false;
    private int job_index;
    private RecruitModel recruitModel;

    public JobEvent(boolean isDelete, int job_index, RecruitModel recruitModel){
        this.isDelete = isDelete;
        this.job_index=job_index;
        this.recruitModel=recruitModel;
    }

    public boolean isDelete() {
        return isDelete;
    }

    public int getJob_index() {
        return job_index;
    }

    public RecruitModel getRecruitModel() {
        return recruitModel;
    }
}
