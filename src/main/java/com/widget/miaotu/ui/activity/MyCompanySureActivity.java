/*
 * Lets a user fill in and submit company verification details: company name, industry, mobile,
 * email and a business licence photo. initView reads the verification state from the User passed
 * in the intent, sets the button label, locks the rows when review is pending or done, and fills
 * the fields from that User. Text rows open TextActivity and write the returned text back in
 * onActivityResult. The industry comes from a BuyPopWindow through onTextPostJjcd, and the photo
 * from onPhotoDone. Submitting runs postComanyInfo, which validates the field snapshot taken by
 * initData; uploadImage then uploads the photo, and updateUserInfo sends the User built in
 * UploadUser.
 */
package com.widget.miaotu.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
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
import com.widget.miaotu.ui.listener.ResponseProvideListener;
import com.widget.miaotu.ui.utils.ALYploadHelper;
import com.widget.miaotu.ui.utils.Command;
import com.widget.miaotu.ui.utils.MethordUtil;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.utils.YLog;
import com.widget.miaotu.ui.utils.YocavaHelper;
import com.widget.miaotu.ui.views.BuyPopWindow;

import java.util.ArrayList;

/**
 * 企业认证资料上传/认证
 */
public class MyCompanySureActivity extends BaseActivity implements
		View.OnClickListener, PhotoDoneListener, ResponseProvideListener {
	private SimpleDraweeView svImage;
	private RelativeLayout rlName, rlIdustry, rlPhone, rlEmail;
	private TextView tvCompany, tvIndustry, tvPhone, tvEmail;
	private Button btPost;
	String company, industry, phone, email;
	Intent intent;
	private User user;
	private BuyPopWindow buyWindow;
	private ArrayList<Picture> imageCompany;
	private String uploadeImage;
	String content;
	/**
	 * Verification state from the User: 0 or 3 allows submitting, 1 is under review, and 2 is
	 * verified.
	 */
	int state;
	/**
	 * Industry id sent on submit, set only in onTextPostJjcd from the chosen label.
	 */
	int industrId = 0;
	/**
	 * Built by postComanyInfo and completed with the licence URL in uploadImage before it is sent.
	 */
	User UploadUser = null;
	/**
	 * Created with the activity on the main thread, so runnables posted to it run on the UI
	 * thread.
	 */
	Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContentView(R.layout.act_my_company_sure);
		setBackButton();
		setTopicName("企业认证");
		// initView reads the verification state from this User, so the intent has to carry it
		// under "UserInfo".
		user = (User) getValue4Intent("UserInfo");
		initView();
	}

	/**
	 * 初始化控件
	 */
	public void initView() {
		svImage = (SimpleDraweeView) findViewById(R.id.sv_company_sure_image);
		rlName = (RelativeLayout) findViewById(R.id.rl_company_sure_name);
		rlIdustry = (RelativeLayout) findViewById(R.id.rl_company_sure_industry);
		rlPhone = (RelativeLayout) findViewById(R.id.rl_company_sure_phone);
		rlEmail = (RelativeLayout) findViewById(R.id.rl_company_sure_email);

		tvCompany = (TextView) findViewById(R.id.tv_company_sure_company);
		tvIndustry = (TextView) findViewById(R.id.tv_company_sure_industry);
		tvPhone = (TextView) findViewById(R.id.tv_company_sure_phone);
		tvEmail = (TextView) findViewById(R.id.tv_company_sure_email);

		btPost = (Button) findViewById(R.id.bt_company_sure_post);

		svImage.setOnClickListener(this);
		rlName.setOnClickListener(this);
		rlIdustry.setOnClickListener(this);
		rlPhone.setOnClickListener(this);
		rlEmail.setOnClickListener(this);
		btPost.setOnClickListener(this);

		state = user.getUser_authentication();
		if (state == 0 || state == 3) {
			btPost.setText("提 交");
		} else if (state == 1) {
			// 等于1是审核中
			btPost.setText("审核中");
		} else if (state == 2) {
			// 等于2是认证成功
			btPost.setText("已认证");
		}
		// While under review or verified, neither the rows nor the photo respond to clicks, so the
		// shown details cannot be edited; any other state keeps them editable.
		if (state == 1 || state == 2) {
			rlName.setClickable(false);
			rlIdustry.setClickable(false);
			rlPhone.setClickable(false);
			rlEmail.setClickable(false);
			svImage.setClickable(false);
		} else {
			rlName.setClickable(true);
			rlIdustry.setClickable(true);
			rlPhone.setClickable(true);
			rlEmail.setClickable(true);
			svImage.setClickable(true);
		}
		fillData(user);
	}

	/**
	 * 填充数据
	 * 
	 * @param user
	 */
	public void fillData(User user) {
		if (ValidateHelper.isNotEmptyString(user.getBusiness_license_url())) {
			// The stored licence path is prefixed with UserCtl's base URL before loading.
			loadImage(svImage,
					UserCtl.getUrlPath() + user.getBusiness_license_url(),
					false);
		}
		if (ValidateHelper.isNotEmptyString(user.getCompany_name())) {
			tvCompany.setText(user.getCompany_name());
		} else {
			tvCompany.setText("");
		}
		// The industry label is looked up from the stored industry id.
		String industry = YocavaHelper.getIndustry(user.getI_type_id());
		if (ValidateHelper.isNotEmptyString(industry)) {
			tvIndustry.setText(industry);
		} else {
			tvIndustry.setText("");
		}
		String mobile = user.getMobile();
		if (ValidateHelper.isNotEmptyString(mobile)) {
			tvPhone.setText(mobile);
		} else {
			tvPhone.setText("");
		}
		String email = user.getEmail();
		if (ValidateHelper.isNotEmptyString(email)) {
			tvEmail.setText(email);
		} else {
			tvEmail.setText("");
		}
	}

	/**
	 * 初始化数据
	 */
	public void initData() {
		company = tvCompany.getText().toString().trim();
		industry = tvIndustry.getText().toString().trim();
		phone = tvPhone.getText().toString().trim();
		email = tvEmail.getText().toString().trim();
	}

	/**
	 * 行业分类列表
	 * 
	 * @param v
	 * @param type
	 */
	private void showPostBuyWindow(View v, final String type) {
		buyWindow = new BuyPopWindow(MyCompanySureActivity.this, type, this);
		buyWindow.init();
		buyWindow.show(v, 0);
	}

	@Override
	public void onClick(View v) {
		// Snapshots the current text of the four fields first, so TextActivity opens with, and
		// postComanyInfo validates, whatever is on screen now.
		initData();
		int id = v.getId();
		if (id == R.id.sv_company_sure_image) {
			showTakePhoto(false, imageCompany, MyCompanySureActivity.this);
		} else if (id == R.id.rl_company_sure_name) {
			intent = new Intent(this, TextActivity.class);
			intent.putExtra("title", "公司名称");
			intent.putExtra("content", company);
			intent.putExtra("flag", "company");
			startActivityForResult(intent, 100);
		} else if (id == R.id.rl_company_sure_industry) {
			showPostBuyWindow(v, "map");
		} else if (id == R.id.rl_company_sure_phone) {
			intent = new Intent(this, TextActivity.class);
			intent.putExtra("title", "电话");
			intent.putExtra("content", phone);
			intent.putExtra("flag", "phone");
			startActivityForResult(intent, 300);
		} else if (id == R.id.rl_company_sure_email) {
			intent = new Intent(this, TextActivity.class);
			intent.putExtra("title", "邮箱");
			intent.putExtra("content", email);
			intent.putExtra("flag", "email");
			startActivityForResult(intent, 400);
		} else if (id == R.id.bt_company_sure_post) {
			// For states 1 and 2 the button only closes the screen; a state outside 0 to 3 makes
			// it do nothing.
			if (state == 0 || state == 3) {
				if (MethordUtil.isNetworkConnected(this)) {
					postComanyInfo();
				} else {
					showToast("网络连接失败，请检查网络");
				}
			} else if (state == 1) {
				finish();
			} else if (state == 2) {
				finish();
			}
		}
	}

	/**
	 * 填写信息提交
	 */
	public void postComanyInfo() {
		UploadUser = new User();
		// Checks run in order and stop at the first failure: the company name must pass
		// checkNameChese and have at least four characters, an industry must be shown, the mobile
		// must be present and pass isMobileNO, and the email is optional but checked when given.
		UploadUser.setUser_id(UserCtl.getInstance().getUserId());
		if (ValidateHelper.isNotEmptyString(company)) {
			if (!MethordUtil.checkNameChese(company)) {
				showHintLoading("企业名称不能包含英文", false);
				return;
			} else {
				if (company.length() < 4) {
					showHintLoading("企业名称字数不能小于4个", false);
					return;
				} else {
					UploadUser.setCompany_name(company);
				}

			}

		} else {
			showHintLoading("请填写企业名称", false);
			return;
		}
		if (ValidateHelper.isNotEmptyString(industry)) {
			UploadUser.setI_type_id(industrId);
		} else {
			showHintLoading("请选择行业", false);
			return;
		}
		if (ValidateHelper.isNotEmptyString(phone)) {
			if (ValidateHelper.isMobileNO(phone)) {
				UploadUser.setMobile(phone);
			} else {
				showToast("手机格式不正确");
				return;
			}
		} else {
			showHintLoading("手机未填写", false);
			return;
		}
		if (ValidateHelper.isNotEmptyString(email)) {
			if (!MethordUtil.isEmail(email)) {
				showHintLoading("邮箱输入不正确,请重新输入", false);
				return;
			} else {
				UploadUser.setEmail(email);
			}
		}
		// Marks the submission as pending review, the same state 1 that initView shows as under
		// review.
		UploadUser.setUser_authentication(1);
		YLog.E("UploadUser==", UploadUser + "");
		// imageCompany is set only by onPhotoDone, so a photo picked on this screen is required;
		// the upload starts one second after the loading message appears.
		if (imageCompany != null) {
			showLoading("正在提交");
			handler.postDelayed(new Runnable() {

				@Override
				public void run() {
					uploadImage();
				}
			}, 1000);
		} else {
			showHintLoading("请选择照片", false);
		}
	}

	/**
	 * 上传图片
	 */
	public void uploadImage() {
		ALYploadHelper.uploadToALi(imageCompany, true,
				new ResponseArrayListener<Picture>() {

					@Override
					public void onSuccess(final ArrayList<Picture> pictures) {
						if (ValidateHelper.isNotEmptyCollection(pictures)) {
							// Hands the result to the main-thread handler so the user update
							// starts on the UI thread; if the list is empty or the first URL is
							// empty, no update is sent.
							handler.postDelayed(new Runnable() {

								@Override
								public void run() {
									Picture image = pictures.get(0);
									if (image != null) {
										uploadeImage = image.getT_url();
										if (ValidateHelper
												.isNotEmptyString(uploadeImage)) {
											UploadUser
													.setBusiness_license_url(uploadeImage);
											updateUserInfo(UploadUser);
										}
									}
								}
							}, 0);
						}

					}

					@Override
					public void onFailure(ErrorMdel error) {
						dismissLoading();
						showHintLoading("网络太慢，图片未上传成功", false);

					}
				});
	}

	/**
	 * 更新用户信息
	 * 
	 * @param user
	 */
	private void updateUserInfo(final User user) {
		if (user != null) {
			UserCtl.getInstance().UpdateUserInfo(user,
					new ResponseObjectListener() {
						@Override
						public void onSuccess(Object object) {
							// The response is cast to User, and the success message appears only
							// when it is non-null.
							showUpdateResult((User) object);
						}

						public void showUpdateResult(User response) {
							if (response != null) {
								dismissLoading();
								showHintLoadingAnd("企业认证资料提交成功！",
										MyCompanySureActivity.this);
							}
						}

						@Override
						public void onFailure(ErrorMdel error) {
							dismissLoading();
							Command.errorNoByShowToast(error,
									MyCompanySureActivity.this);
						}
					});
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (data != null) {
			Bundle bundle = data.getExtras();
			if (bundle != null) {
				content = (String) bundle.get("textContent");
				// The field to update is chosen by resultCode, compared with the same values 100,
				// 300 and 400 that onClick uses as request codes; the industry row is never set
				// here.
				switch (resultCode) {
				case 100:
					tvCompany.setText(content);
					break;
				case 300:
					tvPhone.setText(content);
					break;
				case 400:
					tvEmail.setText(content);
					break;
				default:
					break;
				}

				super.onActivityResult(requestCode, resultCode, data);
			}
		}
	}

	@Override
	public void onTextPostJjcd(String type, String industryMap, int position) {
		// The label is always shown, and each of the five known labels sets industrId to 1 through
		// 5, for example "景观设计" gives 2; any other label keeps the previous id.
		if (type.equals("map")) {
			tvIndustry.setText(industryMap);
			if (ValidateHelper.isNotEmptyString(industryMap)
					&& industryMap.equals("苗木基地")) {
				industrId = 1;
			}
			if (ValidateHelper.isNotEmptyString(industryMap)
					&& industryMap.equals("景观设计")) {
				industrId = 2;
			}
			if (ValidateHelper.isNotEmptyString(industryMap)
					&& industryMap.equals("园林施工")) {
				industrId = 3;
			}
			if (ValidateHelper.isNotEmptyString(industryMap)
					&& industryMap.equals("园林资材")) {
				industrId = 4;
			}
			if (ValidateHelper.isNotEmptyString(industryMap)
					&& industryMap.equals("花木市场")) {
				industrId = 5;
			}
		}
	}

	@Override
	public void onEditData(String deatail, String type) {

	}

	@Override
	public void onPhotoDone(ArrayList<Picture> pictures) {
		if (ValidateHelper.isNotEmptyCollection(pictures)) {
			Picture image = pictures.get(0);
			if (image != null) {
				// Keeps the whole picture list for upload but previews only the first picture, and
				// ignores the result when that first entry is null.
				imageCompany = pictures;
				YLog.E("imageCompany", imageCompany + "");
				loadImage(svImage, image.getT_url(), false);
			}
		}
	}

}
