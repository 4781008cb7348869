/*
 * Shows a paged list of supply and want-to-buy entries with pull-to-refresh, load-more, a four-way
 * filter popup and a search bar in the title. initBefore fills the shared lists from a cached JSON
 * copy, and initData then asks the server for page 0 through getData. Each successful response
 * replaces or extends lists, advances currentPage and updates the filter label through mHandler.
 * The filter, search and back handlers change requestModel and put the list into its refreshing
 * state, and the refresh listener reloads with getData(true). Detail screens return results that
 * patch lists by index, and a global layout listener tracks keyboard height to scroll a commented
 * item above the input bar.
 */
package com.widget.miaotu.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.miaotu.workframe.R;
import com.widget.miaotu.model.AllProviderModel;
import com.widget.miaotu.model.AllProviderRequestModel;
import com.widget.miaotu.model.CommentConfig;
import com.widget.miaotu.model.ErrorMdel;
import com.widget.miaotu.model.SupplyModel;
import com.widget.miaotu.model.WantBuyModel;
import com.widget.miaotu.ui.activity.ProductDetailsActivity;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.adapter.AllProductAdapter1;
import com.widget.miaotu.ui.control.ProductCtl;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.listener.ResponseArrayListener;
import com.widget.miaotu.ui.utils.JSONHelper;
import com.widget.miaotu.ui.utils.ObjectTransMethord;
import com.widget.miaotu.ui.utils.SystemParams;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.utils.YLog;
import com.widget.miaotu.ui.views.CommentInputPopup;
import com.widget.miaotu.ui.views.DoubleClickRelativeLayout;
import com.widget.miaotu.ui.views.ProviderChoosePopup;
import com.widget.miaotu.ui.views.recyclerview.irecyclerview.IRecyclerView;
import com.widget.miaotu.ui.views.recyclerview.irecyclerview.LoadMoreFooterView;
import com.widget.miaotu.ui.views.recyclerview.irecyclerview.OnLoadMoreListener;
import com.widget.miaotu.ui.views.recyclerview.irecyclerview.OnRefreshListener;

import java.util.ArrayList;

public class AllProviderBuyFragment extends BaseFragment implements AdapterView.OnItemClickListener{
    private Context mContext;
    private View mRootView;
    private IRecyclerView xRecyclerView;
    private LoadMoreFooterView loadMoreFooterView;
    private AllProductAdapter1 productAdapter;
    private ProgressBar progress_bar;
    private AllProviderRequestModel requestModel = new AllProviderRequestModel();
    /**
     * Page index sent with each request. It is reset to 0 on refresh and incremented after every
     * successful response, even an empty one.
     */
    private int currentPage = 0;
    /** 当前键盘的高度 */
    private int currentKeyboardH;
    /** 屏幕高度 */
    private int screenHeight;
    /** 编辑框的高度 */
    private int editTextBodyHeight;
    /** 当前选中的ITEM偏移量 */
    private int selectCommentItemOffset;
    /** 当前选中的ITEM高度 */
    private int selectCircleItemH;
    /**
     * Comment target set by updateEditTextBodyVisible or
     * measureCircleItemHighAndCommentItemOffset; while it is null the layout listener does not
     * scroll.
     */
    private CommentConfig commentConfig;
    private ImageView iv_delete_text;
    private EditText et_search_text;
    private TextView tv_search_back;
    private LinearLayout rl_search_edit;
    private ImageView iv_search;
    private TextView tv_choose;
    private RelativeLayout rl_title_bar;
    ArrayList<AllProviderModel.CommentInfosBean> commentInfosBeens = new ArrayList<>();
    ArrayList<AllProviderModel.ClickUserInfosBean> clickUserInfosBeen = new ArrayList<>();
    private LinearLayoutManager layoutManager;
    Intent intent;
    /**
     * Labels for the filter popup; their indexes 0 to 3 are the operator_type values sent to the
     * server and the cases of the title handler.
     */
    private String[] filterStrs;
    private ProviderChoosePopup allProviderChoosePop;
    private int operator_type;
    private DoubleClickRelativeLayout provider_title;
    private LinearLayout ll_content;
    private InputMethodManager imm;
    private final int RefreshRightTitle = 0x0b;
    /**
     * Sets the filter button text from currentType after each successful load. Index 0 shows the
     * filter caption rather than the "all" label, and values outside 0 to 3 leave the text
     * unchanged.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case RefreshRightTitle:
                    switch (currentType) {
                        case 0:
                            tv_choose.setText(getResources().getString(R.string.all_provider_buy_filtrate_text));
                            break;
                        case 1:
                            tv_choose.setText(getResources().getString(R.string.my_post_title_supply));
                            break;
                        case 2:
                            tv_choose.setText(getResources().getString(R.string.my_post_title_buy));
                            break;
                        case 3:
                            tv_choose.setText(getResources().getString(R.string.all_provider_buy_i_care_text));
                            break;
                    }
                    break;
            }

        }
    };
    /**
     * Only the first non-empty response is written to the cache, so later pages and later
     * refreshes never overwrite it.
     */
    private boolean isFirst = true;
    private View topView = null;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
    }

    @Override
    protected int getLayoutId() {
        return  R.layout.fragment_providebuy;
    }

    @Override
    public void initViews(View mainView) {
        mRootView = mainView;
        initTitle(mainView);
        progress_bar = (ProgressBar) mainView.findViewById(R.id.progress_bar);
        ll_content = (LinearLayout) mainView.findViewById(R.id.ll_content);
        xRecyclerView = (IRecyclerView) mainView.findViewById(R.id.provider_buy_recylerview);
        initListView(mainView);
        setViewTreeObserver();
    }

    @Override
    public void addListener() {

    }

    @Override
    protected void onReLoadData() {
        super.onReLoadData();
        getData(true);
    }

    /**
     * Backing list handed to the adapter in initListView; every change here must be followed by an
     * adapter notify call for the screen to match.
     */
    private ArrayList<AllProviderModel> lists = new ArrayList<>();

    @Override
    public void initBefore() {
        super.initBefore();
        DBData();
    }

    @Override
    public void initData() {
        operator_type = 0;
        getData(true);
    }

    /**
     * Restores the cached first page. It relies on progress_bar and productAdapter already being
     * set by initViews. A missing cache shows the spinner; a cache that parses to an empty list
     * leaves the spinner as it is.
     */
    private void DBData() {
        String findById = SystemParams.getInstance().getString("allproviderfragment");
        if(findById != null){
            ArrayList<AllProviderModel> allproviderfragment = (ArrayList<AllProviderModel>)
                    JSONHelper.jsonToList(findById, AllProviderModel.class);
            if(allproviderfragment != null && allproviderfragment.size()>0){
                progress_bar.setVisibility(View.GONE);
                lists.addAll(allproviderfragment);
                productAdapter.notifyDataSetChanged();
            }
        }else{
            progress_bar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if(productAdapter != null){
            // Clicked positions are one higher than the index into lists, so position 1 opens
            // lists[0]; that index is passed on so the result can patch the same entry.
            intent = new Intent(getActivity(),ProductDetailsActivity.class);
            Bundle bundle = new Bundle();
            YLog.E("position",position+"==");
            AllProviderModel allProviderModel = lists.get(position-1);
            YLog.E("allProviderModel",allProviderModel+"");
            if(allProviderModel != null){
                // Type 1 opens the detail screen as a sell entry and type 2 as a buy entry; any
                // other type is sent without pro_type.
                if(allProviderModel.getType() == 1){
                    intent.putExtra("pro_type","sell");
                }else if(allProviderModel.getType() == 2){
                    intent.putExtra("pro_type","buy");
                }

                intent.putExtra("index", position-1);
                intent.putExtra("protag",true);
                bundle.putSerializable("toprocontent", allProviderModel);
                intent.putExtras(bundle);
                ((BaseActivity)mContext).startActivityForResult(intent, 110);
            }
        }
    }

    /**
     * Computes keyboard height on each layout pass. For example, a root height of 1920 with a
     * visible frame from 60 to 1100 gives 1920 - 1040 = 880.
     */
    private void setViewTreeObserver() {
        xRecyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                xRecyclerView.getWindowVisibleDisplayFrame(r);
                int statusHeight = ((BaseActivity)mContext).getStatusHeight((BaseActivity)mContext);// 状态栏高度
                int screenHeight = xRecyclerView.getRootView().getHeight();
                // Forcing the frame top to the status bar height means only the status bar is
                // taken off the visible height, whatever top the window reports.
                if(r.top != statusHeight){
                    r.top = statusHeight;
                }
                int keyboardHeight = screenHeight - (r.bottom - r.top);
                // Layout passes with an unchanged height return here, so the scroll below runs
                // once per keyboard change.
                if(keyboardHeight == currentKeyboardH){// 有变化时才处理
                    return;
                }
                currentKeyboardH = keyboardHeight;
                AllProviderBuyFragment.this.screenHeight = screenHeight;//应用屏幕的高度

                // A difference under 150 pixels is treated as a hidden keyboard. Clearing
                // commentConfig stops later passes from scrolling.
                if(keyboardHeight < 150){// 说明是隐藏键盘的情况
                    updateEditTextBodyVisible(View.GONE, null);
                    return;
                }
                //重新计算留言的偏移位置
                editTextBodyHeight = CommentInputPopup.getInstance(getContext()).getBarHeight();
                if(layoutManager != null && commentConfig != null){
                    // The +2 undoes the same two-position shift that
                    // measureCircleItemHighAndCommentItemOffset subtracts from the first visible
                    // position.
                    layoutManager.scrollToPositionWithOffset(commentConfig.circlePosition + 2, getListviewOffset(commentConfig));//ListView滚动到评论的地方
                }
            }

        });
    }

    /**
     * Loads one page of 30 entries for the current filter and search text. refresh starts again
     * from page 0 and replaces lists; otherwise the page is appended.
     */
    public void getData(final boolean refresh){
        if(refresh){
            currentPage = 0;
        }
        requestModel.setUser_id(UserCtl.getInstance().getUserId());

        //每页条数
        requestModel.setNum(30);
        //当前开始页
        requestModel.setPage(currentPage);
        YLog.E("requestModel",""+requestModel);
        ProductCtl.getInstance().selectSupplyAndWantByList(requestModel,new ResponseArrayListener<AllProviderModel>() {

            @Override
            public void onSuccess(ArrayList<AllProviderModel> data) {
                showContentView();
                if(refresh){
                    xRecyclerView.setRefreshing(false);
                }else{
                    // After a load-more, a non-empty page hides the footer after a 1 ms post, and
                    // an empty page marks it as the end so no further pages are asked for.
                    if(ValidateHelper.isNotEmptyCollection(data)){
                        loadMoreFooterView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                loadMoreFooterView.setStatus(LoadMoreFooterView.LoadMoreStatus.GONE);
                            }
                        },1);
                    }else{
                        loadMoreFooterView.setStatus(LoadMoreFooterView.LoadMoreStatus.THE_END);
                    }
                }
                progress_bar.setVisibility(View.GONE);
                if(ValidateHelper.isNotEmptyCollection(data) && isFirst){
                    SystemParams.getInstance().setString("allproviderfragment", JSONHelper.objToJson(data));
                    isFirst = false;
                }
                // lists is cleared only once the response arrives, so the old entries stay visible
                // while a refresh is running.
                if(refresh){
                    lists.clear();
                }
                if(ValidateHelper.isNotEmptyCollection(data)){
                    lists.addAll(data);
                }

                currentPage++;
                productAdapter.notifyDataSetChanged();
                mHandler.sendEmptyMessage(RefreshRightTitle);
            }

            @Override
            public void onFailure(ErrorMdel errorMdel) {
                if(refresh){
                    xRecyclerView.setRefreshing(false);
                }else{
                    loadMoreFooterView.setStatus(LoadMoreFooterView.LoadMoreStatus.ERROR);
                }
                progress_bar.setVisibility(View.GONE);
                stopProgressDialog();
                // The error view replaces the content only for a no-network failure with nothing
                // yet shown; other failures just stop the spinners.
                if(errorMdel != null && "NotNetwork".equals(errorMdel.getErrorContent())){
                    if(lists == null || lists.size() == 0){
                        showError();
                    }
                }
            }
        });
    }

    /**
     * Pixel offset from the list top that places the selected item just above the keyboard and
     * input bar. For example, 1920 - 300 item - 880 keyboard - 120 bar - 144 title gives 476;
     * replies add the reply's distance from the item bottom.
     */
    private int getListviewOffset(CommentConfig config){
        if(config == null)
            return 0;
        //这里如果你的listview上面还有其它占高度的控件，则需要减去该控件高度，listview的headview除外。
        int listviewOffset = screenHeight - selectCircleItemH - currentKeyboardH - editTextBodyHeight - rl_title_bar.getHeight();
        if(config.commentType == CommentConfig.Type.REPLY){
            //回复评论的情况
            listviewOffset = listviewOffset + selectCommentItemOffset;
        }
        return listviewOffset;
    }


    /**
     * Only stores the config; the visibility argument is not read here.
     */
    public void updateEditTextBodyVisible(int visibility, CommentConfig commentConfig) {
        this.commentConfig = commentConfig;
    }

    /**
     * 测量偏移量
     * @param commentConfig
     */
    public void measureCircleItemHighAndCommentItemOffset(CommentConfig commentConfig){
        // Records the height of the item being commented on and, for a reply, the distance from
        // the reply to the bottom of that item. getListviewOffset uses both values.
        if(commentConfig == null)
            return;

        this.commentConfig = commentConfig;
        // Child views are indexed from the first visible row. For example, first visible 5 gives
        // 3, and circlePosition 4 then maps to child 1; an item that is off screen gives null and
        // keeps the old height.
        int firstPosition = layoutManager.findFirstVisibleItemPosition()-2;
        //只能返回当前可见区域（列表可滚动）的子项
        View selectCircleItem = null;
        if(firstPosition == 0){
            selectCircleItem = layoutManager.getChildAt(commentConfig.circlePosition - firstPosition);
        }else {
            selectCircleItem = layoutManager.getChildAt(commentConfig.circlePosition  - firstPosition);
        }

        if(selectCircleItem != null){
            selectCircleItemH = selectCircleItem.getHeight();
        }

        if(commentConfig.commentType == CommentConfig.Type.REPLY && selectCircleItem != null){
            //回复评论的情况
            LinearLayout chatContent = (LinearLayout) selectCircleItem.findViewById(R.id.ll_chatcontent);
            if(chatContent != null){
                View selectCommentItem = chatContent.getChildAt(commentConfig.commentPosition);
                if(selectCommentItem != null){
                    //选择的commentItem距选择的CircleItem底部的距离
                    selectCommentItemOffset = 0;
                    View parentView = selectCommentItem;
                    // Walks up from the reply view to the item, adding at each level the gap
                    // between the view's bottom and its parent's height. For example, 260 - 200
                    // plus 540 - 500 gives 100. It also stops at a null parent.
                    do{
                        int subItemBottom = parentView.getBottom();
                        parentView = (View) parentView.getParent();
                        if(parentView != null){
                            selectCommentItemOffset += (parentView.getHeight() - subItemBottom);
                        }
                    }while (parentView != null && parentView != selectCircleItem);
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Request code 1234 only redraws; the switch below is keyed on the result code, whatever
        // the request code.
        if(resultCode == Activity.RESULT_OK && requestCode == 1234){
            productAdapter.notifyDataSetChanged();
        }
        if (data != null) {
            Bundle extras = data.getExtras();
            if (extras != null) {
                switch (resultCode) {
                    // 110 comes back from the detail screen with the index sent by onItemClick; it
                    // either removes that entry or replaces it with the returned copy.
                    case 110: {
                        int index = extras.getInt("index");
                        if(extras.getBoolean("delete")){
                            lists.remove(index);
                            productAdapter.notifyItemRemoved(index);
                        }else {
                            AllProviderModel supplyModel = (AllProviderModel) extras.getSerializable("toprocontent");
                            if(supplyModel != null){
                                YLog.E("supplyModel",supplyModel+"");
                                lists.remove(index);
                                lists.add(index,supplyModel);
                            }
                            productAdapter.notifyItemChanged(index);
                        }
                        break;
                    }
                    // 180 and 190 return a newly edited supply or want-to-buy entry, which is
                    // converted and put at the top of the list.
                    case 180: {
                        SupplyModel supplyModel = (SupplyModel) extras.getSerializable("procontenttoedit");
                        if(supplyModel != null){
                            AllProviderModel allProviderModel = ObjectTransMethord.supplyTransProduct(supplyModel);
                            lists.add(0, allProviderModel);
                            productAdapter.notifyDataSetChanged();
                        }
                        break;
                    }
                    case 190: {
                        WantBuyModel wantBuyModel = (WantBuyModel) extras.getSerializable("procontenttoedit");
                        if(wantBuyModel != null){
                            AllProviderModel allProviderModel = ObjectTransMethord.wantBuyTransProduct(wantBuyModel);
                            lists.add(0, allProviderModel);
                            productAdapter.notifyDataSetChanged();
                        }
                        break;
                    }
                }
            }
        }

    }


    /**
     * Sets up the recycler view, adapter and refresh/load-more listeners over lists.
     */
    private void initListView(View mainView) {
        loadMoreFooterView = (LoadMoreFooterView) xRecyclerView.getLoadMoreFooterView();

        //初始化RecyclerView
        layoutManager = new LinearLayoutManager(mContext);

        xRecyclerView.setLayoutManager(layoutManager);

        xRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any touch on the list hides the keyboard. Returning false still lets the list
                // handle the touch for scrolling.
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                return false;
            }
        });

        productAdapter = new AllProductAdapter1((BaseActivity) mContext,AllProviderBuyFragment.this,lists);
        xRecyclerView.setIAdapter(productAdapter);

        xRecyclerView.setLoadMoreEnabled(true);

        xRecyclerView.setRefreshEnabled(true);

        xRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting the footer on refresh makes load-more usable again after an earlier
                // page marked the end.
                loadMoreFooterView.setStatus(LoadMoreFooterView.LoadMoreStatus.GONE);
                getData(true);
            }
        });

        xRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(View loadMoreView) {
                // Load-more runs only when the footer allows it and the list already has entries,
                // so it cannot run before the first page.
                if(
                        loadMoreFooterView.canLoadMore()
                                &&
                                productAdapter.getItemCount() > 0) {
                    loadMoreFooterView.setStatus(LoadMoreFooterView.LoadMoreStatus.LOADING);
                    getData(false);
                }
            }
        });
    }

    /**
     * Finds the title-bar views and wires the filter popup, title double-click, search open/close,
     * clear button and keyboard search action.
     */
    private void initTitle(View view) {
        rl_title_bar = (RelativeLayout) view.findViewById(R.id.rl_title_bar);
        rl_search_edit = (LinearLayout) view.findViewById(R.id.rl_search_edit);
        provider_title = (DoubleClickRelativeLayout) view.findViewById(R.id.provider_title);
        iv_delete_text = (ImageView) view.findViewById(R.id.iv_delete_text);
        et_search_text = (EditText) view.findViewById(R.id.et_search_text);
        tv_search_back = (TextView) view.findViewById(R.id.tv_search_back);
        tv_choose = (TextView) view.findViewById(R.id.providerbuy_choose);
        imm  = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        filterStrs = new String[]{getResources().getString(R.string.folder_all),getResources().getString(R.string.my_post_title_supply)
                ,getResources().getString(R.string.my_post_title_buy),getResources().getString(R.string.all_provider_buy_i_care_text)};
        tv_choose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is created on first use and reused afterwards.
                if(allProviderChoosePop == null){
                    allProviderChoosePop = new ProviderChoosePopup(mContext, filterStrs);
                }
                allProviderChoosePop.show(tv_choose, new ProviderChoosePopup.OnItemChosenListener() {
                    @Override
                    public void onItemChosen(int index) {
                        // The chosen index goes into the request and into currentType, so a later
                        // search or search-back keeps the same filter.
                        requestModel.setOperator_type(index);
                        currentType = index;
                        xRecyclerView.setRefreshing(true);
                    }
                },false);
            }
        });

        provider_title.setDoubleClickListener(new DoubleClickRelativeLayout.OnDoubleClickListener() {
            @Override
            public void onDoubleClick(View v) {
                // Double-tapping the title jumps back to the first row.
                layoutManager.scrollToPosition(0);
            }
        });
        iv_search = (ImageView) view.findViewById(R.id.providerbuy_search);
        iv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Swaps the title for the search field, focuses it and toggles the soft keyboard
                // on.
                rl_search_edit.setVisibility(View.VISIBLE);
                provider_title.setVisibility(View.GONE);
                et_search_text.requestFocus();
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        });
        tv_search_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaving search clears the variety text but keeps the current filter, then
                // reloads.
                rl_search_edit.setVisibility(View.GONE);
                provider_title.setVisibility(View.VISIBLE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                requestModel.setVarieties("");
                requestModel.setOperator_type(currentType);
                xRecyclerView.setRefreshing(true);
            }
        });
        iv_delete_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et_search_text.setText("");
            }
        });
        et_search_text.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {//绑定搜索的键盘
                // Only the keyboard's search action runs a search. Returning false leaves the
                // event unconsumed.
                switch (actionId) {
                    case EditorInfo.IME_ACTION_SEARCH:
                        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                        doSearch();
                        break;
                }
                return false;
            }
        });
        et_search_text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear button is shown only while the field holds text.
                if (et_search_text.getText().toString().length() > 0 ) {
                    iv_delete_text.setVisibility(View.VISIBLE);

                } else {
                    iv_delete_text.setVisibility(View.GONE);

                }
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Sends the current field text as the variety filter along with the current filter type and
     * reloads from page 0.
     */
    private void doSearch() {
        requestModel.setOperator_type(currentType);
        requestModel.setVarieties(et_search_text.getText().toString());
        xRecyclerView.setRefreshing(true);
    }

    /**
     * Selected filter index, 0 to 3 from the popup; it starts at 0.
     */
    private int currentType;

    /**
     * Handles result code 110 like onActivityResult, but with a full redraw, and only for the 110
     * result code; the request code is not checked.
     */
    public void onProviderBuyActivityResult(int requestCode, int resultCode, Intent data) {
        if (data != null) {
            Bundle extras = data.getExtras();
            if (extras != null) {
                int index;
                switch (resultCode) {
                    case 110:
                        // A missing index extra reads as 0, so the first entry would be removed or
                        // replaced.
                        index = extras.getInt("index");
                        if(extras.getBoolean("delete")){
                            lists.remove(index);
                        }else {
                            AllProviderModel supplyModel = (AllProviderModel) extras.getSerializable("toprocontent");
                            if(supplyModel != null){
                                YLog.E("supplyModel",supplyModel+"");
                                lists.remove(index);
                                lists.add(index,supplyModel);
                            }
                        }
                        productAdapter.notifyDataSetChanged();
                        break;
                }
            }
        }
    }

}
