/*
 * Shows a three-column grid of recommended contacts, first filled from JSON cached under the
 * "gardencloudcontact" key and then replaced by a CompanyCtl request for the current user's
 * recommendations. The contact list is shared by reference with the adapter, so every load changes
 * it in place and then notifies the adapter. initViews must run before onFirstUserVisible and
 * addListener, because both use the recycler view and adapter it creates. The join button and the
 * "more" text both route through onClick to other activities, and scrolling hides or shows the
 * bottom bar.
 */
package com.widget.miaotu.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.miaotu.workframe.R;
import com.widget.miaotu.model.ContactMode;
import com.widget.miaotu.model.ErrorMdel;
import com.widget.miaotu.model.RecommentUserInfoQuestMode;
import com.widget.miaotu.model.User;
import com.widget.miaotu.ui.activity.CloudJoinActivity;
import com.widget.miaotu.ui.activity.ContactsListActivity;
import com.widget.miaotu.ui.activity.PersonActivity;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.adapter.RecommendPeopleAdapter1;
import com.widget.miaotu.ui.control.CompanyCtl;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.listener.ResponseArrayListener;
import com.widget.miaotu.ui.utils.JSONHelper;
import com.widget.miaotu.ui.utils.MethordUtil;
import com.widget.miaotu.ui.utils.SystemParams;
import com.widget.miaotu.ui.utils.ToastUtil;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.utils.YLog;
import com.widget.miaotu.ui.views.recyclerview.irecyclerview.IRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class RecommendPeopleFragment1 extends BaseFragment implements View.OnClickListener,AdapterView.OnItemClickListener {

    /**
     * Root view handed to initViews; onDestroyView later removes it from whatever parent it is
     * attached to.
     */
    private View view ;
    // RecyclerView
    private IRecyclerView recyclerView;

    //爱花园人才云列表数据
    private List<ContactMode> contactList = new ArrayList<>();

    /**
     * Declared as a LinearLayoutManager but holds the GridLayoutManager subclass built in
     * initViews.
     */
    private LinearLayoutManager linearLayoutManager;

    //爱花园人才云适配器
    private RecommendPeopleAdapter1 adapter;

    private Button btJoin;

    private TextView tvMore;

    private TextView tvTitle;

    private LinearLayout llBottom;

    /**
     * Read again from UserCtl on every getContactInfos call and copied into the request model.
     */
    private int user_id;

    // 请求用户推荐人
    private RecommentUserInfoQuestMode requestUserInfoMode = new RecommentUserInfoQuestMode();

    private Intent intent;

    /**
     * Set in onAttach; the cast there means the host activity has to be a BaseActivity or
     * attaching throws ClassCastException.
     */
    BaseActivity activity;
    ScrollView scrollView;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (BaseActivity) activity;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frag_recommend_people1;
    }

    @Override
    public void initViews(View view) {
        this.view = view;
        recyclerView = (IRecyclerView) this.view.findViewById(R.id.rv_recommend_people_recycler);
        linearLayoutManager = new GridLayoutManager(activity, 3);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The adapter gets the contactList object itself, so later in-place edits to that list
        // appear after notifyDataSetChanged.
        adapter = new RecommendPeopleAdapter1(activity, contactList);
        recyclerView.setIAdapter(adapter);
        // Pull-to-refresh and load-more are both off, so the whole list comes from a single
        // request.
        recyclerView.setRefreshEnabled(false);
        recyclerView.setLoadMoreEnabled(false);
        btJoin = (Button) this.view.findViewById(R.id.btn_recomend_people_join);

        tvMore = (TextView) this.view.findViewById(R.id.tv_recommend_people_more);

        llBottom = (LinearLayout) this.view.findViewById(R.id.ll_recommend_people_bottom);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // view is still null if initViews never ran, and then there is nothing to detach.
        if (view!=null){
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    @Override
    public void onFirstUserVisible() {
        super.onFirstUserVisible();
        // Cached contacts are shown at once so the grid is not blank while the request runs; an
        // empty cache, or JSON that parses to an empty list, leaves the grid empty until the
        // reply.
        String contactJson = SystemParams.getInstance().getString("gardencloudcontact");
        if(ValidateHelper.isNotEmptyString(contactJson)){
            ArrayList<ContactMode> contacts = (ArrayList<ContactMode>) JSONHelper.jsonToList(contactJson,
                    ContactMode.class);
            if(ValidateHelper.isNotEmptyCollection(contacts)){
                contactList.addAll(contacts);
                adapter.notifyDataSetChanged();
            }
        }
        // Runs whether or not the cache held data, and its reply replaces the cached items.
        getContactInfos();
    }

    @Override
    protected void onReLoadData() {
        super.onReLoadData();
        getContactInfos();
    }



    @Override
    public void addListener() {

        // 监听滑动事件
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int
                    newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // A positive dy means the content moved up, so the bar is hidden; zero or negative
                // shows it. For example, dy = 12 hides the bar and dy = -5 shows it again.
                if (dy > 0) {
                    // 上滑
                    llBottom.setVisibility(View.GONE);
                } else {
                    // 下滑
                    llBottom.setVisibility(View.VISIBLE);
                }
            }
        });

        // Both views share onClick below, which picks the action by view id.
        btJoin.setOnClickListener(this);
        tvMore.setOnClickListener(this);
    }

    @Override
    public void initData() {

    }

    /**
     * 获取推荐用户
     */
    public void getContactInfos() {

        user_id = UserCtl.getInstance().getUserId();
        requestUserInfoMode.setUser_id(user_id);

        CompanyCtl.getInstance().SelectRecommendUserInfo(requestUserInfoMode,new ResponseArrayListener() {
            @Override
            public void onSuccess(ArrayList listObj) {
                showContentView();
                // An empty or null reply keeps whatever is shown, cached items included, although
                // showContentView has already run; the fresh list is not written back to the cache
                // here.
                if (ValidateHelper.isNotEmptyCollection(listObj)) {
                    contactList.clear();
                    contactList.addAll(listObj);
                    YLog.E("contactList", contactList.size() + "=");
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(ErrorMdel mode) {
                ToastUtil.showLongToast("网络连接错误");
                stopProgressDialog();
                // The error page appears only when nothing is displayed; if cached items are
                // showing, they stay and only the toast appears.
                if(adapter.getItemCount()==0){
                    showError();
                }
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // position indexes contactList directly, and the chosen item is passed to PersonActivity
        // as a User under the "toperson" key.
        if (adapter != null && ValidateHelper.isNotEmptyCollection(contactList)
                && contactList.get(position) != null) {
            intent = new Intent(activity, PersonActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("toperson",(User) contactList.get(position));
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btn_recomend_people_join:
                // Needs both a network and a login: without a network a toast is shown, and when
                // isCheckLogin returns false nothing is started here.
                if (MethordUtil.isNetworkConnected(activity)) {
                    if (activity.isCheckLogin()) {
                        intent = new Intent(activity, CloudJoinActivity.class);
                        startActivity(intent);
                    }
                } else {
                    activity.showToast("网络连接失败，请检查网络");
                }
                break;

            case R.id.tv_recommend_people_more:
                // Opens the full contact list with no network or login check.
                startActivity(new Intent(activity, ContactsListActivity.class));
                break;

            default:
                break;
        }
    }

}
