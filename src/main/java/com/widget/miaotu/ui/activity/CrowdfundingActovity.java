/*
 * Collects a user's sign-up details and head count for a paid crowdfunding activity, then places
 * the order. The ActivityModel passed in under "toperson" fills the header, the price and which
 * contact fields are shown. The plus and minus buttons change orderNum, and the count TextView's
 * watcher recomputes the totals. Submitting checks the required fields into listModel and opens
 * CrowdFundingDialog with this activity as its listener. StartCrowdFunding then uploads the order
 * and, on success, opens the order detail screen.
 */
package com.widget.miaotu.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.miaotu.workframe.R;
import com.widget.miaotu.model.ActSignRequire;
import com.widget.miaotu.model.ActivityModel;
import com.widget.miaotu.model.CrowdOrderModel;
import com.widget.miaotu.model.ErrorMdel;
import com.widget.miaotu.model.ListModel;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.control.ActivityCtl;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.listener.OnStartCrowdFundingListener;
import com.widget.miaotu.ui.listener.ResponseObjectListener;
import com.widget.miaotu.ui.utils.Command;
import com.widget.miaotu.ui.utils.JSONHelper;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.utils.YLog;
import com.widget.miaotu.ui.views.CrowdFundingDialog;

/**
 * 众筹用户信息
 */
public class CrowdfundingActovity extends BaseActivity implements TextWatcher, View.OnClickListener,OnStartCrowdFundingListener{
    //活动图片，标题，地址，日期，活动所需要的信息，留言窗口，参加按钮
    private SimpleDraweeView svHead;
    private TextView tvTitle;
    private TextView tvDate;
    private TextView tvAddress;
    private ActivityModel activityModel;//活动详情
    private EditText etRemark;//备注信息;
    private LinearLayout layout_2;//滚动布局，点击时切换;
    ActSignRequire actSignRequire;//活动所需要的信息;
    private TextView tvMax;//最大可填写条数，随着用户输入而改变;
    private ScrollView scrollView;
    private ImageView ivAdd;
    private ImageView ivMinus;
    private TextView tvNums;//参团人数
    private TextView tvSiginPrice;//单价
    private TextView tvCountPrice;//总额
    private TextView tvPrice;
    private Button tvSumbit;//参团
    /**
     * Unit price as text. The totals go through Integer.valueOf, so it must hold a whole number.
     * It stays "0" when the activity gives no amount.
     */
    private String payment_amount = "0";
    /**
     * Never drops below 1, because the minus button only decrements above 1.
     */
    private int orderNum = 1;//下单人数
    private LinearLayout llCount;
    private LinearLayout llPhone;
    private EditText etPhone;
    private LinearLayout llCompanyName;
    private EditText etCompanyName;
    private LinearLayout llNickName;
    private EditText etNickName;
    private LinearLayout llPosition;
    private EditText etPosition;
    /**
     * Required-field flags from the activity's require_field JSON. A value of 1 shows, pre-fills
     * and validates the company, job, name or phone row; 0 leaves it out.
     */
    int scompany = 0,sjob = 0,sname = 0,sphone = 0;
    private int screenHeight = 0;// 手机屏幕得高度
    /**
     * Threshold for deciding the soft keyboard opened, set to a third of the screen height in
     * initView.
     */
    private int keyHeight = 0; // 软件盘弹出的高度
    private boolean isShowWindow = false;//输入编辑框，焦点和软件盘的是否直接的状态;
    /**
     * Order built by postCrowFunding and read later by uploadCrowdinfo, so the upload always sends
     * the most recent validated form.
     */
    private ListModel listModel;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.act_crowdfunding);
        // May be null, in which case fillData leaves every header view and optional row untouched.
        activityModel= (ActivityModel) getValue4Intent("toperson");
        setBackButton();
        setTopicName("众筹信息");
        initView();
    }

    private void initView() {
        svHead= (SimpleDraweeView) findViewById(R.id.sv_crowdfunding_head);
        tvTitle= (TextView) findViewById(R.id.iv_crowdfunding_title);
        tvDate= (TextView) findViewById(R.id.iv_crowdfunding_date);
        tvAddress= (TextView) findViewById(R.id.iv_crowdfunding_address);
        tvSiginPrice= (TextView) findViewById(R.id.iv_crowdfunding_sigin_price);
        tvCountPrice= (TextView) findViewById(R.id.iv_crowdfunding_count_price);
        etRemark= (EditText) findViewById(R.id.et_crowdfunding_remark);
        tvPrice= (TextView) findViewById(R.id.tv_crowdfunding_price);
        tvSumbit= (Button) findViewById(R.id.btn_crowdfunding_sumbit);//参团;
        tvMax = (TextView) findViewById(R.id.rl_crowdfunding_editView_max_length);
        scrollView = (ScrollView) findViewById(R.id.sv_crowdfunding_scrollview);
        layout_2 =(LinearLayout) findViewById(R.id.sv_crowdfunding_layout);
        //获取屏幕的高度
        screenHeight = this.getWindowManager().getDefaultDisplay().getHeight();
        //阀值设置为屏幕高度的1/3
        keyHeight=screenHeight/3;
        // Treats a shrink of the scroll view by more than keyHeight as the keyboard opening. If
        // the remark box has focus, it scrolls to the bottom so the box stays visible above the
        // keyboard.
        scrollView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
                public void onLayoutChange(View v, int left, int top, int right,
                                           int bottom, int oldLeft, int oldTop,
                                           int oldRight, int oldBottom) {
            // Zero bottoms are skipped because a view's first layout reports old bounds of 0.
            // Example: on a 1920px screen keyHeight is 640, and a bottom moving from 1700 to 900
            // (a drop of 800) counts as the keyboard opening.
            if(oldBottom != 0 && bottom != 0 &&(oldBottom - bottom > keyHeight)){

                if(isShowWindow){
                    scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                }
            }else if(oldBottom != 0 && bottom != 0 &&(bottom - oldBottom > keyHeight)){

                        }
                    }

                });
        etRemark.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Only the remark box drives the auto-scroll; focus in the contact fields does not
                // set this flag.
                isShowWindow = hasFocus;
            }
        });
        etRemark.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows the characters left out of 150, e.g. 20 typed characters display "130".
                tvMax.setText(String.valueOf(150 - etRemark.length()));
            }
            @Override
            public void afterTextChanged(Editable s) {}
        });
        ivAdd= (ImageView) findViewById(R.id.iv_crowdfunding_add);
        ivMinus= (ImageView) findViewById(R.id.iv_crowdfunding_minus);
        tvNums= (TextView) findViewById(R.id.tv_crowdfunding_num);
        // Every setText on the count routes to this activity's onTextChanged, which refreshes the
        // minus icon and both totals.
        tvNums.addTextChangedListener(this);
        ivAdd.setOnClickListener(this);
        ivMinus.setOnClickListener(this);
        tvSumbit.setOnClickListener(this);
        //===========================
        llPhone = (LinearLayout) findViewById(R.id.ll_crowdfunding_phone_layout);
        etPhone = (EditText) findViewById(R.id.et_crowdfunding_phone);

        llCompanyName = (LinearLayout) findViewById(R.id.ll_crowdfunding_companyName_layout);
        etCompanyName = (EditText) findViewById(R.id.et_crowdfunding_companyName);

        llNickName = (LinearLayout) findViewById(R.id.et_crowdfunding_name_layout);
        etNickName = (EditText) findViewById(R.id.et_crowdfunding_name);

        llPosition = (LinearLayout) findViewById(R.id.ll_crowdfunding_position_layout);
        etPosition = (EditText) findViewById(R.id.et_crowdfunding_position);
        fillData();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_crowdfunding_add) {
            // orderNum changes before setText, so the watcher triggered by setText already reads
            // the new count.
            orderNum++;
            tvNums.setText(orderNum + "");
        } else if (id == R.id.iv_crowdfunding_minus) {
            if (orderNum>1){
                orderNum--;
                tvNums.setText(orderNum + "");
            }
        } else if (id == R.id.btn_crowdfunding_sumbit) {
            //参团
            postCrowFunding();
            // Runs after postCrowFunding whether or not validation passed.
            hideKeyBorad();
        }
    }

    private void fillData() {
        if (activityModel!=null){
            String title=ValidateHelper.isNotEmptyString(activityModel.getActivities_titile())?activityModel.getActivities_titile():"";
            tvTitle.setText(title);//标题

            //===加载图片
            String activities_pic = ValidateHelper.isNotEmptyString(activityModel.getActivities_pic()) ?activityModel.getActivities_pic():"";
            // The "@!header" suffix is appended even when the picture URL is empty.
            loadImage(svHead, activities_pic + "@!header", true);
            String activities_starttime = ValidateHelper.isNotEmptyString(activityModel.getActivities_starttime()) ? activityModel.getActivities_starttime() : "";
            tvDate.setText(activities_starttime);
            String activities_address = ValidateHelper.isNotEmptyString(activityModel.getActivities_address()) ? activityModel.getActivities_address() : "";
            tvAddress.setText(activities_address);
            //===============================================
            String addSgin=activityModel.getRequire_field();
            if (ValidateHelper.isNotEmptyString(addSgin)){
                 // When require_field is empty, the flags keep their default 0, so no optional row
                 // is shown here or checked on submit.
                 actSignRequire = JSONHelper.jsonToObject(addSgin, ActSignRequire.class);
                scompany =  actSignRequire.getCompany();//公司;
                sjob =  actSignRequire.getJob();//职位;
                sname = actSignRequire.getName();//联系人;
                sphone = actSignRequire.getMobile();//联系电话;
            }
            //公司名称
            if(scompany ==1){
                // Shown rows are pre-filled from the logged-in user's profile, with the cursor at
                // the end of the text.
                llCompanyName.setVisibility(View.VISIBLE);
                etCompanyName.setText(UserCtl.getInstance().getUserCompanyName());
                etCompanyName.setSelection(etCompanyName.getText().length());
            }
            //联系职位
            if(sjob ==1){
                llPosition.setVisibility(View.VISIBLE);
                etPosition.setText(UserCtl.getInstance().getPosition());
                etPosition.setSelection(etPosition.getText().length());
            }
            //联系人
            if(sname ==1){
                llNickName.setVisibility(View.VISIBLE);
                etNickName.setText(UserCtl.getInstance().getUserNickname());
                etNickName.setSelection(etNickName.getText().length());
            }
            //联系电话
            if(sphone ==1){
                llPhone.setVisibility(View.VISIBLE);
                etPhone.setText(UserCtl.getInstance().getMoblie());
                etPhone.setSelection(etPhone.getText().length());
            }
            //================================================
            if(ValidateHelper.isNotEmptyString(activityModel.getPayment_amount())){
                payment_amount=activityModel.getPayment_amount();
            }
            //文案设置;
            tvSiginPrice.setText(payment_amount);//单价
            // Total = unit price × count; for payment_amount "50" and orderNum 1 this shows "￥50".
            String price= "" + Integer.valueOf(payment_amount) * orderNum;
            tvCountPrice.setText("￥" + price);//总额
            tvPrice.setText("￥"+price);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        //两个按钮;
        if(orderNum>1){
            // The minus icon switches to its "zero" look at a count of 1, where a further tap does
            // nothing.
            ivMinus.setImageDrawable(getResources().getDrawable(R.drawable.ic_minus_not_zero));
        }else {
            ivMinus.setImageDrawable(getResources().getDrawable(R.drawable.ic_minus_zero));
        }
        // Example: price "50" and orderNum raised to 3 give "￥150" in both total views.
        String price= "" + Integer.valueOf(payment_amount) * orderNum;
        tvCountPrice.setText("￥"+price);//总额
        tvPrice.setText("￥"+price);
    }
    @Override
    public void afterTextChanged(Editable s) {}

    private void postCrowFunding() {
        // A new model on each submit, so a value from an earlier rejected attempt cannot leak into
        // this one.
        listModel=new ListModel();
        listModel.setUser_id(UserCtl.getInstance().getUserId());
        listModel.setActivities_id(activityModel.getActivities_id());
        listModel.setOrder_num(orderNum);//生成订单人数;
        //输入联系电话;
        if(sphone ==1){
            String mobile=etPhone.getText().toString();
            if (!ValidateHelper.isNotEmptyString(mobile)) {
                // Validation stops at the first missing or bad field, in the order phone, company,
                // name, job, and shows only that hint.
                showHintLoading("请填写联系电话",false);
                return;
            }
            if (!ValidateHelper.isMobileNO(mobile)) {
                showHintLoading("错误的手机格式!",false);
                return;
            }
            listModel.setContacts_phone(mobile);
        }
        if(scompany == 1){
            String workCompany=etCompanyName.getText().toString();
            if (!ValidateHelper.isNotEmptyString(workCompany)) {
                showHintLoading("请填写公司名称",false);
                return;
            }
            listModel.setCompany_name(workCompany);
        }
        if(sname == 1){
            String nickName=etNickName.getText().toString();
            if (!ValidateHelper.isNotEmptyString(nickName)) {
                showHintLoading("请填写姓名",false);
                return;
            }
            listModel.setContacts_people(nickName);
        }
        if(sjob ==1){
            String workJob=etPosition.getText().toString();
            if (!ValidateHelper.isNotEmptyString(workJob)) {
                showHintLoading("请填写职位",false);
                return;
            }
            listModel.setJob(workJob);
        }
        String remark=ValidateHelper.isNotEmptyString(etRemark.getText().toString())?etRemark.getText().toString():"";
        listModel.setRemark(remark);
        // Nothing is sent here. The dialog gets this activity as its OnStartCrowdFunding listener,
        // and the upload starts from StartCrowdFunding.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CrowdFundingDialog.getInstance().show(CrowdfundingActovity.this, CrowdfundingActovity.this);

            }
        });
    }

    /**
     * 提交众筹信息到服务器上
     */
    public void uploadCrowdinfo() {
        YLog.E("listModel", listModel + "");
        // Sends the order built by the last successful postCrowFunding.
        ActivityCtl.getInstance().addCrowOrderActivities(listModel,new ResponseObjectListener() {
            @Override
            public void onSuccess(Object result) {
                openDetail((CrowdOrderModel) result);
            }

            /**
             * 打开详情
             * @param result 存在的订单;
             */
            private void openDetail(CrowdOrderModel result) {
                Intent intent=new Intent(CrowdfundingActovity.this,CrowdfundDetailActivity.class);
                intent.putExtra("crowd",result);
                startActivity(intent);
                // Finishing removes the filled form, so Back from the detail screen does not
                // return to it.
                finish();
            }

            @Override
            public void onFailure(ErrorMdel error) {
                // The dialog is only hidden on failure; on success this activity finishes instead.
                CrowdFundingDialog.getInstance().hide();
                Command.errorNoByShowToast(error, CrowdfundingActovity.this);
            }
        });
    }

    @Override
    public void StartCrowdFunding() {
        // The upload runs only when isCheckLogin returns true; otherwise nothing is sent.
        if(isCheckLogin()){
            hideKeyBorad();
            uploadCrowdinfo();
        }
    }
}
