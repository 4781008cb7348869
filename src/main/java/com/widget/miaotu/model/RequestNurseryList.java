/*
 * Mutable bean extending BaseModel holding a user id, a type id and a type name, and two paging
 * values, each with a plain getter and setter.
 */
package com.widget.miaotu.model;

/**
 * Request body for nursery lists by type or name.
 */
public class RequestNurseryList extends BaseModel {
    private int userId;
    /**
     * The type id and type name are independent fields, so setting one neither fills in nor clears
     * the other.
     */
    private int nursery_type_id;
    private String nursery_type_name;
    /**
     * page and num are unchecked ints that read 0 until set, and nothing here rejects 0 or
     * negative values.
     */
    private int page;
    private int num;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getNursery_type_id() {
        return nursery_type_id;
    }

    public void setNursery_type_id(int nursery_type_id) {
        this.nursery_type_id = nursery_type_id;
    }

    public String getNursery_type_name() {
        return nursery_type_name;
    }

    public void setNursery_type_name(String nursery_type_name) {
        this.nursery_type_name = nursery_type_name;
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
