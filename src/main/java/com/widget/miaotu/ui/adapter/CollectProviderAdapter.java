/*
 * Fills each row of a ListView of collected supply posts. Every CollectListModel wraps a
 * SupplyModel and the poster's User, and getItemView writes both into a recycled row through a
 * cached ViewHolder. The bind first resets the bottom bars and sets the collection time and cancel
 * button, then fills the poster header, goods text, spec rows and picture grid from the same
 * SupplyModel. Taps leave the adapter four ways: cancel goes to the AllListClickListener, the
 * header opens PersonActivity, a grid picture opens ImagePagerActivity, and a list row opens
 * ProviderDetailsActivity for a result. The supply, user and pictureAdapter fields are overwritten
 * on every bind, so they only hold the last row drawn.
 */
package com.widget.miaotu.ui.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.miaotu.workframe.R;
import com.widget.miaotu.model.CollectListModel;
import com.widget.miaotu.model.Picture;
import com.widget.miaotu.model.SupplyModel;
import com.widget.miaotu.model.User;
import com.widget.miaotu.ui.activity.ImagePagerActivity;
import com.widget.miaotu.ui.activity.PersonActivity;
import com.widget.miaotu.ui.activity.ProviderDetailsActivity;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.listener.AllListClickListener;
import com.widget.miaotu.ui.utils.JSONHelper;
import com.widget.miaotu.ui.utils.MethordUtil;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.utils.YocavaHelper;
import com.widget.miaotu.ui.views.OVGridView;

import java.util.ArrayList;
import java.util.List;

public class CollectProviderAdapter extends DataListAdapter{

	private BaseActivity activity;
	List<CollectListModel> collectList;
	SupplyModel supply=null;
	User user=null;
	Picture picture=null;
	ArrayList<Picture> pictures=null;
	private PictureGridAdapter pictureAdapter;
	ListView listView;
	AllListClickListener clickListener;
	/**
	 * Rebuilt on every row tap just before the detail activity starts.
	 */
	Intent detailIntent;
	
	/**
	 * The same list goes to the base adapter and to collectList, so both see later changes to it.
	 * The ListView gets its row click listener installed from inside getItemView, and the listener
	 * receives cancel taps.
	 */
	public CollectProviderAdapter(BaseActivity mactivity,List<CollectListModel> list,ListView listview,AllListClickListener listener) {
		super(list);
		this.activity=mactivity;
		this.collectList=list;
		listView=listview;
		clickListener=listener;
	}
	

	@Override
	public View getItemView(final int position, View convertView, ViewGroup parent) {
		// The model may be null; the row is then only reset, and keeps whatever a recycled view
		// last showed.
		final CollectListModel model=(CollectListModel) getItem(position);
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();

			convertView = LayoutInflater.from(activity).inflate(R.layout.item_providet, null);
			holder.userInfoTop=(LinearLayout) convertView.findViewById(R.id.ll_user_info_top);
			holder.headImage=(SimpleDraweeView) convertView.findViewById(R.id.iv_provide_user_item_head);
			holder.nameText=(TextView) convertView.findViewById(R.id.tv_provide_user_item_name);
			holder.companyText=(TextView) convertView.findViewById(R.id.tv_provide_user_item_company);
			holder.tagImage=(ImageView) convertView.findViewById(R.id.iv_provide_item_bq);
			holder.sexImage=(ImageView) convertView.findViewById(R.id.iv_provide_user_item_sex);
			holder.typeImage=(ImageView) convertView.findViewById(R.id.iv_provide_user_item_type);
			holder.industryImage=(ImageView) convertView.findViewById(R.id.iv_provide_user_item_industry);
			
			holder.goodsNameText=(TextView) convertView.findViewById(R.id.tv_content_goodsname);
			holder.numText=(TextView) convertView.findViewById(R.id.tv_content_num);
			holder.priceText=(TextView) convertView.findViewById(R.id.tv_content_price);
			holder.timeText=(TextView) convertView.findViewById(R.id.tv_include_pro_time);
			holder.addressText=(TextView) convertView.findViewById(R.id.tv_include_pro_address);
			
			holder.diameterText=(TextView) convertView.findViewById(R.id.tv_diameter_text);
			holder.heightText=(TextView) convertView.findViewById(R.id.tv_height_text);
			holder.crownText=(TextView) convertView.findViewById(R.id.tv_crown_text);
			holder.branchText=(TextView) convertView.findViewById(R.id.tv_fzd_text);
			holder.diameterRow=(LinearLayout) convertView.findViewById(R.id.rl_diameter);
			holder.heightRow=(LinearLayout) convertView.findViewById(R.id.rl_height);
			holder.crownRow=(LinearLayout) convertView.findViewById(R.id.rl_crown);
			holder.branchRow=(LinearLayout) convertView.findViewById(R.id.rl_fzd);
			
			holder.imageGrid=(OVGridView) convertView.findViewById(R.id.gv_post_content_image);
			holder.firstLabel=(TextView) convertView.findViewById(R.id.tv_text1);
			holder.secondLabel=(TextView) convertView.findViewById(R.id.tv_text2);			
			
			holder.descriptionLayout=(LinearLayout) convertView.findViewById(R.id.ll_include_pro_description);
			holder.descriptionRow=(LinearLayout) convertView.findViewById(R.id.rl_include_pro_des);
			holder.addressRow=(LinearLayout) convertView.findViewById(R.id.rl_include_pro_address);
			holder.descriptionText=(TextView) convertView.findViewById(R.id.tv_pro_content_description);
			holder.sourceAddressText=(TextView) convertView.findViewById(R.id.tv_pro_content_address);
			
			holder.otherBottom=(LinearLayout) convertView.findViewById(R.id.ll_other_pro_list_bottom);
			holder.selfBottom=(LinearLayout) convertView.findViewById(R.id.ll_self_pro_list_bottom_layout);
			
			holder.checkLayout=(LinearLayout) convertView.findViewById(R.id.rl_user_check_layout);
			holder.collectTimeText=(TextView) convertView.findViewById(R.id.tv_include_collect_time);
			holder.cancelText=(TextView) convertView.findViewById(R.id.tv_include_collect_cancel);

			// Storing the holder as the tag lets a recycled view skip all the findViewById lookups
			// below.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Rows are recycled, so these three views are set on every bind: both bottom bars are
		// hidden and the collect-time bar is shown.
		holder.selfBottom.setVisibility(View.GONE);
		holder.otherBottom.setVisibility(View.GONE);
		holder.checkLayout.setVisibility(View.VISIBLE);
		
		if(model!=null)
		{	
			// An empty or missing collection time clears the label, so a recycled row never shows
			// the previous row's time.
			String times="";
			  if(ValidateHelper.isNotEmptyString(model.getCollectionTime()))
			    	times=YocavaHelper.stringToDate(model.getCollectionTime());
			holder.collectTimeText.setText(times);
			
			// A new listener is set on each bind so the captured position and model always belong
			// to the row now shown.
			holder.cancelText.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					clickListener.CancleCollect(position,model);
			}});
			
			// With no supply info, none of the remaining views are touched and the recycled row
			// keeps its earlier content.
			if(model.getSelectSupplyInfo()!=null)
			{     
				supply=model.getSelectSupplyInfo();
				// The header text, the header click and the list row click are only set when the
				// supply carries user info.
				if(supply.getUserChildrenInfo()!=null)
				{
					user=new User();
					user=supply.getUserChildrenInfo();
					
					// The nickname is written to nameText and the company name to companyText; an
					// empty value writes an empty string, which clears stale text.
					String companyText="";
					if(!ValidateHelper.isEmptyString(user.getNickname())) {
						companyText=user.getNickname();
					}
					holder.nameText.setText(companyText);
					
					String nameText="";
	    			if(!ValidateHelper.isEmptyString(user.getCompany_name())) {
	    				nameText=user.getCompany_name();
	    			}
	    			holder.companyText.setText(nameText);
	    			
	    			// A non-empty path is joined to UserCtl's base path with the "@!header"
	    			// suffix; an empty one shows the default head drawable.
	    			String url=user.getHeed_image_url();
					if(ValidateHelper.isNotEmptyString(url)){
						activity.loadImage(holder.headImage, UserCtl.getUrlPath()+url+"@!header", true);
					}
					else{
						holder.headImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_defaul_user_head));
					}
					
					// Concatenating with "" turns the value into text whatever its type: 2 gives
					// "2" and the girl icon, while any other value, including null ("null"), gives
					// the boy icon.
					if((""+user.getSexy()).equals("2"))
						holder.sexImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_square_sex_girl_selected));
					else
						holder.sexImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_square_sex_boy_selected));

					int industry=user.getI_type_id();
					if(industry==0){
						holder.industryImage.setVisibility(View.GONE);
					}else{
						holder.industryImage.setVisibility(View.GONE);
						holder.industryImage.setImageResource(YocavaHelper.getIndustryImage(industry));
					}
					
					int identityKey=user.getIdentity_key();
					if(identityKey==1||identityKey==0)
						holder.tagImage.setVisibility(View.GONE);
					else {
						holder.tagImage.setVisibility(View.GONE);
					    holder.tagImage.setImageResource(YocavaHelper.getPersonCard(identityKey));
					}
					
					// The tapped user is read again from the model at tap time, and the person
					// page opens only while a network is connected.
					holder.userInfoTop.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							if (MethordUtil.isNetworkConnected(activity)) {
								Bundle mBundle = new Bundle();								
					    		mBundle.putSerializable("toperson", model.getSelectSupplyInfo().getUserChildrenInfo());
					    		activity.startActivityByClass(PersonActivity.class, mBundle);
							}else {
								activity.showToast("网络连接失败，请检查网络");
							}
					}});
					
					// This replaces the ListView's single listener on every bind, but the listener
					// looks the item up at tap time, so whichever bind set it last serves every
					// row.
					listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							detailIntent = new Intent(activity, ProviderDetailsActivity.class);
						    Bundle mBundle = new Bundle();
						    // List position p reads item p-1; tapping position 3 opens item 2. The
						    // poster's user id is compared with the signed-in user's id to send
						    // "sellself" for one's own post and "sell" otherwise.
						    if(((CollectListModel) getItem(position-1)).getSelectSupplyInfo().getUserChildrenInfo().getUser_id()==UserCtl.getInstance().getUserId())
						    	detailIntent.putExtra("protag", "sellself");
						    else
						    	detailIntent.putExtra("protag", "sell");

						    mBundle.putSerializable("toprocontent", ((CollectListModel) getItem(position-1)).getSelectSupplyInfo());
						    // The data index travels as "index" and the request code is 110, so
						    // the result handler can tell which row the detail screen came from.
						    detailIntent.putExtra("index", position-1);
			                detailIntent.putExtras(mBundle);  
			                activity.startActivityForResult(detailIntent, 110);
			}});
				}					
					
				// Set outside the user check, so the supply tag icon shows even when user info is
				// missing.
				holder.typeImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_pro_tag));
			
				String goodsNameText="";
				if(!ValidateHelper.isEmptyString(supply.getVarieties()))
					goodsNameText=supply.getVarieties();
				holder.goodsNameText.setText(goodsNameText);
				
				// The quantity is wrapped in brackets, e.g. 500 becomes "(500)".
				holder.numText.setText("("+supply.getNumber()+")");
				holder.priceText.setText(""+supply.getUnit_price());
			
				String time="";
				if(ValidateHelper.isNotEmptyString(supply.getUploadtime()))
					time=YocavaHelper.stringToDate(supply.getUploadtime());
				holder.timeText.setText(time);
				
				// The address line is shown or hidden on every bind, so an empty address also
				// hides a recycled row's old one.
				if (ValidateHelper.isNotEmptyString(supply.getAddress())) {
					holder.addressText.setVisibility(View.VISIBLE);
					
					String addressText=supply.getAddress();
					holder.addressText.setText(addressText);
				} else {
					holder.addressText.setVisibility(View.GONE);
				}
				
				if(ValidateHelper.isEmptyString(supply.getSelling_point())){
					holder.descriptionRow.setVisibility(View.GONE);
				}else{
					holder.descriptionRow.setVisibility(View.VISIBLE);
					holder.descriptionText.setText(supply.getSelling_point());
				}
				
				if(ValidateHelper.isEmptyString(supply.getSeedling_source_address())){
					holder.addressRow.setVisibility(View.GONE);
				}else{
					holder.addressRow.setVisibility(View.VISIBLE);
					holder.sourceAddressText.setText(supply.getSeedling_source_address());
				}
				
				// each flag is true when its spec row is hidden
				boolean diameterHidden,crownHidden;
				// The "0.0" test matches only the text of a zero float or double, so a zero
				// diameter hides the row, while 12.5 shows "12.5cm".
				String diameter=""+supply.getRod_diameter();
				if(diameter.equals("0.0")){
					holder.diameterRow.setVisibility(View.GONE);
					diameterHidden=true;
				}else{
					holder.diameterRow.setVisibility(View.VISIBLE);
					holder.diameterText.setText(diameter+"cm");
					diameterHidden=false;
				}
				
				// Four cases by which end of the crown range is zero: both zero hides the row; one
				// non-zero shows just that value, e.g. 0.0 and 80.0 give "80.0cm"; both non-zero
				// give a range, e.g. 100.0 and 150.0 give "100.0-150.0cm".
				String maxCrown=""+supply.getCrown_width_s();
				String minCrown=""+supply.getCrown_width_e();
				if(maxCrown.equals("0.0")&&minCrown.equals("0.0")){
					holder.crownRow.setVisibility(View.GONE);
					crownHidden=true;
				}else if(!maxCrown.equals("0.0")&&minCrown.equals("0.0")){
					holder.crownRow.setVisibility(View.VISIBLE);
					holder.crownText.setText(maxCrown+"cm");
					crownHidden=false;
				}else if(maxCrown.equals("0.0")&&!minCrown.equals("0.0")){
					holder.crownRow.setVisibility(View.VISIBLE);
					holder.crownText.setText(minCrown+"cm");
					crownHidden=false;
				}else if(!maxCrown.equals("0.0")&&!minCrown.equals("0.0")){
					holder.crownRow.setVisibility(View.VISIBLE);
					holder.crownText.setText(maxCrown+"-"+minCrown+"cm");
					crownHidden=false;
				}else{
					crownHidden=false;
				}
				
				boolean heightHidden,branchHidden;
				// Height uses the same four zero/non-zero cases as crown width, on the height
				// start and end values.
				String maxHeight=""+supply.getHeight_s();
				String minHeight=""+supply.getHeight_e();
				if(maxHeight.equals("0.0")&&minHeight.equals("0.0")){
					holder.heightRow.setVisibility(View.GONE);
					heightHidden=true;
				}else if(!maxHeight.equals("0.0")&&minHeight.equals("0.0")){
					holder.heightRow.setVisibility(View.VISIBLE);
					holder.heightText.setText(maxHeight+"cm");
					heightHidden=false;
				}else if(maxHeight.equals("0.0")&&!minHeight.equals("0.0")){
					holder.heightRow.setVisibility(View.VISIBLE);
					holder.heightText.setText(minHeight+"cm");
					heightHidden=false;
				}else if(!maxHeight.equals("0.0")&&!minHeight.equals("0.0")){
					holder.heightRow.setVisibility(View.VISIBLE);
					holder.heightText.setText(maxHeight+"-"+minHeight+"cm");
					heightHidden=false;
				}else{
					heightHidden=false;
				}
				
				// The branch point follows the diameter rule: a "0.0" value hides its row,
				// anything else shows the value with "cm".
				String branchPointText=""+supply.getBranch_point();
				if(branchPointText.equals("0.0")){
					holder.branchRow.setVisibility(View.GONE);
					branchHidden=true;
				}else{
					holder.branchRow.setVisibility(View.VISIBLE);
					holder.branchText.setText(branchPointText+"cm");
					branchHidden=false;
				}
				
				// firstLabel sits between the diameter and crown rows. It shows only when exactly
				// one of the two rows is visible. When the diameter is hidden, it gets a left
				// margin of 10 px, otherwise none.
				if(!diameterHidden&crownHidden){ 
					holder.firstLabel.setVisibility(View.VISIBLE);
					LinearLayout.LayoutParams labelParams =
					  (LinearLayout.LayoutParams)holder.firstLabel.getLayoutParams();
					labelParams.setMargins(0,0,0,0);
					holder.firstLabel.setLayoutParams(labelParams);
				}else if(diameterHidden&!crownHidden){ 
					holder.firstLabel.setVisibility(View.VISIBLE);
					LinearLayout.LayoutParams labelParams =   
					  (LinearLayout.LayoutParams)holder.firstLabel.getLayoutParams();   
					labelParams.setMargins(10,0,0,0);
			        holder.firstLabel.setLayoutParams(labelParams);
				}else{
					holder.firstLabel.setVisibility(View.GONE);
				}
				
				// secondLabel follows the firstLabel rule, applied to the height and branch rows;
				// the non-short-circuit & gives the same result as && on these booleans.
				if(!heightHidden&branchHidden){ 
					holder.secondLabel.setVisibility(View.VISIBLE);
					LinearLayout.LayoutParams labelParams =
					  (LinearLayout.LayoutParams)holder.secondLabel.getLayoutParams();
					labelParams.setMargins(0,0,0,0);
					holder.secondLabel.setLayoutParams(labelParams);
				}else if(heightHidden&!branchHidden){ 
					holder.secondLabel.setVisibility(View.VISIBLE);
					LinearLayout.LayoutParams labelParams =   
					  (LinearLayout.LayoutParams)holder.secondLabel.getLayoutParams();   
					labelParams.setMargins(10,0,0,0);
			        holder.secondLabel.setLayoutParams(labelParams);
				}else{
					holder.secondLabel.setVisibility(View.GONE);
				}
				
				// The picture list is stored as JSON text in the supply and is parsed into Picture
				// objects on every bind.
				String json=supply.getSupply_url();
				if(ValidateHelper.isNotEmptyString(json)){	
					final ArrayList<Picture> pictureList=(ArrayList<Picture>) JSONHelper.jsonToList(json, Picture.class);
					if(ValidateHelper.isNotEmptyCollection(pictureList)) {
						holder.imageGrid.setVisibility(View.VISIBLE);
						// The grid's layout params are worked out from the picture count, and a
						// fresh PictureGridAdapter is built for this row each time.
						RelativeLayout.LayoutParams param=MethordUtil.getParam(activity, holder.imageGrid, pictureList.size());
						pictureAdapter =new PictureGridAdapter(activity,pictureList,param,false,true,false);
						holder.imageGrid.setAdapter(pictureAdapter);
						// The final pictureList is captured so the pager opens on the tapped
						// picture with this row's whole list, and only while a network is
						// connected.
						holder.imageGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
								if (MethordUtil.isNetworkConnected(activity)) {
									Bundle mBundle = new Bundle();
									mBundle.putInt("position", position);
									mBundle.putBoolean("internet",true);  
									mBundle.putSerializable("arrayPicture", pictureList);
									activity.startActivityByClass(ImagePagerActivity.class, mBundle);
					                activity.overridePendingTransition(R.anim.fade_in,R.anim.fade_out);	
								}else {
									activity.showToast("网络连接失败，请检查网络");
								}
						}});
						
					} else{
						// An empty parsed list hides the grid just like a missing JSON string
						// does, so a recycled row never shows old pictures.
						holder.imageGrid.setVisibility(View.GONE);
					}			
				}else{
					holder.imageGrid.setVisibility(View.GONE);
				}
					
			
			}
		}
		
		// Always returns the same view it bound, whether newly inflated or recycled.
		return convertView;
	}
	
	
	/**
	 * Holds every view the bind writes to, looked up once when a row is inflated and reused on
	 * every later bind of that row.
	 */
	private static class ViewHolder {
		LinearLayout userInfoTop,addressRow,descriptionRow,selfBottom,otherBottom,checkLayout,diameterRow,heightRow,crownRow,branchRow;
		LinearLayout descriptionLayout;
		SimpleDraweeView headImage;
		ImageView tagImage,sexImage,typeImage,industryImage;
		TextView nameText,companyText,addressText,diameterText,heightText,crownText,branchText,collectTimeText,cancelText;
		TextView goodsNameText,priceText,numText,timeText,descriptionText,sourceAddressText;
		TextView firstLabel,secondLabel;
		OVGridView imageGrid;
	}

}
