/*
 * Holds an image path and its description as two strings with plain accessors; HomeInfoModel,
 * InfoImageModel and Information keep lists of these.
 */
package com.widget.miaotu.model;

/**
 * One image of a news item.
 */
public class InformationImage extends BaseModel {
    private String img_path;
    private String description;

    public String getImg_path() {
        return img_path;
    }

    public void setImg_path(String img_path) {
        this.img_path = img_path;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
