/*
 * Bean extending BaseModel holding two lists, one of InformationModel and one of
 * TopicRecommendListModel, each null until set.
 */
package com.widget.miaotu.model;

import java.util.ArrayList;

/**
 * Home page lists: news and recommended topics.
 */
public class ThemeAndInformationListModel extends BaseModel {
    /**
     * The getters return the stored lists directly, so callers must null-check, and any change to
     * a returned list changes this model.
     */
    private ArrayList<InformationModel> informationList;
    private ArrayList<TopicRecommendListModel> selectTopicRecommendListInfo;

    public ArrayList<InformationModel> getInformationList() {
        return informationList;
    }

    public void setInformationList(ArrayList<InformationModel> informationList) {
        this.informationList = informationList;
    }

    public ArrayList<TopicRecommendListModel> getSelectTopicRecommendListInfo() {
        return selectTopicRecommendListInfo;
    }

    public void setSelectTopicRecommendListInfo(ArrayList<TopicRecommendListModel> selectTopicRecommendListInfo) {
        this.selectTopicRecommendListInfo = selectTopicRecommendListInfo;
    }
}
