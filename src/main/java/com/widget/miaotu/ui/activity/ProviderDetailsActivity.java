/*
 * Shows one supply listing (the 【供】 screen) with its poster, specs, photos, likers and a paged
 * comment list. It lets the viewer collect, like, call, chat, comment and reply, and on the owner
 * variant also edit and delete. initData takes the listing from the intent, or fetches it by id
 * when the "mycomment" extra is set. fillSellData renders it while getComment and getAgreeList
 * load pages into commentList and userList. Each successful change sets isUpdate and adjusts
 * supplyModel's counters locally, so backToList can return the changed model and its list index to
 * the caller under result code 110. Comment text arrives either through onEditData or through
 * onActivityResult with result 1001, and both consume the reply target left by onItemClick.
 */
package com.widget.miaotu.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easemob.chatuidemo.ui.ChatActivity;
import com.facebook.drawee.view.SimpleDraweeView;
import com.miaotu.workframe.R;
import com.widget.miaotu.model.AgreeModle;
import com.widget.miaotu.model.CollectModel;
import com.widget.miaotu.model.CommentModel;
import com.widget.miaotu.model.ErrorMdel;
import com.widget.miaotu.model.ListModel;
import com.widget.miaotu.model.Picture;
import com.widget.miaotu.model.PostComment;
import com.widget.miaotu.model.SupplyModel;
import com.widget.miaotu.model.User;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.adapter.AgreeAvatarAdapter;
import com.widget.miaotu.ui.adapter.CommentListAdapter;
import com.widget.miaotu.ui.adapter.PictureGridAdapter;
import com.widget.miaotu.ui.control.ProductCtl;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.listener.ResponseArrayListener;
import com.widget.miaotu.ui.listener.ResponseListener;
import com.widget.miaotu.ui.listener.ResponseObjectListener;
import com.widget.miaotu.ui.listener.ResponseProvideListener;
import com.widget.miaotu.ui.utils.Command;
import com.widget.miaotu.ui.utils.JSONHelper;
import com.widget.miaotu.ui.utils.MethordUtil;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.utils.YLog;
import com.widget.miaotu.ui.utils.YocavaHelper;
import com.widget.miaotu.ui.views.ExitDialog;
import com.widget.miaotu.ui.views.MListView;
import com.widget.miaotu.ui.views.OVGridView;
import com.widget.miaotu.ui.views.WordWrapView;
import com.widget.miaotu.ui.views.DetailSelectPopup;
import com.widget.miaotu.ui.views.pulltorefresh.PullToRefreshBase;
import com.widget.miaotu.ui.views.pulltorefresh.PullToRefreshScrollView;
import com.widget.miaotu.ui.views.PostCommentWindow2;
import com.widget.miaotu.ui.views.SharePopupWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * 【供】 详情页面
 */
public class ProviderDetailsActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, ResponseProvideListener, PullToRefreshBase.OnRefreshListener2 {

    private ImageView ivBack, ivShare;
    CheckBox gbAgree;
    GridView goodGridView;
    LinearLayout llAgree;
    ImageView ivAgree;
    TextView tvAgreeCount;
    ListView lvCommentList;
    TextView tvCommentNum;
    LinearLayout rlCrown, rlBranch, rlDiameter, rlHeight;
    CommentListAdapter commentAdapter;
    private LinearLayout llUserInfo;
    private SimpleDraweeView svPhoto;
    private TextView tvName, tvCompany, tvTitle;
    private CheckBox cbCollect;
    /**
     * Poster of the listing, replaced by the model's user info in fillSellData. The head-image
     * viewer, profile and chat branches of onClick all read it, so it stays an empty User until a
     * listing with user info has been rendered.
     */
    User user = new User();
    private TextView tvGoodsname, tvNum, tvPrice, tvTime, tvAddress;
    TextView tvProDiameter, tvProHeight, tvProCrown, tvProFzd, tvText1, tvText2;
    OVGridView gridView;
    private ImageView ivSex, ivIndustry, ivBq, ivType, ivCollect, ivJjcd, ivPay;
    /**
     * Photos parsed from the listing's JSON picture field in fillSellData; the grid's click
     * handler reads this field at tap time, so a re-render after an edit changes what tapping
     * opens.
     */
    ArrayList<Picture> pictures = new ArrayList<Picture>();
    /**
     * Each render inserts the parsed photo list at index 0, so rendering again after an edit adds
     * another entry rather than replacing one.
     */
    ArrayList<ArrayList<Picture>> pictureList = new ArrayList<ArrayList<Picture>>();
    private PictureGridAdapter adapter;
    CollectModel collectModel = new CollectModel();
    private LinearLayout llOtherBottom, llSelfBottom, llDescription, llProDescription, rlBuyDes, rlBuyAddress,
            llBuyOther, rlProDes, rlProAddress, rlBuyUseAddress;
    private RelativeLayout rlOtherComment, rlOtherCall, rlOtherMess, rlSelfComment, rlSelfDelete, rlSelfEdit;
    private TextView tvProDescription, tvProAddress, tvBuyDescription, tvBuyAddress, tvBuyUseAddress;
    /**
     * Set by each successful collect, like, comment, comment deletion or edit; backToList returns
     * the changed model to the caller only when this is true.
     */
    boolean isUpdate = false;
    String comment = "";
    CommentModel commentModel = new CommentModel();
    List<CommentModel> commentList = new ArrayList<CommentModel>();
    PostCommentWindow2 postCommentWindow;
    private PullToRefreshScrollView pullToRefreshListView;
    /**
     * Paging request for comments: holds the supply id, a zero-based page that each successful
     * fetch advances by one, and a page size of 10.
     */
    ListModel pageModel = new ListModel();
    boolean isCollect = false;
    boolean isAgree = false;
    /**
     * Paging request for the like list, using the same page scheme as pageModel but with model 1,
     * and advanced only when a non-empty page arrives.
     */
    AgreeModle agreeModle = new AgreeModle();
    List<User> userList = new ArrayList<User>();
    AgreeAvatarAdapter agreeAdapter;
    List<Picture> headList = new ArrayList<Picture>();
    Picture picture = new Picture();
    /**
     * Index of this listing in the caller's list, read from the "index" extra (0 when absent, and
     * never read in the mycomment path). It is echoed back in every result so the caller can
     * update or remove that row.
     */
    int positionList;
    /**
     * Target of a pending reply, filled by onItemClick when another user's comment is tapped and
     * read by the next comment post, which then clears isReply.
     */
    private int replyUid, replyCommentId;
    private String replyNickname;
    boolean isReply = false;
    Picture userHead = null;
    ArrayList<Picture> userHeadList = null;
    int supplyId;
    /**
     * Stays null in the mycomment path until the lookup in seletContentById returns.
     */
    SupplyModel supplyModel;
    SharePopupWindow sharePopWindow;
    View view;
    boolean isMycomment = false;
    WordWrapView wrapView;
    View headview;
    boolean isFirst = true;
    /**
     * When the "iscomment" extra asks for the comment box on arrival, this stays true until the
     * first gain of window focus, which opens the window once and clears it.
     */
    boolean isPostComment = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.act_pro_details);
        hideBaseTitleBar();
        // intView looks up views in the layout set just above and ends by calling initData, so all
        // data loading starts from here.
        intView();

    }

    @SuppressWarnings("deprecation")
    private void intView() {
        ivBack = (ImageView) findViewById(R.id.iv_include_title_back);
        ivShare = (ImageView) findViewById(R.id.iv_include_title_share);
        cbCollect = (CheckBox) findViewById(R.id.cb_include_title_collect);
        tvTitle = (TextView) findViewById(R.id.tv_include_pro_content_title);
        ivCollect = (ImageView) findViewById(R.id.iv_pro_title_collect);
        pullToRefreshListView = (PullToRefreshScrollView) findViewById(R.id.pv_pro_comment_refresh);
        // BOTH enables pull-down, which reloads from page 0, and pull-up, which appends the next
        // page; see onPullDownToRefresh and onPullUpToRefresh.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        // The detail header is inflated on its own and inserted at position 0 of the scroll
        // content below, so the details sit above the comment list inside one scrolling view.
        headview = getLayoutInflater().inflate(R.layout.pro_details_header, null);
        llUserInfo = (LinearLayout) headview.findViewById(R.id.ll_user_info_top);
        svPhoto = (SimpleDraweeView) headview.findViewById(R.id.iv_provide_user_item_head);
        tvName = (TextView) headview.findViewById(R.id.tv_provide_user_item_name);
        tvCompany = (TextView) headview.findViewById(R.id.tv_provide_user_item_company);
        ivBq = (ImageView) headview.findViewById(R.id.iv_provide_item_bq);
        ivSex = (ImageView) headview.findViewById(R.id.iv_provide_user_item_sex);
        ivType = (ImageView) headview.findViewById(R.id.iv_provide_user_item_type);
        ivIndustry = (ImageView) headview.findViewById(R.id.iv_provide_user_item_industry);
        tvGoodsname = (TextView) headview.findViewById(R.id.tv_content_goodsname);
        tvNum = (TextView) headview.findViewById(R.id.tv_content_num);
        tvPrice = (TextView) headview.findViewById(R.id.tv_content_price);
        tvTime = (TextView) headview.findViewById(R.id.tv_include_pro_time);
        tvAddress = (TextView) headview.findViewById(R.id.tv_include_pro_address);
        tvProDiameter = (TextView) headview.findViewById(R.id.tv_diameter_text);
        tvProHeight = (TextView) headview.findViewById(R.id.tv_height_text);
        tvProCrown = (TextView) headview.findViewById(R.id.tv_crown_text);
        tvProFzd = (TextView) headview.findViewById(R.id.tv_fzd_text);
        rlDiameter = (LinearLayout) headview.findViewById(R.id.rl_diameter);
        rlHeight = (LinearLayout) headview.findViewById(R.id.rl_height);
        rlCrown = (LinearLayout) headview.findViewById(R.id.rl_crown);
        rlBranch = (LinearLayout) headview.findViewById(R.id.rl_fzd);
        gridView = (OVGridView) headview.findViewById(R.id.gv_post_content_image);
        tvText1 = (TextView) headview.findViewById(R.id.tv_text1);
        tvText2 = (TextView) headview.findViewById(R.id.tv_text2);
        llProDescription = (LinearLayout) headview.findViewById(R.id.ll_include_pro_description);
        rlProDes = (LinearLayout) headview.findViewById(R.id.rl_include_pro_des);
        rlProAddress = (LinearLayout) headview.findViewById(R.id.rl_include_pro_address);
        tvProDescription = (TextView) headview.findViewById(R.id.tv_pro_content_description);
        tvProAddress = (TextView) headview.findViewById(R.id.tv_pro_content_address);
        // 求【购】
        llDescription = (LinearLayout) headview.findViewById(R.id.ll_include_buy_description);
        rlBuyDes = (LinearLayout) headview.findViewById(R.id.rl_include_buy_des);
        rlBuyAddress = (LinearLayout) headview.findViewById(R.id.rl_include_buy_address);
        rlBuyUseAddress = (LinearLayout) headview.findViewById(R.id.rl_include_buy_useaddress);
        tvBuyDescription = (TextView) headview.findViewById(R.id.tv_buy_content_descrition);
        tvBuyAddress = (TextView) headview.findViewById(R.id.tv_buy_content_address);
        tvBuyUseAddress = (TextView) headview.findViewById(R.id.tv_buy_content_useaddress);
        llBuyOther = (LinearLayout) headview.findViewById(R.id.ll_include_buy_other);

        goodGridView = (OVGridView) headview.findViewById(R.id.gv_pro_details_gridview);
        gbAgree = (CheckBox) headview.findViewById(R.id.cb_provide_detail_item_agree);
        llAgree = (LinearLayout) headview.findViewById(R.id.ll_pro_detail_agree);
        ivAgree = (ImageView) headview.findViewById(R.id.iv_pro_detail_agree);
        tvAgreeCount = (TextView) headview.findViewById(R.id.tv_pro_detail_agree_count);
        tvCommentNum = (TextView) headview.findViewById(R.id.tv_provide_item_agreeNum);
        LinearLayout llAll = (LinearLayout) findViewById(R.id.pv_pro_comment_refresh_layout);
        // The comment list sits inside the pull-to-refresh scroll view; getComment recomputes its
        // height after each load so every row is shown within the scroll.
        MListView lv = (MListView) findViewById(R.id.pv_pro_comment_refresh_list);
        lvCommentList = lv;
        llAll.addView(headview, 0);
        pullToRefreshListView.setOnRefreshListener(this);


        // 【供】他人详情页面底部栏
        llOtherBottom = (LinearLayout) findViewById(R.id.ll_other_content_bottom);
        rlOtherComment = (RelativeLayout) findViewById(R.id.pro_other_content_comment);
        rlOtherCall = (RelativeLayout) findViewById(R.id.pro_other_content_call);
        rlOtherMess = (RelativeLayout) findViewById(R.id.pro_other_content_mess);
        // 【供】个人详情页面底部栏
        llSelfBottom = (LinearLayout) findViewById(R.id.ll_self_content_bottom);
        rlSelfComment = (RelativeLayout) findViewById(R.id.pro_user_content_comment);
        rlSelfDelete = (RelativeLayout) findViewById(R.id.pro_user_content_delete);
        rlSelfEdit = (RelativeLayout) findViewById(R.id.pro_user_content_edit);

        // llUserInfo gets its listener in fillSellData, not here, so in the mycomment path profile
        // taps do nothing until the listing has loaded.
        ivBack.setOnClickListener(this);
        ivShare.setOnClickListener(this);
        rlOtherComment.setOnClickListener(this);
        rlOtherCall.setOnClickListener(this);
        rlOtherMess.setOnClickListener(this);

        rlSelfComment.setOnClickListener(this);
        rlSelfDelete.setOnClickListener(this);
        rlSelfEdit.setOnClickListener(this);
        llAgree.setOnClickListener(this);
        svPhoto.setOnClickListener(this);
        ivCollect.setOnClickListener(this);

        initData();
    }

    /**
     * 显示供购详情筛选
     */

    DetailSelectPopup detailSelectPopWindow;

    /**
     * The popup is built once and reused, but it receives the current supplyModel on each show, so
     * edits made on this screen are reflected.
     */
    private void showDetailSelectWindow(View v) {
        if (detailSelectPopWindow == null) {
            detailSelectPopWindow = new DetailSelectPopup(this);
            detailSelectPopWindow.applySize();
        }
        detailSelectPopWindow.showDetail(v, 0, supplyModel, 1);
    }

    /**
     * 显示发表评论窗口
     */
    private void showPostCommentWindow(View v) {
        // Created lazily and reused; each show starts with empty text. This activity is passed
        // both as context and as the second constructor argument.
        if (postCommentWindow == null) {
            postCommentWindow = new PostCommentWindow2(this, this);
            postCommentWindow.initWindow();
        }
        postCommentWindow.showWindow(v, 0, "");
        isFirst = false;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Opening the comment window is deferred until the activity window has focus rather than
        // done during onCreate; the flag is cleared so later focus changes do not reopen it.
        if (hasFocus) {
            if (isPostComment) {
                showPostCommentWindow(findViewById(R.id.rl_pro_detail));
                isPostComment = false;
            }
        }
        super.onWindowFocusChanged(hasFocus);
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onClick(View v) {
        int id = v.getId();
        // One Bundle per click, filled only by the branch that launches another screen.
        Bundle bundle = new Bundle();
        if (id == R.id.iv_include_title_back) {
            // backToList sets the result before finish, so the caller receives any update.
            backToList();
            finish();
        } else if (id == R.id.iv_provide_user_item_head) {
            if (MethordUtil.isNetworkConnected(this)) {
                if (user != null) {
                    // Wraps the single head-image url in a one-element list opened at position 0,
                    // so the pager shows just that picture; an empty url makes the tap do nothing.
                    if (ValidateHelper.isNotEmptyString(user.getHeed_image_url())) {
                        String path = user.getHeed_image_url();
                        userHead = new Picture();
                        userHead.setT_url(path);
                        userHeadList = new ArrayList<Picture>();
                        userHeadList.add(0, userHead);
                        bundle.putInt("position", 0);
                        bundle.putBoolean("internet", true);
                        bundle.putSerializable("arrayPicture", userHeadList);
                        startActivityByClass(ImagePagerActivity.class, bundle);
                        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    }
                }
            } else {
                showToast("网络连接失败，请检查网络");
            }
        } else if (id == R.id.iv_include_title_share) {
            if (MethordUtil.isNetworkConnected(this)) {
                if (isCheckLogin())
                    showDetailSelectWindow(v);
            } else {
                showToast("网络连接失败，请检查网络");
            }
        } else if (id == R.id.ll_user_info_top) {
            if (MethordUtil.isNetworkConnected(this)) {
                bundle.putSerializable("toperson", user);
                startActivityByClass(PersonActivity.class, bundle);

            } else {
                showToast("网络连接失败，请检查网络");
            }

        } else if (id == R.id.iv_pro_title_collect) {
            if (MethordUtil.isNetworkConnected(this)) {
                if (isCheckLogin()) {
                    // The collected state comes from hasCollection == 1 in fillSellData or from an
                    // earlier success here; once collected, another tap only shows a hint.
                    if (isCollect) {
                        showToast("您已收藏本条信息");
                    } else if (supplyModel != null) {
                        collectModel = new CollectModel();
                        collectModel.setSupply_id(supplyModel.getSupply_id());
                        collectModel.setUser_id(UserCtl.getInstance().getUserId());
                        ProductCtl.getInstance().sellCollect(collectModel, new ResponseListener() {

                            @SuppressWarnings("deprecation")
                            @Override
                            public void onSuccess() {
                                isCollect = true;
                                isUpdate = true;
                                // Updates the icon and the model's flag and counter locally
                                // instead of refetching, e.g. a total of 4 becomes 5; isUpdate
                                // makes backToList pass this back.
                                ivCollect.setImageDrawable(getResources().getDrawable(R.drawable.ic_detail_favorites_selected));
                                showHintLoading("收藏成功", true);
                                supplyModel.setHasCollection(1);
                                supplyModel.setCollectionTotal(supplyModel.getCollectionTotal() + 1);
                            }

                            @Override
                            public void onFailure(ErrorMdel error) {
                                Command.errorNoByShowToast(error, ProviderDetailsActivity.this);
                            }
                        });

                    }
                }
            } else {
                showToast("网络连接失败，请检查网络");
            }
        } else if (id == R.id.ll_pro_detail_agree) {
            if (MethordUtil.isNetworkConnected(this)) {
                if (isCheckLogin()) {
                    if (isAgree) {
                        showToast("您已点赞");
                    } else {
                        collectModel = new CollectModel();
                        collectModel.setSupply_id(supplyModel.getSupply_id());
                        collectModel.setUser_id(UserCtl.getInstance().getUserId());
                        ProductCtl.getInstance().sellAgree(collectModel, new ResponseListener() {

                            @SuppressWarnings("deprecation")
                            @Override
                            public void onSuccess() {
                                isAgree = true;
                                isUpdate = true;
                                ivAgree.setImageDrawable(getResources().getDrawable(R.drawable.ic_agree_selected));
                                // The label is set to total + 1 before the model's total is bumped
                                // two lines below, so both end on the same number: a total of 7
                                // shows "8" and the model then holds 8.
                                tvAgreeCount.setText(supplyModel.getClickLikeTotal() + 1 + "");
                                showHintLoading("点赞成功", true);
                                supplyModel.setHasClickLike(1);
                                supplyModel.setClickLikeTotal(supplyModel.getClickLikeTotal() + 1);
                                User user = new User();
                                user = UserCtl.getInstance().getUserModel();
                                // The current user is inserted at the head of the liker list so
                                // their avatar appears first without reloading the like list.
                                userList.add(0, user);
                                agreeAdapter.setItems(userList);
                            }

                            @Override
                            public void onFailure(ErrorMdel error) {
                                Command.errorNoByShowToast(error, ProviderDetailsActivity.this);
                            }
                        });
                    }
                }
            } else {
                showToast("网络连接失败，请检查网络");
            }
        } else if (id == R.id.pro_other_content_comment) {
            if (MethordUtil.isNetworkConnected(this)) {

                if (isCheckLogin()) {
                    showPostCommentWindow(v);
                }
            } else {
                showToast("网络连接失败，请检查网络");
            }

        } else if (id == R.id.pro_other_content_call) {
            if (MethordUtil.isNetworkConnected(this)) {
                // Calling needs a logged-in viewer, a loaded model and poster info; an empty
                // mobile number only shows a hint.
                if (isCheckLogin() && supplyModel != null && supplyModel.getUserChildrenInfo() != null) {
                    if (ValidateHelper.isNotEmptyString(supplyModel.getUserChildrenInfo().getMobile())) {
                        openPhoneView(supplyModel.getUserChildrenInfo().getMobile());
                    } else {
                        showHintLoading("该用户暂无电话", false);
                    }
                }
            } else {
                showToast("网络连接失败，请检查网络");
            }

        } else if (id == R.id.pro_other_content_mess) {
            if (MethordUtil.isNetworkConnected(this)) {
                if (isCheckLogin()) {
                    // The chat screen receives both sides' ids, nicknames and head-image urls,
                    // each url built from the base path plus the stored relative path.
                    Intent intent = new Intent(this, ChatActivity.class);
                    bundle.putString("userId", user.getHx_user_name());
                    bundle.putString("kToHeadImage", UserCtl.getUrlPath() + user.getHeed_image_url());
                    bundle.putString("kToUserID", user.getHx_user_name());
                    bundle.putString("kToNickName", user.getNickname());
                    // 登录人相关
                    bundle.putString("kFromeUserID", UserCtl.getInstance().getHuanXinID());
                    bundle.putString("kFromeHeadImage", UserCtl.getUrlPath() + UserCtl.getInstance().getUserImage());
                    bundle.putString("kFromeNickName", UserCtl.getInstance().getUserNickname());
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            } else {
                showToast("网络连接失败，请检查网络");
            }

        } else if (id == R.id.pro_user_content_comment) {
            if (MethordUtil.isNetworkConnected(this)) {

                // The owner's comment button skips the login check that the other-user bar
                // performs.
                showPostCommentWindow(v);
            } else {
                showToast("网络连接失败，请检查网络");
            }

        } else if (id == R.id.pro_user_content_delete) {
            if (MethordUtil.isNetworkConnected(this)) {
                if (supplyModel != null) {
                    // true selects deleting the whole listing; the position argument is not used
                    // in that case.
                    showAlertDialog(true, 0);
                }
            } else {
                showToast("网络连接失败，请检查网络");
            }


        } else if (id == R.id.pro_user_content_edit) {
            if (MethordUtil.isNetworkConnected(this)) {
                // Request code 140; onActivityResult matches the result code 140 and reads the
                // edited model back under the same "procontenttoedit" key.
                intent = new Intent(this, PostProviderActivity.class);
                bundle.putSerializable("procontenttoedit", supplyModel);
                intent.putExtras(bundle);
                intent.putExtra("edit", true);
                intent.putExtra("index", positionList);
                startActivityForResult(intent, 140);
            } else {
                showToast("网络连接失败，请检查网络");
            }
        }
    }

    /**
     * Reused by the edit launch, by deletion and by backToList; in the last two it is the
     * activity's own launch intent, extended with extras and passed to setResult.
     */
    Intent intent;
    /**
     * "sell" shows the other-user bottom bar and "sellself" the owner bar; any other value shows
     * neither.
     */
    String tag;

    public void initData() {
        tag = getIntent().getStringExtra("protag");
        isMycomment = getIntent().getBooleanExtra("mycomment", false);
        // Only the id is known in this path, so a loading hint is shown and the listing is
        // fetched; supplyModel is still null here, so the fillSellData call below does nothing and
        // rendering happens in the lookup's callback.
        if (isMycomment) {
            supplyId = getIntent().getIntExtra("supplyid", 0);
            pageModel.setSupply_id(supplyId);
            agreeModle.setBusiness_id(supplyId);
            showLoading("正在加载");
            seletContentById(supplyId);

        } else {
            positionList = getIntent().getIntExtra("index", 0);
            // Otherwise the listing object itself arrives under "toprocontent", and both paging
            // requests take their id from it.
            supplyModel = (SupplyModel) getValue4Intent("toprocontent");
            isPostComment = getIntent().getBooleanExtra("iscomment", false);
            pageModel.setSupply_id(supplyModel.getSupply_id());
            agreeModle.setBusiness_id(supplyModel.getSupply_id());
        }

        // 设置【供】
        llProDescription.setVisibility(View.VISIBLE);
        llDescription.setVisibility(View.GONE);
        llBuyOther.setVisibility(View.GONE);

        // Both bars are hidden first so that at most one is shown, chosen by tag.
        llOtherBottom.setVisibility(View.GONE);
        llSelfBottom.setVisibility(View.GONE);
        if (tag.equals("sell")) {
            // 【供】其他人详情页面
            llOtherBottom.setVisibility(View.VISIBLE);
        } else if (tag.equals("sellself")) {
            // 【供】个人详情页面
            llSelfBottom.setVisibility(View.VISIBLE);
        }

        fillSellData(supplyModel);

        // First comment page: page 0, 10 per page, replacing any current rows.
        pageModel.setPage(0);
        pageModel.setNum(10);
        getComment(true);

        // 点赞列表
        agreeModle.setModel(1);
        agreeModle.setPage(0);
        agreeModle.setNum(10);
        getAgreeList(true);

        commentAdapter = new CommentListAdapter(this, null);
        lvCommentList.setAdapter(commentAdapter);
        lvCommentList.setOnItemClickListener(this);

        // The adapter wraps userList, the same list that getAgreeList and a successful like mutate
        // before handing it back through setItems.
        agreeAdapter = new AgreeAvatarAdapter(this, userList);
        goodGridView.setAdapter(agreeAdapter);
        goodGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (agreeAdapter != null && ValidateHelper.isNotEmptyCollection(userList)) {
                    // The tapped avatar's position indexes userList directly and opens that user's
                    // profile.
                    User user = userList.get(position);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("toperson", user);
                    startActivityByClass(PersonActivity.class, bundle);
                }

            }
        });

    }

    /**
     * 获取评论列表
     */
    public void getComment(final boolean clear) {
        // clear = true replaces the rows (first load, pull-down), while false appends them
        // (pull-up). An empty response leaves the rows unchanged, but the page still advances.
        ProductCtl.getInstance().sellCommentList(pageModel, new ResponseArrayListener<CommentModel>() {

            @Override
            public void onSuccess(ArrayList<CommentModel> list) {
                if (clear) {
                    commentList.clear();
                }
                if (ValidateHelper.isNotEmptyCollection(list)) {
                    commentList.addAll(list);
                    YLog.E("size", commentList.size() + "");
                }

                commentAdapter.setData(commentList);
                // Recomputed after each load because the list sits inside a scroll view and is
                // sized from its rows.
                YocavaHelper.setListViewHeightBasedOnChildren(lvCommentList);

                // Each success moves to the next page, e.g. after pages 0 and 1 have loaded the
                // page is 2, which the next pull-up requests.
                pageModel.setPage(pageModel.getPage() + 1);

            }

            @Override
            public void onFailure(ErrorMdel error) {
                Command.errorNoByShowToast(error, ProviderDetailsActivity.this);
            }
        });
    }

    /**
     * 获取点赞列表
     */
    public void getAgreeList(final boolean clear) {
        ProductCtl.getInstance().agreeList(agreeModle, new ResponseArrayListener<User>() {

            @Override
            public void onSuccess(ArrayList<User> list) {
                // Clearing, appending and advancing the page all happen only for a non-empty
                // result, so an empty response keeps the current avatars and page.
                if (ValidateHelper.isNotEmptyCollection(list)) {
                    if (clear)
                        userList.clear();
                    userList.addAll(list);
                    agreeAdapter.setItems(userList);
                    agreeModle.setPage(agreeModle.getPage() + 1);
                }
            }

            @Override
            public void onFailure(ErrorMdel error) {
                Command.errorNoByShowToast(error, ProviderDetailsActivity.this);
            }
        });
    }

    @SuppressWarnings("deprecation")
    public void fillSellData(SupplyModel model) {
        if (model != null) {

            if (model.getUserChildrenInfo() != null) {
                user = model.getUserChildrenInfo();
                String nickname = "";
                if (!ValidateHelper.isEmptyString(user.getNickname())) {
                    nickname = user.getNickname();
                }
                tvName.setText(nickname);
                String name = "";
                if (!ValidateHelper.isEmptyString(user.getCompany_name())) {
                    name = user.getCompany_name();
                }
                tvCompany.setText(name);

                String icon = user.getHeed_image_url();
                if (ValidateHelper.isNotEmptyString(icon)) {
                    // The "@!header" suffix is appended to the full url for the head image; with
                    // no url a default head drawable is shown.
                    loadImage(svPhoto, UserCtl.getUrlPath() + icon + "@!header", true);
                } else {
                    svPhoto.setImageDrawable(getResources().getDrawable(R.drawable.ic_defaul_user_head));
                }
                // A sexy value of 2 selects the girl icon; any other value, including 0, selects
                // the boy icon.
                String sex = "" + user.getSexy();

                if (sex.equals("2")) {
                    ivSex.setImageDrawable(getResources().getDrawable(R.drawable.ic_square_sex_girl_selected));
                } else {
                    ivSex.setImageDrawable(getResources().getDrawable(R.drawable.ic_square_sex_boy_selected));
                }

                int itype = user.getI_type_id();
                if (itype == 0) {
                    ivIndustry.setVisibility(View.GONE);
                } else {
                    ivIndustry.setVisibility(View.GONE);
                    ivIndustry.setImageResource(YocavaHelper.getIndustryImage(itype));
                }
                // 用户身份名片
                int cardType = user.getIdentity_key();
                if (cardType == 1 || cardType == 0) {
                    ivBq.setVisibility(View.GONE);
                } else {
                    ivBq.setVisibility(View.GONE);
                    ivBq.setImageResource(YocavaHelper.getPersonCard(cardType));
                }
            }

            llUserInfo.setOnClickListener(this);

            ivType.setImageDrawable(getResources().getDrawable(R.drawable.ic_pro_tag));
            String varieties = "";
            if (!ValidateHelper.isEmptyString(model.getVarieties())) {
                varieties = model.getVarieties();
            }
            // The variety name serves as both the title bar text and the goods name, empty when
            // missing.
            tvTitle.setText(varieties);
            tvGoodsname.setText(varieties);
            tvNum.setText("(" + model.getNumber() + ")");
            tvPrice.setText(model.getUnit_price() + "");

            String timeaa = "";
            if (ValidateHelper.isNotEmptyString(model.getUploadtime())) {
                timeaa = YocavaHelper.stringToDate(model.getUploadtime());
            }
            tvTime.setText(timeaa);
            if (ValidateHelper.isNotEmptyString(model.getAddress())) {
                tvAddress.setVisibility(View.VISIBLE);
                String address = model.getAddress();
                tvAddress.setText(address);
            } else {
                tvAddress.setVisibility(View.GONE);
            }

            if (ValidateHelper.isEmptyString(model.getSelling_point())) {
                rlProDes.setVisibility(View.GONE);
            } else {
                rlProDes.setVisibility(View.VISIBLE);
                tvProDescription.setText(model.getSelling_point());
            }
            if (ValidateHelper.isEmptyString(model.getSeedling_source_address())) {
                rlProAddress.setVisibility(View.GONE);
            } else {
                rlProAddress.setVisibility(View.VISIBLE);
                tvProAddress.setText(model.getSeedling_source_address());
            }

            // rl_[xxx] 表示该项左侧的标题（如【地径】【冠宽】【高度】【分支点】）
            // Boolean.TRUE 表示 隐藏该项，Boolean.FALSE 反之
            // 【地径】
            boolean rlDiameterStatus = false;
            // A dimension is hidden when its value prints as "0.0": a diameter of 0.0 hides the
            // row, while 12.5 shows "12.5cm".
            String diamter = model.getRod_diameter() + "";
            if (diamter.equals("0.0")) {
                rlDiameter.setVisibility(View.GONE);
                rlDiameterStatus = Boolean.TRUE;
            } else {
                rlDiameter.setVisibility(View.VISIBLE);
                tvProDiameter.setText(diamter + "cm");
                rlDiameterStatus = Boolean.FALSE;
            }

            // 【冠宽】
            boolean rlCrownStatus = false;
            // Four cases: both ends zero hides the row, one nonzero end is shown alone, and two
            // are shown as a range. For example, 30.0 and 50.0 give "30.0-50.0cm", while 0.0 and
            // 50.0 give "50.0cm".
            String crown_s = model.getCrown_width_s() + "";
            String crown_e = model.getCrown_width_e() + "";
            if (crown_s.equals("0.0") && crown_e.equals("0.0")) {
                rlCrown.setVisibility(View.GONE);
                rlCrownStatus = Boolean.TRUE;
            } else if (!crown_s.equals("0.0") && crown_e.equals("0.0")) {
                rlCrown.setVisibility(View.VISIBLE);
                tvProCrown.setText(crown_s + "cm");
                rlCrownStatus = Boolean.FALSE;
            } else if (crown_s.equals("0.0") && !crown_e.equals("0.0")) {
                rlCrown.setVisibility(View.VISIBLE);
                tvProCrown.setText(crown_e + "cm");
                rlCrownStatus = Boolean.FALSE;
            } else if (!crown_s.equals("0.0") && !crown_e.equals("0.0")) {
                rlCrown.setVisibility(View.VISIBLE);
                tvProCrown.setText(crown_s + "-" + crown_e + "cm");
                rlCrownStatus = Boolean.FALSE;
            }


            // 【高度】
            boolean rlHeightStatus = false;
            // Same four cases as crown width: 0.0 and 180.0 show "180.0cm", and 150.0 and 180.0
            // show "150.0-180.0cm".
            String height_s = model.getHeight_s() + "";
            String height_e = model.getHeight_e() + "";
            if (height_s.equals("0.0") && height_e.equals("0.0")) {
                rlHeight.setVisibility(View.GONE);
                rlHeightStatus = Boolean.TRUE;
            } else if (!height_s.equals("0.0") && height_e.equals("0.0")) {
                rlHeight.setVisibility(View.VISIBLE);
                tvProHeight.setText(height_s + "cm");
                rlHeightStatus = Boolean.FALSE;
            } else if (height_s.equals("0.0") && !height_e.equals("0.0")) {
                rlHeight.setVisibility(View.VISIBLE);
                tvProHeight.setText(height_e + "cm");
                rlHeightStatus = Boolean.FALSE;
            } else if (!height_s.equals("0.0") && !height_e.equals("0.0")) {
                rlHeight.setVisibility(View.VISIBLE);
                tvProHeight.setText(height_s + "-" + height_e + "cm");
                rlHeightStatus = Boolean.FALSE;
            }

            // 【分支点】
            boolean branchStatus = false;
            String branch = model.getBranch_point() + "";
            if (branch.equals("0.0")) {
                rlBranch.setVisibility(View.GONE);
                branchStatus = Boolean.TRUE;
            } else {
                rlBranch.setVisibility(View.VISIBLE);
                tvProFzd.setText(branch + "cm");
                branchStatus = Boolean.FALSE;
            }

            // tvText1 shows only when exactly one of diameter and crown is visible. For example,
            // diameter 5.0 with crown 0.0/0.0 gives false & true, so it shows with its layout
            // margins; diameter 0.0 with crown 30.0 takes the second branch and gets a 10-pixel
            // left margin. Both shown or both hidden hides it.
            if (!rlDiameterStatus & rlCrownStatus) {
                tvText1.setVisibility(View.VISIBLE);
            } else if (rlDiameterStatus & !rlCrownStatus) {
                tvText1.setVisibility(View.VISIBLE);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)tvText1.getLayoutParams();
                layoutParams.setMargins(10,0,0,0);
                tvText1.setLayoutParams(layoutParams);
            } else {
                tvText1.setVisibility(View.GONE);
            }

            // Same rule for tvText2 with height and branch point: it is shown only when exactly
            // one of the two is visible, with a 10-pixel left margin when only the branch point
            // is.
            if (!rlHeightStatus & branchStatus) {
                tvText2.setVisibility(View.VISIBLE);
            } else if (rlHeightStatus & !branchStatus) {
                tvText2.setVisibility(View.VISIBLE);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)tvText2.getLayoutParams();
                layoutParams.setMargins(10,0,0,0);
                tvText2.setLayoutParams(layoutParams);
            } else {
                tvText2.setVisibility(View.GONE);
            }

            String source = model.getSupply_url();

            if (ValidateHelper.isNotEmptyString(source)) {
                // The picture field holds JSON parsed into Picture objects; the grid's layout
                // params are computed from the photo count.
                pictures = (ArrayList<Picture>) JSONHelper.jsonToList(source, Picture.class);
                if (ValidateHelper.isNotEmptyCollection(pictures)) {
                    gridView.setVisibility(View.VISIBLE);
                    pictureList.add(0, pictures);

                    RelativeLayout.LayoutParams param = MethordUtil.getParam(this, gridView, pictures.size());
                    adapter = new PictureGridAdapter(this, pictures, param, false, true, false);
                    gridView.setAdapter(adapter);
                    gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            if (MethordUtil.isNetworkConnected(ProviderDetailsActivity.this)) {
                                Bundle bundle = new Bundle();
                                bundle.putInt("position", position);
                                bundle.putBoolean("internet", true);
                                bundle.putSerializable("arrayPicture", pictures);
                                startActivityByClass(ImagePagerActivity.class, bundle);
                                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                            } else {
                                showToast("网络连接失败，请检查网络");
                            }
                        }
                    });
                } else {
                    gridView.setVisibility(View.GONE);
                }
            } else {
                gridView.setVisibility(View.GONE);
            }

            // Like and comment counts come straight from the model; the collected and liked states
            // are only switched on when the model's flags equal 1.
            tvAgreeCount.setText(model.getClickLikeTotal() + "");
            tvCommentNum.setText("评论 " + model.getCommentTotal());
            if (model.getHasCollection() == 1) {
                isCollect = true;
                ivCollect.setImageDrawable(getResources().getDrawable(R.drawable.ic_detail_favorites_selected));
            }
            if (model.getHasClickLike() == 1) {
                isAgree = true;
                ivAgree.setImageDrawable(getResources().getDrawable(R.drawable.ic_agree_selected));
            }
            YLog.E("isPostComment", isPostComment + "");
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tap position indexes commentList directly because the detail header lives outside
        // this list. Tapping your own comment (same user id) offers deletion, while another user's
        // comment stores the reply target and opens the comment window.
        if (MethordUtil.isNetworkConnected(this)) {
            if (isCheckLogin()) {
                if (ValidateHelper.isNotEmptyCollection(commentList)) {
                    if (commentList.get(position) != null) {
                        commentModel = commentList.get(position);
                        if (commentModel.getUserChildrenInfo() != null) {

                            if (UserCtl.getInstance().getUserId() == commentModel.getUserChildrenInfo().getUser_id()) {
                                showAlertDialog(false, position);
                            } else {
                                isReply = true;
                                replyUid = commentModel.getUserChildrenInfo().getUser_id();
                                replyCommentId = commentModel.getComment_id();
                                replyNickname = commentModel.getUserChildrenInfo().getNickname();
                                showPostCommentWindow(view);
                            }
                        } else {
                            YLog.E("user is null");
                        }
                    } else {
                        YLog.E("commentmodel is null");
                    }
                } else {
                    YLog.E("commentlist is null");
                }
            }
        } else {
            showToast("网络连接失败，请检查网络");
        }
    }


    /**
     * isSupply true deletes the whole listing; false deletes the comment at position in
     * commentList.
     */
    public void showAlertDialog(final boolean isSupply, final int position) {
        ExitDialog.Builder exitDialogBuilder = new ExitDialog.Builder(this);
        exitDialogBuilder.setMessage("确定删除这条信息？");
        exitDialogBuilder.setTitle("确定删除");
        exitDialogBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (isSupply) {
                    collectModel = new CollectModel();
                    collectModel.setSupply_id(supplyModel.getSupply_id());
                    ProductCtl.getInstance().sellDelete(collectModel, new ResponseListener() {

                        @Override
                        public void onSuccess() {
                            // The result is 110 with delete = true and the list index, so the
                            // caller can drop that row.
                            showHintLoadingAnd("删除成功", ProviderDetailsActivity.this);
                            // 以下为列表删除参数
                            intent = getIntent();
                            intent.putExtra("index", positionList);
                            YLog.E("position", positionList + "=====");
                            intent.putExtra("delete", true);
                            setResult(110, intent);
                        }

                        @Override
                        public void onFailure(ErrorMdel error) {
                            Command.errorNoByShowToast(error, ProviderDetailsActivity.this);
                        }
                    });
                } else {
                    collectModel = new CollectModel();
                    collectModel.setUser_id(UserCtl.getInstance().getUserId());
                    // The comment id is read when the dialog is confirmed, from whatever sits at
                    // that position then.
                    collectModel.setSupply_comment_id(commentList.get(position).getComment_id());

                    ProductCtl.getInstance().sellDeleteComment(collectModel, new ResponseListener() {

                        @SuppressWarnings("deprecation")
                        @Override
                        public void onSuccess() {
                            isUpdate = true;
                            showHintLoading("评论删除成功", true);
                            // Removes the row locally and lowers the count, e.g. 12 comments
                            // become 11 on both the label and the model.
                            commentList.remove(position);
                            commentAdapter.setData(commentList);
                            tvCommentNum.setText("评论 " + (supplyModel.getCommentTotal() - 1));

                            supplyModel.setCommentTotal(supplyModel.getCommentTotal() - 1);
                        }

                        @Override
                        public void onFailure(ErrorMdel error) {
                            Command.errorNoByShowToast(error, ProviderDetailsActivity.this);
                        }
                    });
                }
                // The dialog closes as soon as the request is issued, without waiting for its
                // outcome.
                dialog.dismiss();
            }
        });
        exitDialogBuilder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        exitDialogBuilder.create().show();
    }

    public void seletContentById(final int id) {
        SupplyModel model = new SupplyModel();
        // The lookup sends the supplyId field and the current user id. Success renders the result;
        // error 412 shows a deleted-listing hint, and other failures only dismiss the loading
        // hint.
        model.setUser_id(UserCtl.getInstance().getUserId());
        model.setSupply_id(supplyId);
        ProductCtl.getInstance().selectSupply(model, new ResponseObjectListener() {

            @Override
            public void onSuccess(Object object) {
                dismissLoading();
                if (object != null) {
                    supplyModel = (SupplyModel) object;
                    fillSellData(supplyModel);
                }
            }

            @Override
            public void onFailure(ErrorMdel error) {
                dismissLoading();
                if (error != null && error.getErrorNo() == 412) {
                    showHintLoadingAnd("该信息已被删除", ProviderDetailsActivity.this);
                }
            }
        });
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Dispatches on the result code, not the request code; a null intent or extras is ignored.
        // 140 carries the edited listing and 1001 carries comment text.
        if (data != null) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                switch (resultCode) {
                case 140:
                    isUpdate = true;
                    supplyModel = (SupplyModel) bundle.getSerializable("procontenttoedit");
                    fillSellData(supplyModel);
                    break;
                case 1001:
                    String content = bundle.getString("textContent");
                    if (ValidateHelper.isNotEmptyString(content)) {
                        commentModel = new CommentModel();
                        commentModel.setUser_id(UserCtl.getInstance().getUserId());
                        commentModel.setSupply_id(supplyModel.getSupply_id());
                        commentModel.setSupply_comment(content);
                        // A pending reply posts type 1 aimed at the tapped comment and clears
                        // isReply; otherwise the post is type 0 addressed to the listing's poster.
                        if (isReply) {
                            commentModel.setComment_type(1);
                            commentModel.setReply_user_id(replyUid);
                            commentModel.setReply_nickname(replyNickname);
                            commentModel.setReply_supply_comment_id(replyCommentId);
                            isReply = false;
                        } else {
                            commentModel.setComment_type(0);
                            commentModel.setReply_user_id(supplyModel.getUserChildrenInfo().getUser_id());
                        }
                        ProductCtl.getInstance().sellPostComment(commentModel, new ResponseObjectListener() {

                            @SuppressWarnings("deprecation")
                            @Override
                            public void onSuccess(Object object) {
                                if (object != null) {
                                    isUpdate = true;
                                    PostComment postComment = (PostComment) object;
                                    if (postComment.getCommentInfo() != null) {
                                        commentModel = postComment.getCommentInfo();
                                        // The new comment is inserted at the top locally and the
                                        // count raised by one instead of reloading the list.
                                        commentList.add(0, commentModel);
                                        commentAdapter.setData(commentList);
                                        YLog.E("commentList", commentList + "--" + commentList.size());
                                        tvCommentNum.setText("评论 " + (supplyModel.getCommentTotal() + 1));
                                        showHintLoading("评论发布成功", true);
                                        supplyModel.setCommentTotal(supplyModel.getCommentTotal() + 1);
                                    }
                                }
                            }

                            @Override
                            public void onFailure(ErrorMdel error) {
                                Command.errorNoByShowToast(error, ProviderDetailsActivity.this);
                            }
                        });
                    }

                    break;
                default:
                    break;
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The result must be set before super finishes the activity.
        backToList();
        super.onBackPressed();
    }

    public void backToList() {
        // The current model goes back under "toprocontent", the key used to launch this screen,
        // with the list index and delete = false; without any update no result is set.
        if (isUpdate) {
            intent = getIntent();
            Bundle bundle = new Bundle();
            bundle.putSerializable("toprocontent", supplyModel);
            intent.putExtra("index", positionList);
            intent.putExtras(bundle);
            intent.putExtra("delete", false);
            setResult(110, intent);
        }
        if (isHintShow) {

        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // stopLoad ends the refresh indicator on a timer independent of the request; the page is
        // reset to 0 and the rows replaced.
        stopLoad();
        pageModel.setPage(0);
        pageModel.setNum(10);
        getComment(true);

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        stopLoad();
        // Appends the page that previous successful fetches have advanced to.
        getComment(Boolean.FALSE);
    }

    /**
     * The no-argument Handler binds to the creating thread's looper, here the main thread, so any
     * message ends the refresh animation on the UI thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            pullToRefreshListView.onRefreshComplete();
        }
    };

    private void stopLoad() {
        // The message content is ignored; only the 600 ms delay matters.
        handler.sendEmptyMessageDelayed(0, 600);
    }



    @SuppressWarnings("deprecation")
    @Override
    public void onEditData(String type, String content) {
        // Only the "comment" type posts anything, and empty text is ignored.
        if (type.equals("comment")) {
            // Builds and posts the comment with the same steps as result 1001 in onActivityResult,
            // including consuming the pending reply target.
            if (ValidateHelper.isNotEmptyString(content)) {
                commentModel = new CommentModel();
                commentModel.setUser_id(UserCtl.getInstance().getUserId());
                commentModel.setSupply_id(supplyModel.getSupply_id());
                commentModel.setSupply_comment(content);
                if (isReply) {
                    commentModel.setComment_type(1);
                    commentModel.setReply_user_id(replyUid);
                    commentModel.setReply_nickname(replyNickname);
                    commentModel.setReply_supply_comment_id(replyCommentId);
                    isReply = false;
                } else {
                    commentModel.setComment_type(0);
                    commentModel.setReply_user_id(supplyModel.getUserChildrenInfo().getUser_id());
                }
                ProductCtl.getInstance().sellPostComment(commentModel, new ResponseObjectListener() {

                    @Override
                    public void onSuccess(Object object) {
                        if (object != null) {
                            isUpdate = true;
                            PostComment postComment = (PostComment) object;
                            if (postComment.getCommentInfo() != null) {
                                commentModel = postComment.getCommentInfo();
                                commentList.add(0, commentModel);
                                commentAdapter.setData(commentList);
                                YLog.E("commentList", commentList + "--" + commentList.size());
                                tvCommentNum.setText("评论 " + (supplyModel.getCommentTotal() + 1));
                                showHintLoading("评论发布成功", true);
                                supplyModel.setCommentTotal(supplyModel.getCommentTotal() + 1);
                            }
                        }
                    }

                    @Override
                    public void onFailure(ErrorMdel error) {
                        Command.errorNoByShowToast(error, ProviderDetailsActivity.this);
                    }
                });

            }
        }
    }

    @Override
    public void onTextPostJjcd(String content, String model, int num) {

    }
}
