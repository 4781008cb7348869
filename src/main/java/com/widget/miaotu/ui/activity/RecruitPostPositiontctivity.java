/*
 * Runs the screen where a company user posts a new job or edits or deletes one already posted,
 * keeping the form in MyCustomLayout rows whose right-hand text also serves as form state. Values
 * come back by several routes: the shared option popup for salary, experience and education, an
 * address popup for the city, an EventBus PositionEvent for the job name, and activity results for
 * company info, description and work address. A returned work address is sent to the AMap
 * geocoder, whose asynchronous callback writes coordinates and district into the shared Address.
 * pushRecurit validates the rows, copies everything into the shared RecruitModel and publishes it.
 * On success, a handler message sent three seconds later either posts events and closes the
 * screen, or returns the saved model to the caller.
 */
package com.widget.miaotu.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.miaotu.workframe.R;
import com.widget.miaotu.MiaoTuAppcation;
import com.widget.miaotu.model.Address;
import com.widget.miaotu.model.CollectModel;
import com.widget.miaotu.model.CompanyModel;
import com.widget.miaotu.model.ErrorMdel;
import com.widget.miaotu.model.PositionSearchModel;
import com.widget.miaotu.model.PositionSecondModel;
import com.widget.miaotu.model.RecruitModel;
import com.widget.miaotu.model.ResumeModel;
import com.widget.miaotu.model.event.JobEvent;
import com.widget.miaotu.model.event.PositionEvent;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.control.RecruitCtl;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.listener.OnJobRecruitLinstener;
import com.widget.miaotu.ui.listener.OnRecruitPostLinstener;
import com.widget.miaotu.ui.listener.ResponseAddressListener;
import com.widget.miaotu.ui.listener.ResponseListener;
import com.widget.miaotu.ui.listener.ResponseObjectListener;
import com.widget.miaotu.ui.utils.Command;
import com.widget.miaotu.ui.utils.MethordUtil;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.utils.YLog;
import com.widget.miaotu.ui.views.AddressPopWindow;
import com.widget.miaotu.ui.views.ExitDialog;
import com.widget.miaotu.ui.views.JobRecruitPopup;
import com.widget.miaotu.ui.views.MyCustomLayout;
import com.widget.miaotu.ui.views.RecruitPostDialog;
import com.widget.miaotu.ui.views.dialog.TextDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as its own click listener, geocode listener and option-popup listener, so all three roles
 * read and write the same fields below instead of passing values between objects.
 */
public class RecruitPostPositiontctivity extends BaseActivity implements View.OnClickListener, GeocodeSearch.OnGeocodeSearchListener, OnJobRecruitLinstener {

    private LinearLayout ll_content, llEditBottom;
    private MyCustomLayout CompanyInfo, PosiName, WorkPosi;
    private MyCustomLayout Salary, Experience, Education, WorkCity;
    private MyCustomLayout Description;
    private Button btnPost, btDelete, btSave;
    /**
     * The option lists shown in the shared popup. The text a user picks is what gets saved; the
     * picked index is stored separately and passed back to the popup as its current index the next
     * time it opens.
     */
    private String[] eduitems = new String[]{"不限", "大专以下", "大专", "本科", "硕士", "博士"};
    private String[] salaryitems = new String[]{"面议", "3k以下", "3k-5k", "5k-10k", "10k-20k", "20k-50k", "50k以上"};
    private String[] year = new String[]{"不限", "应届生", "1年内", "1-3年", "3-5年", "5-10年", "10年以上"};

    Intent intent;
    private int educationIndex;
    private int yearIndex;
    private int salaryIndex;
    private JobRecruitPopup popwindow; // 招聘弹出框
    /**
     * Tells onSelectStr which list is open: 1 is education, 2 is experience and 3 is salary. It is
     * needed because the one popup reports only the picked text and index.
     */
    private int stautas = 0;
    private CompanyModel companyModel;
    private String descStr = "";
    boolean isEdit = false;
    private int Company_id = 0;
    private AddressPopWindow addressPopwindow;
    private String workPosition;
    /**
     * The what-values for the handler message sent after a successful publish: FINSH after a new
     * post, EDIT after a saved edit.
     */
    private final int FINSH = 0x123654;
    private final int EDIT = 0x333634;
    /**
     * Created in a field initializer, so it is bound to the main thread's looper. This lets the
     * sleeping thread in publish hand the finishing step back to the UI thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case FINSH:
                    // This JobEvent carries false, index 0 and the server's copy of the new job.
                    // The delete path instead posts true with job_index and null.
                    EventBus.getDefault().post(new JobEvent(false, 0, recruit));
                    //发布提交更新求职简历中的jobTypeId 字段
                    ResumeModel model = new ResumeModel();
                    // Only the job name and its id are set on this ResumeModel, so subscribers
                    // receive just the job type picked on this screen.
                    model.setJob_name_id(jobNameId);
                    model.setJob_name(jobTypeName);
                    EventBus.getDefault().post(model);
                    finish();
                    break;
                case EDIT:
                    // In edit mode nothing is posted; the saved model is handed back to the
                    // calling activity through update.
                    update(recruit);
                    break;
            }
        }
    };

    private TextDialog textToastDialog;
    /**编辑时职位的Id **/
    int job_id =0;
    /** 选择职位名称时的Id **/
    int jobNameId = 0;
    /**
     * Set from a PositionEvent or from the edited job. pushRecurit saves this value and jobNameId
     * as the job name, not the text shown in the row.
     */
    String jobTypeName = "";
    private Address address;
    /**   地理位置编码 **/
    private GeocodeSearch geocoderSearch;
    /**
     * Working copies of the location. The city must be non-empty before a post. detailAddress is
     * set only from the address screen result or from an edited job that has a city, so a new post
     * cannot pass validation without visiting the address screen.
     */
    String province = "";
    String city = "";
    String detailAddress = "";
    int job_index = 0;
    /**
     * Both start at 1 to match the default in initAddress and are updated by the city popup.
     * pushRecurit, however, reads the ids from address, not from these fields.
     */
    int cityId = 1;
    int provinceId = 1;

    /**
     * Registers with EventBus first so that job-name picks can be delivered. initAddress must run
     * before initView, because initView reads address for the city row.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.act_recruit_post);
        EventBus.getDefault().register(this);
        setBackButton();
        setTopicName("发布职位");
        initAddress();// 默认为北京市
        initView();
    }

    /**
     * Seeds the shared Address with a default city and province whose ids are 1, and creates the
     * geocoder that getLatlon later needs.
     */
    private void initAddress() {
        address = new Address();
        city = "北京市";
        province = "北京市";
        address.setCityId("1");
        address.setCity("北京市");
        address.setProvince("北京市");
        address.setProvinceId("1");
        geocoderSearch = new GeocodeSearch(this);
        geocoderSearch.setOnGeocodeSearchListener(this);

    }

    public void initView() {
        ll_content = (LinearLayout) findViewById(R.id.ll_content);
        // The caller turns on edit mode with the edit extra and passes the model under
        // recruitModel. index is the list position later reported in the delete event, and -1 when
        // it is absent.
        isEdit = getIntent().getBooleanExtra("edit", false);
        job_index = getIntent().getIntExtra("index", -1);
        CompanyInfo = (MyCustomLayout) findViewById(R.id.tv_recruit_post_commanyInfo);
        PosiName = (MyCustomLayout) findViewById(R.id.tv_recruit_post_posiName);
        Salary = (MyCustomLayout) findViewById(R.id.tv_recruit_post_salaryRange);
        Experience = (MyCustomLayout) findViewById(R.id.tv_recruit_post_experience);
        Education = (MyCustomLayout) findViewById(R.id.tv_recruit_post_education);
        WorkCity = (MyCustomLayout) findViewById(R.id.tv_recruit_post_workCity); // 工作城市
        WorkCity.setRightText(address.getCity());
        // 工作地点
        WorkPosi = (MyCustomLayout) findViewById(R.id.tv_recruit_post_workPosition);
        Description = (MyCustomLayout) findViewById(R.id.tv_recruit_post_description);
        btnPost = (Button) findViewById(R.id.tv_recruit_post_sumbit);
        llEditBottom = (LinearLayout) findViewById(R.id.ll_recruit_edit_bottom);
        btDelete = (Button) findViewById(R.id.bt_recruit_post_delete);
        btSave = (Button) findViewById(R.id.bt_recruit_post_save);

        btnPost.setOnClickListener(this);
        CompanyInfo.setOnClickListener(this);
        PosiName.setOnClickListener(this);
        Salary.setOnClickListener(this);
        Experience.setOnClickListener(this);
        Education.setOnClickListener(this);
        WorkCity.setOnClickListener(this);
        WorkPosi.setOnClickListener(this);
        Description.setOnClickListener(this);
        btDelete.setOnClickListener(this);
        btSave.setOnClickListener(this);
        // The company comes from the logged-in user. If Company_id stays 0, pushRecurit refuses to
        // post.
        companyModel = UserCtl.getInstance().getUserModel().getCompanyinfo();
        setCompanyInfo();
        if (isEdit) {
            recruit = (RecruitModel) getValue4Intent("recruitModel");
            // Empty coordinates fall back to the string 0 so that Double.valueOf always receives a
            // number string here.
            address.setLongitude(Double.valueOf(ValidateHelper.isNotEmptyString(recruit.getJob_lon()) ? recruit.getJob_lon() : "0"));
            address.setLatitude(Double.valueOf(ValidateHelper.isNotEmptyString(recruit.getJob_lat()) ? recruit.getJob_lat() : "0"));
            address.setCity(recruit.getWork_city());
            address.setCityId("" + recruit.getCity_id());
            address.setProvinceId("" + recruit.getProvince_id());
            address.setProvince(recruit.getWork_province());
            address.setArea(recruit.getWork_area());
            address.setStreet(recruit.getWork_address());
            YLog.E("recruit", "" + recruit);
            // fillData also copies job_id, the job name and its id, and the description, all of
            // which pushRecurit writes back on save.
            fillData();
            btnPost.setVisibility(View.GONE);
            llEditBottom.setVisibility(View.VISIBLE);
            // In edit mode the job name and the city cannot be changed. Both the View's clickable
            // flag and the layout's own flag are turned off.
            PosiName.setClickable(false);
            PosiName.setClickAble(false);
            WorkCity.setClickable(false);
            WorkCity.setClickAble(false);
        } else {
            llEditBottom.setVisibility(View.GONE);
            btnPost.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置公司信息
     */
    private void setCompanyInfo() {
        // Company_id is set only when the company has a non-empty name, so a company without a
        // name counts as not joined.
        if (companyModel != null) {
            if (ValidateHelper.isNotEmptyString(companyModel.getCompany_name())) {
                CompanyInfo.setRightText(companyModel.getCompany_name());
                Company_id = companyModel.getCompany_id();
            }
        }
    }

    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        int id = v.getId();
        if (id == R.id.tv_recruit_post_commanyInfo) {// 基本信息
            intent = new Intent(this, ApplyCompanyInfoActivity.class);
            intent.putExtra("toperson", companyModel);
            intent.putExtra("cloud_status", UserCtl.getInstance().getAuthStatus());
            intent.putExtra("isRecruit", true);// 表示是招聘信息
            // Request code 201. onActivityResult branches on the result code, so the company
            // screen's data is read only if it returns 201 with extras.
            startActivityForResult(intent, 201);
        } else if (id == R.id.tv_recruit_post_posiName) {// 职位名称
            intent = new Intent(this, PositionActivity.class);
            intent.putExtra("tag", 1);
            // Started without waiting for a result. The chosen job name arrives later as a
            // PositionEvent, which onMessageEvent handles.
            startActivity(intent);
        } else if (id == R.id.tv_recruit_post_salaryRange) { // 薪资范围
            // stautas must be set before the popup opens, because it is the only thing that routes
            // the pick in onSelectStr.
            stautas = 3;
            showReportWindow(v, salaryitems, "薪资", salaryIndex);
        } else if (id == R.id.tv_recruit_post_experience) { // 经验
            stautas = 2;
            showReportWindow(v, year, "经验", yearIndex);
        } else if (id == R.id.tv_recruit_post_education) { // 学历
            stautas = 1;
            showReportWindow(v, eduitems, "学历", educationIndex);
        } else if (id == R.id.tv_recruit_post_workCity) { // 弹出城市选择
            // Created once; later taps reuse it. A pick updates the city and province of address, and
            // Integer.valueOf throws NumberFormatException if an id is not numeric.
            if (addressPopwindow == null) {
                addressPopwindow = new AddressPopWindow(this, new ResponseAddressListener() {
                    @Override
                    public void onResultAddress(Address addressModel) {
                        address.setCity(addressModel.getCity());
                        address.setCityId(addressModel.getCityId());
                        address.setProvince(addressModel.getProvince());
                        address.setProvinceId(addressModel.getProvinceId());
                        city = address.getCity();
                        cityId = Integer.valueOf(address.getCityId());
                        provinceId = Integer.valueOf(address.getProvinceId());
                        province = address.getProvince();
                        WorkCity.setRightText(city);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
            }
            addressPopwindow.show(ll_content, 1);
        } else if (id == R.id.tv_recruit_post_workPosition) { // 工作地点
            // The current address, including a city chosen with the popup, is passed along so the
            // address screen starts from it. Its answer is read under result code 163.
            intent = new Intent(this, RecruitPostAddressActivity.class);
            intent.putExtra("address", address);
            startActivityForResult(intent, 163);
        } else if (id == R.id.tv_recruit_post_description) { // 职位描述
            // The current description is passed in for editing, and result code 198 brings the new
            // text back.
            intent = new Intent(this, RecruitDescActivity.class);
            intent.putExtra("textContent", descStr);
            startActivityForResult(intent, 198);
        } else if (id == R.id.tv_recruit_post_sumbit) { // 发布职位信息
            pushRecurit();
        } else if (id == R.id.bt_recruit_post_delete) { // 删除
            // Deleting needs a network connection. Without one, only a toast is shown and no
            // dialog opens.
            if (MethordUtil.isNetworkConnected(this)) {
                showAlertDialog();
            } else {
                showToast("网络连接失败，请检查网络");
            }
        } else if (id == R.id.bt_recruit_post_save) { // 保存/编辑
            // Save in edit mode uses the same validation and publish path as posting. isEdit
            // decides the loading text and what happens after success.
            pushRecurit();
        }
    }

    /**
     * Builds the JobRecruitPopup on first use, with this activity as its selection listener, then
     * reuses it for all three lists by passing the items, title and index on every show.
     */
    public void showReportWindow(View parent, String[] items, String title, int index) {
        if (popwindow == null) {
            popwindow = new JobRecruitPopup(this, this);
            popwindow.initView();
        }
        popwindow.showPopup(this, parent, items, title, index);
    }

    /**
     * Routes a popup pick by stautas. For example, after a salary tap stautas is 3, so picking
     * index 2 stores salaryIndex 2 and shows 3k-5k in the salary row. Any other stautas value
     * drops the pick.
     */
    @Override
    public void onSelectStr(String str, int index) {
        switch (stautas) {
            case 1:
                educationIndex = index;
                Education.setRightText(str);
                break;
            case 2:
                yearIndex = index;
                Experience.setRightText(str);
                break;
            case 3:
                salaryIndex = index;
                Salary.setRightText(str);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The child screens may leave the soft keyboard open, so it is hidden before any result is
        // applied.
        hideKeyBorad();
        if (data != null) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                // Branches on resultCode, not requestCode, and only when the result has extras. A
                // child that closes without data changes nothing.
                switch (resultCode) {
                    case 201:
                        YLog.E("公司信息");
                        // If the returned model is null, companyModel becomes null but the row
                        // text and Company_id keep their earlier values.
                        companyModel = (CompanyModel) bundle.getSerializable("toperson");
                        if (companyModel != null) {
                            setCompanyInfo();
                        }
                        break;
                    case 198:
                        // The row only shows a fixed filled-in marker. The text itself lives in
                        // descStr, which is what pushRecurit saves.
                        descStr = bundle.getString("recruit_desc");
                        if (ValidateHelper.isNotEmptyString(descStr)) {
                            Description.setRightText("已填写");
                        } else {
                            Description.setRightText("");
                        }
                        break;
                    case 200:
                        YLog.E("职位名称");
                        // Only the row text changes here; jobNameId and jobTypeName are left as
                        // they were.
                        String showStr = bundle.getString("textContent");
                        if (ValidateHelper.isNotEmptyString(showStr)) {
                            PosiName.setRightText(showStr);
                        } else {
                            PosiName.setRightText("");
                        }
                        break;
                    case 163:// 编辑地址
                        // The returned Address replaces the shared one completely, so its ids,
                        // area and coordinates now come from the address screen. The street
                        // becomes detailAddress.
                        address = (Address) data.getSerializableExtra("resultAddress");
                        YLog.E("detail", "" + data.getStringExtra("detail_address"));
                        if (address != null) {
                            detailAddress = address.getStreet();
                            WorkPosi.setRightText(detailAddress);
                            if (ValidateHelper.isNotEmptyString(address.getProvince())) {
                                province = address.getProvince();
                            }
                            if (ValidateHelper.isNotEmptyString(address.getCity())) {
                                city = address.getCity();
                                WorkCity.setRightText(city);
                            }
                            // Coordinates and district are then refreshed asynchronously and
                            // written into this new Address object in onGeocodeSearched.
                            getLatlon(address, detailAddress);
                        }
                        YLog.E("addressModel", "" + address);
                        break;
                }
            }
        }
    }

    public void showAlertDialog() {
        // Only the job id is sent for deletion, taken from the model loaded in edit mode.
        final CollectModel collectModel = new CollectModel();
        collectModel.setJob_id(recruit.getJob_id());
        ExitDialog.Builder builder = new ExitDialog.Builder(this);
        builder.setMessage("确定删除该职位？");
        builder.setTitle("确定删除");
        builder.setPositiveButton("删除", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                RecruitCtl.getInstance().deleteMyJob(collectModel, new ResponseListener() {
                    @Override
                    public void onSuccess() {
                        // On success it calls finishNamedActivities with job_detail, shows a hint,
                        // and posts a JobEvent with true and job_index so list screens can find
                        // the removed entry.
                        MiaoTuAppcation.finishNamedActivities("job_detail");
                        showHintLoadingAnd("删除成功", RecruitPostPositiontctivity.this);
                        EventBus.getDefault().post(new JobEvent(true, job_index, null));
                    }

                    @Override
                    public void onFailure(ErrorMdel error) {
                        Command.errorNoByShowToast(error, RecruitPostPositiontctivity.this);
                    }
                });
                // The dialog closes as soon as the request is sent, not when the server answers.
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("返回", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * 发布或保存职位
     */
    private void pushRecurit() {
        // The checks run in the order shown and stop at the first failure with a toast. The city
        // check reads the city field rather than the row. detailAddress and the WorkPosi row are
        // checked separately, although both are normally set together.
        if (Company_id == 0) {
            showToast("未加入企业云");
        } else if (ValidateHelper.isEmptyString(PosiName.getRightText())) {
            showToast("请填写职位名称");
        } else if (ValidateHelper.isEmptyString(Salary.getRightText())) {
            showToast("请选择薪资范围");
        } else if (ValidateHelper.isEmptyString(Experience.getRightText())) {
            showToast("请选择经验要求");
        } else if (ValidateHelper.isEmptyString(Education.getRightText())) {
            showToast("请选择学历要求");
        } else if (ValidateHelper.isEmptyString(city)) {
            showToast("请选择工作城市");
        } else if (ValidateHelper.isEmptyString(detailAddress)) {
            showToast("请填写工作地点");
        } else if (ValidateHelper.isEmptyString(WorkPosi.getRightText())) {
            showToast("请填写工作详细地址");
        } else if (ValidateHelper.isEmptyString(Description.getRightText())) {
            showToast("请填写职位描述");
        } else {
            // job_id is 0 for a new post and the existing id when editing, so one publish call
            // serves both.
            recruit.setJob_id(job_id);// 这个表示添加
            recruit.setCompany_id(Company_id);
            recruit.setUser_id(UserCtl.getInstance().getUserId());
            recruit.setJob_name_id(jobNameId);// 这个表示职位的名称编号
            recruit.setJob_name(jobTypeName);
            recruit.setEdu_require(Education.getRightText());
            recruit.setExperience(Experience.getRightText());
            recruit.setWork_province(province);
            // The ids are held as strings in address. Integer.valueOf throws NumberFormatException
            // if either one is not numeric.
            recruit.setProvince_id(Integer.valueOf(address.getProvinceId()));
            recruit.setCity_id(Integer.valueOf(address.getCityId()));
            recruit.setWork_city(city);
            recruit.setWork_area(address.getArea());// 工作地点区域
            recruit.setWork_address(address.getStreet());// 街道详细
            // These are the coordinates last written by the geocoder callback or taken from the
            // edited job. If the geocoder has not answered yet, the older values are sent.
            recruit.setJob_lat(address.getLatitude() + "");// 纬度
            recruit.setJob_lon(address.getLongitude() + "");// 经度
            recruit.setJob_desc(descStr);
            recruit.setSalary(Salary.getRightText());
            if (isEdit) {
                showLoading("正在保存");
                publish(recruit);
            } else {
                // A new post first asks for confirmation through RecruitPostDialog and publishes
                // only on its click; an edit is published at once.
                RecruitPostDialog.getInstance().show(this, new OnRecruitPostLinstener() {
                    @Override
                    public void onRecruitPostClick() {
                        showLoading("正在发布中...");
                        publish(recruit);
                    }
                });
            }
        }
    }

    /**
     * 发布职位
     */
    private void publish(RecruitModel recruit) {
        // On success the returned object replaces the recruit field, so the delayed handler step
        // posts or returns the server's version, not the form copy.
        RecruitCtl.getInstance().PublishRecruit(recruit, new ResponseObjectListener() {
            @Override
            public void onSuccess(Object t) {
                RecruitPostPositiontctivity.this.recruit = (RecruitModel) t;
                dismissLoading();
                if (!isEdit) {
                    RecruitPostDialog.getInstance().close();// 关掉下
                }
                if (textToastDialog == null) {
                    textToastDialog = new TextDialog(RecruitPostPositiontctivity.this, R.style.GenderDialog);
                }
                if (isEdit) {
                    textToastDialog.showText("保存成功", "可在我的求职与招聘中查看");
                } else {
                    textToastDialog.showText("发布成功", "可在我的求职与招聘中查看");
                }

                // A background thread waits three seconds while the success text is shown, then
                // sends the message to the main-thread handler. Edit mode sends EDIT and a new
                // post sends FINSH.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(3000);
                            if (isEdit) {
                                handler.sendEmptyMessage(EDIT);
                            } else {
                                handler.sendEmptyMessage(FINSH);
                            }
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
            }

            @Override
            public void onFailure(ErrorMdel error) {
                // The same failure hint is shown for both publish and save.
                Command.errorNoByShowToast(error, RecruitPostPositiontctivity.this);
                dismissLoading();
                showHintLoading("发布失败", false);
            }
        });
    }

    /**
     * The shared model. It starts empty for a new post, is replaced by the intent's model in edit
     * mode, and is replaced again by the server's reply after publish.
     */
    private RecruitModel recruit = new RecruitModel();

    /**
     * Returns the saved model by reusing the intent that started this screen, adding it under
     * recruit with edit set to true and result code 205, and then finishes.
     */
    private void update(RecruitModel recruit) {
        intent = getIntent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("recruit", recruit);
        intent.putExtras(bundle);
        intent.putExtra("edit", true);
        setResult(205, intent);
        finish();
    }

    /**
     * 填充数据
     */
    public void fillData() {
        // Copies the loaded job into the rows and fields. Location fields are taken only when the
        // work city is non-empty; otherwise the city field keeps its default and detailAddress
        // stays empty, which makes pushRecurit stop at the work-location check.
        job_id = recruit.getJob_id();
        CompanyInfo.setRightText(recruit.getCompany_name());
        PosiName.setRightText(recruit.getJob_name());
        Salary.setRightText(recruit.getSalary());
        Experience.setRightText(recruit.getExperience());
        Education.setRightText(recruit.getEdu_require());
        if (ValidateHelper.isNotEmptyString(recruit.getWork_city())) {
            WorkCity.setRightText(recruit.getWork_city());
            WorkPosi.setRightText(recruit.getWork_address());
            city = recruit.getWork_city();
            province = recruit.getWork_province();
            detailAddress = recruit.getWork_address();
        }
        if (ValidateHelper.isNotEmptyString(recruit.getJob_name())) {
            PosiName.setRightText(recruit.getJob_name());
            jobTypeName = recruit.getJob_name();
        }
        // The name id is copied even when the job name is empty.
        jobNameId = recruit.getJob_name_id();
        if (ValidateHelper.isNotEmptyString(recruit.getJob_desc())) {
            descStr = recruit.getJob_desc();
            Description.setRightText("已填写");
        }
    }


    PositionSecondModel secondModel;
    PositionSearchModel searchModel;

    /**
     * 获取 选中职位的名称和id
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PositionEvent event) {
        // Runs on the main thread. Tag 0 carries a model picked from a category list. Tag 1
        // carries a search result whose name may contain HTML, which Html.fromHtml turns into
        // plain text before it is stored and shown. Any other tag is ignored.
        if (event.getTag() == 0) {
            secondModel = event.getPositionSecondModel();
            if (secondModel != null) {
                jobTypeName = secondModel.getJob_name();
                jobNameId = secondModel.getId();
                PosiName.setRightText("" + jobTypeName);
            }
        } else if (event.getTag() == 1) {
            searchModel = event.getSearchModel();
            if (searchModel != null) {
                jobTypeName = String.valueOf(Html.fromHtml(searchModel.getJobName()));
                jobNameId = searchModel.getId();
                PosiName.setRightText("" + jobTypeName);
            }
        }
        YLog.E("onMessageEvent activity");
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters from EventBus, the counterpart of the register call in onCreate.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Required by the listener interface. This screen makes no reverse lookups, so the method has
     * nothing to do.
     */
    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
    }

    /**
     * Uses only the first match of a successful search and writes its longitude, latitude and
     * district into the current address. A failed search or an empty list leaves the address
     * unchanged.
     */
    @Override
    public void onGeocodeSearched(GeocodeResult result, int rCode) {
        if (rCode == AMapException.CODE_AMAP_SUCCESS) {
            if (result != null && result.getGeocodeAddressList() != null
                    && result.getGeocodeAddressList().size() > 0) {
                GeocodeAddress address = result.getGeocodeAddressList().get(0);
                LatLonPoint latLonPoint = address.getLatLonPoint();
                if (latLonPoint != null) {
                    this.address.setLongitude(latLonPoint.getLongitude());
                    this.address.setLatitude(latLonPoint.getLatitude());
                    this.address.setArea(address.getDistrict());
                }
                YLog.E("result", address.getFormatAddress() +
                        address.getBuilding() +
                        address.getTownship() +
                        address.getLatLonPoint().getLatitude() +
                        "--" + address.getLatLonPoint().getLongitude());
            }
        }
    }

    // 根据省市区和详细地址异步查询经纬度
    public void getLatlon(Address address, String detailStr) {
        // Builds the query text by appending area and then detail to the city. For example, city
        // A, area B and detail C give ABC. An empty area also drops the detail, so only the city
        // is queried. The province goes in as the query's second argument.
        if (address != null) {
            String sCity = "";
            String sProvince = "";
            if (ValidateHelper.isNotEmptyString(address.getProvince())) {
                sProvince = address.getProvince();
            }
            if (ValidateHelper.isNotEmptyString(address.getCity())) {
                sCity = address.getCity();
                if (ValidateHelper.isNotEmptyString(address.getArea())) {
                    sCity = sCity + address.getArea();
                    if (ValidateHelper.isNotEmptyString(detailStr)) {
                        sCity = sCity + detailStr;
                    }
                }
            }
            GeocodeQuery query = new GeocodeQuery(sCity, sProvince);
            YLog.E("city", "city:" + sCity + "province:" + sProvince);
            // The result arrives later in onGeocodeSearched, so a post sent before it arrives
            // carries the older coordinates.
            geocoderSearch.getFromLocationNameAsyn(query);
        }
    }

}
