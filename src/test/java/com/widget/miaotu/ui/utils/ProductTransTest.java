/*
 * Converts supply posts and want-buy posts into the shared AllProviderModel through
 * ObjectTransMethord. Type 1 marks a supply and type 2 a want-buy, and each post's own id becomes
 * news_id. No Android runtime is used, so this runs as plain JUnit.
 */
package com.widget.miaotu.ui.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.widget.miaotu.model.AllProviderModel;
import com.widget.miaotu.model.SupplyModel;
import com.widget.miaotu.model.User;
import com.widget.miaotu.model.WantBuyModel;

import org.junit.Test;

/**
 * Supply and want-buy posts as the shared product detail and the supply/buy feed read them.
 */
public class ProductTransTest {

    @Test
    public void supplyAndWantBuyBecomeProducts() {
        User owner = new User();
        SupplyModel supply = new SupplyModel();
        supply.setSupply_id(17);
        supply.setVarieties("银杏");
        supply.setUnit_price(120.5f);
        supply.setNumber(300);
        supply.setCrown_width_s(50f);
        supply.setSeedling_source_address("山东");
        supply.setSupply_url("[{\"t_url\":\"/content/body_1.jpg\"}]");
        supply.setHasClickLike(1);
        supply.setUserChildrenInfo(owner);
        // Numbers become text through Java's default float and int formatting. 120.5f gives
        // "120.5", 50f gives "50.0", and the int 300 gives "300".
        AllProviderModel product = ObjectTransMethord.supplyTransProduct(supply);
        assertEquals(1, product.getType());
        assertEquals(17, product.getNews_id());
        assertEquals("120.5", product.getUnit_price());
        assertEquals("300", product.getNumber());
        assertEquals("50.0", product.getCrown_width_s());
        // an unset size reads "0.0", which the detail leaves out
        assertEquals("0.0", product.getCrown_width_e());
        // The seedling source address is carried into mining_area, and the picture JSON is passed
        // through unchanged. hasClickLike becomes the click status, and the owner is the same User
        // instance.
        assertEquals("山东", product.getMining_area());
        assertEquals(supply.getSupply_url(), product.getUrls());
        assertEquals(1, product.getClickStatus());
        assertSame(owner, product.getUserInfo());

        WantBuyModel wantBuy = new WantBuyModel();
        wantBuy.setWant_buy_id(23);
        wantBuy.setUrgency_level_id(2);
        wantBuy.setMining_area("杭州");
        wantBuy.setUse_mining_area("宁波");
        wantBuy.setWant_buy_url("[]");
        // want_buy_id becomes news_id, and the urgency and use area are copied. An empty JSON
        // array "[]" stays as it is.
        AllProviderModel wanted = ObjectTransMethord.wantBuyTransProduct(wantBuy);
        assertEquals(2, wanted.getType());
        assertEquals(23, wanted.getNews_id());
        assertEquals(2, wanted.getUrgency_level_id());
        assertEquals("宁波", wanted.getUse_mining_area());
        assertEquals("[]", wanted.getUrls());
    }
}
