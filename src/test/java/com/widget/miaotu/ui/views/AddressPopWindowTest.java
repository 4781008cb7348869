/*
 * Drives AddressPopWindow through its three lists (province, city, district) and records what the
 * listener receives. show(anchor, 1) ends the pick at the city, while show(anchor) goes on to a
 * district. Dismissing without a pick calls onCancel. Each pick reports names together with the
 * ids the forms send.
 */
package com.widget.miaotu.ui.views;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.miaotu.workframe.R;
import com.widget.miaotu.model.Address;
import com.widget.miaotu.ui.listener.ResponseAddressListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The region picker of the city filters and address forms.
 */
@RunWith(RobolectricTestRunner.class)
public class AddressPopWindowTest {

    /**
     * The row view is built from the adapter so performItemClick has a view. The main looper is
     * then idled so posted list updates and callbacks finish before anything is asserted.
     */
    private static void tap(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void picksACityOrADistrictWithTheIdsTheFormsSend() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View anchor = activity.getWindow().getDecorView();
        final List<Address> picked = new ArrayList<>();
        // The counter is an array so the anonymous listener can increment it.
        final int[] cancels = {0};
        AddressPopWindow pop = new AddressPopWindow(activity, new ResponseAddressListener() {
            @Override
            public void onResultAddress(Address address) {
                picked.add(address);
            }

            @Override
            public void onCancel() {
                cancels[0]++;
            }
        });
        ListView provinces = (ListView) pop.getContentView().findViewById(R.id.lv_address_province);
        ListView cities = (ListView) pop.getContentView().findViewById(R.id.lv_address_city);
        ListView areas = (ListView) pop.getContentView().findViewById(R.id.lv_address_area);

        // a located place opens the lists there
        pop.province = "湖南";
        // Province and city are set before show, which reads them to place the city list. Row 0 is
        // then 长沙市.
        pop.city = "长沙";
        pop.show(anchor, 1);
        assertEquals("长沙市", ((TextView) cities.getAdapter().getView(0, null, cities)).getText().toString());
        // a city-level pick ends at the city
        tap(provinces, 4);
        // Province row 4 is 河北省 with id "5", and its first city 石家庄市 also carries id "5". Changing
        // the list order or data changes these ids.
        tap(cities, 0);
        assertEquals(1, picked.size());
        assertEquals("河北省", picked.get(0).getProvince());
        assertEquals("5", picked.get(0).getProvinceId());
        assertEquals("石家庄市", picked.get(0).getCity());
        assertEquals("5", picked.get(0).getCityId());

        // the full pick goes on to the district
        pop.show(anchor);
        // Row 0 gives 北京市 with id "1" as the city, and district row 5 is 海淀区.
        tap(provinces, 0);
        tap(cities, 0);
        tap(areas, 5);
        assertEquals("北京市", picked.get(1).getCity());
        assertEquals("1", picked.get(1).getCityId());
        assertEquals("海淀区", picked.get(1).getArea());
        // Completed picks never count as cancels.
        assertEquals(0, cancels[0]);

        pop.show(anchor, 1);
        // Dismissing an open picker with no choice calls onCancel once and adds no Address.
        pop.dismiss();
        assertEquals(1, cancels[0]);
        assertEquals(2, picked.size());
    }
}
