/*
 * Runs a people search screen: on creation it loads up to five saved search terms into a history
 * list, then requests nearby users and shows each one as a tappable nickname tag that opens
 * PersonActivity. Pressing Enter, or tapping a history row, sets searchContent and calls getData.
 * A successful reply hides the scroll view, shows the contacts list and sets isSearch. The history
 * list object is shared by the RecyclerView adapter, the stored '#'-joined string and the key and
 * click handlers, and saveData stores it after each change made here. While isSearch is true, Back
 * returns to the history view instead of closing the screen.
 */
package com.widget.miaotu.ui.activity;

import android.content.Context;
import android.content.Intent;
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
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.miaotu.workframe.R;
import com.widget.miaotu.MiaoTuAppcation;
import com.widget.miaotu.model.Address;
import com.widget.miaotu.model.ContactMode;
import com.widget.miaotu.model.ContactsListRequestMode;
import com.widget.miaotu.model.ErrorMdel;
import com.widget.miaotu.model.LocationMdel;
import com.widget.miaotu.model.User;
import com.widget.miaotu.model.UserListModel;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.adapter.CompanySearchAdapter;
import com.widget.miaotu.ui.adapter.ContactsAdapter;
import com.widget.miaotu.ui.control.CompanyCtl;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.listener.ResponseArrayListener;
import com.widget.miaotu.ui.listener.ResponseObjectListener;
import com.widget.miaotu.ui.utils.MethordUtil;
import com.widget.miaotu.ui.utils.SystemParams;
import com.widget.miaotu.ui.utils.ToastUtil;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.utils.YLog;
import com.widget.miaotu.ui.views.FlowLayout;
import com.widget.miaotu.ui.views.pulltorefresh.PullToRefreshBase;
import com.widget.miaotu.ui.views.pulltorefresh.PullToRefreshListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Search screen for people: a saved history list, tags for nearby users, and a results list that
 * replaces both once a search returns. OnItemClickListener supplies onItemClick and onItemLongClick for the
 * history rows.
 */
public class PeopleSearchActivity extends BaseActivity implements View.OnClickListener, OnItemClickListener {
    private EditText etSearch;
    private TextView tvCancle;
    private ImageView ivDelete;
    private TextView tvTitle;
    private FlowLayout flowLayout;
    private TextView tvClear;
    private InputMethodManager imm;
    private LRecyclerView recyclerView;
    private CompanySearchAdapter adapter;
    /**
     * Request for nearby users; selectNearPeople fills in paging, version and coordinates before
     * sending it.
     */
    private LocationMdel location = new LocationMdel();
    /**
     * Nearby users appended by handleUserList; each tag's click handler reads this list by the
     * tag's index, so tag order follows list order.
     */
    private List<User> users = new ArrayList<>();
    /**
     * Search history, newest first; this same object is handed to CompanySearchAdapter and joined
     * by saveData for storage.
     */
    List<String> list = new ArrayList<>();
    private PullToRefreshListView.InternalListView listView;
    private PullToRefreshListView pulltorefreshlistView;
    private ContactsAdapter listAdapter;
    private LinearLayout llList;
    private ScrollView scrollView;
    /**
     * Results shown by listAdapter; each successful search clears and refills it.
     */
    private ArrayList<ContactMode> contactsList = new ArrayList<>();
    /**
     * Reused for every search; getData resets user id, page, size and nickname before each
     * request.
     */
    private ContactsListRequestMode requestMode = new ContactsListRequestMode();
    /**
     * Term sent as the nickname filter; a pull-to-refresh on the results sends the last term
     * again.
     */
    private String searchContent = "";
    private Intent intent;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.act_company_search);
        hideBaseTitleBar();
        initView();
    }

    /**
     * Binds views and wires listeners before starting the nearby-user request, so the tags appear
     * only once that asynchronous reply arrives.
     */
    public void initView() {
        //读取最多5条搜索历史
        if (ValidateHelper.isNotEmptyString(SystemParams.getInstance().getString("people_search_history_data"))) {
            String history = SystemParams.getInstance().getString("people_search_history_data");
            // Terms are split on '#'; for example "a#b#c#d#e#f" gives six parts, and the j < 5
            // check keeps only a to e.
            String strs[] = history.split("#");
            for (int j = 0; j < strs.length; j++) {

                if (j < 5) {
                    list.add(strs[j]);

                }
            }
        }
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        llList = (LinearLayout) findViewById(R.id.ll_company_search_list);
        scrollView = (ScrollView) findViewById(R.id.sc_company_search_list);
        pulltorefreshlistView = (PullToRefreshListView) findViewById(R.id.lv_company_search_list);
        // Only pulling down from the top is enabled, and it reruns getData with the current
        // searchContent.
        pulltorefreshlistView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        listView = (PullToRefreshListView.InternalListView) pulltorefreshlistView.getRefreshableView();

        listAdapter = new ContactsAdapter(this, contactsList);
        pulltorefreshlistView.setAdapter(listAdapter);
        pulltorefreshlistView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                getData();
            }
        });
        etSearch = (EditText) findViewById(R.id.et_company_search_text);
        tvCancle = (TextView) findViewById(R.id.tv_company_search_cancle);
        ivDelete = (ImageView) findViewById(R.id.iv_company_search_delete_text);
        tvTitle = (TextView) findViewById(R.id.tv_company_search_text);
        tvTitle.setText("附近的人");
        flowLayout = (FlowLayout) findViewById(R.id.fl_company_search_hot_list);
        tvClear = (TextView) findViewById(R.id.tv_company_search_clear);
        recyclerView = (LRecyclerView) findViewById(R.id.rv_company_search_history_recylerview);


        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CompanySearchAdapter(this, list);
        LRecyclerViewAdapter lRecyclerViewAdapter = new LRecyclerViewAdapter(this, adapter);
        recyclerView.setAdapter(lRecyclerViewAdapter);
        // The history list takes no pull-to-refresh; its rows change only through search, clear
        // and reload.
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
                // The clear-text icon is visible only while the box holds at least one character.
                if (etSearch.getText().toString().length() > 0) ivDelete.setVisibility(View.VISIBLE);
                else ivDelete.setVisibility(View.GONE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        //搜索回车
        etSearch.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only ACTION_DOWN is handled, so one Enter press starts one search rather than
                // one on key down and another on key up.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {

                    if (ValidateHelper.isNotEmptyString(etSearch.getText().toString())) {
                        // Drops an earlier equal entry so the term is then reinserted at index 0
                        // as the newest.
                        for (int i = 0; i < list.size(); i++) {
                            if (list.get(i).equals(etSearch.getText().toString())) list.remove(i);
                        }
                        // The list is not trimmed here; the five-entry limit is applied only when
                        // initView reloads the stored string.
                        list.add(0, etSearch.getText().toString());
                        adapter.setDataList(list);
                        YLog.E("etSearch", list.size() + "----");
                        saveData();

                        searchContent = etSearch.getText().toString();
                        getData();

                        hideKeyBorad();
                    } else ToastUtil.showLongToast("搜索不能为空");
                }
                // Returning false leaves the key event unconsumed, so the EditText still gets it.
                return false;
            }
        });
        selectNearPeople();
    }

    //获得附近的人
    private void selectNearPeople() {
        // Page 0 with 10 per page requests only the first batch of nearby users.
        location.setNum(10);
        location.setPage(0);
        location.setVersion("2");

        Address address = MiaoTuAppcation.getAddress();
        // With no stored address, this method sets no coordinates before the request is sent.
        if (address != null) {

            location.setLatitude(address.getLatitude());
            location.setLongitude(address.getLongitude());
        }
        UserCtl.getInstance().getLatLngByUser(location, new ResponseObjectListener() {
            @Override
            public void onSuccess(Object bean) {
                handleUserList((UserListModel) bean);
            }

            // Failures are ignored, and the tag area then stays empty.
            @Override
            public void onFailure(ErrorMdel error) {

            }
        });
    }

    private void handleUserList(UserListModel bean) {
        // A null reply or an empty user list leaves users and the tags unchanged.
        if (bean != null && ValidateHelper.isNotEmptyCollection(bean.getUserList())) {
            users.addAll(bean.getUserList());
            YLog.E("users", users.size() + "==");
            setHotSearchData();

        }
    }

    /**
     * Appends one inflated TextView per entry in users to the flow layout; tags already in the
     * layout are not removed first.
     */
    public void setHotSearchData() {
        LayoutInflater mInflater = LayoutInflater.from(this);
        if (ValidateHelper.isNotEmptyCollection(users)) {
            for (int i = 0; i < users.size(); i++) {
                final View view = mInflater.inflate(R.layout.flow_search_text, flowLayout, false);
                // Each tag gets a 15-pixel margin on all four sides, wrapping its text.
                ViewGroup.MarginLayoutParams linearParams = new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.WRAP_CONTENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT);
                linearParams.leftMargin = 15;
                linearParams.rightMargin = 15;
                linearParams.topMargin = 15;
                linearParams.bottomMargin = 15;
                ((TextView) view).setText(users.get(i).getNickname());
                flowLayout.addView(view, linearParams);
                // Copies the loop index into a final local so the click handler can look up
                // users.get(finalI) when the tag is tapped.
                final int finalI = i;
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        intent = new Intent(PeopleSearchActivity.this,PersonActivity.class);
                        Bundle bundle = new Bundle();
                        // The user is passed under the key "toperson"; the cast requires User to
                        // be Serializable.
                        bundle.putSerializable("toperson", (Serializable) users.get(finalI));
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                });
            }

        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_company_search_cancle) {
            finish();

        } else if (id == R.id.iv_company_search_delete_text) {
            etSearch.setText("");
        } else if (id == R.id.tv_company_search_clear) {
            // Clearing persists the now-empty list through saveData and then empties the adapter,
            // so the history stays empty after a reload.
            list.clear();
            saveData();
            adapter.clear();
            adapter.notifyDataSetChanged();
            YLog.E("list", list.size() + "");
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // Reruns a stored term without moving it to the front or saving the history.
        if (adapter != null && ValidateHelper.isNotEmptyCollection(list)) {
            etSearch.setText(list.get(position));
            searchContent = list.get(position);
            getData();
            hideKeyBorad();
        }
    }

    @Override
    public void onItemLongClick(View view, int position) {

    }

    /**
     * True while results are shown; set on a successful getData reply and cleared by Back in
     * onKeyDown.
     */
    boolean isSearch = false;

    /**
     * Always asks for page 0 with 10 rows, so both a new search and a refresh replace the results
     * instead of appending to them.
     */
    private void getData() {
        requestMode.setUser_id(UserCtl.getInstance().getUserId());
        requestMode.setPage(0);
        requestMode.setNum(10);
        requestMode.setNickname(searchContent);
        YLog.E("requestMode", requestMode + "");
        CompanyCtl.getInstance().GetContactsList(requestMode, new ResponseArrayListener() {
            @Override
            public void onSuccess(final ArrayList bean) {
                isSearch = true;
                scrollView.setVisibility(View.GONE);
                llList.setVisibility(View.VISIBLE);

                // The refresh spinner is stopped on both success and failure.
                pulltorefreshlistView.onRefreshComplete();
                // A null reply still switches to the list view but leaves the previous results in
                // place.
                if (bean != null) {
                    contactsList.clear();
                    contactsList.addAll(bean);
                    listAdapter.setData(contactsList);
                }

            }

            @Override
            public void onFailure(ErrorMdel error) {
                pulltorefreshlistView.onRefreshComplete();
            }
        });
    }

    /**
     * Stores the history under the same key that initView reads back and splits on '#'.
     */
    public void saveData() {
        String str = MethordUtil.ListToString(list);
        YLog.E("saveData", str);
        SystemParams.getInstance().setString("people_search_history_data", str);
    }

    //显示搜索结果时，返回键先回到搜索页
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning false without calling super keeps the activity open; the next Back, with
        // isSearch now false, goes to super.
        if (keyCode == KeyEvent.KEYCODE_BACK && isSearch) {
            isSearch = false;
            scrollView.setVisibility(View.VISIBLE);
            llList.setVisibility(View.GONE);
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
