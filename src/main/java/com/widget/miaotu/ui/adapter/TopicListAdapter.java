/*
 * Renders each CollectListModel as a topic row. The top bar shows the collection time and a cancel
 * control, followed by the topic author's name, company line, title and avatar, then the topic
 * text, an optional address and a picture grid parsed from JSON. getItemView inflates
 * list_item_topic only when no recycled view is given, caching its children in a TopicViewHolder,
 * then rebinds the fields on each call. Cancel taps go to the AllListClickListener with the row's
 * position and model. A tap on the author block starts PersonActivity when the network is
 * connected.
 */
package com.widget.miaotu.ui.adapter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.miaotu.workframe.R;
import com.widget.miaotu.model.CollectListModel;
import com.widget.miaotu.model.Picture;
import com.widget.miaotu.model.TopicModel;
import com.widget.miaotu.model.User;
import com.widget.miaotu.ui.activity.PersonActivity;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.listener.AllListClickListener;
import com.widget.miaotu.ui.utils.JSONHelper;
import com.widget.miaotu.ui.utils.MethordUtil;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.utils.YocavaHelper;
import com.widget.miaotu.ui.views.NineGridLayout;

import java.util.ArrayList;
import java.util.List;

public class TopicListAdapter extends BaseListAdapter {
	private BaseActivity activity;

	private List<CollectListModel> collectList;
	ListView listView;
	/**
	 * Overwritten by every bound row rather than kept per row, so after a pass these hold only the
	 * last bound topic and author.
	 */
	TopicModel topic;
	User user = null;

	private AllListClickListener clickListener;

	public TopicListAdapter(BaseActivity activity, List<CollectListModel> data, ListView list_view,
			AllListClickListener clickListener) {
		super(data);
		this.activity = activity;
		this.collectList = data;
		this.listView = list_view;
		this.clickListener = clickListener;
	}

	@Override
	public View getItemView(final int position, View convertView, ViewGroup parent) {
		// A null entry leaves the view with only the fixed visibility settings below applied.
		final CollectListModel collectModel = (CollectListModel) getItem(position);
		TopicViewHolder holder = null;

		// Child views are looked up only for a newly inflated row; a recycled convertView brings
		// its holder back through its tag.
		if (convertView == null) {
			holder = new TopicViewHolder();
			convertView = LayoutInflater.from(activity).inflate(R.layout.list_item_topic, null);
			holder.userInfoLayout = (LinearLayout) convertView.findViewById(R.id.topic_ll_user_info_top);
			holder.identityText = (TextView) convertView.findViewById(R.id.topic_tv_provide_user_item_identity);
			holder.headImage = (SimpleDraweeView) convertView.findViewById(R.id.topic_iv_provide_user_item_head);

			holder.bqImage = (ImageView) convertView.findViewById(R.id.topic_iv_provide_item_bq);

			holder.sexImage = (ImageView) convertView.findViewById(R.id.topic_iv_provide_user_item_sex);
			holder.industryImage = (ImageView) convertView.findViewById(R.id.topic_iv_provide_user_item_industry);
			holder.typeImage = (ImageView) convertView.findViewById(R.id.topic_iv_provide_user_item_type);
			// The type badge is hidden here at inflation and no bind path below makes it visible.
			holder.typeImage.setVisibility(View.GONE);
			holder.nameText = (TextView) convertView.findViewById(R.id.topic_tv_provide_user_item_name);
			holder.companyText = (TextView) convertView.findViewById(R.id.topic_tv_provide_user_item_company);
			holder.typeImage.setImageResource(R.drawable.ic_topic_bz);
			holder.descriptionText = (TextView) convertView.findViewById(R.id.topic_tv_topic_description);

			holder.imageGrid = (NineGridLayout) convertView.findViewById(R.id.topic_gv_topic_image);

			holder.dateText = (TextView) convertView.findViewById(R.id.topic_tv_topic_date);
			holder.addressText = (TextView) convertView.findViewById(R.id.topic_tv_topic_address);
			holder.commentLayout = (LinearLayout) convertView.findViewById(R.id.rl_topic_comment);

			holder.bottomLayout = (LinearLayout) convertView.findViewById(R.id.topic_ll_self_pro_list_bottom_layout);
			holder.checkLayout = (LinearLayout) convertView.findViewById(R.id.topic_rl_user_check_layout);
			holder.collectTimeText = (TextView) convertView.findViewById(R.id.topic_tv_include_collect_time);
			holder.cancelText = (TextView) convertView.findViewById(R.id.topic_tv_include_collect_cancel);

			convertView.setTag(holder);
		} else {
			holder = (TopicViewHolder) convertView.getTag();
		}
		// These run on every bind, whatever state a recycled view had: comments, the bottom bar
		// and the topic date stay hidden, and the collection bar stays shown.
		holder.commentLayout.setVisibility(View.GONE);
		holder.checkLayout.setVisibility(View.VISIBLE);
		holder.bottomLayout.setVisibility(View.GONE);
		holder.dateText.setVisibility(View.GONE);
		if (collectModel != null) {
			String collectTime = "";
			// A missing or empty collection time shows as blank text and is not passed to the date
			// formatter.
			if (ValidateHelper.isNotEmptyString(collectModel.getCollectionTime()))
				collectTime = YocavaHelper.stringToDate(collectModel.getCollectionTime());
			holder.collectTimeText.setText(collectTime);

			// A new listener is set on every bind so a recycled view reports its current position
			// and model, not those of the row it first showed.
			holder.cancelText.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					clickListener.CancleCollect(position, collectModel);
				}
			});

			if (collectModel.getSelectTopicInfo() != null) {
				topic = collectModel.getSelectTopicInfo();

				// Author fields are filled only when the topic carries author info; the else
				// branch clears each of them and removes the click listener so a recycled view
				// keeps no earlier author.
				if (topic.getUserChildrenInfo() != null) {
					user = topic.getUserChildrenInfo();
					// 加载作者信息
					String nickname = "";
					if (!ValidateHelper.isEmptyString(user.getNickname()))
						nickname = user.getNickname();
					holder.nameText.setText(nickname);
					String province = user.getCompany_province();
					String provideCompanyName = user.getCompany_name();
					String provideCompanyPosition = user.getPosition();
					String providecompanyString = "";
					// The company line joins only the parts that are present: " | " separates the
					// province from the rest, and a space separates company name from position.
					// For example province "P", no company name and position "M" give "P | M"; all
					// three empty give an empty string.
					if (ValidateHelper.isNotEmptyString(province)) {
						if (ValidateHelper.isNotEmptyString(provideCompanyName)
								&& ValidateHelper.isNotEmptyString(provideCompanyPosition)) {
							providecompanyString = province + " | " + provideCompanyName + " " + provideCompanyPosition;
						} else if (ValidateHelper.isNotEmptyString(provideCompanyName)
								&& ValidateHelper.isEmptyString(provideCompanyPosition)) {
							providecompanyString = province + " | " + provideCompanyName;
						} else if (ValidateHelper.isEmptyString(provideCompanyName)
								&& ValidateHelper.isNotEmptyString(provideCompanyPosition)) {
							providecompanyString = province + " | " + provideCompanyPosition;
						} else {
							providecompanyString = province + "";
						}
					} else {
						if (ValidateHelper.isNotEmptyString(provideCompanyName)
								&& ValidateHelper.isNotEmptyString(provideCompanyPosition)) {
							providecompanyString = provideCompanyName + " " + provideCompanyPosition;
						} else if (ValidateHelper.isNotEmptyString(provideCompanyName)
								&& ValidateHelper.isEmptyString(provideCompanyPosition)) {
							providecompanyString = provideCompanyName;
						} else if (ValidateHelper.isEmptyString(provideCompanyName)
								&& ValidateHelper.isNotEmptyString(provideCompanyPosition)) {
							providecompanyString = provideCompanyPosition;
						} else {
							providecompanyString = "";
						}
					}
					holder.companyText.setText(providecompanyString);
					// A non-empty title is shown with a leading '#', otherwise the field is
					// cleared.
					if (ValidateHelper.isNotEmptyString(user.getTitle()))
						holder.identityText.setText("#" + user.getTitle());
					else
						holder.identityText.setText("");
					String headimageurl = user.getHeed_image_url();
					if (ValidateHelper.isNotEmptyString(headimageurl)) {
						// The avatar URL is UserCtl's base path, then the stored image path, then
						// the "@!header" suffix; with no image path the default head drawable is
						// set instead.
						activity.loadImage(holder.headImage, UserCtl.getUrlPath() + headimageurl + "@!header", true);
					} else {
						holder.headImage
								.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_defaul_user_head));
					}

					// 作者信息点击
					holder.userInfoLayout.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// The author is read from the model again at tap time and passed as a
							// serializable extra under "toperson"; without a connection only a
							// toast is shown.
							if (MethordUtil.isNetworkConnected(activity)) {
								Bundle bundle = new Bundle();
								bundle.putSerializable("toperson",
										collectModel.getSelectTopicInfo().getUserChildrenInfo());
								activity.startActivityByClass(PersonActivity.class, bundle);
							} else {
								activity.showToast("网络连接失败，请检查网络");

							}
						}
					});

				} else {
					holder.nameText.setText("");
					holder.companyText.setText("");
					holder.identityText.setText("");
					holder.headImage
							.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_defaul_user_head));
					holder.userInfoLayout.setOnClickListener(null);
				}

				String description = "";
				if (ValidateHelper.isNotEmptyString(topic.getTopic_content()))
					description = topic.getTopic_content();
				holder.descriptionText.setText(description);
				
				// The upload time is still formatted into dateText, which stays hidden by the
				// reset above.
				String uploadTimeString = "";
				if (ValidateHelper.isNotEmptyString(topic.getUploadtime()))
					uploadTimeString = YocavaHelper.stringToDate(topic.getUploadtime());
				holder.dateText.setText(uploadTimeString);
				// The address row is shown only for a non-empty address and hidden otherwise, so a
				// recycled view never keeps an old address visible.
				if (ValidateHelper.isNotEmptyString(topic.getAddress())) {
					holder.addressText.setVisibility(View.VISIBLE);
					String add = topic.getAddress();
					holder.addressText.setText(add);
				} else {
					holder.addressText.setVisibility(View.GONE);
				}
				String pictureString = topic.getTopic_url();
				ArrayList<Picture> pictures = null;
				// topic_url holds a JSON array parsed into Picture objects. The grid is shown only
				// when parsing yields at least one picture, and is hidden for an empty string, a
				// null result or an empty list.
				if (ValidateHelper.isNotEmptyString(pictureString)) {
					pictures = (ArrayList<Picture>) JSONHelper.jsonToList(pictureString, Picture.class);
					if (pictures != null && pictures.size() > 0) {
						holder.imageGrid.setVisibility(View.VISIBLE);
						holder.imageGrid.setmImageUrlList(pictures);
					} else {
						holder.imageGrid.setVisibility(View.GONE);
					}
				}else
					holder.imageGrid.setVisibility(View.GONE);

			}

		}
		return convertView;
	}

	/**
	 * Holds the child views of one inflated row and is stored as that row view's tag.
	 */
	private static class TopicViewHolder {
		LinearLayout userInfoLayout;
		SimpleDraweeView headImage;
		TextView nameText;
		TextView identityText;
		ImageView typeImage;
		TextView companyText;
		ImageView bqImage;
		ImageView sexImage;
		ImageView industryImage;
		TextView descriptionText;
		TextView dateText;
		TextView addressText;
		NineGridLayout imageGrid;
		LinearLayout commentLayout;
		LinearLayout bottomLayout;
		LinearLayout checkLayout;
		TextView collectTimeText;
		TextView cancelText;
	}

}
