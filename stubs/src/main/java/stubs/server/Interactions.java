package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

/**
 * Likes, favorites and comments on topics, events and news, for the backend stand-in. Likes and
 * favorites of every kind share the tables clickLike and collection ({model, business_id, user_id}
 * with the app's model codes: 1 supply, 2 topic, 3 want-buy, 4 event, 6 news); a like on a
 * comment also names its comment_id. Comments live in one table per kind (Kind).
 */
final class Interactions {
    static final int TOPIC = 2;
    static final int ACTIVITY = 4;
    static final int INFORMATION = 6;

    private Interactions() {
    }

    /** One kind of comment: its table, id field, target field, text field and replied-to field. */
    static final class Kind {
        final String table;
        final String idKey;
        final String targetKey;
        final String textKey;
        final String replyKey;

        Kind(String table, String idKey, String targetKey, String textKey, String replyKey) {
            this.table = table;
            this.idKey = idKey;
            this.targetKey = targetKey;
            this.textKey = textKey;
            this.replyKey = replyKey;
        }

        Store.Table rows(Store store) {
            return store.table(table, idKey);
        }
    }

    static final Kind TOPIC_COMMENTS = new Kind("topicComment", "topic_comment_id", "topic_id", "topic_comment",
            "reply_topic_comment_id");
    static final Kind ACTIVITY_COMMENTS = new Kind("activityComment", "activities_comment_id", "activities_id",
            "activities_comment", "reply_activities_comment_id");
    static final Kind INFORMATION_COMMENTS = new Kind("infoComment", "info_comment_id", "info_id", "info_comment",
            "reply_info_comment_id");

    // ---- likes and favorites

    private static List<JsonObject> marks(Store store, String table, int model, int id, int commentId) {
        return store.table(table).where(m -> Json.i(m, "model") == model && Json.i(m, "business_id") == id
                && Json.i(m, "comment_id") == commentId);
    }

    private static boolean marked(Store store, String table, int model, int id, int userId) {
        return userId != 0 && marks(store, table, model, id, 0).stream().anyMatch(m -> Json.i(m, "user_id") == userId);
    }

    /** Adds the user's like (of the post, or of one of its comments when commentId is not 0); a second one counts once. */
    static void like(Store store, int model, int id, int commentId, int userId) {
        if (marks(store, "clickLike", model, id, commentId).stream().noneMatch(m -> Json.i(m, "user_id") == userId)) {
            JsonObject row = mark(model, id, userId, "create_time");
            row.addProperty("comment_id", commentId);
            store.table("clickLike").insert(row);
        }
    }

    /** Adds the post to the user's favorites; a second time counts once. */
    static void collect(Store store, int model, int id, int userId) {
        if (!marked(store, "collection", model, id, userId)) {
            store.table("collection").insert(mark(model, id, userId, "collectionTime"));
        }
    }

    private static JsonObject mark(int model, int id, int userId, String timeKey) {
        JsonObject row = new JsonObject();
        row.addProperty("model", model);
        row.addProperty("business_id", id);
        row.addProperty("user_id", userId);
        row.addProperty(timeKey, Store.now());
        return row;
    }

    /** Writes the viewer's flags and the totals of likes, favorites and comments into a post row. */
    static void counts(Store store, JsonObject row, int model, int id, int viewer, Kind comments) {
        row.addProperty("clickLikeTotal", marks(store, "clickLike", model, id, 0).size());
        row.addProperty("collectionTotal", marks(store, "collection", model, id, 0).size());
        row.addProperty("commentTotal", comments.rows(store).where(c -> Json.i(c, comments.targetKey) == id).size());
        row.addProperty("hasClickLike", marked(store, "clickLike", model, id, viewer) ? 1 : 0);
        row.addProperty("hasCollection", marked(store, "collection", model, id, viewer) ? 1 : 0);
    }

    /** A post is gone: its likes, favorites and comments go with it. */
    static void forget(Store store, int model, int id, Kind comments) {
        store.table("clickLike").removeWhere(m -> Json.i(m, "model") == model && Json.i(m, "business_id") == id);
        store.table("collection").removeWhere(m -> Json.i(m, "model") == model && Json.i(m, "business_id") == id);
        comments.rows(store).removeWhere(c -> Json.i(c, comments.targetKey) == id);
    }

    // ---- comments

    /**
     * Stores the signed-in user's comment (comment_type 0) or reply (1: reply_user_id,
     * reply_nickname and the replied-to comment's id) on the target, which the caller has found.
     */
    static JsonObject addComment(Request r, Kind kind) throws ApiError {
        int me = Json.i(r.caller("user_id"), "user_id");
        String text = r.s(kind.textKey) != null ? r.s(kind.textKey) : r.s("comment_cotent");
        if (text == null) {
            throw new ApiError(2001, "请输入评论内容");
        }
        JsonObject row = new JsonObject();
        row.addProperty(kind.targetKey, r.i(kind.targetKey));
        row.addProperty("user_id", me);
        row.addProperty("comment_cotent", text);
        row.addProperty("comment_type", r.i("comment_type") == 1 ? 1 : 0);
        if (r.i("comment_type") == 1) {
            JsonObject replied = kind.rows(r.store).get(r.i(kind.replyKey));
            if (replied == null || Json.i(replied, kind.targetKey) != r.i(kind.targetKey)) {
                throw new ApiError(2002, "回复的评论已被删除");
            }
            int to = Json.i(replied, "user_id");
            JsonObject whom = UserApi.profile(r.store, to);
            row.addProperty("reply_user_id", to);
            row.addProperty("reply_nickname", whom == null ? "" : Json.s(whom, "nickname"));
            row.addProperty(kind.replyKey, Json.i(replied, kind.idKey));
        }
        row.addProperty("comment_time", Store.now());
        kind.rows(r.store).insert(row);
        return row;
    }

    /** The comment as the app reads it (CommentModel), with its author's current profile. */
    static JsonObject view(Store store, JsonObject row, Kind kind) {
        JsonObject c = row.deepCopy();
        c.addProperty("comment_id", Json.i(row, kind.idKey));
        c.add(kind.textKey, row.get("comment_cotent"));
        c.add("userChildrenInfo", UserApi.profile(store, Json.i(row, "user_id")));
        return c;
    }

    /** {commentInfo: the comment}: what adding a comment answers. */
    static JsonObject posted(Store store, JsonObject row, Kind kind) {
        JsonObject out = new JsonObject();
        out.add("commentInfo", view(store, row, kind));
        return out;
    }

    /** A page of the target's comments, newest first. */
    static JsonArray list(Request r, Kind kind) {
        int target = r.i(kind.targetKey);
        List<JsonObject> rows = kind.rows(r.store).where(c -> Json.i(c, kind.targetKey) == target);
        java.util.Collections.reverse(rows);
        JsonArray out = new JsonArray();
        for (JsonElement c : r.page(rows)) {
            out.add(view(r.store, c.getAsJsonObject(), kind));
        }
        return out;
    }

    /** Deletes the signed-in user's own comment; returns the removed row. */
    static JsonObject deleteComment(Request r, Kind kind) throws ApiError {
        JsonObject me = r.requireUser();
        JsonObject row = kind.rows(r.store).get(r.i(kind.idKey));
        if (row == null) {
            throw new ApiError(2003, "该评论已被删除");
        }
        if (Json.i(row, "user_id") != Json.i(me, "user_id")) {
            throw new ApiError(403, "无权操作他人的数据");
        }
        kind.rows(r.store).remove(Json.i(row, kind.idKey));
        return row;
    }
}
