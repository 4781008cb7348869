/*
 * Lets the user pick company type filters or search companies by name, and hands the choice back
 * to the calling screen as a result with code 1006. onCreate reads the type list and a
 * LocationMdel query from the launching intent. initView wires the views and runs the first fetch.
 * getCampanyByTypeId sends the query through UserCtl and fills the XListView through users and the
 * adapter. The query object location is shared state: the text watcher writes the company name
 * into it, each fetch sets its type list and page, and each successful response advances its page.
 */
package com.widget.miaotu.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.miaotu.workframe.R;
import com.widget.miaotu.model.ErrorMdel;
import com.widget.miaotu.model.LocationMdel;
import com.widget.miaotu.model.User;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.adapter.LocationUserAdapter;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.listener.ResponseArrayListener;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.utils.YLog;
import com.widget.miaotu.ui.views.PullToRefreshView;
import com.widget.miaotu.ui.views.XListView;

import java.util.ArrayList;

/**
 * Acts as the listener for its own clicks, list row clicks and the refresh and load-more callbacks
 * of both list widgets, so every user action comes back into this class.
 */
public class SearchActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, PullToRefreshView.HeaderRefreshListener, PullToRefreshView.FooterRefreshListener,
        XListView.XListViewListener {
    private ImageView ivBack;
    private ImageView ivSearch;
    private ImageView ivDelete;
    private TextView tvAll;
    private TextView tvMiao;
    private TextView tvSg;
    private TextView tvSj;
    private TextView tvZc;
    private TextView tvEditAll;
    private TextView tvEditMiao;
    private TextView tvEditSg;
    private TextView tvEditSj;
    private TextView tvEditZc;
    private AutoCompleteTextView searchText;
    private LocationUserAdapter adapter;
    private String campanyName;
    private XListView listView;

    private ArrayList<User> users = new ArrayList<User>();
    private LocationMdel location = new LocationMdel();
    /**
     * Type ids sent back to the caller; its first element decides which label shows beside the
     * search box, and every fetch copies it into location.
     */
    ArrayList<Integer> searchType;
    /**
     * Once the search button is pressed this stays true for the rest of the screen's life, so
     * later fetches, including refresh and load-more, query types 0 to 4 instead of the passed-in
     * list.
     */
    private boolean isVagueSeach = false;
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.act_search);
        hideBaseTitleBar();
        // The caller must supply SearchTypeId, because initView reads its first element without a
        // check.
        searchType = (ArrayList<Integer>) getValue4Intent("SearchTypeId");
        location = (LocationMdel) getValue4Intent("SearchLocation");
        // Resets paging to the first page of 10 results and sets the city and province fields to
        // empty strings before the first request.
        if(location != null){
            location.setNum(10);
            location.setPage(0);
            location.setCompany_city("");
            location.setCompany_province("");
        }
        // setupUI runs after initView so the touch listeners cover the fully built layout.
        initView();
        setupUI(findViewById(R.id.ll_search));
    }

    public void initView() {
        ivBack = (ImageView) findViewById(R.id.iv_search_back);
        ivSearch = (ImageView) findViewById(R.id.iv_search_btn);
        ivDelete = (ImageView) findViewById(R.id.search_delete_text);
        //edit变化
        tvEditAll = (TextView) findViewById(R.id.search_textChange_group);
        tvEditMiao = (TextView) findViewById(R.id.search_textChange_miaomu);
        tvEditSg = (TextView) findViewById(R.id.search_textChange_shigong);
        tvEditSj = (TextView) findViewById(R.id.search_textChange_jigguan);
        tvEditZc = (TextView) findViewById(R.id.search_textChange_yuanlin);
        searchText = (AutoCompleteTextView) findViewById(R.id.search_edit);

        listView = (XListView) findViewById(R.id.xl_search);
        listView.setXListViewListener(this);
        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(true);
        // The adapter starts with no items; getCampanyByTypeId fills it.
        adapter = new LocationUserAdapter(this, null);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        // The first fetch runs before the type labels are wired, using the type list from the
        // intent since isVagueSeach is still false.
        getCampanyByTypeId(false);
        tvAll = (TextView) findViewById(R.id.search_all);
        tvMiao = (TextView) findViewById(R.id.search_miaomu);
        tvSg = (TextView) findViewById(R.id.search_shigong);
        tvSj = (TextView) findViewById(R.id.search_jingguan);
        tvZc = (TextView) findViewById(R.id.search_yanlin);

        ivBack.setOnClickListener(this);
        ivSearch.setOnClickListener(this);
        ivDelete.setOnClickListener(this);
        tvAll.setOnClickListener(this);
        tvMiao.setOnClickListener(this);
        tvSg.setOnClickListener(this);
        tvSj.setOnClickListener(this);
        tvZc.setOnClickListener(this);
        // Shows exactly one label beside the search box: ids 1, 2, 3 and 4 each select their own
        // label, and any other first id, such as 0, shows the all-types label.
        if (searchType.get(0) == 1) {
            tvEditAll.setVisibility(View.GONE);
            tvEditMiao.setVisibility(View.VISIBLE);
            tvEditSg.setVisibility(View.GONE);
            tvEditSj.setVisibility(View.GONE);
            tvEditZc.setVisibility(View.GONE);

        } else if (searchType.get(0) == 2) {
            tvEditAll.setVisibility(View.GONE);
            tvEditMiao.setVisibility(View.GONE);
            tvEditSg.setVisibility(View.GONE);
            tvEditSj.setVisibility(View.VISIBLE);
            tvEditZc.setVisibility(View.GONE);
        } else if (searchType.get(0) == 3) {
            tvEditAll.setVisibility(View.GONE);
            tvEditMiao.setVisibility(View.GONE);
            tvEditSg.setVisibility(View.VISIBLE);
            tvEditSj.setVisibility(View.GONE);
            tvEditZc.setVisibility(View.GONE);
        } else if (searchType.get(0) == 4) {
            tvEditAll.setVisibility(View.GONE);
            tvEditMiao.setVisibility(View.GONE);
            tvEditSg.setVisibility(View.GONE);
            tvEditSj.setVisibility(View.GONE);
            tvEditZc.setVisibility(View.VISIBLE);
        } else {
            tvEditAll.setVisibility(View.VISIBLE);
            tvEditMiao.setVisibility(View.GONE);
            tvEditSg.setVisibility(View.GONE);
            tvEditSj.setVisibility(View.GONE);
            tvEditZc.setVisibility(View.GONE);
        }

        searchText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // The name in location always follows the text, so clearing the box clears it for
                // later fetches.
                campanyName = searchText.getText().toString();
                if (campanyName.length() > 0) {
                    ivDelete.setVisibility(View.VISIBLE);
                    location.setCompany_name(campanyName);
                } else {
                    ivDelete.setVisibility(View.GONE);
                    location.setCompany_name(campanyName);
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_search_back) {
            finish();
        } else if (id == R.id.iv_search_btn) {
            // Switches later fetches to the broad type list before running a fresh search from
            // page 0 with the typed name.
            isVagueSeach = true;
            getCampanyByTypeId(false);
        } else if (id == R.id.search_delete_text) {
            // Emptying the box triggers the text watcher, which hides the delete icon and clears
            // the name in location.
            searchText.setText("");
        } else if (id == R.id.search_all) {
            // Choosing all types returns ids 0 through 5 without running a search.
            searchType = new ArrayList<>();
            searchType.add(0);
            searchType.add(1);
            searchType.add(2);
            searchType.add(3);
            searchType.add(4);
            searchType.add(5);
            setActivityResult();
        } else if (id == R.id.search_miaomu) {
            searchType = new ArrayList<>();
            // Each single-type choice returns a one-element list; the shigong view maps to id 3
            // and the jingguan view to id 2.
            searchType.add(0, 1);
            setActivityResult();
        } else if (id == R.id.search_shigong) {
            searchType = new ArrayList<>();
            searchType.add(0, 3);
            setActivityResult();
        } else if (id == R.id.search_jingguan) {
            searchType = new ArrayList<>();
            searchType.add(0, 2);
            setActivityResult();
        } else if (id == R.id.search_yanlin) {
            searchType = new ArrayList<>();
            searchType.add(0, 4);
            setActivityResult();
        }
    }

    /**
     * 返回所选的type_id并关闭页面
     */
    private void setActivityResult() {

        // Reuses the launching intent as the result, so extras it already carried travel back with
        // the new ones; isCompany false tells the caller no company was picked.
        Intent intent = getIntent();
        intent.putExtra("isCompany", false);
        intent.putIntegerArrayListExtra("SearchTypeId", searchType);
        setResult(1006, intent);
        finish();
    }

    /**
     * 模糊搜索
     */
    private void getCampanyByTypeId(final boolean isLoadMore) {
        // A fresh fetch (isLoadMore false) empties the visible list and resets location to page 0
        // with 10 per page; a load-more keeps both the items and the page advanced by earlier
        // successes.
        if (location != null) {
            if (!isLoadMore) {
                users.clear();
                adapter.setItems(users);
                location.setNum(10);
                location.setPage(0);
            }
            // With isVagueSeach set, searchType is replaced by ids 0 to 4, so a later row click
            // puts the company's type in front of that list.
            if (isVagueSeach) {
                searchType = new ArrayList<>();
                searchType.add(0);
                searchType.add(1);
                searchType.add(2);
                searchType.add(3);
                searchType.add(4);
                location.setItype_List(searchType);
            } else {
                location.setItype_List(searchType);
            }


        }
        YLog.E("location", "" + location);
        UserCtl.getInstance().getLatLngByCompanyName(location, new ResponseArrayListener<User>() {

            @Override
            public void onSuccess(ArrayList<User> arrayList) {
                YLog.E("listss", "" + arrayList);
                // Clears again on a fresh fetch so the response replaces the list rather than
                // appending to it.
                if (!isLoadMore) {
                    users.clear();
                }
                if (ValidateHelper.isNotEmptyCollection(arrayList)) {
                    users.addAll(arrayList);
                }
                adapter.setItems(users);
                // The page advances after every success, even an empty one. Example: the first
                // fetch asks for page 0 and leaves page 1; a load-more then asks for page 1 and
                // leaves page 2; a refresh sets page 0 again.
                location.setPage(location.getPage() + 1);

            }

            @Override
            public void onFailure(ErrorMdel errorMdel) {

            }
        });
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // stopLoad only posts a delayed message; it does not wait for the request.
        getCampanyByTypeId(true);
        stopLoad();
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        location.setPage(0);
        getCampanyByTypeId(false);
        stopLoad();
    }

    private void stopLoad() {
        // Posts an empty message two seconds later to handler, whose handleMessage passes it on to
        // the default handling.
        handler.sendEmptyMessageDelayed(0, 2000);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        if (adapter != null) {
            // The row position is shifted by one to index users, so position 1 reads users.get(0).
            User uCompany = users.get(position - 1);
            YLog.E("uCompany" + uCompany);
            Intent intent = getIntent();
            // isCompany true tells the caller a company was picked; its coordinates, name and user
            // id go under lat, log, cname and cid.
            intent.putExtra("isCompany", true);
            intent.putExtra("lat", uCompany.getCompany_lat());
            intent.putExtra("log", uCompany.getCompany_lon());
            intent.putExtra("cname", uCompany.getCompany_name());
            intent.putExtra("cid", uCompany.getUser_id());
            int type_id = uCompany.getI_type_id();
            // Inserts the company's type id at index 0 of the current list, so the caller reads it
            // as the first element while the earlier ids follow it.
            searchType.add(0, type_id);
            intent.putIntegerArrayListExtra("SearchTypeId", searchType);
            setResult(1006, intent);
            finish();

        }

    }

    @Override
    public void onRefresh() {
        // Ends both list animations first, then refetches from page 0.
        onLoad();
        location.setPage(0);
        getCampanyByTypeId(false);
    }

    @Override
    public void onLoadMore() {
        getCampanyByTypeId(true);
        // stopLoadMore runs right after the request is sent, not when the response arrives.
        listView.stopLoadMore();
    }

    private void onLoad() {
        listView.stopRefresh();
        listView.stopLoadMore();
    }

    //使得EditText以外区域取消软键盘
    public void setupUI(View view) {
        // Every view except an EditText (AutoCompleteTextView included) gets a listener that hides
        // the keyboard on touch; returning false leaves the touch to the view's normal handling.
        if (!(view instanceof EditText)) {
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    hideSoftKeyboard(SearchActivity.this);
                    return false;
                }
            });
        }

        // Recurses into each child so the whole tree below the root gets the listener.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View innerView = ((ViewGroup) view).getChildAt(i);
                setupUI(innerView);
            }
        }
    }

    public void hideSoftKeyboard(Activity activity) {
        InputMethodManager inputMethodManager =
                (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        // The keyboard is hidden through the focused view's window token, so nothing happens when
        // no view has focus.
        if (activity.getCurrentFocus() != null) {
            inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
        }
    }
}
