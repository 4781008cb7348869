/*
 * Holds four lists that are loaded together into one object. Each setter stores the list reference
 * it is given, and each getter returns that same reference with no copy, so a caller that changes
 * a fetched list also changes this model.
 */
package com.widget.miaotu.model;

import java.util.List;

public class InitHomeInfoModel  extends BaseModel{
    /**
     * All four lists start null, so a caller must check for null before iterating any list that
     * was never set.
     */
    private List<InformationModel> informationList;
    private List<SeedingTypeChildrenModel> nurseryTypeInfoList;
    private List<CompanyModel> companyInfoList;
    private List<ContactMode> userConnectInfosList;

    public List<InformationModel> getInformationList() {
        return informationList;
    }

    public void setInformationList(List<InformationModel> informationList) {
        this.informationList = informationList;
    }

    public List<SeedingTypeChildrenModel> getNurseryTypeInfoList() {
        return nurseryTypeInfoList;
    }

    public void setNurseryTypeInfoList(List<SeedingTypeChildrenModel> nurseryTypeInfoList) {
        this.nurseryTypeInfoList = nurseryTypeInfoList;
    }

    public List<CompanyModel> getCompanyInfoList() {
        return companyInfoList;
    }

    public void setCompanyInfoList(List<CompanyModel> companyInfoList) {
        this.companyInfoList = companyInfoList;
    }

    public List<ContactMode> getUserConnectInfosList() {
        return userConnectInfosList;
    }

    public void setUserConnectInfosList(List<ContactMode> userConnectInfosList) {
        this.userConnectInfosList = userConnectInfosList;
    }

    @Override
    public String toString() {
        // Each list prints through List.toString, which calls toString on every element, and an
        // unset list prints as null.
        return "InitHomeInfoModel{" +
                "informationList=" + informationList +
                ", nurseryTypeInfoList=" + nurseryTypeInfoList +
                ", companyInfoList=" + companyInfoList +
                ", userConnectInfosList=" + userConnectInfosList +
                '}';
    }
}
