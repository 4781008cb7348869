package com.widget.miaotu.model;

/**
 * Job detail: the job, the number of jobs of its recruiter and whether the viewer has applied ("0"/"1").
 */
public class JobDetailResponseModel extends BaseModel {
    private RecruitModel detail;
    private int jobNum;
    private String sendFlag;

    public RecruitModel getDetail() {
        return detail;
    }

    public void setDetail(RecruitModel detail) {
        this.detail = detail;
    }

    public int getJobNum() {
        return jobNum;
    }

    public void setJobNum(int jobNum) {
        this.jobNum = jobNum;
    }

    public String getSendFlag() {
        return sendFlag;
    }

    public void setSendFlag(String sendFlag) {
        this.sendFlag = sendFlag;
    }
}
