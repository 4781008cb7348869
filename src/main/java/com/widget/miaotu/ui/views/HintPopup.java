/*
 * Popup that covers the whole activity in both dimensions and closes when either of its two hint
 * buttons is clicked.
 */
package com.widget.miaotu.ui.views;

import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.miaotu.workframe.R;
import com.widget.miaotu.ui.activity.base.BaseActivity;

public class HintPopup extends PopupWindow implements OnClickListener {

	BaseActivity activity;

	public HintPopup(BaseActivity activity) {
		this.activity = activity;
		applySize();
	}

	public void applySize() {
		this.setWidth(LayoutParams.MATCH_PARENT);
		this.setHeight(LayoutParams.MATCH_PARENT);
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		// Any other view id is ignored and the popup stays open.
		if (id == R.id.btn_homt_hint_sumbit || id == R.id.btn_homt_hint_close) {
			dismiss();
		}
	}
}
