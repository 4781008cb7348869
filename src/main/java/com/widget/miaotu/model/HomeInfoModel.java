/*
 * Combines one featured InformationModel, its InformationImage list, an HTML string and a list of
 * further InformationModel entries into one value; InfoImageModel and InfoDetailModel hold subsets
 * of the same fields.
 */
package com.widget.miaotu.model;

import java.util.ArrayList;

/**
 * The home page's news block: a featured item, its pictures and HTML, and the news list.
 */
public class HomeInfoModel extends BaseModel {

    private InformationModel information;
    /**
     * Both list setters keep the ArrayList given, so it is shared with the caller; an unset list
     * reads as null rather than empty, so loops over it need a null check.
     */
    private ArrayList<InformationImage> images;
    private String html_content;
    private ArrayList<InformationModel> informationInfoList;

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

    public String getHtml_content() {
        return html_content;
    }

    public void setHtml_content(String html_content) {
        this.html_content = html_content;
    }

    public ArrayList<InformationModel> getInformationInfoList() {
        return informationInfoList;
    }

    public void setInformationInfoList(ArrayList<InformationModel> informationInfoList) {
        this.informationInfoList = informationInfoList;
    }
}
