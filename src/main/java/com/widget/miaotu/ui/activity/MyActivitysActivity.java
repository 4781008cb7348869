/*
 * Shows a paged list of activities in one of two modes, all activities or the user's own sign-ups,
 * chosen by the "activity" extra of the starting intent or switched to own mode by a later intent.
 * Both modes share one ListModel page cursor, one activityModels list and one adapter.
 * getAllActivityData or getMySelfActivityData fetch a page, then replace or extend the list, set
 * the footer and advance the page. Pulling down resets the page to 0, and scrolling to the end
 * fetches the next page unless the last page has been reached. Adapter row callbacks cancel
 * orders, pay, sign up or like, then hand the updated list back to the adapter.
 */
package com.widget.miaotu.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.miaotu.workframe.R;
import com.widget.miaotu.model.ActivityModel;
import com.widget.miaotu.model.CollectModel;
import com.widget.miaotu.model.ErrorMdel;
import com.widget.miaotu.model.ListModel;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.adapter.ActivityListAdapter;
import com.widget.miaotu.ui.control.ActivityCtl;
import com.widget.miaotu.ui.control.ProductCtl;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.listener.ActivityListClickListener;
import com.widget.miaotu.ui.listener.OnLoadMoreListener;
import com.widget.miaotu.ui.listener.ResponseArrayListener;
import com.widget.miaotu.ui.listener.ResponseListener;
import com.widget.miaotu.ui.utils.Command;
import com.widget.miaotu.ui.utils.JSONHelper;
import com.widget.miaotu.ui.utils.MethordUtil;
import com.widget.miaotu.ui.utils.SystemParams;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.utils.YLog;
import com.widget.miaotu.ui.utils.YocavaHelper;
import com.widget.miaotu.ui.views.ExitDialog;
import com.widget.miaotu.ui.views.pulltorefresh.PullToRefreshBase;
import com.widget.miaotu.ui.views.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;

/**
 * 活动列表和我的活动列表
 *
 */
public class MyActivitysActivity extends BaseActivity implements AdapterView.OnItemClickListener, ActivityListClickListener,
        OnLoadMoreListener, PullToRefreshBase.OnRefreshListener {

    private PullToRefreshListView pullToRefreshView;
    private PullToRefreshListView.InternalListView xListView;
    private ArrayList<ActivityModel> activityModels = new ArrayList<ActivityModel>();
    private ActivityListAdapter adapter;
    private Intent intent;
    /**
     * Picks which endpoint is called and is passed to the adapter at construction, so changing it
     * needs a new adapter.
     */
    private boolean isMySelf = false;
    private String tag = "";
    /**
     * Paging cursor shared by both fetch methods; page is raised by one after each successful
     * fetch and reset to 0 on refresh.
     */
    private ListModel pageModel;
    private CollectModel collectModel = new CollectModel();
    /**
     * True once a short or empty page has arrived; while set, loadMoreData does nothing.
     */
    private boolean isShowLastItem = false;

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (isMySelf) {
            Bundle bundle = intent.getExtras();
            ActivityModel payCallActivity = (ActivityModel) bundle.get("paycallback");
            Boolean payBack = bundle.getBoolean("payback");
            if (payBack != null && payBack) {
                if (ValidateHelper.isNotEmptyCollection(activityModels) && ValidateHelper.isNotEmptyString(payCallActivity.getOrder_no())) {
                    for (int i = 0; i < activityModels.size(); i++) {
                        if (activityModels.get(i).getOrder_no().equals(payCallActivity.getOrder_no())) {
                            activityModels.get(i).setOrder_status(payCallActivity.getOrder_status());
                            adapter.setItems(activityModels);
                            // Returning on the first match means the reload below runs only when
                            // no loaded row has this order number.
                            return;
                        }
                    }
                    pageModel.setPage(0);
                    pageModel.setNum(10);
                    pageModel.setUser_id(UserCtl.getInstance().getUserId());
                    // Position 1 is the first data row, given the one-position offset that
                    // onItemClick also subtracts.
                    xListView.setSelection(1);
                    getMySelfActivityData(true);
                }
            }
        } else {
            setTopicName("我的活动");
            isMySelf = true;
            xListView.setOnItemClickListener(this);
            adapter = new ActivityListAdapter(this, isMySelf, activityModels, this);
            xListView.setAdapter(adapter);
            pageModel = new ListModel();
            pageModel.setPage(0);
            pageModel.setNum(10);
            pageModel.setUser_id(UserCtl.getInstance().getUserId());
            getMySelfActivityData(true);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.act_my_activitys);
        setBackButton();
        setTopicName("活动列表");
        initView();
    }

    /**
     * Requires the starting intent to carry extras. "activityself" selects own mode;
     * "activityall", any other value or no value leaves the default all-activities mode.
     */
    public void initView() {

        intent = getIntent();
        if (ValidateHelper.isNotEmptyString(intent.getExtras().getString("activity"))) {
            tag = intent.getExtras().getString("activity");
            if (tag.equals("activityself")) {
                setTopicName("我的活动");
                isMySelf = true;
            } else if (tag.equals("activityall")) {
                setTopicName("活动列表");
                isMySelf = false;
            }
        }
        pullToRefreshView = (PullToRefreshListView) findViewById(R.id.xv_activity_list);
        pullToRefreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        xListView = (PullToRefreshListView.InternalListView) pullToRefreshView.getRefreshableView();
        pullToRefreshView.setOnRefreshListener(this);
        xListView.setOnLoadMoreListener(this);
        xListView.setOnItemClickListener(this);
        // Built only after the mode is known, because isMySelf is fixed into the adapter here.
        adapter = new ActivityListAdapter(this, isMySelf, activityModels, this);
        xListView.setAdapter(adapter);

        if (isMySelf) {
            pageModel = new ListModel();
            pageModel.setPage(0);
            pageModel.setNum(10);
            pageModel.setUser_id(UserCtl.getInstance().getUserId());
            getMySelfActivityData(true);
        } else {
            pageModel = new ListModel();
            pageModel.setPage(0);
            pageModel.setNum(10);
            if (UserCtl.getInstance().getUserId() != 0) {

            }
            pageModel.setUser_id(UserCtl.getInstance().getUserId());
            // A cached JSON list stored under "allActivityList" is shown at once, before the
            // network fetch. The parsed list replaces activityModels, so later fetches clear or
            // extend that new list.
            if (ValidateHelper.isNotEmptyString(SystemParams.getInstance().getString("allActivityList"))) {
                activityModels = (ArrayList<ActivityModel>) JSONHelper.jsonToList(SystemParams
                        .getInstance().getString("allActivityList"), ActivityModel.class);
                if (ValidateHelper
                        .isNotEmptyCollection(activityModels)) {
                    adapter.setItems(activityModels);
                }
            }
            getAllActivityData(true);
        }
    }

    /**
     * Fetches the next page with refresh false, so results are appended. stopLoad closes any
     * refresh indicator two seconds later.
     */
    @Override
    public void loadMoreData() {
        if (!isShowLastItem) {
            stopLoad();
            if (isMySelf) {
                getMySelfActivityData(false);
            } else {
                getAllActivityData(false);
            }
        }
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh(PullToRefreshBase refreshView) {

        // The indicator is closed after a fixed two-second delay, whether or not the request has
        // finished.
        stopLoad();
        if (isMySelf) {
            pageModel.setPage(0);
            pageModel.setNum(10);
            pageModel.setUser_id(UserCtl.getInstance().getUserId());
            getMySelfActivityData(true);

        } else {

            pageModel.setPage(0);
            pageModel.setNum(10);
            pageModel.setUser_id(UserCtl.getInstance().getUserId());
            getAllActivityData(true);

        }

    }

    /**
     * A page with fewer than 10 items, or an empty or null page, counts as the last one. For
     * example, 7 items shows the footer and sets isShowLastItem, which blocks more loading until
     * the next refresh. The check is on the page just received, not on the whole list.
     */
    private void setFoolter(ArrayList<ActivityModel> activityModels) {
        if (ValidateHelper.isNotEmptyCollection(activityModels)) {
            if (activityModels.size() < 10) {
                isShowLastItem = true;
                xListView.showLastItem();
            } else {
                xListView.hideLastItem();
                isShowLastItem = false;
            }
        } else {
            isShowLastItem = true;
            xListView.showLastItem();
        }
    }

    /**
     * 获取活动列表数据
     */
    public void getAllActivityData(final boolean refresh) {
        // On success with refresh set, the list is cleared and the footer reset before the new
        // page is added. The page is then raised, so page 0 becomes 1. On failure only a toast is
        // shown and the page stays the same, so the next attempt asks for that page again.
        ActivityCtl.getInstance().activityListInfo(pageModel, new ResponseArrayListener<ActivityModel>() {
            @Override
            public void onSuccess(ArrayList<ActivityModel> response) {
                if (refresh) {
                    activityModels.clear();
                    xListView.hideLastItem();
                    isShowLastItem = false;
                }
                if (ValidateHelper.isNotEmptyCollection(response)) {
                    activityModels.addAll(response);
                }
                setFoolter(response);
                adapter.setItems(activityModels);
                pageModel.setPage(pageModel.getPage() + 1);

            }

            @Override
            public void onFailure(ErrorMdel error) {
                Command.errorNoByShowToast(error, MyActivitysActivity.this);
            }
        });
    }

    /**
     * 获取我的活动数据
     */
    public void getMySelfActivityData(final boolean refresh) {
        // Same flow as getAllActivityData but for the user's own sign-ups via myActivityListInfo.
        ActivityCtl.getInstance().myActivityListInfo(pageModel, new ResponseArrayListener<ActivityModel>() {
            @Override
            public void onSuccess(ArrayList<ActivityModel> response) {
                if (refresh) {
                    activityModels.clear();
                    xListView.hideLastItem();
                    isShowLastItem = false;
                }
                if (ValidateHelper.isNotEmptyCollection(response)) {
                    activityModels.addAll(response);
                }
                setFoolter(response);
                adapter.setItems(activityModels);
                pageModel.setPage(pageModel.getPage() + 1);
            }

            @Override
            public void onFailure(ErrorMdel error) {
                Command.errorNoByShowToast(error, MyActivitysActivity.this);
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        if (adapter != null && ValidateHelper.isNotEmptyCollection(activityModels)) {
            // List positions are offset by one from activityModels indices, so position 1 maps to
            // index 0.
            ActivityModel listModel = activityModels.get(position - 1);
            if (listModel != null) {
                // Rows whose model value is 7 open the vote grid screen in both modes.
                if (listModel.getModel() == 7) {
                    intent = new Intent(MyActivitysActivity.this, VoteGridViewActivity.class);
                    intent.putExtra("toprocontent", listModel);
                    startActivity(intent);
                } else {
                    if (isMySelf) {
                        intent = new Intent(MyActivitysActivity.this, ActContentActivity.class);
                        intent.putExtra("act_id", listModel.getActivities_id());
                        intent.putExtra("isMySign", true);
                        startActivity(intent);
                    } else {
                        intent = new Intent(MyActivitysActivity.this, ActContentActivity.class);
                        intent.putExtra("toprocontent", listModel);
                        intent.putExtra("index", position - 1);
                        intent.putExtra("isMySign", false);
                        // The all-activities detail gets the whole model and its index. It is
                        // started for a result so onActivityResult can reload when result code 135
                        // comes back.
                        startActivityForResult(intent, 135);
                    }
                }
            }
        }
    }

    /**
     * Only finishes the pull-to-refresh animation; every message does the same thing, whatever its
     * code.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            pullToRefreshView.onRefreshComplete();
        }
    };

    private void stopLoad() {
        handler.sendEmptyMessageDelayed(0, 2000);
    }

    @Override
    public void CancleOrder(final int index, final ActivityModel model) {
        // Cancelling always goes through a confirmation dialog first.
        showAlertDialog(index, model);
    }

    @Override
    public void OrderPay(final int index, final ActivityModel model, boolean isPayStatus) {

        // An already-paid order opens the payment result screen. An unpaid order opens the payment
        // screen, unless both its expiry time and current time are present and actSignIsPast
        // reports the activity as ended.
        if (isPayStatus) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("pay", true);
            bundle.putSerializable("signtoorder", model);
            startActivityByClass(ActPayResultActivity.class, bundle);
        } else {
            if (ValidateHelper.isNotEmptyString(model.getActivities_expiretime()) && ValidateHelper.isNotEmptyString(model.getCurtime())) {
                boolean isTime = YocavaHelper.actSignIsPast(model.getActivities_expiretime(), model.getCurtime());
                if (isTime) {
                    showHintLoading("该活动已结束，不能支付", false);
                } else {
                    intent = new Intent(this, ActOrderPayActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("pay", false);
                    bundle.putSerializable("signtoorder", model);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 155);
                }
            } else {
                intent = new Intent(this, ActOrderPayActivity.class);
                Bundle bundle = new Bundle();
                bundle.putBoolean("pay", false);
                bundle.putSerializable("signtoorder", model);
                intent.putExtras(bundle);
                startActivityForResult(intent, 155);
            }
        }
    }

    @Override
    public void SignActivity(ActivityModel signmodel) {

        // Signing up needs a network connection and a logged-in user, checked in that order.
        if (MethordUtil.isNetworkConnected(this)) {
            if (isCheckLogin()) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("toperson", signmodel);
                bundle.putString("tag", "sign");
                bundle.putString("actTitle", "立即报名");
                startActivityByClass(ActSignActivity.class, bundle);
            }
        } else {
            showToast("网络连接失败，请检查网络");
        }
    }

    @Override
    public void CollectData(final int index, final ActivityModel collectModel) {

        if (MethordUtil.isNetworkConnected(this)) {
            if (isCheckLogin()) {
                // A value of 1 means this user already liked the activity, so no request is sent.
                if (collectModel.getHasClickLike() == 1) {
                    showToast("您已点赞");
                } else {
                    this.collectModel = new CollectModel();
                    this.collectModel.setUser_id(UserCtl.getInstance().getUserId());
                    this.collectModel.setActivities_id(collectModel.getActivities_id());
                    YLog.E("collectModel", this.collectModel + toString());
                    ProductCtl.getInstance().activityAgree(this.collectModel, new ResponseListener() {
                        @Override
                        public void onSuccess() {
                            // The like flag and count are updated on the passed model object
                            // itself, so the row shows the change even without the list swap
                            // below.
                            collectModel.setHasClickLike(1);
                            collectModel.setClickLikeTotal(collectModel.getClickLikeTotal() + 1);
                            showHintLoading("点赞成功", true);
                            // The identity check makes sure the slot still holds this same object,
                            // in case the list was reloaded or shortened while the request was
                            // running.
                            if (index < activityModels.size() && activityModels.get(index) == collectModel) {
                                activityModels.remove(index);
                                activityModels.add(index, collectModel);
                            }
                            adapter.setItems(activityModels);

                        }

                        @Override
                        public void onFailure(ErrorMdel error) {
                            Command.errorNoByShowToast(error, MyActivitysActivity.this);
                        }
                    });
                }
            }
        } else {
            showToast("网络连接失败，请检查网络");
        }

    }

    @Override
    public void ShareData(int index, ActivityModel sharwMode) {

    }

    /**
     * Confirming sends a delete-order request keyed by a_order_id and dismisses the dialog at
     * once, without waiting for the reply. On success the row at the given index is removed.
     */
    public void showAlertDialog(final int index, final ActivityModel model) {
        ExitDialog.Builder builder = new ExitDialog.Builder(this);
        builder.setMessage("确定取消这条订单？");
        builder.setTitle("确定取消");
        builder.setPositiveButton("确定",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, int which) {
                        collectModel = new CollectModel();
                        collectModel.setA_order_id(model.getA_order_id());
                        YLog.E("collectModel", "" + collectModel);
                        ProductCtl.getInstance().activityDeleteOrder(collectModel, new ResponseListener() {
                            @Override
                            public void onSuccess() {
                                showHintLoading("订单取消成功", true);
                                activityModels.remove(index);
                                adapter.setItems(activityModels);
                            }

                            @Override
                            public void onFailure(ErrorMdel error) {
                                Command.errorNoByShowToast(error, MyActivitysActivity.this);
                            }
                        });
                        dialog.dismiss();
                    }
                });

        builder.setNegativeButton("取消",
                new android.content.DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Switches on resultCode, not requestCode, so any child that returns 135 starts this
        // reload.
        switch (resultCode) {
            case 135:
                pageModel.setUser_id(UserCtl.getInstance().getUserId());
                pageModel.setPage(0);
                // Reloads everything already shown in one request when fewer than 50 rows are
                // loaded. For example, 23 rows gives page 0 with num 23. num keeps that value for
                // later pages until onRefresh sets it back to 10.
                if (activityModels.size() < 50) {
                    pageModel.setNum(activityModels.size());
                } else {
                    pageModel.setNum(10);
                }
                getAllActivityData(true);
                break;

            default:
                break;
        }
    }


}
