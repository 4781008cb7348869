/*
 * Shows a paged list of want-to-buy posts, or of the user's collected posts, inside a host
 * BaseActivity, choosing the mode from the "buy" argument ("buyall", "buyuser" or "buycollect").
 * On first visibility it fills the adapter from a JSON cache in SystemParams and then asks
 * ProductCtl for page 0, and later pages arrive through loadMoreData until a short page sets
 * isShowLastItem. Row actions from the adapters (collect, like, share, comment, delete, cancel
 * collection, head tap) come back through AllListClickListener. Each sends a request and, on
 * success, replaces or removes the row in the backing list and hands the whole list to the adapter
 * again. initViews and initData must run before onFirstUserVisible or any request, because they
 * create the views and the page query objects.
 */
package com.widget.miaotu.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.miaotu.workframe.R;
import com.widget.miaotu.model.AgreeModle;
import com.widget.miaotu.model.CollectListModel;
import com.widget.miaotu.model.CollectModel;
import com.widget.miaotu.model.ErrorMdel;
import com.widget.miaotu.model.ListModel;
import com.widget.miaotu.model.Picture;
import com.widget.miaotu.model.User;
import com.widget.miaotu.model.WantBuyModel;
import com.widget.miaotu.ui.activity.BuyContentActivity;
import com.widget.miaotu.ui.activity.ImagePagerActivity;
import com.widget.miaotu.ui.activity.MyVisitedActivity;
import com.widget.miaotu.ui.activity.PersonActivity;
import com.widget.miaotu.ui.activity.ProductDetailsActivity;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.adapter.CollectListAdapter;
import com.widget.miaotu.ui.adapter.WantBuyListAdapter;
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
import com.widget.miaotu.ui.views.SharePopupWindow;
import com.widget.miaotu.ui.views.pulltorefresh.PullToRefreshBase;
import com.widget.miaotu.ui.views.pulltorefresh.PullToRefreshListView;
import com.widget.miaotu.ui.views.slidinguppanel.SlidingUpPanelLayout;

import java.util.ArrayList;

public class BuyMiaoFragment<T> extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener, AllListClickListener,OnLoadMoreListener,PullToRefreshBase.OnRefreshListener {

    /**
     * True once a page shorter than 10 items (or an empty page) has arrived, and loadMoreData then
     * stops asking for more; a refresh resets it.
     */
    private boolean isShowLastItem = false;
    /**
     * Backing list for collection mode; positions passed to onActivityResult and to the cancel
     * dialog index straight into it.
     */
    private ArrayList<CollectListModel> collectListModels = new ArrayList<CollectListModel>();
    private View view;
    /** 求购列表adapter */
    WantBuyListAdapter adapter;
    /**
     * Created only in collection mode, while adapter is created only in the other modes, so
     * exactly one of the two is non-null after onFirstUserVisible.
     */
    private CollectListAdapter collectAdapter;
    /** 页码对象 */
    private ListModel pageMode;
    /** 外部传递过来的标识 */
    private String tag;
    /** intent */
    private Intent intent;
    /** 列表控件 */
    private PullToRefreshListView.InternalListView lv_sell_list;
    /** 下拉刷新控件 */
    private PullToRefreshListView pullToRefreshListView, pullToRefreshView;
    /**
     * Each instance of this fragment holds its own list, adapter and pageMode, so paging, cache
     * restores and edits act only on that instance.
     */
    ArrayList<WantBuyModel> wantBuyModels = new ArrayList<WantBuyModel>();

    /**
     * Id of the logged-in user, or 0 when UserCtl reports nobody logged in; set in initData and
     * reused by onRefresh.
     */
    int userId = 0;
    /**
     * Owner of the list in "buyuser" mode, read from the "uid" argument; it stays 0 in the other
     * modes, and it is also the suffix of the cache key.
     */
    int myUserId = 0;
    private String uid;
    BaseActivity activity;
    private CollectModel collectModel = null;
    /**
     * Selects collection mode; it is set only when the "buy" argument is "buycollect".
     */
    boolean isCollect = false;
    private AgreeModle agreeModle = null;
    private RelativeLayout rlClick, rlEdit;
    private EditText etSearch, etSearchText;
    private ImageView ivDelete, ivSearchBtn;
    /**
     * Scratch title and message for the confirm dialog, overwritten by DeleteData and
     * CancleCollect before each showAlertDialog call.
     */
    private String message = "", title = "确定删除";
    private LinearLayout llEmpty, llSeeTop;

    private TextView tvEmpty;
    private String searchStr = "";
    private SharePopupWindow sharePopWindow;
    private Picture picHead = null;
    private ArrayList<Picture> headList = null;

    private SlidingUpPanelLayout slidingPanelLayou;
    /**
     * Cache key prefix: the own list is stored under DBKEY + myUserId, so with myUserId 0 the key
     * is "oneselfbuylist0".
     */
    private String DBKEY = "oneselfbuylist";
    ProgressBar progressBar;

    @SuppressLint("ValidFragment")
    public BuyMiaoFragment() {
    }

    /**
     * Keeps the given panel layout in slidingPanelLayou; the no-argument constructor leaves it
     * null.
     */
    @SuppressLint("ValidFragment")
    public BuyMiaoFragment(SlidingUpPanelLayout slidingPanelLayou) {
        super();
        this.slidingPanelLayou = slidingPanelLayou;
    }

    /**
     * Returns the inner list view, which is null until initViews has run.
     */
    public ListView getLitsView() {
        if (lv_sell_list != null) {
            return lv_sell_list;
        } else {
            return null;
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a BaseActivity, or this cast throws; later code calls its toast, login
        // check and start helpers.
        this.activity = (BaseActivity) activity;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frag_sell_list;
    }

    @Override
    public void initViews(View view) {
        // 初始化View
        this.view = view;
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            // The mode tag comes from the "buy" argument; the equals branches keep the same value
            // and only add side effects: "buyuser" also reads the owner id and "buycollect" turns
            // on collection mode.
            tag = bundle.getString("buy");
            if (ValidateHelper.isNotEmptyString(tag)) {
                if (tag.equals("buyall")) {
                    tag = "buyall";
                } else if (tag.equals("buyuser")) {
                    tag = "buyuser";
                    myUserId = bundle.getInt("uid");
                } else if (tag.equals("buycollect")) {
                    tag = "buycollect";
                    isCollect = true;
                }
            }
        }

        llEmpty = (LinearLayout) this.view.findViewById(R.id.ll_my_collect_product_empty);
        progressBar = (ProgressBar) this.view.findViewById(R.id.loding);
        tvEmpty = (TextView) this.view.findViewById(R.id.tv_my_collect_product);

        rlClick = (RelativeLayout) this.view.findViewById(R.id.rl_pro_search_click);
        rlEdit = (RelativeLayout) this.view.findViewById(R.id.rl_pro_search_edit);
        etSearch = (EditText) this.view.findViewById(R.id.et_pro_list_search);
        etSearchText = (EditText) this.view.findViewById(R.id.et_pro_list_search_text);
        ivDelete = (ImageView) this.view.findViewById(R.id.iv_pro_search_delete_text);
        ivSearchBtn = (ImageView) this.view.findViewById(R.id.iv_pro_search_btn);

        llSeeTop = (LinearLayout) this.view.findViewById(R.id.ll_list_see);
        pullToRefreshListView = (PullToRefreshListView) this.view
                .findViewById(R.id.list_fragment_provider_xxsell);
        // Mode.DISABLED switches off the pull gesture on this list, although addListener still
        // registers onRefresh.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
        lv_sell_list = (PullToRefreshListView.InternalListView) pullToRefreshListView.getRefreshableView();
        // tag is read with equals here, so it has to be non-null at this point, that is, the "buy"
        // argument must have been given.
        if (tag.equals("buyuser") || tag.equals("buycollect")) {
            // 如果是个人用户，则不能搜索
            rlClick.setVisibility(View.GONE);
        }
    }

    @Override
    public void onFirstUserVisible() {
        // Shows cached rows at once and then fetches page 0 with refresh true, which replaces them
        // when the reply arrives.
        super.onFirstUserVisible();
        if (isCollect) {
            collectAdapter = new CollectListAdapter(activity, null, lv_sell_list,
                    this);
            lv_sell_list.setAdapter(collectAdapter);
            // The spinner is hidden only when the cache holds at least one row; otherwise it stays
            // until the first reply.
            if (ValidateHelper.isNotEmptyString(SystemParams.getInstance().getString("myBuyCollectList"))) {
                collectListModels = (ArrayList<CollectListModel>) JSONHelper.jsonToList(SystemParams.getInstance().getString("myBuyCollectList"), CollectListModel.class);
                if (ValidateHelper.isNotEmptyCollection(collectListModels)) {
                    collectAdapter.setItems(collectListModels);
                    progressBar.setVisibility(View.GONE);
                }
            }
            getCollectData(true);
        } else {
            adapter = new WantBuyListAdapter(activity, null, tag, lv_sell_list,
                    this);
            lv_sell_list.setAdapter(adapter);
            // The cache key depends on myUserId, so each owner's list has its own entry, and
            // "buyall" shares the key ending in 0.
            if (ValidateHelper.isNotEmptyString(SystemParams.getInstance().getString(DBKEY + myUserId))) {
                wantBuyModels = (ArrayList<WantBuyModel>) JSONHelper.jsonToList(SystemParams.getInstance().getString(DBKEY + myUserId), WantBuyModel.class);
                if (ValidateHelper.isNotEmptyCollection(wantBuyModels)) {
                    adapter.setItems(wantBuyModels);
                    progressBar.setVisibility(View.GONE);
                }
            }
            getData(true);
        }
    }

    @Override
    public void addListener() {
        llSeeTop.setOnClickListener(this);
        pullToRefreshListView.setOnRefreshListener(this);
        lv_sell_list.setOnLoadMoreListener(this);
        lv_sell_list.setOnItemClickListener(this);
        etSearch.setOnClickListener(this);
        ivDelete.setOnClickListener(this);
        ivSearchBtn.setOnClickListener(this);
        // The clear icon follows the text: with "ab" typed it is visible, and after deleting both
        // characters it is gone.
        etSearchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                if (etSearchText.getText().toString().length() > 0) {
                    ivDelete.setVisibility(View.VISIBLE);
                } else {
                    ivDelete.setVisibility(View.GONE);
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
    public void initData() {
        // Page 0 with 10 rows per request; setFoolter treats any reply of fewer than 10 rows as
        // the last page, so both numbers have to match.
        pageMode = new ListModel();
        // 打开页面第一次请求初始化 页号置0
        pageMode.setPage(0);
        // 申请条数
        pageMode.setNum(10);
        pageMode.setMy_user_id(myUserId);
        // Without a logged-in user the user id is left unset on pageMode and agreeModle carries 0.
        if (UserCtl.getInstance().getUserId() != 0) {
            userId = UserCtl.getInstance().getUserId();
            pageMode.setUser_id(userId);
        }

        // 为用户收藏申请数据
        agreeModle = new AgreeModle();
        // The collection query reuses the paging rule: page 0, 10 rows, advanced by one page after
        // each non-empty reply.
        agreeModle.setModel(3);
        agreeModle.setPage(0);
        agreeModle.setNum(10);
        agreeModle.setUser_id(userId);
    }

    /**
     * An empty or failed reply only hides the spinner, and a failure shows a message: the list,
     * the page number and the footer flag all stay as they were. A refresh therefore clears old
     * rows only when the new page has at least one item.
     */
    public void getCollectData(final boolean refresh) {

        ProductCtl.getInstance().userCollectList(agreeModle,
                new ResponseArrayListener<CollectListModel>() {

                    @Override
                    public void onSuccess(ArrayList<CollectListModel> items) {
                        progressBar.setVisibility(View.GONE);
                        if (ValidateHelper.isNotEmptyCollection(items)) {
                            if (refresh) {
                                collectListModels.clear();
                                lv_sell_list.hideNoMoreFooter();
                                isShowLastItem = false;
                            }
                            collectListModels.addAll(items);
                            collectAdapter.setItems(collectListModels);
                            // The footer is decided by this reply's size only: 10 rows hide it,
                            // and 4 rows show it and stop further loading.
                            setFoolter((ArrayList<T>) items);
                            // The page advances only after a non-empty reply, so a failed or empty
                            // load repeats the same page next time.
                            agreeModle.setPage(agreeModle.getPage() + 1);
                        }
                    }

                    @Override
                    public void onFailure(ErrorMdel mErrorMdel) {
                        progressBar.setVisibility(View.GONE);
                        Command.errorNoByShowToast(mErrorMdel, activity);
                    }
                });
    }

    /**
     * Shows the "no more" footer and sets isShowLastItem when items is empty or holds fewer than
     * 10 rows; a full page of 10 hides it again.
     */
    private void setFoolter(ArrayList<T> items) {
        if (ValidateHelper.isNotEmptyCollection(items)) {
            if (items.size() < 10) {
                isShowLastItem = true;
                lv_sell_list.showNoMoreFooter();
            } else {
                lv_sell_list.hideNoMoreFooter();
                isShowLastItem = false;
            }
        } else {
            isShowLastItem = true;
            lv_sell_list.showNoMoreFooter();
        }
    }

    /**
     * 获取数据
     */
    public synchronized void getData(final boolean refesh) {
        ProductCtl.getInstance().buyListInfo(pageMode,
                new ResponseArrayListener<WantBuyModel>() {
                    @Override
                    public void onSuccess(ArrayList<WantBuyModel> items) {
                        if (refesh) {
                            if (ValidateHelper.isEmptyCollection(items)) {
                                llEmpty.setVisibility(View.VISIBLE);
                                tvEmpty.setText("还没有发布求购信息呢~");
                            } else {
                                llEmpty.setVisibility(View.GONE);
                            }
                        } else {
                            llEmpty.setVisibility(View.GONE);

                        }
                        // Clearing happens for any refresh reply, so a refresh that returns
                        // nothing leaves the list and the cache empty.
                        if (refesh) {
                            wantBuyModels.clear();
                            lv_sell_list.hideNoMoreFooter();
                            isShowLastItem = false;
                            //缓存 自己的
                            SystemParams.getInstance().setString(DBKEY + myUserId, JSONHelper.objToJson(items));
                        }
                        if (ValidateHelper.isNotEmptyCollection(items)) {
                            wantBuyModels.addAll(items);
                            // Example: after page 0 returns 10 rows the page becomes 1, so the
                            // next loadMoreData asks for the second page.
                            pageMode.setPage(pageMode.getPage() + 1);

                        }
                        YLog.E("size", "" + wantBuyModels.size());
                        setFoolter((ArrayList<T>) items);
                        // Posted to handler, so the adapter gets the list on the main thread; a
                        // posted Runnable runs on its own and does not reach handleMessage.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                adapter.setItems(wantBuyModels);
                            }
                        });
                        progressBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onFailure(ErrorMdel mErrorMdel) {
                        progressBar.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * 按城市搜索
     *
     * @param cityName
     */
    public void forCityByData(String cityName) {
        if (MethordUtil.isNetworkConnected(activity)) {
            // The area stays on pageMode, so later refreshes and load-more requests keep this
            // filter.
            pageMode.setMining_area(cityName);
            pageMode.setPage(0);
            pageMode.setMy_user_id(0);
            getData(true);
        } else {
            activity.showToast("网络连接失败，请检查网络");
        }

    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.ll_list_see) {
            intent = new Intent(getActivity(), MyVisitedActivity.class);
            getActivity().startActivity(intent);

        } else if (viewId == R.id.et_pro_list_search) {
            rlClick.setVisibility(View.GONE);
            rlEdit.setVisibility(View.VISIBLE);
        } else if (viewId == R.id.iv_pro_search_delete_text) {
            // Clears the text and searchStr only; pageMode keeps its previous varieties until the
            // search button is pressed again.
            etSearchText.setText("");
            searchStr = "";
        } else if (viewId == R.id.iv_pro_search_btn) {
            if (MethordUtil.isNetworkConnected(activity)) {
                // The trimmed text becomes the varieties filter and the list reloads from page 0;
                // an empty text sends an empty filter.
                searchStr = etSearchText.getText().toString().trim();
                pageMode.setVarieties(searchStr);
                pageMode.setPage(0);
                getData(true);
            } else {
                activity.showToast("网络连接失败，请检查网络");
            }

        }
    }


    /**
     * Ends the refresh indicator 500 ms after the request is sent, not when the reply arrives.
     */
    private void stopLoad() {
        handler.sendEmptyMessageDelayed(0, 500);
    }

    // 延时结束下拉刷新状态
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            pullToRefreshListView.onRefreshComplete();
        }
    };

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view,
                            int position, long id) {
        // The list position is one ahead of the data index, so position 1 opens item 0 in either
        // backing list.
        if (isCollect) {
            if (collectAdapter != null) {
                intent = new Intent(getActivity(), BuyContentActivity.class);
                Bundle bundle = new Bundle();
                WantBuyModel wantBuyModel = collectListModels.get(position - 1)
                        .getSelectWantBuyInfo();
                if (wantBuyModel != null) {
                    //判断是否 是自己的求购 进入 buyself
                    User userChildrenInfo = new User();
                    userChildrenInfo = wantBuyModel.getUserChildrenInfo();
                    if (userChildrenInfo != null) {
                        // The detail screen opens in "buyself" mode only when the post's poster id
                        // equals the logged-in user id; a missing post or poster falls back to
                        // "buy".
                        if (userChildrenInfo.getUser_id() == UserCtl.getInstance()
                                .getUserId()) {
                            intent.putExtra("protag", "buyself");
                        } else {
                            intent.putExtra("protag", "buy");
                        }
                    } else {
                        intent.putExtra("protag", "buy");
                    }
                } else {
                    intent.putExtra("protag", "buy");
                }
                bundle.putSerializable("toprocontent", collectListModels.get(position - 1)
                        .getSelectWantBuyInfo());
                intent.putExtra("index", position - 1);
                intent.putExtra("iscomment", false);
                intent.putExtras(bundle);
                // Started from the fragment, so its result comes back to this fragment's
                // onActivityResult with "index" pointing into collectListModels.
                startActivityForResult(intent, 120);
            }
        } else {
            if (adapter != null) {
                // 跳转到详情界面
                intent = new Intent(getActivity(),
                        ProductDetailsActivity.class);
                Bundle bundle = new Bundle();
                WantBuyModel wantBuyModel = wantBuyModels.get(position - 1);
                if (wantBuyModel != null) {
                    intent.putExtra("pro_type", "buy");
                    intent.putExtra("person_sell", 3);
                    intent.putExtra("index", position - 1);
                    intent.putExtra("product_id", wantBuyModel.getWant_buy_id());
                    // Started through the host activity with the data index position - 1, matching
                    // the index that deleteBuy and updateBuy take.
                    activity.startActivityForResult(intent, 120);
                }
            }
        }
    }

    /**
     * Switches on resultCode, not requestCode. 120 either deletes or replaces the row at "index"
     * (in collection mode, the collection row or its post), and 150 replaces it with the
     * "procontenttoedit" model. A missing "index" reads as 0. Only
     * results started through this fragment's own startActivityForResult arrive here. Results from
     * activity.startActivityForResult go to the host activity's onActivityResult instead.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            Bundle extras = data.getExtras();
            if (extras != null) {
                switch (resultCode) {
                    case 120: {
                        // getInt gives 0 when "index" is absent, so such a result acts on the
                        // first row.
                        int position = extras.getInt("index");
                        boolean delete = extras.getBoolean("delete");
                        if (isCollect) {
                            if (delete) {
                                // Deleting in collection mode drops the whole collection row;
                                // otherwise only its post is swapped, and only when a post came
                                // back.
                                collectListModels.remove(position);
                            } else {
                                WantBuyModel wantBuyModel = (WantBuyModel) extras.getSerializable
                                        ("toprocontent");
                                if (wantBuyModel != null) {
                                    collectListModels.get(position).setSelectWantBuyInfo(wantBuyModel);
                                }
                            }
                            collectAdapter.setItems(collectListModels);
                            break;
                        }
                        if (delete) {
                            wantBuyModels.remove(position);
                        } else {
                            WantBuyModel wantBuyModel = (WantBuyModel) extras.getSerializable
                                    ("toprocontent");
                            if (wantBuyModel != null) {
                                // Remove then insert at the same index replaces the row in place:
                                // with index 2, rows 0, 1 and 3 onward keep their positions.
                                wantBuyModels.remove(position);
                                wantBuyModels.add(position, wantBuyModel);
                            }
                        }
                        adapter.setItems(wantBuyModels);
                        break;
                    }
                    // Result code 150 carries the edited post under "procontenttoedit" and always
                    // replaces the row at "index".
                    case 150: {
                        int position = extras.getInt("index");
                        WantBuyModel wantBuyModel = (WantBuyModel) extras.getSerializable
                                ("procontenttoedit");
                        wantBuyModels.remove(position);
                        wantBuyModels.add(position, wantBuyModel);
                        adapter.setItems(wantBuyModels);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Removes the row at a data index with no range check, so the index must be valid for
     * wantBuyModels.
     */
    public void deleteBuy(int position) {
        wantBuyModels.remove(position);
        adapter.setItems(wantBuyModels);
    }

    /**
     * Replaces the row only when position is within range: with 5 rows, 0 to 4 are replaced and 5
     * or -1 are ignored.
     */
    public void updateBuy(int position, WantBuyModel wantBuyModel) {
        if (ValidateHelper.isNotEmptyCollection(wantBuyModels)) {
            if (position >= 0 && wantBuyModels.size() > position) {
                wantBuyModels.remove(position);
                wantBuyModels.add(position, wantBuyModel);
                adapter.setItems(wantBuyModels);
            }
        }
    }

    /**
     * Inserts a new post at the top, and only once the non-collection adapter exists, that is,
     * after onFirstUserVisible in the list modes.
     */
    public void postPro(WantBuyModel wantBuyModel) {
        if (adapter != null) {
            wantBuyModels.add(0, wantBuyModel);
            adapter.setItems(wantBuyModels);
        }
    }

    @Override
    public void CollectData(final int position, final Object model) {
        final WantBuyModel buyModel = (WantBuyModel) model;
        // 对收藏数据加一
        if (MethordUtil.isNetworkConnected(activity)) {
            if (activity.isCheckLogin()) {
                if (buyModel.getHasCollection() == 1) {

                    activity.showToast("您已收藏本条信息");
                } else {
                    collectModel = new CollectModel();
                    collectModel.setUser_id(UserCtl.getInstance().getUserId());
                    collectModel.setWant_buy_id(buyModel.getWant_buy_id());
                    YLog.E("collectModel", collectModel + this.toString());
                    ProductCtl.getInstance().buyCollect(collectModel,
                            new ResponseListener() {

                                @Override
                                public void onSuccess() {
                                    // On success the model is marked collected and its count rises
                                    // by one (for example 7 becomes 8), then it is put back at the
                                    // same position.
                                    buyModel.setHasCollection(1);
                                    buyModel.setCollectionTotal(buyModel
                                            .getCollectionTotal() + 1);
                                    activity.showHintLoading("收藏成功", true);
                                    wantBuyModels.remove(position);
                                    wantBuyModels.add(position, buyModel);
                                    adapter.setItems(wantBuyModels);

                                }

                                @Override
                                public void onFailure(ErrorMdel mErrorMdel) {
                                    Command.errorNoByShowToast(mErrorMdel, activity);
                                }
                            });
                }

            }
        } else {
            activity.showToast("网络连接失败，请检查网络");
        }
    }


    @Override
    public void ShareData(int position, final Object model) {
        final WantBuyModel buyModel = (WantBuyModel) model;
        if (MethordUtil.isNetworkConnected(activity)) {
            if (activity.isCheckLogin()) {
                showShareWindow(view, buyModel);
            }
        } else {
            activity.showToast("网络连接失败，请检查网络");
        }
    }

    private void showShareWindow(View view, WantBuyModel model) {
        SharePopup mSharePup = SharePopup.getInstance();
        mSharePup.show(activity, view, model, 3);
    }

    @Override
    public void CommentData(int position, Object model, boolean isFromItem) {
        final WantBuyModel toProModel = (WantBuyModel) model;
        if (MethordUtil.isNetworkConnected(activity)) {
            if (activity.isCheckLogin()) {
                Intent intent = new Intent(activity,
                        ProductDetailsActivity.class);
                Bundle bundle = new Bundle();
                intent.putExtra("pro_type", "buy");
                intent.putExtra("person_sell", 3);
                intent.putExtra("index", position);
                intent.putExtra("product_id", toProModel.getWant_buy_id());
                activity.startActivityForResult(intent, 120);
            }
        } else {
            activity.showToast("网络连接失败，请检查网络");
        }
    }

    @Override
    public void AgreeData(final int position, Object model) {
        final WantBuyModel buyModel = (WantBuyModel) model;
        collectModel = new CollectModel();
        collectModel.setUser_id(UserCtl.getInstance().getUserId());
        collectModel.setWant_buy_id(buyModel.getWant_buy_id());
        if (MethordUtil.isNetworkConnected(activity)) {
            if (activity.isCheckLogin()) {
                if (buyModel.getHasClickLike() == 1) {
                    // 取消点赞
                    collectModel.setType(1);
                    ProductCtl.getInstance().buyAgree(collectModel,
                            new ResponseListener() {

                                @Override
                                public void onSuccess() {
                                    // Removing a like sets the flag to 0 and lowers the total by
                                    // one, for example 5 to 4, then puts the model back at its
                                    // position.
                                    buyModel.setHasClickLike(0);
                                    buyModel.setClickLikeTotal(buyModel
                                            .getClickLikeTotal() - 1);
                                    wantBuyModels.remove(position);
                                    wantBuyModels.add(position, buyModel);
                                    adapter.setItems(wantBuyModels);

                                }

                                @Override
                                public void onFailure(ErrorMdel mErrorMdel) {
                                    Command.errorNoByShowToast(mErrorMdel, activity);
                                }
                            });
                } else {
                    // 点赞
                    collectModel.setType(0);
                    ProductCtl.getInstance().buyAgree(collectModel,
                            new ResponseListener() {

                                @Override
                                public void onSuccess() {
                                    // Adding a like sets the flag to 1 and raises the total by
                                    // one, for example 5 to 6.
                                    buyModel.setHasClickLike(1);
                                    buyModel.setClickLikeTotal(buyModel
                                            .getClickLikeTotal() + 1);
                                    wantBuyModels.remove(position);
                                    wantBuyModels.add(position, buyModel);
                                    adapter.setItems(wantBuyModels);

                                }

                                @Override
                                public void onFailure(ErrorMdel mErrorMdel) {
                                    Command.errorNoByShowToast(mErrorMdel, activity);
                                }
                            });
                }

            }
        } else {
            activity.showToast("网络连接失败，请检查网络");
        }
    }

    @Override
    public void DeleteData(int position, Object model) {
        if (MethordUtil.isNetworkConnected(activity)) {
            WantBuyModel buyModel = (WantBuyModel) model;
            title = "确定删除";
            message = "确定删除这条信息？";
            showAlertDialog(title, message, position, buyModel, false);
        } else {
            activity.showToast("网络连接失败，请检查网络");
        }
    }

    @Override
    public void UpdateData(int position, Object model) {
    }

    @Override
    public void CancleCollect(int position, Object model) {
        if (MethordUtil.isNetworkConnected(activity)) {
            CollectListModel listModel = (CollectListModel) model;
            title = "取消收藏";
            message = "确定取消这条收藏信息？";
            showAlertDialog(title, message, position, listModel, true);
        } else {
            activity.showToast("网络连接失败，请检查网络");
        }

    }

    @Override
    public void ClickHead(int position, String url) {
        if (MethordUtil.isNetworkConnected(activity)) {
            picHead = new Picture();
            picHead.setT_url(url);
            YLog.E("picHead", "" + picHead);
            headList = new ArrayList<Picture>();
            headList.add(0, picHead);
            Bundle extras = new Bundle();
            extras.putInt("position", 0);
            extras.putBoolean("internet", true);
            extras.putSerializable("arrayPicture", headList);
            activity.startActivityByClass(ImagePagerActivity.class, extras);
            activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        } else {
            activity.showToast("网络连接失败，请检查网络");
        }
    }


    /**
     * The isCollect parameter hides the field and picks the branch: true sends cancleCollect for a
     * CollectListModel, and false sends buyDelete for a WantBuyModel.
     */
    public void showAlertDialog(String title, String message, final int position, final Object model, final boolean isCollect) {
        // 显示提示框
        final ExitDialog.Builder builder = new ExitDialog.Builder(getActivity());
        builder.setMessage(message);
        builder.setTitle(title);
        builder.setPositiveButton("确定",
                new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (isCollect) {
                            final CollectListModel collectListModel = (CollectListModel) model;
                            collectModel = new CollectModel();
                            collectModel.setUser_id(UserCtl.getInstance()
                                    .getUserId());
                            collectModel.setModel(3);
                            // Cancelling sends model 3 with the collected post's id as business
                            // id; the row is removed only after the server accepts.
                            collectModel.setBusiness_id(collectListModel.getSelectWantBuyInfo().getWant_buy_id());
                            YLog.E("collectModel", "" + String.valueOf(collectModel));
                            ProductCtl.getInstance().cancleCollect(collectModel,
                                    new ResponseListener() {

                                        @Override
                                        public void onSuccess() {
                                            collectListModels.remove(position);
                                            collectAdapter.setItems(collectListModels);
                                            activity.showHintLoading("取消收藏成功",
                                                    true);

                                        }

                                        @Override
                                        public void onFailure(ErrorMdel mErrorMdel) {
                                            Command.errorNoByShowToast(mErrorMdel, activity);
                                        }
                                    });
                        } else {
                            final WantBuyModel wantBuyModel = (WantBuyModel) model;
                            collectModel = new CollectModel();
                            collectModel.setWant_buy_id(wantBuyModel
                                    .getWant_buy_id());
                            ProductCtl.getInstance().buyDelete(collectModel,
                                    new ResponseListener() {

                                        @Override
                                        public void onSuccess() {
                                            // After a successful delete the row goes and the host
                                            // is cast to PersonActivity to refresh its count, so
                                            // this branch needs that host activity.
                                            wantBuyModels.remove(position);
                                            adapter.setItems(wantBuyModels);
                                            activity.showHintLoading("删除成功", true);
                                            ((PersonActivity) activity).updateWantBuyNum();
                                        }

                                        @Override
                                        public void onFailure(ErrorMdel mErrorMdel) {
                                            Command.errorNoByShowToast(mErrorMdel, activity);
                                        }
                                    });
                        }
                        // The dialog closes as soon as the request is sent, before any reply
                        // arrives.
                        dialog.dismiss();
                    }
                });

        builder.setNegativeButton("取消",
                new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        builder.create().show();

    }

    @Override
    public void loadMoreData() {
        if (!isShowLastItem) {
            if (isCollect) {
                getCollectData(false);
            } else {
                getData(false);
            }
            stopLoad();
        }
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        if (isCollect) {
            agreeModle.setModel(3);
            agreeModle.setPage(0);
            agreeModle.setNum(10);
            agreeModle.setUser_id(userId);
            getCollectData(true);
        } else {
            pageMode.setPage(0);
            pageMode.setNum(10);
            pageMode.setUser_id(userId);
            getData(true);
        }
        stopLoad();
    }

}
