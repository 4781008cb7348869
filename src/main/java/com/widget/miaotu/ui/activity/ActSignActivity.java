/*
 * Collects the contact details and place count for signing up to an event, then submits them and
 * opens the order-payment screen with the server's reply. onCreate reads the event, title and mode
 * from the intent, and initView binds the views and wires the listeners. initView then calls
 * fillData, which shows the event details and pre-fills the name, phone and email from the current
 * user. Each click first re-reads the three text views into the name, phone and email fields.
 * Editing a row opens TextActivity, and onActivityResult writes the returned text back into the
 * matching view. The submit button runs getActivityData, which validates the fields and then calls
 * uploadSignInfo.
 */
package com.widget.miaotu.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.miaotu.workframe.R;
import com.widget.miaotu.model.ActivityModel;
import com.widget.miaotu.model.AddActivity;
import com.widget.miaotu.model.ErrorMdel;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.control.ActivityCtl;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.listener.ResponseObjectListener;
import com.widget.miaotu.ui.utils.Command;
import com.widget.miaotu.ui.utils.MethordUtil;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.utils.YLog;
import com.widget.miaotu.ui.utils.YocavaHelper;
import com.widget.miaotu.ui.views.AddAndSubView;

public class ActSignActivity extends BaseActivity implements View.OnClickListener{
    private SimpleDraweeView svImage;
    TextView tvTotalPrice;

    private RelativeLayout rlName;
    private RelativeLayout rlPhone;
    private RelativeLayout rlEmail;
    private TextView tvNum;//活动最新报名人数
    private TextView tvTitle;//活动标题
    private TextView tvAddress;//活动地址
    private TextView tvDate;//活动时间
    private TextView tvUname;//姓名
    private TextView tvPhone;//手机
    private TextView tvEmail;//邮箱
    LinearLayout llSign;
    LinearLayout llSignCount;
    LinearLayout llSignAgree;
    private Button btPost;
    private Button btSure;
    LinearLayout llContent;

    /**
     * The event being signed up for, read from the intent key "toperson". After a successful
     * upload it is replaced by the object the server returns, which is what is passed on to the
     * payment screen.
     */
    ActivityModel activityModel;
    AddActivity activity;
    Intent intent;
    AddAndSubView addAndSubView;

    /**
     * Contact values for the sign-up. initData overwrites them from the text views at the start of
     * every onClick, so validation and the edit screens always see what is currently displayed.
     */
    String name = "";
    String phone = "";
    String email = "";
    String title;
    String tag;
    String content;

    /**
     * Number of places ordered. It starts at 1 to match the counter's initial state, follows the
     * counter through onNumChanged, and is sent as the order count.
     */
    int orderNum = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.act_act_sign);
        setBackButton();
        // These intent values must be read before initView runs, because initView dereferences
        // both activityModel and tag.
        activityModel = (ActivityModel) getValue4Intent("toperson");
        title = (String) getValue4Intent("actTitle");
        tag = (String) getValue4Intent("tag");
        initView();
    }

    public void initView() {

        setTopicName(title);
        svImage = (SimpleDraweeView) findViewById(R.id.sv_activitys_top_image);
        rlName = (RelativeLayout) findViewById(R.id.rl_sign_name);
        rlPhone = (RelativeLayout) findViewById(R.id.rl_sign_phone);
        rlEmail = (RelativeLayout) findViewById(R.id.rl_sign_email);

        tvNum = (TextView) findViewById(R.id.tv_activitys_top_num);
        tvTitle = (TextView) findViewById(R.id.tv_activitys_title);

        llSignCount = (LinearLayout) findViewById(R.id.ll_act_sign_count);
        // The plus/minus counter is created in code and added to the count container rather than
        // declared in the layout.
        addAndSubView = new AddAndSubView(this);
        llSignCount.addView(addAndSubView);

        tvTotalPrice = (TextView) findViewById(R.id.tv_act_sign_total_price);
        // The initial total is one unit price, which matches the starting orderNum of 1.
        tvTotalPrice.setText("￥" + activityModel.getPayment_amount());

        llSign = (LinearLayout) findViewById(R.id.ll_act_top_sign);
        llSign.setVisibility(View.VISIBLE);
        llContent = (LinearLayout) findViewById(R.id.ll_act_top_content);
        llContent.setVisibility(View.GONE);
        llSignAgree = (LinearLayout) findViewById(R.id.ll_act_sign_agree);

        tvAddress = (TextView) findViewById(R.id.tv_activitys_top_address);
        tvDate = (TextView) findViewById(R.id.tv_activitys_top_date);
        tvUname = (TextView) findViewById(R.id.tv_sign_usename);
        tvPhone = (TextView) findViewById(R.id.tv_sign_phone);
        tvEmail = (TextView) findViewById(R.id.tv_sign_email);
        btPost = (Button) findViewById(R.id.bt_sign_post);
        btSure = (Button) findViewById(R.id.bt_sign_sure);

        // In "sign" mode the submit button is shown and the three contact rows open edit screens.
        // In any other mode the confirm button is shown instead and the rows get no click
        // listener, so they cannot be edited.
        if (tag.equals("sign")) {
            btPost.setVisibility(View.VISIBLE);
            btSure.setVisibility(View.GONE);

            rlName.setOnClickListener(this);
            rlPhone.setOnClickListener(this);
            rlEmail.setOnClickListener(this);
        } else {
            btPost.setVisibility(View.GONE);
            btSure.setVisibility(View.VISIBLE);
        }

        btPost.setOnClickListener(this);
        btSure.setOnClickListener(this);
        llSignAgree.setOnClickListener(this);

        // Recomputes the total from the unit price on every change. For example, an amount of "20"
        // with 3 places gives 20.0f * 3 = 60.0, which is shown as "￥60.0".
        addAndSubView.setOnNumChangeListener(new AddAndSubView.OnNumChangeListener() {
            @Override
            public void onNumChanged(View v, int number) {
                float unitMoney = Float.parseFloat(activityModel.getPayment_amount());
                orderNum = number;
                String totalMoney = unitMoney * orderNum + "";
                tvTotalPrice.setText("￥" + totalMoney);
            }
        });
        fillData();
    }


    public void fillData(){
        // The image is loaded only when a picture path is present; otherwise the view keeps its
        // layout default.
        if (ValidateHelper.isNotEmptyString(activityModel.getActivities_pic())) {
            String image = activityModel.getActivities_pic();
            loadImage(svImage, image, false);
        }

        int signNum = activityModel.getSign_up_num();

        // A count of zero hides the label entirely instead of showing "0人报名".
        if (signNum == 0) {
            tvNum.setVisibility(View.GONE);
        } else {
            tvNum.setText(signNum + "人报名");
        }

        String title = "";
        if (ValidateHelper.isNotEmptyString(activityModel.getActivities_titile())) {
            title = activityModel.getActivities_titile();
        }

        tvTitle.setText(title);

        String address = "";
        if (ValidateHelper.isNotEmptyString(activityModel.getActivities_address())) {
            address = activityModel.getActivities_address();
        }

        tvAddress.setText(address);

        String date = "";

        if (ValidateHelper.isNotEmptyString(activityModel.getActivities_starttime())) {
            date = YocavaHelper.stringToString(activityModel.getActivities_starttime());
        }

        tvDate.setText(date);

        // Each contact field is pre-filled only when the user profile has a non-empty value.
        // Otherwise both the field and its view keep their current contents.
        if (ValidateHelper.isNotEmptyString(UserCtl.getInstance().getUserNickname())) {
            name = UserCtl.getInstance().getUserNickname();
            tvUname.setText(name);
        }
        if (ValidateHelper.isNotEmptyString(UserCtl.getInstance().getMoblie())) {
            phone = UserCtl.getInstance().getMoblie();
            tvPhone.setText(phone);
        }
        if (ValidateHelper.isNotEmptyString(UserCtl.getInstance().getUserEmail())) {
            email = UserCtl.getInstance().getUserEmail();
            tvEmail.setText(email);
        }
    }

    public void initData() {
        name = tvUname.getText().toString().trim();

        phone = tvPhone.getText().toString().trim();

        email = tvEmail.getText().toString().trim();

    }

    @Override
    public void onClick(View view) {
        // Runs before branching so that the edit screens receive the displayed text and the submit
        // path validates it.
        initData();
        Bundle bundle = new Bundle();
        int id = view.getId();
        if (id == R.id.bt_sign_post) {

            if (MethordUtil.isNetworkConnected(this)) {
                getActivityData();
            } else {
                showToast("网络连接失败，请检查网络");
            }

        } else if (id == R.id.rl_sign_name) {
            // Each contact row opens TextActivity with a title, the current value and a flag. The
            // request codes are 100 for the name, 300 for the phone and 400 for the email.
            intent = new Intent(this, TextActivity.class);
            intent.putExtra("title", "联系人");
            intent.putExtra("content", name);
            intent.putExtra("flag", "company");
            startActivityForResult(intent, 100);
        } else if (id == R.id.rl_sign_phone) {
            intent = new Intent(this, TextActivity.class);
            intent.putExtra("title", "电话");
            intent.putExtra("content", phone);
            intent.putExtra("flag", "phone");
            startActivityForResult(intent, 300);
        } else if (id == R.id.rl_sign_email) {
            intent = new Intent(this, TextActivity.class);
            intent.putExtra("title", "邮箱");
            intent.putExtra("content", email);
            intent.putExtra("flag", "email");
            startActivityForResult(intent, 400);
        } else if (id == R.id.ll_act_sign_agree) {

        }
    }

    public void getActivityData() {
        activity = new AddActivity();
        activity.setUser_id(UserCtl.getInstance().getUserId());
        activity.setActivities_id(activityModel.getActivities_id());
        // Checks run in a fixed order: the name must be non-empty, then the phone must be
        // non-empty, then the phone must be a valid mobile number. The first check that fails
        // shows its own hint and stops the submission.
        if (ValidateHelper.isNotEmptyString(name)) {
            activity.setContacts_people(name);
            if (ValidateHelper.isNotEmptyString(phone)) {
                if (ValidateHelper.isMobileNO(phone)) {
                    activity.setContacts_phone(phone);
                    // Email is optional. An empty email is skipped, but a non-empty one that fails
                    // the format check aborts the submission with a hint.
                    if (ValidateHelper.isNotEmptyString(email)) {
                        if (MethordUtil.isEmail(email)) {
                            activity.setEmail(email);
                        } else {
                            showHintLoading("邮箱输入不正确,请重新输入", false);
                            return;
                        }
                    }
                    activity.setOrder_num(orderNum);
                    YLog.E("activity",activity+"");
                    uploadSignInfo(activity);
                } else {
                    showHintLoading("手机格式不正确", false);
                }
            } else {
                showHintLoading("手机未填写", false);
            }
        } else {
            showHintLoading("姓名未填写", false);
        }

    }


    public void uploadSignInfo(AddActivity addActivity) {

        ActivityCtl.getInstance().addActivity(addActivity, new ResponseObjectListener() {
            @Override
            public void onSuccess(Object result) {
                // A null result causes no navigation and shows no message.
                if (result != null) {
                    activityModel = (ActivityModel) result;
                    Bundle bundle = new Bundle();
                    // The payment screen receives pay=false together with the returned event under
                    // "signtoorder".
                    bundle.putBoolean("pay", false);
                    bundle.putSerializable("signtoorder", activityModel);
                    startActivityByClass(ActOrderPayActivity.class, bundle);
                }
            }

            @Override
            public void onFailure(ErrorMdel error) {
                Command.errorNoByShowToast(error, ActSignActivity.this);
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            // The edited text comes back under the "textContent" extra and is trimmed before it is
            // shown.
            content = data.getExtras().get("textContent").toString().trim();
            // The branch is chosen by resultCode rather than requestCode. A result of 100 sets the
            // name, 300 the phone and 400 the email; any other code leaves all three views
            // unchanged.
            switch (resultCode) {
                case 100:
                    tvUname.setText(content);
                    break;

                case 300:
                    tvPhone.setText(content);
                    break;

                case 400:
                    tvEmail.setText(content);
                    break;

            }
        }


    }
}
