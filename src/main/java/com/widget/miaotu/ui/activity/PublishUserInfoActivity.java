/*
 * Shows a user's profile for editing and submits the edited profile. It starts from a User passed
 * in the intent, renders it, then requests the same user by id and renders the response over it.
 * Each row opens either a text-entry screen through startActivityForResult or a popup whose choice
 * comes back through onTextPostJjcd, and the photo picker answers through onPhotoDone. Every
 * accepted change sets isUpdate. On post, onClick refreshes the string fields from the text views
 * and publishUserInfo validates them in a fixed order. If a new head photo exists, it is uploaded
 * first so its URL can go into the request that updateUserInfo sends.
 */
package com.widget.miaotu.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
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
 * The activity is its own click listener, photo callback and popup callback, so all three paths
 * write into the same fields and text views.
 */
public class PublishUserInfoActivity extends BaseActivity implements View.OnClickListener, PhotoDoneListener, ResponseProvideListener {
    private SimpleDraweeView ivHead;
    private RelativeLayout llName;
    private RelativeLayout rlSex;
    private RelativeLayout rlJob;
    private RelativeLayout rlCompany;
    private RelativeLayout rlIndustry;
    private RelativeLayout rlAddress;
    private RelativeLayout rlPhone;
    private RelativeLayout rlEmail;
    private RelativeLayout rlMajor;
    private RelativeLayout rlDescription;

    private TextView tvName;
    private TextView tvSex;
    private TextView tvJob;
    private TextView tvCompany;
    private TextView tvIndustry;
    private TextView tvAddress;
    private TextView tvPhone;
    private TextView tvEmail;
    private TextView tvMajor;
    private TextView tvDescription;

    private ImageView ivMajor;
    private ImageView ivDescription;
    private Button btPost;
    /**
     * Photos returned by the picker; stays null until onPhotoDone receives a non-empty list, and a
     * non-empty list here makes publishing upload the photo before the profile.
     */
    private ArrayList<Picture> imageHead;
    /**
     * Working copies of the row texts; initData overwrites them from the text views at the start
     * of every click, so publishUserInfo validates what is on screen.
     */
    String name = "", job = "", company = "", industry = "", address = "",
            phone = "", email = "", major = "", description = "";
    /**
     * URL of the uploaded head photo, taken from the first picture the upload returns.
     */
    private String uploadeImage;
    /**
     * Set when an industry is picked in the popup, or from a loaded user whose industry label is
     * shown.
     */
    int industrId;
    Intent intent;
    String content;
    /**
     * Gender code: 1 is shown as 男 and any other value as 女; publishing refuses 0.
     */
    private int sexNum = 1;
    private BuyPopWindow buyWindow;
    private User user;
    /**
     * Set when a photo upload starts, so the path without a photo does not open a second loading
     * dialog afterwards.
     */
    boolean isShowing = false;
    /**
     * Set only by a returned edit, a popup choice or a picked photo; while false, posting shows a
     * hint and sends nothing.
     */
    private boolean isUpdate = false;
    /**
     * Created during construction on the main thread, so runnables posted to it run on the main
     * thread.
     */
    Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.act_publish_userinfo);
        setBackButton();

        // The intent's User may be null, in which case both fill methods only log.
        user = (User) getValue4Intent("UserInfo");
        // Views must be bound before fillUserInfo writes into them.
        initView();

        // Shows the passed-in data at once; fillUserById then refetches by id and renders the
        // response over the same views, while a failed request leaves the intent's values on
        // screen.
        fillUserInfo(user);
        fillUserById(user);
        setTopicName("个人信息");
    }

    /**
     * Binds every row, text view and icon, and routes clicks on the head image, each row and the
     * post button to onClick.
     */
    public void initView() {

        ivHead = (SimpleDraweeView) findViewById(R.id.sdv_userinfo_head);
        llName = (RelativeLayout) findViewById(R.id.ll_userinfo_name);
        rlSex = (RelativeLayout) findViewById(R.id.rl_sex);
        rlJob = (RelativeLayout) findViewById(R.id.rl_userinfo_job);
        rlCompany = (RelativeLayout) findViewById(R.id.rl_userinfo_company);
        rlIndustry = (RelativeLayout) findViewById(R.id.rl_userinfo_industry);
        rlAddress = (RelativeLayout) findViewById(R.id.rl_userinfo_address);
        rlPhone = (RelativeLayout) findViewById(R.id.rl_userinfo_phone);
        rlEmail = (RelativeLayout) findViewById(R.id.rl_userinfo_email);
        rlMajor = (RelativeLayout) findViewById(R.id.rl_userinfo_major);
        rlDescription = (RelativeLayout) findViewById(R.id.rl_userinfo_description);

        tvName = (TextView) findViewById(R.id.tv_publish_userinfo_name);
        tvSex = (TextView) findViewById(R.id.tv_userinfo_sex);
        tvJob = (TextView) findViewById(R.id.tv_userinfo_job);
        tvCompany = (TextView) findViewById(R.id.tv_userinfo_company);
        tvIndustry = (TextView) findViewById(R.id.tv_userinfo_industry);
        tvAddress = (TextView) findViewById(R.id.tv_userinfo_address);
        tvPhone = (TextView) findViewById(R.id.tv_userinfo_phone);
        tvEmail = (TextView) findViewById(R.id.tv_userinfo_email);
        tvMajor = (TextView) findViewById(R.id.tv_userinfo_major);
        tvDescription = (TextView) findViewById(R.id.tv_userinfo_description);

        ivMajor = (ImageView) findViewById(R.id.iv_userinfo_major);
        ivDescription = (ImageView) findViewById(R.id.iv_userinfo_description);
        btPost = (Button) findViewById(R.id.bt_userinfo_post);

        ivHead.setOnClickListener(this);
        llName.setOnClickListener(this);
        rlSex.setOnClickListener(this);
        rlJob.setOnClickListener(this);
        rlCompany.setOnClickListener(this);
        rlIndustry.setOnClickListener(this);
        rlAddress.setOnClickListener(this);
        rlPhone.setOnClickListener(this);
        rlEmail.setOnClickListener(this);
        rlMajor.setOnClickListener(this);
        rlDescription.setOnClickListener(this);
        btPost.setOnClickListener(this);
    }

    /**
     * Builds a query User carrying only the id and asks UserCtl for the full record, whose success
     * result is passed to fillUserInfo.
     */
    private void fillUserById(User user) {
        if (user != null) {
            if (ValidateHelper.isNotEmptyString(String.valueOf(user
                    .getUser_id()))) {
                User user2 = new User();
                user2.setUser_id(user.getUser_id());
                UserCtl.getInstance().getIdByUserInfo(user2,
                        new ResponseObjectListener() {

                            @Override
                            public void onSuccess(Object responseObject) {
                                applyUserInfo((User) responseObject);
                            }

                            @Override
                            public void onFailure(ErrorMdel error) {

                            }

                            public void applyUserInfo(final User user) {
                                fillUserInfo(user);
                            }
                        });
            }
        } else {
            YLog.E("fillUserById user is null");
        }

    }

    /**
     * Most fields overwrite their text view only when the new value is non-empty, so a blank value
     * in a later call keeps what an earlier call showed; nickname and address are always written,
     * a blank becoming empty text. For example, a first call with a position and a second with an
     * empty position leave the first position shown.
     */
    private void fillUserInfo(User user) {
        if (user != null) {
            YLog.E("MySelfFragment user=" + user.toString());
            String nickname = "";
            if (ValidateHelper.isNotEmptyString(user.getNickname())) {
                nickname = user.getNickname();
            }
            tvName.setText(nickname);
            if (ValidateHelper.isNotEmptyString(user.getHeed_image_url())) {
                // The image URL is the UserCtl base path, then the stored relative path, then the
                // "@!header" suffix.
                loadImage(ivHead, UserCtl.getUrlPath()
                        + user.getHeed_image_url() + "@!header", false);
            }
            sexNum = user.getSexy();
            if (sexNum == 1) {
                tvSex.setText("男");
            } else {
                tvSex.setText("女");
            }
            if (ValidateHelper.isNotEmptyString(user.getPosition())) {
                tvJob.setText(user.getPosition());
            }

            if (ValidateHelper.isNotEmptyString(user.getCompany_name())) {
                tvCompany.setText(user.getCompany_name());
            }
            // The industry id is taken only when YocavaHelper returns a label, so industrId
            // matches the label shown.
            String map = YocavaHelper.getIndustry(user.getI_type_id());
            if (ValidateHelper.isNotEmptyString(map)) {
                tvIndustry.setText(map);
                industrId = user.getI_type_id();
            }

            String province = user.getAddress();
            if (ValidateHelper.isNotEmptyString(province)) {
                tvAddress.setText(province);
            } else {
                tvAddress.setText("");
            }
            String phone = user.getMobile();
            if (ValidateHelper.isNotEmptyString(phone)) {
                tvPhone.setText(phone);
            }
            String email = user.getEmail();
            if (ValidateHelper.isNotEmptyString(email)) {
                tvEmail.setText(email);
            }
            String major = user.getBusiness_direction();
            if (ValidateHelper.isNotEmptyString(major)) {
                tvMajor.setText(major);
                ivMajor.setBackgroundResource(R.drawable.ic_map_ok);
            }
            String description = user.getBrief_introduction();
            if (ValidateHelper.isNotEmptyString(description)) {
                tvDescription.setText(description);

                ivDescription.setBackgroundResource(R.drawable.ic_map_ok);
            }
        } else {
            YLog.E("User is null");
        }
    }

    /**
     * Trims each row's text into its field; onClick runs this first, so the content sent to text
     * screens and checked by validation follows the view, including rows whose result case only
     * sets the text view.
     */
    public void initData() {
        name = tvName.getText().toString().trim();
        job = tvJob.getText().toString().trim();
        company = tvCompany.getText().toString().trim();
        industry = tvIndustry.getText().toString().trim();
        address = tvAddress.getText().toString().trim();
        phone = tvPhone.getText().toString().trim();
        email = tvEmail.getText().toString().trim();
        major = tvMajor.getText().toString().trim();
        description = tvDescription.getText().toString().trim();
    }

    /**
     * Validation runs in the order gender, name, job, company, industry, phone, email; the first
     * failure shows its hint and returns, so one tap yields at most one message. Major and
     * description are sent as they are, even when empty.
     */
    private void publishUserInfo() {
        if (!isUpdate) {
            showHintLoading("您暂未修改", false);
        } else {
            final User userToPost = new User();
            // The id comes from the logged-in user held by UserCtl, not from the displayed User.
            userToPost.setUser_id(UserCtl.getInstance().getUserId());
            if (sexNum != 0) {
                userToPost.setSexy(sexNum);
            } else {
                showHintLoading("请选择性别", false);
                return;
            }

            if (ValidateHelper.isNotEmptyString(name)) {
                userToPost.setNickname(name);
            } else {

                showHintLoading("请填写姓名", false);
                return;
            }

            if (ValidateHelper.isNotEmptyString(job)) {
                userToPost.setPosition(job);
            } else {
                showHintLoading("请填写职业", false);
                return;
            }

            if (ValidateHelper.isNotEmptyString(company)) {
                // The company must pass checkNameChese and have at least 4 characters: a
                // 3-character name gets the length hint, and one failing checkNameChese gets the
                // English-letters hint instead.
                if (MethordUtil.checkNameChese(company)) {
                    if (company.length() < 4) {
                        showHintLoading("企业名称字数不能小于4个", false);
                        return;
                    } else {
                        userToPost.setCompany_name(company);
                    }
                } else {
                    showHintLoading("企业名称不能包含英文", false);
                    return;
                }
            } else {
                showHintLoading("请填写企业名称", false);
                return;
            }

            // The label is what gets checked, but the value sent is industrId, set either by
            // fillUserInfo or by onTextPostJjcd.
            if (ValidateHelper.isNotEmptyString(industry)) {
                userToPost.setI_type_id(industrId);
            } else {
                showHintLoading("请选择行业", false);
                return;
            }

            if (ValidateHelper.isNotEmptyString(phone)) {
                if (ValidateHelper.isMobileNO(phone)) {
                    userToPost.setMobile(phone);
                } else {
                    showHintLoading("手机格式不正确", false);
                    return;
                }
            } else {
                showHintLoading("手机未填写", false);
                return;
            }

            // Email is optional: a blank one is skipped, while a non-blank one must pass isEmail.
            if (ValidateHelper.isNotEmptyString(email)) {
                if (!MethordUtil.isEmail(email)) {
                    showHintLoading("邮箱输入不正确,请重新输入", false);
                    return;
                }
                userToPost.setEmail(email);
            }

            YLog.E("description", description);
            userToPost.setBrief_introduction(description);
            userToPost.setBusiness_direction(major);

            YLog.E("UploadUser", "" + userToPost);
            // With a new photo, the profile update waits for the upload and runs only inside its
            // success callback; without one, the update is sent right away.
            if (ValidateHelper.isNotEmptyCollection(imageHead)) {
                showLoading("正在上传");
                isShowing = true;
                ALYploadHelper.uploadToALi(imageHead, true,
                        new ResponseArrayListener<Picture>() {

                            @Override
                            public void onSuccess(
                                    final ArrayList<Picture> imgs) {
                                // Only the first uploaded picture is used, and the update is sent
                                // only when that picture has a non-empty URL.
                                if (ValidateHelper.isNotEmptyCollection(imgs)) {
                                    // A zero-delay post queues the update on the handler's main
                                    // thread instead of running it inside the upload callback.
                                    handler.postDelayed(new Runnable() {

                                        @Override
                                        public void run() {
                                            Picture picture = imgs.get(0);
                                            if (picture != null) {
                                                uploadeImage = picture
                                                        .getT_url();
                                                if (ValidateHelper
                                                        .isNotEmptyString(uploadeImage)) {
                                                    userToPost
                                                            .setHeed_image_url(uploadeImage);
                                                    updateUserInfo(userToPost);
                                                }

                                            }

                                        }
                                    }, 0);
                                }

                            }

                            @Override
                            public void onFailure(ErrorMdel error) {
                                // On upload failure the profile is not sent; the dialog closes and
                                // a slow-network hint is shown.
                                dismissLoading();
                                showHintLoading("网络太慢，图片未上传成功", false);

                            }
                        });
            } else {
                if (!isShowing) {
                    showLoading("正在上传");
                }
                updateUserInfo((userToPost));
            }

        }
    }

    /**
     * Sends the User through UserCtl; both outcomes dismiss the loading dialog, failure shows the
     * error through Command as a toast, and success shows 修改成功！.
     */
    private void updateUserInfo(User userinfo) {
        if (userinfo != null) {
            UserCtl.getInstance().UpdateUserInfo(userinfo,
                    new ResponseObjectListener() {

                        @Override
                        public void onFailure(ErrorMdel error) {
                            dismissLoading();
                            Command.errorNoByShowToast(error,
                                    PublishUserInfoActivity.this);

                        }

                        @Override
                        public void onSuccess(Object responseObject) {
                            onUpdateSuccess((User) responseObject);
                        }

                        protected void onUpdateSuccess(User user) {
                            dismissLoading();
                            showHintLoadingAnd("修改成功！",
                                    PublishUserInfoActivity.this);

                        }
                    });
        }
    }

    /**
     * Each call builds a fresh popup; the flag, "sex" or "map", selects its content, and the
     * choice returns through onTextPostJjcd with the same flag as type.
     */
    private void showPostBuyWindow(View v, String flag) {
        buyWindow = new BuyPopWindow(this, flag, this);
        buyWindow.init();
        buyWindow.show(v, 0);

    }

    @Override
    public void onClick(View v) {
        // Refreshing the fields first means each content extra below carries the row's current
        // text.
        initData();
        int id = v.getId();
        // The picked photo comes back through onPhotoDone.
        if (id == R.id.sdv_userinfo_head) {// 头像
            showTakePhoto(true, imageHead, PublishUserInfoActivity.this);
        } else if (id == R.id.bt_userinfo_post) {// 发布

            // Without a network connection only a toast appears; nothing is validated or sent.
            if (MethordUtil.isNetworkConnected(this)) {
                publishUserInfo();
            } else {
                showToast("网络连接失败，请检查网络");
            }
        } else if (id == R.id.rl_sex) {
            showPostBuyWindow(v, "sex");
        } else if (id == R.id.ll_userinfo_name) {
            // Text rows open TextActivity with a title, the current content and a flag; the
            // request codes are 900 name, 1000 job, 100 company, 600 address and description, 300
            // phone, 400 email and 500 major.
            intent = new Intent(this, TextActivity.class);
            intent.putExtra("title", "姓名");
            intent.putExtra("content", name);
            intent.putExtra("flag", "name");
            startActivityForResult(intent, 900);
        } else if (id == R.id.rl_userinfo_job) {
            intent = new Intent(this, TextActivity.class);
            intent.putExtra("title", "职位");
            intent.putExtra("content", job);
            intent.putExtra("flag", "job");
            startActivityForResult(intent, 1000);
        } else if (id == R.id.rl_userinfo_company) {
            intent = new Intent(this, TextActivity.class);
            intent.putExtra("title", "公司名称");
            intent.putExtra("content", company);
            intent.putExtra("flag", "company");
            startActivityForResult(intent, 100);
        } else if (id == R.id.rl_userinfo_industry) {
            showPostBuyWindow(v, "map");
        } else if (id == R.id.rl_userinfo_address) {
            intent = new Intent(this, TextActivity.class);
            intent.putExtra("title", "地址");
            intent.putExtra("content", address);
            intent.putExtra("flag", "detailaddress");
            startActivityForResult(intent, 600);
        } else if (id == R.id.rl_userinfo_phone) {
            intent = new Intent(this, TextActivity.class);
            intent.putExtra("title", "电话");
            intent.putExtra("content", phone);
            intent.putExtra("flag", "phone");
            startActivityForResult(intent, 300);
        } else if (id == R.id.rl_userinfo_email) {
            intent = new Intent(this, TextActivity.class);
            intent.putExtra("title", "邮箱");
            intent.putExtra("content", email);
            intent.putExtra("flag", "email");
            startActivityForResult(intent, 400);
        } else if (id == R.id.rl_userinfo_major) {
            intent = new Intent(this, TextActivity.class);
            intent.putExtra("title", "主营");
            intent.putExtra("content", major);
            intent.putExtra("flag", "major");
            startActivityForResult(intent, 500);
        } else if (id == R.id.rl_userinfo_description) {
            intent = new Intent(this, TextActivity.class);
            intent.putExtra("title", "简介");
            intent.putExtra("content", description);
            intent.putExtra("flag", "description");
            startActivityForResult(intent, 600);
        }
    }

    /**
     * Reads textContent from the returned extras and dispatches on resultCode, not requestCode, so
     * the code the text screen returns decides which row changes; a null intent or missing extras
     * change nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                content = (String) bundle.get("textContent");

                // Example: result code 1000 with content 经理 sets the job text and the job field
                // and marks the profile changed.
                switch (resultCode) {
                    case 100:
                        isUpdate = true;
                        tvCompany.setText(content);
                        company = content;
                        break;
                    case 300:
                        isUpdate = true;
                        tvPhone.setText(content);
                        break;
                    case 400:
                        isUpdate = true;
                        tvEmail.setText(content);
                        email = content;
                        break;
                    // For major and description, an empty result clears the text and hides the
                    // check icon, while a non-empty one shows the icon with the check drawable.
                    case 500:
                        if (ValidateHelper.isNotEmptyString(content)) {
                            tvMajor.setText(content);
                            ivMajor.setVisibility(View.VISIBLE);
                            ivMajor.setBackgroundResource(R.drawable.ic_map_ok);
                        } else {
                            tvMajor.setText("");
                            ivMajor.setVisibility(View.GONE);
                        }

                        isUpdate = true;
                        major = content;
                        break;
                    case 600:
                        if (ValidateHelper.isNotEmptyString(content)) {
                            tvDescription.setText(content);
                            ivDescription.setVisibility(View.VISIBLE);
                            ivDescription
                                    .setBackgroundResource(R.drawable.ic_map_ok);
                        } else {
                            tvDescription.setText("");
                            ivDescription.setVisibility(View.GONE);
                        }
                        isUpdate = true;
                        description = content;
                        break;
                    // This case marks a change only when content is non-null.
                    case 800:
                        if (content != null) {
                            tvAddress.setText(content);
                            isUpdate = true;
                        }
                        break;
                    case 900:
                        tvName.setText(content);
                        isUpdate = true;

                        break;
                    case 1000:
                        tvJob.setText(content);
                        isUpdate = true;
                        job = content;
                        break;

                    default:
                        break;
                }
            }
        }

    }

    @Override
    public void onEditData(String flag, String content) {

    }

    /**
     * For "map" the label picks the id: 苗木基地 1, 景观设计 2, 园林施工 3, 园林资材 4, 花木市场 5; any other label
     * updates the text but keeps the previous industrId. For "sex" the popup's code replaces
     * sexNum, which the parameter of the same name shadows, hence this.sexNum.
     */
    @Override
    public void onTextPostJjcd(String type, String label, int sexNum) {
        if (type.equals("map")) {
            tvIndustry.setText(label);
            isUpdate = true;
            if (ValidateHelper.isNotEmptyString(label)
                    && label.equals("苗木基地")) {
                industrId = 1;
            }
            if (ValidateHelper.isNotEmptyString(label)
                    && label.equals("景观设计")) {
                industrId = 2;
            }
            if (ValidateHelper.isNotEmptyString(label)
                    && label.equals("园林施工")) {
                industrId = 3;
            }
            if (ValidateHelper.isNotEmptyString(label)
                    && label.equals("园林资材")) {
                industrId = 4;
            }
            if (ValidateHelper.isNotEmptyString(label)
                    && label.equals("花木市场")) {
                industrId = 5;
            }
        } else if (type.equals("sex")) {
            tvSex.setText(label);
            this.sexNum = sexNum;
            isUpdate = true;
        }
    }

    /**
     * Accepts the list only when its first picture is non-null, previews that picture's t_url in
     * the head view and marks the profile changed; the upload itself waits until posting.
     */
    @Override
    public void onPhotoDone(ArrayList<Picture> imageHead) {
        if (ValidateHelper.isNotEmptyCollection(imageHead)) {
            Picture picture = imageHead.get(0);
            if (picture != null) {
                this.imageHead = imageHead;
                YLog.E("imageHead", "" + this.imageHead);
                loadImage(ivHead, picture.getT_url(), false);
                isUpdate = true;

            }
        }
    }
}
