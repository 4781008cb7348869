/*
 * Shows one want-to-buy listing in detail: the poster's profile, the size and payment fields,
 * photos, a grid of users who liked it and a paged comment list. The viewer can like, collect,
 * comment, reply, call or chat, and the owner can edit or delete the listing. initData reads the
 * intent and either takes a passed WantBuyModel or fetches one by id. fillBuyData then draws the
 * listing, while getComment and getAgreeList load the two lists through ProductCtl callbacks.
 * Actions change the shared wantBuyModel and set isUpdate, and backToList then returns the changed
 * model with result code 120 so the caller can refresh the row at positionList. Comments are
 * posted from onEditData or from onActivityResult with result 1001, and both read the reply state
 * that onItemClick sets.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.widget.miaotu.model.User;
import com.widget.miaotu.model.WantBuyModel;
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
 * Acts as its own listener for clicks, comment-row taps, pull-to-refresh gestures and the
 * provide-listener callbacks, so each handler below dispatches on a view id or on the callback it
 * overrides.
 */
public class BuyContentActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, ResponseProvideListener, PullToRefreshBase.OnRefreshListener2 {

    private ImageView ivBack, ivShare, ivCollect,
            ivBq, ivSex, ivType, ivIndustry, ivJjcd, ivPay;
    ImageView ivAgree;
    private TextView tvTitle, tvName, tvCompany, tvGoodsname,
            tvNum, tvPrice, tvTime, tvAddress;
    TextView tvProDiameter, tvProHeight,
            tvProCrown, tvProFzd, tvText1, tvText2, tvText3;
    private SimpleDraweeView svPhoto;
    private LinearLayout llProDescription, llBuyOther, llUserInfo;
    LinearLayout rlDiameter, rlHeight, rlCrown, rlBranch;
    private CheckBox cbCollect;
    /**
     * Paging request for comments: carries want_buy_id plus page and num, and page goes up by one
     * only after a non-empty reply.
     */
    ListModel pageModel = new ListModel();
    /**
     * Shared request body for collect, like, delete-listing and delete-comment calls; each action
     * assigns a fresh instance before filling it, so no fields carry over between requests.
     */
    CollectModel collectModel = new CollectModel();
    CheckBox gbAgree;
    Intent intent;
    /**
     * Listing photos parsed from the want_buy_url JSON in fillBuyData; the same list goes to the
     * image pager, so tapping grid cell n opens photo n.
     */
    ArrayList<Picture> pictures = new ArrayList<Picture>();
    /**
     * Poster of the listing, replaced in fillBuyData by getUserChildrenInfo; until then it is an
     * empty User rather than null, which the avatar, profile and chat handlers read.
     */
    User user = new User();
    /**
     * The listing on screen; when opened by id it stays null until selectBuy returns, which is why
     * the collect, like, call and comment handlers test it first.
     */
    WantBuyModel wantBuyModel;
    /**
     * Set by every action here that changes the listing or its counters; backToList reports a
     * result only when it is true.
     */
    boolean isUpdate = false;
    String comment = "";
    LinearLayout llBuyPay,llBuyUrgency;
    TextView tvCommentNum, tvBuyPay, tvBuyUrgency;
    private LinearLayout llOtherBottom, llSelfBottom;
    LinearLayout llAgree;
    private RelativeLayout rlOtherComment, rlOtherCall, rlOtherMess,
            rlSelfComment, rlSelfDelete, rlSelfEdit;
    TextView tvAgreeCount;
    private TextView tvProAddress, tvProDescription;
    private LinearLayout llDescription, rlProDes, rlProAddress, rlBuyDes, rlBuyAddress,
            rlBuyUseAddress;
    private TextView tvBuyDescription, tvBuyAddress, tvBuyUseAddress;

    DetailSelectPopup detailSelectPopWindow;

    PostCommentWindow2 postCommentWindow;
    SharePopupWindow sharePopWindow;
    private PullToRefreshScrollView pullToRefreshListView;
    View headview;
    OVGridView gridView, goodGridView;
    MListView lvCommentList;
    private PictureGridAdapter adapter;
    CommentListAdapter commentAdapter;
    AgreeAvatarAdapter agreeAdapter;
    CommentModel commentModel = new CommentModel();
    List<CommentModel> commentList = new ArrayList<CommentModel>();

    /**
     * Guards against repeat collect and like requests; set from the model's hasCollection and
     * hasClickLike flags or after a successful request, and never cleared in this class.
     */
    boolean isCollect = false;
    boolean isAgree = false;
    /**
     * Paging request for the like avatars; it is sent with model 3, and its page goes up after
     * each non-empty reply.
     */
    AgreeModle agreeModle = new AgreeModle();
    /**
     * Users who liked the listing; the avatar adapter and the grid tap handler share this list,
     * and the handler indexes it by tapped position.
     */
    List<User> userList = new ArrayList<User>();
    List<Picture> headList = new ArrayList<Picture>();
    Picture picture = new Picture();

    /**
     * Reply target captured by onItemClick when the viewer taps another user's comment; the next
     * posted comment reads these and sets isReply back to false.
     */
    private int replyUid;
    private int replyCommentId;
    private String replyNickname;
    boolean isReply = false;

    /**
     * Mode taken from the protag extra: "buy" shows the visitor bottom bar, "buyself" the owner
     * bar, and any other value leaves both hidden.
     */
    String tag;
    /**
     * When true, the listing is fetched by the buyid extra instead of arriving serialized in the
     * toprocontent extra.
     */
    boolean isMycomment = false;

    Picture userHead = null;
    ArrayList<Picture> userHeadList = null;
    int wantBuyId;
    WordWrapView wrapView;

    /**
     * From the iscomment extra; it makes onWindowFocusChanged open the comment popup once, then it
     * is cleared.
     */
    boolean isPostComment = false;

    /**
     * Row index in the caller's list, echoed back in every result so the caller knows which row
     * changed; it stays 0 when the listing was loaded by id.
     */
    int positionList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.act_pro_details);
        hideBaseTitleBar();
        // intView binds every view and ends by calling initData, so all view fields are set before
        // any data is written into them.
        intView();

    }

    private void intView() {
        ivBack = (ImageView) findViewById(R.id.iv_include_title_back);
        ivShare = (ImageView) findViewById(R.id.iv_include_title_share);
        cbCollect = (CheckBox) findViewById(R.id.cb_include_title_collect);
        tvTitle = (TextView) findViewById(R.id.tv_include_pro_content_title);
        ivCollect = (ImageView) findViewById(R.id.iv_pro_title_collect);
        pullToRefreshListView = (PullToRefreshScrollView) findViewById(R.id.pv_pro_comment_refresh);
        // BOTH enables pull-down, which reloads comments from page 0, and pull-up, which fetches
        // the next page; these are handled by onPullDownToRefresh and onPullUpToRefresh.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        // The header is inflated on its own and later inserted into the scroll container, so every
        // field read from headview belongs to it and not to the activity layout.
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
        tvText3 = (TextView) headview.findViewById(R.id.tv_text3);
        llProDescription = (LinearLayout) headview.findViewById(R.id.ll_include_pro_description);
        rlProDes = (LinearLayout) headview.findViewById(R.id.rl_include_pro_des);
        rlProAddress = (LinearLayout) headview.findViewById(R.id.rl_include_pro_address);
        tvProDescription = (TextView) headview.findViewById(R.id.tv_pro_content_description);
        tvProAddress = (TextView) headview.findViewById(R.id.tv_pro_content_address);
//        求购部分
        llDescription = (LinearLayout) headview.findViewById(R.id.ll_include_buy_description);
        rlBuyDes = (LinearLayout) headview.findViewById(R.id.rl_include_buy_des);
        rlBuyAddress = (LinearLayout) headview.findViewById(R.id.rl_include_buy_address);
        rlBuyUseAddress = (LinearLayout) headview.findViewById(R.id.rl_include_buy_useaddress);
        tvBuyDescription = (TextView) headview.findViewById(R.id.tv_buy_content_descrition);
        tvBuyAddress = (TextView) headview.findViewById(R.id.tv_buy_content_address);
        tvBuyUseAddress = (TextView) headview.findViewById(R.id.tv_buy_content_useaddress);
        llBuyOther = (LinearLayout) headview.findViewById(R.id.ll_include_buy_other);
        llBuyPay = (LinearLayout) headview.findViewById(R.id.rl_buy_pay);
        llBuyUrgency = (LinearLayout) headview.findViewById(R.id.rl_buy_urgency_state);
        tvBuyPay = (TextView) headview.findViewById(R.id.tv_buy_pay);
        tvBuyUrgency = (TextView) headview.findViewById(R.id.tv_buy_urgency_state);
        goodGridView = (OVGridView) headview.findViewById(R.id.gv_pro_details_gridview);


        gbAgree = (CheckBox) headview.findViewById(R.id.cb_provide_detail_item_agree);
        llAgree = (LinearLayout) headview.findViewById(R.id.ll_pro_detail_agree);
        ivAgree = (ImageView) headview.findViewById(R.id.iv_pro_detail_agree);
        tvAgreeCount = (TextView) headview.findViewById(R.id.tv_pro_detail_agree_count);
        tvCommentNum = (TextView) headview.findViewById(R.id.tv_provide_item_agreeNum);
        // Adding the header at index 0 keeps it above the comment list inside the same
        // pull-to-refresh scroll view.
        LinearLayout view = (LinearLayout) findViewById(R.id.pv_pro_comment_refresh_layout);
        lvCommentList = (MListView) findViewById(R.id.pv_pro_comment_refresh_list);
        view.addView(headview, 0);
        pullToRefreshListView.setOnRefreshListener(this);
        llOtherBottom = (LinearLayout) findViewById(R.id.ll_other_content_bottom);
        rlOtherComment = (RelativeLayout) findViewById(R.id.pro_other_content_comment);
        rlOtherCall = (RelativeLayout) findViewById(R.id.pro_other_content_call);
        rlOtherMess = (RelativeLayout) findViewById(R.id.pro_other_content_mess);

        llSelfBottom = (LinearLayout) findViewById(R.id.ll_self_content_bottom);
        rlSelfComment = (RelativeLayout) findViewById(R.id.pro_user_content_comment);
        rlSelfDelete = (RelativeLayout) findViewById(R.id.pro_user_content_delete);
        rlSelfEdit = (RelativeLayout) findViewById(R.id.pro_user_content_edit);
        // All buttons route to onClick, which dispatches on view id; llUserInfo is wired later in
        // fillBuyData, and only when the listing has poster info.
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
     * Creates the popup on first use and reuses it afterwards; the current wantBuyModel is handed
     * over on every show, together with a fixed 3 as the last argument.
     */
    private void showDetailSelectWindow(View view) {
        if (detailSelectPopWindow == null) {
            detailSelectPopWindow = new DetailSelectPopup(this);
            detailSelectPopWindow.applySize();
        }
        detailSelectPopWindow.showDetail(view, 0, wantBuyModel, 3);
    }

    /**
     * Built once and reused, with the activity passed as both constructor arguments; each show
     * starts with empty text.
     */
    private void showPostCommentWindow(View view) {
        if (postCommentWindow == null) {
            postCommentWindow = new PostCommentWindow2(this, this);
            postCommentWindow.initWindow();
        }
        postCommentWindow.showWindow(view, 0, "");
    }

    /**
     * Defers the comment popup requested by the iscomment extra until the window has focus,
     * because a popup anchored to a view needs the activity window to be attached; clearing the
     * flag stops it reopening on later focus changes, such as coming back from another screen.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (hasFocus && isPostComment) {
            showPostCommentWindow(findViewById(R.id.rl_pro_detail));
            isPostComment = false;
        }
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void onClick(View v) {
        // A fresh bundle is built per click; only branches that start another screen fill and use
        // it.
        Bundle bundle = new Bundle();
        int id = v.getId();
        if (id == R.id.iv_include_title_back) {
            // backToList sets the result intent before finish closes the activity, so the caller
            // receives any update.
            backToList();
            finish();
        } else if (id == R.id.iv_provide_user_item_head) {
            if (MethordUtil.isNetworkConnected(this)) {
                // Shows the poster's avatar full-screen as a one-picture list at position 0; with
                // no avatar URL the tap does nothing.
                if (user != null && ValidateHelper.isNotEmptyString(user.getHeed_image_url())) {
                    String path = user.getHeed_image_url();
                    userHead = new Picture();
                    userHead.setT_url(path);
                    userHeadList = new ArrayList<Picture>();
                    userHeadList.add(0, userHead);

                    bundle.putInt("position", 0);
                    bundle.putBoolean("internet", true);
                    bundle.putSerializable("arrayPicture", userHeadList);
                    startActivityByClass(ImagePagerActivity.class,
                            bundle);
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                }
            } else {
                showToast("网络连接失败，请检查网络");
            }
        } else if (id == R.id.iv_include_title_share) {
            if (MethordUtil.isNetworkConnected(this)) {
                if (isCheckLogin()) {
                    showDetailSelectWindow(v);
                }
            } else {
                showToast("网络连接失败，请检查网络");
            }
        } else if (id == R.id.ll_user_info_top) {
            if (MethordUtil.isNetworkConnected(this)) {
                // The whole poster object goes to the profile screen under toperson.
                bundle.putSerializable("toperson", user);
                startActivityByClass(PersonActivity.class,
                        bundle);
            } else {
                showToast("网络连接失败，请检查网络");
            }
        } else if (id == R.id.iv_pro_title_collect) {
            if (MethordUtil.isNetworkConnected(this)) {
                if (isCheckLogin() && wantBuyModel != null) {
                    // Collecting works one way here: once isCollect is true, further taps only
                    // toast. On success the model's total and flag are updated and isUpdate is
                    // set, so the caller's list gets the new count.
                    if (isCollect) {
                        showToast("您已收藏本条信息");
                    } else {
                        collectModel = new CollectModel();
                        collectModel.setWant_buy_id(wantBuyModel.getWant_buy_id());
                        collectModel.setUser_id(UserCtl.getInstance().getUserId());

                        YLog.E("collectModel", collectModel + "");
                        ProductCtl.getInstance().buyCollect(collectModel, new ResponseListener() {

                            @Override
                            public void onSuccess() {
                                isCollect = true;
                                ivCollect.setImageDrawable(getResources().getDrawable(
                                        R.drawable.ic_detail_favorites_selected));
                                showHintLoading("收藏成功", true);
                                wantBuyModel.setCollectionTotal(wantBuyModel.getCollectionTotal() + 1);
                                wantBuyModel.setHasCollection(1);
                                isUpdate = true;
                            }

                            @Override
                            public void onFailure(ErrorMdel error) {
                                Command.errorNoByShowToast(error, BuyContentActivity.this);
                            }
                        });
                    }
                }
            } else {
                showToast("网络连接失败，请检查网络");
            }
        } else if (id == R.id.ll_pro_detail_agree) {
            if (MethordUtil.isNetworkConnected(this)) {
                if (isCheckLogin() && wantBuyModel != null) {
                    // Liking is also one-way, guarded by isAgree.
                    if (isAgree) {
                        showToast("您已点赞");
                    } else {
                        collectModel = new CollectModel();
                        collectModel.setWant_buy_id(wantBuyModel.getWant_buy_id());
                        collectModel.setUser_id(UserCtl.getInstance().getUserId());

                        YLog.E("collectModel", collectModel + "");
                        ProductCtl.getInstance().buyAgree(collectModel, new ResponseListener() {

                            @Override
                            public void onSuccess() {
                                isAgree = true;
                                ivAgree.setImageDrawable(getResources().getDrawable(
                                        R.drawable.ic_agree_selected));
                                // The label is computed from the old total plus one before the
                                // model itself is incremented, so both end up with the same
                                // number; for example, a total of 4 shows 5 and then stores 5.
                                tvAgreeCount.setText((wantBuyModel.getClickLikeTotal() + 1) + "");
                                showHintLoading("点赞成功", true);
                                wantBuyModel.setHasClickLike(1);
                                wantBuyModel.setClickLikeTotal(wantBuyModel.getClickLikeTotal() + 1);
                                isUpdate = true;

                                User cuUser = new User();
                                cuUser = UserCtl.getInstance().getUserModel();
                                // The current user is put at the front of the avatar list so the
                                // new like appears first without reloading the list.
                                userList.add(0, cuUser);
                                agreeAdapter.setItems(userList);
                            }

                            @Override
                            public void onFailure(ErrorMdel error) {
                                Command.errorNoByShowToast(error, BuyContentActivity.this);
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
                if (isCheckLogin()) {
                    // Dials the poster's mobile; a listing with no poster info does nothing, and
                    // an empty number shows a hint instead.
                    if (wantBuyModel != null && wantBuyModel.getUserChildrenInfo() != null) {
                        if (ValidateHelper.isNotEmptyString(wantBuyModel.getUserChildrenInfo().getMobile())) {
                            openPhoneView(wantBuyModel.getUserChildrenInfo().getMobile());
                        } else {
                            showHintLoading("该用户暂无电话", false);
                        }
                    }
                }
            } else {
                showToast("网络连接失败，请检查网络");
            }
        } else if (id == R.id.pro_other_content_mess) {
            if (MethordUtil.isNetworkConnected(this)) {
                if (isCheckLogin()) {
                    Intent intent = new Intent(this, ChatActivity.class);
                    // The chat is keyed by the hx user names of poster and viewer, and both image
                    // paths are made absolute by prefixing UserCtl.getUrlPath().
                    bundle.putString("userId", user.getHx_user_name());
                    bundle.putString("kToHeadImage", UserCtl.getUrlPath() + user.getHeed_image_url());
                    bundle.putString("kToUserID", user.getHx_user_name());
                    bundle.putString("kToNickName", user.getNickname());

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
                // The owner's comment button opens the same popup as the visitor's.
                showPostCommentWindow(v);
            } else {
                showToast("网络连接失败，请检查网络");
            }
        } else if (id == R.id.pro_user_content_delete) {
            if (MethordUtil.isNetworkConnected(this)) {
                // Passing true deletes the listing itself; the position argument is unused in that
                // mode.
                showAlertDialog(true, 0);
            } else {
                showToast("网络连接失败，请检查网络");
            }
        } else if (id == R.id.pro_user_content_edit) {
            if (MethordUtil.isNetworkConnected(this)) {
                // Edits go through PostBuyActivity with request code 150; onActivityResult handles
                // result code 150 by replacing wantBuyModel with the edited copy, and positionList
                // travels along as index.
                intent = new Intent(this, PostBuyActivity.class);
                bundle.putSerializable("procontenttoedit", wantBuyModel);
                intent.putExtras(bundle);
                intent.putExtra("edit", true);
                intent.putExtra("index", positionList);
                startActivityForResult(intent, 150);
            } else {
                showToast("网络连接失败，请检查网络");
            }
        }
    }

    /**
     * Two entry modes. By id (mycomment), the listing is fetched asynchronously, so the
     * fillBuyData call below receives null and draws nothing until selectBuy returns. Otherwise
     * the model comes from the toprocontent extra and is drawn at once. Both paths put the listing
     * id on the comment and like paging requests before either list is loaded.
     */
    public void initData() {
        tag = getIntent().getStringExtra("protag");
        isMycomment = getIntent().getBooleanExtra("mycomment", false);
        if (isMycomment) {
            wantBuyId = getIntent().getIntExtra("buyid", 0);
            pageModel.setWant_buy_id(wantBuyId);
            agreeModle.setBusiness_id(wantBuyId);
            showLoading("正在加载");
            selectWantbuyById(wantBuyId);
        } else {
            positionList = getIntent().getIntExtra("index", 0);
            wantBuyModel = (WantBuyModel) getValue4Intent("toprocontent");
            isPostComment = getIntent().getBooleanExtra("iscomment", false);

            pageModel.setWant_buy_id(wantBuyModel.getWant_buy_id());
            agreeModle.setBusiness_id(wantBuyModel.getWant_buy_id());
        }
        // Only the want-to-buy description block is shown; both bottom bars are hidden first, and
        // at most one is shown again based on tag.
        llProDescription.setVisibility(View.GONE);
        llDescription.setVisibility(View.VISIBLE);
        llBuyOther.setVisibility(View.VISIBLE);
        llOtherBottom.setVisibility(View.GONE);
        llSelfBottom.setVisibility(View.GONE);
        if (tag.equals("buy")) {
            llOtherBottom.setVisibility(View.VISIBLE);
        } else if (tag.equals("buyself")) {
            llSelfBottom.setVisibility(View.VISIBLE);
        }

        fillBuyData(wantBuyModel);

        // The adapter starts with no items; getComment fills it when its callback returns.
        commentAdapter = new CommentListAdapter(this, null);
        lvCommentList.setAdapter(commentAdapter);
        lvCommentList.setOnItemClickListener(this);

        // The first comment page is 0 with 8 per page; a later pull-down reloads page 0 with 10
        // per page.
        pageModel.setPage(0);
        pageModel.setNum(8);
        getComment(true);

        agreeAdapter = new AgreeAvatarAdapter(this, userList);
        goodGridView.setAdapter(agreeAdapter);
        goodGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Ignores taps before the like list has loaded; position indexes userList
                // directly.
                if (null != agreeAdapter && ValidateHelper.isNotEmptyCollection(userList)) {
                    User toperson = userList.get(position);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("toperson", toperson);
                    startActivityByClass(PersonActivity.class, bundle);
                }
            }
        });

        // The like query asks for page 0 with 10 users, tagged with model 3.
        agreeModle.setModel(3);
        agreeModle.setPage(0);
        agreeModle.setNum(10);
        getAgreeList(true);
    }

    /**
     * Fetches the page held in pageModel. On a non-empty reply it replaces (clearFirst) or extends
     * commentList, then advances the page. An empty reply leaves both the list and the page
     * untouched, even with clearFirst, so the next pull-up asks for the same page again. Example:
     * page 0 returns 8 comments and page becomes 1, then a pull-up requests page 1 and appends its
     * items.
     */
    public void getComment(final boolean clearFirst) {
        YLog.E("pageModel", pageModel + "");
        ProductCtl.getInstance().buyCommentList(pageModel, new ResponseArrayListener<CommentModel>() {

            @Override
            public void onSuccess(ArrayList<CommentModel> t) {
                if (ValidateHelper.isNotEmptyCollection(t)) {
                    if (clearFirst) {
                        commentList.clear();
                    }
                    commentList.addAll(t);
                    YLog.E("size", "" + commentList.size());

                    commentAdapter.setItems(commentList);
                    pageModel.setPage(pageModel.getPage() + 1);
                }
            }

            @Override
            public void onFailure(ErrorMdel error) {
                Command.errorNoByShowToast(error, BuyContentActivity.this);
            }
        });
    }

    /**
     * Same paging pattern as getComment, applied to the like avatars: a non-empty reply replaces
     * or extends userList and moves agreeModle to the next page, while an empty reply changes
     * nothing.
     */
    public void getAgreeList(final boolean clearFirst) {
        ProductCtl.getInstance().agreeList(agreeModle, new ResponseArrayListener<User>() {

            @Override
            public void onSuccess(ArrayList<User> t) {
                if (ValidateHelper.isNotEmptyCollection(t)) {
                    if (clearFirst) {
                        userList.clear();
                    }
                    userList.addAll(t);
                    agreeAdapter.setItems(userList);
                    agreeModle.setPage(agreeModle.getPage() + 1);
                }
            }

            @Override
            public void onFailure(ErrorMdel error) {
                Command.errorNoByShowToast(error, BuyContentActivity.this);
            }
        });
    }

    /**
     * Draws one listing into the header, and does nothing for a null model. Poster fields are
     * drawn only when getUserChildrenInfo is present, and only then does the user-info row become
     * clickable. Each measurement is turned into text and compared with "0.0" to decide whether
     * its row shows, and the is* flags record which rows were hidden.
     */
    public void fillBuyData(WantBuyModel buyModel) {
        if (buyModel != null) {
            if (buyModel.getUserChildrenInfo() != null) {
                user = buyModel.getUserChildrenInfo();
                String name = "";
                // A missing nickname or company name is shown as empty text rather than left with
                // an earlier value.
                if (!ValidateHelper.isEmptyString(user.getNickname())) {
                    name = user.getNickname();
                }
                tvName.setText(name);
                String company_name = "";
                if (!ValidateHelper.isEmptyString(user.getCompany_name())) {
                    company_name = user.getCompany_name();
                }
                tvCompany.setText(company_name);
                String path = user.getHeed_image_url();
                if (ValidateHelper.isNotEmptyString(path)) {
                    // The "@!header" suffix is added to the avatar URL; an empty path shows the
                    // default head drawable.
                    loadImage(svPhoto, UserCtl.getUrlPath() + path + "@!header", true);
                } else {
                    svPhoto.setImageDrawable(getResources().getDrawable(R.drawable.ic_defaul_user_head));
                }

                int iTypeId = user.getI_type_id();
                if (iTypeId == 0) {
                    ivIndustry.setVisibility(View.GONE);
                } else {
                    ivIndustry.setVisibility(View.GONE);
                    ivIndustry.setImageResource(YocavaHelper.getIndustryImage(iTypeId));
                }

                int identityKey = user.getIdentity_key();
                if (identityKey == 1 || identityKey == 0) {
                    ivBq.setVisibility(View.GONE);
                } else {
                    ivBq.setVisibility(View.GONE);
                    ivBq.setImageResource(YocavaHelper.getPersonCard(identityKey));
                }
                // Sex is compared as text: "2" picks the girl icon, and every other value,
                // including 0, picks the boy icon.
                String userSex = user.getSexy() + "";
                if (userSex.equals("2")) {
                    ivSex.setImageDrawable(getResources().getDrawable(R.drawable.ic_square_sex_girl_selected));
                } else {
                    ivSex.setImageDrawable(getResources().getDrawable(R.drawable.ic_square_sex_boy_selected));
                }
                llUserInfo.setOnClickListener(this);
            }
            // Want-to-buy listings never show a price, and the type icon is always the buy tag.
            tvPrice.setVisibility(View.GONE);
            ivType.setImageDrawable(getResources().getDrawable(R.drawable.ic_buy_tag));
            String title = "";
            if (!ValidateHelper.isEmptyString(buyModel.getVarieties())) {
                title = buyModel.getVarieties();
            }
            tvTitle.setText(title);
            tvGoodsname.setText(title);
            // Quantity appears in parentheses; for example, 50 becomes "(50)".
            tvNum.setText("(" + buyModel.getNumber() + ")");
            String date = "";
            if (ValidateHelper.isNotEmptyString(buyModel.getUploadtime())) {
                // Upload time is converted by YocavaHelper.stringToDate, and a missing time leaves
                // the label empty.
                date = YocavaHelper.stringToDate(buyModel.getUploadtime());
            } else {
                date = "";
            }
            tvTime.setText(date);
            String address = "";
            if (ValidateHelper.isNotEmptyString(buyModel.getAddress())) {
                tvAddress.setVisibility(View.VISIBLE);
                address = buyModel.getAddress();
                tvAddress.setText(address);
            } else {
                tvAddress.setVisibility(View.GONE);
            }
            // Each optional text row is hidden when its value is empty and filled otherwise:
            // selling point here, then mining area and use area.
            if (ValidateHelper.isEmptyString(buyModel.getSelling_point())) {
                rlBuyDes.setVisibility(View.GONE);
            } else {
                rlBuyDes.setVisibility(View.VISIBLE);
                tvBuyDescription.setText(buyModel.getSelling_point());
            }
            if (ValidateHelper.isEmptyString(buyModel.getMining_area())) {
                rlBuyAddress.setVisibility(View.GONE);
            } else {
                rlBuyAddress.setVisibility(View.VISIBLE);
                tvBuyAddress.setText(buyModel.getMining_area());
            }
            if (ValidateHelper.isEmptyString(buyModel.getUse_mining_area())) {
                rlBuyUseAddress.setVisibility(View.GONE);
            } else {
                rlBuyUseAddress.setVisibility(View.VISIBLE);
                tvBuyUseAddress.setText(buyModel.getUse_mining_area());
            }

            // 如果直径不等于0则显示内容
            Boolean isDiameter = false;
            // Each of these flags becomes true when its field was zero or empty and its row was
            // hidden; the separator labels further down are chosen from pairs of them.
            Boolean isHeight = false;
            Boolean isCrown = false;
            Boolean isBranch = false;
            Boolean isBuyPayContent = false;
            Boolean isBuyUrgency = false;
            String diameter = buyModel.getRod_diameter() + "";
            // A zero diameter turns into the text "0.0" and hides the row; a diameter of 8.0 shows
            // "8.0cm".
            if (diameter.equals("0.0")) {
                isDiameter = true;
                rlDiameter.setVisibility(View.GONE);
            } else {
                rlDiameter.setVisibility(View.VISIBLE);
                tvProDiameter.setText(diameter + "cm");
            }
            // 树冠最高、最低值都等于0则隐藏
            String crownMax = buyModel.getCrown_width_s() + "";
            String crownMin = buyModel.getCrown_width_e() + "";
            // Crown range: both ends zero hides the row, one non-zero end shows that value alone,
            // and two non-zero ends show "s-e"; crown_width_s 100.0 with crown_width_e 150.0 gives
            // "100.0-150.0cm".
            if (crownMax.equals("0.0") && crownMin.equals("0.0")) {
                isCrown = true;
                rlCrown.setVisibility(View.GONE);
            } else {
                if (!crownMax.equals("0.0") && crownMin.equals("0.0")) {
                    rlCrown.setVisibility(View.VISIBLE);
                    tvProCrown.setText(crownMax + "cm");
                } else if (crownMax.equals("0.0") && !crownMin.equals("0.0")) {
                    rlCrown.setVisibility(View.VISIBLE);
                    tvProCrown.setText(crownMin + "cm");
                } else if (!crownMax.equals("0.0") && !crownMin.equals("0.0")) {
                    rlCrown.setVisibility(View.VISIBLE);
                    tvProCrown.setText(crownMax + "-" + crownMin + "cm");
                }
            }

            // 最高、最低树高值都等于0则隐藏
            String heightMax = buyModel.getHeight_s() + "";
            String heightMin = buyModel.getHeight_e() + "";
            // Height follows the same rule as crown width; for example, height_s 0.0 with height_e
            // 200.0 shows "200.0cm".
            if (heightMax.equals("0.0") && heightMin.equals("0.0")) {
                isHeight = true;
                rlHeight.setVisibility(View.GONE);
            } else {
                if (!heightMax.equals("0.0") && heightMin.equals("0.0")) {
                    rlHeight.setVisibility(View.VISIBLE);
                    tvProHeight.setText(heightMax + "cm");
                } else if (heightMax.equals("0.0") && !heightMin.equals("0.0")) {
                    rlHeight.setVisibility(View.VISIBLE);
                    tvProHeight.setText(heightMin + "cm");
                } else if (!heightMax.equals("0.0") && !heightMin.equals("0.0")) {
                    rlHeight.setVisibility(View.VISIBLE);
                    tvProHeight.setText(heightMax + "-" + heightMin + "cm");
                }
            }
            // 发枝点不等于0则显示
            String fzd = buyModel.getBranch_point() + "";
            // A zero branch point hides its row; any other value is shown with "cm".
            if (fzd.equals("0.0")) {
                isBranch = true;
                rlBranch.setVisibility(View.GONE);
            } else {
                rlBranch.setVisibility(View.VISIBLE);
                tvProFzd.setText(fzd + "cm");
            }

            // tvText1 shows only when exactly one of diameter and crown is hidden, and it also
            // gets a 10px left margin when the diameter is the hidden one; when both are shown or
            // both hidden it is gone. The single & evaluates both sides, which changes nothing
            // here since they are plain flags.
            if ((!isDiameter) & isCrown) {
                tvText1.setVisibility(View.VISIBLE);
            } else if ((isDiameter) & (!isCrown)) {
                tvText1.setVisibility(View.VISIBLE);
                LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) tvText1.getLayoutParams();
                params1.setMargins(10, 0, 0, 0);//4个参数按顺序分别是左上右下
                tvText1.setLayoutParams(params1);
            } else {
                tvText1.setVisibility(View.GONE);
            }
            // Same rule for tvText2 with height and branch point; the margin is applied when
            // height is the hidden one.
            if ((!isHeight) & isBranch) {
                tvText2.setVisibility(View.VISIBLE);
            } else if ((!isBranch) & (isHeight)) {
                tvText2.setVisibility(View.VISIBLE);
                LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) tvText2.getLayoutParams();
                params1.setMargins(10, 0, 0, 0);//4个参数按顺序分别是左上右下
                tvText2.setLayoutParams(params1);
            } else {
                tvText2.setVisibility(View.GONE);
            }
            //支付

            String i_cash_method = buyModel.getPayment_methods_dictionary_id() + "";
            // The payment id is compared as text: "0" or empty hides the row, and "1", "2" and "3"
            // each pick a fixed label. Any other id matches no branch, leaving the row's
            // visibility and text as they were.
            if (i_cash_method.equals("0") || ValidateHelper.isEmptyString(i_cash_method)) {
                isBuyPayContent = true;
                llBuyPay.setVisibility(View.GONE);
            } else {
                if (i_cash_method.equals("1")) {
                    llBuyPay.setVisibility(View.VISIBLE);
                    tvBuyPay.setText("上车付款");
                } else if (i_cash_method.equals("2")) {
                    llBuyPay.setVisibility(View.VISIBLE);
                    tvBuyPay.setText("货到付款");
                } else if (i_cash_method.equals("3")) {
                    llBuyPay.setVisibility(View.VISIBLE);
                    tvBuyPay.setText("账期");
                }
            }
            //紧急
            String urgency_state = buyModel.getUrgency_level_id() + "";
            // Urgency uses the same pattern as payment: "0" or empty hides the row, and "1" to "3"
            // pick the inquiry, buy-now or planned-purchase label.
            if (urgency_state.equals("0") || ValidateHelper.isEmptyString(urgency_state)) {
                isBuyUrgency = true;
                llBuyUrgency.setVisibility(View.GONE);
            } else {
                if (urgency_state.equals("1")) {
                    llBuyUrgency.setVisibility(View.VISIBLE);
                    tvBuyUrgency.setText("询价");
                } else if (urgency_state.equals("2")) {
                    llBuyUrgency.setVisibility(View.VISIBLE);
                    tvBuyUrgency.setText("立即采购");
                } else if (urgency_state.equals("3")) {
                    llBuyUrgency.setVisibility(View.VISIBLE);
                    tvBuyUrgency.setText("计划采购");
                }
            }
            //支付紧急
            if ((!isBuyPayContent) & isBuyUrgency) {
                // tvText3 shows when exactly one of the payment and urgency rows is hidden, and is
                // gone when both show or both are hidden.
                tvText3.setVisibility(View.VISIBLE);
            } else if (isBuyPayContent & (!isBuyUrgency)) {
                tvText3.setVisibility(View.VISIBLE);
            } else {
                tvText3.setVisibility(View.GONE);
            }

            // Photos arrive as a JSON array string and are parsed into Picture objects; a missing
            // string or an empty parsed list hides the grid, and MethordUtil.getParam sizes the
            // grid's layout from the photo count.
            String imgs = buyModel.getWant_buy_url();
            if (ValidateHelper.isNotEmptyString(imgs)) {
                pictures = (ArrayList<Picture>) JSONHelper.jsonToList(imgs, Picture.class);
                if (ValidateHelper.isNotEmptyCollection(pictures)) {
                    gridView.setVisibility(View.VISIBLE);
                    RelativeLayout.LayoutParams params = MethordUtil.getParam(this, gridView,
                            pictures.size());
                    adapter = new PictureGridAdapter(this, pictures, params, false, true, false);
                    gridView.setAdapter(adapter);
                    gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position,
                                                long id) {
                            // The pager opens at the tapped position with the full photo list, so
                            // the user can swipe through all of them.
                            if (MethordUtil.isNetworkConnected(BuyContentActivity.this)) {
                                Bundle bundle = new Bundle();
                                bundle.putInt("position", position);
                                bundle.putBoolean("internet", true);
                                bundle.putSerializable("arrayPicture", pictures);
                                startActivityByClass(ImagePagerActivity.class,
                                        bundle);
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

            // Counters come straight from the model. The collected and liked icons are only ever
            // switched on here, so redrawing an edited model keeps any selected state from before.
            tvAgreeCount.setText(buyModel.getClickLikeTotal() + "");
            tvCommentNum.setText("评论 " + buyModel.getCommentTotal());
            if (buyModel.getHasCollection() == 1) {
                isCollect = true;
                ivCollect.setImageDrawable(getResources().getDrawable(R.drawable.ic_detail_favorites_selected));
            }
            if (buyModel.getHasClickLike() == 1) {
                isAgree = true;
                ivAgree.setImageDrawable(getResources().getDrawable(R.drawable.ic_agree_selected));
            }
        }
    }

    /**
     * Asks the server for one listing by id, together with the viewer's user id, then stores and
     * draws it. The request reads the field this.wantBuyId, which initData set to the same value
     * it passes in. Loading is dismissed on both outcomes; error 412 shows a listing-deleted hint,
     * and other errors show nothing.
     */
    public void selectWantbuyById(int wantBuyId) {
        WantBuyModel buyModel = new WantBuyModel();
        buyModel.setUser_id(UserCtl.getInstance().getUserId());
        buyModel.setWant_buy_id(this.wantBuyId);

        ProductCtl.getInstance().selectBuy(buyModel, new ResponseObjectListener() {

            @Override
            public void onSuccess(Object t) {
                dismissLoading();
                if (t != null) {
                    wantBuyModel = (WantBuyModel) t;
                    fillBuyData(wantBuyModel);
                }
            }

            @Override
            public void onFailure(ErrorMdel error) {
                dismissLoading();
                if (error != null && error.getErrorNo() == 412) {
                    showHintLoadingAnd("该信息已被删除", BuyContentActivity.this);
                }
            }
        });
    }

    /**
     * Tapping a comment: on your own comment it offers deletion; on another user's comment it
     * records that comment as the reply target and opens the popup. The target is used only by the
     * next post, which then sets isReply back to false.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

        if (MethordUtil.isNetworkConnected(this)) {
            if (isCheckLogin()) {

                if (ValidateHelper.isNotEmptyCollection(commentList)) {
                    if (commentList.get(position) != null) {
                        commentModel = commentList.get(position);
                        if (commentModel.getUserChildrenInfo() != null) {
                            // Ownership is decided by comparing the viewer's user id with the
                            // comment author's id.
                            if (UserCtl.getInstance().getUserId() == (commentModel.getUserChildrenInfo().getUser_id())) {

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
     * One confirmation dialog serves two deletions: isPost true deletes the listing, and false
     * deletes the comment at pos in commentList. The dialog closes right after the request is
     * sent, before its callback returns.
     */
    public void showAlertDialog(final boolean isPost, final int pos) {
        ExitDialog.Builder builder = new ExitDialog.Builder(this);
        builder.setMessage("确定删除这条信息？");
        builder.setTitle("确定删除");
        builder.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (isPost) {
                    collectModel = new CollectModel();
                    collectModel.setWant_buy_id(wantBuyModel.getWant_buy_id());
                    ProductCtl.getInstance().buyDelete(collectModel, new ResponseListener() {

                        @Override
                        public void onSuccess() {
                            // After the listing is deleted, the result carries delete=true and the
                            // row index under code 120, the same code backToList uses for updates,
                            // so the caller tells them apart by the delete flag.
                            showHintLoadingAnd("删除成功", BuyContentActivity.this);
                            intent = getIntent();
                            intent.putExtra("index", positionList);
                            intent.putExtra("delete", true);
                            setResult(120, intent);
                        }

                        @Override
                        public void onFailure(ErrorMdel error) {
                            Command.errorNoByShowToast(error, BuyContentActivity.this);
                        }
                    });
                } else {
                    collectModel = new CollectModel();
                    collectModel.setUser_id(UserCtl.getInstance().getUserId());
                    collectModel.setWant_buy_comment_id(commentList.get(pos).getComment_id());
                    ProductCtl.getInstance().buyDeleteComment(collectModel, new ResponseListener() {

                        @Override
                        public void onSuccess() {
                            isUpdate = true;
                            showHintLoading("评论删除成功", true);
                            // Removes the comment by the index captured when the dialog opened.
                            // The label shows the total minus one before the model total is
                            // lowered, so 6 becomes 5 in both.
                            commentList.remove(pos);
                            commentAdapter.setItems(commentList);
                            tvCommentNum.setText("评论 " + (wantBuyModel.getCommentTotal() - 1));
                            wantBuyModel.setCommentTotal(wantBuyModel.getCommentTotal() - 1);
                        }

                        @Override
                        public void onFailure(ErrorMdel error) {
                            Command.errorNoByShowToast(error, BuyContentActivity.this);
                        }
                    });
                }
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * Handles two result codes. 1001 carries typed comment text and posts it the same way
     * onEditData does, and 150 returns the edited listing from PostBuyActivity. Results with no
     * intent or no extras are ignored, and other codes fall through the switch.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            return;
        }
        Bundle bundle = data.getExtras();
        if (bundle == null) {
            return;
        }
        switch (resultCode) {
            case 1001:
                String content = bundle.getString("textContent");
                if (ValidateHelper.isNotEmptyString(content)) {
                    commentModel = new CommentModel();
                    commentModel.setUser_id(UserCtl.getInstance().getUserId());
                    commentModel.setWant_buy_id(wantBuyModel.getWant_buy_id());
                    commentModel.setWant_buy_comment(content);
                    // A reply (type 1) is addressed to the captured comment's author and carries
                    // that comment's id and nickname; a top-level comment (type 0) is addressed to
                    // the listing's poster.
                    if (isReply) {
                        commentModel.setComment_type(1);
                        commentModel.setReply_user_id(replyUid);
                        commentModel.setReply_nickname(replyNickname);
                        commentModel.setReply_want_buy_comment_id(replyCommentId);
                        isReply = false;
                    } else {
                        commentModel.setComment_type(0);
                        commentModel.setReply_user_id(wantBuyModel.getUserChildrenInfo().getUser_id());
                    }
                    ProductCtl.getInstance().buyPostComment(commentModel, new ResponseObjectListener() {

                        @Override
                        public void onSuccess(Object t) {
                            if (t != null) {
                                isUpdate = true;
                                PostComment postComment = (PostComment) t;
                                if (postComment.getCommentInfo() != null) {
                                    commentModel = postComment.getCommentInfo();
                                    // The server's copy of the new comment goes to the front of
                                    // the list, so it shows at the top without a reload; label and
                                    // model total then both rise by one.
                                    commentList.add(0, commentModel);
                                    commentAdapter.setItems(commentList);
                                    showHintLoading("评论发布成功", true);
                                    tvCommentNum.setText("评论 " + (wantBuyModel.getCommentTotal() + 1));
                                    wantBuyModel.setCommentTotal(wantBuyModel.getCommentTotal() + 1);
                                }
                            }
                        }

                        @Override
                        public void onFailure(ErrorMdel error) {
                            Command.errorNoByShowToast(error, BuyContentActivity.this);
                        }
                    });
                }
                break;
            case 150:
                // Marks the listing changed so backToList forwards the edited copy to the caller.
                isUpdate = true;
                wantBuyModel = (WantBuyModel) bundle.getSerializable("procontenttoedit");
                fillBuyData(wantBuyModel);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        backToList();
        super.onBackPressed();
    }

    /**
     * Only when something changed does this fill the launching intent with the current model under
     * toprocontent, the row index and delete=false, and return it with code 120.
     */
    public void backToList() {
        if (isUpdate) {
            intent = getIntent();
            Bundle bundle = new Bundle();
            bundle.putSerializable("toprocontent", wantBuyModel);
            intent.putExtra("index", positionList);
            intent.putExtras(bundle);
            intent.putExtra("delete", false);
            setResult(120, intent);
        }
        if (isHintShow) {

        }
    }

    /**
     * Callback with no effect on this screen.
     */
    @Override
    public void onTextPostJjcd(String title, String text, int flag) {

    }

    /**
     * Reloads from page 0 with 10 per page, replacing the list; the refresh indicator is stopped
     * by the 600 ms timer, not by the network callback.
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        stopLoad();
        pageModel.setPage(0);
        pageModel.setNum(10);
        getComment(true);
    }

    /**
     * Appends the next page using the current page number and page size.
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        stopLoad();
        getComment(false);
    }

    /**
     * Any message just ends the refresh animation; this handler is created with the activity on
     * the main thread, so onRefreshComplete runs there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            pullToRefreshListView.onRefreshComplete();
        }
    };

    // 延时结束刷新状态
    private void stopLoad() {
        // Ends the refresh state 600 ms later, whatever the comment request returns.
        handler.sendEmptyMessageDelayed(0, 600);
    }

    @Override
    public void onEditData(String type, String content) {
        // Receives text submitted through the provide-listener callback; only type "comment" with
        // non-empty text and a loaded listing is posted. Building the request and handling success
        // match the 1001 branch of onActivityResult: the reply state is used and cleared, the new
        // comment goes to the top, and both the count label and the model total go up by one.
        if (type.equals("comment") && ValidateHelper.isNotEmptyString(content) && wantBuyModel != null) {
            commentModel = new CommentModel();
            commentModel.setUser_id(UserCtl.getInstance().getUserId());
            commentModel.setWant_buy_id(wantBuyModel.getWant_buy_id());
            commentModel.setWant_buy_comment(content);
            if (isReply) {
                commentModel.setComment_type(1);
                commentModel.setReply_user_id(replyUid);
                commentModel.setReply_nickname(replyNickname);
                commentModel.setReply_want_buy_comment_id(replyCommentId);
                isReply = false;
            } else {
                commentModel.setComment_type(0);
                commentModel.setReply_user_id(wantBuyModel.getUserChildrenInfo().getUser_id());
            }
            ProductCtl.getInstance().buyPostComment(commentModel, new ResponseObjectListener() {

                @Override
                public void onSuccess(Object t) {
                    if (t != null) {
                        isUpdate = true;
                        PostComment postComment = (PostComment) t;
                        if (postComment.getCommentInfo() != null) {
                            commentModel = postComment.getCommentInfo();
                            commentList.add(0, commentModel);
                            commentAdapter.setItems(commentList);
                            showHintLoading("评论发布成功", true);

                            tvCommentNum.setText("评论 " + (wantBuyModel.getCommentTotal() + 1));
                            wantBuyModel.setCommentTotal(wantBuyModel.getCommentTotal() + 1);
                        }
                    }
                }

                @Override
                public void onFailure(ErrorMdel error) {
                    Command.errorNoByShowToast(error, BuyContentActivity.this);
                }
            });
        }
    }

}
