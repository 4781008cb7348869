/*
 * Shows a full-screen pager of image URLs, one PhotoFragment per URL, that zooms in from and out
 * to the on-screen bounds of the tapped thumbnails. Intent extras supply the URLs, the bounds, the
 * start index, a "tmpurl" value and the internet flag. Each fragment gets these as arguments. Once
 * the pager has first been laid out, onGlobalLayout plays the start fragment's enter transform,
 * then turns the background black and reveals the counter and, for internet images, the save
 * button. The back key plays the exit transform before finishing. Saving loads the current URL as
 * a Bitmap through Glide and writes it to DCIM/MiaoTu; the result appears in this class's own hint
 * dialog, which a Handler message closes after 1500 ms.
 */
package com.widget.miaotu.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.miaotu.workframe.R;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.fragment.PhotoFragment;
import com.widget.miaotu.ui.utils.ToastUtil;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.utils.YLog;
import com.widget.miaotu.ui.views.LoadingHintDialog;
import com.widget.miaotu.ui.views.photoview.PhotoViewPager;
import com.widget.miaotu.ui.views.photoview.ReboundViewPager;
import com.widget.miaotu.ui.views.photoview.SmoothImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class ImagePagerActivity1 extends BaseActivity implements View.OnClickListener,
        ViewTreeObserver.OnGlobalLayoutListener , ReboundViewPager.OnPageChangeListener  {
    private PhotoViewPager viewPager;
    Button btnSave;
    private String[] imgUrls;
    TextView tvNum;
    private String temUrl;
    private int index;
    private View root;
    private ArrayList<Rect> rects;
    private PhotoPagerAdapter adapter;
    private ArrayList<PhotoFragment> fragments;
    String mtag;
    boolean isInternet=false;
    private LoadingHintDialog hintDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mIsShowStatusBar=false;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_image_paly);
        btnSave = (Button) findViewById(R.id.btn_save);
        tvNum = (TextView) findViewById(R.id.tv_image_num);
        // When the "internet" extra is missing this defaults to false, so the save button stays
        // hidden.
        isInternet = getIntent().getBooleanExtra("internet" , false);
        YLog.E("time3",""+System.currentTimeMillis());
        temUrl = getIntent().getStringExtra("tmpurl");
        YLog.E("time4",""+System.currentTimeMillis());
        imgUrls = getIntent().getStringArrayExtra("imgUrls");
        // The bounds list can be shorter than imgUrls; rect i is the starting bounds of image i.
        rects = getIntent().getParcelableArrayListExtra("bounds");
        index = getIntent().getIntExtra("index", 0);
        initView();
        // imgUrls must be non-null here, because its length is read both here and in initView.
        if(imgUrls.length==1){
            tvNum.setVisibility(View.GONE);
        }


    }


    private void initView(){
        root = findViewById(R.id.root);
        viewPager = (PhotoViewPager) findViewById(R.id.view_pager);
        viewPager.setOnPageChangeListener(this);
        tvNum.setText(index + 1 + "/" + imgUrls.length);
        adapter = new PhotoPagerAdapter(getSupportFragmentManager());
        fragments = new ArrayList<>();
        // The number of images that have start bounds; the rest open and close without a
        // transform.
        int size = rects.size();
        PhotoFragment fragment;
        for (int i = 0; i < imgUrls.length; i++) {
            fragment = new PhotoFragment();
            Bundle bundle = new Bundle();
            bundle.putString("tmpurl", temUrl);
            bundle.putString("img", imgUrls[i]);
            bundle.putBoolean("internet",isInternet);
            bundle.putInt("index", i);
            // Only images with a matching rect get "startBounds". For example, with 5 URLs and 3
            // rects, fragments 3 and 4 get no startBounds.
            if (i < size) {
                bundle.putParcelable("startBounds", rects.get(i));
            }
            fragment.setArguments(bundle);
            fragments.add(fragment);
        }
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(index);
        btnSave.setOnClickListener(this);
        // The enter transform needs the pager to be laid out, so it is started from the first
        // global layout callback, not from onCreate.
        viewPager.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    /**
     * Serves the fragments already built in initView, by position, instead of creating new ones.
     * That way transformIn and transformOut act on the same instances the pager shows.
     */
    private class PhotoPagerAdapter extends FragmentPagerAdapter {


        public PhotoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            // Reports 0 pages while the fragment list is not yet built.
            return fragments == null ? 0 : fragments.size();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        tvNum.setText(position + 1 + "/" + imgUrls.length);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.btn_save){
            saveBitmap();
        }
    }



    public void saveBitmap() {
        int position = viewPager.getCurrentItem();
        final String url = imgUrls[position];
        if(!ValidateHelper.isEmptyString(url)){
            // asBitmap makes Glide hand over a Bitmap directly, so no drawable conversion is
            // needed. The URL is the UserCtl base path plus the relative entry.
            Glide.with(getApplicationContext()).load(UserCtl.getUrlPath() + url).asBitmap().into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                    saveImage(bitmap, url);
                }
            });
        }
    }

    private void saveImage(final Bitmap bitmap,String url) {
        // A null bitmap shows the failure hint and writes nothing.
        if(bitmap == null){
            showHintLoading("保存图片失败",false);
        }else if(!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
            ToastUtil.showShortToast("未检测到SD卡");
            YLog.E("未检测到SD卡");
        }else{
            String path= Environment.getExternalStorageDirectory()+ File.separator+ Environment.DIRECTORY_DCIM+File.separator+"MiaoTu";
            System.currentTimeMillis();
            // The name is the text after the last "/"; a URL with no slash keeps the whole string,
            // because -1 + 1 = 0.
            String fileName =url.substring(url.lastIndexOf("/")+1);
            File destFile = new File(path);
            if(!destFile.exists()){
                destFile.mkdirs();
            }

            File file = new File(destFile, fileName);
            if(!file.exists()){
                FileOutputStream fos = null;
                try {
                    fos = new FileOutputStream(file);

                    // On compress failure the stream is closed and set to null so the finally
                    // block skips it. The partial file is deleted, and the method returns after
                    // showing the failure hint.
                    if(!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)){
                        fos.close();
                        fos = null;
                        file.delete();
                        showHintLoading("图片保存失败",false);
                        return;
                    }
                    fos.flush();
                    fos.close();
                    //扫描
                    Intent scanner = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    scanner.setData(Uri.fromFile(file));
                    showHintLoading("图片保存成功",true);
                    sendBroadcast(scanner);

                } catch (Exception e) {
                    e.printStackTrace();
                    showHintLoading("图片保存失败",false);

                }finally{
                    if(fos != null){
                        try {
                            fos.flush();
                            fos.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }else{
                // An existing file with the same name counts as already saved and is not
                // overwritten.
                showHintLoading("当前照片已保存",false);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Removes the pending auto-dismiss message so the handler does not touch the dialog after
        // destroy, and closes a dialog that is still showing so its window is not left behind.
        myHandler.removeMessages(DISSMISS_HINT_DIALOG);
        if (hintDialog != null && hintDialog.isShowing()) {
            hintDialog.dismiss();
        }
        ActivityCompat.finishAfterTransition(this);
        super.onDestroy();
    }

    @Override
    public void onGlobalLayout() {
        // The transform for the start index runs once the first layout is done. Only when it
        // finishes does the background become opaque black and the counter and save button appear,
        // so the controls do not show over a half-zoomed image.
        fragments.get(index).transformIn(new SmoothImageView.TransformListener() {
            @Override
            public void onTransformComplete(SmoothImageView.TransformInfo info) {
                root.setBackgroundColor(0xff000000);
                tvNum.setVisibility(View.VISIBLE);
                if(isInternet){
                    mtag = "internet";
                    btnSave.setVisibility(View.VISIBLE);
                }else{
                    mtag = "notinternet";
                    btnSave.setVisibility(View.GONE);
                }

            }
        });
        // Removed after the first call so that later layouts, such as page swipes, do not replay
        // the enter transform.
        viewPager.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the activity closes only through transformOut.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            transformOut();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    public void transformOut(){
        int index = viewPager.getCurrentItem();
        // Only a page with a start rect can shrink back to its thumbnail. Before the shrink, the
        // controls are hidden and the background made transparent. overridePendingTransition(0,0)
        // stops a window animation from playing on top of the transform.
        if(index<rects.size()){
            btnSave.setVisibility(View.GONE);
            tvNum.setVisibility(View.GONE);
            PhotoFragment fragment = fragments.get(index);
            root.setBackgroundColor(0x00000000);
            fragment.transformOut(new SmoothImageView.TransformListener() {
                @Override
                public void onTransformComplete(SmoothImageView.TransformInfo info) {
                    finish();
                    overridePendingTransition(0,0);
                }
            });
        }else{
            finish();
            overridePendingTransition(0,0);
        }
    }
    /**
     * 显示处理中的loading
     *
     * @param hintText
     *            提示文字
     */
    @Override
    public void showHintLoading(String hintText ,boolean isSuccess) {

        // The dialog is created once, without cancel on back or outside touch, and reused. A call
        // made while it is showing returns early and schedules no new dismiss. An empty hint falls
        // back to the default waiting text. Window errors such as BadTokenException, which occur
        // when the activity's window is gone, are caught and only printed.
        try {
            if (hintDialog == null) {
                hintDialog = new LoadingHintDialog(this,
                        R.style.HintGenderDialog);
                hintDialog.setCancelable(false);
                hintDialog.setCanceledOnTouchOutside(false);

            } else if (hintDialog.isShowing()) {
                return;
            }
            hintDialog
                    .setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {

                        }
                    });
            hintDialog.show();
            if (ValidateHelper.isEmptyString(hintText)) {
                hintDialog.setHintText("请稍等,数据加载中...");
            } else {
                hintDialog.setHintText(hintText);
            }
            hintDialog.setResultIcon(isSuccess);
            // Closes the dialog 1500 ms after it is shown, through the handler's
            // DISSMISS_HINT_DIALOG case.
            myHandler.sendEmptyMessageDelayed(DISSMISS_HINT_DIALOG, 1500);
        } catch (WindowManager.BadTokenException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    private final int DISSMISS_HINT_DIALOG = 11 ;
    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, so the
     * dismiss runs on that thread. The message code 11 has one use: closing hintDialog if it
     * exists.
     */
    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DISSMISS_HINT_DIALOG:
                    if (hintDialog != null) {
                        hintDialog.dismiss();
                    }
                    break;
                default:
                    break;
            }
        }
    };

}
