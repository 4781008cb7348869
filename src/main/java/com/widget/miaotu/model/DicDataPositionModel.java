/*
 * Pairs a title with a list of PositionTag entries, in the same shape as DicDataIdentitiyModel;
 * the list reference is stored as given and is null until set.
 */
package com.widget.miaotu.model;

import java.util.ArrayList;

/**
 * One group of position tags under a title.
 */
public class DicDataPositionModel extends BaseModel {

    private String title;
    private ArrayList<PositionTag> data;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public ArrayList<PositionTag> getData() {
        return data;
    }

    public void setData(ArrayList<PositionTag> data) {
        this.data = data;
    }
}
