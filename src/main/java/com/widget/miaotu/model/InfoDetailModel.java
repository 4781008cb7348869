/*
 * Holds an HTML string and a list of InformationModel entries, the same two fields HomeInfoModel
 * has under the same names, with accessors that store and return them unchanged; the list is null
 * until set.
 */
package com.widget.miaotu.model;

import java.util.ArrayList;

/**
 * News detail: the article HTML and the related news list.
 */
public class InfoDetailModel extends BaseModel {
    private String html_content;
    private ArrayList<InformationModel> informationInfoList;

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
