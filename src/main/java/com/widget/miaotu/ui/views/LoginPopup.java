/*
 * Full-screen popup with phone and code fields that sends SMS verification codes, runs a 60-second
 * resend countdown, and binds a phone number to the current user. Callers construct it, then call
 * initSize, which creates the timer and sizes the window to the screen, then showPopup, which
 * inflates the layout, wires the buttons and tints the status area. On a successful bind the phone
 * is stored in UserCtl, and the mode from the second constructor picks one of three posting
 * screens to open. dismiss cancels the timer and resets the status color. Other buttons open
 * RegisterActivity with a flag extra.
 */
package com.widget.miaotu.ui.views;

import android.content.Intent;
import android.graphics.Rect;
import android.os.CountDownTimer;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.miaotu.workframe.R;
import com.widget.miaotu.model.CodeMdel;
import com.widget.miaotu.model.ErrorMdel;
import com.widget.miaotu.model.ModifyPassModel;
import com.widget.miaotu.model.User;
import com.widget.miaotu.ui.activity.PostBuyActivity;
import com.widget.miaotu.ui.activity.PostProviderActivity;
import com.widget.miaotu.ui.activity.PostTopicActivity;
import com.widget.miaotu.ui.activity.RegisterActivity;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.listener.ResponseListener;
import com.widget.miaotu.ui.listener.ResponseLogintListener;
import com.widget.miaotu.ui.listener.ResponseObjectListener;
import com.widget.miaotu.ui.utils.Command;
import com.widget.miaotu.ui.utils.MethordUtil;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.utils.YocavaHelper;

public class LoginPopup extends PopupWindow implements OnClickListener {

	Button phoneBackButton;
	Button phoneSureButton;
	Intent intent;
	BaseActivity activity;

	private RelativeLayout loginLayout;
	private LinearLayout failureLayout;
	private ImageView topImage, backImage, wrongBackImage;
	private EditText phoneEdit, passEdit;
	private TextView weixinLoginView, registerView;
	private Button loginButton, forgetButton, againButton;

	private int screenWidth;
	private int screenHeight;
	/**
	 * Top of the visible display frame, used as the y offset when showPopup places the window.
	 */
	private int statusBarTop;
	// 发送验证码 定时器
	private SendCodeTimer countDownTimer;

	private String phone = "";
	private String code = "";
	private CodeMdel codeRequest = new CodeMdel();
	/**
	 * Set by the second constructor: 1, 2 and 3 each open a posting activity after a successful
	 * bind, and 0 opens none.
	 */
	int mode = 0;
	ModifyPassModel modifyPassRequest = new ModifyPassModel();

	private ResponseLogintListener<User> loginListener;//回调

	/**
	 * This constructor leaves mode at 0, so a successful bind only closes the popup; the listener
	 * is used by login.
	 */
	public LoginPopup(BaseActivity activity, ResponseLogintListener<User> loginListener) {
		this.activity = activity;
		this.loginListener = loginListener;
	}

	public LoginPopup(BaseActivity activity, int i) {
		this.activity = activity;
		this.mode = i;
	}

	/**
	 * Must run before the login button is tapped, because it creates countDownTimer and onClick
	 * starts the timer without a null check. The window takes the display's full pixel size, for
	 * example 1080 by 1920 on such a screen.
	 */
	public void initSize() {
		countDownTimer = new SendCodeTimer(60 * 1000, 1000);

		// 获取状态栏高度
		Rect frame = new Rect();
		activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		statusBarTop = frame.top;
		// 获取屏幕的宽和高
		final DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;

		setWidth(screenWidth);
		setHeight(screenHeight);
	}

	/*
	 * 打开的pop LoginPopup
	 */
	public void showPopup(View v, int gravity) {
		// Each call inflates a fresh layout, so views and listeners from an earlier showing are
		// replaced.
		RelativeLayout convertview =null;
		convertview = (RelativeLayout) LayoutInflater.from(activity).inflate(R.layout.pop_login_dialog,
				null);
		this.setContentView(convertview);

		loginLayout = (RelativeLayout) convertview.findViewById(R.id.rl_login_dialog);
		failureLayout = (LinearLayout) convertview.findViewById(R.id.rl_login_failure_dialog);

		topImage = (ImageView) convertview.findViewById(R.id.iv_top);
		// The top banner image depends on the app's package name, and for any other package the
		// layout's own image stays.
		if(activity.getPackageName().equals("com.widget.yiliang")){
			topImage.setImageResource(R.drawable.bg_login_top_y);
		}else{
			if (activity.getPackageName().equals("com.widget.mitaotu")) {
				topImage.setImageResource(R.drawable.bg_login_top);
			}
		}
		backImage = (ImageView) convertview.findViewById(R.id.iv_login_back);
		wrongBackImage = (ImageView) convertview.findViewById(R.id.iv_login_wrong_back);

		phoneEdit = (EditText) convertview.findViewById(R.id.et_login_phone);
		passEdit = (EditText) convertview.findViewById(R.id.et_login_pass);

		weixinLoginView = (TextView) convertview.findViewById(R.id.login_weixinLogin);
		registerView = (TextView) convertview.findViewById(R.id.login_register);

		loginButton = (Button) convertview.findViewById(R.id.bt_login);
		forgetButton = (Button) convertview.findViewById(R.id.btn_login_forget);
		againButton = (Button) convertview.findViewById(R.id.btn_login_again);
		phoneBackButton = (Button) convertview.findViewById(R.id.btn_phone_back);
		phoneSureButton = (Button) convertview.findViewById(R.id.btn_phone_sure);

		backImage.setOnClickListener(this);
		wrongBackImage.setOnClickListener(this);

		weixinLoginView.setOnClickListener(this);
		registerView.setOnClickListener(this);

		loginButton.setOnClickListener(this);
		forgetButton.setOnClickListener(this);
		againButton.setOnClickListener(this);
		phoneBackButton.setOnClickListener(this);
		phoneSureButton.setOnClickListener(this);

		// Tints the immersive status area while the popup is open; dismiss sets it back to the
		// regular background color.
		activity.staImmersiveLayout(activity, R.color.bg_login_b33c4f5e);

		this.setOutsideTouchable(true);
		this.setFocusable(true);

		// always shown at the bottom, below the status bar offset
		showAtLocation(v, Gravity.BOTTOM, 0, statusBarTop);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if(id == R.id.iv_login_back) {//登录返回
			// The back actions check isShowing first, so a repeated tap does not dismiss twice.
			if(isShowing()) {
				dismiss();
			}
		} else if(id == R.id.iv_login_wrong_back) {//登录返回
			if(isShowing()) {
				dismiss();
			}
		} else if(id == R.id.login_weixinLogin) {//微信登录
			intent = new Intent(activity, RegisterActivity.class);
			intent.putExtra("flag", "forget");
			activity.startActivity(intent);
			dismiss();
		} else if(id == R.id.login_register) {//注册
			intent = new Intent(activity, RegisterActivity.class);
			intent.putExtra("flag", "register");
			activity.startActivity(intent);
			dismiss();
		} else if(id == R.id.btn_phone_back) {//绑定手机号返回
			if(isShowing()) {
				dismiss();
			}
		} else if(id == R.id.btn_phone_sure) {
			// The network check comes before any request; with no connection only a toast is
			// shown.
			if(MethordUtil.isNetworkConnected(activity)) {
				bindPhone();
			} else {
				activity.showToast("网络连接失败，请检查网络");
			}
		} else if(id == R.id.bt_login) {//登录
			if(MethordUtil.isNetworkConnected(activity)) {
				// The countdown starts as soon as checkPhone accepts the number and issues the
				// code request, without waiting for that request to succeed.
				if(checkPhone()) {
					countDownTimer.start();
				}
			} else {
				activity.showToast("网络连接失败，请检查网络");
			}
		} else if(id == R.id.btn_login_forget) {//忘记密码
			intent = new Intent(activity, RegisterActivity.class);
			intent.putExtra("flag", "forget");
			activity.startActivity(intent);
			dismiss();
		} else if(id == R.id.btn_login_again) {
			// Switches from the failure view back to the login form without closing the popup.
			loginLayout.setVisibility(View.VISIBLE);
			failureLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void dismiss() {
		// Cancelling first stops onTick from touching the button once the window is gone; the null
		// check covers a popup dismissed before initSize ran.
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
		super.dismiss();
		activity.staImmersiveLayout(activity, R.color.bg_color_f9f9f9);
	}

	private void bindPhone() {

		// Reads the code from passEdit and the phone from phoneEdit, then checks in order that the
		// phone is present, that it is a mobile number and that a code was entered. The first
		// failure shows a toast and stops; only after all three pass is the bind request sent for
		// the current user id.
		code = passEdit.getText().toString();
		phone = phoneEdit.getText().toString();
		modifyPassRequest.setUser_id(UserCtl.getInstance().getUserId());
		if(ValidateHelper.isNotEmptyString(phone)) {
			if(ValidateHelper.isMobileNO(phone)) {
				modifyPassRequest.setPhone(phone);
				if(ValidateHelper.isNotEmptyString(code)) {
					// 验证码
					modifyPassRequest.setCode(code);
					UserCtl.getInstance().setBandPhone(
							modifyPassRequest,
							new ResponseListener() {

								@Override
								public void onSuccess() {
									activity.showToast("绑定手机号成功");
									UserCtl.getInstance().setMoblie(phone);
									// The popup closes before the next activity starts. Request
									// codes 180, 191 and 190 let the host tell the three posting
									// screens apart when results return.
									LoginPopup.this.dismiss();
									if(mode == 1) {
										intent = new Intent(activity, PostProviderActivity.class);
										intent.putExtra("edit", false);
										activity.startActivityForResult(intent,
												180);
									} else if(mode == 2) {
										intent = new Intent(activity, PostTopicActivity.class);
										intent.putExtra("edit", false);
										activity.startActivityForResult(intent,
												191);
									} else if(mode == 3) {
										intent = new Intent(activity, PostBuyActivity.class);
										intent.putExtra("edit", false);
										activity.startActivityForResult(intent,
												190);
									}
								}

								@Override
								public void onFailure(ErrorMdel error) {
									// Failures are shown as a toast, and the popup stays open for
									// another try.
									Command.errorNoByShowToast(error, activity);

								}
							});

				} else {
					activity.showToast("请输入验证码！");
				}
			} else {
				activity.showToast("错误的手机格式！");
			}
		} else {
			activity.showToast("手机号不能为空！");
		}

	}

	private boolean checkPhone() {
		// Returns true only after both phone checks pass and sendCode has been called; the phone
		// field is overwritten even when a check fails.
		boolean isCanReg = false;
		// 获取手机号码
		phone = phoneEdit.getText().toString();

		if(ValidateHelper.isNotEmptyString(phone)) {
			if(ValidateHelper.isMobileNO(phone)) {
				codeRequest.setPhone(phone);
				// 发送验证码
				sendCode();
				isCanReg = true;
			} else {
				activity.showToast("错误的手机格式！");
			}
		} else {
			activity.showToast("手机号不能为空！");
		}
		return isCanReg;
	}

	/*
	 * 发送验证码
	 */
	private void sendCode() {
		// Each send raises smsType by one over the value kept in the reused request, so repeated
		// sends carry increasing values.
		codeRequest.setSmsType(codeRequest.getSmsType() + 1);
		codeRequest.setValidateType(2);
		UserCtl.getInstance().getVCode(codeRequest,
				new ResponseObjectListener() {
					@Override
					public void onSuccess(Object arg0) {
					}

					@Override
					public void onFailure(ErrorMdel error) {
						Command.errorNoByShowToast(error, activity);
					}
				});
	}

	/**
	 * Disables the login button during the wait and shows the seconds left, then enables it again
	 * with a resend label.
	 */
	class SendCodeTimer extends CountDownTimer {

		public SendCodeTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			loginButton.setEnabled(false);
			// Integer division truncates, so 59,400 ms left gives 59 and the button reads 59s.
			long second = millisUntilFinished / 1000;
			loginButton.setText(second + "s");
		}

		@Override
		public void onFinish() {
			loginButton.setEnabled(true);
			loginButton.setText("重新获取");
		}

	}

	/**
	 * 用户登录
	 */
	private void login() {

		String phoneNumber = phoneEdit.getText().toString();
		String password = passEdit.getText().toString();
		// Checks in order that the phone is present, that its format is valid and that a password
		// was entered; the first failure shows its toast and no request is made.
		if(!ValidateHelper.isNotEmptyString(phoneNumber)) {
			activity.showToast("手机号码不能为空！");
		} else if(!ValidateHelper.isMobileNO(phoneNumber)) {
			activity.showToast("手机号码格式错误！");
		} else if(!ValidateHelper.isNotEmptyString(password)) {
			activity.showToast("密码不能为空！");
		} else {
			User user = new User();
			user.setUser_name(phoneNumber);

			// The password is hashed with MD5 twice, and only that digest is put in the User sent
			// to UserCtl.
			password = YocavaHelper.strToMD5(YocavaHelper.strToMD5(password));
			user.setPassword(password);
			UserCtl.getInstance().login(user, new ResponseObjectListener() {

				@Override
				public void onSuccess(Object result) {
					loginSucceeded((User) result);
				}

				public void loginSucceeded(User user) {
					activity.showToast("登录成功!");
					// The listener is null when the second constructor was used, and the popup
					// closes either way.
					if(loginListener != null) {
						loginListener.onLoginSuccess(user);
					}
					LoginPopup.this.dismiss();
				}

				@Override
				public void onFailure(ErrorMdel error) {
					// On failure the popup stays open, and only the listener, if any, learns of
					// the error.
					if(loginListener != null) {
						loginListener.onLoginFailure(error);
					}
				}
			});
		}
	}

}
