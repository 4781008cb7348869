/*
 * Shows the comment list for one information item taken from the intent extra "toprocontent", and
 * lets a logged-in user post a comment, reply to another user's comment, or delete one of their
 * own. Loading runs onCreate → initView → initData → getComment(true), and each footer pull calls
 * getComment(false) for the next page of ten. Posting starts from a click that opens
 * CommentFragmentDialog with this activity as its listener, and onEditData sends text of type
 * "comment" to the server. Both the post and delete paths change commentList and the model's
 * comment total, and set isUpdate. backToList reads isUpdate to hand the changed model back to the
 * caller.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.miaotu.workframe.R;
import com.widget.miaotu.model.CollectModel;
import com.widget.miaotu.model.CommentModel;
import com.widget.miaotu.model.ErrorMdel;
import com.widget.miaotu.model.InformationModel;
import com.widget.miaotu.model.ListModel;
import com.widget.miaotu.model.PostComment;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.adapter.CommentListAdapter;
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
import com.widget.miaotu.ui.utils.YocavaHelper;
import com.widget.miaotu.ui.views.ExitDialog;
import com.widget.miaotu.ui.views.PullToRefreshView;
import com.widget.miaotu.ui.views.YListView;
import com.widget.miaotu.ui.views.PostCommentWindow2;

import java.util.ArrayList;
import java.util.List;

/**
 * 资讯评论列表
 */
public class InfoCommentActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener,ResponseProvideListener,PullToRefreshView.HeaderRefreshListener, PullToRefreshView.FooterRefreshListener{

	InformationModel informationModel;
	ImageView ivBack;
	ImageView ivCollect;
	ImageView ivShare;
	TextView tvNoComment;
	
	TextView tvCommentNum;
	EditText etComment;
	Button btPost;
	RelativeLayout rlComment;
	YListView listComment;
	LinearLayout llList;
	private PullToRefreshView pullToRefreshView;
	CommentListAdapter commentAdapter;
	private CollectModel collectModel;
	/**
	 * Reused for two jobs: it holds the comment the user tapped in onItemClick, and later the
	 * comment being built and posted in onEditData.
	 */
	CommentModel commentModel = new CommentModel();
	List<CommentModel> commentList = new ArrayList<CommentModel>();
	PostCommentWindow2 postCommentWindow;
	/**
	 * Paging request for this item. initData starts it at page 0 with 10 per page, and each
	 * successful load moves it to the next page.
	 */
	ListModel pageModel = new ListModel();
	/**
	 * Set true only after tapping another user's comment. onEditData reads it to decide whether to
	 * send a reply, using the three reply fields below.
	 */
	boolean isReply = false;
	private int replyUid;
	private int replyCommentId;
	private String replyNickname;
	String comment = "";
	Intent intent;
	boolean isUpdate = false;
	/**
	 * Running count of items received across all loaded pages. Deleting or posting never changes
	 * it. It is compared with the item's comment total to decide when to stop loading more.
	 */
	int listSize = 0 ;
	/**
	 * True when the item opened with zero comments, so the first successful post must switch the
	 * empty-state text back to the list.
	 */
	boolean isCommentZero = false;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContentView(R.layout.act_info_comment);
		hideBaseTitleBar();
		initView();
	}
	

	public void initView(){
		informationModel = (InformationModel) getValue4Intent("toprocontent");
		YLog.E("informationModel", ""+informationModel);
		ivBack = (ImageView) findViewById(R.id.iv_include_title_back);
		ivCollect = (ImageView) findViewById(R.id.iv_pro_title_collect);
		ivShare = (ImageView) findViewById(R.id.iv_include_title_share);
		
		ivCollect.setVisibility(View.GONE);
		ivShare.setVisibility(View.GONE);
		
		pullToRefreshView = (PullToRefreshView) findViewById(R.id.pv_act_info_comment_refresh);
		pullToRefreshView.setOnHeaderRefreshListener(this);
		pullToRefreshView.setOnFooterRefreshListener(this);
		// Only the footer "load more" gesture is active. The header refresh is disabled and
		// hidden, and onHeaderRefresh does nothing.
		pullToRefreshView.setEnablePullTorefresh(false);
		pullToRefreshView.hideHeaderView();
		pullToRefreshView.setEnablePullLoadMoreDataStatus(true);
		
		rlComment = (RelativeLayout) findViewById(R.id.rl_info_comment_bottom);
		tvCommentNum = (TextView) findViewById(R.id.tv_act_info_comment_commentNum);
		listComment = (YListView) findViewById(R.id.tv_act_info_comment_listView);
		etComment = (EditText) findViewById(R.id.et_info_comment_comment);
		tvNoComment = (TextView) findViewById(R.id.tv_info_no_comment);
		llList = (LinearLayout) findViewById(R.id.ll_info_comment_list);
		
		ivBack.setOnClickListener(this);
		
		btPost = (Button) findViewById(R.id.bt_info_comment_post);
		btPost.setOnClickListener(this);
		etComment.setOnClickListener(this);
		rlComment.setOnClickListener(this);
		initData();
	}
	
	public void initData(){
		// Without a model nothing is loaded and the adapter is never created.
		if(informationModel != null){
			tvCommentNum.setText("所有评论 "+informationModel.getCommentTotal());
			if(informationModel.getCommentTotal() == 0){
				isCommentZero = true;
				tvNoComment.setVisibility(View.VISIBLE);
				tvCommentNum.setVisibility(View.GONE);
				llList.setVisibility(View.GONE);
			}else{
				llList.setVisibility(View.VISIBLE);
				tvCommentNum.setVisibility(View.VISIBLE);
				tvNoComment.setVisibility(View.GONE);
			}
			// The adapter starts with no data. getComment and the post and delete callbacks fill
			// it through setData.
			commentAdapter = new CommentListAdapter(this,null);
			listComment.setAdapter(commentAdapter);
			listComment.setOnItemClickListener(this);
			pageModel.setPage(0);
			pageModel.setNum(10);
			pageModel.setInfo_id(informationModel.getInfo_id());
			getComment(true);
		}
	}
	
	/**
	 * When clear is true, the fetched page replaces the current list instead of being appended to
	 * it.
	 */
	public void getComment(final boolean clear){
		ProductCtl.getInstance().informationCommentList(pageModel, new ResponseArrayListener<CommentModel>() {
			@Override
			public void onSuccess(ArrayList<CommentModel> dataList) {
				if(clear){
					commentList.clear();
				}
				if(ValidateHelper.isNotEmptyCollection(dataList)){
					commentList.addAll(dataList);
				}
				YLog.E("size", ""+commentList.size());
				// A null page counts as zero items, so listSize stays unchanged and the same total
				// check still runs.
				listSize = listSize + (dataList == null ? 0 : dataList.size());
				YLog.E("listSize",""+listSize);
				// For example, with a total of 23, pages of 10, 10 and 3 bring listSize to 23.
				// Loading more is then disabled and the "no more data" footer is shown.
				if(listSize >= informationModel.getCommentTotal()){
					pullToRefreshView.setEnablePullLoadMoreDataStatus(false);
					pullToRefreshView.showNoMoreData();
				}
				commentAdapter.setData(commentList);
				// The page number only advances on success, so a failed request is retried with
				// the same page on the next pull.
				pageModel.setPage(pageModel.getPage()+1);
				// The list's height is recomputed from its children after every data change.
				YocavaHelper.setListViewHeightBasedOnChildren(listComment);
			}
			
			@Override
			public void onFailure(ErrorMdel errorMessage) {
				Command.errorNoByShowToast(errorMessage, InfoCommentActivity.this);
			}
		});
	}
	
	
	@Override
	public void onClick(View v) {
		// The post button, the bottom bar and the input field all open the same dialog after the
		// network and login checks pass. The input field also hides the keyboard first, so the
		// dialog is used for typing instead of the field.
		switch (v.getId()) {
		case R.id.iv_include_title_back:
			// The result must be set before finish(), or the caller would not receive the updated
			// model.
			backToList();
			this.finish();
			break;
		case R.id.bt_info_comment_post:
			if(MethordUtil.isNetworkConnected(this)){
				if(isCheckLogin(true)){
					showPostCommentWindow(v);
				}
			}else{
				showToast("网络连接失败，请检查网络");
			}
			break;
		case R.id.rl_info_comment_bottom:
			if(MethordUtil.isNetworkConnected(this)){
				if(isCheckLogin(true)){
					showPostCommentWindow(v);
				}
			}else{
				showToast("网络连接失败，请检查网络");
			}
			break;
		case R.id.et_info_comment_comment:
			if(MethordUtil.isNetworkConnected(this)){
				if(isCheckLogin(true)){
					hideKeyBorad();
					showPostCommentWindow(v);
				}
			}else{
				showToast("网络连接失败，请检查网络");
			}
			break;

		default:
			break;
		}
	}
	
	private void showPostCommentWindow(View v) {
		//弹出评论对话框
		FragmentManager fm = getFragmentManager();
		CommentFragmentDialog commentFragmentDialog = new CommentFragmentDialog("", this);
		// Every opening of the dialog starts as a plain comment. onItemClick sets isReply to true
		// only after calling this method, so swapping those two steps there would always reset the
		// reply.
		isReply = false;
		commentFragmentDialog.show(fm, "commentDialog");
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position,
			long id) {
		if(MethordUtil.isNetworkConnected(this)){
			if(isCheckLogin()){
				if(ValidateHelper.isNotEmptyCollection(commentList)){
					// The clicked position is used directly as the index into commentList.
					if(commentList.get(position) != null){
						commentModel = commentList.get(position);
						if(commentModel.getUserChildrenInfo() != null){
							// Tapping your own comment asks whether to delete it. Tapping anyone
							// else's comment opens the dialog as a reply to that comment.
							if(UserCtl.getInstance().getUserId() == commentModel.getUserChildrenInfo().getUser_id()){
								showAlertDialog(position);
							}else{
								showPostCommentWindow(v);
								isReply = true;
								replyUid = commentModel.getUserChildrenInfo().getUser_id();
								replyCommentId = commentModel.getComment_id();
								replyNickname = commentModel.getUserChildrenInfo().getNickname();
							}
						}else{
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

	public void showAlertDialog(final int position) {
		ExitDialog.Builder builder = new ExitDialog.Builder(this);
		builder.setMessage("确定删除这条评论？");
		builder.setTitle("确定删除");
		builder.setPositiveButton("确定",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						// 创建删除评论的model
						collectModel = new CollectModel();
						collectModel.setUser_id(UserCtl.getInstance().getUserId());
						// The position is fixed when the dialog is built, so the comment that gets
						// deleted is the one at that index when the user confirms.
						collectModel.setInfo_comment_id(commentList.get(position).getComment_id());
						YLog.E("collectModel", ""+String.valueOf(collectModel));
						ProductCtl.getInstance().infoDeleteComment(collectModel, new ResponseListener() {
							
							@Override
							public void onSuccess() {
								isUpdate  = true;
								showHintLoading("评论删除成功", true);
								// The local list and the displayed count are only updated after
								// the server confirms. The count is shown as total minus one, for
								// example 5 becomes 4, and then the model is updated to match.
								commentList.remove(position);
								commentAdapter.setData(commentList);
								tvCommentNum.setText("所有评论 "+(informationModel.getCommentTotal()-1));
								informationModel.setCommentTotal(informationModel.getCommentTotal()-1);
							}
							
							@Override
							public void onFailure(ErrorMdel errorMessage) {
								Command.errorNoByShowToast(errorMessage, InfoCommentActivity.this);
							}
						});
						// The dialog closes right away, without waiting for the server reply.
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
	
	/**
	 * Ends both the header and the footer refresh animations when the delayed message from
	 * stopLoad arrives.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			pullToRefreshView.onHeaderRefreshComplete();
			pullToRefreshView.onFooterRefreshComplete();
		}
	};
	
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		
	}
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// The loading indicator is scheduled to end two seconds later, whether or not the comment
		// request has finished by then.
		stopLoad();
		getComment(false);
	}
	private void stopLoad() {
		handler.sendEmptyMessageDelayed(0, 2000);
	}
	
	@Override
	public void onBackPressed() {
		backToList();
		super.onBackPressed();
	}
	
	/**
	 * The changed model is only returned when a comment was posted or deleted. It is put back
	 * under the same key it came in with, using result code 137.
	 */
	public void backToList(){
		if(isUpdate){
			intent = getIntent();
			Bundle bundle = new Bundle();
			bundle.putSerializable("toprocontent", informationModel);
			intent.putExtras(bundle);
			setResult(137, intent);
		}
		if(isHintShow){
		}
	}

	@Override
	public void onTextPostJjcd(String identity, String text, int postType) {
		
	}


	@Override
	public void onEditData(String type, String content) {
		// Only edits of type "comment" are handled, and empty text shows a hint without sending a
		// request.
		if(type.equals("comment")){
			if(ValidateHelper.isNotEmptyString(content)){
				commentModel = new CommentModel();
				commentModel.setUser_id(UserCtl.getInstance().getUserId());
				commentModel.setInfo_id(informationModel.getInfo_id());
				commentModel.setInfo_comment(content);
				if(isReply){
					commentModel.setComment_type(1);
					commentModel.setReply_user_id(replyUid);
					commentModel.setReply_nickname(replyNickname);
					commentModel.setReply_info_comment_id(replyCommentId);
					// The reply state is cleared once it has been used, so the next post is a
					// plain comment unless another comment is tapped.
					isReply = false;
				}else{
					commentModel.setComment_type(0);
				}
				ProductCtl.getInstance().informationPostComment(commentModel, new ResponseObjectListener() {
					@Override
					public void onSuccess(Object data) {
						if(data != null){
							if(isCommentZero){
								llList.setVisibility(View.VISIBLE);
								tvCommentNum.setVisibility(View.VISIBLE);
								tvNoComment.setVisibility(View.GONE);
								isCommentZero = false; 
							}
							isUpdate = true;
							etComment.setText("");
							// The server's returned comment is placed at the top of the list. If
							// the response carries no comment info, the input is still cleared but
							// the list and count stay as they were.
							PostComment comment = (PostComment) data;
							if(comment.getCommentInfo() != null){
								commentModel = comment.getCommentInfo();
								commentList.add(0, commentModel);
								commentAdapter.setData(commentList);
								YLog.E("commentList", commentList+"--"+commentList.size());
								// The text is set before the total is increased, so it adds one
								// itself. For example, a total of 4 shows 5, and then the model is
								// set to 5.
								tvCommentNum.setText("评论 "+(informationModel.getCommentTotal()+1));
								showHintLoading("评论发布成功", true);
								informationModel.setCommentTotal(informationModel.getCommentTotal()+1);
							}
						}
					}

					@Override
					public void onFailure(ErrorMdel errorMessage) {
						Command.errorNoByShowToast(errorMessage, InfoCommentActivity.this);
					}
				});
			}else{
				showHintLoading("请输入评论内容",false);
			}
		}
		
	}

	
}
