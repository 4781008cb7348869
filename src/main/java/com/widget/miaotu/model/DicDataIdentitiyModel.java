/*
 * Pairs a title string with a list of IdentityTag entries; both accessors pass references through,
 * so the list is shared with whoever set it and is null until set.
 */
package com.widget.miaotu.model;

import java.util.ArrayList;

/**
 * One group of identity tags under a title.
 */
public class DicDataIdentitiyModel extends BaseModel {

    private String title;
    private ArrayList<IdentityTag> data;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public ArrayList<IdentityTag> getData() {
        return data;
    }

    public void setData(ArrayList<IdentityTag> data) {
        this.data = data;
    }
}
