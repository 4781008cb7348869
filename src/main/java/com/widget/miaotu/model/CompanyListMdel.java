/*
 * Holds a list of companies, each as a User, with a count stored beside it.
 */
package com.widget.miaotu.model;

import java.util.List;

/**
 * Companies near a place, as users, and their count.
 */
public class CompanyListMdel extends BaseModel {

    /**
     * count is set apart from the list and is not derived from its size. The list reads null until
     * set, while count reads 0.
     */
    private int count;
    private List<User> nearCompanyList;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<User> getNearCompanyList() {
        return nearCompanyList;
    }

    public void setNearCompanyList(List<User> nearCompanyList) {
        this.nearCompanyList = nearCompanyList;
    }
}
