/*
 * Shows a grid of recommended companies loaded from CompanyCtl, with buttons to join (after a
 * login check) or open the full company list. It loads in initData and again in onReLoadData. Both
 * success and failure hide the progress bar and show the content area. A tap on a grid cell opens
 * that company's detail screen with its company id passed as the "id" extra.
 */
package com.widget.miaotu.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.miaotu.workframe.R;
import com.widget.miaotu.model.CompanyModel;
import com.widget.miaotu.model.ErrorMdel;
import com.widget.miaotu.ui.activity.CloudJoinActivity;
import com.widget.miaotu.ui.activity.CompanyCloudContentActivity;
import com.widget.miaotu.ui.activity.CompanyListActivity;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.adapter.CompanyAdapter;
import com.widget.miaotu.ui.control.CompanyCtl;
import com.widget.miaotu.ui.listener.ResponseArrayListener;
import com.widget.miaotu.ui.utils.ToastUtil;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.views.OVGridView;

import java.util.ArrayList;
import java.util.List;

public class RecommendCompanyFragment extends BaseFragment implements
        View.OnClickListener, AdapterView.OnItemClickListener {

    private View view;

    private GridView gridView;

    private Button btJoin, btMore;

    private CompanyAdapter adapter;

    /**
     * The same list object is given to the adapter at construction and again through setItems, and
     * onItemClick indexes it by grid position.
     */
    private List<CompanyModel> companyList = new ArrayList<CompanyModel>();

    private Intent intent;

    private LinearLayout llContent;

    private ProgressBar progressBar;
    BaseActivity activity;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (BaseActivity) activity;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frag_recommend_company;
    }

    @Override
    public void initViews(View view) {
        this.view = view;
        gridView = (OVGridView) this.view
                .findViewById(R.id.gv_recommend_company_list);
        btJoin = (Button) this.view.findViewById(R.id.bt_recommend_company_join);
        btMore = (Button) this.view.findViewById(R.id.bt_recommend_company_more);

        progressBar = (ProgressBar) this.view.findViewById(R.id.recommend_company_progress_bar);
        llContent = (LinearLayout) this.view
                .findViewById(R.id.ll_recommend_company);

        adapter = new CompanyAdapter(activity, companyList);
        gridView.setAdapter(adapter);
    }

    @Override
    public void addListener() {
        gridView.setOnItemClickListener(this);
        btJoin.setOnClickListener(this);
        btMore.setOnClickListener(this);
    }

    @Override
    public void initData() {

        // Runs one fetch at start-up; onReLoadData repeats it.
        getCompanyInfos();
    }

    @Override
    protected void onReLoadData() {
        super.onReLoadData();
        getCompanyInfos();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches the inflated root from its parent; the view field keeps a reference to it.
        if (view != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.bt_recommend_company_join) {
            // When isCheckLogin returns false, no activity is started here.
            if (activity.isCheckLogin()) {
                intent = new Intent(activity, CloudJoinActivity.class);
                startActivity(intent);
            }

        } else if (id == R.id.bt_recommend_company_more) {
            startActivity(new Intent(activity, CompanyListActivity.class));
        }
    }

    /**
     * 加载推荐企业数据
     */
    private void getCompanyInfos() {
        CompanyCtl.getInstance().SelectCompanyInfoByTop(
                new ResponseArrayListener<CompanyModel>() {
                    @Override
                    public void onSuccess(final ArrayList<CompanyModel> result) {
                        showContentView();
                        progressBar.setVisibility(View.GONE);
                        llContent.setVisibility(View.VISIBLE);

                        // A null or empty result leaves the earlier items in place, so a reload
                        // that returns zero companies keeps the grid as it was.
                        if (result != null
                                && result.size() > 0) {
                            companyList.clear();
                            companyList.addAll(result);
                            adapter.setItems(companyList);
                        }
                    }

                    @Override
                    public void onFailure(ErrorMdel errorMdel) {
                        // The toast is shown for every failure, including "NotNetwork".
                        ToastUtil.showLongToast("网络连接错误");

                        progressBar.setVisibility(View.GONE);
                        llContent.setVisibility(View.VISIBLE);
                        stopProgressDialog();
                        // The error view replaces the content only for a "NotNetwork" failure
                        // while the grid is still empty.
                        if (errorMdel != null && "NotNetwork".equals(errorMdel.getErrorContent())) {

                            if (adapter.getCount() == 0) {
                                showError();
                            }
                        }
                    }
                });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // Opens a company only when the list has items and the tapped entry is non-null.
        if (adapter != null && ValidateHelper.isNotEmptyCollection(companyList)
                && companyList.get(position) != null) {
            intent = new Intent(activity,
                    CompanyCloudContentActivity.class);
            intent.putExtra("id", companyList.get(position).getCompany_id());
            startActivity(intent);
        }
    }
}
