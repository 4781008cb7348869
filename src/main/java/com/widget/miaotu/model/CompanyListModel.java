/*
 * Wraps a list of CompanyModel in one field, null until set. Its getter returns that same
 * ArrayList.
 */
package com.widget.miaotu.model;

import java.util.ArrayList;

/**
 * A list of companies.
 */
public class CompanyListModel extends BaseModel {

    private ArrayList<CompanyModel> companyInfos;

    public ArrayList<CompanyModel> getCompanyInfos() {
        return companyInfos;
    }

    public void setCompanyInfos(ArrayList<CompanyModel> companyInfos) {
        this.companyInfos = companyInfos;
    }
}
