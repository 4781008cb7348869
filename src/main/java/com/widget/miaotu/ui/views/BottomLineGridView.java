/*
 * GridView that, after drawing its children, draws a horizontal line in the line_color_CBCBCB
 * colour along the bottom edge of every visible cell.
 */
package com.widget.miaotu.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

import com.miaotu.workframe.R;

/**
 * 专门用来绘制 Gridview 的下分割线
 *
 */
public class BottomLineGridView extends GridView{

	public BottomLineGridView(Context context) {
		super(context);
	}
	public BottomLineGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public BottomLineGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		// The width of the first child is taken as the column width. If there are no laid-out
		// children, drawing stops here.
		View firstChild = getChildAt(0);
		// nothing to draw without a laid-out child
		if (firstChild == null || firstChild.getWidth() == 0) {
			return;
		}
		int columnWidth = firstChild.getWidth();
		int columnCount = getWidth() / columnWidth;
		int childCount = getChildCount();
		Paint linePaint;
		linePaint = new Paint();
		linePaint.setStyle(Paint.Style.STROKE);
		linePaint.setColor(getContext().getResources().getColor(R.color.line_color_CBCBCB));
		// One line per visible cell, from its left to its right edge, so a full row gets a line
		// that is joined only where the cells touch.
		for (int i = 0; i < childCount ; i++) {
				View cellView = getChildAt(i);
				canvas.drawLine(cellView.getLeft(),cellView.getBottom(), cellView.getRight(),  
						cellView.getBottom(), linePaint);
		}
	}
}
