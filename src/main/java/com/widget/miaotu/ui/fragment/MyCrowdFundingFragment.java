/*
 * Lists the crowdfunding items the current user joined, in a pull-to-refresh list with a load-more
 * footer, ten per page. The page field of pageModel is the paging cursor: getMySelfActivityData
 * resets it to 0 on refresh, bumps it after every successful reply and restores it when a refresh
 * fails. setFoolter decides from each reply's size whether more pages exist, and that flag gates
 * loadMoreData. Tapping a row opens the detail screen with request code 148, and
 * onCrowdActivityResult writes the returned status and amounts back into that row.
 */
package com.widget.miaotu.ui.fragment;

import android.app.Activity;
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
import com.widget.miaotu.model.ErrorMdel;
import com.widget.miaotu.model.ListModel;
import com.widget.miaotu.ui.activity.CrowdfundDetailActivity;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.adapter.CrowdFundingAdapter;
import com.widget.miaotu.ui.control.ActivityCtl;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.listener.OnLoadMoreListener;
import com.widget.miaotu.ui.listener.ResponseArrayListener;
import com.widget.miaotu.ui.utils.Command;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.utils.YLog;
import com.widget.miaotu.ui.views.pulltorefresh.PullToRefreshBase;
import com.widget.miaotu.ui.views.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;

/**
 * 我参与的众筹
 */
public class MyCrowdFundingFragment extends BaseFragment implements AdapterView.OnItemClickListener, OnLoadMoreListener, PullToRefreshBase.OnRefreshListener {

    private View view;
    BaseActivity activity;

    /////////////////////自定义PullToRefresh分页加载//////////////////////////////////////
    private PullToRefreshListView pullToRefreshView;
    private PullToRefreshListView.InternalListView xListView;
    private CrowdFundingAdapter adapter;
    private ArrayList<ActivityModel> activityModels = new ArrayList<>();

    private LinearLayout llEmpty;
    private TextView tvEmpty;
    /**
     * True once a reply held fewer than ten items; while it is set, loadMoreData sends no request.
     */
    private boolean isShowLastItem = false;
    private Intent intent;

    private ListModel pageModel;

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
        // Pull only from the top; paging comes from the inner list's load-more listener instead of
        // a bottom pull.
        pullToRefreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

        xListView = (PullToRefreshListView.InternalListView) pullToRefreshView.getRefreshableView();
        adapter = new CrowdFundingAdapter(activity, activityModels);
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
        pageModel.setPage(0);
        pageModel.setNum(10);
        pageModel.setModel("8");
        pageModel.setUser_id(UserCtl.getInstance().getUserId());

        startProgressDialog();
        getMySelfActivityData(true);
    }

    @Override
    protected void onReLoadData() {
        super.onReLoadData();
        getMySelfActivityData(true);
    }

    public void getMySelfActivityData(final boolean isRefresh) {
        // The page before this call is kept so a failed refresh can put it back; e.g. after pages
        // 0 and 1 the cursor is 2, a refresh sets 0, and on failure it returns to 2.
        final int page = pageModel.getPage();
        if (isRefresh) pageModel.setPage(0);

        ActivityCtl.getInstance().myActivityListInfo(pageModel, new ResponseArrayListener<ActivityModel>() {
            @Override
            public void onSuccess(final ArrayList<ActivityModel> getActivityModels) {
                showContentView();

                // The empty view changes only on refresh; a load-more reply never hides or shows
                // it.
                if (isRefresh && ValidateHelper.isEmptyCollection(getActivityModels)) {
                    llEmpty.setVisibility(View.VISIBLE);
                    tvEmpty.setText(MyCrowdFundingFragment.this.getResources().getString(R.string.my_crowd_funding_empty));
                } else if (isRefresh) {
                    llEmpty.setVisibility(View.GONE);
                }

                // A refresh drops old rows and clears the last-page state before the new page is
                // added, so setFoolter judges only the new reply.
                if (isRefresh) {
                    activityModels.clear();
                    xListView.hideNoMoreFooter();
                    isShowLastItem = false;
                }
                if (ValidateHelper.isNotEmptyCollection(getActivityModels)) {
                    activityModels.addAll(getActivityModels);
                }
                setFoolter(getActivityModels);
                adapter.setItems(activityModels);
                // Advances even when the reply was empty, so the cursor counts replies rather than
                // pages with data.
                pageModel.setPage(pageModel.getPage() + 1);
            }

            @Override
            public void onFailure(final ErrorMdel mdel) {
                // A failed load-more keeps the cursor, so the next load-more asks for the same
                // page.
                if (isRefresh) pageModel.setPage(page);
                Command.errorNoByShowToast(mdel, activity);
                stopProgressDialog();

                if (mdel != null && "NotNetwork".equals(mdel.getErrorContent()) && adapter.getCount() == 0)
                    showError();
            }
        });
    }

    @Override
    public void loadMoreData() {
        if (!isShowLastItem) {
            stopLoad();
            getMySelfActivityData(false);
        }
    }


    private Handler handler = new Handler() {
        // Every message, whatever its code, only ends the pull-to-refresh animation.
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            pullToRefreshView.onRefreshComplete();

        }
    };

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        // Request fields are set again before reloading, so a changed user id is picked up.
        stopLoad();

        pageModel.setNum(10);
        pageModel.setModel("8");
        pageModel.setUser_id(UserCtl.getInstance().getUserId());
        getMySelfActivityData(true);
    }

    /**
     * 发送一个消息,2秒后停止刷新
     */
    private void stopLoad() {
        handler.sendEmptyMessageDelayed(0, 2000);
    }

    /**
     * A full page of ten means more may follow; fewer, or none, marks the last page. E.g. 10 items
     * hides the footer and allows another load, while 7 shows it and stops paging.
     */
    private void setFoolter(ArrayList<ActivityModel> items) {
        if (ValidateHelper.isNotEmptyCollection(items)) {
            if (items.size() < 10) {
                isShowLastItem = true;
                xListView.showNoMoreFooter();
            } else {
                xListView.hideNoMoreFooter();
                isShowLastItem = false;
            }
        } else {
            isShowLastItem = true;
            xListView.showNoMoreFooter();
        }
    }


    //点击item跳转到众筹详情界面
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        if (adapter == null || !ValidateHelper.isNotEmptyCollection(activityModels))
            return;

        // List positions run one ahead of activityModels indices, so position 1 is item 0; the
        // same index travels to the detail screen and comes back in the result.
        ActivityModel item = activityModels.get(position - 1);
        if (item != null) {
            intent = new Intent(getActivity(), CrowdfundDetailActivity.class);
            intent.putExtra("crowd_id", item.getCrowd_id());
            intent.putExtra("index", position - 1);
            startActivityForResult(intent, 148);  ///点击进入众筹详情界面

        }
    }

    /**
     * 接受返回的要修改的帖子数据，重新刷新列表
     */
    public void onCrowdActivityResult(int requestCode, int resultCode, Intent data) {
        if (data == null) return;

        Bundle b = data.getExtras();  //data是返回的Intent
        if (b == null) return;


        // Runs only when called directly; only result code 148 from the detail screen changes
        // anything.
        switch (resultCode) {
            case 148:
                // 从众筹详情返回的对应item
                int index = b.getInt("index");
                // A missing "index" reads as 0, and the row at that index must exist in
                // activityModels.
                int status = b.getInt("status");
                float total = b.getFloat("total");
                float obtain = b.getFloat("obtain");

                ActivityModel model = activityModels.get(index);
                model.setCrowd_status(status);
                model.setTotal_money(total);
                model.setObtain_money(obtain);

                // The model was already changed in place; removing and re-adding it at the same
                // index keeps its position, and setItems then redraws the list.
                activityModels.remove(index);
                activityModels.add(index, model);

                adapter.setItems(activityModels);
                YLog.E("dfgfdghfghgf", index + "==" + status + String.valueOf(activityModels.get(index)));
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


}
