/*
 * Draws a one-pixel line along the bottom of the edit field on top of its normal drawing, using a
 * stroke paint built once in the constructor.
 */
package com.widget.miaotu.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 *下划线输入框
 */
public class LineEditText extends EditText{
	private Paint paint;
	public LineEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint =new Paint();
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(Color.parseColor("#90FFFFFF"));
	}
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Called after super.onDraw so the line lies over the text; y is height minus one so it
		// stays inside the view's bounds.
		canvas.drawLine(0, getHeight()-1, getWidth()-1, getHeight()-1, paint);
	}
}
