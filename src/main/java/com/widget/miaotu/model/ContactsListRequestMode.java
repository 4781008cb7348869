/*
 * Carries the parameters of a contacts-list or people-search request as nine plain fields, each
 * with a getter and setter that store the value unchanged. Nothing is validated or defaulted here:
 * int fields start at 0 and String fields at null until set, so a request built without setPage or
 * setNum carries page 0 and num 0.
 */
package com.widget.miaotu.model;

/**
 * Paging and filter request for the contacts list and people search.
 */
public class ContactsListRequestMode extends BaseModel {

    private int user_id;
    private String nickname;
    /**
     * The field and both accessors use the name provice as it stands, so callers must use that
     * exact name.
     */
    private String provice;
    private String city;
    private int job_type;
    private String title;
    private String order;
    private int page;
    private int num;

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getProvice() {
        return provice;
    }

    public void setProvice(String provice) {
        this.provice = provice;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public int getJob_type() {
        return job_type;
    }

    public void setJob_type(int job_type) {
        this.job_type = job_type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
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
}
