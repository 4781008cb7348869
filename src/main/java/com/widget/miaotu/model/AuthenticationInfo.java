/*
 * Stores the three values of one authentication request, with no checks in its accessors.
 */
package com.widget.miaotu.model;

/**
 * A user's authentication request: type, picture and review status.
 */
public class AuthenticationInfo extends BaseModel {

    private int authtype_id;
    private String authimage_url;
    /**
     * status is a bare int with no constants here. It reads 0 until set, so an unset status can't
     * be told apart from a status of 0.
     */
    private int status;

    public int getAuthtype_id() {
        return authtype_id;
    }

    public void setAuthtype_id(int authtype_id) {
        this.authtype_id = authtype_id;
    }

    public String getAuthimage_url() {
        return authimage_url;
    }

    public void setAuthimage_url(String authimage_url) {
        this.authimage_url = authimage_url;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
