/*
 * Shows the user's profile fields in one form, lets each field be edited in another screen or a
 * popup, and submits the changed profile. initView takes the User passed in the intent, and
 * fillUserInfo copies it into the TextViews. Each click first runs initData, which copies the
 * on-screen text into the String fields, then opens an editor. onActivityResult and onTextPostJjcd
 * write the chosen values back to the views and fields and set isUpdate. uploadCheck refuses to
 * submit until isUpdate is set and the input passes its checks. It then builds UploadUser, uploads
 * a newly picked head photo first when there is one, and sends the user through uploadUserInfo.
 */
package com.widget.miaotu.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.miaotu.workframe.R;
import com.widget.miaotu.album.PhotoDoneListener;
import com.widget.miaotu.model.ErrorMdel;
import com.widget.miaotu.model.IdentityTag;
import com.widget.miaotu.model.Picture;
import com.widget.miaotu.model.PositionTag;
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
import com.widget.miaotu.ui.views.BuyPopWindow;

import java.util.ArrayList;

/**
 * 申请个人名片
 */
public class PersonCardApplyActivity extends BaseActivity implements View.OnClickListener, PhotoDoneListener, ResponseProvideListener {
    /**
     * Last value read from the "textContent" extra of any result, kept even for the selector
     * results that do not use it.
     */
    String content;
    /**
     * Gender code; fillUserInfo shows 男 only for 1 and 女 for every other value, and uploadCheck
     * refuses to submit while it is 0.
     */
    private int sexNum = 1;
    /**
     * These String fields mirror the TextViews: initData refreshes them on every click and
     * onActivityResult sets them, and uploadCheck reads them.
     */
    String name = "";
    String email = "";
    String job = "";
    String company = "";
    String industry = "";
    String phone = "";
    String department = "";
    String major = "";
    /**
     * Filled only when a title is picked in the selector (result 196); initData does not read
     * tvTitle, so it stays "" until then.
     */
    String title = "";
    String jobType = "";
    /**
     * Numeric job category id, taken from the user or a PositionTag; it is sent only when the
     * category name in jobType is non-empty.
     */
    int jobtype = 0;
    User user;
    /**
     * Set when an image upload shows the loading dialog; the no-image branch of uploadCheck shows
     * loading only while this is false, and nothing in this class sets it back.
     */
    boolean isShowing = false;
    /**
     * A new popup is built for every sex or industry click, replacing the previous one.
     */
    private BuyPopWindow buyWindow;
    private RoundedImageView svPhoto;
    private RelativeLayout rlName;
    private RelativeLayout rlSex;
    private RelativeLayout rlPhone;
    private RelativeLayout rlEmail;
    private RelativeLayout rlTitle;
    private RelativeLayout rlDepartment;
    private RelativeLayout rlJonType;
    private RelativeLayout rlJob;
    private RelativeLayout rlBand;
    private RelativeLayout rlCompanyName;
    private RelativeLayout rlIndustry;
    private RelativeLayout rlMajor;
    private Button btPost;
    private TextView tvName;
    private TextView tvSex;
    private TextView tvPhone;
    private TextView tvEmail;
    private TextView tvTitle;
    private TextView tvDepartment;
    private TextView tvJobType;
    private TextView tvJob;
    private TextView tvBand;
    private ImageView ivMajor;
    private TextView tvCompanyName;
    private TextView tvIndustry;
    private TextView tvMajor;
    /**
     * Title tag returned by the title selector.
     */
    private IdentityTag identity;
    /**
     * Job category tag returned by the category selector.
     */
    private PositionTag position;

    /**
     * Set by any accepted result, popup choice or photo pick; uploadCheck only submits once it is
     * true, even if the new value equals the old one.
     */
    private boolean isUpdate = false;
    /**
     * Photos from the picker; when non-empty, the submit uploads them first and uses the first
     * returned picture as the head image.
     */
    private ArrayList<Picture> imageHead;
    private String uploadeImage;
    /**
     * One Intent field reused for every editor launch; each click replaces it.
     */
    Intent intent;
    /**
     * 1-based industry id, from the user or from the industry popup (labels map to 1 through 5);
     * fillUserInfo uses it as an index into BuyPopWindow.INDUSTRIES after subtracting 1.
     */
    int industrId;
    /**
     * 公司ID
     */
    int companyId = 0;

    /**
     * A single instance reused across submit attempts, so a value set by an earlier attempt stays
     * unless a later one overwrites it; company_id is set only in onActivityResult.
     */
    final User UploadUser = new User();
    /**
     * true 时为完善个人信息，false 时为申请个人名片
     */
    private boolean isCompleteInfo = true;
    /**
     * Created with the activity, so the runnables posted from the upload callback run on the
     * thread that created the activity.
     */
    Handler handler = new Handler();

    /**
     * Sets the layout and back button, adds a right-hand submit button, then builds and fills the
     * form.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setBaseContentView(R.layout.act_person_card_apply);

        setBackButton();

        // The toolbar submit button does the same network check and uploadCheck call as the bottom
        // post button.
        setRightButton("提交", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MethordUtil.isNetworkConnected(PersonCardApplyActivity.this)) {
                    uploadCheck();
                } else {
                    showToast("网络连接失败，请检查网络");
                }


            }
        }, 0, Color.parseColor("#55c9c4"));

        initView();

    }

    /**
     * Binds every view, registers this activity as the click listener for the head image, each row
     * and the post button, then fills the form from the intent's "UserInfo" User, which may be
     * null.
     */
    public void initView() {
        user = (User) getValue4Intent("UserInfo");
        svPhoto = (RoundedImageView) findViewById(R.id.sdv_person_apply_head);        // 头像
        tvName = (TextView) findViewById(R.id.tv_person_apply_name);
        tvSex = (TextView) findViewById(R.id.tv_person_apply_sex);
        tvPhone = (TextView) findViewById(R.id.tv_person_apply_phone);
        tvEmail = (TextView) findViewById(R.id.tv_person_apply_email);          // 电子邮箱
        tvTitle = (TextView) findViewById(R.id.tv_person_apply_title);           // 称谓
        tvDepartment = (TextView) findViewById(R.id.tv_person_apply_department);            // 部门
        tvJobType = (TextView) findViewById(R.id.tv_person_apply_job_type);               // 工作类型
        tvJob = (TextView) findViewById(R.id.tv_person_apply_job);               // 职位
        tvBand = (TextView) findViewById(R.id.tv_person_apply_band);
        tvCompanyName = (TextView) findViewById(R.id.tv_person_apply_company);
        tvIndustry = (TextView) findViewById(R.id.tv_person_apply_industry);
        tvMajor = (TextView) findViewById(R.id.tv_person_apply_major);

        rlName = (RelativeLayout) findViewById(R.id.rl_person_apply_name);
        rlSex = (RelativeLayout) findViewById(R.id.rl_person_apply_sex);
        rlPhone = (RelativeLayout) findViewById(R.id.rl_person_apply_phone);
        rlEmail = (RelativeLayout) findViewById(R.id.rl_person_apply_email);
        rlTitle = (RelativeLayout) findViewById(R.id.rl_person_apply_title);
        rlDepartment = (RelativeLayout) findViewById(R.id.rl_person_apply_department);
        rlJonType = (RelativeLayout) findViewById(R.id.rl_person_apply_job_type);
        rlJob = (RelativeLayout) findViewById(R.id.rl_person_apply_job);
        rlBand = (RelativeLayout) findViewById(R.id.rl_person_apply_band);
        rlCompanyName = (RelativeLayout) findViewById(R.id.rl_person_apply_company);
        rlIndustry = (RelativeLayout) findViewById(R.id.rl_person_apply_industry);
        rlMajor = (RelativeLayout) findViewById(R.id.rl_person_apply_major);
        ivMajor = (ImageView) findViewById(R.id.iv_person_apply_major);

        btPost = (Button) findViewById(R.id.bt_person_apply_post);

        if (isCompleteInfo) {
            setTopicName("完善个人信息");
            rlBand.setVisibility(View.GONE);
        } else {
            setTopicName("申请个人名片");
            rlBand.setVisibility(View.VISIBLE);
        }
        svPhoto.setOnClickListener(this);
        rlName.setOnClickListener(this);
        rlSex.setOnClickListener(this);
        rlPhone.setOnClickListener(this);
        rlEmail.setOnClickListener(this);
        rlTitle.setOnClickListener(this);
        rlDepartment.setOnClickListener(this);
        rlJonType.setOnClickListener(this);
        rlJob.setOnClickListener(this);
        rlBand.setOnClickListener(this);
        rlCompanyName.setOnClickListener(this);
        rlIndustry.setOnClickListener(this);
        rlMajor.setOnClickListener(this);
        btPost.setOnClickListener(this);
        fillUserInfo(user);
    }

    /**
     * Copies each non-empty User field into its TextView, so empty fields leave the layout's
     * default text. Department is the exception and is cleared to "". A null user is only logged.
     */
    private void fillUserInfo(User user) {
        if (user != null) {
            String nickname = "";
            if (ValidateHelper.isNotEmptyString(user.getNickname())) {
                nickname = user.getNickname();
            }
            tvName.setText(nickname);
            if (ValidateHelper.isNotEmptyString(user.getHeed_image_url())) {
                // The head URL is the UserCtl base path, then the stored relative path, then the
                // "@!header" suffix.
                String hurl = UserCtl.getUrlPath() + user.getHeed_image_url() + "@!header";
                loadImage(svPhoto, hurl, true);
            }
            sexNum = user.getSexy();
            if (sexNum == 1) {
                tvSex.setText("男");
            } else {
                tvSex.setText("女");
            }
            String mobile = user.getMobile();
            if (ValidateHelper.isNotEmptyString(mobile)) {
                tvPhone.setText(mobile);
            }
            String email1 = user.getEmail();
            if (ValidateHelper.isNotEmptyString(email1)) {
                tvEmail.setText(email1);
            }
            if (ValidateHelper.isNotEmptyString(user.getPosition())) {
                tvJob.setText(user.getPosition());
            }
            String department1 = user.getDepartment();
            if (ValidateHelper.isNotEmptyString(department1)) {
                tvDepartment.setText(department1);
            } else {
                tvDepartment.setText("");
            }
            // Company id 0 means no bound company, so 未绑定 is shown instead of the name.
            if (user.getCompany_id() == 0) {
                tvBand.setText("未绑定");
            } else {
                tvBand.setText(user.getCompany_name());
            }
            String title1 = user.getTitle();
            if (ValidateHelper.isNotEmptyString(title1)) {
                tvTitle.setText(title1);
            }
            String job_name = user.getJob_name();
            jobtype = user.getJob_type();
            if (ValidateHelper.isNotEmptyString(job_name)) {
                tvJobType.setText(job_name);
            }
            if (ValidateHelper.isNotEmptyString(user.getCompany_name())) {
                tvCompanyName.setText(user.getCompany_name());
            }
            if (ValidateHelper.isNotEmptyString(user.getMain_business())) {
                tvMajor.setText(user.getMain_business());
            }
            industrId = user.getI_type_id();
            // Bounds check before indexing; for example, id 3 shows INDUSTRIES[2], while 0 or an
            // id past the array end leaves the industry text unchanged.
            if (industrId >= 1 && industrId <= BuyPopWindow.INDUSTRIES.length) {
                tvIndustry.setText(BuyPopWindow.INDUSTRIES[industrId - 1]);
            }

        } else {
            YLog.E("User is null");
        }
    }

    /**
     * Reads the visible text, trimmed, back into the String fields. It runs at the start of every
     * click, so editors get the current screen value. It does not touch title, sexNum, jobtype or
     * industrId.
     */
    public void initData() {
        name = tvName.getText().toString().trim();
        phone = tvPhone.getText().toString().trim();
        email = tvEmail.getText().toString().trim();
        job = tvJob.getText().toString().trim();
        department = tvDepartment.getText().toString().trim();
        company = tvCompanyName.getText().toString().trim();
        industry = tvIndustry.getText().toString().trim();
        major = tvMajor.getText().toString().trim();
        jobType = tvJobType.getText().toString().trim();
    }

    /**
     * type is "sex" or "map". The popup reports the choice through onTextPostJjcd because this
     * activity is passed as its listener.
     */
    private void showPostBuyWindow(View view, String type) {
        buyWindow = new BuyPopWindow(this, type, this);
        buyWindow.init();
        buyWindow.showAt(view, 0);
    }

    /**
     * Each row opens the editor for one field. Text fields go to TextActivity with a screen title,
     * the current content and a flag, and selectors go to their own screens. Each launch uses a
     * request code that onActivityResult expects back as the result code.
     */
    @Override
    public void onClick(View v) {
        initData();
        int id = v.getId();
        if (id == R.id.sdv_person_apply_head) {
            // Opens the photo picker with the current selection; picked photos come back through
            // onPhotoDone.
            showTakePhoto(true, imageHead, this);
        } else if (id == R.id.rl_person_apply_name) {
            intent = new Intent(this, TextActivity.class);
            intent.putExtra("title", "姓名");
            intent.putExtra("content", name);
            intent.putExtra("flag", "name");
            startActivityForResult(intent, 900);
        } else if (id == R.id.rl_person_apply_sex) {
            showPostBuyWindow(v, "sex");
        } else if (id == R.id.rl_person_apply_phone) {
            intent = new Intent(this, TextActivity.class);
            intent.putExtra("title", "电话");
            intent.putExtra("content", phone);
            intent.putExtra("flag", "phone");
            startActivityForResult(intent, 300);

        } else if (id == R.id.rl_person_apply_email) {
            intent = new Intent(this, TextActivity.class);
            intent.putExtra("title", "电子邮件");
            intent.putExtra("content", email);
            intent.putExtra("flag", "email");
            startActivityForResult(intent, 400);

        } else if (id == R.id.rl_person_apply_title) {
            intent = new Intent(this, SelectIdentityTitleActivity.class);
            intent.putExtra("dicType", 2);// 2 -头衔
            startActivityForResult(intent, 196);

        } else if (id == R.id.rl_person_apply_department) {
            intent = new Intent(this, TextActivity.class);
            intent.putExtra("title", "所属部门");
            intent.putExtra("content", department);
            intent.putExtra("flag", "department");
            startActivityForResult(intent, 102);

        } else if (id == R.id.rl_person_apply_job_type) {
            // dicType selects which dictionary the selector lists, here job categories rather than
            // titles.
            intent = new Intent(this, SelectIdentityTitleActivity.class);
            intent.putExtra("dicType", 1);// 1 -职位类别
            startActivityForResult(intent, 197);
        } else if (id == R.id.rl_person_apply_job) {
            intent = new Intent(this, TextActivity.class);
            intent.putExtra("title", "职位");
            intent.putExtra("content", job);
            intent.putExtra("flag", "job");
            startActivityForResult(intent, 1000);

        } else if (id == R.id.rl_person_apply_band) {
            // The binding screen returns company_id under result code 195.
            intent = new Intent(this, BandCompanyListActivity.class);
            startActivityForResult(intent, 195);
        } else if (id == R.id.rl_person_apply_company) {
            intent = new Intent(this, TextActivity.class);
            intent.putExtra("title", "公司名称");
            intent.putExtra("content", company);
            intent.putExtra("flag", "company");
            startActivityForResult(intent, 100);
        } else if (id == R.id.rl_person_apply_industry) {
            showPostBuyWindow(v, "map");
        } else if (id == R.id.rl_person_apply_major) {
            intent = new Intent(this, TextActivity.class);
            intent.putExtra("title", "主营");
            intent.putExtra("content", major);
            intent.putExtra("flag", "major");
            startActivityForResult(intent, 500);

        } else if (id == R.id.bt_person_apply_post) {
            if (MethordUtil.isNetworkConnected(this)) {
                uploadCheck();
            } else {
                showToast("网络连接失败，请检查网络");
            }
        }
    }

    /**
     * Validates the form and, if all checks pass, assembles UploadUser and starts the submit. It
     * does nothing but show a hint when no field has changed since the screen opened.
     */
    public void uploadCheck() {
        if (!isUpdate) {
            showHintLoading("您暂未修改", false);
        } else {
            // The user id always comes from the current session in UserCtl, not from the intent's
            // User.
            UploadUser.setUser_id(UserCtl.getInstance().getUserId());
            // The checks run in this order, and the first failure shows a hint and stops: sex must
            // be non-zero, the name must be non-empty, and the phone must be non-empty and pass
            // isMobileNO. Email is optional, but if it is filled in it must pass isEmail. Position,
            // department, company, main business and industry are copied without checks.
            if (sexNum != 0) {
                UploadUser.setSexy(sexNum);
                if (ValidateHelper.isNotEmptyString(name)) {
                    UploadUser.setNickname(name);
                    YLog.E("name MMM", "" + name);
                    UploadUser.setPosition(job);
                    UploadUser.setDepartment(department);
                    UploadUser.setCompany_name(company);
                    UploadUser.setMain_business(major);
                    UploadUser.setI_type_id(industrId);
                    if (ValidateHelper.isNotEmptyString(phone)) {
                        if (ValidateHelper.isMobileNO(phone)) {
                            UploadUser.setMobile(phone);
                            if (ValidateHelper.isNotEmptyString(email)) {
                                if (!MethordUtil.isEmail(email)) {
                                    showHintLoading("邮箱输入不正确,请重新输入", false);
                                    return;
                                }
                            }
                            YLog.E("email", email + "--");
                            // An empty email passes the check above and is still set, as the empty
                            // string.
                            UploadUser.setEmail(email);
                            UploadUser.setTitle(title);
                            // The category id and name are sent only together, and only when a
                            // category name is present.
                            if (ValidateHelper.isNotEmptyString(jobType)) {
                                UploadUser.setJob_type(jobtype);
                                UploadUser.setJob_name(jobType);
                            }
                            YLog.E("UploadUser", "" + UploadUser);
                            // With a new photo, the image goes to ALYploadHelper first and the
                            // profile is sent from its callback; otherwise the profile is sent at
                            // once.
                            if (ValidateHelper.isNotEmptyCollection(imageHead)) {
                                showLoading("正在上传");
                                isShowing = true;
                                ALYploadHelper.uploadToALi(imageHead, true, new ResponseArrayListener<Picture>() {
                                    @Override
                                    public void onSuccess(final ArrayList<Picture> pictures) {
                                        if (ValidateHelper.isNotEmptyCollection(pictures)) {
                                            // The work is posted to the handler with no delay, so
                                            // it runs on the handler's thread after this callback
                                            // returns.
                                            handler.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    Picture picture = pictures.get(0);
                                                    if (picture != null) {
                                                        // Only a non-empty t_url from the first returned
                                                        // picture leads on to uploadUserInfo.
                                                        uploadeImage = picture.getT_url();
                                                        // 修改头像
                                                        if (ValidateHelper.isNotEmptyString(uploadeImage)) {
                                                            UploadUser.setHeed_image_url(uploadeImage);
                                                            uploadUserInfo(UploadUser);
                                                        }
                                                    }
                                                }
                                            }, 0);
                                        }
                                    }

                                    @Override
                                    public void onFailure(ErrorMdel result) {
                                        // A failed image upload ends the submit; the profile
                                        // itself is not sent.
                                        dismissLoading();
                                        showHintLoading("网络太慢，图片未上传成功", false);
                                    }
                                });
                            } else {
                                // Without a new photo, the head URL from the intent's User is sent
                                // again, or null when no User was passed.
                                UploadUser.setHeed_image_url(user != null ? user.getHeed_image_url() : null);
                                if (!isShowing) {
                                    showLoading("正在上传");
                                }
                                uploadUserInfo(UploadUser);
                            }

                        } else {
                            showHintLoading("手机格式不正确", false);
                        }
                    } else {
                        showHintLoading("手机未填写", false);
                    }

                } else {
                    showHintLoading("请填写姓名", false);
                }

            } else {
                showHintLoading("请选择性别", false);
            }
        }
    }

    /**
     * Sends the assembled user through UserCtl.applyUserInfo. On success it dismisses the loading
     * dialog and shows a success hint; on failure it dismisses it and shows the error through
     * Command. A null user does nothing.
     */
    public void uploadUserInfo(User user) {
        if (user != null) {
            UserCtl.getInstance().applyUserInfo(user, new ResponseObjectListener() {
                @Override
                public void onSuccess(Object object) {
                    // The returned object is cast to User before the success hint is shown.
                    showUpdateSuccess((User) object);
                }

                public void showUpdateSuccess(User user) {
                    dismissLoading();
                    showHintLoadingAnd("修改成功", PersonCardApplyActivity.this);
                }

                @Override
                public void onFailure(ErrorMdel result) {
                    dismissLoading();
                    Command.errorNoByShowToast(result, PersonCardApplyActivity.this);
                }
            });
        }
    }

    /**
     * Keeps the picked list only when its first element is non-null. It previews that picture's
     * t_url in the head view and marks the form changed.
     */
    @Override
    public void onPhotoDone(ArrayList<Picture> imageHead) {
        if (ValidateHelper.isNotEmptyCollection(imageHead)) {
            Picture picture = imageHead.get(0);
            if (picture != null) {
                this.imageHead = imageHead;
                YLog.E("imageHead", "" + this.imageHead);
                loadImage(svPhoto, picture.getT_url(), true);
                isUpdate = true;
            }
        }
    }

    /**
     * Ignores results with no data or no extras, then applies the returned value to the field
     * chosen by the result code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                // The text editors return their text under "textContent".
                content = (String) bundle.get("textContent");
                YLog.E("content", content + "==");
                // This switches on resultCode, not requestCode, so each screen started from
                // onClick must finish with a result code equal to the request code it was started
                // with (900 name, 300 phone, 400 email, 1000 job, 102 department, 195 company
                // binding, 196 title, 197 job category, 100 company name, 500 main business). A
                // result with any other code leaves every field unchanged.
                switch (resultCode) {
                    case 100:
                        tvCompanyName.setText(content);
                        company = content;
                        isUpdate = true;
                        break;
                    case 500:
                        tvMajor.setText(content);
                        major = content;
                        isUpdate = true;
                        break;
                    case 900:
                        tvName.setText(content);
                        name = content;
                        isUpdate = true;
                        break;
                    case 300:
                        tvPhone.setText(content);
                        phone = content;
                        isUpdate = true;
                        break;
                    case 400:
                        tvEmail.setText(content);
                        email = content;
                        isUpdate = true;
                        break;
                    case 1000:
                        tvJob.setText(content);
                        job = content;
                        isUpdate = true;
                        break;
                    case 102:
                        tvDepartment.setText(content);
                        department = content;
                        isUpdate = true;
                        break;
                    case 195:
                        // The binding result must carry company_id as an Integer, because unboxing
                        // a missing value would throw. A value of 0 is stored and shown as no
                        // match.
                        companyId = (Integer) bundle.get("company_id");
                        UploadUser.setCompany_id(companyId);
                        if (companyId == 0) {
                            tvBand.setText("未匹配到相关企业");
                        } else {
                            tvBand.setText("匹配成功");
                        }
                        isUpdate = true;
                        break;
                    case 196:
                        // The title selector stores its tag under the key "dentity"; a null tag
                        // leaves the title and isUpdate unchanged.
                        identity = (IdentityTag) bundle.getSerializable("dentity");
                        if (identity != null) {
                            isUpdate = true;
                            tvTitle.setText(identity.getTitle_name());
                            title = identity.getTitle_name();
                        }
                        break;
                    case 197:
                        // Both the category name (shown and sent as job_name) and its id (sent as
                        // job_type) come from the one PositionTag.
                        position = (PositionTag) bundle.getSerializable("position");
                        if (position != null) {
                            isUpdate = true;
                            tvJobType.setText(position.getJob_name());
                            jobType = position.getJob_name();
                            jobtype = position.getJob_id();
                        }
                        break;
                }
            } else {
                YLog.E("bundle is null");
            }
        }

    }

    @Override
    public void onEditData(String email, String type) {

    }

    /**
     * Receives popup choices. For "map", npost is the industry label. For "sex", npost is the text
     * to show and sex is the code stored in sexNum.
     */
    @Override
    public void onTextPostJjcd(String type, String npost, int sex) {
        // The label is shown and isUpdate is set even if it matches none of the five names below;
        // in that case industrId keeps its previous value. For example, 园林施工 sets industrId to 3.
        if (type.equals("map")) {
            tvIndustry.setText(npost);
            isUpdate = true;
            if (ValidateHelper.isNotEmptyString(npost) && npost.equals("苗木基地")) {
                industrId = 1;
            }
            if (ValidateHelper.isNotEmptyString(npost) && npost.equals("景观设计")) {
                industrId = 2;
            }
            if (ValidateHelper.isNotEmptyString(npost) && npost.equals("园林施工")) {
                industrId = 3;
            }
            if (ValidateHelper.isNotEmptyString(npost) && npost.equals("园林资材")) {
                industrId = 4;
            }
            if (ValidateHelper.isNotEmptyString(npost) && npost.equals("花木市场")) {
                industrId = 5;
            }
        } else if (type.equals("sex")) {
            // sex comes straight from the popup, so a popup value of 0 would later make
            // uploadCheck ask for a gender.
            tvSex.setText(npost);
            sexNum = sex;
            isUpdate = true;
        }

    }

}
