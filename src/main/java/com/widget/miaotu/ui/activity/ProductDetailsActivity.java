/*
 * Shows one supply or want-to-buy listing with its poster, parameters, pictures, likes and paged
 * comments, and lets the viewer collect, like, comment, reply, share, call, chat with, edit or
 * delete it. onCreate binds the views in initView, which then calls initData; initData reads the
 * intent extras, sets type to 1 for "sell" or 3 for "buy", and sends three requests: the listing
 * detail (selectWantbuyById, rendered by fillBuyData), the first comment page and the first page
 * of likers. The type field then picks the id setters, the ProductCtl variant and the raw model
 * (supplyModel or wantBuyModel) that each later action uses. Successful changes set isUpdate and
 * adjust the cached models and, when the screen was opened from the product list, the
 * commentInfosBeens and clickUserInfosBeen summaries, so that backToList can return the updated
 * object through setResult with code 110 or 120.
 */
package com.widget.miaotu.ui.activity;

import android.app.FragmentManager;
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
import com.makeramen.roundedimageview.RoundedImageView;
import com.miaotu.workframe.R;
import com.widget.miaotu.model.AgreeModle;
import com.widget.miaotu.model.AllProviderModel;
import com.widget.miaotu.model.AllProviderModel.ClickUserInfosBean;
import com.widget.miaotu.model.AllProviderModel.CommentInfosBean;
import com.widget.miaotu.model.CollectModel;
import com.widget.miaotu.model.CommentModel;
import com.widget.miaotu.model.ErrorMdel;
import com.widget.miaotu.model.ListModel;
import com.widget.miaotu.model.Picture;
import com.widget.miaotu.model.PostComment;
import com.widget.miaotu.model.SupplyModel;
import com.widget.miaotu.model.User;
import com.widget.miaotu.model.WantBuyModel;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.adapter.AgreeAvatarAdapter;
import com.widget.miaotu.ui.adapter.CommentListAdapter;
import com.widget.miaotu.ui.adapter.PictureGridAdapter;
import com.widget.miaotu.ui.control.ProductCtl;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.fragment.CommentFragmentDialog;
import com.widget.miaotu.ui.listener.ResponseArrayListener;
import com.widget.miaotu.ui.listener.ResponseListener;
import com.widget.miaotu.ui.listener.ResponseObjectListener;
import com.widget.miaotu.ui.listener.ResponseProvideListener;
import com.widget.miaotu.ui.utils.Command;
import com.widget.miaotu.ui.utils.JSONHelper;
import com.widget.miaotu.ui.utils.MethordUtil;
import com.widget.miaotu.ui.utils.ObjectTransMethord;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.utils.YLog;
import com.widget.miaotu.ui.utils.YocavaHelper;
import com.widget.miaotu.ui.views.CommentInputPopup;
import com.widget.miaotu.ui.views.DetailSelectPopup;
import com.widget.miaotu.ui.views.ExitDialog;
import com.widget.miaotu.ui.views.MListView;
import com.widget.miaotu.ui.views.NineGridLayout;
import com.widget.miaotu.ui.views.OVGridView;
import com.widget.miaotu.ui.views.PostCommentWindow2;
import com.widget.miaotu.ui.views.SharePopup;
import com.widget.miaotu.ui.views.pulltorefresh.PullToRefreshBase;
import com.widget.miaotu.ui.views.pulltorefresh.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * Single screen that acts as its own click, comment-item-click, comment-input and pull-to-refresh
 * listener, so every callback reads and writes the shared fields below instead of receiving state
 * through parameters.
 */
public class ProductDetailsActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, ResponseProvideListener, CommentInputPopup.ReplyListener, PullToRefreshBase.OnRefreshListener2 {
    /**
     * Request body shared by collect, like, listing delete and comment delete; each of those
     * actions replaces it with a fresh instance before filling in the type-specific id, so values
     * from an earlier request never carry over.
     */
    CollectModel collectModel = new CollectModel();
    ArrayList<Picture> pictures = new ArrayList<Picture>();
    User user = new User();

    /**
     * 1 means a supply listing (pro_type "sell") and 3 a want-to-buy listing (pro_type "buy"); it
     * stays 0 until initData matches one of them, and with 0 none of the type branches below set
     * an id.
     */
    int type = 0;//类型
    /**
     * Read from the "person_sell" extra; 1 or 3 makes backToList return the raw supplyModel or
     * wantBuyModel, 3 also switches the result code from 110 to 120, and it picks which raw
     * model's comment total drops after a comment is deleted.
     */
    int personType = 0;//个人页面类型
    /**
     * Set by every successful edit, collect, like, comment or comment delete; backToList builds a
     * result only when it is true, so an untouched listing returns no result.
     */
    boolean isUpdate = false;
    String comment = "";
    CommentModel commentModel = new CommentModel();
    List<CommentModel> commentList = new ArrayList<CommentModel>();
    /**
     * Carries the listing id plus page and page size for comment requests; getComment advances the
     * page only after a non-empty response, and a pull-down resets it to 0.
     */
    ListModel pageModel = new ListModel();
    boolean isCollect = false;
    boolean isAgree = false;
    /**
     * Mirrors isAgree as a number (1 while the current user has liked the listing, 0 otherwise)
     * and is sent as the type field of the like request, so the same endpoint is used for both
     * like and unlike.
     */
    int agreeType = 0;

    /**
     * Paging and target for the liker list: business_id is the listing id and model is 1 or 3,
     * matching type.
     */
    AgreeModle agreeModle = new AgreeModle();
    /**
     * Likers shown as avatars in goodGridView; the current user is prepended on a like and removed
     * on an unlike, so the grid changes without another request.
     */
    List<User> userList = new ArrayList<>();
    List<Picture> headList = new ArrayList<>();
    Picture picture = new Picture();

    /**
     * Set when the user taps someone else's comment; the next post from onEditData or
     * replySendListener sends a reply to replyUid and replyCommentId and then clears the flag.
     */
    boolean isReply = false;
    boolean isMycomment = false;

    Picture userHead = null;
    ArrayList<Picture> userHeadList = null;
    boolean isPostComment = false;

    /**
     * Only filled when the screen was opened from the product list; they start as that row's
     * comment and liker summaries and are kept in step with local changes so backToList can write
     * them back onto allProviderModel.
     */
    ArrayList<CommentInfosBean> commentInfosBeens = new ArrayList<>();
    ArrayList<ClickUserInfosBean> clickUserInfosBeen = new ArrayList<>();

    private ImageView ivBack;
    private ImageView ivShare;
    private TextView tvTitle;
    private TextView tvGoodsname;
    private TextView tvPrice;
    private TextView tvTime;
    private TextView tvDescription;

    private TextView tvAddress;
    private TextView tvUseAddress;
    private LinearLayout rlAddress;
    private LinearLayout rlUseAddress;
    private LinearLayout rlDes;
    private LinearLayout llDescription;

    private TextView tvParameter;
    /**
     * Scroll view that wraps the header and the comment list; pulling down reloads comment page 0
     * and pulling up appends the next page.
     */
    private PullToRefreshScrollView pullToRefreshListView;
    LinearLayout llUserInfo;
    RoundedImageView svPhoto;
    TextView tvName;
    ImageView ivType;
    TextView tvIdentity;
    TextView tvUserDesc;
    ImageView ivAgree;
    TextView tvAgreeCount;
    TextView tvAgreeEmpty;
    TextView tvCommentNum;
    TextView tvCommentEmpty;

    NineGridLayout gridView;
    private ImageView ivCollect;
    private CheckBox cbCollect;

    MListView lvCommentList;
    CommentListAdapter commentAdapter;
    OVGridView goodGridView;
    RelativeLayout llAgree;
    AgreeAvatarAdapter agreeAdapter;

    /***
     * 底部
     * */
    private LinearLayout llOtherBottom;
    private RelativeLayout rlOtherComment;
    private RelativeLayout rlOtherCall;
    private RelativeLayout rlOtherMess;
    private LinearLayout llSelfBottom;
    private RelativeLayout rlSelfComment;
    private RelativeLayout rlSelfDelete;
    private RelativeLayout rlSelfEdit;
    /***
     * 顶部
     * */
    DetailSelectPopup detailSelectPopWindow;
    /***
     * 评论
     * */
    PostCommentWindow2 postCommentWindow;

    /***
     * Model
     * */
    SupplyModel supplyModel;
    /**
     * Raw server objects for type 1 and type 3; they feed sharing, editing and the ids of new
     * comments, and their like, comment and collection counters are updated next to
     * allProviderModel.
     */
    WantBuyModel wantBuyModel;
    /**
     * Common view model converted from whichever raw model loaded; it stays null until the detail
     * request succeeds, which is why collect, like and call check it first.
     */
    AllProviderModel allProviderModel;

    View headview;
    /**
     * Reused both as the launch intent for the edit screens and as the result intent taken from
     * getIntent() when handing changes back.
     */
    Intent intent;
    String tag;
    private PictureGridAdapter adapter;
    /**
     * Row position passed in under "index"; it is sent back unchanged under "index" in every
     * result intent this screen sets.
     */
    int positionList;

    /**
     * Listing id for both types, taken from the passed product-list model or from the "product_id"
     * extra.
     */
    int wantBuyId;
    String proType;

    /**
     * Taken from the "protag" extra; when true the listing and its like and comment summaries
     * arrive as an AllProviderModel under "toprocontent".
     */
    boolean isProductList = false;

    /**
     * Holders reused to build summary entries that are prepended to commentInfosBeens and
     * clickUserInfosBeen after a post or like.
     */
    AllProviderModel.CommentInfosBean commentInfos = new CommentInfosBean();
    AllProviderModel.ClickUserInfosBean clickUser = new ClickUserInfosBean();
    /**
     * The AllProviderModel passed under "toprocontent" when isProductList is true; only its
     * summaries and id are read from it.
     */
    AllProviderModel productList = new AllProviderModel();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The content view must be set before initView, because initView looks up every view by
        // id; the base title bar is hidden since the layout has its own back, share and collect
        // buttons.
        super.onCreate(savedInstanceState);
        /***
         * 加载xml
         * */
        setBaseContentView(R.layout.act_product_details);
        hideBaseTitleBar();
        initView();
    }

    /**
     * Binds the activity views and the separately inflated header, wires every click to onClick,
     * and ends with initData so that no request is sent before all the views its callbacks touch
     * exist.
     */
    public void initView() {
        ivBack = (ImageView) findViewById(R.id.iv_include_title_back);
        ivShare = (ImageView) findViewById(R.id.iv_include_title_share);
        tvTitle = (TextView) findViewById(R.id.tv_include_pro_content_title);
        ivCollect = (ImageView) findViewById(R.id.iv_pro_title_collect);
        // The collect star is shown on every listing; fillBuyData swaps in the selected icon when
        // the listing is already collected.
        ivCollect.setVisibility(View.VISIBLE);
        tvCommentEmpty = (TextView) findViewById(R.id.tv_product_comment_empty);

        pullToRefreshListView = (PullToRefreshScrollView) findViewById(R.id.pv_pro_comment_refresh);
        // BOTH enables both onPullDownToRefresh and onPullUpToRefresh.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);

        // Inflated without a parent, because it is added by hand further down instead of being
        // attached by the inflater.
        headview = getLayoutInflater().inflate(R.layout.head_product_details, null);

        /***
         * 用户信息
         * */
        llUserInfo = (LinearLayout) headview.findViewById(R.id.ll_pro_detail_user_info);
        svPhoto = (RoundedImageView) headview.findViewById(R.id.iv_pro_detail_user_info_head);
        tvName = (TextView) headview.findViewById(R.id.tv_pro_detail_user_info_name);
        tvIdentity = (TextView) headview.findViewById(R.id.iv_pro_detail_user_info_identity);
        tvUserDesc = (TextView) headview.findViewById(R.id.tv_pro_detail_user_info_desc);
        /***
         * 描述图片
         * */
        gridView = (NineGridLayout) headview.findViewById(R.id.gv_post_content_image);
        /***
         * 描述
         * */
        tvGoodsname = (TextView) headview.findViewById(R.id.tv_content_goodsname);
        tvPrice = (TextView) headview.findViewById(R.id.tv_content_price);
        tvTime = (TextView) headview.findViewById(R.id.tv_include_pro_time);
        llDescription = (LinearLayout) headview.findViewById(R.id.ll_include_buy_description);
        rlDes = (LinearLayout) headview.findViewById(R.id.rl_include_buy_des);
        rlAddress = (LinearLayout) headview.findViewById(R.id.rl_include_buy_address);
        rlUseAddress = (LinearLayout) headview.findViewById(R.id.rl_include_buy_useaddress);

        tvDescription = (TextView) headview.findViewById(R.id.tv_buy_content_descrition);
        tvAddress = (TextView) headview.findViewById(R.id.tv_buy_content_address);
        tvUseAddress = (TextView) headview.findViewById(R.id.tv_buy_content_useaddress);

        tvParameter = (TextView) headview.findViewById(R.id.tv_head_product_details_parameter);

        /***
         * 点赞列表
         * */
        tvAgreeEmpty = (TextView) headview.findViewById(R.id.tv_product_agree_empty);
        // Hidden until getAgreeList reports an empty page of likers.
        tvAgreeEmpty.setVisibility(View.GONE);
        goodGridView = (OVGridView) headview.findViewById(R.id.gv_pro_details_gridview);
        llAgree = (RelativeLayout) headview.findViewById(R.id.rl_item_product_agree);
        ivAgree = (ImageView) headview.findViewById(R.id.iv_pro_detail_agree);
        tvAgreeCount = (TextView) headview.findViewById(R.id.tv_pro_detail_agree_count);

        /***
         * 评论列表
         * */
        tvCommentNum = (TextView) headview.findViewById(R.id.tv_provide_item_agreeNum);
        // Holder inside the scroll view that stacks the header above the comment list.
        LinearLayout layout = (LinearLayout) findViewById(R.id.pv_pro_comment_refresh_layout);

        lvCommentList = (MListView) findViewById(R.id.pv_pro_comment_refresh_list);

        // Index 0 places the header before the comment list, so both scroll together inside the
        // pull-to-refresh view.
        layout.addView(headview, 0);

        pullToRefreshListView.setOnRefreshListener(this);
        /***
         * 底部
         * */
        llOtherBottom = (LinearLayout) findViewById(R.id.ll_product_other_content_bottom);
        rlOtherComment = (RelativeLayout) findViewById(R.id.pro_other_content_comment);
        rlOtherCall = (RelativeLayout) findViewById(R.id.pro_other_content_call);
        rlOtherMess = (RelativeLayout) findViewById(R.id.pro_other_content_mess);

        llSelfBottom = (LinearLayout) findViewById(R.id.ll_product_self_content_bottom);
        rlSelfComment = (RelativeLayout) findViewById(R.id.pro_user_content_comment);
        rlSelfDelete = (RelativeLayout) findViewById(R.id.pro_user_content_delete);
        rlSelfEdit = (RelativeLayout) findViewById(R.id.pro_user_content_edit);

        // All these views share onClick, which tells them apart by view id; the user-info row gets
        // its listener later in fillBuyData, once the poster is known.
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
     * Reads the launch extras, picks the listing type and sends the detail, comment and liker
     * requests; the adapters are set up in the same pass so each callback has a target when its
     * response arrives.
     */
    public void initData() {
        /***
         * 加载数据
         * */
        positionList = getIntent().getIntExtra("index", 0);
        YLog.E("positionList", "" + positionList + "----");
        isProductList = getIntent().getBooleanExtra("protag", false);
        personType = getIntent().getIntExtra("person_sell", 0);

        // Expected to be "buy" or "sell"; with any other value neither branch below runs, type
        // stays 0 and no detail request or loading spinner is started.
        proType = getIntent().getStringExtra("pro_type");

        // A listing opened from the product list supplies its own id and summaries; otherwise only
        // the "product_id" extra is read, defaulting to 0.
        if (isProductList) {
            productList = (AllProviderModel) getValue4Intent("toprocontent");
            clickUserInfosBeen = productList.getClickUserInfos();
            commentInfosBeens = (ArrayList<CommentInfosBean>) productList.getCommentInfos();
            wantBuyId = productList.getNews_id();
        } else {
            wantBuyId = getIntent().getIntExtra("product_id", 0);
        }
        // The same id is written to pageModel for comments and to agreeModle for likers, each
        // under the field that matches the listing type.
        if (proType.equals("buy")) {
            type = 3;
            pageModel.setWant_buy_id(wantBuyId);
            agreeModle.setBusiness_id(wantBuyId);
            agreeModle.setModel(3);
            showLoading("正在加载");
            selectWantbuyById(wantBuyId);
        } else if (proType.equals("sell")) {
            type = 1;
            pageModel.setSupply_id(wantBuyId);
            agreeModle.setBusiness_id(wantBuyId);
            agreeModle.setModel(1);
            showLoading("正在加载");
            selectWantbuyById(wantBuyId);
        }
        // Created with no data; getComment fills it through setData when the first page arrives.
        commentAdapter = new CommentListAdapter(this, null);
        lvCommentList.setAdapter(commentAdapter);
        lvCommentList.setOnItemClickListener(this);

        // First comment page: page 0 with 10 items, requested as a refresh so the list is cleared
        // before filling.
        pageModel.setPage(0);
        pageModel.setNum(10);
        getComment(true);

        agreeAdapter = new AgreeAvatarAdapter(this, userList);
        goodGridView.setAdapter(agreeAdapter);
        // Tapping a liker avatar opens that user's profile; the collection check keeps a stale tap
        // on an emptied grid from indexing userList.
        goodGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                if (agreeAdapter != null) {
                    if (ValidateHelper.isNotEmptyCollection(userList)) {
                        User user = userList.get(position);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("toperson", user);
                        startActivityByClass(PersonActivity.class, bundle);
                    }
                }
            }
        });
        // First liker page: page 0 with 10 items, requested as a refresh.
        agreeModle.setPage(0);
        agreeModle.setNum(10);
        getAgreeList(true);
    }

    /**
     * Renders one AllProviderModel into the header; it runs after the detail request and again
     * after an edit screen returns, and a null model leaves the screen unchanged.
     */
    public void fillBuyData(AllProviderModel allProviderModel) {

        if (allProviderModel != null) {

            /**
             * 用户信息
             * */
            if (allProviderModel.getUserInfo() != null) {
                user = allProviderModel.getUserInfo();
                YLog.E("userAAA", "" + user);
                // The poster sees the owner bar (comment, delete, edit) and everyone else sees the
                // visitor bar (comment, call, message); the match is on user id against the
                // signed-in user.
                if (user.getUser_id() == UserCtl.getInstance().getUserId()) {
                    llSelfBottom.setVisibility(View.VISIBLE);
                } else {
                    llOtherBottom.setVisibility(View.VISIBLE);
                }

                String name = "";
                if (!ValidateHelper.isEmptyString(user.getNickname())) {
                    name = user.getNickname();
                } else {
                    name = "";
                }
                /***
                 * 个人资料
                 * */
                tvName.setText(name);

                // Builds the poster description from province, company and position. Example:
                // province "浙江", company "A" and no position gives "浙江 | A"; no province with
                // company "A" and position "B" gives "A B"; a province alone stays as the
                // province; all three empty gives "".
                String city = "";
                String company = "";
                String position = "";
                if (ValidateHelper.isNotEmptyString(user.getCompany_province())) {
                    city = user.getCompany_province();
                }
                if (ValidateHelper.isNotEmptyString(user.getCompany_name())) {
                    company = user.getCompany_name();
                }
                if (ValidateHelper.isNotEmptyString(user.getPosition())) {
                    position = user.getPosition();
                }
                if (ValidateHelper.isNotEmptyString(city)) {
                    if (ValidateHelper.isNotEmptyString(company) && ValidateHelper.isNotEmptyString(position)) {
                        city = city + " | " + company + " " + position;
                    } else {
                        if (ValidateHelper.isNotEmptyString(company) && ValidateHelper.isEmptyString(position)) {
                            city = city + " | " + company;
                        } else if (ValidateHelper.isEmptyString(company) && ValidateHelper.isNotEmptyString(position)) {
                            city = city + " | " + position;
                        }
                    }
                } else {
                    if (ValidateHelper.isNotEmptyString(company) && ValidateHelper.isNotEmptyString(position)) {
                        city = company + " " + position;
                    } else {
                        if (ValidateHelper.isNotEmptyString(company) && ValidateHelper.isEmptyString(position)) {
                            city = company;
                        } else if (ValidateHelper.isEmptyString(company) && ValidateHelper.isNotEmptyString(position)) {
                            city = position;
                        } else {
                            city = "";
                        }
                    }
                }

                tvUserDesc.setText(city);

                // A non-empty head path is prefixed with the server base path from
                // UserCtl.getUrlPath() and suffixed with "@!header"; an empty path shows the
                // default avatar drawable.
                String headImage = user.getHeed_image_url();
                if (ValidateHelper.isNotEmptyString(headImage)) {
                    loadImage(svPhoto, UserCtl.getUrlPath() + headImage + "@!header", true);
                } else {
                    loadImage(svPhoto, R.drawable.ic_defaul_user_head);
                }

                // The identity label is written only when a title exists and is shown with a
                // leading "#"; with no title the label keeps whatever text it had.
                String title = "";
                if (ValidateHelper.isNotEmptyString(user.getTitle())) {
                    title = "#";
                    title = title + user.getTitle();
                    tvIdentity.setText(title);
                }

                // The user-info row becomes clickable only here, so onClick can rely on user being
                // the loaded poster when it opens the profile.
                llUserInfo.setOnClickListener(this);
            }

            /***
             * 商品描述
             * */
            String content = "";

            // Supply listings show the unit price and a 【供应】 prefix; want-to-buy listings hide the
            // price and pick the prefix from urgency_level_id: 1 inquiry, 2 immediate purchase, 3
            // near-term purchase, anything else the generic want-to-buy tag.
            if (type == 1) {
                tvTitle.setText("供应详情");
                tvPrice.setVisibility(View.VISIBLE);
                tvPrice.setText("￥" + allProviderModel.getUnit_price());
                content = "【供应】 " + allProviderModel.getVarieties();
            } else if (type == 3) {
                tvTitle.setText("求购详情");
                tvPrice.setVisibility(View.GONE);
                if (allProviderModel.getUrgency_level_id() == 1) {
                    content = "【询价】 " + allProviderModel.getVarieties();
                } else if (allProviderModel.getUrgency_level_id() == 2) {
                    content = "【立即采购】 " + allProviderModel.getVarieties();
                } else if (allProviderModel.getUrgency_level_id() == 3) {
                    content = "【近期采购】 " + allProviderModel.getVarieties();
                } else {
                    content = "【求购】 " + allProviderModel.getVarieties();
                }
            }
            tvGoodsname.setText(content);
            /***
             * 商品参数
             * */
            String number = "";
            String rod = "";
            String crown = "";
            String crwupperlower = "";
            String height = "";
            String heightupperlower = "";
            String branch = "";

            // The quantity tag is always included; every other measure is turned into text and
            // dropped when that text is "0.0", which is how an unset value reads here. Example:
            // rod diameter 5.0 gives "#杆径5.0cm   ", while 0.0 adds nothing.
            number = "#数量" + allProviderModel.getNumber() + "株   ";
            rod = allProviderModel.getRod_diameter() + "";
            if (rod.equals("0.0")) {
                rod = "";
            } else {
                rod = "#杆径" + rod + "cm   ";
            }
            // Crown width is a range: with both ends set it reads "start-end", e.g. 100.0 and
            // 150.0 give "#冠幅100.0-150.0cm   "; with one end set only that end is shown; with
            // neither set the tag is omitted.
            String crwuupper = allProviderModel.getCrown_width_s() + "";
            String crwuulower = allProviderModel.getCrown_width_e() + "";
            if (crwuupper.equals("0.0") && crwuulower.equals("0.0")) {
                crown = "";
            } else if (!crwuupper.equals("0.0") && crwuulower.equals("0.0")) {
                crwupperlower = crwuupper;
                crown = "#冠幅" + crwupperlower + "cm   ";
            } else if (crwuupper.equals("0.0") && !crwuulower.equals("0.0")) {
                crwupperlower = crwuulower;
                crown = "#冠幅" + crwupperlower + "cm   ";
            } else if (!crwuupper.equals("0.0") && !crwuulower.equals("0.0")) {
                crwupperlower = crwuupper + "-" + crwuulower;
                crown = "#冠幅" + crwupperlower + "cm   ";
            }
            // Height follows the same range rules as crown width, so 0.0 and 200.0 give
            // "#高度200.0cm   ".
            String hupper = allProviderModel.getHeight_s() + "";
            String hlower = allProviderModel.getHeight_e() + "";
            if (hupper.equals("0.0") && hlower.equals("0.0")) {
                height = "";
            } else if (!hupper.equals("0.0") && hlower.equals("0.0")) {
                heightupperlower = hupper;
                height = "#高度" + heightupperlower + "cm   ";
            } else if (hupper.equals("0.0") && !hlower.equals("0.0")) {
                heightupperlower = hlower;
                height = "#高度" + heightupperlower + "cm   ";
            } else if (!hupper.equals("0.0") && !hlower.equals("0.0")) {
                heightupperlower = hupper + "-" + hlower;
                height = "#高度" + heightupperlower + "cm  ";
            }
            // Branch point is the last tag, so it carries no trailing spacing.
            branch = allProviderModel.getBranch_point() + "";
            if (branch.equals("0.0")) {
                branch = "";
            } else {
                branch = "#分枝点" + branch + "cm";
            }
            // The pieces are joined in fixed order: quantity, rod, crown, height, branch point,
            // with empty pieces contributing nothing.
            content = number + rod + crown + height + branch;
            tvParameter.setText(content);
            String time = "";
            // A missing upload time leaves the time label blank instead of formatting an empty
            // string.
            if (ValidateHelper.isNotEmptyString(allProviderModel.getUploadtime())) {
                time = YocavaHelper.stringToDate(allProviderModel.getUploadtime());
            }
            tvTime.setText(time);

            // Selling point, origin area and use area are each shown only when non-empty; the
            // whole description block is hidden only when all three are empty.
            boolean isDescEmpty = false;
            boolean isAdderssEmpty = false;
            boolean isUserAdderssEmpty = false;
            if (ValidateHelper.isEmptyString(allProviderModel.getSelling_point())) {
                rlDes.setVisibility(View.GONE);
                isDescEmpty = true;
            } else {
                rlDes.setVisibility(View.VISIBLE);
                tvDescription.setText(allProviderModel.getSelling_point());
                isDescEmpty = false;
            }
            if (ValidateHelper.isEmptyString(allProviderModel.getMining_area())) {
                rlAddress.setVisibility(View.GONE);
                isAdderssEmpty = true;
            } else {
                rlAddress.setVisibility(View.VISIBLE);
                tvAddress.setText(allProviderModel.getMining_area());
                isAdderssEmpty = false;
            }
            if (ValidateHelper.isEmptyString(allProviderModel.getUse_mining_area())) {
                rlUseAddress.setVisibility(View.GONE);
                isUserAdderssEmpty = true;
            } else {
                rlUseAddress.setVisibility(View.VISIBLE);
                tvUseAddress.setText(allProviderModel.getUse_mining_area());
                isUserAdderssEmpty = false;
            }


            if (isDescEmpty & isAdderssEmpty & isUserAdderssEmpty) {
                llDescription.setVisibility(View.GONE);
            } else {
                llDescription.setVisibility(View.VISIBLE);
            }

            // urls holds a JSON list of Picture objects; the picture grid is shown only when it
            // parses to at least one picture, and a non-empty string that parses to nothing leaves
            // the grid's visibility as it was.
            String urls = allProviderModel.getUrls();
            if (ValidateHelper.isNotEmptyString(urls)) {
                ArrayList<Picture> list = (ArrayList<Picture>) JSONHelper.jsonToList(urls, Picture.class);
                if (list != null && list.size() > 0) {
                    gridView.setVisibility(View.VISIBLE);
                    gridView.setmImageUrlList(list);
                }
            } else {
                gridView.setVisibility(View.GONE);
            }

            // These totals are the base that later like and comment actions adjust by one, both on
            // screen and in allProviderModel.
            tvAgreeCount.setText(allProviderModel.getClickLikeTotal() + "");
            tvCommentNum.setText("全部评论 " + allProviderModel.getCommentTotal());

            // Only a value of 1 changes state here; any other value leaves isCollect and the star
            // icon as they already are.
            if (allProviderModel.getHasCollection() == 1) {
                isCollect = true;
                ivCollect.setImageDrawable(getResources().getDrawable(R.drawable.ic_detail_favorites_selected));
            }

            // Marking the listing as liked sets agreeType to 1 as well, so the next tap on the
            // like area sends an unlike.
            if (allProviderModel.getClickStatus() == 1) {
                isAgree = true;
                agreeType = 1;
                ivAgree.setImageDrawable(getResources().getDrawable(R.drawable.ic_product_like_selector));
            }
        }
    }

    /**
     * Fetches one page of likers described by agreeModle. A non-empty page replaces userList when
     * isRefrush is true or is appended otherwise, then the page counter advances; an empty page
     * shows the empty hint and hides the grid whatever isRefrush is.
     */
    public void getAgreeList(boolean isRefrush) {
        YLog.E("agreeModle", "" + agreeModle);
        ProductCtl.getInstance().agreeList(agreeModle, new ResponseArrayListener<User>() {

            @Override
            public void onSuccess(ArrayList<User> list) {
                if (ValidateHelper.isNotEmptyCollection(list)) {
                    goodGridView.setVisibility(View.VISIBLE);
                    tvAgreeEmpty.setVisibility(View.GONE);
                    if (isRefrush) {
                        userList.clear();
                    }
                    userList.addAll(list);
                    agreeAdapter.setData(userList);
                    agreeModle.setPage(agreeModle.getPage() + 1);
                } else {
                    tvAgreeEmpty.setVisibility(View.VISIBLE);
                    goodGridView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(ErrorMdel error) {
                Command.errorNoByShowToast(error, ProductDetailsActivity.this);
            }
        });
    }

    /**
     * Fetches one comment page for the current type. Example: the first call asks for page 0 and,
     * if it gets 10 comments, stores them and moves to page 1; a pull-up then appends page 1, and
     * a pull-down resets to page 0 and replaces the list.
     */
    public void getComment(boolean isRefrush) {
        YLog.E("pageModel", "" + pageModel);
        ProductCtl.getInstance().productCommentList(type, pageModel, new ResponseArrayListener<CommentModel>() {

            @Override
            public void onSuccess(ArrayList<CommentModel> list) {

                // An empty refresh shows the no-comments hint; an empty later page changes
                // nothing, so the page counter stays put and the next pull-up asks for the same
                // page again.
                if (isRefrush && ValidateHelper.isEmptyCollection(list)) {
                    tvCommentEmpty.setVisibility(View.VISIBLE);
                }

                if (ValidateHelper.isNotEmptyCollection(list)) {
                    if (isRefrush) {
                        commentList.clear();
                    }
                    commentList.addAll(list);
                    tvCommentEmpty.setVisibility(View.GONE);
                    YLog.E("size", "" + commentList.size());
                    commentAdapter.setData(commentList);
                    pageModel.setPage(pageModel.getPage() + 1);
                }
            }

            @Override
            public void onFailure(ErrorMdel error) {
                Command.errorNoByShowToast(error, ProductDetailsActivity.this);
            }
        });
    }

    @Override
    protected void onReLoadData() {
        super.onReLoadData();
        selectWantbuyById(wantBuyId);
    }

    /**
     * Loads the listing detail for the current type, sending the signed-in user id next to the
     * listing id under the field that matches type; the loading spinner is dismissed on both
     * success and failure.
     */
    public void selectWantbuyById(int id) {
        CommentModel model = new CommentModel();
        model.setUser_id(UserCtl.getInstance().getUserId());
        if (type == 1) {
            model.setSupply_id(id);
        } else if (type == 3) {
            model.setWant_buy_id(id);
        }

        ProductCtl.getInstance().selectProductBuId(type, model, new ResponseObjectListener() {
            @Override
            public void onSuccess(Object object) {
                dismissLoading();
                showContentView();

                if (object != null) {
                    // The response object is cast according to type, converted into the shared
                    // AllProviderModel and rendered; the raw object is kept for sharing, editing
                    // and counter updates.
                    switch (type) {
                        case 1:
                            supplyModel = (SupplyModel) object;
                            allProviderModel = ObjectTransMethord.supplyTransProduct(supplyModel);
                            fillBuyData(allProviderModel);
                            break;
                        case 3:
                            wantBuyModel = (WantBuyModel) object;
                            allProviderModel = ObjectTransMethord.wantBuyTransProduct(wantBuyModel);
                            fillBuyData(allProviderModel);
                            break;
                    }

                }
            }

            @Override
            public void onFailure(ErrorMdel error) {
                // The base error view is shown first, then either the deleted-listing hint for
                // error 412 or the general error toast.
                dismissLoading();
                showError();
                // 412：信息已被删除
                if (error != null && error.getErrorNo() == 412) {
                    showHintLoadingAnd("该信息已被删除", ProductDetailsActivity.this);
                } else {
                    Command.errorNoByShowToast(error, ProductDetailsActivity.this);
                }
            }
        });

    }


    @Override
    public void onClick(View view) {
        // A fresh bundle per click, so extras from one action never leak into the next.
        Bundle bundle = new Bundle();
        int viewId = view.getId();
        if (viewId == R.id.iv_include_title_back) {
            // backToList runs before finish so any pending result is attached before the screen
            // closes.
            backToList();
            this.finish();
        } else if (viewId == R.id.iv_include_title_share) {
            if (MethordUtil.isNetworkConnected(this)) {
                if (isCheckLogin()) {
                    showDetailSelectWindow(view);
                }
            } else {
                showToast("网络连接失败，请检查网络");
            }
        } else if (viewId == R.id.ll_pro_detail_user_info) {
            if (MethordUtil.isNetworkConnected(this)) {
                bundle.putSerializable("toperson", user);
                startActivityByClass(PersonActivity.class, bundle);
            } else {
                showToast("网络连接失败，请检查网络");
            }
        } else if (viewId == R.id.iv_pro_title_collect) {
            if (MethordUtil.isNetworkConnected(this)) {

                // Collect and like also wait for allProviderModel, because both read the listing
                // id from it.
                if (isCheckLogin() && allProviderModel != null) {
                    collectProduct();
                }
            } else {
                showToast("网络连接失败，请检查网络");
            }
        } else if (viewId == R.id.rl_item_product_agree) {
            if (MethordUtil.isNetworkConnected(this)) {

                if (isCheckLogin() && allProviderModel != null) {
                    agreeProductInfo();
                }
            } else {
                showToast("网络连接失败，请检查网络");
            }
        } else if (viewId == R.id.pro_other_content_comment) {
            if (MethordUtil.isNetworkConnected(this)) {
                if (isCheckLogin()) {
                    showPostCommentWindow(view);
                }
            } else {
                showToast("网络连接失败，请检查网络");
            }
        } else if (viewId == R.id.pro_other_content_call) {
            if (MethordUtil.isNetworkConnected(this)) {
                // Calling needs the poster's mobile number; when it is empty a hint from the
                // string resources is shown instead.
                if (isCheckLogin() && allProviderModel != null && allProviderModel.getUserInfo() != null) {
                    if (ValidateHelper.isNotEmptyString(allProviderModel.getUserInfo().getMobile())) {
                        openPhoneView(allProviderModel.getUserInfo().getMobile());
                    } else {
                        showHintLoading(getResources().getString(R.string.common_error_hint16), false);
                    }
                }
            } else {
                showToast("网络连接失败，请检查网络");
            }
        } else if (viewId == R.id.pro_other_content_mess) {
            if (MethordUtil.isNetworkConnected(this)) {
                if (isCheckLogin()) {
                    // Chat extras pass the poster's chat name as both "userId" and "kToUserID",
                    // both head images prefixed with the server base path, and the signed-in
                    // user's own chat id, image and nickname under the "kFrome" keys.
                    Intent intent = new Intent(this, ChatActivity.class);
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
        } else if (viewId == R.id.pro_user_content_comment) {
            if (MethordUtil.isNetworkConnected(this)) {
                showPostCommentWindow(view);
            } else {
                showToast("网络连接失败，请检查网络");
            }
        } else if (viewId == R.id.pro_user_content_delete) {
            if (MethordUtil.isNetworkConnected(this)) {
                // true selects listing deletion, so the position argument is ignored.
                showAlertDialog(true, 0);
            } else {
                showToast("网络连接失败，请检查网络");
            }
        } else if (viewId == R.id.pro_user_content_edit) {
            if (MethordUtil.isNetworkConnected(this)) {
                // The edit screen receives the raw model, an edit flag and the row index;
                // onActivityResult acts only when the returned result code is 140 or 150, the same
                // numbers used here as request codes.
                if (type == 1) {
                    intent = new Intent(this, PostProviderActivity.class);
                    bundle.putSerializable("procontenttoedit", supplyModel);
                    intent.putExtras(bundle);
                    intent.putExtra("edit", true);
                    intent.putExtra("index", positionList);
                    startActivityForResult(intent, 140);
                } else if (type == 3) {
                    intent = new Intent(this, PostBuyActivity.class);
                    bundle.putSerializable("procontenttoedit", wantBuyModel);
                    intent.putExtras(bundle);
                    intent.putExtra("edit", true);
                    intent.putExtra("index", positionList);
                    startActivityForResult(intent, 150);
                }
            } else {
                showToast("网络连接失败，请检查网络");
            }
        }
    }

    /**
     * Shares the raw model of the current type with its type number; with type 0 nothing is shown.
     */
    private void showDetailSelectWindow(View view) {
        if (type == 1) {
            SharePopup.getInstance().show(this, view, supplyModel, 1);
        } else if (type == 3) {
            SharePopup.getInstance().show(this, view, wantBuyModel, 3);
        }
    }

    /**
     * Opens the comment input dialog with this activity passed as its listener; the view argument
     * is not used.
     */
    private void showPostCommentWindow(View view) {
        FragmentManager fragmentManager = getFragmentManager();
        new CommentFragmentDialog("", this).show(fragmentManager, "commentDialog");
    }

    /**
     * 弹出确认删除框
     *
     * @param deleteProduct true 删除本条信息，false 删除评论
     * @param position      要删除的评论位置
     */
    public void showAlertDialog(final boolean deleteProduct, final int position) {
        // Asks for confirmation before deleting. deleteProduct true deletes the whole listing;
        // false deletes the comment at position in commentList, so position must still match that
        // list when the user confirms.
        ExitDialog.Builder builder = new ExitDialog.Builder(this);
        builder.setMessage("确定删除这条信息？");
        builder.setTitle("确定删除");
        builder.setPositiveButton("确定",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (deleteProduct) {
                            // The listing is deleted by its news id under the type-specific key;
                            // on success the result carries "delete" true and the row index, with
                            // code 120 when personType is 3 and 110 otherwise.
                            collectModel = new CollectModel();
                            if (type == 1) {
                                collectModel.setSupply_id(allProviderModel.getNews_id());
                            } else if (type == 3) {
                                collectModel.setWant_buy_id(allProviderModel.getNews_id());
                            }
                            ProductCtl.getInstance().productDelete(type, collectModel, new ResponseListener() {

                                @Override
                                public void onSuccess() {
                                    showHintLoadingAnd("删除成功", ProductDetailsActivity.this);
                                    intent = getIntent();
                                    intent.putExtra("index", positionList);
                                    intent.putExtra("delete", true);
                                    if (personType == 3) {
                                        ProductDetailsActivity.this.setResult(120, intent);
                                    } else {
                                        ProductDetailsActivity.this.setResult(110, intent);
                                    }
                                }

                                @Override
                                public void onFailure(ErrorMdel error) {
                                    Command.errorNoByShowToast(error, ProductDetailsActivity.this);
                                }
                            });
                        } else {
                            // Comment deletion sends the signed-in user id and the comment id
                            // under the type-specific key.
                            collectModel = new CollectModel();
                            collectModel.setUser_id(UserCtl.getInstance().getUserId());
                            if (type == 1) {
                                collectModel.setSupply_comment_id(commentList.get(position).getComment_id());
                            } else if (type == 3) {
                                collectModel.setWant_buy_comment_id(commentList.get(position).getComment_id());
                            }
                            ProductCtl.getInstance().productDeleteComment(type, collectModel, new ResponseListener() {

                                @Override
                                public void onSuccess() {
                                    isUpdate = true;
                                    showHintLoading("评论删除成功", true);
                                    // When opened from the product list, the matching summary is
                                    // found by comment id (the last match wins) and removed, so
                                    // the list row no longer shows it.
                                    int index = -1;
                                    if (isProductList) {
                                        for (int j = 0; j < commentInfosBeens.size(); j++) {
                                            if (commentInfosBeens.get(j).getComment_id() == commentList.get(position).getComment_id()) {
                                                index = j;
                                            }
                                        }
                                        if (index >= 0) {
                                            commentInfosBeens.remove(index);
                                        }
                                    }

                                    commentList.remove(position);
                                    commentAdapter.setData(commentList);
                                    // The header total and the model both drop by one. Example: a
                                    // total of 5 shows "全部评论 4" and stores 4.
                                    tvCommentNum.setText("全部评论 " + (allProviderModel.getCommentTotal() - 1));
                                    allProviderModel.setCommentTotal(allProviderModel.getCommentTotal() - 1);
                                    // Here the raw model to adjust is chosen by personType, not by
                                    // type.
                                    if (personType == 1) {
                                        supplyModel.setCommentTotal(supplyModel.getCommentTotal() - 1);
                                    } else if (personType == 3) {
                                        wantBuyModel.setCommentTotal(wantBuyModel.getCommentTotal() - 1);
                                    }
                                }

                                @Override
                                public void onFailure(ErrorMdel error) {
                                    Command.errorNoByShowToast(error, ProductDetailsActivity.this);
                                }
                            });
                        }
                        // The dialog closes at once; the delete request keeps running and reports
                        // through its own callbacks.
                        dialog.dismiss();
                    }
                });
        builder.setNegativeButton("取消",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (data != null) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                switch (resultCode) {
                    case 140:
                        isUpdate = true;
                        supplyModel = (SupplyModel) bundle.getSerializable("procontenttoedit");
                        allProviderModel = ObjectTransMethord.supplyTransProduct(supplyModel);
                        fillBuyData(allProviderModel);
                        break;
                    case 150:
                        isUpdate = true;
                        wantBuyModel = (WantBuyModel) bundle.getSerializable("procontenttoedit");
                        allProviderModel = ObjectTransMethord.wantBuyTransProduct(wantBuyModel);
                        fillBuyData(allProviderModel);
                        break;
                    default:
                        break;
                }

            }
        }
    }

    /**
     * When true, the back key first dismisses postCommentWindow before leaving.
     */
    boolean isShowing = false;

    @Override
    public void onBackPressed() {
        YLog.E("isShowing", "" + isShowing);
        if (isShowing) {
            postCommentWindow.dismiss();
            isShowing = false;
        }
        backToList();
        super.onBackPressed();
    }

    /**
     * 设置返回更新
     */
    public void backToList() {
        if (isUpdate) {
            intent = getIntent();
            Bundle bundle = new Bundle();

            if (personType == 1) {
                bundle.putSerializable("toprocontent", supplyModel);
            } else if (personType == 3) {
                bundle.putSerializable("toprocontent", wantBuyModel);
            } else {
                if (isProductList) {
                    allProviderModel.setClickUserInfos(clickUserInfosBeen);
                    allProviderModel.setCommentInfos(commentInfosBeens);
                }
                bundle.putSerializable("toprocontent", allProviderModel);
            }
            intent.putExtra("index", positionList);
            intent.putExtras(bundle);
            intent.putExtra("delete", false);
            if (personType == 3) {
                this.setResult(120, intent);
            } else {
                this.setResult(110, intent);
            }
        }
        if (isHintShow) {
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (MethordUtil.isNetworkConnected(this)) {
            if (isCheckLogin()) {
                if (ValidateHelper.isNotEmptyCollection(commentList)) {

                    if (commentList.get(position) != null) {
                        commentModel = commentList.get(position);
                        if (commentModel.getUserChildrenInfo() != null) {

                            // Ownership is decided from the comment author's user id, so a comment
                            // without author info only logs and does nothing.
                            if (UserCtl.getInstance().getUserId() == commentModel.getUserChildrenInfo().getUser_id()) {
                                showAlertDialog(false, position);
                            } else {
                                isReply = true;
                                // The target is kept in fields because the reply text arrives
                                // later through a separate callback.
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
     * 内容回调
     */
    @Override
    public void onTextPostJjcd(String textinfo, String commentContent, int num) {
    }


    /**
     * Reply target filled by onItemClick; it is read only while isReply is true.
     */
    private int replyUid;
    private int replyCommentId;
    private String replyNickname;

    @Override
    public void onEditData(String key, String data) {
        if (key.equals("comment") && ValidateHelper.isNotEmptyString(data)) {
            commentModel = new CommentModel();
            commentModel.setUser_id(UserCtl.getInstance().getUserId());
            if (type == 1) {
                commentModel.setSupply_id(supplyModel.getSupply_id());
                commentModel.setSupply_comment(data);
            } else if (type == 3) {
                commentModel.setWant_buy_id(wantBuyModel.getWant_buy_id());
                commentModel.setWant_buy_comment(data);
            }
            if (isReply) {
                commentModel.setComment_type(1);
                commentModel.setReply_user_id(replyUid);
                commentModel.setReply_nickname(replyNickname);
                if (type == 1) {
                    commentModel.setReply_supply_comment_id(replyCommentId);
                } else if (type == 3) {
                    commentModel.setReply_want_buy_comment_id(replyCommentId);
                }
                // The reply flag is cleared before the request, so a failed post does not turn the
                // next comment into a reply.
                isReply = false;
            } else {
                commentModel.setComment_type(0);
                commentModel.setReply_user_id(allProviderModel.getUserInfo().getUser_id());
            }
            ProductCtl.getInstance().productPostComment(type, commentModel, new ResponseObjectListener() {
                @Override
                public void onSuccess(Object model) {
                    if (model != null) {
                        tvCommentEmpty.setVisibility(View.GONE);
                        isUpdate = true;
                        PostComment postComment = (PostComment) model;

                        if (postComment.getCommentInfo() != null) {
                            commentModel = postComment.getCommentInfo();
                            // Prepending keeps the newest comment first; the page counter is not
                            // changed, so a later pull-up still asks for the next server page.
                            commentList.add(0, commentModel);
                            commentAdapter.setData(commentList);
                            showHintLoading("评论发布成功", true);
                            // Display and model move together. Example: a total of 7 shows "全部评论
                            // 8" and stores 8.
                            tvCommentNum.setText("全部评论 " + (allProviderModel.getCommentTotal() + 1));
                            allProviderModel.setCommentTotal(allProviderModel.getCommentTotal() + 1);

                            // commentInfos is a field-level holder that is recreated, filled and
                            // prepended on each successful post from the product list.
                            if (isProductList) {
                                commentInfos = new CommentInfosBean();
                                commentInfos.setComment_id(postComment.getCommentInfo().getComment_id());
                                commentInfos.setUser_id(postComment.getCommentInfo().getUserChildrenInfo().getUser_id());
                                commentInfos.setNickname(postComment.getCommentInfo().getUserChildrenInfo().getNickname());
                                commentInfos.setComment_type(postComment.getCommentInfo().getComment_type());
                                commentInfos.setReply_user_id(postComment.getCommentInfo().getReply_user_id());
                                commentInfos.setReply_nickname(postComment.getCommentInfo().getReply_nickname());
                                commentInfos.setComment_cotent(postComment.getCommentInfo().getComment_cotent());
                                commentInfosBeens.add(0, commentInfos);
                            }

                            // Here the raw model to update is chosen by type, so the returned raw
                            // model carries the new total too.
                            if (type == 1) {
                                supplyModel.setCommentTotal(supplyModel.getCommentTotal() + 1);
                            } else if (type == 3) {
                                wantBuyModel.setCommentTotal(wantBuyModel.getCommentTotal() + 1);
                            }
                        }
                    }
                }

                @Override
                public void onFailure(ErrorMdel error) {
                    Command.errorNoByShowToast(error, ProductDetailsActivity.this);
                }
            });
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {

        stopLoad();
        pageModel.setPage(0);
        pageModel.setNum(10);
        getComment(true);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        stopLoad();
        getComment(false);
    }

    /**
     * 停止刷新状态
     */
    private void stopLoad() {
        // Posts message 0 with a 600 ms delay; the handler below ends the refresh state when it
        // arrives.
        handler.sendEmptyMessageDelayed(0, 600);
    }

    /**
     * Any message ends the pull-to-refresh state; it is created on the thread that builds the
     * activity, so onRefreshComplete runs on that thread.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            pullToRefreshListView.onRefreshComplete();
        }
    };

    /**
     * Collecting only goes one way: an already collected listing just shows a toast, and a success
     * marks the collection on the view model and on the raw model of the current type.
     */
    public void collectProduct() {

        if (isCollect) {
            showToast("您已收藏本条信息");
        } else {
            collectModel = new CollectModel();
            if (type == 1) {
                collectModel.setSupply_id(allProviderModel.getNews_id());
            } else if (type == 3) {
                collectModel.setWant_buy_id(allProviderModel.getNews_id());
            }
            collectModel.setUser_id(UserCtl.getInstance().getUserId());
            YLog.E("collectModel", "" + collectModel);
            ProductCtl.getInstance().collectProduct(type, collectModel, new ResponseListener() {

                @Override
                public void onSuccess() {
                    isCollect = true;
                    isUpdate = true;
                    ivCollect.setImageDrawable(getResources().getDrawable(R.drawable.ic_detail_favorites_selected));
                    showHintLoading("收藏成功", true);
                    allProviderModel.setHasCollection(1);
                    if (type == 1) {
                        supplyModel.setHasCollection(1);
                    } else if (type == 3) {
                        wantBuyModel.setHasCollection(1);
                    }
                }

                @Override
                public void onFailure(ErrorMdel error) {
                    Command.errorNoByShowToast(error, ProductDetailsActivity.this);
                }
            });
        }
    }

    /**
     * Toggles the like. agreeType travels as the request's type; when isAgree is true, a success
     * is treated as an unlike, otherwise as a like, and in both cases the icon, the count, the
     * liker grid, the view model, the raw model and the list summaries are brought into step.
     */
    public void agreeProductInfo() {

        collectModel = new CollectModel();
        if (type == 1) {
            collectModel.setSupply_id(allProviderModel.getNews_id());
        } else if (type == 3) {
            collectModel.setWant_buy_id(allProviderModel.getNews_id());
        }
        collectModel.setUser_id(UserCtl.getInstance().getUserId());
        collectModel.setType(agreeType);
        YLog.E("collectModel", "" + collectModel);
        if (isAgree) {
            ProductCtl.getInstance().agreeProduct(type, collectModel, new ResponseListener() {

                @Override
                public void onSuccess() {
                    isAgree = false;
                    isUpdate = true;
                    agreeType = 0;
                    ivAgree.setImageDrawable(getResources().getDrawable(R.drawable.ic_product_detail_agree_defalut));
                    showHintLoading("取消点赞成功", true);
                    // The count shown is the model total minus one before the model is updated.
                    // Example: 8 shows as 7 and 7 is stored.
                    tvAgreeCount.setText((allProviderModel.getClickLikeTotal() - 1) + "");
                    allProviderModel.setClickStatus(0);
                    allProviderModel.setClickLikeTotal(allProviderModel.getClickLikeTotal() - 1);
                    if (type == 1) {
                        supplyModel.setHasClickLike(0);
                        supplyModel.setClickLikeTotal(supplyModel.getClickLikeTotal() - 1);
                    } else if (type == 3) {
                        wantBuyModel.setHasClickLike(0);
                        wantBuyModel.setClickLikeTotal(wantBuyModel.getClickLikeTotal() - 1);
                    }
                    // Finds the signed-in user in the liker list (the last match wins) and removes
                    // it, so the grid stops showing the user's avatar.
                    int index = -1;
                    for (int m = 0; m < userList.size(); m++) {
                        if (userList.get(m).getUser_id() == UserCtl.getInstance().getUserId()) {
                            index = m;
                        }
                    }
                    if (index >= 0) {
                        userList.remove(index);
                    }
                    agreeAdapter.setData(userList);

                    // The same removal is applied to the product-list summary so backToList
                    // returns the corrected liker list.
                    if (isProductList) {
                        index = -1;
                        for (int j = 0; j < clickUserInfosBeen.size(); j++) {
                            if (clickUserInfosBeen.get(j).getUser_id() == UserCtl.getInstance().getUserId()) {
                                index = j;
                            }
                        }
                        if (index >= 0) {
                            clickUserInfosBeen.remove(index);
                        }
                    }

                }

                @Override
                public void onFailure(ErrorMdel error) {
                    Command.errorNoByShowToast(error, ProductDetailsActivity.this);
                }
            });
        } else {
            ProductCtl.getInstance().agreeProduct(type, collectModel, new ResponseListener() {

                @Override
                public void onSuccess() {
                    // The empty hint is hidden and the grid shown first, since the user becomes
                    // the only liker when the list was empty.
                    tvAgreeEmpty.setVisibility(View.GONE);
                    goodGridView.setVisibility(View.VISIBLE);
                    isAgree = true;
                    isUpdate = true;
                    agreeType = 1;
                    ivAgree.setImageDrawable(getResources().getDrawable(R.drawable.ic_product_like_selector));
                    showHintLoading("点赞成功", true);
                    tvAgreeCount.setText((allProviderModel.getClickLikeTotal() + 1) + "");
                    allProviderModel.setClickStatus(1);
                    allProviderModel.setClickLikeTotal(allProviderModel.getClickLikeTotal() + 1);
                    User userModel = new User();
                    userModel = UserCtl.getInstance().getUserModel();
                    // The signed-in user's model goes to the front so the new avatar appears first
                    // in the grid.
                    userList.add(0, userModel);
                    agreeAdapter.setData(userList);

                    if (isProductList) {
                        // Fills the shared clickUser holder with the signed-in user's nickname and
                        // id and prepends it to the product-list summary.
                        clickUser.setNickname(UserCtl.getInstance().getUserNickname());
                        clickUser.setUser_id(UserCtl.getInstance().getUserId());
                        clickUserInfosBeen.add(0, clickUser);
                    }

                    if (type == 1) {
                        supplyModel.setHasClickLike(1);
                        supplyModel.setClickLikeTotal(supplyModel.getClickLikeTotal() + 1);
                    } else if (type == 3) {
                        wantBuyModel.setHasClickLike(1);
                        wantBuyModel.setClickLikeTotal(wantBuyModel.getClickLikeTotal() + 1);
                    }
                }

                @Override
                public void onFailure(ErrorMdel error) {
                    Command.errorNoByShowToast(error, ProductDetailsActivity.this);
                }
            });
        }
    }

    @Override
    public void replySendListener(String content, CommentInputPopup menuWindow, Object[] extra) {

        if (ValidateHelper.isNotEmptyString(content)) {
            commentModel = new CommentModel();
            commentModel.setUser_id(UserCtl.getInstance().getUserId());
            if (type == 1) {
                commentModel.setSupply_id(supplyModel.getSupply_id());
                commentModel.setSupply_comment(content);
            } else if (type == 3) {
                commentModel.setWant_buy_id(wantBuyModel.getWant_buy_id());
                commentModel.setWant_buy_comment(content);
            }
            // Reply fields are consumed and the flag reset before the request, exactly as in
            // onEditData.
            if (isReply) {
                commentModel.setComment_type(1);
                commentModel.setReply_user_id(replyUid);
                commentModel.setReply_nickname(replyNickname);
                if (type == 1) {
                    commentModel.setReply_supply_comment_id(replyCommentId);
                } else if (type == 3) {
                    commentModel.setReply_want_buy_comment_id(replyCommentId);
                }
                isReply = false;
            } else {
                commentModel.setComment_type(0);
                commentModel.setReply_user_id(allProviderModel.getUserInfo().getUser_id());
            }
            ProductCtl.getInstance().productPostComment(type, commentModel, new ResponseObjectListener() {
                @Override
                public void onSuccess(Object model) {

                    // Cleared before the null check, so the input empties even when the server
                    // returns no comment object.
                    menuWindow.inputEdit.setText("");
                    if (model != null) {
                        tvCommentEmpty.setVisibility(View.GONE);
                        isUpdate = true;
                        PostComment postComment = (PostComment) model;

                        if (postComment.getCommentInfo() != null) {
                            commentModel = postComment.getCommentInfo();
                            // The new comment goes first and the totals rise by one, matching the
                            // order the comment list shows.
                            commentList.add(0, commentModel);
                            commentAdapter.setData(commentList);
                            showHintLoading("评论发布成功", true);
                            tvCommentNum.setText("全部评论 " + (allProviderModel.getCommentTotal() + 1));
                            allProviderModel.setCommentTotal(allProviderModel.getCommentTotal() + 1);

                            // Builds a summary entry from the server's comment, including the
                            // author's id and nickname from getUserChildrenInfo, and puts it first
                            // so the list row shows the newest comment.
                            if (isProductList) {
                                commentInfos = new CommentInfosBean();
                                commentInfos.setComment_id(postComment.getCommentInfo().getComment_id());
                                commentInfos.setUser_id(postComment.getCommentInfo().getUserChildrenInfo().getUser_id());
                                commentInfos.setNickname(postComment.getCommentInfo().getUserChildrenInfo().getNickname());
                                commentInfos.setComment_type(postComment.getCommentInfo().getComment_type());
                                commentInfos.setReply_user_id(postComment.getCommentInfo().getReply_user_id());
                                commentInfos.setReply_nickname(postComment.getCommentInfo().getReply_nickname());
                                commentInfos.setComment_cotent(postComment.getCommentInfo().getComment_cotent());
                                commentInfosBeens.add(0, commentInfos);
                            }

                            if (type == 1) {
                                supplyModel.setCommentTotal(supplyModel.getCommentTotal() + 1);
                            } else if (type == 3) {
                                wantBuyModel.setCommentTotal(wantBuyModel.getCommentTotal() + 1);
                            }
                        }
                    }
                }

                @Override
                public void onFailure(ErrorMdel error) {
                    Command.errorNoByShowToast(error, ProductDetailsActivity.this);
                }
            });
        }
    }

}
