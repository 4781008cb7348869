/*
 * Draws a notification badge on top of the normal radio button rendering: a filled circle with a
 * count, or a plain dot. Four flags and a count, set through the setters, pick the badge, and each
 * setter calls invalidate so onDraw repaints. When several flags are set, the first match wins in
 * the order bottom-count, top-count, top-dot, bottom-dot.
 */
package com.widget.miaotu.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.RadioButton;

import com.miaotu.workframe.R;

public class NavRadioButton extends RadioButton {

	private boolean bottomHasNew = false;
	private boolean topHasNew = false;

	private boolean tabBottomNew = false;
	private boolean tabTopNew = false;
	private int count = 0;

	public NavRadioButton(Context context) {
		super(context);
	}

	public NavRadioButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		getMeasuredWidth();
		TextPaint dotPaint = new TextPaint();
		dotPaint.setTextSize(20f);
		dotPaint.setAntiAlias(true);
		dotPaint.setColor(getResources().getColor(R.color.radio_message_e87975));
		// Count badges need a positive count; with zero or less, the chain falls through to the
		// dot flags.
		if (tabBottomNew && count > 0) {
			Paint paint = new Paint();
			paint.setColor(getResources()
					.getColor(R.color.radio_message_e87975));
			// Two-digit counts push the circle 10 pixels further right than one-digit or over-99
			// counts.
			if (count > 9 && count <= 99) {
				canvas.drawCircle(getWidth() / 2 + 55, 25, 25, paint);
			} else {
				canvas.drawCircle(getWidth() / 2 + 45, 25, 25, paint);
			}
			Rect textBounds = new Rect();
			String countText = "";
			// Counts above 99 show "..." instead of the number, drawn a little further left and
			// higher.
			if (count > 0 && count <= 99) {
				countText = String.valueOf(count);
			} else if (count > 99) {
				countText = "...";
			}

			Paint textPaint = new Paint();
			textPaint.setTextSize(30f);
			textPaint.setAntiAlias(true);
			textPaint.setColor(getResources().getColor(R.color.font_white));
			textPaint.getTextBounds(countText, 0, countText.length(), textBounds);
			if (count > 99) {
				canvas.drawText(countText, (getWidth() / 2) + 35, 30, textPaint);
			} else {
				canvas.drawText(countText, (getWidth() / 2) + 38, 35, textPaint);
			}
		} else if (tabTopNew && count > 0) {
			Paint paint = new Paint();
			paint.setColor(getResources()
					.getColor(R.color.radio_message_e87975));

			// The top badge uses one fixed position and size whatever the digit count, and shows
			// the full number with no cap.
			canvas.drawCircle(getWidth() / 2 + 70, 25, 25, paint);
			Rect textBounds = new Rect();
			String countText = "";
			if (count > 0) {
				countText = String.valueOf(count);
			}

			Paint textPaint = new Paint();
			textPaint.setTextSize(40f);
			textPaint.setAntiAlias(true);
			textPaint.setColor(getResources().getColor(R.color.font_white));
			textPaint.getTextBounds(countText, 0, countText.length(), textBounds);

			canvas.drawText(countText, (getWidth() / 2) + 58, 40, textPaint);
		} else if (topHasNew) {
			canvas.drawCircle((getWidth() / 2) + 50, 12, 9, dotPaint);
		} else if (bottomHasNew) {

			canvas.drawCircle((getWidth() / 2) + 30, 15, 12, dotPaint);
		}
	}

	/**
	 * Changes only the count; a count badge appears only if a tab flag set through the other
	 * setters is already true.
	 */
	public void setCount(int count) {
		this.count = count;
		invalidate();
	}

	public void setTabBottomNew(int count, boolean isNew) {
		this.count = count;
		this.tabBottomNew = isNew;
		invalidate();
	}

	public void setTabTopNew(int count, boolean isNew) {
		this.count = count;
		this.tabTopNew = isNew;
		invalidate();
	}

	public void setBottomHasNew(boolean flag) {
		bottomHasNew = flag;
		invalidate();
	}

	public boolean getBottomHasNew() {
		return bottomHasNew;
	}

	public void setTopHasNew(boolean flag) {
		topHasNew = flag;
		invalidate();
	}
}
