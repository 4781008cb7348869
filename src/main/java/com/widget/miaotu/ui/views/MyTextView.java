/*
 * Replaces TextView's measured height with one estimated from the text, the display width and the
 * parent's horizontal padding, keeping the measured width as it is.
 */
package com.widget.miaotu.ui.views;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 扩展TextView,解决外层LinearLayout高度为wrapContent时TextView中内容显示不全的问题
 */
public class MyTextView extends TextView {
	Context context;

	public MyTextView(Context context) {
		super(context);
		this.context = context;
	}

	public MyTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public MyTextView(Context context, AttributeSet attrs,
					  int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context = context;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		if (getLayout() != null) {

			final int width = getMeasuredWidth();
			// Height is the estimated line count times the font's descent minus ascent, plus
			// compound top and bottom padding; empty text yields just the padding.
			final int height = (int) Math.ceil(computeWrappedHeight(getText()
					.toString()))
					+ getCompoundPaddingTop()
					+ getCompoundPaddingBottom();
			setMeasuredDimension(width, height);
		}

	}

	private float computeWrappedHeight(String text) {
		float viewWidth = ((Activity) context).getWindowManager()
				.getDefaultDisplay().getWidth();
		// These casts need a LinearLayout parent, and the one above needs an Activity context, or
		// a ClassCastException is thrown.
		float paddingLeft = ((LinearLayout) this.getParent()).getPaddingLeft();
		float paddingRight = ((LinearLayout) this.getParent())
				.getPaddingRight();
		int lines = 0;
		for (String part : text.length() == 0 ? new String[0] : text.split("\n", -1)) {
			// Each newline-separated paragraph counts at least one line, and the -1 limit keeps
			// trailing empty paragraphs; with a 1080 display, padding 20 on each side and a 2500px
			// paragraph, ceil(2500 / 1040) = 3 lines.
			lines += Math.max(1, (int) Math.ceil(this.getPaint().measureText(part)
					/ (viewWidth - paddingLeft - paddingRight)));
		}
		return lines
				* (this.getPaint().getFontMetrics().descent - this.getPaint()
				.getFontMetrics().ascent);
	}
}
