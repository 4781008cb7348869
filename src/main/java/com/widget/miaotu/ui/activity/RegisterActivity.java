/*
 * Handles both sign-up and password reset on one screen, chosen by the "flag" intent extra
 * ("register" or "forget"). The user types a phone number, which enables the code button once it
 * is a valid mobile number. Pressing that button sends the code request and starts a 60-second
 * countdown on it. Confirming checks phone, code and password in turn and hashes the password. In
 * register mode it then verifies the code and hands the user to RegisterInfoActivity; in reset
 * mode it changes the password and logs in straight away. The codeMdel and modifyPassModel fields
 * are filled step by step by these handlers.
 */
package com.widget.miaotu.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.miaotu.workframe.R;
import com.widget.miaotu.common.YConstants;
import com.widget.miaotu.model.CodeMdel;
import com.widget.miaotu.model.ErrorMdel;
import com.widget.miaotu.model.ModifyPassModel;
import com.widget.miaotu.model.User;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.listener.ResponseListener;
import com.widget.miaotu.ui.listener.ResponseObjectListener;
import com.widget.miaotu.ui.utils.Command;
import com.widget.miaotu.ui.utils.MethordUtil;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.utils.YLog;
import com.widget.miaotu.ui.utils.YocavaHelper;

/**
 *  注册和忘记密码页面
 *
 */
public class RegisterActivity extends BaseActivity implements
		TextWatcher, View.OnClickListener {
	private ImageView iv_register_top, iv_bg, iv_icon_register;
	private TextView tvRegister, tvForget, tvRegisterAgree;
	private EditText etPhone, etYzm, etPass;
	private Button btYzm, btBack, btSure;
	/**
	 * Countdown for the code button. It is created once in initView and cancelled when the code
	 * request fails and in onDestroy.
	 */
	private RegisterActivity.SmsCountdownTimer time;
	private String phone = "";
	private static int smsType = 1;
	private String flag;
	RelativeLayout rlAgree;
	String smsContent;
	/**
	 * True for "register" and false for "forget"; it picks the branch taken in fromCompletInfo.
	 */
	boolean isRegister = false;
	/**
	 * Carries phone, validate type and sms type for the code request. In register mode it is
	 * replaced by a fresh object before verification.
	 */
	private CodeMdel codeMdel = new CodeMdel();
	private ModifyPassModel modifyPassModel = new ModifyPassModel();
	private User user;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_register);
		initView();
	}

	public void initView() {
		// Runs 60 000 ms in 1 000 ms steps, so the button counts down about sixty seconds before
		// it can be pressed again.
		time = new RegisterActivity.SmsCountdownTimer(60000, 1000);
		iv_register_top = (ImageView) findViewById(R.id.iv_register_top);
		// The header image, agreement text and logo vary with the installed package name; other
		// packages keep the layout defaults.
		if (getPackageName().equals("com.widget.yiliang")) {
			iv_register_top.setImageResource(R.drawable.bg_login_top_y);
		} else if (getPackageName().equals("com.widget.mitaotu")) {
			iv_register_top.setImageResource(R.drawable.bg_login_top);
		}
		tvRegister = (TextView) findViewById(R.id.tv_register);
		tvForget = (TextView) findViewById(R.id.tv_forget);
		etPhone = (EditText) findViewById(R.id.et_register_phone);
		rlAgree = (RelativeLayout) findViewById(R.id.rl_agree);
		tvRegisterAgree = (TextView) findViewById(R.id.register_agree);
		iv_bg = (ImageView) findViewById(R.id.iv_bg);
		if (getPackageName().equals("com.widget.zhongmiaohui")) {
			tvRegisterAgree.setText(getResources().getString(R.string.xieyi));
		} else if (getPackageName().equals("com.widget.yiliang")) {
			tvRegisterAgree.setText(getResources().getString(
					R.string.yiliang_xieyi));
		}
		iv_icon_register = (ImageView) findViewById(R.id.iv_icon_register);
		if (getPackageName().equals("com.widget.zhongmiaohui")) {
			iv_icon_register.setImageResource(R.drawable.miaotu_logo);
		} else if (getPackageName().equals("com.widget.yiliang")) {
			iv_icon_register.setImageResource(R.drawable.yiliang_logo);
		}
		etYzm = (EditText) findViewById(R.id.et_register_yzm);
		etPass = (EditText) findViewById(R.id.et_register_pass);
		btYzm = (Button) findViewById(R.id.bt_register_yzm);
		btBack = (Button) findViewById(R.id.bt_register_back);
		btSure = (Button) findViewById(R.id.bt_register_sure);
		btSure.setOnClickListener(this);
		etPhone.addTextChangedListener(this);
		Bundle b = getIntent().getExtras();
		flag = b.getString("flag").toString();
		loadImage(iv_bg,R.drawable.bg_register);
		// A flag other than these two leaves the views as the layout sets them, leaves isRegister
		// false and sets no validate type.
		if (flag.equals("register")) {
			isRegister = true;
			tvRegister.setVisibility(View.VISIBLE);
			rlAgree.setVisibility(View.VISIBLE);
			tvForget.setVisibility(View.GONE);
			codeMdel.setValidateType(0);
		} else if (flag.equals("forget")) {
			isRegister = false;
			tvRegister.setVisibility(View.GONE);
			rlAgree.setVisibility(View.GONE);
			tvForget.setVisibility(View.VISIBLE);
			codeMdel.setValidateType(1);
		}
		btYzm.setOnClickListener(this);
		btBack.setOnClickListener(this);
		btSure.setOnClickListener(this);
		tvRegisterAgree.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.bt_register_yzm) {
			if (MethordUtil.isNetworkConnected(this)) {
				// checkPhoneFormat has already sent the code request; the countdown starts only
				// when the number passed its checks.
				if (checkPhoneFormat()) {
					time.start();
				}
			} else {
				showToast("网络连接失败，请检查网络");
			}
		} else if (id == R.id.bt_register_back) {
			finish();
		} else if (id == R.id.bt_register_sure) {
			if (MethordUtil.isNetworkConnected(this)) {
				fromCompletInfo();
			} else {
				showToast("网络连接失败，请检查网络");
			}
		} else if (id == R.id.register_agree) {
			// The agreement opens in ActivityWebview with a link chosen by package name, falling
			// back to REGISTER_AGREE.
			String url = YConstants.REGISTER_AGREE;
			if (getPackageName().equals("com.widget.zhongmiaohui")) {
				url = YConstants.REGISTER_AGREE;
			} else if (getPackageName().equals("com.widget.yiliang")) {
				url = YConstants.REGISTER_YILIANG_AGREE;
			}
			Intent intent = new Intent(this, ActivityWebview.class);
			intent.putExtra("towebview", "register");
			intent.putExtra("url", url);
			startActivity(intent);
		}
	}

	/**
	 * Checks run in a fixed order and stop at the first problem: empty phone, bad phone format,
	 * empty code, then a password that is empty or shorter than 6. Each problem shows its own
	 * hint. With valid input, for example a 6-character password, the password is hashed twice
	 * with strToMD5 and stored on both user and modifyPassModel before the mode-specific request
	 * is sent.
	 */
	private void fromCompletInfo() {
		String cpass = etPass.getText().toString();
		String yzm = etYzm.getText().toString();
		user = new User();
		phone = etPhone.getText().toString();
		if (ValidateHelper.isNotEmptyString(phone)) {
			if (ValidateHelper.isMobileNO(phone)) {
				user.setMobile(phone);
				user.setUser_name(phone);
				modifyPassModel.setUser_name(phone);
				if (ValidateHelper.isNotEmptyString(yzm)) {
					codeMdel.setCode(yzm);
					modifyPassModel.setCode(yzm);
					if (ValidateHelper.isNotEmptyString(cpass)) {
						if (cpass.length() >= 6) {
							YocavaHelper.strToMD5(cpass);
							user.setPassword(YocavaHelper.strToMD5(YocavaHelper.strToMD5(cpass)));
							modifyPassModel.setPassword(YocavaHelper.strToMD5(YocavaHelper.strToMD5(cpass)));
							YLog.E("modifyPassModel", "" + modifyPassModel);
							if (isRegister) {
								// Verification gets a new model holding only code and phone, so
								// the validate type and sms type set for the send step are not
								// sent with it.
								codeMdel = new CodeMdel();
								codeMdel.setCode(yzm);
								codeMdel.setPhone(phone);
								YLog.E("codeMdel", "" + codeMdel);
								UserCtl.getInstance().verificationVCode(
										codeMdel, new ResponseObjectListener() {
										@Override
										public void onSuccess(
												Object data) {
											// The user, with phone, user name and hashed password
											// already set, goes to RegisterInfoActivity under
											// "fromCompleteInfo", where registration is finished.
											Bundle value = new Bundle();
											value.putSerializable(
													"fromCompleteInfo",
													user);
											startActivityByClass(
													RegisterInfoActivity.class,
													value);
											finish();

										}

										@Override
										public void onFailure(
												ErrorMdel error) {
											Command.errorNoByShowToast(
													error,
													RegisterActivity.this);
										}
									});
							} else {
								// The loading dialog stays up through the password change and the
								// login that follows; each failure callback dismisses it.
								showLoading(getResources()
										.getString(R.string.register_loading_hint1));
								UserCtl.getInstance().modifyPassword(
										modifyPassModel,
										new ResponseListener() {
											@Override
											public void onSuccess() {
												// After a successful reset the user logs in at once
												// with the new hashed password.
												initLogin(user);
											}

											@Override
											public void onFailure(
													ErrorMdel error) {
												dismissLoading();
												Command.errorNoByShowToast(
														error,
														RegisterActivity.this);
											}
										});
							}
						} else {
							showToast(getResources().getString(
									R.string.register_error_hint4));
						}
					} else {
						showToast((getResources()
								.getString(R.string.register_error_hint4)));
					}
				} else {
					showToast(getResources().getString(
							R.string.register_error_hint3));
				}
			} else {
				showToast(getResources().getString(
						R.string.register_error_hint1));
			}
		} else {
			showToast(getResources().getString(R.string.register_error_hint2));
		}
	}

	/**
	 * Fills the user with the phone and hashed password from modifyPassModel and logs in. On a
	 * non-null user it goes to the home screen built by YocavaHelper.intentHome.
	 */
	public void initLogin(User user) {
		user.setUser_name(modifyPassModel.getUser_name());
		user.setPassword(modifyPassModel.getPassword());
		UserCtl.getInstance().login(user, new ResponseObjectListener() {

			@Override
			public void onSuccess(Object data) {
				handleLogin((User) data);
			}

			public void handleLogin(User user) {
				if (user != null) {
					dismissLoading();
					showHintLoadingAnd(
							getResources().getString(
									R.string.register_loading_hint2),
							RegisterActivity.this);
					Intent intent = new Intent();
					YocavaHelper.intentHome(RegisterActivity.this, intent);
					startActivity(intent);
				}
			}

			@Override
			public void onFailure(ErrorMdel error) {
				dismissLoading();
				Command.errorNoByShowToast(error, RegisterActivity.this);
			}
		});
	}

	/**
	 * Returns true only for a non-empty, valid mobile number. In that case it has already stored
	 * the phone on codeMdel and sent the code request.
	 */
	private boolean checkPhoneFormat() {
		boolean flags = false;
		phone = etPhone.getText().toString();
		if (ValidateHelper.isNotEmptyString(phone)) {
			if (ValidateHelper.isMobileNO(phone)) {
				codeMdel.setPhone(phone);
				getCode();
				flags = true;
			} else {
				showToast(getResources().getString(
						R.string.register_error_hint1));
			}
		} else {
			showToast(getResources().getString(R.string.register_error_hint2));
		}
		return flags;
	}

	private void getCode() {
		// Raises the model's sms type by one before each send, so repeated presses send growing
		// values.
		codeMdel.setSmsType(codeMdel.getSmsType() + 1);
		YLog.E("codeMdel", "" + codeMdel);
		UserCtl.getInstance().getVCode(codeMdel, new ResponseObjectListener() {
			@Override
			public void onSuccess(Object data) {
			}

			@Override
			public void onFailure(ErrorMdel error) {
				// On failure the countdown is stopped and the button is re-enabled with the retry
				// text, so the user can ask again at once.
				time.cancel();
				btYzm.setEnabled(true);
				btYzm.setText(getResources().getString(R.string.register_regain));
				Command.errorNoByShowToast(error, RegisterActivity.this);
			}
		});
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// The code button is usable only while the field holds a valid mobile number; every edit
		// checks it again.
		if (ValidateHelper.isMobileNO(s.toString())) {
			btYzm.setEnabled(true);
		} else {
			btYzm.setEnabled(false);
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	// 获取验证码倒计时
	class SmsCountdownTimer extends CountDownTimer {
		public SmsCountdownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);

		}

		@Override
		public void onTick(long millisUntilFinished) {
			btYzm.setEnabled(false);
			// Shows whole seconds left, so 45 300 ms remaining gives "45s"; each tick also keeps
			// the button disabled.
			btYzm.setText((millisUntilFinished / 1000) + "s");
		}

		@Override
		public void onFinish() {
			btYzm.setEnabled(true);
			btYzm.setText(getResources().getString(R.string.register_regain));
		}
	}

	@Override
	protected void onDestroy() {
		// Stops the countdown so its callbacks do not touch the button after the screen is gone.
		if (time != null) {
			time.cancel();
		}
		super.onDestroy();
	}
}
