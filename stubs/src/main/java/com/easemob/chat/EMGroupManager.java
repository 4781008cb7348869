package com.easemob.chat;

import com.easemob.exceptions.EaseMobException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the chat SDK's (not served) group manager: groups made, looked up, joined and
 * applied to through the chat service's relay, for the signed-in chat user. These calls wait for
 * the service (the app makes them on its own threads) and throw EaseMobException when it refuses.
 * The groups the user is in are kept on the device for each chat user, in memory.
 */
public class EMGroupManager {
    private static final EMGroupManager instance = new EMGroupManager();
    private final Map<String, Map<String, EMGroup>> joined = new HashMap<>();

    public static EMGroupManager getInstance() {
        return instance;
    }

    /** The groups are kept in memory for each chat user: nothing is left to load. */
    public void loadAllGroups() {
    }

    /** Makes a group open to all (needApprovalRequired false) or by application, with the user as owner. */
    public EMGroup createPublicGroup(String groupName, String desc, String[] members, boolean needApprovalRequired,
                                     int maxUsers) throws EaseMobException {
        String token = EMChatManager.getInstance().token();
        EMGroup group = EMGroup.fromRelay((JSONObject) Relay.call("group/create", Relay.body("token", token,
                "group_name", groupName, "description", desc, "members", new JSONArray(Arrays.asList(members)),
                "members_only", needApprovalRequired, "maxusers", maxUsers), 0));
        keep(group);
        return group;
    }

    public EMGroup getGroupFromServer(String groupId) throws EaseMobException {
        String token = EMChatManager.getInstance().token();
        return EMGroup.fromRelay((JSONObject) Relay.call("group/get", Relay.body("token", token, "group_id", groupId), 0));
    }

    /** Asks to join a group that takes members by application; its owner decides. */
    public void applyJoinToGroup(String groupId, String reason) throws EaseMobException {
        String token = EMChatManager.getInstance().token();
        Relay.call("group/apply", Relay.body("token", token, "group_id", groupId, "reason", reason), 0);
    }

    /** Joins a group open to all. */
    public void joinGroup(String groupId) throws EaseMobException {
        String token = EMChatManager.getInstance().token();
        keep(EMGroup.fromRelay((JSONObject) Relay.call("group/join", Relay.body("token", token, "group_id", groupId), 0)));
    }

    /** The groups the user is in, as the service has them now; kept on the device. */
    public List<EMGroup> getGroupsFromServer() throws EaseMobException {
        String user = EMChatManager.getInstance().currentUser();
        JSONArray rows = (JSONArray) Relay.call("group/mine", Relay.body("token", EMChatManager.getInstance().token()), 0);
        List<EMGroup> groups = new ArrayList<>();
        Map<String, EMGroup> kept = new HashMap<>();
        for (int k = 0; k < rows.length(); k++) {
            try {
                EMGroup group = EMGroup.fromRelay(rows.getJSONObject(k));
                groups.add(group);
                kept.put(group.getGroupId(), group);
            } catch (JSONException e) {
                throw new EaseMobException(Relay.NO_CONNECTION, "聊天服务器的回答无法读取");
            }
        }
        synchronized (this) {
            joined.put(user, kept);
        }
        return groups;
    }

    /** A group the user is in, as last kept, or null. */
    public synchronized EMGroup getGroup(String groupId) {
        Map<String, EMGroup> groups = joined.get(EMChatManager.getInstance().currentUser());
        return groups == null ? null : groups.get(groupId);
    }

    private synchronized void keep(EMGroup group) {
        String user = EMChatManager.getInstance().currentUser();
        Map<String, EMGroup> groups = joined.get(user);
        if (groups == null) {
            groups = new HashMap<>();
            joined.put(user, groups);
        }
        groups.put(group.getGroupId(), group);
    }
}
