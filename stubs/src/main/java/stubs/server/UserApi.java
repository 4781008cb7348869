/*
 * Registers handlers for account, profile, people, follow, credit, coupon and home-screen paths on
 * a BackendServer and serves them from tables in its shared Store, with users keyed by user_id.
 * Registration, password reset and phone binding each depend on an earlier sendSms call, which
 * stores a six-digit code per phone and validateType (0 register, 1 reset, 2 bind) and keeps the
 * latest code and send time in static maps that tests read; registration also needs validateCode
 * to have marked that row verified. User profiles in replies are built by view, which copies the
 * row, drops password and login_time (and token and device fields for other viewers) and adds live
 * follow, post and credit counts. Credits are signed rows in the credit table: award adds a rule's
 * value unless that code was already credited since a given date, coupon orders add negative rows,
 * and experience sums them into earned credits and balance.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the backend's account, profile, people, credits and home endpoints (the paths of
 * the app's UserCtl) and its chat group and room lists (ChatHxCtl), with the SMS gateway the
 * account endpoints use: a random code per phone and validateType, logged (logger stubs.server)
 * as the gateway would deliver it.
 *
 * Tables: user (user_id), smsCode, follow (user_id follows follow_id), profileView, feedback,
 * report, sign, share, credit, couponOrder; read from other areas: company (company_id; a new
 * company an application names is added to it), supply, wantBuy, topic, activityOrder (rows with
 * user_id), userComment (comments on a user's posts, rows with owner_id). Seed (user.json):
 * dictionaries, the start-up dictionary, home lists, chat groups and rooms, credit rules, the
 * credits user 731 earned before (past activity), coupons.
 */
public class UserApi implements BackendServer.Api {
    /** Fields a user may set on their own profile. */
    private static final String[] EDITABLE = {"nickname", "heed_image_url", "sexy", "mobile", "email", "landline",
            "title", "position", "department", "brief_introduction", "address", "province", "provice", "city", "area",
            "latitude", "longitude", "company_id", "company_name", "short_name", "main_business",
            "business_direction", "business_license_url", "i_type_id", "job_name", "job_type", "map_callout"};
    private static final String[] ADDRESS = {"province", "provinceId", "city", "cityId", "area", "street",
            "latitude", "longitude", "company_province", "company_city", "company_area", "company_street",
            "company_lat", "company_lon"};
    private static final String[] DEVICE_ADDRESS = {"province", "provinceId", "city", "cityId", "area", "street",
            "latitude", "longitude"};
    /** Held back from other users. */
    private static final String[] PRIVATE = {"authorization", "hx_password", "wx_key", "channel_id", "deviceType"};
    /** Kept in the row for the stand-in's own use, never sent. */
    private static final String[] INTERNAL = {"password", "login_time"};

    /** What the SMS gateway delivered last to each phone. */
    private static final Map<String, String> SMS_OUTBOX = new ConcurrentHashMap<>();
    private static final Map<String, Long> SMS_SENT = new ConcurrentHashMap<>();
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    @Override
    public void register(BackendServer server) {
        Store store = server.store();
        store.table("user", "user_id");
        store.seed("user.json", Store.ids("identityTag", "title_id", "industry", "i_type_id", "province", "province_id",
                "city", "city_id", "program", "program_id", "information", "info_id", "nurseryParent", "parent_id",
                "nurseryType", "nursery_type_id"));

        server.on("registerAndLogin/sendRegisterSms", this::sendSms);
        server.on("registerAndLogin/validateCode", this::validateCode);
        server.on("registerAndLogin/registUser", this::register);
        server.on("registerAndLogin/login", this::login);
        server.on("registerAndLogin/wxlogin", this::wxLogin);
        server.on("registerAndLogin/resetPassword", this::resetPassword);
        server.on("registerAndLogin/InitializationDictionary", this::initDictionary);
        server.on("user/bandPhone", this::bindPhone);
        server.on("user/updateUserAdress", this::updateAddress);
        server.on("user/updateUser", r -> updateProfile(r, false));
        server.on("user/completeUserCloudInfoById", r -> updateProfile(r, true));
        server.on("user/authenticationForUser", this::applyAuthentication);
        server.on("user/selectUserInfoForId", r -> own(r.store, r.caller("user_id")));
        server.on("openModel/selectUserInfoForId", r -> profileOrFail(r.store, r.i("user_id"), r.i("user_id")));
        server.on("openModel/selectUserCloudInfoById", r -> profileOrFail(r.store, r.i("follow_id"), r.i("user_id")));
        server.on("openModel/selectUserInfoByHxName", this::byHxName);
        server.on("openModel/selectIdentikeyForUserID", this::identityKeys);
        server.on("openModel/selectUserByList", this::people);
        server.on("openModel/selectUserCompanyNameforTypeId", this::companiesByName);
        server.on("openModel/selectNearCompanyList", this::markedOnMap);
        server.on("openModel/selectNearUserList", this::markedOnMap);
        server.on("openModel/viewUser", this::viewUser);
        server.on("user/selectViewsList", this::visitors);
        server.on("user/selectUserComments", this::commentsOnMyPosts);
        server.on("user/followUser", this::follow);
        server.on("openModel/selectFansUserList", r -> followList(r, true));
        server.on("openModel/selectFollowUserList", r -> followList(r, false));
        server.on("user/addFeedBack", r -> write(r, "feedback", "feed_back_content", "phone"));
        server.on("user/addReportForm", r -> write(r, "report", "business_id", "report_type", "report_content"));
        server.on("user/addBandBaiduChannelId", this::bindPushChannel);
        server.on("user/userSign", this::sign);
        server.on("openModel/selectUserTaskById", this::tasks);
        server.on("publicModel/inviteFriendTask", this::inviteShared);
        server.on("openModel/callUserWeekTask", this::settleWeek);
        server.on("user/countOfInviteUserInfo", this::invites);
        server.on("coupon/selectCouponInfoList", this::coupons);
        server.on("coupon/placeOrder", this::orderCoupon);
        server.on("coupon/selectCouponRecord", this::couponOrders);
        server.on("coupon/myCouponDetail", this::credits);
        server.on("openModel/IndexInitializationInfo", this::homeInfo);
        server.on("openModel/getAllChatGroupInfo", r -> Store.copies(r.store.table("chatGroup").all()));
        server.on("openModel/getAllChatRoomInfo", r -> Store.copies(r.store.table("chatRoom").all()));
    }

    // ---- for the other areas and the tests

    /** A user's current public profile (as embedded in posts, comments and lists), or null. */
    public static JsonObject profile(Store store, int userId) {
        JsonObject row = users(store).get(userId);
        return row == null ? null : view(store, row, false);
    }

    /** The public profile of the user the call's Authorization header signs in, or null. */
    public static JsonObject signedIn(Request r) {
        JsonObject row = r.authUser();
        return row == null ? null : view(r.store, row, false);
    }

    /** Whether user `who` follows user `whom`. */
    public static boolean follows(Store store, int who, int whom) {
        return store.table("follow").first(f -> Json.i(f, "user_id") == who && Json.i(f, "follow_id") == whom) != null;
    }

    /** The code the SMS gateway last delivered to this phone, or null (what the phone's owner reads). */
    public static String lastSmsCode(String phone) {
        return SMS_OUTBOX.get(phone);
    }

    /** When the SMS gateway last delivered a code to this phone (ms since the epoch), or 0. */
    public static long lastSmsTime(String phone) {
        return SMS_SENT.getOrDefault(phone, 0L);
    }

    // ---- account

    private JsonElement sendSms(Request r) throws ApiError {
        String phone = r.s("phone");
        int type = r.i("validateType");
        if (phone == null) {
            throw new ApiError(1008, "请填写手机号");
        }
        JsonObject holder = byPhone(r.store, phone);
        if (type == 0 && holder != null) {
            throw new ApiError(1002, "该手机号已注册");
        }
        if (type == 1 && holder == null) {
            throw new ApiError(1003, "该手机号未注册");
        }
        if (type == 2 && holder != null) {
            throw new ApiError(1002, "该手机号已被绑定");
        }
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        Store.Table codes = r.store.table("smsCode");
        codes.removeWhere(c -> phone.equals(Json.s(c, "phone")) && Json.i(c, "validateType") == type);
        JsonObject row = new JsonObject();
        row.addProperty("phone", phone);
        row.addProperty("validateType", type);
        row.addProperty("code", code);
        row.addProperty("verified", false);
        row.addProperty("create_time", Store.now());
        codes.insert(row);
        SMS_SENT.put(phone, System.currentTimeMillis());
        SMS_OUTBOX.put(phone, code);
        BackendServer.LOG.info("SMS to " + phone + ": 您的验证码是 " + code);
        return null;
    }

    /** The code row the phone's owner proves with `code`, or error 1004. */
    private static JsonObject checkCode(Store store, String phone, int type, String code) throws ApiError {
        JsonObject row = phone == null || code == null ? null : store.table("smsCode").first(c ->
                phone.equals(Json.s(c, "phone")) && Json.i(c, "validateType") == type && code.equals(Json.s(c, "code")));
        if (row == null) {
            throw new ApiError(1004, "验证码错误");
        }
        return row;
    }

    private JsonElement validateCode(Request r) throws ApiError {
        int type = r.i("validateType");
        if (type == 0 && byPhone(r.store, r.s("phone")) != null) {
            throw new ApiError(1002, "该手机号已注册");
        }
        checkCode(r.store, r.s("phone"), type, r.s("code")).addProperty("verified", true);
        return null;
    }

    private JsonElement register(Request r) throws ApiError {
        String phone = r.s("user_name") != null ? r.s("user_name") : r.s("mobile");
        if (phone == null || r.s("password") == null) {
            throw new ApiError(1008, "请填写手机号和密码");
        }
        if (byPhone(r.store, phone) != null) {
            throw new ApiError(1002, "该手机号已注册");
        }
        JsonObject code = r.store.table("smsCode").first(c -> phone.equals(Json.s(c, "phone"))
                && Json.i(c, "validateType") == 0 && c.get("verified").getAsBoolean());
        if (code == null) {
            throw new ApiError(1004, "请先验证手机号");
        }
        r.store.table("smsCode").remove(Json.i(code, "id"));
        JsonObject user = newUser(r.store, r.body(), phone);
        user.addProperty("mobile", phone);
        user.addProperty("password", r.s("password"));
        return signIn(r.store, user);
    }

    private JsonElement login(Request r) throws ApiError {
        String name = r.s("user_name");
        String password = r.s("password");
        JsonObject user = name == null ? null : users(r.store).first(u -> name.equals(Json.s(u, "user_name")));
        if (user == null || password == null || !password.equals(Json.s(user, "password"))) {
            throw new ApiError(1001, "用户名或密码错误");
        }
        return signIn(r.store, user);
    }

    /** Third-party login: the account of this wx_key, made on its first login. */
    private JsonElement wxLogin(Request r) throws ApiError {
        String key = r.s("wx_key");
        if (key == null) {
            throw new ApiError(1008, "缺少第三方账号");
        }
        JsonObject user = users(r.store).first(u -> key.equals(Json.s(u, "wx_key")));
        if (user == null) {
            user = newUser(r.store, r.body(), "wx_" + Long.toHexString(RANDOM.nextLong()));
            user.addProperty("wx_key", key);
        }
        return signIn(r.store, user);
    }

    private JsonElement resetPassword(Request r) throws ApiError {
        String phone = r.s("user_name");
        JsonObject user = byPhone(r.store, phone);
        if (user == null) {
            throw new ApiError(1003, "该手机号未注册");
        }
        if (r.s("password") == null) {
            throw new ApiError(1008, "请填写新密码");
        }
        JsonObject code = checkCode(r.store, phone, 1, r.s("code"));
        r.store.table("smsCode").remove(Json.i(code, "id"));
        user.addProperty("password", r.s("password"));
        return null;
    }

    private JsonElement bindPhone(Request r) throws ApiError {
        JsonObject user = r.caller("user_id");
        String phone = r.s("phone");
        JsonObject holder = byPhone(r.store, phone);
        if (holder != null && holder != user) {
            throw new ApiError(1002, "该手机号已被绑定");
        }
        JsonObject code = checkCode(r.store, phone, 2, r.s("code"));
        r.store.table("smsCode").remove(Json.i(code, "id"));
        user.addProperty("mobile", phone);
        return null;
    }

    private static JsonObject newUser(Store store, JsonObject fields, String userName) {
        JsonObject user = new JsonObject();
        Json.copyGiven(fields, user, EDITABLE);
        user.addProperty("user_name", userName);
        if (!user.has("sexy")) {
            user.addProperty("sexy", 0); // 0: not given; the app reads it as a number on every profile
        }
        user.addProperty("identity_key", Json.i(fields, "identity_key") > 0 ? Json.i(fields, "identity_key") : 1);
        user.addProperty("identity_flag", 0);
        user.addProperty("auth_status", 0);
        user.addProperty("user_authentication", 0);
        user.addProperty("create_time", Store.now());
        int id = users(store).insert(user);
        user.addProperty("hx_user_name", "mt" + id);
        user.addProperty("hx_password", Long.toHexString(RANDOM.nextLong()));
        return user;
    }

    /** Issues a new token; the reply is the user's own profile, carrying it and user_name. */
    private static JsonObject signIn(Store store, JsonObject user) {
        user.addProperty("authorization", UUID.randomUUID().toString().replace("-", ""));
        user.addProperty("login_time", Store.now());
        return own(store, user);
    }

    // ---- profile

    private JsonElement updateAddress(Request r) throws ApiError {
        JsonObject user = r.caller("user_id");
        JsonElement address = r.body().get("addressInfo");
        if (address != null && address.isJsonObject()) {
            mergeAddress(user, address.getAsJsonObject(), DEVICE_ADDRESS);
            Json.copyGiven(address.getAsJsonObject(), user, "latitude", "longitude");
        }
        return own(r.store, user);
    }

    /** user/updateUser, and user/completeUserCloudInfoById (the business card) when card is true. */
    private JsonElement updateProfile(Request r, boolean card) throws ApiError {
        JsonObject user = r.caller("user_id");
        Json.copyGiven(r.body(), user, EDITABLE);
        JsonElement address = r.body().get("addressInfo");
        if (address != null && address.isJsonObject()) {
            mergeAddress(user, address.getAsJsonObject(), ADDRESS);
        } else if (Json.i(r.body(), "map_callout") == 1 && Json.d(r.body(), "latitude") > 0) {
            markOnMap(user, r.body());
        }
        int id = Json.i(user, "user_id");
        if (card) {
            award(r.store, id, "complete_info", "");
        }
        if (Json.i(user, "map_callout") == 1) {
            award(r.store, id, "mark_map", "");
        }
        return own(r.store, user);
    }

    /**
     * Cloud-platform application: the card, the identity proof and an existing company, or a new
     * one (company_id 0) created from its form as CompanyApi creates it, unless its name is taken;
     * pending review.
     */
    private JsonElement applyAuthentication(Request r) throws ApiError {
        JsonObject user = r.caller("user_id");
        JsonElement given = r.body().get("companyinfo");
        int companyId = given != null && given.isJsonObject() ? Json.i(given.getAsJsonObject(), "company_id") : 0;
        JsonObject company = companyId == 0 ? null : r.store.table("company", "company_id").get(companyId);
        String name = companyId == 0 && given != null && given.isJsonObject() ? Json.s(given.getAsJsonObject(), "company_name") : null;
        if (name != null && CompanyApi.byName(r.store, name) == null) {
            company = CompanyApi.newCompany(r.store, Json.i(user, "user_id"));
            CompanyApi.fill(r.store, company, given.getAsJsonObject());
            companyId = Json.i(company, "company_id");
        }
        if (company == null) {
            throw new ApiError(456, "请先完善所在企业的信息");
        }
        Json.copyGiven(r.body(), user, "nickname", "mobile", "email", "heed_image_url", "position", "title");
        user.addProperty("company_id", companyId);
        if (Json.s(company, "company_name") != null) {
            user.addProperty("company_name", Json.s(company, "company_name"));
        }
        JsonObject proof = new JsonObject();
        JsonElement info = r.body().get("authenticationInfo");
        if (info != null && info.isJsonObject()) {
            Json.copyGiven(info.getAsJsonObject(), proof, "authtype_id", "authimage_url");
        }
        proof.addProperty("status", 1);
        user.add("authenticationInfo", proof);
        user.addProperty("auth_status", 1);
        return own(r.store, user);
    }

    /**
     * 地图标注 sends the mark as the user's own place (latitude, longitude, province, city, area;
     * a municipality's city empty): it is where the map shows the user and the user's company.
     */
    private static void markOnMap(JsonObject user, JsonObject given) {
        mergeAddress(user, new JsonObject(), ADDRESS);
        JsonObject mark = user.getAsJsonObject("addressInfo");
        mark.addProperty("company_lat", Json.d(given, "latitude"));
        mark.addProperty("company_lon", Json.d(given, "longitude"));
        for (String key : new String[]{"province", "city", "area"}) {
            String value = Json.s(given, key) == null ? "" : Json.s(given, key);
            user.addProperty(key, value);
            mark.addProperty("company_" + key, value);
        }
    }

    private static void mergeAddress(JsonObject user, JsonObject given, String[] fields) {
        JsonElement old = user.get("addressInfo");
        JsonObject address = old != null && old.isJsonObject() ? old.getAsJsonObject() : new JsonObject();
        Json.copyGiven(given, address, fields);
        user.add("addressInfo", address);
    }

    private static JsonObject profileOrFail(Store store, int userId, int viewer) throws ApiError {
        JsonObject p = profile(store, userId);
        if (p == null) {
            throw new ApiError(1005, "用户不存在");
        }
        p.addProperty("followStatus", follows(store, viewer, userId) ? 1 : 0);
        return p;
    }

    private JsonElement byHxName(Request r) throws ApiError {
        String hx = r.s("hx_user_name");
        JsonObject user = hx == null ? null : users(r.store).first(u -> hx.equals(Json.s(u, "hx_user_name")));
        if (user == null) {
            throw new ApiError(1005, "用户不存在");
        }
        return view(r.store, user, false);
    }

    private JsonElement identityKeys(Request r) throws ApiError {
        JsonObject p = profile(r.store, r.i("user_id"));
        if (p == null) {
            throw new ApiError(1005, "用户不存在");
        }
        return p.get("identiList");
    }

    // ---- people and the map

    /** Contacts nearby or found by nickname; order 0 most fans, 1 newest, 2 nearest. */
    private JsonElement people(Request r) {
        double lat = r.d("latitude");
        double lon = r.d("longitude");
        String name = r.s("nickname");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject u : users(r.store).newestFirst()) {
            if (Json.s(u, "nickname") == null || (name != null && !Json.s(u, "nickname").contains(name))) {
                continue;
            }
            JsonObject p = view(r.store, u, false);
            double[] at = point(p, false);
            if (r.i("order") == 2 && at == null) {
                continue;
            }
            p.addProperty("followStatus", follows(r.store, r.i("user_id"), Json.i(u, "user_id")) ? 1 : 0);
            if (at != null && (lat != 0 || lon != 0)) {
                double km = km(lat, lon, at[0], at[1]);
                p.addProperty("distance", km);
                p.getAsJsonObject("addressInfo").addProperty("distance", km);
            }
            rows.add(p);
        }
        if (r.i("order") == 0) {
            rows.sort(Comparator.comparingInt((JsonObject p) -> -Json.i(p, "fansNum")));
        } else if (r.i("order") == 2) {
            rows.sort(Comparator.comparingDouble((JsonObject p) -> Json.d(p, "distance")));
        }
        JsonArray page = r.page(rows);
        JsonObject keys = new JsonObject();
        for (JsonElement p : page) {
            JsonArray list = new JsonArray();
            for (JsonElement k : p.getAsJsonObject().getAsJsonArray("identiList")) {
                JsonObject key = new JsonObject();
                key.add("identity_key", k);
                list.add(key);
            }
            keys.add(String.valueOf(Json.i(p.getAsJsonObject(), "user_id")), list);
        }
        JsonObject out = new JsonObject();
        out.add("userList", page);
        out.add("userIdentiKeyList", keys);
        return out;
    }

    /** Users with a company, by company name, industries and the company's province and city. */
    private JsonElement companiesByName(Request r) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject u : users(r.store).newestFirst()) {
            if (Json.s(u, "company_name") != null && companyMatches(r, view(r.store, u, false))) {
                rows.add(view(r.store, u, false));
            }
        }
        return r.page(rows);
    }

    /** Users marked on the map (map_callout 1), nearest first from the given point. */
    private JsonElement markedOnMap(Request r) {
        double lat = r.d("latitude");
        double lon = r.d("longitude");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject u : users(r.store).all()) {
            JsonObject p = view(r.store, u, false);
            double[] at = point(p, true);
            if (Json.i(u, "map_callout") != 1 || at == null || !companyMatches(r, p)) {
                continue;
            }
            if (lat != 0 || lon != 0) {
                double km = km(lat, lon, at[0], at[1]);
                p.addProperty("distance", km);
                p.getAsJsonObject("addressInfo").addProperty("distance", km);
            }
            rows.add(p);
        }
        rows.sort(Comparator.comparingDouble((JsonObject p) -> Json.d(p, "distance")));
        JsonObject out = new JsonObject();
        out.addProperty("count", rows.size());
        out.add("nearCompanyList", r.page(rows));
        return out;
    }

    /**
     * The filters company_name (part of it), itype_List, and the mark's province and city (given as
     * company_province/company_city or province/city, without the 省/市 suffix), where given.
     */
    private static boolean companyMatches(Request r, JsonObject p) {
        String name = r.s("company_name");
        if (name != null && (Json.s(p, "company_name") == null || !Json.s(p, "company_name").contains(name))) {
            return false;
        }
        JsonElement types = r.body().get("itype_List");
        if (types != null && types.isJsonArray() && types.getAsJsonArray().size() > 0) {
            boolean any = false;
            for (JsonElement t : types.getAsJsonArray()) {
                any |= t.isJsonPrimitive() && t.getAsInt() == Json.i(p, "i_type_id");
            }
            if (!any) {
                return false;
            }
        }
        JsonObject address = p.getAsJsonObject("addressInfo");
        for (String key : new String[]{"province", "city"}) {
            String place = r.s("company_" + key) != null ? r.s("company_" + key) : r.s(key);
            String at = Json.s(address, "company_" + key);
            if (place != null && (at == null || !at.startsWith(place))) {
                return false;
            }
        }
        return true;
    }

    // ---- visits, comments, follows, reports

    private JsonElement viewUser(Request r) throws ApiError {
        int viewer = Json.i(r.caller("user_id"), "user_id");
        int viewed = r.i("view_user_id");
        if (users(r.store).get(viewed) == null) {
            throw new ApiError(1005, "用户不存在");
        }
        if (viewed != viewer) {
            Store.Table views = r.store.table("profileView");
            views.removeWhere(v -> Json.i(v, "user_id") == viewer && Json.i(v, "view_user_id") == viewed);
            JsonObject row = new JsonObject();
            row.addProperty("user_id", viewer);
            row.addProperty("view_user_id", viewed);
            row.addProperty("viewTime", Store.now());
            views.insert(row);
            viewsAndComments(r.store, viewed);
        }
        return null;
    }

    /**
     * The notice "gogogo" to the user: how many have viewed the card (view_num, and view_list: their
     * profiles, newest first, as JSON) and how many comments the user's posts got (comment_num).
     */
    static void viewsAndComments(Store store, int userId) {
        JsonArray viewers = new JsonArray();
        for (JsonObject v : store.table("profileView").newestFirst()) {
            JsonObject viewer = Json.i(v, "view_user_id") == userId ? profile(store, Json.i(v, "user_id")) : null;
            if (viewer != null) {
                viewers.add(viewer);
            }
        }
        JsonObject notice = new JsonObject();
        notice.addProperty("view_num", viewers.size());
        notice.addProperty("comment_num", store.table("userComment").where(c -> Json.i(c, "owner_id") == userId).size());
        notice.addProperty("view_list", BackendServer.GSON.toJson(viewers));
        ChatApi.notice(store, userId, "gogogo", notice);
    }

    private JsonElement visitors(Request r) throws ApiError {
        int me = Json.i(r.caller("user_id"), "user_id");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject v : r.store.table("profileView").newestFirst()) {
            JsonObject visitor = Json.i(v, "view_user_id") == me ? profile(r.store, Json.i(v, "user_id")) : null;
            if (visitor != null) {
                JsonObject row = new JsonObject();
                row.add("userChildrenInfo", visitor);
                row.add("viewTime", v.get("viewTime"));
                rows.add(row);
            }
        }
        return r.page(rows);
    }

    /** Comments others left on my posts: the areas that take comments add userComment rows. */
    private JsonElement commentsOnMyPosts(Request r) throws ApiError {
        int me = Json.i(r.caller("user_id"), "user_id");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject c : r.store.table("userComment").newestFirst()) {
            if (Json.i(c, "owner_id") == me) {
                JsonObject row = c.deepCopy();
                row.remove("owner_id");
                row.add("userInfo", profile(r.store, Json.i(c, "user_id")));
                rows.add(row);
            }
        }
        return r.page(rows);
    }

    /** type "0" (not following yet) follows, "1" unfollows; without a type the call toggles. */
    private JsonElement follow(Request r) throws ApiError {
        int me = Json.i(r.caller("user_id"), "user_id");
        int other = r.i("follow_id");
        if (users(r.store).get(other) == null) {
            throw new ApiError(1005, "用户不存在");
        }
        if (other == me) {
            throw new ApiError(1006, "不能关注自己");
        }
        boolean following = follows(r.store, me, other);
        boolean wanted = r.s("type") == null ? !following : "0".equals(r.s("type"));
        if (wanted && !following) {
            JsonObject row = new JsonObject();
            row.addProperty("user_id", me);
            row.addProperty("follow_id", other);
            row.addProperty("create_time", Store.now());
            r.store.table("follow").insert(row);
        } else if (!wanted) {
            r.store.table("follow").removeWhere(f -> Json.i(f, "user_id") == me && Json.i(f, "follow_id") == other);
        }
        return null;
    }

    /** The fans (or the followings) of follow_id, newest first; each row's follow_id is the listed person. */
    private JsonElement followList(Request r, boolean fans) {
        int whose = r.i("follow_id") != 0 ? r.i("follow_id") : r.i("user_id");
        int viewer = r.i("user_id");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject f : r.store.table("follow").newestFirst()) {
            if (Json.i(f, fans ? "follow_id" : "user_id") != whose) {
                continue;
            }
            int listed = Json.i(f, fans ? "user_id" : "follow_id");
            JsonObject p = profile(r.store, listed);
            if (p != null) {
                p.addProperty("user_id", viewer);
                p.addProperty("follow_id", listed);
                p.addProperty("followStatus", follows(r.store, viewer, listed) ? 1 : 0);
                rows.add(p);
            }
        }
        return r.page(rows);
    }

    /** Stores a feedback or report; one given in a user's name needs that user signed in. */
    private JsonElement write(Request r, String table, String... fields) throws ApiError {
        if (r.i("user_id") != 0) {
            r.caller("user_id");
        }
        JsonObject row = new JsonObject();
        row.addProperty("user_id", r.i("user_id"));
        Json.copyGiven(r.body(), row, fields);
        row.addProperty("create_time", Store.now());
        r.store.table(table).insert(row);
        return null;
    }

    private JsonElement bindPushChannel(Request r) throws ApiError {
        JsonObject user = r.caller("user_id");
        Json.copyGiven(r.body(), user, "channel_id", "deviceType");
        return null;
    }

    // ---- sign-in, tasks, credits, coupons

    /** Today's sign-in (once a day, credited); the reply is the run of consecutive days. */
    private JsonElement sign(Request r) throws ApiError {
        int me = Json.i(r.caller("user_id"), "user_id");
        String today = today();
        Store.Table signs = r.store.table("sign");
        if (signs.first(s -> Json.i(s, "user_id") == me && today.equals(Json.s(s, "sign_date"))) == null) {
            JsonObject row = new JsonObject();
            row.addProperty("user_id", me);
            row.addProperty("sign_date", today);
            signs.insert(row);
            award(r.store, me, "sign", today);
        }
        int days = 0;
        for (LocalDate d = LocalDate.now(); ; d = d.minusDays(1)) {
            String date = d.toString();
            if (signs.first(s -> Json.i(s, "user_id") == me && date.equals(Json.s(s, "sign_date"))) == null) {
                break;
            }
            days++;
        }
        JsonObject out = new JsonObject();
        out.addProperty("sing_day", days);
        return out;
    }

    private JsonElement tasks(Request r) throws ApiError {
        JsonObject user = r.caller("user_id");
        int me = Json.i(user, "user_id");
        String today = today();
        String monday = monday();
        JsonObject experience = experience(r.store, me);
        JsonObject out = new JsonObject();
        out.add("behavior_value", experience.get("behavior_value"));
        out.add("residual_value", experience.get("residual_value"));
        out.addProperty("new_user_complete_person_info", credited(r.store, me, "complete_info", "") ? 1 : 0);
        out.addProperty("new_user_sign_company_address", Json.i(user, "map_callout") == 1 ? 1 : 0);
        out.addProperty("new_user_invite_friend", since(r.store, "share", "create_time", me, ""));
        String login = Json.s(user, "login_time");
        out.addProperty("day_login", login != null && login.startsWith(today) ? 1 : 0);
        out.addProperty("day_publis_topic", since(r.store, "topic", "uploadtime", me, today));
        out.addProperty("day_invite_friends", since(r.store, "share", "create_time", me, today));
        out.addProperty("week_vitality", since(r.store, "sign", "sign_date", me, monday));
        out.addProperty("week_publish_topic", since(r.store, "topic", "uploadtime", me, monday));
        out.addProperty("week_join_actitiy", since(r.store, "activityOrder", "create_time", me, monday));
        return out;
    }

    /** A completed share of the invitation: the day's invite credit. */
    private JsonElement inviteShared(Request r) throws ApiError {
        int me = Json.i(r.caller("user_id"), "user_id");
        JsonObject row = new JsonObject();
        row.addProperty("user_id", me);
        row.addProperty("create_time", Store.now());
        r.store.table("share").insert(row);
        award(r.store, me, "invite", today());
        return null;
    }

    /** Credits this week's weekly tasks that are done (a topic posted, an event joined), once a week. */
    private JsonElement settleWeek(Request r) throws ApiError {
        int me = Json.i(r.caller("user_id"), "user_id");
        String monday = monday();
        if (since(r.store, "topic", "uploadtime", me, monday) > 0) {
            award(r.store, me, "week_topic", monday);
        }
        if (since(r.store, "activityOrder", "create_time", me, monday) > 0) {
            award(r.store, me, "week_activity", monday);
        }
        return null;
    }

    /** Nobody registers through an invitation here, so the list holds who did: none. */
    private JsonElement invites(Request r) throws ApiError {
        r.caller("user_id");
        JsonObject activity = r.store.table("inviteActivity").first(a -> true);
        JsonObject out = new JsonObject();
        out.add("active_desc", activity == null ? null : activity.get("active_desc"));
        out.addProperty("totalNum", 0);
        out.addProperty("totalMoney", "0");
        out.add("userInfo", new JsonArray());
        return out;
    }

    /** The credit shop: my balance and the coupons, each on sale daily from its buyTime while stock lasts. */
    private JsonElement coupons(Request r) throws ApiError {
        int me = Json.i(r.caller("userId"), "user_id");
        JsonArray list = new JsonArray();
        for (JsonObject c : r.store.table("coupon").all()) {
            JsonObject row = new JsonObject();
            for (String k : new String[]{"id", "name", "type", "amount", "couponHour", "buyTime"}) {
                row.add(k, c.get(k));
            }
            row.addProperty("couponStatus", onSale(c));
            row.addProperty("buyStatus", soldToday(r.store, c) < Json.i(c, "stock") ? 1 : 0);
            row.addProperty("userStatus", inUse(r.store, me, c) ? 1 : 0);
            row.addProperty("sysTime", LocalTime.now().format(DateTimeFormatter.ofPattern("HH:mm:ss")));
            list.add(row);
        }
        JsonObject out = new JsonObject();
        out.add("experienceInfo", experience(r.store, me));
        out.add("couponInfos", list);
        return out;
    }

    private JsonElement orderCoupon(Request r) throws ApiError {
        int me = Json.i(r.caller("userId"), "user_id");
        JsonObject coupon = r.store.table("coupon").get(r.i("couponId"));
        if (coupon == null) {
            throw new ApiError(1007, "该优惠券不存在");
        }
        if (!onSale(coupon)) {
            throw new ApiError(1007, "还未开抢");
        }
        if (soldToday(r.store, coupon) >= Json.i(coupon, "stock")) {
            throw new ApiError(1007, "已抢光");
        }
        if (inUse(r.store, me, coupon)) {
            throw new ApiError(1007, "您兑换的该券正在使用中");
        }
        int amount = Json.i(coupon, "amount");
        if (Json.i(experience(r.store, me), "residual_value") < amount) {
            throw new ApiError(1007, "积分不足");
        }
        addCredit(r.store, me, "coupon", "兑换" + Json.s(coupon, "name"), -amount);
        JsonObject order = new JsonObject();
        order.addProperty("user_id", me);
        order.addProperty("coupon_id", Json.i(coupon, "id"));
        order.addProperty("couponName", Json.s(coupon, "name"));
        order.addProperty("couponType", Json.i(coupon, "type"));
        order.addProperty("amount", String.valueOf(amount));
        order.addProperty("couponHour", Json.s(coupon, "couponHour"));
        order.addProperty("useTime", Store.now());
        int id = r.store.table("couponOrder").insert(order);
        order.addProperty("orderId", String.format("CP%s%04d", today().replace("-", ""), id));
        return null;
    }

    private JsonElement couponOrders(Request r) throws ApiError {
        int me = Json.i(r.caller("userId"), "user_id");
        JsonArray out = new JsonArray();
        for (JsonObject o : r.store.table("couponOrder").newestFirst()) {
            if (Json.i(o, "user_id") == me) {
                JsonObject row = new JsonObject();
                for (String k : new String[]{"orderId", "couponName", "couponType", "amount", "couponHour", "useTime"}) {
                    row.add(k, o.get(k));
                }
                out.add(row);
            }
        }
        return out;
    }

    private JsonElement credits(Request r) throws ApiError {
        int me = Json.i(r.caller("userId"), "user_id");
        JsonArray out = new JsonArray();
        for (JsonObject c : r.store.table("credit").newestFirst()) {
            if (Json.i(c, "user_id") == me) {
                JsonObject row = new JsonObject();
                for (String k : new String[]{"creditName", "creditNumber", "creditTime"}) {
                    row.add(k, c.get(k));
                }
                out.add(row);
            }
        }
        return out;
    }

    private static boolean onSale(JsonObject coupon) {
        return !LocalTime.now().isBefore(LocalTime.parse(Json.s(coupon, "buyTime")));
    }

    private static int soldToday(Store store, JsonObject coupon) {
        String today = today();
        return store.table("couponOrder").where(o -> Json.i(o, "coupon_id") == Json.i(coupon, "id")
                && Json.s(o, "useTime").startsWith(today)).size();
    }

    /** Whether the user holds this coupon and its hours have not run out. */
    private static boolean inUse(Store store, int userId, JsonObject coupon) {
        String from = LocalDateTime.now().minusHours(Json.i(coupon, "couponHour")).format(TIME);
        return store.table("couponOrder").first(o -> Json.i(o, "user_id") == userId
                && Json.i(o, "coupon_id") == Json.i(coupon, "id") && Json.s(o, "useTime").compareTo(from) > 0) != null;
    }

    /** Credits the rule (a creditRule code) unless it was credited to the user at or after `since`. */
    private static void award(Store store, int userId, String rule, String since) {
        JsonObject r = store.table("creditRule").first(c -> rule.equals(Json.s(c, "code")));
        if (r != null && !credited(store, userId, rule, since)) {
            addCredit(store, userId, rule, Json.s(r, "creditName"), Json.i(r, "value"));
        }
    }

    private static boolean credited(Store store, int userId, String rule, String since) {
        return store.table("credit").first(c -> Json.i(c, "user_id") == userId && rule.equals(Json.s(c, "code"))
                && Json.s(c, "creditTime").compareTo(since) >= 0) != null;
    }

    private static void addCredit(Store store, int userId, String code, String name, int value) {
        JsonObject row = new JsonObject();
        row.addProperty("user_id", userId);
        row.addProperty("code", code);
        row.addProperty("creditName", name);
        row.addProperty("creditNumber", String.valueOf(value));
        row.addProperty("value", value);
        row.addProperty("creditTime", Store.now());
        store.table("credit").insert(row);
    }

    /** {behavior_value: credits earned, residual_value: the balance}. */
    private static JsonObject experience(Store store, int userId) {
        int earned = 0;
        int balance = 0;
        for (JsonObject c : store.table("credit").where(c -> Json.i(c, "user_id") == userId)) {
            earned += Math.max(0, Json.i(c, "value"));
            balance += Json.i(c, "value");
        }
        JsonObject out = new JsonObject();
        out.addProperty("behavior_value", earned);
        out.addProperty("residual_value", balance);
        return out;
    }

    /** Rows of the user in a table whose time field is at or after `since` (a date, "" for ever). */
    private static int since(Store store, String table, String timeField, int userId, String since) {
        return store.table(table).where(t -> Json.i(t, "user_id") == userId && Json.s(t, timeField) != null
                && Json.s(t, timeField).compareTo(since) >= 0).size();
    }

    // ---- start-up and home

    private JsonElement initDictionary(Request r) {
        JsonObject urls = new JsonObject();
        urls.addProperty("url_read", r.server.url());
        urls.addProperty("url_write", r.server.url());
        JsonObject out = new JsonObject();
        out.add("urlInfo", urls);
        out.add("infomationProgramLsit", Store.copies(r.store.table("program").all()));
        out.add("configClientItemList", Store.copies(r.store.table("configClientItem").all()));
        List<JsonObject> ads = r.store.table("startupImage").newestFirst();
        if (!ads.isEmpty()) {
            out.add("startupImage", ActivityApi.banners(r, ads.subList(0, 1)).get(0));
        }
        return out;
    }

    /** The home blocks: latest news, the seedling varieties, newest companies and people. */
    private JsonElement homeInfo(Request r) {
        JsonObject viewer = signedIn(r);
        JsonObject out = new JsonObject();
        out.add("informationList", Store.copies(first(r.store.table("information").newestFirst(), 4)));
        out.add("nurseryTypeInfoList", Store.copies(first(r.store.table("nurseryType").all(), 8)));
        out.add("companyInfoList", Store.copies(first(r.store.table("company", "company_id").newestFirst(), 4)));
        JsonArray people = new JsonArray();
        for (JsonObject u : users(r.store).newestFirst()) {
            if (people.size() == 8) {
                break;
            }
            if (Json.s(u, "nickname") != null) {
                JsonObject p = view(r.store, u, false);
                int id = Json.i(u, "user_id");
                p.addProperty("identity_value", Json.s(u, "title"));
                p.add("imgList", new JsonArray());
                p.addProperty("totalSupply", String.valueOf(Json.i(p, "supplyNum")));
                p.addProperty("totalWantBy", String.valueOf(Json.i(p, "wantByNum")));
                p.addProperty("totalSupplyWantBy", String.valueOf(Json.i(p, "supplyNum") + Json.i(p, "wantByNum")));
                p.addProperty("followStatus", viewer != null && follows(r.store, Json.i(viewer, "user_id"), id) ? 1 : 0);
                people.add(p);
            }
        }
        out.add("userConnectInfosList", people);
        return out;
    }

    private static List<JsonObject> first(List<JsonObject> rows, int n) {
        return rows.subList(0, Math.min(n, rows.size()));
    }

    // ---- rows

    private static Store.Table users(Store store) {
        return store.table("user", "user_id");
    }

    private static JsonObject byPhone(Store store, String phone) {
        return phone == null ? null : users(store).first(u -> phone.equals(Json.s(u, "user_name"))
                || phone.equals(Json.s(u, "mobile")));
    }

    /** The user's own profile: everything but the password, with the token. */
    private static JsonObject own(Store store, JsonObject row) {
        return view(store, row, true);
    }

    /** A copy of the row as the app reads a user, with the counters of the moment. */
    private static JsonObject view(Store store, JsonObject row, boolean own) {
        JsonObject u = row.deepCopy();
        for (String k : INTERNAL) {
            u.remove(k);
        }
        if (!own) {
            for (String k : PRIVATE) {
                u.remove(k);
            }
        }
        int id = Json.i(row, "user_id");
        u.addProperty("follow_id", id);
        u.addProperty("fansNum", store.table("follow").where(f -> Json.i(f, "follow_id") == id).size());
        u.addProperty("followNum", store.table("follow").where(f -> Json.i(f, "user_id") == id).size());
        u.addProperty("supplyNum", store.table("supply").where(t -> Json.i(t, "user_id") == id).size());
        u.addProperty("wantByNum", store.table("wantBuy").where(t -> Json.i(t, "user_id") == id).size());
        u.addProperty("topicNum", store.table("topic").where(t -> Json.i(t, "user_id") == id).size());
        u.add("experience_info", experience(store, id));
        JsonArray identities = new JsonArray();
        if (Json.i(row, "identity_key") > 0) {
            identities.add(Json.i(row, "identity_key"));
        }
        u.add("identiList", identities);
        int companyId = Json.i(row, "company_id");
        JsonObject company = companyId == 0 ? null : store.table("company", "company_id").get(companyId);
        if (company != null) {
            u.add("companyinfo", company.deepCopy());
        }
        JsonElement address = row.get("addressInfo");
        JsonObject a = address != null && address.isJsonObject() ? address.getAsJsonObject().deepCopy() : new JsonObject();
        u.add("addressInfo", a);
        Json.copyGiven(a, u, "company_lat", "company_lon", "company_province");
        return u;
    }

    /** Where the user is: the company's mark (company) or the device's place; null when not known. */
    private static double[] point(JsonObject p, boolean company) {
        JsonObject a = p.getAsJsonObject("addressInfo");
        double lat = Json.d(a, company ? "company_lat" : "latitude");
        double lon = Json.d(a, company ? "company_lon" : "longitude");
        if (!company && lat == 0 && lon == 0) {
            lat = Json.d(p, "latitude");
            lon = Json.d(p, "longitude");
        }
        return lat == 0 && lon == 0 ? null : new double[]{lat, lon};
    }

    /** Great-circle distance in km, to the metre. */
    private static double km(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double h = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
        return Math.round(2 * 6371.0 * Math.asin(Math.sqrt(h)) * 1000) / 1000.0;
    }

    private static String today() {
        return LocalDate.now().toString();
    }

    private static String monday() {
        return LocalDate.now().with(DayOfWeek.MONDAY).toString();
    }
}
