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
 * LinearLayout that acts as a radio group, also for radio buttons nested
 * inside child view groups.
 */
public class MyRadioGroup extends LinearLayout {

	// holds the checked id; the selection is empty by default
	private int checkedId = View.NO_ID;
	// tracks children radio buttons checked state
	private CompoundButton.OnCheckedChangeListener checkedChangeListener;
	// when true, checkedChangeListener discards events
	private boolean ignoreCheckChange = false;

	// internal hierarchy change listener that also forwards events to the
	// listener set by the user
	private PassThroughHierarchyChangeListener passThroughListener;

	private OnGroupCheckedChangeListener checkedChangeCallback;

	/**
	 * Only this constructor forces vertical orientation; the XML constructor keeps whatever
	 * orientation the attributes set.
	 */
	public MyRadioGroup(Context context) {
		super(context);
		setOrientation(LinearLayout.VERTICAL);
		init();
	}

	public MyRadioGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		checkedChangeListener = new CheckedStateTracker();
		passThroughListener = new PassThroughHierarchyChangeListener();
		// Registered on super directly because the override below only stores a delegate; this
		// internal listener must stay installed so added children get the check tracker.
		super.setOnHierarchyChangeListener(passThroughListener);
	}

	@Override
	public void setOnHierarchyChangeListener(OnHierarchyChangeListener listener) {
		// the user listener is delegated to our pass-through listener
		passThroughListener.delegate = listener;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		// checks the appropriate radio button if one is already selected
		if (checkedId != View.NO_ID) {
			// The flag stops the tracker from treating this programmatic check as a click;
			// setCheckedId then notifies the callback once.
			ignoreCheckChange = true;
			setChildChecked(checkedId, true);
			ignoreCheckChange = false;
			setCheckedId(checkedId);
		}
	}

	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		// A child that arrives already checked takes over the selection: the previous button is
		// unchecked first, so at most one stays checked.
		if (child instanceof RadioButton) {
			final RadioButton button = (RadioButton) child;
			if (button.isChecked()) {
				ignoreCheckChange = true;
				if (checkedId != View.NO_ID) {
					setChildChecked(checkedId, false);
				}
				ignoreCheckChange = false;
				setCheckedId(button.getId());
			}
		} else if (child instanceof ViewGroup) {
			// For a wrapping ViewGroup, the button that counts is the one findRadioButton returns.
			final RadioButton button = findRadioButton((ViewGroup) child);
			if (button != null && button.isChecked()) {
				ignoreCheckChange = true;
				if (checkedId != View.NO_ID) {
					setChildChecked(checkedId, false);
				}
				ignoreCheckChange = false;
				setCheckedId(button.getId());
			}
		}

		// The hierarchy listener fires inside super.addView and attaches the tracker after this
		// selection bookkeeping.
		super.addView(child, index, params);
	}

	/**
	 * Depth-first search. When several buttons exist, the last one in child order wins, nested
	 * ones included. Returns null when there is none.
	 */
	public RadioButton findRadioButton(ViewGroup child) {
		RadioButton radioButton = null;
		for (int i = 0, j = child.getChildCount(); i < j; i++) {
			if (child.getChildAt(i) instanceof RadioButton) {
				radioButton = (RadioButton) child.getChildAt(i);
			} else if (child.getChildAt(i) instanceof ViewGroup) {
				RadioButton nested = findRadioButton((ViewGroup) child.getChildAt(i));
				if (nested != null) {
					radioButton = nested;
				}
			}
		}
		return radioButton;
	}

	/**
	 * <p>
	 * Stores the checked id and notifies the registered callback.
	 * </p>
	 * 
	 * @param id
	 *            the unique id of the selected radio button in this group
	 * 
	 * @see #getCheckedRadioButtonId()
	 */
	private void setCheckedId(int id) {
		// The callback fires on every call, even when the id is unchanged.
		checkedId = id;
		if (checkedChangeCallback != null) {
			checkedChangeCallback
					.onCheckedChanged(MyRadioGroup.this, checkedId);
		}
	}

	private void setChildChecked(int childId, boolean checked) {
		// findViewById searches the whole subtree, so buttons nested in child groups are reached.
		// A match that is not a RadioButton is ignored.
		View v = findViewById(childId);
		if (v != null && v instanceof RadioButton) {
			((RadioButton) v).setChecked(checked);
		}
	}

	/**
	 * <p>
	 * Returns the identifier of the selected radio button in this group. Upon
	 * empty selection, the returned value is -1.
	 * </p>
	 * 
	 * @return the unique id of the selected radio button in this group
	 */
	public int getCheckedRadioButtonId() {
		// View.NO_ID, which is -1, when nothing is selected.
		return checkedId;
	}

	/**
	 * <p>
	 * Register a callback to be invoked when the checked radio button changes
	 * in this group.
	 * </p>
	 * 
	 * @param listener
	 *            the callback to call on checked state change
	 */
	public void setOnCheckedChangeListener(OnGroupCheckedChangeListener listener) {
		this.checkedChangeCallback = listener;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public LayoutParams generateLayoutParams(AttributeSet attrs) {
		// Returning the subclass makes checkLayoutParams accept children inflated from XML.
		return new MyRadioGroup.LayoutParams(getContext(), attrs);
	}

	/**
	 * @return true if p is an instance of MyRadioGroup.LayoutParams
	 */
	@Override
	protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
		return p instanceof MyRadioGroup.LayoutParams;
	}

	@Override
	protected LinearLayout.LayoutParams generateDefaultLayoutParams() {
		return new MyRadioGroup.LayoutParams(
				MyRadioGroup.LayoutParams.WRAP_CONTENT,
				MyRadioGroup.LayoutParams.WRAP_CONTENT);
	}

	/**
	 * <p>
	 * This set of layout parameters defaults the width and the height of the
	 * children to {@link #WRAP_CONTENT} when they are not specified in the XML
	 * file. Otherwise, this class use the values read from the XML file.
	 * </p>
	 * 
	 * @see android.R.styleable#LinearLayout_Layout
	 */
	public static class LayoutParams extends LinearLayout.LayoutParams {

		/**
		 * {@inheritDoc}
		 */
		public LayoutParams(Context c, AttributeSet attrs) {
			super(c, attrs);
		}

		/**
		 * {@inheritDoc}
		 */
		public LayoutParams(int width, int height) {
			super(width, height);
		}

		/**
		 * A missing layout_width or layout_height falls back to WRAP_CONTENT instead of being
		 * required.
		 */
		@Override
		protected void setBaseAttributes(TypedArray a,
				int widthAttribute, int heightAttribute) {

			if (a.hasValue(widthAttribute)) {
				width = a.getLayoutDimension(widthAttribute, "layout_width");
			} else {
				width = WRAP_CONTENT;
			}

			if (a.hasValue(heightAttribute)) {
				height = a.getLayoutDimension(heightAttribute, "layout_height");
			} else {
				height = WRAP_CONTENT;
			}
		}
	}

	/**
	 * <p>
	 * Interface definition for a callback to be invoked when the checked radio
	 * button changed in this group.
	 * </p>
	 */
	public interface OnGroupCheckedChangeListener {
		/**
		 * <p>
		 * Called when the checked radio button has changed.
		 * </p>
		 * 
		 * @param group
		 *            the group in which the checked radio button has changed
		 * @param checkedId
		 *            the unique identifier of the newly checked radio button
		 */
		public void onCheckedChanged(MyRadioGroup group, int checkedId);
	}

	private class CheckedStateTracker implements
			CompoundButton.OnCheckedChangeListener {
		/**
		 * Runs for the clicked button. Unchecking the previous button re-enters this method, and
		 * the flag makes that nested call return early.
		 */
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// prevents from infinite recursion
			if (ignoreCheckChange) {
				return;
			}

			ignoreCheckChange = true;
			if (checkedId != View.NO_ID) {
				setChildChecked(checkedId, false);
			}
			ignoreCheckChange = false;

			// The stored id is the button's own id, so buttons need distinct ids; missing ones are
			// filled in when the child is added.
			int id = buttonView.getId();
			setCheckedId(id);
		}
	}

	/**
	 * <p>
	 * A pass-through listener acts upon the events and dispatches them to
	 * another listener. This allows this group to set its own internal
	 * hierarchy change listener without preventing the user to setup his.
	 * </p>
	 */
	private class PassThroughHierarchyChangeListener implements
			ViewGroup.OnHierarchyChangeListener {
		private ViewGroup.OnHierarchyChangeListener delegate;

		/**
		 * {@inheritDoc}
		 */
		public void onChildViewAdded(View parent, View child) {
			// Only direct children are wired. For a child ViewGroup, only the button
			// findRadioButton returns gets the tracker.
			if (parent == MyRadioGroup.this && child instanceof RadioButton) {
				int id = child.getId();
				// generates an id if it's missing
				if (id == View.NO_ID) {
					// hashCode serves as a fallback id so the button can later be found with
					// findViewById.
					child.setId(child.hashCode());
				}
				((RadioButton) child)
						.setOnCheckedChangeListener(checkedChangeListener);
			} else if (parent == MyRadioGroup.this && child instanceof ViewGroup) {
				final RadioButton button = findRadioButton((ViewGroup) child);
				if (button != null) {
					int id = button.getId();
					// generates an id if it's missing
					if (id == View.NO_ID) {
						button.setId(button.hashCode());
					}
					button.setOnCheckedChangeListener(checkedChangeListener);
				}
			}

			// The user's listener always runs after the internal handling.
			if (delegate != null) {
				delegate.onChildViewAdded(parent, child);
			}
		}

		/**
		 * {@inheritDoc}
		 */
		public void onChildViewRemoved(View parent, View child) {
			if (parent == MyRadioGroup.this && child instanceof RadioButton) {
				((RadioButton) child).setOnCheckedChangeListener(null);
			} else if (parent == MyRadioGroup.this && child instanceof ViewGroup) {
				final RadioButton button = findRadioButton((ViewGroup) child);
				if (button != null) {
					button.setOnCheckedChangeListener(null);
				}
			}

			if (delegate != null) {
				delegate.onChildViewRemoved(parent, child);
			}
		}
	}
}
