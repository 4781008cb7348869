package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the backend's recruitment endpoints (the paths of the app's RecruitCtl): job posts
 * of a company's people, resumes (one per user), applications, job intentions, reports and the
 * recruitment identity.
 *
 * Tables: job (job_id; user_id the recruiter, company_id, status 1 open / 0 closed, deploy_time),
 * resume (resume_id; one per user_id, display 0 hidden from recruiters), jobApply (receive_id;
 * job_id, user_id the applicant, recruiter_id, apply_time), jobPurpose (one per user_id),
 * jobReport. Read: user (identity_flag is written there), company. Seed (recruit.json):
 * positionCategory (id, parent_id 0 for the top level, job_name), three levels; a job's
 * job_name_id and a resume's expect_job_name are ids of the third level; and one recruiter (user
 * 731), a member of company 1 whose company review passed (auth_status 2): reviews are the
 * operator's work, which no endpoint does.
 */
class RecruitApi implements BackendServer.Api {
    private static final String[] JOB_FIELDS = {"job_name", "job_name_id", "salary", "experience", "edu_require",
            "job_desc", "province_id", "city_id", "work_province", "work_city", "work_area", "work_address", "job_lat",
            "job_lon"};
    private static final String[] RESUME_FIELDS = {"advantage", "highest_edu", "salary", "year_of_work",
            "workoff_status", "job_name", "job_name_id", "expect_job_name", "province_id", "city_id", "work_province",
            "work_city", "email", "recruitEdus", "recruitWorks"};
    /** Text fields of the app's RecruitModel: a job carries them all. */
    private static final String[] JOB_TEXT = {"job_name", "salary", "experience", "edu_require", "job_desc",
            "work_province", "work_city", "work_area", "work_address", "deploy_time"};
    private static final String[] RESUME_TEXT = {"advantage", "highest_edu", "salary", "year_of_work", "job_name",
            "work_province", "work_city"};
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    @Override
    public void register(BackendServer server) {
        server.store().seed("recruit.json", Store.ids("positionCategory", "id", "user", "user_id"));
        jobs(server.store());
        resumes(server.store());
        applications(server.store());

        server.on("recruit/publishJobInfo", this::publish);
        server.on("recruit/closeRecruitJob", this::openOrClose);
        server.on("recruit/deletePublishJob", this::deleteJob);
        server.on("recruit/selectJobAndCompanyDetail", this::jobDetail);
        server.on("recruit/selectJobList", this::jobList);
        server.on("recruit/selectJobListWithSearch", this::searchJobs);
        server.on("recruit/selectJobListByUserId", r -> jobsOf(r, r.i("user_id"), true));
        server.on("recruit/selectPublishJboList", r -> jobsOf(r, Json.i(r.caller("user_id"), "user_id"), false));
        server.on("recruit/savePersonalRecruit", this::saveResume);
        server.on("recruit/selectPersonlRecruitDetail", this::resume);
        server.on("recruit/selectRecruitList", this::resumeList);
        server.on("recruit/selectRecruitListWithSearch", this::searchResumes);
        server.on("recruit/sendPersonalRecruit", this::apply);
        server.on("recruit/selectReceiveResruitList", this::received);
        server.on("recruit/selectSendRecruitList", this::sent);
        server.on("recruit/deleteReceiveJob", this::deleteReceived);
        server.on("recruit/updateJobPurPose", this::updatePurpose);
        server.on("recruit/updateRecruitUserIdentity", this::identity);
        server.on("recruit/saveJobReport", this::report);
        server.on("recruit/selectJobInfoByJobName", this::positionsLike);
    }

    // ---- position categories (also the public dictionary dicType 5)

    /** [{job_name, id, childDic: [{job_name, id, parent_id, childDic: [...]}]}] from the top level down. */
    static JsonArray positionTree(Store store) {
        return children(store, 0);
    }

    private static JsonArray children(Store store, int parent) {
        JsonArray out = new JsonArray();
        for (JsonObject p : categories(store).where(c -> Json.i(c, "parent_id") == parent)) {
            JsonObject node = p.deepCopy();
            JsonArray below = children(store, Json.i(p, "id"));
            if (below.size() > 0) {
                node.add("childDic", below);
            }
            out.add(node);
        }
        return out;
    }

    /** Positions (third level) whose name holds jobName, the match marked in jobName_html. */
    private JsonElement positionsLike(Request r) {
        String text = r.s("jobName");
        JsonArray out = new JsonArray();
        if (text == null) {
            return out;
        }
        for (JsonObject p : categories(r.store).all()) {
            JsonObject second = categories(r.store).get(Json.i(p, "parent_id"));
            JsonObject first = second == null ? null : categories(r.store).get(Json.i(second, "parent_id"));
            String name = Json.s(p, "job_name");
            if (first == null || name == null || !name.contains(text)) {
                continue;
            }
            JsonObject row = new JsonObject();
            row.add("id", p.get("id"));
            row.add("jobId", p.get("id"));
            row.addProperty("jobName", name);
            row.addProperty("jobName_html", name.replace(text, "<span style=\"color:#31a155\">" + text + "</span>"));
            row.add("firstJob", first.get("job_name"));
            row.add("secondJob", second.get("job_name"));
            out.add(row);
        }
        return out;
    }

    // ---- jobs

    /** A new job (job_id 0) or an edit of one of mine; the poster must belong to its company. */
    private JsonElement publish(Request r) throws ApiError {
        JsonObject user = r.caller("user_id");
        int me = Json.i(user, "user_id");
        JsonObject company = CompanyApi.companies(r.store).get(r.i("company_id"));
        if (company == null || (Json.i(company, "user_id") != me && Json.i(user, "company_id") != r.i("company_id"))) {
            throw new ApiError(2201, "未加入企业云");
        }
        if (r.s("job_name") == null) {
            throw new ApiError(2203, "请填写职位名称");
        }
        JsonObject job;
        if (r.i("job_id") == 0) {
            job = new JsonObject();
            job.addProperty("user_id", me);
            job.addProperty("status", 1);
            job.addProperty("deploy_time", Store.now());
            jobs(r.store).insert(job);
        } else {
            job = myJob(r, r.i("job_id"));
        }
        job.addProperty("company_id", r.i("company_id"));
        Json.copyGiven(r.body(), job, JOB_FIELDS);
        return jobView(r.store, job);
    }

    /** status 1 opens the job, 0 closes it. */
    private JsonElement openOrClose(Request r) throws ApiError {
        JsonObject job = myJob(r, r.i("job_id"));
        int status = r.i("status");
        if (status != 0 && status != 1) {
            throw new ApiError(2204, "职位状态错误");
        }
        job.addProperty("status", status);
        return null;
    }

    /** Deletes my job, and the applications to it. */
    private JsonElement deleteJob(Request r) throws ApiError {
        int id = Json.i(myJob(r, r.i("job_id")), "job_id");
        jobs(r.store).remove(id);
        applications(r.store).removeWhere(a -> Json.i(a, "job_id") == id);
        return null;
    }

    /** The job with its company, how many open jobs its recruiter has, and whether the viewer applied. */
    private JsonElement jobDetail(Request r) throws ApiError {
        JsonObject job = jobs(r.store).get(r.i("job_id"));
        if (job == null) {
            throw new ApiError(503, "该职位不存在或已删除");
        }
        int recruiter = Json.i(job, "user_id");
        int viewer = r.i("user_id");
        JsonObject out = new JsonObject();
        out.add("detail", jobView(r.store, job));
        out.addProperty("jobNum", jobs(r.store).where(j -> Json.i(j, "user_id") == recruiter && open(j)).size());
        out.addProperty("sendFlag", applications(r.store).first(a -> Json.i(a, "job_id") == Json.i(job, "job_id")
                && Json.i(a, "user_id") == viewer) == null ? "0" : "1");
        return out;
    }

    /**
     * Open jobs, newest first, by place (city_id, else province_id), salary, experience (a job
     * asking none, 不限, fits every choice) and company size; with the viewer's job intention.
     */
    private JsonElement jobList(Request r) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject j : jobs(r.store).newestFirst()) {
            JsonObject company = CompanyApi.companies(r.store).get(Json.i(j, "company_id"));
            if (open(j)
                    && (r.i("city_id") != 0 ? r.i("city_id") == Json.i(j, "city_id")
                    : r.i("province_id") == 0 || r.i("province_id") == Json.i(j, "province_id"))
                    && (r.s("salary") == null || r.s("salary").equals(Json.s(j, "salary")))
                    && (r.s("year_of_work") == null || r.s("year_of_work").equals(Json.s(j, "experience"))
                    || "不限".equals(Json.s(j, "experience")))
                    && (r.s("staff") == null || (company != null && r.s("staff").equals(Json.s(company, "staff_size"))))) {
                rows.add(jobView(r.store, j));
            }
        }
        JsonObject out = new JsonObject();
        out.add("jobList", r.page(rows));
        JsonObject purpose = purposes(r.store).first(p -> Json.i(p, "user_id") == r.i("user_id"));
        if (purpose != null) {
            out.add("purpose", purposeView(purpose));
        }
        return out;
    }

    /** Open jobs whose name or company name holds the text. */
    private JsonElement searchJobs(Request r) {
        String text = r.s("job_name") == null ? null : r.s("job_name").trim();
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject j : jobs(r.store).newestFirst()) {
            JsonObject v = jobView(r.store, j);
            if (text != null && open(j) && (Json.s(v, "job_name").contains(text) || Json.s(v, "company_name").contains(text))) {
                rows.add(v);
            }
        }
        return r.page(rows);
    }

    /** The recruiter's jobs, newest first: the open ones for others, all for the recruiter. */
    private JsonElement jobsOf(Request r, int recruiter, boolean openOnly) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject j : jobs(r.store).newestFirst()) {
            if (Json.i(j, "user_id") == recruiter && (!openOnly || open(j))) {
                rows.add(jobView(r.store, j));
            }
        }
        return r.page(rows);
    }

    /** A job of the signed-in user, or 503 (gone) / 403 (someone else's). */
    private static JsonObject myJob(Request r, int id) throws ApiError {
        JsonObject me = r.requireUser();
        JsonObject job = jobs(r.store).get(id);
        if (job == null) {
            throw new ApiError(503, "该职位不存在或已删除");
        }
        if (Json.i(job, "user_id") != Json.i(me, "user_id")) {
            throw new ApiError(403, "无权操作他人的数据");
        }
        return job;
    }

    private static boolean open(JsonObject job) {
        return Json.i(job, "status") == 1;
    }

    /** The job as the app reads it (RecruitModel, every field) with its company and recruiter as they are now. */
    private static JsonObject jobView(Store store, JsonObject job) {
        JsonObject v = new JsonObject();
        for (String k : new String[]{"job_id", "user_id", "company_id", "job_name_id", "status", "province_id", "city_id"}) {
            v.addProperty(k, Json.i(job, k));
        }
        for (String k : JOB_TEXT) {
            v.addProperty(k, text(job, k));
        }
        v.addProperty("job_lat", Json.s(job, "job_lat") == null ? "0" : Json.s(job, "job_lat"));
        v.addProperty("job_lon", Json.s(job, "job_lon") == null ? "0" : Json.s(job, "job_lon"));
        v.addProperty("apply_time", "");
        JsonObject company = CompanyApi.companies(store).get(Json.i(job, "company_id"));
        for (String k : new String[]{"company_name", "short_name", "company_desc", "staff_size", "i_name"}) {
            v.addProperty(k, text(company, k));
        }
        JsonObject recruiter = UserApi.profile(store, Json.i(job, "user_id"));
        for (String k : new String[]{"nickname", "heed_image_url", "hx_user_name", "position"}) {
            v.addProperty(k, text(recruiter, k));
        }
        return v;
    }

    // ---- resumes

    /** Creates or updates my resume; its job intention becomes my job intention. */
    private JsonElement saveResume(Request r) throws ApiError {
        int me = Json.i(r.caller("user_id"), "user_id");
        JsonObject resume = resumeOf(r.store, me);
        if (resume == null) {
            resume = new JsonObject();
            resume.addProperty("user_id", me);
            resumes(r.store).insert(resume);
        }
        Json.copyGiven(r.body(), resume, RESUME_FIELDS);
        resume.addProperty("display", r.i("display") == 0 ? 0 : 1);
        resume.addProperty("update_time", Store.now());
        if (Json.s(resume, "job_name") != null) {
            JsonObject purpose = purposeOf(r.store, me);
            purpose.add("job_name", resume.get("job_name"));
            purpose.addProperty("expect_job_name", Json.i(resume, "expect_job_name"));
            purpose.addProperty("provinceId", Json.i(resume, "province_id"));
            purpose.addProperty("provinceName", text(resume, "work_province"));
            purpose.addProperty("city_id", Json.i(resume, "city_id"));
            purpose.addProperty("work_city", text(resume, "work_city"));
        }
        return resumeView(r.store, resume);
    }

    /**
     * The resume of user_id. A hidden one (display 0) is read only by its owner and by recruiters
     * it was sent to.
     */
    private JsonElement resume(Request r) throws ApiError {
        int owner = r.i("user_id");
        JsonObject resume = resumeOf(r.store, owner);
        if (resume == null || (r.i("resume_id") != 0 && r.i("resume_id") != Json.i(resume, "resume_id"))) {
            throw new ApiError(2205, "还没有填写简历");
        }
        if (Json.i(resume, "display") == 0) {
            JsonObject viewer = r.authUser();
            int me = viewer == null ? 0 : Json.i(viewer, "user_id");
            if (me != owner && applications(r.store).first(a -> Json.i(a, "user_id") == owner
                    && Json.i(a, "recruiter_id") == me) == null) {
                throw new ApiError(2206, "该简历已隐藏");
            }
        }
        return resumeView(r.store, resume);
    }

    /**
     * For recruiters: the shown resumes of others, by position (job_name_id), education,
     * experience and salary; and the positions of the recruiter's jobs for the filter.
     */
    private JsonElement resumeList(Request r) {
        int recruiter = r.i("user_id");
        int position = r.i("job_name_id");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject resume : resumes(r.store).newestFirst()) {
            if (Json.i(resume, "user_id") != recruiter && Json.i(resume, "display") != 0
                    && (position == 0 || position == Json.i(resume, "expect_job_name")
                    || position == Json.i(resume, "job_name_id"))
                    && (r.s("highest_edu") == null || r.s("highest_edu").equals(Json.s(resume, "highest_edu")))
                    && (r.s("experience") == null || r.s("experience").equals(Json.s(resume, "year_of_work")))
                    && (r.s("salary") == null || r.s("salary").equals(Json.s(resume, "salary")))) {
                rows.add(resumeView(r.store, resume));
            }
        }
        JsonArray positions = new JsonArray();
        List<Integer> seen = new ArrayList<>();
        for (JsonObject j : jobs(r.store).newestFirst()) {
            if (Json.i(j, "user_id") == recruiter && Json.i(j, "job_name_id") != 0 && !seen.contains(Json.i(j, "job_name_id"))) {
                seen.add(Json.i(j, "job_name_id"));
                JsonObject p = new JsonObject();
                p.add("job_name", j.get("job_name"));
                p.addProperty("job_name_id", Json.i(j, "job_name_id"));
                positions.add(p);
            }
        }
        JsonObject out = new JsonObject();
        out.add("resumeList", r.page(rows));
        out.add("jobNames", positions);
        return out;
    }

    /** Shown resumes of others whose wanted position holds the text. */
    private JsonElement searchResumes(Request r) {
        String text = r.s("job_name") == null ? null : r.s("job_name").trim();
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject resume : resumes(r.store).newestFirst()) {
            if (text != null && Json.i(resume, "display") != 0 && Json.i(resume, "user_id") != r.i("user_id")
                    && text(resume, "job_name").contains(text)) {
                rows.add(resumeView(r.store, resume));
            }
        }
        return r.page(rows);
    }

    /** The resume as the app reads it (ResumeModel, every field), with its owner's card as it is now. */
    private static JsonObject resumeView(Store store, JsonObject resume) {
        JsonObject v = new JsonObject();
        for (String k : new String[]{"resume_id", "user_id", "workoff_status", "display", "job_name_id",
                "expect_job_name", "province_id", "city_id"}) {
            v.addProperty(k, Json.i(resume, k));
        }
        v.addProperty("receive_id", 0);
        for (String k : RESUME_TEXT) {
            v.addProperty(k, text(resume, k));
        }
        for (String k : new String[]{"recruitEdus", "recruitWorks"}) {
            JsonElement list = resume.get(k);
            v.add(k, list != null && list.isJsonArray() ? list.deepCopy() : new JsonArray());
        }
        JsonObject owner = UserApi.profile(store, Json.i(resume, "user_id"));
        for (String k : new String[]{"nickname", "heed_image_url", "hx_user_name", "mobile", "email"}) {
            v.addProperty(k, text(owner, k));
        }
        if (Json.s(resume, "email") != null) {
            v.addProperty("email", Json.s(resume, "email"));
        }
        return v;
    }

    // ---- applications

    /**
     * Sends my resume to an open job of someone else: 501 without a resume, 500 (shown to the
     * user) for a closed or missing job, my own job, or a second try within 30 days.
     */
    private JsonElement apply(Request r) throws ApiError {
        int me = Json.i(r.caller("user_id"), "user_id");
        JsonObject job = jobs(r.store).get(r.i("job_id"));
        if (job == null) {
            throw new ApiError(500, "该职位不存在或已删除");
        }
        if (!open(job)) {
            throw new ApiError(500, "该职位已关闭");
        }
        if (Json.i(job, "user_id") == me) {
            throw new ApiError(500, "不能投递自己发布的职位");
        }
        if (resumeOf(r.store, me) == null) {
            throw new ApiError(501, "简历为空，请先填写简历");
        }
        int jobId = Json.i(job, "job_id");
        String since = LocalDateTime.now().minusDays(30).format(TIME);
        if (applications(r.store).first(a -> Json.i(a, "job_id") == jobId && Json.i(a, "user_id") == me
                && Json.s(a, "apply_time").compareTo(since) > 0) != null) {
            throw new ApiError(500, "30天内不能重复投递");
        }
        JsonObject row = new JsonObject();
        row.addProperty("job_id", jobId);
        row.addProperty("user_id", me);
        row.addProperty("recruiter_id", Json.i(job, "user_id"));
        row.addProperty("apply_time", Store.now());
        applications(r.store).insert(row);
        int recruiter = Json.i(job, "user_id");
        JsonObject notice = new JsonObject();
        notice.addProperty("curriculum", String.valueOf(applications(r.store).where(a ->
                Json.i(a, "recruiter_id") == recruiter).size()));
        ChatApi.notice(r.store, recruiter, "recruitAction", notice);
        return null;
    }

    /** The resumes sent to my jobs, newest first, each with its receive_id. */
    private JsonElement received(Request r) throws ApiError {
        int me = Json.i(r.caller("user_id"), "user_id");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject a : applications(r.store).newestFirst()) {
            JsonObject resume = Json.i(a, "recruiter_id") == me ? resumeOf(r.store, Json.i(a, "user_id")) : null;
            if (resume != null) {
                JsonObject v = resumeView(r.store, resume);
                v.add("receive_id", a.get("receive_id"));
                rows.add(v);
            }
        }
        return r.page(rows);
    }

    /** The jobs I sent my resume to, newest first, each with its apply_time. */
    private JsonElement sent(Request r) throws ApiError {
        int me = Json.i(r.caller("user_id"), "user_id");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject a : applications(r.store).newestFirst()) {
            JsonObject job = Json.i(a, "user_id") == me ? jobs(r.store).get(Json.i(a, "job_id")) : null;
            if (job != null) {
                JsonObject v = jobView(r.store, job);
                v.add("apply_time", a.get("apply_time"));
                rows.add(v);
            }
        }
        return r.page(rows);
    }

    /** The recruiter removes a resume sent to one of their jobs. */
    private JsonElement deleteReceived(Request r) throws ApiError {
        int me = Json.i(r.requireUser(), "user_id");
        JsonObject a = applications(r.store).get(r.i("receive_id"));
        if (a == null) {
            throw new ApiError(2207, "该投递记录不存在");
        }
        if (Json.i(a, "recruiter_id") != me) {
            throw new ApiError(403, "无权操作他人的数据");
        }
        applications(r.store).remove(r.i("receive_id"));
        return null;
    }

    // ---- intention, identity, reports

    /** My job intention; my resume, where I have one, takes it too. */
    private JsonElement updatePurpose(Request r) throws ApiError {
        int me = Json.i(r.caller("user_id"), "user_id");
        if (r.s("job_name") == null) {
            throw new ApiError(2208, "请填写期望职位");
        }
        JsonObject purpose = purposeOf(r.store, me);
        purpose.addProperty("job_name", r.s("job_name"));
        purpose.addProperty("expect_job_name", r.i("job_name_id"));
        purpose.addProperty("provinceId", r.i("province_id"));
        purpose.addProperty("provinceName", r.s("work_province") == null ? "" : r.s("work_province"));
        purpose.addProperty("city_id", r.i("city_id"));
        purpose.addProperty("work_city", r.s("work_city") == null ? "" : r.s("work_city"));
        JsonObject resume = resumeOf(r.store, me);
        if (resume != null) {
            resume.addProperty("job_name", r.s("job_name"));
            resume.addProperty("expect_job_name", r.i("job_name_id"));
            resume.addProperty("province_id", r.i("province_id"));
            resume.addProperty("city_id", r.i("city_id"));
            resume.add("work_province", purpose.get("provinceName"));
            resume.add("work_city", purpose.get("work_city"));
        }
        return null;
    }

    /** identity_flag 1 job seeker, 2 recruiter. */
    private JsonElement identity(Request r) throws ApiError {
        JsonObject user = r.caller("user_id");
        int flag = r.i("identity_flag");
        if (flag != 1 && flag != 2) {
            throw new ApiError(2209, "请选择求职或招聘");
        }
        user.addProperty("identity_flag", flag);
        return null;
    }

    private JsonElement report(Request r) throws ApiError {
        int me = Json.i(r.caller("user_id"), "user_id");
        if (jobs(r.store).get(r.i("job_id")) == null) {
            throw new ApiError(503, "该职位不存在或已删除");
        }
        if (r.s("content") == null) {
            throw new ApiError(2210, "请选择举报原因");
        }
        JsonObject row = new JsonObject();
        row.addProperty("job_id", r.i("job_id"));
        row.addProperty("user_id", me);
        row.addProperty("content", r.s("content"));
        row.addProperty("create_time", Store.now());
        r.store.table("jobReport").insert(row);
        return null;
    }

    private static JsonObject purposeView(JsonObject purpose) {
        JsonObject v = new JsonObject();
        for (String k : new String[]{"expect_job_name", "provinceId", "city_id"}) {
            v.addProperty(k, Json.i(purpose, k));
        }
        for (String k : new String[]{"job_name", "provinceName", "work_city"}) {
            v.addProperty(k, text(purpose, k));
        }
        return v;
    }

    // ---- rows

    private static Store.Table categories(Store store) {
        return store.table("positionCategory", "id");
    }

    private static Store.Table jobs(Store store) {
        return store.table("job", "job_id");
    }

    private static Store.Table resumes(Store store) {
        return store.table("resume", "resume_id");
    }

    private static Store.Table applications(Store store) {
        return store.table("jobApply", "receive_id");
    }

    private static Store.Table purposes(Store store) {
        return store.table("jobPurpose");
    }

    private static JsonObject resumeOf(Store store, int userId) {
        return resumes(store).first(x -> Json.i(x, "user_id") == userId);
    }

    /** My job intention row, made on first use. */
    private static JsonObject purposeOf(Store store, int userId) {
        JsonObject purpose = purposes(store).first(p -> Json.i(p, "user_id") == userId);
        if (purpose == null) {
            purpose = new JsonObject();
            purpose.addProperty("user_id", userId);
            purposes(store).insert(purpose);
        }
        return purpose;
    }

    /** A text field, "" when missing. */
    private static String text(JsonObject row, String key) {
        return Json.s(row, key) == null ? "" : row.get(key).getAsString();
    }
}
