/*
 * Shows a titled list in a bottom popup over the activity's window, and each show() replaces the
 * items, the listener and the list height. An item tap sets the selected flag, dismisses the popup
 * and then reports the item. Every other dismissal reaches the dismiss listener with the flag
 * still false and reports onCancel.
 */
package com.widget.miaotu.ui.views;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.miaotu.workframe.R;

/**
 * A list of choices under a title at the bottom of the window. A tap reports the choice and its
 * index; closing it any other way (cancel, back, a tap outside) reports onCancel.
 */
public class BottomListPop extends PopupWindow {

	public interface OnItemSelectListener {
		void onItemSelect(String str, int index);

		void onCancel();
	}

	private Activity activity;
	/**
	 * Zero or less leaves the list at its natural height.
	 */
	private int maxVisibleRows = 0;
	/**
	 * Reset by each show() and set only by an item tap, just before dismiss().
	 */
	private boolean selected;
	private OnItemSelectListener listener;

	public BottomListPop(Activity activity) {
		super(LayoutInflater.from(activity).inflate(R.layout.pop_bottom_list, null),
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		this.activity = activity;
		setBackgroundDrawable(new ColorDrawable(0x00000000));
		setOutsideTouchable(true);
		getContentView().findViewById(R.id.tv_bottom_list_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				if (!selected && BottomListPop.this.listener != null) {
					BottomListPop.this.listener.onCancel();
				}
			}
		});
	}

	/**
	 * At most rows choices show at once; the rest scroll. 0 shows them all.
	 */
	void setMaxVisibleRows(int rows) {
		this.maxVisibleRows = rows;
	}

	public void show(final String[] items, String title, OnItemSelectListener listener) {
		this.listener = listener;
		this.selected = false;
		View view = getContentView();
		((TextView) view.findViewById(R.id.tv_bottom_list_title)).setText(title);
		ListView listView = (ListView) view.findViewById(R.id.lv_bottom_list);
		listView.setAdapter(new ArrayAdapter<String>(activity, R.layout.item_bottom_list, R.id.tv_bottom_list_item, items));
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// The height is capped only when there are more items than rows. Five rows at density 3.0
		// give 144 * 5 = 720 pixels; the per-row pixel value is truncated to an int before
		// multiplying.
		if (maxVisibleRows > 0 && items.length > maxVisibleRows) {
			params.height = (int) (48 * activity.getResources().getDisplayMetrics().density) * maxVisibleRows;
		} else {
			params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		}
		listView.setLayoutParams(params);
		// items is final, so the click listener reads the array passed to this show().
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				selected = true;
				// selected is already true here, so this dismissal does not report onCancel; the
				// choice is reported after the popup closes.
				dismiss();
				if (BottomListPop.this.listener != null) {
					BottomListPop.this.listener.onItemSelect(items[position], position);
				}
			}
		});
		// The popup is anchored on the decor view, so the caller's views play no part in where it
		// appears.
		showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
	}
}
