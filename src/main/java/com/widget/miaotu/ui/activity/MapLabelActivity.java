/*
 * Lets the user review and edit a company's name, industry, phone and location, then sends the
 * changed User to the server. initView loads the User from the launching intent, wires the click
 * handlers and fills the views. Each row opens a text editor screen, the map picker or an industry
 * popup, and their results come back through onActivityResult or onTextPostJjcd, which also set
 * isUpdate. On post, onClick first copies the visible texts into company, phone and detailAddress
 * via initData; completeCampanyInfo then validates them, and updateAddress writes the fields onto
 * userInfo and calls UserCtl. A separate geocoding path (getLatlon, then onGeocodeSearched) turns
 * an address into coordinates and submits the user the same way.
 */
package com.widget.miaotu.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.miaotu.workframe.R;
import com.widget.miaotu.model.Address;
import com.widget.miaotu.model.ErrorMdel;
import com.widget.miaotu.model.User;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.listener.ResponseObjectListener;
import com.widget.miaotu.ui.listener.ResponseProvideListener;
import com.widget.miaotu.ui.utils.MethordUtil;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.utils.YLog;
import com.widget.miaotu.ui.utils.YocavaHelper;
import com.widget.miaotu.ui.views.BuyPopWindow;

/**
 * 企业实体标注
 *
 */
public class MapLabelActivity extends BaseActivity implements View.OnClickListener, GeocodeSearch.OnGeocodeSearchListener, ResponseProvideListener {
    private RelativeLayout rlCompany;
    private RelativeLayout rlIndustry;
    private RelativeLayout rlPhone;
    private RelativeLayout rlAddress;
    private RelativeLayout rlDetailAddress;
    private TextView tvCompany;
    private TextView tvIndustry;
    private TextView tvPhone;
    private TextView tvAddress;
    private TextView tvDetailAdd;
    private ImageView ivAddress;
    private ImageView ivDetailAddress;
    private ImageView ivDescription;
    private ImageView ivMajor;
    private Button btPost;

    /**
     * The User read from the "UserInfo" intent extra; it is edited in place by validation and by
     * the uploads, and is also handed to MapMarkActivity.
     */
    private User userInfo;
    /**
     * Reused for every screen this activity launches; only the most recent launch is kept.
     */
    private Intent intent;
    /**
     * company, phone and detailAddress are overwritten from the text views by initData on every
     * click, so they mirror the screen rather than the stored user.
     */
    private String company = "";// 公司名称
    private String phone = "";//手机号
    private String detailAddress = "";//公司详细地址

    /**
     * Joined province, city and area; set by fillUserInfo or by a map result, and
     * completeCampanyInfo refuses to post while it is empty.
     */
    private String addressStr = "";//公司地址
    /**
     * Last text returned under the "textContent" extra; it keeps its previous value when a result
     * arrives without extras.
     */
    private String content;
    /**
     * Industry id chosen in the popup; 0 means none was chosen in this session.
     */
    private int industry = 0; //公司所属行业

    private BuyPopWindow buyWindow;

    /**
     * The user's stored address, used for the upload when no new point was picked on the map.
     */
    Address address; //公司实体地址
    /**
     * Receives the coordinates found by onGeocodeSearched before it is attached to userInfo.
     */
    Address addressInfo; //经纬度地址
    private GeocodeSearch geocoderSearch;
    /**
     * Address returned by MapMarkActivity; once set, it is preferred over address for both detail
     * edits and the upload.
     */
    private Address addressModel; //公司实体地址

    /**
     * Posting shows the "您暂未修改" hint and stops until an edit callback sets this to true.
     */
    boolean isUpdate = false; //点击信息是否修改标识

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.act_map_label);
        setBackButton();
        setTopicName(R.string.map_title);
        initView();
    }

    public void initView() {

        // May be null; fillUserInfo checks for that and leaves the views empty.
        userInfo = (User) this.getValue4Intent("UserInfo");
        rlCompany = (RelativeLayout) findViewById(R.id.rl_map_company_name);
        rlIndustry = (RelativeLayout) findViewById(R.id.rl_map_industry);
        rlPhone = (RelativeLayout) findViewById(R.id.rl_map_phone);
        rlAddress = (RelativeLayout) findViewById(R.id.rl_map_address);
        rlDetailAddress = (RelativeLayout) findViewById(R.id.rl_map_detail_address);
        tvCompany = (TextView) findViewById(R.id.tv_map_company);
        tvIndustry = (TextView) findViewById(R.id.tv_map_industry);
        tvPhone = (TextView) findViewById(R.id.tv_map_phone);
        tvAddress = (TextView) findViewById(R.id.tv_map_address);
        tvDetailAdd = (TextView) findViewById(R.id.tv_map_detail_address);
        ivAddress = (ImageView) findViewById(R.id.iv_map_address);
        ivDetailAddress = (ImageView) findViewById(R.id.iv_map_detail_address);
        btPost = (Button) findViewById(R.id.bt_map_post);


        rlCompany.setOnClickListener(this);
        rlIndustry.setOnClickListener(this);
        rlPhone.setOnClickListener(this);
        rlAddress.setOnClickListener(this);
        rlDetailAddress.setOnClickListener(this);
        btPost.setOnClickListener(this);

        // The activity is registered as the listener, so coordinate lookups started by getLatlon
        // come back in onGeocodeSearched.
        geocoderSearch = new GeocodeSearch(this);
        geocoderSearch.setOnGeocodeSearchListener(this);


        // Must run after the findViewById calls above, because it writes into those views.
        fillUserInfo();
    }

    /**
     * 用已有的用户信息填充界面
     */
    private void fillUserInfo() {
        if (userInfo != null) {
            String company_name = "";
            if (!ValidateHelper.isEmptyString(userInfo.getCompany_name())) {
                company_name = userInfo.getCompany_name();
            }
            tvCompany.setText(company_name);
            // Only the label is shown; the industry field stays 0, so a later upload keeps the
            // stored type id unless the popup is used.
            tvIndustry.setText(YocavaHelper.getIndustry(userInfo.getI_type_id()));
            String mobile = "";
            if (!ValidateHelper.isEmptyString(userInfo.getMobile())) {
                mobile = userInfo.getMobile();
            }
            tvPhone.setText(mobile);

            address = userInfo.getAddressInfo();
            if (address != null) {
                if (ValidateHelper.isNotEmptyString(address.getCompany_province())) {
                    String company_province = address.getCompany_province();
                    String company_city = address.getCompany_city() == null ? "" : address.getCompany_city();
                    String company_area = address.getCompany_area() == null ? "" : address.getCompany_area();
                    // The city is dropped when it repeats the province: province P, city P, area A
                    // gives "PA", while province P, city C, area A gives "PCA"; a null city or
                    // area counts as "".
                    boolean pcEquals = company_province.equals(company_city);
                    addressStr = company_province + (pcEquals ? "" : company_city) + company_area;
                    tvAddress.setText(addressStr);
                }
                // A stored street fills both the view and detailAddress and shows the check icon
                // next to it.
                if (ValidateHelper.isNotEmptyString(address.getCompany_street())) {
                    detailAddress = address.getCompany_street();
                    tvDetailAdd.setText(address.getCompany_street());
                    ivDetailAddress.setVisibility(View.VISIBLE);
                }
            }
        }

    }

    /**
     * 初始化数据
     */
    public void initData() {
        // Trimmed, so a value made only of spaces becomes "" and fails the emptiness checks when
        // posting.
        company = tvCompany.getText().toString().trim();
        phone = tvPhone.getText().toString().trim();
        detailAddress = tvDetailAdd.getText().toString().trim();
    }

    /**
     * 显示采购类弹窗
     *
     * @param v
     * @param flag
     */
    private void showPostBuyWindow(View v, String flag) {
        // A new popup is built on every click, with this activity as its listener, so a selection
        // arrives in onTextPostJjcd with the flag "map".
        buyWindow = new BuyPopWindow(this, flag, this);
        buyWindow.initPopWindow();
        buyWindow.showPopWindow(v, 0);
    }

    /**
     *
     * 完善公司信息（公司名称，所属行业，手机号码，公司地址）
     */
    private void completeCampanyInfo() {

        // The checks run in a fixed order (phone present, phone format, name present, name
        // character check, name length, address) and the first failure shows its message and
        // stops.
        if (ValidateHelper.isNotEmptyString(phone)) {
            if (ValidateHelper.isMobileNO(phone)) { //手机校验
                // The phone is written to userInfo before the remaining checks, so it stays
                // changed on the object even if a later check fails.
                userInfo.setMobile(phone);// 设置手机号码
                if (ValidateHelper.isNotEmptyString(company)) {
                    if (MethordUtil.checkNameChese(company)) {
                        // Counts characters, so a three-character name such as "ABC" is rejected
                        // and a four-character one passes.
                        if (company.length() >= 4) { // 公司名称字数不少于4
                            userInfo.setCompany_name(company);
                            // Both the region string and the street must be present; a street with
                            // no region, or the reverse, shows the "必须标注公司地址！" toast.
                            if (ValidateHelper.isNotEmptyString(addressStr) && ValidateHelper.isNotEmptyString(detailAddress)) {
                                // A map-picked address wins; otherwise the stored address, which
                                // may carry a street edited through the 800 result, is uploaded.
                                if (addressModel != null) {
                                    updateAddress(addressModel);
                                } else {
                                    updateAddress(address);
                                }
                            } else {
                                showToast("必须标注公司地址！");
                            }
                        } else {
                            showHintLoading("企业名称字数不能小于4个", false);
                        }
                    } else {
                        showHintLoading("企业名称不能包含英文", false);
                    }
                } else {
                    showHintLoading("请填写企业名称", false);
                }
            } else {
                showToast("手机格式不正确");
            }
        } else {
            showToast("手机号不能为空！");
        }

    }


    @Override
    public void onClick(View v) {
        // Reads the views first so that the editors get the current text as "content" and posting
        // validates exactly what is on screen.
        initData();

        int id = v.getId();
        if (id == R.id.rl_map_company_name) { //企业名称
            intent = new Intent(this, TextActivity.class);
            intent.putExtra("title", "公司名称");
            intent.putExtra("content", company);
            intent.putExtra("flag", "company");
            // Editors are launched for a result; what they return is handled in onActivityResult.
            startActivityForResult(intent, 100);
        } else if (id == R.id.rl_map_industry) { //公司所属行业
            showPostBuyWindow(v, "map");
        } else if (id == R.id.rl_map_phone) { //手机号
            intent = new Intent(this, TextActivity.class);
            intent.putExtra("title", "电话");
            intent.putExtra("content", phone);
            intent.putExtra("flag", "phone");
            startActivityForResult(intent, 300);
        } else if (id == R.id.rl_map_address) { //点击标注地址
            intent = new Intent(this, MapMarkActivity.class);
            intent.putExtra("toperson", userInfo);
            startActivityForResult(intent, 700);
        } else if (id == R.id.rl_map_detail_address) { //公司详细地址
            intent = new Intent(this, TextActivity.class);
            intent.putExtra("title", "详细地址");
            intent.putExtra("content", detailAddress);
            intent.putExtra("flag", "detailaddress");
            startActivityForResult(intent, 600);
        } else if (id == R.id.bt_map_post) {
            // Network is checked before the unchanged check, so offline users see the network
            // toast even when nothing was edited.
            if (MethordUtil.isNetworkConnected(MapLabelActivity.this)) {
                if (isUpdate) {
                    completeCampanyInfo(); //完善公司信息
                } else {
                    showHintLoading("您暂未修改", false);
                }
            } else {
                showToast("网络连接失败，请检查网络");
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // When the launched screen returns no data intent, no field or flag changes.
        if (data != null) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                content = (String) bundle.get("textContent");
            }
            // Branches on the result code set by the returning screen, not on the request code
            // used to launch it.
            switch (resultCode) {
                case 100: //公司名称
                    // isUpdate is set even when the returned text is empty or null.
                    isUpdate = true;
                    tvCompany.setText(content);
                    break;
                case 300: //电话
                    isUpdate = true;
                    tvPhone.setText(content);
                    break;
                case 700:  //公司地址
                    isUpdate = true;
                    // The picked address arrives as a Serializable under "resultAddress"; a null
                    // value leaves the earlier region and street untouched.
                    addressModel = (Address) data.getSerializableExtra("resultAddress");
                    YLog.E("addressModel MAP_ADDRESS_CODE", "" + addressModel);
                    if (addressModel != null) {
                        // Unlike fillUserInfo, this join keeps the city even when it equals the
                        // province; a null part (a municipality's city) is left out.
                        addressStr = (addressModel.getCompany_province() == null ? "" : addressModel.getCompany_province())
                                + (addressModel.getCompany_city() == null ? "" : addressModel.getCompany_city())
                                + (addressModel.getCompany_area() == null ? "" : addressModel.getCompany_area());
                        // addressStr is replaced even when the join is empty, but the view is
                        // updated only for a non-empty join.
                        if (ValidateHelper.isNotEmptyString(addressStr)) {
                            tvAddress.setText(addressStr);
                        }
                        // A street carried by the map result also replaces the detail address and
                        // shows its icon.
                        String company_street = addressModel.getCompany_street();
                        if (ValidateHelper.isNotEmptyString(company_street)) {
                            detailAddress = company_street;
                            tvDetailAdd.setText(company_street);
                            ivDetailAddress.setVisibility(View.VISIBLE);
                        }
                    }
                    break;
                // The new street is written into whichever Address will be uploaded: addressModel
                // if a map pick exists, else the stored address.
                case 800: //详细地址
                    isUpdate = true;
                    if (ValidateHelper.isNotEmptyString(content)) {
                        tvDetailAdd.setText(content);
                        if (addressModel != null) {
                            addressModel.setCompany_street(content);
                        } else {
                            if (address != null) {
                                address.setCompany_street(content);
                            }
                        }
                        ivDetailAddress.setVisibility(View.VISIBLE);
                        ivDetailAddress.setBackgroundResource(R.drawable.ic_map_ok);
                    } else {
                        // Clearing the view makes the next initData set detailAddress to "", so
                        // posting then fails the address check.
                        tvDetailAdd.setText("");
                        ivDetailAddress.setVisibility(View.GONE);
                    }
                    break;
                default:
                    break;
            }
        }

    }


    /**
     * Left empty; this listener callback triggers no action here.
     */
    @Override
    public void onEditData(String flag, String content) {

    }


    @Override
    public void onTextPostJjcd(String flag, String content, int companyId) {
        // Only selections from the popup opened with the "map" flag are applied.
        if (flag.equals("map")) {
            isUpdate = true;
            tvIndustry.setText(content);
            industry = companyId; //公司所属行业

        }
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
    }

    /**
     * 地址或经纬度查询回调
     */
    @Override
    public void onGeocodeSearched(GeocodeResult result, int rCode) {
        // Any code other than success, and any empty result list, is dropped without a message.
        if (rCode == AMapException.CODE_AMAP_SUCCESS) { // 查询成功
            if (result != null && result.getGeocodeAddressList() != null
                    && result.getGeocodeAddressList().size() > 0) {
                // Only the first geocoding candidate is used.
                GeocodeAddress address = result.getGeocodeAddressList().get(0);
                LatLonPoint latLonPoint = address.getLatLonPoint();
                if (latLonPoint != null) {
                    // The coordinates are written into addressInfo, which is then attached to
                    // userInfo along with the industry and the map flag.
                    addressInfo.setCompany_lat(latLonPoint.getLatitude());
                    addressInfo.setCompany_lon(latLonPoint.getLongitude());

                    //保存公司地址
                    userInfo.setAddressInfo(addressInfo);
                    // Unlike updateAddress, the industry is set here unconditionally, so an
                    // unchosen industry uploads 0.
                    userInfo.setI_type_id(industry); //所属行业
                    userInfo.setMap_callout(1); //标记

                    YLog.E("标注公司地址 userInfo=", "" + userInfo);

                    // Asynchronous; the success hint is shown with the activity passed to it, and
                    // the failure hint is shown with false.
                    UserCtl.getInstance().UpdateUserInfo(userInfo, new ResponseObjectListener() {

                        @Override
                        public void onSuccess(Object obj) {
                            User user = (User) obj;
                            showUpdateResult(user);
                        }

                        public void showUpdateResult(User user) {

                            if (user != null) {
                                YLog.E("usermmm", "" + user);
                            }
                            showHintLoading("标注成功", true, MapLabelActivity.this);
                        }

                        @Override
                        public void onFailure(ErrorMdel errorMdel) {
                            showHintLoading("标注失败", false);
                        }
                    });
                    YLog.E("addressInfo", "" + addressInfo);
                    YLog.E("onGeocodeSearched getLatitude = " + latLonPoint.getLatitude());
                    YLog.E("onGeocodeSearched getLongitude = " + latLonPoint.getLongitude());
                    // The float casts log the coordinates at reduced precision next to the double
                    // values.
                    YLog.E("onGeocodeSearched getLatitude = " + (float) latLonPoint.getLatitude());
                    YLog.E("onGeocodeSearched getLongitude = " + (float) latLonPoint.getLongitude());
                }
            }
        }

    }

    /**
     * 地址编译经纬度
     *
     * @param add
     * @param company_street
     */
    public void getLatlon(Address add, String company_street) {
        // A null address starts no query.
        if (add != null) {
            String city = "", province = "";
            if (ValidateHelper.isNotEmptyString(add.getCompany_province())) {
                province = add.getCompany_province();
            }
            // The parts are nested: the area is added only with a city, and the street only with
            // an area. City C, area A, street S gives "CAS"; with no area it gives just "C"; with
            // no city it gives "".
            if (ValidateHelper.isNotEmptyString(add.getCompany_city())) {
                city = add.getCompany_city();
                if (ValidateHelper.isNotEmptyString(add.getCompany_area())) {
                    city = city + add.getCompany_area();
                    if (ValidateHelper.isNotEmptyString(company_street)) {
                        city = city + company_street;
                    }
                }
            }
            // The joined string is the name to look up, and the province is passed as the query's
            // search-area argument.
            GeocodeQuery query = new GeocodeQuery(city, province);
            YLog.E("city", "city:" + city + "province:" + province);
            // The lookup runs asynchronously, and its result arrives in onGeocodeSearched.
            geocoderSearch.getFromLocationNameAsyn(query);
        }
    }


    /**
     * 上传更改的地址
     *
     * @param mAddress
     */
    public void updateAddress(Address mAddress) {
        //保存公司地址
        userInfo.setAddressInfo(mAddress);
        // industry stays 0 unless the industry popup supplied an id in this session, because
        // fillUserInfo does not copy the stored type id into it; in that case the stored id is kept.
        if (industry != 0) {
            userInfo.setI_type_id(industry); //所属行业
        }
        // Marks the user's company as placed on the map.
        userInfo.setMap_callout(1); //标注成功标记为1

        YLog.E("标注公司地址 userInfo=", "" + userInfo);

        // The upload is asynchronous; this method returns at once and the hints are shown from the
        // callbacks.
        UserCtl.getInstance().UpdateUserInfo(userInfo, new ResponseObjectListener() {
            @Override
            public void onSuccess(Object obj) {
                User user = (User) obj;
                showUpdateResult(user);
            }

            public void showUpdateResult(User user) {
                if (user != null) {
                    YLog.E("usermmm", "" + user);
                }

                showHintLoading("标注成功", true, MapLabelActivity.this);
            }

            @Override
            public void onFailure(ErrorMdel errorMdel) {

                showHintLoading("标注失败", false);
            }
        });


    }
}
