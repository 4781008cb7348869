/*
 * Handles sign-in by phone and password, or by WeChat through ShareSDK. Phone login validates the
 * fields, hashes the password twice and calls UserCtl.login. On success it posts a LoginEvent and
 * ends with a result or a jump home, depending on the "isMyself" and "isloginout" extras. WeChat
 * login authorizes and requests the user profile, and the profile callback is handed to a Handler.
 * The Handler builds a User, downloads the avatar with Glide and uploads it via ALYploadHelper,
 * and only then calls UserCtl.weiXinlogin. The isAuthing flag stops a second authorization from
 * starting while one is running.
 */
package com.widget.miaotu.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.facebook.drawee.view.SimpleDraweeView;
import com.miaotu.workframe.R;
import com.widget.miaotu.model.ErrorMdel;
import com.widget.miaotu.model.Picture;
import com.widget.miaotu.model.User;
import com.widget.miaotu.model.event.LoginEvent;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.listener.ResponseObjectListener;
import com.widget.miaotu.ui.utils.ALYploadHelper;
import com.widget.miaotu.ui.utils.Command;
import com.widget.miaotu.ui.utils.MethordUtil;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.utils.YLog;
import com.widget.miaotu.ui.utils.YocavaHelper;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class LoginActivity extends BaseActivity implements View.OnClickListener {
    private EditText etPhone, etPass;
    private Button btLogin;
    private TextView tvForget, tvLog;
    Intent intent;
    private String unionid;
    boolean isMySelf = false;
    /**
     * When true, going back or a successful login opens the home screen through
     * YocavaHelper.intentHome instead of only finishing.
     */
    boolean isLoginout = false;
    private LinearLayout llWechatLogin;
    private LinearLayout llRegister;
    /**
     * Set to "weixin" just before a WeChat login; onComplete checks it to decide whether to read
     * "unionid" from the profile map.
     */
    private String platformFlag;
    private ImageView iv_login;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.act_login);
        hideBaseTitleBar();
        // ShareSDK is initialized here and stopped in onDestroy, so platform calls belong between
        // the two.
        ShareSDK.initSDK(this);
        setBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                backToHome();
            }
        });
        setTopicName("用户登陆");
        initView();
    }

    private void initView() {
        isMySelf = getIntent().getBooleanExtra("isMyself", false);
        isLoginout = getIntent().getBooleanExtra("isloginout", false);
        iv_login = (ImageView) findViewById(R.id.iv_login);
        // The logo depends on the running package name, so one layout serves two builds; any other
        // package keeps the layout's default image.
        if(this.getPackageName().equals("com.widget.zhongmiaohui")){
            iv_login.setImageResource(R.drawable.miaotu_logo);
        }else if(this.getPackageName().equals("com.widget.yiliang")){
            iv_login.setImageResource(R.drawable.yiliang_logo);
        }
        etPhone = (EditText) findViewById(R.id.et_act_login_phone);
        etPass = (EditText) findViewById(R.id.et_act_login_pass);
        tvForget = (TextView) findViewById(R.id.tv_act_login_forget_pass);
        tvLog = (TextView) findViewById(R.id.tv_log);
        btLogin = (Button) findViewById(R.id.bt_act_login);
        llWechatLogin = (LinearLayout) findViewById(R.id.ll_act_login_wechat_login);
        llRegister = (LinearLayout) findViewById(R.id.ll_act_login_register);
        // For this package the WeChat entry is hidden, so that login path can't be reached there.
        if(this.getPackageName().equals("com.widget.yiliang")){
            llWechatLogin.setVisibility(View.GONE);
        }
        tvForget.setOnClickListener(this);
        btLogin.setOnClickListener(this);
        llWechatLogin.setOnClickListener(this);
        llRegister.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ShareSDK.stopSDK(this);
        hideKeyBorad();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_act_login_forget_pass) {
            // Forgotten password and registration both open RegisterActivity; the "flag" extra
            // ("forget" or "register") tells it which mode to use.
            intent = new Intent(LoginActivity.this, RegisterActivity.class);
            intent.putExtra("flag", "forget");
            startActivity(intent);
        } else if (id == R.id.bt_act_login) {
            // Both login paths check connectivity first and only show a toast when offline, so no
            // request is sent without a network.
            if (MethordUtil.isNetworkConnected(LoginActivity.this)) {
                login();
            } else {
                showToast("网络连接失败，请检查网络");
            }
        } else if (id == R.id.ll_act_login_wechat_login) {
            if (MethordUtil.isNetworkConnected(LoginActivity.this)) {
            	platformFlag = "weixin";
            	loginByPlat(Wechat.NAME);
            } else {
                showToast("网络连接失败，请检查网络");
            }
        } else if (id == R.id.ll_act_login_register) {
            intent = new Intent(LoginActivity.this, RegisterActivity.class);
            intent.putExtra("flag", "register");
            startActivity(intent);
        }
    }

    private void login() {
        String phone = etPhone.getText().toString();
        String password = etPass.getText().toString();
        // Checks run in order and stop at the first failure: empty phone, then phone format via
        // isMobileNO, then empty password; only one toast is shown.
        if (!ValidateHelper.isNotEmptyString(phone)) {
            showToast(getResources().getString(R.string.register_error_hint2));
        } else if (!ValidateHelper.isMobileNO(phone)) {
            showToast(getResources().getString(R.string.login_error_hint5));
        } else if (!ValidateHelper.isNotEmptyString(password)) {
            showToast(getResources().getString(R.string.login_error_hint6));
        } else {
            User model = new User();
            model.setUser_name(phone);
            // strToMD5 is applied to the result of a first strToMD5, so the server must compare
            // against the same double hash.
            model.setPassword(YocavaHelper.strToMD5(YocavaHelper.strToMD5(password)));
            loginByPhone(model);
        }
    }

    private void loginByPhone(User model) {
        // This loading dialog is dismissed in both onFailure and handleLogin.
        showLoading(getResources().getString(R.string.Login_loading_hint1));
        YLog.E("user", model + "==");
        UserCtl.getInstance().login(model,
                new ResponseObjectListener<User>() {
                    @Override
                    public void onSuccess(User model) {
                        handleLogin(model);
                    }

                    @Override
                    public void onFailure(ErrorMdel errorModel) {
                        dismissLoading();
                        Command.errorNoByShowToast(errorModel, LoginActivity.this);
                    }

                    public void handleLogin(User user) {
                        dismissLoading();
                        // A null user only closes the dialog; no message is shown and the screen
                        // stays open.
                        if (user != null) {
                            EventBus.getDefault().post(new LoginEvent(user));
                            showToast(getResources().getString(R.string.login_succeed_hint7));
                            // The exit depends on the extras: isMyself returns the User as
                            // "toperson" with result code 160, isloginout starts the home screen,
                            // and otherwise the caller gets RESULT_OK.
                            if (isMySelf) {
                                intent = getIntent();
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("toperson", user);
                                intent.putExtras(bundle);
                                setResult(160, intent);
                                finish();
                            } else if (isLoginout) {
                                intent =  new Intent();
                                YocavaHelper.intentHome(LoginActivity.this, intent);
                                startActivity(intent);
                                finish();
                            } else {
                                intent = getIntent();
                                setResult(RESULT_OK, intent);
                                finish();
                            }
                        }
                    }
                });
    }

    private void loginByPlatform(User model) {
        UserCtl.getInstance().weiXinlogin(model, new ResponseObjectListener<User>() {
            @Override
            public void onSuccess(User user) {
                handleLogin(user);
            }

            @Override
            public void onFailure(ErrorMdel errorModel) {
                dismissLoading();
                // A failed WeChat login shows a hint but leaves the activity open for another try.
                showHintLoading(getResources().getString(R.string.login_error_hint), false);
            }

            public void handleLogin(User user) {
                dismissLoading();
                // Reads the extra again instead of using the field; both branches show the success
                // hint, and only the isloginout case also starts the home screen.
                isLoginout = getIntent().getBooleanExtra("isloginout", false);
                if (isLoginout) {
                    showHintLoading(getResources().getString(R.string.login_succeed_hint7), true, LoginActivity.this);
                    intent = new Intent();
                    YocavaHelper.intentHome(LoginActivity.this, intent);
                    startActivity(intent);
                } else {
                    showHintLoading(getResources().getString(R.string.login_succeed_hint7), true, LoginActivity.this);
                }
            }
        });
    }
    
	/**
	 * Inflates a detached head image view only to give Glide a target; setResource is overridden
	 * so the loaded bitmap is uploaded instead of displayed.
	 */
	private void downLoadImageAsUpALY(final String imageUrl, final User model) {
		SimpleDraweeView iv_head_mark = (SimpleDraweeView) getLayoutInflater()
				.inflate(R.layout.mark_head_imageview, null)
				.findViewById(R.id.iv_head_mark_image);
		Glide.with(this).load(imageUrl).asBitmap().into(new BitmapImageViewTarget(iv_head_mark) {
			@Override
			protected void setResource(Bitmap resource) {// 获取图片成功 接下来上传到阿里云
				// Login goes on only when both the bitmap and the uploaded picture are non-null.
				if (resource != null) {
					ALYploadHelper.uploadToALi(resource, true, new ResponseObjectListener<Picture>() {
						@Override
						public void onSuccess(Picture picture) {
							handleUpload(picture);
						}

						@Override
						public void onFailure(ErrorMdel errorModel) {
							dismissLoading();
						}

						public void handleUpload(Picture picture) {
							if (picture != null) {
								// The uploaded picture's t_url becomes the user's head image, so
								// the server receives the uploaded copy's URL, not the platform's
								// icon URL.
								model.setHeed_image_url(picture.getT_url());
								loginByPlatform(model);
							}
						}
					});
				}
			}
		});
	}
	
	
    /**
     * True from the start of a platform login until onComplete for a non-profile action, onError,
     * onCancel, or the reset two seconds after onResume; while true, loginByPlat ignores taps.
     */
    private boolean isAuthing;
    private void loginByPlat(String plateform) {
        if (!isAuthing) {
            isAuthing = true;
            Platform plat = ShareSDK.getPlatform(plateform);
            if (plat != null) {
                // An existing valid session is removed so authorize asks again instead of reusing
                // a stored account.
                if (plat.isValid()) {
                    plat.removeAccount();
                }
                plat.SSOSetting(false);
                plat.setPlatformActionListener(mPlatformActionListener);
                // authorize starts authorization and showUser(null) asks for the authorized user's
                // own profile, whose completion reaches onComplete as ACTION_USER_INFOR.
                plat.authorize();
                plat.showUser(null);
            }
        }
    }
    /**
     * The listener hands the profile over by Message, so this runs on the thread that created the
     * Handler, the activity's main thread, where dialogs and Glide can be used.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            showLoading(getResources().getString(R.string.Login_loading_hint1));
            Platform platform = (Platform) msg.obj;
            PlatformDb db = platform.getDb();
            String userName = db.getUserName();
            String loginSex = db.getUserGender();
            String headId = db.getUserIcon();
            String userId = db.getUserId(); // 作为 wx_key 提交
            db.getToken();
            db.getExpiresIn();
            YLog.E("platform =" + db.toString());
            User user = new User();
            if (ValidateHelper.isNotEmptyString(loginSex)) {
                if (loginSex.equalsIgnoreCase("M")) {
                    // 性别男
                } else {
                    // 性别女
                }
            }
            if (ValidateHelper.isNotEmptyString(userName)) {
                user.setNickname(userName);
            }
            // Nickname and wx_key are set only when non-empty; the avatar URL from getUserIcon is
            // passed on for download and upload.
            if (ValidateHelper.isNotEmptyString(userId)) {
                user.setWx_key(userId);
            }

            downLoadImageAsUpALY(headId, user);
        }
    };

    private PlatformActionListener mPlatformActionListener = new PlatformActionListener() {
        @Override
        public void onComplete(Platform platform, int i, HashMap<String, Object> map) {
            YLog.E("用户资料" + "onComplete: " + map.toString() + i);
            // Only the profile action carries the login forward; any other completed action, such
            // as the authorization itself, just clears isAuthing.
            if (i == Platform.ACTION_USER_INFOR) {
            	if(platformFlag =="weixin"){
            		unionid = String.valueOf(map.get("unionid"));
            	}
                Message msg = Message.obtain();
                msg.obj = platform;
                handler.sendMessage(msg);
            } else {
                isAuthing = false;
            }
        }

        @Override
        public void onError(Platform platform, int i, Throwable throwable) {
            isAuthing = false;
            YLog.E("用户资料" + "onError: " + i);
        }

        @Override
        public void onCancel(Platform platform, int i) {
            isAuthing = false;
            showToast("onCancel =" + platform.toString() + i);
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Two seconds after every resume the guard is cleared, so an authorization that never
        // reports back does not block later login attempts.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                isAuthing = false;
            }
        }, 2000);
    }

	
    @Override
    public void onBackPressed() {
        // backToHome finishes or redirects first; super.onBackPressed then runs the default back
        // handling.
        backToHome();
        super.onBackPressed();
    }

    public void backToHome() {
        if (isLoginout) {
            intent = new Intent();
            YocavaHelper.intentHome(this, intent);
            startActivity(intent);
            finish();
        } else {
            finish();
        }
    }
}
