/*
 * Pairs one Experience object with a list of CreditsInfoModel entries, each set and read through
 * plain accessors. toString prints both, showing null for whichever is unset.
 */
package com.widget.miaotu.model;

import java.util.List;

public class CreditsModel extends BaseModel {
    private Experience experienceInfo;//	积分信息		Object
    private List<CreditsInfoModel> couponInfos;//	优惠券信息		Array

    public Experience getExperienceInfo() {
        return experienceInfo;
    }

    public void setExperienceInfo(Experience experienceInfo) {
        this.experienceInfo = experienceInfo;
    }

    /**
     * Returns the stored list reference, so edits made through it change this model.
     */
    public List<CreditsInfoModel> getCouponInfos() {
        return couponInfos;
    }

    public void setCouponInfos(List<CreditsInfoModel> couponInfos) {
        this.couponInfos = couponInfos;
    }

    @Override
    public String toString() {
        return "CreditsModel{" +
                "experienceInfo=" + experienceInfo +
                ", couponInfos=" + couponInfos +
                '}';
    }
}
