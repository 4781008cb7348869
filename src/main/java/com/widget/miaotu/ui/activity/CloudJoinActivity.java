/*
 * Collects a user's profile (avatar, name, phone, email, title, position type, identity
 * authentication and company) and submits it as an application to join the garden cloud. On start
 * it fetches the user's saved record through UserCtl, and fillData copies it into the rows and
 * sets the status banner. Each row opens a child screen for a result, and onActivityResult writes
 * the returned value back into the fields and rows. Submitting runs onClick, then getData for
 * validation, then uploadHead for an optional new avatar, then uploadApplyCloudInfo. All of these
 * read and write the shared user, companyModel, authenticationInfo and isFull* state.
 */
package com.widget.miaotu.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.miaotu.workframe.R;
import com.widget.miaotu.album.PhotoDoneListener;
import com.widget.miaotu.model.AuthenticationInfo;
import com.widget.miaotu.model.CompanyModel;
import com.widget.miaotu.model.ErrorMdel;
import com.widget.miaotu.model.IdentityTag;
import com.widget.miaotu.model.Picture;
import com.widget.miaotu.model.PositionTag;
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
import com.widget.miaotu.ui.views.MyCustomLayout;
import com.widget.miaotu.ui.views.ApplyCompanyDialog;

import java.util.ArrayList;

/**
 * 申请加入花园云
 *
 */
public class CloudJoinActivity extends BaseActivity  implements View.OnClickListener ,PhotoDoneListener{
    private SimpleDraweeView sdvHead ;/*头像*/
    private TextView tvHint;/*加入云提示*/
    private MyCustomLayout clName ;/*姓名*/
    private MyCustomLayout clPhone ;/*电话*/
    private MyCustomLayout clEmail;/*email*/
    private MyCustomLayout clTitleAuth ;/*头衔认证*/
    private MyCustomLayout clPositionType ;/*职位类型*/
    private MyCustomLayout clIdentityAuth ;/*身份认证*/
    private MyCustomLayout clPlaceCompany ;/*所在公司*/
    private Button btPost ;/*提交申请*/

    /**
     * Reused for every child screen that onClick opens, and overwritten on each tap.
     */
    Intent intent ;

    /**
     * Current form values, kept in step with the right-hand text of each row; onClick passes them
     * to the editor screens as their starting content.
     */
    String headUrl="";
    String name="";
    String  phone="";
    String email="";
    String title="";
    String companyName="";
    String job="";
    String content="";
    /**
     * Replaced by the fetched record in selectUserInfoById; getData then writes the validated form
     * values into this same object before it is submitted.
     */
    User user = new User();
    CompanyModel companyModel=new CompanyModel(); /*申请加入公司对象*/
    /**
     * Null until onPhotoDone stores a chosen photo; a non-empty list tells uploadHead that a new
     * avatar must be uploaded before submitting.
     */
    private ArrayList<Picture> imageHead ; /*头像照片*/
    /*身份认证*/
    AuthenticationInfo  authenticationInfo = new AuthenticationInfo();
    int companyStatus = 0 ; /*公司审核状态 ：=2表示已通过 =3表示审核未通过*/
    int authenticationStatus = 0 ; /*身份认证状态：1待提交、2审核通过、3审核不通过*/
    int cloud_status = 0; /* 花园申请状态 ：=2表示已通过*/
    private PositionTag position;/*职位类型*/
    private IdentityTag identity;/*头衔*/
    /*是否填写完信息了 如果 true　：　填写完了*/
    boolean  isFullCompany = false ;
    boolean  isFullAuthentication = false ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.act_join_gardens_cloud);
        setBackButton();
        setTopicName(getResources().getString(R.string.act_cloud_join_title_text));
        setRightButton(getResources().getString(R.string.act_cloud_join_airlines_button_text), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This local variable shadows the phone field, so the dialed number never changes
                // the form value.
                String phone = getResources().getString(R.string.act_cloud_join_tell_text);
                if (ValidateHelper.isNotEmptyString(phone)) {
                    openPhoneView(phone);
                } else {
                    showHintLoading(getResources().getString(R.string.no_phone_text), false);
                }
            }
        }, 0, ContextCompat.getColor(this, R.color.bg_theme_color_55c9c4));
        initView();

    }

    /**
     * Every row, the avatar, the banner and the submit button route to this activity's onClick;
     * the fetch runs last so that fillData finds all views already bound.
     */
    private void initView() {
        sdvHead=(SimpleDraweeView)findViewById(R.id.sdv_join_head);
        tvHint=(TextView)findViewById(R.id.tv_join_head_hint);
        clName=(MyCustomLayout)findViewById(R.id.tv_join_name);
        clEmail=(MyCustomLayout)findViewById(R.id.tv_join_email);
        clTitleAuth=(MyCustomLayout)findViewById(R.id.tv_join_title_auth);
        clPositionType=(MyCustomLayout)findViewById(R.id.tv_join_position_type);
        clIdentityAuth=(MyCustomLayout)findViewById(R.id.tv_join_identity_auth);
        clPlaceCompany=(MyCustomLayout)findViewById(R.id.tv_join_place_company);
        clPhone=(MyCustomLayout)findViewById(R.id.tv_join_phone);
        btPost=(Button)findViewById(R.id.bt_join_gardens_cloud_post);
        sdvHead.setOnClickListener(this);
        tvHint.setOnClickListener(this);
        clPhone.setOnClickListener(this);
        clName.setOnClickListener(this);
        clEmail.setOnClickListener(this);
        clTitleAuth.setOnClickListener(this);
        clPositionType.setOnClickListener(this);
        clIdentityAuth.setOnClickListener(this);
        clPlaceCompany.setOnClickListener(this);
        btPost.setOnClickListener(this);
        selectUserInfoById();

    }

    /**
     * The local User carries only the current user id for the request; on success the response
     * replaces the activity's user field. On failure an error toast and error view are shown, and
     * onReLoadData retries the fetch.
     */
    public void selectUserInfoById() {
        User user = new User();
        user.setUser_id(UserCtl.getInstance().getUserId());
        YLog.E("uuuuuuuu",user+"");
        UserCtl.getInstance().getIdByUserInfoForCloud(user, new ResponseObjectListener() {
            @Override
            public void onSuccess(Object obj) {
                handleUserInfo((User) obj);
            }
            // A null response still shows the content, but it leaves the previous user and the
            // form untouched.
            public void handleUserInfo(User users){
                showContentView();
                if (users != null) {
                    CloudJoinActivity.this.user=users;
                    YLog.E("user",CloudJoinActivity.this.user+"");
                    fillData();
                }
            }

            @Override
            public void onFailure(ErrorMdel error) {

                Command.errorNoByShowToast(error, CloudJoinActivity.this);
                showError();
            }
        });
    }

    @Override
    protected void onReLoadData() {
        super.onReLoadData();
        selectUserInfoById();
    }

    /**
     * Sets the banner and row locks from the record's states, then fills each row. It runs once
     * per successful fetch.
     */
    public void fillData(){
        if(user!=null){
            cloud_status = user.getAuth_status();// 认证状态:0:未认证,:1申请中，2:审核通过，3审核未通过
            switch (cloud_status){
                case 0:
                    //0:未认证,
                    tvHint.setText(getResources().getString(R.string.act_cloud_join_perfect_the_information_text));
                    tvHint.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
                    tvHint.setTextColor(ContextCompat.getColor(this, R.color.bg_color_87868c));
                    break;
                // While the application is under review, every row and the avatar become
                // unclickable and the submit button is removed; the identity row may later be
                // relocked by its own status.
                case 1:
                    /*申请中 ：全部不可点 显示审核提交中 并且关闭提交按钮*/
                    sdvHead.setClickable(false);
                    clName.setClickable(false);
                    clPhone.setClickable(false);
                    clEmail.setClickable(false);
                    clTitleAuth.setClickable(false);
                    clPositionType.setClickable(false);
                    clIdentityAuth.setClickable(false);
                    clPlaceCompany.setClickable(false);
                    btPost.setVisibility(View.GONE);

                    tvHint.setText(String.format(getResources().getString(R.string.act_cloud_join_submit_applications_hint_text), getResources().getString(R.string.app_name)));
                    tvHint.setBackgroundColor(ContextCompat.getColor(this, R.color.gold_f5a623));
                    tvHint.setTextColor(ContextCompat.getColor(this, R.color.white));
                    break;
                // Approved: the green banner stays for 3000 ms, then the posted Runnable sends
                // message 0x840, and handleMessage restores the neutral text and colors used for
                // status 0.
                case 2:

                    tvHint.setText(getResources().getString(R.string.act_cloud_join_have_passed_hint_text));
                    tvHint.setBackgroundColor(ContextCompat.getColor(this, R.color.text_color_06c1ae));
                    tvHint.setTextColor(ContextCompat.getColor(this, R.color.white));
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            handler.sendEmptyMessage(0x840);
                        }
                    },3000);
                    break;
                case 3:

                    tvHint.setText(getResources().getString(R.string.act_cloud_join_does_not_pass_hint_text));
                    tvHint.setBackgroundColor(ContextCompat.getColor(this, R.color.font_e87975));
                    tvHint.setTextColor(ContextCompat.getColor(this, R.color.white));
                    break;
                default:
                    break;
            }

            /*头像*/
            if (ValidateHelper.isNotEmptyString(user.getHeed_image_url())) {
                headUrl = user.getHeed_image_url();
                loadImage(sdvHead, UserCtl.getUrlPath() + user.getHeed_image_url() + "@!header", true);
            }

            /*姓名*/
            name = "";
            if (ValidateHelper.isNotEmptyString(user.getNickname())) {
                name = user.getNickname();
            }
            clName.setRightText(name);
            /*电话*/
            phone = "";
            if (ValidateHelper.isNotEmptyString(user.getMobile())) {
                phone = user.getMobile();
            }
            clPhone.setRightText(phone);
            /*邮箱*/
            email = "";
            if (ValidateHelper.isNotEmptyString(user.getEmail())) {
                email = user.getEmail();
            }
            clEmail.setRightText(email);

            title="";
            if(ValidateHelper.isNotEmptyString(user.getTitle())){

                title = user.getTitle();

            }
            clTitleAuth.setRightText(title);

            /*职位类型  job*/
            job = "";
            if (ValidateHelper.isNotEmptyString(user.getPosition())) {
                job = user.getPosition();
            }
            clPositionType.setRightText(job);

            // The company name row is only overwritten when the server name is non-empty; status 3
            // calls setVisible on the row, while other statuses leave it as laid out.
            if(user.getCompanyinfo()!=null){
                companyModel=user.getCompanyinfo();/*公司信息*/

                companyStatus = companyModel.getStatus() ;
                if(ValidateHelper.isNotEmptyString(companyModel.getCompany_name())){
                    companyName=companyModel.getCompany_name();
                    clPlaceCompany.setRightText(companyName);
                }
                if(companyStatus==3){
                    clPlaceCompany.setVisible();
                }

            }

            if(user.getAuthenticationInfo()!=null){
                authenticationInfo=user.getAuthenticationInfo();/*身份认证*/
                authenticationStatus=authenticationInfo.getStatus();

                // Statuses 1 and 2 lock the identity row so it cannot be reopened; status 3 shows
                // the rejection text and leaves the row clickable so the user can resubmit.
                switch (authenticationStatus){
                    case 1 :
                        clIdentityAuth.setRightText(getResources().getString(R.string.act_cloud_join_submit_applications_text));
                        clIdentityAuth.setClickable(false);
                        break ;
                    case 2 :
                        clIdentityAuth.setRightText(getResources().getString(R.string.act_cloud_join_have_passed_text));
                        clIdentityAuth.setClickable(false);
                        break ;
                    case 3 :
                        clIdentityAuth.setRightText(getResources().getString(R.string.act_cloud_join_does_not_pass_text));
                        clIdentityAuth.setVisible();
                }
            }


        }
    }






    /**
     * Checks the fields in a fixed order: name, phone present, phone format, email format if one
     * is given, identity authentication, company. The first failure shows its own hint and stops;
     * email, title and position are optional. Example: a name and a valid phone with no
     * authentication image and no returned authentication stops with hint 11.
     */
    public void getData(){
        name=clName.getRightText().toString().trim();
        phone=clPhone.getRightText().toString().trim();
        email=clEmail.getRightText().toString().trim();
        job=clPositionType.getRightText().toString().trim();/*职位类型*/
        title=clTitleAuth.getRightText();/*title*/

        if(ValidateHelper.isNotEmptyString(name)){
            /*昵称*/
            user.setNickname(name);
            if(ValidateHelper.isNotEmptyString(phone)){
                /*手机号码*/
                if(ValidateHelper.isMobileNO(phone)){
                    user.setMobile(phone);
                    if (ValidateHelper.isNotEmptyString(email)) {
                        if (!MethordUtil.isEmail(email)) {
                            showHintLoading(getResources().getString(R.string.common_error_hint10), false);
                            return;
                        }
                        user.setEmail(email);/*邮箱*/

                    }
                    if(ValidateHelper.isNotEmptyString(title)){
                        user.setTitle(title);/*title*/
                    }
                    if(ValidateHelper.isNotEmptyString(job)){
                        user.setPosition(job);/*职位名称*/
                    }
                    // Authentication counts as done if the authentication screen returned this
                    // session or the fetched record already has an authentication image URL.
                    if(isFullAuthentication||ValidateHelper.isNotEmptyString(authenticationInfo.getAuthimage_url())){
                        //输入信息完整
                        /*身份认证 ：true */
                        YLog.E("authenticationInfo",authenticationInfo+"");
                        user.setAuthenticationInfo(authenticationInfo);
                        // The company counts as done if the company screen returned this session
                        // or the fetched company has a non-zero id.
                        if(isFullCompany||companyModel.getCompany_id()!=0){
                            /*职位公司ID：true  */
                            YLog.E("companyModel",companyModel+"");
                            user.setCompanyinfo(companyModel);
                            showLoading(getResources().getString(R.string.act_cloud_join_uploading_text));
                            // The upload is posted 50 ms later instead of run inline, so it starts
                            // after the loading dialog request has been handled.
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    uploadHead();
                                }
                            },50);
                        }else{
                            showHintLoading(getResources().getString(R.string.common_error_hint12), false);
                        }
                    }else{
                        showHintLoading(getResources().getString(R.string.common_error_hint11), false);
                    }

                }else {
                    showHintLoading(getResources().getString(R.string.common_error_hint8), false);
                }

            } else {
                showHintLoading(getResources().getString(R.string.common_error_hint9), false);
            }
        } else {
            showHintLoading(getResources().getString(R.string.common_error_hint7), false);
        }
    }


    /**
     * Handles only message 0x840, which the approved branch of fillData sends to reset the banner.
     */
    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0x840:
                    tvHint.setText(getResources().getString(R.string.act_cloud_join_perfect_the_information_text));
                    tvHint.setBackgroundColor(ContextCompat.getColor(CloudJoinActivity.this, R.color.white));
                    tvHint.setTextColor(ContextCompat.getColor(CloudJoinActivity.this, R.color.bg_color_87868c));
                    break;
            }
        }
    };

    /**
     * Chooses one of three paths: upload the newly picked photo and submit with its URL; otherwise
     * resubmit the existing headUrl; otherwise stop with an avatar-required hint. This is called
     * only after showLoading, so the failing paths dismiss that loading dialog.
     */
    public void uploadHead(){
        if(ValidateHelper.isNotEmptyCollection(imageHead)){
            ALYploadHelper.uploadToALi(imageHead, true, new ResponseArrayListener<Picture>() {
                @Override
                public void onSuccess(ArrayList<Picture> pictures) {
                    // Only the first returned picture is used, and submission continues only when
                    // its t_url is non-empty. The submit step is posted to the handler so that the
                    // user is updated and the request is sent from the main thread.
                    if(ValidateHelper.isNotEmptyCollection(pictures)){
                        Picture picture = pictures.get(0);
                        if(picture != null) {
                            headUrl = picture.getT_url();
                            if(ValidateHelper.isNotEmptyString(headUrl)){
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        /*个人头像*/
                                        user.setHeed_image_url(headUrl);
                                        uploadApplyCloudInfo();
                                    }
                                },0);
                            }

                        }
                    }
                }
                @Override
                public void onFailure(ErrorMdel error) {
                    dismissLoading();
                    showHintLoading(getResources().getString(R.string.common_error_hint13), false);
                }
            });

        }else if(ValidateHelper.isNotEmptyString(headUrl)){
            /*个人头像*/
            user.setHeed_image_url(headUrl);
            uploadApplyCloudInfo();
        }else {
            dismissLoading();
            showHintLoading(getResources().getString(R.string.act_cloud_join_please_select_avatar_text), false);
        }
    }

    /**
     * Sends the fully populated user; the loading dialog opened in getData is closed on both
     * success and failure.
     */
    public void uploadApplyCloudInfo(){
        if(user!=null){
            YLog.E("user upload",user+"==");
            UserCtl.getInstance().applyCloudInfo(user,new ResponseObjectListener() {
                @Override
                public void onSuccess(Object obj) {
                    handleApplySuccess((User) obj);
                }

                // On success, dismissLoading closes the wait screen and showHintLoadingAnd, which
                // is given this activity, shows the success message.
                public void handleApplySuccess(User users){
                    /*申请成功 ：关闭等待界面 提示申请成功*/
                    dismissLoading();
                    YLog.E("user",users+"");
                    showHintLoadingAnd(getResources().getString(R.string.act_cloud_join_submit_succes_text),CloudJoinActivity.this);

                }

                @Override
                public void onFailure(ErrorMdel error) {
                    dismissLoading();
                    if(error!=null){
                        // Error number 456 opens ApplyCompanyDialog instead of the generic toast;
                        // a null error only closes the loading dialog.
                        if(error.getErrorNo()==456){
                            ApplyCompanyDialog.getInstance().show(CloudJoinActivity.this,"");
                        }else {
                            Command.errorNoByShowToast(error, CloudJoinActivity.this);
                        }
                    }
                }
            });
        }
    }


    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        int id=v.getId();
        if(id==R.id.sdv_join_head){
            /*头像点击  跳转到拍照界面*/
            showTakePhoto(true,imageHead,this);
        }else if(id==R.id.tv_join_head_hint){


        }else if(id==R.id.tv_join_name){

            intent = new Intent(this,TextActivity.class);
            intent.putExtra("title",getResources().getString(R.string.lab_logistics_auth_carName));
            intent.putExtra("content",name);
            intent.putExtra("flag","name");
            startActivityForResult(intent,900);

        }else if(id==R.id.tv_join_email){

            intent = new Intent(this,TextActivity.class);
            intent.putExtra("title",getResources().getString(R.string.act_cloud_join_email_text));
            intent.putExtra("content",email);

            intent.putExtra("flag","email");
            startActivityForResult(intent,400);

        }else if(id==R.id.tv_join_title_auth){
            /*头衔认证*/
            intent = new Intent(this,SelectIdentityTitleActivity.class);
            // Asks the title picker for dictionary type 2.
            intent.putExtra("dicType",2);
            startActivityForResult(intent,196);
        }else if(id==R.id.tv_join_position_type){

            intent = new Intent(this,TextActivity.class);
            intent.putExtra("title",getResources().getString(R.string.person_info_job));
            intent.putExtra("content",job);
            intent.putExtra("flag","job");
            startActivityForResult(intent,1000);

        }else if(id==R.id.tv_join_identity_auth){
            /*身份认证*/
            intent = new Intent(this,AuthenticationActivity.class);
            startActivityForResult(intent,169);

        }else if(id==R.id.tv_join_place_company){
            /*所在公司*/
            intent = new Intent(CloudJoinActivity.this,ApplyCompanyInfoActivity.class);
            // Passes the current company so its screen can prefill it, along with the cloud status
            // so it can act on the review state.
            bundle.putSerializable("toperson", companyModel);
            intent.putExtras(bundle);
            intent.putExtra("cloud_status",cloud_status);/*花园云认证状态：1申请中，2:审核通过，3审核未通过*/
            startActivityForResult(intent,165);

        }
        else if(id==R.id.tv_join_phone){
            /*电话*/
            intent = new Intent(this,TextActivity.class);
            intent.putExtra("title",getResources().getString(R.string.act_cloud_join_phone_text));
            intent.putExtra("content",phone);
            intent.putExtra("flag","phone");
            startActivityForResult(intent,300);
        } else if(id==R.id.bt_join_gardens_cloud_post){
            /*提交按钮*/

            if(MethordUtil.isNetworkConnected(this)){
                getData();
            }else{
                showToast("网络连接失败，请检查网络");
            }
        }

    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Bundle bundle ;
        if(data!=null){
            bundle = data.getExtras();
            if(bundle!=null){
                content = (String)bundle.get("textContent");
                switch (resultCode){
                    case 900:
                        name=content;
                        clName.setRightText(name);
                        break;
                    case 400:
                        email=content;
                        clEmail.setRightText(email);
                        break;
                    case 196:
                        // The title screen returns an IdentityTag under the key "dentity"; both
                        // the row and the title field take its title name.
                        identity = (IdentityTag) bundle.getSerializable("dentity");
                        if(identity!=null){
                            clTitleAuth.setRightText(identity.getTitle_name());
                            title=identity.getTitle_name();
                        }
                        break;
                    case 300:
                        phone=content;
                        clPhone.setRightText(phone);
                        break;
                    case 1000:
                        job=content;
                        clPositionType.setRightText(job);
                        break;
                    case 169:
                        // The returned AuthenticationInfo replaces the fetched one; setting
                        // isFullAuthentication lets getData pass even when this object has no
                        // image URL.
                        authenticationInfo = (AuthenticationInfo) data.getSerializableExtra("authenticationinfo");
                        clIdentityAuth.setRightText(getResources().getString(R.string.act_cloud_join_submitted_text));
                        YLog.E("authenticationInfo",authenticationInfo+"");
                        isFullAuthentication = true ;
                        break;
                    case 165:
                        // The returned company replaces the fetched one, and isFullCompany lets
                        // getData pass even with a company id of 0; the row text changes only for
                        // a non-empty name.
                        companyModel = (CompanyModel) data.getSerializableExtra("toperson");
                        if(ValidateHelper.isNotEmptyString(companyModel.getCompany_name())){
                            clPlaceCompany.setRightText(companyModel.getCompany_name());
                        }
                        isFullCompany = true ;
                        YLog.E("companyModel cloud",companyModel+"");
                        break;
                }
            }

        }

    }

    @Override
    public void onPhotoDone(ArrayList<Picture> pictures) {
            if(ValidateHelper.isNotEmptyCollection(pictures)){
                Picture picture = pictures.get(0);
                if(picture!=null){
                    this.imageHead=pictures;
                    YLog.E("imageHead",imageHead+"");
                    loadImage(sdvHead, picture.getT_url(), true);
                }
            }
    }
}
