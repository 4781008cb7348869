/*
 * Shows the proof picture chosen for identity verification, lets the user replace it or view it
 * full-size, and confirms it. On confirm the picture is uploaded through ALYploadHelper. The
 * returned URL and an auth type id derived from the "type" extra go into an AuthenticationInfo,
 * which is returned with RESULT_OK. The same type index chooses the material label and which
 * profile fields the warning says must match the document.
 */
package com.widget.miaotu.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.CardView;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.miaotu.workframe.R;
import com.widget.miaotu.album.PhotoDoneListener;
import com.widget.miaotu.model.AuthenticationInfo;
import com.widget.miaotu.model.ErrorMdel;
import com.widget.miaotu.model.Picture;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.listener.ResponseArrayListener;
import com.widget.miaotu.ui.utils.ALYploadHelper;
import com.widget.miaotu.ui.utils.TextSpanUtils;
import com.widget.miaotu.ui.utils.ValidateHelper;

import java.io.File;
import java.util.ArrayList;

public class AuthenConfirmActivity extends BaseActivity implements View.OnClickListener,PhotoDoneListener{


    private TextView authen_confirm_title,tv_type;

    private CardView replay_upload;

    private ImageView img_confirm;//认证图片

    private Button btn_confirm;

    /**
     * Index into types from the "type" extra, or -1 when absent, in which case the label and
     * warning text are left unset.
     */
    private int Type;

    /**
     * Profile fields the warning names: name, full company name and company intro. Which ones are
     * listed depends on Type.
     */
    private String[] strTitles = {"姓名", "公司全称", "公司简介"};
    private String[] types = {"工牌", "名片", "营业执照", "在职证明"};

    private Picture picture;

    private ArrayList<Picture> imgs = new ArrayList<>();

    /**
     * The pictures that are viewed and uploaded. It starts with the picture passed in and is
     * replaced after a re-shoot.
     */
    private ArrayList<Picture> pictures = new ArrayList<>();

    private String imageUrl = "";

    AuthenticationInfo info = new AuthenticationInfo();

    Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBackButton();
        setTopicName("提交证明材料");
        setBaseContentView(R.layout.act_authen_confirm_layout);
        initView();
    }

    private void initView(){

        Type = getIntent().getIntExtra("type",-1);

        // The "picture" extra must be present, since its URL is read right below.
        picture = (Picture) getIntent().getSerializableExtra("picture");

        pictures.add(picture);

        authen_confirm_title = (TextView) findViewById(R.id.authen_confirm_title);
        tv_type = (TextView) findViewById(R.id.tv_type);
        replay_upload = (CardView) findViewById(R.id.replay_upload);
        btn_confirm = (Button) findViewById(R.id.btn_authen_confirm);
        img_confirm = (ImageView) findViewById(R.id.img_authen_confirm);

        // The picture's URL is treated as a local file path; a missing file falls back to the
        // add-image drawable.
        if(ValidateHelper.isNotEmptyString(picture.getT_url())) {
            Glide.with(this)
                    .load(new File(picture.getT_url()))
                    .error(R.drawable.bg_add_image)
                    .into(img_confirm);
        }

        if(Type != -1) {
            tv_type.setText("您的认证材料: "+types[Type]);

            SpannableStringBuilder builder = null;

            // Type 0 or 1 (badge or business card) lists all three fields, type 2 (business
            // licence) lists the first two, and type 3 (employment proof) lists only the company
            // name.
            switch (Type){
                case 0: //工牌
                case 1://名片
                    builder = TextSpanUtils.getGreenText("请确保您的 ", strTitles[0] + "、" + strTitles[1] + "、" + strTitles[2],"与您的"+types[Type]+"完全一致，否则审核将驳回");
                    break;
                case 2://营业执照
                    builder = TextSpanUtils.getGreenText("请确保您的 ", strTitles[0] + "、" + strTitles[1],"与您的"+types[Type]+"完全一致，否则审核将驳回");
                    break;
                case 3://在职证明
                    builder = TextSpanUtils.getGreenText("请确保您的 ", strTitles[1],"与您的"+types[Type]+"完全一致，否则审核将驳回");
                    break;
            }

            authen_confirm_title.setText(builder);

        }

        replay_upload.setOnClickListener(this);

        img_confirm.setOnClickListener(this);

        btn_confirm.setOnClickListener(this);
    }


    @Override
    public void onPhotoDone(ArrayList<Picture> pictureList) {
        pictures.clear();
        pictures.addAll(pictureList);
        // A null first entry keeps the previous picture displayed, even though pictures has
        // already been replaced.
        if(pictureList.get(0) != null) {
            picture = pictureList.get(0);
        }
        if(ValidateHelper.isNotEmptyString(picture.getT_url() )) {
            Glide.with(this)
                    .load(new File(picture.getT_url()))
                    .error(R.drawable.bg_add_image)
                    .into(img_confirm);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.replay_upload) {

            // Allows one picture. imgs is passed to the picker as the current selection.
            showTakePhoto(1, false, true, true, false, imgs, this);

        } else if (id == R.id.img_authen_confirm) {//查看图片
            Bundle bundle = new Bundle();
            bundle.putInt("position", 0);
            bundle.putBoolean("internet", false);
            bundle.putSerializable("arrayPicture", pictures);
            startActivityByClass(ImagePagerActivity.class, bundle);
        } else if (id == R.id.btn_authen_confirm) {   //上传认证图片
            uploadImage();
        }

    }
    //保存认证信息
    //认证信息表id  1表示工牌  2表示名片 3 表示在职证明 4表示营业执照
    public void saveInfo(){
        Intent intent = getIntent();
        // The id does not follow the screen's order. For example, index 2 (business licence) maps
        // to id 4 and index 3 maps to 3, as the comment above defines.
        switch (Type){

            case 0: //工牌
                info.setAuthtype_id(1);
                break;
            case 1://名片
                info.setAuthtype_id(2);
                break;

            case 2://营业执照
                info.setAuthtype_id(4);
                break;
            case 3://在职证明

                info.setAuthtype_id(3);
                break;
        }

        // By this point uploadImage has already stored the uploaded URL in info.
        intent.putExtra("authenticationinfo", info);
        setResult(RESULT_OK, intent);
        showHintLoadingAnd("保存成功", this);
    }



    //上传图片
    public void uploadImage() {

        // With no pictures the button does nothing.
        if (ValidateHelper.isNotEmptyCollection(pictures)) {

            ALYploadHelper.uploadToALi(pictures, false, new ResponseArrayListener<Picture>() {
                @Override
                public void onSuccess(ArrayList<Picture> data) {
                    // Only the first uploaded picture's URL is used. An empty result or blank URL
                    // ends silently, with no message.
                    if (ValidateHelper.isNotEmptyCollection(data)) {
                        Picture picture = data.get(0);
                        if (picture != null) {
                            imageUrl = picture.getT_url();
                            if (ValidateHelper.isNotEmptyString(imageUrl)) {

                                    // The handler was created with the activity, so it runs on the
                                    // activity's main thread. Posting with zero delay moves
                                    // saveInfo there from the upload callback's thread.
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {

                                            info.setAuthimage_url(imageUrl);
                                            saveInfo();

                                        }
                                    }, 0);

                            }
                        }

                    }
                }

                @Override
                public void onFailure(ErrorMdel errorMdel) {
                    // On failure no result is set, so the user can try again.
                    showHintLoading("身份认证照片上传失败", false);
                }
            });

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Emptied when the screen is destroyed.
        pictures.clear();
    }
}
