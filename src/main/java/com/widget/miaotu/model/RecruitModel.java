/*
 * Describes one job offer in full: the offer's ids, the company behind it, the recruiter who
 * posted it, the job's terms, its place and coordinates, and its times and status. Every member is
 * a plain getter or setter with no checks, so the model keeps no rule between its fields and shows
 * whatever was set. JobListResponseModel holds a list of these as its job list.
 */
package com.widget.miaotu.model;

/**
 * A job offer with its company and recruiter.
 */
public class RecruitModel extends BaseModel {
    /**
     * job_id, user_id and company_id are primitive ints that read 0 when unset, so a 0 here cannot
     * be told from a missing id.
     */
    private int job_id;
    private int user_id;
    private int company_id;
    /**
     * The company fields are the name, short name, description and staff_size, all Strings that
     * read null when unset; staff_size is text, not a number.
     */
    private String company_name;
    private String short_name;
    private String company_desc;
    private String staff_size;
    /**
     * The recruiter fields i_name, nickname, heed_image_url and hx_user_name are Strings that read
     * null when unset.
     */
    private String i_name;
    private String nickname;
    private String heed_image_url;
    private String hx_user_name;
    /**
     * position is a separate String from job_name and is never filled from it here.
     */
    private String position;
    /**
     * job_name holds the text and job_name_id the int id; setting one never updates the other, so
     * the two can disagree if only one is set.
     */
    private String job_name;
    private int job_name_id;
    /**
     * salary, experience and edu_require are Strings, not numbers, so no range check or arithmetic
     * is done on them here.
     */
    private String salary;
    private String experience;
    private String edu_require;
    private String job_desc;
    /**
     * province_id and city_id are Integer, not int, so they can be null; unboxing one into an int
     * without a null check throws NullPointerException.
     */
    private Integer province_id;
    private Integer city_id;
    /**
     * The work place names run from province to city to area, followed by the street address; all
     * are Strings that read null when unset.
     */
    private String work_province;
    private String work_city;
    private String work_area;
    private String work_address;
    /**
     * job_lat and job_lon are Strings, unlike the doubles in LocationMdel, so a caller must parse
     * them, for example with Double.parseDouble, before any distance math.
     */
    private String job_lat;
    private String job_lon;
    /**
     * deploy_time and apply_time are kept as Strings, and no date parsing is done here.
     */
    private String deploy_time;
    private String apply_time;
    /**
     * status is a primitive int code that this class never checks; it reads 0 when unset.
     */
    private int status;

    public int getJob_id() {
        return job_id;
    }

    public void setJob_id(int job_id) {
        this.job_id = job_id;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public int getCompany_id() {
        return company_id;
    }

    public void setCompany_id(int company_id) {
        this.company_id = company_id;
    }

    public String getCompany_name() {
        return company_name;
    }

    public void setCompany_name(String company_name) {
        this.company_name = company_name;
    }

    public String getShort_name() {
        return short_name;
    }

    public void setShort_name(String short_name) {
        this.short_name = short_name;
    }

    public String getCompany_desc() {
        return company_desc;
    }

    public void setCompany_desc(String company_desc) {
        this.company_desc = company_desc;
    }

    public String getStaff_size() {
        return staff_size;
    }

    public void setStaff_size(String staff_size) {
        this.staff_size = staff_size;
    }

    public String getI_name() {
        return i_name;
    }

    public void setI_name(String i_name) {
        this.i_name = i_name;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHeed_image_url() {
        return heed_image_url;
    }

    public void setHeed_image_url(String heed_image_url) {
        this.heed_image_url = heed_image_url;
    }

    public String getHx_user_name() {
        return hx_user_name;
    }

    public void setHx_user_name(String hx_user_name) {
        this.hx_user_name = hx_user_name;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getJob_name() {
        return job_name;
    }

    public void setJob_name(String job_name) {
        this.job_name = job_name;
    }

    public int getJob_name_id() {
        return job_name_id;
    }

    public void setJob_name_id(int job_name_id) {
        this.job_name_id = job_name_id;
    }

    public String getSalary() {
        return salary;
    }

    public void setSalary(String salary) {
        this.salary = salary;
    }

    public String getExperience() {
        return experience;
    }

    public void setExperience(String experience) {
        this.experience = experience;
    }

    public String getEdu_require() {
        return edu_require;
    }

    public void setEdu_require(String edu_require) {
        this.edu_require = edu_require;
    }

    public String getJob_desc() {
        return job_desc;
    }

    public void setJob_desc(String job_desc) {
        this.job_desc = job_desc;
    }

    public Integer getProvince_id() {
        return province_id;
    }

    public void setProvince_id(Integer province_id) {
        this.province_id = province_id;
    }

    public Integer getCity_id() {
        return city_id;
    }

    public void setCity_id(Integer city_id) {
        this.city_id = city_id;
    }

    public String getWork_province() {
        return work_province;
    }

    public void setWork_province(String work_province) {
        this.work_province = work_province;
    }

    public String getWork_city() {
        return work_city;
    }

    public void setWork_city(String work_city) {
        this.work_city = work_city;
    }

    public String getWork_area() {
        return work_area;
    }

    public void setWork_area(String work_area) {
        this.work_area = work_area;
    }

    public String getWork_address() {
        return work_address;
    }

    public void setWork_address(String work_address) {
        this.work_address = work_address;
    }

    public String getJob_lat() {
        return job_lat;
    }

    public void setJob_lat(String job_lat) {
        this.job_lat = job_lat;
    }

    public String getJob_lon() {
        return job_lon;
    }

    public void setJob_lon(String job_lon) {
        this.job_lon = job_lon;
    }

    public String getDeploy_time() {
        return deploy_time;
    }

    public void setDeploy_time(String deploy_time) {
        this.deploy_time = deploy_time;
    }

    public String getApply_time() {
        return apply_time;
    }

    public void setApply_time(String apply_time) {
        this.apply_time = apply_time;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
