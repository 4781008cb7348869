/*
 * Bottom wheel picker for a seedling type, showing each model's parent nursery name and returning
 * the chosen model. The constructor stores its inputs and runs initView, which inflates the shared
 * wheel layout once and then sets the title, binds listeners and fills the wheel. The wheel's
 * change events keep selectedIndex in step, and confirm hands models.get(selectedIndex) to the
 * listener's onSuccessGortegor. showDimmed dims the activity window to 0.8 alpha before showing,
 * and the overridden dismiss restores 1.0 on every close.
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
import com.widget.miaotu.model.SeedingTypeModel;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.listener.ResponseObject0Listener;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.wheel.OnWheelChangedListener;
import com.widget.miaotu.wheel.WheelView;
import com.widget.miaotu.wheel.adapters.ArrayWheelAdapter;

import java.util.List;

/**
 * 种子类型Popup
 */
public class SeedingTypeWheelPopup extends PopupWindow implements View.OnClickListener, OnWheelChangedListener {

	private BaseActivity         activity;
	private List<SeedingTypeModel> models;
	/**
	 * Wheel labels, one per model at the same index; a slot stays null when its model is null or
	 * has no name.
	 */
	private String[]             itemNames;
	private View                 contentView;
	private WheelView            wheelView;
	private TextView             cancelText, sureText, titleText;
	/**
	 * Index into models of the wheel's current item; only onValueChanged updates it.
	 */
	private int                  selectedIndex = 0;

	private String title = "";
	private ResponseObject0Listener listener;

	public SeedingTypeWheelPopup(BaseActivity activity, String title, List<SeedingTypeModel> models, ResponseObject0Listener listener) {
		this.activity = activity;
		this.title = title;
		this.models = models;
		this.listener = listener;
		initView();
	}

	public void initView() {
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// The guard lets initView run again without inflating a second time; the title, listeners
		// and wheel are refreshed on each call.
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
			// Outside taps do not close this picker; only cancel or confirm do.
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

	public void loadItemNames() {
		// For a null or empty list, itemNames stays null and setupWheel leaves the wheel without
		// an adapter.
		if (ValidateHelper.isNotEmptyCollection(models)) {
			itemNames = new String[models.size()];
			for (int i = 0; i < models.size(); i++) {
				SeedingTypeModel type = models.get(i);
				if (type != null && ValidateHelper.isNotEmptyString(type.getParent_nursery_name())) {
					itemNames[i] = type.getParent_nursery_name();
				}
			}
		}

	}

	private void bindListeners() {
		wheelView.addChangingListener(this);
		cancelText.setOnClickListener(this);
		sureText.setOnClickListener(this);
	}

	private void setupWheel() {

		loadItemNames();
		if (itemNames != null) {
			ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(activity, itemNames);
			adapter.setTextSize(100);
			adapter.setTextColor(R.color.bg_color_87868c);
			adapter.setSelectedTextColor(R.color.bg_theme_color_55c9c4);
			// The wheel starts at item 0, which matches the initial selectedIndex.
			wheelView.setCurrentItem(0);
			wheelView.setViewAdapter(adapter);
			wheelView.setVisibleItems(7);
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

				if (ValidateHelper.isNotEmptyCollection(models)) {
					// With three models and the wheel scrolled to the third, index 2 is passed; if
					// the wheel never moved, the first model is passed.
					listener.onSuccessGortegor(models.get(selectedIndex));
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
