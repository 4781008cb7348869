/*
 * Final sign-up step: the user picks an avatar and types a nickname for the User object handed
 * over from RegisterActivity under "fromCompleteInfo". Picking a photo only stores the selection
 * in onPhotoDone, and nothing is sent until the confirm button is pressed. uploadImg then starts
 * the upload after a short delay, and completeUserInfo and initLogin each start from the previous
 * step's success callback. Together these steps upload the image, set its t_url as the user's head
 * image, register the user, log in with the same object and go home.
 */
package com.widget.miaotu.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.miaotu.workframe.R;
import com.widget.miaotu.album.PhotoDoneListener;
import com.widget.miaotu.model.ErrorMdel;
import com.widget.miaotu.model.Picture;
import com.widget.miaotu.model.User;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.listener.ResponseArrayListener;
import com.widget.miaotu.ui.listener.ResponseObjectListener;
import com.widget.miaotu.ui.utils.ALYploadHelper;
import com.widget.miaotu.ui.utils.Command;
import com.widget.miaotu.ui.utils.MethordUtil;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.utils.YLog;
import com.widget.miaotu.ui.utils.YocavaHelper;

import java.util.ArrayList;

/**
 *  设置头像、昵称页面
 *
 */
public class RegisterInfoActivity extends BaseActivity implements
		View.OnClickListener, PhotoDoneListener {
	SimpleDraweeView svPhoto;
	TextView tvNikeName;
	Button btBack, btSure;
	/**
	 * Null until onPhotoDone accepts a picture with a non-empty t_url; the confirm step will not
	 * go on while it is null.
	 */
	private ArrayList<Picture> userImages;
	/**
	 * Created with the activity on the main thread, so the runnables posted to it run there.
	 */
	Handler handler = new Handler();
	private User user;
	/**
	 * The uploaded copy of the avatar; its t_url becomes the user's head image.
	 */
	private Picture uploadImg;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContentView(R.layout.act_complete);
		user = (User) getValue4Intent("fromCompleteInfo");
		hideBaseTitleBar();
		initView();
	}

	public void initView() {
		svPhoto = (SimpleDraweeView) findViewById(R.id.sv_register_info_head);
		tvNikeName = (TextView) findViewById(R.id.et_complete_name);
		btBack = (Button) findViewById(R.id.bt_complete_back);
		btSure = (Button) findViewById(R.id.bt_complete_sure);
		svPhoto.setOnClickListener(this);
		btBack.setOnClickListener(this);
		btSure.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.sv_register_info_head) {
			// Passes the current selection to the picker; this activity receives the result in
			// onPhotoDone.
			showTakePhoto(true, userImages, this);
		} else if (id == R.id.bt_complete_back) {
			finish();
		} else if (id == R.id.bt_complete_sure) {
			if (MethordUtil.isNetworkConnected(this)) {
				uploadImg();
			} else {
				showToast("网络连接失败，请检查网络");
			}
		}
	}

   private void uploadImg(){
       // The nickname is trimmed, so input made only of spaces counts as empty.
       String defer = tvNikeName.getText().toString().trim();
        if (ValidateHelper.isNotEmptyString(defer)) {
            user.setNickname(defer);
            if (userImages != null) {
                showLoading("正在上传...");
                // The 500 ms delay lets the loading dialog show before the upload begins.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        uploadImage();
                    }
                }, 500);
            } else {
                showHintLoading("请选择一张用户头像", false);
            }
        } else {
            showHintLoading("请填写昵称", false);
        }
	}

	public void uploadImage() {
		ALYploadHelper.uploadToALi(userImages, true,
				new ResponseArrayListener<Picture>() {
					@Override
					public void onSuccess(final ArrayList<Picture> pictures) {
						if (ValidateHelper.isNotEmptyCollection(pictures)) {
							// Posting with zero delay moves the rest of the flow from the upload
							// callback onto the handler's main thread.
							handler.postDelayed(new Runnable() {
								@Override
								public void run() {
									uploadImg = pictures.get(0);
									completeUserInfo();
								}
							}, 0);
						}
					}

					@Override
					public void onFailure(ErrorMdel error) {
						dismissLoading();
						showHintLoading("上传头像失败！",false);
					}
				});
	}
	private void completeUserInfo() {
		// Does nothing unless both the handed-over user and an uploaded picture exist.
		if (user != null && uploadImg != null) {
			user.setHeed_image_url(uploadImg.getT_url());
			UserCtl.getInstance().userRegiser(user,
					new ResponseObjectListener() {
						@Override
						public void onSuccess(Object data) {
							handleUser((User) data);
						}

						public void handleUser(User user1) {
							if (user1 != null) {
								initLogin();
							}
						}

						@Override
						public void onFailure(ErrorMdel error) {
							dismissLoading();
							Command.errorNoByShowToast(error,RegisterInfoActivity.this);
						}
					});
		}
	}

	public void initLogin() {
		// Logs in with the user just registered, which still carries the phone and hashed password
		// set in RegisterActivity.
		UserCtl.getInstance().login(user, new ResponseObjectListener() {
            @Override
            public void onSuccess(Object data) {
                handleUser((User) data);
            }

			public void handleUser(User user) {
				if (user != null) {
					dismissLoading();
					Intent intent = new Intent();
					YocavaHelper.intentHome(RegisterInfoActivity.this, intent);
					startActivity(intent);
					showHintLoadingAnd("注册成功", RegisterInfoActivity.this);
				}
			}

            @Override
            public void onFailure(ErrorMdel error) {
                dismissLoading();
                Command.errorNoByShowToast(error,RegisterInfoActivity.this);
            }
        });
	}

	@Override
	public void onPhotoDone(ArrayList<Picture> bitmaps) {
		// Only the first picture counts; if it has no t_url the list is ignored and the earlier
		// selection is kept.
		if (ValidateHelper.isNotEmptyCollection(bitmaps)) {
			Picture uri = bitmaps.get(0);
			if (uri != null) {
				String t_url = uri.getT_url();
				YLog.E("PHOTO", bitmaps.toString());
				if (ValidateHelper.isNotEmptyString(t_url)) {
					this.userImages = bitmaps;
					loadImage(svPhoto, t_url, true);
				}
			}
		}
	}
}
