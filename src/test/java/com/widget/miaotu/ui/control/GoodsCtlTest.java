/*
 * Cargo orders and trucks are driven through GoodsCtl. Each helper wraps one GoodsCtl call in a
 * fresh Calls.Reply. post, edit and delete return the reply unread, so the caller picks value(),
 * done() or error(), while myOrders and find return the list. Orders are posted for a new shipper,
 * so that shipper's order list holds only what the test posted. Because signUp logs the new person
 * in, the edit test signs up a second person and then has to log the shipper back in. Truck
 * searches and lookups check specific ids and their order.
 */
package com.widget.miaotu.ui.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.widget.miaotu.model.CarUserInfoModel;
import com.widget.miaotu.model.FlowcarHeightBeanParams;
import com.widget.miaotu.model.GoodsCarModel;
import com.widget.miaotu.model.GoodsCarParams;
import com.widget.miaotu.model.GoodsCarTime;
import com.widget.miaotu.model.GoodsCarTypeParams;
import com.widget.miaotu.model.GoodsMoreParamsModel;
import com.widget.miaotu.model.ListModel;
import com.widget.miaotu.model.SaveOwnerOrderParams;
import com.widget.miaotu.model.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The logistics jobs through GoodsCtl as the Application joins it, against the backend
 * stand-in: posting a cargo order and managing it, finding trucks by route and type and reading
 * a truck's route and driver. Trucks, their routes and the truck types come from the
 * stand-in's seed (logistics.json).
 */
@RunWith(RobolectricTestRunner.class)
public class GoodsCtlTest {
    /**
     * Every test reaches GoodsCtl through getInstance().
     */
    private final GoodsCtl ctl = GoodsCtl.getInstance();

    @Test
    public void postedCargoOrder_isInMyOrders_withTheChosenTruckAndWeightNamed() {
        User shipper = Calls.signUp("货主老陈");
        // The first height option of the second truck type supplies the type id for the order.
        FlowcarHeightBeanParams truck = truckTypes().get(1).getFlowCarHeight().get(0);
        Calls.Reply<GoodsCarTime> times = new Calls.Reply<>();
        ctl.getOwnerCarTime(times);
        // The car time comes back as a string holding a whole number of at least 1.
        assertTrue(Integer.parseInt(times.value().getCarTime()) >= 1);

        post(order(shipper, truck.getCarType_id(), "金叶女贞")).done();

        ArrayList<SaveOwnerOrderParams> mine = myOrders(shipper);
        // The shipper is new, so the one order posted is the only one listed.
        assertEquals(1, mine.size());
        SaveOwnerOrderParams shown = mine.get(0);
        assertEquals("金叶女贞", shown.getGoodsName());
        assertEquals("宿迁", shown.getPlaceOfDepartureCity());
        // The order stores only the truck type id; the listing names the type, the chosen height
        // and the weight, 20 becoming "20吨".
        assertEquals("高栏", shown.getCarTypeName());
        assertEquals(truck.getCarHeight_name(), shown.getCarHeight());
        assertEquals("20吨", shown.getGoodsWeightName());
        // The user name shown is the shipper's nickname, not the phone number that getUser_name
        // returns.
        assertEquals("货主老陈", shown.getUserName());
    }

    @Test
    public void myOrder_editedAndDeletedByMeAlone() {
        User shipper = Calls.signUp("货主老韩");
        post(order(shipper, 1, "大叶黄杨")).done();
        SaveOwnerOrderParams posted = myOrders(shipper).get(0);
        // Signing up the second person logs them in, so the next two calls carry their token.
        User other = Calls.signUp("货主小魏");
        // The delete still names the real poster, so the 403 comes from the token alone.
        assertEquals(403, delete(posted).error().getErrorNo());
        posted.setUserId(other.getUser_id());
        // The edit names the other person as poster and is refused the same way.
        assertEquals(403, edit(posted).error().getErrorNo());

        // The shipper logs back in and is set as poster again before the edit.
        Calls.logIn(shipper.getUser_name());
        posted.setUserId(shipper.getUser_id());
        posted.setGoodsName("小叶黄杨");
        // Switching the preferred type id to 8 changes the type name the reply shows.
        posted.setPreferredModels(8);
        SaveOwnerOrderParams edited = edit(posted).value();
        assertEquals("小叶黄杨", edited.getGoodsName());
        assertEquals("厢式", edited.getCarTypeName());
        assertEquals("小叶黄杨", myOrders(shipper).get(0).getGoodsName());

        // The same model is deleted, and the list is expected empty afterwards.
        delete(posted).done();
        assertTrue(myOrders(shipper).isEmpty());
    }

    @Test
    public void trucks_foundByRouteAndType_withTheirRouteAndDriver() {
        Calls.Reply<List<GoodsMoreParamsModel>> filters = new Calls.Reply<>();
        ctl.getOwnerCarParams(filters);
        GoodsMoreParamsModel type = filters.value().get(0);
        assertEquals("车型", type.getType_name());

        GoodsCarParams search = new GoodsCarParams();
        search.setNum(10);
        search.setT_city("宿迁");
        // Only the destination city is set, which gives trucks 5, 2 and 1 in that order.
        assertEquals(Arrays.asList(5, 2, 1), ids(find(search)));
        search.setF_city("潍坊");
        // Adding a departure city narrows the result to truck 5.
        assertEquals(Arrays.asList(5), ids(find(search)));

        GoodsMoreParamsModel chosen = new GoodsMoreParamsModel();
        chosen.setType_name(type.getType_name());
        // A chosen filter pairs the filter's type name with the values picked for it.
        chosen.setSelect_params(new ArrayList<>(Arrays.asList("平板")));
        // The departure city is reset to "", which the result treats as no filter: only the type
        // narrows 5, 2, 1 to 2, 1.
        search.setF_city("");
        search.setFlowCarSelectParamsInfos(Arrays.asList(chosen));
        ArrayList<GoodsCarModel> flatbeds = find(search);
        assertEquals(Arrays.asList(2, 1), ids(flatbeds));
        assertEquals("王师傅", flatbeds.get(0).getNickname());

        GoodsCarParams byId = new GoodsCarParams();
        byId.setId(1);
        Calls.Reply<GoodsCarModel> route = new Calls.Reply<>();
        ctl.getCarInfoById(byId, route);
        assertEquals("济南", route.value().getF_city());
        // Loads come back as a string.
        assertEquals("32", route.value().getLoads());
        assertEquals("mt711", route.value().getHx_user_name());

        ListModel driver = new ListModel();
        // The driver is looked up by the user id that the truck's route carries.
        driver.setUser_id(route.value().getUser_id());
        driver.setNum(10);
        Calls.Reply<CarUserInfoModel> card = new Calls.Reply<>();
        ctl.getCarUserInfoById(driver, card);
        assertEquals("王建国", card.value().getUser_name());
        assertEquals("苏N·8A711", card.value().getCar_num());
        Calls.Reply<GoodsCarModel> routes = new Calls.Reply<>();
        ctl.getCarListByID(driver, routes);
        // The driver's routes come back as 2 then 1, the same order as the searches.
        assertEquals(Arrays.asList(2, 1), ids(routes.list()));
    }

    // ---- steps

    private List<GoodsCarTypeParams> truckTypes() {
        Calls.Reply<List<GoodsCarTypeParams>> reply = new Calls.Reply<>();
        ctl.getCarTypeParams(reply);
        return reply.value();
    }

    /** An order as GoodsPostActivity fills it. */
    private static SaveOwnerOrderParams order(User shipper, int truckTypeId, String goods) {
        // The fields are filled as the posting screen would, with a fixed route and a weight of
        // 20.
        SaveOwnerOrderParams order = new SaveOwnerOrderParams();
        order.setUserId(shipper.getUser_id());
        order.setPlaceOfDepartureProvince("江苏");
        order.setPlaceOfDepartureCity("宿迁");
        order.setPlaceOfDepartureArea("沭阳县");
        order.setPlaceOfDepartureAddress("新河镇苗木市场");
        order.setDestinationProvince("山东");
        order.setDestinationCity("济南");
        order.setDestinationArea("历城区");
        order.setDestinationAddress("绿化工地");
        // The contact mobile is the shipper's user name, which is their phone number.
        order.setMobile(shipper.getUser_name());
        order.setCarTime("2017-03-10 09:00:00");
        order.setGoodsType(1);
        order.setGoodsName(goods);
        order.setGoodsWeight(20);
        order.setPreferredModels(truckTypeId);
        order.setCarloadingMode("人工");
        order.setRemark("");
        return order;
    }

    private Calls.Reply<Object> post(SaveOwnerOrderParams order) {
        Calls.Reply<Object> reply = new Calls.Reply<>();
        ctl.publishGoodsInfo(order, reply);
        return reply;
    }

    private Calls.Reply<SaveOwnerOrderParams> edit(SaveOwnerOrderParams order) {
        Calls.Reply<SaveOwnerOrderParams> reply = new Calls.Reply<>();
        ctl.editGoodsInfo(order, reply);
        return reply;
    }

    /** Deleted as GoodsMyPushListActivity does it: the order's id and poster. */
    private Calls.Reply<Object> delete(SaveOwnerOrderParams order) {
        // The delete sends only the order's id and its poster's user id.
        ListModel model = new ListModel();
        model.setUser_id(order.getUserId());
        model.setOwnerOrderId(order.getOwnerOrderId());
        Calls.Reply<Object> reply = new Calls.Reply<>();
        ctl.deleteUserByOwenerId(model, reply);
        return reply;
    }

    private ArrayList<SaveOwnerOrderParams> myOrders(User shipper) {
        ListModel page = new ListModel();
        page.setUser_id(shipper.getUser_id());
        // A page of 10 is enough, since every shipper here has at most one order.
        page.setNum(10);
        Calls.Reply<SaveOwnerOrderParams> reply = new Calls.Reply<>();
        ctl.getOwnerOrderByUserId(page, reply);
        return reply.list();
    }

    private ArrayList<GoodsCarModel> find(GoodsCarParams search) {
        Calls.Reply<GoodsCarModel> reply = new Calls.Reply<>();
        ctl.getCarListInfo(search, reply);
        return reply.list();
    }

    private static List<Integer> ids(List<GoodsCarModel> rows) {
        // The ids keep the rows' order, so the assertions check ordering as well as membership.
        List<Integer> ids = new ArrayList<>();
        for (GoodsCarModel row : rows) {
            ids.add(row.getId());
        }
        return ids;
    }
}
