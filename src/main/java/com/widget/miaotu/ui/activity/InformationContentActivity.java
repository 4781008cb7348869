/*
 * Shows one information article with its related articles and comments, and lets the user collect,
 * share, post, reply to or delete comments. initView reads the article model from the launching
 * intent, configures the WebView, then goes through fillData to initData. initData either takes
 * the HTML and related list passed in the intent or fetches them. It then requests the first
 * comment page. The HTML is wrapped in a fixed style header and loaded into the WebView. Collect,
 * post and delete set isUpdate, and backToList then returns the changed model to the caller with
 * result code 138.
 */
package com.widget.miaotu.ui.activity;

import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.miaotu.workframe.R;
import com.widget.miaotu.model.CollectModel;
import com.widget.miaotu.model.CommentModel;
import com.widget.miaotu.model.ErrorMdel;
import com.widget.miaotu.model.InfoDetailModel;
import com.widget.miaotu.model.InformationModel;
import com.widget.miaotu.model.ListModel;
import com.widget.miaotu.model.PostComment;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.adapter.CommentListAdapter;
import com.widget.miaotu.ui.adapter.InformationAdapter;
import com.widget.miaotu.ui.control.InformationCtl;
import com.widget.miaotu.ui.control.ProductCtl;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.fragment.CommentFragmentDialog;
import com.widget.miaotu.ui.listener.ResponseArrayListener;
import com.widget.miaotu.ui.listener.ResponseListener;
import com.widget.miaotu.ui.listener.ResponseObjectListener;
import com.widget.miaotu.ui.listener.ResponseProvideListener;
import com.widget.miaotu.ui.utils.Command;
import com.widget.miaotu.ui.utils.MethordUtil;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.utils.YLog;
import com.widget.miaotu.ui.views.ExitDialog;
import com.widget.miaotu.ui.views.PullToRefreshView;
import com.widget.miaotu.ui.views.YListView;
import com.widget.miaotu.ui.views.YWebView;
import com.widget.miaotu.ui.views.SharePopup;
import com.widget.miaotu.ui.views.PostCommentWindow2;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own click, list-item, pull-to-refresh and ResponseProvideListener callback target;
 * onEditData is the entry point through which text typed in the comment dialog comes back to be
 * posted.
 */
public class InformationContentActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, ResponseProvideListener, PullToRefreshView.HeaderRefreshListener, PullToRefreshView.FooterRefreshListener{
    private String url="";
    private ImageView ivBack,ivCollect,ivShare;
    private YWebView webview;
    private YListView lvSimple;
    private TextView tvCommentNum,tv_remmend;
    private EditText etComment;
    private Button btPost;
    private YListView listComment;
    private CommentListAdapter commentAdapter;
    private Context context=this;
    /**
     * Related articles shown in lvSimple. The item-click listener and the JavaScript bridge index
     * into this same list, so it must stay in step with what mAdapter holds.
     */
    private ArrayList<InformationModel> informationModels=new ArrayList<>();
    private InformationAdapter mAdapter;
    private CommentModel commentModel=new CommentModel();
    private Intent intent;
    /**
     * Loaded comments in display order. A newly posted comment is inserted at index 0, and the
     * item-click and delete code index into this list with the list-view position.
     */
    private List<CommentModel> commentList=new ArrayList<>();
    /**
     * Paging request for comments: page starts at 0 with 10 per page and is advanced by one only
     * after a non-empty page arrives.
     */
    private ListModel pageModel=new ListModel();
    private ListModel pageMode;
    private RelativeLayout rlBottom;
    /**
     * Marks the next post as a reply. onItemClick sets it, and onEditData reads it and clears it,
     * so one reply never leaks into a later plain comment.
     */
    boolean isReply=false;
    private String comment="";
    private CollectModel collectModel=new CollectModel();
    boolean isCollect=false;
    /**
     * Set after a successful post, delete or collect; backToList only sets a result for the caller
     * when this is true.
     */
    boolean isUpdate=false;
    private InformationModel informationModel;
    private PostCommentWindow2 postCommentWindow;
    /**
     * Target of a pending reply, copied from the tapped comment in onItemClick and read by
     * onEditData while isReply is true.
     */
    private int replyUid;
    private String replyNickname;
    private int replyCommentId;
    private InfoDetailModel infoDetailModel=new InfoDetailModel();
    /**
     * Full page markup last loaded into the WebView; the JavaScript bridge hands it out through
     * getHtmlStr.
     */
    private String htmlString="";
    private String commentJsonStr="";
    private String reconmentJsonStr ="";
    /**
     * True when the caller already passed the article HTML and related list in the intent, so no
     * content request is made.
     */
    boolean isHomeToContent=false;
    String html="";
    /**
     * Message code for myHanlder that redraws the comment count and collect icon from
     * informationModel.
     */
    private final int REFRESHCOLLECT=1111;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before initView, because initView looks up every view by id and
        // would get null otherwise.
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.act_information_content);
        hideBaseTitleBar();
        initView();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the WebView's resources when the activity goes away.
        webview.destroy();
    }

    private ProgressBar progressBar;
    private int info_id;
    /**
     * Created with the no-argument constructor while the activity is being constructed, so
     * messages are handled on the main thread, where view updates are allowed.
     */
    private Handler myHanlder=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case REFRESHCOLLECT:
                    // Only turns the collect state on; a model with hasCollection other than 1
                    // leaves isCollect and the icon as they were.
                    if (informationModel!=null){
                        tvCommentNum.setText("所有评论 "+informationModel.getCommentTotal());
                        if (informationModel.getHasCollection()==1){
                            isCollect=true;
                            ivCollect.setImageDrawable(getResources().getDrawable(R.drawable.ic_detail_favorites_selected));
                        }
                    }
                    break;
                // Shows the "more" row. It is sent when the article reports more than 10 comments,
                // or when more than 10 comments have been loaded.
                case 11:
                    ll_more.setVisibility(View.VISIBLE);

                    break;
            }
        }
    };

    private LinearLayout content_layout,ll_more;
    /**
     * 初始资讯详情页面
     */
    public void initView(){
        progressBar=(ProgressBar)findViewById(R.id.progress_bar);//load webView
        isHomeToContent=getIntent().getBooleanExtra("isHomeToContent",false);
        tv_remmend=(TextView)findViewById(R.id.tv_remmend);
        content_layout=(LinearLayout)findViewById(R.id.content_layout);
        ll_more=(LinearLayout)findViewById(R.id.ll_more);
        // Opens the full comment list for this article with request code 137, handing over the
        // current model.
        ll_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(InformationContentActivity.this, InfoCommentActivity.class);
                Bundle b = new Bundle();
                b.putSerializable("toprocontent",informationModel);
                intent.putExtras(b);
                startActivityForResult(intent,137);

            }
        });
        // The model must be in the intent under "toprocontent": the next lines read its comment
        // total with no null check.
        informationModel=(InformationModel)getValue4Intent("toprocontent");
        YLog.E("informationModelaaaa",""+ informationModel);
        // For example, a total of 12 sends message 11 and reveals the "more" row before any
        // comment page has loaded.
        if(informationModel.getCommentTotal() >10){
            myHanlder.sendEmptyMessage(11);
        }
        // Position of this article in the caller's list, echoed back by backToList; defaults to 0.
        listIndex=getIntent().getIntExtra("index", 0);
        // Defaults to -1, and initData only fetches the fresh model when this is 0 or more.
        info_id=getIntent().getIntExtra("infoid",-1);
        YLog.E("url============"+url);
        ivBack=(ImageView)findViewById(R.id.iv_include_title_back);
        ivCollect=(ImageView)findViewById(R.id.iv_pro_title_collect);
        ivShare=(ImageView)findViewById(R.id.iv_include_title_share);
        webview=(YWebView)findViewById(R.id.info_content_webview);
        lvSimple=(YListView)findViewById(R.id.lv_information_content_simple);
        tvCommentNum=(TextView)findViewById(R.id.tv_act_information_content_commentNum);
        // The comment-count label opens the same full comment list as the "more" row.
        tvCommentNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(InformationContentActivity.this, InfoCommentActivity.class);
                Bundle b = new Bundle();
                b.putSerializable("toprocontent",informationModel);
                intent.putExtras(b);
                startActivityForResult(intent,137);
            }
        });

        listComment=(YListView)findViewById(R.id.tv_act_information_content_listView);
        etComment=(EditText)findViewById(R.id.et_information_content_comment);
        btPost=(Button)findViewById(R.id.bt_information_comment_post);
        rlBottom=(RelativeLayout)findViewById(R.id.rl_information_content_bottom);
        // Where a setting is set twice below, the later call wins. Wide viewport and built-in zoom
        // end up off, and network images end up blocked until onPageFinished unblocks them.
        WebSettings settings = webview.getSettings();
        settings.setBuiltInZoomControls(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSavePassword(true);
        settings.setSaveFormData(true);
        settings.setJavaScriptEnabled(true);
        settings.setGeolocationEnabled(true);
        // 开启 DOM storage API 功能
        settings.setDomStorageEnabled(true);
        //设置 setSupportMultipleWindows(true)之后，可以自动弹出新窗口
        settings.setSupportMultipleWindows(true);
        settings.setBlockNetworkImage( false);
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(false);
        settings.setAllowFileAccess(false);
        settings.setBuiltInZoomControls(false);
        // Blocking images until the page has finished lets the text render first;
        // PageWebViewClient lifts the block in onPageFinished.
        settings.setBlockNetworkImage(true);
        // 添加javascript接口
        webview.addJavascriptInterface(new WebBridge(), "mywebview");
        // Both clients are always attached, so the link filter below and the progress-bar hiding
        // run whether or not a network is available at start.
        webview.setWebViewClient(new PageWebViewClient());
        webview.setWebChromeClient(new ProgressChromeClient());
        ivBack.setOnClickListener(this);
        ivCollect.setOnClickListener(this);
        ivShare.setOnClickListener(this);
        btPost.setOnClickListener(this);
        rlBottom.setOnClickListener(this);
        etComment.setOnClickListener(this);

        // fillData returns early on a null model, in which case initData never runs and nothing is
        // requested.
        fillData(informationModel);
    }

    /**
     * Shows the comment total and the collect state from the given model, then starts all data
     * loading through initData.
     */
    public void fillData(InformationModel model){
        if (model==null) return;
        tvCommentNum.setText("所有评论 "+model.getCommentTotal());
        if (model.getHasCollection()==1){
            isCollect=true;
            ivCollect.setImageDrawable(getResources().getDrawable(R.drawable.ic_detail_favorites_selected));
        }
               initData();
    }

    /**
     * 获取相关资讯列表,并给页面中的其它组件添加数据
     */
    public void initData(){
        // Starts with no data; the related list is supplied later from the intent or from the
        // content request.
        mAdapter = new InformationAdapter(context,null);
        lvSimple.setAdapter(mAdapter);
        lvSimple.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Image-type 3 articles open the image viewer by id. Any other type opens another
                // copy of this screen with the model, its URL and position - 1 as index; tapping
                // position 4, for example, passes index 3.
                if (informationModels.get(position).getImg_type()==3){
                    Intent intent = new Intent(InformationContentActivity.this, InfoImagesContentActivity.class);
                    intent.putExtra("infoid", informationModels.get(position).getInfo_id());
                    startActivity(intent);
                }else {
                    Intent intent = new Intent(InformationContentActivity.this, InformationContentActivity.class);
                    Bundle b = new Bundle();
                    b.putSerializable("toprocontent", informationModels.get(position));
                    intent.putExtras(b);
                    intent.putExtra("url", informationModels.get(position).getInfomation_url() + "");
                    intent.putExtra("index", position - 1);
                    startActivity(intent);
                }
            }
        });
        // Two sources for the content: intent extras, when coming from the home screen, or a
        // network request.
        if(isHomeToContent){ //if from mainactivity-》InformationContentActivity
            // The list from the intent may be null; the null check below then hides the
            // recommendation header.
            informationModels=(ArrayList<InformationModel>) getIntent().getSerializableExtra("informationModels");
            mAdapter.setData(informationModels);
            //set recomment
            if (informationModels==null||informationModels.size()==0){
                // Message 555 hides the recommendation header when there are no related articles.
                handler.sendEmptyMessage(555);
            }
            //set content
            html=getIntent().getStringExtra("infoContentHtml");
            infoDetailModel.setHtml_content(html);
            infoDetailModel.setInformationInfoList(informationModels);
            // Renders the passed-in HTML straight away with no content request.
            parseHtmlAndRecommentJson(infoDetailModel);

        }else{
            // getDate fetches the content and related list. getinformation also refreshes the
            // model itself, but only when a valid id was given.
            getDate(true);
            if(info_id >=0){
                getinformation(info_id);
            }
        }

        //获取评论列表
        commentAdapter = new CommentListAdapter(this,null);
        // Tapping a comment goes to onItemClick, which chooses between delete and reply.
        listComment.setAdapter(commentAdapter);
        listComment.setOnItemClickListener(this);
        // The first comment request asks for page 0, 10 items, for this article; getComment(true)
        // replaces any earlier list.
        pageModel.setPage(0);
        pageModel.setNum(10);
        pageModel.setInfo_id(informationModel.getInfo_id());
        getComment(true);

    }

    /**
     * Fetches the current state of article id for this user and replaces informationModel with the
     * result; a failure is ignored and the intent's model stays in use.
     */
    private void getinformation(int id ){
        InformationModel mdel=new InformationModel();
        mdel.setUser_id(UserCtl.getInstance().getUserId());
        mdel.setInfo_id(id);
        InformationCtl.getInstance().selectInfoContent(mdel, new ResponseObjectListener() {
            @Override
            public void onSuccess(Object object) {
                // From here on, collect, share, posting and the JavaScript count all use the
                // fetched model rather than the one from the intent.
                informationModel=(InformationModel)object;
                // myHanlder refreshes the comment count and collect icon from the freshly fetched
                // model on the handler's thread.
                myHanlder.sendEmptyMessage(REFRESHCOLLECT);
            }

            @Override
            public void onFailure(ErrorMdel model) {

            }
        });
    }

    /**
     * 获取资讯相关内容
     */
    private void getDate(final boolean refresh){
        // Adds the current user's id to the intent's model, so the request can reflect this user's
        // state.
        informationModel.setUser_id(UserCtl.getInstance().getUserId());
        InformationCtl.getInstance().selectInformationAndSimple(informationModel, new ResponseObjectListener() {
            @Override
            public void onSuccess(Object obj) {
                // A null result hides the recommendation header but still renders the previous
                // infoDetailModel. Before any success, that is the empty instance created with the
                // field.
                if(obj != null){
                    infoDetailModel = (InfoDetailModel)obj;
                    YLog.E("infoDetailModel", "" + infoDetailModel);
                    informationModels=infoDetailModel.getInformationInfoList();
                    if (informationModels==null||informationModels.size()==0){
                        handler.sendEmptyMessage(555);
                    }
                    // The adapter is only given a non-empty list, so an empty response leaves
                    // whatever it showed before.
                    if(ValidateHelper.isNotEmptyCollection(informationModels)){ //列表不为空时
                        mAdapter.setData(informationModels);
                        YLog.E("infoDetailModel", "" + informationModels.size());
                    }
                }else{
                    handler.sendEmptyMessage(555);
                }
                parseHtmlAndRecommentJson(infoDetailModel);
            }

            @Override
            public void onFailure(ErrorMdel errorMdel) {
                // The page is rendered even on failure, so the WebView still loads and
                // onPageFinished still hides the progress bar.
                parseHtmlAndRecommentJson(infoDetailModel);
                YLog.E("faliuddd");
                Command.errorNoByShowToast(errorMdel,InformationContentActivity.this);
            }
        });

    }

    private boolean isParseData=false;
    private boolean isParseComment=false;
    /**
     * Wraps the article HTML in a style header and loads it as a string. With a null base URL,
     * relative links in the content have no site to resolve against.
     */
    private void parseHtmlAndRecommentJson(InfoDetailModel infoDetailModel) {
        isParseData=true;
        // The CSS makes videos full width with a height of 9/16 of the viewport width, or the
        // minimum height if that is larger. Images are made full width. At a 360px-wide viewport,
        // for example, the computed video height is 202.5px.
        String style="<head><style>.video{line-height:2.2rem;}"+
                "video{width:100%;height:calc(100vw*9/16);min-height:20rem;background-color:#000;}"+
                " .video .info{padding:.5rem .8rem;}"+
                " .video .info p strong { float:left;margin-right:1.4rem ;padding: 0 .5rem;border: .1rem solid #F60;" +
                " border-radius: .2rem;font-size: 1rem;line-height: 2rem;color: #F60;text-decoration: none;" +
                " font-size: 1.6rem;} img{\n" +
                "    width:100%;\n" +
                "}</style></head>";

        // A null html_content is rendered as an empty body.
        htmlString=style+ "<body>"+(infoDetailModel.getHtml_content()==null ? "" : infoDetailModel.getHtml_content())+"</body>";

      webview.loadDataWithBaseURL(null, htmlString, "text/html", "utf-8", null);
    }

    private void paseCommentJson(List<CommentModel> commentModels) {
    }

    /**
     * Requests pageModel's current page. A non-empty result is appended, or replaces the list when
     * refresh is true, and the page is advanced. An empty result changes nothing, so the same page
     * is asked again next time.
     */
    public void getComment(final boolean refresh){
        ProductCtl.getInstance().informationCommentList(pageModel, new ResponseArrayListener<CommentModel>() {
            @Override
            public void onSuccess(ArrayList<CommentModel> commentModels) {
                if(ValidateHelper.isNotEmptyCollection(commentModels)){
                    if(refresh) commentList.clear();
                    commentList.addAll(commentModels);
                    YLog.E("size", ""+commentList.size());
                    commentAdapter.setData(commentList);
                    // Example: after the first call returns 10 items, page becomes 1 and the next
                    // call asks for the second page.
                    pageModel.setPage(pageModel.getPage() + 1);
                    // More than 10 loaded comments can only happen once a second page has arrived,
                    // since a page holds 10.
                    if (commentList.size()>10){
                        myHanlder.sendEmptyMessage(11);
                    }
                    paseCommentJson(commentList);
                }

            }

            @Override
            public void onFailure(ErrorMdel errorMdel) {
                paseCommentJson(commentList);
                // Shows the server's error as a toast; the loaded list is kept.
                Command.errorNoByShowToast(errorMdel,InformationContentActivity.this);
            }
        });
    }



    @Override
    public void onEditData(String type, String content) {
        // type selects the field being edited. Only "comment" is handled, and type must be non-null.
        if(type.equals("comment")){
            String commentText=content;
            // Empty input posts nothing and only shows a hint.
            if(ValidateHelper.isNotEmptyString(commentText)){
                commentModel=new CommentModel();
                commentModel.setUser_id(UserCtl.getInstance().getUserId());
                commentModel.setInfo_id(informationModel.getInfo_id());
                commentModel.setInfo_comment(commentText);
                // Reply fields come from the comment tapped in onItemClick; comment_type 1 marks a
                // reply.
                if(isReply){
                    commentModel.setComment_type(1);
                    commentModel.setReply_user_id(replyUid);
                    commentModel.setReply_nickname(replyNickname);
                    commentModel.setReply_info_comment_id(replyCommentId);
                    isReply=false;
                }else {
                    commentModel.setComment_type(0); //0普通评论，1回复消息
                }
                ProductCtl.getInstance().informationPostComment(commentModel, new ResponseObjectListener() {
                    @Override
                    public void onSuccess(Object object) {
                        // Only a non-null result that carries commentInfo updates the list and
                        // count; otherwise the input is just cleared.
                        if(object!=null){
                            isUpdate=true;
                            etComment.setText("");
                            PostComment postComment=(PostComment)object;
                            if (postComment.getCommentInfo()!=null){
                                commentModel=postComment.getCommentInfo();
                                // The server's copy of the new comment is put first, so it shows
                                // at the top.
                                commentList.add(0,commentModel);
                                commentAdapter.setData(commentList);
                                YLog.E("commentList",commentList+"--"+commentList.size());
                                // The label uses the old total plus one before the stored total is
                                // raised. For a total of 5, for example, it shows 6 and then
                                // stores 6.
                                tvCommentNum.setText("评论 " + (informationModel.getCommentTotal()+1));
                                showHintLoading("评论发布成功",true);
                                informationModel.setCommentTotal(informationModel.getCommentTotal()+1);

                            }
                        }
                    }

                    @Override
                    public void onFailure(ErrorMdel model) {
                        Command.errorNoByShowToast(model, InformationContentActivity.this);
                    }
                });

            }else{
                showHintLoading("请输入评论内容",false);
            }
        }
    }


    /**
     * Asks for confirmation, then deletes the comment at position in commentList by its comment
     * id.
     */
    public void showAlertDialog(final int position) {
        ExitDialog.Builder builder=new ExitDialog.Builder(this);
        builder.setMessage("确定删除这条评论？");
        builder.setTitle("确定删除");
        builder.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(final android.content.DialogInterface dialog, int which) {
                collectModel=new CollectModel();
                collectModel.setUser_id(UserCtl.getInstance().getUserId());
                collectModel.setInfo_comment_id(commentList.get(position).getComment_id());
                YLog.E("collectModel",""+collectModel);
                ProductCtl.getInstance().infoDeleteComment(collectModel, new ResponseListener() {
                    @Override
                    public void onSuccess() {
                        isUpdate=true;
                        showHintLoading("评论删除成功", true);
                        // Removes by the position captured when the dialog opened, so the list
                        // must not have been reordered in between.
                        commentList.remove(position);
                        commentAdapter.setData(commentList);
                        // Mirrors the post path: the label shows the old total minus one, then the
                        // stored total is lowered.
                        tvCommentNum.setText("评论 " + (informationModel.getCommentTotal()-1));
                        informationModel.setCommentTotal(informationModel.getCommentTotal()-1);
                    }

                    @Override
                    public void onFailure(ErrorMdel model) {
                        Command.errorNoByShowToast(model,InformationContentActivity.this);
                    }
                });
                // The dialog closes as soon as the request is sent, without waiting for the reply.
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("取消",new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(android.content.DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    @Override
    public void onTextPostJjcd(String title, String subtitle, int position) {

    }
/**
 * Position of this article in the caller's list, from the "index" extra.
 */
int listIndex;
    @Override
    public void onBackPressed() {
        // Runs before super so the result is set before the activity finishes.
        backToList();
        super.onBackPressed();
    }
    /**
     * When something changed, returns the launching intent with the current model and listIndex
     * under result code 138. Otherwise no result is set.
     */
    public void backToList(){
        if(isUpdate){
            intent=getIntent();
            Bundle b=new Bundle();
            b.putSerializable("toprocontent",informationModel);
            intent.putExtra("index",listIndex);
            intent.putExtras(b);
            setResult(138,intent);
        }
        if(isHintShow){
        }
    }

    private void showShareWindow(View view){
        // Opens the share popup for the current model, anchored at view.
        SharePopup.getInstance().show(this, view,informationModel, 5);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_include_title_back) {
                backToList();
                finish();
        } else if (id == R.id.iv_pro_title_collect) {
                if (MethordUtil.isNetworkConnected(this)) {
                    if(isCheckLogin(true)){
                        // An article already collected only shows a toast, so collecting is never
                        // sent twice from this screen.
                        if(isCollect){
                            showToast("您已收藏本条资讯");
                        }else{
                            collectModel=new CollectModel();
                            collectModel.setInfo_id(informationModel.getInfo_id());
                            collectModel.setUser_id(UserCtl.getInstance().getUserId());
                            YLog.E("collectModel",""+collectModel);
                            ProductCtl.getInstance().informationCollect(collectModel, new ResponseListener() {
                                @Override
                                public void onSuccess() {
                                    isCollect=true;
                                    ivCollect.setImageDrawable(getResources().getDrawable(R.drawable.ic_detail_favorites_selected));
                                    showHintLoading("收藏成功",true);
                                    // Updates the model locally so the caller's list can show the
                                    // new count through backToList.
                                    informationModel.setCollectionTotal(informationModel.getCollectionTotal()+1);
                                    informationModel.setHasCollection(1);
                                    isUpdate=true;
                                }

                                @Override
                                public void onFailure(ErrorMdel model) {
                                    Command.errorNoByShowToast(model,InformationContentActivity.this);
                                }
                            });
                        }
                    }
                }
                else {
                    showToast("网络连接失败，请检查网络");
                }
        } else if (id == R.id.iv_include_title_share) {
                if (MethordUtil.isNetworkConnected(this)) {
                    if(isCheckLogin(true)){
                        showShareWindow(v);
                    }
                }
                else {
                    showToast("网络连接失败，请检查网络");
                }
        } else if (id == R.id.bt_information_comment_post) {
                // The post button, the bottom bar and the input field all open the same comment
                // dialog.
                if (MethordUtil.isNetworkConnected(this)) {
                    if(isCheckLogin(true)){
                        showPostCommentWindow(v);
                    }
                }
                else {
                    showToast("网络连接失败，请检查网络");
                }
        } else if (id == R.id.rl_information_content_bottom) {

                if (MethordUtil.isNetworkConnected(this)) {
                    if(isCheckLogin(true)){
                        showPostCommentWindow(v);
                    }
                }
                else {
                    showToast("网络连接失败，请检查网络");
                }
        } else if (id == R.id.et_information_content_comment) {

                if (MethordUtil.isNetworkConnected(this)) {
                    if(isCheckLogin(true)){
                        showPostCommentWindow(v);
                    }
                }
                else {
                    showToast("网络连接失败，请检查网络");
                }
        }
    }

    /**
     * Opens a new comment dialog with this activity as its listener. isReply is reset here, so a
     * caller that wants a reply must set it after this call.
     */
    private void showPostCommentWindow(View view){
        FragmentManager fm = getFragmentManager();
        CommentFragmentDialog commentFragmentDialog2 = new CommentFragmentDialog("", this);
        isReply=false;
        commentFragmentDialog2.show(fm, "commentDialog");
    }

    /**
     * The same CSS rules as the style block in parseHtmlAndRecommentJson, without the head and
     * style tags.
     */
    private final String styleVideo=".video{line-height:2.2rem;}"+
            "video{width:100%;height:calc(100vw*9/16);min-height:20rem;background-color:#000;}"+
            " .video .info{padding:.5rem .8rem;}"+
            " .video .info p strong { float:left;margin-right:1.4rem ;padding: 0 .5rem;border: .1rem solid #F60;" +
            " border-radius: .2rem;font-size: 1rem;line-height: 2rem;color: #F60;text-decoration: none;" +
            " font-size: 1.6rem;} img{\n" +
            "    width:100%;\n" +
            "}";
    /**
     * Only what 555 does anything: it hides the recommendation header. Other codes, such as the 0
     * sent by stopLoad, fall through the switch.
     */
    private Handler handler= new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 555:
                    tv_remmend.setVisibility(View.GONE);
                    break;
            }
        }
    };

    /**
     * Tapping your own comment offers to delete it, and tapping anyone else's starts a reply to
     * it. Each step checks network, login, a non-empty list and the comment's user info.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (MethordUtil.isNetworkConnected(this)) {
            if(isCheckLogin()){
                if(ValidateHelper.isNotEmptyCollection(commentList)){
                    if (commentList.get(position) != null){
                        commentModel = commentList.get(position);
                        if (commentModel.getUserChildrenInfo()!= null) {
                            // Ownership is decided by comparing the logged-in id with the author
                            // id in the comment's user info.
                            if (UserCtl.getInstance().getUserId() == commentModel.getUserChildrenInfo().getUser_id()){ //自己的评论,进入删除
                               showAlertDialog(position);
                            }else{
                                //评论别人的回复
                                showPostCommentWindow(view);
                                // Set after showPostCommentWindow, because that method clears
                                // isReply before showing the dialog.
                                isReply=true;
                                replyUid=commentModel.getUserChildrenInfo().getUser_id();
                                replyCommentId=commentModel.getComment_id();
                                replyNickname=commentModel.getUserChildrenInfo().getNickname();
                            }
                        }else {
                            YLog.E("user is null");
                        }
                    }else{
                        YLog.E("commentmodel is null");
                    }
                }else{
                    YLog.E("commentlist is null");
                }
            }
        }else{
            showToast("网络连接失败，请检查网络");

        }

    }
    /**
     * Only logs load progress; the progress bar is hidden by PageWebViewClient, not here.
     */
    private class ProgressChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            YLog.E("onProgressChnages"+newProgress);
            super.onProgressChanged(view, newProgress);
        }
    }
    /**
     * Limits navigation inside the WebView to web links and finishes the loading display when a
     * page is done.
     */
    private class PageWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // A null URL gives a null scheme and is refused like any other scheme. A link such as
            // tel:123, for example, has scheme tel, so true is returned and nothing loads.
            String scheme = url == null ? null : Uri.parse(url).getScheme();
            if (!"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme)) {
                return true;
            }
            // For http and https, the view loads the URL itself and false is returned.
            view.loadUrl(url);
            return false;
        }
        // 重写这个函数
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            YLog.E("onpageFinished");
            // Hides the spinner once the first page, the article HTML, has loaded.
            progressBar.setVisibility(View.GONE);
            // Network images are unblocked only here, once the page finishes loading. This client
            // is always installed during initView.
            webview.getSettings().setBlockNetworkImage(false);

        }
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {

    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Pulling up does not load more comments; it only schedules a delayed message on handler.
        stopLoad();
    }
    private void stopLoad(){
        // Sends what 0 after 2000 ms.
        handler.sendEmptyMessageDelayed(0, 2000);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * javaScript 桥梁
     */
    private class WebBridge{

        /**
         * These methods are called from page scripts through the "mywebview" object, on a WebView
         * background thread rather than the main thread.
         */
        @JavascriptInterface
        public String getHtmlStr(){
            return htmlString;
        }

        @JavascriptInterface
        public String getRecommentJsonStr (){//js调用此方法
            return reconmentJsonStr;
        }

        @JavascriptInterface
        public String getCommentTotalNum (){//js调用此方法
            // Returns an empty string rather than failing when no model is set.
            return informationModel!=null ? ""+informationModel.getCommentTotal():"";
        }
        @JavascriptInterface
        public String getCommentJsonStr (){//js调用此方法
            return commentJsonStr;
        }

        /**
         * 推荐资讯回调
         */
        @JavascriptInterface
        public void recommentJumpTo(int pos){//js调用此方法
            // Guards against a missing list and out-of-range indexes from the page; with 3 items,
            // for example, pos 3 returns at once.
            if (informationModels == null || pos < 0 || pos >= informationModels.size()) {
                return;
            }
            informationModels.get(pos);
        }

        /**
         * 评论回调
         */
        @JavascriptInterface
        public void commentJumpTo(){//js调用此方法

        }

    }
}
