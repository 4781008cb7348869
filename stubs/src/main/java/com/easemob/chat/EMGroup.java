/*
 * Holds a group's fields as plain values, and fromRelay fills them from the service's JSON; a key
 * that is missing gives an empty string, zero or false rather than an error.
 */
package com.easemob.chat;

import org.json.JSONObject;

/**
 * Stand-in for the chat SDK's (not served) group: its id, name, description, size and whether it
 * takes members by application only.
 */
public class EMGroup {
    private String groupId;
    private String groupName;
    private String description;
    private int maxUsers;
    private int affiliationsCount;
    private String owner;
    private boolean membersOnly;

    public EMGroup(String groupId) {
        this.groupId = groupId;
    }

    /** A group as the chat service describes it. */
    static EMGroup fromRelay(JSONObject json) {
        EMGroup group = new EMGroup(json.optString("group_id"));
        group.groupName = json.optString("group_name");
        group.description = json.optString("description");
        group.maxUsers = json.optInt("maxusers");
        group.affiliationsCount = json.optInt("affiliations_count");
        group.owner = json.optString("owner");
        group.membersOnly = json.optBoolean("members_only");
        return group;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getMaxUsers() {
        return maxUsers;
    }

    public void setMaxUsers(int maxUsers) {
        this.maxUsers = maxUsers;
    }

    public int getAffiliationsCount() {
        return affiliationsCount;
    }

    public void setAffiliationsCount(int affiliationsCount) {
        this.affiliationsCount = affiliationsCount;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public boolean isMembersOnly() {
        return membersOnly;
    }
}
