/*
 * Drop-down panel below an anchor view that shows a logistics list filled by LogisticsMoreAdapter.
 * It keeps a RadioGroup whose selection its dismiss listener clears each time the panel closes.
 */
package com.widget.miaotu.ui.views;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;

import com.miaotu.workframe.R;
import com.widget.miaotu.ui.adapter.LogisticsMoreAdapter;

public class LogisticsMorePopup {
	private Context context;
	private PopupWindow popupWindow;
	private RadioGroup radioGroup;
	private ListView listView;

	public LogisticsMorePopup(Context context, RadioGroup radioGroup) {
		this.context = context;
		this.radioGroup = radioGroup;
		initView();
	}

	private void initView() {
		View view = View.inflate(context, R.layout.logistics_more_pop_layout, null);
		// MATCH_PARENT both ways lets the panel fill as much space as the window allows, and the
		// final true makes it focusable.
		popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);

		initListView(view);

		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				if(LogisticsMorePopup.this.radioGroup != null) {
					// check(-1) clears the group's selection, so no button in it stays checked
					// after the panel closes.
					LogisticsMorePopup.this.radioGroup.check(-1);
				}
			}
		});
		view.findViewById(R.id.dismiss).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Closing here also fires the OnDismissListener above, which clears the radio
				// group.
				popupWindow.dismiss();
			}
		});
	}

	public void dismiss() {
		// Does nothing when the panel is not showing.
		if(popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}

	private void initListView(View view) {

		listView = (ListView) view.findViewById(R.id.listview);
		LogisticsMoreAdapter adapter = new LogisticsMoreAdapter(context);
		listView.setAdapter(adapter);
	}

	public void showPopup(View v) {
		popupWindow.showAsDropDown(v);
	}
}
