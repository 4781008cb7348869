package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Stand-in for the backend's supply (供应) and want-buy (求购) posts and the endpoints the app's
 * ProductCtl calls: posts, the mixed feed, the comments, likes and favourites of supplies and
 * want-buys, the favourites list and the likers list (the topic, event and news paths ProductCtl
 * calls are served by TopicApi, ActivityApi and InformationApi).
 *
 * Tables: supply (supply_id), wantBuy (want_buy_id), comment (comment_id), clickLike, collection,
 * and a userComment row per comment on someone else's supply or want-buy post (UserApi lists
 * them). Read from other areas: topic (topic_id), activity (activities_id), information (info_id),
 * activityOrder (a_order_id). Comments, likes and favourites are keyed by the business model
 * code (1 supply, 2 topic, 3 want-buy, 4 activity, 6 news) and business_id; topics, events and news
 * keep their comments in their own areas (Interactions), so a favourite topic is shown by TopicApi.
 */
public class ProductApi implements BackendServer.Api {
    public static final int SUPPLY = 1;
    public static final int TOPIC = 2;
    public static final int WANT_BUY = 3;
    public static final int ACTIVITY = 4;
    public static final int INFORMATION = 6;

    /** Fields a poster writes on a supply and on a want-buy. */
    private static final String[] SUPPLY_FIELDS = {"varieties", "unit_price", "number", "height_s", "height_e",
            "crown_width_s", "crown_width_e", "rod_diameter", "branch_point", "seedling_source_address", "address",
            "selling_point", "supply_url"};
    private static final String[] WANT_BUY_FIELDS = {"varieties", "number", "height_s", "height_e", "crown_width_s",
            "crown_width_e", "rod_diameter", "branch_point", "mining_area", "use_mining_area", "address",
            "urgency_level_id", "payment_methods_dictionary_id", "selling_point", "want_buy_url"};
    /** The feed's (AllProviderModel) copy of a post's fields. */
    private static final String[] FEED_FIELDS = {"varieties", "unit_price", "number", "height_s", "height_e",
            "crown_width_s", "crown_width_e", "rod_diameter", "branch_point", "mining_area", "use_mining_area",
            "selling_point", "urgency_level_id", "uploadtime"};

    /** What the app may comment on, like or favourite: model code, table and the prefix of its keys. */
    private static final class Kind {
        final int model;
        final String table;
        final String prefix;

        Kind(int model, String table, String prefix) {
            this.model = model;
            this.table = table;
            this.prefix = prefix;
        }

        String idKey() {
            return prefix + "_id";
        }

        Store.Table rows(Store store) {
            return store.table(table, idKey());
        }
    }

    private static final Kind SUPPLY_KIND = new Kind(SUPPLY, "supply", "supply");
    private static final Kind TOPIC_KIND = new Kind(TOPIC, "topic", "topic");
    private static final Kind WANT_BUY_KIND = new Kind(WANT_BUY, "wantBuy", "want_buy");
    private static final Kind ACTIVITY_KIND = new Kind(ACTIVITY, "activity", "activities");
    private static final Kind INFORMATION_KIND = new Kind(INFORMATION, "information", "info");
    private static final Kind[] KINDS = {SUPPLY_KIND, TOPIC_KIND, WANT_BUY_KIND, ACTIVITY_KIND, INFORMATION_KIND};

    /** Orders posts of both tables by creation: each post takes the next number. */
    private int posted;

    @Override
    public void register(BackendServer server) {
        Store store = server.store();
        for (Kind k : KINDS) {
            k.rows(store);
        }
        store.table("comment", "comment_id");
        store.table("activityOrder", "a_order_id");

        server.on("supply/addSupply", r -> addPost(r, SUPPLY_KIND, SUPPLY_FIELDS));
        server.on("supply/updateSupply", r -> updatePost(r, SUPPLY_KIND, SUPPLY_FIELDS));
        server.on("openModel/selectSupplyforId", r -> detail(r, SUPPLY_KIND));
        server.on("wantBuy/addWantBuy", r -> addPost(r, WANT_BUY_KIND, WANT_BUY_FIELDS));
        server.on("wantBuy/updateWantBuy", r -> updatePost(r, WANT_BUY_KIND, WANT_BUY_FIELDS));
        server.on("openModel/selectWantBuyforId", r -> detail(r, WANT_BUY_KIND));
        server.on("openModel/selectSupplyList", r -> postList(r, SUPPLY_KIND, "seedling_source_address"));
        server.on("openModel/selectWantBuyList", r -> postList(r, WANT_BUY_KIND, "mining_area"));
        server.on("openModel/selectSupplyAndWantByList", this::feed);
        server.on("supply/deleteSupply", r -> deletePost(r, SUPPLY_KIND));
        server.on("wantBuy/deleteWantBuy", r -> deletePost(r, WANT_BUY_KIND));

        server.on("supply/addSupplyComment", r -> addComment(r, SUPPLY_KIND));
        server.on("wantBuy/addWantBuyComment", r -> addComment(r, WANT_BUY_KIND));
        server.on("openModel/selectSupplyCommentInfoList", r -> commentList(r, SUPPLY_KIND));
        server.on("openModel/selectWantBuyCommentList", r -> commentList(r, WANT_BUY_KIND));
        server.on("supply/deleteSupplyComment", r -> deleteComment(r, SUPPLY_KIND));
        server.on("wantBuy/deleteWantBuyComment", r -> deleteComment(r, WANT_BUY_KIND));

        server.on("supply/addSupplyClickLike", r -> likeEndpoint(r, SUPPLY_KIND));
        server.on("wantBuy/addWantBuyClickLike", r -> likeEndpoint(r, WANT_BUY_KIND));
        server.on("supply/addSupplyCollection", r -> collectEndpoint(r, SUPPLY_KIND));
        server.on("wantBuy/addWantBuyCollection", r -> collectEndpoint(r, WANT_BUY_KIND));
        server.on("publicModel/deleteUserCollenction", this::uncollect);
        server.on("publicModel/selectCollectionByUserId", this::collections);
        server.on("openModel/selectClickLikeUserByBusinessId", this::likers);

    }

    // ---- counters, likes, favourites, comments

    /**
     * Adds the counters of an item and the viewer's flags: clickLikeTotal, collectionTotal,
     * commentTotal, hasClickLike, hasCollection (viewer 0: nobody).
     */
    public static void social(Store store, int model, int id, int viewer, JsonObject into) {
        into.addProperty("clickLikeTotal", of(store, "clickLike", model, id).size());
        into.addProperty("collectionTotal", of(store, "collection", model, id).size());
        into.addProperty("commentTotal", of(store, "comment", model, id).size());
        into.addProperty("hasClickLike", mine(store, "clickLike", model, id, viewer) != null ? 1 : 0);
        into.addProperty("hasCollection", mine(store, "collection", model, id, viewer) != null ? 1 : 0);
    }

    /** A like by the user: type 1 (liked now) takes it back, otherwise the call toggles it. */
    public static void like(Store store, int model, int id, int userId, int type) {
        JsonObject like = mine(store, "clickLike", model, id, userId);
        if (like != null) {
            store.table("clickLike").remove(Json.i(like, "id"));
        } else if (type != 1) {
            JsonObject row = mark(model, id, userId);
            row.addProperty("create_time", Store.now());
            store.table("clickLike").insert(row);
        }
    }

    /** Favourites the item for the user; favouriting it again keeps the one favourite. */
    public static void collect(Store store, int model, int id, int userId) {
        if (mine(store, "collection", model, id, userId) == null) {
            JsonObject row = mark(model, id, userId);
            row.addProperty("collectionTime", Store.now());
            store.table("collection").insert(row);
        }
    }

    /** Removes a comment and its row among the comments on its owner's posts. */
    public static void removeComment(Store store, int commentId) {
        store.table("comment", "comment_id").remove(commentId);
        store.table("userComment").removeWhere(c -> Json.i(c, "comment_id") == commentId);
    }

    /** Drops what hangs on a deleted item: its comments, likes and favourites. */
    public static void forget(Store store, int model, int id) {
        for (JsonObject c : of(store, "comment", model, id)) {
            removeComment(store, Json.i(c, "comment_id"));
        }
        store.table("clickLike").removeWhere(l -> Json.i(l, "model") == model && Json.i(l, "business_id") == id);
        store.table("collection").removeWhere(l -> Json.i(l, "model") == model && Json.i(l, "business_id") == id);
    }

    // ---- posts

    private JsonElement addPost(Request r, Kind kind, String[] fields) throws ApiError {
        int me = Json.i(r.caller("user_id"), "user_id");
        JsonObject post = new JsonObject();
        write(r, post, fields);
        post.addProperty("user_id", me);
        post.addProperty("uploadtime", Store.now());
        post.addProperty("posted", ++posted);
        kind.rows(r.store).insert(post);
        return view(r.store, kind, post, me);
    }

    private JsonElement updatePost(Request r, Kind kind, String[] fields) throws ApiError {
        JsonObject post = existing(r, kind);
        int me = Json.i(r.requireOwner(Json.i(post, "user_id")), "user_id");
        write(r, post, fields);
        return view(r.store, kind, post, me);
    }

    /** The poster's fields as the edit screen sends them all: a field left out is cleared. */
    private static void write(Request r, JsonObject post, String[] fields) throws ApiError {
        if (r.s("varieties") == null) {
            throw new ApiError(2001, "产品名称不能为空");
        }
        if (r.i("number") <= 0) {
            throw new ApiError(2001, "数量不能为空");
        }
        for (String key : fields) {
            JsonElement e = r.body().get(key);
            if (e == null || e.isJsonNull()) {
                post.remove(key);
            } else {
                post.add(key, e.deepCopy());
            }
        }
    }

    private JsonElement detail(Request r, Kind kind) throws ApiError {
        return view(r.store, kind, existing(r, kind), r.i("user_id"));
    }

    private JsonElement deletePost(Request r, Kind kind) throws ApiError {
        JsonObject post = existing(r, kind);
        r.requireOwner(Json.i(post, "user_id"));
        int id = Json.i(post, kind.idKey());
        kind.rows(r.store).remove(id);
        forget(r.store, kind.model, id);
        return null;
    }

    /** The post the body names (by its id key), or error 412, as the app reads a deleted post. */
    private static JsonObject existing(Request r, Kind kind) throws ApiError {
        JsonObject post = kind.rows(r.store).get(r.i(kind.idKey()));
        if (post == null) {
            throw new ApiError(412, "该信息已被删除");
        }
        return post;
    }

    /** A post as SupplyModel/WantBuyModel: its fields, the poster's profile, counters and the viewer's flags. */
    private static JsonObject view(Store store, Kind kind, JsonObject post, int viewer) {
        JsonObject out = post.deepCopy();
        out.remove("posted");
        out.add("userChildrenInfo", UserApi.profile(store, Json.i(post, "user_id")));
        social(store, kind.model, Json.i(post, kind.idKey()), viewer, out);
        return out;
    }

    /** One kind's posts, newest first: my_user_id (a poster), varieties and a place, where given. */
    private JsonElement postList(Request r, Kind kind, String placeKey) {
        String place = r.s(placeKey);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject post : kind.rows(r.store).newestFirst()) {
            if ((r.i("my_user_id") == 0 || Json.i(post, "user_id") == r.i("my_user_id"))
                    && contains(post, "varieties", r.s("varieties"))
                    && (place == null || contains(post, placeKey, place) || contains(post, "address", place))) {
                rows.add(view(r.store, kind, post, r.i("user_id")));
            }
        }
        return r.page(rows);
    }

    /**
     * Supplies and want-buys together, newest first, as AllProviderModel rows; operator_type 1
     * supplies, 2 want-buys, 3 the posts of people the viewer follows; varieties filters.
     */
    private JsonElement feed(Request r) {
        int viewer = r.i("user_id");
        int which = r.i("operator_type");
        List<JsonObject> posts = new ArrayList<>();
        if (which != 2) {
            posts.addAll(SUPPLY_KIND.rows(r.store).all());
        }
        if (which != 1) {
            posts.addAll(WANT_BUY_KIND.rows(r.store).all());
        }
        posts.sort(Comparator.comparingInt((JsonObject p) -> -Json.i(p, "posted")));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject post : posts) {
            int owner = Json.i(post, "user_id");
            if (contains(post, "varieties", r.s("varieties"))
                    && (which != 3 || UserApi.follows(r.store, viewer, owner))) {
                rows.add(feedRow(r.store, post, viewer));
            }
        }
        return r.page(rows);
    }

    private static JsonObject feedRow(Store store, JsonObject post, int viewer) {
        boolean supply = post.has("supply_id");
        Kind kind = supply ? SUPPLY_KIND : WANT_BUY_KIND;
        int id = Json.i(post, kind.idKey());
        JsonObject out = new JsonObject();
        out.addProperty("news_id", id);
        out.addProperty("type", supply ? 1 : 2);
        out.add("userInfo", UserApi.profile(store, Json.i(post, "user_id")));
        for (String key : FEED_FIELDS) {
            if (post.has(key)) {
                out.add(key, post.get(key).deepCopy());
            }
        }
        out.add("urls", post.get(supply ? "supply_url" : "want_buy_url"));
        JsonObject counts = new JsonObject();
        social(store, kind.model, id, viewer, counts);
        out.add("clickLikeTotal", counts.get("clickLikeTotal"));
        out.add("commentTotal", counts.get("commentTotal"));
        out.add("clickStatus", counts.get("hasClickLike"));
        out.add("hasCollection", counts.get("hasCollection"));
        JsonArray likers = new JsonArray();
        List<JsonObject> likes = of(store, "clickLike", kind.model, id);
        for (int k = likes.size() - 1; k >= 0; k--) {
            JsonObject liker = UserApi.profile(store, Json.i(likes.get(k), "user_id"));
            JsonObject row = new JsonObject();
            row.addProperty("user_id", Json.i(likes.get(k), "user_id"));
            row.add("nickname", liker == null ? null : liker.get("nickname"));
            likers.add(row);
        }
        out.add("clickUserInfos", likers);
        JsonArray comments = new JsonArray();
        for (JsonObject c : of(store, "comment", kind.model, id)) {
            JsonObject row = commentView(store, kind, c);
            JsonElement author = row.remove("userChildrenInfo");
            row.add("nickname", author.isJsonObject() ? author.getAsJsonObject().get("nickname") : null);
            comments.add(row);
        }
        out.add("commentInfos", comments);
        return out;
    }

    // ---- comments

    /** A comment (comment_type 0) or a reply (1) on the item; the reply is PostComment {commentInfo}. */
    private JsonElement addComment(Request r, Kind kind) throws ApiError {
        int me = Json.i(r.caller("user_id"), "user_id");
        JsonObject item = kind.rows(r.store).get(r.i(kind.idKey()));
        if (item == null) {
            throw new ApiError(412, "该信息已被删除");
        }
        String text = r.s(kind.prefix + "_comment");
        if (text == null) {
            throw new ApiError(2002, "请输入评论内容");
        }
        int itemId = r.i(kind.idKey());
        JsonObject c = new JsonObject();
        c.addProperty("model", kind.model);
        c.addProperty("business_id", itemId);
        c.addProperty("user_id", me);
        c.addProperty("comment_cotent", text);
        c.addProperty("comment_type", r.i("comment_type") == 1 ? 1 : 0);
        JsonObject replied = null;
        if (r.i("comment_type") == 1) {
            replied = r.store.table("comment", "comment_id").get(r.i("reply_" + kind.prefix + "_comment_id"));
            c.addProperty("reply_comment_id", r.i("reply_" + kind.prefix + "_comment_id"));
            c.addProperty("reply_user_id", r.i("reply_user_id"));
            c.addProperty("reply_nickname", r.s("reply_nickname"));
        }
        c.addProperty("comment_time", Store.now());
        int id = r.store.table("comment", "comment_id").insert(c);
        int owner = Json.i(item, "user_id");
        if (owner != 0 && owner != me) {
            r.store.table("userComment").insert(onMyPost(kind, item, c, id, replied));
            UserApi.viewsAndComments(r.store, owner);
        }
        JsonObject out = new JsonObject();
        out.add("commentInfo", commentView(r.store, kind, c));
        return out;
    }

    /** The row UserApi lists among the comments on the owner's posts (MyCommentModel). */
    private static JsonObject onMyPost(Kind kind, JsonObject item, JsonObject c, int commentId, JsonObject replied) {
        JsonObject row = new JsonObject();
        row.addProperty("comment_id", commentId);
        row.addProperty("owner_id", Json.i(item, "user_id"));
        row.addProperty("user_id", Json.i(c, "user_id"));
        row.addProperty("busness_id", Json.i(item, kind.idKey()));
        row.addProperty("comment_type", kind.model);
        row.add("comment_c", c.get("comment_cotent"));
        row.add("comment_time", c.get("comment_time"));
        row.add("varieties", item.get("varieties"));
        row.add("content_url", item.get(kind.model == SUPPLY ? "supply_url" : "want_buy_url"));
        JsonObject child = new JsonObject();
        child.addProperty("user_id", replied == null ? 0 : Json.i(replied, "user_id"));
        child.add("nickname", c.get("reply_nickname"));
        child.add("comment", replied == null ? null : replied.get("comment_cotent"));
        row.add("childrenComments", child);
        return row;
    }

    /** An item's comments, newest first (CommentModel rows). */
    private JsonElement commentList(Request r, Kind kind) {
        List<JsonObject> rows = new ArrayList<>();
        List<JsonObject> all = of(r.store, "comment", kind.model, r.i(kind.idKey()));
        for (int k = all.size() - 1; k >= 0; k--) {
            rows.add(commentView(r.store, kind, all.get(k)));
        }
        return r.page(rows);
    }

    private static JsonObject commentView(Store store, Kind kind, JsonObject c) {
        JsonObject out = new JsonObject();
        for (String key : new String[]{"comment_id", "comment_type", "comment_cotent", "comment_time", "user_id",
                "reply_user_id", "reply_nickname"}) {
            if (c.has(key)) {
                out.add(key, c.get(key).deepCopy());
            }
        }
        out.addProperty(kind.idKey(), Json.i(c, "business_id"));
        out.add("userChildrenInfo", UserApi.profile(store, Json.i(c, "user_id")));
        return out;
    }

    /** Deletes my comment, named by <kind>_comment_id (or comment_id). */
    private JsonElement deleteComment(Request r, Kind kind) throws ApiError {
        int id = r.i(kind.prefix + "_comment_id") != 0 ? r.i(kind.prefix + "_comment_id") : r.i("comment_id");
        JsonObject c = r.store.table("comment", "comment_id").get(id);
        if (c == null || Json.i(c, "model") != kind.model) {
            throw new ApiError(2003, "该评论已被删除");
        }
        r.requireOwner(Json.i(c, "user_id"));
        removeComment(r.store, id);
        return null;
    }

    // ---- likes and favourites

    private JsonElement likeEndpoint(Request r, Kind kind) throws ApiError {
        int me = Json.i(r.caller("user_id"), "user_id");
        like(r.store, kind.model, target(r, kind), me, r.i("type"));
        return null;
    }

    private JsonElement collectEndpoint(Request r, Kind kind) throws ApiError {
        int me = Json.i(r.caller("user_id"), "user_id");
        collect(r.store, kind.model, target(r, kind), me);
        return null;
    }

    /** The id of the item the body names (its id key, else business_id); error 412 when it is gone. */
    private static int target(Request r, Kind kind) throws ApiError {
        int id = r.i(kind.idKey()) != 0 ? r.i(kind.idKey()) : r.i("business_id");
        if (kind.rows(r.store).get(id) == null) {
            throw new ApiError(412, "该信息已被删除");
        }
        return id;
    }

    /** Removes my favourite of model + business_id (or the model's own id key). */
    private JsonElement uncollect(Request r) throws ApiError {
        int me = Json.i(r.caller("user_id"), "user_id");
        Kind kind = kind(r.i("model"));
        int id = r.i("business_id");
        if (id == 0 && kind != null) {
            id = r.i(kind.idKey());
        }
        int business = id;
        r.store.table("collection").removeWhere(c -> Json.i(c, "model") == r.i("model")
                && Json.i(c, "business_id") == business && Json.i(c, "user_id") == me);
        return null;
    }

    /** My favourites of one model (1, 2 or 3), newest first, each with the item as its detail shows it. */
    private JsonElement collections(Request r) throws ApiError {
        int me = Json.i(r.caller("user_id"), "user_id");
        Kind kind = kind(r.i("model"));
        String key = r.i("model") == SUPPLY ? "selectSupplyInfo" : r.i("model") == WANT_BUY ? "selectWantBuyInfo"
                : r.i("model") == TOPIC ? "selectTopicInfo" : null;
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject c : r.store.table("collection").newestFirst()) {
            JsonObject item = key == null || Json.i(c, "model") != kind.model || Json.i(c, "user_id") != me ? null
                    : kind.rows(r.store).get(Json.i(c, "business_id"));
            if (item != null) {
                JsonObject row = new JsonObject();
                row.add("collectionTime", c.get("collectionTime"));
                row.add(key, kind.model == TOPIC ? TopicApi.view(r.store, item, me) : view(r.store, kind, item, me));
                rows.add(row);
            }
        }
        return r.page(rows);
    }

    /** Who liked the item (model + business_id), newest first, as user profiles. */
    private JsonElement likers(Request r) {
        List<JsonObject> rows = new ArrayList<>();
        List<JsonObject> likes = of(r.store, "clickLike", r.i("model"), r.i("business_id"));
        for (int k = likes.size() - 1; k >= 0; k--) {
            JsonObject p = UserApi.profile(r.store, Json.i(likes.get(k), "user_id"));
            if (p != null) {
                rows.add(p);
            }
        }
        return r.page(rows);
    }

    // ---- rows

    private static Kind kind(int model) {
        for (Kind k : KINDS) {
            if (k.model == model) {
                return k;
            }
        }
        return null;
    }

    private static JsonObject mark(int model, int id, int userId) {
        JsonObject row = new JsonObject();
        row.addProperty("model", model);
        row.addProperty("business_id", id);
        row.addProperty("user_id", userId);
        return row;
    }

    /** The rows of a comment, like or favourite table on one item, oldest first. */
    private static List<JsonObject> of(Store store, String table, int model, int id) {
        return store.table(table).where(t -> Json.i(t, "model") == model && Json.i(t, "business_id") == id);
    }

    private static JsonObject mine(Store store, String table, int model, int id, int userId) {
        return userId == 0 ? null : store.table(table).first(t -> Json.i(t, "model") == model
                && Json.i(t, "business_id") == id && Json.i(t, "user_id") == userId);
    }

    private static boolean contains(JsonObject row, String key, String part) {
        return part == null || (Json.s(row, key) != null && Json.s(row, key).contains(part));
    }
}
