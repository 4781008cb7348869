/*
 * Bean extending BaseModel holding two Strings with plain accessors.
 */
package com.widget.miaotu.model;

/**
 * Hot search word; searchType selects the list (1 company, 3 seedling).
 */
public class SearchHotModel extends BaseModel {
    /**
     * searchType is text, so compare it with "1".equals(searchType); == checks object identity,
     * and comparing with the int 1 does not compile.
     */
    private String searchType;
    private String searchWord;

    public String getSearchType() {
        return searchType;
    }

    public void setSearchType(String searchType) {
        this.searchType = searchType;
    }

    public String getSearchWord() {
        return searchWord;
    }

    public void setSearchWord(String searchWord) {
        this.searchWord = searchWord;
    }
}
