/*
 * Mutable bean extending BaseModel that holds one resume's contact, expectation and location
 * values plus two lists of nested AddEducationModel and AddContentModel entries. Every field is
 * read and written through a matching getter and setter with no validation or copying, so the
 * object is shaped entirely by whoever fills it. Ids and flags are primitive ints that default to
 * 0, while province_id is an Integer that stays null until set.
 */
package com.widget.miaotu.model;

import java.util.ArrayList;

/**
 * A resume with its education and work history.
 */
public class ResumeModel extends BaseModel {
    private int resume_id;
    private int user_id;
    private int receive_id;
    private String nickname;
    private String heed_image_url;
    private String hx_user_name;
    private String mobile;
    private String email;
    private String advantage;
    private String highest_edu;
    /**
     * salary and year_of_work are Strings, not numbers, so sorting or comparing them needs parsing
     * first; compared as text, "10" sorts before "9".
     */
    private String salary;
    private String year_of_work;
    /**
     * workoff_status and display are unchecked ints with no range defined in this class, and both
     * read 0 until set.
     */
    private int workoff_status;
    private int display;
    /**
     * job_name, job_name_id and expect_job_name are independent: setting the text does not update
     * either id, and expect_job_name holds an int, not text.
     */
    private String job_name;
    private int job_name_id;
    private int expect_job_name;
    /**
     * province_id is the one boxed Integer here, so it can tell "not set" (null) from 0, unlike
     * city_id; unboxing a null into an int variable throws NullPointerException.
     */
    private Integer province_id;
    private int city_id;
    /**
     * work_province and work_city are text kept beside the numeric ids, and nothing here keeps the
     * names and ids in step.
     */
    private String work_province;
    private String work_city;
    /**
     * Both lists start null, and the getters return the stored list itself, so callers must
     * null-check and any add or remove on a returned list changes this resume.
     */
    private ArrayList<AddEducationModel> recruitEdus;
    private ArrayList<AddContentModel> recruitWorks;

    public int getResume_id() {
        return resume_id;
    }

    public void setResume_id(int resume_id) {
        this.resume_id = resume_id;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public int getReceive_id() {
        return receive_id;
    }

    public void setReceive_id(int receive_id) {
        this.receive_id = receive_id;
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

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getAdvantage() {
        return advantage;
    }

    public void setAdvantage(String advantage) {
        this.advantage = advantage;
    }

    public String getHighest_edu() {
        return highest_edu;
    }

    public void setHighest_edu(String highest_edu) {
        this.highest_edu = highest_edu;
    }

    public String getSalary() {
        return salary;
    }

    public void setSalary(String salary) {
        this.salary = salary;
    }

    public String getYear_of_work() {
        return year_of_work;
    }

    public void setYear_of_work(String year_of_work) {
        this.year_of_work = year_of_work;
    }

    public int getWorkoff_status() {
        return workoff_status;
    }

    public void setWorkoff_status(int workoff_status) {
        this.workoff_status = workoff_status;
    }

    public int getDisplay() {
        return display;
    }

    public void setDisplay(int display) {
        this.display = display;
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

    public int getExpect_job_name() {
        return expect_job_name;
    }

    public void setExpect_job_name(int expect_job_name) {
        this.expect_job_name = expect_job_name;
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

    public ArrayList<AddEducationModel> getRecruitEdus() {
        return recruitEdus;
    }

    /**
     * Stores the caller's list by reference, so later changes the caller makes to that list show
     * up here as well.
     */
    public void setRecruitEdus(ArrayList<AddEducationModel> recruitEdus) {
        this.recruitEdus = recruitEdus;
    }

    public ArrayList<AddContentModel> getRecruitWorks() {
        return recruitWorks;
    }

    public void setRecruitWorks(ArrayList<AddContentModel> recruitWorks) {
        this.recruitWorks = recruitWorks;
    }
}
