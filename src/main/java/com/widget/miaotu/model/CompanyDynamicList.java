/*
 * Holds one page of a company's posts next to the total count.
 */
package com.widget.miaotu.model;

import java.util.List;

/**
 * One page of a company's posts and their total count.
 */
public class CompanyDynamicList extends BaseModel {

    /**
     * totalCount is stored apart from the list and is not derived from its size. A page of 10
     * posts can sit beside a total of 35.
     */
    private int totalCount;
    private List<CompanyDynamicModel> companyNews;

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public List<CompanyDynamicModel> getCompanyNews() {
        return companyNews;
    }

    public void setCompanyNews(List<CompanyDynamicModel> companyNews) {
        this.companyNews = companyNews;
    }
}
