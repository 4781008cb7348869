/*
 * Bean extending BaseModel holding two Strings with plain accessors, both null until set.
 */
package com.widget.miaotu.model;

/**
 * Image hosts for reading and writing.
 */
public class UrlModel extends BaseModel {
    /**
     * The two fields are independent, so setting one leaves the other unchanged.
     */
    private String url_read;
    private String url_write;

    public String getUrl_read() {
        return url_read;
    }

    public void setUrl_read(String url_read) {
        this.url_read = url_read;
    }

    public String getUrl_write() {
        return url_write;
    }

    public void setUrl_write(String url_write) {
        this.url_write = url_write;
    }
}
