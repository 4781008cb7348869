/*
 * Shows the signed-in user's own nursery stock entries in a paged list with pull-to-refresh and
 * load-more. The list is filled first from a JSON copy stored under "my_seeding_list" and then
 * from the server. getData fills the shared lists collection that MySeedingAdapter draws, with
 * currentPage and isLoadFinish tracking paging. SeedingEvevt messages from EventBus edit or remove
 * single rows, and the adapter's DeleteData callback leads to a confirm dialog and a server
 * delete. The EventBus registration in onCreate must be paired with the unregister in onDestroy.
 */
package com.widget.miaotu.ui.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.LinearLayout;

import com.miaotu.workframe.R;
import com.widget.miaotu.model.CollectModel;
import com.widget.miaotu.model.ErrorMdel;
import com.widget.miaotu.model.MiaomuModel;
import com.widget.miaotu.model.RequestNurseryList;
import com.widget.miaotu.model.event.SeedingEvevt;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.adapter.MySeedingAdapter;
import com.widget.miaotu.ui.control.SeedingCtl;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.listener.MySeedingListener;
import com.widget.miaotu.ui.listener.ResponseArrayListener;
import com.widget.miaotu.ui.listener.ResponseListener;
import com.widget.miaotu.ui.utils.Command;
import com.widget.miaotu.ui.utils.JSONHelper;
import com.widget.miaotu.ui.utils.UserParams;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.utils.YLog;
import com.widget.miaotu.ui.views.ExitDialog;
import com.widget.miaotu.ui.views.recyclerview.irecyclerview.IRecyclerView;
import com.widget.miaotu.ui.views.recyclerview.irecyclerview.OnLoadMoreListener;
import com.widget.miaotu.ui.views.recyclerview.irecyclerview.OnRefreshListener;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 模块：我的苗木云
 * 功能：显示我的苗木信息列表
 */
public class MySeedingActivity extends BaseActivity implements MySeedingListener,OnLoadMoreListener,OnRefreshListener{

    private IRecyclerView miaomu_list;
    /**
     * Backing list handed to the adapter by reference, so every change to it is followed by
     * notifyDataSetChanged.
     */
    private ArrayList<MiaomuModel> lists  = new ArrayList<MiaomuModel>();
    private MySeedingAdapter mAdapter;
    private LinearLayout llEmpty;
    /**
     * Lets onLoadMore start only one page request at a time. onSuccess, or a failed load-more,
     * sets it back to true.
     */
    private boolean isLoadFinish = false;
    private RequestNurseryList requestNurseryList = new RequestNurseryList();
    /**
     * Next page index for load-more. A refresh always asks for page 0, and the counter only
     * advances when a page comes back non-empty.
     */
    private int currentPage=0;
    /**
     * Shared request body for deletion; showAlertDialog overwrites its user and nursery ids each
     * time before the dialog is shown.
     */
    CollectModel collectModel=new CollectModel();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before the views are built, so edits posted while this screen is alive reach
        // onMessageEvent.
        EventBus.getDefault().register(this);
        setBaseContentView(R.layout.act_miaomucloud_list);
        setBackButton();
        setTopicName("我的苗木云");

        initView();
    }

    //初始化视图
    public void initView(){

        llEmpty = (LinearLayout) findViewById(R.id.ll_miaomu_cloud_list_empty);
        //列表数据显示
        miaomu_list = (IRecyclerView)findViewById(R.id.miaomu_list);
        miaomu_list.setLayoutManager(new LinearLayoutManager(this));
        // The activity is passed both as context and as the MySeedingListener that receives
        // DeleteData from a row.
        mAdapter =new MySeedingAdapter(this,lists,this);
        miaomu_list.setIAdapter(mAdapter);
        miaomu_list.setOnRefreshListener(this);
        miaomu_list.setOnLoadMoreListener(this);

        //获取本地存储的我的苗木数据，然后显示
        if(ValidateHelper.isNotEmptyString(UserParams.getInstance().getString("my_seeding_list"))) {
            // Cached rows are shown at once so the list isn't blank while the network request
            // below is in flight; a later successful refresh clears and replaces them.
            String del_list = UserParams.getInstance().getString("my_seeding_list");
            YLog.E("mySeeding",del_list);
            ArrayList<MiaomuModel> arrayList = (ArrayList<MiaomuModel>) JSONHelper.jsonToList(del_list, MiaomuModel.class);
            if (ValidateHelper.isNotEmptyCollection(arrayList)) {
                lists.addAll(arrayList);
                mAdapter.notifyDataSetChanged();
            }
        }
        //网络获取并显示
          getData(true);

    }

    private void getData(final boolean isRefresh) {
        requestNurseryList.setUserId(UserCtl.getInstance().getUserId());
        // With ten items per page, after two non-empty pages currentPage is 2, so load-more
        // requests page 2.
        requestNurseryList.setPage(isRefresh ? 0 : currentPage);
        requestNurseryList.setNum(10);

        SeedingCtl.getInstance().selectMySelfNurseryListByPage(requestNurseryList, new ResponseArrayListener<MiaomuModel>() {
            @Override
            public void onSuccess(ArrayList<MiaomuModel> returnList) {
                // The reset happens in the callback, so a failed refresh keeps the old page
                // counter. After a non-empty first page, currentPage++ below makes it 1.
                if(isRefresh) currentPage = 0;
                dismissLoading();
                showContentView();
                // The first success enables onLoadMore; until then isLoadFinish is false and
                // load-more events are ignored.
                isLoadFinish = true;
                miaomu_list.setRefreshing(false);

                // Only an empty refresh counts as no data. An empty load-more page keeps the list
                // visible and leaves currentPage unchanged, so the next load-more asks for the
                // same page again.
                if(isRefresh && ValidateHelper.isEmptyCollection(returnList)){
                    llEmpty.setVisibility(View.VISIBLE);
                    miaomu_list.setVisibility(View.GONE);
                }else{
                    llEmpty.setVisibility(View.GONE);
                    miaomu_list.setVisibility(View.VISIBLE);
                }
                YLog.E(returnList.toString());
                if (ValidateHelper.isNotEmptyCollection(returnList)) {
                    // Clearing only inside the non-empty branch means cached or earlier rows are
                    // dropped just when fresh rows arrive.
                    if (isRefresh) lists.clear();
                    lists.addAll(returnList);
                    currentPage++;
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(ErrorMdel error) {
                // A failed refresh does not touch isLoadFinish, so load-more stays enabled or
                // disabled as it was before the refresh.
                if(!isRefresh) isLoadFinish = true;
                miaomu_list.setRefreshing(false);
                dismissLoading();
                // The error screen replaces the list only when there is nothing to show; otherwise
                // the existing rows stay.
                if (lists != null && lists.size() == 0) showError();
            }
        });


    }
    @Override
    protected void onReLoadData() {
        super.onReLoadData();
        // A retry from the base error screen restarts from page 0 through the same path as
        // pull-to-refresh.
        onRefresh();
    }
    @Override
    public void onRefresh() {
        getData(true);
    }


    @Override
    public void onLoadMore(View loadMoreView) {
        if(isLoadFinish){
            // The flag is cleared right after sending, so further scroll-to-end events don't
            // request the same page again before the callback sets it back.
            getData(false);
            isLoadFinish = false;
        }
    }

    //接收eventbus
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SeedingEvevt publishEvevt) {
        // index is a position in lists as the adapter shows it. Delete events drop that row; other
        // events replace it in place with the event's model.
        int index = publishEvevt.getSeeding_index();
        boolean isDelete = publishEvevt.isDelete();
        YLog.E("index---",index+"");

        // Events arriving while lists is empty are ignored.
        if(ValidateHelper.isNotEmptyCollection(lists)){
            if(isDelete){
                lists.remove(index);
                mAdapter.notifyDataSetChanged();
            }else{
                MiaomuModel miaomuModel = publishEvevt.getMiaomuModel();
                // A non-delete event without a model leaves the row unchanged.
                if(miaomuModel!=null){
                    YLog.E("miaomuModel",miaomuModel+"");
                    lists.remove(index);
                    lists.add(index,miaomuModel);
                    mAdapter.notifyDataSetChanged();
                }
            }
        }

        YLog.E("onMessageEvent activity");
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without this unregister, the bus would keep a reference to the destroyed activity and
        // keep delivering events to it.
        EventBus.getDefault().unregister(this);
    }



    /**
     * @param index 删除的位置
     * @param miaomuModel 当前删除的item
     */
    public void showAlertDialog(final int index, MiaomuModel miaomuModel) {
        // The ids are copied into the shared collectModel now, so the positive button sends the
        // nursery picked when the dialog opened.
        collectModel.setUser_id(UserCtl.getInstance().getUserId());
        collectModel.setNursery_id(miaomuModel.getNursery_id());
        ExitDialog.Builder builder = new ExitDialog.Builder(MySeedingActivity.this);
        builder.setMessage("确定删除该品种信息？");
        builder.setTitle("确定删除");
        YLog.E("collectModel",collectModel+"");
        builder.setPositiveButton("删除", new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                SeedingCtl.getInstance().deleteSeedingDetasil(collectModel, new ResponseListener() {
                    @Override
                    public void onSuccess() {
                        showHintLoading("删除成功", true);
                        // The row is removed only after the server confirms; on failure the list
                        // is untouched and an error toast is shown.
                        lists.remove(index);
                        mAdapter.notifyDataSetChanged();
                    }
                    @Override
                    public void onFailure(ErrorMdel error) {
                        Command.errorNoByShowToast(error, MySeedingActivity.this);
                    }
                });
                // The dialog closes right after the request is sent, without waiting for its
                // result.
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("返回", new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    @Override
    public void DeleteData(int index, MiaomuModel miaomuModel) {
        // Called by the adapter when a row's delete action is used; deletion always goes through
        // the confirmation dialog first.
        showAlertDialog(index, miaomuModel);
    }
}
