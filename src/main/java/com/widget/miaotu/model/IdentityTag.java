/*
 * A tag with an id, a parent id and a name, plus a boolean isCheck flag; each accessor stores or
 * returns its field unchanged.
 */
package com.widget.miaotu.model;

/**
 * 身份标签
 */

public class IdentityTag extends BaseModel {
    /**
     * title_id : 1
     * parent_title : 0
     * title_name : 营销型企业
     */

    private int title_id;
    private int parent_title;
    private String title_name;
    /**
     * isCheck is not among the example fields above and starts false; toString still includes it.
     */
    private boolean isCheck;

    public boolean isCheck() {
        return isCheck;
    }

    /**
     * setCheck and isCheck expose the flag as a boolean property named check.
     */
    public void setCheck(boolean check) {
        isCheck = check;
    }

    public int getTitle_id() {
        return title_id;
    }

    public void setTitle_id(int title_id) {
        this.title_id = title_id;
    }

    public String getTitle_name() {
        return title_name;
    }

    public void setTitle_name(String title_name) {
        this.title_name = title_name;
    }

    public int getParent_title() {
        return parent_title;
    }

    public void setParent_title(int parent_title) {
        this.parent_title = parent_title;
    }

    @Override
    public String toString() {
        return "IdentityTag{" +
                "title_id=" + title_id +
                ", parent_title=" + parent_title +
                ", title_name='" + title_name + '\'' +
                ", isCheck=" + isCheck +
                '}';
    }
}
