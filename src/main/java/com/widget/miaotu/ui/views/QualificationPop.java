/*
 * Shows a two-list popup below an anchor: the kinds come from the caller, and the right list holds
 * the levels of the kind last tapped. Picking a level reports kind and level through the listener
 * and closes the popup; every close, also by the dismiss area or an outside touch, then calls
 * onDismissed, so onSelected is always followed by onDismissed. Each show replaces the listener,
 * adapters and click handlers and starts on the first kind.
 */
package com.widget.miaotu.ui.views;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.miaotu.workframe.R;

import java.util.List;

/**
 * The qualification filter of the company list, dropped below the filter bar: a kind ("工程"
 * or "设计") and then one of its levels, "不限" for any. Closing it reports onDismissed.
 */
public class QualificationPop {

	public interface QualificationListener {
		void onSelected(String type, String level);

		void onDismissed();
	}

	/**
	 * The levels a company can hold, as the company form offers them.
	 */
	private static final String[] PROJECT_LEVELS = {"不限", "一级", "二级", "三级"};
	private static final String[] DESIGN_LEVELS = {"不限", "甲级", "乙级"};

	private Activity activity;
	private PopupWindow popupWindow;
	private ListView typeList, levelList;
	private QualificationListener listener;
	/**
	 * The kind whose levels the right list shows; onSelected reports it with the chosen level.
	 */
	private String type;

	public QualificationPop(Activity activity) {
		this.activity = activity;
		View view = LayoutInflater.from(activity).inflate(R.layout.pop_qualification, null);
		// The true argument makes the popup focusable, so the back key closes it.
		popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
		popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
		popupWindow.setOutsideTouchable(true);
		typeList = (ListView) view.findViewById(R.id.lv_qualification_type);
		levelList = (ListView) view.findViewById(R.id.lv_qualification_level);
		view.findViewById(R.id.v_qualification_dismiss).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				// listener stays null until the first show, so a close before then reports
				// nothing.
				if (listener != null) {
					listener.onDismissed();
				}
			}
		});
	}

	public void show(LinearLayout anchor, final List<String> types, QualificationListener listener) {
		this.listener = listener;
		typeList.setAdapter(new ArrayAdapter<String>(activity, R.layout.item_bottom_list, R.id.tv_bottom_list_item, types));
		typeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				showLevels(types.get(position));
			}
		});
		// The first kind starts chosen, so an empty types list throws here.
		typeList.setItemChecked(0, true);
		showLevels(types.get(0));
		levelList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String level = (String) parent.getItemAtPosition(position);
				// Reads the field, so the listener passed to the latest show is told.
				QualificationPop.this.listener.onSelected(type, level);
				popupWindow.dismiss();
			}
		});
		popupWindow.showAsDropDown(anchor);
	}

	private void showLevels(String type) {
		this.type = type;
		// Any kind other than "设计" gets the project levels, e.g. "工程" lists 不限, 一级, 二级, 三级.
		String[] levels = "设计".equals(type) ? DESIGN_LEVELS : PROJECT_LEVELS;
		levelList.setAdapter(new ArrayAdapter<String>(activity, R.layout.item_bottom_list, R.id.tv_bottom_list_item, levels));
	}
}
