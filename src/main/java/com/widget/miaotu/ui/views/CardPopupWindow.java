/*
 * Fills a full-screen business-card popup from a User and shows it centered; a tap on the root
 * view or outside closes it. Each text line goes through setText(), which adds a label in front
 * and hides the line when the value is null or empty. With a null user, the card keeps its layout
 * defaults.
 */
package com.widget.miaotu.ui.views;

import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.miaotu.workframe.R;
import com.widget.miaotu.model.User;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.utils.ValidateHelper;

/**
 * A user's business card over the screen: head, name, position, company, phone, e-mail and
 * address. A tap anywhere closes it.
 */
public class CardPopupWindow extends PopupWindow {

	public CardPopupWindow(BaseActivity activity, User user) {
		super(LayoutInflater.from(activity).inflate(R.layout.pop_business_card, null),
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
		setBackgroundDrawable(new ColorDrawable(0x00000000));
		setOutsideTouchable(true);
		View view = getContentView();
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		if (user != null) {
			// A stored head path is joined to the root from UserCtl.getUrlPath() with the @!header
			// suffix; otherwise the default head drawable is shown.
			if (ValidateHelper.isNotEmptyString(user.getHeed_image_url())) {
				activity.loadImage((ImageView) view.findViewById(R.id.sv_card_head),
						UserCtl.getUrlPath() + user.getHeed_image_url() + "@!header", true);
			} else {
				activity.loadImage((ImageView) view.findViewById(R.id.sv_card_head), R.drawable.ic_defaul_user_head);
			}
			setText(view, R.id.tv_card_name, user.getNickname(), "");
			setText(view, R.id.tv_card_position, user.getPosition(), "");
			setText(view, R.id.tv_card_company, user.getCompany_name(), "公司：");
			setText(view, R.id.tv_card_phone, user.getMobile(), "电话：");
			setText(view, R.id.tv_card_email, user.getEmail(), "邮箱：");
			// Missing parts become empty strings, so no null is printed; when all three are
			// missing, the address line is hidden.
			String address = (user.getProvince() == null ? "" : user.getProvince())
					+ (user.getCity() == null ? "" : user.getCity())
					+ (user.getAddress() == null ? "" : user.getAddress());
			setText(view, R.id.tv_card_address, address, "地址：");
		}
	}

	/**
	 * An empty value hides its line.
	 */
	private void setText(View view, int id, String value, String label) {
		TextView textView = (TextView) view.findViewById(id);
		if (ValidateHelper.isNotEmptyString(value)) {
			// The label goes before the value, as 邮箱： before the e-mail; name and position have no
			// label. VISIBLE is set explicitly in case the layout starts the line hidden.
			textView.setText(label + value);
			textView.setVisibility(View.VISIBLE);
		} else {
			textView.setVisibility(View.GONE);
		}
	}

	public void show(View view) {
		// Centered in the window that holds the given view.
		showAtLocation(view, Gravity.CENTER, 0, 0);
	}
}
