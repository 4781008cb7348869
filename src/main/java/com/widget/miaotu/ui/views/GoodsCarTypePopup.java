/*
 * Bottom picker for a goods car type and one of that type's heights, reusing the date-select
 * layout with its two wheels. The constructor turns the type list into wheel labels and preloads
 * the first type's heights. Turning the type wheel reloads heights and rebuilds the height wheel,
 * while turning the height wheel updates selectedHeight. Confirm reports the chosen type and
 * height to the listener, and dismiss() undoes the window dimming that show() applies.
 */
package com.widget.miaotu.ui.views;

import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.miaotu.workframe.R;
import com.widget.miaotu.model.FlowcarHeightBeanParams;
import com.widget.miaotu.model.GoodsCarTypeParams;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.wheel.OnWheelChangedListener;
import com.widget.miaotu.wheel.WheelView;
import com.widget.miaotu.wheel.adapters.ArrayWheelAdapter;

import java.util.List;

public class GoodsCarTypePopup extends PopupWindow
		implements OnClickListener, OnWheelChangedListener {
	private BaseActivity activity;
	private GoodsTypeListener listener;
	private View contentView;

	private WheelView typeWheel;
	private WheelView heightWheel;

	private ImageView btnConfirm;
	private ImageView btnCancel;

	private int yOffset;
	private TextView titleText;
	/**
	 * Kept in the same order as typeNames, so a type wheel index is also an index into this list.
	 */
	List<GoodsCarTypeParams> carTypes;

	String[] typeNames;
	String selectedTypeName = "";
	GoodsCarTypeParams selectedType;

	List<FlowcarHeightBeanParams> heightParams;
	String[] heightNames;
	ArrayWheelAdapter<String> heightAdapter;
	/**
	 * Null when the current type has no heights, and that null is what the listener then receives.
	 */
	FlowcarHeightBeanParams selectedHeight;

	public GoodsCarTypePopup(BaseActivity activity, List<GoodsCarTypeParams> carTypeParams,
			GoodsTypeListener listener) {
		this.activity = activity;
		this.listener = listener;
		this.carTypes = carTypeParams;
		// Only a non-empty list fills typeNames, selects the first type and sets the size; for a
		// null or empty list those stay unset.
		if (ValidateHelper.isNotEmptyCollection(carTypes)) {
			// 拿到可选的车型了
			typeNames = new String[carTypeParams.size()];
			for (int i = 0; i < carTypeParams.size(); i++) {
				typeNames[i] = carTypeParams.get(i).getCarType_name();
			}
			loadHeights(carTypeParams.get(0));
			selectedType = carTypeParams.get(0);

			applySize();
		}
	}

	/**
	 * Rebuilds the height names and default height from one type; a null type returns early and
	 * leaves the previous heights in place.
	 */
	void loadHeights(GoodsCarTypeParams typeInfo) {
		if (typeInfo == null) {
			return;
		}

		// If the new list is null or empty, heightNames and selectedHeight are cleared along
		// with heightParams.
		heightParams = typeInfo.getFlowCarHeight();
		if (ValidateHelper.isNotEmptyCollection(heightParams)) {
			selectedHeight = heightParams.get(0); 
			heightNames = new String[heightParams.size()];
			for (int i = 0; i < heightParams.size(); i++) {
				heightNames[i] = heightParams.get(i).getCarHeight_name();
			}
		} else {
			selectedHeight = null;
			heightNames = new String[0];
		}
	}

	public interface GoodsTypeListener {
		/**
		 * carHeight is null when the chosen type has no heights.
		 */
		public void onGoodsTypeSelected(GoodsCarTypeParams carType,
				FlowcarHeightBeanParams carHeight);
	}

	public void applySize() {
		this.setWidth(LayoutParams.MATCH_PARENT);
		this.setHeight(LayoutParams.WRAP_CONTENT);
	}

	public void show(View view) {
		if (null == contentView) {
			// Inflated once; the year wheel holds car types and the month wheel holds heights.
			contentView = LayoutInflater.from(activity).inflate(R.layout.pop_date_select, null);
			this.setContentView(contentView);
			typeWheel = (WheelView) contentView.findViewById(R.id.id_yesr);
			titleText = (TextView) contentView.findViewById(R.id.btn_date_select_title);
			heightWheel = (WheelView) contentView.findViewById(R.id.id_month);
			btnConfirm = (ImageView) contentView.findViewById(R.id.btn_date_select_confirm);
			btnCancel = (ImageView) contentView.findViewById(R.id.btn_date_select_cancle);
			this.setBackgroundDrawable(new BitmapDrawable());
			this.setOutsideTouchable(false);
			this.setFocusable(true);
			titleText.setText("选择车型");
		}
		WindowManager.LayoutParams windowparams = activity.getWindow().getAttributes();
		windowparams.alpha = 0.8f;
		activity.getWindow().setAttributes(windowparams);
		bindListeners();
		// Each show rebuilds both adapters and puts both wheels back on their first item.
		setupTypeWheel();
		this.showAtLocation(view, Gravity.BOTTOM, 0, yOffset);

	}

	private void bindListeners() {
		typeWheel.addChangingListener(this);
		heightWheel.addChangingListener(this);
		btnConfirm.setOnClickListener(this);
		btnCancel.setOnClickListener(this);
	}

	private void setupTypeWheel() {
		ArrayWheelAdapter<String> arrayWheelAdapter = new ArrayWheelAdapter<String>(activity,
				typeNames);
		arrayWheelAdapter.setTextSize(100);
		arrayWheelAdapter.setTextColor(R.color.bg_color_87868c);
		arrayWheelAdapter.setSelectedTextColor(R.color.bg_theme_color_55c9c4);
		typeWheel.setViewAdapter(arrayWheelAdapter);
		typeWheel.setCurrentItem(0);
		// Visible rows follow the number of car types.
		typeWheel.setVisibleItems(carTypes.size());

		setupHeightWheel();

	}

	public void setupHeightWheel() {
		// A new adapter is built each time because loadHeights() replaces the heightNames array
		// rather than refilling it.
		heightAdapter = new ArrayWheelAdapter<String>(activity, heightNames);
		heightAdapter.setTextSize(100);
		heightAdapter.setTextColor(R.color.bg_color_87868c);
		heightAdapter.setSelectedTextColor(R.color.bg_theme_color_55c9c4);
		heightWheel.setViewAdapter(heightAdapter);
		heightWheel.setCurrentItem(0);
		// Visible rows again follow the number of car types, not the number of heights.
		heightWheel.setVisibleItems(carTypes.size());
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == R.id.btn_date_select_confirm) {
			listener.onGoodsTypeSelected(selectedType, selectedHeight);
			dismiss();
		} else if (id == R.id.btn_date_select_cancle) {
			dismiss();
		}
	}

	@Override
	public void onValueChanged(WheelView wheel, int oldValue, int newValue) {
		if (wheel == typeWheel) {
			// Order matters: selectedType and the heights are updated before setupHeightWheel()
			// reads heightNames. For example, moving to index 2 loads the heights of
			// carTypes.get(2) and selects its first one.
			selectedType = carTypes.get(newValue);
			loadHeights(carTypes.get(newValue));
			setupHeightWheel();
		} else {
			// Indices outside the current height list are ignored and keep the previous selection,
			// so an index from before the list was replaced cannot throw.
			if (heightParams != null && newValue >= 0 && newValue < heightParams.size()) {
				selectedHeight = heightParams.get(newValue);
			}
		}
	}

	@Override
	public void dismiss() {
		// Restores full window opacity after any dismissal that goes through here.
		super.dismiss();

		WindowManager.LayoutParams windowparams = activity.getWindow().getAttributes();
		windowparams.alpha = 1.0f;
		activity.getWindow().setAttributes(windowparams);
	}
}
