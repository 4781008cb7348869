/*
 * Drives the app from launch through the host's Driver. Each test starts the program, waits out
 * timed screens with pass and waitFor, and then checks which Activity is current and what the
 * views of given ids show. Tests that need content first put it on the backend through the
 * controllers and Calls. They then read the same data back through the controllers' replies, so
 * the screen can be compared with exactly what the backend returns.
 */
package com.widget.miaotu.ui.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;

import com.miaotu.workframe.R;
import com.widget.miaotu.model.ActivityListModel;
import com.widget.miaotu.model.Address;
import com.widget.miaotu.model.CompanyModel;
import com.widget.miaotu.model.ConfigClientItem;
import com.widget.miaotu.model.InitHomeInfoModel;
import com.widget.miaotu.model.InitializationMdel;
import com.widget.miaotu.model.ListModel;
import com.widget.miaotu.model.SeedingTypeChildrenModel;
import com.widget.miaotu.model.SupplyModel;
import com.widget.miaotu.model.User;
import com.widget.miaotu.ui.activity.HomeActivity;
import com.widget.miaotu.ui.activity.LoginActivity;
import com.widget.miaotu.ui.activity.WellComeActivity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

/**
 * The program from its start, as a person goes through it with the host's Driver: the first
 * launch's guide leads to HomeActivity, a later launch shows the backend's start-up ad first, and
 * HomeActivity's four tabs show what the backend holds; messages and me ask for a login first.
 */
public class StartTest extends ProgramTest {
    /**
     * Counts up across the tests of one run, so each supply test posts a variety name not used
     * before, e.g. the first call puts 1 in the name. The newest rows in the supply list can then
     * be matched to this test alone.
     */
    private static final AtomicInteger VARIETIES = new AtomicInteger();

    @Test
    public void firstLaunch_theGuidesLastPage_entersHome() {
        driver.start();
        // Kept so that, after the switch to HomeActivity, the test can check the welcome screen is
        // finishing rather than left in the back stack.
        Activity welcome = driver.current();
        driver.pass(1500);   // the logo's animation, then the guide
        // The two left swipes carry the guide to the page the test name calls its last, where
        // splash1_enter is clicked.
        driver.swipe("viewPager", "left");
        driver.swipe("viewPager", "left");
        driver.click("splash1_enter");

        assertTrue(driver.current() instanceof HomeActivity);
        assertTrue(welcome.isFinishing());
        assertTrue(((HomeActivity) driver.current()).mlocationClient != null);   // location allowed: it locates
        driver.back();   // the home tab's one-time tip
        // With the tip closed, the home tab's button is the checked one, the tab HomeActivity
        // opens on.
        assertTrue(((RadioButton) driver.find("rb_home_home")).isChecked());
    }

    @Test
    public void laterLaunch_showsTheBackendsStartupAd_thenHome() {
        driver.start();
        driver.pass(1500);   // the first launch: the guide
        // A second start counts as a later launch, so the welcome screen shows the ad and hides
        // the guide.
        driver.start();
        driver.pass(1500);   // the logo's animation

        // The ad image arrives asynchronously, so the test waits up to 5 seconds for its drawable
        // before judging the screen.
        ImageView ad = (ImageView) driver.find("iv_ad");
        driver.waitFor(() -> ad.getDrawable() != null, 5000);
        assertTrue(driver.current() instanceof WellComeActivity);
        assertEquals(View.GONE, driver.current().findViewById(R.id.viewPager).getVisibility());   // no guide
        // After the ad, the app moves on to HomeActivity by itself within 3 seconds; no click is
        // made.
        driver.waitFor(() -> driver.current() instanceof HomeActivity, 3000);
    }

    @Test
    public void homeTab_showsTheBackendsBanners_features_news_varieties_companies_andPeople() {
        // The backend data is fetched before toHome, so the expected values are the same ones the
        // home screen loads.
        List<ActivityListModel> banners = banners();
        InitHomeInfoModel home = homeInfo();
        List<String> features = new ArrayList<>();
        // Feature names follow the config items in backend order, minus the code skipped below;
        // that order must match the order the grid shows.
        for (ConfigClientItem item : initInfo().getConfigClientItemList()) {
            if (!"1007".equals(item.getItemCode())) {   // the weather panel's switch, not a feature
                features.add(item.getItemName());
            }
        }
        toHome();

        // The dots container is taken as the second child of the banner pager's parent, and its
        // child count must equal the banner count, e.g. 3 banners give 3 dots.
        ViewGroup banner = (ViewGroup) driver.find("banner_view_pager").getParent();
        assertEquals(banners.size(), ((ViewGroup) banner.getChildAt(1)).getChildCount());   // its dots
        // Scrolls the home list until a recommended person's name appears, collecting texts for
        // the other ids on the way. News and people are then compared by their first entry only,
        // and the other three by their whole lists.
        Map<String, List<String>> seen = scrollThrough("fragment_home_recylerview", "tv_item_recommend_people_name",
                "tv_home_item_text", "sv_home_information_pager_title", "iv_gv_item_seeding_name",
                "tv_item_recommend_company_name");
        assertEquals(features, seen.get("tv_home_item_text"));
        assertEquals(home.getInformationList().get(0).getInfo_title(), seen.get("sv_home_information_pager_title").get(0));
        List<String> varieties = new ArrayList<>();
        for (SeedingTypeChildrenModel v : home.getNurseryTypeInfoList()) {
            varieties.add(v.getNursery_type_name());
        }
        assertEquals(varieties, seen.get("iv_gv_item_seeding_name"));
        List<String> companies = new ArrayList<>();
        for (CompanyModel c : home.getCompanyInfoList()) {
            companies.add(c.getCompany_name());
        }
        assertEquals(companies, seen.get("tv_item_recommend_company_name"));
        assertEquals(home.getUserConnectInfosList().get(0).getNickname(), seen.get("tv_item_recommend_people_name").get(0));
    }

    @Test
    public void supplyTab_showsTheNewestSupplyAndPurchase() {
        Calls.signUp("宿迁苗圃");
        String variety = "朴树" + VARIETIES.incrementAndGet() + "号";
        // The supply is posted first and the purchase second, so the purchase is the newest and
        // heads the list ahead of the supply.
        postSupply(variety);
        Calls.postPurchase(variety);
        toHome("1");

        driver.click("rb_home_map");
        // Waits until at least both rows have loaded; reading earlier could see an empty or
        // partial list.
        driver.waitFor(() -> driver.texts("tv_item_product_goodsname").size() >= 2, 5000);
        List<String> names = driver.texts("tv_item_product_goodsname");
        assertEquals("【求购】 " + variety, names.get(0));
        assertEquals("【供应】 " + variety, names.get(1));
        // The nickname given at sign-up shows on the newest row.
        assertEquals("宿迁苗圃", driver.texts("tv_pro_user_info_name").get(0));
    }

    @Test
    public void messageTab_withoutLogin_opensLogin() {
        toHome();

        // With no user logged in, the tab opens the login screen instead of switching.
        driver.click("rb_home_message");
        assertTrue(driver.current() instanceof LoginActivity);
    }

    @Test
    public void meAndMessageTabs_afterLoggingIn_showTheUsersProfileAndChats() {
        User bob = Calls.signUp("苗圃老周");
        User ann = Calls.signUp("园林小吴");
        Calls.follow(ann, bob);
        Calls.say(ann, bob, "红叶石楠还有货吗");
        // The users are made and linked on the backend first; loginOut then leaves the app without
        // a user, so the me tab must ask for a login.
        UserCtl.getInstance().loginOut();
        toHome();

        driver.click("rb_home_myself");
        assertTrue(driver.current() instanceof LoginActivity);
        // Logs in through the login screen itself, with the user's phone and the password typed
        // there.
        logInOnTheScreen(bob.getMobile(), "seedling1");
        closeDailySignIn("1");
        driver.expect("tv_self_name", "苗圃老周");
        // The one follow made above gives a fan count of 1.
        driver.expect("tv_self_fansnum", "1粉丝");

        driver.click("rb_home_message");
        ListView chats = (ListView) driver.find("conversation_list");
        driver.waitFor(() -> chats.getCount() > 0, 5000);
        // The row's text joins the sender's nickname, the unread count and the last message; the
        // single say call above gives the count 1.
        assertEquals("园林小吴  [1条未读]\n红叶石楠还有货吗", chats.getItemAtPosition(0));
    }

    // ---------------------------------------------------------------- steps

    /**
     * What the views of each id show while the list is swiped up, page by page, until the last id
     * shows: each text once, in the order it came on the screen.
     */
    private Map<String, List<String>> scrollThrough(String list, String last, String... ids) {
        // A LinkedHashMap keeps the ids in the order passed, with last put at the end, so each
        // page's texts are read in that order.
        Map<String, List<String>> seen = new LinkedHashMap<>();
        for (String id : ids) {
            seen.put(id, new ArrayList<>());
        }
        seen.put(last, new ArrayList<>());
        // At most 8 pages are read. The loop stops early once any text shows for last, so a list
        // that never shows it returns with last empty after 7 swipes rather than swiping forever.
        for (int page = 0; page < 8 && seen.get(last).isEmpty(); page++) {
            // The first page is read as it stands, before any swipe.
            if (page > 0) {
                driver.swipe(list, "up");
            }
            for (Map.Entry<String, List<String>> e : seen.entrySet()) {
                for (String text : driver.texts(e.getKey())) {
                    // Texts already seen are skipped, so a row still on screen after a swipe is
                    // not counted twice; two rows with equal text also collapse into one.
                    if (!e.getValue().contains(text)) {
                        e.getValue().add(text);
                    }
                }
            }
        }
        return seen;
    }

    // ---------------------------------------------------------------- the backend

    private static List<ActivityListModel> banners() {
        // Asks for page 0 with up to 10 rows and returns the list the controller delivered to the
        // reply.
        ListModel page = new ListModel();
        page.setPage(0);
        page.setNum(10);
        Calls.Reply<ActivityListModel> reply = new Calls.Reply<>();
        TopicCtl.getInstance().getActivityList(page, reply);
        return reply.list();
    }

    private static InitHomeInfoModel homeInfo() {
        Calls.Reply<InitHomeInfoModel> reply = new Calls.Reply<>();
        UserCtl.getInstance().getInitHomeInfo(reply);
        return reply.value();
    }

    private static InitializationMdel initInfo() {
        Calls.Reply<InitializationMdel> reply = new Calls.Reply<>();
        // An empty Address is sent; only the config items of the reply are used by the caller.
        UserCtl.getInstance().getInitInfo(new Address(), reply);
        return reply.value();
    }

    private static void postSupply(String variety) {
        SupplyModel supply = new SupplyModel();
        // The supply is posted under UserCtl's current user id, with price 80 and count 200.
        supply.setUser_id(UserCtl.getInstance().getUserId());
        supply.setVarieties(variety);
        supply.setUnit_price(80f);
        supply.setNumber(200);
        supply.setAddress("江苏 宿迁");
        Calls.Reply<SupplyModel> reply = new Calls.Reply<>();
        ProductCtl.getInstance().uploadSupply(supply, reply);
        // Called to wait on the reply; the saved supply itself is not needed.
        reply.value();
    }
}
