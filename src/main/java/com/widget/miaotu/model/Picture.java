package com.widget.miaotu.model;

import java.io.Serializable;

/**
 * One picture of a post: the stored path, its size and its place in the list.
 */
public class Picture implements Serializable {
    private String t_url;
    private String t_width;
    private String t_height;
    private int index;

    public String getT_url() {
        return t_url;
    }

    public void setT_url(String t_url) {
        this.t_url = t_url;
    }

    public String getT_width() {
        return t_width;
    }

    public void setT_width(String t_width) {
        this.t_width = t_width;
    }

    public String getT_height() {
        return t_height;
    }

    public void setT_height(String t_height) {
        this.t_height = t_height;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
