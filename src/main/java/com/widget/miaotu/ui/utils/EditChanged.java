/*
 * A TextWatcher that rewrites a numeric field after each edit: it trims extra decimals, prefixes 0
 * to a leading dot and drops leading zeros, then puts the cursor at the end.
 */
package com.widget.miaotu.ui.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * 类描述：数字输入框的小数位限制，如价格保留 2 位、规格保留 1 位小数。
 * 超出的小数位被去掉，以“.”开头时补成“0.”，整数部分不保留多余的前导 0（“05”变为“5”）。
 */
public class EditChanged implements TextWatcher {

	private EditText editText;
	private int decimals;

	public EditChanged(EditText editText, int decimals) {
		this.editText = editText;
		this.decimals = decimals;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		String text = s.toString();
		String fixed = limit(text, decimals);
		if (!fixed.equals(text)) {
			// Replacing the text calls this watcher again, which then finds nothing to change.
			editText.setText(fixed);
			editText.setSelection(fixed.length());
		}
	}

	/**
	 * With decimals 2, ".056" becomes "0.056" and then "0.05", and "007" becomes "7"; with
	 * decimals 0, the dot and everything after it go, so "3.7" becomes "3".
	 */
	private static String limit(String text, int decimals) {
		String result = text;
		if (result.startsWith(".")) {
			result = "0" + result;
		}
		int dot = result.indexOf('.');
		if (dot >= 0 && result.length() - dot - 1 > decimals) {
			result = decimals > 0 ? result.substring(0, dot + decimals + 1) : result.substring(0, dot);
		}
		// Stops at a single 0 or at a 0 before the dot, so "0" and "0.5" are kept.
		while (result.length() > 1 && result.charAt(0) == '0' && result.charAt(1) != '.') {
			result = result.substring(1);
		}
		return result;
	}
}
