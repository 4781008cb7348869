/*
 * Lets the user pick four verification photos (portrait, ID card, driving licence, vehicle) and
 * shows the first picture picked in the image view that was tapped. A tap in onClick records the
 * active slot in currentSelectImg and opens the photo picker with that slot's current list and
 * this activity as listener. When onPhotoDone fires, the same slot value decides which list field
 * keeps the result and, through fillResultImg, which image view loads it.
 */
package com.widget.miaotu.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.miaotu.workframe.R;
import com.widget.miaotu.album.PhotoDoneListener;
import com.widget.miaotu.model.Picture;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.utils.ValidateHelper;

import java.util.ArrayList;

/**
 * 物流 车辆认证
 *
 */
public class LogisticsCarAuth extends BaseActivity implements View.OnClickListener , PhotoDoneListener {
    TextView tvCarNumber, tvCarType, tvCarLong, tvCarWeight, tvUserName, tvBusiness;
    /**
     * The four tappable photo slots; onClick matches their ids and fillResultImg loads into them.
     */
    SimpleDraweeView ivIdentity, ivUserImg, ivDriving, ivCarImg;
    /**
     * Picked photos per slot, null until the picker first reports for that slot; the stored list
     * is passed back to showTakePhoto on the next tap of the same slot.
     */
    private ArrayList<Picture> UserImgArray, identityArray, drivingArray, carImgArray;
    /**
     * Being static, this is one value for the class rather than one per screen; it must be set
     * before the picker calls back, since onPhotoDone and fillResultImg both read it to route the
     * result.
     */
    private static int currentSelectImg = 0; //  0:默认头像  1：身份证  2：行驶证 3： 车辆照片

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.act_car_auth);
        setBackButton();
        setTopicName("车辆认证");
        initView();
    }

    /**
     * Runs after setBaseContentView in onCreate, so the layout is in place when the views are
     * looked up by id.
     */
    private void initView() {
        tvCarNumber = (TextView) findViewById(R.id.tv_logistics_auth_carnum);
        tvCarType = (TextView) findViewById(R.id.tv_logistics_auth_carType);
        tvCarLong = (TextView) findViewById(R.id.tv_logistics_auth_carLong);
        tvCarWeight = (TextView) findViewById(R.id.tv_logistics_auth_carWeight);
        tvUserName = (TextView) findViewById(R.id.tv_logistics_auth_carName);
        tvBusiness = (TextView) findViewById(R.id.tv_logistics_auth_business);
        ivUserImg = (SimpleDraweeView) findViewById(R.id.tv_logistics_auth_userHeadImg);
        ivIdentity = (SimpleDraweeView) findViewById(R.id.tv_logistics_auth_identity);
        ivDriving = (SimpleDraweeView) findViewById(R.id.tv_logistics_auth_driving_license);
        ivCarImg = (SimpleDraweeView) findViewById(R.id.tv_logistics_auth_CarHeadImg);

        // Only the four image views get this listener, so onClick sees only their ids.
        ivUserImg.setOnClickListener(this);
        ivIdentity.setOnClickListener(this);
        ivDriving.setOnClickListener(this);
        ivCarImg.setOnClickListener(this);

    }

    /**
     * Each branch sets the slot number before opening the picker with false and that slot's list;
     * any other id leaves the slot unchanged and opens nothing. Example: tapping the
     * driving-licence view sets the slot to 2 and passes drivingArray.
     */
    @Override public void onClick(View v) {
        int vId = v.getId();
        if (vId==R.id.tv_logistics_auth_userHeadImg){
            currentSelectImg=0;
            showTakePhoto(false,UserImgArray,this);
        }else if(vId==R.id.tv_logistics_auth_identity){
            currentSelectImg=1;
            showTakePhoto(false,identityArray,this);
        }else if(vId==R.id.tv_logistics_auth_driving_license){
            currentSelectImg=2;
            showTakePhoto(false,drivingArray,this);
        }else if(vId==R.id.tv_logistics_auth_CarHeadImg){
            currentSelectImg=3;
            showTakePhoto(false,carImgArray,this);
        }
    }

    /**
     * Keeps the whole returned list in the field chosen by the slot from the last tap, then
     * displays it; a slot outside 0 to 3 matches no case and the result is dropped. Example: after
     * a tap on the ID-card view the slot is 1, so photoList goes into identityArray and is shown
     * in ivIdentity.
     */
    @Override public void onPhotoDone(ArrayList<Picture> photoList) {
        switch (currentSelectImg){
            case 0:
                UserImgArray=photoList;
                fillResultImg(UserImgArray);
                break;
            case 1:
                identityArray=photoList;
                fillResultImg(identityArray);
                break;
            case 2:
                drivingArray=photoList;
                fillResultImg(drivingArray);
                break;
            case 3:
                carImgArray=photoList;
                fillResultImg(carImgArray);
                break;
        }
    }

    /**
     * Shows only the first picture's t_url; an empty or null list, a null first entry or an empty
     * url leaves the view unchanged. The target view comes from currentSelectImg, not from the
     * list passed in, so both must refer to the same slot.
     */
    private void fillResultImg(ArrayList<Picture> photos) {
        if (ValidateHelper.isNotEmptyCollection(photos)) {
            Picture photo = photos.get(0);
            if (photo != null) {
                String url = photo.getT_url();
                if (ValidateHelper.isNotEmptyString(url)) {
                    switch (currentSelectImg){
                        case 0:
                            loadImage(ivUserImg,url,false);
                            break;
                        case 1:
                            loadImage(ivIdentity,url,false);
                            break;
                        case 2:
                            loadImage(ivDriving,url,false);
                            break;
                        case 3:
                            loadImage(ivCarImg,url,false);
                            break;
                    }
                }
            }
        }
    }
}
