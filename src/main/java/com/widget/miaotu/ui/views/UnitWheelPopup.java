/*
 * Bottom wheel picker for a unit string, using the same wheel layout as the other pickers.
 * initView inflates it once and sets the title and listeners. setupWheel then turns units into
 * wheel labels, moves to selectedIndex and at once reports that unit through onSuccessUnit, so the
 * listener already has a value before anything is tapped. Wheel changes update selectedIndex, and
 * confirm reports units.get(selectedIndex) again before closing. setUnits swaps the list and
 * resets to the first item, while showDimmed and dismiss lower and restore the window alpha.
 */
package com.widget.miaotu.ui.views;

import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.miaotu.workframe.R;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.listener.ResponseObject0Listener;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.utils.YLog;
import com.widget.miaotu.wheel.OnWheelChangedListener;
import com.widget.miaotu.wheel.WheelView;
import com.widget.miaotu.wheel.adapters.ArrayWheelAdapter;

import java.util.List;

/**
 * 单位type Popup
 */
public class UnitWheelPopup extends PopupWindow implements View.OnClickListener, OnWheelChangedListener {

	private BaseActivity    activity;
	private List<String> units;
	private String[]        itemNames;
	private View            contentView;
	private WheelView       wheelView;
	private TextView        cancelText, sureText,titleText;
	/**
	 * Starting position from the constructor. When units is non-empty it must be a valid index,
	 * since setupWheel reads it straight away.
	 */
	private int             selectedIndex = 0;
	private String title = "";

	private ResponseObject0Listener listener;

	/**
	 * For example, units ["kg", "ton"] with selectedIndex 1 shows "ton" and calls
	 * onSuccessUnit("ton") during construction.
	 */
	public UnitWheelPopup(BaseActivity activity, String title, List<String> units, ResponseObject0Listener listener,int selectedIndex) {
		this.activity = activity;
		this.title = title;
		this.units = units;
		this.listener = listener;
		this.selectedIndex = selectedIndex;
		initView();
	}

	public void initView() {
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		if (contentView == null) {
			// 内容区域
			contentView = LayoutInflater.from(activity).inflate(R.layout.pop_topic_theme, null);
			this.setContentView(contentView);

			// 滚轮
			wheelView = (WheelView) contentView.findViewById(R.id.wv_topic_theme_select);
			//取消
			cancelText = (TextView) contentView.findViewById(R.id.iv_topic_theme_cancle);
			//确定
			sureText = (TextView) contentView.findViewById(R.id.iv_topic_theme_sure);
			titleText = (TextView) contentView.findViewById(R.id.tv_common_pop_title);
			activity.staImmersiveLayout(activity, R.color.bg_color_f9f9f9);
			// 设置PopupWindow可弹出
			this.setBackgroundDrawable(new BitmapDrawable());
			this.setOutsideTouchable(false);
			this.setFocusable(true);
		}
		titleText.setText(title);
		bindListeners();
		setupWheel();
	}


	public void showDimmed(View parent) {
		WindowManager.LayoutParams maidLayoutParams = activity.getWindow().getAttributes();
		maidLayoutParams.alpha = 0.8f; // 背景设置成阴影
		activity.getWindow().setAttributes(maidLayoutParams);
		this.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
	}



	private void bindListeners() {
		wheelView.addChangingListener(this);
		cancelText.setOnClickListener(this);
		sureText.setOnClickListener(this);
	}

	/**
	 * Resetting the index to 0 returns the wheel to the top and sends the listener the first unit
	 * of the new list, e.g. "box" for ["box", "bag"].
	 */
	public void setUnits(List<String> units) {
		this.units = units;
		selectedIndex=0;
		setupWheel();
	}

	private void setupWheel() {
		// units must not be null here; an empty list gives an empty label array and no listener
		// call.
		itemNames = units.toArray(new String[units.size()]);
		if (itemNames != null) {
			ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<>(activity, itemNames);
			adapter.setTextSize(100);
			adapter.setTextColor(R.color.bg_color_87868c);
			adapter.setSelectedTextColor(R.color.bg_theme_color_55c9c4);
			wheelView.setViewAdapter(adapter);
			wheelView.setCurrentItem(selectedIndex);
			wheelView.setVisibleItems(7);
			if (ValidateHelper.isNotEmptyCollection(units)) {
				listener.onSuccessUnit(units.get(selectedIndex));
				YLog.E("seedings=" + itemNames.toString());
			}
		}
	}

	@Override
	public void onValueChanged(WheelView wheel, int oldValue, int newValue) {
		selectedIndex = newValue;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_topic_theme_cancle:
				this.dismiss();
				break;
			case R.id.iv_topic_theme_sure:

				if (ValidateHelper.isNotEmptyCollection(units)) {
					// If the wheel never moved, confirm repeats the report already made in
					// setupWheel.
					listener.onSuccessUnit(units.get(selectedIndex));
				}
				this.dismiss();
				break;
			default:
				break;
		}
	}

	@Override
	public void dismiss() {
		// Overridden so that every close restores alpha 1.0 after the 0.8 set by showDimmed.
		super.dismiss();
		WindowManager.LayoutParams maidLayoutParams = activity.getWindow().getAttributes();
		maidLayoutParams.alpha = 1.0f;
		activity.getWindow().setAttributes(maidLayoutParams);
	}

}
