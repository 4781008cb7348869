/*
 * Shows one paged list of users fetched by UserCtl.getLatLngByUser, with pull-to-refresh at the
 * top and load-more at the bottom; the "contactsType" argument picks the sort order (hot, new or
 * near). initViews builds the LocationMdel request (page size 10, page 0, current coordinates) and
 * the list, and initData sets the order and loads the first page. Every successful response
 * advances the page number: a refresh resets it and replaces the list, while load-more appends.
 * Logged-in users get a one-time header prompting them to complete their profile, with its shown
 * state stored per list type in SystemParams.
 */
package com.widget.miaotu.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.miaotu.workframe.R;
import com.widget.miaotu.MiaoTuAppcation;
import com.widget.miaotu.model.Address;
import com.widget.miaotu.model.ErrorMdel;
import com.widget.miaotu.model.IdentityModel;
import com.widget.miaotu.model.LocationMdel;
import com.widget.miaotu.model.User;
import com.widget.miaotu.model.UserListModel;
import com.widget.miaotu.ui.activity.PersonActivity;
import com.widget.miaotu.ui.activity.PublishUserInfoActivity;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.adapter.UserContactsAdapter;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.listener.OnLoadMoreListener;
import com.widget.miaotu.ui.listener.ResponseObjectListener;
import com.widget.miaotu.ui.utils.MethordUtil;
import com.widget.miaotu.ui.utils.SystemParams;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.views.pulltorefresh.PullToRefreshBase;
import com.widget.miaotu.ui.views.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ContactsSonFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener, OnLoadMoreListener, PullToRefreshBase.OnRefreshListener {
    private View view;
    private PullToRefreshListView pullToRefreshListView;
    private PullToRefreshListView.InternalListView listView;
    private RelativeLayout tvHintCompleteUserInfo;
    private ImageButton btnCloseHint;
    private BaseActivity activity;
    private UserContactsAdapter adapter;
    /**
     * Request parameters shared by every load; its page field is the next page to fetch.
     */
    private LocationMdel location = new LocationMdel();
    /**
     * Users accumulated across pages, handed to the adapter together with userIdentiKeyList after
     * each response.
     */
    private ArrayList<User> users = new ArrayList<User>();
    /**
     * Identity entries merged from each response; cleared together with users on a load that is
     * not an append.
     */
    private Map<String, ArrayList<IdentityModel>> userIdentiKeyList = new HashMap<String, ArrayList<IdentityModel>>();
    private String mark;//区分联系人的子Fragment，最热,最新,附近
    /**
     * Offset between list positions and indices into users, set in onItemClick.
     */
    private int changeIndex = 1;
    //是否显示listView的底条布局
    private boolean isShowLastItem = false;
    private View headView;
    //是否添加头headerView
    private boolean isAddHeadView = false;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (BaseActivity) activity;
    }

    //未显示过时添加头部提示信息
    public void setHintViewShow() {
        // Every condition must hold: the header is not yet added in this instance, it was not
        // shown before for this list type, the user is logged in, and initViews has run. The
        // persisted flag is written as soon as the header is added, so later instances of the same
        // type skip it.
        if (!isAddHeadView && !getHostShow() && UserCtl.getInstance().isLogin() && headView != null && listView != null) {
            listView.addHeaderView(headView);
            isAddHeadView = true;
            setHostShow(true);
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        setHintViewShow();
    }

    /**
     * Finishes the pull-to-refresh animation; stopLoad posts to it with a delay.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            pullToRefreshListView.onRefreshComplete();
        }

    };

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_square_contacts_son;
    }

    @Override
    public void initViews(View view) {
        this.view = view;

        //组装请求参数（位置信息），设置刷新模式
        mark = (String) this.getArguments().get("contactsType");
        // Page size 10 also drives setFoolter: a page with fewer than 10 users ends loading.
        location.setNum(10);
        location.setPage(0);
        location.setVersion("2");
        // Coordinates are set only when the app has an address; otherwise latitude and longitude
        // are left unset.
        Address address = MiaoTuAppcation.getAddress();
        if (address != null) {
            location.setLatitude(address.getLatitude());
            location.setLongitude(address.getLongitude());
        }

        // Header is inflated without a parent, so it gets explicit AbsListView layout params
        // before a list holds it.
        headView = activity.getLayoutInflater().inflate(R.layout.head_contacts_hint_view, null);

        tvHintCompleteUserInfo = (RelativeLayout) headView
                .findViewById(R.id.tv_suqare_contacts_complete_userinfo);
        btnCloseHint = (ImageButton) headView
                .findViewById(R.id.tv_suqare_contacts_complete_close);

        headView.setLayoutParams(new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));

        pullToRefreshListView = (PullToRefreshListView) this.view
                .findViewById(R.id.lv_suqare_contacts_listView);
        // Pull only from the top; the bottom is handled by the internal list's load-more listener.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        listView = (PullToRefreshListView.InternalListView) pullToRefreshListView.getRefreshableView();
        listView.setDivider(null);
        // Adapter starts empty and receives data through updateData.
        adapter = new UserContactsAdapter(activity, null, null, mark);
        listView.setAdapter(adapter);
    }

    @Override
    public void addListener() {
        tvHintCompleteUserInfo.setOnClickListener(this);
        btnCloseHint.setOnClickListener(this);
        pullToRefreshListView.setOnRefreshListener(this);
        listView.setOnLoadMoreListener(this);
        listView.setOnItemClickListener(this);
    }

    @Override
    protected void onReLoadData() {
        super.onReLoadData();
        // Reload after an error reuses location as it is, page included, and replaces the list.
        getLatLngByUsers(false);
    }

    @Override
    public void initData() {
        // Maps the list type to the order field: hot 0, new 1, near 2; any other mark leaves the
        // order unset.
        if ("hot".equals(mark)) {
            location.setOrder(0);//最热
        } else if ("new".equals(mark)) {
            location.setOrder(1);//最新
        } else if ("near".equals(mark)) {
            location.setOrder(2);//附近

        }
        startProgressDialog();
        getLatLngByUsers(false);
    }

    /**
     * Decides whether load-more stays active: a null, empty or short page (under 10 users) marks
     * all data loaded, while a full page keeps it open. Example: 7 users end loading, 10 users
     * allow another request.
     */
    private void setFoolter(ArrayList<User> userList) {
        if (ValidateHelper.isNotEmptyCollection(userList)) {
            if (userList.size() < 10) {
                isShowLastItem = true;
                listView.onAllDataLoaded();
            } else {
                listView.onMoreDataAvailable();
                isShowLastItem = false;
            }
        } else {
            isShowLastItem = true;
            listView.onAllDataLoaded();
        }
    }

    /**
     * isLoadMore false replaces the current list and true appends to it. The page counter grows by
     * one after every success, whether or not users came back.
     */
    private void getLatLngByUsers(final boolean isLoadMore) {
        UserCtl.getInstance().getLatLngByUser(location,
                new ResponseObjectListener() {

                    @Override
                    public void onSuccess(Object object) {
                        UserListModel userListModel = (UserListModel) object;
                        handleUserList(userListModel);
                    }

                    public void handleUserList(UserListModel userListModel) {
                        showContentView();
                        // A fresh load clears previous data and reopens load-more before the new
                        // page is merged.
                        if (!isLoadMore) {
                            users.clear();
                            userIdentiKeyList.clear();
                            isShowLastItem = false;
                            listView.onMoreDataAvailable();
                        }
                        if (userListModel != null) {
                            if (ValidateHelper.isNotEmptyCollection(userListModel.getUserList())) {
                                users.addAll(userListModel.getUserList());
                            }

                            setFoolter(userListModel.getUserList());

                            if (userListModel.getUserIdentiKeyList() != null) {
                                userIdentiKeyList.putAll(userListModel
                                        .getUserIdentiKeyList());
                            }
                        } else {
                            // A null model is treated as the end of the data.
                            isShowLastItem = true;
                            listView.onAllDataLoaded();
                        }

                        adapter.updateData(users, userIdentiKeyList);
                        // Example: the first load requests page 0, then page becomes 1 for the
                        // next load-more.
                        location.setPage(location.getPage() + 1);
                        stopLoad();
                    }

                    @Override
                    public void onFailure(ErrorMdel errorMdel) {
                        stopLoad();
                        stopProgressDialog();
                        // The error view is shown only when no network is reported and no users
                        // are on screen; otherwise the existing list stays visible.
                        if (errorMdel != null && "NotNetwork".equals(errorMdel.getErrorContent())
                                && (users == null || users.size() == 0)) {
                            showError();
                        }
                    }
                });
    }

    /**
     * 停止加载和下拉刷新
     */
    private void stopLoad() {
        // Waits 600 ms before ending the refresh, posting through handler.
        handler.sendEmptyMessageDelayed(0, 600);
    }

    @Override
    public void onClick(View v) {
        new AbsListView.LayoutParams(0, 0);
        switch (v.getId()) {
            // Hides the header prompt and opens profile editing with the current user model under
            // "UserInfo".
            case R.id.tv_suqare_contacts_complete_userinfo:
                tvHintCompleteUserInfo.setVisibility(View.GONE);
                Bundle bundle = new Bundle();
                bundle.putSerializable("UserInfo", UserCtl.getInstance()
                        .getUserModel());
                activity.startActivityByClass(
                        PublishUserInfoActivity.class, bundle);
                break;
            case R.id.tv_suqare_contacts_complete_close:
                tvHintCompleteUserInfo.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
        // List positions include leading rows that are not users: one normally, two when the hint
        // header is added. Example: with the header, position 3 maps to users index 1.
        // Out-of-range positions do nothing.
        if (isAddHeadView) {
            changeIndex = 2;
        } else {
            changeIndex = 1;
        }

        // Opening the person page needs a network connection; otherwise only a toast is shown.
        if (MethordUtil.isNetworkConnected(activity)) {
            if (adapter != null
                    && ValidateHelper.isNotEmptyCollection(users)) {
                int userPosition = position - changeIndex;// 把头部索引减去
                if (userPosition < 0 || userPosition >= users.size()) {
                    return;
                }
                User user = users.get(userPosition);
                if (user != null) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("toperson", user);
                    activity.startActivityByClass(
                            PersonActivity.class, bundle);
                }
            }
        } else {
            activity.showToast("网络连接失败，请检查网络");
        }
    }

    @Override
    public void loadMoreData() {
        // isShowLastItem, set by setFoolter or by a null response, blocks further requests once
        // the last page has arrived.
        if (!isShowLastItem) {
            getLatLngByUsers(true);
        }
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        // Refresh restarts from page 0 and replaces the list.
        location.setPage(0);
        getLatLngByUsers(false);
    }

    /**
     * 读取头部提示信息是否已显示过
     */
    private boolean getHostShow() {
        // Only "hot" and "near" have a stored flag; other marks always read false.
        boolean isShow = false;
        if ("hot".equals(mark)) {
            isShow = SystemParams.getInstance().getBoolean("hostShow", false);
        } else if ("near".equals(mark)) {
            isShow = SystemParams.getInstance().getBoolean("locationShow", false);
        }
        return isShow;
    }

    /**
     * Writes nothing for marks other than "hot" and "near".
     */
    private void setHostShow(boolean value) {
        if ("hot".equals(mark)) {
            SystemParams.getInstance().setBoolean("hostShow", value);
        } else if ("near".equals(mark)) {
            SystemParams.getInstance().setBoolean("locationShow", value);
        }
    }
}
