/*
 * Lets the user pick up to five company images in a grid and hands them back to the caller with
 * result code 161. The grid shows defaultList: the chosen pictures, then an "add" tile while there
 * is room. imageList holds only the pictures, so the two lists share indexes. Both lists and the
 * adapter are static so that the static deleteByPosition can change them from outside, and
 * onDestroy empties them. When isInternet is set and pictures are passed in, they are shown for
 * viewing only, with no add tile.
 */
package com.widget.miaotu.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.miaotu.workframe.R;
import com.widget.miaotu.album.PhotoDoneListener;
import com.widget.miaotu.model.Picture;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.adapter.PictureGridAdapter;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.utils.YLog;
import com.widget.miaotu.ui.views.OVGridView;

import java.util.ArrayList;

/**
 * Description：企业形象图片
 */
public class ApplyCompanyImageActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, PhotoDoneListener {

    private OVGridView gvImage;
    /**
     * Static so that deleteByPosition can refresh the grid; it is set to null in onDestroy, which
     * is why that method checks for null.
     */
    private static PictureGridAdapter adapter;

    private Button btSave;

    //添加图片的默认集合
    private static ArrayList<Picture> defaultList = new ArrayList<>();

    /**
     * Only real pictures, in the same order as the front of defaultList. The Serializable extra
     * replaces this list in initView.
     */
    private static ArrayList<Picture> imageList = new ArrayList<>();

    /**
     * Cap on pictures. When it is reached, the add tile is dropped from defaultList.
     */
    private static int addPhotoMaxNum = 5;

    Intent intent;
    boolean isInternet = false;
    private int cloud_status = 0;
    /**
     * True when the caller passed no pictures. On the isInternet path, the save button checks it
     * together with cloud_status.
     */
    private boolean isEmpty = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.act_apply_company_image);
        setBackButton();
        setTopicName("企业形象图片");
        initView();
    }

    public void initView() {

        gvImage = (OVGridView) findViewById(R.id.gv_apply_company_image);
        btSave = (Button) findViewById(R.id.bt_apply_company_image_save);

        cloud_status = getIntent().getIntExtra("cloud_status", 0);
        imageList = (ArrayList<Picture>) getIntent().getSerializableExtra("imageList");
        // A missing or empty extra gives an empty list, so later size() and addAll calls never see
        // null.
        if (ValidateHelper.isEmptyCollection(imageList)) {
            imageList = new ArrayList<>();
            isEmpty = true;
        }

        isInternet = getIntent().getBooleanExtra("isInternet", false);

        // The add tile must be in place before initData, because initData inserts pictures at
        // size() - 1, just in front of it.
        addDefaultAddImage();

        gvImage.setOnItemClickListener(this);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Each grid cell is a quarter of the window width less 40, e.g. a 1080-wide window gives
        // 270 - 40 = 230.
        params.width = getWindowWidth()/4 - 40;
        params.height = getWindowWidth()/4 - 40;



        adapter = new PictureGridAdapter(ApplyCompanyImageActivity.this, defaultList,params,false,"company");



        gvImage.setAdapter(adapter);

        btSave.setOnClickListener(this);


        initData();

    }

    public void initData() {

        if (ValidateHelper.isNotEmptyCollection(imageList)) {
            YLog.E("aaaaaaaaaaaaaaa");
            // Puts the pictures before the add tile. For example, [add] plus three pictures
            // becomes [p1, p2, p3, add].
            defaultList.addAll(defaultList.size() - 1, imageList);

            if(isInternet){

                // In viewing mode the trailing add tile is removed. A new adapter and a new click
                // listener replace the ones set in initView, so every tap opens the viewer.
                defaultList.remove(defaultList.get(defaultList.size()-1));
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                params.width = getWindowWidth()/4 - 40;
                params.height = getWindowWidth()/4 - 40;
                adapter = new PictureGridAdapter(ApplyCompanyImageActivity.this, defaultList,params,false,true,false);
                gvImage.setAdapter(adapter);

                gvImage.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("position", position);
                        bundle.putBoolean("internet", true);
                        bundle.putSerializable("arrayPicture", imageList);
                        startActivityByClass(ImagePagerActivity.class, bundle);
                    }
                });

            }else {
                // With five pictures the list holds six entries, and the last one, the add tile,
                // is removed because no more can be added.
                if (defaultList.size()>5) {
                    defaultList.remove(defaultList.get(defaultList.size() - 1));
                }
                adapter.setItems(defaultList);
            }



        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only a tap on the last cell while under the cap counts as the add tile. Once five
        // pictures fill the grid the tile is gone, so every tap opens the viewer at that position.
        if (imageList.size() < addPhotoMaxNum && position == defaultList.size() - 1) {

            showTakePhoto(addPhotoMaxNum, imageList, this);

        }else{
            Bundle bundle = new Bundle();
            bundle.putInt("position", position);
            bundle.putBoolean("internet", false);
            bundle.putSerializable("arrayPicture", imageList);
            startActivityByClass(ImagePagerActivity.class, bundle);

        }
    }

    @Override
    public void onPhotoDone(final ArrayList<Picture> pictureList) {
        // An empty selection leaves both lists unchanged. Otherwise the grid is rebuilt from
        // scratch: the add tile, the new pictures in front of it, then the tile is dropped if the
        // cap is hit (5 pictures give 6 entries, and 6 - 1 == 5).
        if (ValidateHelper.isNotEmptyCollection(pictureList)) {
            defaultList.clear();
            addDefaultAddImage();
            defaultList.addAll(defaultList.size() - 1, pictureList);
            if (defaultList.size() - 1 == addPhotoMaxNum) {
                defaultList.remove(defaultList.size() - 1);
            }

            adapter.setItems(defaultList);
            // imageList is replaced by, not merged with, the returned pictures.
            imageList.clear();
            imageList.addAll(pictureList);
        }
    }

    /**
     * 添加默认加号图标
     */
    private static void addDefaultAddImage() {
        Picture picture = new Picture();
        picture.setT_url("isAddPhoto");
        defaultList.add(picture);
    }

    /**
     * Removes the same index from both lists, which match because pictures come before the add
     * tile. Going from full to four pictures (both sizes 4) brings the add tile back.
     */
    public static void deleteByPosition(int position){
        defaultList.remove(position);
        imageList.remove(position);
        if(defaultList.size()==addPhotoMaxNum-1&&imageList.size()==addPhotoMaxNum-1){
            addDefaultAddImage();
        }
        if (adapter != null) {
            adapter.setItems(defaultList);
        }
    }




    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The static lists outlive this activity, so they are emptied here; otherwise the next
        // launch would start with stale pictures.
        defaultList.clear();
        if (ValidateHelper.isNotEmptyCollection(imageList)) {
            imageList.clear();
        }
        adapter = null;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.bt_apply_company_image_save) {
            //返回显示
            if (isInternet) {
                // In the isInternet case, results are only returned when the screen opened with no
                // pictures and cloud_status is 2. Every other case just closes.
                if(isEmpty && cloud_status == 2){

                    if (ValidateHelper.isNotEmptyCollection(imageList)) {
                        intent = getIntent();
                        intent.putExtra("imageList", imageList);
                        setResult(161, intent);
                        showHintLoadingAnd("保存成功", this);
                    }else {
                        finish();
                    }
                }else {
                    finish();
                }
            } else {
                // Without isInternet, at least one picture is required before the list is returned
                // under code 161.
                if (ValidateHelper.isNotEmptyCollection(imageList)) {
                    intent = getIntent();
                    intent.putExtra("imageList", imageList);
                    setResult(161, intent);

                    showHintLoadingAnd("保存成功", this);

                } else {
                    showToast("请选择图片");
                }
            }


        }
    }
}
