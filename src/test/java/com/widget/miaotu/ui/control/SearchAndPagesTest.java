/*
 * Drives the app's screens under Robolectric through the driver inherited from ProgramTest,
 * tapping views by id or text, typing, pressing a field's action key and waiting for rows or
 * screens. Most search screens go through search, which first presses the action key on the empty
 * field and asserts the "搜索不能为空" toast before typing the word, so that screen's empty-input check
 * runs on the way. Some tests put data in place first, through Calls and the controller singletons
 * (a sign-up, posted jobs, an inventory item), and only then reach home with toHome, so the lists
 * hold the rows the screens must show. The history tests rely on a back from the results showing
 * the field's history list again.
 */
package com.widget.miaotu.ui.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.widget.miaotu.model.MiaomuModel;
import com.widget.miaotu.model.RecruitModel;
import com.widget.miaotu.model.User;
import com.widget.miaotu.ui.activity.ActContentActivity;
import com.widget.miaotu.ui.activity.HomeActivity;
import com.widget.miaotu.ui.activity.InformationContentActivity1;
import com.widget.miaotu.ui.activity.JobMainActivity;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * The search fields that fire on the keyboard's action key (one word after another, and words
 * that find nothing), the home banner's pages, a picture saved to the phone's storage, the web
 * pages, and the daily sign-in that the window's focus brings, through the driver from the
 * program's start; the company and people searches' histories.
 */
public class SearchAndPagesTest extends ProgramTest {
    @Test
    public void eachSearchField_checksAnEmptySearch_andListsWhatTheBackendHolds() {
        toHome();
        driver.clickText("园林云");
        driver.click("rg_garden_cloud_home_company");
        // Each search here uses search, so the result check only runs after the empty-search toast
        // has been asserted.
        driver.click("rl_garden_cloud_home_search");   // CompanySearchActivity: the Enter key
        search("et_company_search_text", "金陵");
        driver.expect("tv_cp_name", "南京金陵绿化养护有限公司");
        driver.click("tv_company_search_cancle");
        driver.click("rg_garden_cloud_home_people");
        driver.click("rl_garden_cloud_home_search");   // PeopleSearchActivity
        search("et_company_search_text", "周植");
        driver.expect("tv_user_name", "周植保");
        driver.click("tv_company_search_cancle");
        driver.click("tv_recommend_people_more");   // ContactsListActivity: the search action
        driver.click("rl_search_title_click");
        search("et_company_search_title_text", "陈苗");
        driver.expect("tv_user_name", "陈苗经");
        // Two backs close the contacts list's search and the list itself, leaving the cloud home
        // where the company tab is picked next.
        driver.back();
        driver.back();
        driver.click("rg_garden_cloud_home_company");
        driver.click("tv_headview_recommend_company_join_more");   // CompanyListActivity
        driver.click("rl_search_title_click");
        search("et_company_search_title_text", "金华");
        driver.expect("tv_cp_name", "金华园艺资材商行");
        // Three backs unwind the company list's search, the company list and the cloud home before
        // the news entry is tapped.
        driver.back();
        driver.back();
        driver.back();
        driver.clickText("行业资讯");   // InformationActivity1
        driver.click("imagebutton_right");
        search("et_info_search_title_text", "交易会");
        driver.expect("tv_item_info_search_content", "苗木交易会下月开幕");
        driver.back();
        driver.back();
        // This field is not sent through search because no empty-search toast is expected here, so
        // the word is typed and entered directly.
        driver.row("fragment_home_banner", 1);   // VoteGridViewActivity: the Enter key, no check
        driver.type("et_vote_search", "003");
        driver.enter("et_vote_search");
        // The swipe moves the grid so its rows are laid out before they are counted.
        driver.swipe("list_pullGridView", "up");
        assertEquals(1, driver.texts("tv_vote_gridview_name").size());
        // Only one entry matches, and its content starts with the word between '#' marks: "003"
        // gives "#003…".
        assertTrue(driver.texts("tv_vote_gridview_content").get(0).startsWith("#003#"));
    }

    @Test
    public void theCompanySearchHistory_showsTheWordJustSearched_whoseRowSearchesItAgain() {
        toHome();
        driver.clickText("园林云");
        driver.click("rg_garden_cloud_home_company");
        driver.click("rl_garden_cloud_home_search");
        search("et_company_search_text", "金陵");
        driver.expect("tv_cp_name", "南京金陵绿化养护有限公司");
        driver.back();   // from the results to the history
        List<String> history = driver.texts("tv_item_company_search_content");
        // The placeholder turns an empty history into a readable assertion failure instead of an
        // IndexOutOfBoundsException from get(0).
        assertEquals("金陵", history.isEmpty() ? "(no history row)" : history.get(0));
        // The field is cleared so the repeated search can only come from the tapped history row,
        // not from text left in the field.
        driver.type("et_company_search_text", "");
        driver.row("rv_company_search_history_recylerview", 0);
        driver.expect("tv_cp_name", "南京金陵绿化养护有限公司");
    }

    @Test
    public void jobSearch_checksAnEmptySearch_thenThreeWordsInARowListTheirOwnJobs() {
        // The jobs are posted directly through RecruitCtl under the recruiter's session, before
        // signUp switches the session to a new seeker who runs the screens.
        User recruiter = Calls.logIn("13800000731", "wenba2017");   // the seeded recruiter (README)
        postJob(recruiter, "施工员");
        postJob(recruiter, "苗圃技术员");
        Calls.signUp("求职小于");
        toHome("1");
        driver.clickText("招聘");
        driver.click("rl_job_change");   // a job seeker: the job list
        driver.waitFor(() -> driver.current() instanceof JobMainActivity, 5000);
        driver.click("iv_pro_search");
        search("et_company_search_title_text", "施工");
        // Results arrive asynchronously, so the wait needs a non-empty list in which every
        // position contains the word; an empty or unfiltered list keeps it waiting, and after 5000
        // ms the test fails.
        driver.waitFor(() -> !searchedJobs().isEmpty() && searchedJobs().stream().allMatch(j -> j.contains("施工")), 5000);
        driver.type("et_company_search_title_text", "林下经济规划师");
        driver.enter("et_company_search_title_text");
        // A word matching no job must bring the "没有相应职位" toast, and the next line then requires
        // the result list to be empty.
        driver.waitFor(() -> "没有相应职位".equals(ShadowToast.getTextOfLatestToast()), 5000);
        assertTrue(searchedJobs().isEmpty());
        driver.type("et_company_search_title_text", "苗圃");
        driver.enter("et_company_search_title_text");
        // The third word shows that a search after one that found nothing fills the list again
        // with its own matches.
        driver.waitFor(() -> !searchedJobs().isEmpty() && searchedJobs().stream().allMatch(j -> j.contains("苗圃")), 5000);
    }

    @Test
    public void theInventoryAndNewsSearches_showNoRowForAWordThatFindsNothing() {
        Calls.signUp("苗圃老葛");
        // nanoTime % 100000 appends at most five digits: a nanoTime ending in 1234567 gives
        // "榉树34567", a name earlier runs are unlikely to have used, so the search below can expect
        // exactly one row.
        String variety = "榉树" + System.nanoTime() % 100000;
        MiaomuModel item = new MiaomuModel();
        item.setUser_id(UserCtl.getInstance().getUserId());
        item.setPlant_type(4);   // 榉树
        item.setPlant_name(variety);
        item.setNum(50);
        Calls.Reply<Object> posted = new Calls.Reply<>();
        SeedingCtl.getInstance().addNurseryDetails(item, posted);
        // The item is posted and its reply completed before the app starts, so it is there when
        // the search screen asks.
        posted.done();
        toHome(ANY_STREAK);
        driver.clickText("园林云");
        driver.click("rl_garden_cloud_home_search");   // SeedingSearchActivity
        // Searching the item, then a word that finds nothing, then the item again checks that an
        // empty result leaves no stale row and does not block the next search.
        searchFinds("et_seeding_search_text", variety, "tv_miaomu_name", 1);
        searchFinds("et_seeding_search_text", "无患子", "tv_miaomu_name", 0);
        searchFinds("et_seeding_search_text", variety, "tv_miaomu_name", 1);
        driver.back();
        driver.back();
        driver.back();
        driver.clickText("行业资讯");   // InformationActivity1
        driver.click("imagebutton_right");
        // Same sequence on the news search, with a different word that must find one article in
        // the third search.
        searchFinds("et_info_search_title_text", "交易会", "tv_item_info_search_content", 1);
        searchFinds("et_info_search_title_text", "无患子", "tv_item_info_search_content", 0);
        searchFinds("et_info_search_title_text", "国槐", "tv_item_info_search_content", 1);
    }

    @Test
    public void theBannersFirstPage_opensItsEvent_whoseWebViewNamesItsText() {
        toHome();
        driver.row("fragment_home_banner", 0);

        driver.expect("tv_activitys_title", "2017春季苗木交易会");
        assertTrue(driver.current() instanceof ActContentActivity);
        // The screen dump renders the web view's content as an html="…" attribute, so a prefix of
        // the event text is enough to match.
        assertTrue(driver.screen().contains("html=\"交易会设乔木、灌木、地被三个展区"));
    }

    @Test
    public void aHeadSavedFromFullScreen_isOnTheStorage_andSaysSaved() {
        toHome();
        driver.clickText("园林云");
        driver.click("rg_garden_cloud_home_people");
        driver.click("tv_recommend_people_more");
        driver.click("rl_search_title_click");
        driver.type("et_company_search_title_text", "王师傅");
        driver.enter("et_company_search_title_text");
        driver.expect("tv_user_name", "王师傅");
        driver.click("tv_user_name");
        driver.click("tv_contacts_cloud_userHead");
        driver.click("btn_save");

        driver.expect("tv_loading_hint", "图片保存成功");
        // Pictures are saved under DCIM/MiaoTu on external storage; one saved head gives exactly
        // one file there.
        File folder = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DCIM + "/MiaoTu");
        assertEquals(1, folder.list().length);
    }

    @Test
    public void aNewsArticleFromHome_itsWebViewNamesItsText() {
        toHome();
        // The swipe scrolls the home list so the news pager's title is laid out and can be
        // clicked.
        driver.swipe("fragment_home_recylerview", "up");
        driver.click("sv_home_information_pager_title");

        driver.waitFor(() -> driver.current() instanceof InformationContentActivity1, 5000);
        // The dump is matched with the web view's id prefix, so the text must be inside
        // info_content_webview and not elsewhere on screen.
        driver.waitFor(() -> driver.screen().contains("#info_content_webview html=\"新植苗木长势弱"), 5000);
    }

    @Test
    public void theDailySignIn_showsOnTheFirstFocusOfTheDay_only() {
        Calls.signUp("苗圃老滕");
        toHome("1");   // the popup came, with a streak of 1
        driver.click("rb_home_myself");
        driver.click("iv_self_set");
        // Returning from settings gives home the window focus again; the popup must not show a
        // second time that day.
        driver.back();   // home has the focus again
        assertTrue(driver.texts("tv_continue_days").isEmpty());

        // A relaunch on the same day must not bring the popup either; pass gives it a second to
        // appear before the dump is checked.
        driver.start();
        driver.waitFor(() -> driver.current() instanceof HomeActivity, 6000);
        driver.pass(1000);
        assertFalse(driver.screen().contains("#tv_continue_days"));
    }

    @Test
    public void aPeopleSearch_goesToTheTopOfTheHistory_andATapOnItSearchesItAgain() {
        toHome();
        driver.clickText("园林云");
        driver.click("rg_garden_cloud_home_people");
        driver.click("rl_garden_cloud_home_search");   // PeopleSearchActivity
        driver.type("et_company_search_text", "周植");
        driver.enter("et_company_search_text");
        driver.expect("tv_user_name", "周植保");
        driver.back();   // the results close: the history again
        driver.type("et_company_search_text", "陈苗");
        driver.enter("et_company_search_text");
        driver.expect("tv_user_name", "陈苗经");
        driver.back();
        // The history lists the newest word first: the later search "陈苗" sits above "周植".
        assertEquals(Arrays.asList("陈苗", "周植"), driver.texts("tv_item_company_search_content"));
        // Row 1 is the older word, so tapping it must search "周植" again and show its person.
        driver.row("rv_company_search_history_recylerview", 1);
        driver.expect("tv_user_name", "周植保");
    }

    /** The word, searched by the action key, lists that many rows. */
    private void searchFinds(String field, String word, String rowId, int rows) {
        driver.type(field, word);
        driver.enter(field);
        driver.waitFor(() -> driver.texts(rowId).size() == rows, 5000);
    }

    /** The positions on the job search's own list (over the job list, which names them too). */
    private List<String> searchedJobs() {
        return driver.texts("job_search_list", "job_position");
    }

    /** A job as RecruitPostPositiontctivity sends it, by the signed-in member of a company. */
    private static void postJob(User recruiter, String name) {
        RecruitModel job = new RecruitModel();
        job.setUser_id(recruiter.getUser_id());
        job.setCompany_id(recruiter.getCompany_id());
        job.setJob_name(name);
        Calls.Reply<Object> posted = new Calls.Reply<>();
        RecruitCtl.getInstance().PublishRecruit(job, posted);
        posted.done();
    }

    /** An empty search shows the field's check; then the word, searched by the action key. */
    private void search(String field, String word) {
        int toasts = ShadowToast.shownToastCount();
        driver.enter(field);
        assertTrue(ShadowToast.shownToastCount() > toasts);
        assertEquals("搜索不能为空", ShadowToast.getTextOfLatestToast());
        driver.type(field, word);
        driver.enter(field);
    }
}
