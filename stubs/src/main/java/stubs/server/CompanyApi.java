package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Stand-in for the backend's company-cloud endpoints (the paths of the app's CompanyCtl): company
 * profiles and their lists and searches, company reviews, corrections, the company news feed, the
 * contacts cloud, hot search words and the public dictionaries.
 *
 * Tables: company (company_id; owner user_id, status 1 submitted / 2 passed / 3 not passed, level =
 * the rounded mean of the review ratings, comment_num), companyComment, companyFeedback,
 * searchWord (searchType, searchWord, times: what people searched). Read: user, follow, supply
 * (supply_id), wantBuy (want_buy_id), industry, identityTitle, identityTag. Seed (company.json):
 * companies to browse (company_label_id 1: strategic partners), the dictionaries jobType (dicType
 * 1) and companyNature (dicType 3). RecruitApi serves dicType 5 (position categories).
 */
class CompanyApi implements BackendServer.Api {
    /** Fields the owner sets on a company profile. */
    private static final String[] EDITABLE = {"company_name", "short_name", "logo", "company_image", "i_type_id",
            "i_name", "nature_id", "nature_name", "staff_size", "company_desc", "address", "mobile", "email", "website",
            "main_business", "fax", "company_qq", "wechat_num", "landline", "provice", "city", "area", "company_lon",
            "company_lat", "company_license_url", "design_lv", "project_lv", "qualify_list", "imageLogo", "imageList",
            "imageLicense"};
    /** Every text field of the app's CompanyModel: a detail carries them all. */
    private static final String[] TEXT = {"logo", "company_image", "short_name", "company_name", "i_name",
            "nature_name", "staff_size", "company_desc", "company_label", "address", "mobile", "email", "website",
            "main_business", "fax", "company_qq", "wechat_num", "landline", "provice", "city", "area",
            "company_license_url", "design_lv", "project_lv", "errorparam", "company_name_html"};
    private static final String[] INT = {"status", "company_id", "level", "comment_num", "user_id", "i_type_id",
            "nature_id"};
    private static final String[] LIST = {"qualify_list", "imageLogo", "imageList", "imageLicense"};
    /** The label of the strategic partners (战略合作). */
    private static final int PARTNER = 1;

    @Override
    public void register(BackendServer server) {
        Store store = server.store();
        store.seed("company.json", Store.ids("company", "company_id", "jobType", "job_id",
                "companyNature", "nature_id"));

        server.on("Company/updateCompanyInfoById", this::saveCompany);
        server.onPrefix("Company/selectCompanyInfoById/", this::companyById);
        server.on("Company/selectCompanyInfoByIdOrName", this::companyByIdOrName);
        server.on("Company/selectCompanyNameByName", this::namesLike);
        server.on("Company/selectCompanyInfoByCompanyName", this::namesLike);
        server.on("Company/selectCompanyInfoList", this::companyList);
        server.on("Company/selectCompanyList", r -> r.page(views(companies(r.store).newestFirst())));
        server.on("Company/selectCompanyInfoByTop", this::topCompanies);
        server.on("Company/selectCompanyRandListByLabel", this::partners);
        server.on("Company/saveCompanyComment", this::comment);
        server.on("Company/selectCompanyComment", this::comments);
        server.on("Company/saveCompanyFeedbackInfo", this::feedback);
        server.on("Company/selectCompanyNews", this::news);
        server.on("openModel/selectSearchKeyWord", this::hotWords);
        server.on("openModel/selectPublicDicInfo", this::dictionary);
        server.on("openModel/selectUserInfoCloudList", this::contacts);
        server.on("openModel/selectRecommendUserInfo", this::recommendedContacts);
    }

    // ---- for the other areas

    static Store.Table companies(Store store) {
        return store.table("company", "company_id");
    }

    /** A copy of the company as the app reads it: every CompanyModel field, none null. */
    static JsonObject view(JsonObject row) {
        JsonObject c = new JsonObject();
        for (String k : TEXT) {
            c.addProperty(k, Json.s(row, k) == null ? "" : row.get(k).getAsString());
        }
        for (String k : INT) {
            c.addProperty(k, Json.i(row, k));
        }
        c.addProperty("company_lon", Json.d(row, "company_lon"));
        c.addProperty("company_lat", Json.d(row, "company_lat"));
        for (String k : LIST) {
            JsonElement e = row.get(k);
            c.add(k, e != null && e.isJsonArray() ? e.deepCopy() : new JsonArray());
        }
        if (Json.s(c, "company_name_html") == null) {
            c.addProperty("company_name_html", Json.s(c, "company_name") == null ? "" : Json.s(c, "company_name"));
        }
        return c;
    }

    /** Counts a search for the hot words of its kind (searchType 1 companies, 3 seedlings). */
    static void recordSearch(Store store, String type, String word) {
        Store.Table words = store.table("searchWord");
        JsonObject row = words.first(w -> type.equals(Json.s(w, "searchType")) && word.equals(Json.s(w, "searchWord")));
        if (row == null) {
            row = new JsonObject();
            row.addProperty("searchType", type);
            row.addProperty("searchWord", word);
            row.addProperty("times", 0);
            words.insert(row);
        }
        row.addProperty("times", Json.i(row, "times") + 1);
    }

    /** Whether two place names are one place, with or without the 省/市/区 suffix. */
    static boolean samePlace(String wanted, String at) {
        if (wanted == null) {
            return true;
        }
        if (at == null) {
            return false;
        }
        String a = wanted.replaceAll("[省市区]$", "");
        String b = at.replaceAll("[省市区]$", "");
        return a.startsWith(b) || b.startsWith(a);
    }

    // ---- company profiles

    /** Creates (company_id 0) or updates the caller's company; the creator is bound to it. */
    private JsonElement saveCompany(Request r) throws ApiError {
        JsonObject user = r.caller("user_id");
        int me = Json.i(user, "user_id");
        Store.Table companies = companies(r.store);
        JsonObject company;
        if (r.i("company_id") == 0) {
            String name = r.s("company_name");
            if (name == null) {
                throw new ApiError(2104, "请填写公司全称");
            }
            if (byName(r.store, name) != null) {
                throw new ApiError(2105, "该企业已入驻园林云");
            }
            company = newCompany(r.store, me);
        } else {
            company = companies.get(r.i("company_id"));
            if (company == null) {
                throw new ApiError(2101, "该企业不存在");
            }
            if (Json.i(company, "user_id") != me) {
                throw new ApiError(403, "无权操作他人的数据");
            }
            String name = r.s("company_name");
            JsonObject other = name == null ? null : byName(r.store, name);
            if (other != null && other != company) {
                throw new ApiError(2105, "该企业已入驻园林云");
            }
        }
        fill(r.store, company, r.body());
        int id = Json.i(company, "company_id");
        for (JsonObject u : r.store.table("user", "user_id").all()) {
            if (Json.i(u, "user_id") == me || Json.i(u, "company_id") == id) {
                u.addProperty("company_id", id);
                u.add("company_name", company.get("company_name"));
            }
        }
        return view(company);
    }

    /** A new company of this owner, submitted for review (status 1). */
    static JsonObject newCompany(Store store, int owner) {
        JsonObject company = new JsonObject();
        company.addProperty("user_id", owner);
        company.addProperty("status", 1);
        company.addProperty("level", 0);
        company.addProperty("comment_num", 0);
        company.addProperty("create_time", Store.now());
        companies(store).insert(company);
        return company;
    }

    /** The profile fields the owner gives, with the names of the industry and nature picked. */
    static void fill(Store store, JsonObject company, JsonObject given) {
        Json.copyGiven(given, company, EDITABLE);
        JsonObject industry = store.table("industry", "i_type_id").get(Json.i(company, "i_type_id"));
        if (industry != null) {
            company.add("i_name", industry.get("i_name"));
        }
        JsonObject nature = store.table("companyNature", "nature_id").get(Json.i(company, "nature_id"));
        if (nature != null) {
            company.add("nature_name", nature.get("nature_name"));
        }
    }

    private JsonElement companyById(Request r) throws ApiError {
        int id;
        try {
            id = Integer.parseInt(r.pathParam.trim());
        } catch (NumberFormatException e) {
            id = 0;
        }
        JsonObject company = companies(r.store).get(id);
        if (company == null) {
            throw new ApiError(2101, "该企业不存在");
        }
        return view(company);
    }

    /**
     * The company of this id, or of exactly this name; a company_id of 0 when none has the name.
     * A name with Latin letters or under 4 characters may not be used (459).
     */
    private JsonElement companyByIdOrName(Request r) throws ApiError {
        if (r.i("company_id") != 0) {
            JsonObject company = companies(r.store).get(r.i("company_id"));
            if (company == null) {
                throw new ApiError(2101, "该企业不存在");
            }
            return view(company);
        }
        String name = r.s("company_name");
        if (name == null || name.trim().length() < 4 || name.matches(".*[A-Za-z].*")) {
            throw new ApiError(459, "企业名称须为不少于4个字的中文名称");
        }
        JsonObject company = byName(r.store, name.trim());
        if (company == null) {
            JsonObject none = new JsonObject();
            none.addProperty("company_id", 0);
            return none;
        }
        return view(company);
    }

    /** Companies whose name holds the text, the match marked in company_name_html. */
    private JsonElement namesLike(Request r) {
        String text = r.s("company_name");
        JsonArray out = new JsonArray();
        if (text == null) {
            return out;
        }
        for (JsonObject c : companies(r.store).all()) {
            String name = Json.s(c, "company_name");
            if (name != null && name.contains(text)) {
                JsonObject v = view(c);
                v.addProperty("company_name_html", name.replace(text, "<span style=\"color:#31a155\">" + text + "</span>"));
                out.add(v);
            }
        }
        return out;
    }

    /** The company cloud list: filters by name, place, industry, label, size and qualification. */
    private JsonElement companyList(Request r) {
        String name = r.s("company_name");
        if (name != null) {
            recordSearch(r.store, "1", name.trim());
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject c : companies(r.store).newestFirst()) {
            if ((name == null || (Json.s(c, "company_name") != null && Json.s(c, "company_name").contains(name.trim())))
                    && samePlace(r.s("provice"), Json.s(c, "provice"))
                    && samePlace(r.s("city"), Json.s(c, "city"))
                    && (r.i("i_type_id") == 0 || r.i("i_type_id") == Json.i(c, "i_type_id"))
                    && (r.i("company_label_id") == 0 || r.i("company_label_id") == Json.i(c, "company_label_id"))
                    && equalOrNotGiven(r.s("staff_size"), Json.s(c, "staff_size"))
                    && equalOrNotGiven(r.s("design_lv"), Json.s(c, "design_lv"))
                    && equalOrNotGiven(r.s("project_lv"), Json.s(c, "project_lv"))) {
                rows.add(c);
            }
        }
        JsonObject out = new JsonObject();
        out.add("companyInfos", r.page(views(rows)));
        return out;
    }

    /** The best rated companies, then the most reviewed. */
    private JsonElement topCompanies(Request r) {
        List<JsonObject> rows = companies(r.store).newestFirst();
        rows.sort(Comparator.comparingInt((JsonObject c) -> -Json.i(c, "level"))
                .thenComparingInt(c -> -Json.i(c, "comment_num")));
        JsonObject out = new JsonObject();
        out.add("companyInfos", Json.array(views(rows.subList(0, Math.min(10, rows.size())))));
        return out;
    }

    /** The strategic partners, in a random order. */
    private JsonElement partners(Request r) {
        List<JsonObject> rows = companies(r.store).where(c -> Json.i(c, "company_label_id") == PARTNER);
        Collections.shuffle(rows);
        return Json.array(views(rows));
    }

    static JsonObject byName(Store store, String name) {
        return companies(store).first(c -> name.equals(Json.s(c, "company_name")));
    }

    private static boolean equalOrNotGiven(String wanted, String at) {
        return wanted == null || wanted.equals(at);
    }

    private static List<JsonObject> views(List<JsonObject> rows) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : rows) {
            out.add(view(c));
        }
        return out;
    }

    private static JsonObject existing(Store store, int id) throws ApiError {
        JsonObject company = companies(store).get(id);
        if (company == null) {
            throw new ApiError(2101, "该企业不存在");
        }
        return company;
    }

    // ---- reviews, corrections, news

    /** A review: its rating and the company's review count and mean rating. */
    private JsonElement comment(Request r) throws ApiError {
        int me = Json.i(r.caller("user_id"), "user_id");
        JsonObject company = existing(r.store, r.i("company_id"));
        if (r.s("comment_content") == null) {
            throw new ApiError(2102, "请输入评论内容");
        }
        JsonObject row = new JsonObject();
        row.addProperty("company_id", Json.i(company, "company_id"));
        row.addProperty("user_id", me);
        row.addProperty("comment_content", r.s("comment_content"));
        row.addProperty("level", Math.max(0, Math.min(5, r.i("level"))));
        row.addProperty("anonymous", r.i("anonymous") == 1 ? 1 : 0);
        row.addProperty("create_time", Store.now());
        r.store.table("companyComment").insert(row);
        int id = Json.i(company, "company_id");
        List<JsonObject> all = r.store.table("companyComment").where(c -> Json.i(c, "company_id") == id);
        int sum = 0;
        for (JsonObject c : all) {
            sum += Json.i(c, "level");
        }
        company.addProperty("comment_num", all.size());
        company.addProperty("level", Math.round((float) sum / all.size()));
        return commentView(r.store, row);
    }

    private JsonElement comments(Request r) throws ApiError {
        int id = Json.i(existing(r.store, r.i("company_id")), "company_id");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject c : r.store.table("companyComment").newestFirst()) {
            if (Json.i(c, "company_id") == id) {
                rows.add(commentView(r.store, c));
            }
        }
        return r.page(rows);
    }

    /** A review with its author's current name and picture, which an anonymous one leaves out. */
    private static JsonObject commentView(Store store, JsonObject row) {
        JsonObject c = row.deepCopy();
        JsonObject author = Json.i(row, "anonymous") == 1 ? null : UserApi.profile(store, Json.i(row, "user_id"));
        c.addProperty("nickname", author == null ? "" : Json.s(author, "nickname"));
        c.addProperty("heed_image_url", author == null ? "" : Json.s(author, "heed_image_url"));
        return c;
    }

    private JsonElement feedback(Request r) throws ApiError {
        int me = Json.i(r.caller("user_id"), "user_id");
        JsonObject company = existing(r.store, r.i("company_id"));
        if (r.s("content") == null) {
            throw new ApiError(2103, "请填写反馈内容");
        }
        JsonObject row = new JsonObject();
        row.addProperty("company_id", Json.i(company, "company_id"));
        row.addProperty("user_id", me);
        row.addProperty("content", r.s("content"));
        row.addProperty("create_time", Store.now());
        r.store.table("companyFeedback").insert(row);
        return null;
    }

    /** The supply and want-buy posts of the company's people (its owner and who joined it), newest first. */
    private JsonElement news(Request r) throws ApiError {
        JsonObject company = existing(r.store, r.i("company_id"));
        int id = Json.i(company, "company_id");
        int owner = Json.i(company, "user_id");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject u : r.store.table("user", "user_id").all()) {
            int uid = Json.i(u, "user_id");
            if (uid != owner && Json.i(u, "company_id") != id) {
                continue;
            }
            JsonObject author = UserApi.profile(r.store, uid);
            for (JsonObject s : r.store.table("supply", "supply_id").where(p -> Json.i(p, "user_id") == uid)) {
                rows.add(newsRow(s, "supply_id", "供应", author));
            }
            for (JsonObject w : r.store.table("wantBuy", "want_buy_id").where(p -> Json.i(p, "user_id") == uid)) {
                rows.add(newsRow(w, "want_buy_id", "求购", author));
            }
        }
        rows.sort(Comparator.comparing((JsonObject p) -> Json.s(p, "uploadtime")).reversed());
        JsonObject out = new JsonObject();
        out.addProperty("totalCount", rows.size());
        out.add("companyNews", r.page(rows));
        return out;
    }

    private static JsonObject newsRow(JsonObject post, String idKey, String type, JsonObject author) {
        JsonObject n = new JsonObject();
        n.addProperty("news_id", Json.i(post, idKey));
        n.addProperty("type", type);
        n.addProperty("nickname", Json.s(author, "nickname") == null ? "" : Json.s(author, "nickname"));
        n.addProperty("heed_image_url", Json.s(author, "heed_image_url") == null ? "" : Json.s(author, "heed_image_url"));
        for (String k : new String[]{"varieties", "unit_price", "number", "height_s", "height_e", "crown_width_s",
                "crown_width_e", "rod_diameter", "branch_point", "uploadtime"}) {
            n.addProperty(k, Json.s(post, k) == null ? "" : post.get(k).getAsString());
        }
        return n;
    }

    // ---- hot words and dictionaries

    private JsonElement hotWords(Request r) {
        String type = r.s("searchType") == null ? "1" : r.s("searchType");
        List<JsonObject> words = r.store.table("searchWord").where(w -> type.equals(Json.s(w, "searchType")));
        words.sort(Comparator.comparingInt((JsonObject w) -> -Json.i(w, "times")));
        JsonArray out = new JsonArray();
        for (JsonObject w : words.subList(0, Math.min(10, words.size()))) {
            JsonObject row = new JsonObject();
            row.add("searchType", w.get("searchType"));
            row.add("searchWord", w.get("searchWord"));
            out.add(row);
        }
        return out;
    }

    /** dicType 1 job types, 2 identity titles, 3 company natures, 4 industries, 5 position categories. */
    private JsonElement dictionary(Request r) throws ApiError {
        String type = r.query("dicType");
        switch (type == null ? "" : type) {
            case "1":
                return grouped(r.store.table("jobType", "job_id").all(), "job_id", "job_name");
            case "2": {
                JsonArray out = new JsonArray();
                for (JsonObject title : r.store.table("identityTitle").all()) {
                    JsonArray tags = new JsonArray();
                    for (JsonObject t : r.store.table("identityTag", "title_id").all()) {
                        if (Json.i(t, "parent_title") == Json.i(title, "id")) {
                            tags.add(t.deepCopy());
                        }
                    }
                    JsonObject group = new JsonObject();
                    group.add("title", title.get("title"));
                    group.add("data", tags);
                    out.add(group);
                }
                return out;
            }
            case "3":
                return Store.copies(r.store.table("companyNature", "nature_id").all());
            case "4":
                return Store.copies(r.store.table("industry", "i_type_id").all());
            case "5":
                return RecruitApi.positionTree(r.store);
            default:
                throw new ApiError(2106, "没有这类字典");
        }
    }

    /** Rows grouped by their title field: [{title, data: [{idKey, nameKey}]}]. */
    private static JsonArray grouped(List<JsonObject> rows, String idKey, String nameKey) {
        JsonArray out = new JsonArray();
        JsonObject groups = new JsonObject();
        for (JsonObject row : rows) {
            String title = Json.s(row, "title");
            if (!groups.has(title)) {
                JsonObject group = new JsonObject();
                group.addProperty("title", title);
                group.add("data", new JsonArray());
                groups.add(title, group);
                out.add(group);
            }
            JsonObject item = new JsonObject();
            item.add(idKey, row.get(idKey));
            item.add(nameKey, row.get(nameKey));
            groups.getAsJsonObject(title).getAsJsonArray("data").add(item);
        }
        return out;
    }

    // ---- contacts cloud

    /**
     * People with a name card: filters nickname (part of it), the company's province or city, job
     * type and identity title; order "asc"/"desc" by fans (desc when not given).
     */
    private JsonElement contacts(Request r) {
        String name = r.s("nickname");
        if (name != null) {
            name = name.trim();
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject u : r.store.table("user", "user_id").newestFirst()) {
            JsonObject c = contact(r.store, u, r.i("user_id"));
            if (c == null || (name != null && !Json.s(c, "nickname").contains(name))
                    || !samePlace(r.s("provice"), Json.s(c, "company_province"))
                    || !samePlace(r.s("city"), place(c, "company_city"))
                    || (r.i("job_type") != 0 && r.i("job_type") != Json.i(c, "job_type"))
                    || !equalOrNotGiven(r.s("title"), Json.s(c, "title"))) {
                continue;
            }
            rows.add(c);
        }
        int sign = "asc".equals(r.s("order")) ? 1 : -1;
        rows.sort(Comparator.comparingInt((JsonObject c) -> sign * Json.i(c, "fansNum")));
        return r.page(rows);
    }

    /** Six people the caller does not follow yet, the most followed first. */
    private JsonElement recommendedContacts(Request r) {
        int viewer = r.i("user_id");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject u : r.store.table("user", "user_id").newestFirst()) {
            int id = Json.i(u, "user_id");
            JsonObject c = id == viewer || UserApi.follows(r.store, viewer, id) ? null : contact(r.store, u, viewer);
            if (c != null) {
                rows.add(c);
            }
        }
        rows.sort(Comparator.comparingInt((JsonObject c) -> -Json.i(c, "fansNum")));
        return Json.array(rows.subList(0, Math.min(6, rows.size())));
    }

    /** A user as a contact card (ContactMode), or null for one without a nickname. */
    private static JsonObject contact(Store store, JsonObject user, int viewer) {
        int id = Json.i(user, "user_id");
        JsonObject c = UserApi.profile(store, id);
        if (c == null || Json.s(c, "nickname") == null) {
            return null;
        }
        c.addProperty("identity_value", Json.s(c, "title") == null ? "" : Json.s(c, "title"));
        int supplies = Json.i(c, "supplyNum");
        int wants = Json.i(c, "wantByNum");
        c.addProperty("totalSupply", String.valueOf(supplies));
        c.addProperty("totalWantBy", String.valueOf(wants));
        c.addProperty("totalSupplyWantBy", String.valueOf(supplies + wants));
        c.addProperty("followStatus", UserApi.follows(store, viewer, id) ? 1 : 0);
        JsonObject company = companies(store).get(Json.i(c, "company_id"));
        if (Json.s(c, "short_name") == null && company != null) {
            c.add("short_name", company.get("short_name"));
        }
        if (Json.s(c, "company_province") == null) {
            c.addProperty("company_province", company != null && Json.s(company, "provice") != null
                    ? Json.s(company, "provice") : "");
        }
        JsonArray pictures = new JsonArray();
        List<JsonObject> posts = store.table("supply", "supply_id").where(p -> Json.i(p, "user_id") == id);
        Collections.reverse(posts);
        for (JsonObject p : posts) {
            if (pictures.size() < 3 && Json.s(p, "supply_url") != null) {
                pictures.add(Json.s(p, "supply_url"));
            }
        }
        c.add("imgList", pictures);
        return c;
    }

    private static String place(JsonObject contact, String key) {
        JsonObject a = contact.getAsJsonObject("addressInfo");
        return Json.s(a, key);
    }
}
