package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Stand-in for the outside chat (IM) service the app's chat SDK talks to: the relay the chat SDK
 * stand-in (com.easemob.chat) calls under hxRelay/. It signs chat users in with the hx_user_name
 * and hx_password the backend gave each user (table user, UserApi), keeps every message and hands
 * each recipient what came after the last one it has (a long poll), and keeps the chat groups.
 *
 * A chat user is signed in on one client at a time: a login replaces the user's earlier sessions,
 * whose calls are refused from then on with 2209, and a receive call of theirs that waits is told
 * at once (so the earlier client learns that the account logged in elsewhere).
 *
 * Tables: hxSession (a signed-in chat client: token, username, replaced), hxMessage (id = sequence number:
 * msg_id, from, to, chat_type "chat" or "groupchat", body {type "txt", msg | type "cmd", action},
 * attributes, time, recipients), chatGroupMember (group_id, username), chatGroupApply. The groups
 * are the rows of chatGroup (seeded by user.json, listed by openModel/getAllChatGroupInfo): a
 * group made here is added there, and joining counts in its affiliations_count.
 *
 * The backend's notices reach a user's chat client as command messages (body type "cmd") from the
 * service's own sender NOTICE_SENDER, sent where the stand-in stores what they tell of (notice).
 *
 * Errors: 2201 wrong chat user name or password, 2202 no chat session, 2203 no such chat user,
 * 2204 no such group, 2205 not a member of the group, 2206 the group takes members by
 * application only, 2207 the group is full, 2208 an empty message, 2209 the session was replaced
 * by a login elsewhere, 2210 the chat user was removed.
 *
 * The service's operator removes a chat user (hxRelay/admin/removeUser, the account found by its
 * phone, mobile): its sessions' calls and its logins are refused from then on with 2210 (table
 * hxRemoved: username), and a receive call of theirs that waits is told at once.
 */
public class ChatApi implements BackendServer.Api {
    /** The sender of the backend's notices. */
    static final String NOTICE_SENDER = "admin";
    /** The longest a receive call waits for a message. */
    private static final int MAX_WAIT_MS = 20000;

    @Override
    public void register(BackendServer server) {
        server.on("hxRelay/login", this::login);
        server.on("hxRelay/logout", this::logout);
        server.on("hxRelay/send", this::send);
        server.on("hxRelay/receive", this::receive);
        server.on("hxRelay/group/create", this::createGroup);
        server.on("hxRelay/group/get", r -> group(r.store, groupRow(r.store, r.s("group_id"))));
        server.on("hxRelay/group/mine", this::myGroups);
        server.on("hxRelay/group/join", this::joinGroup);
        server.on("hxRelay/group/apply", this::applyToGroup);
        server.on("hxRelay/admin/removeUser", this::removeUser);
    }

    // ---- sessions

    private JsonElement login(Request r) throws ApiError {
        String name = r.s("username");
        String password = r.s("password");
        JsonObject user = chatUser(r.store, name);
        if (user == null || password == null || !password.equals(Json.s(user, "hx_password"))) {
            throw new ApiError(2201, "聊天账号或密码错误");
        }
        if (removed(r.store, name)) {
            throw new ApiError(2210, "账号已被移除");
        }
        for (JsonObject earlier : r.store.table("hxSession").where(s -> name.equals(Json.s(s, "username")))) {
            earlier.addProperty("replaced", true);
        }
        JsonObject session = new JsonObject();
        session.addProperty("token", UUID.randomUUID().toString().replace("-", ""));
        session.addProperty("username", name);
        r.store.table("hxSession").insert(session);
        // an earlier session's receive call that waits is told
        r.store.notifyAll();
        JsonObject out = new JsonObject();
        out.addProperty("token", Json.s(session, "token"));
        return out;
    }

    private JsonElement logout(Request r) throws ApiError {
        session(r);
        String token = r.s("token");
        r.store.table("hxSession").removeWhere(s -> token.equals(Json.s(s, "token")));
        // a receive call of this session that waits gives up
        r.store.notifyAll();
        return null;
    }

    /** The chat user the call's token signs in, or error 2202 (2209 for a session replaced by a login elsewhere). */
    private static String session(Request r) throws ApiError {
        String token = r.s("token");
        JsonObject session = token == null ? null
                : r.store.table("hxSession").first(s -> token.equals(Json.s(s, "token")));
        if (session == null) {
            throw new ApiError(2202, "未登录聊天服务器");
        }
        if (session.has("replaced")) {
            throw new ApiError(2209, "账号已在其他设备登录");
        }
        if (removed(r.store, Json.s(session, "username"))) {
            throw new ApiError(2210, "账号已被移除");
        }
        return Json.s(session, "username");
    }

    private static boolean removed(Store store, String name) {
        return store.table("hxRemoved").first(u -> name.equals(Json.s(u, "username"))) != null;
    }

    /** The operator removes the chat user of the account with this phone. */
    private JsonElement removeUser(Request r) throws ApiError {
        String phone = r.s("mobile");
        JsonObject user = phone == null ? null : r.store.table("user", "user_id").first(u -> phone.equals(Json.s(u, "mobile")));
        String name = user == null ? null : Json.s(user, "hx_user_name");
        if (name == null) {
            throw new ApiError(2203, "聊天用户不存在");
        }
        if (!removed(r.store, name)) {
            JsonObject row = new JsonObject();
            row.addProperty("username", name);
            r.store.table("hxRemoved").insert(row);
        }
        // a receive call of the user's that waits is told
        r.store.notifyAll();
        return null;
    }

    private static JsonObject chatUser(Store store, String name) {
        return name == null ? null
                : store.table("user", "user_id").first(u -> name.equals(Json.s(u, "hx_user_name")));
    }

    // ---- messages

    private JsonElement send(Request r) throws ApiError {
        String me = session(r);
        String to = r.s("to");
        boolean group = "groupchat".equals(r.s("chat_type"));
        JsonElement given = r.body().get("body");
        JsonObject body = given != null && given.isJsonObject() ? given.getAsJsonObject() : new JsonObject();
        String type = Json.s(body, "type");
        if (!("txt".equals(type) && Json.s(body, "msg") != null || "cmd".equals(type) && Json.s(body, "action") != null)) {
            throw new ApiError(2208, "消息内容为空");
        }
        JsonArray recipients = new JsonArray();
        if (group) {
            List<String> members = members(r.store, Json.s(groupRow(r.store, to), "group_id"));
            if (!members.contains(me)) {
                throw new ApiError(2205, "你不在该群中");
            }
            for (String member : members) {
                if (!member.equals(me)) {
                    recipients.add(member);
                }
            }
        } else {
            if (chatUser(r.store, to) == null) {
                throw new ApiError(2203, "聊天用户不存在");
            }
            recipients.add(to);
        }
        JsonObject message = new JsonObject();
        message.addProperty("msg_id", r.s("msg_id") != null ? r.s("msg_id") : UUID.randomUUID().toString());
        message.addProperty("from", me);
        message.addProperty("to", to);
        message.addProperty("chat_type", group ? "groupchat" : "chat");
        message.add("body", body.deepCopy());
        JsonElement attributes = r.body().get("attributes");
        message.add("attributes", attributes != null && attributes.isJsonObject() ? attributes.deepCopy() : new JsonObject());
        message.addProperty("time", System.currentTimeMillis());
        message.add("recipients", recipients);
        r.store.table("hxMessage").insert(message);
        // wakes the receive calls that wait
        r.store.notifyAll();
        return sent(message);
    }

    /**
     * The messages for the caller after sequence number `after`, oldest first, with `last`, the
     * sequence number to ask after next. With none yet, waits up to wait_ms (at most 20 s) for one:
     * the wait lets go of the store's lock, which BackendServer holds around each call.
     */
    private JsonElement receive(Request r) throws ApiError {
        String me = session(r);
        int after = r.i("after");
        long deadline = System.currentTimeMillis() + Math.min(Math.max(r.i("wait_ms"), 0), MAX_WAIT_MS);
        List<JsonObject> rows = waiting(r.store, me, after);
        while (rows.isEmpty()) {
            long left = deadline - System.currentTimeMillis();
            if (left <= 0) {
                break;
            }
            try {
                r.store.wait(left);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                break;
            }
            if (!me.equals(session(r))) {
                break;
            }
            rows = waiting(r.store, me, after);
        }
        JsonArray messages = new JsonArray();
        int last = after;
        for (JsonObject row : rows) {
            messages.add(sent(row));
            last = Math.max(last, Json.i(row, "id"));
        }
        JsonObject out = new JsonObject();
        out.add("messages", messages);
        out.addProperty("last", last);
        return out;
    }

    private static List<JsonObject> waiting(Store store, String me, int after) {
        JsonElement name = new JsonPrimitive(me);
        return store.table("hxMessage").where(m -> Json.i(m, "id") > after
                && m.getAsJsonArray("recipients").contains(name));
    }

    /**
     * The backend's notice to a user's chat client: a command message with the action and the
     * attributes, to the user's chat name (none for a user without one). The caller holds the
     * store's lock, as every call does.
     */
    static void notice(Store store, int userId, String action, JsonObject attributes) {
        JsonObject user = store.table("user", "user_id").get(userId);
        String to = user == null ? null : Json.s(user, "hx_user_name");
        if (to == null) {
            return;
        }
        JsonObject body = new JsonObject();
        body.addProperty("type", "cmd");
        body.addProperty("action", action);
        JsonObject message = new JsonObject();
        message.addProperty("msg_id", UUID.randomUUID().toString());
        message.addProperty("from", NOTICE_SENDER);
        message.addProperty("to", to);
        message.addProperty("chat_type", "chat");
        message.add("body", body);
        message.add("attributes", attributes);
        message.addProperty("time", System.currentTimeMillis());
        JsonArray recipients = new JsonArray();
        recipients.add(to);
        message.add("recipients", recipients);
        store.table("hxMessage").insert(message);
        store.notifyAll();
    }

    /** A message as the clients get it: without its recipients. */
    private static JsonObject sent(JsonObject row) {
        JsonObject out = row.deepCopy();
        out.remove("recipients");
        return out;
    }

    // ---- groups

    private JsonElement createGroup(Request r) throws ApiError {
        String me = session(r);
        JsonObject row = new JsonObject();
        Store.Table groups = r.store.table("chatGroup");
        int id = groups.insert(row);
        row.addProperty("group_id", "hxgroup" + id);
        row.addProperty("group_name", r.s("group_name"));
        row.addProperty("description", r.s("description"));
        row.addProperty("maxusers", r.i("maxusers") > 0 ? r.i("maxusers") : 200);
        row.addProperty("owner", me);
        row.addProperty("members_only", isMembersOnly(r.body()));
        addMember(r.store, row, me);
        JsonElement given = r.body().get("members");
        if (given != null && given.isJsonArray()) {
            for (JsonElement member : given.getAsJsonArray()) {
                String name = member.isJsonNull() ? null : member.getAsString();
                if (chatUser(r.store, name) != null && !members(r.store, Json.s(row, "group_id")).contains(name)) {
                    addMember(r.store, row, name);
                }
            }
        }
        return group(r.store, row);
    }

    private JsonElement myGroups(Request r) throws ApiError {
        String me = session(r);
        JsonArray out = new JsonArray();
        for (JsonObject row : r.store.table("chatGroup").all()) {
            if (members(r.store, Json.s(row, "group_id")).contains(me)) {
                out.add(group(r.store, row));
            }
        }
        return out;
    }

    private JsonElement joinGroup(Request r) throws ApiError {
        String me = session(r);
        JsonObject row = groupRow(r.store, r.s("group_id"));
        List<String> members = members(r.store, Json.s(row, "group_id"));
        if (!members.contains(me)) {
            if (isMembersOnly(row)) {
                throw new ApiError(2206, "该群需要申请加入");
            }
            if (Json.i(row, "maxusers") > 0 && members.size() >= Json.i(row, "maxusers")) {
                throw new ApiError(2207, "该群已满");
            }
            addMember(r.store, row, me);
        }
        return group(r.store, row);
    }

    /** An application to a group that takes members by application: kept for its owner. */
    private JsonElement applyToGroup(Request r) throws ApiError {
        String me = session(r);
        JsonObject row = groupRow(r.store, r.s("group_id"));
        JsonObject apply = new JsonObject();
        apply.addProperty("group_id", Json.s(row, "group_id"));
        apply.addProperty("username", me);
        apply.addProperty("reason", r.s("reason"));
        apply.addProperty("time", Store.now());
        r.store.table("chatGroupApply").insert(apply);
        return null;
    }

    private static JsonObject groupRow(Store store, String groupId) throws ApiError {
        JsonObject row = groupId == null ? null
                : store.table("chatGroup").first(g -> groupId.equals(Json.s(g, "group_id")));
        if (row == null) {
            throw new ApiError(2204, "群组不存在");
        }
        return row;
    }

    /** Whether a group (or a request to make one) takes members by application only. */
    private static boolean isMembersOnly(JsonObject row) {
        JsonElement e = row.get("members_only");
        return e != null && e.isJsonPrimitive() && e.getAsBoolean();
    }

    private static List<String> members(Store store, String groupId) {
        List<String> out = new ArrayList<>();
        for (JsonObject m : store.table("chatGroupMember").where(m -> groupId.equals(Json.s(m, "group_id")))) {
            out.add(Json.s(m, "username"));
        }
        return out;
    }

    private static void addMember(Store store, JsonObject group, String name) {
        JsonObject member = new JsonObject();
        member.addProperty("group_id", Json.s(group, "group_id"));
        member.addProperty("username", name);
        store.table("chatGroupMember").insert(member);
        group.addProperty("affiliations_count", members(store, Json.s(group, "group_id")).size());
    }

    /** A group as the SDK reads it, with its members. */
    private static JsonObject group(Store store, JsonObject row) {
        JsonObject out = new JsonObject();
        out.addProperty("group_id", Json.s(row, "group_id"));
        out.addProperty("group_name", Json.s(row, "group_name"));
        out.addProperty("description", Json.s(row, "description"));
        out.addProperty("maxusers", Json.i(row, "maxusers"));
        out.addProperty("affiliations_count", Json.i(row, "affiliations_count"));
        out.addProperty("owner", Json.s(row, "owner"));
        out.addProperty("members_only", isMembersOnly(row));
        JsonArray members = new JsonArray();
        for (String m : members(store, Json.s(row, "group_id"))) {
            members.add(m);
        }
        out.add("members", members);
        return out;
    }
}
