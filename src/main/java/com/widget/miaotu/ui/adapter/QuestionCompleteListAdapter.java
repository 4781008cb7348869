/*
 * Shows answered questions: each row has the asker's avatar, name and question title. When an
 * answer exists, the row adds a reply block with the answerer's avatar and name, the asker's name,
 * the reply time and content, agree and reply counts, and an agree icon chosen by isClick. The
 * rows only show data; every action except opening the reply list is passed to the
 * QuestionClickListener with the row's position and model. Agree and share taps first check for a
 * network connection and then the login check. A row tap opens QuestionReplyListActivity for the
 * answer. Rows come from the base adapter's mDataList, which the constructor fills.
 */
package com.widget.miaotu.ui.adapter;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.miaotu.workframe.R;
import com.widget.miaotu.model.AnswerModel;
import com.widget.miaotu.model.QuestionModel;
import com.widget.miaotu.ui.activity.QuestionReplyListActivity;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.listener.QuestionClickListener;
import com.widget.miaotu.ui.utils.MethordUtil;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.utils.YocavaHelper;

import java.util.List;

/**
 * 问答--已完成列表适配器
 * 
 */
public class QuestionCompleteListAdapter extends RecyclerBaseAdapter<QuestionModel> {

	private BaseActivity mactivity;

	/**
	 * Overwritten on each row tap; it only holds the most recent intent.
	 */
	private Intent intent;
	/**
	 * Shared by all rows and set to true whenever a bound answer has isClick equal to 1; nothing
	 * in this adapter sets it back to false.
	 */
	boolean isAgree = false;
	/**
	 * Upper line limit that setDescShowLines applies to text of two lines or fewer.
	 */
	private static final int MAX_LINES = 20;
	/**
	 * Receives head, agree and share actions; the adapter itself never calls the server.
	 */
	QuestionClickListener listener;

	public QuestionCompleteListAdapter(BaseActivity mactivity,
			List<QuestionModel> list, QuestionClickListener listener) {

		this.mactivity = mactivity;
		this.listener = listener;
		// No local copy is kept; binding and the count read the base adapter's mDataList.
		super.setDataList(list);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

		View view = LayoutInflater.from(mactivity).inflate(
				R.layout.item_question_complete, null);
		// 如果Item的布局改变了，只需要修改布局文件，以及修改下面对应改的控件
		return new ViewHolder(view);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// A null entry is skipped, so its holder keeps the content from its previous bind.
		QuestionModel model = mDataList.get(position);
		if (model != null) {
			((ViewHolder) holder).setData(position, model);
		}
	}

	@Override
	public int getItemCount() {
		return mDataList.size();
	}

	/**
	 * 列表项的ViewHolder
	 * 
	 */
	public class ViewHolder extends RecyclerView.ViewHolder {

		public View rootView;

		// 提问人头像
		private SimpleDraweeView ivItemQuestionHead;
		// 提问人昵称
		private TextView tvItemQuestionName;
		// 提问内容
		private TextView tvItemQuestionContent;
		// 回复区域
		private LinearLayout llItemQuestionReplyBody;
		// Question_body回复人头像
		private SimpleDraweeView ivItemQuestionReplyHead;
		// Question_body回复人昵称
		private TextView tvItemReplyQuestionName;
		// Question_body被回复人昵称
		private TextView tvItemReplyName;
		// Question_body回复时间
		private TextView tvItemReplyTime;
		// Question_body回复内容
		private TextView tvItemReplyContent;
		// 点赞按钮
		private RelativeLayout rlItemReplyAgree;
		// 点赞图标
		private ImageView ivItemReplyAgree;
		// 点赞次数
		private TextView tvItemReplyAgreeCount;
		// 评论按钮
		private RelativeLayout rlItemMessAgree;
		// 评论图标
		private ImageView ivItemMessAgree;
		// 评论次数
		private TextView tvItemReplyMessCount;
		// 分享按钮
		private RelativeLayout rlItemReplyShare;

		public ViewHolder(View view) {
			super(view);
			rootView = view;

			ivItemQuestionHead = (SimpleDraweeView) rootView
					.findViewById(R.id.iv_item_question_head);
			tvItemQuestionName = (TextView) rootView
					.findViewById(R.id.tv_item_question_name);
			tvItemQuestionContent = (TextView) rootView
					.findViewById(R.id.tv_item_question_content);
			llItemQuestionReplyBody = (LinearLayout) rootView
					.findViewById(R.id.ll_item_question_reply_body);
			ivItemQuestionReplyHead = (SimpleDraweeView) rootView.findViewById(R.id.iv_item_question_reply_head);
			tvItemReplyQuestionName = (TextView) rootView
					.findViewById(R.id.tv_item_reply_question_name);
			tvItemReplyName = (TextView) rootView
					.findViewById(R.id.tv_item_reply_name);
			tvItemReplyTime = (TextView) rootView
					.findViewById(R.id.tv_item_reply_time);
			tvItemReplyContent = (TextView) rootView
					.findViewById(R.id.tv_item_reply_content);
			rlItemReplyAgree = (RelativeLayout) rootView
					.findViewById(R.id.rl_item_reply_agree);
			ivItemReplyAgree = (ImageView) rootView
					.findViewById(R.id.iv_item_reply_agree);
			tvItemReplyAgreeCount = (TextView) rootView
					.findViewById(R.id.tv_item_reply_agree_count);
			rlItemMessAgree = (RelativeLayout) rootView
					.findViewById(R.id.rl_item_mess_agree);
			ivItemMessAgree = (ImageView) rootView
					.findViewById(R.id.iv_item_mess_agree);
			tvItemReplyMessCount = (TextView) rootView
					.findViewById(R.id.tv_item_reply_mess_count);
			rlItemReplyShare = (RelativeLayout) rootView
					.findViewById(R.id.rl_item_reply_share);

		}

		/**
		 * 设置界面显示
		 * 
		 * @param position
		 */
		public void setData(final int position, final QuestionModel model) {

			// 提问人昵称
			String name = "";
			// Missing fields fall back to "" so setText never receives null and a recycled row is
			// overwritten.
			if (ValidateHelper.isNotEmptyString(model.getNickname())) {
				name = model.getNickname();
			}
			tvItemQuestionName.setText(name);

			// 提问人头像（必须先判断头像是否为空）
			String headUrl = "";
			if (ValidateHelper.isNotEmptyString(model.getHeed_image_url())) {
				headUrl = model.getHeed_image_url();
			}
			// With no avatar, headUrl stays "", so the loader is given the bare
			// UserCtl.getUrlPath() base rather than a file path.
			mactivity.loadImage(ivItemQuestionHead, UserCtl.getUrlPath() + headUrl, true);

			String content = "";
			if (ValidateHelper.isNotEmptyString(model.getTitle())) {
				content = model.getTitle();
			}
			tvItemQuestionContent.setText(content);

			ivItemQuestionHead.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// 1 表示提问人
					listener.ClickHead(position, model, 1);
				}
			});

			// The presence of an answer decides whether the reply block is shown. The answerer's
			// avatar listener is attached only in that branch.
			final AnswerModel answerInfo = model.getAnswerInfo();
			if (answerInfo != null) {
				llItemQuestionReplyBody.setVisibility(View.VISIBLE);
				// 回复人头像
				headUrl = "";
				if (ValidateHelper.isNotEmptyString(answerInfo.getHeed_image_url())) {
					headUrl = answerInfo.getHeed_image_url();
				}
				mactivity.loadImage(ivItemQuestionReplyHead, UserCtl.getUrlPath() + headUrl, true);

				String repinCheckName = "";
				if (ValidateHelper.isNotEmptyString(answerInfo.getNickname())) {
					repinCheckName = answerInfo.getNickname();
				}
				// Text reads as the answerer's nickname, two spaces, 回复 and a space; the asker's
				// name in tvItemReplyName follows it to complete the line.
				tvItemReplyQuestionName.setText(repinCheckName + "  回复 ");

				tvItemReplyName.setText(name);
				String replyContent = "";
				if (ValidateHelper.isNotEmptyString(answerInfo.getAnswer_content())) {
					replyContent = answerInfo.getAnswer_content();
				}
				tvItemReplyContent.setText(replyContent);

				String repinTime = "";
				if (ValidateHelper.isNotEmptyString(answerInfo.getAnswer_time())) {
					// The raw answer time goes through YocavaHelper.stringToDate before display;
					// when it is missing, the time text is cleared.
					repinTime = YocavaHelper.stringToDate(answerInfo.getAnswer_time());
				}
				tvItemReplyTime.setText(repinTime);

				int agreeCount = answerInfo.getClick_num();
				int messCount = answerInfo.getReplayNum();
				// Appending "" picks the CharSequence setText overload, so the counts are not
				// treated as resource ids.
				tvItemReplyAgreeCount.setText(agreeCount + "");
				tvItemReplyMessCount.setText(messCount + "");

				// Only an isClick of exactly 1 gives the selected icon; 0 or any other value gets
				// the default icon.
				if (answerInfo.getIsClick() == 1) {
					isAgree = true;
					ivItemReplyAgree.setImageDrawable(mactivity.getResources().getDrawable(R.drawable.ic_agree_selected));
				} else {
					ivItemReplyAgree.setImageDrawable(mactivity.getResources().getDrawable(R.drawable.ic_agree_default));
				}

				ivItemQuestionReplyHead.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						// 2 表示回复人
						listener.ClickHead(position, model, 2);
					}
				});
			} else {
				llItemQuestionReplyBody.setVisibility(View.GONE);
			}

			// The network check comes first, showing a toast when offline. isCheckLogin() is asked
			// only when online, and the listener runs only if it returns true.
			rlItemReplyAgree.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					if (MethordUtil.isNetworkConnected(mactivity)) {
						if (mactivity.isCheckLogin()) {
							listener.AgreeQuestion(position, model);
						}
					} else {
						mactivity.showToast("网络连接失败，请检查网络");
					}
				}
			});

			// Same gating as agree: offline shows a toast, and sharing is forwarded only after the
			// login check passes.
			rlItemReplyShare.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					if (MethordUtil.isNetworkConnected(mactivity)) {
						if (mactivity.isCheckLogin()) {
							listener.ShareQuestion(position, model);
						}
					} else {
						mactivity.showToast("网络连接失败，请检查网络");
					}
				}
			});

			// The answer is read from the model again at tap time; without one the tap does
			// nothing.
			rootView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// 没有回复时无详情可看
					if (model.getAnswerInfo() == null) {
						return;
					}
					// 跳到评论详情页面
					intent = new Intent(mactivity, QuestionReplyListActivity.class);
					// The reply list is opened by answer id, not question id, and the position
					// travels as "index".
					intent.putExtra("answerid", model.getAnswerInfo().getId());
					intent.putExtra("index", position);
					mactivity.startActivity(intent);
				}
			});

			// The listener removes itself on its first layout pass and does nothing else; a new
			// one is added on every bind.
			tvItemReplyContent.getViewTreeObserver().addOnGlobalLayoutListener(
					new ViewTreeObserver.OnGlobalLayoutListener() {
						@Override
						public void onGlobalLayout() {
							tvItemReplyContent.getViewTreeObserver().removeOnGlobalLayoutListener(
									this);

						}
					});

		}

	}
	/**
	 * Needs the TextView laid out, because getLineCount() reports 0 before layout. More than two
	 * lines collapses to two with a trailing ellipsis and the up-arrow icon. Two lines or fewer
	 * allows up to MAX_LINES with no ellipsis and the down-arrow icon. The button is made visible
	 * in both cases.
	 */
	private void setDescShowLines(TextView tv, ImageButton ib) {
		if (tv.getLineCount() > 2) {
			tv.setLines(2);
			tv.setEllipsize(TextUtils.TruncateAt.END);
			ib.setImageDrawable(mactivity.getResources().getDrawable(R.drawable.ic_green_select_up));
			ib.setVisibility(View.VISIBLE);
		} else {
			tv.setMaxLines(MAX_LINES);
			tv.setEllipsize(null);
			ib.setImageDrawable(mactivity.getResources().getDrawable(R.drawable.ic_green_select_down));
			ib.setVisibility(View.VISIBLE);
		}
	}

}
