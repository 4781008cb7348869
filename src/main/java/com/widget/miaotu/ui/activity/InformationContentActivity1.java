/*
 * Shows one information article: a recycler list whose adapter renders the article HTML,
 * recommended articles and a paged comment list, with title buttons for back, collect and share
 * and a bottom bar for commenting. The article model comes from the intent under "toprocontent".
 * When opened from the home screen, the HTML and recommendations also come from the intent;
 * otherwise they are requested from InformationCtl, and the record is fetched again by id when
 * "infoid" is given. Comments load ten per page through ProductCtl, and new ones are typed in
 * CommentFragmentDialog and come back through onEditData. A successful collect marks the model as
 * changed, so leaving the screen returns it with its list index under result code 138.
 */
package com.widget.miaotu.ui.activity;

import android.app.FragmentManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.miaotu.workframe.R;
import com.widget.miaotu.model.CollectModel;
import com.widget.miaotu.model.CommentModel;
import com.widget.miaotu.model.ErrorMdel;
import com.widget.miaotu.model.InfoDetailModel;
import com.widget.miaotu.model.InformationModel;
import com.widget.miaotu.model.ListModel;
import com.widget.miaotu.model.PostComment;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.adapter.InformationContentAdapter;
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
import com.widget.miaotu.ui.views.SharePopup;
import com.widget.miaotu.ui.views.recyclerview.irecyclerview.IRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class InformationContentActivity1 extends BaseActivity implements View.OnClickListener ,ResponseProvideListener{


    /**
     * Recommended articles, taken from the intent on the home path or from the detail response
     * otherwise.
     */
    private ArrayList<InformationModel> informationModels = new ArrayList<InformationModel>();
    /**
     * Rebuilt for every post, then replaced by the copy the server returns so the list shows the
     * stored comment.
     */
    private CommentModel commentModel=new CommentModel();
    private List<CommentModel> commentList = new ArrayList<CommentModel>();
    private InformationModel informationModel;
    /**
     * Paging request for comments; its page number only moves forward after a non-empty batch
     * arrives.
     */
    private ListModel pageModel = new ListModel();

    /*评论需要修改的参数*/
    private int info_id;
    /**
     * Reply target fields, read by onEditData only while isReply is true.
     */
    private int replyUid;
    private String replyNickname;
    private int replyCommentId;
    private EditText etComment;
    private Button btPost;
    int listIndex;// 在列表中的index
    boolean isReply = false;//是不是属于回复
    private CollectModel collectModel=new CollectModel();
    /**
     * Once true, the collect button only shows a toast; it is set from hasCollection == 1 or after
     * a successful collect request.
     */
    boolean isCollect=false;

    private Intent intent;
    /**
     * Set only after a successful collect; backToList hands the model back to the caller only when
     * this is true.
     */
    boolean isUpdate=false;
    private InfoDetailModel infoDetailModel=new InfoDetailModel();
    boolean isHomeToContent=false;//是否是从home界面跳转过来的
    String html="";
    private RelativeLayout rlBottom;

    /*view*/
    private ImageView ivBack,ivCollect,ivShare;
    private InformationContentAdapter informationContentAdapter;
    private IRecyclerView recyclerView;

    private final int REFRESHCOLLECT = 1111;


    /**
     * The no-argument Handler runs handleMessage on the thread that created the activity, so the
     * getinformation callback can update views through it.
     */
    private Handler myHanlder = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case REFRESHCOLLECT:
                    // Guards against a message arriving after informationModel was cleared; the
                    // icon only changes to selected and is never reset here.
                    if (informationModel != null) {
                        informationContentAdapter.notifyWebView(infoDetailModel);
                        if(informationModel.getHasCollection()==1){
                            isCollect=true;
                            ivCollect.setImageDrawable(getResources().getDrawable(R.drawable.ic_detail_favorites_selected));
                        }
                    }
                    break;
                default:

                    break;
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.act_information_content1);
        hideBaseTitleBar();
         // May be null when the extra is missing, in which case fillData skips all loading and the
         // screen stays empty.
         informationModel = (InformationModel) getValue4Intent("toprocontent");
        listIndex= getIntent().getIntExtra("index",0);
        info_id=getIntent().getIntExtra("infoid", -1);

        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    /**
     * Binds views and the adapter before fillData, because fillData and initData set the collect
     * icon and notify the adapter.
     */
    public void initView(){
        recyclerView= (IRecyclerView) findViewById(R.id.rv_information);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        informationContentAdapter=new InformationContentAdapter(this);
        recyclerView.setIAdapter(informationContentAdapter);

        isHomeToContent=getIntent().getBooleanExtra("isHomeToContent",false);
        ivBack= (ImageView) findViewById(R.id.iv_include_title_back);
        ivCollect= (ImageView) findViewById(R.id.iv_pro_title_collect);
        ivShare= (ImageView) findViewById(R.id.iv_include_title_share);
        etComment= (EditText) findViewById(R.id.et_information_content_comment);
        btPost= (Button) findViewById(R.id.bt_information_comment_post);
        rlBottom= (RelativeLayout) findViewById(R.id.rl_information_content_bottom);

        ivBack.setOnClickListener(this);
        ivCollect.setOnClickListener(this);
        ivShare.setOnClickListener(this);
        btPost.setOnClickListener(this);
        rlBottom.setOnClickListener(this);
        etComment.setOnClickListener(this);
        // The adapter gets the comment field so its items can work with the same input box.
        informationContentAdapter.setEtComment(etComment);
        fillData(informationModel);
    }


    /**
     * 填充数据
     */
    public void fillData(InformationModel informationModel) {
        // A null model loads nothing, which also keeps initData from dereferencing it when it sets
        // the comment page's info_id.
        if(informationModel!=null){
            if(informationModel.getHasCollection()==1){
                isCollect=true;
                ivCollect.setImageDrawable(getResources().getDrawable(R.drawable.ic_detail_favorites_selected));
            }
            initData();
        }
    }

    /**
     * 初始化数据，请求数据
     */
    public void initData() {
        // On this path no network request is made for the detail; the intent must carry
        // "informationModels" and "infoContentHtml" or the adapter receives nulls.
        if(isHomeToContent){//从home界面跳转过来的，详情和推荐直接使用传入的数据
            informationModels = (ArrayList<InformationModel>) getIntent().getSerializableExtra("informationModels");
            infoDetailModel.setInformationInfoList(informationModels);

            html = getIntent().getStringExtra("infoContentHtml");
            infoDetailModel.setHtml_content(html);

            informationContentAdapter.notifyWebView(infoDetailModel);
            informationContentAdapter.notifyRcommendItem(infoDetailModel);
        }else {
            // Both requests can run at once: getDate fills HTML and recommendations, while
            // getinformation replaces informationModel and refreshes the collect state.
            getDate(true);
            YLog.E("info:::"+info_id);
            if(info_id>=0){
                getinformation(info_id);
            }
        }
        // Comments start at page 0 with 10 per page. After the first non-empty batch the page
        // becomes 1, so the next getComment call asks for items 10 to 19.
        pageModel.setPage(0);
        pageModel.setNum(10);
        pageModel.setInfo_id(informationModel.getInfo_id());
        getComment(true);

    }

    /**
     * Builds a fresh request model from the current user and the given id; on success the handler
     * refreshes the web view and the collect icon.
     */
    private void getinformation(int id) {
        InformationModel model=new InformationModel();
        model.setUser_id(UserCtl.getInstance().getUserId());
        model.setInfo_id(id);

        InformationCtl.getInstance().selectInfoContent(model, new ResponseObjectListener() {
            @Override
            public void onSuccess(Object data) {
                informationModel= (InformationModel) data;
                // The UI update goes through the handler rather than straight from the callback.
                myHanlder.sendEmptyMessage(REFRESHCOLLECT);
            }

            @Override
            public void onFailure(ErrorMdel error) {
            }
        });
    }

    /**
     * 获取资讯详情和推荐资讯
     */
    private void getDate(boolean isRefresh) {
        // Writes the current user id into the shared model itself, so every later use of
        // informationModel carries it.
        informationModel.setUser_id(UserCtl.getInstance().getUserId());
        InformationCtl.getInstance().selectInformationAndSimple(informationModel, new ResponseObjectListener() {  /*请求资讯详情和推荐数据*/
            @Override
            public void onSuccess(Object data) {
                // With null data the adapter is still notified, using the previous
                // infoDetailModel.
                if (data != null) {
                    infoDetailModel= (InfoDetailModel) data;
                    YLog.E("infoDetailModel",""+infoDetailModel);
                    informationModels = infoDetailModel.getInformationInfoList();
                }
                informationContentAdapter.notifyRcommendItem(infoDetailModel);//刷新推荐资讯
                informationContentAdapter.notifyWebView(infoDetailModel);
            }
            @Override
            public void onFailure(ErrorMdel error) {
                YLog.E("faliuddd");
                Command.errorNoByShowToast(error, InformationContentActivity1.this);
            }
        });
    }

    /**
     * clearBeforeAdd empties the list before appending, but only when the response holds items; an
     * empty or failed response leaves the list and page as they were.
     */
    public void getComment(final boolean clearBeforeAdd) {
        ProductCtl.getInstance().informationCommentList(pageModel, new ResponseArrayListener<CommentModel>() {
            @Override
            public void onSuccess(ArrayList<CommentModel> data) {
                if (ValidateHelper.isNotEmptyCollection(data)) {
                    if (clearBeforeAdd) {
                        commentList.clear();
                    }
                    commentList.addAll(data);
                    YLog.E("size",""+commentList.size());
                    // Advances the page only after a successful add, so a repeat call fetches the
                    // next batch, not the same one.
                    pageModel.setPage(pageModel.getPage() + 1);
                    informationContentAdapter.notifyCommentItem(informationModel,commentList);
                }
            }

            @Override
            public void onFailure(ErrorMdel error) {
                Command.errorNoByShowToast(error, InformationContentActivity1.this);
            }
        });
    }


    @Override
    public void onEditData(String type, String content) {
         // Only the "comment" type is handled; other types from the dialog are ignored.
         if(type.equals("comment")){ //评论和回复
            if (ValidateHelper.isNotEmptyString(content)) {
                commentModel=new CommentModel();
                commentModel.setUser_id(UserCtl.getInstance().getUserId());
                commentModel.setInfo_id(informationModel.getInfo_id());
                commentModel.setInfo_comment(content);
                // The reply flag is cleared after one use, so the next post is a plain comment
                // (type 0) unless a reply is set up again.
                if (isReply) {
                    commentModel.setComment_type(1);
                    commentModel.setReply_user_id(replyUid);
                    commentModel.setReply_nickname(replyNickname);
                    commentModel.setReply_info_comment_id(replyCommentId);
                    isReply = false;
                } else {
                    commentModel.setComment_type(0);
                }
                ProductCtl.getInstance().informationPostComment(commentModel, new ResponseObjectListener() {
                    @Override
                    public void onSuccess(Object data) {
                        if(data!=null){
                            PostComment tempModel= (PostComment) data;
                            if(tempModel.getCommentInfo()!=null){
                                commentModel=tempModel.getCommentInfo();
                                // The new comment goes to the top and the total grows by one
                                // locally, without reloading the page from the server.
                                commentList.add(0, commentModel);
                                informationModel.setCommentTotal(informationModel.getCommentTotal() + 1);
                                informationContentAdapter.notifyCommentItem(informationModel,commentList);
                            }
                        }
                    }

                    @Override
                    public void onFailure(ErrorMdel error) {
                        Command.errorNoByShowToast(error, InformationContentActivity1.this);
                    }
                });
            } else {
                 // Empty input sends nothing and only shows the hint.
                 String message = "请输入评论内容";
                 showHintLoading(message, false);
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 137: the comment list hands back the model after a post or a delete; its comments are
        // loaded again.
        if (resultCode == 137 && data != null && data.getExtras() != null) {
            // The returned model replaces the current one, then the list is cleared and shown
            // empty before paging restarts at 0.
            informationModel = (InformationModel) data.getExtras().getSerializable("toprocontent");
            commentList.clear();
            informationContentAdapter.notifyCommentItem(informationModel, commentList);
            pageModel.setPage(0);
            getComment(true);
        }
    }

    @Override
    public void onTextPostJjcd(String source, String content, int type) {

    }

    @Override
    public void onBackPressed() {
       // The result must be set before super.onBackPressed finishes the activity, or the caller
       // would not receive it.
       backToList();
        super.onBackPressed();
    }

    /**
     * Returns the model and its original list index with code 138 only when isUpdate is set;
     * otherwise no result is set.
     */
    public void backToList() {
        if (isUpdate) {
            intent = getIntent();
            Bundle bundle = new Bundle();
            bundle.putSerializable("toprocontent", informationModel);
            intent.putExtra("index", listIndex);
            intent.putExtras(bundle);
            setResult(138, intent);
        }
        if (isHintShow) {
        }
    }


    private void showShareWindow(View parentView) {
        // Passes the current model to the shared popup, anchored on the tapped view.
        SharePopup.getInstance().show(InformationContentActivity1.this, parentView, informationModel, 5);
    }

    @Override
    public void onClick(View v) {
        // Every action except back first requires a network connection and then a logged-in user,
        // checked in that order.
        int id = v.getId();
        if (id == R.id.iv_include_title_back) {// 返回
            backToList();
            finish();

        } else if (id == R.id.iv_pro_title_collect) {// 收藏
            if (MethordUtil.isNetworkConnected(this)) {
                if(isCheckLogin(true)){
                    // A repeat tap on an already collected article makes no request.
                    if(isCollect){//已经收藏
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
                                showHintLoading("收藏成功", true);
                                // The model is changed locally (count + 1, hasCollection = 1) so
                                // the caller's list can show it without a reload.
                                informationModel.setCollectionTotal(informationModel.getCollectionTotal()+1);
                                informationModel.setHasCollection(1);
                                isUpdate=true;
                            }
                            @Override
                            public void onFailure(ErrorMdel error) {
                                Command.errorNoByShowToast(error,InformationContentActivity1.this);
                            }
                        });
                    }
                }
            } else {
                String msg = "网络连接失败，请检查网络";
                showToast(msg);
            }
        } else if (id == R.id.iv_include_title_share) {// 分享
            if (MethordUtil.isNetworkConnected(this)) {
                if(isCheckLogin(true)){
                    showShareWindow(v);
                }
            } else {
                String msg = "网络连接失败，请检查网络";
                showToast(msg);
            }
        } else  if(id==R.id.bt_information_comment_post){
            if (MethordUtil.isNetworkConnected(this)) {
                if(isCheckLogin(true)){
                    showPostCommentWindow(v);
                }
            } else {
                String msg = "网络连接失败，请检查网络";
                showToast(msg);
            }
        }else if(id==R.id.rl_information_content_bottom){
            if (MethordUtil.isNetworkConnected(this)) {
                if(isCheckLogin(true)){
                        showPostCommentWindow(v);
                     }
            } else {
                String msg = "网络连接失败，请检查网络";
                showToast(msg);
            }
        }else if(id==R.id.et_information_content_comment){
            if (MethordUtil.isNetworkConnected(this)) {
                if(isCheckLogin(true)){
                    showPostCommentWindow(v);
                }
            } else {
                String msg = "网络连接失败，请检查网络";
                showToast(msg);
            }
        }
    }

    /**
     * Creates a new dialog for each tap with this activity as its listener; the text entered comes
     * back through onEditData.
     */
    private void showPostCommentWindow(View view) {
        FragmentManager fm=getFragmentManager();
        CommentFragmentDialog dialogFragment=new CommentFragmentDialog("",this);
        dialogFragment.show(fm,"commentDialog");
    }

}
