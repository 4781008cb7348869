/*
 * Shows a pull-to-refresh, page-by-page list of sell offers (SupplyModel) and lets the user
 * search, post, open, edit, delete, like, collect and share them. initData builds the shared
 * ListModel query and fills the adapter from any JSON cached under "allProList" before calling
 * getData(true). getData appends each returned page to the static supplyModels list, advances the
 * page counter and decides whether load-more stays active. Refresh, search and the city filter
 * reset the page to 0 before refetching. Row callbacks and activity results edit supplyModels in
 * place by index and push the whole list back into the adapter.
 */
package com.widget.miaotu.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.miaotu.workframe.R;
import com.widget.miaotu.model.CollectListModel;
import com.widget.miaotu.model.CollectModel;
import com.widget.miaotu.model.ErrorMdel;
import com.widget.miaotu.model.ListModel;
import com.widget.miaotu.model.Picture;
import com.widget.miaotu.model.SupplyModel;
import com.widget.miaotu.model.User;
import com.widget.miaotu.ui.activity.ImagePagerActivity;
import com.widget.miaotu.ui.activity.MyVisitedActivity;
import com.widget.miaotu.ui.activity.PostProviderActivity;
import com.widget.miaotu.ui.activity.ProvideActivity;
import com.widget.miaotu.ui.activity.ProviderDetailsActivity;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.adapter.SupplyAdapter;
import com.widget.miaotu.ui.control.ProductCtl;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.listener.AllListClickListener;
import com.widget.miaotu.ui.listener.OnLoadMoreListener;
import com.widget.miaotu.ui.listener.ResponseArrayListener;
import com.widget.miaotu.ui.listener.ResponseListener;
import com.widget.miaotu.ui.utils.Command;
import com.widget.miaotu.ui.utils.JSONHelper;
import com.widget.miaotu.ui.utils.MethordUtil;
import com.widget.miaotu.ui.utils.SystemParams;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.utils.YLog;
import com.widget.miaotu.ui.views.ExitDialog;
import com.widget.miaotu.ui.views.SharePopup;
import com.widget.miaotu.ui.views.pulltorefresh.PullToRefreshBase;
import com.widget.miaotu.ui.views.pulltorefresh.PullToRefreshListView;
import com.widget.miaotu.ui.views.SharePopupWindow;

import java.util.ArrayList;

/**
 * 卖苗
 */
public class AllSellMiaoFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener,
        AllListClickListener, OnLoadMoreListener, PullToRefreshBase.OnRefreshListener{

    /**
     * Inner list of pullToRefreshListView; it carries the load-more footer (showNoMore,
     * resetLoadMore) and the item clicks.
     */
    private PullToRefreshListView.InternalListView xListView;
    private PullToRefreshListView pullToRefreshListView;
    SupplyAdapter adapter;
    BaseActivity activity;
    String tag="sellall";
    Intent intent;
    Button btPost;
    /**
     * Set in initData from UserCtl only when a user is logged in; onRefresh writes it back into
     * the query's user_id.
     */
    int userId = 0;
    /**
     * Not reassigned in this class; initData and onRefresh copy it into the query's my_user_id,
     * while search and the city filter write 0 directly.
     */
    int myUserId = 0;
    /**
     * Request body rebuilt by each collect, like or delete action, so each call overwrites the
     * previous one.
     */
    CollectModel collectModel=null;
    SharePopupWindow sharePopWindow;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast needs the host to be a BaseActivity; any other host throws ClassCastException
        // here.
        this.activity = (BaseActivity) activity;
    }

    /**
     * Static, so every instance of this fragment shares one list. Row callbacks and activity
     * results index into it directly.
     */
    static ArrayList<SupplyModel> supplyModels=new ArrayList<>();

    /**
     * Shared query holding the page index, the page size and the filters. It is created in
     * initData, so getData, forCityByData and onRefresh need initData to have run first.
     */
    private static ListModel pageMode;

    /**
     * Both are overwritten by DeleteData and CancleCollect just before they are passed into
     * showAlertDialog.
     */
    String message = "";
    String title = "确定删除";

    private View view;
    private RelativeLayout rlClick, rlEdit;
    private ImageButton floatBtn;
    LinearLayout llSeeTop;
    private EditText etSearch, etSearchText;
    private ImageView ivDelete, ivSearchBtn;
    /**
     * Last submitted search text. onRefresh re-applies it as the varieties filter, so a
     * pull-to-refresh keeps the current search.
     */
    String searchStr = "";
    String city = "";

    @Override
    protected int getLayoutId() {
        return R.layout.frag_sell_list;
    }

    @Override
    public void initViews(View parentView) {
        view = parentView;

        rlClick = (RelativeLayout) view.findViewById(R.id.rl_pro_search_click);
        rlEdit = (RelativeLayout) view.findViewById(R.id.rl_pro_search_edit);
        btPost = (Button) view.findViewById(R.id.bt_frag_post);
        btPost.setVisibility(View.VISIBLE);
        floatBtn = (ImageButton) view.findViewById(R.id.btn_root_float_btn);

        etSearch = (EditText) view.findViewById(R.id.et_pro_list_search);
        etSearchText = (EditText) view.findViewById(R.id.et_pro_list_search_text);
        ivDelete = (ImageView) view.findViewById(R.id.iv_pro_search_delete_text);
        ivSearchBtn = (ImageView) view.findViewById(R.id.iv_pro_search_btn);

        llSeeTop = (LinearLayout) view.findViewById(R.id.ll_list_see);

        pullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.list_fragment_provider_xxsell);
        //设置下拉刷新模式
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        // The cast reaches InternalListView's load-more API, which plain ListView lacks.
        xListView = (PullToRefreshListView.InternalListView) pullToRefreshListView.getRefreshableView();
    }

    @Override
    public void addListener() {
        btPost.setOnClickListener(this);
        llSeeTop.setOnClickListener(this);
        pullToRefreshListView.setOnRefreshListener(this);
        xListView.setOnLoadMoreListener(this);
        xListView.setOnItemClickListener(this);
        etSearch.setOnClickListener(this);
        ivDelete.setOnClickListener(this);
        ivSearchBtn.setOnClickListener(this);

        etSearchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The clear icon is shown only while the search box holds at least one character.
                if (etSearchText.getText().toString().length() > 0) {
                    ivDelete.setVisibility(View.VISIBLE);
                } else {
                    ivDelete.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        etSearchText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // 如果b为true，即获得焦点
                if (b == true) {
                    // Opens the soft keyboard once the field gains focus, such as after the
                    // et_pro_list_search click calls requestFocus.
                    InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
                    imm.isActive();
                }
            }
        });

    }

    @Override
    protected void onReLoadData() {
        super.onReLoadData();
        getData(true);
    }

    @Override
    public void initData() {
        pageMode=new ListModel();
        // Page 0 with 10 rows per page; setFoolter's threshold of 10 must match this page size.
        pageMode.setPage(0);
        pageMode.setNum(10);
        pageMode.setMy_user_id(myUserId);
        startProgressDialog();
        // A user id of 0 means nobody is logged in, and then user_id is not set here.
        if(UserCtl.getInstance().getUserId()!=0){
            userId = UserCtl.getInstance().getUserId();
            pageMode.setUser_id(userId);
        }
        // The adapter starts empty and is filled either from the cache below or from the first
        // network reply.
        adapter = new SupplyAdapter(activity,null,tag,xListView,this);
        xListView.setAdapter(adapter);
        // Any cached list is shown at once and also replaces the static supplyModels; the
        // getData(true) below then clears and refills it from the server.
        if(ValidateHelper.isNotEmptyString(SystemParams.getInstance().getString("allProList"))){
            supplyModels=(ArrayList<SupplyModel>) JSONHelper.jsonToList(SystemParams.getInstance().getString("allProList"),SupplyModel.class);
            if(ValidateHelper.isNotEmptyCollection(supplyModels)){
                adapter.setItems(supplyModels);
            }
        }
        getData(true);
        ((ProvideActivity)getActivity()).setupUI(view);
    }

    public ListView getSellListview(){
        return xListView;
    }


    public Button getPublisth(){
        if(btPost!=null){
            return btPost;
        }
        return null;
    }

    /**
     * True once a short or empty page arrived; loadMoreData does nothing until a refresh sets it
     * back to false.
     */
    private boolean isShowLastItem = false;

    /**
     * Decides whether more pages can exist: null, empty or fewer than 10 rows marks the end. For
     * example, a 7-row page calls showNoMore and sets isShowLastItem, while a full 10-row page
     * re-enables load-more.
     */
    private void setFoolter(ArrayList<SupplyModel> _list) {
        if (ValidateHelper.isNotEmptyCollection(_list)) {
            if (_list.size() < 10) {
                isShowLastItem = true;
                xListView.showNoMore();
            } else {
                xListView.resetLoadMore();
                isShowLastItem = false;
            }
        } else {
            isShowLastItem = true;
            xListView.showNoMore();
        }
    }

    /**
     * Fetches the page named by pageMode. A refresh clears the list and re-arms load-more before
     * appending. For example, a refresh from page 0 returning 10 rows leaves 10 items and page 1;
     * a later load-more returning 4 rows leaves 14 items, page 2, and the no-more footer.
     */
    public void getData(final boolean isRefresh) {
        ProductCtl.getInstance().supplyListInfo(pageMode, new ResponseArrayListener<SupplyModel>() {
            @Override
            public void onSuccess(ArrayList<SupplyModel> _list) {
                showContentView();
                if (isRefresh) {
                    supplyModels.clear();
                    xListView.resetLoadMore();
                    isShowLastItem = false;
                }
                if (ValidateHelper.isNotEmptyCollection(_list)) {
                    supplyModels.addAll(_list);
                }

                setFoolter(_list);

                adapter.setItems(supplyModels);
                // The counter moves forward after every successful reply, even an empty one.
                pageMode.setPage(pageMode.getPage() + 1);

                // Closes the pull-to-refresh header after a short delay instead of at once.
                stopLoad();

            }

            @Override
            public void onFailure(ErrorMdel em) {
                stopLoad();
                stopProgressDialog();

                if (em != null) {
                    if ("NotNetwork".equals(em.getErrorContent())) {
                        if (supplyModels == null || supplyModels.size() == 0) {
                            showError();
                        }
                    }
                }
            }
        });
    }

    /**
     * Filters by source address from page 0 and refetches. The address stays in pageMode, so later
     * refreshes and load-more calls keep it, and without a network nothing changes.
     */
    public void forCityByData(String cityStr){
        if (MethordUtil.isNetworkConnected(activity)) {
            pageMode.setSeedling_source_address(cityStr);
            pageMode.setPage(0);
            pageMode.setMy_user_id(0);
            getData(true);
        }else {
            activity.showToast("网络连接失败，请检查网络");
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_list_see:
                intent = new Intent(getActivity(), MyVisitedActivity.class);
                getActivity().startActivity(intent);
                break;

            //搜索
            case R.id.et_pro_list_search:
                // Swaps the tappable search bar for the editable one and moves focus into it,
                // which triggers the keyboard listener above.
                rlClick.setVisibility(View.GONE);
                rlEdit.setVisibility(View.VISIBLE);
                etSearchText.requestFocus();
                break;

            case R.id.iv_pro_search_delete_text:
                // Clears the text and the saved filter without refetching; the next search or
                // refresh then sends an empty filter.
                etSearchText.setText("");
                searchStr = "";
                break;

            case R.id.iv_pro_search_btn:
                if (MethordUtil.isNetworkConnected(activity)) {
                    // The trimmed text, possibly empty, becomes the varieties filter for a fresh
                    // fetch from page 0.
                    searchStr = etSearchText.getText().toString().trim();

                    pageMode.setPage(0);
                    pageMode.setMy_user_id(0);
                    pageMode.setVarieties(searchStr);

                    getData(true);
                    activity.hideKeyBorad();
                }else {
                    activity.showToast("网络连接失败，请检查网络");
                }
                break;

            // Posting needs both a network and a login.
            case R.id.bt_frag_post:

                if (MethordUtil.isNetworkConnected(activity)) {
                    if (activity.isCheckLogin()) {
                        intent = new Intent(activity, PostProviderActivity.class);
                        intent.putExtra("edit", false);
                        // Started from the host activity, so the result reaches the activity's
                        // onActivityResult rather than this fragment; postPro lets the host insert
                        // the new offer at the top.
                        activity.startActivityForResult(intent, 180);
                    }
                }else {
                    activity.showToast("网络连接失败，请检查网络");
                }

                break;
        }
    }

    /**
     * Runs on the thread that created the fragment and only ends the refresh animation; the
     * message contents are ignored.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            pullToRefreshListView.onRefreshComplete();
        }
    };

    private void stopLoad() {
        // Waits 500 ms, then the handler calls onRefreshComplete.
        handler.sendEmptyMessageDelayed(0, 500);

    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (adapter != null) {
            // A click outside the offer rows, such as on the load-more footer, is ignored, and
            // nothing opens while the list is empty.
            if (ValidateHelper.isNotEmptyCollection(supplyModels)&& (position >= 1) && (position - 1 < supplyModels.size())) {
                intent = new Intent(this.getActivity(), ProviderDetailsActivity.class);
                Bundle bundle = new Bundle();

                // Positions are shifted by one against the list, so position 3 opens
                // supplyModels[2].
                SupplyModel model = supplyModels.get(position - 1);
                if (model != null) {
                    User sendUserModel = new User();
                    sendUserModel = model.getUserChildrenInfo();
                    if (sendUserModel != null) {
                        // Offers owned by the logged-in user open in "sellself" mode; any other
                        // owner, or a missing owner or model, opens in "sell" mode.
                        if (sendUserModel.getUser_id() == UserCtl.getInstance().getUserId()) {
                            intent.putExtra("protag", "sellself");
                        } else {
                            intent.putExtra("protag", "sell");
                        }
                    } else {
                        intent.putExtra("protag", "sell");
                    }
                } else {
                    intent.putExtra("protag", "sell");
                }

                bundle.putSerializable("toprocontent", supplyModels.get(position - 1));
                intent.putExtra("index", position - 1);
                intent.putExtra("iscomment", false);
                intent.putExtras(bundle);
                // Started from the fragment, so the result comes back to this fragment's
                // onActivityResult with the index sent here.
                startActivityForResult(intent, 110);
            }
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            return;
        }
        Bundle bundle = data.getExtras();
        if (bundle == null) {
            return;
        }

        switch (resultCode) {
            case 110:
                int index = bundle.getInt("index");
                if (bundle.getBoolean("delete")) {
                    // A delete result removes the row, for example index 2 drops the third offer.
                    supplyModels.remove(index);
                } else {
                    SupplyModel model = (SupplyModel) bundle.getSerializable("toprocontent");
                    if (model != null) {
                        // Removing and re-adding at the same index replaces the entry; this
                        // happens only when an updated model came back.
                        supplyModels.remove(index);
                        supplyModels.add(index, model);
                    }
                }
                adapter.setItems(supplyModels);

                break;
            case 140:
                // The edit screen returns the edited offer under "procontenttoedit" and the index
                // it was opened with.
                int index2 = bundle.getInt("index");
                SupplyModel model = (SupplyModel)bundle.getSerializable("procontenttoedit");
                supplyModels.remove(index2);
                supplyModels.add(index2, model);
                adapter.setItems(supplyModels);

                break;
        }

    }

    /**
     * Same handling as the 110 branch of onActivityResult, for results the host activity receives;
     * requestCode is ignored and only resultCode 110 is acted on.
     */
    public void sellOnActivityResult(int requestCode, int resultCode, Intent data){
        if (data == null) {
            return;
        }
        Bundle bundle = data.getExtras();
        if (bundle == null) {
            return;
        }

        switch (resultCode) {
            case 110:

                int index = bundle.getInt("index");
                if (bundle.getBoolean("delete")) {
                    supplyModels.remove(index);
                } else {
                    SupplyModel model = (SupplyModel) bundle.getSerializable("toprocontent");
                    if (model != null) {
                        supplyModels.remove(index);
                        supplyModels.add(index, model);
                    }
                }
                adapter.setItems(supplyModels);

                break;
        }
    }

    /**
     * The index must lie inside supplyModels; remove throws IndexOutOfBoundsException otherwise.
     */
    public void deletePro(int index) {
        supplyModels.remove(index);
        adapter.setItems(supplyModels);
    }


    public void updatePro(int index, SupplyModel model) {
        supplyModels.remove(index);
        supplyModels.add(index, model);
        adapter.setItems(supplyModels);
    }


    /**
     * Ignored until initData has created the adapter; a new offer goes to the top of the list.
     */
    public void postPro(SupplyModel model) {
        if (adapter != null) {
            supplyModels.add(0, model);
            adapter.setItems(supplyModels);
        }
    }

    @Override
    public void CollectData(final int position, Object data) {

        final SupplyModel model = (SupplyModel) data;
        if (MethordUtil.isNetworkConnected(activity)) {
            if (activity.isCheckLogin()) {
                if (model.getHasCollection() == 1) {
                    activity.showToast("您已收藏本条信息");
                } else {
                    collectModel = new CollectModel();
                    collectModel.setUser_id(UserCtl.getInstance().getUserId());
                    collectModel.setSupply_id(model.getSupply_id());

                    ProductCtl.getInstance().sellCollect(collectModel, new ResponseListener() {
                        @Override
                        public void onSuccess() {
                            model.setHasCollection(1);
                            model.setCollectionTotal(model.getCollectionTotal() + 1);
                            activity.showHintLoading("收藏成功", true);

                            // Replaces the entry at the captured position with the updated model
                            // so the adapter redraws its new counters.
                            supplyModels.remove(position);
                            supplyModels.add(position, model);
                            adapter.setItems(supplyModels);
                        }

                        @Override
                        public void onFailure(ErrorMdel em) {
                            Command.errorNoByShowToast(em, activity);
                        }
                    });
                }
            }
        } else {
            activity.showToast("网络连接失败，请检查网络");
        }

    }

    /**
     * Anchors the share popup on the fragment's root view rather than the tapped row.
     */
    private void showShareWindow(View view, SupplyModel model) {
        SharePopup.getInstance().show(this.activity, view, model, 1);
    }

    @Override
    public void ShareData(int position, Object data) {
        SupplyModel model = (SupplyModel) data;
        if (MethordUtil.isNetworkConnected(activity)) {
            if (activity.isCheckLogin()) {
                showShareWindow(view, model);
            }
        }else {
            activity.showToast("网络连接失败，请检查网络");
        }

    }

    @Override
    public void CommentData(int position, Object data, boolean isDetails) {
        SupplyModel model = (SupplyModel) data;
        if (MethordUtil.isNetworkConnected(activity)) {
            if (activity.isCheckLogin()) {
                Intent thisIntent = new Intent(activity, ProviderDetailsActivity.class);
                if (isDetails) {
                    thisIntent.putExtra("protag", "sellself");
                } else {
                    User sendUserModel = new User();
                    sendUserModel = model.getUserChildrenInfo();
                    if (sendUserModel != null) {
                        if (sendUserModel.getUser_id() == UserCtl.getInstance().getUserId()) {
                            thisIntent.putExtra("protag", "sellself");
                        } else {
                            thisIntent.putExtra("protag", "sell");
                        }
                    } else {
                        thisIntent.putExtra("protag", "sell");
                    }
                }

                Bundle bundle = new Bundle();
                bundle.putSerializable("toprocontent", model);
                thisIntent.putExtra("index", position);
                thisIntent.putExtra("iscomment", true);
                thisIntent.putExtras(bundle);
                startActivityForResult(thisIntent, 110);
            }
        } else {
            activity.showToast("网络连接失败，请检查网络");
        }

    }


    @Override
    public void AgreeData(final int position, Object data) {
        final SupplyModel model = (SupplyModel) data;
        if (MethordUtil.isNetworkConnected(activity)) {
            if (activity.isCheckLogin()) {
                if (model.getHasClickLike() == 1) {
                    activity.showToast("您已点赞");
                } else {
                    collectModel = new CollectModel();
                    collectModel.setUser_id(UserCtl.getInstance().getUserId());
                    collectModel.setSupply_id(model.getSupply_id());
                    ProductCtl.getInstance().sellAgree(collectModel, new ResponseListener() {
                        @Override
                        public void onSuccess() {
                            model.setHasClickLike(1);
                            model.setClickLikeTotal(model.getClickLikeTotal() + 1);

                            supplyModels.remove(position);
                            supplyModels.add(position, model);
                            adapter.setItems(supplyModels);
                        }

                        @Override
                        public void onFailure(ErrorMdel em) {
                            Command.errorNoByShowToast(em, activity);
                        }
                    });
                }
            }
        } else {
            activity.showToast("网络连接失败，请检查网络");
        }
    }

    @Override
    public void DeleteData(int position, Object data) {
        if (MethordUtil.isNetworkConnected(activity)) {
            if (activity.isCheckLogin()) {
                SupplyModel model = (SupplyModel) data;
                title = "取消收藏";
                message = "确定删除这条信息？";
                showAlertDialog(title, message, position, model, false);
            }
        }else {
            activity.showToast("网络连接失败，请检查网络");
        }

    }

    @Override
    public void UpdateData(int position, Object data) {
        SupplyModel model = (SupplyModel) data;
        if (MethordUtil.isNetworkConnected(activity)) {
            Intent intent = new Intent(activity, PostProviderActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("procontenttoedit", model);
            intent.putExtras(bundle);
            intent.putExtra("index", position);
            intent.putExtra("edit", true);

            startActivityForResult(intent, 140);
        }else {
            activity.showToast("网络连接失败，请检查网络");
        }

    }

    @Override
    public void CancleCollect(int position, Object data) {
        if (MethordUtil.isNetworkConnected(activity)) {
            CollectListModel model = (CollectListModel) data;
            title = "确定取消";
            message = "确定取消这条收藏信息？";
            showAlertDialog(title, message, position, model, true);
        }else {
            activity.showToast("网络连接失败，请检查网络");
        }
    }

    /**
     * Rebuilt on each avatar tap so the gallery gets a one-item list.
     */
    Picture picHead = null;
    ArrayList<Picture> headList=null;
    @Override
    public void ClickHead(int position, String path) {
        if (MethordUtil.isNetworkConnected(activity)) {
            picHead = new Picture();
            picHead.setT_url(path);
            headList=new ArrayList<>();
            headList.add(0, picHead);
            Bundle bundle = new Bundle();
            bundle.putInt("position", 0);
            bundle.putBoolean("internet", true);
            bundle.putSerializable("arrayPicture", headList);
            activity.startActivityByClass(ImagePagerActivity.class, bundle);
            activity.overridePendingTransition(R.anim.fade_in,R.anim.fade_out);
        }else {
            activity.showToast("网络连接失败，请检查网络");
        }
    }

    /**
     * On confirm, sends sellDelete with only the offer's supply id and removes the row at position
     * once the server succeeds. The dialog closes immediately, without waiting for the reply.
     */
    public void showAlertDialog(String title, String message, final int position, final Object data, final boolean isCollect) {
        ExitDialog.Builder builder = new ExitDialog.Builder(getActivity());
        builder.setMessage(message);
        builder.setTitle(title);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                SupplyModel model=(SupplyModel) data;
                collectModel = new CollectModel();
                collectModel.setSupply_id(model.getSupply_id());
                ProductCtl.getInstance().sellDelete(collectModel, new ResponseListener() {
                    @Override
                    public void onSuccess() {
                        supplyModels.remove(position);
                        adapter.setItems(supplyModels);

                        activity.showHintLoading("删除成功",true);
                    }

                    @Override
                    public void onFailure(ErrorMdel em) {
                        Command.errorNoByShowToast(em,activity);
                    }
                });

                dialog.dismiss();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.create().show();
    }


    public ImageButton getFloatBtn(){
        return floatBtn;
    }

    @Override
    public void loadMoreData() {
        YLog.E("loadMoreData="+isShowLastItem);
        if (isShowLastItem==false) {
            getData(false);
        }
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        pageMode.setPage(0);
        pageMode.setNum(10);
        pageMode.setUser_id(userId);
        pageMode.setMy_user_id(myUserId);
        pageMode.setVarieties(searchStr);

        getData(true);
    }
}
