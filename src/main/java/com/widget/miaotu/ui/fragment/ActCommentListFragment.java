/*
 * Shows an activity's comments in a YListView and lets the logged-in user reply to or delete them.
 * getComment pages through ProductCtl.activityCommentList with pageModel and adds results to
 * commentList, which the CommentListAdapter displays, and setActivityties_id sets the activity id
 * and starts a refresh. Tapping another user's comment stores a reply target and opens the host's
 * post window, and the next PostComment reads and clears that target. Tapping one's own comment
 * offers deletion through showAlertDialog. Results are reported to the host cast to
 * ActContentActivity, so the fragment works only inside that activity.
 */
package com.widget.miaotu.ui.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.miaotu.workframe.R;
import com.widget.miaotu.model.CollectModel;
import com.widget.miaotu.model.CommentModel;
import com.widget.miaotu.model.ErrorMdel;
import com.widget.miaotu.model.ListModel;
import com.widget.miaotu.model.PostComment;
import com.widget.miaotu.ui.activity.ActContentActivity;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.adapter.CommentListAdapter;
import com.widget.miaotu.ui.control.ProductCtl;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.listener.ResponseArrayListener;
import com.widget.miaotu.ui.listener.ResponseListener;
import com.widget.miaotu.ui.listener.ResponseObjectListener;
import com.widget.miaotu.ui.utils.Command;
import com.widget.miaotu.ui.utils.MethordUtil;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.utils.YLog;
import com.widget.miaotu.ui.utils.YocavaHelper;
import com.widget.miaotu.ui.views.ExitDialog;
import com.widget.miaotu.ui.views.YListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 
 * 类描述：活动评论列表
 * 
 *
 */
public class ActCommentListFragment extends BaseFragment implements AdapterView.OnItemClickListener {

	/**
	 * Paging request shared by every load; its page rises by one after each non-empty result.
	 */
	ListModel pageModel = new ListModel();
	List<CommentModel> commentList = new ArrayList<CommentModel>();
	private YListView yListView;
	private CommentListAdapter commentAdapter;
	private boolean isFirst = true;
	/**
	 * Filled by the layout listeners in setListViewHeightBasedOnChildren, keyed by item position,
	 * with each item's laid-out height.
	 */
	private HashMap<Integer, Integer> heightMap = new HashMap<>();
	BaseActivity activity;
	/**
	 * Set by a tap on another user's comment and reset by the next PostComment, so a reply target
	 * applies to one post only.
	 */
	private boolean isReply = false;
	private View view;
	private int replyUid;
	private int replyCommentId;
	private String replyNickname;
	/**
	 * Reused in turn as the tapped comment, the outgoing comment and the comment the server
	 * returns.
	 */
	private CommentModel commentModel = new CommentModel();
	private CollectModel collectModel;
	private TextView emptyview;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host is cast once here and later used for the loading dialogs in the PostComment
		// callbacks; a host that is not a BaseActivity throws ClassCastException.
		this.activity = (BaseActivity) activity;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.act_activity_ylistview;
	}

	@Override
	public void initViews(View view) {
		this.view = view;
		
		emptyview = (TextView) this.view.findViewById(R.id.emptyview);
		emptyview.setVisibility(View.GONE);
		yListView = (YListView) this.view.findViewById(R.id.act_listView);
		// The adapter starts with no items; setItems fills it after the first load.
		commentAdapter = new CommentListAdapter((BaseActivity) getContext(), null);
		commentAdapter.setListView(yListView);
		yListView.setAdapter(commentAdapter);
		yListView.setFocusable(false);
		yListView.setFocusableInTouchMode(false);

	}

	@Override
	public void addListener() {
		yListView.setOnItemClickListener(this);
		// This listener replaces the fragment itself set just above, so the empty onItemClick
		// override below gets no clicks.
		yListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
				// Checks run in order: network, login, non-empty list, non-null item, non-null
				// author. A failed check after the network one only logs, or does nothing when
				// login fails. An author id equal to the logged-in id leads to deletion; any other
				// id stores the reply target.
				if (MethordUtil.isNetworkConnected(getActivity())) {
					if (((BaseActivity) getActivity()).isCheckLogin()) {
						if (ValidateHelper.isNotEmptyCollection(commentList)) {
							if (commentList.get(position) != null) {
								commentModel = commentList.get(position);
								if (commentModel.getUserChildrenInfo() != null) {
									if (UserCtl.getInstance().getUserId() == commentModel.getUserChildrenInfo().getUser_id()) {
										// 如果是自己，弹出dialog可以删除
										showAlertDialog(position);
									} else {
										isReply = true;
										replyUid = commentModel.getUserChildrenInfo().getUser_id();
										replyCommentId = commentModel.getComment_id();
										replyNickname = commentModel.getUserChildrenInfo().getNickname();
										((ActContentActivity) getActivity()).showPostCommentWindow(view, replyNickname);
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
					((ActContentActivity) getActivity()).showToast("网络连接失败，请检查网络");
				}

			}
		});

	}

	@Override
	protected void onReLoadData() {
		super.onReLoadData();
		getComment(true);
	}

	@Override
	public void initData() {
		startProgressDialog();
		getComment(true);
	}

	/**
	 * description:set the listview's height accrding to all the item's height
	 */
	public void setListViewHeightBasedOnChildren(ListView listView) {
		// Builds a view for each adapter item, measures it unconstrained with measure(0, 0), and
		// sums the heights plus count minus one dividers. For example, three items of 100 px with
		// 2 px dividers give 300 + 2 × 2 = 304. Each item also gets a one-shot layout listener
		// that records its height in heightMap.
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			return;
		}
		int totalHeight = 0;
		for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
			View listItem = listAdapter.getView(i, null, listView);
			final int position = i;
			listItem.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

				@Override
				public void onGlobalLayout() {
					listItem.getViewTreeObserver().removeGlobalOnLayoutListener(this);
					int height = listItem.getHeight();
					heightMap.put(position, listItem.getHeight());
				}
			});
			listItem.measure(0, 0); // 计算子项View 的宽高
			totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));

		// listView.getDividerHeight()获取子项间分隔符占用的高度
		// params.height最后得到整个ListView完整显示需要的高度
		listView.setLayoutParams(params);
	}

	// 获取活动评论列表
	public void getComment(final boolean isRefresh) {
		// Refresh restarts at page 0 with ten per page; otherwise the stored page is requested.
		if (isRefresh) {
			pageModel.setPage(0);
			pageModel.setNum(10);
		}

		ProductCtl.getInstance().activityCommentList(pageModel, new ResponseArrayListener<CommentModel>() {

			@Override
			public void onSuccess(ArrayList<CommentModel> list) {
				showContentView();
				// Only a non-empty page hides the empty view, clears the list on refresh, adds the
				// items and moves the page on. An empty refresh result therefore keeps the old
				// comments.
				if (ValidateHelper.isNotEmptyCollection(list)) {
					emptyview.setVisibility(View.GONE);
					if (isRefresh) {
						commentList.clear();
					}
					commentList.addAll(list);
					YLog.E("size", "" + commentList.size());
					commentAdapter.setItems(commentList);
					YLog.E("listview update");
					pageModel.setPage(pageModel.getPage() + 1);

					if (isFirst) {
						isFirst = false;
					}

				}
				// The empty view shows only when no comments are held at all.
				if(commentList.size()==0){
					emptyview.setVisibility(View.VISIBLE);
				}
				// Host callbacks are skipped when the fragment is detached.
				if(getActivity()!=null){
					((ActContentActivity)getActivity()).FinishLoad();
					((ActContentActivity)getActivity()).dismissLoading();
				}
				
			}

			@Override
			public void onFailure(ErrorMdel error) {
				if(getActivity()!=null){
				((ActContentActivity)getActivity()).dismissLoading();
				}
				Command.errorNoByShowToast(error, (BaseActivity) getContext());
				stopProgressDialog();
				// The error page appears only for a "NotNetwork" error while no comments are held.
				if (error != null && "NotNetwork".equals(error.getErrorContent())) {
					if (commentList == null || commentList.size() == 0)
						showError();
				}

			}
		});
	}

	public void setActivityties_id(int id) {
		// Setting the id at once loads page 0 for that activity.
		pageModel.setActivities_id(id);
		getComment(true);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	}

	// 回复评论功能。
	public void PostComment(String tag, String comment) {
		// Only the tag "comment" is handled, and empty text is ignored with no message.
		if (tag.equals("comment")) {
			if (ValidateHelper.isNotEmptyString(comment)) {
				activity.showLoading("正在发送");
				commentModel = new CommentModel();
				commentModel.setUser_id(UserCtl.getInstance().getUserId());
				commentModel.setActivities_id(((ActContentActivity) getActivity()).activityModel.getActivities_id());
				commentModel.setActivities_comment(comment);

				// A reply is sent as comment_type 1 with the stored target's user, nickname and
				// comment id; a plain comment is type 0.
				if (isReply) {
					commentModel.setComment_type(1);
					commentModel.setReply_user_id(replyUid);
					commentModel.setReply_nickname(replyNickname);
					commentModel.setReply_activities_comment_id(replyCommentId);
					isReply = false;
				} else {
					commentModel.setComment_type(0);
				}
				YLog.E("commentModel", commentModel+"");

				ProductCtl.getInstance().activityPostComment(commentModel, new ResponseObjectListener() {

					@Override
					public void onSuccess(Object object) {
						activity.dismissLoading();
						// When detached, the loading dialog is still dismissed through the cached
						// activity, but the list is left unchanged.
						if (getActivity() == null) {
							return;
						}
						// The comment returned by the server is put first, the list height is
						// recomputed through YocavaHelper and the host is asked to refresh.
						if (object != null) {
						((ActContentActivity)getActivity()).isUpdate = true;
							PostComment postComment = (PostComment) object;
							if (postComment.getCommentInfo() != null) {
								commentModel = postComment.getCommentInfo();
								commentList.add(0, commentModel);
								commentAdapter.setItems(commentList);

								YocavaHelper.setListViewHeightBasedOnChildren(yListView);
								YLog.E("commentList", commentList + "--" + commentList.size());
								((ActContentActivity) getActivity()).showHintLoading("评论发布成功", true);
								emptyview.setVisibility(View.GONE);
							((ActContentActivity)getActivity()).RefreshFinishComment();
								
							}

						}

					}

					@Override
					public void onFailure(ErrorMdel error) {
						activity.dismissLoading();
						Command.errorNoByShowToast(error, (BaseActivity) getActivity());
					}
				});
			}
		}

	}

	// 弹出是否删除dialog
	public void showAlertDialog(final int position) {
		final ExitDialog.Builder builder = new ExitDialog.Builder(getActivity());
		builder.setMessage("确定删除这条评论？");
		builder.setTitle("确定删除");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				collectModel = new CollectModel();
				collectModel.setUser_id(UserCtl.getInstance().getUserId());
				// The comment id is read by position when the user confirms.
				collectModel.setActivities_comment_id(commentList.get(position).getComment_id());
				YLog.E("collectModel",String.valueOf( collectModel));
				ProductCtl.getInstance().activityDeleteComment(collectModel, new ResponseListener() {

					@Override
					public void onSuccess() {
						if (getActivity() == null) {
							return;
						}
						((ActContentActivity) getActivity()).isUpdate = true;
						((ActContentActivity) getActivity()).showHintLoading("评论删除成功", true);
						// After the server confirms, the entry at the same position is removed
						// locally, with no reload.
						commentList.remove(position);
						commentAdapter.setItems(commentList);
						((ActContentActivity)getActivity()).RefreshDeletComment();
					}

					@Override
					public void onFailure(ErrorMdel error) {
						Command.errorNoByShowToast(error, (BaseActivity) getActivity());
					}
				});
				// The dialog closes right after the request is sent, without waiting for the
				// answer.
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

}
