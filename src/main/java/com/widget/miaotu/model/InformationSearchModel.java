/*
 * Holds one search result as four plain values, each with a getter and setter and no checks or
 * derived state; toString prints every field for logging.
 */
package com.widget.miaotu.model;

public class InformationSearchModel extends BaseModel{

    private int info_id;
    private String info_title;
    /**
     * info_title_html is kept apart from info_title, so setting either one leaves the other
     * unchanged, and both stay null until set.
     */
    private String info_title_html;
    private int img_type;

    public int getImg_type() {
        return img_type;
    }

    public void setImg_type(int img_type) {
        this.img_type = img_type;
    }

    public int getInfo_id() {
        return info_id;
    }

    public void setInfo_id(int info_id) {
        this.info_id = info_id;
    }

    public String getInfo_title() {
        return info_title;
    }

    public void setInfo_title(String info_title) {
        this.info_title = info_title;
    }

    public String getInfo_title_html() {
        return info_title_html;
    }

    public void setInfo_title_html(String info_title_html) {
        this.info_title_html = info_title_html;
    }

    @Override
    public String toString() {
        // A null string prints as 'null' inside the quotes, so an unset title cannot be told apart
        // from the text null.
        return "InformationSearchModel{" +
                "info_id=" + info_id +
                ", info_title='" + info_title + '\'' +
                ", info_title_html='" + info_title_html + '\'' +
                ", img_type=" + img_type +
                '}';
    }
}
