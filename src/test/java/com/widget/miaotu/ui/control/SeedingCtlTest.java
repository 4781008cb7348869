/*
 * Calls the SeedingCtl singleton directly under Robolectric, with each request's result gathered
 * in a Calls.Reply read afterwards. The helpers build requests the way the screens do and return
 * the reply or its list, and the tests chain them: category tree to a bamboo variety, publish,
 * then look it up by type id, by name and by owner, read its detail and delete it. Each test signs
 * up a new grower, so the grower's own list holds only what that test published, while a nanoTime
 * remark picks its item out of listings that other runs also fill.
 */
package com.widget.miaotu.ui.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.widget.miaotu.model.CollectModel;
import com.widget.miaotu.model.ListModel;
import com.widget.miaotu.model.MiaomuModel;
import com.widget.miaotu.model.RequestNurseryList;
import com.widget.miaotu.model.SeedingTypeChildrenModel;
import com.widget.miaotu.model.SeedingTypeModel;
import com.widget.miaotu.model.SeedlingParams;
import com.widget.miaotu.model.User;
import com.widget.miaotu.ui.utils.JSONHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The seedling inventory jobs through SeedingCtl as the Application joins it, against the backend
 * stand-in: the category tree, publishing an item and finding it by category, by name and among
 * my items, its detail, and deleting it.
 */
@RunWith(RobolectricTestRunner.class)
public class SeedingCtlTest {
    private final SeedingCtl ctl = SeedingCtl.getInstance();

    @Test
    public void publishedItem_isFoundByCategoryByNameAndInMyItems_andItsDetailHasEveryField() {
        User grower = Calls.signUp("苗圃老钱");
        SeedingTypeChildrenModel variety = bambooVariety();
        // The variety's units come as a JSON string; the first unit is published and must come
        // back on the listed item.
        List<String> units = JSONHelper.strToList(variety.getUnits(), String.class);
        assertNotNull("units are a JSON list of names", units);
        // nanoTime makes the remark unique, so withRemark finds this item and no other of the same
        // variety.
        String remark = "自家苗圃，" + System.nanoTime();
        publish(grower, variety, units.get(0), remark);

        RequestNurseryList byType = new RequestNurseryList();
        byType.setNum(10);
        byType.setNursery_type_id(variety.getNursery_type_id());
        MiaomuModel found = withRemark(listings(byType), remark);
        assertEquals(variety.getNursery_type_name(), found.getPlant_name());
        assertEquals(units.get(0), found.getUnit());

        RequestNurseryList byName = new RequestNurseryList();
        byName.setNum(10);
        byName.setNursery_type_name(variety.getNursery_type_name());
        assertEquals(found.getNursery_id(), withRemark(listings(byName), remark).getNursery_id());

        ArrayList<MiaomuModel> mine = myItems(grower);
        // Exactly one, because the grower was just signed up and has published only this item.
        assertEquals(1, mine.size());
        assertEquals(found.getNursery_id(), mine.get(0).getNursery_id());

        // the detail screen reads every key of the reply as text
        Calls.Reply<MiaomuModel> detail = detail(found);
        assertEquals("苗圃老钱", detail.value().getNickname());
        assertEquals(50, detail.value().getNum());
        Map<String, Object> map = detail.map();
        // Reflection over MiaomuModel: each non-static declared field must come back as a non-null
        // key of the same name in the raw reply, so a field added to the model must also be sent
        // by the backend or this fails naming it.
        for (Field field : MiaomuModel.class.getDeclaredFields()) {
            if (!Modifier.isStatic(field.getModifiers())) {
                assertNotNull(field.getName(), map.get(field.getName()));
            }
        }
    }

    @Test
    public void deletingAnItem_isForItsOwnerOnly_andThenItsDetailFails() {
        User grower = Calls.signUp("苗圃老郑");
        SeedingTypeChildrenModel variety = bambooVariety();
        publish(grower, variety, "株", "待售");
        MiaomuModel item = myItems(grower).get(0);

        // Signing up another user makes it the session, so the delete below is sent with a user id
        // that does not own the item.
        Calls.signUp("苗友小冯");
        // The backend rejects it with error number 403.
        assertEquals(403, delete(item).error().getErrorNo());

        // Logging back in as the grower restores the owner's session; the delete now succeeds, the
        // detail fails and the list is empty.
        Calls.logIn(grower.getUser_name());
        delete(item).done();
        detail(item).error();
        assertTrue(myItems(grower).isEmpty());
    }

    // ---- steps

    /** A variety of the bamboo category, reached as the inventory screens do: tree, then category. */
    private SeedingTypeChildrenModel bambooVariety() {
        Calls.Reply<SeedingTypeModel> tree = new Calls.Reply<>();
        ctl.selectAllSeeding(tree);
        // The loop has no break, so the last category named "竹类" wins; if none matches the
        // assertion fails.
        SeedingTypeModel bamboo = null;
        for (SeedingTypeModel category : tree.list()) {
            if ("竹类".equals(category.getParent_nursery_name())) {
                bamboo = category;
            }
        }
        assertNotNull(bamboo);
        ListModel page = new ListModel();
        // The varieties are fetched with the category's parent id, and their count must equal the
        // list the tree already carried for that category.
        page.setParent_id(bamboo.getParent_id());
        page.setNum(10);
        Calls.Reply<SeedingTypeChildrenModel> varieties = new Calls.Reply<>();
        ctl.selectNurseryTypeByParentid(page, varieties);
        assertEquals(bamboo.getList().size(), varieties.list().size());
        return varieties.list().get(0);
    }

    /** An item as MiaomuPostActivity sends it. */
    private void publish(User grower, SeedingTypeChildrenModel variety, String unit, String remark) {
        MiaomuModel item = new MiaomuModel();
        item.setUser_id(grower.getUser_id());
        item.setLocation("宿迁");
        item.setPlant_type(variety.getNursery_type_id());
        item.setPlant_name(variety.getNursery_type_name());
        item.setLoading_price("35");
        item.setNum(50);
        item.setUnit(unit);
        item.setHeignt("300");
        item.setRemark(remark);
        item.setShow_pic("[{\"t_url\":\"/content/body_2.jpg\"}]");
        Calls.Reply<Object> reply = new Calls.Reply<>();
        ctl.addNurseryDetails(item, reply);
        reply.done();
    }

    private ArrayList<MiaomuModel> listings(RequestNurseryList request) {
        Calls.Reply<MiaomuModel> reply = new Calls.Reply<>();
        ctl.selectNurseryDetailListByPage(request, reply);
        return reply.list();
    }

    private static MiaomuModel withRemark(ArrayList<MiaomuModel> items, String remark) {
        for (MiaomuModel item : items) {
            if (remark.equals(item.getRemark())) {
                return item;
            }
        }
        // Thrown when no listed item carries the remark, with the remark in the message.
        throw new AssertionError("no item " + remark);
    }

    private ArrayList<MiaomuModel> myItems(User grower) {
        RequestNurseryList mine = new RequestNurseryList();
        mine.setUserId(grower.getUser_id());
        mine.setNum(10);
        Calls.Reply<MiaomuModel> reply = new Calls.Reply<>();
        ctl.selectMySelfNurseryListByPage(mine, reply);
        return reply.list();
    }

    /**
     * Returns the reply itself, so callers can read the value, the raw map or the error.
     */
    private Calls.Reply<MiaomuModel> detail(MiaomuModel item) {
        SeedlingParams ask = new SeedlingParams();
        ask.setNursery_id(item.getNursery_id());
        Calls.Reply<MiaomuModel> reply = new Calls.Reply<>();
        ctl.getSeedlingDetailsForId(ask, reply);
        return reply;
    }

    /**
     * The user id is read from UserCtl's current session, not from the item, so the caller's
     * sign-in decides whose delete it is.
     */
    private Calls.Reply<Object> delete(MiaomuModel item) {
        CollectModel delete = new CollectModel();
        delete.setUser_id(UserCtl.getInstance().getUserId());
        delete.setNursery_id(item.getNursery_id());
        Calls.Reply<Object> reply = new Calls.Reply<>();
        ctl.deleteSeedingDetasil(delete, reply);
        return reply;
    }
}
