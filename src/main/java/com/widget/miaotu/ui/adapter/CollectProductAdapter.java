/*
 * Binds each collected entry into a reused row. The row shows the poster's profile, a title, a
 * price, a size line, the upload time and an image grid, plus the collection time and a
 * cancel-collect button. getItemView picks the source by listType: 1 reads the entry's supply info
 * and 3 its want-buy info. Either one is converted to an AllProviderModel, which drives the rest
 * of the binding. Any other listType leaves the product null, so only the collection time and
 * cancel button are bound. buildSpecText turns the product's size fields into the description
 * line.
 */
package com.widget.miaotu.ui.adapter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.miaotu.workframe.R;
import com.widget.miaotu.model.AllProviderModel;
import com.widget.miaotu.model.CollectListModel;
import com.widget.miaotu.model.Picture;
import com.widget.miaotu.model.SupplyModel;
import com.widget.miaotu.model.User;
import com.widget.miaotu.model.WantBuyModel;
import com.widget.miaotu.ui.activity.PersonActivity;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.listener.AllListClickListener;
import com.widget.miaotu.ui.utils.JSONHelper;
import com.widget.miaotu.ui.utils.MethordUtil;
import com.widget.miaotu.ui.utils.ObjectTransMethord;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.utils.YocavaHelper;
import com.widget.miaotu.ui.views.NineGridLayout;

import java.util.ArrayList;
import java.util.List;

public class CollectProductAdapter extends DataListAdapter {

	BaseActivity activity = null;
	/**
	 * Chosen once in the constructor for every row: 1 means supply entries, 3 means want-buy
	 * entries.
	 */
	int listType = 0;
	/**
	 * Receives cancel-collect taps with the row position and its entry.
	 */
	AllListClickListener listener;     

	/**
	 * These four fields are scratch state for the row being bound. getItemView clears and refills
	 * them on each call, so they only hold meaning during that call.
	 */
	SupplyModel selectedSupply = null;
	WantBuyModel selectedWantBuy = null;
	AllProviderModel selectedProduct = null;
	User user = null;
	/**
	 * The list goes to DataListAdapter, which getItem reads from. type becomes listType for all
	 * rows.
	 */
	public CollectProductAdapter(BaseActivity activity, List<CollectListModel> activitys  ,int type,AllListClickListener listener) {      
		 super(activitys);
		this.activity = activity;
		this.listType = type; 
        this.listener = listener;
		
	}
	
	@Override
	public View getItemView(final int position, View convertView, ViewGroup parent) {  
		// A null entry skips all of the binding below.
		final CollectListModel activityModel = (CollectListModel) getItem(position);  
		ProductViewHolder holder= null;
		// Views are inflated and looked up only once; a recycled view brings its holder back
		// through its tag.
		if (convertView == null) {
			holder = new ProductViewHolder();   
			convertView = LayoutInflater.from(activity).inflate(  
					R.layout.item_allproduct, null);     

			// 用户信息
			holder.userInfoLayout = (LinearLayout) convertView.findViewById(R.id.ll_pro_user_info);
			holder.headImage = (ImageView) convertView.findViewById(R.id.iv_pro_user_info_head);
			holder.typeImage = (ImageView) convertView.findViewById(R.id.iv_pro_user_info_type);
			// The type icon, self area and agree area are hidden, and the collect check area is
			// shown, only at inflation. Binding never changes them, so recycled rows keep this
			// state.
			holder.typeImage.setVisibility(View.GONE);
			holder.nameText = (TextView) convertView.findViewById(R.id.tv_pro_user_info_name);
			holder.identityText = (TextView) convertView.findViewById(R.id.iv_pro_user_info_identity);
			holder.descText = (TextView) convertView.findViewById(R.id.tv_pro_user_info_desc);

			// 商品信息
			holder.goodsNameText = (TextView) convertView.findViewById(R.id.tv_item_product_goodsname);
			holder.priceText = (TextView) convertView.findViewById(R.id.tv_item_product_price);
			holder.descriptionText = (TextView) convertView.findViewById(R.id.tv_item_product_descripition);
			holder.deleteText = (TextView) convertView.findViewById(R.id.tv_item_product_delete);
			holder.uploadTimeText = (TextView) convertView.findViewById(R.id.tv_item_product_time);
			holder.commentIcon= (ImageView) convertView.findViewById(R.id.iv_item_product_comment);
			holder.imageGrid = (NineGridLayout) convertView.findViewById(R.id.gv_item_product_image);
			holder.selfLayout = (RelativeLayout) convertView.findViewById(R.id.rl_item_all_product_self);;    
			holder.selfLayout.setVisibility(View.GONE);                                 
			holder.agreeLayout = (LinearLayout) convertView.findViewById(R.id.ll_agree_comment);
			holder.agreeLayout.setVisibility(View.GONE);
			holder.checkLayout = (LinearLayout) convertView.findViewById(R.id.rl_user_check_layout);

			holder.collectTime = (TextView) convertView.findViewById(R.id.tv_include_collect_time);
			holder.collectCancel = (TextView) convertView.findViewById(R.id.tv_include_collect_cancel);

			holder.checkLayout.setVisibility(View.VISIBLE);

			convertView.setTag(holder);   
		} else {   
			holder = (ProductViewHolder) convertView.getTag();
		}  

		if(activityModel != null) {
			// Stays empty when there is no collection time, so a recycled row does not keep an
			// older time.
			String date = "";
			if(ValidateHelper.isNotEmptyString(activityModel.getCollectionTime())) {
				date = YocavaHelper.stringToDate(activityModel.getCollectionTime());
			}
			holder.collectTime.setText(date);
			// Set on every bind so the listener captures this call's position and entry rather
			// than those of a row the view showed earlier.
			holder.collectCancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) { 
					listener.CancleCollect(position,activityModel);
				}
			});
			/** 用户信息赋值 */
			selectedSupply = null;
			selectedWantBuy = null;
			selectedProduct = null;
			user = null;
			// Cleared first so a row without user info does not keep the previous item's profile
			// handler.
			holder.userInfoLayout.setOnClickListener(null);
			if(listType == 1) {
				if(activityModel.getSelectSupplyInfo() != null) {
					selectedSupply = activityModel.getSelectSupplyInfo();
					// Supply and want-buy entries are both converted to AllProviderModel so the
					// code below can bind either kind.
					selectedProduct = ObjectTransMethord.supplyTransProduct(selectedSupply);// 有关规格的信息
				}
			} else if(listType == 3) {
				if(activityModel.getSelectWantBuyInfo() != null) {
					selectedWantBuy = activityModel.getSelectWantBuyInfo();
					selectedProduct = ObjectTransMethord.wantBuyTransProduct(selectedWantBuy);
				}				
			}    



			// Everything below needs a converted product; the user info inside it is optional.
			if(selectedProduct != null) {
				user = selectedProduct.getUserInfo();
				if(user != null) {
					String nameStr = "";
					if (!ValidateHelper.isEmptyString(user.getNickname())) {
						nameStr = user.getNickname();
					} else {
						nameStr = "";
					}
					holder.nameText.setText(nameStr);

					String descStr = "";
					String provinceStr = user.getCompany_province();
					String companyNameStr = user.getCompany_name();
					String positionStr = user.getPosition();

					// Joins province, company and position, skipping empty parts. For example,
					// "A", "B" and an empty position give "A | B". An empty province with "B" and
					// "C" gives "B C".
					if (ValidateHelper.isNotEmptyString(provinceStr)) {
						if (ValidateHelper.isNotEmptyString(companyNameStr)
								&& ValidateHelper.isNotEmptyString(positionStr)) {
							descStr = provinceStr + " | " + companyNameStr + " "
									+ positionStr;
						} else if (ValidateHelper.isNotEmptyString(companyNameStr)
								&& ValidateHelper.isEmptyString(positionStr)) {
							descStr = provinceStr + " | " + companyNameStr;
						} else if (ValidateHelper.isEmptyString(companyNameStr)
								&& ValidateHelper.isNotEmptyString(positionStr)) {
							descStr = provinceStr + " | " + positionStr;
						} else {
							descStr = provinceStr;
						}
					} else {
						if (ValidateHelper.isNotEmptyString(companyNameStr)
								&& ValidateHelper.isNotEmptyString(positionStr)) {
							descStr = companyNameStr + " " + positionStr;
						} else if (ValidateHelper.isNotEmptyString(companyNameStr)
								&& ValidateHelper.isEmptyString(positionStr)) {
							descStr = companyNameStr;
						} else if (ValidateHelper.isEmptyString(companyNameStr)
								&& ValidateHelper.isNotEmptyString(positionStr)) {
							descStr = positionStr;
						} else {
							descStr = "";
						}
					}    
					holder.descText.setText(descStr);

					String headImage = user.getHeed_image_url();
					if (ValidateHelper.isNotEmptyString(headImage)) {  
						// The URL is the UserCtl base path, then the stored image path, then the
						// "@!header" suffix.
						activity.loadImage(holder.headImage, UserCtl.getUrlPath()+headImage+"@!header", true);
					} else {
						holder.headImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_defaul_user_head)); 
					}

					if (ValidateHelper.isNotEmptyString(user.getTitle())) {                                
						holder.identityText.setText("#" + user.getTitle());
					} else {
						holder.identityText.setText("");
					}

					holder.userInfoLayout.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Without a network only a toast is shown. The "toperson" value is
							// read from the entry's supply or want-buy info when the tap happens,
							// not from the converted product's user.
							if (MethordUtil.isNetworkConnected(activity)) {
								Bundle bundle = new Bundle();
								if(listType == 1) {
									bundle.putSerializable("toperson", activityModel.getSelectSupplyInfo().getUserChildrenInfo());
								} else if(listType == 3 ) {
									bundle.putSerializable("toperson", activityModel.getSelectWantBuyInfo().getUserChildrenInfo());
								}    
								activity.startActivityByClass(PersonActivity.class,bundle);
							} else {
								activity.showToast("网络连接失败，请检查网络");
							}
						}
					}); 
				} 

				// The title prefix depends on the type, and the price appears only for supply. For
				// want-buy, urgency levels 1, 2 and 3 pick specific labels. Any other level falls
				// back to the generic label and reads varieties from selectedWantBuy instead of
				// the product.
				String goodsName = "";
				if(listType == 1) {
					goodsName = "【供应】 " + selectedProduct.getVarieties();
					holder.priceText.setVisibility(View.VISIBLE);
					holder.priceText.setText("￥"+selectedProduct.getUnit_price());
				} else if(listType == 3) {
					if(selectedProduct.getUrgency_level_id() == 1) {                             
						goodsName = "【询价】 " + selectedProduct.getVarieties();
					} else if(selectedProduct.getUrgency_level_id() == 2) {
						goodsName = "【立即采购】 " + selectedProduct.getVarieties();
					} else if(selectedProduct.getUrgency_level_id() == 3) {
						goodsName = "【近期采购】 " +  selectedProduct.getVarieties();
					} else {
						goodsName = "【求购】 " +  selectedWantBuy.getVarieties();
					}
					holder.priceText.setVisibility(View.GONE);
				}
				holder.goodsNameText.setText(goodsName);    
				holder.descriptionText.setText(buildSpecText(selectedProduct));
				holder.uploadTimeText.setText(YocavaHelper.stringToDate(selectedProduct.getUploadtime()));
				/** 九宫格信息 */
				ArrayList<Picture> picList = null;
				// getUrls holds a JSON list parsed into Picture objects. The grid is shown only if
				// at least one picture comes out of it.
				String imageUrlsStr = selectedProduct.getUrls();
				if (ValidateHelper.isNotEmptyString(imageUrlsStr)) {
					picList = (ArrayList<Picture>) JSONHelper.jsonToList(
							imageUrlsStr, Picture.class);   
					if (picList != null && picList.size() > 0 ) {
						holder.imageGrid.setVisibility(View.VISIBLE);
						holder.imageGrid.setmImageUrlList(picList);
					} else {
						holder.imageGrid.setVisibility(View.GONE); 
					}      
				} else {
					holder.imageGrid.setVisibility(View.GONE); 
				}

			}
		}
		return convertView;   
	} 

	/**
	 * Each size value is turned into text and compared with "0.0"; a match counts as unset and
	 * adds nothing. For a range, only a start gives the start, only an end gives the end, and both
	 * give "start-end". For example, crown width 0.0 and 150.0 gives "#冠幅150.0cm   ". The parts
	 * are joined in the order rod diameter, crown width, height, branch point.
	 */
	private  String buildSpecText(AllProviderModel data) {
		String specifications = "";
		String Rod_diameter = data.getRod_diameter()+"";// 杆径
		if (Rod_diameter.equals("0.0")) {
			Rod_diameter = "";
		}else {
			Rod_diameter = "#杆径"+Rod_diameter+"cm   ";
		}
		String Crown_width = "";//冠幅
		String Crown_width_s = data.getCrown_width_s()+"";
		String Crown_width_e =data.getCrown_width_e()+"";
		if (Crown_width_s.equals("0.0") && Crown_width_e.equals("0.0")) {
			Crown_width = "";
		}else if (!Crown_width_s.equals("0.0") && Crown_width_e.equals("0.0")) {
			Crown_width = "#冠幅"+Crown_width_s+"cm   ";
		}else if (Crown_width_s.equals("0.0") && !Crown_width_e.equals("0.0")) {
			Crown_width = "#冠幅"+Crown_width_e+"cm   ";
		}else if (!Crown_width_s.equals("0.0") && !Crown_width_e.equals("0.0")) {
			Crown_width = "#冠幅"+Crown_width_s+"-"+Crown_width_e+"cm   ";
		}

		String Height = "";//高度
		String Height_s = data.getHeight_s()+"";
		String Height_e = data.getHeight_e()+"";
		if (Height_s.equals("0.0") && Height_e.equals("0.0")) {
			Height = "";
		}else if (!Height_s.equals("0.0") && Height_e.equals("0.0")) {
			Height = "#高度"+Height_s+"cm   ";
		}else if (Height_s.equals("0.0") && !Height_e.equals("0.0")) {
			Height = "#高度"+Height_e+"cm   ";
		}else if (!Height_s.equals("0.0") && !Height_e.equals("0.0")) {
			Height = "#高度"+Height_s+"-"+Height_e+"cm  ";
		}

		String Branch_point = data.getBranch_point()+""; // 分枝点
		if (Branch_point.equals("0.0")) {
			Branch_point = "";
		}else {
			Branch_point = "#分枝点"+Branch_point+"cm";
		}
		specifications = Rod_diameter + Crown_width + Height + Branch_point;
		return specifications;
	}
	/**
	 * Caches the row's views so that rebinding a recycled row needs no new lookups.
	 */
	public class ProductViewHolder {
		private LinearLayout userInfoLayout;                    
		private ImageView headImage;
		private ImageView typeImage;
		private TextView nameText;//用户名字
		private TextView identityText; // 用户的身份
		private TextView descText;//公司信息
		private TextView goodsNameText; // 商品名称
		private TextView priceText;    //价格
		private TextView descriptionText;
		private TextView deleteText; //删除消息
		private TextView uploadTimeText; //上传时间
		private NineGridLayout imageGrid;  
		public ImageView commentIcon;//评论
		RelativeLayout selfLayout;
		//同意
		private LinearLayout agreeLayout;
		LinearLayout checkLayout;
		TextView collectTime;
		TextView collectCancel;
		private final String buyLabel="求购";
		private final String supplyLabel="供应";
	}


}
