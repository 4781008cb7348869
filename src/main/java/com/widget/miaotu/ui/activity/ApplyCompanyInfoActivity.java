/*
 * Collects a company's application details (full name, short name, industry, address, logo, image
 * pictures and extended info) on one screen, then either hands the edited CompanyModel back to the
 * caller or, in modify mode, sends it to the server first. initView reads the incoming model,
 * cloud_status and isRecruit from the intent, may swap the model for a JSON draft kept in
 * UserParams under "apply_company", and fillData mirrors the model into the row views and string
 * fields. Each row opens a child screen or popup whose answer comes back through onActivityResult,
 * onTextPostJjcd or onPhotoDone and updates the string fields, companyModel or both. Saving runs a
 * fixed chain: getData validates, then uploadCompanyLogo, then uploadCompanyImage, then
 * companyInfoToCloudJoin, and each step starts the next only on success. onDestroy writes the
 * current fields back into the draft, and a chosen address is geocoded with AMap to fill latitude
 * and longitude.
 */
package com.widget.miaotu.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.facebook.drawee.view.SimpleDraweeView;
import com.miaotu.workframe.R;
import com.widget.miaotu.album.PhotoDoneListener;
import com.widget.miaotu.model.Address;
import com.widget.miaotu.model.CloudCompanyErrorparam;
import com.widget.miaotu.model.CompanyModel;
import com.widget.miaotu.model.ErrorMdel;
import com.widget.miaotu.model.IndustryInfoMdel;
import com.widget.miaotu.model.ListModel;
import com.widget.miaotu.model.Picture;
import com.widget.miaotu.model.User;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.control.CompanyCtl;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.listener.ResponseArrayListener;
import com.widget.miaotu.ui.listener.ResponseObjectListener;
import com.widget.miaotu.ui.listener.ResponseProvideListener;
import com.widget.miaotu.ui.utils.ALYploadHelper;
import com.widget.miaotu.ui.utils.Command;
import com.widget.miaotu.ui.utils.JSONHelper;
import com.widget.miaotu.ui.utils.UserParams;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.utils.YLog;
import com.widget.miaotu.ui.utils.YocavaHelper;
import com.widget.miaotu.ui.views.ApplyCompanyDialog;
import com.widget.miaotu.ui.views.CommonOptionPopWindow;
import com.widget.miaotu.ui.views.TopicThemePopup;

import java.util.ArrayList;

/**
 * 申请公司信息  企业标志 企业形象
 *
 */
public class ApplyCompanyInfoActivity extends BaseActivity implements View.OnClickListener, GeocodeSearch.OnGeocodeSearchListener, PhotoDoneListener, ResponseProvideListener {

    private RelativeLayout rlName;      //公司名称
    private RelativeLayout rlShortNmae; //公司简称
    private RelativeLayout rlIndustry;  //行业
    private RelativeLayout rlAddress;   //地址
    private RelativeLayout rlLogo;      //企业标志
    private RelativeLayout rlImage;     //企业形象
    private RelativeLayout rlExpand;    //扩展信息
    private TextView tvHint;            //提示
    private TextView tvName;            //公司名称编辑
    private TextView tvShortName;       //公司简称编辑
    private TextView tvIndustry;        //行业编辑
    private TextView tvAddress;         //地址编辑
    private TextView tvLogo;            //企业标志编辑
    private SimpleDraweeView svLogo;    //企业标志显示
    private TextView tvImage;           //企业形象编辑
    private TextView tvExpand;          //扩展信息编辑
    private Button btSave;              //保存
    /**
     * Shared by every navigation branch in onClick; resultConpanyModel replaces it with the
     * activity's own launching intent.
     */
    Intent intent;                  //跳转
    /**
     * Read from the "isRecruit" extra; when true the save button reads 修改, companyInfoToCloudJoin
     * sends the model to the server, and the result code is 201 instead of 165.
     */
    private boolean isRecruit = false;  //是否修改
    /**
     * Replaced wholesale several times: by the intent extra, by the stored draft, by the server
     * lookup in selectCompanyByName, by CloudExpandInfoActivity's result and by the update
     * response. The string fields below are copied into whichever instance is current.
     */
    CompanyModel companyModel = new CompanyModel();         //公司信息
    /**
     * Last address picked in ApplyCompanyAddressActivity; it is sent back to that screen under
     * "toperson" and receives the geocoded coordinates in onGeocodeSearched.
     */
    Address addressModel = new Address();

    TopicThemePopup industryNaturePop;              //选择行业

    CommonOptionPopWindow commonPopWindow;

    /**
     * Created in initView with this activity as listener, so every getFromLocationNameAsyn call
     * reports to onGeocodeSearched.
     */
    private GeocodeSearch geocoderSearch;

    private ArrayList<IndustryInfoMdel> industryInfoMdels = new ArrayList<>();      //行业

    String comapnyName = "";            //公司名称
    String shortName = "";              //公司简称
    String industry = "";               //行业
    String address = "";                //地址
    String logoUrl = "";                //logo
    String detailAddress = "";          //详细地址
    /**
     * Province, city and area are only overwritten with non-empty values, so a blank source keeps
     * what was there before.
     */
    String province = "";
    String city = "";
    String area = "";
    String imageUrlList = "";           //公司形象图
    /**
     * Raw JSON of per-field review flags taken from the model; fillData parses it into
     * errorparamModel and then into the six error ints.
     */
    String errorParam = "";

    double company_lon = 0;             //经度
    double company_lat = 0;             //纬度

    int company_id = 0;                 //公司id
    int i_type_id = 0;                  //行业id
    /**
     * Read from the intent; it selects the hint text in fillData, and the value 2 also locks the
     * name rows and lets getData skip the extended-info check.
     */
    int cloud_status = 0;               //公司申请状态
    int company_status = 0;             //公司状态
    /**
     * When true, the save button submits through companyInfoToCloudJoin without validation or
     * uploads; it is set when the company already exists on the server.
     */
    boolean isRequest = false;          //是否可编辑公司名称和别名
    boolean isFullExpand = false;       //是否完善公司信息
    boolean isShowing = false;          //是否正在显示

    CloudCompanyErrorparam errorparamModel = new CloudCompanyErrorparam();

    /**
     * Logo pictures picked through onPhotoDone or carried in the model; when non-empty,
     * uploadCompanyLogo uploads them, otherwise the existing logoUrl path is reused.
     */
    private ArrayList<Picture> imageLogo;
    /**
     * Static, so the list outlives this activity instance within the process; initView marks the
     * image row 已上传 when it is still non-empty from an earlier screen.
     */
    private static ArrayList<Picture> imageList = new ArrayList<>();

    /**
     * Each flag is copied from errorparamModel; a value of 1 puts the ic_cloud_error icon on the
     * matching row in fillData.
     */
    int nameErroe = 0;  //公司全名错误
    int shortError = 0; //简称
    int industryError = 0;  //行业
    int addressError = 0;   //地址
    int logoError = 0;  //公司标志
    int imageError = 0; //企业形象

    /**
     * Created on the thread that constructs the activity, so the upload callbacks post their next
     * step through it back onto that thread.
     */
    Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.act_apply_company_info);
        setBackButton();
        setTopicName("公司信息");
        // initView has to run after setBaseContentView, because it looks up every row with
        // findViewById.
        initView();
    }

    public void initView(){
        // The model passed by the caller under "toperson". It may be null, in which case the draft
        // below is not consulted and fillData shows nothing.
        companyModel = (CompanyModel) getValue4Intent("toperson");
        cloud_status = getIntent().getIntExtra("cloud_status",0);
        isRecruit = getIntent().getBooleanExtra("isRecruit", false);
        YLog.E("cloud_status", cloud_status + "===");
        tvHint = (TextView) findViewById(R.id.tv_apply_company_info_hint);
        rlName = (RelativeLayout) findViewById(R.id.rl_apply_company_info_name);
        rlShortNmae = (RelativeLayout) findViewById(R.id.rl_apply_company_info_shortname);
        rlIndustry = (RelativeLayout) findViewById(R.id.rl_apply_company_info_industry);
        rlAddress = (RelativeLayout) findViewById(R.id.rl_apply_company_info_address);
        rlLogo = (RelativeLayout) findViewById(R.id.rl_apply_company_info_logo);
        rlImage = (RelativeLayout) findViewById(R.id.rl_apply_company_info_image);
        rlExpand = (RelativeLayout) findViewById(R.id.rl_apply_company_info_expand);
        tvName = (TextView) findViewById(R.id.tv_apply_company_info_name);
        tvShortName = (TextView) findViewById(R.id.tv_apply_company_info_shortname);
        tvIndustry = (TextView) findViewById(R.id.tv_apply_company_info_industry);
        tvAddress = (TextView) findViewById(R.id.tv_apply_company_info_address);
        tvLogo = (TextView) findViewById(R.id.tv_apply_company_info_logo);
        svLogo = (SimpleDraweeView) findViewById(R.id.sv_apply_company_info_logo);
        tvImage = (TextView) findViewById(R.id.tv_apply_company_info_image);
        tvExpand = (TextView) findViewById(R.id.tv_apply_company_info_expand);
        btSave = (Button) findViewById(R.id.bt_apply_company_info_save);
        if(isRecruit){
            btSave.setText("修改");
        }
        if (ValidateHelper.isNotEmptyCollection(imageList)) {
            tvImage.setText("已上传");
        }
        rlName.setOnClickListener(this);
        rlShortNmae.setOnClickListener(this);
        rlIndustry.setOnClickListener(this);
        rlAddress.setOnClickListener(this);
        rlLogo.setOnClickListener(this);
        rlImage.setOnClickListener(this);
        rlExpand.setOnClickListener(this);
        btSave.setOnClickListener(this);
        geocoderSearch = new GeocodeSearch(this);
        geocoderSearch.setOnGeocodeSearchListener(this);

        // A stored draft replaces the incoming model only when that model's status is 0. The draft
        // is the JSON that saveDataToSystem wrote during the previous onDestroy.
        String applyCompany = UserParams.getInstance().getString("apply_company");
        if(companyModel!=null){
            if(companyModel.getStatus()==0){
                if(ValidateHelper.isNotEmptyString(UserParams.getInstance().getString("apply_company"))){
                    companyModel = JSONHelper.jsonToObject(applyCompany,CompanyModel.class);
                    YLog.E("companymodel UserParams",companyModel+"");
                }
            }

        }
        // company_expand_full is written as "true" after the extended-info screen returns, so a
        // completed extended section is remembered across visits and satisfies the check in
        // getData.
        if(ValidateHelper.isNotEmptyString(UserParams.getInstance().getString("company_expand_full"))){
            isFullExpand = Boolean.parseBoolean(UserParams.getInstance().getString("company_expand_full"));
        }
        YLog.E("companymodel", companyModel+"");
        // getIdentityData only touches industryInfoMdels and the popup, not any value that
        // fillData sets.
        getIdentityData();      //获取行业数据
        fillData(companyModel);
    }

    /**
     * Also called from selectCompanyByName with a blank model. That empties the short name,
     * industry, address and logo views, while tvName, province, city, area and the coordinates
     * keep earlier values because they are only set when the model has them.
     */
    public void fillData(CompanyModel companyModel) {
        if (companyModel != null) {
            company_status = companyModel.getStatus();
            // A company with status 2 while cloud_status is 0 or 3 is treated as already on file:
            // isRequest lets save submit directly, and clickFailure locks every row except the
            // full name and extended info.
            if(cloud_status==0||cloud_status==3){
                if(company_status==2){
                    isRequest = true;
                    clickFailure();
                }
            }
            // The error flags are read before the fields below because each field checks its flag
            // while it is filled.
            if (ValidateHelper.isNotEmptyString(companyModel.getErrorparam())) {
                errorParam = companyModel.getErrorparam();
                errorparamModel = JSONHelper.jsonToObject(errorParam, CloudCompanyErrorparam.class);
                if(errorparamModel!=null){
                    nameErroe = errorparamModel.getCompany_name();
                    shortError = errorparamModel.getShort_name();
                    industryError = errorparamModel.getI_type_id();
                    addressError = errorparamModel.getAddress();
                    logoError = errorparamModel.getLogo();
                    imageError = errorparamModel.getCompany_image();
                }

            }
            // Values of cloud_status outside 0 to 3 leave the hint as laid out.
            switch (cloud_status) {
                case 0:
                    tvHint.setText("公司信息的详实程度，将影响到园林云对企业的评级，请尽量完整填写");
                    tvHint.setTextColor(Color.parseColor("#FFFFFF"));
                    break;
                case 1:
                    tvHint.setText("公司全称与公司简称暂时不能在线修改，如需修改请联系客服，感谢您的理解");
                    tvHint.setTextColor(Color.parseColor("#FFFFFF"));
                    break;
                case 2:
                    rlName.setClickable(false);
                    rlShortNmae.setClickable(false);
                    tvHint.setText("公司全称与公司简称暂时不能在线修改，如需修改请联系客服，感谢您的理解");
                    tvHint.setTextColor(Color.parseColor("#FFFFFF"));
                    break;
                case 3:
                    tvHint.setText("公司信息的详实程度，将影响到园林云对企业的评级，请尽量完整填写");
                    tvHint.setTextColor(Color.parseColor("#FFFFFF"));
                    break;
            }
            company_id = companyModel.getCompany_id();
            if (ValidateHelper.isNotEmptyString(companyModel.getCompany_name())) {
                comapnyName = companyModel.getCompany_name();
                tvName.setText(comapnyName);
                if(nameErroe==1){
                    tvName.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.ic_cloud_error), null);
                }
            }
            // The string is reset before the check, so a model without a short name clears the
            // previous value instead of keeping it; industry, address, logo and images follow the
            // same pattern.
            shortName = "";
            if (ValidateHelper.isNotEmptyString(companyModel.getShort_name())) {
                shortName = companyModel.getShort_name();
                if(shortError==1){
                    tvShortName.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.ic_cloud_error), null);
                }
            }
            tvShortName.setText(shortName);

            industry = "";
            if (ValidateHelper.isNotEmptyString(companyModel.getI_name())) {
                industry = companyModel.getI_name();
                i_type_id = companyModel.getI_type_id();
                if(industryError==1){
                    tvIndustry.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.ic_cloud_error), null);
                }
            }
            // This shows the model's name directly, so an empty i_name blanks the row, while
            // i_type_id keeps its old value.
            tvIndustry.setText(companyModel.getI_name());

            detailAddress = "";
            if (ValidateHelper.isNotEmptyString(companyModel.getAddress())) {
                detailAddress = companyModel.getAddress();
                if(addressError==1){
                    tvAddress.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.ic_cloud_error), null);
                }
            }
            tvAddress.setText(detailAddress);

            if (ValidateHelper.isNotEmptyString(companyModel.getProvice())) {
                province = companyModel.getProvice();
            }
            if (ValidateHelper.isNotEmptyString(companyModel.getCity())) {
                city = companyModel.getCity();
            }
            if (ValidateHelper.isNotEmptyString(companyModel.getArea())) {
                area = companyModel.getArea();
            }

            // A coordinate of exactly 0 counts as unset, so it never overwrites a previously known
            // value.
            if (companyModel.getCompany_lat() != 0) {
                company_lat = companyModel.getCompany_lat();
            }
            if (companyModel.getCompany_lon() != 0) {
                company_lon = companyModel.getCompany_lon();
            }
            logoUrl = "";
            // A server logo is a path, so it is prefixed with UserCtl.getUrlPath() for display;
            // when logoError is 1, the image is hidden and the row reads 上传失败 instead.
            if (ValidateHelper.isNotEmptyString(companyModel.getLogo())) {
                logoUrl = companyModel.getLogo();
                if(logoError==1){
                    svLogo.setVisibility(View.GONE);
                    tvLogo.setVisibility(View.VISIBLE);
                    tvLogo.setText("上传失败");
                    tvLogo.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.ic_cloud_error), null);
                }else {
                    tvLogo.setVisibility(View.GONE);
                    svLogo.setVisibility(View.VISIBLE);
                    loadImage(svLogo, UserCtl.getUrlPath() + logoUrl, true);
                }
            }else {
                tvLogo.setVisibility(View.VISIBLE);
                svLogo.setVisibility(View.GONE);
            }
            // Picked logo pictures take priority over the server path: logoUrl is overwritten with
            // the first picture's t_url, which is loaded without the URL prefix.
            if (ValidateHelper.isNotEmptyCollection(companyModel.getImageLogo())) {
                imageLogo = companyModel.getImageLogo();
                logoUrl = imageLogo.get(0).getT_url();
                svLogo.setVisibility(View.VISIBLE);
                tvLogo.setVisibility(View.GONE);
                loadImage(svLogo, logoUrl, true);
            }
            imageUrlList = "";
            // company_image holds the pictures as one JSON string, the form uploadCompanyImage
            // stores and onClick parses; it is kept in imageUrlList for reuse when no new list is
            // uploaded.
            if (ValidateHelper.isNotEmptyString(companyModel.getCompany_image())) {
                imageUrlList = companyModel.getCompany_image();
                tvImage.setText("已上传");
                if(imageError==1){
                    tvImage.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.ic_cloud_error), null);
                }
            }
            // This assigns the static list, so these pictures also remain for later instances of
            // the screen.
            if (ValidateHelper.isNotEmptyCollection(companyModel.getImageList())) {
                imageList = companyModel.getImageList();
                YLog.E("imageList", imageList.get(0).getT_url());
                tvImage.setText("已上传");
            }
        }
    }

    /**
     * Locks every row except the full name and extended info; clickSucc unlocks exactly these five
     * rows again.
     */
    public void clickFailure(){
        rlShortNmae.setClickable(false);
        rlIndustry.setClickable(false);
        rlAddress.setClickable(false);
        rlLogo.setClickable(false);
        rlImage.setClickable(false);
    }

    public void clickSucc() {
        rlShortNmae.setClickable(true);
        rlIndustry.setClickable(true);
        rlAddress.setClickable(true);
        rlLogo.setClickable(true);
        rlImage.setClickable(true);
    }

    /**
     * Built on first use, then reused for later clicks until the industry list is replaced.
     */
    private void showNatureSelectWindow(View v) {
        if (industryNaturePop == null) {
            // The popup holds the industry list current when it is built; getIdentityData
            // drops the popup when it assigns a new list, so the next click builds it again.
            industryNaturePop = new TopicThemePopup(this, 2, "行业类型", null, industryInfoMdels, this);
            industryNaturePop.layoutPopup();
        }
        industryNaturePop.show(v);
    }

    /**
     * Validates in a fixed order (full name, short name, industry, address) and shows the hint for
     * the first one missing. Only when all four pass and the extended info is done does it start
     * the upload chain.
     */
    public void getData() {
        comapnyName = tvName.getText().toString().trim();
        shortName = tvShortName.getText().toString().trim();
        industry = tvIndustry.getText().toString().trim();
        address = tvAddress.getText().toString().trim();
        companyModel.setCompany_id(company_id);

        if (ValidateHelper.isNotEmptyString(comapnyName)) {
            companyModel.setCompany_name(comapnyName);
            if (ValidateHelper.isNotEmptyString(shortName)) {
                companyModel.setShort_name(shortName);
                if (ValidateHelper.isNotEmptyString(industry)) {
                    companyModel.setI_name(industry);
                    companyModel.setI_type_id(i_type_id);
                    // The address check uses detailAddress, the value set by fillData or the
                    // address screen, rather than the row text.
                    if (ValidateHelper.isNotEmptyString(detailAddress)) {
                        companyModel.setAddress(detailAddress);
                        if (ValidateHelper.isNotEmptyString(province)) {
                            companyModel.setProvice(province);
                        }
                        if (ValidateHelper.isNotEmptyString(city)) {
                            companyModel.setCity(city);
                        }
                        if (ValidateHelper.isNotEmptyString(area)) {
                            companyModel.setArea(area);
                        }
                        if (company_lat != 0) {
                            companyModel.setCompany_lat(company_lat);
                        }
                        if (company_lon != 0) {
                            companyModel.setCompany_lon(company_lon);
                        }
                        // cloud_status 2 skips the extended-info requirement; otherwise
                        // isFullExpand must be true, either from this visit or from the stored
                        // company_expand_full flag.
                        if(isFullExpand||cloud_status==2){   //是否完善扩展信息
                            //上传服务器
                            if(isRecruit){
                                showLoading("正在修改");
                            }else{
                                showLoading("正在保存");
                            }
                            // Records that a loading dialog is up, so the failure paths further
                            // down the chain know to dismiss it.
                            isShowing = true;
                            // The upload starts 50 ms later on the handler, after the loading
                            // dialog has been requested, rather than inside the click itself.
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    uploadCompanyLogo();    //上传图片
                                }
                            },50);
                        }else{
                            showToast("请填写扩展信息");
                        }
                    } else {
                        showHintLoading("请填写地址", false);
                    }
                } else {
                    showHintLoading("请选择行业", false);
                }
            } else {
                showHintLoading("请填写公司简称", false);
            }
        } else {
            showHintLoading("请填写公司全称", false);
        }
    }
    /**
     * 上传公司标志
     */
    public void uploadCompanyLogo() {
        // Newly picked pictures are uploaded, and the first returned picture's t_url becomes the
        // logo. Without new pictures, an existing logoUrl is reused; with neither, the chain stops
        // with a hint.
        if (ValidateHelper.isNotEmptyCollection(imageLogo)) {
            ALYploadHelper.uploadToALi(imageLogo, false, new ResponseArrayListener<Picture>() {
                @Override
                public void onSuccess(ArrayList<Picture> pictures) {
                    if (ValidateHelper.isNotEmptyCollection(pictures)) {
                        Picture picture = pictures.get(0);
                        if (picture != null) {
                            // The chain continues only when the upload returns at least one
                            // picture with a non-empty URL.
                            logoUrl = picture.getT_url();
                            if (ValidateHelper.isNotEmptyString(logoUrl)) {
                                // Posting with delay 0 moves the next step onto the handler's
                                // thread instead of running it inside the upload callback.
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        companyModel.setLogo(logoUrl);
                                        uploadCompanyImage();
                                    }
                                },0);
                            }
                        }
                    }
                }

                @Override
                public void onFailure(ErrorMdel error) {
                    if(isShowing){
                        dismissLoading();
                    }
                    showHintLoading("企业标志logo上传失败", false);
                }
            });
        } else {
            if(ValidateHelper.isNotEmptyString(logoUrl)){
                companyModel.setLogo(logoUrl);
                uploadCompanyImage();
            }else{
                if(isShowing){
                    dismissLoading();
                }
                showHintLoading("请选择企业标志", false);
            }

        }
    }

    /**
     * 上传公司形象图
     */
    public void uploadCompanyImage() {
        // Follows the same pattern as the logo step: a non-empty imageList is uploaded, and the
        // returned pictures are stored on the model as one JSON string. Otherwise imageUrlList,
        // which is already JSON, is reused as is, and with neither the chain stops with a hint.
        if (ValidateHelper.isNotEmptyCollection(imageList)) {
            ALYploadHelper.uploadToALi(imageList, false, new ResponseArrayListener<Picture>() {
                @Override
                public void onSuccess(ArrayList<Picture> pictures) {
                    if (ValidateHelper.isNotEmptyCollection(pictures)) {
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                companyModel.setCompany_image(JSONHelper.objToJson(pictures));
                                companyInfoToCloudJoin();
                            }
                        },0);
                    }
                }

                @Override
                public void onFailure(ErrorMdel error) {
                    if(isShowing){
                        dismissLoading();
                    }
                    showHintLoading("企业形象图片上传失败", false);
                }
            });
        } else {
            if(ValidateHelper.isNotEmptyString(imageUrlList)){
                companyModel.setCompany_image(imageUrlList);
                companyInfoToCloudJoin();
            }else{
                if(isShowing){
                    dismissLoading();
                }
                showHintLoading("请选择企业形象图片", false);
            }
        }
    }
    /**
     * 提交公司信息
     */
    public void companyInfoToCloudJoin(){
        // In modify mode the model goes to the server first, and the dialog is dismissed in that
        // callback; otherwise the dialog is dismissed here and the model is handed straight back.
        // The save button also calls this directly when isRequest is set, which skips validation
        // and both uploads.
        if (isRecruit) {
            updateCompanyInfo();
        } else {
            if(isShowing){
                dismissLoading();
            }
            resultConpanyModel();
        }
    }

    private void resultConpanyModel(){
        Bundle bundle = new Bundle();
        // The launching intent is reused as the result data, so the extras the caller sent return
        // along with the updated "toperson" model.
        intent = getIntent();
        bundle.putSerializable("toperson", companyModel);
        intent.putExtras(bundle);
        // Result code 201 marks a modification and 165 a new save; these two numbers are all that
        // tells the caller which case happened.
        if (isRecruit) {
            setResult(201, intent);
            showHintLoadingAnd("信息已成功修改！", this);
        } else {
            setResult(165, intent);
            showHintLoadingAnd("信息已成功保存！", this);
        }
    }

    /**
     * 修改公司信息
     */
    private void updateCompanyInfo() {
        YLog.E("companyModel=" + companyModel.toString());
        companyModel.setUser_id(UserCtl.getInstance().getUserId());
        CompanyCtl.getInstance().updateCompanyInfoById(companyModel, new ResponseObjectListener() {
            @Override
            public void onSuccess(Object model) {
                handleUpdatedCompany((CompanyModel) model);
            }

            public void handleUpdatedCompany(CompanyModel company) {
                if(isShowing){
                    dismissLoading();
                }
                // The server's response replaces companyModel and is also stored on the cached
                // User, so later reads of UserCtl's user see the updated company.
                companyModel = company;
                User user = UserCtl.getInstance().getUserModel();
                user.setCompanyinfo(companyModel);
                UserCtl.getInstance().setUserModel(user);
                resultConpanyModel();
            }

            @Override
            public void onFailure(ErrorMdel error) {
                dismissLoading();
                Command.errorNoByShowToast(error, ApplyCompanyInfoActivity.this);
            }
        });

    }

    /**
     * 获取行业分类
     */
    private void getIdentityData() {
        // A non-null result replaces industryInfoMdels and drops the popup, so the next click on
        // the industry row rebuilds it with the new list. A failure shows a toast and the old list
        // stays.
        CompanyCtl.getInstance().selectPublicDicInfo(4, new ResponseObjectListener() {
            @Override
            public void onSuccess(Object mode) {
                if (mode != null) {
                    industryInfoMdels = (ArrayList<IndustryInfoMdel>) mode;
                    industryNaturePop = null;
                }
            }

            @Override
            public void onFailure(ErrorMdel error) {
                Command.errorNoByShowToast(error, ApplyCompanyInfoActivity.this);
            }
        });
    }

    @Override
    public void onClick(View view) {
        // A fresh Bundle is built for each click, but only the address and extended-info branches
        // fill it.
        Bundle bundle = new Bundle();
        int id = view.getId();
        if (id == R.id.rl_apply_company_info_name) {                //公司全称
            intent = new Intent(this, ApplyCompanyNameActivity.class);
            // The chosen name comes back with result code 168 and is then looked up on the server
            // by selectCompanyByName.
            startActivityForResult(intent, 168);
        } else if (id == R.id.rl_apply_company_info_shortname) {    //公司简称
            // The current text is passed so TextActivity opens with it; the edited text returns
            // under "textContent" with result code 901.
            shortName = tvShortName.getText().toString().trim();
            intent = new Intent(this, TextActivity.class);
            intent.putExtra("title", "公司简称");
            intent.putExtra("content", shortName);
            intent.putExtra("flag", "cShortName");
            startActivityForResult(intent, 901);
        } else if (id == R.id.rl_apply_company_info_industry) {     //所属行业
            showNatureSelectWindow(view);
        } else if (id == R.id.rl_apply_company_info_address) {      //地址
            intent = new Intent(this, ApplyCompanyAddressActivity.class);
            bundle.putSerializable("toperson", addressModel);
            intent.putExtras(bundle);
            startActivityForResult(intent, 163);
        } else if (id == R.id.rl_apply_company_info_logo) {         //企业标志
            // imageLogo is passed to the picker, and the choice arrives in onPhotoDone.
            showTakePhoto(false, imageLogo, this);
        } else if (id == R.id.rl_apply_company_info_image) {        //企业形象
            intent = new Intent(this, ApplyCompanyImageActivity.class);
            intent.putExtra("cloud_status", cloud_status);
            // For company status 2 or 3, the list is rebuilt from the stored JSON string,
            // replacing any pictures chosen here, and isInternet is sent as true.
            if (company_status == 2 || company_status == 3) {
                imageList = (ArrayList<Picture>) JSONHelper.jsonToList(imageUrlList, Picture.class);
                intent.putExtra("isInternet", true);
            }
            intent.putExtra("imageList", imageList);
            startActivityForResult(intent, 161);
        } else if (id == R.id.rl_apply_company_info_expand) {       //扩展信息
            intent = new Intent(this, CloudExpandInfoActivity.class);
            bundle.putSerializable("toperson", companyModel);
            intent.putExtras(bundle);
            intent.putExtra("cloud_status", cloud_status);
            intent.putExtra("isRequest",isRequest);
            startActivityForResult(intent, 164);
        } else if (id == R.id.bt_apply_company_info_save) {         //保存
            // The order of checks matters: a duplicate-name state from selectCompanyByName only
            // shows the dialog again, an existing company is submitted directly, and otherwise the
            // full validation runs.
            if(isCheck){
                ApplyCompanyDialog.getInstance().show(this,"");
            }else if(isRequest){
                companyInfoToCloudJoin();
            }else{
                getData();
            }
        }
    }

    @Override
    public void onEditData(String editData, String content) {

    }

    @Override
    public void onTextPostJjcd(String type, String industry, int id) {
        // Only the popup's "topictheme" callback with a non-empty name updates the row, the
        // industry string and i_type_id together.
        if (type.equals("topictheme") && ValidateHelper.isNotEmptyString(industry)) {
            tvIndustry.setText(industry);
            this.industry = industry;
            i_type_id = id;
            YLog.E("industry", this.industry + "---" + i_type_id);
        }
    }

    @Override
    public void onPhotoDone(ArrayList<Picture> pictures) {
        // Only the first picture is shown, but the whole list is kept as imageLogo for upload.
        // logoUrl holds that picture's t_url until uploadCompanyLogo replaces it with the uploaded
        // URL.
        if (ValidateHelper.isNotEmptyCollection(pictures)) {
            Picture picture = pictures.get(0);
            if (picture != null) {
                imageLogo = pictures;
                svLogo.setVisibility(View.VISIBLE);
                tvLogo.setVisibility(View.GONE);
                logoUrl = picture.getT_url();
                YLog.E("logoUrl", logoUrl);
                loadImage(svLogo, picture.getT_url(), true);

            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Branches on resultCode, not requestCode, so each case runs when a child finishes with
        // that code; results that carry no extras are ignored.
        if (data != null) {
            Bundle b = data.getExtras();
            if (b != null) {
                switch (resultCode) {
                    case 168:
                        // selectCompanyByName decides whether the name is new, existing or a
                        // duplicate, and it locks or unlocks the rows to match.
                        comapnyName = b.getString("company");
                        selectCompanyByName(comapnyName);
                        tvName.setText(comapnyName);
                        break;
                    case 901:
                        shortName = (String) b.get("textContent");
                        tvShortName.setText(shortName);
                        break;
                    case 163:
                        // The address text is built from the Address by YocavaHelper and copied to
                        // both the fields and companyModel. Coordinates from the address screen
                        // are used first and may be replaced when geocoding answers.
                        addressModel = (Address) data.getSerializableExtra("resultAddress");
                        String longAddress = data.getStringExtra("detail_address");
                        if (addressModel != null) {
                            detailAddress = YocavaHelper.getCompanyAddressDetails(addressModel).toString();
                            tvAddress.setText(detailAddress);
                            companyModel.setAddress(detailAddress);
                            if (ValidateHelper.isNotEmptyString(addressModel.getCompany_province())) {
                                province = addressModel.getCompany_province();
                                companyModel.setProvice(province);
                            }
                            if (ValidateHelper.isNotEmptyString(addressModel.getCompany_city())) {
                                city = addressModel.getCompany_city();
                                companyModel.setCity(city);
                            }
                            if (ValidateHelper.isNotEmptyString(addressModel.getCompany_area())) {
                                area = addressModel.getCompany_area();
                                companyModel.setArea(area);
                            }
                            if (addressModel.getCompany_lat() != 0) {
                                company_lat = addressModel.getCompany_lat();
                                companyModel.setCompany_lat(company_lat);
                            }
                            if (addressModel.getCompany_lon() != 0) {
                                company_lon = addressModel.getCompany_lon();
                                companyModel.setCompany_lon(company_lon);
                            }
                        }
                        // Called even when addressModel is null; getLatlon then does nothing.
                        getLatlon(addressModel, longAddress);
                        YLog.E("addressModel", addressModel + "");
                        break;
                    case 164:
                        // The extended-info screen returns a whole model that replaces
                        // companyModel, so the basic fields reach it only because getData and
                        // saveDataToSystem copy the string fields back in.
                        companyModel = (CompanyModel) data.getSerializableExtra("expandtocinfo");
                        tvExpand.setText("已填写");
                        isFullExpand = true;
                        if(isFullExpand){
                            // Persisted so that the next visit's initView restores isFullExpand.
                            UserParams.getInstance().setString("company_expand_full","true");
                        }
                        YLog.E("companyModel expand", companyModel + "");
                        break;
                    case 161:
                        imageList = (ArrayList<Picture>) b.getSerializable("imageList");
                        tvImage.setText("已上传");
                        YLog.E("imageList", imageList.size() + "--");
                        break;
                }
            }
        }
    }

    /**
     * Set when the name lookup fails with error 459; while it is set, the save button only shows
     * ApplyCompanyDialog.
     */
    private boolean isCheck = false;    //是否检重

    public void selectCompanyByName(final String companyName) {
        // Asks for one result on page 0 matching the name. A model with company_id 0 means no
        // match, so the form is reset and unlocked; a real id loads that company, locks the rows,
        // and lets save submit it directly.
        ListModel listModel = new ListModel();
        listModel.setCompany_name(companyName);
        listModel.setNum(1);
        listModel.setPage(0);
        CompanyCtl.getInstance().selectCompanyInfoByNameOrId(listModel, new ResponseObjectListener() {
            @Override
            public void onSuccess(Object model) {
                if (model != null) {
                    rlExpand.setClickable(true);
                    isCheck = false;
                    companyModel = (CompanyModel) model;
                    if (companyModel.getCompany_id() == 0) {
                        companyModel = new CompanyModel();
                        isRequest = false;
                        fillData(companyModel);
                        clickSucc();
                    } else {
                        isRequest = true;
                        fillData(companyModel);
                        clickFailure();
                    }
                    YLog.E("companyModelsss", companyModel + "");
                }

            }

            @Override
            public void onFailure(ErrorMdel error) {
                // Any failure resets the screen to a blank model. Error 459 also locks every row
                // including extended info, sets isCheck and clears comapnyName, while any other
                // error unlocks the form.
                companyModel = new CompanyModel();
                isRequest = false;
                fillData(companyModel);
                if (error != null && error.getErrorNo() == 459) {
                        isCheck = true;
                        ApplyCompanyDialog.getInstance().show(ApplyCompanyInfoActivity.this,"");
                        clickFailure();
                        rlExpand.setClickable(false);
                        comapnyName = "";
                }else {
                    isCheck = false;
                    clickSucc();
                    rlExpand.setClickable(true);
                }
                YLog.E("companyModelsss null", companyModel + "");
            }
        });
    }

    //保存数据到本地
    public void saveDataToSystem() {
        // Runs from onDestroy, so the draft reflects whatever was on screen when the activity went
        // away, submitted or not. Only non-empty strings and non-zero coordinates overwrite the
        // model before it is stored as JSON under "apply_company", which initView reads back.
        YLog.E("comapnyName", comapnyName);
        if (companyModel == null) {
            return;
        }
        if (ValidateHelper.isNotEmptyString(comapnyName))
            companyModel.setCompany_name(comapnyName);
        if (ValidateHelper.isNotEmptyString(shortName))
            companyModel.setShort_name(shortName);
        if (ValidateHelper.isNotEmptyString(industry)) {
            companyModel.setI_type_id(i_type_id);
            companyModel.setI_name(industry);
        }
        if (ValidateHelper.isNotEmptyString(detailAddress)) {
            companyModel.setAddress(detailAddress);
        }
        if (ValidateHelper.isNotEmptyString(province)) {
            companyModel.setProvice(province);
        }
        if (ValidateHelper.isNotEmptyString(city)) {
            companyModel.setCity(city);
        }
        if (ValidateHelper.isNotEmptyString(area)) {
            companyModel.setArea(area);
        }
        if (company_lat != 0) {
            companyModel.setCompany_lat(company_lat);
        }
        if (company_lon != 0) {
            companyModel.setCompany_lon(company_lon);
        }
        if (ValidateHelper.isNotEmptyString(logoUrl)) {
            companyModel.setLogo(logoUrl);
        }
        if (ValidateHelper.isNotEmptyCollection(imageLogo)) {
            companyModel.setImageLogo(imageLogo);
        }
        if (ValidateHelper.isNotEmptyString(imageUrlList)) {
            companyModel.setCompany_image(imageUrlList);
        }
        if(ValidateHelper.isNotEmptyCollection(imageList)){
            companyModel.setImageList(imageList);
        }

        if(companyModel!=null){
            UserParams.getInstance().setString("apply_company",JSONHelper.objToJson(companyModel));
        }
    }

    @Override
    protected void onDestroy() {
        saveDataToSystem();
        super.onDestroy();
    }

    /**
     *  根据详细地址获取地址经纬度
     *
     */
    public void getLatlon(Address addressModel,String address) {
        // Builds the query name from city, then area, then the detail string, each appended only
        // if the one before it is present. For example, city "C", area "A" and detail "D" give
        // "CAD"; with no area the name is just "C", and with no city it is empty. The province is
        // passed as the second argument.
        if (addressModel != null) {
            String mCity = "";
            String mProvince = "";
            if(ValidateHelper.isNotEmptyString(addressModel.getCompany_province())){
                mProvince = addressModel.getCompany_province();
            }
            if(ValidateHelper.isNotEmptyString(addressModel.getCompany_city())){
                mCity = addressModel.getCompany_city();
                if(ValidateHelper.isNotEmptyString(addressModel.getCompany_area())){
                    mCity +=addressModel.getCompany_area();
                    if(ValidateHelper.isNotEmptyString(address)){
                        mCity +=address;
                    }
                }
            }
            GeocodeQuery query = new GeocodeQuery(mCity, mProvince);
            YLog.E("city", "city:" + mCity + "province:" + mProvince);
            //NAME 地址或者poi 名称 。CITY 需要查询的城市。
            geocoderSearch.getFromLocationNameAsyn(query);
        }

    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int i) {

    }

    @Override
    public void onGeocodeSearched(GeocodeResult result, int rCode) {
        // 1000 表示查询成功
        if (rCode == AMapException.CODE_AMAP_SUCCESS) {
            // Only the first match is used. Its coordinates go into addressModel and the lat/lon
            // fields, not into companyModel directly; they reach the model when getData or
            // saveDataToSystem copies the fields.
            if (result != null && result.getGeocodeAddressList() != null
                    && result.getGeocodeAddressList().size() > 0) {
                GeocodeAddress address = result.getGeocodeAddressList().get(0);
                LatLonPoint latLonPoint = address.getLatLonPoint();
                if (latLonPoint != null) {
                    addressModel.setCompany_lat(latLonPoint.getLatitude());
                    company_lat = addressModel.getCompany_lat();
                    addressModel.setCompany_lon(latLonPoint.getLongitude());
                    company_lon = addressModel.getCompany_lon();
                    YLog.E("addressModel  LLLLL", addressModel + "");
                }
                YLog.E("result", address.getFormatAddress() + address.getBuilding()+address.getTownship() + "--" + latLonPoint);
            }
        }
    }
}
