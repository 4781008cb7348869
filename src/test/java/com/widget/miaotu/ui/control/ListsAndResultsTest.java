/*
 * Sets up data directly through Calls and the controller singletons (sign-ups, posts, favorites,
 * questions, answers, follows, a resume), then drives the app's screens through the driver
 * inherited from ProgramTest. Each test seeds what it needs and goes home with toHome:
 * toHome(ANY_STREAK) after someone signs in, toHome() when no one does. It then clicks by view id
 * name or by text and checks texts, the current activity or a view's state. VARIETIES gives names
 * a fresh number, so a wait on a name cannot match a row left by another test. The steps at the
 * end wrap controller calls and read their Reply before returning.
 */
package com.widget.miaotu.ui.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.widget.miaotu.model.CollectModel;
import com.widget.miaotu.model.ListModel;
import com.widget.miaotu.model.MyQuestionModel;
import com.widget.miaotu.model.TopicModel;
import com.widget.miaotu.model.TopicThemeMdel;
import com.widget.miaotu.model.User;
import com.widget.miaotu.model.WantBuyModel;
import com.widget.miaotu.ui.activity.ContactsListActivity;
import com.widget.miaotu.ui.activity.HomeActivity;
import com.widget.miaotu.ui.activity.InfoImagesContentActivity;
import com.widget.miaotu.ui.activity.JobMainActivity;
import com.widget.miaotu.ui.activity.MyCollectActivity;
import com.widget.miaotu.ui.activity.MyResumeActivity;
import com.widget.miaotu.ui.activity.PersonActivity;
import com.widget.miaotu.ui.activity.PersonCardApplyActivity;
import com.widget.miaotu.ui.activity.ProductDetailsActivity;
import com.widget.miaotu.ui.activity.QuestionReplyListActivity;
import com.widget.miaotu.ui.activity.TopicContentActivity;
import com.widget.miaotu.ui.activity.TopicListdActivity;
import com.widget.miaotu.ui.activity.WeatherDetailActivity;
import com.widget.miaotu.ui.views.pulltorefresh.PullToRefreshListView;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

/**
 * Jobs through the lists and the results screens hand back, from the start with the host's
 * Driver: the first row of a pull-to-refresh list opens its own item, a collected topic
 * liked in its detail is still listed on return, a deleted post leaves the
 * feed, the 招聘 grid item, the business card, a news article's comments, a truck search to a
 * whole city, the contacts' 人气 order, a contact followed from its card or by two quick taps,
 * the publish menu, the Q&A owner's list, a like in a Q&A thread, the resume's state and phone,
 * and the weather pages, also through a turn of the phone; a news comment after a reply left
 * unsent is no reply.
 */
public class ListsAndResultsTest extends ProgramTest {
    /**
     * Static, so the count keeps rising across every test of the class in one run. For example,
     * the first test's names end in 1 and 2, and the next one's start at 3.
     */
    private static final AtomicInteger VARIETIES = new AtomicInteger();

    @Test
    public void myCollections_theFirstRowOpensItsOwnPost() {
        Calls.signUp("宿迁苗圃");
        // Two purchases are favorited in order. The later one, newest, is expected at the top of
        // the collections list.
        collect(Calls.postPurchase("国槐" + VARIETIES.incrementAndGet()));
        String newest = "紫薇" + VARIETIES.incrementAndGet();
        collect(Calls.postPurchase(newest));
        toHome(ANY_STREAK);

        driver.click("rb_home_myself");
        driver.click("ll_self_collect");
        driver.clickText("求购");
        // The list is in the feed's form, with the 【求购】 prefix and a space before the name.
        driver.waitFor(() -> driver.texts("tv_item_product_goodsname").contains("【求购】 " + newest), 5000);
        // Opens whatever row 0 shows. The detail must name newest, so row 0 is both the latest
        // favorite and the post it opens, not a neighbour's.
        driver.clickText(driver.texts("tv_item_product_goodsname").get(0));
        assertTrue(driver.current() instanceof ProductDetailsActivity);
        driver.expect("tv_content_goodsname", newest);
    }

    @Test
    public void myCollections_aTopicLikedInItsDetail_isStillListedOnReturn() {
        ContentTestSteps.Person poster = ContentTestSteps.newPerson("林园艺");
        String text = "银杏移栽选在落叶后" + VARIETIES.incrementAndGet();
        // Posted by a separate person in the first theme themes() returns, so the signed-up user
        // below is only a reader.
        TopicModel topic = postTopic(poster, themes().get(0), text);
        Calls.signUp("宿迁苗圃");
        CollectModel model = new CollectModel();
        // The id of the user signUp just signed in, who becomes the one keeping the topic.
        model.setUser_id(UserCtl.getInstance().getUserId());
        model.setTopic_id(topic.getTopic_id());
        Calls.Reply<Object> done = new Calls.Reply<>();
        TopicCtl.getInstance().FavoriteTopicById(model, done);
        // Read before going home, so the favorite is in place when the collections list loads.
        done.done();
        toHome(ANY_STREAK);

        driver.click("rb_home_myself");
        driver.click("ll_self_collect");
        driver.clickText("话题");
        driver.waitFor(() -> driver.texts("topic_tv_topic_description").contains(text), 5000);
        driver.clickText(text);
        assertTrue(driver.current() instanceof TopicContentActivity);
        driver.click("ll_topic_detail_agree");
        // One like from this user turns the count from none to 1.
        driver.expect("tv_topic_detail_agree_count", "1");
        driver.back();
        assertTrue(driver.current() instanceof MyCollectActivity);
        // After coming back, the liked topic must still be in the topic collections.
        driver.expect("topic_tv_topic_description", text);
    }

    @Test
    public void topicThemes_theFirstThemeAndItsFirstTopicOpenThemselves() {
        ContentTestSteps.Person poster = ContentTestSteps.newPerson("林园艺");
        TopicThemeMdel first = themes().get(0);
        postTopic(poster, first, "红叶石楠扦插成活率九成" + VARIETIES.incrementAndGet());
        String newest = "香樟冬季怎么防冻" + VARIETIES.incrementAndGet();
        // Posted second in the same theme, so it is expected to lead that theme's topic list.
        postTopic(poster, first, newest);
        toHome(ANY_STREAK);

        driver.clickText("问吧");
        driver.clickText("话题");
        driver.waitFor(() -> !driver.texts("tv_theme_title").isEmpty(), 5000);
        // Opens the tile whose title comes first. The header check below expects it to be
        // themes()'s first theme, so the tile order has to match the list order.
        driver.clickText(driver.texts("tv_theme_title").get(0));
        assertTrue(driver.current() instanceof TopicListdActivity);
        driver.expect("tv_topic_title", first.getTheme_header());
        driver.expect("topic_tv_topic_description", newest);
        driver.clickText(newest);
        assertTrue(driver.current() instanceof TopicContentActivity);
        driver.expect("tv_topic_description", newest);
    }

    @Test
    public void newsByChannel_theFirstArticleOpensItself() {
        toHome();

        driver.clickText("行业资讯");
        driver.waitFor(() -> !driver.texts("tv_title").isEmpty(), 5000);
        // strip drops any spaces around the row title, since the detail title is compared without
        // them.
        String first = driver.texts("tv_title").get(0).strip();
        driver.click("tv_title");   // the first row
        assertTrue(driver.current() instanceof InfoImagesContentActivity);
        driver.expect("tv_info_images_title", first);
    }

    @Test
    public void deletingMyPostFromItsDetail_leavesTheFeedWithTheOthers() {
        Calls.signUp("宿迁苗圃");
        String older = "国槐" + VARIETIES.incrementAndGet();
        String newest = "紫薇" + VARIETIES.incrementAndGet();
        // Posted in this order, so newest is the later post.
        Calls.postPurchase(older);
        Calls.postPurchase(newest);
        toHome(ANY_STREAK);

        driver.click("rb_home_map");
        driver.waitFor(() -> driver.texts("tv_item_product_goodsname").contains("【求购】 " + newest), 5000);
        driver.clickText("【求购】 " + newest);
        driver.click("pro_user_content_delete");
        driver.click("bt_exit_dialog_positive");
        driver.waitFor(() -> driver.current() instanceof HomeActivity, 5000);
        // Gives the feed a moment to refresh after the return before its rows are read.
        driver.pass(500);
        List<String> names = driver.texts("tv_item_product_goodsname");
        assertFalse(names.contains("【求购】 " + newest));
        // Only the deleted post leaves the feed; the other post of the same user stays.
        assertTrue(names.contains("【求购】 " + older));
    }

    @Test
    public void recruitOnTheHomeGrid_aNewSeekerGetsTheJobList() {
        Calls.signUp("求职小王");
        toHome(ANY_STREAK);

        driver.clickText("招聘");
        // The seeker side of the recruit screen is expected to lead to JobMainActivity within five
        // seconds.
        driver.click("rl_job_change");
        driver.waitFor(() -> driver.current() instanceof JobMainActivity, 5000);
    }

    @Test
    public void businessCard_keepsTheCompanyIndustryAndMainBusinessAfterASaveAndARestart() {
        Calls.signUp("林大园");
        toHome(ANY_STREAK);

        driver.click("rb_home_myself");
        driver.click("tv_frag_self_info");
        // A user who has not filled in a business card lands here from the info line. Compare the
        // resume tests, where a job seeker lands on MyResumeActivity from the same tap.
        assertTrue(driver.current() instanceof PersonCardApplyActivity);
        driver.click("rl_person_apply_sex");
        driver.clickText("男");
        driver.click("rl_person_apply_company");
        driver.type("et_text_content", "宿迁林氏苗圃");
        // Confirms the company text typed into the shared text editor.
        driver.click("iv_text_sure");
        driver.click("rl_person_apply_industry");
        driver.clickText("园林施工");
        driver.click("rl_person_apply_major");
        driver.type("et_text_contentMajor", "榉树、国槐");
        // Confirms the main business typed into the editor's major field.
        driver.click("iv_text_sure");
        driver.click("bt_person_apply_post");
        driver.waitFor(() -> driver.current() instanceof HomeActivity, 5000);

        // A fresh start of the program, so the three values below must come from what the save
        // stored, not from screens kept in memory.
        driver.start();
        driver.pass(4000);   // the start-up ad
        driver.click("rb_home_myself");
        driver.click("tv_frag_self_info");
        driver.expect("tv_person_apply_company", "宿迁林氏苗圃");
        driver.expect("tv_person_apply_industry", "园林施工");
        driver.expect("tv_person_apply_major", "榉树、国槐");
    }

    @Test
    public void newsComments_twoAreCountedAndListed_oneDeletedThereLeavesTheArticle() {
        Calls.signUp("评论小赵");
        toHome(ANY_STREAK);

        // Scrolls the home list up to reach the news block, then opens its headline article.
        driver.swipe("fragment_home_recylerview", "up");
        driver.click("sv_home_information_pager_title");
        for (String text : new String[]{"乔木价格还会涨吗", "榉树行情不错"}) {
            driver.click("bt_information_comment_post");
            driver.type("et_post_comment_text", text);
            driver.click("tv_post_comment_sure");
            // Gives each comment time to be answered before the next one opens the comment box.
            driver.pass(1500);
        }
        driver.click("tv_info_content_commentNum");   // 所有评论 2
        driver.waitFor(() -> driver.texts("tv_comment_list_content").size() == 2, 5000);
        driver.row("tv_act_info_comment_listView", 1);   // my first comment
        // Tapping my own comment asks to delete it; the positive button confirms.
        driver.click("bt_exit_dialog_positive");
        driver.pass(1500);   // its hint
        driver.back();
        // The count on the article follows the delete, from 2 to 1.
        driver.expect("tv_info_content_commentNum", "所有评论 1");
        driver.swipe("rv_information", "up");
        // The first comment is gone, and only the second one is listed under the article.
        assertEquals(List.of("榉树行情不错"), driver.texts("tv_comment_list_content"));
    }

    @Test
    public void newsComments_aReplyLeftUnsent_theNextCommentIsNoReply() {
        Calls.signUp("评论小钱");
        toHome(ANY_STREAK);

        driver.swipe("fragment_home_recylerview", "up");
        driver.click("sv_home_information_pager_title");
        driver.click("bt_information_comment_post");
        driver.type("et_post_comment_text", "苗价稳中有升");
        driver.click("tv_post_comment_sure");
        // 小钱's comment is sent and given time to land before the user changes.
        driver.pass(1500);

        // The signed-in user changes to 小孙 while the screen stays on the same article, so the next
        // comment comes from someone else.
        Calls.signUp("评论小孙");
        driver.click("tv_info_content_commentNum");
        driver.waitFor(() -> driver.texts("tv_comment_list_content").contains("苗价稳中有升"), 5000);
        // Finds 小钱's row by its text, wherever the list places it, and taps it.
        driver.row("tv_act_info_comment_listView", driver.texts("tv_comment_list_content").indexOf("苗价稳中有升"));   // 小钱's: the reply box opens
        // Closes the reply box without sending, leaving the reply target set on the screen.
        driver.click("tv_post_comment_cancle");
        driver.click("bt_info_comment_post");
        driver.type("et_post_comment_text", "同意");
        driver.click("tv_post_comment_sure");
        driver.waitFor(() -> driver.texts("tv_comment_list_content").contains("同意"), 5000);
        // No row shows a reply name, so the new comment went out as a plain comment and not as a
        // reply to 小钱.
        assertEquals(List.of(), driver.texts("tv_comment_reply_name"));
    }

    @Test
    public void findCarToAWholeCity_listsTheRouteThatNamesOnlyThatCity() {
        toHome();

        driver.clickText("物流找车");
        driver.click("ll_goods_findcar_starting");
        driver.clickText("江苏");
        driver.clickText("宿迁");
        driver.clickText("沭阳县");
        driver.click("ll_goods_findcar_endting");
        driver.clickText("山东");
        driver.clickText("潍坊");
        // The text has two spaces inside and must match exactly.
        driver.clickText("全  市");
        // the answer for the start alone may show first; the destination's answer follows
        driver.waitFor(() -> List.of("潍坊").equals(driver.texts("tv_goods_findcar_item_ending")), 5000);
        // The single listed route is the one that names only 潍坊 as its end.
        assertEquals(List.of("沭阳发往潍坊，可拼车"), driver.texts("tv_goods_findcar_item_remark"));
        driver.click("ll_goods_findcar_starting");   // the picker opens on the regions again
        driver.clickText("江苏");
        // The test ends on these clicks. They rely on the picker showing the province list again,
        // not the county list of the last pick.
        driver.clickText("宿迁");
    }

    @Test
    public void contactsHotOrder_theSecondTapTurnsItRound() {
        User followed = Calls.signUp("赵师傅");
        User me = Calls.signUp("人脉小李");
        // Gives 赵师傅 one fan, so the hot order has someone with one fan and others with none.
        Calls.follow(me, followed);
        toHome(ANY_STREAK);

        driver.clickText("园林云");
        driver.click("rg_garden_cloud_home_people");
        driver.click("tv_recommend_people_more");
        PullToRefreshListView list = (PullToRefreshListView) driver.find("pulltorefreshlistView");
        driver.click("item_hot");   // the most followed first
        // Waits for the sorted reload to finish, so row 0 is read from the new order.
        driver.waitFor(() -> !list.isRefreshing(), 5000);
        assertEquals("粉丝  1", driver.texts("tv_contacts_follows").get(0));
        driver.click("item_hot");   // the least followed first
        // Waits on the text itself, because the rows from the first order may still be shown for a
        // moment.
        driver.waitFor(() -> "粉丝  0".equals(driver.texts("tv_contacts_follows").get(0)), 5000);
    }

    @Test
    public void contactsList_aPersonFollowedFromTheCard_comesBackFollowedInTheRow() {
        // 孙师傅 plus a fresh number is searched for by 人脉小李, who stays signed in.
        findInContacts("孙师傅", "人脉小李");
        driver.click("tv_user_name");   // the row's card
        driver.click("btn_contacts_attention");
        driver.expect("btn_contacts_attention", "已关注");
        // Waits until the person screen's hint is gone before going back.
        driver.waitFor(() -> !((PersonActivity) driver.current()).isHintShow, 5000);
        driver.back();
        assertTrue(driver.current() instanceof ContactsListActivity);
        // The search left one row, so both lists have one entry: the follow made on the card shows
        // in the list row, with the fan count raised to 1.
        assertEquals(List.of("已关注"), driver.texts("btn_follow"));
        assertEquals(List.of("粉丝  1"), driver.texts("tv_contacts_follows"));
    }

    @Test
    public void contactsList_aFollowTappedTwiceBeforeItsAnswer_staysFollowedWithOneFan() {
        findInContacts("钱师傅", "人脉小周");
        View follow = driver.find("btn_follow");
        // performClick on the same view, with no wait between the taps.
        follow.performClick();   // a second tap before the first one's answer: both ask to follow
        follow.performClick();
        driver.pass(3000);
        assertEquals(List.of("已关注"), driver.texts("btn_follow"));
        // Two requests leave one follow and one fan, not an unfollow or a second fan.
        assertEquals(List.of("粉丝  1"), driver.texts("tv_contacts_follows"));
    }

    /** A new person, signed up with a new name, found by that name in the contacts list by a new user. */
    private void findInContacts(String namePrefix, String seeker) {
        // A fresh name, so the search below can match only this person.
        String name = namePrefix + VARIETIES.incrementAndGet();
        Calls.signUp(name);
        // Signed up last, so the seeker is the user the contacts list is searched as.
        Calls.signUp(seeker);
        toHome(ANY_STREAK);

        driver.clickText("园林云");
        driver.click("rg_garden_cloud_home_people");
        driver.click("tv_recommend_people_more");
        driver.click("rl_search_title_click");
        driver.type("et_company_search_title_text", name);
        driver.enter("et_company_search_title_text");
        // Waits for exactly one row with that name, the result of the search rather than the
        // unfiltered list.
        driver.waitFor(() -> driver.texts("tv_user_name").equals(List.of(name)), 5000);
    }

    @Test
    public void purchaseFromThePublishMenu_switchesToTheFeed_whereMyPostHasMyBarOnly() {
        Calls.signUp("宿迁苗圃");
        String variety = "榉树" + VARIETIES.incrementAndGet();
        toHome(ANY_STREAK);

        driver.click("rb_home_publish");
        driver.click("tv_more_publish_buy");
        driver.type("include_post_buy_goodname", variety);
        driver.click("include_post_buy_num");
        // A quantity of 30 for the purchase.
        driver.type("pop_post_num", "30");
        driver.click("include_pro_buy_btn");
        // After publishing, the app must return home with the feed tab checked. The limit is
        // longer (8000) because the post is sent first.
        driver.waitFor(() -> driver.current() instanceof HomeActivity
                && ((RadioButton) driver.find("rb_home_map")).isChecked(), 8000);
        driver.waitFor(() -> driver.texts("tv_item_product_goodsname").contains("【求购】 " + variety), 5000);
        driver.clickText("【求购】 " + variety);
        // The post's author sees their own bottom bar.
        assertEquals(View.VISIBLE, driver.find("ll_product_self_content_bottom").getVisibility());
        // The other users' bar is gone. It is found through the activity by its resource id.
        assertEquals(View.GONE, driver.current().findViewById(com.miaotu.workframe.R.id.ll_product_other_content_bottom).getVisibility());
    }

    @Test
    public void qaOwner_answersFromTheUnansweredList_aVisitorLikesTheAnswerAndOpensItsThread() {
        User asker = Calls.signUp("周植保");
        String question = "银杏移栽后叶片发黄怎么办" + VARIETIES.incrementAndGet();
        // Asked as the asker just signed up, in forum FORUM_ID, whose name is FORUM.
        Calls.ask(FORUM_ID, question);
        Calls.logIn(OWNER, OWNER_PASSWORD);   // the seeded owner of forum 2
        toHome(ANY_STREAK);

        driver.clickText("问吧");
        driver.clickText(FORUM);
        driver.swipe("coordinatorlayout", "up");   // the forum's head folds away
        driver.waitFor(() -> driver.texts("tv_item_no_reply_content").contains(question), 5000);
        // Taps the reply button of the first unanswered row.
        driver.click("tv_item_no_reply_reply");   // the newest question's row
        driver.type("et_post_comment_window_text", "先遮阴保湿，少浇水多喷雾。");
        driver.click("tv_post_comment_window_send");
        driver.pass(2000);
        driver.back();

        // Back as the asker, by user name alone, to see the answer from the asker's side.
        Calls.logIn(asker.getUser_name());
        driver.clickText(FORUM);
        driver.swipe("coordinatorlayout", "up");
        driver.waitFor(() -> driver.texts("tv_item_question_content").contains(question), 5000);
        // Likes the answer in the first row, expecting the count to go from none to 1.
        driver.click("rl_item_reply_agree");
        driver.expect("tv_item_reply_agree_count", "1");
        driver.clickText("先遮阴保湿，少浇水多喷雾。");
        assertTrue(driver.current() instanceof QuestionReplyListActivity);
        // The thread's head shows the question the answer belongs to.
        driver.expect("tv_headview_question_content", question);
    }

    @Test
    public void aLikeInAThread_goesToTheAnswerOpened_notToTheHotListsAnswerAtThatPlace() {
        // in 703's forum an older answer with two likes leads the hot list, a newer one the latest
        Calls.signUp("行情小冯");
        MyQuestionModel older = Calls.ask(3, "红叶石楠今年什么价" + VARIETIES.incrementAndGet());
        MyQuestionModel newer = Calls.ask(3, "榉树小苗还会涨吗" + VARIETIES.incrementAndGet());
        Calls.logIn("13800000703", OWNER_PASSWORD);
        // The id of the answer to the older question. The two likes below go to it.
        int liked = Calls.answer(3, older.getId()).value().getAnswerInfo().getId();
        // The newer question's answer gets no likes here.
        Calls.answer(3, newer.getId()).done();
        for (String name : List.of("行情小韩", "行情小蒋")) {
            CollectModel like = new CollectModel();
            // Each like comes from a fresh user, so the older answer ends with two likes.
            like.setUser_id(Calls.signUp(name).getUser_id());
            like.setAnswer_id(liked);
            Calls.Reply<Object> done = new Calls.Reply<>();
            QuestionCtl.getInstance().agreeAnswer(like, done);
            done.done();
        }
        // A fresh user views, so the like below is this user's only one.
        Calls.signUp("行情小杨");
        toHome(ANY_STREAK);

        driver.clickText("问吧");
        // Scrolls the forum list up so the forum's title can be tapped.
        driver.swipe("publish_position_recylerview", "up");
        driver.clickText("苗木价格与行情问答");
        driver.swipe("coordinatorlayout", "up");
        driver.click("rb_question_rb_right");   // 最热: the older answer first
        driver.waitFor(() -> driver.texts("tv_item_question_content").indexOf(older.getTitle()) == 0, 5000);
        // Back to the newest order, where the newer question is expected first.
        driver.click("rb_question_rb_left");
        driver.waitFor(() -> driver.texts("tv_item_question_content").indexOf(newer.getTitle()) == 0, 5000);
        driver.clickText(newer.getTitle());
        // Likes the answer shown at the head of the thread that was opened.
        driver.click("rl_headview_reply_agree");
        driver.expect("tv_headview_reply_agree_count", "1");
        driver.back();
        driver.click("rb_question_rb_right");
        driver.waitFor(() -> driver.texts("tv_item_question_content").indexOf(older.getTitle()) == 0, 5000);
        // The hot list's row 0 still shows 2, so the like went to the newer answer opened, not to
        // the older one at row 0 of the hot list.
        assertEquals("2", driver.texts("tv_item_reply_agree_count").get(0));
    }

    @Test
    public void myResume_showsTheStateItHolds() {
        User seeker = Calls.signUp("求职小周");
        // Turns the new user into a job seeker before the resume is saved.
        seekJobs(seeker);
        Calls.saveResume(seeker, 2);   // 在职－考虑换工作
        toHome(ANY_STREAK);

        driver.click("rb_home_myself");
        driver.click("tv_frag_self_info");
        assertTrue(driver.current() instanceof MyResumeActivity);
        RadioGroup states = (RadioGroup) driver.find("rg_my_resume_state_group");
        // Waits for the second state button to be checked, the one matching the saved value 2.
        driver.waitFor(() -> ((RadioButton) driver.find("rb_my_resume_state_group2")).isChecked(), 5000);
        // The checked button's text reads 在职, the state at the position saved.
        assertEquals("在职", ((RadioButton) states.findViewById(states.getCheckedRadioButtonId())).getText().toString());
    }

    @Test
    public void myResume_showsMyPhone() {
        User seeker = Calls.signUp("求职小吴");
        seekJobs(seeker);
        Calls.saveResume(seeker, 1);
        toHome(ANY_STREAK);

        driver.click("rb_home_myself");
        driver.click("tv_frag_self_info");
        assertTrue(driver.current() instanceof MyResumeActivity);
        // The user name signUp gives is expected to be the number the resume shows as its phone.
        driver.expect("tv_my_resume_phone", seeker.getUser_name());
    }

    @Test
    public void weatherDetail_turnsToTheNextCity() {
        toHome();

        driver.click("tv_home_change_city");
        // Picks a province and city by row. The city check below expects it to come out as 上海 for
        // the weather screen.
        driver.row("lv_address_province", 2);
        driver.row("lv_address_city", 0);
        driver.pass(2000);
        driver.click("ll_home_weather_content");
        driver.click("tv_weather_city");
        // Adds 北京 as a second city, so the weather pager holds two pages.
        driver.click("ic_add_city");
        driver.clickText("北京");
        driver.pass(2000);
        driver.click("ib_weather_back");
        // Back on the weather screen, the first page is still the home city.
        driver.expect("tv_weather_city", "上海");
        driver.swipe("weather_detail_viewpager", "left");
        // One swipe left moves from page 0 to page 1.
        assertEquals(1, ((ViewPager) driver.find("weather_detail_viewpager")).getCurrentItem());
        driver.expect("tv_weather_city", "北京");
        driver.rotate();
        // After the turn of the phone, the weather screen must still be the current one.
        assertTrue(driver.current() instanceof WeatherDetailActivity);
    }

    // ---------------------------------------------------------------- steps

    private static final String FORUM = "苗木病虫害防治问答";
    /**
     * The id of the forum named FORUM; the questions above are asked there and answered by OWNER.
     */
    private static final int FORUM_ID = 2;
    private static final String OWNER = "13800000702";
    private static final String OWNER_PASSWORD = "wenba2017";

    /**
     * Favorites a purchase post for the signed-in user. business_id is the post's id, and the
     * first argument 3 is passed to collectProduct as given.
     */
    private static void collect(WantBuyModel buy) {
        CollectModel model = new CollectModel();
        model.setUser_id(UserCtl.getInstance().getUserId());
        model.setBusiness_id(buy.getWant_buy_id());
        Calls.Reply<Object> done = new Calls.Reply<>();
        ProductCtl.getInstance().collectProduct(3, model, done);
        // Read here, so the favorite is stored before the test goes home.
        done.done();
    }

    private static List<TopicThemeMdel> themes() {
        ListModel page = new ListModel();
        page.setNum(10);
        Calls.Reply<TopicThemeMdel> reply = new Calls.Reply<>();
        // The first page of up to ten themes. The tests use entry 0.
        TopicCtl.getInstance().getThemeList(page, reply);
        return reply.list();
    }

    private static TopicModel postTopic(ContentTestSteps.Person who, TopicThemeMdel theme, String text) {
        TopicModel topic = new TopicModel();
        // The author is who, not the signed-in user.
        topic.setUser_id(who.id);
        topic.setTheme_id(theme.getTheme_id());
        topic.setTopic_content(text);
        Calls.Reply<TopicModel> reply = new Calls.Reply<>();
        TopicCtl.getInstance().uploadTopic(topic, reply);
        // The stored topic, carrying the topic_id the favorite test needs.
        return reply.value();
    }

    /** The signed-in user becomes a job seeker (identity 1), as the role chooser does it. */
    private static void seekJobs(User seeker) {
        CollectModel model = new CollectModel();
        model.setUser_id(seeker.getUser_id());
        model.setIdentity_flag(1);
        Calls.Reply<Object> done = new Calls.Reply<>();
        RecruitCtl.getInstance().changeJobRecruitIdentity(model, done);
        // The identity change is answered before the local flag is set.
        done.done();
        // Also sets the flag on the app side, so the user's info line opens MyResumeActivity, as
        // the resume tests expect.
        UserCtl.getInstance().setIdentityFlag(1);
    }
}
