/*
 * Renders a mixed list of InformationModel rows in which each row's img_type picks one of five
 * layouts: a wide cover with description, a single cover, three covers, a cover with source text,
 * or title only. getItemViewType and getItemView both map types outside 0 to 5 to type 1. Types 2
 * and 3 share the three-cover layout but fill it from different sources: type 2 from the JSON in
 * info_url, type 3 from the image map keyed by info id. Every holder except CoverSummaryHolder
 * prefixes the title through getLabelPrefix and styles a label through setLabel, and both methods
 * test the same two fields. setData swaps the rows and the image map together and then refreshes
 * the list.
 */
package com.widget.miaotu.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.miaotu.workframe.R;
import com.widget.miaotu.model.InformationImage;
import com.widget.miaotu.model.InformationModel;
import com.widget.miaotu.model.Picture;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.utils.JSONHelper;
import com.widget.miaotu.ui.utils.MethordUtil;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.utils.YLog;
import com.widget.miaotu.ui.utils.YocavaHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InformationListAdapter extends DataListAdapter {
	/**
	 * Six view types, one per img_type from 0 to 5, so the list keeps a separate recycling pool
	 * for each; the constants below are the values getItemViewType returns.
	 */
	private final int viewTypeCount = 6;
	private final int viewTypeZero = 0;
	private final int viewTypeOne = 1;
	private final int viewTypeTwo = 2;
	private final int viewTypeThree = 3;
	private final int viewTypeFour = 4;
	private final int viewTypeFive = 5;
	
	private float coverRatio=1.43790849673f;
	/**
	 * Width-to-height ratio of the wide type 0 cover used by CoverDescriptionHolder.
	 */
	private float titleCoverRatio=3.45f;
	
	private Context context;
	ArrayList<InformationModel> informations=new ArrayList<InformationModel>();
	/**
	 * Images for type 3 rows, keyed by the info id converted to a String; TripleCoverHolder reads
	 * at most the first three entries of each list.
	 */
	Map<String,ArrayList<InformationImage>> imagesByInfoId=new HashMap<String,ArrayList<InformationImage>>();
	
	/**
	 * The same list is kept in informations, which getItemViewType checks for null or empty before
	 * asking the base adapter for the item.
	 */
	public InformationListAdapter(Context context, ArrayList<InformationModel> items,Map<String,ArrayList<InformationImage>> imgMap) {
		super(items);
		this.context = context;
		this.informations=items;
		this.imagesByInfoId=imgMap;
	}

	/**
	 * Replaces the rows without touching the image map; informations and the base adapter's data
	 * are set to the same list.
	 */
	public void setInformationList(ArrayList<InformationModel> items) {
		this.informations=items;
		setData(items);
	}

	@Override
	public int getViewTypeCount() {
		return viewTypeCount;
	}
	
	@Override
	public int getItemViewType(int position) {
		// With no rows in informations, type stays 0 and the row is reported as view type 0.
		int result=0;
		int type=0;
		if(informations != null && informations.size()>0){
			InformationModel model = (InformationModel)getItem(position);
			type = model.getImg_type();
		}
		
		// Maps img_type straight to a view type; any other value, such as -1 or 9, falls back to
		// type 1, which matches the clamp in getItemView so the reported type and the inflated
		// layout agree.
		switch (type) {
		case 0:	
			result = viewTypeZero;
			break;

		case 1:
			result = viewTypeOne;
			break;
			
		case 2:
			result = viewTypeTwo;
			break;

		case 3:
			result = viewTypeThree;
			break;
		case 4:
			result = viewTypeFour;
			break;
		case 5:
			result = viewTypeFive;
			break;
		default:
			result = viewTypeOne;
			break;
		}

		return result;
	}

	@Override
	public View getItemView(int position, View convertView, ViewGroup parent) {
		
		CoverDescriptionHolder coverSummaryHolder = null;
		SingleCoverHolder singleCoverHolder = null;
		TripleCoverHolder tripleCoverHolder = null;
		CoverSummaryHolder coverDescriptionHolder=null;
		TextOnlyItemHolder textOnlyItemHolder=null;
		
		// the raw image type decides the layout; unknown types use the type 1 layout
		int type = ((InformationModel)getItem(position)).getImg_type();
		if (type < 0 || type > 5) {
			type = 1;
		}
		
		switch (type) {
		case 0:
			if (null == coverSummaryHolder) {
				coverSummaryHolder = new CoverDescriptionHolder();
				convertView=View.inflate(context, R.layout.information_item_type_0_layout, null);
				coverSummaryHolder.bindViews(position, convertView);
				convertView.setTag(coverSummaryHolder);
			} else {
				coverSummaryHolder = (CoverDescriptionHolder) convertView.getTag();
			}
			break;
			

		case 1:
			if (null == singleCoverHolder) {
				singleCoverHolder = new SingleCoverHolder();
				convertView=View.inflate(context, R.layout.information_item_type_1_layout, null);
				singleCoverHolder.bindViews(position, convertView);
				convertView.setTag(singleCoverHolder);
			} else {
				singleCoverHolder = (SingleCoverHolder) convertView.getTag();
			}
			break;
			
		// Types 2 and 3 fall through to the same three-cover layout; bindData later receives the
		// type so it can choose the image source.
		case 2:
			
		case 3:
			if (null == tripleCoverHolder) {
				tripleCoverHolder = new TripleCoverHolder();
				convertView=View.inflate(context, R.layout.information_item_type_2_layout, null);
				tripleCoverHolder.bindViews(position, convertView);				
				convertView.setTag(tripleCoverHolder);
			} else {
				tripleCoverHolder = (TripleCoverHolder) convertView.getTag();
			}
			break;
		case 4:
			
			if (null == coverDescriptionHolder) {
				coverDescriptionHolder = new CoverSummaryHolder();
				convertView=View.inflate(context, R.layout.information_item_type_4_layout, null);
				coverDescriptionHolder.bindViews(position, convertView);				
				convertView.setTag(coverDescriptionHolder);
			} else {
				coverDescriptionHolder = (CoverSummaryHolder) convertView.getTag();
			}
			break;	
		case 5:
			
			if (null == textOnlyItemHolder) {
				textOnlyItemHolder = new TextOnlyItemHolder();
				convertView=View.inflate(context, R.layout.information_item_type_5_layout, null);
				textOnlyItemHolder.bindViews(position,convertView);
				convertView.setTag(textOnlyItemHolder);
			} else {
				textOnlyItemHolder = (TextOnlyItemHolder) convertView.getTag();
			}
			break;			
		default:
			break;
		}

		InformationModel data = (InformationModel)getItem(position);

		if (null != data) {
			// Switches on the clamped type, so each case calls the holder that was created in the
			// matching case above.
			switch (type) {
			case 0:
				coverSummaryHolder.bindData(position,data);
				break;
				
			case 1:
				singleCoverHolder.bindData(position,data);
				break;
				
			case 2:
			case 3:
				tripleCoverHolder.bindData(type,position,data);
				break;
				
			case 4:
				coverDescriptionHolder.bindData(position,data);
				break;
			case 5:
				textOnlyItemHolder.bindData(position,data);
				break;
	
			default:
				break;
			}
		}
		return convertView;
	}
	
	
	/**
	 * Binds the type 0 row: a full-width cover sized by titleCoverRatio, the title with an
	 * optional label, the view count, the formatted upload time and the description text.
	 */
	private class CoverDescriptionHolder {

		private SimpleDraweeView coverView;
		private TextView titleView,seenumView,summaryView,timeView,typeImgView;
		private int position;
		
		public void bindViews(int position, View convertView) {
			this.position = position;

			coverView = (SimpleDraweeView) convertView.findViewById(R.id.cover);
			titleView = (TextView) convertView.findViewById(R.id.tv_title);
			seenumView = (TextView) convertView.findViewById(R.id.tv_seenum);
			summaryView = (TextView) convertView.findViewById(R.id.tv_summary);
			timeView=(TextView)convertView.findViewById(R.id.tv_time);
			typeImgView=(TextView)convertView.findViewById(R.id.tv_type_img);
			
			// Sized once when the views are found, since the size depends only on the screen width
			// and not on the row's data.
			setCoverSize(coverView);
		}
		
		/**
		 * Width is the screen width less 15 dp, and height follows titleCoverRatio; at density 3
		 * on a 1080 px screen that gives 1080 - 45 = 1035 wide and (int)(1035 / 3.45) = 300 high.
		 * The context must be an Activity, as the cast requires.
		 */
		private void setCoverSize(SimpleDraweeView coverView) {			
			Activity activity=(Activity) context;
			int px15dp= MethordUtil.dp2px(context, 15);
			int width=MethordUtil.getScreenWidthPixels(activity)-px15dp;
			int height=(int) (width/titleCoverRatio);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width,height);
			coverView.setLayoutParams(layoutParams);
		}

		public void bindData(int position,InformationModel data) {

			String coverUrl = "";
			String title = "";
			String seenum = "";
			String summary = "";
			String time="";

			title = data.getInfo_title()+"";
			// A missing description shows as empty text.
			summary=data.getInfomation_desc()==null?"":data.getInfomation_desc();
			seenum = data.getView_Total()+"";
			time = YocavaHelper.stringToInfoDate(data.getUploadtime());

			// info_url holds a JSON list of Picture; only the first picture's t_url is used,
			// loaded under the UserCtl base path with no suffix. An empty url, an empty list or an
			// empty t_url skips the load.
			String imgUrl = data.getInfo_url();
			if(ValidateHelper.isNotEmptyString(imgUrl)){
				ArrayList<Picture> pictures=(ArrayList<Picture>) JSONHelper.jsonToList(imgUrl, Picture.class);
				if(pictures!=null && pictures.size()>0){
					coverUrl=pictures.get(0).getT_url();
					if(ValidateHelper.isNotEmptyString(coverUrl)){
						((BaseActivity)context).loadImage(coverView, UserCtl.getUrlPath()+coverUrl, false);
					}
				}
			}

			titleView.setText(getLabelPrefix(data)+title);
			seenumView.setText(seenum);
			summaryView.setText(summary);
			timeView.setText(time);
			setLabel(typeImgView, data);
		}
	}
	
	/**
	 * Binds type 2 and 3 rows: three equal covers above the title, source, time, view count and
	 * label. covers holds the three views in index order so a loop can fill them by picture index.
	 */
	private class TripleCoverHolder {
		private SimpleDraweeView cover1,cover2,cover3;
		private TextView titleView,typeView,timeView,seenumView,typeImgView;
		private int position;
		/**
		 * Shadows the adapter's field of the same value; setCoverSize in this holder uses this
		 * one.
		 */
		private float coverRatio=1.43790849673f;
		private SimpleDraweeView[] covers=new SimpleDraweeView[3];
		
		public void bindViews(int position, View convertView) {
			this.position = position;

			cover1 = (SimpleDraweeView) convertView.findViewById(R.id.cover_1);		
			covers[0]=cover1;
			cover2 = (SimpleDraweeView) convertView.findViewById(R.id.cover_2);
			covers[1]=cover2;
			cover3 = (SimpleDraweeView) convertView.findViewById(R.id.cover_3);
			covers[2]=cover3;
			titleView = (TextView) convertView.findViewById(R.id.tv_title);
			typeView = (TextView) convertView.findViewById(R.id.tv_type);
			timeView = (TextView) convertView.findViewById(R.id.tv_time);
			seenumView = (TextView) convertView.findViewById(R.id.tv_seenum);
			typeImgView = (TextView) convertView.findViewById(R.id.tv_type_img);
			
			setCoverSize(cover1);
			setCoverSize(cover2);
			setCoverSize(cover3);
		}
		
		/**
		 * Screen width minus 15 dp and 10 dp on each side, split three ways; at density 3 on 1080
		 * px that gives (1080 - (45 + 30) * 2) / 3 = 310 wide and (int)(310 / 1.4379) = 215 high.
		 * Integer division drops any leftover pixels.
		 */
		private void setCoverSize(SimpleDraweeView coverView) {
			Activity activity=(Activity) context;
			int px15dp= MethordUtil.dp2px(context, 15);
			int px10dp= MethordUtil.dp2px(context, 10);
			int width=(MethordUtil.getScreenWidthPixels(activity)-(px15dp+px10dp)*2)/3;
			int height=(int) (width/coverRatio);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width,height);
			coverView.setLayoutParams(layoutParams);
		}

		public void bindData(int type,int position,InformationModel data) {
			
			String title = "";
			String type_ = "";
			String time = "";
			String seenum = "";
			title = data.getInfo_title()+"";
			type_ = data.getInfo_from()+"";
			seenum = data.getView_Total()+"";
			time = YocavaHelper.stringToInfoDate(data.getUploadtime())+"";

		

			titleView.setText(getLabelPrefix(data)+title);
			typeView.setText(type_);
			seenumView.setText(seenum);
			timeView.setText(time);
			setLabel(typeImgView, data);
			
			if(type==2){
				setCoversUrl(data);
			}else if(type==3){
				
				// The key is the info id as text, matching how imagesByInfoId is keyed, and a
				// missing key or an empty list loads nothing. Entries past the third are skipped,
				// as are null entries and empty paths. Paths are used as full URLs with only the
				// suffix added, whereas type 2 prefixes UserCtl.getUrlPath().
				ArrayList<InformationImage> imgList=imagesByInfoId.get(data.getInfo_id()+"");
				if(ValidateHelper.isNotEmptyCollection(imgList)){
					for(int i=0;i<imgList.size();i++){
						InformationImage image= imgList.get(i);
						if(i<3&&image!=null){
							
							String url=image.getImg_path();
							if(ValidateHelper.isNotEmptyString(url)){
								((BaseActivity)context).loadImage(covers[i], url+"@!body", false);
							}
						}
					}
				}
			}
		}
		/**
		 * Loads up to three pictures from the JSON in info_url into covers by index; with two
		 * pictures, covers[2] is left untouched.
		 */
		private void setCoversUrl(InformationModel data){
			String coverUrl="";
			String imgUrl = data.getInfo_url();
			if(ValidateHelper.isNotEmptyString(imgUrl)){
				ArrayList<Picture> pictures=(ArrayList<Picture>) JSONHelper.jsonToList(imgUrl, Picture.class);
				if(pictures!=null && pictures.size()>0){
					// only as many pictures as there are cover views
					for(int i=0;i<pictures.size()&&i<covers.length;i++){
						coverUrl=pictures.get(i).getT_url();
						if(ValidateHelper.isNotEmptyString(coverUrl)){
							((BaseActivity)context).loadImage(covers[i], UserCtl.getUrlPath()+coverUrl+"@!body", false);
						}
					}
				}
			}

		}
		
	}
	
	/**
	 * Binds the type 1 row, which unknown types also use: one cover with the title, source, time,
	 * view count and label. The cover is not resized here, so it keeps the size its layout gives
	 * it.
	 */
	private class SingleCoverHolder {

		private SimpleDraweeView coverView;
		private TextView titleView,typeView,timeView,seenumView,typeImgView;
		private int position;
		
		public void bindViews(int position, View convertView) {
			this.position = position;

			coverView = (SimpleDraweeView) convertView.findViewById(R.id.cover);
			titleView = (TextView) convertView.findViewById(R.id.tv_title);
			typeView = (TextView) convertView.findViewById(R.id.tv_type);
			timeView = (TextView) convertView.findViewById(R.id.tv_time);
			seenumView = (TextView) convertView.findViewById(R.id.tv_seenum);
			typeImgView = (TextView)convertView.findViewById(R.id.tv_type_img);
		}

		
		public void bindData(int position,InformationModel data) {

			String coverUrl = "";
			String title = "";
			String type = "";
			String time = "";
			String seenum = "";
			title = data.getInfo_title()+"";
			type = data.getInfo_from()+"";
			time = YocavaHelper.stringToInfoDate(data.getUploadtime())+"";
			seenum = data.getView_Total()+"";
			
			titleView.setText(getLabelPrefix(data)+title);
			typeView.setText(type);
			timeView.setText(time);
			seenumView.setText(seenum);
			setLabel(typeImgView, data);
			
			// Only the first picture from info_url is shown, with the suffix appended after the
			// base path and t_url.
			String imgUrl = data.getInfo_url();
			if(ValidateHelper.isNotEmptyString(imgUrl)){
				ArrayList<Picture> pictures=(ArrayList<Picture>) JSONHelper.jsonToList(imgUrl, Picture.class);
				if(pictures!=null && pictures.size()>0){
					coverUrl=pictures.get(0).getT_url();
					if(ValidateHelper.isNotEmptyString(coverUrl)){						
						((BaseActivity)context).loadImage(coverView, UserCtl.getUrlPath()+coverUrl+"@!body", false);
					}
				}
			}
		}
	}

	/**
	 * Binds the type 4 row: a full-width cover at a 1.8 ratio, the info_from text in the summary
	 * view, and the title, view count and time; no label or title prefix is applied.
	 */
	private class CoverSummaryHolder {

		private SimpleDraweeView coverView;
		private TextView titleView,seenumView,summaryView,timeView;
		private int position;
		
		private float coverRatio=1.80f;
		
		public void bindViews(int position, View convertView) {
			this.position = position;
			
			coverView = (SimpleDraweeView) convertView.findViewById(R.id.cover);		
			titleView = (TextView) convertView.findViewById(R.id.tv_title);
			seenumView = (TextView) convertView.findViewById(R.id.tv_seenum);
			summaryView = (TextView) convertView.findViewById(R.id.tv_summary);
			timeView =(TextView) convertView.findViewById(R.id.tv_time);
			setCoverSize(coverView);
			
			// Making ivb non-focusable lets the ListView still deliver item clicks for this row,
			// since a focusable child would take them.
			View viewbtn = convertView.findViewById(R.id.ivb);
			viewbtn.setFocusable(false);
		}
		

		/**
		 * Same width as the type 0 cover, 1035 px at density 3 on 1080 px, which gives (int)(1035
		 * / 1.8) = 575 high. RelativeLayout params are used here, so the cover's parent in this
		 * layout has to be a RelativeLayout.
		 */
		private void setCoverSize(SimpleDraweeView coverView) {
			Activity activity=(Activity) context;
			int px15dp= MethordUtil.dp2px(context, 15);
			int width=MethordUtil.getScreenWidthPixels(activity)-px15dp;
			int height=(int) (width/coverRatio);
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width,height);
			coverView.setLayoutParams(layoutParams);
		}

		
		public void bindData(int position,InformationModel data) {

			String coverUrl = "";
			String title = "";
			String seenum = "";
			String summary = "";
			String time="";

			title = data.getInfo_title()+"";
			summary=(data.getInfo_from()==null?"":data.getInfo_from());
			seenum = data.getView_Total()+"";
			time = YocavaHelper.stringToInfoDate(data.getUploadtime())+"";

			// As in type 0, the first picture loads under the base path with no suffix.
			String imgUrl = data.getInfo_url();
			if(ValidateHelper.isNotEmptyString(imgUrl)){
				ArrayList<Picture> pictures=(ArrayList<Picture>) JSONHelper.jsonToList(imgUrl, Picture.class);
				if(pictures!=null && pictures.size()>0){
					coverUrl=pictures.get(0).getT_url();
					if(ValidateHelper.isNotEmptyString(coverUrl)){
						((BaseActivity)context).loadImage(coverView, UserCtl.getUrlPath()+coverUrl, false);
					}
				}
			}
			titleView.setText(title);
			seenumView.setText(seenum);
			summaryView.setText(summary);
			timeView.setText(time);
		}
		
	}
	
	
	/**
	 * Shows label_name coloured from label_color: the text at alpha 200 and the background at
	 * alpha 50 of the same RGB, so "255,0,0" gives argb(200,255,0,0) text on argb(50,255,0,0).
	 * With a name but no colour the view is hidden; with no name its visibility is left as the
	 * layout or an earlier bind set it. label_bg_color is only logged. A malformed number throws
	 * inside parseColor and is caught, leaving the label shown with its previous colours.
	 */
	private void setLabel(TextView view,InformationModel informationModel){
		String label=informationModel.getLabel_name();
		if(ValidateHelper.isNotEmptyString(label)){
			YLog.E("informationModel.getLabel_color()="+informationModel.getLabel_color());		
			YLog.E("informationModel.getLabel_bg_color()="+informationModel.getLabel_bg_color());
			
			if (ValidateHelper.isEmptyString(label) || ValidateHelper.isEmptyString(informationModel.getLabel_color())) {
				view.setVisibility(View.GONE);
				return;
			}
			
			view.setVisibility(View.VISIBLE);
			view.setText(label);
			try {				
				view.setTextColor(parseColor(informationModel.getLabel_color(),200));
				view.setBackgroundColor(parseColor(informationModel.getLabel_color(),50));
			
			} catch (ClassCastException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	
	/**
	 * Reads "r,g,b" as comma-separated integers, trimming spaces, and applies the given alpha.
	 * Parts beyond the third are ignored, and fewer than three parts or an empty string yield 0,
	 * which is fully transparent. A non-numeric part throws NumberFormatException, which setLabel
	 * catches.
	 */
	private int parseColor(String alphaPrefixRGB,int alpha){
		int color=0;
		if(ValidateHelper.isNotEmptyString(alphaPrefixRGB)){
			String[] argbs=alphaPrefixRGB.split(",");
			if(argbs.length>=3){
				color=Color.argb(alpha, Integer.valueOf(argbs[0].toString().trim()), Integer.valueOf(argbs[1].toString().trim()), Integer.valueOf(argbs[2].toString().trim()));
			}
		}
		return color;
	}

	/**
	 * Returns two ideographic spaces and two normal spaces when both the label name and colour are
	 * set, which is the same test under which setLabel shows the label, so the title is indented
	 * only when a label is displayed; otherwise it returns the empty string.
	 */
	private String getLabelPrefix(InformationModel model){
		String prefix="";
		if(ValidateHelper.isNotEmptyString(model.getLabel_name())&&ValidateHelper.isNotEmptyString(model.getLabel_color())){
			prefix="\u3000\u3000  ";
		}
		return prefix;
	}
	
	/**
	 * Copies the list into the base adapter's items and replaces the image map before notifying,
	 * so type 3 rows redraw with the new map. informations is not updated here, and
	 * getItemViewType still checks the old list for null or empty.
	 */
	public void setData(List<InformationModel> infomations,Map<String,ArrayList<InformationImage>> imgMap){
		this.items =new ArrayList<InformationModel>(infomations);
		this.imagesByInfoId=imgMap;
		this.notifyDataSetChanged();
	}
	
	
	/**
	 * Binds the type 5 row: the title with its label prefix, the view count, the time and the
	 * label, with no image.
	 */
	private class TextOnlyItemHolder {

		private TextView titleView,typeImgView,seenumView,timeView;
		private int position;
		
		
		public void bindViews(int position, View convertView) {
			this.position = position;
			
			titleView = (TextView) convertView.findViewById(R.id.tv_title);		
			seenumView = (TextView) convertView.findViewById(R.id.tv_seenum);
			typeImgView = (TextView)convertView.findViewById(R.id.tv_type_img);
			timeView = (TextView)convertView.findViewById(R.id.tv_time);
		}
		
		
		
		public void bindData(int position,InformationModel data) {

			String title = "";
			String seenum = "";
			String time="";

			title = data.getInfo_title()+"";
			seenum = data.getView_Total()+"";
			time=YocavaHelper.stringToInfoDate(data.getUploadtime());
			titleView.setText(getLabelPrefix(data)+title);
			seenumView.setText(seenum);
			timeView.setText(time+"");
	
			setLabel(typeImgView, data);
		}
	}
}
