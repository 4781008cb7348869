/*
 * Shows one answer to a question with a paged list of comments on it, and lets the user like the
 * answer, comment on it, share it or delete the question. onCreate reads ids from the intent.
 * initView and initHeadview build the list with a header and start the first load.
 * selectCommentList fetches a page through QuestionCtl, refills the header via setHeadData and
 * appends comments to the list the adapter draws. Likes and new comments set isUpdate, and
 * backToList then posts the changed counts over EventBus when the screen is left.
 */
package com.widget.miaotu.ui.activity;

import android.app.FragmentManager;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.miaotu.workframe.R;
import com.widget.miaotu.model.AnswerModel;
import com.widget.miaotu.model.CollectModel;
import com.widget.miaotu.model.ErrorMdel;
import com.widget.miaotu.model.ListModel;
import com.widget.miaotu.model.MyQuestionModel;
import com.widget.miaotu.model.QuestionCommentListModel;
import com.widget.miaotu.model.QuestionCommentModl;
import com.widget.miaotu.model.QuestionModel;
import com.widget.miaotu.model.User;
import com.widget.miaotu.model.event.JobEvent;
import com.widget.miaotu.model.event.QuestionReplyEvent;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.adapter.QuestionReplyListAdapter;
import com.widget.miaotu.ui.control.QuestionCtl;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.fragment.CommentFragmentDialog;
import com.widget.miaotu.ui.listener.ResponseListener;
import com.widget.miaotu.ui.listener.ResponseObjectListener;
import com.widget.miaotu.ui.listener.ResponseProvideListener;
import com.widget.miaotu.ui.utils.Command;
import com.widget.miaotu.ui.utils.MethordUtil;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.utils.YLog;
import com.widget.miaotu.ui.utils.YocavaHelper;
import com.widget.miaotu.ui.views.ExitDialog;
import com.widget.miaotu.ui.views.PostCommentWindow2;
import com.widget.miaotu.ui.views.SharePopup;
import com.widget.miaotu.ui.views.recyclerview.irecyclerview.IRecyclerView;
import com.widget.miaotu.ui.views.recyclerview.irecyclerview.OnLoadMoreListener;
import com.widget.miaotu.ui.views.recyclerview.irecyclerview.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class QuestionReplyListActivity extends BaseActivity implements
		View.OnClickListener, ResponseProvideListener, OnLoadMoreListener,
		OnRefreshListener {

	private IRecyclerView xRecyclerView;

	// headview控件
	private TextView tvQname;// 主贴人
	private TextView tvQuestion;// 主题内容
	private TextView tvRname;// 回复人
	private TextView tvRQname;// 回复人名字
	private TextView tvReply;// 回复内容
	private TextView tvAgreeNum;// 同意几个数
	private TextView tvReplyTime;// 回复时间
	private SimpleDraweeView svQhead;// 主贴头像
	private SimpleDraweeView svRhead;// 回复头像

	private RelativeLayout rlAgree;// 同意
	private ImageView ivAgree;// 同意图片
	private RelativeLayout rlShrae;// 分享
	private LinearLayout llReplyBody; // 回复内容
	private LinearLayout llCommentList;// 评论列表
	private ImageView ivDelete;// 删除
	private LinearLayout llEmpty;// 暂无回复


	/** 底部评论 */
	private LinearLayout llBottom;// 底部
	private RelativeLayout rlComment;// 评论

	private LinearLayoutManager linearLayoutManager;
	private QuestionReplyListAdapter adapter;
	View headview;
	/**
	 * Backing list shared with the adapter. It is cleared, appended to and prepended to in place,
	 * followed by notifyDataSetChanged, so assigning a new list here would detach it from the
	 * adapter.
	 */
	private List<QuestionCommentModl> questionCommentModls = new ArrayList<QuestionCommentModl>();
	/**
	 * Starts as an empty model so setHeadData, sharing and commenting have an object before the
	 * first response. It is replaced only when a response carries an answer whose user id is
	 * non-zero.
	 */
	private AnswerModel answerModel = new AnswerModel();
	private MyQuestionModel myQuestionModel = new MyQuestionModel();
	private QuestionCommentListModel questionCommentListModel = new QuestionCommentListModel();
	private User quser = new User();
	private User ruser = new User();
	private int questtion_id = 0;// 提问
	private int question_index = -1;// 提问
	/**
	 * When 0 the first request also sends the question id. setHeadData overwrites it with the
	 * loaded answer's id, so likes and later pages use that id.
	 */
	private int answer_id = 0;// 回复答案id
	/**
	 * Blocks a second like; it is set from the server's click flag or after a successful like, and
	 * nothing here sets it back to false.
	 */
	private boolean isAgree = false;// 是否点赞
	CollectModel collectModel = new CollectModel();
	ListModel pageModel = new ListModel();
	/**
	 * Zero-based page to request next. It advances only when a page returns comments, so an empty
	 * page is asked for again on the next load-more.
	 */
	private int currentPage = 0;
	boolean isShowing = false;
	/**
	 * Set after a successful like or comment; backToList posts the result event only when this is
	 * true.
	 */
	boolean isUpdate = false;
	/**
	 * These three counters mirror the answer's state and are what backToList sends back to the
	 * list screen.
	 */
	private int click_num = 0;// 点赞数
	private int reply_num = 0;// 回复数
	private int isclick = 0;// 是否点赞

	PostCommentWindow2 postCommentWindow;
	QuestionCommentModl model;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setBaseContentView(R.layout.act_question_reply_list);

		// Missing extras default to 0, so the index field's initial -1 is always replaced here.
		questtion_id = getIntent().getIntExtra("questionid", 0);
		answer_id = getIntent().getIntExtra("answerid", 0);
		YLog.E("questtion_id", "" + questtion_id);
		question_index = getIntent().getIntExtra("index", 0);
		setTopicName("回复详情");
		setBackButton();
		// The top back button calls backToList before finish, as onBackPressed does, so the result
		// event is posted on either exit path.
		setBackButton(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				backToList();
				finish();
			}

		});
		initView();
	}


	/**
	 * The adapter and refresh/load-more listeners must exist before initHeadview, because it adds
	 * the header and triggers the first load.
	 */
	public void initView() {
		llBottom = (LinearLayout) findViewById(R.id.ll_question_reply_list_bottom);
		rlComment = (RelativeLayout) findViewById(R.id.rl_question_reply_list_comment);

		xRecyclerView = (IRecyclerView) findViewById(R.id.question_reply_list_recylerview);
		linearLayoutManager = new LinearLayoutManager(this);

		xRecyclerView.setLayoutManager(linearLayoutManager);

		adapter = new QuestionReplyListAdapter(this, questionCommentModls);
		xRecyclerView.setIAdapter(adapter);

		xRecyclerView.setOnRefreshListener(this);
		xRecyclerView.setOnLoadMoreListener(this);
		initHeadview();

		rlComment.setOnClickListener(this);
	}

	public void initHeadview() {
		headview = getLayoutInflater().inflate(
				R.layout.headview_question_reply, null);
		tvQname = (TextView) headview
				.findViewById(R.id.tv_headview_question_name);
		ivDelete = (ImageView) headview
				.findViewById(R.id.iv_headview_question_delete);
		tvQuestion = (TextView) headview
				.findViewById(R.id.tv_headview_question_content);
		tvRname = (TextView) headview
				.findViewById(R.id.tv_headview_reply_name);
		tvRQname = (TextView) headview
				.findViewById(R.id.tv_headview_reply_question_name);
		tvReply = (TextView) headview
				.findViewById(R.id.tv_headview_reply_content);

		tvReplyTime = (TextView) headview
				.findViewById(R.id.tv_headview_reply_time);

		tvAgreeNum = (TextView) headview
				.findViewById(R.id.tv_headview_reply_agree_count);
		svQhead = (SimpleDraweeView) headview
				.findViewById(R.id.iv_headview_question_head);
		svRhead = (SimpleDraweeView) headview
				.findViewById(R.id.iv_headview_question_reply_head);

		rlAgree = (RelativeLayout) headview
				.findViewById(R.id.rl_headview_reply_agree);
		ivAgree = (ImageView) headview
				.findViewById(R.id.iv_headview_reply_agree);
		rlShrae = (RelativeLayout) headview
				.findViewById(R.id.rl_headview_reply_share);

		llReplyBody = (LinearLayout) headview
				.findViewById(R.id.ll_headview_question_reply_body);

		llCommentList = (LinearLayout) headview
				.findViewById(R.id.ll_headview_question_comment_text);
		
		llEmpty = (LinearLayout) headview
				.findViewById(R.id.ll_headview_question_empty);

		svQhead.setOnClickListener(this);
		svRhead.setOnClickListener(this);
		rlAgree.setOnClickListener(this);
		rlShrae.setOnClickListener(this);
		ivDelete.setOnClickListener(this);
		// The header is attached first, then the refresh indicator is shown and page 0 is
		// requested with refresh set.
		xRecyclerView.addHeaderView(headview);

		xRecyclerView.setRefreshing(true);
		selectCommentList(true);
	}

	/**
	 * The dialog gets this activity as its listener; the entered text comes back through
	 * onEditData, which acts only on the "comment" option.
	 */
	private void showPostCommentWindow(View v) {
		FragmentManager fm = getFragmentManager();
		CommentFragmentDialog confrimDialog = new CommentFragmentDialog("",
				this);

		confrimDialog.show(fm, "commentDialog");
	}
	@Override
	public void onClick(View v) {
		Bundle bundle = new Bundle();
		int id = v.getId();
		if (id == R.id.rl_question_reply_list_comment) {// 评论整个问题
			if (MethordUtil.isNetworkConnected(this)) {
				if (isCheckLogin()) {
					showPostCommentWindow(v);
				}
			} else {
				showToast("网络连接失败，请检查网络");
			}
		} else if (id == R.id.iv_headview_question_head) {// 主贴头像
			if (MethordUtil.isNetworkConnected(this)) {
				bundle.putSerializable("toperson", quser);
				startActivityByClass(PersonActivity.class, bundle);
			} else {
				showToast("网络连接失败，请检查网络");
			}
		} else if (id == R.id.iv_headview_question_reply_head) { // 回复头像
			if (MethordUtil.isNetworkConnected(this)) {

				bundle.putSerializable("toperson", ruser);
				startActivityByClass(PersonActivity.class, bundle);
			} else {
				showToast("网络连接失败，请检查网络");
			}
		} else if (id == R.id.rl_headview_reply_agree) { // 点赞
			if (MethordUtil.isNetworkConnected(this)) {
				if (isCheckLogin()) {
					if (isAgree) {
						showToast("您已点赞");
					} else {
						clikeAgree();
					}
				}
			} else {
				showToast("网络连接失败，请检查网络");
			}

		} else if (id == R.id.rl_headview_reply_share) { // 分享
			if (MethordUtil.isNetworkConnected(this)) {
				if (isCheckLogin()) {
					// Sharing wraps the current answer and the question title in a fresh
					// QuestionModel for the popup.
					QuestionModel questionModel = new QuestionModel();
					questionModel.setAnswerInfo(answerModel);
					questionModel.setTitle(myQuestionModel.getTitle());
					SharePopup.getInstance().show(this, v, questionModel, 16);

				}
			} else {
				showToast("网络连接失败，请检查网络");
			}
		} else if (id == R.id.iv_headview_question_delete) { // 删除
			if (MethordUtil.isNetworkConnected(this)) {
				if (isCheckLogin()) {
					showAlertDialog();
				}
			} else {
				showToast("网络连接失败，请检查网络");
			}
		}

	}

	// 查询详情
	public void selectCommentList(final boolean refresh) {
		// A refresh restarts at page 0, but the old items are cleared only once a non-empty page
		// arrives; a refresh returning no comments keeps the old rows and hides the comment
		// section.
		if (refresh) {
			currentPage = 0;
		}
		// Example: opened with questionid 5 and answerid 0, the first request sends page 0, num
		// 10, question_id 5, answer_id 0. After setHeadData copies the loaded answer's id, a
		// load-more sends that answer id, and question_id 5 stays in the reused pageModel.
		pageModel.setUser_id(UserCtl.getInstance().getUserId());
		pageModel.setPage(currentPage);
		pageModel.setNum(10);
		if (answer_id == 0) {
			pageModel.setQuestion_id(questtion_id);
		}
		pageModel.setAnswer_id(answer_id);
		YLog.E("pageModel", "" + pageModel);
		QuestionCtl.getInstance().selectCommentList(pageModel,
				new ResponseObjectListener() {
					@Override
					public void onSuccess(Object obj) {
						// The refresh indicator is stopped on both success and failure.
						xRecyclerView.setRefreshing(false);
						if (obj != null) {
							questionCommentListModel = (QuestionCommentListModel) obj;

							if (questionCommentListModel.getQuestion() != null) {
								myQuestionModel = questionCommentListModel
										.getQuestion();
							}
							if (questionCommentListModel.getAnswer() != null) {
								// An answer with user id 0 is treated as no reply yet: the reply
								// body and bottom comment bar are hidden, the empty view and
								// delete icon are shown, and answerModel keeps its previous value.
								if (questionCommentListModel.getAnswer()
										.getUser_id() == 0) {
									llReplyBody.setVisibility(View.GONE);
									llBottom.setVisibility(View.GONE);
									llEmpty.setVisibility(View.VISIBLE);
									ivDelete.setVisibility(View.VISIBLE);
								} else {
									llReplyBody.setVisibility(View.VISIBLE);
									llBottom.setVisibility(View.VISIBLE);
									llEmpty.setVisibility(View.GONE);
									ivDelete.setVisibility(View.GONE);
									answerModel = questionCommentListModel
											.getAnswer();
								}
							} else {
								// With no answer object, only the reply body and empty view
								// change; the bottom bar and delete icon keep whatever visibility
								// they had.
								llReplyBody.setVisibility(View.GONE);
								llEmpty.setVisibility(View.VISIBLE);
							}
							// Runs on every successful response, including load-more pages, so the
							// header is refreshed each time.
							setHeadData();
							if (ValidateHelper
									.isNotEmptyCollection(questionCommentListModel
											.getComment())) {
								// Advanced only after a non-empty page, so the next load asks for
								// the following page.
								currentPage++;
								if (refresh) {
									questionCommentModls.clear();
								}
								questionCommentModls
										.addAll(questionCommentListModel
												.getComment());
								adapter.notifyDataSetChanged();
							} else {
								if (refresh) {
									llCommentList.setVisibility(View.GONE);
								}
							}
						}
					}

					@Override
					public void onFailure(ErrorMdel error) {
						xRecyclerView.setRefreshing(false);
					}
				});
	}

	/**
	 * 填充头部的提问和回复数据
	 * 
	 */
	public void setHeadData() {
		// Avatar URLs are the user base path plus the stored image path plus the "@!header"
		// suffix; an empty path falls back to the default head drawable.
		if (myQuestionModel != null) {
			quser.setUser_id(myQuestionModel.getUser_id());
			tvQname.setText(myQuestionModel.getNickname());
			tvQuestion.setText(myQuestionModel.getTitle());
			String userhead = myQuestionModel.getHeed_image_url();
			if (ValidateHelper.isNotEmptyString(userhead)) {
				loadImage(svQhead,
						UserCtl.getUrlPath() + userhead + "@!header", true);
			} else {
				svQhead.setImageDrawable(getResources().getDrawable(
						R.drawable.ic_defaul_user_head));
			}
		}
		// Copies the answer's like flag and counts into the fields backToList reports, and
		// replaces answer_id with the loaded answer's id.
		if (answerModel != null) {
			isclick = answerModel.getIsClick();
			click_num = answerModel.getClick_num();
			reply_num = answerModel.getReplayNum();
			ruser.setUser_id(answerModel.getUser_id());
			answer_id = answerModel.getId();
			tvRname.setText(answerModel.getNickname());
			// The reply line names the question's author, taken from myQuestionModel.
			tvRQname.setText("回复 " + myQuestionModel.getNickname());
			String answer_time = "";
			if (ValidateHelper.isNotEmptyString(answerModel.getAnswer_time())) {
				answer_time = YocavaHelper.stringToDate(answerModel
						.getAnswer_time());
			}
			tvReplyTime.setText(answer_time);
			String userhead = answerModel.getHeed_image_url();
			if (ValidateHelper.isNotEmptyString(userhead)) {
				loadImage(svRhead,
						UserCtl.getUrlPath() + userhead + "@!header", true);
			} else {
				svRhead.setImageDrawable(getResources().getDrawable(
						R.drawable.ic_defaul_user_head));
			}
			tvReply.setText(answerModel.getAnswer_content());
			tvAgreeNum.setText("" + answerModel.getClick_num());

			// The selected icon is set only when the flag is 1; nothing here switches it back to
			// unselected.
			if (answerModel.getIsClick() == 1) {
				isAgree = true;
				ivAgree.setImageDrawable(getResources().getDrawable(
						R.drawable.ic_agree_selected));
			}

		}
	}

	// 同意
	public void clikeAgree() {
		// Each like builds a fresh request with the current user and answer_id, which setHeadData
		// has set from the loaded answer.
		collectModel = new CollectModel();
		collectModel.setUser_id(UserCtl.getInstance().getUserId());
		collectModel.setAnswer_id(answer_id);

		YLog.E("collectModel", "" + collectModel);
		QuestionCtl.getInstance().agreeAnswer(collectModel,
				new ResponseListener() {
					@Override
					public void onSuccess() {
						// Order matters: the label and click_num read getClick_num() before
						// setClick_num adds one. Example: count 4 shows 5, click_num becomes 5,
						// then the model is set to 5.
						isUpdate = true;
						isAgree = true;
						ivAgree.setImageDrawable(getResources().getDrawable(
								R.drawable.ic_agree_selected));
						tvAgreeNum.setText(""
								+ (answerModel.getClick_num() + 1));
						showHintLoading("点赞成功", true);
						isclick = 1;
						click_num = answerModel.getClick_num() + 1;
						answerModel.setIsClick(1);
						answerModel.setClick_num(answerModel.getClick_num()+1);
					}

					@Override
					public void onFailure(ErrorMdel error) {
						Command.errorNoByShowToast(error,
								QuestionReplyListActivity.this);

					}
				});
	}

	@Override
	public void onRefresh() {
		selectCommentList(true);
	}

	@Override
	public void onLoadMore(View loadMoreView) {
		selectCommentList(false);
	}

	@Override
	public void onEditData(String option, String edit) {


		// Only the "comment" option is handled; empty text shows a hint and sends nothing. The
		// comment targets answerModel's id and carries the local user's profile fields.
		if (option.equals("comment")) {
			if (ValidateHelper.isNotEmptyString(edit)) {
				model = new QuestionCommentModl();
				model.setUser_id(UserCtl.getInstance().getUserId());
				model.setForum_answer_id(answerModel.getId());
				model.setComment_content(edit);
				model.setProvince(UserCtl.getInstance().getUserProvince());
				model.setHeed_image_url(UserCtl.getInstance().getUserImage());
				model.setNickname(UserCtl.getInstance().getUserNickname());

				QuestionCtl.getInstance().uploadComment(model,
						new ResponseObjectListener() {
							@Override
							public void onSuccess(Object obj) {
								// The returned comment is inserted at position 0 and the comment
								// section made visible. reply_num grows by one so backToList can
								// report it.
								if (obj != null) {
									llCommentList.setVisibility(View.VISIBLE);
									isUpdate = true;
									reply_num = reply_num + 1;
									QuestionCommentModl commentModel = (QuestionCommentModl) obj;
									YLog.E("commentModel", ""
											+ commentModel);
									questionCommentModls.add(0, commentModel);
									adapter.notifyDataSetChanged();
									showHintLoading("评论发布成功", true);
								}
							}

							@Override
							public void onFailure(ErrorMdel error) {
								Command.errorNoByShowToast(error,
										QuestionReplyListActivity.this);

							}
						});
			} else {
				showHintLoading("请输入评论内容", false);
			}

		}

	}

	/**
	 * Required by ResponseProvideListener; this screen does nothing with it.
	 */
	@Override
	public void onTextPostJjcd(String s, String s2, int i) {

	}

	/**
	 * Deletes the whole question by questtion_id, not the answer. The delete icon is shown only
	 * when the loaded answer has user id 0.
	 */
	public void showAlertDialog() {
		collectModel = new CollectModel();
		collectModel.setUser_id(UserCtl.getInstance().getUserId());
		collectModel.setQuestion_id(questtion_id);
		ExitDialog.Builder builder = new ExitDialog.Builder(this);
		builder.setMessage("确定删除该提问？");
		builder.setTitle("确定删除");
		builder.setPositiveButton("删除", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The dialog is dismissed right after the request is sent, without waiting for the
				// response. On success a JobEvent carrying question_index is posted for the list
				// screen.
				QuestionCtl.getInstance().deleteQuestion(collectModel,
						new ResponseListener() {
							@Override
							public void onSuccess() {
								showHintLoadingAnd("删除成功",
										QuestionReplyListActivity.this);
								EventBus.getDefault().post(
										new JobEvent(true, question_index,
												null));
							}

							@Override
							public void onFailure(ErrorMdel error) {
								Command.errorNoByShowToast(error,
										QuestionReplyListActivity.this);

							}
						});
				dialog.dismiss();
			}
		});

		builder.setNegativeButton("返回", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();

	}



	@Override
	public void onBackPressed() {
		backToList();
		super.onBackPressed();
	}

	/**
	 * Posts the list index, like flag, like count and reply count only if a like or comment
	 * succeeded on this screen.
	 */
	public void backToList() {
		if (isUpdate) {
			EventBus.getDefault().post(
					new QuestionReplyEvent(question_index, click_num, isclick,reply_num));
		}
	}

}
