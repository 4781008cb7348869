package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Comparator;
import java.util.List;

/**
 * Stand-in for the backend's topic endpoints: the paths of the app's TopicCtl but the event
 * banners (ActivityApi), and the topic paths other controllers call (ProductCtl's topic comments,
 * ActivityCtl's topic views).
 *
 * Tables: theme (theme_id; seed topic.json), topic (topic_id: user_id, theme_id, topic_content,
 * topic_url, address, uploadtime, lookers), topicComment (Interactions.TOPIC_COMMENTS); likes and
 * favorites in Interactions' tables with model 2; a comment from someone else on a topic adds a
 * userComment row for its owner (UserApi's "comments on my posts").
 */
class TopicApi implements BackendServer.Api {
    @Override
    public void register(BackendServer server) {
        server.store().table("topic", "topic_id");
        server.store().seed("topic.json", Store.ids("theme", "theme_id"));

        server.on("Topic/addTopic", this::add);
        server.on("Topic/selectTopicforId", r -> view(r.store, existing(r), r.i("user_id")));
        server.on("openModel/selectTopicList", this::list);
        server.on("Topic/deleteTopic", this::delete);
        server.on("Topic/addTopicCollection", this::collect);
        server.on("Topic/addTopicClickLike", this::like);
        server.on("Topic/addTopicComment", this::comment);
        server.on("openModel/selectTopicCommentList", r -> Interactions.list(r, Interactions.TOPIC_COMMENTS));
        server.on("Topic/deleteTopicComment", this::deleteComment);
        server.on("openModel/updateTopicLookersUser", this::look);
        server.on("openModel/selectThemeList", this::themes);
        server.on("openModel/selectThemeAndInformationList", this::home);
    }

    private static Store.Table topics(Store store) {
        return store.table("topic", "topic_id");
    }

    private static Store.Table themeRows(Store store) {
        return store.table("theme", "theme_id");
    }

    /** The topic the call names, or error 412 (deleted). */
    private static JsonObject existing(Request r) throws ApiError {
        JsonObject topic = topics(r.store).get(r.i("topic_id"));
        if (topic == null) {
            throw new ApiError(412, "该信息已被删除");
        }
        return topic;
    }

    /** The topic as the app reads it: the poster's current profile, the viewer's flags and the totals. */
    static JsonObject view(Store store, JsonObject row, int viewer) {
        JsonObject t = row.deepCopy();
        t.remove("lookers");
        int id = Json.i(row, "topic_id");
        t.add("userChildrenInfo", UserApi.profile(store, Json.i(row, "user_id")));
        Interactions.counts(store, t, Interactions.TOPIC, id, viewer, Interactions.TOPIC_COMMENTS);
        return t;
    }

    private JsonElement add(Request r) throws ApiError {
        int me = Json.i(r.caller("user_id"), "user_id");
        if (themeRows(r.store).get(r.i("theme_id")) == null) {
            throw new ApiError(2101, "请选择话题分类");
        }
        if (r.s("topic_content") == null && pictures(r.s("topic_url")).size() == 0) {
            throw new ApiError(2102, "请输入话题内容或选择图片");
        }
        JsonObject row = new JsonObject();
        row.addProperty("user_id", me);
        row.addProperty("theme_id", r.i("theme_id"));
        row.addProperty("topic_content", r.s("topic_content") == null ? "" : r.s("topic_content"));
        row.addProperty("topic_url", r.s("topic_url") == null ? "" : r.s("topic_url"));
        row.addProperty("address", r.s("address") == null ? "" : r.s("address"));
        row.addProperty("uploadtime", Store.now());
        row.addProperty("lookers", 0);
        topics(r.store).insert(row);
        return view(r.store, row, me);
    }

    /** All topics, a poster's (my_user_id), a theme's (theme_id); isHot 1 puts the most liked and commented first. */
    private JsonElement list(Request r) {
        int poster = r.i("my_user_id");
        int theme = r.i("theme_id");
        int viewer = r.i("user_id");
        List<JsonObject> rows = new java.util.ArrayList<>();
        for (JsonObject t : topics(r.store).newestFirst()) {
            if ((poster == 0 || Json.i(t, "user_id") == poster) && (theme == 0 || Json.i(t, "theme_id") == theme)) {
                rows.add(view(r.store, t, viewer));
            }
        }
        if (r.i("isHot") == 1) {
            rows.sort(Comparator.comparingInt((JsonObject t) -> -heat(t)));
        }
        return r.page(rows);
    }

    private static int heat(JsonObject topic) {
        return Json.i(topic, "clickLikeTotal") + Json.i(topic, "commentTotal");
    }

    private JsonElement delete(Request r) throws ApiError {
        int me = Json.i(r.caller("user_id"), "user_id");
        JsonObject topic = existing(r);
        if (Json.i(topic, "user_id") != me) {
            throw new ApiError(403, "无权操作他人的数据");
        }
        int id = Json.i(topic, "topic_id");
        topics(r.store).remove(id);
        Interactions.forget(r.store, Interactions.TOPIC, id, Interactions.TOPIC_COMMENTS);
        r.store.table("userComment").removeWhere(c -> Json.i(c, "comment_type") == Interactions.TOPIC
                && Json.i(c, "busness_id") == id);
        return null;
    }

    private JsonElement collect(Request r) throws ApiError {
        int me = Json.i(r.caller("user_id"), "user_id");
        Interactions.collect(r.store, Interactions.TOPIC, Json.i(existing(r), "topic_id"), me);
        return null;
    }

    /** Likes the topic, or one of its comments when topic_comment_id is given. */
    private JsonElement like(Request r) throws ApiError {
        int me = Json.i(r.caller("user_id"), "user_id");
        int id = Json.i(existing(r), "topic_id");
        int commentId = r.i("topic_comment_id");
        JsonObject comment = commentId == 0 ? null : Interactions.TOPIC_COMMENTS.rows(r.store).get(commentId);
        if (commentId != 0 && (comment == null || Json.i(comment, "topic_id") != id)) {
            throw new ApiError(2003, "该评论已被删除");
        }
        Interactions.like(r.store, Interactions.TOPIC, id, commentId, me);
        return null;
    }

    /** A comment or reply; one from someone else shows in the owner's comments on my posts. */
    private JsonElement comment(Request r) throws ApiError {
        JsonObject topic = existing(r);
        JsonObject row = Interactions.addComment(r, Interactions.TOPIC_COMMENTS);
        int owner = Json.i(topic, "user_id");
        if (Json.i(row, "user_id") != owner) {
            JsonObject note = new JsonObject();
            note.addProperty("owner_id", owner);
            note.addProperty("user_id", Json.i(row, "user_id"));
            note.addProperty("topic_comment_id", Json.i(row, "topic_comment_id"));
            note.addProperty("busness_id", Json.i(topic, "topic_id"));
            note.add("busness_cotent", topic.get("topic_content"));
            note.add("content_url", topic.get("topic_url"));
            note.add("comment_c", row.get("comment_cotent"));
            note.addProperty("comment_type", Interactions.TOPIC);
            note.add("comment_time", row.get("comment_time"));
            JsonObject children = new JsonObject();
            JsonObject replied = Interactions.TOPIC_COMMENTS.rows(r.store).get(Json.i(row, "reply_topic_comment_id"));
            children.addProperty("user_id", replied == null ? 0 : Json.i(replied, "user_id"));
            if (replied != null) {
                children.add("nickname", row.get("reply_nickname"));
                children.add("comment", replied.get("comment_cotent"));
            }
            note.add("childrenComments", children);
            r.store.table("userComment").insert(note);
            UserApi.viewsAndComments(r.store, owner);
        }
        return Interactions.posted(r.store, row, Interactions.TOPIC_COMMENTS);
    }

    private JsonElement deleteComment(Request r) throws ApiError {
        JsonObject row = Interactions.deleteComment(r, Interactions.TOPIC_COMMENTS);
        int id = Json.i(row, "topic_comment_id");
        r.store.table("userComment").removeWhere(c -> Json.i(c, "topic_comment_id") == id);
        return null;
    }

    private JsonElement look(Request r) throws ApiError {
        JsonObject topic = existing(r);
        topic.addProperty("lookers", Json.i(topic, "lookers") + 1);
        return null;
    }

    /** The themes, with the views of their topics and the number of their topics and comments. */
    private JsonElement themes(Request r) {
        JsonArray out = new JsonArray();
        for (JsonElement e : r.page(themeRows(r.store).all())) {
            JsonObject theme = e.getAsJsonObject().deepCopy();
            int id = Json.i(theme, "theme_id");
            int looks = Json.i(theme, "onlookers");
            int talk = 0;
            for (JsonObject t : topics(r.store).where(t -> Json.i(t, "theme_id") == id)) {
                int topicId = Json.i(t, "topic_id");
                looks += Json.i(t, "lookers");
                talk += 1 + Interactions.TOPIC_COMMENTS.rows(r.store).where(c -> Json.i(c, "topic_id") == topicId).size();
            }
            theme.remove("onlookers");
            theme.addProperty("onlookers_user_num", String.valueOf(looks));
            theme.addProperty("commentTotal_num", String.valueOf(talk));
            out.add(theme);
        }
        return out;
    }

    /** The home blocks: the most liked and commented topics as recommendations, and the latest news. */
    private JsonElement home(Request r) {
        List<JsonObject> hot = new java.util.ArrayList<>();
        for (JsonObject t : topics(r.store).newestFirst()) {
            hot.add(view(r.store, t, 0));
        }
        hot.sort(Comparator.comparingInt((JsonObject t) -> -heat(t)));
        JsonArray recommended = new JsonArray();
        for (JsonObject t : hot.subList(0, Math.min(3, hot.size()))) {
            JsonObject row = new JsonObject();
            row.add("topic_id", t.get("topic_id"));
            row.add("user_id", t.get("user_id"));
            JsonObject poster = t.getAsJsonObject("userChildrenInfo");
            row.add("nickname", poster == null ? null : poster.get("nickname"));
            String content = Json.s(t, "topic_content") == null ? "" : Json.s(t, "topic_content");
            row.addProperty("recommend_title", content.length() > 30 ? content.substring(0, 30) : content);
            JsonArray pictures = pictures(Json.s(t, "topic_url"));
            JsonObject theme = themeRows(r.store).get(Json.i(t, "theme_id"));
            row.add("show_image", pictures.size() > 0 ? pictures.get(0).getAsJsonObject().get("t_url")
                    : theme == null ? null : theme.get("content_url"));
            row.add("create_time", t.get("uploadtime"));
            recommended.add(row);
        }
        JsonObject out = new JsonObject();
        out.add("selectTopicRecommendListInfo", recommended);
        out.add("informationList", InformationApi.latest(r, 4));
        return out;
    }

    /** The pictures of a post: its JSON-encoded list of {t_url, t_width, t_height, index}. */
    private static JsonArray pictures(String json) {
        try {
            JsonElement e = json == null ? null : new JsonParser().parse(json);
            return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
        } catch (RuntimeException notJson) {
            return new JsonArray();
        }
    }
}
