/*
 * Lists the user's coupon exchange records in a layout that has a built-in empty-state view.
 * initView sets the empty message and attaches the adapter to recordModels, then starts the fetch.
 * A successful fetch switches between the empty view and the list, and appends any records to the
 * adapter's list. A failed fetch shows the base error view, and onReLoadData runs the same fetch
 * again.
 */
package com.widget.miaotu.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miaotu.workframe.R;
import com.widget.miaotu.model.CreditRequestModel;
import com.widget.miaotu.model.CreditsRecordModel;
import com.widget.miaotu.model.ErrorMdel;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.adapter.CreditsExchangeRecordAdatper;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.listener.ResponseArrayListener;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.views.recyclerview.irecyclerview.IRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 兑换记录
 */
public class CreditsExchangeRecordActivity extends BaseActivity {
    private IRecyclerView xRecyclerView;
    private LinearLayoutManager linearLayoutManager;
    private CreditsExchangeRecordAdatper adapter;
    private LinearLayout llEmpty;//空布局
    private TextView tvEmpty;
    private List<CreditsRecordModel> recordModels = new ArrayList<>();
    private CreditRequestModel requestModel = new CreditRequestModel();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBackButton();
        setTopicName("兑换记录");
        // Reuses another screen's layout, so the view ids below come from that layout.
        setBaseContentView(R.layout.frag_publish_position);
        initView();
    }

    public void initView() {
        llEmpty = (LinearLayout) findViewById(R.id.ll_frag_publish_position_empty);
        tvEmpty = (TextView) findViewById(R.id.tv_publish_position_empty);
        tvEmpty.setText("还没有兑换记录哦~");
        xRecyclerView = (IRecyclerView) findViewById(R.id.publish_position_recylerview);
        linearLayoutManager = new LinearLayoutManager(this);
        xRecyclerView.setLayoutManager(linearLayoutManager);
        adapter = new CreditsExchangeRecordAdatper(this, recordModels);
        xRecyclerView.setIAdapter(adapter);
        // Pull-to-refresh and load-more are both off; onReLoadData is the only path that fetches
        // again.
        xRecyclerView.setLoadMoreEnabled(false);
        xRecyclerView.setRefreshEnabled(false);
        selectCreditRecordList();
    }

    @Override
    protected void onReLoadData() {
        super.onReLoadData();
        selectCreditRecordList();
    }

    /**
     * 获取兑换记录
     */
    public void selectCreditRecordList() {
        // The same request object is reused for each fetch; only the user id is set.
        requestModel.setUserId(UserCtl.getInstance().getUserId());
        UserCtl.getInstance().selectCouponRecord(requestModel, new ResponseArrayListener() {
            @Override
            public void onSuccess(ArrayList result) {
                // Content is shown first, then the empty view or the list is chosen.
                showContentView();
                // A null or empty result hides the list and shows the empty message.
                if (ValidateHelper.isEmptyCollection(result)) {
                    llEmpty.setVisibility(View.VISIBLE);
                    xRecyclerView.setVisibility(View.GONE);
                } else {
                    llEmpty.setVisibility(View.GONE);
                    xRecyclerView.setVisibility(View.VISIBLE);
                }
                if (ValidateHelper.isNotEmptyCollection(result)) {
                    // Records are appended to the adapter's backing list, then the adapter is
                    // notified.
                    recordModels.addAll(result);
                    adapter.notifyDataSetChanged();
                }

            }

            @Override
            public void onFailure(ErrorMdel errorModel) {
                // The failure is shown through the base class's error view.
                showError();
            }
        });

    }
}
