/*
 * Runs user jobs that rely on phone features, from the app's start through the inherited driver:
 * typing into fields, reading an SMS code, picking files as gallery or camera results, and
 * pressing keys on the app's own keypad. Each test makes its own account, with signUp or by
 * registering a fresh phone number, then walks the screens by view id name or visible text. It
 * checks the outcome on screen, or through UserCtl and Calls against the backend. Fixed pauses
 * with pass let uploads and loads finish where there is no single view to wait on.
 * applyWithTheCardAndIdentityPhotos is the shared opening of both garden-cloud join tests.
 */
package com.widget.miaotu.ui.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.widget.miaotu.model.User;
import com.widget.miaotu.ui.activity.HomeActivity;
import com.widget.miaotu.ui.activity.MySeedingActivity;
import com.widget.miaotu.ui.activity.PostProviderActivity;
import com.widget.miaotu.ui.activity.ProductDetailsActivity;
import com.widget.miaotu.ui.activity.RegisterInfoActivity;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

/**
 * The jobs that need what a phone gives, through the driver from the program's start: the code
 * read off the SMS inbox, pictures from the gallery and the camera, the app's own keypad.
 */
public class PhoneStepsTest extends ProgramTest {
    /**
     * A path relative to the working directory, joined with a file name to give each picture that
     * pick returns as the chosen photo.
     */
    static final String PICTURES = "stubs/src/main/resources/stubs/server/pictures/content/";
    /**
     * Seeded from the clock so separate runs start at different counters, which keeps numbers
     * already registered by earlier runs from colliding; incrementAndGet then gives each
     * registration in a run its own value.
     */
    private static final AtomicInteger PHONES = new AtomicInteger((int) (System.nanoTime() % 1000000));

    @Test
    public void register_withTheSmsCode_andAHeadFromTheGallery_endsOnMeWithTheNewName() throws IOException {
        // The counter is kept below 100000000 so it fits the eight digits after "139"; a counter
        // of 4321 gives "13900004321".
        String phone = String.format("139%08d", PHONES.incrementAndGet() % 100000000);
        toHome();
        driver.click("rb_home_myself");
        driver.click("ll_act_login_register");
        driver.type("et_register_phone", phone);
        driver.click("bt_register_yzm");
        // sms gets the code field and the number the code was sent to, and fills the field with
        // that number's code; it must follow the click on bt_register_yzm that asks for the code.
        driver.sms("et_register_yzm", phone);
        driver.type("et_register_pass", "abc123456");
        driver.click("bt_register_sure");
        driver.waitFor(() -> driver.current() instanceof RegisterInfoActivity, 5000);   // the code was right
        driver.click("sv_register_info_head");
        driver.clickText("从相册选择");
        driver.pick(PICTURES + "act_1.jpg");
        driver.type("et_complete_name", "苗圃小秦");
        driver.click("bt_complete_sure");

        driver.expect("tv_continue_days", "1");   // home, the new user's first visit today
        // The screen log keeps dismissed dialogs, so this checks that the loading hint with the
        // success text was shown and then closed.
        assertTrue(driver.screen().contains("dialog gone: LoadingHintDialog \"注册成功\""));
        driver.back();
        driver.expect("tv_self_name", "苗圃小秦");
        // getMoblie is UserCtl's own spelling; the signed-in number must be the one just
        // registered.
        assertEquals(phone, UserCtl.getInstance().getMoblie());
    }

    @Test
    public void forgottenPassword_resetWithTheSmsCode_logsIn_andLogsInAgainLater() {
        User bob = Calls.signUp("苗圃老冯");
        // signUp leaves the new user signed in, so this logout makes the app start on the
        // logged-out path that leads to the forgotten-password link.
        UserCtl.getInstance().loginOut();
        toHome();
        driver.click("rb_home_myself");
        driver.click("tv_act_login_forget_pass");
        driver.type("et_register_phone", bob.getMobile());
        driver.click("bt_register_yzm");
        driver.sms("et_register_yzm", bob.getMobile());
        driver.type("et_register_pass", "newpass88");
        driver.click("bt_register_sure");

        // A streak of "1" shows the reset also signed the user in and reached home.
        driver.expect("tv_continue_days", "1");
        UserCtl.getInstance().loginOut();
        // Logging in again with the new password, after a fresh logout, returns the same user id,
        // so the reset was stored by the backend and not only in the session.
        assertEquals(bob.getUser_id(), Calls.logIn(bob.getMobile(), "newpass88").getUser_id());
    }

    @Test
    public void avatarFromTheGallery_showsOnMe_afterARestart() throws IOException {
        User me = Calls.signUp("苗圃老韩");
        me.setHeed_image_url("/content/act_2.jpg");   // 我的 opens the head's screen once there is one
        Calls.Reply<User> given = new Calls.Reply<>();
        UserCtl.getInstance().applyUserInfo(me, given);
        // value() is read so the head is saved before the app starts; without a head, the 我的 photo
        // does not open the head's screen that the steps below need.
        given.value();
        toHome("1");
        driver.click("rb_home_myself");
        // The 我的 page loads its photo before sv_self_photo can be tapped.
        driver.pass(1000);
        driver.click("sv_self_photo");
        driver.click("iv_photo_change_change");
        driver.clickText("从相册选择");
        driver.pick(PICTURES + "act_1.jpg");
        driver.waitFor(() -> driver.screen().contains("\"修改成功\""), 5000);

        // A restart drops the in-memory screens, so the head read next comes from what was saved,
        // not from the screen that changed it.
        driver.start();
        driver.pass(3000);
        driver.click("rb_home_myself");
        String head = UserCtl.getInstance().getUserModel().getHeed_image_url();
        assertNotEquals("/content/act_2.jpg", head);
        SimpleDraweeView photo = (SimpleDraweeView) driver.find("sv_self_photo");
        // The drawee loads asynchronously, so this polls until the controller's text names the new
        // head URL.
        driver.waitFor(() -> String.valueOf(photo.getController()).contains(head), 5000);
    }

    @Test
    public void cardHeadFromTheCamera_isSavedWithTheCard() throws IOException {
        Calls.signUp("苗圃老邓");
        toHome("1");
        driver.click("rb_home_myself");
        driver.click("tv_frag_self_info");
        driver.click("sdv_person_apply_head");
        driver.clickText("拍照");
        // pick answers both the camera and the gallery, so "拍照" here returns the same picture
        // file.
        driver.pick(PICTURES + "act_1.jpg");
        driver.click("rl_person_apply_sex");
        driver.clickText("男");
        driver.click("bt_person_apply_post");
        driver.waitFor(() -> driver.screen().contains("\"修改成功\""), 5000);
        // Logging in again fetches the user from the backend, so the head URL checked is the saved
        // one; the assert prints that URL if it does not end in ".jpg".
        User saved = Calls.logIn(UserCtl.getInstance().getMoblie());
        assertTrue(saved.getHeed_image_url(), saved.getHeed_image_url().endsWith(".jpg"));
    }

    @Test
    public void supplyWithTwoGalleryPhotos_pricedOnTheKeypad_showsThemInItsDetail() throws IOException {
        Calls.signUp("苗圃老孔");
        toHome("1");
        driver.click("rb_home_publish");
        driver.click("tv_more_publish_supply");
        // Row 0 of the image grid is the add tile that opens the picker.
        driver.row("gv_post_image", 0);
        driver.clickText("从相册选择");
        driver.pick(PICTURES + "act_1.jpg", PICTURES + "banner_2.jpg");
        driver.type("include_post_goodname", "孔氏榉树");
        driver.click("include_post_price");
        // The keys 1, 2, 0 then 确定 enter 120 and close the keypad; the field then reads "120元".
        for (String key : new String[]{"1", "2", "0", "确定"}) {
            driver.key("keyboard_view", key);
        }
        driver.click("include_post_num");
        for (String key : new String[]{"3", "0", "确定"}) {
            driver.key("keyboard_view", key);
        }
        assertEquals("120元", driver.texts("include_post_price").get(0));
        driver.click("include_pro_btn");
        // Leaving PostProviderActivity is the sign that the upload finished, since the screen
        // closes only then.
        driver.waitFor(() -> !(driver.current() instanceof PostProviderActivity), 5000);

        driver.click("rb_home_map");   // the feed's search, by the keyboard's search key
        driver.click("providerbuy_search");
        driver.type("et_search_text", "孔氏榉树");
        driver.enter("et_search_text");
        driver.waitFor(() -> driver.texts("tv_item_product_goodsname").contains("【供应】 孔氏榉树"), 5000);
        // The supply is expected at index 2 of the search results, where the row is opened.
        driver.row("provider_buy_recylerview", 2);
        driver.expect("tv_content_goodsname", "孔氏榉树");
        assertTrue(driver.current() instanceof ProductDetailsActivity);
        // One child view for each of the two picked photos.
        assertEquals(2, ((ViewGroup) driver.find("gv_post_content_image")).getChildCount());
        // The detail shows the stored price as a decimal, so the keypad's 120 reads "120.0".
        assertEquals("￥120.0", driver.texts("tv_content_price").get(0));
    }

    @Test
    public void purchaseFromTheCamera_andTopicWithTwoGalleryPhotos_areListedUnderMyPosts() throws IOException {
        Calls.signUp("苗圃老易");
        toHome("1");
        driver.click("rb_home_publish");
        driver.click("tv_more_publish_buy");
        driver.row("gv_post_buy_image", 0);
        driver.clickText("拍照");
        driver.pick(PICTURES + "act_1.jpg");
        driver.type("include_post_buy_goodname", "易氏石楠");
        driver.click("include_post_buy_num");
        driver.key("keyboard_view", "5");
        // 确定 closes the keypad with 5 entered as the quantity.
        driver.key("keyboard_view", "确定");
        driver.click("include_pro_buy_btn");
        driver.waitFor(() -> driver.current() instanceof HomeActivity, 5000);
        driver.click("rb_home_publish");
        driver.click("tv_more_publish_topic");
        driver.pass(1000);
        driver.row("gv_post_topic_image", 0);
        driver.clickText("从相册选择");
        driver.pick(PICTURES + "act_1.jpg", PICTURES + "banner_2.jpg");
        driver.type("tv_post_topic_content", "易家苗圃的石楠长势很好");
        driver.click("ll_post_topic_theme");
        // The theme screen is confirmed with its default selection.
        driver.click("iv_topic_theme_sure");
        driver.click("bt_post_topic_btn");
        driver.waitFor(() -> driver.current() instanceof HomeActivity, 5000);

        driver.click("rb_home_myself");
        driver.click("ll_self_pro");
        // The 我的 posts list has a tab for each post kind; 求购 shows the purchase, which has one
        // image, and 话题 shows the topic, which has two.
        driver.clickText("求购");
        driver.expect("tv_item_post_product_goodsname", "【求购】 易氏石楠");
        assertEquals(1, ((ViewGroup) driver.find("gv_item_post_product_image")).getChildCount());
        driver.clickText("话题");
        driver.expect("tv_item_post_product_goodsname", "易家苗圃的石楠长势很好");
        assertEquals(2, ((ViewGroup) driver.find("gv_item_post_product_image")).getChildCount());
    }

    @Test
    public void inventoryWithThreeGalleryPhotos_isListedUnderMySeedlings_andFoundBySearch() throws IOException {
        Calls.signUp("苗圃老包");
        toHome("1");
        driver.clickText("园林云");
        driver.click("btn_recomend_seeding_post");
        driver.clickText("乔木");
        driver.row("tv_miaotu_post_image_select", 0);
        driver.clickText("从相册选择");
        // Three pictures are picked, so the search result's third image view, miaomu_img3, is
        // shown below.
        driver.pick(PICTURES + "act_1.jpg", PICTURES + "banner_2.jpg", PICTURES + "act_2.jpg");
        driver.click("et_miaotu_post_origin");
        // Row 0 of the province list and then of the city list set the origin.
        driver.row("lv_address_province", 0);
        driver.row("lv_address_city", 0);
        driver.click("et_miaotu_post_variety");
        // The variety list loads before "国槐" can be clicked by its text.
        driver.pass(1000);
        driver.clickText("国槐");
        driver.click("btn_seeding_category_sumbit");
        driver.type("et_miaotu_post_price", "180");
        driver.type("et_miaotu_post_diameter", "9");
        driver.type("et_miaotu_post_num", "40");
        driver.click("cb_miaotu_post_plant_check");
        driver.click("et_miaotu_post_submit");
        driver.pass(3000);

        driver.click("btn_recomend_seeding_mine");
        assertTrue(driver.current() instanceof MySeedingActivity);
        driver.expect("tv_my_seeding_price", "装车价：￥180");
        driver.back();
        driver.click("rl_garden_cloud_home_search");
        // Pressing enter on the empty field must give the empty-search toast and no search.
        driver.enter("et_seeding_search_text");
        assertTrue(driver.screen().contains("toast: \"搜索不能为空\""));
        driver.type("et_seeding_search_text", "国槐");
        driver.enter("et_seeding_search_text");
        driver.expect("tv_miaomu_contact_name", "联系人：苗圃老包");
        // The result's third image view shows only because three pictures were posted.
        assertTrue(driver.find("miaomu_img3").isShown());
    }

    @Test
    public void joiningTheGardenCloud_withAnIdentityPhotoFromTheCamera_isSubmitted() throws IOException {
        Calls.signUp("苗圃老欧");
        toHome("1");
        applyWithTheCardAndIdentityPhotos();
        // After the identity confirmation, the join form's hint reads "已提交".
        assertTrue(driver.texts("btn_apply_hintImg").contains("已提交"));
        driver.click("tv_join_place_company");
        driver.click("rl_apply_company_info_name");
        driver.type("et_apply_company_name", "宿迁");
        driver.waitFor(() -> driver.screen().contains("\"宿迁青禾苗木种植有限公司\""), 5000);   // its suggestion
        driver.clickText("宿迁青禾苗木种植有限公司");
        // tv_right_title confirms the chosen company name and returns to the company form.
        driver.click("tv_right_title");
        driver.pass(1500);
        driver.click("bt_apply_company_info_save");
        driver.pass(2500);
        driver.click("bt_join_gardens_cloud_post");
        driver.pass(3000);

        // Reopening the join screen shows the submitted state.
        driver.click("btn_recomend_company_join");
        driver.expect("tv_join_head_hint", "您的申请已提交");
    }

    @Test
    public void joiningTheGardenCloud_withANewCompany_isSubmitted_andTheBackendHoldsTheCompany() throws IOException {
        // Location is granted and placed before signUp and start, so the map step can read the
        // position when the company address is chosen.
        driver.grant("ACCESS_FINE_LOCATION");
        driver.location(39.909, 116.397);   // the company's address from the map, in Beijing
        Calls.signUp("苗圃老岳");
        toHome("1");
        applyWithTheCardAndIdentityPhotos();
        driver.click("tv_join_place_company");
        driver.click("rl_apply_company_info_name");
        driver.type("et_apply_company_name", "北京东四花卉园艺有限公司");
        driver.click("tv_right_title");
        driver.pass(1500);
        driver.click("rl_apply_company_info_shortname");
        driver.type("et_text_content", "东四花卉");
        driver.click("iv_text_sure");
        driver.click("rl_apply_company_info_industry");
        driver.click("iv_topic_theme_sure");
        driver.click("rl_apply_company_info_address");
        driver.pass(3000);
        // The detail address is typed on top of the map's located area; the final page shows both
        // combined.
        driver.click("rl_map_mark_detail_address");
        driver.type("et_text_content", "东四北大街8号");
        driver.click("iv_text_sure");
        driver.click("tv_mark_sumbit");
        driver.pass(1500);
        driver.click("rl_apply_company_info_logo");
        driver.clickText("从相册选择");
        driver.pick(PICTURES + "act_1.jpg");
        driver.click("rl_apply_company_info_image");
        driver.row("gv_apply_company_image", 0);
        driver.clickText("从相册选择");
        driver.pick(PICTURES + "banner_2.jpg");
        driver.click("bt_apply_company_image_save");
        driver.pass(2000);
        driver.click("rl_apply_company_info_expand");
        driver.click("tv_expand_companyInfo");
        driver.click("iv_topic_theme_sure");
        driver.click("tv_expand_companyScale");
        // Row index 2 of the bottom list picks the company scale.
        driver.row("lv_bottom_list", 2);
        driver.click("tv_expand_business");
        driver.type("et_apply_company_major", "花卉园艺");
        driver.click("tv_right_title");
        driver.click("tv_expand_companyAbout");
        driver.type("et_apply_company_desc", "东城区的花卉种植与园艺");
        driver.click("tv_right_title");
        driver.click("tv_expand_phone");
        driver.type("et_text_content", "13800000703");
        driver.click("iv_text_sure");
        driver.click("tv_expand_license");
        driver.clickText("从相册选择");
        driver.pick(PICTURES + "act_2.jpg");
        driver.click("btn_expand_sumbit");
        driver.pass(3000);
        driver.click("bt_apply_company_info_save");
        // The company save uploads the logo, picture and licence, so it is given five seconds
        // before the application is posted.
        driver.pass(5000);
        driver.click("bt_join_gardens_cloud_post");
        driver.expect("tv_loading_hint", "提交成功，请等待审核");   // not 456's company dialog
        driver.pass(3000);

        driver.click("btn_recomend_company_join");
        driver.expect("tv_join_head_hint", "您的申请已提交");
        // The company entry lies below the fold of the join page, so the page is swiped up before
        // it is read.
        driver.swipe("rl_root_base", "up");
        assertTrue(driver.texts("btn_apply_hintImg").contains("北京东四花卉园艺有限公司"));
        driver.back();
        driver.clickText("北京东四花卉园艺有限公司");   // its page, from the backend
        driver.click("ll_company_content_open");
        // The address shown joins the district found from the map position with the street typed
        // in.
        driver.expect("tv_company_content_address", "北京市东城区东四北大街8号");
    }

    /** 园林云 → 加入: the card's picture from the gallery and the identity photo from the camera, sent. */
    private void applyWithTheCardAndIdentityPhotos() throws IOException {
        // Opens the company side of the garden cloud, then the join form, and gives it 1500 ms to
        // load.
        driver.clickText("园林云");
        driver.click("rg_garden_cloud_home_company");
        driver.click("btn_recomend_company_join");
        driver.pass(1500);
        driver.click("sdv_join_head");
        driver.clickText("从相册选择");
        driver.pick(PICTURES + "act_1.jpg");
        driver.click("tv_join_identity_auth");
        driver.click("authen_upload_photo");
        driver.clickText("拍照");
        driver.pick(PICTURES + "act_2.jpg");
        driver.click("btn_authen_confirm");
        // The identity upload takes time, and callers read the join form's state right after this
        // returns.
        driver.pass(2500);
    }

    @Test
    public void companyLogoAndPictures_fromTheGallery_showOnTheCompanyForm() throws IOException {
        Calls.signUp("苗圃老屈");
        toHome("1");
        driver.clickText("园林云");
        driver.click("rg_garden_cloud_home_company");
        driver.click("btn_recomend_company_join");
        driver.click("tv_join_place_company");
        driver.click("rl_apply_company_info_logo");
        driver.clickText("从相册选择");
        driver.pick(PICTURES + "act_1.jpg");
        driver.click("rl_apply_company_info_image");
        driver.row("gv_apply_company_image", 0);
        driver.clickText("从相册选择");
        driver.pick(PICTURES + "banner_2.jpg", PICTURES + "act_2.jpg");
        // The grid holds the two picked pictures plus the add tile, so it counts 3.
        assertEquals(3, ((ViewGroup) driver.find("gv_apply_company_image")).getChildCount());   // two and the add tile
        driver.click("bt_apply_company_image_save");
        driver.pass(2500);

        driver.expect("tv_apply_company_info_image", "已上传");
        assertTrue(driver.find("sv_apply_company_info_logo").isShown());   // in place of "未上传"
        // Once a logo is set, the "未上传" label is empty and the logo image shows in its place.
        assertTrue(driver.texts("tv_apply_company_info_logo").isEmpty());
    }
}
