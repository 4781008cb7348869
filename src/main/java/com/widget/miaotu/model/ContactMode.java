/*
 * Holds a contact-card entry on top of everything inherited from User, adding five values with
 * plain getters and setters. Each accessor reads or writes its field directly with no check, so
 * anything never set stays null.
 */
package com.widget.miaotu.model;

import java.util.List;

/**
 * A user as shown on a contact card: the profile of User plus the identity text, post pictures and
 * post counts.
 */
public class ContactMode extends User {

    private String identity_value;
    /**
     * The setter keeps the caller's list reference itself, so later changes to that list show
     * through getImgList.
     */
    private List<String> imgList;
    /**
     * The three totals are held as String, so a caller doing arithmetic on them must parse them
     * first.
     */
    private String totalSupply;
    private String totalWantBy;
    private String totalSupplyWantBy;

    public String getIdentity_value() {
        return identity_value;
    }

    public void setIdentity_value(String identity_value) {
        this.identity_value = identity_value;
    }

    public List<String> getImgList() {
        return imgList;
    }

    public void setImgList(List<String> imgList) {
        this.imgList = imgList;
    }

    public String getTotalSupply() {
        return totalSupply;
    }

    public void setTotalSupply(String totalSupply) {
        this.totalSupply = totalSupply;
    }

    public String getTotalWantBy() {
        return totalWantBy;
    }

    public void setTotalWantBy(String totalWantBy) {
        this.totalWantBy = totalWantBy;
    }

    public String getTotalSupplyWantBy() {
        return totalSupplyWantBy;
    }

    public void setTotalSupplyWantBy(String totalSupplyWantBy) {
        this.totalSupplyWantBy = totalSupplyWantBy;
    }
}
