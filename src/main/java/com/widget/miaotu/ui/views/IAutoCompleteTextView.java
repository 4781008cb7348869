/*
 * An AutoCompleteTextView whose every constructor runs init, which fetches the system input method
 * service and keeps it in a private field.
 */
package com.widget.miaotu.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;

public class IAutoCompleteTextView extends AutoCompleteTextView {
	private InputMethodManager inputMethodManager;

	public IAutoCompleteTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public IAutoCompleteTextView(Context context) {
		super(context);
		init();
	}

	public IAutoCompleteTextView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		// Looked up through the view's own context, so it is set once construction ends.
		inputMethodManager = (InputMethodManager) this.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
	}
}
