/*
 * Holds a list of InformationModel entries and a map from a String key to lists of
 * InformationImage, both passed through unchanged by the accessors.
 */
package com.widget.miaotu.model;

import java.util.ArrayList;
import java.util.Map;

/**
 * News list page: the news items and, per info_id, their images.
 */
public class Information extends BaseModel {
    private ArrayList<InformationModel> informationList;
    /**
     * The keys are Strings, so a lookup by a numeric id must first turn it into text, for example
     * 12 into "12", and a key with no entry yields null from Map.get.
     */
    private Map<String, ArrayList<InformationImage>> informationImageList;

    public ArrayList<InformationModel> getInformationList() {
        return informationList;
    }

    public void setInformationList(ArrayList<InformationModel> informationList) {
        this.informationList = informationList;
    }

    public Map<String, ArrayList<InformationImage>> getInformationImageList() {
        return informationImageList;
    }

    public void setInformationImageList(Map<String, ArrayList<InformationImage>> informationImageList) {
        this.informationImageList = informationImageList;
    }
}
