/*
 * Bean extending BaseModel holding an int id and five text fields, each with a plain getter and
 * setter.
 */
package com.widget.miaotu.model;

/**
 * A topic theme with its header, content and counters.
 */
public class TopicThemeMdel extends BaseModel {
    private int theme_id;
    private String theme_header;
    private String theme_content;
    /**
     * content_url is a single String, and nothing here checks its format.
     */
    private String content_url;
    /**
     * onlookers_user_num and commentTotal_num are Strings, not ints, so arithmetic needs parsing
     * first: "12" + 1 gives "121", while Integer.parseInt("12") + 1 gives 13, and parsing null or
     * non-digit text throws NumberFormatException.
     */
    private String onlookers_user_num;
    private String commentTotal_num;

    public int getTheme_id() {
        return theme_id;
    }

    public void setTheme_id(int theme_id) {
        this.theme_id = theme_id;
    }

    public String getTheme_header() {
        return theme_header;
    }

    public void setTheme_header(String theme_header) {
        this.theme_header = theme_header;
    }

    public String getTheme_content() {
        return theme_content;
    }

    public void setTheme_content(String theme_content) {
        this.theme_content = theme_content;
    }

    public String getContent_url() {
        return content_url;
    }

    public void setContent_url(String content_url) {
        this.content_url = content_url;
    }

    public String getOnlookers_user_num() {
        return onlookers_user_num;
    }

    public void setOnlookers_user_num(String onlookers_user_num) {
        this.onlookers_user_num = onlookers_user_num;
    }

    public String getCommentTotal_num() {
        return commentTotal_num;
    }

    public void setCommentTotal_num(String commentTotal_num) {
        this.commentTotal_num = commentTotal_num;
    }
}
