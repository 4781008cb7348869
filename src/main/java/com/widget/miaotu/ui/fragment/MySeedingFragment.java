/*
 * Shows the signed-in user's own nursery entries as a paged list with refresh and load-more, and
 * lets the user delete one after a confirm dialog. On first visibility it fills the list from a
 * JSON string cached under "my_seeding_list" in UserParams, then asks SeedingCtl for page 0. The
 * list lists is handed to MySeedingAdapter, and each change is followed by notifyDataSetChanged.
 * onMessageEvent, an EventBus subscriber on the main thread, removes or replaces a row by index
 * when a SeedingEvevt arrives, and onDestroy unregisters the fragment from EventBus. Delete
 * requests from a row arrive through DeleteData, the MySeedingListener callback.
 */
package com.widget.miaotu.ui.fragment;

import android.app.Activity;
import android.content.DialogInterface;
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
 * @类名 MySeedingFragment
 * @描述 我的栽培
 */
public class MySeedingFragment extends BaseFragment implements MySeedingListener,OnLoadMoreListener,OnRefreshListener{
    private BaseActivity activity;
    private IRecyclerView miaomu_list;//列表
    private LinearLayout llEmpty;//空数据页面
    private View view;//当前布局
    private MySeedingAdapter mAdapter;
    /**
     * Given to the adapter in initViews; the same list is changed by getData, onMessageEvent and
     * the delete dialog.
     */
    private ArrayList<MiaomuModel> lists = new ArrayList<>(); //栽培列表
    /**
     * This gates load-more. onLoadMore sends a request only while it is true and clears it at
     * once. Each successful response, and a failed load-more, sets it true again.
     */
    private boolean isLoadFinish = false;//列表是否刷新完成
    /**
     * One request object reused; getData sets user id, page and size before every call.
     */
    private RequestNurseryList requestNurseryList = new RequestNurseryList();
    /**
     * Next page for load-more; reset to 0 by a refresh success and raised by one for each
     * non-empty page.
     */
    private int currentPage = 0;//当前页数
    /**
     * One instance reused for every delete; showAlertDialog overwrites its user and nursery ids
     * each time.
     */
    CollectModel collectModel = new CollectModel();
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (BaseActivity) activity;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_miaomucloud_list;
    }

    @Override
    public void initViews(View view) {
        this.view = view;
        llEmpty = (LinearLayout)this.view.findViewById(R.id.ll_miaomu_cloud_list_empty);
        miaomu_list = (IRecyclerView)this.view.findViewById(R.id.miaomu_list);
        miaomu_list.setLayoutManager(new LinearLayoutManager(activity));
        mAdapter = new MySeedingAdapter(activity, lists,this);
        miaomu_list.setIAdapter(mAdapter);
    }

    @Override
    public void onFirstUserVisible() {
        super.onFirstUserVisible();
        // Cached rows are shown first so the list is not blank while the request below is pending.
        if (ValidateHelper.isNotEmptyString(UserParams.getInstance().getString("my_seeding_list"))) {
            String json = UserParams.getInstance().getString("my_seeding_list");
            YLog.E("mySeeding", json);
            ArrayList<MiaomuModel> cached = (ArrayList<MiaomuModel>) JSONHelper.jsonToList(json, MiaomuModel.class);
            if (ValidateHelper.isNotEmptyCollection(cached)) {
                lists.addAll(cached);
                mAdapter.notifyDataSetChanged();
            }
        }
        // A non-empty refresh clears the cached rows before adding the fresh ones; an empty
        // refresh leaves them in lists but hides the list.
        getData(true);
    }

    @Override
    protected void onReLoadData() {
        super.onReLoadData();
        getData(true);
    }

    @Override
    public void addListener() {
        miaomu_list.setOnRefreshListener(this);
        miaomu_list.setOnLoadMoreListener(this);
    }

    @Override
    public void initData() {

    }

    /**
     * 根据用户ID获取列表
     * @param refresh
     */
    private void getData(final boolean refresh) {
        // The user id is read on each request rather than once.
        requestNurseryList.setUserId(UserCtl.getInstance().getUserId());
        // Refresh always asks for page 0; load-more asks for currentPage.
        requestNurseryList.setPage(refresh ? 0 : currentPage);
        requestNurseryList.setNum(10);
        SeedingCtl.getInstance().selectMySelfNurseryListByPage(requestNurseryList, new ResponseArrayListener<MiaomuModel>() {
            @Override
            public void onSuccess(ArrayList<MiaomuModel> arrayList) {
                if (refresh) {
                    currentPage = 0;
                }
                isLoadFinish = true;
                miaomu_list.setRefreshing(false);
                showContentView();//显示内容界面
                // The empty view is shown only for an empty refresh; an empty load-more keeps the
                // list visible.
                if (refresh && ValidateHelper.isEmptyCollection(arrayList)) {
                    llEmpty.setVisibility(View.VISIBLE);
                    miaomu_list.setVisibility(View.GONE);
                } else {
                    llEmpty.setVisibility(View.GONE);
                    miaomu_list.setVisibility(View.VISIBLE);
                }
                YLog.E(arrayList.toString());
                // Clearing waits until the new page is known to be non-empty. Example: a refresh
                // with 10 rows clears, adds 10 and leaves currentPage at 1, so the next load-more
                // asks for page 1.
                if (ValidateHelper.isNotEmptyCollection(arrayList)) {
                    if (refresh){
                        lists.clear();
                    }
                    lists.addAll(arrayList);
                    currentPage ++;
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(ErrorMdel error) {
                // A failed refresh leaves the flag unchanged, so a pending load-more still blocks
                // further ones.
                if (!refresh) {
                    isLoadFinish = true;
                }
                miaomu_list.setRefreshing(false);
                stopProgressDialog();
                // The full error page appears only with no network and no rows; otherwise existing
                // rows stay visible.
                if(error!=null&& "NotNetwork".equals(error.getErrorContent())&&mAdapter.getItemCount()==0){
                    showError();
                }
            }
        });

    }

    @Override
    public void onRefresh() {
        getData(true);
    }

    @Override
    public void onLoadMore(View loadMoreView) {
        if(isLoadFinish) {
            getData(false);
            isLoadFinish = false;
        }
    }

    //更改栽培简介后刷新数据
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SeedingEvevt seedingEvevt){
        // The index from the event is used directly on lists, so it must be within the list's
        // bounds.
        int seeding_index = seedingEvevt.getSeeding_index();
        boolean isdelete = seedingEvevt.isDelete();
        YLog.E("index---","" + seeding_index);
        // Events are ignored while the list is empty.
        if (ValidateHelper.isNotEmptyCollection(lists)){
            if (isdelete){
                lists.remove(seeding_index);
                mAdapter.notifyDataSetChanged();
            }else {
                MiaomuModel miaomuModel = seedingEvevt.getMiaomuModel();
                if (miaomuModel != null){
                    YLog.E("miaomuModel",""+miaomuModel);
                    // Remove then add at the same index keeps the row order; a null model skips
                    // the replacement entirely.
                    lists.remove(seeding_index);
                    lists.add(seeding_index,miaomuModel);
                    mAdapter.notifyDataSetChanged();
                }
            }

        }
        YLog.E("onMessageEvent activity");
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here stops events from reaching the fragment after it is destroyed.
        EventBus.getDefault().unregister(this);
    }
    /**
     * 删除我的栽培
     */
    public void showAlertDialog(final int position ,final MiaomuModel miaomuModel){
        // The ids are written into the shared collectModel before the dialog opens; the delete
        // button sends that object.
        collectModel.setUser_id(UserCtl.getInstance().getUserId());
        collectModel.setNursery_id(miaomuModel.getNursery_id());
        ExitDialog.Builder builder = new ExitDialog.Builder(activity);
        builder.setMessage("确定删除该品种信息？");
        builder.setTitle("确定删除");
        YLog.E("collectModel",""+collectModel);
        builder.setPositiveButton("删除",new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The server delete runs only after confirmation, and the row at the position
                // captured when the dialog opened is removed only on server success.
                SeedingCtl.getInstance().deleteSeedingDetasil(collectModel, new ResponseListener() {
                    @Override
                    public void onSuccess() {
                        activity.showHintLoading("删除成功",true);
                        lists.remove(position);
                        mAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure(ErrorMdel error) {
                        Command.errorNoByShowToast(error, activity);
                    }
                });
                // The dialog closes right after the request is sent, without waiting for the
                // reply.
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("返回",new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    @Override
    public void DeleteData(int position, MiaomuModel miaomuModel) {
        showAlertDialog(position,miaomuModel);
    }
}
