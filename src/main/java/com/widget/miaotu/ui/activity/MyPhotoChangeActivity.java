/*
 * Shows the user's current head image full-screen and lets them replace it. The image path arrives
 * as the "head_url" extra and is prefixed with the server path from UserCtl before it is loaded;
 * tapping the photo closes the screen. The change control opens the photo picker with this
 * activity as the PhotoDoneListener, and onPhotoDone previews the first picked picture. uploadHead
 * then sends the pictures through ALYploadHelper, and on success uploadUserInfo writes the
 * returned URL into the shared user model and submits it. The loading indicator stays up from the
 * start of the upload until the profile update succeeds or either step fails.
 */
package com.widget.miaotu.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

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
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.utils.YLog;
import com.widget.miaotu.ui.views.photoview.PhotoView;
import com.widget.miaotu.ui.views.photoview.PhotoViewAttacher;

import java.util.ArrayList;

public class MyPhotoChangeActivity extends BaseActivity implements View.OnClickListener,PhotoDoneListener{
    private ImageView ivBack;
    private TextView tvChange;
    PhotoView photoView;
    /**
     * Pictures last chosen in the picker; uploadHead reads them, so onPhotoDone sets this before
     * calling it.
     */
    private ArrayList<Picture> imageHead;
    /**
     * Relative image path from the launching intent, later overwritten with the URL returned by
     * the upload.
     */
    String headUrl="";
    /**
     * Created while the activity is constructed on the main thread, so runnables posted to it run
     * on the UI thread.
     */
    Handler handler=new Handler();
    /**
     * Captured once at construction; the new head URL is written into this same object before it
     * is submitted.
     */
    private User user= UserCtl.getInstance().getUserModel();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.act_photo_change);
        hideBaseTitleBar();

        // Read before initView, because initView uses it to decide whether to load an image and
        // attach the tap listener.
        headUrl=getIntent().getStringExtra("head_url");
        initView();
    }

    public void initView()
    {
        ivBack=(ImageView)findViewById(R.id.iv_photo_change_back);
        tvChange=(TextView)findViewById(R.id.iv_photo_change_change);
        photoView=(PhotoView)findViewById(R.id.pv_photo_change);
        // With no path, nothing is loaded and tapping the photo does nothing; the back and change
        // controls still work.
        if(ValidateHelper.isNotEmptyString(headUrl)) {
            loadImage(photoView,UserCtl.getUrlPath()+headUrl, false);


            photoView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
                @Override
                public void onPhotoTap(View view, float x, float y) {
                    finish();
                    // Fade animations replace the default transition only on this tap-to-close
                    // path; the back button closes with the default.
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                }

                @Override
                public void onOutsidePhotoTap() {

                }
            });
        }

        ivBack.setOnClickListener(this);
        tvChange.setOnClickListener(this);

    }
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_photo_change_back) {
            finish();
        } else if (id == R.id.iv_photo_change_change) {
            // The result of the picker comes back through onPhotoDone, because this activity is
            // passed as the listener.
            showTakePhoto(true, null, this);
        }
    }

    @Override
    public void onPhotoDone(ArrayList<Picture> pictures) {
        if (ValidateHelper.isNotEmptyCollection(pictures)) {
            // Only the first picture is previewed, but the whole list is kept and uploaded.
            Picture imageDetail = pictures.get(0);
            if (imageDetail != null) {
                this.imageHead = pictures;
                YLog.E("imageHead",imageHead+"");
                // The preview uses the picture's own URL directly, unlike initView, which adds the
                // server path prefix.
                loadImage(photoView, imageDetail.getT_url(), false);
                uploadHead();
            }
        }
    }

    public void uploadHead() {
        if (ValidateHelper.isNotEmptyCollection(imageHead)) {
            showLoading("正在保存");
            ALYploadHelper.uploadToALi(imageHead, true, new ResponseArrayListener<Picture>() {
                @Override
                public void onSuccess(final ArrayList<Picture> data) {
                    if (ValidateHelper.isNotEmptyCollection(data)) {

                        // Posting with a delay of 0 runs the profile update on the thread this
                        // handler belongs to, the UI thread.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Picture picture = data.get(0);
                                if (picture != null) {
                                    headUrl = picture.getT_url();
                                    // An empty returned URL stops the flow here without updating
                                    // the profile.
                                    if (ValidateHelper.isNotEmptyString(headUrl)) {
                                        user.setHeed_image_url(headUrl);
                                        uploadUserInfo(user);
                                    }
                                }
                            }
                        },0);

                    }
                }

                @Override
                public void onFailure(ErrorMdel error) {
                    // An upload failure ends the flow: the hint is shown and the profile is not
                    // touched.
                    dismissLoading();
                    showHintLoading("头像上传失败请稍后再试",false);

                }
            });
        }
    }
    public void uploadUserInfo(User user)
    {
        if(user!=null) {
            UserCtl.getInstance().applyUserInfo(user, new ResponseObjectListener() {
                @Override
                public void onSuccess(Object data) {
                    // The reply is cast to User before being passed on, although showUpdateSuccess
                    // does not read it.
                    showUpdateSuccess((User) data);
                }

                public void showUpdateSuccess(User user) {

                    dismissLoading();
                    showHintLoadingAnd("修改成功",MyPhotoChangeActivity.this);

                }

                @Override
                public void onFailure(ErrorMdel error) {
                    dismissLoading();
                    // Errors from the profile update are turned into a toast by Command.
                    Command.errorNoByShowToast(error, MyPhotoChangeActivity.this);
                }
            });
        }
    }
}
