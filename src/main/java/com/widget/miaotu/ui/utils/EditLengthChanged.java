/*
 * A TextWatcher that cuts the field back to maxLength characters whenever an edit goes past it,
 * puts the cursor at the end and shows a toast naming the limit.
 */
package com.widget.miaotu.ui.utils;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.Toast;

/**
 * 类描述：输入框的字数上限。超出上限的部分被去掉，并提示最多可输入的字数。
 */
public class EditLengthChanged implements TextWatcher {

	private Activity activity;
	private EditText editText;
	private int maxLength;

	public EditLengthChanged(Activity activity, EditText editText, int maxLength) {
		this.activity = activity;
		this.editText = editText;
		this.maxLength = maxLength;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// A long paste is cut in one step: 25 characters with maxLength 20 keep the first 20.
		if (s.length() > maxLength) {
			// Cutting the text calls this watcher again, which then finds it within the limit.
			editText.setText(s.subSequence(0, maxLength));
			editText.setSelection(maxLength);
			Toast.makeText(activity, "最多只能输入" + maxLength + "个字", Toast.LENGTH_SHORT).show();
		}
	}
}
