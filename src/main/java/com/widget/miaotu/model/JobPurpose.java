/*
 * Describes the viewer's wished-for job and place as a bean of plain fields whose getters and
 * setters store and return values as given.
 */
package com.widget.miaotu.model;

/**
 * Job intention: wanted position and work place.
 */
public class JobPurpose extends BaseModel {
    /**
     * expect_job_name is a primitive int, so it reads 0 when unset, unlike job_name beside it,
     * which is a String and reads null.
     */
    private int expect_job_name;
    private String job_name;
    /**
     * provinceId and city_id are Integer rather than int, so getProvinceId and getCity_id can
     * return null; unboxing either into an int without a check throws NullPointerException.
     */
    private Integer provinceId;
    private String provinceName;
    private Integer city_id;
    private String work_city;

    public int getExpect_job_name() {
        return expect_job_name;
    }

    public void setExpect_job_name(int expect_job_name) {
        this.expect_job_name = expect_job_name;
    }

    public String getJob_name() {
        return job_name;
    }

    public void setJob_name(String job_name) {
        this.job_name = job_name;
    }

    public Integer getProvinceId() {
        return provinceId;
    }

    public void setProvinceId(Integer provinceId) {
        this.provinceId = provinceId;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public Integer getCity_id() {
        return city_id;
    }

    public void setCity_id(Integer city_id) {
        this.city_id = city_id;
    }

    public String getWork_city() {
        return work_city;
    }

    public void setWork_city(String work_city) {
        this.work_city = work_city;
    }
}
