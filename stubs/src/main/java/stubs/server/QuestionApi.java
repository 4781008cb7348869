package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Stand-in for the backend's Q&A forums (问吧) and the endpoints the app's QuestionCtl calls:
 * the forums (expert columns), questions asked in them, the forum owner's answer to each, the
 * comments on an answer and the likes of answers and comments.
 *
 * Tables: forumTopic (id; seed forum.json, with the owners' accounts in user), forumQuestion
 * (id; forum_topic_id, user_id of the asker, title, create_time, ignored), forumAnswer (id;
 * question_id, user_id, answer_content, answer_time), forumAnswerComment (id; forum_answer_id,
 * user_id, province, comment_content, create_time) and forumLike (kind "answer" or "comment",
 * target_id, user_id). Names and pictures of people are their current profiles (UserApi).
 * Only a forum's owner answers or ignores the questions put to it; only the asker deletes a
 * question, which takes its answer, comments and likes with it.
 */
public class QuestionApi implements BackendServer.Api {
    private static final String ANSWER = "answer";
    private static final String COMMENT = "comment";
    /** Fields of a forum as the seed gives them; missing ones go out as "". */
    private static final String[] FORUM_TEXT = {"name", "title", "description", "user_title", "user_desc",
            "show_pic", "detailed_pic", "create_time"};

    @Override
    public void register(BackendServer server) {
        Store store = server.store();
        store.seed("forum.json", Store.ids("user", "user_id"));
        store.table("forumQuestion");
        store.table("forumAnswer");
        store.table("forumAnswerComment");
        store.table("forumLike");

        server.on("Forum/forumTopicList", this::forums);
        server.onPrefix("Forum/selectForumTopicDetail/", this::forumDetail);
        server.on("Forum/addForumQuestion", this::ask);
        server.on("Forum/questionWithAnswer", this::answered);
        server.on("Forum/questionWithOutAnswerList", this::unanswered);
        server.on("Forum/selectMyQuestionByUserId", this::myQuestions);
        server.on("Forum/replyQuestion", this::answer);
        server.onPrefix("Forum/ignoreQuestion/", this::ignore);
        server.on("Forum/deleteQuestionById", this::deleteQuestion);
        server.on("Forum/answerCommentList", this::thread);
        server.on("Forum/addForumAnswerComment", this::comment);
        server.on("Forum/addAnswerClickLike", r -> like(r, ANSWER, r.i("answer_id")));
        server.on("Forum/addCommentClickLike", r -> like(r, COMMENT, r.i("comment_id")));
    }

    // ---- forums

    private JsonElement forums(Request r) {
        JsonArray out = new JsonArray();
        for (JsonObject f : r.store.table("forumTopic").all()) {
            out.add(forumView(r.store, f));
        }
        return out;
    }

    /** One forum, every field filled; each call counts as a visit. */
    private JsonElement forumDetail(Request r) throws ApiError {
        JsonObject f = forum(r.store, number(r.pathParam));
        f.addProperty("view_num", Json.i(f, "view_num") + 1);
        return forumView(r.store, f);
    }

    /** A forum as QuestionModel: the seed fields, its owner's name, picture and place, and its counts. */
    private static JsonObject forumView(Store store, JsonObject f) {
        JsonObject out = f.deepCopy();
        for (String key : FORUM_TEXT) {
            if (Json.s(out, key) == null) {
                out.addProperty(key, "");
            }
        }
        JsonObject owner = UserApi.profile(store, Json.i(f, "user_id"));
        for (String key : new String[]{"nickname", "heed_image_url", "province"}) {
            out.addProperty(key, Json.s(owner, key) == null ? "" : Json.s(owner, key));
        }
        int id = Json.i(f, "id");
        int asked = questions(store, id).size();
        int answered = 0;
        for (JsonObject q : questions(store, id)) {
            if (answerOf(store, Json.i(q, "id")) != null) {
                answered++;
            }
        }
        out.addProperty("view_num", Json.i(f, "view_num"));
        out.addProperty("question_num", asked);
        out.addProperty("questionNum", asked);
        out.addProperty("answerNum", answered);
        return out;
    }

    /** The forum's questions that are not ignored, oldest first. */
    private static List<JsonObject> questions(Store store, int forumId) {
        return store.table("forumQuestion").where(q -> Json.i(q, "forum_topic_id") == forumId
                && !q.get("ignored").getAsBoolean());
    }

    private static JsonObject forum(Store store, int id) throws ApiError {
        JsonObject f = store.table("forumTopic").get(id);
        if (f == null) {
            throw new ApiError(2205, "该问吧不存在");
        }
        return f;
    }

    // ---- questions

    /** Asks a question in a forum; the reply is the stored question (MyQuestionModel). */
    private JsonElement ask(Request r) throws ApiError {
        int me = Json.i(r.caller("user_id"), "user_id");
        forum(r.store, r.i("forum_topic_id"));
        String title = r.s("title");
        if (title == null) {
            throw new ApiError(2203, "请输入问题内容");
        }
        JsonObject q = new JsonObject();
        q.addProperty("forum_topic_id", r.i("forum_topic_id"));
        q.addProperty("user_id", me);
        q.addProperty("title", title);
        q.addProperty("create_time", Store.now());
        q.addProperty("ignored", false);
        r.store.table("forumQuestion").insert(q);
        int owner = Json.i(forum(r.store, r.i("forum_topic_id")), "user_id");
        JsonObject notice = new JsonObject();
        int waiting = 0;
        for (JsonObject f : r.store.table("forumTopic").where(f -> Json.i(f, "user_id") == owner)) {
            for (JsonObject each : questions(r.store, Json.i(f, "id"))) {
                waiting += answerOf(r.store, Json.i(each, "id")) == null ? 1 : 0;
            }
        }
        notice.addProperty("forumQuestion", String.valueOf(waiting));
        ChatApi.notice(r.store, owner, "forumQuestion", notice);
        return asked(r.store, q);
    }

    /** A question as MyQuestionModel: its fields and the asker's name and picture. */
    private static JsonObject asked(Store store, JsonObject q) {
        JsonObject out = q.deepCopy();
        out.remove("ignored");
        JsonObject asker = UserApi.profile(store, Json.i(q, "user_id"));
        out.add("nickname", asker == null ? null : asker.get("nickname"));
        out.add("heed_image_url", asker == null ? null : asker.get("heed_image_url"));
        return out;
    }

    /**
     * A question as QuestionModel: the asker's name, picture and place, the forum's description,
     * answer_status 1 with answerInfo once it is answered (0 and no answerInfo before).
     */
    private static JsonObject questionView(Store store, JsonObject q, int viewer) {
        JsonObject out = asked(store, q);
        JsonObject asker = UserApi.profile(store, Json.i(q, "user_id"));
        out.add("province", asker == null ? null : asker.get("province"));
        JsonObject f = store.table("forumTopic").get(Json.i(q, "forum_topic_id"));
        out.add("description", f == null ? null : f.get("description"));
        JsonObject a = answerOf(store, Json.i(q, "id"));
        out.addProperty("answer_status", a == null ? 0 : 1);
        if (a != null) {
            out.add("answerInfo", answerView(store, a, viewer));
        }
        return out;
    }

    /**
     * The forum's answered questions: type 2 the most liked answers first, else the newest
     * answers first.
     */
    private JsonElement answered(Request r) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject q : questions(r.store, r.i("forum_topic_id"))) {
            if (answerOf(r.store, Json.i(q, "id")) != null) {
                rows.add(questionView(r.store, q, r.i("user_id")));
            }
        }
        Comparator<JsonObject> newest = Comparator.comparingInt(q -> -Json.i(q.getAsJsonObject("answerInfo"), "id"));
        if (r.i("type") == 2) {
            rows.sort(Comparator.comparingInt((JsonObject q) -> -Json.i(q.getAsJsonObject("answerInfo"), "click_num"))
                    .thenComparing(newest));
        } else {
            rows.sort(newest);
        }
        return r.page(rows);
    }

    /** The questions put to a forum that are neither answered nor ignored, newest first. */
    private JsonElement unanswered(Request r) {
        List<JsonObject> rows = new ArrayList<>();
        List<JsonObject> all = questions(r.store, r.i("forum_topic_id"));
        for (int k = all.size() - 1; k >= 0; k--) {
            if (answerOf(r.store, Json.i(all.get(k), "id")) == null) {
                rows.add(questionView(r.store, all.get(k), r.i("user_id")));
            }
        }
        return r.page(rows);
    }

    /** My questions in every forum, newest first, answered or not. */
    private JsonElement myQuestions(Request r) throws ApiError {
        int me = Json.i(r.caller("user_id"), "user_id");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject q : r.store.table("forumQuestion").newestFirst()) {
            if (Json.i(q, "user_id") == me) {
                rows.add(questionView(r.store, q, me));
            }
        }
        return r.page(rows);
    }

    private static JsonObject question(Store store, int id) throws ApiError {
        JsonObject q = store.table("forumQuestion").get(id);
        if (q == null) {
            throw new ApiError(2201, "该问题已被删除");
        }
        return q;
    }

    /** The forum's owner answers a question once; the reply is the question with its answer. */
    private JsonElement answer(Request r) throws ApiError {
        int me = Json.i(r.caller("user_id"), "user_id");
        JsonObject q = question(r.store, r.i("question_id"));
        r.requireOwner(Json.i(forum(r.store, Json.i(q, "forum_topic_id")), "user_id"));
        if (answerOf(r.store, Json.i(q, "id")) != null) {
            throw new ApiError(2202, "该问题已回答");
        }
        String text = r.s("answer_content");
        if (text == null) {
            throw new ApiError(2203, "请输入回复内容");
        }
        JsonObject a = new JsonObject();
        a.addProperty("question_id", Json.i(q, "id"));
        a.addProperty("user_id", me);
        a.addProperty("answer_content", text);
        a.addProperty("answer_time", Store.now());
        r.store.table("forumAnswer").insert(a);
        int asker = Json.i(q, "user_id");
        JsonObject notice = new JsonObject();
        notice.addProperty("forumAnswer", String.valueOf(r.store.table("forumQuestion").where(each ->
                Json.i(each, "user_id") == asker && answerOf(r.store, Json.i(each, "id")) != null).size()));
        ChatApi.notice(r.store, asker, "forumAnswer", notice);
        return questionView(r.store, q, me);
    }

    /** The forum's owner ignores a question: it leaves the unanswered list and the forum's counts. */
    private JsonElement ignore(Request r) throws ApiError {
        JsonObject q = question(r.store, number(r.pathParam));
        r.requireOwner(Json.i(forum(r.store, Json.i(q, "forum_topic_id")), "user_id"));
        if (answerOf(r.store, Json.i(q, "id")) != null) {
            throw new ApiError(2202, "该问题已回答");
        }
        q.addProperty("ignored", true);
        return null;
    }

    /** The asker deletes a question, with its answer, the answer's comments and every like on them. */
    private JsonElement deleteQuestion(Request r) throws ApiError {
        JsonObject q = question(r.store, r.i("question_id"));
        r.requireOwner(Json.i(q, "user_id"));
        int id = Json.i(q, "id");
        JsonObject a = answerOf(r.store, id);
        if (a != null) {
            int answerId = Json.i(a, "id");
            for (JsonObject c : r.store.table("forumAnswerComment").where(c -> Json.i(c, "forum_answer_id") == answerId)) {
                removeLikes(r.store, COMMENT, Json.i(c, "id"));
                r.store.table("forumAnswerComment").remove(Json.i(c, "id"));
            }
            removeLikes(r.store, ANSWER, answerId);
            r.store.table("forumAnswer").remove(answerId);
        }
        r.store.table("forumQuestion").remove(id);
        return null;
    }

    // ---- answers and their comments

    private static JsonObject answerOf(Store store, int questionId) {
        return store.table("forumAnswer").first(a -> Json.i(a, "question_id") == questionId);
    }

    /** An answer as AnswerModel: the answerer's name and picture, its likes (isClick for the viewer) and comments. */
    private static JsonObject answerView(Store store, JsonObject a, int viewer) {
        JsonObject out = a.deepCopy();
        JsonObject author = UserApi.profile(store, Json.i(a, "user_id"));
        out.add("nickname", author == null ? null : author.get("nickname"));
        out.add("heed_image_url", author == null ? null : author.get("heed_image_url"));
        int id = Json.i(a, "id");
        out.addProperty("click_num", likes(store, ANSWER, id).size());
        out.addProperty("isClick", liked(store, ANSWER, id, viewer) ? 1 : 0);
        out.addProperty("replayNum",
                store.table("forumAnswerComment").where(c -> Json.i(c, "forum_answer_id") == id).size());
        return out;
    }

    /**
     * A question's answer and one page of the answer's comments, newest first
     * (QuestionCommentListModel); an unanswered question comes with an empty answer (user_id 0).
     */
    private JsonElement thread(Request r) throws ApiError {
        JsonObject a = r.i("answer_id") == 0 ? null : r.store.table("forumAnswer").get(r.i("answer_id"));
        if (r.i("answer_id") != 0 && a == null) {
            throw new ApiError(2206, "该回答已被删除");
        }
        JsonObject q = question(r.store, a != null ? Json.i(a, "question_id") : r.i("question_id"));
        if (a == null) {
            a = answerOf(r.store, Json.i(q, "id"));
        }
        JsonObject out = new JsonObject();
        out.add("question", asked(r.store, q));
        out.add("answer", a == null ? new JsonObject() : answerView(r.store, a, r.i("user_id")));
        List<JsonObject> rows = new ArrayList<>();
        if (a != null) {
            int answerId = Json.i(a, "id");
            for (JsonObject c : r.store.table("forumAnswerComment").newestFirst()) {
                if (Json.i(c, "forum_answer_id") == answerId) {
                    rows.add(commentView(r.store, c, r.i("user_id")));
                }
            }
        }
        out.add("comment", r.page(rows));
        return out;
    }

    /** Comments on an answer; the reply is the stored comment (QuestionCommentModl). */
    private JsonElement comment(Request r) throws ApiError {
        int me = Json.i(r.caller("user_id"), "user_id");
        if (r.store.table("forumAnswer").get(r.i("forum_answer_id")) == null) {
            throw new ApiError(2206, "该回答已被删除");
        }
        String text = r.s("comment_content");
        if (text == null) {
            throw new ApiError(2203, "请输入评论内容");
        }
        JsonObject c = new JsonObject();
        c.addProperty("forum_answer_id", r.i("forum_answer_id"));
        c.addProperty("user_id", me);
        c.addProperty("province", r.s("province") != null ? r.s("province")
                : Json.s(UserApi.profile(r.store, me), "province"));
        c.addProperty("comment_content", text);
        c.addProperty("create_time", Store.now());
        r.store.table("forumAnswerComment").insert(c);
        return commentView(r.store, c, me);
    }

    private static JsonObject commentView(Store store, JsonObject c, int viewer) {
        JsonObject out = c.deepCopy();
        JsonObject author = UserApi.profile(store, Json.i(c, "user_id"));
        out.add("nickname", author == null ? null : author.get("nickname"));
        out.add("heed_image_url", author == null ? null : author.get("heed_image_url"));
        int id = Json.i(c, "id");
        out.addProperty("clickNum", likes(store, COMMENT, id).size());
        out.addProperty("isClick", liked(store, COMMENT, id, viewer) ? 1 : 0);
        return out;
    }

    // ---- likes

    /** Likes an answer or a comment, once a person (the app never takes a like back). */
    private JsonElement like(Request r, String kind, int id) throws ApiError {
        int me = Json.i(r.caller("user_id"), "user_id");
        boolean exists = ANSWER.equals(kind) ? r.store.table("forumAnswer").get(id) != null
                : r.store.table("forumAnswerComment").get(id) != null;
        if (!exists) {
            throw new ApiError(ANSWER.equals(kind) ? 2206 : 2207, ANSWER.equals(kind) ? "该回答已被删除" : "该评论已被删除");
        }
        if (liked(r.store, kind, id, me)) {
            throw new ApiError(2204, "您已经点过赞了");
        }
        JsonObject like = new JsonObject();
        like.addProperty("kind", kind);
        like.addProperty("target_id", id);
        like.addProperty("user_id", me);
        r.store.table("forumLike").insert(like);
        return null;
    }

    private static List<JsonObject> likes(Store store, String kind, int id) {
        return store.table("forumLike").where(l -> kind.equals(Json.s(l, "kind")) && Json.i(l, "target_id") == id);
    }

    private static boolean liked(Store store, String kind, int id, int userId) {
        return userId != 0 && store.table("forumLike").first(l -> kind.equals(Json.s(l, "kind"))
                && Json.i(l, "target_id") == id && Json.i(l, "user_id") == userId) != null;
    }

    private static void removeLikes(Store store, String kind, int id) {
        store.table("forumLike").removeWhere(l -> kind.equals(Json.s(l, "kind")) && Json.i(l, "target_id") == id);
    }

    /** A path parameter as an id; not a number gives 0 (no such row). */
    private static int number(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
