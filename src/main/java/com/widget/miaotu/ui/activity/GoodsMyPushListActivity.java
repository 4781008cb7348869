/*
 * Shows the signed-in user's own published orders in a pull-to-refresh list with paging, showing
 * the locally cached copy first and then loading from the server through GoodsCtl. Paging state
 * sits in the listModel field: a refresh resets it to page 0, and each successful load moves it on
 * by one page. Deleting goes through a confirmation dialog and then a server call. Editing opens
 * GoodsPostActivity and remembers the row index, so that an EventBus event carrying the saved
 * order can replace that row when the user returns.
 */
package com.widget.miaotu.ui.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.LinearLayout;

import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.miaotu.workframe.R;
import com.widget.miaotu.model.ErrorMdel;
import com.widget.miaotu.model.ListModel;
import com.widget.miaotu.model.SaveOwnerOrderParams;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.adapter.GoodsMyPush1Adapter;
import com.widget.miaotu.ui.control.GoodsCtl;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.listener.ResponseArrayListener;
import com.widget.miaotu.ui.listener.ResponseObjectListener;
import com.widget.miaotu.ui.utils.JSONHelper;
import com.widget.miaotu.ui.utils.SystemParams;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.views.ExitDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GoodsMyPushListActivity extends BaseActivity implements View.OnClickListener, OnItemClickListener, GoodsMyPush1Adapter.GoodsMyPushActionListener {

    private GoodsMyPush1Adapter adapter;
    private LRecyclerViewAdapter mLRecyclerViewAdapter;
    LinearLayout llEmpty;
    private LRecyclerView recyclerView;

    /**
     * Request parameters shared by every list load; its page counter is the only paging state and
     * its user id also forms the cache key.
     */
    private ListModel listModel = new ListModel();
    /**
     * Main-thread handler used only to delay the end of the refresh animation.
     */
    Handler handler = new Handler();
    /**
     * Starts as the list handed to the adapter; after every successful load it is reassigned to
     * whatever adapter.getDate() returns, and deletions index into it.
     */
    private ArrayList<SaveOwnerOrderParams> datas=new ArrayList<SaveOwnerOrderParams>();
    /**
     * Row position recorded by onEditInfo and read by OnEventUpdate; it stays 0 until the first
     * edit.
     */
    private int editIndex=0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.act_goods_my_push);
        setTopicName("我的发布");
        // Registration is paired with the unregister in onDestroy, so updates reach this screen
        // only while it exists.
        EventBus.getDefault().register(this);
        setBackButton();
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread, so the adapter can be changed directly; it overwrites the row last
     * opened for editing, so it relies on onEditInfo having run first.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnEventUpdate(SaveOwnerOrderParams ownerOrder) {
        adapter.update(editIndex,ownerOrder);
        mLRecyclerViewAdapter.notifyDataSetChanged();

    }
    /**
     * Order matters: the adapter must exist before DBData fills it, and the paging fields must be
     * set before the first server request.
     */
    public void initView(){
        recyclerView = (LRecyclerView) findViewById(R.id.rv_goods_mypush_recylerview);
        llEmpty= (LinearLayout) findViewById(R.id.ll_goods_Mypubsh_list_empty);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter =new GoodsMyPush1Adapter(this, datas, this);
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(this, adapter);
        recyclerView.setAdapter(mLRecyclerViewAdapter);
        recyclerView.setLScrollListener(listener);
        recyclerView.setRefreshProgressStyle(-1);
        mLRecyclerViewAdapter.setOnItemClickListener(this);
        // Cached rows fill the list at once; the refresh that follows clears them once the server
        // answers.
        DBData();
        // Ten items per page, starting at page 0.
        listModel.setNum(10);
        listModel.setPage(0);
        listModel.setUser_id(UserCtl.getInstance().getUserId());
        getData(true);
    }
    // 读取本地缓存的发布列表
    private void DBData(){
        // The cache key is the user id followed by "MyOwnerOrder"; the delete path blanks the same
        // key when the list becomes empty.
        String myPushJson = SystemParams.getInstance().getString(UserCtl.getInstance().getUserId() + "MyOwnerOrder");
        if (ValidateHelper.isNotEmptyString(myPushJson)) {
            // This local list hides the datas field, so the field is not changed here.
            List<SaveOwnerOrderParams> datas = JSONHelper.jsonToList(myPushJson, SaveOwnerOrderParams.class);
            if (ValidateHelper.isNotEmptyCollection(datas)) {
                adapter.addAll(datas);
                adapter.notifyDataSetChanged();
                mLRecyclerViewAdapter.notifyDataSetChanged();
            }
        }
    }
    /**
     * Loads one page; a refresh first resets to page 0 and, on success, replaces the rows instead
     * of appending to them.
     */
    private void getData(boolean isRefresh) {
       if (isRefresh){
           listModel.setPage(0);
       }

        GoodsCtl.getInstance().getOwnerOrderByUserId(listModel, new ResponseArrayListener<SaveOwnerOrderParams>() {
            @Override
            public void onSuccess(ArrayList<SaveOwnerOrderParams> list) {
                // Clearing waits until the response arrives, so the old rows stay visible while
                // the request is in flight.
                if (isRefresh) {
                    adapter.clear();
                }

                if (ValidateHelper.isNotEmptyCollection(list)) {
                    adapter.addAll(list);
                }
                adapter.notifyDataSetChanged();
                mLRecyclerViewAdapter.notifyDataSetChanged();
                // Keeps the field pointing at the adapter's current rows so that deleteInfoById
                // reads the same positions the user sees.
                datas = (ArrayList<SaveOwnerOrderParams>) adapter.getDate();
                if (ValidateHelper.isNotEmptyCollection(datas)) {
                    llEmpty.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                } else {
                    llEmpty.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }
                // Advances only on success, so a failed page is asked for again at the same
                // number. For example, a refresh loads page 0 and leaves page 1, and the next
                // bottom scroll loads page 1 and leaves page 2.
                listModel.setPage(listModel.getPage()+1);
                stopRefresh();
            }

            @Override
            public void onFailure(ErrorMdel error) {
                // On failure the rows, the page number and the empty-view state are all left
                // unchanged; only the spinner is stopped.
                stopRefresh();
            }
        });
    }

    /**
     * Pull-down reloads from page 0, reaching the bottom appends the next page, and the other
     * scroll callbacks do nothing.
     */
    LRecyclerView.LScrollListener listener = new LRecyclerView.LScrollListener() {
        @Override
        public void onRefresh() {
            getData(true);
        }

        @Override
        public void onScrollUp() {
        }

        @Override
        public void onScrollDown() {
        }

        @Override
        public void onBottom() {
            getData(false);
        }

        @Override
        public void onScrolled(int distanceX, int distanceY) {
        }
    };

    /**
     * Called only after the user confirms in onDelete; the row is removed locally only once the
     * server reports success.
     */
    private void deleteInfoById(final int position){
        final SaveOwnerOrderParams ownerOrder = datas.get(position);
        if (ownerOrder != null) {
            // A separate request object built from the row's own user id and order id, so the
            // shared paging model is not touched.
            ListModel listModel = new ListModel();
            listModel.setUser_id(ownerOrder.getUserId());
            listModel.setOwnerOrderId(ownerOrder.getOwnerOrderId());
            showLoading("正在删除...");
            GoodsCtl.getInstance().deleteUserByOwenerId(listModel, new ResponseObjectListener() {
                @Override
                public void onSuccess(Object data) {
                    // When the last row goes, the cached copy for this user is blanked so that
                    // DBData shows nothing on the next launch.
                    datas.remove(position);
                    if (ValidateHelper.isEmptyCollection(datas)) {
                        //清空本地数据
                        SystemParams.getInstance().setString(GoodsMyPushListActivity.this.listModel.getUser_id() + "MyOwnerOrder", "");
                    }
                    //刷新
                    adapter.deleteData(position, mLRecyclerViewAdapter);
                    if (ValidateHelper.isNotEmptyCollection(datas)) {
                        llEmpty.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                    } else {
                        llEmpty.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    }
                    dismissLoading();
                }

                @Override
                public void onFailure(ErrorMdel error) {
                    dismissLoading();
                }
            });
        }
    }

    /**
     * Ends the refresh animation two seconds after the response, whether the load succeeded or
     * failed.
     */
    private void stopRefresh(){
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                recyclerView.refreshComplete();
            }
        },2000);
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    public void onItemClick(View view, int position) {
        Bundle bundle = new Bundle();
    }

    @Override
    public void onItemLongClick(View view, int i) {
    }

    /**
     * Asks for confirmation first; only the positive button leads to the delete request.
     */
    @Override
    public void onDelete(final int position) {

        final ExitDialog.Builder builder = new ExitDialog.Builder(GoodsMyPushListActivity.this);
        builder.setMessage("确定删除这条信息？");//设置消息
        builder.setTitle("确定删除");//设置标题
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                deleteInfoById(position);
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    @Override
    public void onEditInfo(int index, SaveOwnerOrderParams model) {
        // The index is stored even when model is null, but the edit screen opens only for a
        // non-null model.
        editIndex=index;
        if (model!=null){
            Bundle bundle=new Bundle();
            bundle.putSerializable(GoodsPostActivity.SAVE_OWNERORDER_PARAMS, model);
            startActivityByClass(GoodsPostActivity.class, bundle);
        }

    }
}
