package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Stand-in for the backend's event endpoints: the paths of the app's ActivityCtl but the topic
 * views (TopicApi), TopicCtl's event banners, and the event paths ProductCtl calls (comments,
 * likes, favorites, cancelling an order). Events are model 4 (sign-up, free or paid), 7 (a vote)
 * or 8 (crowdfunding: the user starts a crowd for their order and friends pay it).
 *
 * Tables: activity (activities_id; seed activity.json: the event with its price in whole yuan,
 * user_upper_limit_num (places for a sign-up event, votes a day per user for a vote),
 * require_field (JSON flags of the sign-up fields), expiry time, crowd_method), activityBanner
 * (model 5 links a page, activities_content), voteProject (project_id, vote_id = the vote event's
 * activities_id, seed votes); activityOrder (a_order_id: user_id, activities_id, model,
 * order_num, contacts, unit_price, payment_amount in fen, order_status 0 unpaid / 1 paid or free,
 * create_time), voteRecord (one a vote cast), crowd (crowd_id), activityComment
 * (Interactions.ACTIVITY_COMMENTS); likes and favorites with model 4.
 * Payments go to the payment SDK and never reach the backend, so no endpoint marks an order paid
 * or adds a crowd's supporters.
 */
class ActivityApi implements BackendServer.Api {
    private static final SecureRandom RANDOM = new SecureRandom();

    @Override
    public void register(BackendServer server) {
        server.store().table("activityOrder", "a_order_id");
        server.store().table("crowd", "crowd_id");
        server.store().seed("activity.json", Store.ids("activity", "activities_id", "voteProject", "project_id"));

        server.on("Activities/selectActivitiesList", r -> r.page(banners(r, r.store.table("activityBanner").all())));
        server.on("Activities/selectActivitiesDetailedList", this::list);
        server.on("Activities/selectActivities", r -> view(r.store, existing(r), r.i("user_id")));
        server.on("Activities/updateLookersUser", this::look);
        server.on("Activities/addOrderActivities", this::signUp);
        server.on("Activities/selecOrderActivitiesforUserId", this::myOrders);
        server.on("Activities/deleteOrderActivities", this::cancel);
        server.on("Activities/addActivitiesComment", this::comment);
        server.on("Activities/selectActivitiesCommentList", r -> Interactions.list(r, Interactions.ACTIVITY_COMMENTS));
        server.on("Activities/deleteActivitiesComment", r -> {
            Interactions.deleteComment(r, Interactions.ACTIVITY_COMMENTS);
            return null;
        });
        server.on("Activities/addActivitiesClickLike", this::like);
        server.on("Activities/addActivitiesCollection", this::collect);
        server.on("vote/selectVoteProjectList", this::candidates);
        server.on("vote/clickVoteToProject", this::vote);
        server.on("vote/selectVoteInfoTop", this::ranking);
        server.on("vote/selectVoteProjectById", this::candidate);
        server.on("CrowdActivity/checkCrowdOrder", this::checkCrowd);
        server.on("CrowdActivity/addCrowOrderActivities", this::startCrowd);
        server.on("CrowdActivity/selectCrowdDetailByCrowdId", r -> crowdOrder(r.store, existingCrowd(r, r.i("crowd_id"))));
        server.on("CrowdActivity/lockCrowdOrder", this::lock);
        server.on("CrowdActivity/UpdateCrowdTalkParams", this::talk);
    }

    /**
     * Banner and start-up ad rows (ActivityListModel) as the app loads them: it takes
     * activities_pic as the picture's whole address, and a link's (model 5) activities_content as
     * the page's, so a stored path gets this server's.
     */
    static List<JsonObject> banners(Request r, List<JsonObject> rows) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject row : rows) {
            JsonObject banner = row.deepCopy();
            for (String key : new String[]{"activities_pic", "activities_content"}) {
                String path = Json.s(banner, key);
                if (path != null && path.startsWith("/")) {
                    banner.addProperty(key, r.server.url() + path);
                }
            }
            out.add(banner);
        }
        return out;
    }

    private static Store.Table activities(Store store) {
        return store.table("activity", "activities_id");
    }

    private static Store.Table orders(Store store) {
        return store.table("activityOrder", "a_order_id");
    }

    private static Store.Table crowds(Store store) {
        return store.table("crowd", "crowd_id");
    }

    /** The event the call names, or error 349 (deleted). */
    private static JsonObject existing(Request r) throws ApiError {
        JsonObject a = activities(r.store).get(r.i("activities_id"));
        if (a == null) {
            throw new ApiError(349, "该信息已被删除");
        }
        return a;
    }

    /** The event as the app reads it (ActivityModel), for the viewer. */
    private static JsonObject view(Store store, JsonObject row, int viewer) {
        JsonObject a = row.deepCopy();
        a.remove("price");
        a.remove("onlookers");
        a.remove("crowd_method");
        int id = Json.i(row, "activities_id");
        a.addProperty("unit_price", yuan(row));
        a.addProperty("payment_amount", Json.d(row, "price") == 0 ? "0" : yuan(row));
        a.addProperty("onlookers_user", String.valueOf(Json.i(row, "onlookers")));
        a.addProperty("sign_up_num", signedUp(store, id));
        a.addProperty("curtime", Store.now());
        Interactions.counts(store, a, Interactions.ACTIVITY, id, viewer, Interactions.ACTIVITY_COMMENTS);
        return a;
    }

    /** The event's price in whole yuan ("680", not "680.0"): the app reads it as an int. */
    private static String yuan(JsonObject activity) {
        return String.valueOf(Math.round(Json.d(activity, "price")));
    }

    /** Places taken: the order_num of the event's orders. */
    private static int signedUp(Store store, int activityId) {
        int n = 0;
        for (JsonObject o : orders(store).where(o -> Json.i(o, "activities_id") == activityId)) {
            n += Json.i(o, "order_num");
        }
        return n;
    }

    private static boolean expired(JsonObject activity) {
        String until = Json.s(activity, "activities_expiretime");
        return until != null && until.compareTo(Store.now()) < 0;
    }

    private JsonElement list(Request r) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject a : activities(r.store).newestFirst()) {
            rows.add(view(r.store, a, r.i("user_id")));
        }
        return r.page(rows);
    }

    private JsonElement look(Request r) throws ApiError {
        JsonObject a = existing(r);
        a.addProperty("onlookers", Json.i(a, "onlookers") + 1);
        return null;
    }

    // ---- sign-up and orders

    /**
     * Checks the sign-up rules of the event for the user's order of `num` places: not expired,
     * places left, not signed up already, and the fields its require_field marks given.
     */
    private static void checkSignUp(Request r, JsonObject activity, int me, int num) throws ApiError {
        int id = Json.i(activity, "activities_id");
        if (expired(activity)) {
            throw new ApiError(2201, "该活动已结束，不能报名");
        }
        if (orders(r.store).first(o -> Json.i(o, "activities_id") == id && Json.i(o, "user_id") == me) != null) {
            throw new ApiError(2202, "您已报名该活动");
        }
        int places = Json.i(activity, "user_upper_limit_num");
        if (places > 0 && signedUp(r.store, id) + num > places) {
            throw new ApiError(2203, "报名人数已满");
        }
        JsonObject required = new JsonParser().parse(Json.s(activity, "require_field") == null ? "{}"
                : Json.s(activity, "require_field")).getAsJsonObject();
        String[][] fields = {{"name", "contacts_people", "姓名未填写"}, {"mobile", "contacts_phone", "手机未填写"},
                {"company", "company_name", "公司名称未填写"}, {"job", "job", "职位未填写"}};
        for (String[] f : fields) {
            if (Json.i(required, f[0]) == 1 && r.s(f[1]) == null) {
                throw new ApiError(2204, f[2]);
            }
        }
    }

    /** Creates the user's order of the event: unpaid when it has a fee, done when it is free. */
    private static JsonObject newOrder(Request r, JsonObject activity, int me, int num) {
        JsonObject order = new JsonObject();
        order.addProperty("user_id", me);
        order.addProperty("activities_id", Json.i(activity, "activities_id"));
        order.addProperty("model", Json.i(activity, "model"));
        order.addProperty("order_num", num);
        Json.copyGiven(r.body(), order, "contacts_people", "contacts_phone", "company_name", "job", "email", "remark");
        double price = Json.d(activity, "price");
        order.addProperty("unit_price", yuan(activity));
        order.addProperty("payment_amount", String.valueOf(Math.round(price * num * 100)));
        order.addProperty("order_status", price == 0 ? 1 : 0);
        order.addProperty("create_time", Store.now());
        int id = orders(r.store).insert(order);
        order.addProperty("order_no", String.format("A%s%06d", Store.now().replaceAll("[^0-9]", ""), id));
        return order;
    }

    /** The order joined with its event (and its crowd), as the order screens read it. */
    private static JsonObject orderView(Store store, JsonObject order) {
        JsonObject activity = activities(store).get(Json.i(order, "activities_id"));
        JsonObject out = activity == null ? new JsonObject() : view(store, activity, Json.i(order, "user_id"));
        for (String k : new String[]{"a_order_id", "order_no", "order_num", "order_status", "unit_price",
                "payment_amount", "contacts_people", "contacts_phone", "company_name", "job", "email"}) {
            if (order.has(k)) {
                out.add(k, order.get(k));
            }
        }
        out.add("uploadtime", order.get("create_time"));
        JsonObject crowd = crowds(store).first(c -> Json.i(c, "a_order_id") == Json.i(order, "a_order_id"));
        if (crowd != null) {
            out.add("crowd_id", crowd.get("crowd_id"));
            out.addProperty("crowd_status", crowdStatus(store, crowd));
            out.addProperty("total_money", total(order));
            out.addProperty("obtain_money", 0);
        }
        return out;
    }

    private static double total(JsonObject order) {
        return Json.d(order, "unit_price") * Json.i(order, "order_num");
    }

    private JsonElement signUp(Request r) throws ApiError {
        int me = Json.i(r.caller("user_id"), "user_id");
        JsonObject activity = existing(r);
        int num = Math.max(1, r.i("order_num"));
        checkSignUp(r, activity, me, num);
        return orderView(r.store, newOrder(r, activity, me, num));
    }

    /** My orders, newest first; model "4" (sign-ups) or "8" (crowdfunding) when given. */
    private JsonElement myOrders(Request r) throws ApiError {
        int me = Json.i(r.caller("user_id"), "user_id");
        int model = r.i("model");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject o : orders(r.store).newestFirst()) {
            if (Json.i(o, "user_id") == me && (model == 0 || Json.i(o, "model") == model)) {
                rows.add(orderView(r.store, o));
            }
        }
        return r.page(rows);
    }

    /** Cancels my unpaid order (with its crowd, for a crowdfunding one): its places are free again. */
    private JsonElement cancel(Request r) throws ApiError {
        JsonObject me = r.requireUser();
        JsonObject order = orders(r.store).get(r.i("a_order_id"));
        if (order == null) {
            throw new ApiError(2205, "该订单不存在");
        }
        if (Json.i(order, "user_id") != Json.i(me, "user_id")) {
            throw new ApiError(403, "无权操作他人的数据");
        }
        if (Json.i(order, "order_status") != 0) {
            throw new ApiError(2206, "该订单已完成，不能取消");
        }
        int id = Json.i(order, "a_order_id");
        orders(r.store).remove(id);
        crowds(r.store).removeWhere(c -> Json.i(c, "a_order_id") == id);
        return null;
    }

    // ---- comments, likes, favorites

    private JsonElement comment(Request r) throws ApiError {
        existing(r);
        return Interactions.posted(r.store, Interactions.addComment(r, Interactions.ACTIVITY_COMMENTS),
                Interactions.ACTIVITY_COMMENTS);
    }

    private JsonElement like(Request r) throws ApiError {
        int me = Json.i(r.caller("user_id"), "user_id");
        Interactions.like(r.store, Interactions.ACTIVITY, Json.i(existing(r), "activities_id"), 0, me);
        return null;
    }

    private JsonElement collect(Request r) throws ApiError {
        int me = Json.i(r.caller("user_id"), "user_id");
        Interactions.collect(r.store, Interactions.ACTIVITY, Json.i(existing(r), "activities_id"), me);
        return null;
    }

    // ---- votes: vote_id is the vote event's activities_id

    private static JsonObject voteEvent(Request r) throws ApiError {
        JsonObject a = activities(r.store).get(r.i("vote_id"));
        if (a == null || Json.i(a, "model") != 7) {
            throw new ApiError(349, "该信息已被删除");
        }
        return a;
    }

    /** The voter: the body's user_id, else the signed-in user (the candidate list sends none), else 0. */
    private static int voter(Request r) {
        if (r.i("user_id") != 0) {
            return r.i("user_id");
        }
        JsonObject u = r.authUser();
        return u == null ? 0 : Json.i(u, "user_id");
    }

    /** Votes the user cast today in the vote (what the app calls surplus and compares with the limit). */
    private static int usedToday(Store store, int voteId, int userId) {
        String today = LocalDate.now().toString();
        return store.table("voteRecord").where(v -> Json.i(v, "vote_id") == voteId && Json.i(v, "user_id") == userId
                && today.equals(Json.s(v, "vote_date"))).size();
    }

    private static JsonObject candidateView(Store store, JsonObject project, JsonObject event) {
        JsonObject v = project.deepCopy();
        int id = Json.i(project, "project_id");
        v.addProperty("vote_num", Json.i(project, "votes")
                + store.table("voteRecord").where(x -> Json.i(x, "project_id") == id).size());
        v.remove("votes");
        v.addProperty("limitNum", Json.i(event, "user_upper_limit_num"));
        return v;
    }

    private static List<JsonObject> candidatesOf(Store store, JsonObject event) {
        List<JsonObject> rows = new ArrayList<>();
        int voteId = Json.i(event, "activities_id");
        for (JsonObject p : store.table("voteProject", "project_id").where(p -> Json.i(p, "vote_id") == voteId)) {
            rows.add(candidateView(store, p, event));
        }
        return rows;
    }

    private static int totalVotes(List<JsonObject> candidates) {
        int n = 0;
        for (JsonObject c : candidates) {
            n += Json.i(c, "vote_num");
        }
        return n;
    }

    /** The candidates (those whose code contains project_code, when given), with my votes used today. */
    private JsonElement candidates(Request r) throws ApiError {
        JsonObject event = voteEvent(r);
        List<JsonObject> all = candidatesOf(r.store, event);
        String code = r.s("project_code");
        JsonArray data = new JsonArray();
        for (JsonObject c : all) {
            if (code == null || Json.s(c, "project_code").contains(code.trim())) {
                data.add(c);
            }
        }
        JsonObject out = new JsonObject();
        out.add("data", data);
        out.addProperty("surplus", usedToday(r.store, Json.i(event, "activities_id"), voter(r)));
        out.addProperty("totalNum", totalVotes(all));
        out.addProperty("curDate", Store.now());
        return out;
    }

    /** One vote for a candidate: up to the event's user_upper_limit_num a day for each user, until the event ends. */
    private JsonElement vote(Request r) throws ApiError {
        int me = Json.i(r.caller("user_id"), "user_id");
        JsonObject event = voteEvent(r);
        int voteId = Json.i(event, "activities_id");
        JsonObject project = r.store.table("voteProject", "project_id").get(r.i("project_id"));
        if (project == null || Json.i(project, "vote_id") != voteId) {
            throw new ApiError(2211, "该选手不存在");
        }
        String end = Json.s(event, "activities_endtime");
        if (end != null && end.compareTo(Store.now()) < 0) {
            throw new ApiError(2212, "投票已结束");
        }
        if (usedToday(r.store, voteId, me) >= Json.i(event, "user_upper_limit_num")) {
            throw new ApiError(2213, "您投票次数已用完，暂不能投票");
        }
        JsonObject row = new JsonObject();
        row.addProperty("vote_id", voteId);
        row.addProperty("project_id", Json.i(project, "project_id"));
        row.addProperty("user_id", me);
        row.addProperty("vote_date", LocalDate.now().toString());
        row.addProperty("create_time", Store.now());
        r.store.table("voteRecord").insert(row);
        return null;
    }

    /** The ranking: candidates by votes, most first. */
    private JsonElement ranking(Request r) throws ApiError {
        List<JsonObject> all = candidatesOf(r.store, voteEvent(r));
        List<JsonObject> sorted = new ArrayList<>(all);
        sorted.sort(Comparator.comparingInt((JsonObject c) -> -Json.i(c, "vote_num")));
        JsonObject out = new JsonObject();
        out.add("voteList", r.page(sorted));
        out.addProperty("totalNum", totalVotes(all));
        return out;
    }

    private JsonElement candidate(Request r) throws ApiError {
        JsonObject event = voteEvent(r);
        JsonObject project = r.store.table("voteProject", "project_id").get(r.i("project_id"));
        if (project == null || Json.i(project, "vote_id") != Json.i(event, "activities_id")) {
            throw new ApiError(2211, "该选手不存在");
        }
        JsonObject out = new JsonObject();
        out.add("voteProject", candidateView(r.store, project, event));
        out.addProperty("surplus", usedToday(r.store, Json.i(event, "activities_id"), voter(r)));
        return out;
    }

    // ---- crowdfunding

    private static JsonObject existingCrowd(Request r, int id) throws ApiError {
        JsonObject crowd = crowds(r.store).get(id);
        if (crowd == null) {
            throw new ApiError(2221, "该众筹不存在");
        }
        return crowd;
    }

    /**
     * 0 going on, 2 failed (the event expired first); 1 (done) would take the supporters' payments,
     * which never reach the backend.
     */
    private static int crowdStatus(Store store, JsonObject crowd) {
        JsonObject activity = activities(store).get(Json.i(crowd, "activities_id"));
        return activity != null && expired(activity) ? 2 : 0;
    }

    /** crowdStatus 1 and the crowd_id when the user has started a crowd for the event. */
    private JsonElement checkCrowd(Request r) throws ApiError {
        existing(r);
        int me = r.i("user_id");
        JsonObject crowd = me == 0 ? null : crowds(r.store).first(c -> Json.i(c, "user_id") == me
                && Json.i(c, "activities_id") == r.i("activities_id"));
        JsonObject out = new JsonObject();
        out.addProperty("crowdStatus", crowd == null ? 0 : 1);
        out.addProperty("crowd_id", crowd == null ? 0 : Json.i(crowd, "crowd_id"));
        return out;
    }

    /** Starts the user's crowd for a crowdfunding event: its order (unpaid) and the crowd. */
    private JsonElement startCrowd(Request r) throws ApiError {
        int me = Json.i(r.caller("user_id"), "user_id");
        JsonObject activity = existing(r);
        if (Json.i(activity, "model") != 8) {
            throw new ApiError(2222, "该活动不能众筹");
        }
        int num = Math.max(1, r.i("order_num"));
        checkSignUp(r, activity, me, num);
        JsonObject order = newOrder(r, activity, me, num);
        JsonObject crowd = new JsonObject();
        crowd.addProperty("activities_id", Json.i(activity, "activities_id"));
        crowd.addProperty("user_id", me);
        crowd.addProperty("a_order_id", Json.i(order, "a_order_id"));
        crowd.addProperty("crowd_method", Json.i(activity, "crowd_method"));
        crowd.addProperty("talk", "");
        crowd.addProperty("remark", r.s("remark") == null ? "" : r.s("remark"));
        crowd.addProperty("random_num", String.format("%010d", RANDOM.nextInt(Integer.MAX_VALUE)));
        crowd.addProperty("locked", 0);
        crowd.addProperty("create_time", Store.now());
        crowds(r.store).insert(crowd);
        return crowdOrder(r.store, crowd);
    }

    /** {crowdInfo, orderInfo, crowdList (the supporters), diffDay (days left)}. */
    private static JsonObject crowdOrder(Store store, JsonObject crowd) {
        JsonObject order = orders(store).get(Json.i(crowd, "a_order_id"));
        JsonObject orderInfo = orderView(store, order);
        JsonObject starter = UserApi.profile(store, Json.i(crowd, "user_id"));
        JsonObject info = new JsonObject();
        for (String k : new String[]{"crowd_id", "crowd_method", "talk", "remark", "random_num"}) {
            info.add(k, crowd.get(k));
        }
        info.addProperty("status", crowdStatus(store, crowd));
        info.add("nickname", starter == null ? null : starter.get("nickname"));
        info.add("heed_image_url", starter == null ? null : starter.get("heed_image_url"));
        info.add("activities_titile", orderInfo.get("activities_titile"));
        info.add("activities_pic", orderInfo.get("activities_pic"));
        info.add("activities_intro", orderInfo.get("activities_content"));
        info.add("activities_expiretime", orderInfo.get("activities_expiretime"));
        info.add("unit_price", order.get("unit_price"));
        info.addProperty("order_num", String.valueOf(Json.i(order, "order_num")));
        info.addProperty("total_money", total(order));
        info.addProperty("obtain_money", 0);
        String until = Json.s(orderInfo, "activities_expiretime");
        long days = until == null ? 0 : ChronoUnit.DAYS.between(LocalDate.now(), LocalDate.parse(until.substring(0, 10)));
        JsonObject out = new JsonObject();
        out.add("crowdInfo", info);
        out.add("orderInfo", orderInfo);
        out.add("crowdList", new JsonArray());
        out.addProperty("diffDay", String.valueOf(Math.max(0, days)));
        return out;
    }

    private static JsonObject ownCrowd(Request r, int id) throws ApiError {
        JsonObject me = r.requireUser();
        JsonObject crowd = existingCrowd(r, id);
        if (Json.i(crowd, "user_id") != Json.i(me, "user_id")) {
            throw new ApiError(403, "无权操作他人的数据");
        }
        return crowd;
    }

    /** type 1 locks the crowd's order while its starter pays the balance (once at a time), 0 unlocks it. */
    private JsonElement lock(Request r) throws ApiError {
        JsonObject crowd = ownCrowd(r, r.i("crowd_id"));
        if (r.i("type") == 1 && Json.i(crowd, "locked") == 1) {
            throw new ApiError(2223, "订单正在支付中，请稍后再试");
        }
        crowd.addProperty("locked", r.i("type") == 1 ? 1 : 0);
        return null;
    }

    private JsonElement talk(Request r) throws ApiError {
        JsonObject crowd = ownCrowd(r, r.i("corwd_id"));
        if (crowdStatus(r.store, crowd) != 0) {
            throw new ApiError(2224, "众筹已结束");
        }
        crowd.addProperty("talk", r.s("talk") == null ? "" : r.s("talk"));
        return null;
    }
}
