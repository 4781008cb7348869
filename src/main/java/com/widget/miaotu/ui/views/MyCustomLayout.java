/*
 * Builds a form-style row by inflating a layout that holds a left label, a right text view and an
 * icon. It styles them from XML attributes or from defaults, then adds the inflated layout as this
 * view's child. Construction must finish before any setter runs, because every setter uses the
 * view fields that initViews fills in. Several setters replace the right text view's compound
 * drawables with the left and right icons read from attributes, which overrides what applyStyle
 * first set.
 */
package com.widget.miaotu.ui.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.miaotu.workframe.R;
import com.widget.miaotu.ui.utils.ValidateHelper;

/**
 * 封装后的布局,类似表单行：左侧显示一个文本，右侧显示一些文本或者图标
 * 
 */
public class MyCustomLayout extends LinearLayout {

	/**
	 * The inflated row; it has no parent until applyStyle adds it at the end.
	 */
	private View contentView;
	private TextView iconView;
	private TextView rightTextView;
	private RelativeLayout rootLayout;
	private TextView leftTextView;

	/**
	 * The defaults below apply when an attribute is missing. Sizes and padding are in pixels,
	 * because they are read with getDimensionPixelSize and applied with COMPLEX_UNIT_PX. The
	 * string defaults are the exception: getString returns null for a missing attribute and
	 * replaces them.
	 */
	private String text = "";
	private int textSize = 12;
	private int textColor = Color.BLACK;
	private int drawableLeftId = 0;
	private int drawableRightId = 0;
	/*右侧区域*/
	private int rightDrawableRightId = 0;
	private String rightText = "";
	private String rightHintText = "";
	private int rightTextSize = 12;
	private int rightTextColor = Color.BLACK ;
	private int rightHintColor = 0xFF87868C;
	private int rightDrawableLeftId = 0;
	private int rightDrawablePadding = 12; //单位px

	/**
	 * Applied to the inner root layout, not to this view.
	 */
	private int backgroundId = R.drawable.bg_self_selector;
	/**
	 * Row height in pixels, applied to the inner root layout.
	 */
	private int rootHeight = 88;

	private boolean visible = false;

	/**
	 * When true, the right text is left-aligned and vertically centred instead of keeping the
	 * gravity from the layout.
	 */
	private boolean rightGravityLeft = false;

	/**
	 * This constructor has no attributes, so initViews inflates the row with the defaults. Every
	 * setter below relies on the view fields that initViews fills in.
	 */
	public MyCustomLayout(Context context) {
		super(context);
		initViews(context, null);
	}

	public MyCustomLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context, attrs);
	}

	public MyCustomLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews(context, attrs);
	}

	private void initViews(Context context, AttributeSet attrs) {
		// Inflated without a parent, so its root params are not kept; applyStyle sets the height
		// params later.
		contentView = inflate(context, R.layout.view_custom_layout, null);
		iconView = (TextView) contentView.findViewById(R.id.iv_mycustom);
		leftTextView = (TextView) contentView.findViewById(R.id.btn_apply_content);
		rootLayout = (RelativeLayout) contentView.findViewById(R.id.rl_apply_Layout);
		rightTextView = (TextView) contentView.findViewById(R.id.btn_apply_hintImg);

		// With null attrs, as in the one-argument constructor, no attribute has a value, so each
		// read falls back to the field's current default.
		TypedArray t = context.obtainStyledAttributes(attrs, R.styleable.CoustomLayout);
		text = t.getString(R.styleable.CoustomLayout_CoustomText);
		textSize = t.getDimensionPixelSize(R.styleable.CoustomLayout_CoustomTextSize, textSize);
		textColor = t.getColor(R.styleable.CoustomLayout_CoustomTextColor, textColor);
		drawableLeftId = t.getResourceId(R.styleable.CoustomLayout_CoustomDrawableLeft,
				drawableLeftId);
		drawableRightId = t.getResourceId(R.styleable.CoustomLayout_CoustomDrawableRight,
				drawableRightId);
		rootHeight = t.getDimensionPixelSize(R.styleable.CoustomLayout_CoustomHeight, rootHeight);
		backgroundId = t.getResourceId(R.styleable.CoustomLayout_CoustomBackGround, backgroundId);
		rightText = t.getString(R.styleable.CoustomLayout_CoustomRightText);
		rightHintText = t.getString(R.styleable.CoustomLayout_CoustomRightHintText);
		rightTextSize = t.getDimensionPixelSize(R.styleable.CoustomLayout_CoustomRightSize, rightTextSize);
		rightTextColor = t.getColor(R.styleable.CoustomLayout_CoustomRightColor, rightTextColor);
		rightHintColor = t.getColor(R.styleable.CoustomLayout_CoustomRightHintColor, rightHintColor);
		rightDrawableRightId = t.getResourceId(R.styleable.CoustomLayout_CoustomRightDrawableRight, rightDrawableRightId);
		rightDrawableLeftId = t.getResourceId(R.styleable.CoustomLayout_CoustomRightDrawableLeft, 0);
		rightDrawablePadding = t.getDimensionPixelSize(R.styleable.CoustomLayout_CoustomRightDrawablePadding, rightDrawablePadding);
		rightGravityLeft = t.getBoolean(R.styleable.CoustomLayout_CoustomRightGravityLeft, rightGravityLeft);
		// Recycled after the last read; the array must not be used after this.
		t.recycle();
		// Must run after every attribute has been read, because it copies the fields into the
		// views and attaches contentView.
		applyStyle();
	}

	@SuppressWarnings("deprecation")
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private void applyStyle() {
		leftTextView.setTextColor(textColor);
		// The size is already in pixels from getDimensionPixelSize, so it is not scaled again as
		// sp.
		leftTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		leftTextView.setText(text);

		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, rootHeight);
		// setBackground needs API 16, which the TargetApi annotation declares; getDrawable(int) is
		// the deprecated call that the SuppressWarnings covers.
		rootLayout.setBackground(getResources().getDrawable(backgroundId));
		rootLayout.setLayoutParams(layoutParams);

		// A resource id of 0 means none, so each branch sets only the icons that exist; when both
		// are 0 the label keeps whatever drawables the layout gave it.
		if (drawableLeftId != 0 && drawableRightId != 0) {
			leftTextView.setCompoundDrawablesWithIntrinsicBounds(
					getResources().getDrawable(drawableLeftId), null,
					getResources().getDrawable(drawableRightId), null);
		} else if (drawableLeftId != 0) {
			leftTextView.setCompoundDrawablesWithIntrinsicBounds(
					getResources().getDrawable(drawableLeftId), null, null, null);
		} else if (drawableRightId != 0) {
			leftTextView.setCompoundDrawablesWithIntrinsicBounds(null, null,
					getResources().getDrawable(drawableRightId), null);
		}

		if (rightGravityLeft) {
			rightTextView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		}
		rightTextView.setTextColor(rightTextColor);
		rightTextView.setHint(rightHintText);
		rightTextView.setHintTextColor(rightHintColor);
		// Together with setSingleLine, long right text is cut off with an ellipsis at the end
		// instead of wrapping.
		rightTextView.setEllipsize(TextUtils.TruncateAt.END);
		rightTextView.setSingleLine();
		rightTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, rightTextSize);
		rightTextView.setCompoundDrawablePadding(rightDrawablePadding);
		// Chooses the icons with the same rules as the left label.
		if (rightDrawableLeftId != 0 && rightDrawableRightId != 0) {
			rightTextView.setCompoundDrawablesWithIntrinsicBounds(
					getResources().getDrawable(rightDrawableLeftId), null,
					getResources().getDrawable(rightDrawableRightId), null);
		} else if (rightDrawableLeftId != 0) {
			rightTextView.setCompoundDrawablesWithIntrinsicBounds(
					getResources().getDrawable(rightDrawableLeftId), null, null, null);
		} else if (rightDrawableRightId != 0) {
			rightTextView.setCompoundDrawablesWithIntrinsicBounds(null, null,
					getResources().getDrawable(rightDrawableRightId), null);
		}

		rightTextView.setText(rightText);
		// Added last, so the row is attached only after every style has been applied.
		addView(contentView);
	}


	/**
	 * 采用内置的右侧带箭头
	 */
	public void setVisible() {
		// Shows the built-in arrow icon.
		visible = true;
		iconView.setVisibility(View.VISIBLE);
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) rightTextView
				.getLayoutParams();
		// Reserves 160 px to the right of the right text so it does not cover the icon; the value
		// is in pixels, not dp.
		lp.setMargins(0, 0, 160, 0);
		rightTextView.setLayoutParams(lp);
		// The right drawable is dropped so it does not clash with the arrow; only the left
		// drawable is kept.
		if(rightDrawableLeftId != 0){
			rightTextView.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(rightDrawableLeftId),
					null, null, null);
		}else{
			rightTextView.setCompoundDrawablesWithIntrinsicBounds(
					null,
					null, null, null);
		}
	}

	/**
	 * 设置图标
	 * 
	 * @param drawableRight
	 */
	public void setRightView(int drawableRight) {
		// Resource ids are positive, so 0 or a negative value clears all four drawables, including
		// any left icon.
		if (drawableRight > 0) {
			rightTextView.setCompoundDrawablesWithIntrinsicBounds(null, null,
					getResources().getDrawable(drawableRight), null);
		} else {
			rightTextView.setCompoundDrawablesWithIntrinsicBounds(null, null,
					null, null);
		}
	}

	/**
	 * 设置左侧文本
	 * 
	 * @param leftText
	 */
	public void setLeftText(String leftText) {
		// Text that ValidateHelper.isNotEmptyString rejects leaves the current label unchanged.
		if (ValidateHelper.isNotEmptyString(leftText)) {
			leftTextView.setText(leftText);
		}
	}

	/**
	 * 设置右侧文本
	 * 
	 * @param rightText
	 *            String
	 */
	public void setRightText(String rightText) {
		rightTextView.setText(rightText);
	}

	/**
	 * 获取右侧文本
	 * 
	 * @return String
	 */
	public String getRightText() {
		// Trimmed, so text made only of whitespace comes back as an empty string.
		return rightTextView.getText().toString().trim();
	}

	/**
	 * 设置左侧文本
	 * 
	 * @param leftText
	 */
	public void setLefttText(String leftText) {
		// Behaves the same as setLeftText.
		if (ValidateHelper.isNotEmptyString(leftText)) {
			leftTextView.setText(leftText);
		}
	}

	/**
	 * 设置元素可不可以点击
	 */
	public void setClickAble(boolean isClick) {
		// Only false has an effect. Passing true restores neither the drawables nor the color, so
		// once a row is disabled it keeps its disabled look.
		if (!isClick) {
			// Each branch keeps at most the left drawable and drops the right one; when both ids
			// are 0 the drawables are left as they are.
			if (rightDrawableLeftId != 0 && rightDrawableRightId != 0) {
				rightTextView.setCompoundDrawablesWithIntrinsicBounds(
						getResources().getDrawable(rightDrawableLeftId), null,
						null , null);

			} else if (rightDrawableLeftId != 0) {
				rightTextView.setCompoundDrawablesWithIntrinsicBounds(
						getResources().getDrawable(rightDrawableLeftId), null, null, null);

			} else if (rightDrawableRightId != 0) {
				rightTextView.setCompoundDrawablesWithIntrinsicBounds(
						null,
						null, null, null);
			}
			// The right text takes the hint color so it looks inactive.
			rightTextView.setTextColor(rightHintColor);
		}
	}

}
