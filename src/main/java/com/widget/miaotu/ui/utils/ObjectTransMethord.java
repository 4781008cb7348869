/*
 * Turns a supply record or a want-buy record into one AllProviderModel, so list and detail code
 * can treat both the same way. Each method builds a fresh model and copies the source fields into
 * it one by one. A null source gives null. The two methods differ only in what each side has: a
 * supply sets a unit price and takes its mining area from the seedling source address, while a
 * want-buy has no price but adds the place of use and the urgency level.
 */
package com.widget.miaotu.ui.utils;

import com.widget.miaotu.model.AllProviderModel;
import com.widget.miaotu.model.SupplyModel;
import com.widget.miaotu.model.WantBuyModel;

/**
 * 类描述：把供应、求购转换为供求列表与详情共用的 AllProviderModel（type 1 供应，2 求购）。
 * Sizes and prices are written as String.valueOf gives them, so an unset 0 reads "0.0", the text
 * the detail screens leave out.
 */
public class ObjectTransMethord {

	private ObjectTransMethord() {
	}

	public static AllProviderModel supplyTransProduct(SupplyModel supply) {
		// A null record gives null, not an empty model, so callers must check the result before
		// they use it.
		if (supply == null) {
			return null;
		}
		AllProviderModel product = new AllProviderModel();
		// news_id takes the supply's id; both kinds write their id to this one field and differ
		// only by type.
		product.setType(1);
		product.setNews_id(supply.getSupply_id());
		product.setUserInfo(supply.getUserChildrenInfo());
		product.setVarieties(supply.getVarieties());
		// Only the supply side sets a unit price; a want-buy result never gets one from this
		// class.
		product.setUnit_price(String.valueOf(supply.getUnit_price()));
		product.setNumber(String.valueOf(supply.getNumber()));
		product.setHeight_s(String.valueOf(supply.getHeight_s()));
		product.setHeight_e(String.valueOf(supply.getHeight_e()));
		product.setCrown_width_s(String.valueOf(supply.getCrown_width_s()));
		product.setCrown_width_e(String.valueOf(supply.getCrown_width_e()));
		product.setRod_diameter(String.valueOf(supply.getRod_diameter()));
		product.setBranch_point(String.valueOf(supply.getBranch_point()));
		// 供应的苗源地
		product.setMining_area(supply.getSeedling_source_address());
		product.setSelling_point(supply.getSelling_point());
		product.setUrls(supply.getSupply_url());
		product.setUploadtime(supply.getUploadtime());
		product.setClickLikeTotal(supply.getClickLikeTotal());
		// The source calls the like flag hasClickLike, but the model stores it as clickStatus.
		product.setClickStatus(supply.getHasClickLike());
		product.setCommentTotal(supply.getCommentTotal());
		product.setHasCollection(supply.getHasCollection());
		return product;
	}

	public static AllProviderModel wantBuyTransProduct(WantBuyModel wantBuy) {
		if (wantBuy == null) {
			return null;
		}
		AllProviderModel product = new AllProviderModel();
		// Type 2 marks the result as a want-buy, and news_id holds the want-buy id.
		product.setType(2);
		product.setNews_id(wantBuy.getWant_buy_id());
		product.setUserInfo(wantBuy.getUserChildrenInfo());
		product.setVarieties(wantBuy.getVarieties());
		product.setNumber(String.valueOf(wantBuy.getNumber()));
		product.setHeight_s(String.valueOf(wantBuy.getHeight_s()));
		product.setHeight_e(String.valueOf(wantBuy.getHeight_e()));
		product.setCrown_width_s(String.valueOf(wantBuy.getCrown_width_s()));
		product.setCrown_width_e(String.valueOf(wantBuy.getCrown_width_e()));
		product.setRod_diameter(String.valueOf(wantBuy.getRod_diameter()));
		product.setBranch_point(String.valueOf(wantBuy.getBranch_point()));
		// A want-buy keeps its own mining area, place of use and urgency level, which a supply
		// result never gets.
		product.setMining_area(wantBuy.getMining_area());
		product.setUse_mining_area(wantBuy.getUse_mining_area());
		product.setUrgency_level_id(wantBuy.getUrgency_level_id());
		product.setSelling_point(wantBuy.getSelling_point());
		product.setUrls(wantBuy.getWant_buy_url());
		product.setUploadtime(wantBuy.getUploadtime());
		product.setClickLikeTotal(wantBuy.getClickLikeTotal());
		product.setClickStatus(wantBuy.getHasClickLike());
		product.setCommentTotal(wantBuy.getCommentTotal());
		product.setHasCollection(wantBuy.getHasCollection());
		return product;
	}
}
