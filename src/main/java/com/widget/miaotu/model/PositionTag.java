/*
 * Pairs a job id and name with a check flag for list selection; values are stored and returned as
 * given.
 */
package com.widget.miaotu.model;

/**
 * Position dictionary entry, selectable in lists.
 */
public class PositionTag extends BaseModel {
    private int job_id;
    private String job_name;
    /**
     * Its accessors are isCheck() and setCheck(boolean), so JavaBeans tools see a property named
     * "check"; it starts false.
     */
    private boolean isCheck;

    public int getJob_id() {
        return job_id;
    }

    public void setJob_id(int job_id) {
        this.job_id = job_id;
    }

    public String getJob_name() {
        return job_name;
    }

    public void setJob_name(String job_name) {
        this.job_name = job_name;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        this.isCheck = check;
    }
}
