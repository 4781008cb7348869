/*
 * Shows the details of one job posting and lets the viewer act on it. onCreate reads the job_id,
 * index and job_list extras, then getData requests the job and company detail through RecruitCtl,
 * and fillData fills the views and picks a bottom bar from the user's identity flag. onClick sends
 * each tapped view down its own branch: send a resume, the recruiter's other jobs, expanding the
 * description, editing, opening or closing the job, the company page, retry, chat, and navigation.
 * recruitModel is stored by getData and read by most branches. isUpdate, set after an edit or an
 * open/close, makes back navigation call backToList so the caller gets result 209.
 */
package com.widget.miaotu.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils.TruncateAt;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.miaotu.workframe.R;
import com.widget.miaotu.MiaoTuAppcation;
import com.widget.miaotu.model.CollectModel;
import com.widget.miaotu.model.ErrorMdel;
import com.widget.miaotu.model.JobDetailRequestModel;
import com.widget.miaotu.model.JobDetailResponseModel;
import com.widget.miaotu.model.RecruitModel;
import com.widget.miaotu.model.SendRecruitRequestModel;
import com.widget.miaotu.model.event.SendResumeEvent;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.control.RecruitCtl;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.listener.ResponseListener;
import com.widget.miaotu.ui.listener.ResponseObjectListener;
import com.widget.miaotu.ui.utils.MethordUtil;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.utils.YLog;
import com.widget.miaotu.ui.views.SharePopup;
import com.widget.miaotu.ui.views.JobMorePopup;
import com.widget.miaotu.ui.views.dialog.TextDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 类的用途:职位详情实现类
 */
public class JobDetailActivity extends BaseActivity implements OnClickListener {
    private TextView tv_job_name;
    private TextView tv_salary;
    private TextView tv_work_city;
    private TextView tv_experience;
    private TextView tv_education;
    private TextView tv_nickname;
    private TextView tv_position;
    private TextView tv_short_company_name;
    private TextView tv_job_type;
    private SimpleDraweeView iv_jb_face;
    private TextView tv_job_des;
    private TextView tv_expand;
    private TextView tv_company_des;
    private TextView tv_company_size;
    private TextView tv_company_name;
    private TextView tv_address;// 工作地点
    private RelativeLayout rl_company;//公司
    private Button btn_send_resume;
    private Button btn_contact;
    private Button recuiter_joblist;
    private LinearLayout ll_more_job_msg;
    /**
     * Reference to the activity, used inside anonymous listeners where this would mean the
     * listener itself.
     */
    private JobDetailActivity activity = this;
    /**
     * True when the loaded or last confirmed job status is 1 (open). The close button uses it to
     * choose the status to request.
     */
    private boolean isOpen = false;
    private TextDialog textToastDialog;

    private JobDetailRequestModel requestModel = new JobDetailRequestModel();
    private JobDetailResponseModel responseModel;
    private RecruitModel recruitModel;
    private SendRecruitRequestModel sendRecruitModel;
    /**
     * Number of description lines shown while collapsed, shared by initExpand and the tv_expand
     * toggle.
     */
    private final int MAXLINES = 3;
    private CollectModel collectModel = new CollectModel();
    private TextView tv_fail;
    private ProgressBar progress_bar;
    private LinearLayout llOtherBottom;//自己是其他人那里看到的职位，或者是雇主看到的自己的职位
    private LinearLayout llBottom;//雇主管理自己的职位
    private Button btEdit;//编辑职位
    private Button btClose;//关闭或者开启职位
    /**
     * Status to send in closeOrOpenJob. fillData sets it to the current status, and the close
     * button flips it before the request.
     */
    private int openStatus = 0;// 需要变成的状态
    private int job_id;
    /**
     * Position of this job in the caller's list, returned unchanged by backToList. It becomes -1
     * when the extra is absent.
     */
    private int job_index = 0;// 传过来的职位的位置
    /**
     * Set after an edit result or an open/close tap, so leaving the screen reports the changed
     * model back to the caller.
     */
    private boolean isUpdate = false;// 有没有做过更新操作
    //判断本人是什么身份默认为個人
    private int identity_flag = 0;
    private JobMorePopup jobMorePop;
    Intent intent;
    /**
     * When 1, the recruiter's other-jobs button is hidden for non-employers even if the job count
     * is positive.
     */
    int job_list = 0;//区分是否从公司云名片来的；1是从公司云名片那里点击的进来的


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration pairs with unregister in onDestroy, so SendResumeEvent can update the send
        // button while this screen exists.
        EventBus.getDefault().register(this);
        MiaoTuAppcation.putActivity(this, "job_detail");
        // Identity 2 is treated as employer here for the title button and again in fillData for
        // the bottom bar.
        identity_flag = UserCtl.getInstance().getIdentityFlag();//获取自己的身份
        setBaseContentView(R.layout.act_job_detail);
        setBackButton(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Same as onBackPressed: the result must be set before finish() so the caller
                // receives index and model.
                if (isUpdate) {
                    backToList();
                }
                finish();
            }
        });
        // Both ids fall back to -1 when the extra is missing, and job_id is then sent to the
        // server as -1.
        job_index = getIntent().getIntExtra("index", -1);
        YLog.E("job_index", job_index + "");
        job_id = getIntent().getIntExtra("job_id", -1);
        job_list = getIntent().getIntExtra("job_list", 0);
        YLog.E("job_list", job_list + "");
        // initView must run before getData, because getData touches progress_bar immediately.
        initView();
        getData();

        if (identity_flag == 2) {// 如果是雇主身份就展示分享，点击弹出分享弹窗
            setRightShareButton(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    SharePopup.getInstance().show(JobDetailActivity.this, v, recruitModel, 15);
                }
            }, R.drawable.ic_pro_share);
        } else {// 不是雇主就展示更多，点击弹窗
            setRightButton(R.drawable.ic_title_more, new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The popup is created on first tap and reused. It receives whatever
                    // recruitModel getData has stored by the time of the tap.
                    if (jobMorePop == null) {
                        jobMorePop = new JobMorePopup(activity);
                    }
                    jobMorePop.showPopup(v, job_id, recruitModel);// 职位ID传值过来
                }
            });
        }
    }

    /**
     * Clears the ellipsis and line limit so the next layout measures the full text, then checks
     * the line count once that layout is done. With more than MAXLINES lines, e.g. 5, it cuts the
     * text to 3 lines with an ellipsis and shows the toggle row; with 2 lines it hides the row. It
     * also resets isExpand, so reloaded text always starts collapsed.
     */
    private void initExpand() {// 扩展行数的控件初始化
        tv_job_des.setEllipsize(null);
        tv_job_des.setMaxLines(Integer.MAX_VALUE);
        isExpand = false;
        tv_expand.setText("显示全部");
        ViewTreeObserver vto = tv_job_des.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself first, so it runs once per initExpand call even
                // though setMaxLines causes another layout pass.
                tv_job_des.getViewTreeObserver()
                        .removeGlobalOnLayoutListener(this);
                if (tv_job_des.getLineCount() > MAXLINES) {
                    tv_job_des.setEllipsize(TruncateAt.END);
                    tv_job_des.setMaxLines(MAXLINES);
                    ll_more_job_msg.setVisibility(View.VISIBLE);
                } else {
                    ll_more_job_msg.setVisibility(View.GONE);
                }
            }
        });
    }

    private boolean isExpand = false;// 是否是展开状态

    /**
     * Reuses the shared requestModel with the current user id and job id. On success it keeps both
     * the whole response (job count, send flag) and its detail model, then fills the views. A null
     * response only hides the progress bar.
     */
    private void getData() {
        progress_bar.setVisibility(View.VISIBLE);
        requestModel.setUser_id(UserCtl.getInstance().getUserId());
        requestModel.setJob_id(job_id);

        RecruitCtl.getInstance().selectJobAndCompanyDetail(requestModel,
                new ResponseObjectListener() {
                    @Override
                    public void onSuccess(final Object response) {
                        progress_bar.setVisibility(View.GONE);
                        responseModel = (JobDetailResponseModel) response;
                        if (responseModel != null) {
                            recruitModel = responseModel.getDetail();
                            fillData(recruitModel);
                        }
                    }

                    @Override
                    public void onFailure(final ErrorMdel error) {
                        if (error != null) {
                            // Error 503 gets a specific hint. Every failure hides progress and
                            // shows tv_fail, whose click retries getData.
                            if (error.getErrorNo() == 503) {
                                showHintLoadingAnd("该职位不存在或已删除", activity);
                            }
                        }
                        progress_bar.setVisibility(View.GONE);
                        tv_fail.setVisibility(View.VISIBLE);
                    }
                });
    }

    /**
     * Called only from getData's success path after the null check, so responseModel is set when
     * it reads the job count and send flag.
     */
    private void fillData(RecruitModel model) {
        setTopicName(model.getJob_name());
        // Status 1 means open. Any other value is shown as closed, and the button label offers the
        // opposite action.
        if (model.getStatus() == 1) {// 1为开启状态
            isOpen = true;
            openStatus = 1;
            btClose.setText("关闭职位");
        } else {
            isOpen = false;
            openStatus = 0;
            btClose.setText("开启职位");
        }
        tv_job_name.setText(model.getJob_name());
        tv_salary.setText("￥ " + model.getSalary());
        tv_work_city.setText(model.getWork_city());
        tv_experience.setText(model.getExperience());
        tv_education.setText(model.getEdu_require());
        tv_nickname.setText(model.getNickname());

        tv_position.setText(model.getPosition());
        tv_short_company_name.setText(model.getShort_name());
        tv_job_type.setText(model.getI_name());
        // This visibility is provisional; the identity block at the end decides it. Example:
        // jobNum 4 and job_list 1 for a non-employer sets the count label but leaves the button
        // hidden.
        if (responseModel.getJobNum() > 0) {
            recuiter_joblist.setVisibility(View.VISIBLE);
            recuiter_joblist.setText("共" + responseModel.getJobNum() + "个职位");
        } else {
            recuiter_joblist.setVisibility(View.GONE);
        }
        // Flag "1" grays the send button as already sent. "0" or any other value leaves the button
        // as the layout set it.
        if (responseModel.getSendFlag().equals("0")) {// 未投送简历

        } else if (responseModel.getSendFlag().equals("1")) {// 已投送
            btn_send_resume.setText("已投递");
            btn_send_resume
                    .setBackgroundResource(R.drawable.radius_big_gray_btn_selector);
        }


        tv_job_des.setText(model.getJob_desc());
        tv_company_des.setText(model.getCompany_desc());
        tv_company_size.setText(model.getStaff_size());
        tv_company_name.setText(model.getCompany_name());
        tv_address.setText(model.getWork_address());
        // Runs after the description text is set, so the layout pass it waits for measures the new
        // text.
        initExpand();
        String heed_image_url = model.getHeed_image_url();
        if (ValidateHelper.isNotEmptyString(heed_image_url)) {
            // The image URL joins UserCtl's base path, the relative path and the "@!header"
            // suffix. An empty path skips loading and keeps the current image.
            loadImage(iv_jb_face, UserCtl.getUrlPath() + heed_image_url + "@!header", true);
        }

        // Employers get the edit/close bar and never the other-jobs button. Others get the
        // send/contact bar and the button only when job_list is not 1 and the job count is
        // positive.
        if (identity_flag == 2) {//如果自己是雇主 ，就不显示招聘的职位
            llBottom.setVisibility(View.VISIBLE);
            llOtherBottom.setVisibility(View.GONE);
            recuiter_joblist.setVisibility(View.GONE);
        } else {
            llBottom.setVisibility(View.GONE);
            llOtherBottom.setVisibility(View.VISIBLE);
            if (job_list == 1) {
                recuiter_joblist.setVisibility(View.GONE);
            } else {
                recuiter_joblist.setVisibility(responseModel.getJobNum() > 0 ? View.VISIBLE : View.GONE);
            }
        }
    }

    /**
     * Binds every view field once. All clickable views share this activity's onClick, which tells
     * them apart by view id.
     */
    private void initView() {
        progress_bar = (ProgressBar) findViewById(R.id.progress_bar);
        tv_fail = (TextView) findViewById(R.id.tv_fail);
        tv_job_name = (TextView) findViewById(R.id.tv_job_name);
        tv_salary = (TextView) findViewById(R.id.tv_salary);
        tv_work_city = (TextView) findViewById(R.id.tv_work_city);
        tv_experience = (TextView) findViewById(R.id.tv_experience);
        tv_education = (TextView) findViewById(R.id.tv_education);
        tv_nickname = (TextView) findViewById(R.id.tv_nickname);
        tv_position = (TextView) findViewById(R.id.tv_position);
        tv_short_company_name = (TextView) findViewById(R.id.tv_short_company_name);
        tv_job_type = (TextView) findViewById(R.id.tv_job_type);
        iv_jb_face = (SimpleDraweeView) findViewById(R.id.iv_jb_face);
        tv_job_des = (TextView) findViewById(R.id.tv_job_des);
        tv_expand = (TextView) findViewById(R.id.tv_expand);
        tv_company_des = (TextView) findViewById(R.id.tv_company_des);
        tv_company_size = (TextView) findViewById(R.id.tv_company_size);
        tv_company_name = (TextView) findViewById(R.id.tv_company_name);
        tv_address = (TextView) findViewById(R.id.tv_address);
        rl_company = (RelativeLayout) findViewById(R.id.rl_company);
        btn_send_resume = (Button) findViewById(R.id.btn_send_resume);
        recuiter_joblist = (Button) findViewById(R.id.recuiter_joblist);
        ll_more_job_msg = (LinearLayout) findViewById(R.id.ll_more_job_msg);
        llOtherBottom = (LinearLayout) findViewById(R.id.ll_job_detail_other_bottom);
        llBottom = (LinearLayout) findViewById(R.id.ll_job_detail_self_bottom);
        btEdit = (Button) findViewById(R.id.bt_job_detail_edit);
        btClose = (Button) findViewById(R.id.bt_job_detail_close);
        btn_contact = (Button) findViewById(R.id.btn_contact);
        btEdit.setOnClickListener(this);
        btClose.setOnClickListener(this);
        rl_company.setOnClickListener(this);
        btn_send_resume.setOnClickListener(this);
        recuiter_joblist.setOnClickListener(this);
        tv_expand.setOnClickListener(this);
        tv_fail.setOnClickListener(this);
        btn_contact.setOnClickListener(this);
        tv_address.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int vid = v.getId();
        if (vid == R.id.btn_send_resume) {// 投递简历

            // The request object is created once and reused; every field is overwritten from
            // recruitModel on each tap.
            if (sendRecruitModel == null) {
                sendRecruitModel = new SendRecruitRequestModel();
            }
            sendRecruitModel.setUser_id(UserCtl.getInstance().getUserId());
            sendRecruitModel.setNickname(recruitModel.getNickname());
            sendRecruitModel.setJob_id(job_id);
            sendRecruitModel.setCompany_name(recruitModel.getCompany_name());
            sendRecruitModel.setStaff_size(recruitModel.getStaff_size());
            sendRecruitModel.setHx_user_name(recruitModel.getHx_user_name());
            RecruitCtl.getInstance().sendPersonalRecruit(sendRecruitModel,
                    new ResponseListener() {
                        @Override
                        public void onSuccess() {
                            if (textToastDialog == null) {
                                textToastDialog = new TextDialog(activity,
                                        R.style.GenderDialog);
                            }
                            textToastDialog.showText("投递成功",
                                    "30天不能重复操作");
                            btn_send_resume.setText("已投递");
                            btn_send_resume
                                    .setBackgroundResource(R.drawable.radius_big_gray_btn_selector);
                        }

                        @Override
                        public void onFailure(final ErrorMdel error) {
                            if (textToastDialog == null) {
                                textToastDialog = new TextDialog(activity,
                                        R.style.GenderDialog);
                            }
                            if (error != null) {
                                // 500 shows the server's message, 501 opens MyResumeActivity with
                                // the recruit model in the bundle, and other codes or a null error
                                // show a generic toast.
                                switch (error.getErrorNo()) {
                                    case 500:// 投送失败
                                        textToastDialog.showText("投送失败", error.getErrorContent());
                                        break;
                                    case 501:// 简历为空
                                        Bundle bundle = new Bundle();
                                        bundle.putSerializable("recruit", recruitModel);
                                        startActivityByClass(MyResumeActivity.class, bundle);
                                        break;
                                    default:
                                        showHintToast("投送简历失败", true);
                                        break;
                                }
                            } else {
                                showHintToast("投送简历失败", true);
                            }


                        }
                    });

        } else if (vid == R.id.recuiter_joblist) {// 招聘者的其他职位
            // Opens the recruiter's job list, keyed by the publisher's user id and showing their
            // nickname.
            Intent intent = new Intent(this, RecruiterJobListActivity.class);
            intent.putExtra("user_id", recruitModel.getUser_id());
            intent.putExtra("publisher", recruitModel.getNickname());
            startActivity(intent);
        } else if (vid == R.id.tv_expand) {// 扩展行数
            // Toggles between unlimited lines and MAXLINES with an ellipsis. requestLayout makes
            // the TextView measure again with the new limit.
            if (!isExpand) {// 不是展开状态
                tv_job_des.setEllipsize(null);
                tv_job_des.setMaxLines(Integer.MAX_VALUE);
                isExpand = true;
                tv_expand.setText("收起");
                tv_job_des.requestLayout();

            } else {//展开状态
                isExpand = false;
                tv_job_des.setEllipsize(TruncateAt.END);
                tv_job_des.setMaxLines(MAXLINES);
                tv_expand.setText("显示全部");
                tv_job_des.requestLayout();

            }
        } else if (vid == R.id.bt_job_detail_edit) {// 编辑
            // The edit screen gets the current model, the edit flag and the list index, and is
            // started with request code 205.
            Intent intent = new Intent(activity, RecruitPostPositiontctivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("recruitModel", recruitModel);
            intent.putExtras(bundle);
            intent.putExtra("edit", true);
            intent.putExtra("index", job_index);
            startActivityForResult(intent, 205);
        } else if (vid == R.id.bt_job_detail_close) {// 开启或者关闭
            // isUpdate is set before the request, so leaving the screen reports back whether or
            // not the server call succeeds.
            isUpdate = true;
            // Requests the opposite of the confirmed state: open (isOpen true) sends 0, closed
            // sends 1.
            if (isOpen) {// 是开启状态，要关闭
                openStatus = 0;
            } else {
                openStatus = 1;
            }
            closeOrOpenJob();
        } else if (vid == R.id.rl_company) {
            Intent intent = new Intent(this, CompanyCloudContentActivity.class);
            intent.putExtra("id", recruitModel.getCompany_id());
            startActivity(intent);
        } else if (vid == R.id.tv_fail) {
            // Retry hides the failure text and repeats the whole detail request.
            tv_fail.setVisibility(View.GONE);
            getData();
        } else if (vid == R.id.btn_contact) {//联系他
            fromHx_ChatRoom(recruitModel.getHx_user_name(), recruitModel.getHeed_image_url(), recruitModel.getNickname());
        } else if (vid == R.id.tv_address) {//地址点击
            // Navigation needs a network connection, a stored current location and non-zero
            // destination coordinates. It then checks two map app packages: with both installed it
            // shows a chooser, with one it opens that app directly, and with neither it shows a
            // hint.
            if (MethordUtil.isNetworkConnected(this)) {// 当网络可用时
                if (MiaoTuAppcation.getAddress() == null) {
                    showToast("您是否没有打开定位？");
                } else {
                    double startLongitude = MiaoTuAppcation.getAddress().getLongitude(); //起点经度
                    double startLatitude = MiaoTuAppcation.getAddress().getLatitude();//起点纬度
                    double endLatitude = Double.valueOf(recruitModel.getJob_lat());//终点纬度
                    double endLongtitude = Double.valueOf(recruitModel.getJob_lon());//终点经度

                    // A latitude or longitude of exactly 0.0 is taken to mean the job has no
                    // usable address.
                    if (endLatitude != 0.0 && endLongtitude != 0.0) {
                        String endName = recruitModel.getCompany_name();//终地址的名称
                        if (isInstallByread("com.baidu.BaiduMap") && isInstallByread("com.autonavi.minimap")) { //如果百度和高德都安装
                            showAlertDialog(startLatitude, startLongitude, endLatitude, endLongtitude, endName);
                        } else if (isInstallByread("com.baidu.BaiduMap")) {//如果只有百度
                            gpsBaidu(startLatitude, startLongitude, endLatitude, endLongtitude, endName);
                        } else if (isInstallByread("com.autonavi.minimap")) {//如果只有高德
                            gpsGaode(startLatitude, startLongitude, endLatitude, endLongtitude, endName);
                        }  else {
                            showHintLoading("请先安装地图软件", false);//无地图软件安装
                        }
                    } else {
                        showHintLoading("暂无详细地址，不能导航", false);//经纬度为0.0
                    }

                }
            } else {// 当网络不可用的时候
                showToast("网络连接失败，请检查网络");
            }
        }
    }

    /**
     * Builds a new CollectModel each call from job_id and openStatus. Only success updates isOpen,
     * the model's status and the button label. On failure isOpen stays as it was, so the next tap
     * computes the same target again.
     */
    public void closeOrOpenJob() {// 关闭或者打开职位
        collectModel = new CollectModel();
        collectModel.setJob_id(job_id);
        collectModel.setStatus(openStatus);
        YLog.E("collectModel", collectModel + "");
        RecruitCtl.getInstance().closeOrOpenJob(collectModel, new ResponseListener() {

            @Override
            public void onSuccess() {
                if (openStatus == 1) {
                    isOpen = true;
                    openStatus = 1;
                    recruitModel.setStatus(1);
                    btClose.setText("关闭职位");
                } else {
                    isOpen = false;
                    openStatus = 0;
                    recruitModel.setStatus(0);
                    btClose.setText("开启职位");
                }
            }

            @Override
            public void onFailure(ErrorMdel error) {
                showToast("操作失败请稍后再试");
            }
        });
    }


    /**
     * Matches on resultCode 205 and needs non-null extras. It takes the returned model, marks the
     * screen updated, and refetches, so recruitModel ends up as the server's copy.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null && data.getExtras() != null) {
            switch (resultCode) {
                case 205:// 编辑职位回来
                    isUpdate = true;
                    recruitModel = (RecruitModel) data.getSerializableExtra("recruit");
                    YLog.E("recruitModel uu", recruitModel + "");
                    getData();
                    break;

            }
        }
    }

    @Override
    public void onBackPressed() {
        // Sets the result before the default back handling finishes the activity.
        if (isUpdate) {
            backToList();
        }
        super.onBackPressed();
    }

    /**
     * Reuses the launching intent, adds the list index and current model, and sets result 209. It
     * does not finish; both callers call finish or super.onBackPressed afterwards.
     */
    public void backToList() {// 返回上一个页面
        intent = getIntent();
        intent.putExtra("index", job_index);
        Bundle bundle = new Bundle();
        bundle.putSerializable("recruit", recruitModel);
        intent.putExtras(bundle);
        setResult(209, intent);
    }

    /**
     * Delivered on the main thread, so it can change views directly. Only an event whose isSend()
     * is true grays the button.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SendResumeEvent event) {
        if (event.isSend()) {
            btn_send_resume.setText("已投递");
            btn_send_resume
                    .setBackgroundResource(R.drawable.radius_big_gray_btn_selector);
        }
        YLog.E("onMessageEvent activity");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters so the bus stops delivering events to this destroyed activity.
        EventBus.getDefault().unregister(this);
    }


}
