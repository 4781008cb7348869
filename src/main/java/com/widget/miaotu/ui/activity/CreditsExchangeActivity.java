/*
 * Coupon exchange screen: a header with avatar, nickname, credit balance and sale state sits above
 * the list of coupons. selectCreditInfo fetches a CreditsModel, and on success posts
 * CREDIT_SELECT_FINISH to the handler. The handler stores the balance, replaces the coupon list
 * and calls setCreditState, which sets the sale text and may start a countdown that fetches again
 * when the sale opens. Fetches also run on create, on every resume and on pull-to-refresh. Adapter
 * taps arrive in BuyData and go to showCreditPop, where a type 0 call must store the chosen coupon
 * and position before a type 1 call orders it.
 */
package com.widget.miaotu.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.miaotu.workframe.R;
import com.widget.miaotu.model.CreditRequestModel;
import com.widget.miaotu.model.CreditsInfoModel;
import com.widget.miaotu.model.CreditsModel;
import com.widget.miaotu.model.ErrorMdel;
import com.widget.miaotu.model.Experience;
import com.widget.miaotu.model.User;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.adapter.CreditsExchangeAdapter;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.listener.CreditExchangeBuyListener;
import com.widget.miaotu.ui.listener.ResponseListener;
import com.widget.miaotu.ui.listener.ResponseObjectListener;
import com.widget.miaotu.ui.utils.Command;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.utils.YLog;
import com.widget.miaotu.ui.utils.YocavaHelper;
import com.widget.miaotu.ui.views.ApplyCompanyConfirmDialog;
import com.widget.miaotu.ui.views.CreditPopupDialog;
import com.widget.miaotu.ui.views.recyclerview.irecyclerview.IRecyclerView;
import com.widget.miaotu.ui.views.recyclerview.irecyclerview.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 积分兑换
 */
public class CreditsExchangeActivity extends BaseActivity implements View.OnClickListener, CreditExchangeBuyListener, OnRefreshListener {

    private RelativeLayout rlInfo;//信用额度
    private IRecyclerView xRecyclerView;//商品列表
    private LinearLayoutManager linearLayoutManager;//布局
    private CreditsExchangeAdapter adapter;//商品列表适配器
    private TextView tvStartTime;//开抢时间
    private SimpleDraweeView svPhoto;//头像
    private TextView tvNmae;//昵称
    private TextView tvCredits;//信用额度
    private TextView tvBuyState;//抢购状态
    private TextView tvBuyDes;//抢购描述
    private View headview;//头布局
    private Experience experience = new Experience();
    private CreditsModel creditsModel = new CreditsModel();
    private List<CreditsInfoModel> creditsInfoModels = new ArrayList<>();
    private CreditsInfoModel creditsInfoModel = new CreditsInfoModel();
    private Intent intent;
    /**
     * Local balance: seeded from UserCtl in initData, overwritten by the server value in the
     * handler, lowered after each successful order, and written back to UserCtl each time.
     */
    private int credit = 0;//额度
    /**
     * Read once in onCreate; BuyData checks it for the values 0 to 3.
     */
    private int cloud_status = -1;//是否开通企业云
    private CountdownTimerTask time;
    /**
     * Position of the coupon chosen by the last type 0 popup; orderCredit replaces the list entry
     * at this index.
     */
    private int list_index = -1;
    private CreditRequestModel requestModel;
    private User user;
    /**
     * Fallback sale start time, used until the first coupon supplies its own buy time.
     */
    private String buyTime = "10:00";
    /**
     * Message code the fetch callback posts so the handler applies the result.
     */
    private final int CREDIT_SELECT_FINISH = 90123;
    String title = "";
    String btnText = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        user = UserCtl.getInstance().getUserModel();
        cloud_status = UserCtl.getInstance().getAuthStatus();
        setBackButton();
        setTopicName("积分兑换");
        setBaseContentView(R.layout.act_credits_exchange);
        initView();
    }

    public void initView() {
        xRecyclerView = (IRecyclerView) findViewById(R.id.lv_credits_exchange_recylerview);
        linearLayoutManager = new LinearLayoutManager(this);
        xRecyclerView.setLayoutManager(linearLayoutManager);
        adapter = new CreditsExchangeAdapter(this, creditsInfoModels, this);
        xRecyclerView.setIAdapter(adapter);
        xRecyclerView.setOnRefreshListener(this);
        xRecyclerView.setLoadMoreEnabled(false);
        // The header is inflated without a parent and added as a list header, so its child views
        // must be looked up on headview rather than on the activity.
        headview = getLayoutInflater().inflate(R.layout.headview_credits_exchange, null);
        tvStartTime = (TextView) headview.findViewById(R.id.tv_credit_exchange_time);
        rlInfo = (RelativeLayout) headview.findViewById(R.id.rl_credit_exchange_info);
        svPhoto = (SimpleDraweeView) headview.findViewById(R.id.sv_credit_exchange_photo);
        tvNmae = (TextView) headview.findViewById(R.id.tv_credit_exchange_name);
        tvCredits = (TextView) headview.findViewById(R.id.tv_credit_exchange_num);
        tvBuyState = (TextView) headview.findViewById(R.id.tv_credit_exchange_buy_state);
        tvBuyDes = (TextView) headview.findViewById(R.id.tv_credit_exchange_buy_des);
        xRecyclerView.addHeaderView(headview);
        rlInfo.setOnClickListener(this);
        // initData fills the header from cached UserCtl values at once; the fetch that follows
        // replaces the balance with the server value.
        initData();
        selectCreditInfo();
    }

    public void initData() {
        //头像
        if (ValidateHelper.isNotEmptyString(user.getHeed_image_url())) {
            this.loadImage(svPhoto, UserCtl.getUrlPath() + user.getHeed_image_url() + "@!header", true);
        }
        //昵称
        if (ValidateHelper.isNotEmptyString(user.getNickname())) {
            tvNmae.setText(user.getNickname());
        }
        //信用额度
        credit = UserCtl.getInstance().getUserResidual();
        tvCredits.setText("" + UserCtl.getInstance().getUserResidual());
    }

    /**
     * 获取优惠券
     */
    public void selectCreditInfo() {
        YLog.E("date suss ok");
        // A fresh request object per fetch, because orderCredit also builds its own request in
        // this field.
        requestModel = new CreditRequestModel();
        requestModel.setUserId(user.getUser_id());
        UserCtl.getInstance().selectCouponInfoList(requestModel, new ResponseObjectListener() {

            @Override
            public void onSuccess(Object result) {
                // Stops the pull-to-refresh indicator on both success and failure.
                xRecyclerView.setRefreshing(false);
                creditsModel = (CreditsModel) result;
                if (creditsModel != null) {
                    // Work is handed to the handler, which was created on the main thread, so the
                    // views are updated there; a null result posts nothing.
                    handler.sendEmptyMessage(CREDIT_SELECT_FINISH);
                }
            }

            @Override
            public void onFailure(ErrorMdel errorModel) {
                xRecyclerView.setRefreshing(false);

            }
        });
    }

    /**
     * 设置商品状态
     */
    public void setCreditState() {
        // With no coupons the header text and the timer are left as they are.
        if (ValidateHelper.isNotEmptyCollection(creditsInfoModels)) {
            CreditsInfoModel infoModel = creditsInfoModels.get(0);
            if (ValidateHelper.isNotEmptyString(infoModel.getBuyTime())) {
                buyTime = infoModel.getBuyTime();
                tvStartTime.setText(buyTime);
            }
            // Five seconds are added to the start time, e.g. buyTime "10:00" gives "10:00:05" as
            // the moment to fetch again.
            String refetchTime = buyTime + ":05";
            //开抢时间
            YLog.E("buyTime", refetchTime);

            // A countdown is set only while the first coupon has not started and the server time
            // is known; the value from calCreditData is used as the delay in milliseconds.
            if (creditsInfoModels.get(0).isCouponStatus() == false && ValidateHelper.isNotEmptyString(creditsInfoModels.get(0).getSysTime())) {
               YLog.E("tttt", YocavaHelper.calCreditData(creditsInfoModels.get(0).getSysTime(), refetchTime) + "");
                long millisToStart = (YocavaHelper.calCreditData(creditsInfoModels.get(0).getSysTime(), refetchTime));
                // A zero or negative delay starts no timer.
                if (millisToStart > 0) {
                    // The timer ticks every second, but only onFinish does any work. A timer from
                    // an earlier refresh is cancelled first.
                    if (time != null) {
                        time.cancel();
                    }
                    time = new CountdownTimerTask(millisToStart, 1000);
                    time.start();
                }
            }

            // Only the first two coupons decide the text. Example: first coupon started and
            // userStatus 1 on both shows the next-day text. userStatus 1 and 0 with buyStatus 0 on
            // both also shows it. Any other mix shows the in-progress text.
            if (infoModel.isCouponStatus()) {
                //开始
                if (creditsInfoModels.size() >= 2) {

                    CreditsInfoModel infoModel2 = creditsInfoModels.get(1);
                    if (infoModel.getUserStatus() == 1 && infoModel2.getUserStatus() == 1) {
                        //已抢完
                        tvBuyState.setText("明日开抢");
                        tvBuyDes.setText("限时限量，提前设置提醒不错过~");
                    } else {
                        if (infoModel.getBuyStatus() == 0 && infoModel2.getBuyStatus() == 0) {
                            //已抢完
                            tvBuyState.setText("明日开抢");
                            tvBuyDes.setText("限时限量，提前设置提醒不错过~");
                        } else {
                            //开抢中
                            tvBuyState.setText("开抢中");
                            tvBuyDes.setText("限时限量，本场还有宝贝可以继续抢购");
                        }
                    }

                } else {
                    //即将开抢
                    tvBuyState.setText("即将开抢");
                    tvBuyDes.setText("限时限量，提前设置提醒不错过~");
                }
            } else {
                //即将开抢
                tvBuyState.setText("即将开抢");
                tvBuyDes.setText("限时限量，提前设置提醒不错过~");
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rl_credit_exchange_info) {
            //信用额度
            intent = new Intent(this, CreditsDetailActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public void onRefresh() {
        selectCreditInfo();
    }

    @Override
    public void BuyData(int type, int position, Object result, int ttype) {
        YLog.E("type", ttype + "");
        // For ttype 2, only cloud_status 2 goes on to the popup; statuses 0, 1 and 3 each set a
        // message and button label for the confirm dialog instead.
        if (ttype == 2) {
            if (cloud_status == 0) {
                title = "很抱歉，您暂未申请企业云。等加入企业云后再来抢购吧！";
                btnText = "申请企业云";
            } else if (cloud_status == 1) {
                title = "很抱歉，您的企业云申请正在审核中。等通过后再来抢购吧！";
                btnText = "查看企业云";
            } else if (cloud_status == 2) {
                showCreditPop(type, position, result);
                return;
            } else if (cloud_status == 3) {
                title = "很抱歉，您的企业云申请未成功，暂时无法抢购企业推荐券。";
                btnText = "查看企业云";
            }
            // The dialog is shown with the title and button text held in the fields.
            ApplyCompanyConfirmDialog.getInstance().show(this, title, btnText);

        } else {
            showCreditPop(type, position, result);
        }

    }

    /**
     * 显示pop
     */
    public void showCreditPop(int type, int position, Object result) {
        // type codes: 0 keeps the tapped coupon and opens the buy popup, 1 orders the kept coupon,
        // 2 opens exchange records, 3 opens popup mode 3, 4 opens the task screen.
        if (type == 0) {
            // Kept in fields so that a later type 1 call, which ignores its result argument, knows
            // what to order and at which index.
            creditsInfoModel = (CreditsInfoModel) result;
            list_index = position;
            //抢布局
            CreditPopupDialog.getInstance().show(this, CreditsExchangeActivity.this, "", 0);
        } else if (type == 1) {
            YLog.E("creditsInfoModel", creditsInfoModel + "");
            //抢购确认
            orderCredit(creditsInfoModel);
        } else if (type == 2) {
            //查看兑换记录
            intent = new Intent(CreditsExchangeActivity.this, CreditsExchangeRecordActivity.class);
            startActivity(intent);

        } else if (type == 3) {
            CreditPopupDialog.getInstance().show(this, CreditsExchangeActivity.this, "", 3);
        } else if (type == 4) {
            //赚取更多
            intent = new Intent(CreditsExchangeActivity.this, MyTaskActivity.class);
            startActivity(intent);

        }
    }

    /**
     * 开抢
     */
    public void orderCredit(final CreditsInfoModel infoModel) {
        requestModel = new CreditRequestModel();
        requestModel.setUserId(user.getUser_id());
        requestModel.setAmount(infoModel.getAmount());
        requestModel.setCouponId(infoModel.getId());
        UserCtl.getInstance().creditsOrder(requestModel, new ResponseListener() {
            @Override
            public void onSuccess() {
                //成功抢购
                credit = credit - infoModel.getAmount();
                tvCredits.setText("" + credit);
                UserCtl.getInstance().setUserResidual(credit);
                // The coupon is marked as taken by this user and put back at the same index, so
                // the list redraws it. The next setCreditState reads this status as well.
                infoModel.setUserStatus(1);
                creditsInfoModels.remove(list_index);
                creditsInfoModels.add(list_index, infoModel);
                adapter.notifyDataSetChanged();
                // Popup mode 1 is shown only after a successful order.
                CreditPopupDialog.getInstance().show(CreditsExchangeActivity.this, CreditsExchangeActivity.this, "", 1);
            }

            @Override
            public void onFailure(ErrorMdel errorModel) {
                // On failure the balance and list are left unchanged; only the error toast is
                // shown.
                Command.errorNoByShowToast(errorModel, CreditsExchangeActivity.this);
                if (errorModel != null) {
                    YLog.E("ERROR", errorModel.getErrorNo() + "==");

                }

            }
        });
    }

    /**
     * Applies a fetched CreditsModel on the main thread; creditsModel is set by the callback just
     * before the message is posted.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case CREDIT_SELECT_FINISH:
                    // The balance is updated even when the coupon list in the response is empty.
                    experience = creditsModel.getExperienceInfo();
                    credit = experience.getResidual_value();
                    tvCredits.setText("" + credit);
                    UserCtl.getInstance().setUserResidual(credit);
                    if (ValidateHelper.isNotEmptyCollection(creditsModel.getCouponInfos())) {
                        // Clearing before adding replaces the adapter's backing list, so repeated
                        // fetches do not pile up duplicates.
                        creditsInfoModels.clear();
                        creditsInfoModels.addAll(creditsModel.getCouponInfos());
                        // The header state is worked out from the new list before the rows are
                        // redrawn.
                        setCreditState();
                        adapter.notifyDataSetChanged();
                    }

                    break;


            }
        }
    };

    /**
     * Ticks every second, but only onFinish does anything: it fetches again once the sale start
     * time has passed.
     */
    class CountdownTimerTask extends CountDownTimer {

        public CountdownTimerTask(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }


        @Override
        public void onFinish() {
            time.cancel();
            // The new fetch runs setCreditState again, which can schedule a further timer if the
            // first coupon still has not started.
            selectCreditInfo();
            YLog.E("time.cancel()");
        }

        @Override
        public void onTick(long millisUntilFinished) {

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Also runs on first launch after the fetch from initView, and again whenever the screen
        // returns from the record or task screens. Because the handler replaces the list each
        // time, repeated fetches show the same data.
        selectCreditInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any pending countdown so it cannot start a fetch after the screen is gone.
        if (time != null) {
            time.cancel();
        }
    }
}
