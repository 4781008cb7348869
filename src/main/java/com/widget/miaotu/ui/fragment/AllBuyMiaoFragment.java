/*
 * Shows a paged, pull-to-refresh list of want-to-buy posts and handles the actions on each row.
 * initData builds the static page request (page 0, 10 rows), shows any cached JSON list at once,
 * then calls getData; each success adds the rows to the shared static list, hands that list to the
 * adapter and advances the page number. setFoolter compares each reply with the page size to
 * decide whether load-more stays active. Row actions arrive through the AllListClickListener
 * callbacks and edit the list in place after the server succeeds. Results from the detail screens
 * come back through onActivityResult or buyOnActivityResult and are matched by result code and an
 * "index" extra.
 */
package com.widget.miaotu.ui.fragment;

import android.app.Activity;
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
import com.widget.miaotu.model.User;
import com.widget.miaotu.model.WantBuyModel;
import com.widget.miaotu.ui.activity.BuyContentActivity;
import com.widget.miaotu.ui.activity.ImagePagerActivity;
import com.widget.miaotu.ui.activity.MyVisitedActivity;
import com.widget.miaotu.ui.activity.PostBuyActivity;
import com.widget.miaotu.ui.activity.ProvideActivity;
import com.widget.miaotu.ui.activity.base.BaseActivity;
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
import com.widget.miaotu.ui.views.pulltorefresh.PullToRefreshBase;
import com.widget.miaotu.ui.views.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;

/**
 * 全部求购列表fragment
 */
public class AllBuyMiaoFragment extends BaseFragment implements View.OnClickListener,
        AdapterView.OnItemClickListener, AllListClickListener, OnLoadMoreListener,
        PullToRefreshBase.OnRefreshListener {
    /**
     * Given to the adapter's constructor in initData.
     */
    String tag = "buyall";
    /**
     * The list is static, so every instance of this fragment in the process shares it, and the
     * list outlives the fragment's views. Every edit below changes this list
     * and then passes it back to the adapter.
     */
    static ArrayList<WantBuyModel> wantBuyModels = new ArrayList<WantBuyModel>();

    private View view;
    private PullToRefreshListView pullToRefreshListView;
    private PullToRefreshListView.InternalListView xListView;
    WantBuyListAdapter adapter;
    BaseActivity activity;
    Intent intent;
    Button btPost;
    LinearLayout llSeeTop;
    private ImageButton floatBtn;
    int userId = 0, myUserId = 0;
    /**
     * Static page request, shared by every instance. page is the next page to fetch: initData sets
     * 0, the first success makes it 1, and load-more then asks for page 1 and makes it 2. Search,
     * city filter and pull-to-refresh reset it to 0.
     */
    private static ListModel pageMode;

    /***
     * 收藏
     */
    CollectModel collectModel = null;
    /**
     * title and message are overwritten by DeleteData and CancleCollect just before each call to
     * showAlertDialog.
     */
    String message = "";
    String title = "确定删除";
    /**
     * The last submitted keyword, kept so that onRefresh sends the same filter again.
     */
    String searchStr = "";
    /**
     * Rebuilt on every ClickHead call to hold the single tapped head picture.
     */
    Picture picHead = null;
    ArrayList<Picture> headList = null;

    private EditText etSearch;
    private EditText etSearchText;
    private ImageView ivDelete;
    private ImageView ivSearchBtn;
    private RelativeLayout rlClick;
    private RelativeLayout rlEdit;
    /**
     * Set to true once a reply is empty or holds fewer than 10 rows, which stops loadMoreData; a
     * refreshing getData sets it back to false.
     */
    private boolean isShowLastItem = false;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a BaseActivity, or this cast throws ClassCastException.
        this.activity = (BaseActivity) activity;

    }

    @Override
    protected int getLayoutId() {
        return R.layout.frag_sell_list;
    }

    @Override
    public void initViews(View v) {
        view = v;

        rlClick = (RelativeLayout) view.findViewById(R.id.rl_pro_search_click);
        rlEdit = (RelativeLayout) view.findViewById(R.id.rl_pro_search_edit);

        etSearch = (EditText) view.findViewById(R.id.et_pro_list_search);
        etSearchText = (EditText) view.findViewById(R.id.et_pro_list_search_text);
        ivDelete = (ImageView) view.findViewById(R.id.iv_pro_search_delete_text);
        ivSearchBtn = (ImageView) view.findViewById(R.id.iv_pro_search_btn);

        btPost = (Button) view.findViewById(R.id.bt_frag_post);
        btPost.setVisibility(View.VISIBLE);
        floatBtn =  (ImageButton) view.findViewById(R.id.btn_root_float_btn);
        llSeeTop =  (LinearLayout) view.findViewById(R.id.ll_list_see);

        pullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.list_fragment_provider_xxsell);
        // Only pull-down refresh is enabled; paging runs through the inner list's load-more
        // callback instead.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        // The inner list receives the adapter, item clicks and load-more events, and setFoolter
        // sets its footer state.
        xListView = (PullToRefreshListView.InternalListView) pullToRefreshListView.getRefreshableView();

    }

    @Override
    public void addListener() {
        this.btPost.setOnClickListener(this);

        this.llSeeTop.setOnClickListener(this);
        this.pullToRefreshListView.setOnRefreshListener(this);
        this.xListView.setOnLoadMoreListener(this);
        xListView.setOnItemClickListener(this);
        etSearch.setOnClickListener(this);
        ivDelete.setOnClickListener(this);
        ivSearchBtn.setOnClickListener(this);

        etSearchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear icon is shown only while the search field holds text.
                if (etSearchText.getText().toString().length() > 0) {
                    ivDelete.setVisibility(View.VISIBLE);
                }else {
                    ivDelete.setVisibility(View.GONE);
                }
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        etSearchText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // When the field gains focus, for example right after the search bar is opened
                    // in onClick, the soft keyboard is forced up so typing can start at once.
                    InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
                    inputMethodManager.showSoftInput(v, InputMethodManager.SHOW_FORCED);
                    inputMethodManager.isActive();
                }
            }
        });
    }

    @Override
    public void initData() {

        // The page size of 10 set here must match the threshold of 10 in setFoolter, or paging
        // stops too early or too late.
        pageMode = new ListModel();
        pageMode.setPage(0);
        pageMode.setNum(10);
        pageMode.setMy_user_id(myUserId);

        startProgressDialog();
        // user_id is sent only when a user is logged in, that is when the id is not 0.
        if (UserCtl.getInstance().getUserId() != 0) {
            userId = UserCtl.getInstance().getUserId();
            pageMode.setUser_id(userId);
        }

        // The adapter starts with no items; the cached list or the first reply fills it.
        adapter = new WantBuyListAdapter(activity, null, tag, xListView, this);
        xListView.setAdapter(adapter);

        // Cached JSON under "allBuyList" replaces the static list so rows appear before the
        // network reply. The refreshing getData call below clears the list and fills it again on
        // success.
        if (ValidateHelper.isNotEmptyString(SystemParams.getInstance().getString("allBuyList"))) {
            wantBuyModels = (ArrayList<WantBuyModel>) JSONHelper.jsonToList(SystemParams.getInstance().getString("allBuyList"), WantBuyModel.class);
            if (ValidateHelper.isNotEmptyCollection(wantBuyModels)){
                adapter.setItems(wantBuyModels);
            }
        }

        getData(true);

        ((ProvideActivity) getActivity()).setupUI(view);

    }

    @Override
    protected void onReLoadData() {
        super.onReLoadData();
        getData(true);
    }

    /**
     * A non-empty page of 10 or more rows keeps load-more active. Fewer rows, for example 7, or a
     * null or empty page marks all data as loaded and sets isShowLastItem.
     */
    private void setFoolter(ArrayList<WantBuyModel> list) {
        if (ValidateHelper.isNotEmptyCollection(list)) {
            if (list.size() < 10) {
                isShowLastItem = true;
                xListView.onAllDataLoaded();
            } else {
                xListView.onMoreDataAvailable();
                isShowLastItem = false;
            }
        } else {
            isShowLastItem = true;
            xListView.onAllDataLoaded();
        }
    }

    /**
     * Returns null until initViews has run.
     */
    public ListView getBuyListview(){
        return xListView;
    }

    /**
     * Returns btPost in both branches, so the result is null until initViews has run.
     */
    public Button getPublisth(){
        if (btPost!=null) {
            return btPost;
        }
        return null;
    }

    /**
     * With refresh true the static list is cleared before the new page is added; with false the
     * page is appended. The request uses whatever page, filters and user pageMode holds at call
     * time.
     */
    public void getData(final boolean refresh) {
        YLog.E("pageMode", "" + pageMode);
        ProductCtl.getInstance().buyListInfo(pageMode, new ResponseArrayListener<WantBuyModel>() {

            @Override
            public void onSuccess(ArrayList<WantBuyModel> proall) {

                showContentView();
                if (refresh) {
                    // Clearing here, inside the callback, keeps the old rows on screen until the
                    // new page arrives. Re-arming load-more undoes a finished state left from an
                    // earlier, shorter result set.
                    wantBuyModels.clear();
                    xListView.onMoreDataAvailable();
                    isShowLastItem = false;
                }
                // A null or empty reply adds nothing, but setFoolter still runs and the page
                // counter still advances.
                if (ValidateHelper.isNotEmptyCollection(proall)) {
                    wantBuyModels.addAll(proall);
                }
                setFoolter(proall);
                // The same static list object is handed to the adapter on every call.
                adapter.setItems(wantBuyModels);
                pageMode.setPage(pageMode.getPage() + 1);
                // The refresh header is closed after a delay, through the handler below.
                stopLoad();
            }

            @Override
            public void onFailure(ErrorMdel response) {
                stopLoad();
                stopProgressDialog();
                if (response != null) {
                    // The error view is shown only for the "NotNetwork" error, and only when no
                    // rows are on screen. Any other failure leaves the current rows visible.
                    if ("NotNetwork".equals(response.getErrorContent())) {
                        if (wantBuyModels == null || wantBuyModels.size() == 0) {
                            // 网络已中断，请稍后再试
                            showError();
                        }
                    }
                }
            }
        });
    }

    /**
     * Sets the area filter, restarts at page 0 with my_user_id 0, and reloads. When offline it
     * only shows a toast and leaves pageMode unchanged.
     */
    public void forCityByData(String city) {
        if (MethordUtil.isNetworkConnected(activity)) {
            pageMode.setMining_area(city);
            pageMode.setPage(0);
            pageMode.setMy_user_id(0);
            getData(true);
        }else{
            activity.showToast("网络连接失败，请检查网络");
        }
    }
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_list_see) {//浏览记录
            intent = new Intent(getActivity(), MyVisitedActivity.class);
            getActivity().startActivity(intent);
        } else if (id == R.id.et_pro_list_search) {
            // Swaps the tappable search placeholder for the editable search bar and gives it
            // focus, which raises the keyboard.
            rlClick.setVisibility(View.GONE);
            rlEdit.setVisibility(View.VISIBLE);
            etSearchText.requestFocus();
        } else if (id == R.id.iv_pro_search_delete_text) {
            // Clearing also empties searchStr, so the next pull-to-refresh sends no keyword, even
            // though pageMode keeps the old keyword until then.
            etSearchText.setText("");
            searchStr = "";
        } else if (id == R.id.iv_pro_search_btn) {
            if (MethordUtil.isNetworkConnected(activity)) {
                // The trimmed keyword goes into the request and into searchStr, and the list
                // restarts from page 0.
                searchStr = etSearchText.getText().toString().trim();
                pageMode.setVarieties(searchStr);
                pageMode.setPage(0);
                getData(true);
                activity.hideKeyBorad();
            }else{
                activity.showToast("网络连接失败，请检查网络");
            }
        } else if (id == R.id.bt_frag_post) {//发布
            if (MethordUtil.isNetworkConnected(activity)) {
                // isCheckLogin decides whether the post screen opens.
                if (activity.isCheckLogin()) {
                    intent = new Intent(activity, PostBuyActivity.class);
                    intent.putExtra("edit",false);
                    // Started through the host activity with request code 190, so the result goes
                    // to the activity's onActivityResult, not to this fragment's.
                    activity.startActivityForResult(intent, 190);
                }
            }else{
                activity.showToast("网络连接失败，请检查网络");
            }
        }
    }

    private void stopLoad() {
        // Sends what=0 after 2000 ms. Each call queues its own message, so two quick loads close
        // the header twice.
        handler.sendEmptyMessageDelayed(0,2000);
    }

    /**
     * Built with the no-argument constructor, so it runs on the looper of the thread that creates
     * the fragment, which is the main thread for a fragment.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            pullToRefreshListView.onRefreshComplete();
        }
    };

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        if (adapter != null) {

            intent = new Intent(getActivity(), BuyContentActivity.class);

            Bundle bundle = new Bundle();
            // The list has a header row at position 0, so the tapped position is one higher than
            // the index into wantBuyModels: tapping the first post gives position 1 and index 0.
            WantBuyModel wantBuyModel = wantBuyModels.get(position - 1);//header
            if (wantBuyModel!=null){
                User user = new User();
                user = wantBuyModel.getUserChildrenInfo();
                if (user!=null){
                    // "buyself" is sent only when the post's author id equals the current user id.
                    // A missing author or a null row gives "buy".
                    if (user.getUser_id()==UserCtl.getInstance().getUserId()){
                        intent.putExtra("protag", "buyself");
                    }else{
                        intent.putExtra("protag", "buy");
                    }
                }else{
                    intent.putExtra("protag", "buy");
                }
            }else{
                intent.putExtra("protag", "buy");
            }
            bundle.putSerializable("toprocontent", wantBuyModel);

            // The detail screen sends this index back so onActivityResult can find the row.
            intent.putExtra("index", position - 1);
            intent.putExtra("mycomment", false);
            intent.putExtra("iscomment", false);
            intent.putExtras(bundle);
            // Started from the fragment itself, so the result comes back to onActivityResult
            // below.
            startActivityForResult(intent, 120);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (data != null) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                // The switch reads the result code, not the request code: 120 carries a delete
                // flag or an updated post, and 150 carries an edited post.
                switch (resultCode) {
                    case 120://详情
                        int position = bundle.getInt("index");
                        boolean delete = bundle.getBoolean("delete");

                        // With the delete flag set, the row at the index is removed. Otherwise the
                        // row is replaced in place only when an updated post came back, and a null
                        // post leaves the list unchanged.
                        if (delete) {
                            wantBuyModels.remove(position);
                        } else {
                            WantBuyModel wantBuyModel = (WantBuyModel) bundle.getSerializable("toprocontent");
                            if (wantBuyModel != null) {
                                wantBuyModels.remove(position);
                                wantBuyModels.add(position, wantBuyModel);
                            }
                        }
                        adapter.setItems(wantBuyModels);
                        break;
                    case 150:
                        // Replaces the row at the index with the edited post. The index must be
                        // inside the list, or ArrayList throws IndexOutOfBoundsException.
                        int position1 = bundle.getInt("index");
                        WantBuyModel wantBuyModel = (WantBuyModel) bundle.getSerializable("procontenttoedit");
                        wantBuyModels.remove(position1);
                        wantBuyModels.add(position1, wantBuyModel);
                        adapter.setItems(wantBuyModels);
                        break;
                }
            }
        }
    }
    //处理详情页返回的结果
    public void buyOnActivityResult(int requestCode, int resultCode, Intent data){
        // Public so a caller that holds this fragment can apply a detail-screen result. It handles
        // only result code 120, the same way as case 120 above.
        if (data != null) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                switch (resultCode) {
                    case 120://详情
                        int position = bundle.getInt("index");
                        boolean delete = bundle.getBoolean("delete");
                        if (delete) {
                            wantBuyModels.remove(position);
                        } else {
                            WantBuyModel wantBuyModel = (WantBuyModel) bundle.getSerializable("toprocontent");
                            if (wantBuyModel != null) {
                                wantBuyModels.remove(position);
                                wantBuyModels.add(position, wantBuyModel);
                            }
                        }
                        adapter.setItems(wantBuyModels);
                        break;
                }
            }
        }
    }
    //删除收购
    public void deleteBuy(int position){
        // The position must be a valid index into the static list, or ArrayList throws
        // IndexOutOfBoundsException.
        wantBuyModels.remove(position);
        adapter.setItems(wantBuyModels);
    }
    //修改收购
    public void updateBuy(int position,WantBuyModel wantBuyModel){
        // Replaces the row by removing it and inserting the new model at the same index, so the
        // order of the other rows is kept.
        wantBuyModels.remove(position);
        wantBuyModels.add(position,wantBuyModel);
        adapter.setItems(wantBuyModels);
    }

    public void postPro(WantBuyModel model) {
        // Puts a new post at the top. The call is ignored when the adapter is null, before
        // initData has run.
        if (adapter != null) {
            wantBuyModels.add(0, model);
            adapter.setItems(wantBuyModels);
        }
    }

    @Override
    public void CollectData(final int position, Object data) {
        // Collecting needs a network and a login, and skips posts whose flag already shows them
        // collected. After the server succeeds, the flag and the count change on the same model
        // object, which is put back at its index.
        final WantBuyModel model =  (WantBuyModel) data;
        if (MethordUtil.isNetworkConnected(activity)) {
            if (activity.isCheckLogin()) {
                if (model.getHasCollection()==1){
                    activity.showToast("您已收藏本条信息");
                }else{
                    collectModel =  new CollectModel();
                    collectModel.setUser_id(UserCtl.getInstance().getUserId());
                    collectModel.setWant_buy_id(model.getWant_buy_id());
                    YLog.E("collectModel", collectModel + toString());
                    ProductCtl.getInstance().buyCollect(collectModel, new ResponseListener() {
                        @Override
                        public void onSuccess() {

                            model.setHasCollection(1);
                            model.setCollectionTotal(model.getCollectionTotal() + 1);
                            activity.showHintLoading("收藏成功", true);
                            wantBuyModels.remove(position);
                            wantBuyModels.add(position,model);
                            adapter.setItems(wantBuyModels);
                        }

                        @Override
                        public void onFailure(ErrorMdel error) {
                            Command.errorNoByShowToast(error, activity);
                        }
                    });

                }

            }
        }else{
            activity.showToast("网络连接失败，请检查网络");
        }
    }

    /**
     * 显示分享弹窗
     * @param owner
     * @param model
     */
    private void showShareWindow(View owner, WantBuyModel model) {
        SharePopup.getInstance().show(activity, owner, model, 3);
    }
    /**
     * 分享
     */
    @Override
    public void ShareData(int position, Object data) {
        WantBuyModel model = (WantBuyModel) data;
        if (MethordUtil.isNetworkConnected(activity)) {
            if (activity.isCheckLogin()) {
                showShareWindow(view, model);
            }
        }else{
            activity.showToast("网络连接失败，请检查网络");
        }
    }
    /**
     * 评论
     */
    @Override
    public void CommentData(int position, Object data, boolean isComment) {

        // isComment true always sends "buyself"; otherwise the author is compared with the current
        // user, as in onItemClick.
        final WantBuyModel model = (WantBuyModel) data;
        if (MethordUtil.isNetworkConnected(activity)) {
            if (activity.isCheckLogin()) {
                Intent intent = new Intent(activity, BuyContentActivity.class);
                if (isComment){
                    intent.putExtra("protag", "buyself");
                }else {
                    User user = new User();
                    user = model.getUserChildrenInfo();
                    if (user!=null){
                        if (user.getUser_id()==UserCtl.getInstance().getUserId()){
                            intent.putExtra("protag", "buyself");
                        }else{
                            intent.putExtra("protag", "buy");
                        }
                    }else{
                        intent.putExtra("protag", "buy");
                    }
                }

                Bundle bundle = new Bundle();
                bundle.putSerializable("toprocontent", model);
                // Unlike onItemClick, the position here is sent as given, without subtracting the
                // header row.
                intent.putExtra("index", position);
                intent.putExtra("iscomment", true);
                intent.putExtras(bundle);
                // Started through the host activity, so the 120 result reaches the activity rather
                // than this fragment's onActivityResult.
                activity.startActivityForResult(intent, 120);
            }
        }else{
            activity.showToast("网络连接失败，请检查网络");
        }

    }
    /**
     * 点赞
     */
    @Override
    public void AgreeData(final int position, Object data) {
        // Follows the same steps as CollectData: it checks the like flag first, and after the
        // server succeeds it sets the flag, adds one to the like count and puts the model back at
        // its index.
        final WantBuyModel model = (WantBuyModel) data;

        if (MethordUtil.isNetworkConnected(activity)) {
            if (activity.isCheckLogin()) {
                if (model.getHasClickLike()==1){
                    activity.showToast("您已点赞");
                }else{
                    collectModel =  new CollectModel();
                    collectModel.setUser_id(UserCtl.getInstance().getUserId());
                    collectModel.setWant_buy_id(model.getWant_buy_id());
                    ProductCtl.getInstance().buyAgree(collectModel, new ResponseListener() {
                        @Override
                        public void onSuccess() {

                            model.setHasClickLike(1);
                            model.setClickLikeTotal(model.getClickLikeTotal() + 1);

                            wantBuyModels.remove(position);
                            wantBuyModels.add(position,model);
                            adapter.setItems(wantBuyModels);
                        }
                        @Override
                        public void onFailure(ErrorMdel error) {
                            Command.errorNoByShowToast(error, activity);
                        }
                    });

                }
            }

        }else{
            activity.showToast("网络连接失败，请检查网络");
        }
    }
    /**
     * 删除求购信息
     */
    @Override
    public void DeleteData(final int position, Object data) {
        // Deleting asks for confirmation through showAlertDialog before any request is sent.
        if (MethordUtil.isNetworkConnected(activity)) {
            final WantBuyModel model =  (WantBuyModel) data;
            title = "确定删除";
            message = "确定删除这条信息？";
            showAlertDialog(title, message, position, model,false);
        }else{
            activity.showToast("网络连接失败，请检查网络");
        }
    }
    /**
     * 更新求购信息（此处不处理）
     */
    @Override
    public void UpdateData(final int position, Object data) {

    }
    /**
     * 取消收藏
     */
    @Override
    public void CancleCollect(final int position, Object data) {
        // Shows the same confirmation dialog, with text about cancelling a collection.
        if (MethordUtil.isNetworkConnected(activity)) {
            final CollectListModel model =  (CollectListModel) data;
            title = "取消收藏";
            message = "确定取消这条收藏信息？";
            showAlertDialog(title, message, position, model, true);
        }else{
            activity.showToast("网络连接失败，请检查网络");
        }

    }
    /**
     * 点击头像 浏览大图
     */
    @Override
    public void ClickHead(int position, String headpic) {
        // Wraps the single head picture in a one-item list and opens the image pager at index 0.
        if (MethordUtil.isNetworkConnected(activity)) {
            picHead = new Picture();
            picHead.setT_url(headpic);
            headList = new ArrayList<Picture>();
            headList.add(0, picHead);
            Bundle bundle = new Bundle();
            bundle.putInt("position", 0);
            bundle.putBoolean("internet", true);
            bundle.putSerializable("arrayPicture",headList);
            activity.startActivityByClass(ImagePagerActivity.class, bundle);
            activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        }else{
            activity.showToast("网络连接失败，请检查网络");
        }
    }

    /**
     * 弹出对话框
     */
    public void showAlertDialog(String title,String message, final int position,final Object data,final boolean isCollect) {

        // On confirm, a delete request carrying only the post's want_buy_id is sent. The row is
        // removed only after the server succeeds, and the dialog closes right away without waiting
        // for the reply.
        ExitDialog.Builder builder = new ExitDialog.Builder(getActivity());
        builder.setMessage(message);
        builder.setTitle(title);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //删除收购
                WantBuyModel wantBuyModel = (WantBuyModel) data;
                collectModel = new CollectModel();
                collectModel.setWant_buy_id(wantBuyModel.getWant_buy_id());
                ProductCtl.getInstance().buyDelete(collectModel, new ResponseListener() {

                    @Override
                    public void onSuccess() {
                        wantBuyModels.remove(position);
                        adapter.setItems(wantBuyModels);
                        activity.showHintLoading("删除成功", true);
                    }

                    @Override
                    public void onFailure(ErrorMdel errcode) {
                        Command.errorNoByShowToast(errcode, activity);

                    }
                });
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

    /**
     * Returns null until initViews has run.
     */
    public ImageButton getFloatBtn(){
        return floatBtn;
    }

    @Override
    public void loadMoreData() {

        YLog.E("loadMoreData="+isShowLastItem);
        // Fetches the next page only while more data is expected, and appends it with refresh set
        // to false.
        if (!isShowLastItem){
            getData(false);
        }
    }


    /*加载更多和刷新*/

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        // Resets to page 0 and sends the user and the last keyword again. mining_area is not
        // touched, so a city filter set by forCityByData stays in force.
        pageMode.setPage(0);
        pageMode.setNum(10);
        pageMode.setUser_id(userId);
        pageMode.setMy_user_id(myUserId);
        pageMode.setVarieties(searchStr);
        getData(true);
    }
}
