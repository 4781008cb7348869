/*
 * Holds one information article's fields: ids, title, content, source, upload time, several URLs,
 * label text and colours, counters and two has- flags, each with a plain getter and setter. No
 * field is parsed, validated or derived from another, so callers must keep related values such as
 * the counters and flags in step themselves. toString prints most fields for logging.
 */
package com.widget.miaotu.model;

/**
 * 资讯详情
 */
public class InformationModel extends BaseModel {

    private int info_id;
    private String info_title;
    private String info_content;
    private String info_from;
    /**
     * view_Total and the three other Total counters are ints with no bounds, and nothing here
     * increments them.
     */
    private int view_Total;
    /**
     * uploadtime is kept as text; no date parsing happens in this class.
     */
    private String uploadtime;
    private String info_url;
    private int img_type;
    /**
     * user_id is a plain int that reads 0 until set.
     */
    private int user_id;
    /**
     * infomation_url is a separate field from info_url and Js_info_url; setting one changes
     * neither of the others.
     */
    private String infomation_url;
    private String label_name;
    private String infomation_desc;
    /**
     * The two label colour fields are plain strings; converting them to colours is left to the
     * caller.
     */
    private String label_bg_color;
    private String label_color;
    private int clickLikeTotal;
    private int collectionTotal;
    private int commentTotal;


    /**
     * hasClickLike and hasCollection are ints rather than booleans, so any value can be stored;
     * this class does not say which values mean yes.
     */
    private int hasClickLike;
    private int hasCollection;
    /**
     * Js_info_url starts with a capital letter, so its accessors are getJs_info_url and
     * setJs_info_url.
     */
    private String Js_info_url;

    public String getLabel_bg_color() {
        return label_bg_color;
    }

    public void setLabel_bg_color(String label_bg_color) {
        this.label_bg_color = label_bg_color;
    }

    public String getLabel_color() {
        return label_color;
    }

    public void setLabel_color(String label_color) {
        this.label_color = label_color;
    }

    public String getInfomation_desc() {
        return infomation_desc;
    }

    public void setInfomation_desc(String infomation_desc) {
        this.infomation_desc = infomation_desc;
    }

    public int getClickLikeTotal() {
        return clickLikeTotal;
    }

    public void setClickLikeTotal(int clickLikeTotal) {
        this.clickLikeTotal = clickLikeTotal;
    }

    public int getCollectionTotal() {
        return collectionTotal;
    }

    public void setCollectionTotal(int collectionTotal) {
        this.collectionTotal = collectionTotal;
    }

    public int getCommentTotal() {
        return commentTotal;
    }

    public void setCommentTotal(int commentTotal) {
        this.commentTotal = commentTotal;
    }

    public int getHasClickLike() {
        return hasClickLike;
    }

    /**
     * Changing hasClickLike does not touch clickLikeTotal; the caller must update both.
     */
    public void setHasClickLike(int hasClickLike) {
        this.hasClickLike = hasClickLike;
    }

    public int getHasCollection() {
        return hasCollection;
    }

    /**
     * Likewise, setHasCollection leaves collectionTotal unchanged.
     */
    public void setHasCollection(int hasCollection) {
        this.hasCollection = hasCollection;
    }

    public String getLabel_name() {
        return label_name;
    }

    public void setLabel_name(String label_name) {
        this.label_name = label_name;
    }

    public int getInfo_id() {
        return info_id;
    }

    public void setInfo_id(int info_id) {
        this.info_id = info_id;
    }

    public String getInfomation_url() {
        return infomation_url;
    }

    public void setInfomation_url(String infomation_url) {
        this.infomation_url = infomation_url;
    }

    public String getInfo_title() {
        return info_title;
    }

    public void setInfo_title(String info_title) {
        this.info_title = info_title;
    }

    public String getInfo_content() {
        return info_content;
    }

    public void setInfo_content(String info_content) {
        this.info_content = info_content;
    }

    public String getInfo_from() {
        return info_from;
    }

    public void setInfo_from(String info_from) {
        this.info_from = info_from;
    }

    public int getView_Total() {
        return view_Total;
    }

    public void setView_Total(int view_Total) {
        this.view_Total = view_Total;
    }

    public String getUploadtime() {
        return uploadtime;
    }

    public void setUploadtime(String uploadtime) {
        this.uploadtime = uploadtime;
    }

    public String getInfo_url() {
        return info_url;
    }

    public void setInfo_url(String info_url) {
        this.info_url = info_url;
    }

    public int getImg_type() {
        return img_type;
    }

    /**
     * img_type accepts any int; no value is checked here.
     */
    public void setImg_type(int img_type) {
        this.img_type = img_type;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public String getJs_info_url() {
        return Js_info_url;
    }

    /**
     * The parameter is js_info_url in lower case, so the assignment reaches the field Js_info_url
     * without needing this.
     */
    public void setJs_info_url(String js_info_url) {
        Js_info_url = js_info_url;
    }

    @Override
    public String toString() {
        // Prints every field except user_id and Js_info_url, wrapping strings in single quotes, so
        // a null string prints as 'null'.
        return "InformationModel{" +
                "info_id=" + info_id +
                ", info_title='" + info_title + '\'' +
                ", info_content='" + info_content + '\'' +
                ", info_from='" + info_from + '\'' +
                ", view_Total=" + view_Total +
                ", uploadtime='" + uploadtime + '\'' +
                ", info_url='" + info_url + '\'' +
                ", img_type=" + img_type +
                ", infomation_url='" + infomation_url + '\'' +
                ", label_name='" + label_name + '\'' +
                ", infomation_desc='" + infomation_desc + '\'' +
                ", label_bg_color='" + label_bg_color + '\'' +
                ", label_color='" + label_color + '\'' +
                ", clickLikeTotal=" + clickLikeTotal +
                ", collectionTotal=" + collectionTotal +
                ", commentTotal=" + commentTotal +
                ", hasClickLike=" + hasClickLike +
                ", hasCollection=" + hasCollection +
                '}';
    }
}
