/*
 * Fills a vertical list with one inflated row per information item, each followed by a one-pixel
 * divider. setData clears and rebuilds all rows. addItemView inflates a row, and a new
 * ItemViewHolder binds the model into it: it fills the text and cover image and attaches a click
 * handler that opens a detail screen for that item.
 */
package com.widget.miaotu.ui.views;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.miaotu.workframe.R;
import com.widget.miaotu.model.InformationModel;
import com.widget.miaotu.model.Picture;
import com.widget.miaotu.ui.activity.InfoImagesContentActivity;
import com.widget.miaotu.ui.activity.InformationContentActivity1;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.utils.JSONHelper;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.utils.YocavaHelper;

import java.util.ArrayList;

/**
 * 爆料热点布局
 *
 */
public class HomeInformationLayout extends LinearLayout {



	public HomeInformationLayout(Context context) {
		super(context);
		initView();
	}

	public HomeInformationLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public HomeInformationLayout(Context context, AttributeSet attrs, int style){
		super(context, attrs, style);
		initView();
	}

	private void initView(){
		setOrientation(LinearLayout.VERTICAL);
	}

	/**
	 * If ValidateHelper does not accept the list as non-empty, the current rows stay in place;
	 * otherwise every row is rebuilt from scratch.
	 */
	public void setData(ArrayList<InformationModel> infomationList){
		if(ValidateHelper.isNotEmptyCollection(infomationList)){
			removeAllViews();
			for(int i=0; i< infomationList.size(); i++){
				addItemView(i, infomationList);
				// Inside the loop i is always below the size, so a divider follows every item, the
				// last one included.
				if(i < infomationList.size()){
					View view = new View(getContext());
					view.setBackgroundColor(getContext().getResources().getColor(R.color.bg_color_eff0f4));
					view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, 1));
					addView(view);
				}else {
					return;
				}
			}
		}
	}

	private void addItemView(int position, final ArrayList<InformationModel> infomationList){
		// Inflated with this as the parent but not attached, so the row root's layout params are
		// resolved before addView appends it.
		View convertView = LayoutInflater.from(getContext()).inflate(R.layout.first_pager_item_listview_item_layout, this, false);
		HomeInformationLayout.ItemViewHolder itemViewHolder = new HomeInformationLayout.ItemViewHolder();
		itemViewHolder.bind(convertView, infomationList.get(position));
		addView(convertView);
	}



	/**
	 * Holds references to one row's views. A new holder is made for each row and is not kept, so
	 * only the click listener created in bind outlives it.
	 */
	private class ItemViewHolder{

		private SimpleDraweeView coverImage;
		private TextView titleView;
		private TextView descView;
		private TextView sourceView;
		private TextView timeView;
		private ImageView playIcon;
		private LinearLayout itemLayout;

		/**
		 * 绑定数据
		 * @param convertView
		 * @param model
		 */
		public void bind(View convertView,final InformationModel model){
			coverImage = (SimpleDraweeView) convertView.findViewById(R.id.iv_cover);
			titleView = (TextView) convertView.findViewById(R.id.tv_title);
			titleView = (TextView) convertView.findViewById(R.id.tv_title);
			playIcon = (ImageView) convertView.findViewById(R.id.iv_play);
			descView = (TextView) convertView.findViewById(R.id.tv_des);
			sourceView = (TextView) convertView.findViewById(R.id.tv_name);
			timeView = (TextView) convertView.findViewById(R.id.tv_time);
			itemLayout = (LinearLayout) convertView.findViewById(R.id.ll_item_layout);
			// When model is null the views keep their inflated content, and the click handler
			// below does nothing.
			if(model != null){
				// Image type 4 shows the play icon; any other type hides it.
				if(model.getImg_type() == 4){
					playIcon.setVisibility(VISIBLE);
				}else {
					playIcon.setVisibility(GONE);
				}
				// info_url holds a JSON list of Picture objects, and only the first picture's
				// t_url is used. It is prefixed with UserCtl.getUrlPath(), has "@!body" appended,
				// and is loaded through the hosting BaseActivity.
				String imgUrl = model.getInfo_url();
				if(ValidateHelper.isNotEmptyString(imgUrl)){
					ArrayList pictureList = (ArrayList) JSONHelper.jsonToList(imgUrl, Picture.class);
					if(pictureList != null && pictureList.size() > 0){
						Picture picture = (Picture) pictureList.get(0);
						String path = picture.getT_url();
						if(ValidateHelper.isNotEmptyString(path)){
							((BaseActivity) getContext()).loadImage(coverImage, UserCtl.getUrlPath() + path+"@!body", false);
						}
					}
				}
				titleView.setText(model.getInfo_title());
				descView.setText(model.getInfomation_desc());
				sourceView.setText(model.getInfo_from());
				timeView.setText(YocavaHelper.stringToHomeDate(model.getUploadtime()));
			}
			itemLayout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if(model != null){
						Bundle bundle = new Bundle();
						Intent intent = null;
						// Type 3 opens InfoImagesContentActivity and any other type opens
						// InformationContentActivity1. Both receive the info id as infoid and the
						// whole model as toprocontent.
						if(model.getImg_type() == 3){
							intent = new Intent(getContext(), InfoImagesContentActivity.class);
							intent.putExtra("infoid", model.getInfo_id());
						}else {
							intent = new Intent(getContext(), InformationContentActivity1.class);
							intent.putExtra("infoid", model.getInfo_id());
						}
						bundle.putSerializable("toprocontent", model);
						intent.putExtras(bundle);
						getContext().startActivity(intent);
					}
				}
			});
		}
	}

}
