/*
 * Ties one favourite to its time and to the post it points to, with three slots for three kinds of
 * post.
 */
package com.widget.miaotu.model;

/**
 * One favourite of a user, holding the supply, want-buy or topic post it points to.
 */
public class CollectListModel extends BaseModel {

    private String collectionTime;
    /**
     * Nothing here records which kind of post this favourite holds. Each of the three slots stays
     * null until its setter runs, so the filled one is found by checking for non-null.
     */
    private SupplyModel selectSupplyInfo;
    private WantBuyModel selectWantBuyInfo;
    /**
     * The setters do not clear the other slots, so setting a topic after a supply leaves both
     * filled.
     */
    private TopicModel selectTopicInfo;

    public String getCollectionTime() {
        return collectionTime;
    }

    public void setCollectionTime(String collectionTime) {
        this.collectionTime = collectionTime;
    }

    public SupplyModel getSelectSupplyInfo() {
        return selectSupplyInfo;
    }

    public void setSelectSupplyInfo(SupplyModel selectSupplyInfo) {
        this.selectSupplyInfo = selectSupplyInfo;
    }

    public WantBuyModel getSelectWantBuyInfo() {
        return selectWantBuyInfo;
    }

    public void setSelectWantBuyInfo(WantBuyModel selectWantBuyInfo) {
        this.selectWantBuyInfo = selectWantBuyInfo;
    }

    public TopicModel getSelectTopicInfo() {
        return selectTopicInfo;
    }

    public void setSelectTopicInfo(TopicModel selectTopicInfo) {
        this.selectTopicInfo = selectTopicInfo;
    }
}
