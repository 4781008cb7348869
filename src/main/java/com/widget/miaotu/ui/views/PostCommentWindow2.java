package com.widget.miaotu.ui.views;

import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.miaotu.workframe.R;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.listener.ResponseProvideListener;
import com.widget.miaotu.ui.utils.ValidateHelper;

/**
 * The comment box at the bottom of a detail screen. Sending hands the text to
 * listener.onEditData("comment", text) and closes the box; empty text shows a hint instead.
 */
public class PostCommentWindow2 extends PopupWindow implements View.OnClickListener {

	protected BaseActivity activity;
	private ResponseProvideListener listener;
	private TextView titleView;
	private EditText editText;
	/**
	 * What the box is for, "评论" or "回复": its title and the word of the empty-text hint.
	 */
	private String label = "评论";

	public PostCommentWindow2(BaseActivity activity, ResponseProvideListener listener) {
		this.activity = activity;
		this.listener = listener;
	}

	public void init() {
		View view = LayoutInflater.from(activity).inflate(R.layout.pop_post_comment, null);
		setContentView(view);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setBackgroundDrawable(new ColorDrawable(0x00000000));
		setOutsideTouchable(true);
		setFocusable(true);
		setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		titleView = (TextView) view.findViewById(R.id.tv_post_comment_window_title);
		editText = (EditText) view.findViewById(R.id.et_post_comment_window_text);
		view.findViewById(R.id.tv_post_comment_window_cancel).setOnClickListener(this);
		view.findViewById(R.id.tv_post_comment_window_send).setOnClickListener(this);
	}

	public void initWindow() {
		init();
	}

	/**
	 * Opens an empty box at the bottom of the window, y pixels up; hint, when given, is the
	 * prompt in the box (e.g. whom a reply goes to).
	 */
	public void show(View view, int y, String hint) {
		titleView.setText(label);
		editText.setText("");
		editText.setHint(ValidateHelper.isNotEmptyString(hint) ? hint : "请输入" + label + "内容");
		showAtLocation(view, Gravity.BOTTOM, 0, y);
		editText.requestFocus();
		activity.showKeyBorad();
	}

	public void showWindow(View view, int y, String hint) {
		show(view, y, hint);
	}

	protected void setLabel(String label) {
		this.label = label;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.tv_post_comment_window_cancel) {
			dismiss();
		} else if (id == R.id.tv_post_comment_window_send) {
			String text = editText.getText().toString().trim();
			if (ValidateHelper.isEmptyString(text)) {
				activity.showHintLoading("请输入" + label + "内容", false);
				return;
			}
			dismiss();
			listener.onEditData("comment", text);
		}
	}

	@Override
	public void dismiss() {
		activity.hideKeyBorad();
		super.dismiss();
	}
}
