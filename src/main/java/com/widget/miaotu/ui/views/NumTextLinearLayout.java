/*
 * Shows a numbered line of text: a layout holding a number view and a content view is inflated
 * into this frame, and setTexts fills both views.
 */
package com.widget.miaotu.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.miaotu.workframe.R;

/**
 * Description : 编号和文本内容，如 1.xxx  2.xxx
 * 
 *
 */
public class NumTextLinearLayout extends FrameLayout {
	private TextView numText;// 编号
	private TextView contentText;// 文本内容

	public NumTextLinearLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	public NumTextLinearLayout(Context context) {
		this(context, null);
	}

	public NumTextLinearLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}


	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		// super.onMeasure then measures the children and sets the final size.
		setMeasuredDimension(width, height);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	// 初始化数据
	private void initView(Context context) {
		// Inflated with this view as parent, so the layout's views become children of this frame.
		View root = View.inflate(context, R.layout.num_text_layout, this);
		numText = (TextView) root.findViewById(R.id.tv_num);
		contentText = (TextView) root.findViewById(R.id.tv_content);
	}

	/**
	 * 添加numText和contentText的内容
	 * @param num
	 * @param content
	 */
	public void setTexts(String num, String content) {
		// A num of "3" shows as "3.".
		numText.setText(num + ".");
		contentText.setText(content);
		// Asks for a new layout so the view can resize to the new text.
		requestLayout();
	}
}
