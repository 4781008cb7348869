/*
 * Shows one vehicle listing in full. onCreate takes a GoodsCarModel and a find-car flag from the
 * launching intent, renders that model at once through fillData, then asks GoodsCtl for the record
 * with the same id and renders again if a non-null reply arrives. fillData builds the address,
 * route, vehicle type and plate texts from optional fields, and attaches login-guarded call and
 * chat actions. The shared goodsCarMode field is what fillData reads and what a tap on the header
 * passes to GoodsCarInfoActivity, which happens only when the find-car flag is true.
 */
package com.widget.miaotu.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.miaotu.workframe.R;
import com.widget.miaotu.model.ErrorMdel;
import com.widget.miaotu.model.GoodsCarModel;
import com.widget.miaotu.model.GoodsCarParams;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.control.GoodsCtl;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.listener.ResponseObjectListener;
import com.widget.miaotu.ui.utils.ValidateHelper;

public class GoodsDetailsActivity extends BaseActivity implements View.OnClickListener {
    private int CarDetailsId = 0;
    /**
     * Bundle key for the serialized GoodsCarModel; GoodsFindCarListActivity puts the tapped row
     * under this key.
     */
    public static final String GOODS_CAR_MODE = "goodsGoodsMode";
    /**
     * Bundle key for the boolean read into isFindCarAct; the find-car list always sends true.
     */
    public static final String GOODS_CAR_IS_FINDCAR = "isFindCarList";
    private SimpleDraweeView tvHead;
    private TextView tvName, tvAddress, tvCarCode, tvType, tvStaing, tvEnding, tvRemark;
    private LinearLayout tvLayout;
    private GoodsCarModel goodsCarMode;
    /**
     * When true, a tap on the header layout opens GoodsCarInfoActivity; otherwise that tap does
     * nothing.
     */
    boolean isFindCarAct = false;
    private RelativeLayout rlCall, rlHello;
    /**
     * Request object for the detail lookup; only its id is set, copied from the current model.
     */
    private GoodsCarParams params = new GoodsCarParams();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.act_goods_details);
        setTopicName("车源详情");
        setBackButton();
        // Runs before any fillData call, because fillData writes into the views looked up here.
        initView();
        goodsCarMode = (GoodsCarModel) getValue4Intent(GOODS_CAR_MODE);
        isFindCarAct = (boolean) getValue4Intent(GOODS_CAR_IS_FINDCAR);
        if (goodsCarMode != null) {
            fillData();
        }
        // The intent copy is already on screen; this request replaces it when the server answers.
        getCarDetailsById();
    }

    /**
     * Sends the current model's id to GoodsCtl. A non-null reply becomes the new goodsCarMode and
     * fillData runs again, which also replaces the call and chat listeners. A failure is ignored,
     * so the intent data stays on screen.
     */
    private void getCarDetailsById() {
        params.setId(goodsCarMode.getId());
        GoodsCtl.getInstance().getCarInfoById(params, new ResponseObjectListener() {
            @Override
            public void onSuccess(Object result) {
                updateCarModel((GoodsCarModel) result);
            }

            // Helper on the anonymous listener; a null result leaves the shown model untouched.
            public void updateCarModel(GoodsCarModel result) {
                if (result != null) {
                    goodsCarMode = result;
                    fillData();
                }
            }

            @Override
            public void onFailure(ErrorMdel errorMdel) {
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        hideKeyBorad();
    }

    /**
     * Rebuilds every text from goodsCarMode, and an empty optional field adds nothing. It can run
     * twice: once for the intent model and once for the server reply.
     */
    private void fillData() {
        String headUrl = goodsCarMode.getHeed_image_url();//头像
        if (ValidateHelper.isNotEmptyString(headUrl)) {  //头像
            // Full URL is the base path, then the stored path, then the "@!header" suffix; a
            // stored "a.jpg" becomes base + "a.jpg@!header".
            loadImage(tvHead, UserCtl.getUrlPath() + headUrl + "@!header", true);
        } else {
            tvHead.setImageDrawable(getResources().getDrawable(R.drawable.ic_defaul_user_head));
        }
        String province = "";
        // The province gets "省" appended unless it already contains "市", in which case it is left
        // out entirely; city and area follow with no separator. Province "A", city "B", area "C"
        // gives "A省BC"; province "X市", city "Y" gives "Y".
        if (ValidateHelper.isNotEmptyString(goodsCarMode.getProvince()) && !goodsCarMode.getProvince().contains("市")) {
            province = goodsCarMode.getProvince() + "省";//省份
        }
        if (ValidateHelper.isNotEmptyString(goodsCarMode.getCity())) {
            province = province + goodsCarMode.getCity();//城市
        }
        if (ValidateHelper.isNotEmptyString(goodsCarMode.getArea())) {
            province = province + goodsCarMode.getArea(); //地区
        }
        tvAddress.setText(province);

        String name = "";
        if (ValidateHelper.isNotEmptyString(goodsCarMode.getUser_name())) {
            name = goodsCarMode.getUser_name();//昵称
        }
        tvName.setText(name);

        String staing = "";
        // Parts are joined with "-" even when the province is empty, so city "B" and area "C"
        // alone give "-B-C". The destination below follows the same rule.
        if (ValidateHelper.isNotEmptyString(goodsCarMode.getT_province())) {
            staing = "" + goodsCarMode.getT_province();//出发地省份
        }
        if (ValidateHelper.isNotEmptyString(goodsCarMode.getT_city())) {
            staing = staing + "-" + goodsCarMode.getT_city();//出发地城市
        }
        if (ValidateHelper.isNotEmptyString(goodsCarMode.getT_area())) {
            staing = staing + "-" + goodsCarMode.getT_area();//出发地地区
        }
        tvStaing.setText(staing);

        String ending = "";
        if (ValidateHelper.isNotEmptyString(goodsCarMode.getF_province())) {
            ending = "" + goodsCarMode.getF_province(); //目的地省份
        }
        if (ValidateHelper.isNotEmptyString(goodsCarMode.getF_city())) {
            ending = ending + "-" + goodsCarMode.getF_city();//目的地城市
        }
        if (ValidateHelper.isNotEmptyString(goodsCarMode.getF_area())) {
            ending = ending + "-" + goodsCarMode.getF_area();//目的地地区
        }
        tvEnding.setText(ending);

        String remark = "";
        if (ValidateHelper.isNotEmptyString(goodsCarMode.getRemark())) {
            remark = goodsCarMode.getRemark(); //描述
        }
        tvRemark.setText(remark);


        String carType = "";
        if (ValidateHelper.isNotEmptyString(goodsCarMode.getCarType_name())) {
            // The type name gets a leading space, the height follows after two spaces, and the
            // load is always added with "吨". Type "T", height "4.2", load 10 gives " T  4.2  10吨".
            carType = " " + goodsCarMode.getCarType_name();//车型
        }
        if (ValidateHelper.isNotEmptyString(goodsCarMode.getCar_height())) {
            carType = carType + "  " + goodsCarMode.getCar_height();  //车高
        }
        carType = carType + "  " + goodsCarMode.getLoads() + "吨";
        tvType.setText(carType);

        String carCode = "";
        if (ValidateHelper.isNotEmptyString(goodsCarMode.getCar_num())) {
            carCode = "" + goodsCarMode.getCar_num();//车牌
        }
        tvCarCode.setText(carCode);

        // The listener is replaced only when a mobile exists. Otherwise rlCall keeps the
        // activity's onClick from initView, which ignores that view.
        if (ValidateHelper.isNotEmptyString(goodsCarMode.getMobile())) {  //打电话
            final String mobile = goodsCarMode.getMobile();
            rlCall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isCheckLogin())
                        openPhoneView(mobile);
                }
            });
        }
        if (ValidateHelper.isNotEmptyString(goodsCarMode.getHx_user_name())) { //聊天
            final String hxUserName = goodsCarMode.getHx_user_name();
            // The chat call gets the stored image path rather than the full URL, and the shown
            // name, which is "" when missing.
            final String finalHeadUrl = headUrl;
            final String finalName = name;
            rlHello.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isCheckLogin())
                        fromHx_ChatRoom(hxUserName, finalHeadUrl, finalName);
                }
            });
        }
    }

    /**
     * Looks up the views and gives every clickable one the activity's onClick. fillData later
     * replaces the listeners on rlCall and rlHello when contact data exists.
     */
    public void initView() {
        tvLayout = (LinearLayout) findViewById(R.id.tv_goods_details_hea_layout);
        tvHead = (SimpleDraweeView) findViewById(R.id.tv_goods_details_head);
        tvName = (TextView) findViewById(R.id.tv_goods_details_name);
        tvAddress = (TextView) findViewById(R.id.tv_goods_details_address);
        tvStaing = (TextView) findViewById(R.id.tv_goods_details_staing);
        tvEnding = (TextView) findViewById(R.id.tv_goods_details_ending);
        tvCarCode = (TextView) findViewById(R.id.tv_goods_details_car_code);
        tvType = (TextView) findViewById(R.id.tv_goods_details_car_type);
        tvRemark = (TextView) findViewById(R.id.tv_goods_details_car_remark);
        rlHello = (RelativeLayout) findViewById(R.id.rl_goods_details_call);
        rlCall = (RelativeLayout) findViewById(R.id.rl_goods_details_mess);
        tvLayout.setOnClickListener(this);
        rlHello.setOnClickListener(this);
        rlCall.setOnClickListener(this);
        tvLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the header layout is handled. If goodsCarMode is null the bundle goes out without
        // the model key.
        if (v.getId() == R.id.tv_goods_details_hea_layout) {
            if (isFindCarAct) {
                Bundle bundle = new Bundle();
                if (goodsCarMode != null) bundle.putSerializable(GOODS_CAR_MODE, goodsCarMode);
                startActivityByClass(GoodsCarInfoActivity.class, bundle);
            }
        }
    }
}
