/*
 * Displays a truck owner's verification details from a CarUserInfoModel passed in the fragment
 * arguments under "goodsGoodsMode". initViews binds seven text views and initData then fills them
 * through fillData, so the views must be bound before the data arrives. Missing or empty strings
 * show as blank, height gets the "米" suffix and load weight the "吨" suffix.
 */
package com.widget.miaotu.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.miaotu.workframe.R;
import com.widget.miaotu.model.CarUserInfoModel;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.utils.ValidateHelper;

/**
 * 车主认证信息显示
 */
public class GoodsCarAuthFragment extends BaseFragment implements View.OnClickListener {
	//车主姓名
	private TextView tvName;
	//车辆类型
	private TextView tvType;
	//车高度
	private TextView tvHeight;
	//车牌号
	private TextView tvCarNum;
	//载重
	private TextView tvWeight;
	//驾驶证号
	private TextView tvDrivingCode;
	//联系方式
	private TextView tvPhone;

	private Intent intent;

	/**
	 * Root view kept for the life of the fragment; onDestroyView detaches it from its parent.
	 */
	private View view;

	private CarUserInfoModel carUserInfoModel;

	BaseActivity activity;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = (BaseActivity) activity;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_car_auth;
	}

	@Override
	public void initViews(View view) {
		this.view = view;

		tvName = (TextView) this.view
				.findViewById(R.id.tv_car_auth_name);

		tvType = (TextView) this.view
				.findViewById(R.id.tv_car_auth_type);

		tvHeight = (TextView) this.view
				.findViewById(R.id.tv_car_auth_height);
		//车牌号
		tvCarNum = (TextView) this.view
				.findViewById(R.id.tv_car_auth_carNum);
		//载重
		tvWeight = (TextView) this.view
				.findViewById(R.id.tv_car_auth_weight);
		//驾驶证号
		tvDrivingCode = (TextView) this.view
				.findViewById(R.id.tv_car_auth_driving_code);
		//联系方式
		tvPhone = (TextView) this.view
				.findViewById(R.id.tv_car_auth_phone);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Removes the kept root view from its parent when the view is destroyed, leaving it
		// without a parent.
		if (view != null) {
			ViewGroup parent = (ViewGroup) view.getParent();
			parent.removeView(view);
		}
	}

	@Override
	public void onFirstUserVisible() {
		super.onFirstUserVisible();
	}

	@Override
	public void addListener() {
	}

	@Override
	public void initData() {
		Bundle args = getArguments();
		// Without arguments nothing is filled and the text views keep their layout text.
		if (args != null) {
			//得到车主认证信息
			carUserInfoModel = (CarUserInfoModel) args.getSerializable("goodsGoodsMode");
			fillData(carUserInfoModel);
		}
	}

	/**
	 * Expects a non-null model. Each text falls back to an empty string when the model value is
	 * null or empty per ValidateHelper. Height always shows the "米" suffix, so an empty height
	 * displays just "米". Load weight is concatenated before "吨" with no check.
	 */
	private void fillData(CarUserInfoModel carUserInfoModel) {
		//车主姓名
		String user_name = "";
		if (ValidateHelper.isNotEmptyString(carUserInfoModel.getUser_name())) {
			user_name = carUserInfoModel.getUser_name();
		}
		tvName.setText(user_name);
		//货车类型
		String carType_name = "";
		if (ValidateHelper.isNotEmptyString(carUserInfoModel.getCarType_name())) {
			carType_name = carUserInfoModel.getCarType_name();
		}
		tvType.setText(carType_name);
		//货车高度
		String car_length = "";
		if (ValidateHelper.isNotEmptyString(carUserInfoModel.getCar_height())) {
			car_length = carUserInfoModel.getCar_height();
		}
		tvHeight.setText(car_length + "米");
		//货车车牌号
		String car_num = "";
		if (ValidateHelper.isNotEmptyString(carUserInfoModel.getCar_num())) {
			car_num = carUserInfoModel.getCar_num();
		}
		tvCarNum.setText(car_num);
		//货车载重
		String weight = carUserInfoModel.getLoads() + "吨";
		tvWeight.setText(weight);
		//驾驶证号
		String driving_code = "";
		if (ValidateHelper.isNotEmptyString(carUserInfoModel.getDriving_user_num())) {
			driving_code = carUserInfoModel.getDriving_user_num();
		}
		tvDrivingCode.setText(driving_code);
		//联系电话
		String mobile = "";
		if (ValidateHelper.isNotEmptyString(carUserInfoModel.getMobile())) {
			mobile = carUserInfoModel.getMobile();
		}
		tvPhone.setText(mobile);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
			default:
				break;
		}
	}
}
