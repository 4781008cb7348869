/*
 * Shows one topic post with its author, text, pictures, like avatars and a paged comment list, and
 * lets the viewer collect, like, comment, reply, message the author, share, or delete their own
 * post or comment. initView binds every view and then calls initData, which reads the intent
 * extras, either fetches the topic by id or renders the one passed in, picks the bottom bar from
 * the tag extra, and requests the first page of comments and likes. Network callbacks change the
 * shared fields topicModel, commentList, userList and the two page counters, and set isUpdate so
 * that backToList returns the changed topic to the caller with result code 130. Tapping a comment
 * fills the reply fields and sets isReply, and the next posted comment consumes them.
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
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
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
import com.widget.miaotu.model.TopicModel;
import com.widget.miaotu.model.User;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.adapter.AgreeAvatarAdapter;
import com.widget.miaotu.ui.adapter.CommentListAdapter;
import com.widget.miaotu.ui.adapter.PictureGridAdapter;
import com.widget.miaotu.ui.control.ActivityCtl;
import com.widget.miaotu.ui.control.ProductCtl;
import com.widget.miaotu.ui.control.TopicCtl;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.fragment.CommentFragmentDialog;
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
import com.widget.miaotu.ui.views.NineGridLayout;
import com.widget.miaotu.ui.views.OVGridView;
import com.widget.miaotu.ui.views.SharePopup;
import com.widget.miaotu.ui.views.DetailSelectPopup;
import com.widget.miaotu.ui.views.pulltorefresh.PullToRefreshBase;
import com.widget.miaotu.ui.views.pulltorefresh.PullToRefreshScrollView;
import com.widget.miaotu.ui.views.PostCommentWindow2;
import com.widget.miaotu.ui.views.SharePopupWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own listener for view clicks, comment row taps, pull-to-refresh in both directions
 * and the text callbacks of the comment dialog, which arrive in onEditData.
 */
public class TopicContentActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,ResponseProvideListener,PullToRefreshBase.OnRefreshListener2 {

    private ImageView ivBack;
    private ImageView ivShare;
    private CheckBox cbCollect;
    private TextView tvTitle;
    private ImageView ivCollect;

    private ListView lvComment;
    /**
     * Scroll container holding the inflated header and the comment list; pulling down reloads
     * comments from page 0 and pulling up appends the next page.
     */
    private PullToRefreshScrollView pullToRefreshListView;

    /**
     * Header view inflated in initView with the author block, topic text, picture grid and like
     * section; it is inserted at index 0 of the scroll layout, above the comment list.
     */
    View headview;
    /**
     * The owner's bottom bar (comment, delete, share) and llOtherBottom (comment, like, message)
     * are alternatives; initData shows one of them according to the tag extra.
     */
    private LinearLayout llSelfBottom;
    private RelativeLayout rlSelfComment;
    private RelativeLayout rlSelfDelete;
    private RelativeLayout rlSelfShare;
    private LinearLayout llOtherBottom;
    private RelativeLayout rlOtherComment;
    private RelativeLayout rlOtherAgree;
    private RelativeLayout rlOtherMess;
    /**
     * Lives in the activity layout, not in the header, and is switched to the selected like icon
     * together with ivAgree.
     */
    private ImageView ivBottomAgree;
    LinearLayout llUserInfo;
    /**
     * 用户相关
     */
    private SimpleDraweeView svPhoto;
    private TextView tvName;
    private TextView tvIdentity;
    private TextView tvCompany;
    private ImageView ivBq;
    private ImageView ivSex;
    private ImageView ivType;
    private ImageView ivIndustry;

    private TextView tvTopicContent;
    private NineGridLayout topicGridView;
    private TextView tvTime;
    private TextView tvAddress;
    private TextView tvAgreeCount;
    private TextView tvCommentNum;
    private TextView tvCommentEmpty;
    private TextView tvAgreeEmpty;
    private ImageView ivAgree;
    private LinearLayout llAgree;
    //获取用户点赞的列表
    AgreeAvatarAdapter agreeAdapter;
    /**
     * Grid of the avatars of users who liked the topic, backed by userList through agreeAdapter.
     */
    private OVGridView gvAgree;

    PostCommentWindow2 postCommentWindow;

    DetailSelectPopup detailSelectPopWindow;
    SharePopupWindow sharePopWindow;

    /**
     * Author of the topic; starts as an empty User and is replaced by the topic's user info in
     * fillTopicData, then read by the avatar, profile and chat clicks.
     */
    User user=new User();
    /**
     * The displayed topic: either the serialized extra or the result of selectTopicById; its
     * collect, like and comment counters are updated locally after each successful action so
     * backToList can hand it back.
     */
    TopicModel topicModel=new TopicModel();

    /**
     * Request object rebuilt before each collect, like, delete or view call, so no request carries
     * fields from an earlier one.
     */
    CollectModel collectModel=new CollectModel();
    String comment="";
    /**
     * Reused both for the comment tapped in onItemClick and for the outgoing comment being posted.
     */
    CommentModel commentModel=new CommentModel();
    CommentListAdapter commentAdapter;
    /**
     * Backing list of commentAdapter; its indices match list view positions, which onItemClick and
     * comment deletion depend on.
     */
    List<CommentModel> commentList=new ArrayList<CommentModel>();

    /**
     * Carries topic id, page index and page size for comment requests; the page is advanced only
     * after a non-empty page arrives.
     */
    ListModel pageModel=new ListModel();

    ScrollView scrollView;
    Intent intent;

    /**
     * isCollect and isAgree stop repeat requests once the server flags or a successful action mark
     * the topic collected or liked; neither is set back to false here.
     */
    boolean isCollect=false;
    boolean isAgree=false;
    /**
     * When true, the next posted comment is sent as a reply using replyUid, replyNickname and
     * replyCommentId, and the flag is cleared.
     */
    boolean isReply=false;

    /**
     * Paging and query data for the like list; its business id is the topic id set in initData.
     */
    AgreeModle agreeModle=new AgreeModle();
    /**
     * Users who liked the topic; a new like inserts the current user at index 0 so it shows first
     * without refetching.
     */
    List<User> userList=new ArrayList<User>();

    List<Picture> headList=new ArrayList<Picture>();
    Picture picture=new Picture();

    /**
     * Set by any successful collect, like, comment post or comment delete; backToList sets a
     * result only when it is true.
     */
    boolean isUpdate=false;

    private PictureGridAdapter adapter;
    /**
     * Built on each avatar tap as the single entry handed to the image pager.
     */
    Picture userHead=null;
    ArrayList<Picture> userHeadList=null;

    /**
     * Filled only when the activity is opened with the mycomment extra; the other path takes the
     * id from topicModel.
     */
    int topicId;
    /**
     * Reply target captured in onItemClick and consumed when the next comment is posted.
     */
    private int replyCommentId;

    private String replyNickname;

    private int replyUid;

    /**
     * Index of this topic in the caller's list, read from the index extra and echoed back in every
     * result intent.
     */
    int position;

    /**
     * When true, only a topic id is passed and the topic is fetched; otherwise a full TopicModel
     * is passed in.
     */
    boolean isMycomment=false;

    /**
     * Set from the iscomment extra; opens the comment dialog once the window first gains focus.
     */
    boolean isPostComment=false;//点击评论

    /**
     * Either topic for someone else's post or topicself for the viewer's own post; picks which
     * bottom bar and share icon are shown.
     */
    String tag;

    /**
     * Uses the base layout wrapper without its title bar; back, share and collect come from the
     * included title views bound in initView.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.act_topic_content);
        hideBaseTitleBar();

        initView();
    }

    /**
     * Binds views from both the activity layout and the inflated header, wires listeners, and only
     * then calls initData, so no data is written into unbound views.
     */
    public void initView() {
        ivBack = (ImageView) findViewById(R.id.iv_include_title_back);
        ivShare= (ImageView) findViewById(R.id.iv_include_title_share);
        cbCollect= (CheckBox) findViewById(R.id.cb_include_title_collect);
        tvTitle= (TextView) findViewById(R.id.tv_include_pro_content_title);
        ivCollect= (ImageView) findViewById(R.id.iv_pro_title_collect);
        ivCollect.setVisibility(View.VISIBLE);

        tvCommentEmpty= (TextView) findViewById(R.id.tv_topic_comment_empty);
        pullToRefreshListView= (PullToRefreshScrollView) findViewById(R.id.pv_topic_comment_refresh);
        // BOTH enables pull-down refresh and pull-up paging on the same container.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);

        // Inflated with no parent; it is attached below to the scroll layout rather than as a list
        // header, so comment row positions start at 0.
        headview = getLayoutInflater().inflate(R.layout.topic_detail_header, null);

        llUserInfo= (LinearLayout) headview.findViewById(R.id.ll_user_info_top);
        svPhoto= (SimpleDraweeView) headview.findViewById(R.id.iv_provide_user_item_head);
        tvName= (TextView) headview.findViewById(R.id.tv_provide_user_item_name);
        tvIdentity= (TextView) headview.findViewById(R.id.tv_provide_user_item_identity);
        tvCompany= (TextView) headview.findViewById(R.id.tv_provide_user_item_company);
        ivBq= (ImageView) headview.findViewById(R.id.iv_provide_item_bq);
        ivSex= (ImageView) headview.findViewById(R.id.iv_provide_user_item_sex);
        ivType= (ImageView) headview.findViewById(R.id.iv_provide_user_item_type);
        ivIndustry= (ImageView) headview.findViewById(R.id.iv_provide_user_item_industry);

        tvTopicContent= (TextView) headview.findViewById(R.id.tv_topic_description);
        topicGridView= (NineGridLayout) headview.findViewById(R.id.gv_topic_image);
        tvTime= (TextView) headview.findViewById(R.id.tv_topic_date);
        tvAddress= (TextView) headview.findViewById(R.id.tv_topic_address);
        tvAgreeEmpty= (TextView) headview.findViewById(R.id.tv_topic_agree_empty);
        // Hidden until getAgreeList finds an empty result.
        tvAgreeEmpty.setVisibility(View.GONE);
        gvAgree= (OVGridView) headview.findViewById(R.id.gv_topic_content_agree);
        tvCommentNum= (TextView) headview.findViewById(R.id.tv_topic_content_commentNum);
        ivBottomAgree= (ImageView) findViewById(R.id.iv_topic_detail_bottom_agree);

        llAgree= (LinearLayout) headview.findViewById(R.id.ll_topic_detail_agree);
        ivAgree= (ImageView) headview.findViewById(R.id.iv_topic_detail_agree);
        tvAgreeCount= (TextView) headview.findViewById(R.id.tv_topic_detail_agree_count);

        LinearLayout pullRefreshLinear= (LinearLayout) findViewById(R.id.pv_pro_comment_refresh_layout);
        lvComment= (MListView) findViewById(R.id.pv_topic_comment_refresh_list);

        // Index 0 places the header before the comment list inside the scroll layout.
        pullRefreshLinear.addView(headview,0);
        pullToRefreshListView.setOnRefreshListener(this);

        llOtherBottom= (LinearLayout) findViewById(R.id.ll_other_topic_content_bottom);

        rlOtherComment= (RelativeLayout) findViewById(R.id.rl_topic_content_comment);
        rlOtherAgree= (RelativeLayout) findViewById(R.id.rl_topic_content_agree);
        rlOtherMess= (RelativeLayout) findViewById(R.id.rl_topic_content_mess);

        llSelfBottom= (LinearLayout) findViewById(R.id.ll_self_topic_content_bottom);
        rlSelfComment= (RelativeLayout) findViewById(R.id.rl_self_topic_content_comment);
        rlSelfDelete= (RelativeLayout) findViewById(R.id.rl_self_topic_content_delete);
        rlSelfShare= (RelativeLayout) findViewById(R.id.rl_self_topic_content_share);

        // Every clickable view routes to onClick, which dispatches on the view id.
        ivBack.setOnClickListener(this);
        ivShare.setOnClickListener(this);
        ivCollect.setOnClickListener(this);
        rlOtherComment.setOnClickListener(this);
        rlOtherAgree.setOnClickListener(this);
        rlOtherMess.setOnClickListener(this);
        rlSelfComment.setOnClickListener(this);
        rlSelfDelete.setOnClickListener(this);
        rlSelfShare.setOnClickListener(this);

        llUserInfo.setOnClickListener(this);
        llAgree.setOnClickListener(this);
        svPhoto.setOnClickListener(this);

        initData();
    }

    /**
     * Reads the intent, renders or fetches the topic, records a view, chooses the bottom bar and
     * starts the first comment and like requests.
     */
    public void initData() {
        // Dismissed by the comment request callbacks and, on the mycomment path, also by
        // selectTopicById.
        showLoading("正在加载");

        // The protag extra is compared below with equals; a value other than topic or topicself
        // leaves both bars as the layout defines them.
        tag=getIntent().getStringExtra("protag");

        isMycomment=getIntent().getBooleanExtra("mycomment", false);
        // Only the id is known here, so header data appears when selectTopicById returns;
        // lookTopic reports the view independently.
        if (isMycomment) {
            topicId=getIntent().getIntExtra("topicid",0);
            pageModel.setTopic_id(topicId);
            agreeModle.setBusiness_id(topicId);
            selectTopicById(topicId);
            lookTopic(topicId);
        } else {
            // The full topic is passed serialized under toprocontent and rendered at once, without
            // a fetch.
            position=getIntent().getIntExtra("index",0);
            topicModel= (TopicModel) getValue4Intent("toprocontent");
            isPostComment=getIntent().getBooleanExtra("iscomment", false);

            pageModel.setTopic_id(topicModel.getTopic_id());
            agreeModle.setBusiness_id(topicModel.getTopic_id());
            if (topicModel!=null) {
                lookTopic(topicModel.getTopic_id());
            }
            fillTopicData(topicModel);
        }

        // topic shows the viewer bar and the title share icon; topicself shows the owner bar and
        // hides the title share icon, since that bar has its own share button.
        if (tag.equals("topic")) {
            llOtherBottom.setVisibility(View.VISIBLE);
            ivShare.setVisibility(View.VISIBLE);
            llSelfBottom.setVisibility(View.GONE);
        } else if (tag.equals("topicself")) {
            llOtherBottom.setVisibility(View.GONE);
            ivShare.setVisibility(View.GONE);
            llSelfBottom.setVisibility(View.VISIBLE);
        }

        // Created with no items; getComment fills it once the first page arrives.
        commentAdapter=new CommentListAdapter(TopicContentActivity.this,null);
        lvComment.setAdapter(commentAdapter);
        lvComment.setOnItemClickListener(this);

        // First request: page 0 with 10 per page, with refresh true so the list is replaced rather
        // than appended.
        pageModel.setPage(0);
        pageModel.setNum(10);
        getComment(true);

        agreeAdapter=new AgreeAvatarAdapter(this,userList);
        gvAgree.setAdapter(agreeAdapter);
        // The tapped index is looked up in userList, which is the list agreeAdapter was built on,
        // and that user's profile is opened.
        gvAgree.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int index,
                                    long arg3) {
                if ((agreeAdapter != null) && ValidateHelper.isNotEmptyCollection(userList)) {
                    User user = userList.get(index);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("toperson", user);
                    startActivityByClass(PersonActivity.class, bundle);
                }
            }
        });

        // Like list requests start at page 0 with 10 per page; getAgreeList is called only here,
        // with refresh true.
        agreeModle.setModel(2);
        agreeModle.setPage(0);
        agreeModle.setNum(10);
        getAgreeList(true);
    }

    /**
     * Requests the comment page held in pageModel; on a non-empty result it replaces the list when
     * refreshing and appends otherwise, then advances the page. Example: initial load returns rows
     * so the page becomes 1, a pull-up fetches page 1 and moves it to 2, and a pull-down resets it
     * to 0.
     */
    public void getComment(final boolean isRefresh) {
        ProductCtl.getInstance().topicCommentList(pageModel, new ResponseArrayListener<CommentModel>() {

            @Override
            public void onSuccess(ArrayList<CommentModel> data) {
                dismissLoading();
                // An empty first page shows the empty text; only a successful comment post hides
                // it again.
                if (isRefresh && (ValidateHelper.isEmptyCollection(data))) {
                    tvCommentEmpty.setVisibility(View.VISIBLE);
                }

                // An empty result leaves the page counter unchanged, so the next pull-up asks for
                // the same page again.
                if (ValidateHelper.isNotEmptyCollection(data)) {
                    if (isRefresh) {
                        commentList.clear();
                    }
                    commentList.addAll(data);
                    commentAdapter.setItems(commentList);
                    pageModel.setPage((pageModel.getPage()+1));
                    // Runs after setItems so the helper works on the updated rows of the list
                    // inside the scroll view.
                    YocavaHelper.setListViewHeightBasedOnChildren(lvComment);
                }
            }

            @Override
            public void onFailure(ErrorMdel error) {
                dismissLoading();
                Command.errorNoByShowToast(error, TopicContentActivity.this);
            }
        });
    }

    /**
     * Same paging pattern as getComment for the like avatars: non-empty results show the grid and
     * advance the like page, an empty result shows the empty text instead.
     */
    public void getAgreeList(final boolean isRefresh) {
        ProductCtl.getInstance().agreeList(agreeModle, new ResponseArrayListener<User>() {

            @Override
            public void onSuccess(ArrayList<User> data) {
                if (ValidateHelper.isNotEmptyCollection(data)) {
                    tvAgreeEmpty.setVisibility(View.GONE);
                    gvAgree.setVisibility(View.VISIBLE);
                    if (isRefresh) {
                        userList.clear();
                    }
                    userList.addAll(data);
                    agreeAdapter.setItems(userList);
                    agreeModle.setPage((agreeModle.getPage()+1));
                } else {
                    tvAgreeEmpty.setVisibility(View.VISIBLE);
                    gvAgree.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(ErrorMdel error) {
                Command.errorNoByShowToast(error, TopicContentActivity.this);
            }
        });
    }

    /**
     * Writes the topic into the header and title; called with the intent's model directly or with
     * the fetched one. A null model leaves everything but the title text and type icon untouched.
     */
    public void fillTopicData(TopicModel model) {
        ivType.setImageResource(R.drawable.ic_topic_bz);
        tvTitle.setText("正文内容");
        if (model!=null) {
            if (model.getUserChildrenInfo()!=null) {
                user=model.getUserChildrenInfo();
                String nickname="";
                if (!ValidateHelper.isEmptyString(user.getNickname())) {
                    nickname=user.getNickname();
                }

                tvName.setText(nickname);

                // Joins province, company and position: province is followed by a bar separator,
                // company and position are separated by a space. Example: province A, empty
                // company, position B gives A | B; all three empty gives an empty string.
                String statusInfo = "";
                String province = user.getCompany_province();
                String compName = user.getCompany_name();
                String posName = user.getPosition();
                if (ValidateHelper.isNotEmptyString(province)) {
                    if (ValidateHelper.isNotEmptyString(compName) && ValidateHelper.isNotEmptyString(posName)) {
                        statusInfo = province + " | " + compName + " " + posName;
                    } else if (ValidateHelper.isNotEmptyString(compName) && ValidateHelper.isEmptyString(posName)) {
                        statusInfo = province + " | " + compName;
                    } else if (ValidateHelper.isEmptyString(compName) && ValidateHelper.isNotEmptyString(posName)) {
                        statusInfo = province + " | " + posName;
                    } else {
                        statusInfo = province;
                    }
                } else {
                    if (ValidateHelper.isNotEmptyString(compName) && ValidateHelper.isNotEmptyString(posName)) {
                        statusInfo = compName + " " + posName;
                    } else if (ValidateHelper.isNotEmptyString(compName) && ValidateHelper.isEmptyString(posName)) {
                        statusInfo = compName;
                    } else if (ValidateHelper.isEmptyString(compName) && ValidateHelper.isNotEmptyString(posName)) {
                        statusInfo = posName;
                    } else {
                        statusInfo = "";
                    }
                }
                tvCompany.setText(statusInfo);

                // A non-empty image path is loaded from the user URL base plus the path and a size
                // suffix; otherwise the default head drawable is used.
                String heedimg=user.getHeed_image_url();
                if (ValidateHelper.isNotEmptyString(heedimg)) {
                    loadImage(svPhoto,UserCtl.getUrlPath()+heedimg+"@!header",true);
                } else {
                    svPhoto.setImageDrawable(getResources().getDrawable(R.drawable.ic_defaul_user_head));
                }
                int i_type_id= user.getI_type_id();
                if(i_type_id==0){
                    ivIndustry.setVisibility(View.GONE);
                }else{
                    ivIndustry.setVisibility(View.GONE);
                    ivIndustry.setImageResource(YocavaHelper.getIndustryImage(i_type_id));
                }

                int identity_key=user.getIdentity_key();
                if (identity_key!=1 && identity_key!=0) {
                    ivBq.setVisibility(View.GONE);
                    ivBq.setImageResource(YocavaHelper.getPersonCard(identity_key));
                } else {
                    ivBq.setVisibility(View.GONE);
                }
                // The title is shown with a leading hash; when empty the text view keeps its
                // previous text.
                if(ValidateHelper.isNotEmptyString(user.getTitle())){
                    tvIdentity.setText("#"+user.getTitle());
                }

                // The sex value is turned into a string and compared with 2; every other value,
                // including 0, shows the boy icon.
                if (((""+user.getSexy())).equals("2")) {
                    ivSex.setImageDrawable(getResources().getDrawable(R.drawable.ic_square_sex_girl_selected));
                } else {
                    ivSex.setImageDrawable(getResources().getDrawable(R.drawable.ic_square_sex_boy_selected));
                }
                llUserInfo.setOnClickListener(this);
            }

            String content="";
            if (ValidateHelper.isNotEmptyString(model.getTopic_content())) {
                content=model.getTopic_content();
            }
            tvTopicContent.setText(content);
            String timestr="";
            if (ValidateHelper.isNotEmptyString(model.getUploadtime())) {
                timestr=YocavaHelper.stringToDate(model.getUploadtime());
            }
            tvTime.setText(timestr);

            if (ValidateHelper.isNotEmptyString(model.getAddress())) {
                String address=model.getAddress();
                tvAddress.setText(address);
            } else {
                tvAddress.setVisibility(View.GONE);
            }
            // topic_url holds a JSON list of pictures; the grid is shown only when parsing yields
            // at least one picture, and an empty parse leaves the grid's visibility unchanged.
            String url=model.getTopic_url();
            if (ValidateHelper.isNotEmptyString(url)) {
                ArrayList<Picture> arrayPicture=(ArrayList<Picture>) JSONHelper.jsonToList(url,Picture.class);
                if (arrayPicture!=null && arrayPicture.size()>0) {
                    topicGridView.setVisibility(View.VISIBLE);
                    topicGridView.setmImageUrlList(arrayPicture);
                }
            } else {
                topicGridView.setVisibility(View.GONE);
            }
            // The like count is shown as a plain number and the comment count after a label, both
            // taken from the model as received.
            tvAgreeCount.setText(model.getClickLikeTotal()+"");
            tvCommentNum.setText("评论 "+model.getCommentTotal());
            // Server flags equal to 1 mark the topic as already collected or liked, so later taps
            // show a toast instead of sending another request.
            if (model.getHasCollection()==1) {
                isCollect=true;
                ivCollect.setImageDrawable(getResources().getDrawable(R.drawable.ic_detail_favorites_selected));
            }
            if (model.getHasClickLike()==1) {
                isAgree=true;
                ivAgree.setImageDrawable(getResources().getDrawable(R.drawable.ic_agree_selected));
                ivBottomAgree.setImageDrawable(getResources().getDrawable(R.drawable.ic_agree_selected));
            }
        }
    }

    /**
     * Opens the share popup for whatever topicModel currently holds, so on the mycomment path it
     * shares the fetched topic.
     */
    private void showDetailSelectWindow(View view){
        SharePopup.getInstance().show(this, view, topicModel, 2);
    }

    /**
     * The view argument is not used; the dialog gets this activity, and its text comes back
     * through onEditData with the type comment.
     */
    private void showPostCommentWindow(View view) {
        FragmentManager fragmentManager = getFragmentManager();
        new CommentFragmentDialog("", this).show(fragmentManager,"commentDialog");
    }

    /**
     * Opening the dialog waits for window focus so it appears over the fully shown activity;
     * clearing isPostComment stops it reopening each time focus returns, for example after the
     * dialog closes.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (hasFocus && isPostComment) {
            showPostCommentWindow(findViewById(R.id.ll_topic_detail));
            isPostComment=false;
        }
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * Dispatches on the view id; nearly every branch first checks the network and shows a toast
     * when offline, and most actions also require a login.
     */
    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        int id = v.getId();
        // backToList runs before finish so any changed topic is already set as the result when the
        // activity closes.
        if (id == R.id.iv_include_title_back) {
            backToList();
            finish();
        } else if (id == R.id.iv_provide_user_item_head) {
            // Opens the image pager on a one-item list built from the author's head image,
            // starting at position 0.
            if (MethordUtil.isNetworkConnected(TopicContentActivity.this)) {
                if (user!=null && ValidateHelper.isNotEmptyString(user.getHeed_image_url())) {
                    String heedimg=user.getHeed_image_url();
                    userHead=new Picture();
                    userHead.setT_url(heedimg);
                    userHeadList=new ArrayList<Picture>();
                    userHeadList.add(0,userHead);
                    bundle.putInt("position", 0);
                    bundle.putBoolean("internet", true);
                    bundle.putSerializable("arrayPicture", userHeadList);
                    startActivityByClass(ImagePagerActivity.class, bundle);
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                }
            } else {
                showToast("网络连接失败，请检查网络");
            }
        } else if (id == R.id.iv_include_title_share) {
            // Sharing from the viewer's title bar requires a login; the owner's share button
            // further down does not check it.
            if (MethordUtil.isNetworkConnected(TopicContentActivity.this)) {
                if (isCheckLogin()) {
                    showDetailSelectWindow(v);
                }
            } else {
                showToast("网络连接失败，请检查网络");
            }
        } else if (id == R.id.ll_user_info_top) {
            if (MethordUtil.isNetworkConnected(TopicContentActivity.this)) {
                bundle.putSerializable("toperson", user);
                startActivityByClass(PersonActivity.class, bundle);
            }else {
                showToast("网络连接失败，请检查网络");
            }
        } else if (id == R.id.iv_pro_title_collect) {
            // Already-collected topics only get a toast; on success the flag, icon and model are
            // updated so backToList reports hasCollection as 1.
            if (MethordUtil.isNetworkConnected(TopicContentActivity.this)) {
                if (isCheckLogin()) {
                    if (isCollect) {
                        showToast("您已收藏本条信息");
                        return;
                    } else {
                        collectModel=new CollectModel();
                        collectModel.setTopic_id(topicModel.getTopic_id());
                        collectModel.setUser_id(UserCtl.getInstance().getUserId());
                        TopicCtl.getInstance().FavoriteTopicById(collectModel, new ResponseListener() {

                            @Override
                            public void onSuccess() {
                                isUpdate=true;
                                isCollect=true;
                                ivCollect.setImageDrawable(getResources().getDrawable(R.drawable.ic_detail_favorites_selected));
                                showHintLoading("收藏成功", true);
                                topicModel.setHasCollection(1);
                            }

                            @Override
                            public void onFailure(ErrorMdel error) {
                                Command.errorNoByShowToast(error, TopicContentActivity.this);
                            }
                        });
                    }
                }
            } else {
                showToast("网络连接失败，请检查网络");
            }
        } else if (id == R.id.ll_topic_detail_agree) {
            // Header like button; it sends the same request as the bottom like button and differs
            // only in how the new liker entry is built.
            if (MethordUtil.isNetworkConnected(TopicContentActivity.this)) {
                if (isCheckLogin()) {
                    if (isAgree) {
                        showToast("您已点赞");
                        return;
                    } else {
                        collectModel=new CollectModel();
                        collectModel.setTopic_id(topicModel.getTopic_id());
                        collectModel.setUser_id(UserCtl.getInstance().getUserId());
                        TopicCtl.getInstance().topicAgree(collectModel, new ResponseListener() {

                            @Override
                            public void onSuccess() {
                                tvAgreeEmpty.setVisibility(View.GONE);
                                gvAgree.setVisibility(View.VISIBLE);

                                isAgree=true;
                                isUpdate=true;
                                ivAgree.setImageDrawable(getResources().getDrawable(R.drawable.ic_agree_selected));
                                ivBottomAgree.setImageDrawable(getResources().getDrawable(R.drawable.ic_agree_selected));
                                // The label uses the old total plus one before the model is
                                // incremented, so both end at the same value. Example: total 5
                                // shows 6 and the model becomes 6.
                                tvAgreeCount.setText((topicModel.getClickLikeTotal()+1)+"");
                                showHintLoading("点赞成功", true);
                                topicModel.setHasClickLike(1);
                                topicModel.setClickLikeTotal((topicModel.getClickLikeTotal()+1));

                                // The current user's model is placed first in the likers grid
                                // without reloading the like list.
                                User user=new User();
                                user=UserCtl.getInstance().getUserModel();
                                userList.add(0,user);
                                agreeAdapter.setItems(userList);

                            }

                            @Override
                            public void onFailure(ErrorMdel error) {
                                Command.errorNoByShowToast(error, TopicContentActivity.this);
                            }
                        });
                    }
                }
            } else {
                showToast("网络连接失败，请检查网络");
            }
        } else if (id == R.id.rl_topic_content_comment) {
            if (MethordUtil.isNetworkConnected(TopicContentActivity.this)) {
                if (isCheckLogin()) {
                    showPostCommentWindow(v);
                }
            } else {
                showToast("网络连接失败，请检查网络");
            }
        } else if (id == R.id.rl_topic_content_agree) {
            // Bottom like button; on success it adds a User holding only the current id and, when
            // present, the current head image.
            if (MethordUtil.isNetworkConnected(TopicContentActivity.this)) {
                if (isCheckLogin()) {
                    if (isAgree) {
                        showToast("您已点赞");
                        return;
                    } else {
                        collectModel=new CollectModel();
                        collectModel.setTopic_id(topicModel.getTopic_id());
                        collectModel.setUser_id(UserCtl.getInstance().getUserId());
                        TopicCtl.getInstance().topicAgree(collectModel, new ResponseListener() {

                            @Override
                            public void onSuccess() {
                                tvAgreeEmpty.setVisibility(View.GONE);
                                gvAgree.setVisibility(View.VISIBLE);
                                isAgree=true;
                                isUpdate=true;
                                ivAgree.setImageDrawable(getResources().getDrawable(R.drawable.ic_agree_selected));
                                ivBottomAgree.setImageDrawable(getResources().getDrawable(R.drawable.ic_agree_selected));
                                tvAgreeCount.setText((topicModel.getClickLikeTotal()+1)+"");
                                showHintLoading("点赞成功", true);
                                topicModel.setHasClickLike(1);
                                topicModel.setClickLikeTotal((topicModel.getClickLikeTotal()+1));

                                /**
                                 * 需要获取用户头像
                                 */
                                User user=new User();
                                user.setUser_id(UserCtl.getInstance().getUserId());
                                if (ValidateHelper.isNotEmptyString(UserCtl.getInstance().getUserImage())) {
                                    user.setHeed_image_url(UserCtl.getInstance().getUserImage());
                                }
                                userList.add(0,user);
                                agreeAdapter.setItems(userList);
                            }

                            @Override
                            public void onFailure(ErrorMdel error) {
                                Command.errorNoByShowToast(error, TopicContentActivity.this);
                            }
                        });
                    }
                }
            } else {
                showToast("网络连接失败，请检查网络");
            }
        } else if (id == R.id.rl_topic_content_mess) {
            // Opens chat with the author's chat id, nickname and full head URL as the target and
            // the current user's chat id, head URL and nickname as the sender.
            if (MethordUtil.isNetworkConnected(TopicContentActivity.this)) {
                if (isCheckLogin()) {
                    Intent intent = new Intent(TopicContentActivity.this, ChatActivity.class);

                    bundle.putString("userId",user.getHx_user_name());
                    bundle.putString("kToHeadImage", UserCtl.getUrlPath() + user.getHeed_image_url());
                    bundle.putString("kToUserID", user.getHx_user_name());
                    bundle.putString("kToNickName", user.getNickname());

                    bundle.putString("kFromeUserID", UserCtl.getInstance().getHuanXinID());
                    bundle.putString("kFromeHeadImage", UserCtl.getUrlPath()+UserCtl.getInstance().getUserImage());
                    bundle.putString("kFromeNickName", UserCtl.getInstance().getUserNickname());
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            } else {
                showToast("网络连接失败，请检查网络");
            }
        } else if (id == R.id.rl_self_topic_content_comment) {
            // The owner's comment button opens the dialog without the login check used by the
            // viewer's comment button.
            if (MethordUtil.isNetworkConnected(TopicContentActivity.this)) {
                showPostCommentWindow(v);
            } else {
                showToast("网络连接失败，请检查网络");
            }
        } else if (id == R.id.rl_self_topic_content_delete) {
            // Asks for confirmation before deleting the whole topic; the comment index argument is
            // 0 because it is not used for a topic.
            if (MethordUtil.isNetworkConnected(TopicContentActivity.this)) {
                if (topicModel!=null) {
                    showAlertDialog(true,0);
                }
            } else {
                showToast("网络连接失败，请检查网络");
            }
        } else if (id == R.id.rl_self_topic_content_share) {
            // The owner's share button opens the same share popup without a login check.
            if (MethordUtil.isNetworkConnected(TopicContentActivity.this)) {
                showDetailSelectWindow(v);
            } else {
                showToast("网络连接失败，请检查网络");
            }
        }
    }

    /**
     * Builds a confirm dialog: with isTopic true it deletes the topic, otherwise the comment at
     * commentIndex in commentList. The dialog is dismissed as soon as the request starts, and the
     * outcome is handled in the callbacks.
     */
    public void showAlertDialog(final boolean isTopic,final int commentIndex) {
        ExitDialog.Builder builder=new ExitDialog.Builder(TopicContentActivity.this);
        builder.setMessage("确定删除这条信息？");
        builder.setTitle("确定删除");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (isTopic) {
                    collectModel=new CollectModel();
                    collectModel.setTopic_id(topicModel.getTopic_id());
                    TopicCtl.getInstance().DeleteTopicById(collectModel, new ResponseListener() {

                        @Override
                        public void onSuccess() {
                            // Result 130 with delete true and the list index tells the caller to
                            // drop this topic's row.
                            showHintLoadingAnd("删除成功",TopicContentActivity.this);
                            intent=getIntent();
                            intent.putExtra("index", position);
                            intent.putExtra("delete", true);
                            YLog.E("position", position+"=====");
                            setResult(130, intent);
                        }

                        @Override
                        public void onFailure(ErrorMdel error) {
                            Command.errorNoByShowToast(error, TopicContentActivity.this);
                        }
                    });
                } else {
                    collectModel=new CollectModel();
                    collectModel.setUser_id(UserCtl.getInstance().getUserId());
                    // commentIndex is the row position from onItemClick and must still match
                    // commentList when the user confirms.
                    collectModel.setTopic_comment_id(commentList.get(commentIndex).getComment_id());
                    TopicCtl.getInstance().topicDeleteComment(collectModel, new ResponseListener() {

                        @Override
                        public void onSuccess() {
                            isUpdate=true;
                            showHintLoading("评论删除成功", true);
                            // Removes the row locally and decrements the count; the label uses the
                            // old total minus one before the model changes. Example: 3 comments
                            // show 2 and the model becomes 2.
                            commentList.remove(commentIndex);
                            commentAdapter.setItems(commentList);
                            tvCommentNum.setText("评论 "+(topicModel.getCommentTotal()-1));
                            topicModel.setCommentTotal((topicModel.getCommentTotal()-1));
                        }

                        @Override
                        public void onFailure(ErrorMdel error) {
                            Command.errorNoByShowToast(error, TopicContentActivity.this);
                        }
                    });
                }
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
     * Fetches the topic by id, sending the current user id with it; success replaces topicModel
     * and refills the header.
     */
    public void selectTopicById(int id) {
        TopicModel model=new TopicModel();
        model.setUser_id(UserCtl.getInstance().getUserId());
        model.setTopic_id(id);
        TopicCtl.getInstance().selectTopicById(model, new ResponseObjectListener() {

            @Override
            public void onSuccess(Object o) {
                dismissLoading();
                if (o!=null) {
                    topicModel=(TopicModel) o;
                    YLog.E("topicModel", ""+topicModel);
                    fillTopicData(topicModel);
                }
            }

            @Override
            public void onFailure(ErrorMdel error) {
                dismissLoading();
                if (error!=null) {
                    // Error number 412 gets its own deleted-topic hint; other errors get the
                    // standard toast, and a null error only dismisses the loading indicator.
                    if (error.getErrorNo()==412) {
                        showHintLoadingAnd("该信息已被删除", TopicContentActivity.this);
                    } else {
                        Command.errorNoByShowToast(error, TopicContentActivity.this);
                    }
                }
            }
        });
    }

    /**
     * Handles text returned by another screen under result code 1001, whatever the request code;
     * it posts the comment the same way onEditData does.
     */
    @Override
    protected void onActivityResult(int fromAct, int resultAct, Intent data) {
        super.onActivityResult(fromAct, resultAct, data);
        Bundle bundle;
        if (data != null)
        {
            bundle = data.getExtras();
            if(bundle != null)
            {
                switch (resultAct)
                {
                    case 1001:
                        String textContent = bundle.getString("textContent");
                        if (ValidateHelper.isNotEmptyString(textContent)) {
                            commentModel=new CommentModel();
                            commentModel.setUser_id(UserCtl.getInstance().getUserId());
                            commentModel.setTopic_id(topicModel.getTopic_id());
                            commentModel.setTopic_comment(textContent);
                            // Reply data is consumed and isReply cleared, so the following comment
                            // is posted as a top-level comment again.
                            if (isReply) {
                                commentModel.setComment_type(1);
                                commentModel.setReply_user_id(replyUid);
                                commentModel.setReply_nickname(replyNickname);
                                commentModel.setReply_topic_comment_id(replyCommentId);
                                isReply=false;
                            } else {
                                commentModel.setComment_type(0);
                                commentModel.setReply_user_id(topicModel.getUserChildrenInfo().getUser_id());
                            }
                            ProductCtl.getInstance().topicPostComment(commentModel, new ResponseObjectListener() {

                                @Override
                                public void onSuccess(Object data) {
                                    if (data!=null) {
                                        tvCommentEmpty.setVisibility(View.GONE);
                                        isUpdate=true;
                                        PostComment postComment=(PostComment) data;
                                        if (postComment.getCommentInfo()!=null) {
                                            CommentModel commentModel=postComment.getCommentInfo();
                                            // The comment returned by the server, not the locally
                                            // built one, is inserted at the top and the comment
                                            // count is raised by one.
                                            commentList.add(0,commentModel);
                                            commentAdapter.setItems(commentList);
                                            showHintLoading("评论发布成功", true);
                                            tvCommentNum.setText("评论 "+(topicModel.getCommentTotal()+1));
                                            topicModel.setCommentTotal((topicModel.getCommentTotal()+1));
                                        }
                                    }

                                }

                                @Override
                                public void onFailure(ErrorMdel error) {
                                    Command.errorNoByShowToast(error, TopicContentActivity.this);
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

    /**
     * A tap on the viewer's own comment offers deletion; a tap on anyone else's comment stores the
     * reply target and opens the comment dialog.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int getposition, long id) {
        if (MethordUtil.isNetworkConnected(TopicContentActivity.this)) {
            if (isCheckLogin()) {
                // The header is not a list header, so the tapped position indexes commentList
                // directly.
                if (ValidateHelper.isNotEmptyCollection(commentList)) {
                    if (commentList.get(getposition)!=null) {
                        commentModel=commentList.get(getposition);
                        if (commentModel.getUserChildrenInfo()!=null) {
                            // User ids are compared as ints, so an equal id means the comment
                            // belongs to the viewer.
                            if (UserCtl.getInstance().getUserId()==commentModel.getUserChildrenInfo().getUser_id()) {
                                showAlertDialog(false,getposition);
                                return;
                            }
                            // These fields stay set until the next post consumes them, so a later
                            // comment still goes out as a reply if this dialog posts nothing.
                            isReply=true;
                            replyUid=commentModel.getUserChildrenInfo().getUser_id();
                            replyCommentId=commentModel.getComment_id();
                            replyNickname=commentModel.getUserChildrenInfo().getNickname();
                            showPostCommentWindow(view);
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
     * backToList runs before super so the result is set before the activity finishes.
     */
    @Override
    public void onBackPressed() {
        backToList();
        super.onBackPressed();
    }

    /**
     * Returns the original intent with the current topic, its list index and delete false under
     * result 130, but only when isUpdate is set. Example: after one like the caller gets the topic
     * with hasClickLike 1 and the like total raised by one.
     */
    public void backToList() {
        if (isUpdate) {
            intent=getIntent();
            Bundle bundle=new Bundle();
            bundle.putSerializable("toprocontent", topicModel);
            intent.putExtra("index", position);
            intent.putExtra("delete", false);
            intent.putExtras(bundle);
            YLog.E("position", position+"=====");
            setResult(130, intent);
        }
        if (isHintShow) {
        }
    }

    /**
     * Resets comment paging to page 0 with 10 per page and replaces the list; stopLoad ends the
     * refresh animation after a fixed delay rather than when the request finishes.
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        stopLoad();
        pageModel.setPage(0);
        pageModel.setNum(10);
        getComment(true);
    }

    /**
     * Appends the page currently held in pageModel, which getComment advanced after the last
     * non-empty page.
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        stopLoad();
        getComment(false);
    }

    /**
     * Schedules onRefreshComplete 600 ms later through the handler; the message value is never
     * read.
     */
    private void stopLoad()
    {
        handler.sendEmptyMessageDelayed(0, 600);
    }

    /**
     * Created during activity construction, so it posts to the main thread's looper and
     * onRefreshComplete runs on the UI thread.
     */
    private Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            pullToRefreshListView.onRefreshComplete();
        }
    };

    /**
     * Receives the comment dialog's text; only the comment type with non-empty text is posted, as
     * a reply when isReply is set and as a top-level comment otherwise.
     */
    @Override
    public void onEditData(String type, String data) {
        if (type.equals("comment")) {
            if (ValidateHelper.isNotEmptyString(data)) {
                commentModel=new CommentModel();
                commentModel.setUser_id(UserCtl.getInstance().getUserId());
                commentModel.setTopic_id(topicModel.getTopic_id());
                commentModel.setTopic_comment(data);
                if (isReply) {
                    commentModel.setComment_type(1);
                    commentModel.setReply_user_id(replyUid);
                    commentModel.setReply_nickname(replyNickname);
                    commentModel.setReply_topic_comment_id(replyCommentId);
                    isReply=false;
                } else {
                    commentModel.setComment_type(0);
                    // The top-level case sets the topic author as reply user only when the topic
                    // carries user info.
                    if (topicModel.getUserChildrenInfo()!=null) {
                        commentModel.setReply_user_id(topicModel.getUserChildrenInfo().getUser_id());
                    }
                }
                ProductCtl.getInstance().topicPostComment(commentModel, new ResponseObjectListener() {

                    @Override
                    public void onSuccess(Object data) {
                        if (data!=null) {
                            tvCommentEmpty.setVisibility(View.GONE);
                            isUpdate=true;
                            PostComment postComment=(PostComment) data;
                            if (postComment.getCommentInfo()!=null) {
                                CommentModel commentModel=postComment.getCommentInfo();
                                commentList.add(0,commentModel);
                                commentAdapter.setItems(commentList);
                                showHintLoading("评论发布成功", true);
                                tvCommentNum.setText("评论 "+(topicModel.getCommentTotal()+1));
                                topicModel.setCommentTotal((topicModel.getCommentTotal()+1));
                            }
                        }
                    }

                    @Override
                    public void onFailure(ErrorMdel error) {
                        Command.errorNoByShowToast(error, TopicContentActivity.this);
                    }
                });
            }
        }
    }

    /**
     * Required by the provider listener interface; this screen does nothing with it.
     */
    @Override
    public void onTextPostJjcd(String type, String destext, int postion) {

    }
    /**
     * Reports that the topic was viewed; success is only logged, and a failure shows the standard
     * error toast.
     */
    public void lookTopic(final int topicId) {
        collectModel=new CollectModel();
        collectModel.setTopic_id(topicId);
        ActivityCtl.getInstance().lookTopic(collectModel, new ResponseListener() {

            @Override
            public void onSuccess() {
                YLog.E("ddd", "你查看了"+topicId);
            }

            @Override
            public void onFailure(ErrorMdel error) {
                Command.errorNoByShowToast(error, TopicContentActivity.this);
            }
        });
    }
}
