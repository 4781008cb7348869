/*
 * Bean extending BaseModel holding a user id, job name text and a job id, and province and city
 * values as both ids and text, each through a plain getter and setter.
 */
package com.widget.miaotu.model;

/**
 * Request body to save the job intention.
 */
public class UpdateJobIntensionQequest extends BaseModel {
    private int user_id;
    /**
     * job_name and job_name_id are separate, so setting one does not update the other, and the
     * same holds for the id and name pairs of province and city.
     */
    private String job_name;
    private int job_name_id;
    /**
     * province_id is a boxed Integer that can stay null, while city_id is an int that reads 0 when
     * unset; unboxing a null province_id into an int throws NullPointerException.
     */
    private Integer province_id;
    private int city_id;
    private String work_province;
    private String work_city;

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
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

    public Integer getProvince_id() {
        return province_id;
    }

    public void setProvince_id(Integer province_id) {
        this.province_id = province_id;
    }

    public int getCity_id() {
        return city_id;
    }

    public void setCity_id(int city_id) {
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
}
