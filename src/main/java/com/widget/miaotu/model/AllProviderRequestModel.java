/*
 * Carries one page request for the feed as plain fields, with a getter and setter for each and no
 * checks. The ints read 0 and varieties reads null until their setters run.
 */
package com.widget.miaotu.model;

/**
 * Paging request for the mixed product feed; operator_type picks all, supply, want-buy or followed
 * users.
 */
public class AllProviderRequestModel extends BaseModel {

    private int user_id;
    private int operator_type;
    private String varieties;
    /**
     * page and num are stored exactly as given, with no bound or sign check, so a page of 0 or a
     * negative num passes through unchanged.
     */
    private int page;
    private int num;

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public int getOperator_type() {
        return operator_type;
    }

    public void setOperator_type(int operator_type) {
        this.operator_type = operator_type;
    }

    public String getVarieties() {
        return varieties;
    }

    public void setVarieties(String varieties) {
        this.varieties = varieties;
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
