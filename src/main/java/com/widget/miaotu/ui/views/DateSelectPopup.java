/*
 * Bottom-anchored year and month picker built on two wheels. showAt() refills the year list,
 * inflates the layout once, points both wheels at fresh adapters and dims the activity window;
 * each wheel move is written into selectedYear or selectedMonth. Confirm passes the caller's value
 * back together with "year.month", and every dismiss() restores full window opacity.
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
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.listener.ResponseProvideListener;
import com.widget.miaotu.ui.utils.YLog;
import com.widget.miaotu.wheel.OnWheelChangedListener;
import com.widget.miaotu.wheel.WheelView;
import com.widget.miaotu.wheel.adapters.ArrayWheelAdapter;

import java.util.Calendar;

public class DateSelectPopup extends PopupWindow implements OnClickListener, OnWheelChangedListener {
	private BaseActivity activity;
	private ResponseProvideListener listener;
	private View contentView;

	private WheelView yearWheel;
	private WheelView monthWheel;

	private ImageView btnConfirm;
	private ImageView btnCancel;

	private int yOffset;
	/**
	 * This size is a placeholder only; initData() replaces the array on every showAt().
	 */
	String[] years = new String[22];
	String[] months = new String[12];
	String selectedYear;
	String selectedMonth;
	/**
	 * Holds the zero-based month from Calendar, used directly as the month wheel index; the
	 * displayed month is one higher.
	 */
	int monthIndex = 1;
	String editValue = "";

	public DateSelectPopup(BaseActivity activity, ResponseProvideListener listener) {
		this.activity = activity;
		this.listener = listener;
		applySize();
	}

	public void applySize() {
		this.setWidth(LayoutParams.MATCH_PARENT);
		this.setHeight(LayoutParams.WRAP_CONTENT);
	}

	public void initData() {
		Calendar now = Calendar.getInstance();
		monthIndex = now.get(Calendar.MONTH);
		YLog.E("currMonth", monthIndex + "==");
		// Refilled on each show: if the current year is Y, the entries hold Y down to 1996, and
		// the last entry is a fixed label.
		int currYear = now.get(Calendar.YEAR);
		// With current year Y the array needs Y − 1996 + 1 year entries plus one slot for the
		// label, hence the + 2; the loop fills indices 0 through Y − 1996, newest first.
		years = new String[currYear - 1996 + 2];
		for (int i = 0; i <= currYear - 1996; i++) {

			years[i] = String.valueOf(now.get(Calendar.YEAR) - i);
		}
		// Choosing this entry makes selectedYear this label, which is then sent unchanged in place
		// of a number.
		years[years.length - 1] = "1996年以前";
		for (int i = 1; i <= 12; i++) {
			months[i - 1] = String.valueOf(i);
		}
	}

	public void showAt(String value, View view) {
		// Not read here; it is handed back unchanged as the first argument of onEditData on
		// confirm.
		editValue = value;
		initData();
		// Views are looked up only on the first show; later shows reuse them and only swap the
		// wheel adapters.
		if (null == contentView) {
			contentView = LayoutInflater.from(activity).inflate(R.layout.pop_date_select, null);
			this.setContentView(contentView);
			yearWheel = (WheelView) contentView.findViewById(R.id.id_yesr);
			monthWheel = (WheelView) contentView.findViewById(R.id.id_month);
			btnConfirm = (ImageView) contentView.findViewById(R.id.btn_date_select_confirm);
			btnCancel = (ImageView) contentView.findViewById(R.id.btn_date_select_cancle);
			this.setBackgroundDrawable(new BitmapDrawable());
			this.setOutsideTouchable(false);
			this.setFocusable(true);
		}

		// Dims the activity window to 80% opacity while the popup is up; dismiss() sets it back to
		// 1.0.
		WindowManager.LayoutParams windowparams = activity.getWindow().getAttributes();
		windowparams.alpha = 0.8f;
		activity.getWindow().setAttributes(windowparams);
		bindListeners();
		setupAdapters();

		this.showAtLocation(view, Gravity.BOTTOM, 0, yOffset);
		// Set after the wheels are reset so the stored choice matches their start positions: the
		// first year and the current month. For example, Calendar.MONTH 4 gives wheel index 4 and
		// selectedMonth "5".
		selectedYear = years[0];
		selectedMonth = String.valueOf(monthIndex + 1);
	}

	private void bindListeners() {
		yearWheel.addChangingListener(this);
		monthWheel.addChangingListener(this);
		btnConfirm.setOnClickListener(this);
		btnCancel.setOnClickListener(this);
	}

	private void setupAdapters() {
		ArrayWheelAdapter<String> arrayWheelAdapter = new ArrayWheelAdapter<String>(activity, years);
		arrayWheelAdapter.setTextSize(100);
		arrayWheelAdapter.setTextColor(R.color.bg_color_87868c);
		arrayWheelAdapter.setSelectedTextColor(R.color.bg_theme_color_55c9c4);
		yearWheel.setViewAdapter(arrayWheelAdapter);
		yearWheel.setCurrentItem(0);

		ArrayWheelAdapter<String> arrayWheelAdapter2 = new ArrayWheelAdapter<String>(activity, months);
		arrayWheelAdapter2.setTextSize(100);
		arrayWheelAdapter2.setTextColor(R.color.bg_color_87868c);
		arrayWheelAdapter2.setSelectedTextColor(R.color.bg_theme_color_55c9c4);
		monthWheel.setViewAdapter(arrayWheelAdapter2);
		// months[i] holds i + 1, so index monthIndex shows the current month.
		monthWheel.setCurrentItem(monthIndex);

		yearWheel.setVisibleItems(7);
		monthWheel.setVisibleItems(7);
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == R.id.btn_date_select_confirm) {
			YLog.E("MMMM", selectedYear + "--" + selectedMonth);
			// The result is the year, a dot, then the month with no zero padding; for example,
			// year entry Y with month index 2 gives "Y.3".
			listener.onEditData(editValue,  selectedYear +"." + selectedMonth );
			dismiss();
		} else if (id == R.id.btn_date_select_cancle) {
			dismiss();
		}
	}

	@Override
	public void onValueChanged(WheelView wheel, int oldValue, int newValue) {
		if (wheel == yearWheel) {
			selectedYear = years[newValue];
		} else {
			selectedMonth = months[newValue];
		}
	}

	@Override
	public void dismiss() {
		super.dismiss();
		WindowManager.LayoutParams windowparams = activity.getWindow().getAttributes();
		windowparams.alpha = 1.0f;
		activity.getWindow().setAttributes(windowparams);

	}
}
