/*
 * Gathers four start-up values into one object: a UrlModel, a list of InfomationProgram tabs, a
 * list of ConfigClientItem entries and an ActivityListModel. Each accessor stores or returns its
 * reference unchanged, so every part is null until set.
 */
package com.widget.miaotu.model;

import java.util.ArrayList;

/**
 * Start-up dictionary: image hosts, news programs, client config items and the start-up image.
 */
public class InitializationMdel extends BaseModel {
    private UrlModel urlInfo;
    /**
     * Lists are stored as given, so a caller that later edits the ArrayList changes what this
     * object returns.
     */
    private ArrayList<InfomationProgram> infomationProgramLsit;
    private ArrayList<ConfigClientItem> configClientItemList;
    private ActivityListModel startupImage;

    public UrlModel getUrlInfo() {
        return urlInfo;
    }

    public void setUrlInfo(UrlModel urlInfo) {
        this.urlInfo = urlInfo;
    }

    public ArrayList<InfomationProgram> getInfomationProgramLsit() {
        return infomationProgramLsit;
    }

    public void setInfomationProgramLsit(ArrayList<InfomationProgram> infomationProgramLsit) {
        this.infomationProgramLsit = infomationProgramLsit;
    }

    public ArrayList<ConfigClientItem> getConfigClientItemList() {
        return configClientItemList;
    }

    public void setConfigClientItemList(ArrayList<ConfigClientItem> configClientItemList) {
        this.configClientItemList = configClientItemList;
    }

    public ActivityListModel getStartupImage() {
        return startupImage;
    }

    public void setStartupImage(ActivityListModel startupImage) {
        this.startupImage = startupImage;
    }
}
