/*
 * Holds one user's rating and comment on a company as plain fields, with no logic in any accessor.
 */
package com.widget.miaotu.model;

/**
 * A user's rating and comment on a company.
 */
public class CompanyComment extends BaseModel {

    private int company_id;
    private int user_id;
    private String nickname;
    private String heed_image_url;
    private String comment_content;
    /**
     * level is an int with no range check here. A rating of 0 reads the same as an unset one.
     */
    private int level;
    /**
     * anonymous is an int rather than a boolean. nickname and heed_image_url are stored whatever
     * its value, and no getter consults it.
     */
    private int anonymous;
    /**
     * create_time is a String and is never parsed, so it keeps the format it was set in.
     */
    private String create_time;

    public int getCompany_id() {
        return company_id;
    }

    public void setCompany_id(int company_id) {
        this.company_id = company_id;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHeed_image_url() {
        return heed_image_url;
    }

    public void setHeed_image_url(String heed_image_url) {
        this.heed_image_url = heed_image_url;
    }

    public String getComment_content() {
        return comment_content;
    }

    public void setComment_content(String comment_content) {
        this.comment_content = comment_content;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getAnonymous() {
        return anonymous;
    }

    public void setAnonymous(int anonymous) {
        this.anonymous = anonymous;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }
}
