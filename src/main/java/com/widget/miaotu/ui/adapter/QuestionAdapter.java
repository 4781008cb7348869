/*
 * Shows a list of questions as rows with the asker's avatar, name and job title, the question
 * text, view and answer counts, an optional picture and a red dot driven by isQuestion(). The
 * caller's list is stored here and also handed to the base adapter, and binding and item count
 * read the local field. Tapping the avatar opens PersonActivity with a User that carries only the
 * asker's id. Tapping the row opens QuestionAnserwsActivity for a result. When the row belongs to
 * the logged-in user, the same tap also clears that user's received-question marker and broadcasts
 * the updated praise model on EventBus.
 */
package com.widget.miaotu.ui.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.miaotu.workframe.R;
import com.widget.miaotu.model.EventModel;
import com.widget.miaotu.model.QuestionModel;
import com.widget.miaotu.model.RecevicePraiseModel;
import com.widget.miaotu.model.User;
import com.widget.miaotu.ui.activity.PersonActivity;
import com.widget.miaotu.ui.activity.QuestionAnserwsActivity;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.utils.UserParams;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.utils.YLog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.xml.sax.XMLReader;

/**
 *  问答--话题列表适配器
 *  
 */
public class QuestionAdapter extends RecyclerBaseAdapter {

	/**
	 * Used as the inflation context, the image loader and the launcher for the person and answer
	 * screens.
	 */
	BaseActivity mactivity;

	/**
	 * The constructor replaces this empty list with the caller's list, so rows reflect that same
	 * list object.
	 */
	List<QuestionModel> list = new ArrayList<QuestionModel>();

	Intent intent;

	/**
	 * Shared by every row: setData rewrites it on each bind, so it holds the ownership result of
	 * the most recently bound row, not of the row being clicked.
	 */
	boolean isMyself = false;

	boolean isReceiveQuestion;

	private float ivScale = 2.0833333F;

	/**
	 * 构造方法,传递Activity，用于加载布局和图片
	 * 
	 * @param mactivity
	 */
	public QuestionAdapter(BaseActivity mactivity, List<QuestionModel> list,
			boolean isReceiveQuestion) {

		this.mactivity = mactivity;
		this.list = list;
		this.isReceiveQuestion = isReceiveQuestion;
		// The base adapter receives the same list reference that this adapter binds from.
		super.setDataList(list);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

		View view = LayoutInflater.from(mactivity).inflate(
				R.layout.item_question_list, null);
		// 如果Item的布局改变了，只需要修改布局文件，以及修改下面对应改的控件
		return new ViewHolder(view);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

		// A null entry is skipped, so its holder keeps whatever it showed from its previous bind.
		QuestionModel model = list.get(position);
		if (model != null) {
			((ViewHolder) holder).setData(model, position);

		}
	}

	@Override
	public int getItemCount() {
		return list.size();
	}

	/**
	 * 列表项的ViewHolder
	 * 
	 */
	public class ViewHolder extends RecyclerView.ViewHolder {

		public View rootView;

		private SimpleDraweeView svPhoto;
		
		private ImageView ivPoint;

		private SimpleDraweeView svImage;
		private TextView tvName, tvJob, tvTitle, tvVisitNum, tvCommentNum;

		public ViewHolder(View view) {
			super(view);
			rootView = view;
			svPhoto = (SimpleDraweeView) rootView
					.findViewById(R.id.sv_item_question_head);
			ivPoint = (ImageView) rootView
					.findViewById(R.id.item_question_redpoint);
			svImage = (SimpleDraweeView) rootView
					.findViewById(R.id.sv_item_question_image);
			tvName = (TextView) rootView.findViewById(R.id.tv_item_question_name);
			tvJob = (TextView) rootView.findViewById(R.id.tv_item_question_job);
			tvTitle = (TextView) rootView
					.findViewById(R.id.tv_item_question_title);
			tvVisitNum = (TextView) rootView
					.findViewById(R.id.tv_item_question_visit_count);
			tvCommentNum = (TextView) rootView
					.findViewById(R.id.tv_item_question_comment_count);

		}

		/**
		 * 设置界面显示
		 * 
		 * @param position
		 */
		public void setData(final QuestionModel model, final int position) {

			// Only the user id is filled in; this object is what PersonActivity receives under
			// "toperson".
			final User user = new User();
			isMyself = false;
			user.setUser_id(model.getUser_id());
			if (model.getUser_id() == UserCtl.getInstance().getUserId()) {
				isMyself = true;
			} else {
				isMyself = false;
			}

			// isQuestion() decides whether the red dot is shown; GONE removes it from the layout
			// rather than just hiding it.
			if (model.isQuestion()) {
				ivPoint.setVisibility(View.VISIBLE);
			} else {
				ivPoint.setVisibility(View.GONE);
			}
			tvName.setText(model.getNickname());

			// The title gets a "| " separator prefix, e.g. "Manager" becomes "| Manager"; an empty
			// title clears the text so a recycled row does not keep the old one.
			if (ValidateHelper.isNotEmptyString(model.getUser_title())) {
				tvJob.setText("| " + model.getUser_title());
			} else {
				tvJob.setText("");
			}
			// Appending "" turns the number into text, so the CharSequence overload of setText is
			// used and not the int resource-id overload.
			tvVisitNum.setText(model.getView_num() + "");
			tvCommentNum.setText(model.getQuestion_num() + "");
			tvTitle.setText(model.getDescription());
			// Image paths are relative and get the server base from UserCtl.getUrlPath(); with no
			// avatar, the default head drawable replaces any image left from a recycled row.
			if (ValidateHelper.isNotEmptyString(model.getHeed_image_url())) {
				mactivity
						.loadImage(svPhoto, UserCtl.getUrlPath() + model.getHeed_image_url(), true);
			}else {
				svPhoto.setImageDrawable(mactivity.getResources().getDrawable(R.drawable.ic_defaul_user_head));
			}

			if (ValidateHelper.isNotEmptyString(model.getShow_pic())) {
				mactivity.loadImage(svImage, UserCtl.getUrlPath() + model.getShow_pic(), false);
			} else {
				// Clearing the drawable keeps a recycled row from showing the previous question's
				// picture.
				svImage.setImageDrawable(null);
			}
			// Listeners are set again on every bind, so they capture this row's model, user and
			// position.
			svPhoto.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Bundle bundle = new Bundle();
					bundle.putSerializable("toperson", user);
					mactivity.startActivityByClass(PersonActivity.class, bundle);
				}
			});

			rootView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// Request code 212 and the "index" extra let the hosting activity's
					// onActivityResult find which row the result belongs to.
					intent = new Intent(mactivity, QuestionAnserwsActivity.class);
					intent.putExtra("question_id", model.getId());
					intent.putExtra("infoid", model.getUser_id());// 用户id
					intent.putExtra("index", position);// 表示提问或回答所在列表中的位置
					mactivity.startActivityForResult(intent, 212);
					YLog.E("isMyself", isMyself + "");
					// Ownership is checked again at click time instead of using the shared
					// isMyself flag.
					if (model.getUser_id() == UserCtl.getInstance().getUserId()) {
						UserParams.getInstance().setBoolean(
								"receive_question", false);
						// The shared praise model is changed in place, stored back into UserCtl,
						// then sent as event type 1 so EventBus subscribers receive the zeroed
						// forum-question count.
						RecevicePraiseModel mp = UserCtl.getInstance()
								.getReceviePraise();
						mp.setForumQuestion(0);
						UserCtl.getInstance().setReceviePraise(mp);

						EventModel eventModel = new EventModel();
						eventModel.setEventType(1);
						eventModel.setData(mp);
						EventBus.getDefault().post(eventModel);
					}

				}
			});
		}
	}
	/**
	 * For every "span" tag, opening or closing, records the current length of the output text in
	 * spanStart; other tags are ignored.
	 */
	final Html.TagHandler tagHandler = new Html.TagHandler() {

		int spanStart = 0;

		@Override
		public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {

			if ("span".equals(tag)) {
				spanStart = output.length();
			}
		}
	};
	

}
