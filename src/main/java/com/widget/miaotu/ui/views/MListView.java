/*
 * A list view that measures itself at the full height of its content instead of scrolling, and
 * turns off over-scroll when built from XML.
 */
package com.widget.miaotu.ui.views;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

public class MListView extends ListView {

	public MListView(Context context) {
		super(context);
	}

	public MListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Only this constructor disables over-scroll; setOverScrollMode exists from API 9.
		if (Integer.parseInt(Build.VERSION.SDK) >= 9) {
			// 关闭越界回弹效果
			setOverScrollMode(View.OVER_SCROLL_NEVER);
		}
	}

	public MListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 按内容高度完全展开
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				View.MeasureSpec.AT_MOST);
		// AT_MOST with Integer.MAX_VALUE >> 2 fits the 30-bit size field of a MeasureSpec, so the
		// list reports the height of all its rows.
		super.onMeasure(widthMeasureSpec, expandSpec);
	}

}
