/*
 * Full-screen popup for changing a password, which switches between an entry form and a failure
 * panel inside one inflated layout. measureScreen sizes the window to the display and records the
 * status bar top, so it is expected to run before showModifyPass. showModifyPass inflates the
 * layout, binds every button to onClick and shows the window. showModifyPass and dismiss each pass
 * a color to the activity's staImmersiveLayout, one when showing and a different one when closing.
 * The forget-password button opens RegisterActivity with the "forget" flag and leaves the popup
 * open.
 */
package com.widget.miaotu.ui.views;

import android.content.Intent;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.miaotu.workframe.R;
import com.widget.miaotu.ui.activity.RegisterActivity;
import com.widget.miaotu.ui.activity.base.BaseActivity;

public class ModifyPassPopup extends PopupWindow implements View.OnClickListener{

	private RelativeLayout dialogLayout;
	private LinearLayout failureLayout;

	private ImageView backButton,wrongBackButton;

	private EditText oldPassEdit,newPassEdit;

	private Button sureButton;
	private Button forgetButton,againButton;

	private int screenWidth;
	private int screenHeight;
	
	/**
	 * Top of the visible display frame in pixels, which is the status bar height; it stays 0 until
	 * measureScreen runs.
	 */
	private int statusBarTop;

	BaseActivity activity;
	Intent intent;
	public ModifyPassPopup(BaseActivity context){
		this.activity = context;

	}

	/**
	 * Width and height are set only here, so skipping this call leaves the window unsized and the
	 * vertical offset used by showModifyPass at 0.
	 */
	public void measureScreen(){
		// 测量窗体宽高
		Rect rect = new Rect();
		View view = activity.getWindow().getDecorView();
		view.getWindowVisibleDisplayFrame(rect);// 测量状态栏高度
		statusBarTop = rect.top;
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		this.setWidth(screenWidth);
		this.setHeight(screenHeight);

	}

	private ImageView topImage;
	/**
	 * The layout is inflated anew on each call, so the view fields always point at the latest
	 * content view; mucId is never read.
	 */
	public void showModifyPass(View v, int mucId) {
		final RelativeLayout menuView = (RelativeLayout) LayoutInflater.from(activity).inflate(R.layout.pop_modify_pass, null);
		this.setContentView(menuView);

		dialogLayout = (RelativeLayout) menuView.findViewById(R.id.rl_modify_pass_dialog);
		topImage = (ImageView) menuView.findViewById(R.id.iv_top);
		// Only these two package names swap the header image; under any other package the image
		// from the layout stays.
		if (activity.getPackageName().equals("com.widget.yiliang")){
			topImage.setImageResource(R.drawable.bg_login_top_y);
		}else if(activity.getPackageName().equals("com.widget.mitaotu")){
			topImage.setImageResource(R.drawable.bg_login_top);
		}
		failureLayout = (LinearLayout) menuView.findViewById(R.id.rl_lmodify_pass_failure_dialog);
		backButton = (ImageView) menuView.findViewById(R.id.iv_modify_pass_back);

		wrongBackButton = (ImageView) menuView.findViewById(R.id.iv_modify_wrong_back);

		oldPassEdit = (EditText) menuView.findViewById(R.id.et_modify_pass_old);
		newPassEdit = (EditText) menuView.findViewById(R.id.et_modify_pass_new);
		sureButton = (Button) menuView.findViewById(R.id.bt_modify_pass_sure);
		forgetButton = (Button) menuView.findViewById(R.id.btn_modify_pass_forget);
		againButton = (Button) menuView.findViewById(R.id.btn_modify_pass_again);

		backButton.setOnClickListener(this);
		wrongBackButton.setOnClickListener(this);
		sureButton.setOnClickListener(this);
		forgetButton.setOnClickListener(this);
		againButton.setOnClickListener(this);

		activity.staImmersiveLayout(activity, R.color.bg_login_b33c4f5e);
		this.setOutsideTouchable(true);
		this.setFocusable(true);
		// With bottom gravity the y offset is measured up from the bottom edge, so the popup is
		// lifted by the status bar height, e.g. 72 px.
		this.showAtLocation(v, Gravity.BOTTOM, 0, statusBarTop);
	}

	@Override
	public void dismiss() {
		// Overridden so that every close path, including both back buttons and outside touches,
		// hands the activity the other color.
		super.dismiss();
		activity.staImmersiveLayout(activity, R.color.bg_color_f9f9f9);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.iv_modify_pass_back:// 返回
				if (isShowing()) {
					dismiss();
				}
				break;
			case R.id.iv_modify_wrong_back:// 返回
				if (isShowing()) {
					dismiss();
				}
				break;
			case R.id.bt_modify_pass_sure://确定
				// Confirm swaps the form for the failure panel, and the try-again case below
				// reverses both visibilities.
				dialogLayout.setVisibility(View.GONE);
				failureLayout.setVisibility(View.VISIBLE);
				break;
			case R.id.btn_modify_pass_forget://忘记密码
				intent = new Intent(activity, RegisterActivity.class);
				intent.putExtra("flag","forget");
				activity.startActivity(intent);
				break;
			case R.id.btn_modify_pass_again://再试一次
				dialogLayout.setVisibility(View.VISIBLE);
				failureLayout.setVisibility(View.GONE);
				break;
		}
	}
}
