/*
 * Shows a pull-to-refresh, paged list of the users who follow, or are followed by, the user whose
 * id arrives as "user_id". The "isFans" extra picks the fans or follow request. A pull or reload
 * resets the page to 0 and clears the list. Each success appends results, advances the page and
 * updates the empty view and load-more footer. Scrolling to the end loads the next page until a
 * short page marks all data loaded. Tapping a row opens that person's page.
 */
package com.widget.miaotu.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miaotu.workframe.R;
import com.widget.miaotu.model.ErrorMdel;
import com.widget.miaotu.model.ListModel;
import com.widget.miaotu.model.User;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.adapter.FansAdapter;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.listener.OnLoadMoreListener;
import com.widget.miaotu.ui.listener.ResponseArrayListener;
import com.widget.miaotu.ui.utils.Command;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.utils.YLog;
import com.widget.miaotu.ui.views.pulltorefresh.PullToRefreshBase;
import com.widget.miaotu.ui.views.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;

/**
 * 粉丝与关注列表页面
 */
public class FansActivity extends BaseActivity implements AdapterView.OnItemClickListener, OnLoadMoreListener,PullToRefreshBase.OnRefreshListener {
    private LinearLayout llEmpty;//空白Viw
    private TextView tvEmpty;//空行文案
    /**
     * Request parameters shared by every load: page, page size 10, the viewer's id and the profile
     * owner's id.
     */
    private ListModel pageMode;//分页加载
    private ArrayList<User> users=new ArrayList<>();;//人员数据
    private PullToRefreshListView pullToRefreshListView;
    private PullToRefreshListView.InternalListView listView;
    private FansAdapter adapter;//适配器
    /**
     * Chooses both the request (fans or follow list) and the title and empty-state text.
     */
    private Boolean isFans;
    private int followiD;
    /**
     * True once a page shorter than 10 or an empty page arrives; loadMoreData then sends no
     * request until a refresh resets it.
     */
    private boolean isShowLastItem=false;//默认显示加载更多;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.pulltorefreshlistview);
        setBackButton();
        isFans=(Boolean)getValue4Intent("isFans");
        followiD= (Integer) getValue4Intent("user_id");//ta的用户ID
        YLog.E("followiD="+followiD);
        setActTopicName();
        initView();
    }
    void  setActTopicName(){
        // Example: isFans true and followiD equal to the logged-in id gives "我的粉丝"; any other id
        // gives "Ta的粉丝".
        if(isFans){
            if (followiD==UserCtl.getInstance().getUserId()){
                setTopicName("我的粉丝");
            }else {
                setTopicName("Ta的粉丝");
            }
        }else {
            if (followiD==UserCtl.getInstance().getUserId()){
                setTopicName("我的关注");
            }else {
                setTopicName("Ta的关注");
            }
        }
    }
    public void initView(){
        pullToRefreshListView=(PullToRefreshListView) findViewById(R.id.list_pullListView);
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);//只能下拉
        listView=(PullToRefreshListView.InternalListView)pullToRefreshListView.getRefreshableView();
        llEmpty=(LinearLayout)findViewById(R.id.ll_fans_crowd_empty);
        tvEmpty=(TextView) findViewById(R.id.tv_crowd_empty);
        pullToRefreshListView.setOnRefreshListener(this);
        listView.setOnLoadMoreListener(this);
        pageMode=new ListModel();
        pageMode.setPage(0);
        pageMode.setNum(10);
        pageMode.setUser_id(UserCtl.getInstance().getUserId());
        pageMode.setFollow_id(followiD);
        listView.setOnItemClickListener(this);
        // Starts with no items; each successful load replaces the adapter's list with the full
        // users list.
        adapter=new FansAdapter(this,null);
        listView.setAdapter(adapter);
        pullToRefreshListView.setRefreshing();//第一次加载数据;
    }
    private void switchGetUserList(Boolean isLoadMore){
        if(isFans){
            getFansList(pageMode,isLoadMore);
        }else{
            getFollowList(pageMode, isLoadMore);
        }
    }
    private Handler handler = new Handler(){

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Runs about 100 ms after stopLoad so the refresh header is closed a little after the
            // list update.
            pullToRefreshListView.onRefreshComplete();
        }
    };
    private void stopLoad(){
        handler.sendEmptyMessageDelayed(0, 100);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if(adapter!=null && ValidateHelper.isNotEmptyCollection(users)){
            //跳转到人物详情;
            User user=users.get(position-1);
            if(user!=null){
                Intent intent=new Intent(FansActivity.this,PersonActivity.class);
                  // Replaces the user id with the follow id on the shared list entry before it is
                  // passed to PersonActivity under "toperson".
                  user.setUser_id(user.getFollow_id());
                //传值;
                Bundle bundle=new Bundle();
                bundle.putSerializable("toperson", user);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        }
    }

    private void setEmptyVisble(){
        if(ValidateHelper.isNotEmptyCollection(users)){
            llEmpty.setVisibility(View.GONE);
        }else {
            llEmpty.setVisibility(View.VISIBLE);
        }
        if(isFans){
            tvEmpty.setText("还没有粉丝哦~");
        }else {
            tvEmpty.setText("还没有关注其他人哦~");
        }
    }
    /**
     * 获取粉丝列表
     *
     * @param model      分页参数
     * @param refresh  是否刷新;
     */
    private void getFansList(ListModel model, final boolean refresh) {
        UserCtl.getInstance().getFansList(model,new ResponseArrayListener<User>() {

            @Override
            public void onSuccess(ArrayList<User> result) {
                showContentView();
                // A refresh drops old rows and re-enables load-more before adding the first page.
                if (refresh) {
                    users.clear();
                    listView.onMoreDataAvailable();
                    isShowLastItem=false;
                }
                if (ValidateHelper.isNotEmptyCollection(result)) {
                    users.addAll(result);
                }
                setEmptyVisble();
                setFoolter(result);
                adapter.setItems(users);
                // Advances the page only on success, so a failed load-more retries the same page.
                pageMode.setPage(pageMode.getPage()+1);
                stopLoad();
                dismissLoading();
            }

            @Override
            public void onFailure(ErrorMdel error) {
                Command.errorNoByShowToast(error, FansActivity.this);
                stopLoad();
                dismissLoading();
                // The error view appears only when nothing is loaded; a failed later page keeps
                // the rows already shown.
                if (users != null && users.size() == 0) {
                    showError();
                }
            }
        });
    }

    @Override
    protected void onReLoadData() {
        super.onReLoadData();
        // onRefresh ignores its argument, so passing null only resets paging and reloads.
        onRefresh(null);
    }

    private void setFoolter(ArrayList<User> result) {
        if(ValidateHelper.isNotEmptyCollection(result)) {
            //当数据量小于每页显示的数量,隐藏加载更多footView;
            if (result.size() < 10) {
                isShowLastItem = true;
                listView.onAllDataLoaded();
            } else {
                listView.onMoreDataAvailable();
                isShowLastItem = false;
            }
        }else {
            isShowLastItem = true;
            listView.onAllDataLoaded();
        }
    }

    /**
     * 获取关注列表
     *
     * @param model      分页参数
     * @param refresh  是否刷新;
     */
    private void getFollowList(ListModel model, final boolean refresh) {
        UserCtl.getInstance().getFollowList(model,new ResponseArrayListener<User>() {

            @Override
            public void onSuccess(ArrayList<User> result) {
                showContentView();
                if (refresh) {
                    users.clear();
                    // Page reset here as well as in onRefresh, so the increment below leaves page
                    // 1 after a refresh.
                    pageMode.setPage(0);
                    listView.onMoreDataAvailable();
                    isShowLastItem=false;
                }
                if (ValidateHelper.isNotEmptyCollection(result)) {
                    users.addAll(result);
                }
                setEmptyVisble();
                adapter.setItems(users);
                pageMode.setPage(pageMode.getPage() + 1);
                setFoolter(result);
                stopLoad();
                dismissLoading();
            }

            @Override
            public void onFailure(ErrorMdel error) {
                Command.errorNoByShowToast(error, FansActivity.this);
                stopLoad();
                dismissLoading();
                if (users != null && users.size() == 0) {
                    showError();
                }
            }
        });
    }
    @Override
    public void loadMoreData() {
        // Skips the request once the last page has arrived.
        if(!isShowLastItem){
            switchGetUserList(false);
        }
    }
    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        // Resets paging before the request so the refresh fetches the first page.
        pageMode.setPage(0);
        switchGetUserList(true);
    }
}
