package com.widget.miaotu.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

// 加号添加图片控件
public class GridViewAddImg extends GridView {
	public ImageView addButton;
	// true once the add button has been put back after its position was removed
	public boolean addButtonShown = false;
	public int itemLimit = 0;
	// position of add button in grid view
	public int addButtonPosition = 0;

	public GridViewAddImg(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GridViewAddImg(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void addView(View child) {
		super.addView(child);
	}

	@Override
	public void addView(View child, int index) {
		if (addButtonShown) {
			// A child is inserted only while the add button is shown at the last slot and the
			// index is within itemLimit. The button is removed first; in every other case the
			// child is dropped.
			if (index <= itemLimit && addButtonPosition == itemLimit - 1) {
				super.removeViewAt(addButtonPosition);
				addButtonShown = false;
				super.addView(child, index);
			}
		}
	}

	@Override
	public void removeViewAt(int index) {
		super.removeViewAt(index);
		// Removing the add button's slot marks it shown and puts the button back.
		if (index == addButtonPosition) {
			addButtonShown = true;
			addView(addButton);
		}
	}
}
