/*
 * Draws separator lines over a grid after its children have been drawn. The column count is the
 * grid width divided by the first child's width. Each child then gets a right line, a bottom line
 * or both, depending on whether it is in the top row, the last row or elsewhere. A final pass adds
 * right-edge lines for the empty cells of a partly filled last row.
 */
package com.widget.miaotu.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.miaotu.workframe.R;

public class LineGridView extends OVGridView {

	public LineGridView(Context context) {
		super(context);
	}

	public LineGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LineGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		View view = getChildAt(0);
		// 没有子项时无需画线
		if (view == null) {
			return;
		}
		// For example, a 300 px grid with 100 px children gives 3 columns.
		int columnNum = getWidth() / view.getWidth(); // 每行的列数
		int childCount = getChildCount();

		Paint mPaint;
		mPaint = new Paint();
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setColor(getContext().getResources().getColor(R.color.line_color_CBCBCB));

		for (int index = 0; index < childCount; index++) {
			View chilView = getChildAt(index);
			// With 3 columns and 7 children, index 2 is the last cell of the top row, so it gets
			// only a bottom line and the outer right edge stays open.
			if (0 == (index + 1) % columnNum && index < columnNum) {// 如果是第一行最后一列，只画下
				canvas.drawLine(chilView.getLeft(), chilView.getBottom(),
						chilView.getRight(), chilView.getBottom(), mPaint);
			} else if (index + 1 > (childCount - (childCount % columnNum == 0 ? columnNum : childCount % columnNum))) {// 如果是最后一行，只画右
				// The last row starts at childCount minus the remainder, or minus a full row when
				// the remainder is zero. With 7 children and 3 columns that is 6, so only index 6
				// takes this branch and gets a right line but no bottom line.
				canvas.drawLine(chilView.getRight(), chilView.getTop(),
						chilView.getRight(), chilView.getBottom(), mPaint);
			} else {
				if (index < columnNum) {// 如果是第一行,要画右
					canvas.drawLine(chilView.getRight(), chilView.getTop(),
							chilView.getRight(), chilView.getBottom(), mPaint);
					canvas.drawLine(chilView.getLeft(), chilView.getBottom(),
							chilView.getRight(), chilView.getBottom(), mPaint);
				} else {
					canvas.drawLine(chilView.getRight(), chilView.getTop(),
							chilView.getRight(), chilView.getBottom(), mPaint);// 右
					canvas.drawLine(chilView.getLeft(), chilView.getBottom(),
							chilView.getRight(), chilView.getBottom(), mPaint);// 下
				}
			}
		}
		// 补全最后一行的右边线
		if ((childCount % columnNum) != 0) {//不满一行
			// With 7 children and 3 columns the remainder is 1, so two lines are drawn: one at the
			// last child's right edge and one a child width further on.
			for (int i = 0; i < columnNum - (childCount % columnNum!=0?(childCount % columnNum):0); i++) {
				View chilView = getChildAt(childCount-1);
				canvas.drawLine(chilView.getRight()+chilView.getWidth()*i,
						chilView.getTop(), chilView.getRight()+chilView.getWidth()*i,
						chilView.getBottom(), mPaint);
			}
		}
	}

}
