/*
 * Shows a paged list of want-to-buy posts in a load-more recycler view and handles the per-item
 * actions the adapter reports back through AllListClickListener. initViews reads the arguments and
 * builds BuyMiaoAdapter1 over the shared wantBuyModels list. initData builds the ListModel query,
 * and getData fetches pages through ProductCtl, either replacing or appending entries and
 * advancing the page counter. The item callbacks check connectivity, and mostly login, then call
 * ProductCtl and on success edit wantBuyModels in place before notifying the adapter. getData's
 * callbacks use the progress bar, empty view, footer and adapter created in initViews, so
 * initViews must have run first.
 */
package com.widget.miaotu.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.miaotu.workframe.R;
import com.widget.miaotu.model.CollectListModel;
import com.widget.miaotu.model.CollectModel;
import com.widget.miaotu.model.ErrorMdel;
import com.widget.miaotu.model.ListModel;
import com.widget.miaotu.model.Picture;
import com.widget.miaotu.model.WantBuyModel;
import com.widget.miaotu.ui.activity.BuyContentActivity;
import com.widget.miaotu.ui.activity.ImagePagerActivity;
import com.widget.miaotu.ui.activity.MyVisitedActivity;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.adapter.BuyMiaoAdapter1;
import com.widget.miaotu.ui.adapter.CollectListAdapter;
import com.widget.miaotu.ui.control.ProductCtl;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.listener.AllListClickListener;
import com.widget.miaotu.ui.listener.ResponseArrayListener;
import com.widget.miaotu.ui.listener.ResponseListener;
import com.widget.miaotu.ui.utils.Command;
import com.widget.miaotu.ui.utils.MethordUtil;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.utils.YLog;
import com.widget.miaotu.ui.views.ExitDialog;
import com.widget.miaotu.ui.views.SharePopup;
import com.widget.miaotu.ui.views.SharePopupWindow;
import com.widget.miaotu.ui.views.recyclerview.irecyclerview.IRecyclerView;
import com.widget.miaotu.ui.views.recyclerview.irecyclerview.LoadMoreFooterView;
import com.widget.miaotu.ui.views.recyclerview.irecyclerview.OnLoadMoreListener;

import java.util.ArrayList;

public class BuyMiaoFragment1 extends BaseFragment implements View.OnClickListener,AllListClickListener, OnLoadMoreListener {

    private View view;
    private LoadMoreFooterView loadMoreFooterView;
    private IRecyclerView iRecyclerView;
    private BuyMiaoAdapter1 adapter1;
    BaseActivity activity;
    Intent intent;
    SharePopupWindow sharePopWindow;
    CollectListAdapter collectAdapter;
    /**
     * Backing list for collectAdapter, used only by the cancel-collect branch of showAlertDialog,
     * which removes entries by dialog position.
     */
    ArrayList<CollectListModel> collectListModels=new ArrayList<>();
    /**
     * Request object that is rebuilt for each collect, like, delete or cancel-collect call, so it
     * only ever holds the latest request.
     */
    private CollectModel collectModel;
    /**
     * Backing list shared with adapter1, so an adapter position is also an index into this list;
     * every callback removes or replaces entries by that index and then calls
     * notifyDataSetChanged.
     */
    private ArrayList<WantBuyModel> wantBuyModels = new ArrayList<>();
    /**
     * Title and message are overwritten by DeleteData and CancleCollect just before they open the
     * confirmation dialog.
     */
    String message="";
    String title = "确定删除";//对话框标题
    Picture picHead=null;
    ArrayList<Picture> headList=null;
    private ProgressBar progressBar;
    private TextView emptyView;
    String tag;
    /**
     * Query state sent with every list request: page, page size, viewer id, listed user's id and
     * mining area; getData advances the page after each non-empty result.
     */
    private ListModel pageMode;
    private static final String ARG_POSITION = "position";

    /**
     * The arguments always carry "buyuser" as the tag and the logged-in user's id as uid, so this
     * instance lists that user's own posts; a uid of 0 means initData never loads anything.
     */
    public static Fragment newInstance(int position) {
        BuyMiaoFragment1 f = new BuyMiaoFragment1();
        Bundle b = new Bundle();
        b.putInt(ARG_POSITION, position);
        b.putString("buy", "buyuser");
        b.putInt("uid",UserCtl.getInstance().getUserId());
        f.setArguments(b);
        return f;
    }

    @SuppressLint("ValidFragment")
    public BuyMiaoFragment1() {
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must be a BaseActivity; any other host makes this cast throw
        // ClassCastException.
        this.activity = (BaseActivity) activity;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frag_sell_list1;
    }

    @Override
    public void initViews(View view) {
        this.view=view;
        // Without arguments, myUserId stays 0 and tag stays null, and the adapter is then built
        // with a null tag.
        Bundle b = getArguments();
        if (b != null){
            myUserId = b.getInt("uid");
            tag = b.getString("buy");
            if (ValidateHelper.isNotEmptyString(tag)){
                if (tag.equals("buyall")){
                    tag = "buyall";
                }else if (tag.equals("buyuser")){
                    tag = "buyuser";
                }else if (tag.equals("buycollect")){
                    tag = "buycollect";
                }
            }
        }
        progressBar = (ProgressBar)this.view.findViewById(R.id.progress_bar);
        emptyView = (TextView) this.view.findViewById(R.id.tv_my_collect_product);
        iRecyclerView=(IRecyclerView)this.view.findViewById(R.id.irecyclerview);
        iRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        iRecyclerView.setOnLoadMoreListener(this);
        // The adapter receives the same list instance, so later edits to wantBuyModels appear once
        // notifyDataSetChanged is called.
        adapter1=new BuyMiaoAdapter1(activity,wantBuyModels,tag,this);
        iRecyclerView.setIAdapter(adapter1);
        // getData and onLoadMore use the footer to show loading, end, error or hidden states.
        loadMoreFooterView=(LoadMoreFooterView)iRecyclerView.getLoadMoreFooterView();
    }


    @Override
    public void addListener() {
    }

    @Override
    protected void onReLoadData() {
        super.onReLoadData();
        // Reload only makes sense when there is a user whose posts should be listed.
        if (myUserId > 0) {
            getData(true);
        }
    }

    /**
     * userId is the viewer and is sent as user_id; myUserId is the owner of the listed posts and
     * comes from the arguments.
     */
    int userId=0;//登录用户id
    int myUserId=0;
    @Override
    public void initData() {
        //用户没登录状态
        pageMode = new ListModel();
        // The first request asks for page 0 with 10 items per page.
        pageMode.setPage(0);
        pageMode.setNum(10);
        pageMode.setMy_user_id(myUserId);
        //用户已登录
        if (UserCtl.getInstance().getUserId() != 0) {
            userId = UserCtl.getInstance().getUserId();
            pageMode.setUser_id(userId);
        }
        //我的求购
            if (myUserId > 0) {
                getData(true);
            }
    }

    /**
     * 获取列表
     */
    public synchronized void getData(final boolean refresh) {
        // A refresh replaces the list and shows the empty text when nothing comes back; a
        // load-more appends and moves the footer to THE_END on an empty page or hides it
        // otherwise.
        ProductCtl.getInstance().buyListInfo(pageMode, new ResponseArrayListener<WantBuyModel>() {
            @Override
            public void onSuccess(ArrayList<WantBuyModel> list) {
                showContentView();
                progressBar.setVisibility(View.GONE);
                // The list is cleared only once the new page has arrived, so a failed refresh
                // keeps the old entries on screen.
                if (refresh) {
                    wantBuyModels.clear();
                }
                //刷新成功
                if (ValidateHelper.isNotEmptyCollection(list)) {
                    emptyView.setVisibility(View.GONE);
                    wantBuyModels.addAll(list);
                    // The page advances only when items arrive. For example, page 0 returning 10
                    // items sets page to 1, so the next load-more asks for page 1, while an empty
                    // reply leaves the page unchanged.
                    pageMode.setPage(pageMode.getPage() + 1);
                } else {
                    // The empty-state text is shown only on refresh; an empty load-more page just
                    // means the end of the list.
                    if (refresh) {
                        emptyView.setVisibility(View.VISIBLE);
                        emptyView.setText("还没有发布求购信息呢~");
                    }
                }
                if (!refresh) {
                    if (!ValidateHelper.isNotEmptyCollection(list)) {
                        loadMoreFooterView.setStatus(LoadMoreFooterView.LoadMoreStatus.THE_END);
                    } else {
                        // Hiding the footer is posted to the view's queue instead of being set
                        // directly, so it runs after the current callback has returned.
                        loadMoreFooterView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                loadMoreFooterView.setStatus(LoadMoreFooterView.LoadMoreStatus.GONE);
                            }
                        }, 1);
                    }
                }
                adapter1.notifyDataSetChanged();
            }

            @Override
            public void onFailure(ErrorMdel mdel) {
                // On failure only a load-more marks the footer as ERROR; a failed refresh just
                // hides the progress bar.
                progressBar.setVisibility(View.GONE);
                if (!refresh) {
                    loadMoreFooterView.setStatus(LoadMoreFooterView.LoadMoreStatus.ERROR);
                }
                stopProgressDialog();
                if (mdel != null) {
                    // A "NotNetwork" error replaces the screen with the error view only when
                    // nothing has been loaded yet, so existing items stay visible.
                    if ("NotNetwork".equals(mdel.getErrorContent())) {
                        if (wantBuyModels == null || wantBuyModels.size() == 0) {
                            showError();
                        }
                    }
                }
            }
        });
    }

    /**
     * 选择城市获取区域数据
     *
     * @param city
     */
    public void forCityByData(String city) {
        // Filters by area: page returns to 0 and my_user_id is set to 0 before a refreshing fetch
        // replaces the current list.
        if (MethordUtil.isNetworkConnected(activity)) {
            pageMode.setMining_area(city);
            pageMode.setPage(0);
            pageMode.setMy_user_id(0);
            YLog.E("pageMode",""+pageMode);
            getData(true);
        } else {
            activity.showToast("网络连接失败，请检查网络");
        }
    }

    @Override
    public void onClick(View view) {
        // Only the ll_list_see view is handled; any other clicked id does nothing.
        switch (view.getId()) {
            case R.id.ll_list_see:
                intent = new Intent(getActivity(), MyVisitedActivity.class);
                getActivity().startActivity(intent);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
            // The switch is on resultCode, not requestCode. Code 120 carries "index", "delete" and
            // "toprocontent", the same keys CommentData puts into its extras.
            switch (resultCode) {
                case 120:
                    // getInt returns 0 when "index" is missing, so the first entry would be the
                    // one removed or replaced.
                    int buyindex = bundle.getInt("index");
                    boolean ismydelete=bundle.getBoolean("delete");
                    if (ismydelete) {
                        wantBuyModels.remove(buyindex);
                    } else {
                        WantBuyModel changebuyinfo = (WantBuyModel) bundle.getSerializable("toprocontent");
                        if (changebuyinfo != null) {
                            wantBuyModels.remove(buyindex);
                            wantBuyModels.add(buyindex, changebuyinfo);
                        }
                    }
                    adapter1.notifyDataSetChanged();
                    break;
                case 150:
                    // Code 150 always swaps the entry at "index" for the "procontenttoedit" model,
                    // whatever that value is.
                    int index = bundle.getInt("index");
                    WantBuyModel changeMyInfo = (WantBuyModel) bundle.getSerializable("procontenttoedit");
                    wantBuyModels.remove(index);
                    wantBuyModels.add(index, changeMyInfo);
                    adapter1.notifyDataSetChanged();
                    break;
            }
             }
        }
    }
    /**
     * Callers must pass an index inside wantBuyModels, otherwise remove throws
     * IndexOutOfBoundsException.
     */
    public void deleteBuy(int index){
      wantBuyModels.remove(index);
      adapter1.notifyDataSetChanged();
    }

    /**
     * Replaces by removing and re-inserting at the same index, so the entry keeps its place in the
     * list.
     */
    public void updateBuy(int index,WantBuyModel probuymodel){
        wantBuyModels.remove(index);
        wantBuyModels.add(index, probuymodel);
        adapter1.notifyDataSetChanged();
    }

    /**
     * A new post goes to the top, but only after initViews has built adapter1; before that the
     * call is ignored.
     */
    public void postPro(WantBuyModel probuymodel) {
        if (adapter1!=null) {
            wantBuyModels.add(0, probuymodel);
            adapter1.notifyDataSetChanged();
        }
    }

   //收藏
    @Override
    public void CollectData(final int index, Object data) {
        // A post already marked with hasCollection 1 gets a toast and no request is sent. On
        // success the flag is set, the collection count is incremented, for example 4 to 5, and
        // the entry is put back at index so the row redraws.
        final WantBuyModel wantBuyModel=(WantBuyModel)data;
        if (MethordUtil.isNetworkConnected(activity)) {
            if (activity.isCheckLogin()) {
                if (wantBuyModel.getHasCollection() == 1) {
                    activity.showToast("您已收藏本条信息");
                } else {
                    collectModel = new CollectModel();
                    collectModel.setUser_id(UserCtl.getInstance().getUserId());
                    collectModel.setWant_buy_id(wantBuyModel.getWant_buy_id());
                    YLog.E("collectModel",collectModel + toString());
                    ProductCtl.getInstance().buyCollect( collectModel, new ResponseListener() {
                        @Override
                        public void onSuccess() {
                            wantBuyModel.setHasCollection(1);
                            wantBuyModel.setCollectionTotal(wantBuyModel.getCollectionTotal()+1);
                            activity.showHintLoading("收藏成功", true);
                            wantBuyModels.remove(index);
                            wantBuyModels.add(index, wantBuyModel);
                            adapter1.notifyDataSetChanged();
                        }

                        @Override
                        public void onFailure(ErrorMdel mError) {
                            Command.errorNoByShowToast(mError, activity);
                        }
                    });
                }
            }
        }else {
            activity.showToast("网络连接失败，请检查网络");
        }
    }
    /**
     * Shows the share popup for this post, anchored on the given view.
     */
    private void showShareWindow(View view, WantBuyModel wantBuyModel) {
        SharePopup shareManager = SharePopup.getInstance();
        shareManager.show(activity, view, wantBuyModel,3);
    }
    //分享
    @Override
    public void ShareData(int index, Object data) {
        final  WantBuyModel wantBuyModel=(WantBuyModel)data;
        if (MethordUtil.isNetworkConnected(activity)) {
            if (activity.isCheckLogin()) {
                // The popup is anchored to the fragment's root view, not to the tapped row.
                showShareWindow(view,wantBuyModel);
            }
        } else {
            activity.showToast("网络连接失败，请检查网络");
        }
    }
    //评论
    @Override
    public void CommentData(int position, Object data, boolean ismy) {
        // Opens BuyContentActivity with the comment layout visible. protag is "buyself" for the
        // user's own post and "buy" otherwise, and the index is sent along so onActivityResult can
        // find which entry to delete or replace.
        WantBuyModel wantBuyModel=(WantBuyModel)data;
        if (MethordUtil.isNetworkConnected(activity)) {
            if (activity.isCheckLogin()) {
                Intent intent = new Intent(activity,BuyContentActivity.class);
                if (ismy){
                    intent.putExtra("protag", "buyself");
                }else{
                    intent.putExtra("protag", "buy");
                }
                Bundle bundle = new Bundle();
                bundle.putSerializable("toprocontent", wantBuyModel);
                intent.putExtra("index", position);
                intent.putExtra("mycomment",false);
                intent.putExtra("iscomment",true);//显示评论布局
                intent.putExtras(bundle);
                activity.startActivityForResult(
                        intent, 120);
            }
        } else {
            activity.showToast("网络连接失败，请检查网络");
        }
    }
    //点赞
    @Override
    public void AgreeData(final int position, Object data) {
        // Works like CollectData for likes: hasClickLike 1 stops with a toast, and on success the
        // flag is set and the like count rises by one before the row is refreshed.
        final  WantBuyModel wantBuyModel=(WantBuyModel)data;
        if (MethordUtil.isNetworkConnected(activity)) {
            if (activity.isCheckLogin()) {
                if (wantBuyModel.getHasClickLike() == 1) {
                    activity.showToast("您已点赞");
                } else {
                    collectModel = new CollectModel();
                    collectModel.setUser_id(UserCtl.getInstance().getUserId());//我的使用者id
                    collectModel.setWant_buy_id(wantBuyModel.getWant_buy_id());//别人的求购id
                    ProductCtl.getInstance().buyAgree(collectModel, new ResponseListener() {
                        @Override
                        public void onSuccess() {
                            wantBuyModel.setHasClickLike(1);
                            wantBuyModel.setClickLikeTotal(wantBuyModel.getClickLikeTotal()+1);
                            wantBuyModels.remove(position);
                            wantBuyModels.add(position, wantBuyModel);
                            adapter1.notifyDataSetChanged();
                        }

                        @Override
                        public void onFailure(ErrorMdel mError) {
                            Command.errorNoByShowToast(mError, activity);
                        }
                    });
                }
            }
        }else {
            activity.showToast("网络连接失败，请检查网络");
        }
    }
    //删除
    @Override
    public void DeleteData(int position, Object data) {
        // Nothing is deleted here; it only opens the confirmation dialog with isCollect false, and
        // the request goes out when the user confirms.
        if (MethordUtil.isNetworkConnected(activity)) {
            WantBuyModel wantBuyModel = (WantBuyModel) data;
            title = "确定删除";//对话框标题
            message = "确定删除这条信息？";//确定删除
            showAlertDialog(title, message, position, wantBuyModel, false);
        }else {
            activity.showToast("网络连接失败，请检查网络");
        }
    }
    @Override
    public void UpdateData(int position, Object data) {
    }

    /**
     * Wraps the single avatar URL in a one-item picture list so ImagePagerActivity can open it at
     * position 0, with a fade transition.
     */
    @Override
    public void ClickHead(int position, String t_url) {
        if (MethordUtil.isNetworkConnected(activity)) {
            picHead=new Picture();
            picHead.setT_url(t_url);
            YLog.E("picHead","" + picHead);
            headList=new ArrayList<>();
            headList.add(0, picHead);
            Bundle bundle = new Bundle();
            bundle.putInt("position",0);
            bundle.putBoolean("internet",true);
            bundle.putSerializable("arrayPicture", headList);
            activity.startActivityByClass(ImagePagerActivity.class,bundle);
            activity.overridePendingTransition(R.anim.fade_in,
                    R.anim.fade_out);
        }else {
            activity.showToast("网络连接失败，请检查网络");
        }
    }

    //取消收藏
    @Override
    public void CancleCollect(int position, Object data) {
        // Passes a CollectListModel, not a WantBuyModel, with isCollect true, so the dialog takes
        // its cancel-collect branch.
        if (MethordUtil.isNetworkConnected(activity)) {
            CollectListModel collectListModel = (CollectListModel) data;
            title = "取消收藏";//对话框标题
            message = "确定取消这条收藏信息？";//确定取消
            showAlertDialog(title, message, position, collectListModel, true);
        }else {
            activity.showToast("网络连接失败，请检查网络");
        }
    }
    //对话框
    public void  showAlertDialog(String title,String message,final int position, final Object data, final boolean isCollect){
        ExitDialog.Builder builder=new ExitDialog.Builder(getActivity());
        builder.setMessage(message);//消息
        builder.setTitle(title);//标题
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                if (isCollect) {
                    //取消收藏
                    final CollectListModel collectListModel= (CollectListModel) data;
                    collectModel = new CollectModel();
                    collectModel.setUser_id(UserCtl.getInstance().getUserId());
                    collectModel.setModel(3);
                    // The business id comes from the nested want-buy info, so getSelectWantBuyInfo
                    // must return a non-null value.
                    collectModel.setBusiness_id(collectListModel.getSelectWantBuyInfo().getWant_buy_id());
                    YLog.E("collectModel",""+collectModel);
                    ProductCtl.getInstance().cancleCollect( collectModel, new ResponseListener() {
                        @Override
                        public void onSuccess() {
                            collectListModels.remove(position);
                            collectAdapter.setItems(collectListModels);
                            activity.showHintLoading("取消收藏成功", true);
                        }

                        @Override
                        public void onFailure(ErrorMdel mError) {
                            Command.errorNoByShowToast(mError, activity);
                        }
                    });
                } else{
                    //删除
                    final WantBuyModel wantBuyModel = (WantBuyModel) data;
                    collectModel = new CollectModel();
                    collectModel.setWant_buy_id(wantBuyModel.getWant_buy_id());
                    ProductCtl.getInstance().buyDelete( collectModel, new ResponseListener() {
                        @Override
                        public void onSuccess() {
                            // The removal uses the position captured when the dialog opened, so it
                            // relies on the list not having shifted during the request.
                            wantBuyModels.remove(position);
                            adapter1.notifyDataSetChanged();
                            activity.showHintLoading("删除成功", true);
                        }

                        @Override
                        public void onFailure(ErrorMdel mError) {
                            Command.errorNoByShowToast(mError, activity);
                        }
                    });
                }
                // The dialog closes as soon as the request is sent, without waiting for the
                // response.
                dialogInterface.dismiss();
            }
        });
        builder.setNegativeButton("取消",new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        builder.create().show();
    }
    //加载
    @Override
    public synchronized void onLoadMore(View view) {
        // Loads more only when the footer allows it and at least one item is shown, so nothing is
        // requested before the first page has arrived; the footer shows LOADING until getData sets
        // its final state.
        if (loadMoreFooterView.canLoadMore()&&adapter1.getItemCount()>0) {
            loadMoreFooterView.setStatus(LoadMoreFooterView.LoadMoreStatus.LOADING);
            getData(false);
        }
    }
}
