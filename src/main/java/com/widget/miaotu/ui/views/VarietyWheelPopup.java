/*
 * Bottom wheel picker for a variety within one seedling type, labelled with each child's nursery
 * type name. initView inflates the shared wheel layout once and runs setupWheel, which reads the
 * type's children, fills the wheel at selectedIndex and immediately reports that child through
 * onSuccessVariety. Wheel changes update selectedIndex, confirm reports
 * children.get(selectedIndex) and closes, and setType switches to another type starting at its
 * first child. showDimmed lowers the activity window alpha to 0.8, and the overridden dismiss
 * restores 1.0.
 */
package com.widget.miaotu.ui.views;

import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.miaotu.workframe.R;
import com.widget.miaotu.model.SeedingTypeChildrenModel;
import com.widget.miaotu.model.SeedingTypeModel;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.listener.ResponseObject0Listener;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.wheel.OnWheelChangedListener;
import com.widget.miaotu.wheel.WheelView;
import com.widget.miaotu.wheel.adapters.ArrayWheelAdapter;

import java.util.List;

/**
 * 种子品种Popup
 */
public class VarietyWheelPopup extends PopupWindow implements View.OnClickListener, OnWheelChangedListener {

	private BaseActivity activity;
	/**
	 * Source of the children. When it is null, loadItemNames leaves children and itemNames
	 * untouched.
	 */
	private SeedingTypeModel type;
	/**
	 * Read from type.getList() on each load and index-aligned with itemNames.
	 */
	private List<SeedingTypeChildrenModel> children;
	private String[] itemNames;
	private View          contentView;
	private WheelView     wheelView;
	private TextView      cancelText, sureText, titleText;
	/**
	 * Set by the constructor and must fall inside the type's children, because setupWheel reads
	 * children.get(selectedIndex) at once.
	 */
	private int           selectedIndex = 0;

	private String title = "";

	private ResponseObject0Listener listener;


	public VarietyWheelPopup(BaseActivity activity, String title, SeedingTypeModel type, ResponseObject0Listener listener,int selectedIndex) {
		this.activity = activity;
		this.title = title;
		this.type = type;
		this.listener = listener;
		this.selectedIndex = selectedIndex;
		initView();
	}

	public void initView() {
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		if (contentView == null) {
			// 内容区域
			contentView = LayoutInflater.from(activity).inflate(R.layout.pop_topic_theme, null);
			this.setContentView(contentView);

			// 滚轮
			wheelView = (WheelView) contentView.findViewById(R.id.wv_topic_theme_select);
			//取消
			cancelText = (TextView) contentView.findViewById(R.id.iv_topic_theme_cancle);
			//确定
			sureText = (TextView) contentView.findViewById(R.id.iv_topic_theme_sure);
			titleText = (TextView) contentView.findViewById(R.id.tv_common_pop_title);
			activity.staImmersiveLayout(activity, R.color.bg_color_f9f9f9);
			// 设置PopupWindow可弹出
			this.setBackgroundDrawable(new BitmapDrawable());
			this.setOutsideTouchable(false);
			this.setFocusable(true);
		}
		titleText.setText(title);
		bindListeners();
		setupWheel();
	}


	public void showDimmed(View parent) {
		WindowManager.LayoutParams maidLayoutParams = activity.getWindow().getAttributes();
		maidLayoutParams.alpha = 0.8f; // 背景设置成阴影
		activity.getWindow().setAttributes(maidLayoutParams);
		this.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
	}

	/**
	 * Labels line up with children by index; a null child or one with an empty name leaves a null
	 * label in its slot.
	 */
	public void loadItemNames() {
		if (type != null) {
			children = type.getList();
			if (ValidateHelper.isNotEmptyCollection(children)) {
				itemNames = new String[children.size()];
				for (int i = 0; i < children.size(); i++) {
					SeedingTypeChildrenModel chil = children.get(i);
					if (chil != null && ValidateHelper.isNotEmptyString(chil.getNursery_type_name())) {
						itemNames[i] = chil.getNursery_type_name();
					}
				}
			}


		}

	}

	private void bindListeners() {
		wheelView.addChangingListener(this);
		cancelText.setOnClickListener(this);
		sureText.setOnClickListener(this);
	}

	/**
	 * For example, switching to a type whose children are A, B and C moves the wheel to A and
	 * reports A to the listener, whatever was picked before.
	 */
	public void setType(SeedingTypeModel type) {
		this.type = type;
		selectedIndex = 0;
		setupWheel();
	}

	private void setupWheel() {

		loadItemNames();
		if (itemNames != null) {
			ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(activity, itemNames);
			adapter.setTextSize(100);
			adapter.setTextColor(R.color.bg_color_87868c);
			adapter.setSelectedTextColor(R.color.bg_theme_color_55c9c4);
			wheelView.setViewAdapter(adapter);
			wheelView.setCurrentItem(selectedIndex);
			wheelView.setVisibleItems(7);
			// This immediate report gives the caller a variety before the user confirms, and a
			// later cancel does not undo it.
			if (ValidateHelper.isNotEmptyCollection(children)) {
				listener.onSuccessVariety(children.get(selectedIndex));
			}
		}
	}

	@Override
	public void onValueChanged(WheelView wheel, int oldValue, int newValue) {
		selectedIndex = newValue;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_topic_theme_cancle:
				this.dismiss();
				break;
			case R.id.iv_topic_theme_sure:

				if (ValidateHelper.isNotEmptyCollection(children)) {
					// If the wheel was not moved, confirm repeats the report made during setup.
					listener.onSuccessVariety(children.get(selectedIndex));
				}
				this.dismiss();
				break;
			default:
				break;
		}
	}

	@Override
	public void dismiss() {
		super.dismiss();
		WindowManager.LayoutParams maidLayoutParams = activity.getWindow().getAttributes();
		maidLayoutParams.alpha = 1.0f;
		activity.getWindow().setAttributes(maidLayoutParams);
	}

}
