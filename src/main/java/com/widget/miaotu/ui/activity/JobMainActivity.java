/*
 * Shows a paged list of job postings for the current user, with four filter tabs and a separate
 * keyword-search overlay. Before any request, the list and title are filled from JSON cached by
 * the last successful refresh. Network pages then come from getData, which sends the shared
 * requestModel; the filter tabs and the address popup edit that model and then ask the list to
 * refresh again. Search keeps its own request, page counter, list and adapter, and is shown over
 * the main content while isSearch is true. Title and area-label updates go through myHandler, so
 * they run later on the main thread.
 */
package com.widget.miaotu.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.miaotu.workframe.R;
import com.widget.miaotu.model.Address;
import com.widget.miaotu.model.ErrorMdel;
import com.widget.miaotu.model.JobListRequestModel;
import com.widget.miaotu.model.JobListResponseModel;
import com.widget.miaotu.model.JobPurpose;
import com.widget.miaotu.model.RecruitModel;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.adapter.JobListAdapter;
import com.widget.miaotu.ui.control.RecruitCtl;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.listener.ResponseAddressListener;
import com.widget.miaotu.ui.listener.ResponseArrayListener;
import com.widget.miaotu.ui.listener.ResponseObjectListener;
import com.widget.miaotu.ui.utils.JSONHelper;
import com.widget.miaotu.ui.utils.SystemParams;
import com.widget.miaotu.ui.utils.ToastUtil;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.views.AddressChoosePop;
import com.widget.miaotu.ui.views.AddressPopWindow;
import com.widget.miaotu.ui.views.BottomListPop;
import com.widget.miaotu.ui.views.JobManagerPopup;
import com.widget.miaotu.ui.views.RowItemLinearlayout;
import com.widget.miaotu.ui.views.recyclerview.irecyclerview.IRecyclerView;
import com.widget.miaotu.ui.views.recyclerview.irecyclerview.OnLoadMoreListener;
import com.widget.miaotu.ui.views.recyclerview.irecyclerview.OnRefreshListener;

import java.util.ArrayList;

public class JobMainActivity extends BaseActivity implements TextWatcher, View.OnClickListener, TextView.OnEditorActionListener,
        OnLoadMoreListener, OnRefreshListener {
    private Context context = this;
    private RelativeLayout rlSearchTitle;
    private LinearLayout ll_content;
    private LinearLayout ll_search;

    /**
     * Tab views in the same order as titles and as the positions passed to selecteTab and
     * setRowText: 0 area, 1 salary, 2 experience, 3 company size.
     */
    private RowItemLinearlayout[] tvs;
    private RowItemLinearlayout item_area, item_payroll, item_experience, item_company_size;

    private TextView tv_title;
    /**
     * The title's compound drawables as laid out, kept so the handler can put them back after it
     * has stripped them for a missing job name.
     */
    private Drawable[] titleDrawables;
    private RelativeLayout rl_title;
    private LinearLayout rl_search_edit;
    private TextView tv_search_back;
    private ImageButton tv_back, iv_pro_search;
    private EditText et_search_text;
    private ImageView iv_delete_text;
    private InputMethodManager imm;

    private boolean isSearch = false;
    /**
     * Index 0 of each option array means no filter: choosing it sends an empty string and restores
     * the tab title. Any other entry is sent as its own label text.
     */
    String[] salaryitems = {"默认", "3k以下", "3k-5k", "5k-10k", "10k-20k", "20k-50k", "50k以上"};
    String[] year = {"默认", "应届生", "1年以内", "1-3年", "3-5年", "5-10年", "10年以上"};
    String[] sizes = {"默认", "1-19人", "20-49人", "50-99人", "100-499人", "500-999人", "1000人以上"};
    String[] titles = {"区域", "薪资", "经验", "公司规模"};

    private AddressPopWindow addressPopwindow;
    private AddressChoosePop addressChoosePop;
    private BottomListPop bottomListPop;

    private String currentCityName = "";
    private JobListAdapter sAdapter;
    /**
     * Last response, first from the cache and then from each successful page; its purpose drives
     * the title.
     */
    private JobListResponseModel responseModel = new JobListResponseModel();

    /**
     * Shared by every main-list request, so filter fields set by the tabs and the address popup
     * stay in force for refreshes and later pages until they are changed.
     */
    private JobListRequestModel requestModel = new JobListRequestModel();
    /**
     * Next page index to ask for on load-more; see getData for how it advances.
     */
    private int currentPage = 0;

    /**
     * Backing list of adapter. It is cleared and refilled in place and the field is never
     * reassigned, so the adapter keeps working on the same instance.
     */
    private ArrayList<RecruitModel> recruitModels = new ArrayList<>();
    /**
     * Backing list of sAdapter for search results, kept apart from recruitModels so closing search
     * leaves the main list as it was.
     */
    private ArrayList<RecruitModel> searchModels = new ArrayList<>();

    private LinearLayoutManager linearLayoutManager;
    private JobListAdapter adapter;

    private int currentCityId;

    private IRecyclerView sRecyclerView;
    private IRecyclerView recyclerView;

    private boolean isLoadFinish = false;
    private TextView tvEmpty;
    private JobPurpose purpose;
    private JobManagerPopup jobManagerPop;
    /**
     * Set once the user picks a city in the address popup; while it is non-null, the handler no
     * longer writes the purpose's city into the area tab.
     */
    private Address currentAddress;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.act_job_main);

        hideBaseTitleBar();

        // The cache is read before initView so the adapters are built over the cached jobs and the
        // cached purpose can be applied to the title.
        getDBData();
        initView();
        // No request is made directly here; the fetch is left to the refresh listener registered
        // in initList, the same way filter changes below start a reload.
        recyclerView.setRefreshing(true);
    }

    private void getDBData() {
        // Written by getData after each successful refresh; an empty or missing value leaves the
        // defaults in place.
        String list = SystemParams.getInstance().getString("jobmainlist");
        if(ValidateHelper.isNotEmptyString(list) ){
            responseModel = JSONHelper.jsonToObject(list, JobListResponseModel.class);
            ArrayList<RecruitModel> modelArrayList = responseModel.getJobList();
            purpose = responseModel.getPurpose();
            // The cached list is copied only when it is non-empty, while a cached purpose is kept
            // even when there are no jobs.
            if(ValidateHelper.isNotEmptyCollection(modelArrayList)){
                recruitModels.clear();
                recruitModels.addAll(modelArrayList);
            }
        }
    }

    private void initView() {
        initTitle();
        initTab();
        initList();
        initSearch();

        // Posted rather than run inline, so the title update happens after onCreate returns; with
        // no cached purpose the title stays blank until the first response.
        if (purpose != null)
            myHandler.sendEmptyMessage(RefreshPurpose);
    }
    //search
    private void initSearch() {
        tvEmpty = (TextView) findViewById(R.id.tv_job_main_empty);

        ll_search = (LinearLayout) findViewById(R.id.ll_search);

        sRecyclerView = (IRecyclerView) findViewById(R.id.job_search_list);
        sRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        sAdapter = new JobListAdapter(this, searchModels);
        sRecyclerView.setIAdapter(sAdapter);

        // Search paging: load-more asks for currentsearchPage and refresh asks for page 0; both do
        // nothing while the box is empty.
        sRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(View loadMoreView) {
                doSearch(false);
            }
        });
        sRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                doSearch(true);
            }
        });

        //解决list点击穿透bug
        ll_search.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    private void initList() {

        linearLayoutManager = new LinearLayoutManager(this);
        recyclerView = (IRecyclerView) findViewById(R.id.job_list);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new JobListAdapter(this, recruitModels);

        recyclerView.setIAdapter(adapter);

        // The activity itself is the refresh and load-more listener; see onRefresh and onLoadMore.
        recyclerView.setOnRefreshListener(this);
        recyclerView.setOnLoadMoreListener(this);
    }

    private void initTitle() {
        rlSearchTitle = (RelativeLayout) findViewById(R.id.rl_search_title_click);
        rlSearchTitle.setVisibility(View.GONE);
        ll_content = (LinearLayout) findViewById(R.id.ll_content);

        tv_back = (ImageButton) findViewById(R.id.tv_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        titleDrawables = tv_title.getCompoundDrawables();
        tv_title.setVisibility(View.VISIBLE);
        tv_title.setText("");
        rl_title = (RelativeLayout) findViewById(R.id.rl_title);

        rl_search_edit = (LinearLayout) findViewById(R.id.rl_search_edit);
        tv_search_back = (TextView) findViewById(R.id.tv_search_back);
        iv_pro_search = (ImageButton) findViewById(R.id.iv_pro_search);
        iv_pro_search.setVisibility(View.VISIBLE);
        iv_delete_text = (ImageView) findViewById(R.id.iv_delete_text);
        et_search_text = (EditText) findViewById(R.id.et_company_search_title_text);
        et_search_text.setHint("请输入岗位");
        // Keyboard manager used by the paths that open and close the search overlay.
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        et_search_text.setOnEditorActionListener(this);
        et_search_text.addTextChangedListener(this);
        iv_pro_search.setOnClickListener(this);
        iv_delete_text.setOnClickListener(this);
        tv_search_back.setOnClickListener(this);
        tv_back.setOnClickListener(this);
        tv_title.setOnClickListener(this);
    }

    private void initTab() {
        item_area = (RowItemLinearlayout) findViewById(R.id.item_area);
        item_payroll = (RowItemLinearlayout) findViewById(R.id.item_payroll);
        item_experience = (RowItemLinearlayout) findViewById(R.id.item_experience);
        item_company_size = (RowItemLinearlayout) findViewById(R.id.item_company_size);

        tvs = new RowItemLinearlayout[]{item_area, item_payroll, item_experience, item_company_size};

        item_area.setOnClickListener(this);
        item_payroll.setOnClickListener(this);
        item_experience.setOnClickListener(this);
        item_company_size.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only this request and result code pair reloads the main list; other results are ignored.
        if(requestCode == 210 && resultCode == 202){
            recyclerView.setRefreshing(true);
        }
    }

    /**
     * Fetches one page of 10 jobs with the current filters. A refresh asks for page 0 whatever
     * currentPage holds, while load-more asks for currentPage. Example: a refresh succeeds, so
     * currentPage is reset to 0 and then incremented to 1; the next load-more requests page 1 and
     * leaves the counter at 2.
     */
    private void getData(final boolean refresh) {
        requestModel.setNum(10);
        requestModel.setPage(refresh ? 0 : currentPage);
        requestModel.setUser_id(UserCtl.getInstance().getUserId());
        RecruitCtl.getInstance().selectJobList(requestModel,new ResponseObjectListener() {
            @Override
            public void onSuccess(Object object) {
                // Reset only on success, so a failed refresh keeps the old page count for
                // load-more.
                if (refresh)
                    currentPage = 0;
                showContentView();
                // Reopens the load-more gate after every success, whether refresh or not.
                isLoadFinish = true;
                responseModel = (JobListResponseModel) object;
                purpose = responseModel.getPurpose();
                recyclerView.setRefreshing(false);
                currentPage++;
                // The empty notice appears only for an empty first page; an empty later page adds
                // nothing and hides the notice.
                if(refresh && ValidateHelper.isEmptyCollection(responseModel.getJobList())) {
                    tvEmpty.setVisibility(View.VISIBLE);
                }else{
                    tvEmpty.setVisibility(View.GONE);
                }

                // Only a refresh replaces the list and rewrites the cache read by getDBData, so
                // the cache holds the first page as last fetched, not any appended pages.
                if (refresh){
                    recruitModels.clear();
                    SystemParams.getInstance().setString("jobmainlist", JSONHelper.objToJson(responseModel));
                }

                recruitModels.addAll(responseModel.getJobList());
                // Posted after the data change so the title and area tab reflect the purpose from
                // this response.
                myHandler.sendEmptyMessage(RefreshPurpose);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(ErrorMdel errorMdel) {
                // A failed refresh leaves the gate as it was, while a failed page reopens it so
                // load-more can be tried again.
                if (!refresh)
                    isLoadFinish = true;
                recyclerView.setRefreshing(false);
                // The error view only replaces an empty list. With jobs already on screen, cached
                // ones included, the failure only stops the refresh indicator.
                if(recruitModels != null && recruitModels.size() == 0)
                    showError();
            }
        });
    }

    @Override
    protected void onReLoadData() {
        super.onReLoadData();
        // A retry from the error view always starts again from page 0.
        getData(true);
    }

    /**
     * Next search page to request; it moves on only when a page returns results.
     */
    private int currentsearchPage = 0;

    /**
     * Sends a fresh request built from the box text alone, without the tab filters, asking for
     * page 0 on refresh and currentsearchPage otherwise. Example: the first search with results
     * resets the counter to 0 and then sets it to 1, so the next load-more asks for page 1.
     */
    private void doSearch(final boolean refresh) {
        if (ValidateHelper.isNotEmptyString(et_search_text.getText().toString())) {
            JobListRequestModel searchModel = new JobListRequestModel();
            searchModel.setUser_id(UserCtl.getInstance().getUserId());
            searchModel.setJob_name(et_search_text.getText().toString());
            searchModel.setPage(refresh ? 0 : currentsearchPage);
            searchModel.setNum(10);
            RecruitCtl.getInstance().selectJobListWithSearch(searchModel, new ResponseArrayListener() {
                @Override
                public void onSuccess(ArrayList list) {
                    if (refresh) currentsearchPage = 0;
                    sRecyclerView.setRefreshing(false);

                    // An empty result, even on refresh, keeps the previous items and the counter
                    // and only shows a toast; a new search started from the keyboard clears the
                    // list in onEditorAction first.
                    if (ValidateHelper.isNotEmptyCollection(list)) {
                        if (refresh)
                            searchModels.clear();

                        searchModels.addAll(list);
                        sAdapter.notifyDataSetChanged();
                        currentsearchPage++;
                    } else {
                        ToastUtil.showLongToast("没有相应职位");
                    }
                }

                @Override
                public void onFailure(ErrorMdel errorMdel) {
                    sRecyclerView.setRefreshing(false);
                    ToastUtil.showLongToast("搜索错误");
                }
            });
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the search overlay is open, back closes it with the same reset as the search back
        // button (title shown, results and text cleared, keyboard hidden) instead of leaving the
        // screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && isSearch) {
            rl_title.setVisibility(View.VISIBLE);
            rl_search_edit.setVisibility(View.GONE);
            ll_search.setVisibility(View.GONE);
            searchModels.clear();
            sAdapter.notifyDataSetChanged();
            isSearch = false;
            et_search_text.setText("");
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
            return false;
        } else
            return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_back) {
            onBackPressed();
        } else if (id == R.id.iv_pro_search) {
            // Opening search hides the title bar and shows the overlay with focus and the
            // keyboard; the overlay consumes touches, so the list below cannot be tapped through
            // it.
            rl_title.setVisibility(View.GONE);
            rl_search_edit.setVisibility(View.VISIBLE);
            ll_search.setVisibility(View.VISIBLE);
            isSearch = true;
            et_search_text.requestFocus();
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        } else if (id == R.id.iv_delete_text) {
            // Clearing the text fires onTextChanged, which hides this delete icon.
            et_search_text.setText("");
        } else if (id == R.id.tv_search_back) {
            rl_title.setVisibility(View.VISIBLE);
            rl_search_edit.setVisibility(View.GONE);
            ll_search.setVisibility(View.GONE);
            searchModels.clear();
            sAdapter.notifyDataSetChanged();
            isSearch = false;
            et_search_text.setText("");
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        } else if (id == R.id.item_area) {
            selecteTab(0);
        } else if (id == R.id.item_payroll) {
            selecteTab(1);
        } else if (id == R.id.item_experience) {
            selecteTab(2);
        } else if (id == R.id.item_company_size) {
            selecteTab(3);
        } else if (id == R.id.tv_title) {
            // Without a purpose there is no popup; in that case the handler also removes this
            // click listener.
            if (purpose == null)
                return;
            // The popup is built once with the purpose present at the first click; later clicks
            // pass only the current job name.
            if(jobManagerPop == null){
                jobManagerPop = new JobManagerPopup(context,purpose);
            }
            jobManagerPop.show(rl_title,purpose.getJob_name());
        }
    }

    /**
     * Expands the tab's row, then opens its chooser. Cancelling a chooser collapses the row, while
     * a choice edits requestModel and starts a main-list refresh. The salary, experience and
     * company-size tabs share one BottomListPop, shown each time with the tab's own option array.
     */
    private void selecteTab(final int position) {
        tvs[position].expand();

        switch (position) {
            case 0:
                if (addressPopwindow == null) {
                    addressPopwindow = new AddressPopWindow(this, new ResponseAddressListener() {
                        @Override
                        public void onResultAddress(Address address) {
                            // The label and filter update run later from myHandler, but
                            // currentAddress is set right here, before that message is handled, so
                            // a later RefreshPurpose does not put the purpose's city back on the
                            // area tab.
                            Message msg = new Message();
                            msg.what = RefreshAddress;
                            msg.obj = address;
                            myHandler.sendMessage(msg);
                            currentAddress = address;
                        }

                        @Override
                        public void onCancel() {
                            item_area.collapse();
                        }
                    });
                }
                addressPopwindow.show(ll_content, 1);
                break;
            case 1:
                if (bottomListPop == null) {
                    bottomListPop = new BottomListPop(this);
                }
                bottomListPop.show(salaryitems, titles[position], new BottomListPop.OnItemSelectListener() {
                    @Override
                    public void onItemSelect(String str, int index) {
                        // Index 0 restores the tab title and hides the row marker; any other index
                        // shows the chosen label and marks the row. Example: picking index 3 of
                        // salaryitems sends the label at that index as the salary filter.
                        setRowText(str, position, index == 0 ? true : false);
                        item_payroll.setRowImageViewB(index == 0 ? false : true);
                        if (index == 0)
                            requestModel.setSalary("");
                        else
                            requestModel.setSalary(str);

                        recyclerView.setRefreshing(true);
                    }

                    @Override
                    public void onCancel() {
                        item_payroll.collapse();
                    }
                });
                break;
            case 2:
                if (bottomListPop == null) {
                    bottomListPop = new BottomListPop(this);
                }
                bottomListPop.show(year, titles[position], new BottomListPop.OnItemSelectListener() {
                    @Override
                    public void onItemSelect(String str, int index) {
                        setRowText(str, position, index == 0 ? true : false);
                        item_experience.setRowImageViewB(index == 0 ? false : true);
                        if (index == 0)
                            requestModel.setYear_of_work("");
                        else
                            requestModel.setYear_of_work(str);
                        recyclerView.setRefreshing(true);
                    }

                    @Override
                    public void onCancel() {
                        item_experience.collapse();
                    }
                });
                break;
            case 3:
                if (bottomListPop == null) {
                    bottomListPop = new BottomListPop(this);
                }
                bottomListPop.show(sizes, titles[position], new BottomListPop.OnItemSelectListener() {
                    @Override
                    public void onItemSelect(String str, int index) {
                        setRowText(str, position, index == 0 ? true : false);
                        item_company_size.setRowImageViewB(index == 0 ? false : true);
                        if (index == 0)
                            requestModel.setStaff("");
                        else
                            requestModel.setStaff(str);

                        recyclerView.setRefreshing(true);
                    }

                    @Override
                    public void onCancel() {
                        item_company_size.collapse();
                    }
                });
                break;
        }
    }

    /**
     * With isTitle true, the tab's title from titles comes back with grey text; with false, the
     * given text is shown in the main colour.
     */
    private void setRowText(String text, int position, boolean isTitle) {
        if (isTitle) {
            tvs[position].setText(titles[position]);
            tvs[position].setTextColor(R.color.bg_color_87868c);
        } else {
            tvs[position].setTextColor(R.color.main_bg);
            tvs[position].setText(text);
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the keyboard's search action starts a search. It empties the results and resets the
        // page to 0 before marking the list refreshing, so new results are not appended to the old
        // ones.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            if (ValidateHelper.isNotEmptyString(et_search_text.getText().toString())) {
                searchModels.clear();
                currentsearchPage = 0;
                sAdapter.notifyDataSetChanged();
                sRecyclerView.setRefreshing(true);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            } else {
                ToastUtil.showLongToast("搜索不能为空");
            }
        }
        // Returning false leaves the event unconsumed, so the editor's default handling of the
        // action still runs.
        return false;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The delete icon is visible only while the box has text.
        if (et_search_text.getText().toString().length() > 0) {
            iv_delete_text.setVisibility(View.VISIBLE);
        } else {
            iv_delete_text.setVisibility(View.GONE);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onRefresh() {
        getData(true);
    }

    @Override
    public void onLoadMore(View loadMoreView) {
        // isLoadFinish works as a one-request gate: it is cleared as soon as a page is requested
        // and set again in getData's onSuccess or after a failed page. It starts false, so
        // load-more does nothing before the first successful load.
        if (isLoadFinish) {
            getData(false);
            isLoadFinish = false;
        }
    }

    private final int RefreshPurpose = 11;
    private final int RefreshAddress = 12;
    /**
     * Created while the activity is constructed on the main thread, so it is bound to that
     * thread's looper and handles each message after the current callback returns.
     */
    private Handler myHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // With no purpose, or a purpose without a job name, the title falls back to a
                // fixed label with no drawables and no click. Otherwise it shows the job name with
                // the original drawables and opens the popup on click.
                case RefreshPurpose:
                    if (purpose == null){
                        tv_title.setText("职位推荐");
                        tv_title.setCompoundDrawables(null, null, null, null);
                        tv_title.setOnClickListener(null);
                    } else {
                        // Taken from the purpose on every update.
                        currentCityId = purpose.getCity_id();
                        currentCityName = purpose.getWork_city();
                        if (ValidateHelper.isNotEmptyString(purpose.getJob_name())){
                            tv_title.setText(purpose.getJob_name());
                            tv_title.setCompoundDrawables(titleDrawables[0], titleDrawables[1], titleDrawables[2], titleDrawables[3]);
                            tv_title.setOnClickListener(JobMainActivity.this);
                        } else {
                            tv_title.setText("职位推荐");
                            tv_title.setCompoundDrawables(null, null, null, null);
                            tv_title.setOnClickListener(null);
                        }

                        // The purpose's work city only labels the area tab while the user has not
                        // chosen an address; it does not set any filter in requestModel.
                        if (ValidateHelper.isNotEmptyString(purpose.getWork_city()) && currentAddress == null){
                            String text = purpose.getWork_city();
                            item_area.setRowImageViewB(text.equals("") ? false : true);
                            setRowText(text, 0, text.equals(""));
                        }
                    }
                    break;
                case RefreshAddress:
                    // Area label and filter come from the chosen address: the city text goes on
                    // the tab, the city and province ids go into requestModel, and then a
                    // main-list refresh is requested.
                    Address address = (Address) msg.obj;
                    String text = address.getCity();
                    setRowText(text, 0, text.equals(""));
                    item_area.setRowImageViewB(text.equals("") ? false : true);
                    requestModel.setCity_id(address.getCityId());
                    requestModel.setProvince_id(address.getProvinceId());

                    recyclerView.setRefreshing(true);
                    break;
            }

        }
    };
}
