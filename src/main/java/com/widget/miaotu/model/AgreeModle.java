/*
 * Holds the request values as ints with plain getters and setters; every field defaults to 0, and
 * nothing here supplies a first page or a page size, so page and num come only from the caller.
 */
package com.widget.miaotu.model;

/**
 * Paging request for the users who liked a post, or for a user's favourites.
 */
public class AgreeModle extends BaseModel {

    private int user_id;
    /**
     * view_user_id is separate from user_id; the class does not fill one from the other.
     */
    private int view_user_id;
    private int business_id;
    private int model;
    private int page;
    private int num;

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public int getView_user_id() {
        return view_user_id;
    }

    public void setView_user_id(int view_user_id) {
        this.view_user_id = view_user_id;
    }

    public int getBusiness_id() {
        return business_id;
    }

    public void setBusiness_id(int business_id) {
        this.business_id = business_id;
    }

    public int getModel() {
        return model;
    }

    public void setModel(int model) {
        this.model = model;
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
