/*
 * Drives RecruitCtl's recruitment calls end to end. A recruiter saves a company through CompanyCtl
 * and publishes jobs, and seekers save resumes and apply. Each test then reads job lists, details,
 * send records and received resumes to see the effect. Most step helpers first log in the user
 * they act for through CloudSteps, and calls made outside them run as whoever logged in last, so
 * the 403 checks depend on that order. Each job gets its own city id and each company its own name
 * from CloudSteps.fresh(), so filters and searches see only the test's own rows.
 */
package com.widget.miaotu.ui.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.widget.miaotu.model.AddContentModel;
import com.widget.miaotu.model.AddEducationModel;
import com.widget.miaotu.model.CollectModel;
import com.widget.miaotu.model.CompanyModel;
import com.widget.miaotu.model.JobDetailRequestModel;
import com.widget.miaotu.model.JobDetailResponseModel;
import com.widget.miaotu.model.JobListRequestModel;
import com.widget.miaotu.model.JobListResponseModel;
import com.widget.miaotu.model.ListModel;
import com.widget.miaotu.model.PositionSearchModel;
import com.widget.miaotu.model.RecruitModel;
import com.widget.miaotu.model.RectuitPageModel;
import com.widget.miaotu.model.ResumeModel;
import com.widget.miaotu.model.ResumeObjModel;
import com.widget.miaotu.model.SendRecruitRequestModel;
import com.widget.miaotu.model.UpdateJobIntensionQequest;
import com.widget.miaotu.model.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import com.widget.miaotu.ui.control.Calls.Reply;

/**
 * The recruitment jobs through RecruitCtl as the Application joins it, against the backend
 * stand-in: publishing a job and finding it with the list's filters, sending a resume and seeing
 * it on both sides, closing and deleting a job, browsing resumes, the job intention and identity.
 */
@RunWith(RobolectricTestRunner.class)
public class RecruitCtlTest {
    /** The position "景观设计师" of the seeded position categories. */
    private static final int LANDSCAPE_DESIGNER = 3;

    /**
     * One shared controller for every test; results come back through the Reply handed to each
     * call.
     */
    private final RecruitCtl ctl = RecruitCtl.getInstance();

    @Test
    public void publishedJob_isInTheJobList_withItsFilters_andInTheRecruitersLists() {
        User recruiter = CloudSteps.signUp("招聘主管");
        CompanyModel company = companyOf(recruiter);
        // A city of its own keeps other jobs out of the filtered list: if fresh() returns 7, the
        // city is 100007, and the filter asks for province 3 and that city.
        int city = 100000 + CloudSteps.fresh() % 100000;
        RecruitModel job = publish(recruiter, company, "景观设计师", city);
        // The saved job comes back with a non-zero id, the company's name, the recruiter's
        // nickname and status 1; the close test later sets that status to 0.
        assertNotEquals(0, job.getJob_id());
        assertEquals(company.getCompany_name(), job.getCompany_name());
        assertEquals("招聘主管", job.getNickname());
        assertEquals(1, job.getStatus());

        // All three filters match what publish and companyOf set (salary 5k-10k, experience 1-3年,
        // staff 20-49人), so exactly this job is found.
        JobListRequestModel filter = jobFilter(city);
        filter.setSalary("5k-10k");
        filter.setYear_of_work("1-3年");
        filter.setStaff("20-49人");
        ArrayList<RecruitModel> found = jobList(filter).getJobList();
        assertEquals(1, found.size());
        assertEquals(job.getJob_id(), found.get(0).getJob_id());
        // A different salary band alone empties the result.
        filter.setSalary("10k-20k");
        assertTrue(jobList(filter).getJobList().isEmpty());
        // With salary cleared, only staff 1-19人 differs from the company's 20-49人, so the empty
        // result shows the staff filter by itself excludes the job.
        filter.setSalary(null);
        filter.setStaff("1-19人");
        assertTrue(jobList(filter).getJobList().isEmpty());

        // The search puts the company name in job_name. That name is unique through fresh(), so
        // the first hit must be this job.
        JobListRequestModel search = new JobListRequestModel();
        search.setJob_name(company.getCompany_name());
        Reply<RecruitModel> searched = new Reply<>();
        ctl.selectJobListWithSearch(search, searched);
        assertEquals(job.getJob_id(), searched.list().get(0).getJob_id());

        // A new recruiter has just this one job, whether listed by user id or through myJobs after
        // logging in.
        JobListRequestModel ofRecruiter = new JobListRequestModel();
        ofRecruiter.setUser_id(recruiter.getUser_id());
        Reply<RecruitModel> others = new Reply<>();
        ctl.selectJobListByUserId(ofRecruiter, others);
        assertEquals(1, others.list().size());
        assertEquals(1, myJobs(recruiter).size());

        // Viewed by its own recruiter before anyone applies: job count 1 and sendFlag "0". The
        // latitude sent as the string "31.95" is parsed and compared within 1e-9.
        JobDetailResponseModel detail = detail(job, recruiter).value();
        assertEquals("景观设计师", detail.getDetail().getJob_name());
        assertEquals(1, detail.getJobNum());
        assertEquals("0", detail.getSendFlag());
        assertEquals(31.95, Double.valueOf(detail.getDetail().getJob_lat()), 1e-9);
    }

    @Test
    public void sentResume_reachesTheRecruitersList_andMySendRecord_untilTheRecruiterDeletesIt() {
        User recruiter = CloudSteps.signUp("人事经理");
        RecruitModel job = publish(recruiter, companyOf(recruiter), "园林设计师", 100000 + CloudSteps.fresh() % 100000);
        User seeker = CloudSteps.signUp("求职小李");

        // application() logs the seeker in; with no resume saved yet, the send fails with errorNo
        // 501.
        Reply<Object> noResume = new Reply<>();
        ctl.sendPersonalRecruit(application(seeker, job), noResume);
        assertEquals(501, noResume.error().getErrorNo());

        saveResume(seeker, 1);
        Reply<Object> sent = new Reply<>();
        ctl.sendPersonalRecruit(application(seeker, job), sent);
        sent.done();
        // A second send for the same job fails with 500, and the detail then shows sendFlag "1" to
        // the seeker.
        Reply<Object> again = new Reply<>();
        ctl.sendPersonalRecruit(application(seeker, job), again);
        assertEquals(500, again.error().getErrorNo());
        assertEquals("1", detail(job, seeker).value().getSendFlag());

        ListModel mine = new ListModel();
        mine.setUser_id(seeker.getUser_id());
        Reply<RecruitModel> record = new Reply<>();
        ctl.selectMySendJobList(mine, record);
        RecruitModel applied = record.list().get(0);
        assertEquals(job.getJob_id(), applied.getJob_id());
        // The send record carries an apply time that is not empty.
        assertNotEquals("", applied.getApply_time());

        ArrayList<ResumeModel> received = receivedBy(recruiter);
        assertEquals(1, received.size());
        assertEquals(seeker.getUser_id(), received.get(0).getUser_id());
        assertEquals("求职小李", received.get(0).getNickname());
        // The received resume carries the two work entries saveResume sends.
        assertEquals(2, received.get(0).getRecruitWorks().size());

        // The delete names only the received resume's id, and the current user decides ownership:
        // refused with 403 for the seeker, accepted for the recruiter.
        CollectModel remove = new CollectModel();
        remove.setReceive_id(received.get(0).getReceive_id());
        CloudSteps.logIn(seeker);
        Reply<Object> foreign = new Reply<>();
        ctl.deleteMyRecieveResume(remove, foreign);
        assertEquals(403, foreign.error().getErrorNo());
        CloudSteps.logIn(recruiter);
        Reply<Object> removed = new Reply<>();
        ctl.deleteMyRecieveResume(remove, removed);
        removed.done();
        assertTrue(receivedBy(recruiter).isEmpty());
    }

    @Test
    public void closedJob_leavesTheList_andTakesNoResume_deletedJobIsGone() {
        User recruiter = CloudSteps.signUp("园林公司老板");
        int city = 100000 + CloudSteps.fresh() % 100000;
        RecruitModel job = publish(recruiter, companyOf(recruiter), "施工员", city);
        User seeker = CloudSteps.signUp("施工老赵");
        saveResume(seeker, 1);

        // Status 0 closes the job; the request carries only the job id and that status.
        CollectModel close = new CollectModel();
        close.setJob_id(job.getJob_id());
        close.setStatus(0);
        // saveResume left the seeker logged in, so the close is refused with 403.
        Reply<Object> notMine = new Reply<>();
        ctl.closeOrOpenJob(close, notMine);
        assertEquals(403, notMine.error().getErrorNo());
        CloudSteps.logIn(recruiter);
        Reply<Object> closed = new Reply<>();
        ctl.closeOrOpenJob(close, closed);
        closed.done();
        // A closed job drops out of its city's filtered list, while its detail still loads with
        // status 0.
        assertTrue(jobList(jobFilter(city)).getJobList().isEmpty());
        assertEquals(0, detail(job, recruiter).value().getDetail().getStatus());

        CloudSteps.logIn(seeker);
        // Applying to the closed job fails with 500 and the message checked next, even though the
        // seeker has a shown resume.
        Reply<Object> refused = new Reply<>();
        ctl.sendPersonalRecruit(application(seeker, job), refused);
        assertEquals(500, refused.error().getErrorNo());
        assertEquals("该职位已关闭", refused.error().getErrorContent());

        CloudSteps.logIn(recruiter);
        CollectModel delete = new CollectModel();
        delete.setJob_id(job.getJob_id());
        Reply<Object> deleted = new Reply<>();
        ctl.deleteMyJob(delete, deleted);
        deleted.done();
        // After deletion, the detail request fails with errorNo 503 and the recruiter's own list
        // is empty.
        assertEquals(503, detail(job, recruiter).error().getErrorNo());
        assertTrue(myJobs(recruiter).isEmpty());
    }

    @Test
    public void recruiterBrowsesResumes_byMyJobsPosition_butNotHiddenOnes() {
        // publish always sends job_name_id LANDSCAPE_DESIGNER, and saveResume sends the same
        // expect_job_name, so this job and both resumes share position 3.
        User recruiter = CloudSteps.signUp("设计院人事");
        RecruitModel job = publish(recruiter, companyOf(recruiter), "景观设计师", 100000 + CloudSteps.fresh() % 100000);
        User shown = CloudSteps.signUp("设计师甲");
        saveResume(shown, 1);
        User hidden = CloudSteps.signUp("设计师乙");
        // Display 0 keeps this resume out of recruiters' browsing.
        saveResume(hidden, 0);

        CloudSteps.logIn(recruiter);
        // Asks for position 3 and education 本科 with num 50. The shown resume's owner must appear
        // and the hidden one's must not, and the first returned job name must be the recruiter's
        // job.
        RectuitPageModel page = new RectuitPageModel();
        page.setUser_id(recruiter.getUser_id());
        page.setJob_name_id(LANDSCAPE_DESIGNER);
        page.setHighest_edu("本科");
        page.setNum(50);
        Reply<ResumeObjModel> listed = new Reply<>();
        ctl.getResumenList(page, listed);
        ResumeObjModel result = listed.value();
        ArrayList<Integer> owners = new ArrayList<>();
        for (ResumeModel r : result.getResumeList()) {
            owners.add(r.getUser_id());
        }
        assertTrue(owners.contains(shown.getUser_id()));
        assertTrue(!owners.contains(hidden.getUser_id()));
        assertEquals(job.getJob_name(), result.getJobNames().get(0).getJob_name());
        assertEquals(LANDSCAPE_DESIGNER, result.getJobNames().get(0).getJob_name_id());

        // Asked for the hidden resume by its owner's user id, the recruiter gets errorNo 2206 and
        // the owner gets it back with the advantage text saveResume sent.
        ResumeModel ask = new ResumeModel();
        ask.setUser_id(hidden.getUser_id());
        Reply<ResumeModel> hiddenOne = new Reply<>();
        ctl.findResumeByid(ask, hiddenOne);
        assertEquals(2206, hiddenOne.error().getErrorNo());
        CloudSteps.logIn(hidden);
        Reply<ResumeModel> ownOne = new Reply<>();
        ctl.findResumeByid(ask, ownOne);
        assertEquals("擅长公园景观方案设计", ownOne.value().getAdvantage());
    }

    @Test
    public void jobIntentionAndIdentity_comeBackWithTheJobListAndTheLogin() {
        User seeker = CloudSteps.signUp("想找工作");
        // identity_flag 1 is saved for the seeker and comes back on the User returned by the next
        // login.
        CollectModel identity = new CollectModel();
        identity.setUser_id(seeker.getUser_id());
        identity.setIdentity_flag(1);
        Reply<Object> chosen = new Reply<>();
        ctl.changeJobRecruitIdentity(identity, chosen);
        chosen.done();
        assertEquals(1, CloudSteps.logIn(seeker).getIdentity_flag());

        // Typing 景观 must suggest 景观设计师 first, under 园林设计; its name and id feed the intention
        // below.
        PositionSearchModel typed = new PositionSearchModel();
        typed.setJobName("景观");
        Reply<PositionSearchModel> suggested = new Reply<>();
        ctl.selectSearchList(typed, suggested);
        PositionSearchModel position = suggested.list().get(0);
        assertEquals("景观设计师", position.getJobName());
        assertEquals("园林设计", position.getSecondJob());

        // The saved intention is what the job list later returns as purpose. expect_job_name equal
        // to LANDSCAPE_DESIGNER there means the suggested id was 3.
        UpdateJobIntensionQequest intention = new UpdateJobIntensionQequest();
        intention.setUser_id(seeker.getUser_id());
        intention.setJob_name(position.getJobName());
        intention.setJob_name_id(position.getJobId());
        intention.setProvince_id(3);
        intention.setCity_id(4);
        intention.setWork_province("江苏");
        intention.setWork_city("苏州");
        Reply<Object> saved = new Reply<>();
        ctl.updateRecruitUserIdentity(intention, saved);
        saved.done();

        // A job list asked for with only user_id set carries that user's intention in purpose.
        JobListRequestModel list = new JobListRequestModel();
        list.setUser_id(seeker.getUser_id());
        JobListResponseModel response = jobList(list);
        assertNotNull(response.getPurpose());
        assertEquals("景观设计师", response.getPurpose().getJob_name());
        assertEquals(LANDSCAPE_DESIGNER, response.getPurpose().getExpect_job_name());
        assertEquals("苏州", response.getPurpose().getWork_city());
    }

    // ---- steps

    private CompanyModel companyOf(User recruiter) {
        // Logging in first makes the recruiter the current user for updateCompanyInfoById; the
        // saved company comes back with the id that publish uses.
        CloudSteps.logIn(recruiter);
        CompanyModel company = new CompanyModel();
        company.setUser_id(recruiter.getUser_id());
        // fresh() makes the name unique, which the company-name search relies on.
        company.setCompany_name("江宁园林" + CloudSteps.fresh() + "号公司");
        company.setShort_name("江宁园林");
        company.setI_type_id(3);
        company.setStaff_size("20-49人");
        company.setCompany_desc("园林景观设计与施工");
        Reply<CompanyModel> saved = new Reply<>();
        CompanyCtl.getInstance().updateCompanyInfoById(company, saved);
        return saved.value();
    }

    /** A new job as RecruitPostPositiontctivity sends it, signed in as the recruiter. */
    private RecruitModel publish(User recruiter, CompanyModel company, String position, int city) {
        // The position text varies by test, but the id, salary, experience and province stay
        // fixed; only city and company change.
        CloudSteps.logIn(recruiter);
        RecruitModel job = new RecruitModel();
        job.setUser_id(recruiter.getUser_id());
        job.setCompany_id(company.getCompany_id());
        job.setJob_name(position);
        job.setJob_name_id(LANDSCAPE_DESIGNER);
        job.setSalary("5k-10k");
        job.setExperience("1-3年");
        job.setEdu_require("本科");
        job.setJob_desc("负责公园与居住区景观方案设计");
        job.setProvince_id(3);
        job.setCity_id(city);
        job.setWork_province("江苏省");
        job.setWork_city("南京市");
        job.setWork_area("江宁区");
        job.setWork_address("天元中路");
        job.setJob_lat("31.95");
        job.setJob_lon("118.84");
        Reply<RecruitModel> published = new Reply<>();
        ctl.PublishRecruit(job, published);
        return published.value();
    }

    /** My resume as MyResumeActivity sends it; display 1 shows it to recruiters, 0 hides it. */
    private void saveResume(User seeker, int display) {
        // Logs the seeker in first; the save must echo the seeker's id.
        CloudSteps.logIn(seeker);
        ResumeModel resume = new ResumeModel();
        resume.setUser_id(seeker.getUser_id());
        resume.setWorkoff_status(2);
        resume.setDisplay(display);
        resume.setAdvantage("擅长公园景观方案设计");
        resume.setJob_name("景观设计师");
        resume.setExpect_job_name(LANDSCAPE_DESIGNER);
        resume.setProvince_id(3);
        resume.setCity_id(3);
        resume.setWork_province("江苏");
        resume.setWork_city("南京");
        resume.setSalary("5k-10k");
        resume.setHighest_edu("本科");
        resume.setYear_of_work("3-5年");
        // Two work entries, which the recruiter's received list later counts.
        ArrayList<AddContentModel> works = new ArrayList<>();
        for (String company : new String[]{"金陵园林设计所", "秦淮景观工作室"}) {
            AddContentModel work = new AddContentModel();
            work.setCompany_name(company);
            work.setJob_name("景观设计师");
            work.setStart_date("2012-07");
            work.setEnd_date("2016-05");
            work.setWork_content("方案设计与施工图");
            works.add(work);
        }
        resume.setRecruitWorks(works);
        AddEducationModel school = new AddEducationModel();
        school.setSchool_name("南京林业大学");
        school.setMajor("风景园林");
        school.setStart_date("2008-09");
        school.setEnd_date("2012-06");
        ArrayList<AddEducationModel> schools = new ArrayList<>();
        schools.add(school);
        resume.setRecruitEdus(schools);
        Reply<ResumeModel> saved = new Reply<>();
        ctl.saveResume(resume, saved);
        assertEquals(seeker.getUser_id(), saved.value().getUser_id());
    }

    private static SendRecruitRequestModel application(User seeker, RecruitModel job) {
        // Logs the seeker in and copies the job's nickname, company name, staff size and
        // hx_user_name into the application.
        CloudSteps.logIn(seeker);
        SendRecruitRequestModel request = new SendRecruitRequestModel();
        request.setUser_id(seeker.getUser_id());
        request.setJob_id(job.getJob_id());
        request.setNickname(job.getNickname());
        request.setCompany_name(job.getCompany_name());
        request.setStaff_size(job.getStaff_size());
        request.setHx_user_name(job.getHx_user_name());
        return request;
    }

    /**
     * Province and city go in as strings here, unlike the int ids publish sends; num is 10.
     */
    private static JobListRequestModel jobFilter(int city) {
        JobListRequestModel filter = new JobListRequestModel();
        filter.setProvince_id("3");
        filter.setCity_id(String.valueOf(city));
        filter.setNum(10);
        return filter;
    }

    private JobListResponseModel jobList(JobListRequestModel filter) {
        Reply<JobListResponseModel> reply = new Reply<>();
        ctl.selectJobList(filter, reply);
        return reply.value();
    }

    /**
     * The Reply is returned unread so callers can check either its value or its error.
     */
    private Reply<JobDetailResponseModel> detail(RecruitModel job, User viewer) {
        JobDetailRequestModel request = new JobDetailRequestModel();
        request.setJob_id(job.getJob_id());
        request.setUser_id(viewer.getUser_id());
        Reply<JobDetailResponseModel> reply = new Reply<>();
        ctl.selectJobAndCompanyDetail(request, reply);
        return reply;
    }

    private ArrayList<RecruitModel> myJobs(User recruiter) {
        // Logs the recruiter in before listing, and leaves the recruiter as the current user for
        // the caller.
        CloudSteps.logIn(recruiter);
        ListModel mine = new ListModel();
        mine.setUser_id(recruiter.getUser_id());
        Reply<RecruitModel> rows = new Reply<>();
        ctl.myJobListInfo(mine, rows);
        return rows.list();
    }

    private ArrayList<ResumeModel> receivedBy(User recruiter) {
        // Logs the recruiter in before listing received resumes, which the later delete in the
        // send test depends on.
        CloudSteps.logIn(recruiter);
        RectuitPageModel page = new RectuitPageModel();
        page.setUser_id(recruiter.getUser_id());
        Reply<ResumeModel> rows = new Reply<>();
        ctl.getMyReceiveResumeList(page, rows);
        return rows.list();
    }
}
