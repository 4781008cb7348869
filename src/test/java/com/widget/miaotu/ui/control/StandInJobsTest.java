/*
 * Runs whole flows from the app's start with the driver from ProgramTest, several of them
 * switching accounts along the way. A switch is done through Calls, by logging in or signing up,
 * after which driver.start() relaunches the app and pass(4000) waits out the start-up ad, so the
 * screens show what the backend now holds. Flows check the backend's answers as the screens show
 * them: prices, toasts, titles and loaded URLs. The WeChat test supplies its sign-in user through
 * system properties and clears them in finally so no later test sees them.
 */
package com.widget.miaotu.ui.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;

import com.widget.miaotu.ui.activity.ActivityWebview;
import com.widget.miaotu.ui.activity.CrowdfundDetailActivity;
import com.widget.miaotu.ui.activity.HomeActivity;
import com.widget.miaotu.ui.activity.JobMainActivity;
import com.widget.miaotu.ui.activity.PostProviderActivity;
import com.widget.miaotu.ui.activity.RecruitPostPositiontctivity;
import com.widget.miaotu.ui.utils.UserParams;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import org.junit.Test;

import stubs.server.BackendServer;

/**
 * The jobs that stopped in a stand-in, gone through from the start with the Driver: a crowdfunded
 * sign-up at the backend's whole-yuan price, deleting my own topic, the seeded recruiter's job and
 * a resume sent to it, a credit exchange with the seeded credits, a company coupon after the
 * company's review was turned down, WeChat sign-in with the user's picture and the phone bound
 * before posting, and the banner that links a page.
 */
public class StandInJobsTest extends ProgramTest {
    /** The seeded approved company member, who also holds credits from past activity (README). */
    private static final String RECRUITER = "13800000731";
    private static final String SEEDED_PASSWORD = "wenba2017";

    @Test
    public void crowdSignUp_showsTheWholeYuanPrice_andItsPaymentAnswersUnpaid() {
        Calls.signUp("众筹小林");
        toHome(ANY_STREAK);

        driver.clickText("活动");
        driver.pass(2000);
        // The pauses give the activity list and the event page time to load before a row or button
        // is tapped.
        driver.row("xv_activity_list", 2);   // 苗木产区考察团（众筹）, 680 yuan
        driver.pass(2000);
        driver.click("rl_act_content_sign");
        // The price is shown as whole yuan with no decimals.
        driver.expect("tv_crowdfunding_price", "￥680");
        driver.click("btn_crowdfunding_sumbit");
        driver.click("btn_corwd_funding_dialog_sumbit");
        driver.expect("btn_crowd_pay", "补齐余额:680");
        driver.click("btn_crowd_pay");
        driver.click("ll_pay_zfb");
        // Paying answers "支付失败" and the app stays on the crowdfunding detail screen.
        driver.expect("tv_loading_hint", "支付失败");
        assertTrue(driver.current() instanceof CrowdfundDetailActivity);
    }

    @Test
    public void myTopic_deleted_isGoneAfterARestart() {
        Calls.signUp("话题小周");
        // The nanoTime suffix keeps the topic text unique, so its absence after deletion cannot be
        // masked by an older topic with the same words.
        String text = "香樟冬季防冻，大家都用什么办法？" + System.nanoTime();
        toHome(ANY_STREAK);
        toTheFirstTheme();
        driver.click("btn_root_bottom");
        driver.type("tv_post_topic_content", text);
        driver.click("bt_post_topic_btn");
        driver.expect("topic_tv_topic_description", text);

        driver.row("lv_theme_listView", 2);   // the newest topic, below the theme's head
        driver.expect("tv_topic_description", text);
        driver.click("rl_self_topic_content_delete");
        driver.click("bt_exit_dialog_positive");
        driver.waitFor(() -> !driver.texts("topic_tv_topic_description").contains(text), 5000);

        // A relaunch reloads the topics from the backend, so the check proves the deletion was
        // saved there and not only dropped from the list on screen.
        driver.start();
        driver.pass(4000);   // the start-up ad
        toTheFirstTheme();
        assertTrue(!driver.texts("topic_tv_topic_description").contains(text));
    }

    @Test
    public void seededRecruiter_postsAJob_aSeekerSendsAResume_andTheRecruiterReceivesIt() {
        Calls.logIn(RECRUITER, SEEDED_PASSWORD);
        toHome(ANY_STREAK);
        driver.click("rb_home_myself");
        driver.click("ll_self_job");
        driver.waitFor(() -> !driver.texts("bt_frag_publish_position_post").isEmpty(), 5000);   // no resume yet
        driver.click("bt_frag_publish_position_post");
        driver.click("tv_recruit_post_posiName");
        driver.clickText("苗圃生产");
        driver.clickText("苗圃技术员");
        // Picking a position leaves its list open above the form, so one back returns to the form.
        driver.back();   // the position list stays open under the pick
        driver.click("tv_recruit_post_salaryRange");
        // Each pop-up list is picked by row position; the same list view serves salary, experience
        // and education.
        driver.row("pop_job_recruit_list", 3);
        driver.click("tv_recruit_post_experience");
        driver.row("pop_job_recruit_list", 3);
        driver.click("tv_recruit_post_education");
        driver.row("pop_job_recruit_list", 2);
        driver.click("tv_recruit_post_workPosition");
        driver.type("et_recruit_address_detail", "沭阳县新河镇苗圃基地");
        // The same right-hand button confirms the address here and the description below.
        driver.click("imagebutton_right");
        driver.click("tv_recruit_post_description");
        driver.type("tv_recruit_desc_edit", "负责苗圃的扦插育苗和水肥管理。");
        driver.click("imagebutton_right");
        driver.click("tv_recruit_post_sumbit");
        driver.click("btn_dialog_sumbit");
        driver.expect("tv_title", "发布成功");

        // The seeker gets a resume before the app starts, so sending one is allowed.
        Calls.saveResume(Calls.signUp("求职小陈"), 1);   // the form's first state
        driver.start();
        driver.pass(4000);   // the start-up ad
        closeDailySignIn(ANY_STREAK);
        driver.clickText("招聘");
        // Entering the job list as a seeker and backing out makes the recruitment tab, opened
        // again, list jobs, with the newest job first.
        driver.click("rl_job_change");   // 我要求职: on to the job list
        driver.waitFor(() -> driver.current() instanceof JobMainActivity, 5000);
        driver.back();
        driver.clickText("招聘");
        driver.pass(2000);
        driver.click("job_position");   // the newest job
        driver.expect("tv_job_des", "负责苗圃的扦插育苗和水肥管理。");
        driver.click("btn_send_resume");
        driver.expect("tv_title", "投递成功");

        // The recruiter's session is restored and the app relaunched, so the received resume is
        // read from the backend.
        Calls.logIn(RECRUITER, SEEDED_PASSWORD);
        driver.start();
        driver.pass(4000);
        driver.click("rb_home_myself");
        driver.click("ll_self_job");
        driver.expect("tv_recruit_userName", "求职小陈");
    }

    @Test
    public void theCompanysMember_editsItsIndustry_andTheChangeShowsAfterARestart() {
        Calls.logIn(RECRUITER, SEEDED_PASSWORD);
        toHome(ANY_STREAK);
        driver.clickText("招聘");
        driver.click("btn_recruit_push");
        driver.click("tv_recruit_post_commanyInfo");
        driver.expect("tv_apply_company_info_name", "宿迁青禾苗木种植有限公司");
        // The industry is read before and after the wheel is swiped, and the two must differ, so
        // the save below really changes something.
        String before = driver.texts("tv_apply_company_info_industry").get(0);
        driver.click("rl_apply_company_info_industry");
        driver.swipe("wv_topic_theme_select", "up");
        driver.click("iv_topic_theme_sure");
        String industry = driver.texts("tv_apply_company_info_industry").get(0);
        assertTrue(!industry.equals(before));
        driver.click("bt_apply_company_info_save");
        driver.waitFor(() -> driver.current() instanceof RecruitPostPositiontctivity, 5000);

        // Logging in again fetches the company as the backend now stores it, so the restarted app
        // cannot show a value kept from before the save.
        Calls.logIn(RECRUITER, SEEDED_PASSWORD);   // the company as the backend now holds it
        driver.start();
        driver.pass(4000);   // the start-up ad
        driver.clickText("招聘");
        driver.click("btn_recruit_push");
        driver.click("tv_recruit_post_commanyInfo");
        driver.expect("tv_apply_company_info_industry", industry);
    }

    @Test
    public void creditExchange_succeedsAndLowersTheCredits_thenFailsForWantOfCredits() {
        Calls.logIn(RECRUITER, SEEDED_PASSWORD);
        toHome(ANY_STREAK);
        driver.clickText("积分兑换");
        driver.pass(2000);
        int credits = Integer.parseInt(driver.texts("tv_credit_exchange_num").get(0));
        // The range makes the sequence work: the 100 exchange is affordable and what is left is
        // below 300, e.g. 250 becomes 150, so the 300 coupon must fail.
        assertTrue(credits >= 100 && credits < 400);

        driver.clickText("立即兑换");   // 个人头像首页推荐, 100
        driver.click("bt_credit_dialog_sure");
        driver.expect("tv_credit_dialog_title", "抢购成功");
        driver.back();
        driver.expect("tv_credit_exchange_num", String.valueOf(credits - 100));
        driver.clickText("立即兑换");   // 企业首页推荐, 300
        driver.expect("tv_credit_dialog_title", "信用额度不足");
    }

    @Test
    public void companyCoupon_afterTheCompanyReviewWasTurnedDown_saysSo() {
        Calls.signUp("积分小郑");
        toHome(ANY_STREAK);
        // The flag is set after home is reached, so the exchange screen reads a turned-down review
        // without one going through the backend.
        UserParams.getInstance().setInt("auth_status", 3);   // as a sign-in after the review was turned down keeps it
        driver.clickText("积分兑换");
        driver.pass(2000);
        ArrayList<View> buttons = new ArrayList<>();
        // Both coupons share the button text, so buttons are found by text inside the list and the
        // second one is tapped.
        driver.find("lv_credits_exchange_recylerview").findViewsWithText(buttons, "立即兑换", View.FIND_VIEWS_WITH_TEXT);
        driver.click(buttons.get(1));   // 企业首页推荐
        driver.expect("tv_apply_company_title", "很抱歉，您的企业云申请未成功，暂时无法抢购企业推荐券。");
    }

    @Test
    public void wechatSignIn_reachesHomeWithTheNamedUser_whoBindsAPhoneBeforePosting() {
        // A nanoTime user id makes each run a new WeChat user, so the sign-in creates an account
        // rather than reusing one.
        System.setProperty("sharesdk.Wechat.userId", "wx_" + System.nanoTime());
        System.setProperty("sharesdk.Wechat.userName", "苗圃小王");
        System.setProperty("sharesdk.Wechat.userIcon", "/header/wechat_user.jpg");
        try {
            toHome();
            driver.click("rb_home_myself");
            driver.click("ll_act_login_wechat_login");
            driver.waitFor(() -> driver.current() instanceof HomeActivity, 10000);
            closeDailySignIn(ANY_STREAK);
            driver.expect("tv_self_name", "苗圃小王");
            assertTrue(UserCtl.getInstance().getUserImage().length() > 0);   // the picture, uploaded

            // Eleven digits: "139" plus the remainder zero-padded to eight, e.g. a remainder of
            // 4567 gives "13900004567".
            String phone = "139" + String.format("%08d", System.nanoTime() % 100000000);
            driver.click("rb_home_publish");
            driver.click("tv_more_publish_supply");
            driver.type("et_login_phone", phone);
            driver.click("bt_login");
            // The driver fills the SMS code sent for this phone into the code field.
            driver.sms("et_login_pass", phone);
            driver.click("btn_phone_sure");
            // Reaching the supply post screen shows the binding let posting go on, and the bound
            // phone is now the user's mobile.
            driver.waitFor(() -> driver.current() instanceof PostProviderActivity, 5000);
            assertEquals(phone, UserCtl.getInstance().getMoblie());
        } finally {
            System.clearProperty("sharesdk.Wechat.userId");
            System.clearProperty("sharesdk.Wechat.userName");
            System.clearProperty("sharesdk.Wechat.userIcon");
        }
    }

    @Test
    public void modelFiveBanner_opensItsPage() throws Exception {
        toHome();
        driver.row("fragment_home_banner", 4);   // the fifth banner, of model 5

        assertTrue(driver.current() instanceof ActivityWebview);
        String url = shadowOf((WebView) driver.find("webview")).getLastLoadedUrl();
        // The fifth banner loads a news page from the shared backend server; the page is then
        // fetched over HTTP to check its title, proving the link serves a real page.
        assertEquals(BackendServer.startShared() + "/news/4.html", url);
        try (InputStream in = new URL(url).openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("<title>苗木交易会下月开幕，展位预订火热</title>"));
        }
    }

    // ---------------------------------------------------------------- steps

    /** 问吧 → 话题 → the first theme's topics. */
    private void toTheFirstTheme() {
        driver.clickText("问吧");
        driver.pass(2000);
        driver.clickText("话题");
        driver.pass(2000);
        driver.row("lv_theme_listView", 1);
        driver.pass(2000);
    }
}
