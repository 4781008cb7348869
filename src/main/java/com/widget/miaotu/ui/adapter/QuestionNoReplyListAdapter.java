/*
 * Shows questions still waiting for a reply: each row has the asker's avatar, name and question
 * title, and a line joining province and formatted creation time. Taps on the avatar, the ignore
 * button and the reply button go straight to the QuestionClickListener with the row's position and
 * model. This adapter does no network or login check and starts no screens. Binding and the item
 * count read the base adapter's mDataList, which the constructor fills from the caller's list.
 */
package com.widget.miaotu.ui.adapter;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.miaotu.workframe.R;
import com.widget.miaotu.model.QuestionModel;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.listener.QuestionClickListener;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.utils.YocavaHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 求回复—未回复列表适配器
 * 
 */
public class QuestionNoReplyListAdapter extends RecyclerBaseAdapter<QuestionModel> {

	private BaseActivity mactivity;

	private Intent intent;

	/**
	 * Holds the same reference given to the base adapter; binding reads mDataList, not this field.
	 */
	private List<QuestionModel> list = new ArrayList<QuestionModel>();

	private static final int MAX_LINES = 20;

	/**
	 * Receives the avatar, ignore and reply actions for every row.
	 */
	private QuestionClickListener listener;

	public QuestionNoReplyListAdapter(BaseActivity mactivity,
			List<QuestionModel> list, QuestionClickListener listener) {
		this.mactivity = mactivity;
		this.list = list;
		this.listener = listener;
		super.setDataList(list);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(mactivity).inflate(
				R.layout.item_question_no_reply, null);
		// 如果Item的布局改变了，只需要修改布局文件，以及修改下面对应改的控件
		return new ViewHolder(view);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

		// A null entry is skipped, leaving the holder with its previous content.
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
		private SimpleDraweeView ivItemNoReplyHead;
		// 提问人昵称
		private TextView tvItemNoReplyName;
		// 提问内容
		private TextView tvItemNoReplyContent;
		// 提问人城市和提问时间
		private TextView tvItemNoreplyAddress;
		// 忽略问题
		private TextView tvItemNoReplyIgnore;
		// 回答问题
		private TextView tvItemNoReplyReply;

		public ViewHolder(View view) {
			super(view);
			rootView = view;

			ivItemNoReplyHead = (SimpleDraweeView) rootView
					.findViewById(R.id.iv_item_no_reply_head);
			tvItemNoReplyName = (TextView) rootView
					.findViewById(R.id.tv_item_no_reply_name);

			tvItemNoReplyContent = (TextView) rootView
					.findViewById(R.id.tv_item_no_reply_content);
			tvItemNoreplyAddress = (TextView) rootView
					.findViewById(R.id.tv_item_noreply_address);
			tvItemNoReplyIgnore = (TextView) rootView
					.findViewById(R.id.tv_item_no_reply_ignore);
			tvItemNoReplyReply = (TextView) rootView
					.findViewById(R.id.tv_item_no_reply_reply);

		}

		/**
		 * 设置界面显示
		 * 
		 * @param position
		 */
		public void setData(final int position, final QuestionModel model) {

			// 提问人姓名
			String name = "";
			// Missing nickname or title falls back to "" so a recycled row's text is overwritten
			// rather than kept.
			if (ValidateHelper.isNotEmptyString(model.getNickname())) {
				name = model.getNickname();
			}
			tvItemNoReplyName.setText(name);

			// 提问人头像
			String headUrl = "";
			if (ValidateHelper.isNotEmptyString(model.getHeed_image_url())) {
				headUrl = model.getHeed_image_url();
			}
			// An empty head path leaves only the UserCtl.getUrlPath() base for the loader.
			mactivity.loadImage(ivItemNoReplyHead, UserCtl.getUrlPath() + headUrl, true);

			// 提问内容
			String content = "";
			if (ValidateHelper.isNotEmptyString(model.getTitle())) {
				content = model.getTitle();
			}
			tvItemNoReplyContent.setText(content);

			// 提问人城市
			String address = "";
			// The province gets a trailing space only when present. Province P and time T give "P
			// T", only a time gives "T", and neither gives an empty line.
			if (ValidateHelper.isNotEmptyString(model.getProvince())) {
				address = model.getProvince() + " ";
			}

			// 提问时间
			String questionTime = "";
			// The creation time is shown only after YocavaHelper.stringToDate converts it.
			if (ValidateHelper.isNotEmptyString(model.getCreate_time())) {
				questionTime = YocavaHelper
						.stringToDate(model.getCreate_time());
			}

			tvItemNoreplyAddress.setText(address + questionTime);

			// Role 1 tells the listener the tapped head is the asker's.
			ivItemNoReplyHead.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// 1 表示提问人
					listener.ClickHead(position, model, 1);
				}
			});

			// 点击忽略按钮
			tvItemNoReplyIgnore.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// Forwarded as is; any removal of the row or server call is left to the
					// listener.
					listener.ignoreQuestion(position, model);
				}
			});
			tvItemNoReplyReply.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// Opening a reply input or screen is left entirely to the listener.
					listener.replyQuestion(position, model);
				}
			});

		}

	}

}
