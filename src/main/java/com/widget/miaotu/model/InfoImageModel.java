/*
 * Holds one InformationModel with its InformationImage list, matching the first two fields of
 * HomeInfoModel; the setters store the given references, so the list stays shared with the caller
 * and is null until set.
 */
package com.widget.miaotu.model;

import java.util.ArrayList;

/**
 * Gallery news: the news item and its images.
 */
public class InfoImageModel extends BaseModel {
    private InformationModel information;
    private ArrayList<InformationImage> images;

    public InformationModel getInformation() {
        return information;
    }

    public void setInformation(InformationModel information) {
        this.information = information;
    }

    public ArrayList<InformationImage> getImages() {
        return images;
    }

    public void setImages(ArrayList<InformationImage> images) {
        this.images = images;
    }
}
