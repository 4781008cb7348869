/*
 * Holds one work entry as five strings, each stored and returned unchanged.
 */
package com.widget.miaotu.model;

/**
 * One work experience entry of a resume.
 */
public class AddContentModel extends BaseModel {

    private String company_name;
    private String job_name;
    /**
     * The start and end dates are free text; nothing checks their format or that start_date comes
     * before end_date, and unset dates read as null.
     */
    private String start_date;
    private String end_date;
    private String work_content;

    public String getCompany_name() {
        return company_name;
    }

    public void setCompany_name(String company_name) {
        this.company_name = company_name;
    }

    public String getJob_name() {
        return job_name;
    }

    public void setJob_name(String job_name) {
        this.job_name = job_name;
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

    public String getWork_content() {
        return work_content;
    }

    public void setWork_content(String work_content) {
        this.work_content = work_content;
    }
}
