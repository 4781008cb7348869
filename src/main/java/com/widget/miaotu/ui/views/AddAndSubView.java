package com.widget.miaotu.ui.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.InputType;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.miaotu.workframe.R;

/**
 * 实现一个保存数量的按钮组件，包括加减按钮，数字编辑框
 * 
 * 
 */
public class AddAndSubView extends LinearLayout {

	/**
	 * Tracks the shown count. The buttons step from this field, while getNum parses the text
	 * instead.
	 */
	int num;
	Context context;
	LinearLayout rootLayout,editLayout,addLayout,subLayout;
	EditText editText;
	ImageButton addButton, subButton;

	OnNumChangeListener numChangeListener;
	int layoutWidth,layoutHeight,minHeight,height,minWidth,minimumHeight;

	public AddAndSubView(Context context) {
		super(context);
		this.context = context;
		num = 1;
		
		init();
	}

	public AddAndSubView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;

		num = 1;

		init();
	}

	/**
	 * Order matters: sizes must be reset before applySizes reads them, and views must exist before
	 * they are laid out, assembled or given listeners.
	 */
	private void init() {
		resetSizes();
		createViews();
		configureLayout();
		assembleViews();
		bindListeners();
	}

	/**
	 * -1 marks a size as unset. applySizes only applies values above zero.
	 */
	private void resetSizes() {
		layoutWidth = -1;
		layoutHeight = -1;
		minWidth = -1;
		minimumHeight = -1;
		minHeight = -1;
		height = -1;
	}

	/**
	 * setBackground needs API 16.
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private void createViews() {
		rootLayout = new LinearLayout(context);
		subLayout = new LinearLayout(context);
		editLayout = new LinearLayout(context);
		addLayout = new LinearLayout(context);
		
		addButton = new ImageButton(context);
		subButton = new ImageButton(context);

		editText = new EditText(context);

		setButtonDrawables(context.getResources().getDrawable(R.drawable.ic_act_sub), context.getResources().getDrawable(R.drawable.ic_act_add));

		editText.setInputType(InputType.TYPE_CLASS_NUMBER);
		editText.setText(String.valueOf(num));
		editText.setBackground(null);
	}

	private void configureLayout() {

		LayoutParams elParams = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		LayoutParams buttonParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		//EditText和Button的布局
		addButton.setLayoutParams(buttonParams);
		subButton.setLayoutParams(buttonParams);
		LayoutParams editParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1);
		editParams.gravity = Gravity.CENTER;
		editText.setLayoutParams(editParams);
		editText.setGravity(Gravity.CENTER);
		// With no key listener the keyboard cannot edit the number, so it changes only through the
		// buttons or setNum.
		editText.setKeyListener(null);
		
		applySizes();

		// elParams is one shared object. Width and weight changes after this line also apply to
		// every view already holding it.
		elParams.gravity = Gravity.CENTER;
		editLayout.setLayoutParams(elParams);
		editLayout.setFocusable(false);
		editLayout.setFocusableInTouchMode(false);
		elParams.width = LayoutParams.WRAP_CONTENT;
		elParams.weight = 1;
		
		subLayout.setLayoutParams(elParams);
		addLayout.setLayoutParams(elParams);
		//-----------这个布局是包含EditText和Button的布局
		elParams.width =  LayoutParams.MATCH_PARENT;
		rootLayout.setLayoutParams(elParams);
		rootLayout.setOrientation(LinearLayout.HORIZONTAL);
	}

	private void applySizes() {
		// Defaults to 80dp in pixels, for example 160 px at density 2.0.
		if (minWidth < 0)
			minWidth = Math.round(TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, 80, context.getResources()
							.getDisplayMetrics()));

		editText.setMinimumWidth(minWidth);

		// exact height of the EditText, at least its min height
		if (height > 0) {
			// The exact height is raised to minHeight when smaller, for example height 40 and
			// minHeight 60 gives 60.
			if (minHeight >= 0 && minHeight > height)
				height = minHeight;

			editText.setHeight(height);
		}

		//---------------------设置上层view的大小
		if (layoutHeight > 0) {
			if (minimumHeight > 0 && minimumHeight > layoutHeight)
				layoutHeight = minimumHeight;

			// This cast holds because configureLayout gave editText LinearLayout params.
			LayoutParams params = (LayoutParams) editText.getLayoutParams();
			params.height = layoutHeight;
			editText.setLayoutParams(params);
		}

		if (layoutWidth > 0) {
			if (minWidth > 0 && minWidth > layoutWidth)
				layoutWidth = minWidth;

			LayoutParams params = (LayoutParams) editText.getLayoutParams();
			params.width = layoutWidth;
			editText.setLayoutParams(params);
		}
	}

	private void assembleViews() {
		rootLayout.addView(subLayout, 0);
		rootLayout.addView(editLayout, 1);
		rootLayout.addView(addLayout, 2);
		
		subLayout.addView(subButton);
		editLayout.addView(editText);
		addLayout.addView(addButton);
		addView(rootLayout);
	}

	/**
	 * 设置初始 数字
	 * @param num
	 */
	public void setNum(int num) {
		// Neither clamps to 1 nor notifies the listener.
		this.num = num;
		editText.setText(String.valueOf(num));
	}

	/**
	 * 设置editext的字体大小
	 * @param size
	 */
	public void setEditTextSize(float size) {
		editText.setTextSize(size);
	}
    /**
     * 设置文本颜色
     * @param color
     */
    public void setEditTextColor(int color) {
        editText.setTextColor(color);
    }
	/**
	 * 获取数字
	 * @return
	 */
	public int getNum() {
		if (editText.getText().toString() != null) {
			// Empty or non-numeric text makes parseInt throw NumberFormatException.
			return Integer.parseInt(editText.getText().toString());
		} else {
			return 1;
		}
	}

	/**
	 * Convenience method to set the EditText minimum Width
	 * 
	 * @param minimumWidth
	 *            the width in pixels
	 */
	public void setEditTextMinimumWidth(int minimumWidth) {
		// Values of zero or less are ignored and the previous minimum is kept.
		if (minimumWidth > 0) {
			minWidth = minimumWidth;

			editText.setMinimumWidth(minWidth);
		}
	}

	/**
	 * Convenience method to set the EditText minimum Height
	 * 
	 * @param minimumHeight
	 *            the height in pixels
	 */
	public void setEditTextMinimumHeight(int minimumHeight) {
		if (minimumHeight > 0) {
			this.minimumHeight = minimumHeight;

			editText.setMinimumHeight(this.minimumHeight);
		}
	}

	/**
	 * Convenience method to set the EditText minimum Height
	 * 
	 * @param minHeight
	 *            the height in pixels
	 */
	public void setEditTextMinHeight(int minHeight) {
		if (minHeight > 0) {
			this.minHeight = minHeight;

			editText.setMinHeight(this.minHeight);
		}
	}

	/**
	 * Convenience method to set the EditText exact Height
	 * 
	 * @param height
	 *            the height in pixels
	 */
	public void setEditTextHeight(int height) {
		// Stored even when not positive. applySizes then skips setHeight but reapplies the other
		// sizes.
		this.height = height;

		applySizes();
	}

	/**
	 * Convenience method to set the EditText layout Width
	 * 
	 * @param layoutWidth
	 *            the layout width in pixels
	 */
	public void setEditTextLayoutWidth(int layoutWidth) {
		this.layoutWidth = layoutWidth;

		applySizes();
	}

	/**
	 * Convenience method to set the EditText layout Height
	 * 
	 * @param layoutHeight
	 *            the layout Height in pixels
	 */
	public void setEditTextLayoutHeight(int layoutHeight) {
		this.layoutHeight = layoutHeight;

		applySizes();
	}

	/**
	 * Sets the button background drawables.
	 * 
	 * @param subDrawable
	 *            the subbutton drawable
	 * @param addDrawable
	 *            the addbutton drawable
	 */
	public void setButtonDrawables(Drawable subDrawable, Drawable addDrawable) {
			addButton.setBackgroundDrawable(addDrawable);
			subButton.setBackgroundDrawable(subDrawable);
	}

	/**
	 * Sets the drawable resource id. Pass 0 to remove drawable. See
	 * {@link TextView#setBackgroundResource(int resid)}
	 * 
	 * @param addResid
	 *            the addbutton resource id
	 * @param subResid
	 *            the subbutton resource id
	 */
	public void setButtonBgResource(int addResid, int subResid) {
			addButton.setBackgroundResource(addResid);
			subButton.setBackgroundResource(subResid);
	}

	/**
	 * Sets the drawable by resource color. See
	 * {@link TextView#setBackgroundColor(int color)}
	 * 
	 * @param addColor
	 *            the addbutton drawable
	 * @param subColor
	 *            the subbutton drawable
	 */
	public void setButtonBgColor(int addColor, int subColor) {
			addButton.setBackgroundColor(addColor);
			subButton.setBackgroundColor(subColor);
	}

	public void setOnNumChangeListener(OnNumChangeListener onNumChangeListener) {
		this.numChangeListener = onNumChangeListener;
	}

	private void bindListeners() {
		addButton.setOnClickListener(new PlusClickListener());
		subButton.setOnClickListener(new MinusClickListener());
	}

	/**
	 * 监听器
	 */
	public interface OnNumChangeListener {
		public void onNumChanged(View cellEdit, int tag);
	}

	/**
	 * At Integer.MAX_VALUE the increment wraps to -2147483648. The num<1 check reverts it, so the
	 * count stays at the maximum.
	 */
	class PlusClickListener implements OnClickListener{
		@Override
		public void onClick(View v) {
			String str = editText.getText().toString();
			// Empty text resets the count to 1 without calling the listener.
			if (str != null && !str.equals("")) {
				num++;
				
				if(num<1){
					--num;
					return;
				}
				
				editText.setText(String.valueOf(num));
				if (numChangeListener != null) {
					numChangeListener.onNumChanged(AddAndSubView.this, num);
				}
			} else {
				num = 1;
				editText.setText("1");
			}
		}
	}
	
	class MinusClickListener implements OnClickListener{

		@Override
		public void onClick(View v) {
			String str = editText.getText().toString();
			if (str != null && !str.equals("")) {
				// 1 is the floor. Going from 1 to 0 is reverted, a toast is shown, and the
				// listener is not called.
				num--;
				if (num < 1) {
					num++;
					Toast.makeText(context, "报名数量不能小于1", Toast.LENGTH_SHORT).show();
				} else {
					editText.setText(String.valueOf(num));
					if (numChangeListener != null) {
						numChangeListener.onNumChanged(AddAndSubView.this, num);
					}
				}
			} else {
				num = 1;
				editText.setText("1");
			}
		}
		
	}
	
	
}
