/*
 * Lists the activities the current user has signed up for, ten per page, in a pull-to-refresh list
 * that can load more pages. getMySelfActivityData fetches a page into activityModels, pushes the
 * list to the adapter and advances pageModel's page. setFoolter decides from the batch size
 * whether more pages remain. Adapter callbacks handle the rest: cancelling an order goes through a
 * confirm dialog and a delete request, and paying opens a result or payment screen.
 * updateOrderList lets outside code patch an order's status in place.
 */
package com.widget.miaotu.ui.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miaotu.workframe.R;
import com.widget.miaotu.model.ActivityModel;
import com.widget.miaotu.model.CollectModel;
import com.widget.miaotu.model.ErrorMdel;
import com.widget.miaotu.model.ListModel;
import com.widget.miaotu.ui.activity.ActContentActivity;
import com.widget.miaotu.ui.activity.ActOrderPayActivity;
import com.widget.miaotu.ui.activity.ActPayResultActivity;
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
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.utils.YLog;
import com.widget.miaotu.ui.utils.YocavaHelper;
import com.widget.miaotu.ui.views.ExitDialog;
import com.widget.miaotu.ui.views.pulltorefresh.PullToRefreshBase;
import com.widget.miaotu.ui.views.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;

public class MyActFragment extends BaseFragment implements ActivityListClickListener, OnLoadMoreListener, AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener {

    BaseActivity activity;
    private View view;
    private Intent intent;
    private PullToRefreshListView.InternalListView xListView;
    private TextView tvEmpty;
    private LinearLayout llEmpty;
    private ActivityListAdapter adapter;
    private PullToRefreshListView pullToRefreshView;

    /**
     * Holds the query sent with each request; its page field is the index of the next page to
     * fetch.
     */
    private ListModel pageModel;

    private ArrayList<ActivityModel> activityModels = new ArrayList<ActivityModel>();

    private CollectModel collectModel = new CollectModel();

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (BaseActivity) activity;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_my_activitys;
    }

    @Override
    public void initViews(View view) {
        this.view = view;
        llEmpty = (LinearLayout) this.view.findViewById(R.id.ll_my_activitys_empty);
        tvEmpty = (TextView) this.view.findViewById(R.id.tv_act_my_activity_empty);
        pullToRefreshView = (PullToRefreshListView) this.view.findViewById(R.id.xv_activity_list);
        pullToRefreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        xListView = (PullToRefreshListView.InternalListView) pullToRefreshView.getRefreshableView();
        adapter = new ActivityListAdapter(activity, true, activityModels, this);
        xListView.setAdapter(adapter);
    }

    @Override
    public void addListener() {
        pullToRefreshView.setOnRefreshListener(this);
        xListView.setOnLoadMoreListener(this);
        xListView.setOnItemClickListener(this);
    }

    @Override
    public void initData() {
        pageModel = new ListModel();
        // The first page is 0 with ten items per page; setFoolter's test for fewer than 10 matches
        // this size.
        pageModel.setPage(0);
        pageModel.setNum(10);
        pageModel.setModel("4");
        pageModel.setUser_id(UserCtl.getInstance().getUserId());
        startProgressDialog();
        getMySelfActivityData(true);
    }

    @Override
    protected void onReLoadData() {
        super.onReLoadData();
        getMySelfActivityData(true);
    }

    @Override
    public void loadMoreData() {
        // When the last page has already been seen, isShowLastItem is true and further
        // scroll-to-end calls do nothing.
        if (!isShowLastItem) {
            stopLoad();
            getMySelfActivityData(false);
        }
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        stopLoad();
        // Same query as initData; getMySelfActivityData(true) asks for the first page.
        pageModel.setNum(10);
        pageModel.setModel("4");
        pageModel.setUser_id(UserCtl.getInstance().getUserId());
        getMySelfActivityData(true);
    }

    /**
     * Set once a batch comes back shorter than a page or empty; it blocks loadMoreData until a
     * refresh clears it.
     */
    private boolean isShowLastItem = false;

    /**
     * With seven results the footer shows and paging stops; with exactly ten it hides and another
     * load is allowed. An empty batch also ends paging.
     */
    private void setFoolter(ArrayList<ActivityModel> models) {
        if (ValidateHelper.isNotEmptyCollection(models)) {
            if (models.size() < 10) {
                isShowLastItem = true;
                xListView.showLastItemFooter();
            } else {
                xListView.hideLastItemFooter();
                isShowLastItem = false;
            }
        } else {
            isShowLastItem = true;
            xListView.showLastItemFooter();
        }
    }

    public void getMySelfActivityData(final boolean isRefresh) {
        // The current page is saved before a refresh resets it to 0, so a failed refresh can
        // restore it. For example, after pages 0 and 1 the page is 2; a refresh sets 0, success
        // leaves 1, failure puts 2 back.
        final int page = pageModel.getPage();
        if (isRefresh) {
            pageModel.setPage(0);
        }

        YLog.E("pageModel", pageModel + "");
        ActivityCtl.getInstance().myActivityListInfo(pageModel, new ResponseArrayListener<ActivityModel>() {
            @Override
            public void onSuccess(ArrayList<ActivityModel> models) {
                showContentView();
                // The empty message is decided only on a refresh, so an empty later page never
                // hides a list that already has rows.
                if (isRefresh) {
                    if (ValidateHelper.isEmptyCollection(models)) {
                        llEmpty.setVisibility(View.VISIBLE);
                        tvEmpty.setText(getResources().getString(R.string.participating_activities_empty));
                    } else {
                        llEmpty.setVisibility(View.GONE);
                    }
                }

                // A refresh replaces the list instead of appending, and it resets the footer
                // before setFoolter judges the new batch.
                if (isRefresh) {
                    activityModels.clear();
                    xListView.hideLastItemFooter();
                    isShowLastItem = false;
                }
                if (ValidateHelper.isNotEmptyCollection(models)) {
                    activityModels.addAll(models);
                }

                setFoolter(models);
                adapter.setData(activityModels);
                // The page advances only on success, so a failed load-more retries the same page.
                pageModel.setPage(pageModel.getPage() + 1);
            }

            @Override
            public void onFailure(ErrorMdel errorMdel) {
                if (isRefresh) {
                    pageModel.setPage(page);
                }
                Command.errorNoByShowToast(errorMdel, activity);
                stopProgressDialog();
                // The error view replaces the list only for a missing network with nothing shown;
                // otherwise the existing rows stay and only a toast appears.
                if (errorMdel != null && "NotNetwork".equals(errorMdel.getErrorContent())) {
                    if (adapter.getCount() == 0) {
                        showError();
                    }
                }
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        if (adapter != null && ValidateHelper.isNotEmptyCollection(activityModels)) {
            // The list position is shifted down by one before indexing activityModels, so position
            // 1 opens the first model.
            ActivityModel model = activityModels.get(position - 1);
            if (model != null) {
                intent = new Intent(getActivity(), ActContentActivity.class);
                intent.putExtra("act_id", model.getActivities_id());
                intent.putExtra("isMySign", true);
                startActivity(intent);
            }
        }
    }

    /**
     * Ends the pull-to-refresh animation when its delayed message arrives.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            pullToRefreshView.onRefreshComplete();
        }
    };

    private void stopLoad() {
        // The spinner closes two seconds after the call, whether or not the request has finished.
        handler.sendEmptyMessageDelayed(0, 2000);
    }

    @Override
    public void CancleOrder(int position, ActivityModel model) {
        showAlertDialog(position, model);
    }

    @Override
    public void SignActivity(ActivityModel model) {
    }

    @Override
    public void OrderPay(int position, ActivityModel model, boolean isPay) {
        // An order already paid goes to the result screen; otherwise the expiry time is compared
        // with the server's current time before payment is allowed.
        if (isPay) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("pay", true);
            bundle.putSerializable("signtoorder", model);
            activity.startActivityByClass(ActPayResultActivity.class, bundle);
        } else {
            // If either time string is empty, the expiry check is skipped and the payment screen
            // opens directly.
            if (ValidateHelper.isNotEmptyString(model.getActivities_expiretime()) && ValidateHelper.isNotEmptyString(model.getCurtime())) {
                if (YocavaHelper.actSignIsPast(model.getActivities_expiretime(), model.getCurtime())) {
                    activity.showHintLoading(getResources().getString(R.string.not_pay_text), false);
                } else {
                    intent = new Intent(getActivity(), ActOrderPayActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("pay", false);
                    bundle.putSerializable("signtoorder", model);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 155);
                }

            } else {
                intent = new Intent(getActivity(), ActOrderPayActivity.class);
                Bundle bundle = new Bundle();
                bundle.putBoolean("pay", false);
                bundle.putSerializable("signtoorder", model);
                intent.putExtras(bundle);
                startActivityForResult(intent, 155);
            }

        }
    }


    @Override
    public void CollectData(int position, ActivityModel model) {
    }

    @Override
    public void ShareData(int position, ActivityModel model) {
    }

    public void showAlertDialog(final int position, final ActivityModel model) {
        ExitDialog.Builder builder = new ExitDialog.Builder(getActivity());
        builder.setMessage("确定取消这条订单？");
        builder.setTitle("确定取消");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // A fresh request model carries only the order id of the row the dialog was opened
                // for.
                collectModel = new CollectModel();
                collectModel.setA_order_id(model.getA_order_id());
                YLog.E("collectModel", collectModel + "");
                ProductCtl.getInstance().activityDeleteOrder(collectModel, new ResponseListener() {
                    @Override
                    public void onSuccess() {
                        activity.showHintLoading("订单取消成功", true);
                        // The row is removed by the position captured when the dialog opened; the
                        // list may have changed in the meantime.
                        activityModels.remove(position);
                        adapter.setData(activityModels);
                    }

                    @Override
                    public void onFailure(ErrorMdel errorMdel) {
                        Command.errorNoByShowToast(errorMdel, activity);
                    }
                });
                // The dialog closes right away, without waiting for the delete request to answer.
                dialog.dismiss();

            }
        });

        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                dialog.dismiss();

            }
        });
        builder.create().show();
    }

    public void updateOrderList(ActivityModel model) {
        if (model != null && ValidateHelper.isNotEmptyCollection(activityModels) && ValidateHelper.isNotEmptyString(model.getOrder_no())) {
            for (int i = 0; i < activityModels.size(); i++) {
                ActivityModel act = activityModels.get(i);
                // The first row whose order number matches takes the new status. It is put back at
                // the same index and the adapter refreshed, and the method returns, so later
                // duplicates are left unchanged.
                if (act.getOrder_no().equals(model.getOrder_no())) {
                    act.setOrder_status(model.getOrder_status());
                    activityModels.remove(i);
                    activityModels.add(i, act);
                    adapter.setData(activityModels);
                    return;
                }
            }
        }
    }
}
