/*
 * Lets the user search companies by name, starting a search from typed text, a saved history row
 * or a hot-search word. History is read from SystemParams under "company_search_history_data" by
 * splitting on "#", and saveData writes it back after each change. Every search trigger sets
 * searchContent and then calls getData, which asks CompanyCtl for the first ten matching
 * companies. A successful response hides the history scroll view, shows the result list and sets
 * isSearch, and the Back key undoes that switch before it lets the activity close. Hot words load
 * asynchronously in selectHotSearch, after initView has built every view they depend on.
 */
package com.widget.miaotu.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.miaotu.workframe.R;
import com.widget.miaotu.model.CompanyListRequestMode;
import com.widget.miaotu.model.CompanyModel;
import com.widget.miaotu.model.ErrorMdel;
import com.widget.miaotu.model.SearchHotModel;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.adapter.CompanySearchAdapter;
import com.widget.miaotu.ui.adapter.CompanyCloudAdapter;
import com.widget.miaotu.ui.control.CompanyCtl;
import com.widget.miaotu.ui.listener.ResponseArrayListener;
import com.widget.miaotu.ui.utils.MethordUtil;
import com.widget.miaotu.ui.utils.SystemParams;
import com.widget.miaotu.ui.utils.ToastUtil;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.utils.YLog;
import com.widget.miaotu.ui.views.FlowLayout;
import com.widget.miaotu.ui.views.pulltorefresh.PullToRefreshBase;
import com.widget.miaotu.ui.views.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class CompanySearchActivity extends BaseActivity implements View.OnClickListener,OnItemClickListener{
    private EditText etSearch;
    private TextView tvCancle,tvClear;
    private ImageView ivDelete;
    private FlowLayout flowLayout;
    private LRecyclerView recyclerView;
    private CompanySearchAdapter adapter;
    /**
     * Search history shown by the history adapter, newest first; only the initial load trims it to
     * five entries.
     */
    List<String> list=new ArrayList<>();
    /**
     * Hot words returned by selectHotSearch; each success appends to it, and the hot-word click
     * listeners read from it by index.
     */
    List<SearchHotModel> searchHotModels=new ArrayList<>();
    private PullToRefreshListView pulltorefreshlistView;
    private PullToRefreshListView.InternalListView listView;
    private ScrollView scrollView;
    /**
     * One request object reused for every search; getData overwrites page, num and name each time
     * before sending.
     */
    private CompanyListRequestMode requestMode=new CompanyListRequestMode();
    /**
     * Backing list for listAdapter; it is cleared and refilled on each successful search response.
     */
    private ArrayList<CompanyModel> companyList=new ArrayList<CompanyModel>();
    private LinearLayout llList;
    private CompanyCloudAdapter listAdapter;
    /**
     * Term that getData sends as the company name; each trigger sets it just before calling
     * getData.
     */
    private String searchContent="";
    private InputMethodManager imm;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.act_company_search);
        hideBaseTitleBar();
        initView();
    }
    /**
     * True while the result list is visible; set by a successful search and cleared by Back, so
     * that the next Back falls through to default handling.
     */
    boolean isSearch=false;

    public void initView() {
        // The stored history is one string of terms joined by "#"; for example "a#b#c#d#e#f" loads
        // as a to e, because only indices below five are added.
        if (ValidateHelper.isNotEmptyString(SystemParams.getInstance().getString("company_search_history_data"))){
            String searchHistory=SystemParams.getInstance().getString("company_search_history_data");
            String[] searchHistories=searchHistory.split("#");
            for (int i = 0; i < searchHistories.length;i++){
                if (i<5){
                    list.add(searchHistories[i]);
                }

            }
        }
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        llList=(LinearLayout) findViewById(R.id.ll_company_search_list);
        scrollView = (ScrollView) findViewById(R.id.sc_company_search_list);
        pulltorefreshlistView = (PullToRefreshListView) findViewById(R.id.lv_company_search_list);
        // Only pulling down from the start is enabled; a pull reruns the current search through
        // getData.
        pulltorefreshlistView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        listView = (PullToRefreshListView.InternalListView) pulltorefreshlistView.getRefreshableView();
        listAdapter = new CompanyCloudAdapter(CompanySearchActivity.this, companyList);
        listView.setAdapter(listAdapter);
        // Result rows get an empty click handler, so tapping a company here does nothing.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
        listView.setSelector(R.color.transparent);

        pulltorefreshlistView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                getData();
            }
        });
        etSearch = (EditText) findViewById(R.id.et_company_search_text);
        tvCancle = (TextView) findViewById(R.id.tv_company_search_cancle);
        ivDelete = (ImageView) findViewById(R.id.iv_company_search_delete_text);
        flowLayout = (FlowLayout) findViewById(R.id.fl_company_search_hot_list);
        tvClear = (TextView) findViewById(R.id.tv_company_search_clear);

        recyclerView = (LRecyclerView) findViewById(R.id.rv_company_search_history_recylerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        adapter = new CompanySearchAdapter(this, list);
        // LRecyclerViewAdapter wraps the history adapter; its pull-refresh is turned off and row
        // clicks are routed to this activity's onItemClick.
        LRecyclerViewAdapter mLRecyclerViewAdapter = new LRecyclerViewAdapter(this, adapter);
        recyclerView.setAdapter(mLRecyclerViewAdapter);
        mLRecyclerViewAdapter.setPullRefreshEnabled(false);
        mLRecyclerViewAdapter.setOnItemClickListener(this);

        ivDelete.setOnClickListener(this);
        tvCancle.setOnClickListener(this);
        tvClear.setOnClickListener(this);

        etSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear icon is visible only while the field holds text.
                if (etSearch.getText().toString().length() > 0) {
                    ivDelete.setVisibility(View.VISIBLE);
                } else {
                    ivDelete.setVisibility(View.GONE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        etSearch.setOnKeyListener(new View.OnKeyListener() {//输入完后按回车键搜索
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Acting only on the ACTION_DOWN of Enter keeps the matching key-up event from
                // starting a second search.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (ValidateHelper.isNotEmptyString(etSearch.getText().toString())) {
                        // An equal entry already in the history is removed before the term is
                        // inserted at the front, so a repeated term moves to the top.
                        for (int i = 0; i < list.size(); i++) {
                            if (list.get(i).equals(etSearch.getText().toString())) {
                                list.remove(i);
                            }
                        }

                        list.add(0,etSearch.getText().toString());
                        adapter.setDataList(list);
                        YLog.E("etSearch",list.size()+"----");
                        // History is saved before the request is sent, so the term stays in
                        // history even if the search fails.
                        saveData();
                        hideKeyBorad();
                        searchContent=etSearch.getText().toString();

                        getData();
                        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    } else {
                        ToastUtil.showLongToast("搜索不能为空");
                    }


                }
                // Returning false leaves the key event unconsumed, so the EditText still receives
                // Enter.
                return false;
            }
        });
//设置搜索数据
        selectHotSearch();
    }


    /**
     * Inflates one TextView per hot word into flowLayout, with a 15px margin on every side; views
     * are appended, so views from an earlier call remain.
     */
    public void setHotSearchData() {
        LayoutInflater mInflater =LayoutInflater.from(this);
        if (ValidateHelper.isNotEmptyCollection(searchHotModels) ){
            for (int i = 0; i < searchHotModels.size(); i++) {
                // The loop index is copied to a final local so that each click listener reads its
                // own word.
                final int index = i;
                TextView tv = (TextView) mInflater.inflate(
                        R.layout.flow_search_text, flowLayout, false);

                ViewGroup.MarginLayoutParams margin = new ViewGroup.MarginLayoutParams(
                        ViewGroup.MarginLayoutParams.WRAP_CONTENT,
                        ViewGroup.MarginLayoutParams.WRAP_CONTENT);
                margin.leftMargin = 15;
                margin.rightMargin = 15;
                margin.topMargin = 15;
                margin.bottomMargin = 15;
                tv.setText(searchHotModels.get(i).getSearchWord());
                flowLayout.addView(tv, margin);
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tapped hot word fills the field and searches but, unlike Enter, is not
                        // added to the history.
                        etSearch.setText(searchHotModels.get(index).getSearchWord());
                        searchContent=searchHotModels.get(index).getSearchWord();

                        getData();
                        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    }
                });
            }
        }

    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While results are shown, Back returns to the history view and reports the key as
        // unhandled without finishing; otherwise the default handling runs.
        if ((keyCode== KeyEvent.KEYCODE_BACK)&&isSearch){
            isSearch=false;
            scrollView.setVisibility(View.VISIBLE);
            llList.setVisibility(View.GONE);
            return false;
        }else{
            return super.onKeyDown(keyCode, event);
        }


    }
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_company_search_cancle) {
            finish();
        }else if (id == R.id.iv_company_search_delete_text) {
            etSearch.setText("");
        }else if (id == R.id.tv_company_search_clear) {
            // Clearing empties the in-memory list, overwrites the stored string, and empties the
            // adapter so the view updates at once.
            list.clear();
            saveData();
            adapter.clear();
            adapter.notifyDataSetChanged();
            YLog.E("list", "" + list.size());
        }
    }

    @Override
    public void onItemClick(View itemView, int position) {
        // position indexes list directly, relying on the adapter to show list in the same order;
        // searching from a history row does not reorder the history.
        if (adapter!=null&& ValidateHelper.isNotEmptyCollection(list)){
            etSearch.setText(list.get(position));
            searchContent=list.get(position);
            getData();
            imm.hideSoftInputFromWindow(itemView.getWindowToken(), 0);
        }
    }

    @Override
    public void onItemLongClick(View view, final int position) {
    }

    //设置搜索数据
    public void selectHotSearch() {
        SearchHotModel searchHotModel=new SearchHotModel();
        // Search type "1" is passed through to selectHotCompany as is; hot words are added only
        // when the response list is non-empty, and a failure leaves the hot area empty.
        searchHotModel.setSearchType("1");
        CompanyCtl.getInstance().selectHotCompany(searchHotModel, new ResponseArrayListener() {
            @Override
            public void onSuccess(ArrayList items) {
                if (ValidateHelper.isNotEmptyCollection(items)) {
                    searchHotModels.addAll(items);
                    setHotSearchData();
                }
            }

            @Override
            public void onFailure(ErrorMdel errorMdel) {
            }
        });
    }

    //网络请求数据
    private synchronized void getData() {
        // Always page 0 with ten rows, so a pull-down refresh replaces the results rather than
        // loading more.
        requestMode.setPage(0);
        requestMode.setNum(10);
        requestMode.setCompany_name(searchContent);
        YLog.E("requestMode", "" + requestMode);
        CompanyCtl.getInstance().GetCompanyList(requestMode, new ResponseArrayListener<CompanyModel>() {
            @Override
            public void onSuccess(ArrayList<CompanyModel> items) {
                // The view switch happens only on success. On failure the history view stays and
                // only onRefreshComplete() runs.
                isSearch=true;
                scrollView.setVisibility(View.GONE);
                llList.setVisibility(View.VISIBLE);
                // The refresh indicator is stopped on both success and failure.
                pulltorefreshlistView.onRefreshComplete();
                // A null list keeps the previous results, while an empty list clears them.
                if (items != null) {
                    companyList.clear();
                    companyList.addAll(items);
                    listAdapter.setItems(companyList);
                }
            }

            @Override
            public void onFailure(ErrorMdel errorMdel) {
                pulltorefreshlistView.onRefreshComplete();

            }
        });
    }
//保存搜索历史，保存到本地
    public void saveData() {
        // The stored string is read back in initView by splitting on "#", so only the first five
        // terms survive a restart.
        String lists= MethordUtil.ListToString(list);
        YLog.E("saveData",lists);
        SystemParams.getInstance().setString("company_search_history_data", lists);
    }
}
