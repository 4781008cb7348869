/*
 * Shows theme topics as list rows. getItemView reuses a recycled row when one is passed in;
 * otherwise it inflates item_theme_topic and caches the child views in a holder stored as the
 * view's tag. Each bind writes the title wrapped in '#', the content, a cover sized to full screen
 * width by half that height, and the onlooker and comment counts. Cover images are loaded through
 * the owning BaseActivity.
 */
package com.widget.miaotu.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.miaotu.workframe.R;
import com.widget.miaotu.model.TopicThemeMdel;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.utils.MethordUtil;
import com.widget.miaotu.ui.utils.ValidateHelper;

import java.util.ArrayList;

/**
 * 项目名称：miaotu
 * 类描述：主题话题列表适配器
 */
public class ThemeTopicAdapter extends BaseListAdapter<TopicThemeMdel> {

	/**
	 * Used to inflate rows, to load cover images and to read the screen width for sizing.
	 */
	private BaseActivity activity;

	public ThemeTopicAdapter(BaseActivity activity, ArrayList<TopicThemeMdel> topicThemeList) {
		super(topicThemeList);
		this.activity = activity;
	}


	@Override
	public View getItemView(int position, View view, ViewGroup parent) {
		final TopicThemeMdel themeModel = (TopicThemeMdel) getItem(position);

		ThemeTopicViewHolder holder = null;
		// A null view means the list has nothing to recycle. Otherwise the holder kept in the tag
		// spares repeated findViewById calls.
		if (view == null) {
			holder = new ThemeTopicViewHolder();
			view = LayoutInflater.from(activity).inflate(R.layout.item_theme_topic, null);

			holder.titleView = (TextView) view.findViewById(R.id.tv_theme_title);
			holder.contentView = (TextView) view.findViewById(R.id.tv_theme_content);
			holder.checkCountView = (TextView) view.findViewById(R.id.tv_theme_check_count);
			holder.messageCountView = (TextView) view.findViewById(R.id.tv_theme_message_count);
			holder.coverView = (SimpleDraweeView) view.findViewById(R.id.iv_theme_image);

			view.setTag(holder);
		} else {
			holder = (ThemeTopicViewHolder) view.getTag();
		}

		// Defaults keep empty header, content or url fields out of the views; an empty header
		// still shows "##".
		String title  = "";
		String content  = "";
		String url = "";
		if (themeModel != null) {
			if (ValidateHelper.isNotEmptyString(themeModel.getTheme_header())) {
				title = themeModel.getTheme_header();
			}
			holder.titleView.setText("#" + title + "#");

			if (ValidateHelper.isNotEmptyString(themeModel.getTheme_content())) {
				content = themeModel.getTheme_content();
			}
			holder.contentView.setText(content);

			if (ValidateHelper.isNotEmptyString(themeModel.getContent_url())) {
				url = themeModel.getContent_url();
			}
			// The size is set again on every bind, so a recycled row always gets the screen-based
			// size.
			setImageSize(holder.coverView);
			// The cover address is the UserCtl base path, then the content url, then "@!body".
			activity.loadImage(holder.coverView, UserCtl.getUrlPath() + url + "@!body",false);
			holder.checkCountView.setText(themeModel.getOnlookers_user_num() + "");
			holder.messageCountView.setText(themeModel.getCommentTotal_num() + "");
		}
		return view;
	}

	private static class ThemeTopicViewHolder {
		TextView titleView;
		TextView contentView;
		TextView checkCountView;
		TextView messageCountView;
		SimpleDraweeView coverView;
	}

	/**
	 * 设置列表的Image的大小
	 */
	private void setImageSize(SimpleDraweeView imageView) {
		int screenWidth = MethordUtil.getScreenWidthPixels(activity);
		int screenHeight = screenWidth / 2;
		// These RelativeLayout parameters assume the image sits in a RelativeLayout. A
		// 1080-pixel-wide screen gives a 1080 by 540 cover, and integer division makes a
		// 1081-pixel width give a height of 540.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				screenWidth, screenHeight);

		imageView.setLayoutParams(params);
	}
}
