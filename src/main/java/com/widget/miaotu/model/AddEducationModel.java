/*
 * Holds one education entry as five strings stored and returned unchanged, with the same
 * start_date and end_date pair as AddContentModel.
 */
package com.widget.miaotu.model;

/**
 * One education entry of a resume.
 */
public class AddEducationModel extends BaseModel {

    private String school_name;
    private String major;
    private String experience;
    /**
     * Dates are plain strings with no format or ordering check; a new entry has null in every
     * field until set.
     */
    private String start_date;
    private String end_date;

    public String getSchool_name() {
        return school_name;
    }

    public void setSchool_name(String school_name) {
        this.school_name = school_name;
    }

    public String getMajor() {
        return major;
    }

    public void setMajor(String major) {
        this.major = major;
    }

    public String getExperience() {
        return experience;
    }

    public void setExperience(String experience) {
        this.experience = experience;
    }

    public String getStart_date() {
        return start_date;
    }

    public void setStart_date(String start_date) {
        this.start_date = start_date;
    }

    public String getEnd_date() {
        return end_date;
    }

    public void setEnd_date(String end_date) {
        this.end_date = end_date;
    }
}
