/*
 * Collects a new user's head photo, name, company, gender and industry, then registers the user.
 * Name and company are edited in TextActivity and come back through onActivityResult, industry is
 * picked in a BuyPopWindow that calls back onTextPostJjcd, and the photo arrives through
 * onPhotoDone. The submit button runs uploadImg, which validates the fields, uploads the photo
 * with ALYploadHelper and calls completeUserInfo only after the upload succeeds. The User passed
 * in the intent under "fromCompleteInfo" is filled in place and sent to UserCtl.
 */
package com.widget.miaotu.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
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
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.utils.YLog;
import com.widget.miaotu.ui.views.BuyPopWindow;

import java.util.ArrayList;

public class CompleteRegisterInfoActivity extends BaseActivity implements View.OnClickListener,
        RadioGroup.OnCheckedChangeListener, PhotoDoneListener, ResponseProvideListener {
    private SimpleDraweeView svPhoto;
    private RelativeLayout rlName, rlCompany, rlIndustry;
    private TextView tvName, tvCompany, tvIndustry;
    private RadioGroup rgSex;
    private RadioButton rbSexBoy, rbSexGirl;
    private Button btPost;
    private String sex, name, content, company, industry;
    private Intent intent;
    /**
     * Gender code written to the user: 1 when rb_register_info_sex_man is checked (also the
     * default), 2 for rb_register_info_sex_women.
     */
    private Integer sexNum = 1;
    private User user;
    /**
     * First picture returned by the upload; its t_url becomes the user's head image URL.
     */
    private Picture uploadImg;
    // 用户头像文件
    private ArrayList<Picture> userImages;
    /**
     * Industry id sent with the user; onTextPostJjcd changes it, and it is written only when the
     * industry text is non-empty.
     */
    private int industrId = 1;
    private BuyPopWindow buyWindow;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.act_complete_register_info);
        user = (User) getValue4Intent("fromCompleteInfo");
        setTopicName("完善个人信息");
        initView();
    }

    public void initView() {
        svPhoto = (SimpleDraweeView) findViewById(R.id.sv_register_info_head);
        svPhoto.setOnClickListener(this);
        rlName = (RelativeLayout) findViewById(R.id.rl_register_info_name);
        rlCompany = (RelativeLayout) findViewById(R.id.rl_register_info_company);
        rlIndustry = (RelativeLayout) findViewById(R.id.rl_register_info_industry);
        tvName = (TextView) findViewById(R.id.tv_register_info_name);
        tvCompany = (TextView) findViewById(R.id.tv_register_info_company);
        tvIndustry = (TextView) findViewById(R.id.tv_register_info_industry);
        rgSex = (RadioGroup) findViewById(R.id.rg_register_info_sex);
        rbSexBoy = (RadioButton) findViewById(R.id.rb_register_info_sex_man);
        rbSexGirl = (RadioButton) findViewById(R.id.rb_register_info_sex_women);
        btPost = (Button) findViewById(R.id.bt_register_info_post);
        rgSex.setOnCheckedChangeListener(this);
        rlName.setOnClickListener(this);
        rlCompany.setOnClickListener(this);
        rlIndustry.setOnClickListener(this);
        btPost.setOnClickListener(this);

    }
    public void initData() {

        // Snapshots the three text views into fields; onClick calls it first so the validation in
        // uploadImg and the editor intents use the current text.
        name = tvName.getText().toString().trim();
        company = tvCompany.getText().toString();
        industry = tvIndustry.getText().toString().trim();

    }


    private void showPostBuyWindow(View mParant, String flag) {
        // A new window is built on each tap, with this activity as both context and listener, so
        // the choice comes back through onTextPostJjcd.
        buyWindow = new BuyPopWindow(this, flag, this);
        buyWindow.init();
        buyWindow.show(mParant, 0);

    }

    @Override
    public void onClick(View v) {
        initData();
        int id = v.getId();
        if (id == R.id.sv_register_info_head) {
            // The current userImages list goes to the picker; the result arrives in onPhotoDone.
            showTakePhoto(true, userImages, this);

        } else if (id == R.id.bt_register_info_post) {
            uploadImg();

        } else if (id == R.id.rl_register_info_name) {
            intent = new Intent(this, TextActivity.class);
            intent.putExtra("title", "姓名");
            intent.putExtra("content", name);
            intent.putExtra("flag", "name");
            // Request code 900 is used for name and 100 for company.
            startActivityForResult(intent, 900);

        } else if (id == R.id.rl_register_info_company) {
            intent = new Intent(this, TextActivity.class);
            intent.putExtra("title", "公司名称");
            intent.putExtra("content", company);
            intent.putExtra("flag", "company");
            startActivityForResult(intent, 100);

        } else if (id == R.id.rl_register_info_industry) {
            // The "map" flag is the only one onTextPostJjcd acts on.
            showPostBuyWindow(v, "map");
        }
    }
    /**
     * Created during construction on the main thread, so posted runnables let upload callbacks
     * update the UI and continue registration there.
     */
    Handler handler = new Handler();
    /**
     * push用户头像数据 并更新用户信息
     */
    private void uploadImg() {
        // Gender is applied before validation, so it changes the user even when a later check
        // returns early.
        user.setSexy(sexNum);
        // Checks run in the order name, company, photo; the first failure shows a toast and stops
        // the submission.
        if (ValidateHelper.isNotEmptyString(name)) {
            user.setNickname(name);
        } else {
            showToast("姓名不能为空！");
            return;
        }
        if (ValidateHelper.isNotEmptyString(company)) {
            user.setCompany_name(company);
        } else {
            showToast("公司名不能为空！");
            return;
        }
        // Industry is optional; when its text is empty the user's industry id is left unchanged.
        if (ValidateHelper.isNotEmptyString(industry)) {
            user.setI_type_id(industrId);
        }
        if (userImages != null) {
            ALYploadHelper.uploadToALi(userImages, true, new ResponseArrayListener<Picture>() {
                @Override
                public void onSuccess(final ArrayList<Picture> items) {
                    if (ValidateHelper.isNotEmptyCollection(items)) {
                        // A zero-delay post moves completeUserInfo onto the handler's thread; if
                        // the upload returns an empty list, nothing further happens.
                        handler.postDelayed(new Runnable() {

                            @Override
                            public void run() {

                                uploadImg = items.get(0);
                                completeUserInfo();
                            }
                        }, 0);
                    }
                }

                // An upload failure shows the error message, and the user is not registered.
                @Override
                public void onFailure(final ErrorMdel errorMdel) {
                    handler.post(new Runnable() {

                        @Override
                        public void run() {
                            showHintLoading("头像上传失败请稍后再试", false);
                        }
                    });
                }
            });


        } else {
            showToast("请选择一张用户头像");
        }
    }

    /**
     * 补充完成用户信息
     */
    private void completeUserInfo() {
        // Without a user from the intent, nothing is sent.
        if (user == null)
            return;
        if (uploadImg != null) {
            user.setHeed_image_url(uploadImg.getT_url());
        }
        // Every registration from this screen sends identity key 0.
        user.setIdentity_key(0);
        UserCtl.getInstance().userRegiser(user, new ResponseObjectListener() {
            @Override
            public void onSuccess(Object data) {
                // The response is cast to User, but handleRegistered only shows a toast and closes
                // the screen.
                handleRegistered((User) data);
            }

            public void handleRegistered(User user) {
                showToast("注册成功!");
                finish();
            }

            @Override
            public void onFailure(ErrorMdel errorMdel) {
                // On failure the error is shown and the screen stays open, so the user can submit
                // again.
                Command.errorNoByShowToast(errorMdel, CompleteRegisterInfoActivity.this);
            }
        });

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An editor that returns no intent or no extras leaves the text views unchanged.
        if (data == null) {
            return;
        }
        Bundle bundle = data.getExtras();
        if (bundle == null) {
            return;
        }
        content = (String) bundle.get("textContent");
        // The switch reads resultCode, so TextActivity has to return 100 for company and 900 for
        // name as result codes; any other code is ignored.
        switch (resultCode) {

            //公司名称返回值
            case 100:
                tvCompany.setText(content);
                break;

            //姓名返回值
            case 900:
                tvName.setText(content);
                break;
        }
    }

    @Override
    public void onEditData(String s, String s1) {

    }

    @Override
    public void onTextPostJjcd(String flag, String categoryName, int cat) {
        // Category names map to ids 1 to 4 by exact text; an unmatched name still updates
        // tvIndustry but keeps the previous industrId.
        if (flag.equals("map")) {
            tvIndustry.setText(categoryName);
            if (ValidateHelper.isNotEmptyString(categoryName) && categoryName.equals("苗木基地")){
                industrId=1;
            }
            if (ValidateHelper.isNotEmptyString(categoryName) && categoryName.equals("景观设计")){
                industrId=2;
            }
            if (ValidateHelper.isNotEmptyString(categoryName) && categoryName.equals("园林施工")){
                industrId=3;
            }
            if (ValidateHelper.isNotEmptyString(categoryName) && categoryName.equals("园林资材")){
                industrId=4;
            }
        }

    }



    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId == R.id.rb_register_info_sex_man) {
            sexNum = 1;
        } else if (checkedId == R.id.rb_register_info_sex_women) {
            sexNum = 2;
        }

    }
    @Override
    public void onPhotoDone(ArrayList<Picture> images) {
        // A photo is accepted only if the first picture has a non-empty t_url; then the whole list
        // is kept for upload and the preview is loaded.
        if (ValidateHelper.isNotEmptyCollection(images)) {
            Picture image = images.get(0);
            if (image != null) {
                String face = image.getT_url();
                YLog.E("PHOTO",images.toString());
                if (ValidateHelper.isNotEmptyString(face)) {
                    userImages = images;
                    loadImage(svPhoto, face, true);
                }
            }
        }

    }
}
