/*
 * Shows a full-screen swipeable gallery of the Picture list passed in the intent, with a 1-based
 * page counter, and can save the visible image as a JPEG under DCIM/MiaoTu on external storage.
 * onCreate reads the list, the start position and the internet flag; the flag sets both the save
 * button's visibility and the tag handed to ImageBrowserAdapter. initView then attaches the
 * adapter and opens the start page. Saving takes this path: saveBitmap picks the current Picture
 * and loads it through Glide, the callback turns the drawable into a Bitmap, and saveImage writes
 * the file and requests a media scan.
 */
package com.widget.miaotu.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.miaotu.workframe.R;
import com.widget.miaotu.model.BitmapModel;
import com.widget.miaotu.model.Picture;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.adapter.ImageBrowserAdapter;
import com.widget.miaotu.ui.adapter.ImagePagerAdapter;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.utils.ImageUtils;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.utils.YLog;
import com.widget.miaotu.ui.views.photoview.PhotoViewPager;
import com.widget.miaotu.ui.views.photoview.ReboundViewPager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ImagePagerActivity extends BaseActivity  implements View.OnClickListener, ReboundViewPager.OnPageChangeListener {

    private PhotoViewPager viewPager;
    //adapter
    ImagePagerAdapter adapter;
    ImageBrowserAdapter browserAdapter;
    /**
     * Either "internet" or "notinternet", depending on isInternet; passed to ImageBrowserAdapter
     * so it knows how to treat the pictures.
     */
    String mtag;
    private ArrayList<BitmapModel> bitmapModels;
    private ArrayList<Picture> arrayList;
    TextView tvNum;
    int position = 0;
    private TextView imageNum;
    private View item;
    Button btnSave;
    boolean isInternet = false;

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		setBaseContentView(R.layout.act_image_paly);
		hideBaseTitleBar();
        btnSave = (Button) findViewById(R.id.btn_save);
		// The cast requires the "arrayPicture" extra to be an ArrayList of Picture; the list
		// drives the page count and the counter text.
		arrayList = (ArrayList<Picture>) getValue4Intent("arrayPicture");
		tvNum = (TextView) findViewById(R.id.tv_image_num);
        position = (Integer) getValue4Intent("position");
        // When the "internet" extra is missing this defaults to true, so the save button shows.
        isInternet = getIntent().getBooleanExtra("internet", true);
        if(isInternet){
            mtag = "internet";
            btnSave.setVisibility(View.VISIBLE);
        }else{
            mtag = "notinternet";
            btnSave.setVisibility(View.GONE);
        }
		// With a single image a counter such as "1/1" carries no information, so it is hidden.
		if (arrayList.size() == 1) {
			tvNum.setVisibility(View.GONE);
        }
		initView();
	}



    private void changeNum(String tmpurl) {
        setRightButton(tmpurl, null, 0);
    }

    private void initView() {
        viewPager = (PhotoViewPager) findViewById(R.id.view_pager);
		viewPager.setOnPageChangeListener(this);
		// The position is 0-based and the counter is 1-based: position 0 of 3 pictures shows
		// "1/3".
		tvNum.setText(position + 1 + "/" + arrayList.size());
        List<View> viewList = new ArrayList<>();
        int length = arrayList.size();
        for(int i=0; i<length; i++){
            item = LayoutInflater.from(this).inflate(R.layout.pager_item, null);
            viewList.add(item);
        }
        browserAdapter = new ImageBrowserAdapter(this,arrayList,mtag);
		viewPager.setAdapter(browserAdapter);
        viewPager.setDrawingCacheEnabled(true);
		// This runs after setAdapter because the pager can only move to a page its adapter
		// provides.
		viewPager.setCurrentItem(position);

        btnSave.setOnClickListener(this);
    }

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		tvNum.setText(position + 1 + "/" + arrayList.size());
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
        // The page on screen decides which Picture is saved, not the start position.
        int position = viewPager.getCurrentItem();
        Picture picture = arrayList.get(position);
        if(picture != null){
            final String url = picture.getT_url();
            if(!ValidateHelper.isEmptyString(url)){
                // The full URL is the UserCtl base path plus the picture's relative t_url. The
                // load runs asynchronously, and saveImage is called only from the ready callback.
                Glide.with(getApplicationContext()).load(UserCtl.getUrlPath() + url).into(new SimpleTarget<GlideDrawable>() {
                    @Override
                    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                        // getCurrent() takes the drawable's current frame, which is converted to a
                        // Bitmap before it is written.
                        saveImage(ImageUtils.drawable2Bitmap(resource.getCurrent()), url);
                    }
                });
            }
        }


    }

    private void saveImage(final Bitmap bitmap,String url) {
        // Without mounted external storage the user only gets a toast and a log entry, and nothing
        // is written.
        if(!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
            showToast("未检测到SD卡");
            YLog.E("未检测到SD卡");
        }else{
            String path= Environment.getExternalStorageDirectory()+File.separator+ Environment.DIRECTORY_DCIM+File.separator+"MiaoTu";
            System.currentTimeMillis();
            // The file name is whatever follows the last "/", so "a/b/c.jpg" gives "c.jpg". A URL
            // with no slash gives index -1 + 1 = 0, which keeps the whole string.
            String fileName =url.substring(url.lastIndexOf("/")+1);
            File destFile = new File(path);
            if(!destFile.exists()){
                destFile.mkdirs();
            }

            File file = new File(destFile, fileName);
            // An existing file with the same name counts as already saved and is not overwritten.
            if(!file.exists()){
                FileOutputStream fos = null;

                try {
                    fos = new FileOutputStream(file);

                    // Quality 100 is the highest JPEG setting. If compress returns false, the
                    // partial file is deleted and an IOException sends control to the catch block,
                    // which shows the failure hint.
                    if(bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)){
                        fos.flush();
                        fos.close();
                    }else{
                        fos.close();
                        file.delete();
                        throw new IOException("bitmap compress returned false");
                    }
                    //扫描
                    Intent scanner = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    // The scan broadcast lets the system media store and gallery apps index the
                    // new file.
                    scanner.setData(Uri.fromFile(file));
                    showHintLoading("图片保存成功", true);
                    sendBroadcast(scanner);

                } catch (Exception e) {
                    e.printStackTrace();
                    showHintLoading("图片保存失败", false);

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
                showHintLoading("当前照片已保存", false);
            }
        }
    }
}
