package com.widget.miaotu.ui.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.LatLng;
import com.widget.miaotu.MiaoTuAppcation;
import com.widget.miaotu.ui.activity.MapMarkActivity;

import java.util.List;

import org.junit.Before;
import org.junit.Test;

/**
 * The phone's GPS fix through the AMap location SDK to the app, as a person goes from the start
 * with the Driver: the home screen stores the located position, the map lists the people marked
 * nearby (the seed's, in Beijing) and its search filters them by type, the city picker lists the
 * provinces, an event's navigation passes the location check, and marking the company on the map
 * opens the map for the user. The map's addresses come from AMap's geocoding stand-in: the user's
 * mark is saved and the map lists the user, and the map's city switch moves it and lists the
 * people marked there.
 */
public class LocationMapTest extends ProgramTest {
    /** Fine location granted in the settings, the phone in Beijing, before the program starts. */
    @Before
    public void phoneInBeijing() {
        driver.grant("ACCESS_FINE_LOCATION");
        driver.location(39.909, 116.397);
    }

    @Test
    public void home_storesThePhonesGpsFix() {
        toHome();

        driver.waitFor(() -> MiaoTuAppcation.getAddress() != null && MiaoTuAppcation.getAddress().getLatitude() > 0, 10000);
        assertEquals(39.9104, MiaoTuAppcation.getAddress().getLatitude(), 0.001);    // GCJ-02 of the fix
        assertEquals(116.4033, MiaoTuAppcation.getAddress().getLongitude(), 0.001);
    }

    @Test
    public void map_listsTheMarkedPeopleNearby_andItsSearchPicksAType() {
        toHome();
        driver.clickText("地图");
        driver.expect("tv_home_listHead", "位人脉推荐");
        assertEquals("王景观", driver.texts("tv_location_user_item_name").get(0));     // 3.6 km away, the nearest
        assertEquals("北京绿苑景观工程有限公司", driver.texts("tv_location_user_commpany").get(0));

        driver.click("iv_map_search");
        driver.waitFor(() -> !driver.texts("tv_location_user_commpany").isEmpty(), 5000);   // people with a company
        driver.click("search_miaomu");
        driver.expect("map_textChange_group", "苗木类");
        driver.waitFor(() -> driver.texts("tv_location_user_item_name").contains("赵苗圃"), 5000);
        List<String> types = driver.texts("tv_location_user_item_industry");
        assertTrue(types.size() > 0 && types.stream().allMatch("苗木类"::equals));
    }

    @Test
    public void mapCityPicker_provinceTab_listsTheProvinces() {
        toHome();
        driver.clickText("地图");
        driver.click("tv_map_change_city");
        driver.click("rb_option_provice");
        driver.pass(500);

        assertEquals(30, ((ListView) driver.find("selectProvicelist")).getCount());
        assertEquals("全部", driver.texts("tv_provice_select").get(0));
    }

    @Test
    public void eventNavigation_passesTheLocationCheck() {
        toHome();
        driver.clickText("活动");
        driver.pass(2000);
        driver.row("xv_activity_list", 1);
        driver.pass(1000);
        driver.click("ll_act_content_address");

        driver.expect("tv_loading_hint", "请先安装地图软件");
    }

    @Test
    public void markingTheCompany_addressOpensTheMapForTheUser() {
        toHome();
        driver.click("rb_home_myself");
        logInOnTheScreen("13800000701", "wenba2017");
        closeDailySignIn(ANY_STREAK);
        driver.click("ll_self_point");
        driver.pass(1500);
        driver.click("rl_credit_exchange_info");
        driver.pass(1000);
        driver.click("bt_integral_detail_obtain");
        driver.pass(1000);
        driver.click("bt_task_mark_map");
        driver.click("rl_map_address");
        driver.pass(1000);

        assertTrue(driver.current() instanceof MapMarkActivity);
    }

    @Test
    public void markingOnTheMap_savesTheMark_andTheMapListsMe() {
        Calls.signUp("标注的老李");
        toHome(ANY_STREAK);
        driver.click("rb_home_myself");
        driver.click("ll_self_map");
        driver.expect("tv_mark_changeAddress", "北京市东城区");     // the address of the map centre, the phone's place
        driver.click("tv_mark_address");                           // the place picked instead: 江苏省宿迁市
        driver.row("lv_address_province", 10);
        driver.row("lv_address_city", 12);
        driver.expect("tv_mark_changeAddress", "江苏省宿迁市沭阳县");
        driver.click("tv_mark_sumbit");
        driver.expect("tv_loading_hint", "标注成功");

        driver.pass(3000);
        driver.click("rb_home_home");
        driver.clickText("地图");
        driver.expect("tv_home_listHead", "位人脉推荐");
        driver.click("tv_map_change_city");
        driver.row("lv_select_city", 96);                          // 宿迁市
        driver.expect("tv_home_listHead", "您附近有2位人脉推荐");     // the seed's 钱苗木, and me
    }

    @Test
    public void mapCitySwitch_movesTheMap_andListsThePeopleMarkedThere() {
        toHome();
        driver.clickText("地图");
        driver.expect("tv_home_listHead", "位人脉推荐");
        driver.click("tv_map_change_city");
        driver.row("lv_select_city", 73);                          // 南京市
        driver.expect("tv_home_listHead", "您附近有0个用户");
        assertEquals(32.06, mapCentre().latitude, 0.01);
        assertEquals(118.80, mapCentre().longitude, 0.01);

        driver.click("tv_map_change_city");
        driver.row("lv_select_city", 4);                           // 北京市
        driver.expect("tv_home_listHead", "您附近有3位人脉推荐");
        assertEquals("王景观", driver.texts("tv_location_user_item_name").get(0));
        assertEquals(39.90, mapCentre().latitude, 0.01);
    }

    private LatLng mapCentre() {
        driver.pass(1000);
        return ((MapView) driver.find("map_home_mapView")).getMap().getCameraPosition().target;
    }
}
