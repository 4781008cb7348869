/*
 * Shows a paged contact list that can be filtered by area, job type and title, and sorted by a
 * hot-order toggle. A search mode swaps the list for a panel with the saved search history and
 * chips for nearby users. Every filter, search and sort change writes into the single shared
 * requestMode and then calls pulltorefreshlistView.setRefreshing(). The refresh listener set in
 * initView is onRefresh, which calls getData(true) to reload from page 0. loadMoreData appends the
 * following pages. The first successful refresh is cached in SystemParams, and DBData shows that
 * cache on the next launch before the network answers.
 */
package com.widget.miaotu.ui.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.miaotu.workframe.R;
import com.widget.miaotu.MiaoTuAppcation;
import com.widget.miaotu.model.Address;
import com.widget.miaotu.model.ContactMode;
import com.widget.miaotu.model.ContactsListRequestMode;
import com.widget.miaotu.model.DicDataPositionModel;
import com.widget.miaotu.model.ErrorMdel;
import com.widget.miaotu.model.IdentityTag;
import com.widget.miaotu.model.LocationMdel;
import com.widget.miaotu.model.Place;
import com.widget.miaotu.model.PositionTag;
import com.widget.miaotu.model.User;
import com.widget.miaotu.model.UserListModel;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.adapter.CompanySearchAdapter;
import com.widget.miaotu.ui.adapter.ContactsAdapter;
import com.widget.miaotu.ui.control.CompanyCtl;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.listener.OnLoadMoreListener;
import com.widget.miaotu.ui.listener.ResponseArrayListener;
import com.widget.miaotu.ui.listener.ResponseObjectListener;
import com.widget.miaotu.ui.utils.JSONHelper;
import com.widget.miaotu.ui.utils.MethordUtil;
import com.widget.miaotu.ui.utils.SystemParams;
import com.widget.miaotu.ui.utils.ToastUtil;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.utils.YLog;
import com.widget.miaotu.ui.views.AddressChoosePop;
import com.widget.miaotu.ui.views.FlowLayout;
import com.widget.miaotu.ui.views.IdentitiyPop;
import com.widget.miaotu.ui.views.JobTypePop;
import com.widget.miaotu.ui.views.RowItemLinearlayout;
import com.widget.miaotu.ui.views.StyleChoosePop;
import com.widget.miaotu.ui.views.pulltorefresh.PullToRefreshBase;
import com.widget.miaotu.ui.views.pulltorefresh.PullToRefreshListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own click listener for the tabs, the join button and the history clear button. It is
 * also the load-more listener for the inner list and the refresh listener for the pull-to-refresh
 * wrapper, so all paging goes through getData.
 */
public class ContactsListActivity extends BaseActivity implements View.OnClickListener, OnLoadMoreListener, PullToRefreshBase.OnRefreshListener {

    private PullToRefreshListView pulltorefreshlistView;
    private PullToRefreshListView.InternalListView listView;
    private ContactsAdapter adapter;
    /**
     * Set from setFoolter after each page that arrives. While it is true, loadMoreData sends no
     * request. Every refresh resets it to false, so paging can start again.
     */
    private boolean isShowLastItem = false;
    /**
     * One request object shared by paging, search and all the filters. A value set by one tab
     * stays in place for later refreshes until that tab clears it, so the filters combine.
     */
    private ContactsListRequestMode requestMode = new ContactsListRequestMode();
    private AddressChoosePop addressChoosePop;
    private JobTypePop jobTypePop;
    private IdentitiyPop identitiyPop;
    private StyleChoosePop styleChoosePop;
    private LinearLayout ll_choose;
    private InputMethodManager imm;
    /**
     * Auth status, read once in initView. When it is 2, every visibility switch below keeps the
     * join bar ll_enter hidden. Any other value shows the bar once the list is visible.
     */
    int cloud_status = 0;
    private RowItemLinearlayout item_area;
    private RowItemLinearlayout item_filter;
    private RowItemLinearlayout item_sequence;
    private RelativeLayout item_hot;
    private TextView tv_hot;

    /**
     * Index-aligned with titles: 0 is the area tab, 1 the job-type tab (item_sequence) and 2 the
     * title tab (item_filter). titles holds each tab's default label, which is restored when its
     * selection is cleared.
     */
    private RowItemLinearlayout[] tvs;
    String[] titles = {"区域", "职位类型", "头衔"};
    private Drawable icon_default;
    private Drawable icon_select;
    private Drawable icon_hot_order;
    private Drawable icon_hot_desorder;
    private LinearLayout ll_enter;
    private Button btn_enter;
    private LinearLayout llSearch;
    private LinearLayout llContent;
    private ProgressBar progressBar;
    private LocationMdel location = new LocationMdel();
    /**
     * Nearby users loaded by selectNearPeople. It is only appended to, and setHotSearchData reads
     * it by index for each chip's click.
     */
    private List<User> users = new ArrayList<>();
    /**
     * Search history, newest first, shared with searchAdapter. getSystemData loads at most 5
     * entries from storage, and saveData writes the whole list back.
     */
    List<String> list = new ArrayList<>();
    private FlowLayout flowLayout;
    private EditText et_search_text;
    private ImageView iv_delete_text;
    private String searchContent = "";
    private ImageButton tv_back;
    private TextView tv_search_back;
    private RelativeLayout rl_search;
    private TextView tvClear, tvSearchTitle;
    private RelativeLayout rl_title;
    private LinearLayout rl_search_edit;
    Intent intent;
    private LRecyclerView recyclerView;
    private CompanySearchAdapter searchAdapter;

    /**
     * Only the first successful refresh of this activity's lifetime is written to the cache that
     * DBData reads.
     */
    private boolean isFirst = true;
    /**
     * Next page to request. It is reset to 0 on refresh and incremented on every successful
     * response, including one whose list is null.
     */
    private int currentPage = 0;
    private ArrayList<ContactMode> contactsList = new ArrayList<>();
    /**
     * Mark used only for the timing logs. It is restarted after each log and on every tab tap.
     */
    private long currentTime = System.currentTimeMillis();
    /**
     * True while the search bar is shown. The back key then leaves search mode instead of closing
     * the activity.
     */
    private boolean isSearch = false;
    private ArrayList<DicDataPositionModel> industryInfoMdels = new ArrayList<>();
    /**
     * Hot-sort state: 0 before any tap, 1 for descending and 2 for ascending. It never returns to
     * 0 once tapped.
     */
    private int hotType = 0;
    private String ascOrderType = "asc";
    private String descOrderType = "desc";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.act_graden_cloud_contact);
        setBackButton();
        hideBaseTitleBar();
        // initView must run before DBData, because the cached list is pushed into adapter and
        // progressBar, which initView creates.
        initView();
        DBData();
        // The first request sorts in descending order, the same order the first hot-tab tap
        // selects.
        requestMode.setOrder(descOrderType);
        getData(true);
    }


    /**
     * Reads the JSON that getData stored under "gardencloudcontactlist" on its first refresh. If
     * that JSON gives a non-empty list, the progress bar is hidden and the cached rows are shown
     * at once while the network request runs. An empty stored string or an empty result leaves the
     * list empty and the progress bar showing.
     */
    private void DBData() {
        String string = SystemParams.getInstance().getString("gardencloudcontactlist");
        if (ValidateHelper.isNotEmptyString(string)) {
            ArrayList<ContactMode> objects = (ArrayList<ContactMode>) JSONHelper.jsonToList(string, ContactMode.class);
            if (ValidateHelper.isNotEmptyCollection(objects)) {
                progressBar.setVisibility(View.GONE);
                contactsList.clear();
                contactsList.addAll(objects);
                adapter.setItems(contactsList);
            }
        }
    }

    /**
     * With isRefresh true, paging restarts at 0 and the response replaces contactsList; otherwise
     * the next page is appended. The page size is always 10; the order is the one the hot-order
     * toggle last set (descOrderType at first).
     */
    private void getData(final boolean isRefresh) {
        if (isRefresh) {
            currentPage = 0;
            isShowLastItem = false;
        }
        // The user id is set on every call, so each request carries the current login.
        requestMode.setUser_id(UserCtl.getInstance().getUserId());
        requestMode.setPage(currentPage);
        requestMode.setNum(10);
        CompanyCtl.getInstance().GetContactsList(requestMode, new ResponseArrayListener() {
            @Override
            public void onSuccess(ArrayList arrayList) {
                progressBar.setVisibility(View.GONE);
                // Logs the difference between the previous mark and now, then restarts the mark.
                // The same is done after the adapter update.
                YLog.E("onSuccess   " + (currentTime - System.currentTimeMillis()));
                currentTime = System.currentTimeMillis();
                // Repeats the status rule on every response, so the join bar appears only after a
                // page has loaded.
                if (cloud_status == 2) {
                    ll_enter.setVisibility(View.GONE);
                } else {
                    ll_enter.setVisibility(View.VISIBLE);
                }
                // Called for load-more responses as well; it ends whichever refresh indicator is
                // showing.
                pulltorefreshlistView.onRefreshComplete();
                // Advanced before the null check. Example: a refresh requests page 0, a success
                // moves currentPage to 1, and the next loadMoreData requests page 1.
                currentPage++;
                if (arrayList != null) {
                    if (isRefresh) {
                        contactsList.clear();
                        // On a refresh the old rows are dropped and the inner list's load-more
                        // state is reset before the new page is added.
                        listView.resetLoadMore();
                        if (isFirst) {
                            SystemParams.getInstance().setString("gardencloudcontactlist", JSONHelper.objToJson(arrayList));
                            isFirst = false;
                        }
                    }
                    contactsList.addAll(arrayList);
                    // setFoolter's boolean result becomes isShowLastItem, which decides whether
                    // loadMoreData may ask for another page.
                    isShowLastItem = setFoolter(arrayList, listView);
                    YLog.E("update  " + (currentTime - System.currentTimeMillis()));
                    currentTime = System.currentTimeMillis();
                    adapter.setItems(contactsList);
                }
            }

            @Override
            public void onFailure(ErrorMdel error) {
                progressBar.setVisibility(View.GONE);
                ll_enter.setVisibility(View.GONE);
                pulltorefreshlistView.onRefreshComplete();
            }
        });
    }

    private void initView() {
        // initTitle and initSearch run first, because the search history, its adapter and the
        // title views are used by the listeners wired here.
        initTitle();
        initSearch();
        cloud_status = UserCtl.getInstance().getAuthStatus();
        YLog.E("cloud_status", cloud_status + "===");
        progressBar = (ProgressBar) findViewById(R.id.pb_contact_list_progress_bar);
        llSearch = (LinearLayout) findViewById(R.id.ll_contact_list_search);
        llContent = (LinearLayout) findViewById(R.id.ll_contact_list_content);
        ll_enter = (LinearLayout) findViewById(R.id.ll_enter);
        // Hidden from the start whatever the status; getData's success callback decides whether it
        // appears.
        ll_enter.setVisibility(View.GONE);
        btn_enter = (Button) findViewById(R.id.btn_enter_person);
        btn_enter.setText("+加入人脉云");
        if (cloud_status == 2) {
            ll_enter.setVisibility(View.GONE);
        }
        btn_enter.setOnClickListener(this);
        ll_choose = (LinearLayout) findViewById(R.id.ll_choose);

        initTab();
        pulltorefreshlistView = (PullToRefreshListView) findViewById(R.id.pulltorefreshlistView);
        pulltorefreshlistView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        listView = (PullToRefreshListView.InternalListView) pulltorefreshlistView.getRefreshableView();
        // The inner list triggers loadMoreData through this listener and is also given the join
        // bar.
        listView.setOnLoadMoreListener(this, ll_enter);
        // The adapter is built on the same contactsList instance that getData and DBData refill,
        // and it is updated through setItems.
        adapter = new ContactsAdapter(this, contactsList);
        pulltorefreshlistView.setAdapter(adapter);
        pulltorefreshlistView.setOnRefreshListener(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        if (keyCode == KeyEvent.KEYCODE_BACK && isSearch) {
            rl_title.setVisibility(View.VISIBLE);
            rl_search_edit.setVisibility(View.GONE);
            llSearch.setVisibility(View.GONE);
            if (cloud_status == 2) {
                ll_enter.setVisibility(View.GONE);
            } else {
                ll_enter.setVisibility(View.VISIBLE);
            }
            llContent.setVisibility(View.VISIBLE);
            isSearch = false;
            et_search_text.setText("");
            imm.hideSoftInputFromWindow(this.getWindow().getDecorView().getWindowToken(), 0); //强制隐藏键盘
            requestMode.setNickname("");
            pulltorefreshlistView.setRefreshing();
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }


    /**
     * Wires the title bar and the inline search bar that replaces it. The search panel (llSearch)
     * and the list (llContent) are toggled so that only one of them shows.
     */
    private void initTitle() {
        ((TextView) findViewById(R.id.tv_garden_title)).setText("请输入用户名");
        rl_title = (RelativeLayout) findViewById(R.id.rl_title);
        rl_search_edit = (LinearLayout) findViewById(R.id.rl_search_edit);
        tv_back = (ImageButton) findViewById(R.id.tv_back);
        tv_search_back = (TextView) findViewById(R.id.tv_search_back);
        rl_search = (RelativeLayout) findViewById(R.id.rl_search_title_click);
        iv_delete_text = (ImageView) findViewById(R.id.iv_delete_text);
        et_search_text = (EditText) findViewById(R.id.et_company_search_title_text);
        et_search_text.setHint("请输入用户名");
        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Enters search mode: it hides the title bar, list and join bar, shows the history panel,
        // focuses the field and toggles the soft keyboard.
        rl_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rl_title.setVisibility(View.GONE);
                rl_search_edit.setVisibility(View.VISIBLE);
                llContent.setVisibility(View.GONE);
                ll_enter.setVisibility(View.GONE);
                llSearch.setVisibility(View.VISIBLE);
                YLog.E("iv_pro_search on click");
                isSearch = true;
                et_search_text.requestFocus();
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        });
        et_search_text.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // Gaining focus reloads the history from storage, so the panel shows entries saved
                // in earlier searches.
                if (hasFocus) {
                    llContent.setVisibility(View.GONE);
                    ll_enter.setVisibility(View.GONE);
                    llSearch.setVisibility(View.VISIBLE);
                    getSystemData();
                }
            }
        });

        et_search_text.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int i, KeyEvent keyEvent) {
                // The IME search action with non-empty text applies the text as the nickname
                // filter, refreshes the list and records the query in history. Empty text only
                // shows a toast. It returns false, so the editor's default action handling still
                // follows.
                if (i == EditorInfo.IME_ACTION_SEARCH) {
                    if (ValidateHelper.isNotEmptyString(et_search_text.getText().toString())) {
                        llSearch.setVisibility(View.GONE);
                        llContent.setVisibility(View.VISIBLE);
                        if (cloud_status == 2) {
                            ll_enter.setVisibility(View.GONE);
                        } else {
                            ll_enter.setVisibility(View.VISIBLE);
                        }
                        requestMode.setNickname(et_search_text.getText().toString());
                        pulltorefreshlistView.setRefreshing();
                        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

                        // Earlier copies of the query are removed before it is inserted at index
                        // 0, so the history stays newest first. Example: ["a","b"] searched with
                        // "b" becomes ["b","a"].
                        for (int j = 0; j < list.size(); j++) {
                            if (list.get(j).equals(et_search_text.getText().toString())) {
                                list.remove(j);
                            }
                        }
                        list.add(0, et_search_text.getText().toString());
                        YLog.E("etSearch", list.size() + "----");
                        saveData();
                    } else {
                        ToastUtil.showLongToast("搜索不能为空");
                    }
                }
                return false;
            }
        });
        et_search_text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The clear icon shows only while the field holds text; tapping it empties the
                // field, which hides the icon again.
                if (et_search_text.getText().toString().length() > 0) {
                    iv_delete_text.setVisibility(View.VISIBLE);
                } else {
                    iv_delete_text.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        iv_delete_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                et_search_text.setText("");
            }
        });
        // Does the same as the back key in search mode: it exits search, clears the nickname
        // filter and reloads the unfiltered list.
        tv_search_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rl_title.setVisibility(View.VISIBLE);
                rl_search_edit.setVisibility(View.GONE);
                llSearch.setVisibility(View.GONE);
                llContent.setVisibility(View.VISIBLE);
                if (cloud_status == 2) {
                    ll_enter.setVisibility(View.GONE);
                } else {
                    ll_enter.setVisibility(View.VISIBLE);
                }
                isSearch = false;
                et_search_text.setText("");
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                requestMode.setNickname("");
                pulltorefreshlistView.setRefreshing();
            }
        });
    }

    private void initTab() {
        item_hot = (RelativeLayout) findViewById(R.id.item_hot);
        item_area = (RowItemLinearlayout) findViewById(R.id.item_area);
        item_sequence = (RowItemLinearlayout) findViewById(R.id.item_sequence);
        item_filter = (RowItemLinearlayout) findViewById(R.id.item_filter);
        tv_hot = (TextView) findViewById(R.id.tv_hot);
        // The array order fixes the tab positions 0 to 2 that onClick passes to selecteTab. The
        // hot tab has no row item and uses position 3.
        tvs = new RowItemLinearlayout[]{item_area, item_sequence, item_filter};
        icon_default = getResources().getDrawable(R.drawable.row_down);
        icon_select = getResources().getDrawable(R.drawable.row_select_up);
        icon_hot_order = getResources().getDrawable(R.drawable.hot_logo_order);
        icon_hot_desorder = getResources().getDrawable(R.drawable.hot_logo_desorder);
        item_area.setOnClickListener(this);
        item_sequence.setOnClickListener(this);
        item_filter.setOnClickListener(this);
        item_hot.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id. The four filter or sort ids map to selecteTab positions 0 to 3.
        int id = v.getId();
        if (id == R.id.item_area) {
            selecteTab(0);
        } else if (id == R.id.item_sequence) {
            selecteTab(1);
        } else if (id == R.id.item_filter) {
            selecteTab(2);
        } else if (id == R.id.item_hot) {
            selecteTab(3);
        } else if (id == R.id.btn_enter_person) {
            // Opening the join screen needs a network connection and isCheckLogin returning true;
            // without a network only a toast is shown.
            if (MethordUtil.isNetworkConnected(this)) {
                if (isCheckLogin()) {
                    startActivity(new Intent(this, CloudJoinActivity.class));
                }
            } else {
                showToast("网络连接失败，请检查网络");
            }
        } else if (id == R.id.tv_company_search_clear) {
            // Clearing the history empties the shared list, saves that empty list and clears the
            // history adapter.
            list.clear();
            saveData();
            searchAdapter.clear();
            searchAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Positions 0 to 2 expand their tab and open a popup whose selection updates requestMode and
     * refreshes. Position 3 toggles the sort order and refreshes at once.
     */
    private void selecteTab(final int position) {
        currentTime = System.currentTimeMillis();
        switch (position) {
            case 0:
                tvs[position].expand();
                if (addressChoosePop == null) {
                    addressChoosePop = new AddressChoosePop(this);
                }
                addressChoosePop.show(item_area, new AddressChoosePop.OnPlaceSelectedListener() {
                    @Override
                    public void onPlaceSelected(Place place) {
                        String name = "";
                        // City takes precedence over province, and the other field is cleared so
                        // only one area filter is sent. With neither set, both are cleared and
                        // name stays "", which restores the default label. A null place changes
                        // nothing and does not refresh.
                        if (place != null) {
                            if (place.getCity() != null) {
                                name = place.getCity();
                                requestMode.setProvice("");
                                requestMode.setCity(name);
                            } else if (place.getProvince() != null) {
                                name = place.getProvince();
                                requestMode.setProvice(name);
                                requestMode.setCity("");
                            } else {
                                requestMode.setProvice("");
                                requestMode.setCity("");
                            }
                            setRowText(name, position, name.equals(""));
                            item_area.setRowImageViewB(!name.equals(""));
                            pulltorefreshlistView.setRefreshing(true);
                        }
                    }
                });
                break;
            case 1:
                tvs[position].expand();
                // Job types are fetched from dictionary 1 each time the tab opens. An empty result
                // shows no popup, and a failure is ignored. The popup is created once and reused.
                CompanyCtl.getInstance().selectPublicDicInfo(1, new ResponseObjectListener() {
                    @Override
                    public void onSuccess(Object industryInfoModels) {
                        ArrayList jobTypes = (ArrayList) industryInfoModels;
                        if (jobTypes.size() > 0) {
                            if (jobTypePop == null) {
                                jobTypePop = new JobTypePop(ContactsListActivity.this);
                            }
                            jobTypePop.show(ll_choose, jobTypes, new JobTypePop.OnPositionSelectedListener() {
                                @Override
                                public void onPositionSelected(PositionTag positionTag) {
                                    // A selected tag filters by its job id. A null tag restores
                                    // the default label and resets job_type to 0.
                                    item_sequence.setRowImageViewB(positionTag != null);
                                    if (positionTag != null) {
                                        requestMode.setJob_type(positionTag.getJob_id());
                                        setRowText(positionTag.getJob_name(), position, positionTag == null);
                                    } else {
                                        tvs[position].setText(titles[position]);
                                        tvs[position].setTextColor(R.color.bg_color_87868c);
                                        requestMode.setJob_type(0);
                                    }
                                    pulltorefreshlistView.setRefreshing();
                                }

                                @Override
                                public void onDismiss3() {
                                    // Closing the popup collapses the tab, whether or not anything
                                    // was selected.
                                    item_sequence.collapse();
                                }
                            });
                        }
                    }

                    @Override
                    public void onFailure(ErrorMdel error) {

                    }
                });
                break;
            case 2:
                tvs[position].expand();
                // Titles come from dictionary 2 and behave like the job-type tab, except that the
                // filter is the title name and "" clears it.
                CompanyCtl.getInstance().selectPublicDicInfo(2, new ResponseObjectListener() {
                    @Override
                    public void onSuccess(Object industryInfoModels) {
                        ArrayList jobTypes = (ArrayList) industryInfoModels;
                        if (jobTypes.size() > 0) {
                            if (identitiyPop == null) {
                                identitiyPop = new IdentitiyPop(ContactsListActivity.this);
                            }
                            identitiyPop.show(ll_choose, jobTypes, new IdentitiyPop.OnIdentitySelectedListener() {
                                @Override
                                public void onIdentitySelected(IdentityTag identityTag) {
                                    item_filter.setRowImageViewB(identityTag != null);
                                    if (identityTag != null) {
                                        setRowText(identityTag.getTitle_name(), position, identityTag == null);
                                        requestMode.setTitle(identityTag.getTitle_name());
                                    } else {
                                        tvs[position].setText(titles[position]);
                                        tvs[position].setTextColor(R.color.bg_color_87868c);
                                        requestMode.setTitle("");
                                    }
                                    pulltorefreshlistView.setRefreshing();
                                }

                                @Override
                                public void onDismiss2() {
                                    item_filter.collapse();
                                }
                            });
                        }
                    }

                    @Override
                    public void onFailure(ErrorMdel error) {

                    }

                });
                break;
            case 3:
                YLog.E("onclickhot   " + System.currentTimeMillis());
                // The first tap keeps descending order and shows its icon, then each tap
                // alternates. Example: three taps give desc (0→1), asc (1→2), desc (2→1).
                switch (hotType) {
                    case 0:
                        drawableRight(icon_hot_order, tv_hot);
                        requestMode.setOrder(descOrderType);
                        hotType = 1;
                        break;
                    case 1:
                        drawableRight(icon_hot_desorder, tv_hot);
                        requestMode.setOrder(ascOrderType);
                        hotType = 2;
                        break;
                    case 2:
                        drawableRight(icon_hot_order, tv_hot);
                        requestMode.setOrder(descOrderType);
                        hotType = 1;
                        break;
                }
                // After the first tap the hot label keeps the highlight color for the rest of the
                // activity's life.
                tv_hot.setTextColor(getResources().getColorStateList(R.color.main_bg));
                pulltorefreshlistView.setRefreshing();
                break;
        }

    }

    private void setRowText(String name, final int position, boolean isDefault) {
        // isDefault restores the tab's original title; otherwise the tab shows the chosen name in
        // the highlight color.
        if (isDefault) {
            tvs[position].setText(titles[position]);
            tvs[position].setTextColor(R.color.bg_color_87868c);
        } else {
            tvs[position].setTextColor(R.color.main_bg);
            tvs[position].setText(name);
        }
    }

    private void drawableRight(Drawable drawable, TextView tv) {
        // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
        // intrinsic minimum size first; without this the icon would not appear.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                drawable.getMinimumHeight());
        tv.setCompoundDrawablePadding(MethordUtil.dp2px(this, 3));
        tv.setCompoundDrawables(null, null, drawable, null);
    }

    /**
     * Result code 126 gives the contact at the returned "index" the follow state and fans count of
     * the returned user (PersonActivity hands back the User it fetched), keeping the row's position
     * in the list. A missing "index" key reads as 0.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                int index = 0;
                switch (resultCode) {
                    case 126:
                        index = bundle.getInt("index");
                        User user = (User) bundle.getSerializable("toperson");
                        if (user != null) {
                            // The index comes straight from the returned bundle, and setItems
                            // re-pushes the same list so the changed row is redrawn.
                            contactsList.get(index).setFollowStatus(user.getFollowStatus());
                            contactsList.get(index).setFansNum(user.getFansNum());
                            adapter.setItems(contactsList);
                        }
                        break;
                }
            }
        }
    }

    @Override
    public void loadMoreData() {
        if (!isShowLastItem) {
            getData(false);
        }
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        getData(true);
    }

    /**
     * The filter bar that holds the tabs, also used as the anchor view for the job-type and title
     * popups.
     */
    public View getHeadView() {
        return ll_choose;
    }


    /**
     * Sets up the search panel: a history list without pull-to-refresh, and a flow of nearby-user
     * chips loaded once here.
     */
    public void initSearch() {
        flowLayout = (FlowLayout) findViewById(R.id.fl_company_search_hot_list);
        tvClear = (TextView) findViewById(R.id.tv_company_search_clear);
        tvSearchTitle = (TextView) findViewById(R.id.tv_company_search_text);
        tvSearchTitle.setText("附近的人");

        recyclerView = (LRecyclerView) findViewById(R.id.rv_company_search_history_recylerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        searchAdapter = new CompanySearchAdapter(this, list);
        // This local adapter hides the field of the same name, which is why the click handler
        // below reaches the contact adapter through ContactsListActivity.this.adapter.
        LRecyclerViewAdapter adapter = new LRecyclerViewAdapter(this, searchAdapter);
        recyclerView.setAdapter(adapter);
        adapter.setPullRefreshEnabled(false);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int i) {
                if (ContactsListActivity.this.adapter != null && ValidateHelper.isNotEmptyCollection(list)) {
                    // Tapping a history entry runs that search as the IME action does, but it does
                    // not move the entry to the front or save the history.
                    et_search_text.setText(list.get(i));
                    searchContent = list.get(i);

                    llSearch.setVisibility(View.GONE);
                    llContent.setVisibility(View.VISIBLE);
                    if (cloud_status == 2) {
                        ll_enter.setVisibility(View.GONE);
                    } else {
                        ll_enter.setVisibility(View.VISIBLE);
                    }
                    requestMode.setNickname(et_search_text.getText().toString());
                    pulltorefreshlistView.setRefreshing();
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    recyclerView.requestFocus();
                }
            }

            @Override
            public void onItemLongClick(View view, int i) {

            }
        });
        tvClear.setOnClickListener(this);
        selectNearPeople();
        getSystemData();

    }

    private void selectNearPeople() {
        // Asks for the first 10 nearby users with version "2". Coordinates are copied only when
        // the application has an address; otherwise location keeps whatever latitude and longitude
        // it already held.
        location.setNum(10);
        location.setPage(0);
        location.setVersion("2");
        Address address = MiaoTuAppcation.getAddress();
        if (address != null) {
            location.setLatitude(address.getLatitude());
            location.setLongitude(address.getLongitude());
        }
        UserCtl.getInstance().getLatLngByUser(location, new ResponseObjectListener() {
            @Override
            public void onSuccess(Object o) {
                UserListModel object = (UserListModel) o;
                onUserListLoaded(object);
            }

            public void onUserListLoaded(UserListModel userListModel) {
                if (userListModel != null) {
                    if (ValidateHelper.isNotEmptyCollection(userListModel.getUserList())) {
                        // Users are appended and chips are built only when the response list is
                        // non-empty; a failure leaves the chip area empty.
                        users.addAll(userListModel.getUserList());
                        YLog.E("users", users.size() + "==");
                        setHotSearchData();
                    }
                }
            }

            @Override
            public void onFailure(ErrorMdel error) {

            }
        });
    }


    /**
     * Adds one chip per user to flowLayout without removing existing children, using margins of 15
     * pixels on each side.
     */
    public void setHotSearchData() {
        LayoutInflater mInflater = LayoutInflater.from(this);
        if (ValidateHelper.isNotEmptyCollection(users)) {
            for (int i = 0; i < users.size(); i++) {
                TextView tv = (TextView) mInflater.inflate(R.layout.flow_search_text, flowLayout,
                        false);
                final ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.leftMargin = 15;
                lp.rightMargin = 15;
                lp.topMargin = 15;
                lp.bottomMargin = 15;
                tv.setText(users.get(i).getNickname());
                flowLayout.addView(tv, lp);

                // The loop index is copied into a final local, so each chip opens its own user.
                // PersonActivity is started with startActivity, so this launch sends no result to
                // onActivityResult.
                final int finalI = i;
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        intent = new Intent(ContactsListActivity.this, PersonActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("toperson", (Serializable) users.get(finalI));
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                });
            }
        }
    }


    public void getSystemData() {
        // The stored history is split on "#" and only the first 5 parts are kept. Example:
        // "a#b#c#d#e#f" loads a to e. With nothing stored, the in-memory list is left as it is.
        if (ValidateHelper.isNotEmptyString(SystemParams.getInstance().getString("people_search_history_data"))) {
            String str = SystemParams.getInstance().getString("people_search_history_data");
            String[] arrays = str.split("#");
            list.clear();
            for (int i = 0; i < arrays.length; i++) {
                if (i < 5) {
                    list.add(arrays[i]);
                }
            }
            searchAdapter.setDataList(list);
        }
    }

    public void saveData() {
        // Writes the entire in-memory list, which can hold more than 5 entries; getSystemData
        // trims it back to 5 when it is next loaded.
        String str = MethordUtil.ListToString(list);
        YLog.E("saveData", str);
        SystemParams.getInstance().setString("people_search_history_data", str);
    }


}
