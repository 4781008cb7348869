/*
 * Runs the nursery-stock search screen: a history list and a row of hot-search words share a
 * scroll view, and a paged result list replaces them once a search succeeds. Each way of starting
 * a search (the Enter key, a history row or a hot word) sets searchContent and calls
 * getData(true). getData then sends the paged request and swaps which of the two views is visible.
 * Search history is read from SystemParams at start-up and written back by saveData after every
 * change, so the list in memory and the stored string stay in step. The back key first returns
 * from results to history before it closes the activity.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.miaotu.workframe.R;
import com.widget.miaotu.model.ErrorMdel;
import com.widget.miaotu.model.MiaomuModel;
import com.widget.miaotu.model.RequestNurseryList;
import com.widget.miaotu.model.SearchHotModel;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.adapter.CompanySearchAdapter;
import com.widget.miaotu.ui.adapter.MiaomuListAdapter;
import com.widget.miaotu.ui.control.CompanyCtl;
import com.widget.miaotu.ui.control.SeedingCtl;
import com.widget.miaotu.ui.listener.ResponseArrayListener;
import com.widget.miaotu.ui.utils.MethordUtil;
import com.widget.miaotu.ui.utils.SystemParams;
import com.widget.miaotu.ui.utils.ToastUtil;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.utils.YLog;
import com.widget.miaotu.ui.views.FlowLayout;
import com.widget.miaotu.ui.views.recyclerview.irecyclerview.IRecyclerView;
import com.widget.miaotu.ui.views.recyclerview.irecyclerview.OnLoadMoreListener;
import com.widget.miaotu.ui.views.recyclerview.irecyclerview.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class SeedingSearchActivity extends BaseActivity implements View.OnClickListener, OnItemClickListener,
        OnLoadMoreListener,
        OnRefreshListener {

    private EditText etSearch;
    private TextView tvCancle, tvClear;
    private ImageView ivDelete;
    private LRecyclerView recyclerView;
    private CompanySearchAdapter adapter;
    /**
     * Search history shown by the history adapter, newest first; the same list object is handed to
     * CompanySearchAdapter, and it is what saveData persists.
     */
    List<String> list = new ArrayList<>();
    /**
     * Hot words from the server, filled once by selectHotSearch and then turned into views by
     * setHotSearchData.
     */
    List<SearchHotModel> searchHotModels = new ArrayList<>();
    private FlowLayout flowLayout;
    private LinearLayout llList;
    private ScrollView scrollView;
    private IRecyclerView irecyclerView;
    private MiaomuListAdapter mAdapter;
    /**
     * Result rows backing MiaomuListAdapter; getData clears it on a refresh and appends to it on a
     * load-more.
     */
    private ArrayList<MiaomuModel> miaomuModels = new ArrayList<>();
    /**
     * One request object reused for every search; getData overwrites its page and keyword before
     * each call, while the type id and page size stay as set in initView.
     */
    private RequestNurseryList requestNurseryList = new RequestNurseryList();
    /**
     * Next page to request: reset to 0 by a refresh and advanced only after a non-empty page
     * arrives.
     */
    private int currentPage = 0;
    /**
     * Guards onLoadMore so that only one load-more request is in flight; it is cleared in both
     * callbacks of a non-refresh getData.
     */
    private boolean isLoadingMore = false;
    /**
     * Keyword used by getData, and also by load-more, so later pages continue the last search.
     */
    private String searchContent = "";
    private InputMethodManager imm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.act_seeding_search);
        hideBaseTitleBar();
        initView();
    }

    public void initView() {
        // History is stored as one '#'-separated string, and at most the first five entries are
        // loaded; for example, "a#b#c#d#e#f" gives the list a, b, c, d, e.
        if (ValidateHelper.isNotEmptyString(SystemParams.getInstance().getString("seeding_search_history_data"))) {
            String[] search_history = SystemParams.getInstance().getString("seeding_search_history_data").split("#");
            for (int i = 0; i < search_history.length; i++) {
                if (i < 5) {
                    list.add(search_history[i]);
                }
            }
        }

        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        llList = (LinearLayout) findViewById(R.id.ll_seeding_search_list);
        scrollView = (ScrollView) findViewById(R.id.sc_seeding_search_list);
        irecyclerView = (IRecyclerView) findViewById(R.id.lv_seeding_search_list);
        irecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new MiaomuListAdapter(this, miaomuModels);
        irecyclerView.setIAdapter(mAdapter);
        irecyclerView.setOnRefreshListener(this);
        irecyclerView.setOnLoadMoreListener(this);

        etSearch = (EditText) findViewById(R.id.et_seeding_search_text);
        tvCancle = (TextView) findViewById(R.id.tv_seeding_search_cancle);
        ivDelete = (ImageView) findViewById(R.id.iv_seeding_search_delete_text);
        flowLayout = (FlowLayout) findViewById(R.id.fl_seeding_search_hot_list);
        tvClear = (TextView) findViewById(R.id.tv_seeding_search_clear);
        recyclerView = (LRecyclerView) findViewById(R.id.rv_seeding_search_history_recylerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The history list is wrapped in an LRecyclerViewAdapter so that row clicks reach
        // onItemClick; pull-to-refresh is turned off because history has nothing to reload.
        adapter = new CompanySearchAdapter(this, list);
        LRecyclerViewAdapter lRecyclerViewAdapter = new LRecyclerViewAdapter(this, adapter);
        recyclerView.setAdapter(lRecyclerViewAdapter);
        lRecyclerViewAdapter.setPullRefreshEnabled(false);
        lRecyclerViewAdapter.setOnItemClickListener(this);


        ivDelete.setOnClickListener(this);
        tvCancle.setOnClickListener(this);
        tvClear.setOnClickListener(this);

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (etSearch.getText().toString().length() > 0) {
                    ivDelete.setVisibility(View.VISIBLE);
                } else {
                    ivDelete.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        etSearch.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Acts only on the ACTION_DOWN of Enter, so one key press does not start two
                // searches.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    //处理事件
                    if (ValidateHelper.isNotEmptyString(etSearch.getText().toString())) {
                        // Removes an earlier copy of the typed word so that re-searching it moves
                        // it to the top instead of listing it twice.
                        for (int i = 0; i < list.size(); i++) {
                            if (list.get(i).equals(etSearch.getText().toString())) {
                                list.remove(i);
                            }
                        }

                        list.add(0, etSearch.getText().toString());
                        adapter.setDataList(list);
                        YLog.E("etSearch", list.size() + "----");
                        saveData();
                        hideKeyBorad();
                        searchContent = etSearch.getText().toString();
                        getData(true);
                        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    } else {
                        ToastUtil.showLongToast("搜索不能为空");
                    }
                }
                // Returning false leaves the key event unconsumed, so the EditText still gets its
                // default Enter handling.
                return false;
            }
        });
        // Fixed request settings: a type id of 0 and ten rows per page; only the page and the
        // keyword change later.
        requestNurseryList.setNursery_type_id(0);
        requestNurseryList.setPage(currentPage);
        requestNurseryList.setNum(10);
        selectHotSearch();
    }

    /**
     * Adds one TextView per hot word to the flow layout; clicking a word fills the search box and
     * runs a fresh search for it.
     */
    public void setHotSearchData() {
        LayoutInflater mInflater = LayoutInflater.from(this);
        if (ValidateHelper.isNotEmptyCollection(searchHotModels)) {
            for (int i = 0; i < searchHotModels.size(); i++) {
                // A final copy of the loop index lets the click listener read the matching hot
                // word when it is clicked.
                final int index = i;
                TextView tv = (TextView) mInflater.inflate(R.layout.flow_search_text,
                        flowLayout, false);
                ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                // MarginLayoutParams take pixels, so every chip gets a 15px margin on all sides
                // regardless of screen density.
                params.leftMargin = 15;
                params.rightMargin = 15;
                params.topMargin = 15;
                params.bottomMargin = 15;
                tv.setText(searchHotModels.get(i).getSearchWord());
                flowLayout.addView(tv, params);

                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        etSearch.setText(searchHotModels.get(index).getSearchWord());
                        searchContent = searchHotModels.get(index).getSearchWord();
                        getData(true);
                        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    }
                });
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_seeding_search_cancle) {
            finish();
        } else if (id == R.id.iv_seeding_search_delete_text) {
            etSearch.setText("");
        } else if (id == R.id.tv_seeding_search_clear) {
            list.clear();
            saveData();
            adapter.clear();
            adapter.notifyDataSetChanged();
            YLog.E("list", list.size() + "");
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        if (adapter != null) {
            // The position is used as an index into list directly; this matches because the
            // history adapter was built on this same list.
            if (ValidateHelper.isNotEmptyCollection(list)) {
                etSearch.setText(list.get(position));
                searchContent = list.get(position);
                getData(true);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }

    @Override
    public void onItemLongClick(View view, int position) {
    }

    /**
     * Asks CompanyCtl for hot words with search type "3". Results are appended and rendered only
     * when non-empty, and a failure leaves the hot-word area empty.
     */
    public void selectHotSearch() {
        SearchHotModel hotModel = new SearchHotModel();
        hotModel.setSearchType("3");
        CompanyCtl.getInstance().selectHotCompany(hotModel, new ResponseArrayListener() {
            @Override
            public void onSuccess(ArrayList data) {
                if (ValidateHelper.isNotEmptyCollection(data)) {
                    searchHotModels.addAll(data);
                    setHotSearchData();
                }
            }

            @Override
            public void onFailure(ErrorMdel errNo) {
            }
        });
    }

    /**
     * Writes the current history under the same key that initView reads and splits on '#'.
     */
    public void saveData() {
        String search_history = MethordUtil.ListToString(list);
        YLog.E("saveData", search_history);
        SystemParams.getInstance().setString("seeding_search_history_data", search_history);
    }

    /**
     * True while search results are showing; onKeyDown checks it so that Back returns to the
     * history view instead of finishing the activity.
     */
    boolean isSearch = false;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back in results mode swaps the views and returns false without calling super, so the
        // activity stays open; any other key, or Back from history, goes to the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && isSearch) {
            isSearch = false;
            scrollView.setVisibility(View.VISIBLE);
            llList.setVisibility(View.GONE);
        } else {
            return super.onKeyDown(keyCode, event);
        }
        return false;
    }

    /**
     * ifrefesh true requests page 0 and replaces the results; false requests currentPage and
     * appends to them.
     */
    public void getData(final boolean ifrefesh) {
        if (ifrefesh) {
            currentPage = 0;
        }
        requestNurseryList.setPage(currentPage);
        requestNurseryList.setNursery_type_name(searchContent);
        SeedingCtl.getInstance().selectNurseryDetailListByPage(requestNurseryList,
                new ResponseArrayListener() {
                    @Override
                    public void onSuccess(ArrayList data) {
                        // Stops the pull-to-refresh spinner whether this was a refresh or a
                        // load-more.
                        irecyclerView.setRefreshing(false);
                        if (!ifrefesh) {
                            isLoadingMore = false;
                        }
                        // Any successful reply, even an empty page, switches to the results view
                        // and arms the Back handling in onKeyDown.
                        isSearch = true;
                        scrollView.setVisibility(View.GONE);
                        llList.setVisibility(View.VISIBLE);
                        if (ifrefesh) {
                            miaomuModels.clear();
                        }
                        if (ValidateHelper.isNotEmptyCollection(data)) {
                            miaomuModels.addAll(data);
                            // The page advances only when rows arrive; for example, a refresh
                            // fetches page 0, and ten rows set currentPage to 1, so the next
                            // load-more asks for page 1, while an empty reply leaves it unchanged
                            // for a retry.
                            currentPage++;
                        }
                        mAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure(ErrorMdel errNo) {
                        // A failed request leaves the current view and the results as they were,
                        // and only resets the spinner and the load-more guard.
                        irecyclerView.setRefreshing(false);
                        if (!ifrefesh) {
                            isLoadingMore = false;
                        }
                    }
                });
    }

    @Override
    public void onRefresh() {
        getData(true);
    }

    /**
     * Called when the list scrolls to its end; it skips the call while an earlier load-more is
     * still waiting for its reply.
     */
    @Override
    public void onLoadMore(View loadMoreView) {
        if (isLoadingMore) {
            return;
        }
        isLoadingMore = true;
        getData(false);
    }


}
