package com.widget.miaotu.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

/**
 * 单选按钮组件
 * 
 * 
 */
public class LayoutRadioGroup extends LinearLayout {
	/**
	 * 子RadioButton的check监听. 当check改变时会调用这个方法
	 */
	private CompoundButton.OnCheckedChangeListener checkedChangeListener;

	/**
	 * 组件check状态改变的监听
	 */
	private OnGroupCheckedChangeListener groupCheckedListener;

	/**
	 * 代理监听器
	 */
	private HierarchyChangeDelegate hierarchyHandler;

	/**
	 * 当前check的RadioButton ID.
	 */
	private int checkedId = -1;

	/**
	 * 在check改变过程中，避免无限循环.
	 */
	private boolean ignoreCheckChange = false;

	/**
	 * <p>
	 * 构造函数.
	 * </p>
	 * 
	 * @param context
	 *            Context
	 */
	public LayoutRadioGroup(Context context) {
		// Only this constructor forces vertical orientation; the XML constructor keeps whatever
		// orientation the attributes give, which is horizontal by default.
		super(context);

		// 设置行参数（排布是垂直于水平）
		setOrientation(LinearLayout.VERTICAL);
		// 初始化代理对象
		initListeners();
	}

	/**
	 * <p>
	 * 构造函数.
	 * </p>
	 * 
	 * @param context
	 *            Context
	 * @param attrs
	 *            AttributeSet
	 */
	public LayoutRadioGroup(Context context, AttributeSet attrs) {
		super(context, attrs);

		// 初始化代理对象
		initListeners();
	}

	/**
	 * <p>
	 * 初始化代理对象.
	 * </p>
	 */
	private void initListeners() {
		// The handlers must exist before the hierarchy listener is registered, because every child
		// added from then on is wired to checkedChangeListener.
		checkedChangeListener = new CheckedChangeHandler();
		hierarchyHandler = new HierarchyChangeDelegate();
		// 由子类对象透传
		super.setOnHierarchyChangeListener(hierarchyHandler);
	}

	/**
	 * <p>
	 * 重写虚拟类，为hierarchy改变设置代理
	 * </p>
	 * 
	 * @param listener
	 *            OnHierarchyChangeListener
	 * @see android.view.ViewGroup#setOnHierarchyChangeListener
	 */
	@Override
	public void setOnHierarchyChangeListener(
			ViewGroup.OnHierarchyChangeListener listener) {
		// 透传
		hierarchyHandler.delegate = listener;
	}

	/**
	 * <p>
	 * 重写虚拟回调函数
	 * </p>
	 * 
	 * @see android.view.ViewGroup#onFinishInflate
	 */
	@Override
	protected void onFinishInflate() {
		// By now addView has recorded the last checked child added during inflation. That button
		// is re-checked under the guard so the handler stays silent, and then the group listener
		// is told.
		super.onFinishInflate();

		// check RadioButton
		if (checkedId != -1) {
			ignoreCheckChange = true;
			setChildChecked(checkedId, true);
			ignoreCheckChange = false;
			setCheckedId(checkedId);
		}
	}

	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		// This runs before super.addView, so findViewById sees only earlier children. The earlier
		// checked button is cleared under the guard, and the new id becomes current. A checked
		// button with no id is first given its hashCode as its id.
		if (child instanceof RadioButton) {
			final RadioButton c = (RadioButton) child;
			// 判断check状态
			if (c.isChecked()) {
				// 标记check状态改变状态
				ignoreCheckChange = true;
				// 判断是否是第一次初始化
				if (checkedId != -1) {
					setChildChecked(checkedId, false);
				}
				// 回复
				ignoreCheckChange = false;
				if (c.getId() == View.NO_ID) {
					c.setId(c.hashCode());
				}
				setCheckedId(c.getId());
			}
		} else if (child instanceof ViewGroup) {
			// For a container child, only the button that findRadioButton returns decides the
			// selection.
			final RadioButton c = findRadioButton((ViewGroup) child);
			// 判断check状态
			if (c != null && c.isChecked()) {
				// 标记check状态改变状态
				ignoreCheckChange = true;
				// 判断是否是第一次初始化
				if (checkedId != -1) {
					setChildChecked(checkedId, false);
				}
				// 回复
				ignoreCheckChange = false;
				if (c.getId() == View.NO_ID) {
					c.setId(c.hashCode());
				}
				setCheckedId(c.getId());
			}
		}
		// super.addView fires onChildViewAdded, which gives the button an id if it lacks one and
		// attaches the check handler.
		super.addView(child, index, params);
	}

	/**
	 * 在ViewGroup中查找RadioButton（包括嵌套的子ViewGroup）
	 */
	public RadioButton findRadioButton(ViewGroup vg) {
		RadioButton button = null;
		// Later matches overwrite earlier ones, so this returns the last RadioButton in
		// depth-first order, or null if there is none. For children [rb1, layout{rb2}] it returns
		// rb2.
		for (int i = 0, j = vg.getChildCount(); i < j; i++) {
			if (vg.getChildAt(i) instanceof RadioButton) {
				button = (RadioButton) vg.getChildAt(i);
			} else if (vg.getChildAt(i) instanceof ViewGroup) {
				RadioButton nested = findRadioButton((ViewGroup) vg.getChildAt(i));
				if (nested != null) {
					button = nested;
				}
			}
		}
		return button;
	}

	/**
	 * <p>
	 * 设置check的 RadioButton ID
	 * </p>
	 * 
	 * @param id
	 *            int
	 */
	private void setCheckedId(int id) {
		// The listener fires on every call, even when the id has not changed.
		checkedId = id;

		// 触发回调函数
		if (groupCheckedListener != null) {
			groupCheckedListener.onCheckedChanged2(this, checkedId);
		}
	}

	/**
	 * <p>
	 * 设置check的状态
	 * </p>
	 * 
	 * @param id
	 *            int
	 * @param checked
	 *            boolean
	 */
	private void setChildChecked(int id, boolean checked) {
		// findViewById also searches nested children. An id that belongs to something other than a
		// RadioButton is ignored.
		final View v = findViewById(id);

		if ((v != null) && (v instanceof RadioButton)) {
			((RadioButton) v).setChecked(checked);
		}
	}

	/**
	 * <p>
	 * 获取当前被check的RadioButton id
	 * </p>
	 * 
	 * @return int
	 */
	public int getCheckedRadioButtonId() {
		// Returns -1 while nothing is checked.
		return checkedId;
	}

	/**
	 * 设置组件check状态改变的监听
	 * 
	 * @param listener
	 *            OnGroupCheckedChangeListener
	 */
	public void setOnCheckedChangeListener(
			OnGroupCheckedChangeListener listener) {
		groupCheckedListener = listener;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public LayoutRadioGroup.LayoutParams generateLayoutParams(
			AttributeSet attrs) {
		return new LayoutRadioGroup.LayoutParams(getContext(), attrs);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
		// Params of any other type fail this check, and the framework regenerates them before the
		// child is added.
		return p instanceof LayoutRadioGroup.LayoutParams;
	}

	@Override
	protected LinearLayout.LayoutParams generateDefaultLayoutParams() {
		return new LayoutRadioGroup.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
	}

	/**
	 * <p>
	 * 布局参数，未设置宽高时默认为WRAP_CONTENT.
	 * </p>
	 */
	public static class LayoutParams extends LinearLayout.LayoutParams {

		/**
		 * <p>
		 * 构造函数.
		 * </p>
		 * 
		 * @param c
		 *            Context
		 * @param attrs
		 *            AttributeSet
		 */
		public LayoutParams(Context c, AttributeSet attrs) {
			super(c, attrs);
		}

		public LayoutParams(int width, int height) {
			super(width, height);
		}

		/**
		 * <p>
		 * 读取width&height，缺省时使用WRAP_CONTENT.
		 * </p>
		 * 
		 * @param a
		 *            TypedArray
		 * @param widthAttr
		 *            int
		 * @param heightAttr
		 *            int
		 */
		@Override
		protected void setBaseAttributes(TypedArray a, int widthAttr,
				int heightAttr) {
			// 检查值是否存在
			if (a.hasValue(widthAttr)) {
				// This override lets children leave out layout_width or layout_height; a missing
				// value becomes WRAP_CONTENT instead of making inflation fail.
				width = a.getLayoutDimension(widthAttr, "layout_width");
			} else {
				width = LayoutParams.WRAP_CONTENT;
			}

			// 检查值是否存在
			if (a.hasValue(heightAttr)) {
				height = a.getLayoutDimension(heightAttr, "layout_height");
			} else {
				height = LayoutParams.WRAP_CONTENT;
			}
		}
	}

	/**
	 * <p>
	 * 接口的定义组件的check状态改变.
	 * </p>
	 */
	public static interface OnGroupCheckedChangeListener {

		/**
		 * <p>
		 * Called when the checked radio button has changed.
		 * </p>
		 * 
		 * @param group
		 *            the group in which the checked radio button has changed
		 * @param checkedId
		 *            the unique identifier Id of the selected radio button
		 */
		public void onCheckedChanged2(LayoutRadioGroup group, int checkedId);
	}

	/**
	 * <p>
	 * 内部的组件check对象.
	 * </p>
	 */
	private class CheckedChangeHandler implements CompoundButton.OnCheckedChangeListener {
		/**
		 * This runs for both checking and unchecking. Whenever the guard is off it records the
		 * changed button's id if it is now checked, or -1 if it is now unchecked.
		 */
		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			// 判断check状态改变
			if (ignoreCheckChange) {
				return;
			}

			// The guard stops the unchecking below from re-entering this handler and making the
			// old button current again.
			ignoreCheckChange = true;
			// 如果已经被check，更新check的button
			if (checkedId != -1) {
				setChildChecked(checkedId, false);
			}
			ignoreCheckChange = false;

			int id = isChecked ? buttonView.getId() : -1;
			// 设置选中的按钮
			setCheckedId(id);
		}
	}

	/**
	 * 代理对象：为子RadioButton设置监听，并转发给用户自定义的OnHierarchyChangeListener
	 */
	private class HierarchyChangeDelegate implements
			ViewGroup.OnHierarchyChangeListener {
		/**
		 * {@link #onChildViewAdded} and {@link #onChildViewRemoved}.
		 */
		private ViewGroup.OnHierarchyChangeListener delegate;

		@Override
		public void onChildViewAdded(View parent, View child) {

			// 为RadioButton设置监听
			if (parent == LayoutRadioGroup.this && child instanceof RadioButton) {
				// A button without an id gets its hashCode as its id, so findViewById and
				// checkedId can refer to it later.
				int id = child.getId();
				// id 为空时，首先设置一个
				if (id == View.NO_ID) {
					id = child.hashCode();
					child.setId(id);
				}
				((RadioButton) child)
						.setOnCheckedChangeListener(checkedChangeListener);
			} else if (parent == LayoutRadioGroup.this
					&& child instanceof ViewGroup
					&& findRadioButton((ViewGroup) child) != null) {
				// Inside a container, only the last RadioButton found gets the handler. Any others
				// in that container are not tracked by the group.
				RadioButton rb = findRadioButton((ViewGroup) child);
				// id 为空时，首先设置一个
				if (rb.getId() == View.NO_ID) {
					rb.setId(rb.hashCode());
				}
				rb.setOnCheckedChangeListener(checkedChangeListener);
			}

			// 触发自定义的Change Listener
			if (delegate != null) {
				// The caller's own listener still receives every event after the internal wiring
				// is done.
				delegate.onChildViewAdded(parent, child);
			}
		}

		@Override
		public void onChildViewRemoved(View parent, View child) {
			// 移除监听
			if (parent == LayoutRadioGroup.this && child instanceof RadioButton) {
				((RadioButton) child).setOnCheckedChangeListener(null);
			} else if (parent == LayoutRadioGroup.this
					&& child instanceof ViewGroup
					&& findRadioButton((ViewGroup) child) != null) {
				findRadioButton((ViewGroup) child)
						.setOnCheckedChangeListener(null);
			}
			// 触发自定义的Change Listener
			if (delegate != null) {
				delegate.onChildViewRemoved(parent, child);
			}
		}
	}
}
