/*
 * Carries the paging and filter values of one job-list or job-search call as a plain bean with one
 * getter and one setter per field; nothing is checked or derived here, so each value goes out
 * exactly as the caller set it.
 */
package com.widget.miaotu.model;

/**
 * Request body for job lists and job search.
 */
public class JobListRequestModel extends BaseModel {
    /**
     * user_id is a primitive int, so it reads 0 unless a caller sets it.
     */
    private int user_id;
    /**
     * page and num are primitive ints too; a caller that forgets to set them sends 0 for both.
     */
    private int page;
    private int num;
    /**
     * The filter fields are Strings, so an unset one stays null rather than 0 like the int fields
     * above.
     */
    private String province_id;
    private String city_id;
    private String salary;
    private String staff;
    private String year_of_work;
    private String job_name;

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public String getProvince_id() {
        return province_id;
    }

    public void setProvince_id(String province_id) {
        this.province_id = province_id;
    }

    public String getCity_id() {
        return city_id;
    }

    public void setCity_id(String city_id) {
        this.city_id = city_id;
    }

    public String getSalary() {
        return salary;
    }

    public void setSalary(String salary) {
        this.salary = salary;
    }

    public String getStaff() {
        return staff;
    }

    public void setStaff(String staff) {
        this.staff = staff;
    }

    public String getYear_of_work() {
        return year_of_work;
    }

    public void setYear_of_work(String year_of_work) {
        this.year_of_work = year_of_work;
    }

    public String getJob_name() {
        return job_name;
    }

    public void setJob_name(String job_name) {
        this.job_name = job_name;
    }
}
