/*
 * Drives the whole app from its start through the driver inherited from ProgramTest, feeding it
 * what outside services would deliver and checking the screen, dialog, badge or file that results.
 * Each test signs up accounts through Calls where it needs them and reaches the home screen with
 * toHome. It then hands the driver one of three things: a push payload built by push, a
 * chat-service event such as otherLogin or chatRemoved, or system properties that the update check
 * reads. printed holds the driver's output and is searched only by the update test, and noUpdate
 * clears those properties after each test.
 */
package com.widget.miaotu.ui.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Environment;

import com.widget.miaotu.model.AgreeModle;
import com.widget.miaotu.model.InformationModel;
import com.widget.miaotu.model.User;
import com.widget.miaotu.ui.activity.ActivityWebview;
import com.widget.miaotu.ui.activity.HomeActivity;
import com.widget.miaotu.ui.activity.InformationContentActivity1;
import com.widget.miaotu.ui.activity.LoginActivity;
import com.widget.miaotu.ui.activity.MyActivitysActivity;
import com.widget.miaotu.ui.activity.QuestionReplyListActivity;
import com.widget.miaotu.ui.activity.QuestionTopicActivity;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * What outside services send to the phone, through the driver from the program's start: a push
 * and its notification's tap, the chat service's "logged in elsewhere" and "account removed", the
 * chat messages and the backend's notices that waited for a login, and an available update.
 */
public class OutsideServicesTest extends ProgramTest {
    public OutsideServicesTest() {
        super(true);   // the update test reads what the driver printed
    }

    /**
     * Runs after every test, passed or failed, because a system property lasts for the whole JVM
     * and would otherwise make every later test in the run see the update offered.
     */
    @After
    public void noUpdate() {
        System.clearProperty("pgyer.update.version");
        System.clearProperty("pgyer.update.note");
    }

    @Test
    public void aPush_postsItsNotification_andItsTapOpensWhatItsModelNames() {
        toHome();

        // The extra names model 6 with businessid 1, and the opened screen's "toprocontent" extra
        // carries that same id as getInfo_id, so the push's business id reaches the article screen
        // unchanged.
        driver.push(push("苗途资讯", "春季苗木行情", "\"model\":\"6\",\"businessid\":\"1\""));
        assertTrue(driver.screen().contains("notification 0: \"苗途资讯\" \"春季苗木行情\""));
        driver.tapNotification("春季");
        // The article screen can come up after the tap returns, so this polls for it for up to
        // 5000 ms instead of asserting at once.
        driver.waitFor(() -> driver.current() instanceof InformationContentActivity1, 5000);
        InformationModel article = (InformationModel) driver.current().getIntent().getSerializableExtra("toprocontent");
        assertEquals(1, article.getInfo_id());
        assertFalse(driver.screen().contains("notification 0"));   // gone once tapped
        driver.back();

        driver.push(push("活动提醒", "活动明天开始", "\"model\":\"7\""));
        driver.tapNotification("0");
        assertTrue(driver.current() instanceof MyActivitysActivity);
        driver.back();

        // answer_id is sent as a JSON number rather than a quoted string, and it arrives as the
        // int extra "answerid", checked against 5 below.
        driver.push(push("问吧", "您的问题有了新回答", "\"model\":\"12\",\"answer_id\":5"));
        driver.tapNotification("新回答");
        assertTrue(driver.current() instanceof QuestionReplyListActivity);
        assertEquals(5, driver.current().getIntent().getIntExtra("answerid", 0));
        driver.back();

        driver.push(push("园林云", "资料已审核", "\"model\":\"9\",\"state\":\"2\""));   // the garden badge at once
        assertTrue(driver.find("iv_home_mysefl_mess").isShown());
        // This push carries a page address in activities_content, and the two asserts around the
        // tap show the web screen appears only once the notification is tapped.
        driver.push(push("苗途", "报名页面", "\"model\":\"5\",\"activities_content\":\"http://localhost/e/1.html\""));
        assertFalse(driver.current() instanceof ActivityWebview);   // nothing opens before a tap
        driver.tapNotification("报名页面");
        assertTrue(driver.current() instanceof ActivityWebview);   // the tap opens the link
    }

    @Test
    public void aTopicPush_itsTapOpensTheTopics() {
        toHome();

        driver.push(push("问吧话题", "本周热门话题已更新", "\"model\":\"2\""));
        driver.tapNotification("热门话题");
        assertTrue(driver.current() instanceof QuestionTopicActivity);
    }

    @Test
    public void theAccountLoggedInOnAnotherPhone_showsTheReLoginDialog_whichLeadsToLogin() throws IOException {
        User bob = Calls.signUp("苗圃老孙");
        toHome();

        driver.otherLogin(bob.getMobile(), "seedling1");
        // The dialog comes from the chat service's event, not from the tap flow, so the message
        // text is polled for up to 5000 ms.
        driver.waitFor(() -> driver.texts("tv_exit_dialog_message").contains("您的账号在其他设备登陆，是否重新登陆？"), 5000);
        driver.clickText("确定");
        assertTrue(driver.current() instanceof LoginActivity);
        // Confirming does more than open the login screen: UserCtl also reports no login, so the
        // session was ended and not just covered.
        assertFalse(UserCtl.getInstance().isLogin());
    }

    @Test
    public void theChatServiceRemovesTheAccount_showsTheRemovedDialog_whoseButtonLogsOut() throws IOException {
        User bob = Calls.signUp("苗圃老周");
        toHome();

        driver.chatRemoved(bob.getMobile());
        driver.waitFor(() -> driver.screen().contains("您的账号已被移除"), 5000);
        driver.clickText("确定");
        assertFalse(UserCtl.getInstance().isLogin());
        driver.start();
        driver.pass(4000);   // the start-up ad
        // This runs after a full restart, so reaching LoginActivity from the message tab shows the
        // logout at the dialog's button outlasted the process.
        driver.click("rb_home_message");
        assertTrue(driver.current() instanceof LoginActivity);
    }

    @Test
    public void cardViews_reachTheViewedAccountThroughTheChatService_asTheMessageTabsCount() {
        User bob = Calls.signUp("苗农老冯");
        // Each visitor is signed up and records one view of bob's card, and each reply is settled
        // with done() before the loop goes on, so both views exist before bob logs in.
        for (String visitor : new String[]{"园林小吴", "花木老陈"}) {
            AgreeModle view = new AgreeModle();
            view.setUser_id(Calls.signUp(visitor).getUser_id());
            view.setView_user_id(bob.getUser_id());
            Calls.Reply<Object> viewed = new Calls.Reply<>();
            UserCtl.getInstance().visitedSomeone(view, viewed);
            viewed.done();
        }
        UserCtl.getInstance().loginOut();
        Calls.logIn(bob.getMobile());   // the notice comes before the home screen is there
        toHome(ANY_STREAK);

        // The badge counts one per visitor, so the two loop passes give "2" on the home tab and
        // again on the visits counter inside the message tab.
        driver.expect("tv_home_mess_num", "2");
        driver.click("rb_home_message");
        driver.expect("tv_message_visit_num", "2");
    }

    @Test
    public void chatMessagesThatWaitedForTheLogin_showOnTheMessageTabsBadge() {
        User bob = Calls.signUp("苗圃老钱");
        User ann = Calls.signUp("园林小郑");
        Calls.say(ann, bob, "石楠还有吗");
        Calls.say(ann, bob, "要三百棵");
        UserCtl.getInstance().loginOut();
        Calls.logIn(bob.getMobile());   // the messages come before the home screen is there
        toHome(ANY_STREAK);

        // Two messages from ann were sent before bob logged in, so the badge reads "2".
        driver.expect("tv_home_mess_num", "2");
    }

    @Test
    public void anUpdateTheSettingNames_isOffered_andDownloadedOnceStorageIsAllowed() throws IOException {
        System.setProperty("pgyer.update.version", "2.1.0");
        System.setProperty("pgyer.update.note", "新增苗木地图");
        throughTheGuide();
        driver.waitFor(() -> ShadowDialog.getLatestDialog() != null, 10000);   // the check answers from its own thread
        // The front window is either the update dialog or the home tab's tip; back dismisses only
        // the tip, so the asserts below read the dialog.
        if (!driver.screen().contains("front: dialog")) {
            driver.back();   // the home tab's tip, shown after the dialog
        }

        assertEquals("新增苗木地图", driver.texts("message").get(0));
        // Denying storage first makes the download go through the permission request, and the
        // printed line checked below shows the driver's dialog then allowing it.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        driver.clickText("下载");
        // The download ends by handing the APK on, which the driver prints with the
        // package-archive type; waiting for that line means the file is written.
        driver.waitFor(() -> printed.toString().contains("typ=application/vnd.android.package-archive"), 5000);
        assertTrue(printed.toString().contains("(permission dialog: allowed android.permission.READ_EXTERNAL_STORAGE)"));
        // The file name is built from the version set at the test's start, "2.1.0" giving
        // "miaotu-2.1.0.apk".
        File apk = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "miaotu-2.1.0.apk");
        assertEquals("MiaoTu 2.1.0\n", new String(Files.readAllBytes(apk.toPath()), StandardCharsets.UTF_8));
        assertTrue(driver.current() instanceof HomeActivity);
    }

    /**
     * Builds the payload by plain concatenation with no escaping, so title and text must not
     * contain quotes. extra goes in raw between the braces, so callers pass already-quoted pairs.
     * For example, push("a", "b", "\"model\":\"2\"") gives
     * {"body":{"title":"a","text":"b"},"extra":{"model":"2"}}.
     */
    private static String push(String title, String text, String extra) {
        return "{\"body\":{\"title\":\"" + title + "\",\"text\":\"" + text + "\"},\"extra\":{" + extra + "}}";
    }
}
