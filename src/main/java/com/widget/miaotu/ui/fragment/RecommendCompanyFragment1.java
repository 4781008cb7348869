/*
 * Shows companies in a two-column IRecyclerView whose headers hold a grid of partner companies and
 * a title row, with a pinned copy of that title and a bottom join bar toggled by scrolling. On
 * first visibility both lists are filled from cached JSON in SystemParams and then requested
 * through CompanyCtl, and onResume and onReLoadData request both again. The company list is paged
 * through listModel: the page size is 10 and the page number comes from currentPage, which
 * advances on each non-empty page and resets on refresh. isLoadFinish gates onLoadMore so that a
 * new page is asked for only after the previous answer.
 */
package com.widget.miaotu.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.miaotu.workframe.R;
import com.widget.miaotu.model.CompanyModel;
import com.widget.miaotu.model.ErrorMdel;
import com.widget.miaotu.model.ListModel;
import com.widget.miaotu.ui.activity.CloudJoinActivity;
import com.widget.miaotu.ui.activity.CompanyListActivity;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.adapter.RecommendCompanyAdapter1;
import com.widget.miaotu.ui.adapter.CompanyAdapter;
import com.widget.miaotu.ui.control.CompanyCtl;
import com.widget.miaotu.ui.listener.ResponseArrayListener;
import com.widget.miaotu.ui.utils.JSONHelper;
import com.widget.miaotu.ui.utils.MethordUtil;
import com.widget.miaotu.ui.utils.SystemParams;
import com.widget.miaotu.ui.utils.ToastUtil;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.utils.YLog;
import com.widget.miaotu.ui.views.pulltorefresh.PullToRefreshBase;
import com.widget.miaotu.ui.views.recyclerview.irecyclerview.IRecyclerView;
import com.widget.miaotu.ui.views.recyclerview.irecyclerview.OnLoadMoreListener;
import com.widget.miaotu.ui.views.recyclerview.irecyclerview.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class RecommendCompanyFragment1 extends BaseFragment implements View.OnClickListener,PullToRefreshBase.OnRefreshListener2,OnLoadMoreListener,OnRefreshListener {
    BaseActivity activity;
    private View view;
    private LinearLayoutManager linearLayoutManager;
    private GridView parterGridview;
    private View headview,titleview;
    private CompanyAdapter parterAdapter;
    private List<CompanyModel> companyList = new ArrayList<CompanyModel>();
    private List<CompanyModel> parterCompanyList = new ArrayList<CompanyModel>();
    private RecommendCompanyAdapter1 adapter;
    private ListModel listModel=new ListModel();
    private Intent intent;
    private LinearLayout llTitleMore;
    /**
     * Next page number for load-more. A successful refresh sets it to 0 and each non-empty page
     * raises it by one, so after a refresh that returns items it is 1.
     */
    int currentPage=0;
    int height=0;
    private TextView tvTitleMore,tvHeadMore,tvParterMore;
    private ProgressBar progressBar;
    private IRecyclerView recyclerView;
    /**
     * Set to the partner grid's measured height by getGridHeight after a layout pass. height2
     * below holds the whole header's height, set by the listener in addListener.
     */
    int height1=0;
    int height2=0;
    private LinearLayout llBottom;
    private Button btJoin;
    private boolean isLoadFinish=false;
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (BaseActivity) activity;

    }

    @Override
    protected int getLayoutId() {
        return R.layout.frag_recommend_company1;
    }

    @Override
    public void initViews(View view) {
        this.view=view;
        llTitleMore= (LinearLayout) this.view.findViewById(R.id.include_recommend_company_title);
        tvTitleMore= (TextView) this.view.findViewById(R.id.tv_headview_recommend_company_join_more);
        llBottom= (LinearLayout) this.view.findViewById(R.id.ll_recommend_company_bottom);

        progressBar= (ProgressBar) this.view.findViewById(R.id.recommend_company_progress_bar);
        recyclerView= (IRecyclerView) this.view.findViewById(R.id.rv_recommend_company_recycler);
        // A GridLayoutManager is a LinearLayoutManager, so this field still offers
        // findFirstVisibleItemPosition to the scroll listener while items are laid out in two
        // columns.
        linearLayoutManager = new GridLayoutManager(activity, 2);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new RecommendCompanyAdapter1(activity,companyList);
        recyclerView.setIAdapter(adapter);
        recyclerView.setOnRefreshListener(this);
        recyclerView.setOnLoadMoreListener(this);
        headview= activity.getLayoutInflater().inflate(R.layout.headview_recommend_company,null);
        tvParterMore = (TextView) headview.findViewById(R.id.tv_headview_recommend_company_parter_more);

        parterGridview= (GridView) headview.findViewById(R.id.gv_head_recommend_parter_list);
        titleview= activity.getLayoutInflater().inflate(R.layout.include_recommend_company_title,null);
        // This title row's more link uses the same id as tvTitleMore in the pinned title, so
        // onClick handles both with one case.
        tvHeadMore= (TextView) titleview.findViewById(R.id.tv_headview_recommend_company_join_more);
        btJoin= (Button) this.view.findViewById(R.id.btn_recomend_company_join);
        // The partner header is added before the title row, so the title sits directly above the
        // company items.
        recyclerView.addHeaderView(headview);
        recyclerView.addHeaderView(titleview);
        parterAdapter=new CompanyAdapter(activity,parterCompanyList);
        parterGridview.setAdapter(parterAdapter);
        // Every company request sends 10 as the page size; getCompanyInfos overwrites the page
        // number before each call.
        listModel.setNum(10);
        listModel.setPage(currentPage);

    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches the kept root view from its current parent; the cast expects the view to still
        // have a parent at this point.
        if(view!=null){
            ((ViewGroup)view.getParent()).removeView(view);
        }
    }
    public void getGridHeight(){
        // The listener removes itself before reading, so each call measures once, on the next
        // layout after the grid adapter receives new items.
        parterGridview.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @SuppressWarnings("deprecation")
            @Override
            public void onGlobalLayout() {
                parterGridview.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                height1 = parterGridview.getHeight();
                YLog.E("parterGridview height",parterGridview.getHeight()+"="+parterGridview.getWidth());
            }
        });
    }
    @Override
    public void onFirstUserVisible() {
        super.onFirstUserVisible();
        // Cached partner and joined-company lists are shown first, and the progress bar is hidden
        // as soon as either cache yields a non-empty list.
        String parterCompanyJson = SystemParams.getInstance().getString("gardencloudpartercompany");
        if(ValidateHelper.isNotEmptyString(parterCompanyJson)){
            List<CompanyModel> parterCompanyMode= JSONHelper.jsonToList(parterCompanyJson,CompanyModel.class);
            if(ValidateHelper.isNotEmptyCollection(parterCompanyMode)){
                progressBar.setVisibility(View.GONE);
                parterCompanyList.addAll(parterCompanyMode);
                parterAdapter.setItems(parterCompanyList);
            }
        }
        String joinCompanyJson = SystemParams.getInstance().getString("gardencloudjoincompany");
        if(ValidateHelper.isNotEmptyString(joinCompanyJson)){
            List<CompanyModel> joinCompanyMode= JSONHelper.jsonToList(joinCompanyJson,CompanyModel.class);
            if(ValidateHelper.isNotEmptyCollection(joinCompanyMode)){
                progressBar.setVisibility(View.GONE);
                // Cached entries are appended, and the refresh below clears them only if it
                // returns items. For example, 5 cached companies and a 10-item first page leave 10
                // items and currentPage at 1.
                companyList.addAll(joinCompanyMode);
                adapter.notifyDataSetChanged();
            }
        }
        getParterCompanyInfos();
        getCompanyInfos(true);

    }
    @Override
    public void onResume() {
        super.onResume();
        // Each resume repeats both first-page requests, so a successful answer replaces the first
        // page and restarts paging.
        getParterCompanyInfos();
        getCompanyInfos(true);
    }

    @Override
    protected void onReLoadData() {
        super.onReLoadData();
        getParterCompanyInfos();
        getCompanyInfos(true);
    }

    @Override
    public void addListener() {
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int top) {
                super.onScrolled(recyclerView, dx, top);
                // The third argument is the vertical scroll delta, not a position; it is positive
                // while the list moves toward later items.
                YLog.E("DYDYDY",top+"=="+linearLayoutManager.findFirstVisibleItemPosition());
                // show the pinned title once both header views have scrolled away
                if(linearLayoutManager.findFirstVisibleItemPosition()>=2){
                    if(llTitleMore.getVisibility()==View.GONE){
                        llTitleMore.setVisibility(View.VISIBLE);
                    }
                }else {
                    if(llTitleMore.getVisibility()==View.VISIBLE){
                        llTitleMore.setVisibility(View.GONE);
                    }
                }
                // hide the bottom bar while scrolling down
                if(top>0){
                    llBottom.setVisibility(View.GONE);
                }else{
                    llBottom.setVisibility(View.VISIBLE);
                }
            }
        });
        btJoin.setOnClickListener(this);
        tvParterMore.setOnClickListener(this);
        tvHeadMore.setOnClickListener(this);
        tvTitleMore.setOnClickListener(this);
        // Uses the same one-shot measurement as getGridHeight, registered once here for the whole
        // header view.
        headview.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @SuppressWarnings("deprecation")
            @Override
            public void onGlobalLayout() {
                headview.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                height2 = headview.getHeight();
                YLog.E("headview height",headview.getHeight()+"="+headview.getWidth());
            }
        });
    }

    @Override
    public void initData() {

    }


    /**
     * Asks for the top partner companies and replaces the grid's items only on a non-empty answer,
     * so an empty or null answer keeps the cached or earlier items. Both callbacks hide the
     * progress bar.
     */
    private void getParterCompanyInfos(){
        CompanyCtl.getInstance().SelectParterCompanyInfoByTop(new ResponseArrayListener() {
            @Override
            public void onSuccess(ArrayList arrayList) {
                showContentView();
                progressBar.setVisibility(View.GONE);
                if(arrayList!=null&&arrayList.size()>0){
                    parterCompanyList.clear();
                    parterCompanyList.addAll(arrayList);
                    parterAdapter.setItems(parterCompanyList);
                    // Re-measures the grid after its items change, adding one more one-shot layout
                    // listener for each successful answer.
                    getGridHeight();
                    YLog.E("HEIGHT",headview.getHeight()+"=="+parterGridview.getHeight());
                }
            }

            @Override
            public void onFailure(ErrorMdel errorData) {
                ToastUtil
                        .showLongToast("网络连接错误");
                progressBar.setVisibility(View.GONE);
                stopProgressDialog();
                // The error view appears only for a no-network failure while the grid is empty;
                // other failures keep the current items after the toast.
                if(errorData != null && "NotNetwork".equals(errorData.getErrorContent())){
                    if(parterAdapter.getCount()==0){
                        showError();
                    }
                }

            }


        });


    }
    /**
     * Requests one page of companies: page 0 when isRefresh is true, otherwise currentPage. A
     * refresh that returns items replaces the list, and a next page with items is appended. An
     * empty answer changes neither the list nor the page, so the next load-more asks for the same
     * page again.
     */
    private void getCompanyInfos(final boolean isRefresh) {


        listModel.setPage(isRefresh?0:currentPage);
        CompanyCtl.getInstance().SelectCompanyInfoListByTop(listModel, new ResponseArrayListener() {
            
            @Override
            public void onSuccess(ArrayList arrayList) {
                // currentPage drops to 0 on every successful refresh, even an empty one, and is
                // raised below only when items arrive. An empty refresh therefore leaves it at 0
                // while the old list stays.
                if(isRefresh){
                    currentPage=0;
                }
                showContentView();
                // This flag is set on success or after a failed page, and onLoadMore clears it
                // after each request. Load-more is ignored until the first load succeeds.
                isLoadFinish=true;
                recyclerView.setRefreshing(false);
                progressBar.setVisibility(View.GONE);
                if(arrayList!=null&&arrayList.size()>0){
                    if(isRefresh){
                        companyList.clear();
                    }
                    companyList.addAll(arrayList);
                    adapter.notifyDataSetChanged();
                    // Example: a refresh returns 10 items and currentPage becomes 1; a load-more
                    // then asks for page 1, and a non-empty answer raises it to 2.
                    currentPage++;
                }
            }

            @Override
            public void onFailure(ErrorMdel errorData) {
                ToastUtil
                        .showLongToast("网络连接错误");
                // A failed refresh leaves isLoadFinish as it was, while a failed next page sets it
                // so that load-more can retry the same page.
                if(!isRefresh){
                    isLoadFinish=true;
                }
                recyclerView.setRefreshing(false);
                progressBar.setVisibility(View.GONE);
                stopProgressDialog();
                if(errorData!=null){
                    if("NotNetwork".equals(errorData.getErrorContent())){
                        // As with the partner grid, the error view replaces the list only when
                        // there is no network and no company is shown.
                        if(adapter.getItemCount() == 0){
                            showError();
                        }
                    }
                }


            }


        });



    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            // Joining needs both a network connection and a true isCheckLogin(); without a
            // connection a toast is shown and nothing starts.
            case R.id.btn_recomend_company_join:
                    if(MethordUtil.isNetworkConnected(activity)){
                    if(activity.isCheckLogin()){
                        intent=new Intent(activity,CloudJoinActivity.class);
                        startActivity(intent);
                    }
                }else{
                    activity.showToast("网络连接失败，请检查网络");
                }
                break;
            case R.id.tv_headview_recommend_company_parter_more:
                Intent intentParterMore=new Intent(activity,CompanyListActivity.class);
                // The partner link opens the same list screen with company_label_tag set to 1,
                // while the join link below passes no extra.
                intentParterMore.putExtra("company_label_tag",1);
                activity.startActivity(intentParterMore);
                break;
            case R.id.tv_headview_recommend_company_join_more:
                Intent intentMore=new Intent(activity,CompanyListActivity.class);
                startActivity(intentMore);
                break;
        }
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };


    private void stopLoad() {
        handler.sendEmptyMessageDelayed(0, 600);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // Unlike onLoadMore, this path neither checks nor changes isLoadFinish before asking for
        // the next page.
        stopLoad();
        getCompanyInfos(false);
    }

    @Override
    public void onLoadMore(View loadMoreView) {
        // Load-more triggers that arrive while the flag is false are dropped rather than queued,
        // and the request's callbacks set the flag again.
        if(isLoadFinish){
            getCompanyInfos(false);
            isLoadFinish=false;
        }

    }

    @Override
    public void onRefresh() {
        // Pull-down refresh reloads page 0 of companies only; the partner grid is not requested
        // here.
        getCompanyInfos(true);
    }
}
