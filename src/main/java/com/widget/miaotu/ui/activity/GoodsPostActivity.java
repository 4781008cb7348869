/*
 * Collects a freight demand on one screen: loading and arrival places, vehicle time, contact
 * phone, goods type, name and weight, loading mode, preferred vehicle and other requirements. It
 * then validates them and sends them to create a new demand or edit an existing one. If the
 * launching intent carries a SaveOwnerOrderParams extra, the screen enters edit mode and fillData
 * copies that order into the fields. Goods types, vehicle types and vehicle times load
 * asynchronously at start and are cached in fields that the popups and goods-type buttons read
 * later. Callbacks from the address popups, the two selection popups and GoodsOtherActivity write
 * shared fields that postGoodInfo reads on submit.
 */
package com.widget.miaotu.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.miaotu.workframe.R;
import com.widget.miaotu.model.ErrorMdel;
import com.widget.miaotu.model.FlowcarHeightBeanParams;
import com.widget.miaotu.model.GoodsCarTime;
import com.widget.miaotu.model.GoodsCarTypeParams;
import com.widget.miaotu.model.GoodsOtherParams;
import com.widget.miaotu.model.ListModel;
import com.widget.miaotu.model.Place;
import com.widget.miaotu.model.SaveOwnerOrderParams;
import com.widget.miaotu.model.SeedingTypeModel;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.control.GoodsCtl;
import com.widget.miaotu.ui.control.SeedingCtl;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.listener.ResponseArrayListener;
import com.widget.miaotu.ui.listener.ResponseObjectListener;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.views.AddressChoosePop1;
import com.widget.miaotu.ui.views.FlowLayout;
import com.widget.miaotu.ui.views.GoodsCarTypePopup;
import com.widget.miaotu.ui.views.GoodsTimePopup;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 发布需求界面
 */

public class GoodsPostActivity extends BaseActivity implements View.OnClickListener,GoodsTimePopup.GoodsTimeListener,GoodsCarTypePopup.GoodsTypeListener {
    EditText etStaringDetails;
    EditText etEndingDetails;
    private LinearLayout llGoodsPostStaring;//起点
    private LinearLayout llGoodsPostEnding;
    private LinearLayout llGoodsPostTime;//用车时间
    EditText etGoodsRemark;
    EditText etGoodsWeight;
    EditText etGoodsName;
    EditText etGoodsPostPhone;
    private LinearLayout llGoodsPostType;
    private LinearLayout llGoodsPostPriorityCar;
    private LinearLayout llGoodsPostPriorityOther;
    private LinearLayout llLayout;

    private FlowLayout flowLayout;
    private RadioGroup etGoodsPostGroup;
    private RadioButton rbGoodsPostBtn1;
    private RadioButton rbGoodsPostBtn2;

    Handler handler = new Handler();
    private AddressChoosePop1 addressEnding;
    private AddressChoosePop1 addressStaring;
    private ListModel listModel = new ListModel();
    private List<SeedingTypeModel> seedingTypeModels = new ArrayList<>();
    /**
     * Zero means no goods type chosen, and postGoodInfo rejects it; it takes a type's parent id
     * from the edit-mode match in fillType or from a tap on a type button.
     */
    private int goodsType = 0;
    /**
     * Request code for GoodsOtherActivity; onActivityResult only reads results that come back
     * under this code.
     */
    private final int ON_RUSULT_CODE = 101;
    /**
     * Other requirements; stays null until fillData builds it or GoodsOtherActivity returns one,
     * and submission is blocked while it is null.
     */
    private GoodsOtherParams params;
    /**
     * Filled by getCarTime; the time popup is only shown once this is non-null.
     */
    private  GoodsCarTime goodsCarTime;
    /**
     * Holds the preferred vehicle; only its type id is sent, and it is set by fillData or the
     * vehicle popup callback.
     */
    private FlowcarHeightBeanParams heightBeanParams;
    /**
     * Filled by getCarTypeParams; the vehicle popup is only shown once this is non-null.
     */
    private List<GoodsCarTypeParams> carTypeParams;
    /**
     * Null until an address is picked or fillData restores one; the same objects are later read
     * field by field into goodsParams.
     */
    private Place placeStaring, placeEnding;
    /**
     * Both popups are created on first use and reused afterwards, so they keep the list they were
     * built with.
     */
    GoodsCarTypePopup goodsModelPopwindow;
    GoodsTimePopup goodsCarTimelPopwindow;

    /**
     * 需求参数
     */
    SaveOwnerOrderParams goodsParams = new SaveOwnerOrderParams();
    private TextView tvGoodsPostStaring;
    private TextView tvGoodsPostEnding;
    private TextView tvGoodsPostType;
    private TextView tvGoodsPostPriorityCar;
    private TextView tvGoodsPostPriorityOther;
    /**
     * Raw date value sent as the vehicle time, kept apart from the "date|time" label shown in
     * tvGoodsPostTime; empty blocks submission.
     */
    private String CarTime ="";
    /**
     * Intent extra key whose presence switches the screen into edit mode.
     */
    public static String SAVE_OWNERORDER_PARAMS = "saveownerorderparams";
    public static String IS_PUBLISH = "isPublish";
    /**
     * Decides the title, the submit button text, the preselection in fillType and whether submit
     * edits or publishes.
     */
    private boolean isEdit = false;
    private TextView textView3;
    private TextView tvGoodsPostTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.act_goods_post);
        setBackButton();
        // Edit mode must be settled before initView, because initView and the later fillType
        // callback both read isEdit and goodsParams.
        if (getValue4Intent(SAVE_OWNERORDER_PARAMS) != null) {
            goodsParams = (SaveOwnerOrderParams) getValue4Intent(SAVE_OWNERORDER_PARAMS);
            isEdit = true;
            setTopicName("编辑需求");
        } else
            setTopicName("发布需求");
        initView();
    }

    public void initView() {
        llGoodsPostStaring = (LinearLayout) findViewById(R.id.ll_goods_post_staring);
        llLayout = (LinearLayout) findViewById(R.id.ll_goods_post_layout);// 弹出背景层
        etStaringDetails = (EditText) findViewById(R.id.et_goods_post_staring_details);
        tvGoodsPostStaring = (TextView) findViewById(R.id.tv_goods_post_staring);
        llGoodsPostEnding = (LinearLayout) findViewById(R.id.ll_goods_post_ending);
        etEndingDetails = (EditText) findViewById(R.id.et_goods_post_ending_details);
        tvGoodsPostEnding = (TextView) findViewById(R.id.tv_goods_post_ending);
        llGoodsPostTime = (LinearLayout) findViewById(R.id.ll_goods_post_cartime);
        tvGoodsPostTime = (TextView) findViewById(R.id.tv_goods_post_time);
        etGoodsPostPhone = (EditText) findViewById(R.id.tv_goods_post_phone);
        etGoodsRemark = (EditText) findViewById(R.id.et_goods_post_remark);
        etGoodsName = (EditText) findViewById(R.id.et_goods_post_name);
        etGoodsWeight = (EditText) findViewById(R.id.et_goods_post_weight);
        llGoodsPostType = (LinearLayout) findViewById(R.id.ll_goods_post_type);
        tvGoodsPostType = (TextView) findViewById(R.id.tv_goods_post_type);
        flowLayout = (FlowLayout) findViewById(R.id.fl_goods_type_flowLayout);
        etGoodsPostGroup = (RadioGroup) findViewById(R.id.et_goods_post_group);
        rbGoodsPostBtn1 = (RadioButton) findViewById(R.id.rb_goods_post_btn1);
        rbGoodsPostBtn2 = (RadioButton) findViewById(R.id.rb_goods_post_btn2);
        llGoodsPostPriorityCar = (LinearLayout) findViewById(R.id.ll_goods_post_priority_car);
        tvGoodsPostPriorityCar = (TextView) findViewById(R.id.tv_goods_post_priority_car);
        llGoodsPostPriorityOther = (LinearLayout) findViewById(R.id.ll_goods_post_priority_other);
        tvGoodsPostPriorityOther = (TextView) findViewById(R.id.tv_goods_post_priority_other);
        findViewById(R.id.btn_goods_post_sumbit).setOnClickListener(this);
        llGoodsPostStaring.setOnClickListener(this);
        llGoodsPostType.setOnClickListener(this);
        llGoodsPostPriorityCar.setOnClickListener(this);
        llGoodsPostPriorityOther.setOnClickListener(this);
        llGoodsPostTime.setOnClickListener(this);//用车时间
        llGoodsPostEnding.setOnClickListener(this);

        // The three requests run asynchronously; until each one answers, its list or popup is
        // empty or does nothing.
        selectAllSeedingType();//获取货物类型
        getCarTypeParams();//获取车型
        getCarTime();//获取时间
        // In edit mode the views are filled only after findViewById has bound them above.
        if (isEdit) {
            ((TextView) findViewById(R.id.btn_goods_post_sumbit)).setText("确认");
            fillData();
        }
    }

    private void fillData() {

        // Each address label joins the non-empty parts with "-": province A, city B, district C
        // gives "A-B-C", and an empty district gives "A-B".
        if (goodsParams != null) {
            String addreStarting = "";
            String addreEnding = "";
            String detailsStarting = "";
            String detailsEnding = "";
            String carTime = "";//用车时间
            String mobile = "";//联系电话
            String goodsname = "";//货物名称

            // A Place is always created here, so in edit mode postGoodInfo's loading-place check
            // passes without reopening the address popup.
            placeStaring = new Place();
            if (ValidateHelper.isNotEmptyString(goodsParams.getPlaceOfDepartureProvince())) {
                placeStaring.setProvince(goodsParams.getPlaceOfDepartureProvince());
                addreStarting = addreStarting + placeStaring.getProvince();
            }
            if (ValidateHelper.isNotEmptyString(goodsParams.getPlaceOfDepartureCity())) {
                placeStaring.setCity(goodsParams.getPlaceOfDepartureCity());
                addreStarting = addreStarting + "-" + placeStaring.getCity();
            }
            if (ValidateHelper.isNotEmptyString(goodsParams.getPlaceOfDepartureArea())) {
                placeStaring.setDistrict(goodsParams.getPlaceOfDepartureArea());
                addreStarting = addreStarting + "-" + placeStaring.getDistrict();
            }
            tvGoodsPostStaring.setText(addreStarting);
            if (ValidateHelper.isNotEmptyString(goodsParams.getPlaceOfDepartureAddress())) {
                detailsStarting = goodsParams.getPlaceOfDepartureAddress();
            }
            etStaringDetails.setText(detailsStarting);

            placeEnding = new Place();
            if (ValidateHelper.isNotEmptyString(goodsParams.getDestinationProvince())) {
                placeEnding.setProvince(goodsParams.getDestinationProvince());
                addreEnding = addreEnding + placeEnding.getProvince();
            }
            if (ValidateHelper.isNotEmptyString(goodsParams.getDestinationCity())) {
                placeEnding.setCity(goodsParams.getDestinationCity());
                addreEnding = addreEnding + "-" + placeEnding.getCity();
            }
            if (ValidateHelper.isNotEmptyString(goodsParams.getDestinationArea())) {
                placeEnding.setDistrict(goodsParams.getDestinationArea());
                addreEnding = addreEnding + "-" + placeEnding.getDistrict();
            }
            tvGoodsPostEnding.setText(addreEnding);
            // Copying the stored time means an edited order can be resubmitted without picking a
            // new time.
            CarTime =goodsParams.getCarTime();
            if (ValidateHelper.isNotEmptyString(goodsParams.getDestinationAddress())) {
                detailsEnding = goodsParams.getDestinationAddress();
            }
            etEndingDetails.setText(detailsEnding);

            String carName = "";
            String carHeight = "";
            if (ValidateHelper.isNotEmptyString(goodsParams.getCarTypeName())) {
                carName = goodsParams.getCarTypeName();
            }
            if (ValidateHelper.isNotEmptyString(goodsParams.getCarHeight())) {
                carHeight = goodsParams.getCarHeight();
            }

            // Uses the same "name|height" label form as onGoodsTypeSelected; a missing part leaves
            // an empty side of the bar.
            tvGoodsPostPriorityCar.setText(carName + "|" + carHeight);
            if (heightBeanParams == null)
                heightBeanParams = new FlowcarHeightBeanParams();
            // Only the type id is restored, which is the one value postGoodInfo reads from
            // heightBeanParams.
            heightBeanParams.setCarType_id(goodsParams.getPreferredModels());
            if (ValidateHelper.isNotEmptyString(goodsParams.getCarTime())) {
                carTime = goodsParams.getCarTime();
            }
            tvGoodsPostTime.setText(carTime);

            if (ValidateHelper.isNotEmptyString(goodsParams.getMobile())) {
                mobile = goodsParams.getMobile();
            }
            etGoodsPostPhone.setText(mobile);
            if (ValidateHelper.isNotEmptyString(goodsParams.getGoodsName())) {
                goodsname = goodsParams.getGoodsName();
            }
            etGoodsName.setText(goodsname);
            // The weight is an int on the order, so it is shown as its decimal text; a stored 0
            // shows "0".
            int weight = goodsParams.getGoodsWeight();
            String weight1 = weight + "";
            etGoodsWeight.setText(weight1);

            // "人工" checks the first button and any other non-empty mode checks the second; an
            // empty mode leaves both as laid out.
            if (ValidateHelper.isNotEmptyString(goodsParams.getCarloadingMode())) {
                if (goodsParams.getCarloadingMode().equals("人工"))
                    rbGoodsPostBtn1.setChecked(true);
                else
                    rbGoodsPostBtn2.setChecked(true);
            }

        }
        // The other-requirements object is built here in edit mode, copying only the order's
        // non-empty values, so the "other requirements" check passes for edited orders.
        params = new GoodsOtherParams();
        if(ValidateHelper.isNotEmptyString(goodsParams.getPattern()))
            params.setPattern(goodsParams.getPattern());
        if(ValidateHelper.isNotEmptyString(goodsParams.getSection()))
            params.setSection(goodsParams.getSection());
        if(ValidateHelper.isNotEmptyString(goodsParams.getDriverNumber()))
            params.setDriverNumber(goodsParams.getDriverNumber());
        if(ValidateHelper.isNotEmptyString(goodsParams.getPaymentType()))
            params.setPaymentType(goodsParams.getPaymentType());
        String remark = "";
        if (ValidateHelper.isNotEmptyString(goodsParams.getRemark())) {
            remark = goodsParams.getRemark();
        }
        etGoodsRemark.setText(remark);

    }


    /**
     * 1、车辆型号
     */
    private void getCarTypeParams() {
        // Failure is ignored and leaves carTypeParams null, so tapping the preferred-vehicle row
        // then does nothing.
        GoodsCtl.getInstance().getCarTypeParams(new ResponseObjectListener() {
            @Override
            public void onSuccess(Object object) {
                if (object != null) {
                    // The listener returns a plain Object; it is cast to the vehicle type list
                    // that GoodsCarTypePopup is built from.
                    carTypeParams = (List<GoodsCarTypeParams>) object;
                }
            }

            @Override
            public void onFailure(ErrorMdel error) {
            }
        });
    }

    /**
     * 1、用车时间
     */
    private void getCarTime() {
        // As with vehicle types, failure leaves goodsCarTime null and the time row stays inert.
        GoodsCtl.getInstance().getOwnerCarTime(new ResponseObjectListener() {
            @Override
            public void onSuccess(Object object) {
                if (object != null) {
                    goodsCarTime = (GoodsCarTime) object;
                }
            }

            @Override
            public void onFailure(ErrorMdel error) {
            }
        });

    }

    /**
     * 发布货源
     */
    public void postGoodInfo() {

        // Checks run in screen order; the first failing one shows its hint and returns without
        // sending anything.
        if(placeStaring==null){
            showHintLoading("装车地址为必填项",false);
            return;
        }

        String etStarting = etStaringDetails.getText().toString();
        if (ValidateHelper.isEmptyString(etStarting)) {
            showHintLoading("装车详细地址为必填项",false);
            return;
        }
        if(placeEnding==null){
            showHintLoading("到达地址为必填项",false);
            return;
        }
        String etEnding = etEndingDetails.getText().toString();
        if (ValidateHelper.isEmptyString(etEnding)) {
            showHintLoading("到达详细地址为必填项",false);
            return;
        }
        String goodsPostPhone = etGoodsPostPhone.getText().toString();
        if (ValidateHelper.isEmptyString(goodsPostPhone)) {
            showHintLoading("联系电话为必填项",false);
            return;
        } else {
            // Only a length below 11 is rejected; longer input and non-digit characters pass this
            // check.
            if (goodsPostPhone.length() < 11) {
                showHintLoading("联系电话格式错误",false);
                return;
            }
        }
        // CarTime is the raw value from the time popup or the edited order, not the text in
        // tvGoodsPostTime.
        if(ValidateHelper.isEmptyString(CarTime)){
            showHintLoading("用车时间为必填项",false);
            return;
        }

        // goodsType is still zero when the type list has not loaded or no type button was tapped.
        if (goodsType == 0) {
            showHintLoading("货物类型为必填项",false);
            return;
        }
        String goodsName = etGoodsName.getText().toString();
        if (ValidateHelper.isEmptyString(goodsName)) {
            showHintLoading("货物名称为必填项",false);
            return;
        }

        String etGoodsWeight1 = etGoodsWeight.getText().toString();
        if (ValidateHelper.isEmptyString(etGoodsWeight1)) {
            showHintLoading("货物重量为必填项",false);
            return;
        }

        // When the first button is not checked the mode is taken as the second, including when
        // neither button is checked.
        String modelCar = "";
        if (rbGoodsPostBtn1.isChecked())
            modelCar = "人工";
        else
            modelCar = "机械";
        if (ValidateHelper.isEmptyString(modelCar)) {
            showHintLoading("装车方式为必选项",false);
            return;
        }
        if (heightBeanParams == null) {
            showHintLoading("优选车型为必选项",false);
            return;
        }
        if (params == null) {
            showHintLoading("其他要求为必选项",false);
            return;
        }
        String remarks = etGoodsRemark.getText().toString();
        // The weight field's text is parsed as a whole number for the order.
        int weight = Integer.valueOf(etGoodsWeight.getText().toString()).intValue();//重量
        // Values are written into the same goodsParams object, so in edit mode fields not set here
        // keep what the edited order carried.
        goodsParams.setUserId(UserCtl.getInstance().getUserId()); // 用户编号
        goodsParams.setDestinationProvince(placeEnding.getProvince());// 到达地省
        goodsParams.setDestinationCity(placeEnding.getCity());// 到达地市
        goodsParams.setDestinationArea(placeEnding.getDistrict());// 到达地区
        goodsParams.setDestinationAddress(etEnding);// 到达详细地址
        goodsParams.setPlaceOfDepartureProvince(placeStaring.getProvince());// 起点地省
        goodsParams.setPlaceOfDepartureCity(placeStaring.getCity());// 起点地市
        // A district cleared by the address popup for a whole-city or other choice is sent as an
        // empty string.
        goodsParams.setPlaceOfDepartureArea(placeStaring.getDistrict());// 起点地区
        goodsParams.setPlaceOfDepartureAddress(etStarting);// 起点详细地址
        goodsParams.setMobile(goodsPostPhone);// 联系人电话
        goodsParams.setCarTime(CarTime);//发车时间
        goodsParams.setGoodsType(goodsType);// 货物类型
        goodsParams.setGoodsName(goodsName);// 货物名称
        goodsParams.setGoodsWeight(weight);// 货物重量
        goodsParams.setPreferredModels(heightBeanParams.getCarType_id());// 优选车型
        goodsParams.setCarloadingMode(modelCar);// 装车方式
        goodsParams.setPattern(params.getPattern());
        goodsParams.setSection(params.getSection());
        goodsParams.setDriverNumber(params.getDriverNumber());
        goodsParams.setPaymentType(params.getPaymentType());
        // An empty remark is sent as "" rather than left as whatever the object held before.
        if (ValidateHelper.isNotEmptyString(remarks))
            goodsParams.setRemark(remarks); // 备注
        else
            goodsParams.setRemark(""); // 备注
        // The loading indicator shown here is dismissed by the matching network callback.
        if (isEdit) {
            showLoading("正在编辑...");
            editGoods(goodsParams); // 编辑需求
        } else {
            showLoading("正在发布");
            publishNetWork(goodsParams); // 发布需求
        }
    }

    /**
     * 发布需求
     */
    void publishNetWork(SaveOwnerOrderParams data) {
        // Failure only hides the loading indicator, leaving the form filled so the user can submit
        // again.
        GoodsCtl.getInstance().publishGoodsInfo(data, new ResponseObjectListener() {
            @Override
            public void onSuccess(Object object) {
                showToast("发布成功");
                finish();
                dismissLoading();
            }

            @Override
            public void onFailure(ErrorMdel error) {
                dismissLoading();
            }
        });
    }

    /**
     * 编辑需求
     */
    void editGoods(SaveOwnerOrderParams data) {
        // The server's response object, not the submitted data, is what gets broadcast on success.
        GoodsCtl.getInstance().editGoodsInfo(data, new ResponseObjectListener() {
            @Override
            public void onSuccess(Object object) {
                dismissLoading();
                // A null response hides the loading indicator but keeps the screen open with no
                // message.
                if (object != null) {
                    showToast("编辑成功");
                    // Subscribers on the default EventBus receive the updated order before this
                    // screen closes.
                    EventBus.getDefault().post((SaveOwnerOrderParams)object);
                    // 反馈编辑
                    finish();
                }
            }

            @Override
            public void onFailure(ErrorMdel error) {
                // 反馈编辑
                dismissLoading();
            }
        });
    }

    /**
     * Loads the goods types that become the selectable buttons; this drives both the type list
     * and, in edit mode, the goods type value.
     */
    public void selectAllSeedingType() {
        SeedingCtl.getInstance().selectSeedingRecommend(new ResponseArrayListener() {
            @Override
            public void onSuccess(ArrayList object) {
                // An empty or failed result leaves the list and the flow layout unchanged.
                if (ValidateHelper.isNotEmptyCollection(object)) {
                    // The cached list is replaced as a whole before the buttons are built from it.
                    seedingTypeModels.clear();
                    seedingTypeModels.addAll(object);
                    fillType();

                }
            }

            @Override
            public void onFailure(ErrorMdel error) {
            }

        });

    }

    /**
     * 填充货物类型
     */
    private void fillType() {
        // Each goods type becomes a RadioButton appended to the flow layout, with its view id set
        // to the type's parent id.
        LayoutInflater inflater = LayoutInflater.from(this);
        if (ValidateHelper.isNotEmptyCollection(seedingTypeModels)) {
            for (int i = 0; i < seedingTypeModels.size(); i++) {
                final RadioButton textView = (RadioButton) inflater.inflate(R.layout.item_goods_type, flowLayout, false);
                ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Margins are given in raw pixels: 15 left and right, 30 top and bottom.
                int sp = 15;

                layoutParams.leftMargin = sp;
                layoutParams.rightMargin = sp;

                layoutParams.topMargin = sp * 2;
                layoutParams.bottomMargin = sp * 2;
                textView.setText(seedingTypeModels.get(i).getParent_nursery_name());
                textView.setId(seedingTypeModels.get(i).getParent_id());
                // In edit mode the button whose id equals the order's goods type is checked, and
                // this is where goodsType gets its value, so it stays zero until this list
                // arrives.
                if (isEdit) {
                    if (goodsParams != null)
                        if (goodsParams.getGoodsType() == seedingTypeModels.get(i).getParent_id()) {
                            textView.setChecked(true);
                            // 赋值 货物类型
                            goodsType = goodsParams.getGoodsType();
                            tvGoodsPostType.setText(seedingTypeModels.get(i).getParent_nursery_name());
                        }
                }

                // The flow layout is not a RadioGroup, so one-at-a-time selection is kept by the
                // click handler below.
                flowLayout.addView(textView, layoutParams);

                // The loop index is copied into a final local so the click handler reads this
                // button's own type.
                final int index = i;
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Every child is unchecked first, then only the tapped one is checked; the
                        // cast holds because fillType only adds RadioButtons here.
                        for (int j = 0; j < flowLayout.getChildCount(); j++) {
                            RadioButton radio = (RadioButton) flowLayout.getChildAt(j);
                            radio.setChecked(false);
                        }
                        // 获取货物类型id
                        goodsType = seedingTypeModels.get(index).getParent_id();
                        // The chosen name is echoed on the collapsed goods-type row.
                        tvGoodsPostType.setText(seedingTypeModels.get(index).getParent_nursery_name());
                        textView.setChecked(true);

                    }
                });
            }
        }

    }

    @Override
    public void onClick(View v) {
        // Clicks are dispatched by view id; the row clicks hide the keyboard first so popups are
        // not covered.
        int id = v.getId();
        if (id == R.id.btn_goods_post_sumbit) {
            postGoodInfo();
        } else if (id == R.id.ll_goods_post_staring) {
            hideKeyBorad();
            selecteStaringAddress();
        } else if (id == R.id.ll_goods_post_ending) {
            hideKeyBorad();
            selecteEndingAddress();
        } else if (id == R.id.ll_goods_post_type) {
            hideKeyBorad();
            // Tapping the goods-type row toggles the button list between shown and gone.
            if (flowLayout.getVisibility() == View.VISIBLE)
                flowLayout.setVisibility(View.GONE);
            else
                flowLayout.setVisibility(View.VISIBLE);
        } else if (id == R.id.ll_goods_post_priority_car) {
            hideKeyBorad();
            showGoodsModelWindow();
        } else if (id == R.id.ll_goods_post_priority_other) {
            // The current other-requirements object, which may be null, is passed so
            // GoodsOtherActivity can show it; the result comes back through onActivityResult.
            Intent intent = new Intent(this, GoodsOtherActivity.class);
            intent.putExtra("goodsOtherInfo", params);
            startActivityForResult(intent, ON_RUSULT_CODE);
        } else if (id == R.id.ll_goods_post_cartime) {
            hideKeyBorad();
            showGoodsCarTimeWindow();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A missing intent or bundle leaves params unchanged, and resultCode is not consulted.
        switch (requestCode) {
            case ON_RUSULT_CODE:
                if (data != null) {
                    Bundle bundle = data.getExtras();
                    if (bundle != null)
                        params = (GoodsOtherParams) bundle.get("goodsOtherInfo");
                }
                break;
        }
    }

    /**
     * 筛选装车地点
     */
    private void selecteStaringAddress() {
        // One popup per address field is created on first use and reused.
        if (addressStaring == null)
            addressStaring = new AddressChoosePop1(this);
        addressStaring.show(tvGoodsPostStaring, new AddressChoosePop1.PlaceCallback() {
            @Override
            public void onPlaceSelected(Place place) {
                // The chosen Place is kept by reference, so clearing its district below changes
                // what is submitted.
                placeStaring = place;
                String addre = "";
                addre = place.getProvince() + "-" + place.getCity();
                if (ValidateHelper.isNotEmptyString(place.getDistrict())) {
                    // A district of "全  市" or one containing "其他" is dropped from both the label
                    // and the Place: province P, city C with such a district gives "P-C" and an
                    // empty district.
                    if (!place.getDistrict().equals("全  市") && !place.getDistrict().contains("其他")) {
                        addre = addre + "-" + place.getDistrict();
                    } else {
                        placeStaring.setDistrict("");
                    }
                }
                tvGoodsPostStaring.setText(addre);
            }
        });
    }

    /**
     * 筛选到达地点
     */
    private void selecteEndingAddress() {
        // Same flow as the loading address, writing placeEnding and the arrival label instead.
        if (addressEnding == null)
            addressEnding = new AddressChoosePop1(this);
        addressEnding.show(tvGoodsPostEnding, new AddressChoosePop1.PlaceCallback() {
            @Override
            public void onPlaceSelected(Place place) {
                placeEnding = place;
                String addre = "";
                addre = place.getProvince() + "-" + place.getCity();
                if (ValidateHelper.isNotEmptyString(place.getDistrict())) {
                    if (!place.getDistrict().equals("全  市") && !place.getDistrict().contains("其他")) {
                        addre = addre + "-" + place.getDistrict();
                    } else {
                        placeEnding.setDistrict("");
                    }
                }
                tvGoodsPostEnding.setText(addre);
            }
        });
    }

    /**
     * 货物车型
     */

    private void showGoodsModelWindow() {
        // Without a loaded vehicle type list the tap is ignored; the popup is built once with this
        // listener as its callback.
        if (carTypeParams != null) {
            if (goodsModelPopwindow == null) {
                // 实例化
                goodsModelPopwindow = new GoodsCarTypePopup(this,carTypeParams, this);
            }
            // The popup is shown against llLayout, the background layer found in initView.
            goodsModelPopwindow.show(llLayout);
        }
    }

    /**
     * 用车时间
     */
    private void showGoodsCarTimeWindow() {
        // Without loaded time options the tap is ignored; otherwise the same build-once-then-show
        // pattern is used.
        if (goodsCarTime != null) {
            if (goodsCarTimelPopwindow == null) {
                // 实例化

                goodsCarTimelPopwindow = new GoodsTimePopup(this,goodsCarTime, this);
            }
            goodsCarTimelPopwindow.show(llLayout);
        }
    }

    @Override
    public void onGoodsTypeSelected(GoodsCarTypeParams params, FlowcarHeightBeanParams heightcar) {
        // A null height clears heightBeanParams, which blocks submission; the label then ends in a
        // bare bar, such as "X|".
        this.heightBeanParams = heightcar;
        tvGoodsPostPriorityCar.setText(params.getCarType_name() + "|" + (heightcar == null ? "" : heightcar.getCarHeight_name()));
    }
    @Override
    public void onGoodsTimeSelected(String dateselct, String timeson,String date) {
        // The raw date is kept for submission while the label joins the other two parts, such as
        // "D|T".
        CarTime =date;
        tvGoodsPostTime.setText(dateselct+"|"+timeson);
    }
}
