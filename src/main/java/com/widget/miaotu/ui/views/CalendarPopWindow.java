package com.widget.miaotu.ui.views;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;

import com.miaotu.workframe.R;
import com.widget.miaotu.ui.adapter.CalendarPagerAdapter;

import java.util.Calendar;

/**
 * The date filter of the logistics list, dropped below the filter bar: this month and the next,
 * day by day. A tapped day becomes selectedDate and is reported to the listener; closing the
 * popup clears the filter bar's checked button.
 */
public class CalendarPopWindow {

	public interface OnDateSelectListener {
		void onDateSelected(Calendar calendar);
	}

	/**
	 * The day shown as chosen; the day grids read it.
	 */
	public Calendar selectedDate;

	private PopupWindow popupWindow;
	private LinearLayout monthsLayout;
	private CalendarPagerAdapter adapter;

	public CalendarPopWindow(Context context, final RadioGroup radioGroup, OnDateSelectListener listener) {
		View view = View.inflate(context, R.layout.pop_calendar, null);
		popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
		popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
		popupWindow.setOutsideTouchable(true);
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				if (radioGroup != null) {
					radioGroup.check(-1);
				}
			}
		});
		view.findViewById(R.id.v_calendar_dismiss).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
		monthsLayout = (LinearLayout) view.findViewById(R.id.ll_calendar_months);
		adapter = new CalendarPagerAdapter(context, this, listener);
		notifyDateChanged();
	}

	/**
	 * Lays the months out again, so the grids show the current selectedDate.
	 */
	public void notifyDateChanged() {
		monthsLayout.removeAllViews();
		for (int i = 0; i < adapter.getCount(); i++) {
			monthsLayout.addView(adapter.getHeaderView(i, null, monthsLayout));
			monthsLayout.addView(adapter.getView(i, null, monthsLayout));
		}
	}

	public void showPopup(View anchor) {
		if (!popupWindow.isShowing()) {
			popupWindow.showAsDropDown(anchor);
		}
	}

	public void dismiss() {
		if (popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}
}
