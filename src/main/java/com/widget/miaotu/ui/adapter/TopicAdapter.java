/*
 * Renders topic posts as list rows whose visible sections depend on a type string fixed at
 * construction: topicall, topicuser, topiccollect or topichot. getItemView inflates
 * list_item_topic once per new view and keeps its child views in a holder stored as the tag. Each
 * bind first hides the comment, check and self-action sections, then shows the ones the type calls
 * for. It fills the author block, text, date, address, image grid and comment and like counts.
 * Head, comment, like, share and delete taps go to the AllListClickListener with the row position
 * and model, while tapping the author block opens PersonActivity.
 */
package com.widget.miaotu.ui.adapter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.miaotu.workframe.R;
import com.widget.miaotu.model.CollectModel;
import com.widget.miaotu.model.Picture;
import com.widget.miaotu.model.TopicModel;
import com.widget.miaotu.model.User;
import com.widget.miaotu.ui.activity.PersonActivity;
import com.widget.miaotu.ui.activity.TopicListdActivity;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.listener.AllListClickListener;
import com.widget.miaotu.ui.utils.JSONHelper;
import com.widget.miaotu.ui.utils.MethordUtil;
import com.widget.miaotu.ui.utils.SystemParams;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.utils.YocavaHelper;
import com.widget.miaotu.ui.views.GuideTipManager;
import com.widget.miaotu.ui.views.NineGridLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 项目名称：miaotu
 * 类描述：聊天话题列表适配器
 */

public class TopicAdapter extends BaseListAdapter {
	CollectModel collectModel = new CollectModel();
	/**
	 * Reassigned on every getItemView call, so it only refers to the row being bound now. Click
	 * handlers use the captured position and model, not this field.
	 */
	TopicViewHolder holder = null;
	/**
	 * Reassigned on each bind from the current topic's user info.
	 */
	User userInfo  = null;
	boolean liked = false;

	private BaseActivity activity;
	private List<TopicModel> topics;
	/**
	 * Used as a switch subject, so it must not be null. It never changes after construction, so
	 * one adapter's rows always take the same branch.
	 */
	private String type; //列表类型标记：话题列表，个人中心，收藏，热门
	/**
	 * Receives every row action except opening a profile.
	 */
	private AllListClickListener listener;

	public TopicAdapter(BaseActivity activity, List<TopicModel> collects, String type, AllListClickListener listener) {
		super(collects);
		this.activity = activity;
		this.topics = collects;
		this.type = type;
		this.listener = listener;
	}

	// 获取每个项目的样式或内容

	@Override
	public View getItemView(int position, View convertView, ViewGroup parent) {
		final TopicModel topicModel = (TopicModel) getItem(position);




		// A null convertView means nothing can be recycled. Otherwise the holder saved in the tag
		// is reused and only the data below is rebound.
		if (convertView == null) {
			holder = new TopicViewHolder();

			convertView = LayoutInflater.from(activity).inflate(R.layout.list_item_topic, null);
			holder.userInfoLayout = (LinearLayout) convertView.findViewById(R.id.topic_ll_user_info_top);
			holder.identityView = (TextView) convertView.findViewById(R.id.topic_tv_provide_user_item_identity);
			holder.headView = (SimpleDraweeView) convertView.findViewById(R.id.topic_iv_provide_user_item_head);
			holder.emojiView = (ImageView) convertView.findViewById(R.id.topic_iv_provide_item_bq);
			holder.sexView = (ImageView) convertView.findViewById(R.id.topic_iv_provide_user_item_sex);
			holder.industryView = (ImageView) convertView.findViewById(R.id.topic_iv_provide_user_item_industry);
			holder.userTypeView = (ImageView) convertView.findViewById(R.id.topic_iv_provide_user_item_type);
			holder.nameView = (TextView) convertView.findViewById(R.id.topic_tv_provide_user_item_name);
			holder.companyView = (TextView) convertView.findViewById(R.id.topic_tv_provide_user_item_company);
			// The user-type badge does not vary by topic, so it is set once when the row is
			// inflated.
			holder.userTypeView.setImageResource(R.drawable.ic_topic_bz);
			holder.descriptionView = (TextView) convertView.findViewById(R.id.topic_tv_topic_description);
			holder.imageGrid = (NineGridLayout) convertView.findViewById(R.id.topic_gv_topic_image);
			holder.dateView = (TextView) convertView.findViewById(R.id.topic_tv_topic_date);
			holder.addressView = (TextView) convertView.findViewById(R.id.topic_tv_topic_address);
			holder.indirectIcon = (ImageView) convertView.findViewById(R.id.iv_indrect);
			holder.commentLayout = (LinearLayout) convertView.findViewById(R.id.rl_topic_comment);
			holder.bottomCommentLayout = (LinearLayout) convertView.findViewById(R.id.ll_topic_bootm_comment);
			holder.bottomAgreeLayout = (LinearLayout) convertView.findViewById(R.id.ll_topic_bootm_agree);
			holder.commentCountView = (TextView) convertView.findViewById(R.id.tv_topic_list_comment_count);
			holder.agreeCountView = (TextView) convertView.findViewById(R.id.tv_topic_list_agree_count);
			holder.agreeIcon = (ImageView) convertView.findViewById(R.id.iv_topic_list_agree);
			holder.selfBottomLayout = (LinearLayout) convertView.findViewById(R.id.topic_ll_self_pro_list_bottom_layout);
			holder.shareLayout = (LinearLayout) convertView.findViewById(R.id.topic_rl_include_self_list_bottom_share);
			holder.selfCommentLayout = (LinearLayout) convertView.findViewById(R.id.topic_rl_include_self_list_bottom_comment);
			holder.editLayout = (LinearLayout) convertView.findViewById(R.id.topic_rl_include_self_list_bottom_edit);
			holder.deleteLayout = (LinearLayout) convertView.findViewById(R.id.topic_rl_include_self_list_bottom_delete);
			holder.checkLayout = (LinearLayout) convertView.findViewById(R.id.topic_rl_user_check_layout);
			holder.collectTimeView = (TextView) convertView.findViewById(R.id.topic_tv_include_collect_time);
			holder.collectCancelView = (TextView) convertView.findViewById(R.id.topic_tv_include_collect_cancel);

			// Tapping the guide arrow only hides it. The handler needs no row data, so it is
			// attached once per inflated view.
			holder.indirectIcon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					v.setVisibility(View.GONE);
				}
			});
			convertView.setTag(holder);
		} else {
			holder = (TopicViewHolder) convertView.getTag();
		}


		if (topicModel != null) {
			// These sections are reset first so that a recycled row does not keep sections shown
			// for the topic it showed before.
			holder.commentLayout.setVisibility(View.GONE);
			holder.checkLayout.setVisibility(View.GONE);
			holder.selfBottomLayout.setVisibility(View.GONE);
			if(topicModel.getUserChildrenInfo() != null){
				userInfo  = topicModel.getUserChildrenInfo();
				switch (type) {
					case "topicall":
						holder.commentLayout.setVisibility(View.VISIBLE);
						// Only the first row of the full topic list may show the guide arrow. When
						// GuideTipManager allows it, false is written to SystemParams under the
						// same class-name key, and every other row hides the arrow.
						if (position == 0) {
							if (GuideTipManager.getInstance().shouldShow(
									TopicListdActivity.class.getName())){
								holder.indirectIcon.setVisibility(View.VISIBLE);
								SystemParams.getInstance().setBoolean(TopicListdActivity.class.getName(), false);
							}else {
								holder.indirectIcon.setVisibility(View.GONE);
							}
						}else {
							holder.indirectIcon.setVisibility(View.GONE);
						}
						break;
					case "topicuser":
						// In a user's topic list the author block is hidden. Posts whose author id
						// equals the signed-in user's id get the self action bar with edit hidden;
						// other posts get the comment bar.
						holder.userInfoLayout.setVisibility(View.GONE);
						if(userInfo.getUser_id() == UserCtl.getInstance().getUserId()){
							holder.selfBottomLayout.setVisibility(View.VISIBLE);
							holder.editLayout.setVisibility(View.GONE);
							holder.commentLayout.setVisibility(View.GONE);
						}else {
							holder.selfBottomLayout.setVisibility(View.GONE);
							holder.commentLayout.setVisibility(View.VISIBLE);
						}
						break;
					case "topiccollect":
						// Collected topics show the check section and no comment bar.
						holder.checkLayout.setVisibility(View.VISIBLE);
						break;
					case "topichot":
						holder.commentLayout.setVisibility(View.VISIBLE);

						break;
					default:
						break;
				}

				String nickName = "";
				if (!ValidateHelper.isEmptyString(userInfo.getNickname())) {
					nickName = userInfo.getNickname();
				}
				holder.nameView.setText(nickName);

				// The subtitle joins province, company and position. For example, "Zhejiang",
				// "Acme", "Manager" gives "Zhejiang | Acme Manager", and no province with only
				// "Acme" gives "Acme". A non-empty province with neither company nor position
				// stays as it is, and all three empty gives "".
				String province = userInfo.getCompany_province();
				String company = userInfo.getCompany_name();
				String userPosition = userInfo.getPosition();
				if (ValidateHelper.isNotEmptyString(province)) {
					if (ValidateHelper.isNotEmptyString(company) && ValidateHelper.isNotEmptyString(userPosition)) {
						province = province + " | " + company + " " + userPosition;
					} else if (ValidateHelper.isNotEmptyString(company) && ValidateHelper.isEmptyString(userPosition)) {
						province = province + " | " + company;
					} else if (ValidateHelper.isEmptyString(company) && ValidateHelper.isNotEmptyString(userPosition)) {
						province = province + " | " + userPosition;
					}
				} else {
					if (ValidateHelper.isNotEmptyString(company) && ValidateHelper.isNotEmptyString(userPosition)) {
						province = company + " " + userPosition;
					} else if (ValidateHelper.isNotEmptyString(company) && ValidateHelper.isEmptyString(userPosition)) {
						province = company;
					} else if (ValidateHelper.isEmptyString(company) && ValidateHelper.isNotEmptyString(userPosition)) {
						province = userPosition;
					} else {
						province = "";
					}
				}
				holder.companyView.setText(province);

				final String headUrl = userInfo.getHeed_image_url();
				if (ValidateHelper.isNotEmptyString(headUrl)) {

					// The head image uses the "@!header" suffix, and the click reports the
					// position and the head url read from the model at tap time.
					activity.loadImage(holder.headView, UserCtl.getUrlPath() + headUrl + "@!header", true);
					holder.headView.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							listener.ClickHead(position, topicModel.getUserChildrenInfo().getHeed_image_url());
						}
					});

				} else {
					// Without a head url the default avatar is shown, and any click handler left
					// from a recycled row is removed.
					holder.headView.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_defaul_user_head));
					holder.headView.setOnClickListener(null);
				}

				// A non-empty title is shown after '#'; otherwise the view is cleared so an
				// earlier topic's identity does not remain.
				if(ValidateHelper.isNotEmptyString(userInfo.getTitle())){
					holder.identityView.setText("#" + userInfo.getTitle());
				} else {
					holder.identityView.setText("");
				}

				holder.userInfoLayout.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						// Opening a profile needs a network connection. Without one a toast is
						// shown and nothing starts.
						if (!MethordUtil.isNetworkConnected(activity)) {
							activity.showToast("网络连接失败，请检查网络");
							return;
						}
						Bundle bundle = new Bundle();
						// The author's user info goes to PersonActivity as a Serializable under
						// the key "toperson".
						bundle.putSerializable("toperson", topicModel.getUserChildrenInfo());
						activity.startActivityByClass(PersonActivity.class, bundle);
					}
				});
			} else {
				// With no author info, every author field and handler is cleared so a recycled row
				// shows nothing from an earlier topic.
				holder.nameView.setText("");
				holder.companyView.setText("");
				holder.identityView.setText("");
				holder.headView.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_defaul_user_head));
				holder.headView.setOnClickListener(null);
				holder.userInfoLayout.setOnClickListener(null);
			}


			String description = "";
			if(ValidateHelper.isNotEmptyString(topicModel.getTopic_content())){
				description = topicModel.getTopic_content();
			}
			holder.descriptionView.setText(description);

			String date = "";
			if (ValidateHelper.isNotEmptyString(topicModel.getUploadtime())) {
				// An empty upload time leaves the date blank instead of passing it to the
				// formatter.
				date = YocavaHelper.stringToDate(topicModel.getUploadtime());
			}
			holder.dateView.setText(date);
			// The address row is shown only when an address exists and is hidden again otherwise,
			// since rows are recycled.
			if(ValidateHelper.isNotEmptyString(topicModel.getAddress())){
				String address = topicModel.getAddress();
				holder.addressView.setVisibility(View.VISIBLE);
				holder.addressView.setText(address);
			}else{
				holder.addressView.setVisibility(View.GONE);
			}

			String url = topicModel.getTopic_url();
			if (ValidateHelper.isNotEmptyString(url)) {
				// topic_url holds a JSON array of Picture objects. Three parsed pictures show the
				// grid with three images, while a null or empty result hides the grid.
				ArrayList<Picture> pics = (ArrayList<Picture>) JSONHelper.jsonToList(url, Picture.class);
				if (pics != null && pics.size() > 0) {
					holder.imageGrid.setVisibility(View.VISIBLE);
					holder.imageGrid.setmImageUrlList(pics);
				} else {
					holder.imageGrid.setVisibility(View.GONE);
				}
			} else {
				holder.imageGrid.setVisibility(View.GONE);
			}

			int commentTotal = topicModel.getCommentTotal();
			// A zero count shows the word 评论 instead of "0".
			if(commentTotal == 0){
				holder.commentCountView.setText("评论");
			}else {
				holder.commentCountView.setText(commentTotal + "");
			}

			int likeTotal = topicModel.getClickLikeTotal();
			holder.agreeCountView.setText(likeTotal + "");
			// A value of 1 marks the topic as liked by the current user and picks the selected
			// icon. Any other value picks the default icon.
			if(topicModel.getHasClickLike() == 1){
				liked = true;
				holder.agreeIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_agree_selected));
			}else{
				holder.agreeIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_agree_default));
			}

			// Handlers are reattached on every bind so they capture this row's position and model.
			// The bottom bar passes false as CommentData's last argument; the self action bar
			// passes true.
			holder.bottomCommentLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					listener.CommentData(position, topicModel,false);
				}
			});
			holder.bottomAgreeLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					listener.AgreeData(position, topicModel);
				}
			});

			holder.shareLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					listener.ShareData(position, topicModel);
				}
			});

			holder.deleteLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					listener.DeleteData(position, topicModel);
				}
			});
			holder.selfCommentLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					listener.CommentData(position, topicModel,true);
				}
			});
		}

		return convertView;
	}

	/**
	 * Caches each row's child views. It is static, so it holds no reference to the adapter.
	 */
	private static class TopicViewHolder {
		LinearLayout userInfoLayout;
		SimpleDraweeView headView;
		ImageView emojiView;
		ImageView sexView;
		ImageView industryView;
		ImageView userTypeView;
		TextView nameView;
		TextView companyView;
		TextView identityView;

		TextView descriptionView;
		NineGridLayout imageGrid;
		TextView dateView;
		TextView addressView;

		//评论块
		LinearLayout commentLayout;
		ImageView indirectIcon;
		LinearLayout bottomCommentLayout;
		LinearLayout bottomAgreeLayout;
		TextView commentCountView;
		TextView agreeCountView;
		ImageView agreeIcon;

		LinearLayout selfBottomLayout;
		LinearLayout shareLayout;
		LinearLayout selfCommentLayout;
		LinearLayout editLayout;
		LinearLayout deleteLayout;

		LinearLayout checkLayout;
		TextView collectTimeView;
		TextView collectCancelView;

	}


}
