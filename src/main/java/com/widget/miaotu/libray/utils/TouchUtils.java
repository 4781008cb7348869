package com.widget.miaotu.libray.utils;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

/**
 * 类描述：触摸事件的辅助判断。
 */
public class TouchUtils {

	private TouchUtils() {
	}

	/**
	 * True when the focused view is an EditText and the touch falls outside it on screen, so the
	 * soft keyboard should be hidden. A null or non-EditText view gives false.
	 */
	public static boolean shouldHideKeyboard(View v, MotionEvent event) {
		if (v instanceof EditText) {
			int[] location = {0, 0};
			v.getLocationInWindow(location);
			int left = location[0];
			int top = location[1];
			int right = left + v.getWidth();
			int bottom = top + v.getHeight();
			return !(event.getX() > left && event.getX() < right
					&& event.getY() > top && event.getY() < bottom);
		}
		return false;
	}
}
