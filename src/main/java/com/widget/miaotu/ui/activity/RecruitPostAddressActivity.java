/*
 * Edits one address in place: onCreate takes the incoming Address or a new one, the popup callback
 * and saveAddress write into it, and showCity redraws the city line after each change. saveAddress
 * returns a result only once a city is set and the trimmed street is non-empty.
 */
package com.widget.miaotu.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.miaotu.workframe.R;
import com.widget.miaotu.model.Address;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.listener.ResponseAddressListener;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.views.AddressPopWindow;

/**
 * The place of work of a job post: its city (province, city, district) and street. Opened with
 * the current Address as "address"; saving returns result 163 with the edited Address as
 * "resultAddress" (the street in street) and the street as "detail_address".
 */
public class RecruitPostAddressActivity extends BaseActivity implements View.OnClickListener {
	private TextView tvCity;
	private EditText etDetail;
	private Address address;
	private AddressPopWindow addressPopwindow;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContentView(R.layout.act_recruit_post_address);
		setBackButton();
		setTopicName("工作地点");
		setRightButton(R.drawable.ic_sure, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				saveAddress();
			}
		});
		// A missing extra gives null here, so a fresh Address keeps showCity and the later setters
		// from failing on null.
		address = (Address) getIntent().getSerializableExtra("address");
		if (address == null) {
			address = new Address();
		}
		tvCity = (TextView) findViewById(R.id.tv_recruit_address_city);
		etDetail = (EditText) findViewById(R.id.et_recruit_address_detail);
		findViewById(R.id.ll_recruit_address_city).setOnClickListener(this);
		showCity();
		if (ValidateHelper.isNotEmptyString(address.getStreet())) {
			etDetail.setText(address.getStreet());
			// Puts the cursor after the last character, so a 12-character street leaves it at
			// position 12.
			etDetail.setSelection(address.getStreet().length());
		}
	}

	private void showCity() {
		StringBuilder text = new StringBuilder();
		if (ValidateHelper.isNotEmptyString(address.getProvince())) {
			text.append(address.getProvince());
		}
		// Skips the city when it equals the province, so province "X", city "X" and district "Y"
		// show "XY" rather than "XXY".
		if (ValidateHelper.isNotEmptyString(address.getCity()) && !address.getCity().equals(address.getProvince())) {
			text.append(address.getCity());
		}
		if (ValidateHelper.isNotEmptyString(address.getArea())) {
			text.append(address.getArea());
		}
		tvCity.setText(text.toString());
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.ll_recruit_address_city) {
			hideKeyBorad();
			if (addressPopwindow == null) {
				addressPopwindow = new AddressPopWindow(this, new ResponseAddressListener() {
					@Override
					public void onResultAddress(Address result) {
						address.setProvince(result.getProvince());
						address.setProvinceId(result.getProvinceId());
						address.setCity(result.getCity());
						address.setCityId(result.getCityId());
						// Only the area text is taken, with no area id, and the street is left as
						// it was.
						address.setArea(result.getArea());
						showCity();
					}

					@Override
					public void onCancel() {
					}
				});
			}
			// Set before every show, so the popup gets the latest choice each time it opens, not
			// the one from when it was built.
			addressPopwindow.province = address.getProvince();
			addressPopwindow.city = address.getCity();
			addressPopwindow.show(findViewById(R.id.ll_recruit_address_city));
		}
	}

	private void saveAddress() {
		String detail = etDetail.getText().toString().trim();
		// The city is checked before the street, so with both missing only the city hint shows.
		if (ValidateHelper.isEmptyString(address.getCity())) {
			showHintLoading("请选择所在城市", false);
			return;
		}
		if (ValidateHelper.isEmptyString(detail)) {
			showHintLoading("请填写详细地址", false);
			return;
		}
		address.setStreet(detail);
		// Reuses the starting intent, so its original extras, "address" included, travel back with
		// the result.
		Intent intent = getIntent();
		intent.putExtra("resultAddress", address);
		intent.putExtra("detail_address", detail);
		setResult(163, intent);
		hideKeyBorad();
		finish();
	}
}
