/*
 * Bean for one vote candidate: its ids and code, its display texts and image, and its vote counts.
 * Every field is a plain private value with a getter and setter, ints reading 0 and Strings null
 * until set; nothing is checked or derived.
 */
package com.widget.miaotu.model;

/**
 * A vote candidate (project) of a vote activity.
 */
public class Vote extends BaseModel {
    private int vote_id;
    private int project_id;
    private String project_code;
    private String name;
    /**
     * Held as the string given; this class neither checks nor resolves it.
     */
    private String head_image;
    private String introduct;
    private String company_info;
    private String city;
    private String talk;
    /**
     * Votes this candidate has; being an int, it also reads 0 when never set.
     */
    private int vote_num;
    /**
     * Unlike the snake_case fields this one is camelCase, so any mapping by field name must use
     * limitNum as written.
     */
    private int limitNum;

    public int getVote_id() {
        return vote_id;
    }

    public void setVote_id(int vote_id) {
        this.vote_id = vote_id;
    }

    public int getProject_id() {
        return project_id;
    }

    public void setProject_id(int project_id) {
        this.project_id = project_id;
    }

    public String getProject_code() {
        return project_code;
    }

    public void setProject_code(String project_code) {
        this.project_code = project_code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHead_image() {
        return head_image;
    }

    public void setHead_image(String head_image) {
        this.head_image = head_image;
    }

    public String getIntroduct() {
        return introduct;
    }

    public void setIntroduct(String introduct) {
        this.introduct = introduct;
    }

    public String getCompany_info() {
        return company_info;
    }

    public void setCompany_info(String company_info) {
        this.company_info = company_info;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getTalk() {
        return talk;
    }

    public void setTalk(String talk) {
        this.talk = talk;
    }

    public int getVote_num() {
        return vote_num;
    }

    public void setVote_num(int vote_num) {
        this.vote_num = vote_num;
    }

    public int getLimitNum() {
        return limitNum;
    }

    public void setLimitNum(int limitNum) {
        this.limitNum = limitNum;
    }
}
