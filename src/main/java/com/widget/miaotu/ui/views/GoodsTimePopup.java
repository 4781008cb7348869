/*
 * Bottom picker for a pickup day and a time slot on that day. The constructor builds day labels
 * and their date strings from the goodsCarTime day count, then the slots for the first day.
 * Turning the day wheel rebuilds the slots and resets the time wheel. Confirm sends the shown day
 * label, the chosen slot, and the day's date joined to that slot.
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

import com.miaotu.workframe.R;
import com.widget.miaotu.model.GoodsCarTime;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.utils.YocavaHelper;
import com.widget.miaotu.wheel.OnWheelChangedListener;
import com.widget.miaotu.wheel.WheelView;
import com.widget.miaotu.wheel.adapters.ArrayWheelAdapter;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class GoodsTimePopup extends PopupWindow implements OnClickListener, OnWheelChangedListener {
	private BaseActivity activity;
	private GoodsTimeListener listener;
	private View contentView;

	GoodsCarTime goodsCarTime;
	private WheelView dayWheel;
	private WheelView timeWheel;

	private ImageView btnConfirm;
	private ImageView btnCancel;

	String[] dayNames;
	String[] timeSlots;
	String selectedDay;
	String selectedTime;

	/**
	 * Index of the chosen day in dayValues, used for the date in the third callback argument.
	 */
	int dayIndex = 0;
	int timeIndex = 0;

	/**
	 * Parallel to dayNames: entry i is YocavaHelper.getDateAddDay(i), even where the label reads
	 * as a relative day. It is filled only by initDays(), which runs once from the constructor.
	 */
	private List<String> dayValues = new ArrayList<String>();
	ArrayWheelAdapter<String> timeAdapter;

	public GoodsTimePopup(BaseActivity activity, GoodsCarTime goodsCarTime, GoodsTimeListener listener) {
		this.activity = activity;
		this.listener = listener;
		this.goodsCarTime = goodsCarTime;

		initDays();
		applySize();
	}

	public interface GoodsTimeListener {
		public void onGoodsTimeSelected(String dayStr, String timeStr, String pubTime);
	}

	public void initDays() {
		// getCarTime() must be a whole-number string. Anything else throws NumberFormatException,
		// a negative count throws NegativeArraySizeException, and zero leaves no day at index 0.
		dayNames = new String[Integer.parseInt(goodsCarTime.getCarTime())];
		// 拿到了可选择的天数有几天
		for (int i = 0; i < dayNames.length; i++) {
			if (i == 0) {
				dayNames[i] = "今天";
			} else if (i == 1) {
				dayNames[i] = "明天";
			} else if (i == 2) {
				dayNames[i] = "后天";
			} else {
				dayNames[i] = YocavaHelper.getDateAddDay(i);
			}
			dayValues.add(YocavaHelper.getDateAddDay(i));
		}

		selectedDay = dayNames[0];
		buildTimeSlots(dayValues.get(0));
	}

	void buildTimeSlots(String dayStr) {
		// 根据这天，计算出可选的时间

		int start = 7;
		// The span is in hours and may be fractional: span "1.5" gives 23 / 1.5 = 15.33, so 15
		// slots, 90 minutes apart; span "2" gives 11 slots, 120 minutes apart.
		int slotCount = (int) (23 / Float.parseFloat(goodsCarTime.getCarTimeSpan()));// 有几个时间

		int intervalMinutes = (int) (60 * Float.parseFloat(goodsCarTime.getCarTimeSpan()));// 每个时间的间隔

		// On this branch start becomes the current hour and slots already past are dropped,
		// keeping at least one. For example, span 2 at hour 15 gives 11 − 7.5 = 3.5, so 3 slots.
		if(YocavaHelper.calculateDayStatus(dayStr)) { //当天发的下拉框处理
			Date date = new Date();
			start = date.getHours();
			slotCount = Math.max(1, (int) (slotCount - start/(Float.parseFloat(goodsCarTime.getCarTimeSpan()))));
		}

		// The hour is not zero-padded, for example " 7:00:00".
		String startTime = dayStr + " " + start + ":00:00";
		timeSlots = new String[slotCount];
		int offsetMinutes = intervalMinutes;
		// Offsets start at one interval, so the first slot is one interval after start, for
		// example 90 minutes after 7:00.
		for (int i = 0; i < timeSlots.length; i++) {
			timeSlots[i] = YocavaHelper.getDateAddMinute(startTime, offsetMinutes);
			offsetMinutes += intervalMinutes;
		}
		// Matches the time wheel, which setupTimeWheel() puts back on item 0.
		selectedTime = timeSlots[0];
	}

	public void applySize() {
		this.setWidth(LayoutParams.MATCH_PARENT);
		this.setHeight(LayoutParams.WRAP_CONTENT);
	}

	public void show(View parent) {
		if (null == contentView) {
			contentView = LayoutInflater.from(activity).inflate(R.layout.pop_date_select, null);
			this.setContentView(contentView);
			dayWheel = (WheelView) contentView.findViewById(R.id.id_yesr);
			timeWheel = (WheelView) contentView.findViewById(R.id.id_month);
			btnConfirm = (ImageView) contentView.findViewById(R.id.btn_date_select_confirm);
			btnCancel = (ImageView) contentView.findViewById(R.id.btn_date_select_cancle);
			this.setBackgroundDrawable(new BitmapDrawable());
			this.setOutsideTouchable(false);
			this.setFocusable(true);
		}

		WindowManager.LayoutParams windowparams = activity.getWindow().getAttributes();
		windowparams.alpha = 0.8f;
		activity.getWindow().setAttributes(windowparams);
		bindListeners();
		// Also rebuilds the time wheel, so both wheels start at their first item.
		setupDayWheel();

		this.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
	}

	private void bindListeners() {
		dayWheel.addChangingListener(this);
		timeWheel.addChangingListener(this);
		btnConfirm.setOnClickListener(this);
		btnCancel.setOnClickListener(this);
	}

	private void setupDayWheel() {
		ArrayWheelAdapter<String> arrayWheelAdapter = new ArrayWheelAdapter<String>(activity, dayNames);
		arrayWheelAdapter.setTextSize(100);
		arrayWheelAdapter.setTextColor(R.color.bg_color_87868c);
		arrayWheelAdapter.setSelectedTextColor(R.color.bg_theme_color_55c9c4);
		dayWheel.setViewAdapter(arrayWheelAdapter);
		dayWheel.setCurrentItem(0);
		dayWheel.setVisibleItems(7);
		setupTimeWheel();
	}

	public void setupTimeWheel() {
		timeAdapter = new ArrayWheelAdapter<String>(activity, timeSlots);
		timeAdapter.setTextSize(100);
		timeAdapter.setTextColor(R.color.bg_color_87868c);
		timeAdapter.setSelectedTextColor(R.color.bg_theme_color_55c9c4);
		timeWheel.setViewAdapter(timeAdapter);
		timeWheel.setCurrentItem(0);
		timeWheel.setVisibleItems(7);
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == R.id.btn_date_select_confirm) {
			// The third argument prefixes the selected day's date string to the slot text, using
			// dayIndex rather than the label.
			listener.onGoodsTimeSelected(selectedDay, selectedTime,
					dayValues.get(dayIndex) + " " + selectedTime);
			dismiss();
		} else if (id == R.id.btn_date_select_cancle) {
			dismiss();
		}
	}

	@Override
	public void onValueChanged(WheelView wheel, int oldValue, int newValue) {
		if (wheel == dayWheel) {
			// Slots are rebuilt before setupTimeWheel() so the new adapter gets the new array.
			buildTimeSlots(dayValues.get(newValue));
			selectedDay = dayNames[newValue];
			setupTimeWheel();
			dayIndex = newValue;
		} else {
			// newValue indexes the slot array of the currently chosen day.
			selectedTime = timeSlots[newValue];
			timeIndex = newValue;
		}
	}

	@Override
	public void dismiss() {
		// Restores the full opacity that show() lowered.
		super.dismiss();
		WindowManager.LayoutParams windowparams = activity.getWindow().getAttributes();
		windowparams.alpha = 1.0f;
		activity.getWindow().setAttributes(windowparams);
	}

}
