/*
 * Turns a list of SupplyModel sale posts into RecyclerView rows built from the item_providet
 * layout. Each row shows the poster's profile, the goods name, quantity, price, time, address,
 * size tags, pictures and like and comment counts. The mtag value chosen at construction picks
 * which footer the row shows. onBindViewHolder fills a row and wires its taps: most go to the
 * AllListClickListener, while the profile area opens PersonActivity and the row itself opens
 * ProductDetailsActivity. showAlertDialog asks for confirmation, deletes the post through
 * ProductCtl and removes it from the same supplyModels list that getItemCount and every bind read.
 */
package com.widget.miaotu.ui.adapter;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.miaotu.workframe.R;
import com.widget.miaotu.model.CollectModel;
import com.widget.miaotu.model.ErrorMdel;
import com.widget.miaotu.model.Picture;
import com.widget.miaotu.model.SupplyModel;
import com.widget.miaotu.model.User;
import com.widget.miaotu.ui.activity.PersonActivity;
import com.widget.miaotu.ui.activity.ProductDetailsActivity;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.control.ProductCtl;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.listener.AllListClickListener;
import com.widget.miaotu.ui.listener.ResponseListener;
import com.widget.miaotu.ui.utils.Command;
import com.widget.miaotu.ui.utils.JSONHelper;
import com.widget.miaotu.ui.utils.MethordUtil;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.utils.YocavaHelper;
import com.widget.miaotu.ui.views.ExitDialog;
import com.widget.miaotu.ui.views.NineGridLayout;
import com.widget.miaotu.ui.views.WordWrapView;

import java.util.ArrayList;
import java.util.List;

public class ProvideAdapter1 extends RecyclerView.Adapter<ProvideAdapter1.ProViewHolder> {
	private BaseActivity activity;
    /**
     * The list passed to the constructor is stored as is, so the removal in showAlertDialog also
     * shrinks the caller's list.
     */
    List<SupplyModel> supplyModels;  // 定义数据数组
    /**
     * Compared against "sellall", "selluser" and "sellcollect" in onBindViewHolder to choose the
     * row footer.
     */
    String mtag;
    /**
     * Receives head, comment, like, share, edit and delete taps; it must be non-null by the time
     * any of those taps happens, or the click handler throws.
     */
    AllListClickListener listListener = null;
    /**
     * Set in showAlertDialog and read only when the positive button is pressed, so opening a
     * second dialog before confirming replaces the supply id that gets deleted.
     */
    CollectModel collectModel = null;
    ProViewHolder holder = null;
    User user = null;
    boolean isCollect = false;
    boolean isAgree = false;

    public ProvideAdapter1(BaseActivity activity, List<SupplyModel> supplyModels, String tag,
		    AllListClickListener listener) {
    	this.activity = activity;
        this.supplyModels = supplyModels;
        this.mtag = tag;
        this.listListener = listener;
        
    }
    
    @Override
    public ProViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        // Inflates with attachToRoot false because RecyclerView adds the row view to its parent
        // itself.
        return null==holder?new ProViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_providet, viewGroup, false)):null;
    }

    @Override
    public int getItemCount() {
        // The list must be non-null; its size is read on every layout pass.
        return supplyModels.size();
    }

    @Override
    public void onBindViewHolder(final ProViewHolder holder, final int position) {
        // A null entry returns early without touching the holder, so that row keeps whatever its
        // recycled view last displayed.
        final SupplyModel supplyModel = supplyModels.get(position);
		if (null == supplyModel) {
			return;
		}

	    // 先重置各区域的可见性
	    holder.llProDescription.setVisibility(View.VISIBLE);
	    // Recycled holders keep the visibility left by their previous item, so these areas are
	    // reset before the tag-specific branches below turn some of them back on.
	    holder.llDescription.setVisibility(View.GONE);
	    holder.llBuyOther.setVisibility(View.GONE);
	    holder.rlCollectList.setVisibility(View.GONE);
	    holder.llSelfProlist.setVisibility(View.GONE);

	    isCollect = false;
	    isAgree = false;

		if(null != supplyModel.getUserChildrenInfo()) {
			user = new User();
			user = supplyModel.getUserChildrenInfo();

			// "sellall" shows the shared footer, "selluser" hides the profile strip and swaps in
			// edit and delete buttons for the current user's own posts, and "sellcollect" swaps
			// the footer for the collection row.
			if (mtag.equals("sellall")) {  // 全部列表
				holder.llOtherProlist.setVisibility(View.VISIBLE);
			} else if (mtag.equals("selluser")) { // 我的发布列表
				// 用户信息
				holder.llUserInfo.setVisibility(View.GONE);

				// The post belongs to the logged-in user when its user_id matches UserCtl's id;
				// only then is the self footer with share, comment, edit and delete shown.
				if (user.getUser_id() == UserCtl.getInstance().getUserId()) {  // 本人的列表
					holder.llOtherProlist.setVisibility(View.GONE);
					holder.llSelfProlist.setVisibility(View.VISIBLE);

				} else {
					holder.llOtherProlist.setVisibility(View.VISIBLE);
				}
			} else if (mtag.equals("sellcollect")) { // 我的收藏列表
				// 个人收藏需要增加一行
				holder.llOtherProlist.setVisibility(View.GONE);
				holder.rlCollectList.setVisibility(View.VISIBLE);
			}

			// A null or empty nickname becomes "", which also clears any name left from a recycled
			// row.
			String sTitleName = !ValidateHelper.isEmptyString(user.getNickname()) ? user.getNickname() : "";  // 用户名称
			holder.tvName.setText(sTitleName);

			String sCompany = !ValidateHelper.isEmptyString(user.getCompany_name()) ? user.getCompany_name() : "";
			holder.tvCompany.setText(sCompany);

			String mImageHeadUrl = user.getHeed_image_url();
			if (ValidateHelper.isNotEmptyString(mImageHeadUrl)) {
				// The stored head path is relative; it is prefixed with UserCtl's base path and
				// given the "@!header" suffix before loading.
				activity.loadImage(holder.svPhoto, UserCtl.getUrlPath() + mImageHeadUrl + "@!header", true);
				holder.svPhoto.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The URL is read from the model again at tap time instead of using
						// mImageHeadUrl.
						listListener.ClickHead(position, supplyModel.getUserChildrenInfo().getHeed_image_url());
					}
				});
			} else {
				holder.svPhoto.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_defaul_user_head));
				// Clearing the listener stops a recycled row from still opening the previous
				// user's head image.
				holder.svPhoto.setOnClickListener(null);
			}

			String msex = user.getSexy() + "";
			// Only a sexy value of 2 picks the girl icon; every other value, including 0, gets the
			// boy icon.
			if (msex.equals("2")) {
				holder.ivSex.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_square_sex_girl_selected));
			} else {
				holder.ivSex.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_square_sex_boy_selected));
			}

			// An i_type_id of 0 skips the YocavaHelper lookup.
			int itype = user.getI_type_id();
			if (itype == 0) {
				holder.ivIndustry.setVisibility(View.GONE);
			} else {
				holder.ivIndustry.setVisibility(View.GONE);
				holder.ivIndustry.setImageResource(YocavaHelper.getIndustryImage(itype));

			}

			int iKey = user.getIdentity_key();
			// Identity keys 0 and 1 skip the YocavaHelper.getPersonCard lookup.
			if (iKey == 1 || iKey == 0) {
				holder.ivBq.setVisibility(View.GONE);
			} else {
				holder.ivBq.setVisibility(View.GONE);
				holder.ivBq.setImageResource(YocavaHelper.getPersonCard(iKey));
			}

			// 打开用户主页
        	holder.llUserInfo.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Opening the profile needs a network connection; without one only a toast is
					// shown, and the user object travels as the serializable "toperson" extra.
					if (MethordUtil.isNetworkConnected(activity)) {
						Bundle b = new Bundle();
						b.putSerializable("toperson",supplyModel.getUserChildrenInfo());
						activity.startActivityByClass(PersonActivity.class, b);
					} else {
						activity.showToast("网络连接失败，请检查网络");
					}
				}
			});
        }
        

        // The type icon is the same product tag for every row.
        holder.ivType.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_pro_tag));
        
        String sgoodsName = !ValidateHelper.isEmptyString(supplyModel.getVarieties()) ? supplyModel.getVarieties() : "";  // 品种名称
        holder.tvGoodsname.setText(sgoodsName);
        
        // The quantity is wrapped in parentheses, for example 200 becomes "(200)".
        holder.tvNum.setText("(" + supplyModel.getNumber() + ")");
        
        holder.tvPrice.setText("￥" + supplyModel.getUnit_price());
        
        // The raw upload time is converted by YocavaHelper.stringToDate; a null or empty value
        // leaves the field blank.
        String utime = ValidateHelper.isNotEmptyString(supplyModel.getUploadtime()) ? YocavaHelper.stringToDate(supplyModel.getUploadtime()) : "";
        holder.tvTime.setText(utime);
        
        // The address line is hidden, not left blank, when the post has no address, so it takes no
        // space.
        if(ValidateHelper.isNotEmptyString(supplyModel.getAddress())) {
        	
        	String addr = supplyModel.getAddress();
            
            holder.tvAddress.setVisibility(View.VISIBLE);
            holder.tvAddress.setText(addr);
        } else {
        	holder.tvAddress.setVisibility(View.GONE);
        }
        
        // The selling-point block is collapsed when empty and filled only when the text is
        // present.
        if (ValidateHelper.isEmptyString(supplyModel.getSelling_point())) {
			holder.rlProDes.setVisibility(View.GONE);
		} else {
			holder.rlProDes.setVisibility(View.VISIBLE);
			holder.tvProDescription.setText(supplyModel.getSelling_point());
		}
        
        if (ValidateHelper.isEmptyString(supplyModel.getSeedling_source_address())) {
			holder.rlProAddress.setVisibility(View.GONE);
		} else {
			holder.rlProAddress.setVisibility(View.VISIBLE);
			holder.tvProAddress.setText(supplyModel.getSeedling_source_address());
		}
        
        // getGoodsNameText returns "" when rod diameter, crown width, height and branch point are
        // all zero, and in that case the tag line is hidden.
        if(ValidateHelper.isNotEmptyString(getGoodsNameText(supplyModel))) {
    		holder.tvGoodsDesc.setVisibility(View.VISIBLE);
    		holder.tvGoodsDesc.setText(getGoodsNameText(supplyModel));
    	} else {
    		holder.tvGoodsDesc.setVisibility(View.GONE);
    	}
        
        // 图片处理
        String simgurl = supplyModel.getSupply_url();
       
        if(ValidateHelper.isNotEmptyString(simgurl)) {
        	// supply_url holds a JSON array that is parsed into Picture objects; a null result or
        	// an empty array hides the grid.
        	ArrayList<Picture> images = (ArrayList<Picture>)JSONHelper.jsonToList(simgurl, Picture.class);
        	
        	if(null != images && images.size() > 0){
        		holder.gridView.setVisibility(View.VISIBLE);
        		
        		holder.gridView.setmImageUrlList(images);
        	} else {
        		holder.gridView.setVisibility(View.GONE);
        	}
        } else {
        	holder.gridView.setVisibility(View.GONE);
        }

        //时间处理
        String sUploadtime = ValidateHelper.isNotEmptyString(supplyModel.getUploadtime()) ? YocavaHelper.stringToDate(supplyModel.getUploadtime()) : "";
        // The same converted upload time is also written into the footer time view.
        holder.tvPostTime.setText(sUploadtime);

        //点赞处理
        int agreeTotal = supplyModel.getClickLikeTotal();
        holder.tvAgreeCount.setText(agreeTotal+"");

        // Only a hasClickLike value of 1 shows the selected like icon; any other value shows the
        // default one.
        if (supplyModel.getHasClickLike() == 1) {
        	isAgree = true;
	        holder.ivAgree.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_agree_selected));
        } else {
        	holder.ivAgree.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_agree_default));
        }

	    // 评论处理
	    int comentCnt = supplyModel.getCommentTotal();
	    // A count of 0 shows the "留言" label in place of the number.
	    if (comentCnt == 0) {
		    holder.tvComment.setText("留言");
	    } else {
		    holder.tvComment.setText("" + comentCnt);
	    }

	    holder.tvComment.setOnClickListener(new View.OnClickListener() {
		    @Override
		    public void onClick(View v) {
			    // The false flag separates this tap from the self-footer comment button below,
			    // which passes true for the same post.
			    listListener.CommentData(position, supplyModel, false);
		    }
	    });
        
        holder.rlAgree.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listListener.AgreeData(position, supplyModel);
			}
		});
        
        // 分享
        holder.rlShare.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listListener.ShareData(position, supplyModel);
			}
		});

        // 评论
	    holder.rlComment.setOnClickListener(new View.OnClickListener() {
		    @Override
		    public void onClick(View v) {
			    listListener.CommentData(position, supplyModel, true);
		    }
	    });

        
        // 编辑
        holder.rlEdit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listListener.UpdateData(position, supplyModel);
			}
		});
        
        // 删除
        holder.rlDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listListener.DeleteData(position, supplyModel);
			}
		});
	    //点击进入详情
	    holder.itemView.setOnClickListener(new View.OnClickListener() {
		    @Override
		    public void onClick(View v) {
				    // The model is fetched again from the list at tap time using the position
				    // captured when the row was bound.
				    if (ValidateHelper.isNotEmptyCollection(supplyModels)) {
					    Intent intent = new Intent(activity, ProductDetailsActivity.class);
					    SupplyModel supplyModel = supplyModels.get(position);
					    if (supplyModel != null) {
					    	intent.putExtra("pro_type", "sell");
						    intent.putExtra("person_sell", 1);
						    intent.putExtra("index", position);
						    intent.putExtra("product_id", supplyModel.getSupply_id());
						    // Request code 110 is the one the activity's onActivityResult receives
						    // when the details screen returns; the index extra lets it locate this
						    // row.
						    activity.startActivityForResult(intent, 110);
					    }
				    }
		    }
	    });
    }
    
    /**
     * The position is fixed when the dialog opens and is used as the removal index only after the
     * delete request succeeds.
     */
    public void showAlertDialog(SupplyModel buyModel, final int position) {
    	collectModel = new CollectModel();
    	collectModel.setSupply_id(buyModel.getSupply_id());
    	
        ExitDialog.Builder builder = new ExitDialog.Builder(activity);
        builder.setMessage("确定删除这条信息？");
        builder.setTitle("确定删除");

        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            	
            	// 删除
            	ProductCtl.getInstance().sellDelete(collectModel, new ResponseListener() {
    				
    				@Override
    				public void onSuccess() {
    					activity.showToast("删除成功");
    					// After the removal, notifyDataSetChanged rebinds every row so that each
    					// click listener captures its shifted position; rebinding only the removed
    					// row would leave the later rows with stale positions.
    					supplyModels.remove(position);
    					notifyDataSetChanged();
    				}
    				
    				@Override
    				public void onFailure(ErrorMdel errorModel) {
     					// On failure the list stays unchanged and Command shows the error as a
     					// toast.
     					Command.errorNoByShowToast(errorModel, activity);
    				}
    			});
            	
                dialog.dismiss();
            }
        });

        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.create().show();
    }
    
  //拼接goodsname
    private String getGoodsNameText(SupplyModel supplyModel) {
        String sRod = supplyModel.getRod_diameter()+"";// 杆径
        String s_rod_diameter = sRod.equals("0.0")? "" : "#杆径"+sRod +"cm   ";

        String s_crown_width = "";
        String sws = supplyModel.getCrown_width_s() + "";// 冠幅
        String swe = supplyModel.getCrown_width_e() + "";// 冠幅
        // For a range, only the non-zero end is shown when the other is 0.0; both ends give
        // "start-end", so 50.0 and 80.0 become "#冠幅50.0-80.0cm   ".
        if (sws.equals("0.0") && swe.equals("0.0")) {
			s_crown_width = "";
		} else if (!sws.equals("0.0") && swe.equals("0.0")) {
			s_crown_width = "#冠幅" + sws + "cm   ";
		} else if (sws.equals("0.0") && !swe.equals("0.0")) {
			s_crown_width = "#冠幅" + swe + "cm   ";
		} else if (!sws.equals("0.0") && !swe.equals("0.0")) {
			s_crown_width = "#冠幅" + sws + "-" + swe + "cm   ";
		}


        String s_height = "";
        String shs = supplyModel.getHeight_s() + "";// 高度
        String she = supplyModel.getHeight_e() + "";// 高度
        // Follows the same four cases as crown width: both zero gives nothing, one zero shows the
        // other value, and both non-zero show a range.
        if (shs.equals("0.0") && she.equals("0.0")) {
        	s_height = "";
		} else if (!shs.equals("0.0") && she.equals("0.0")) {
			s_height = "#高度" + shs + "cm   ";
		} else if (shs.equals("0.0") && !she.equals("0.0")) {
			s_height = "#高度" + she + "cm   ";
		} else if (!shs.equals("0.0") && !she.equals("0.0")) {
			s_height = "#高度" + shs + "-" + she + "cm  ";
		}

        
        String sBranch = supplyModel.getBranch_point()+"";// 分枝点
        String branchPoint = sBranch.equals("0.0")? "" : "#分枝点"+sBranch + "cm";
        
        // Each part carries its own trailing spaces, so skipped parts leave no extra gap, and
        // branch point comes last with no trailing space.
        return s_rod_diameter + s_crown_width + s_height + branchPoint ;
    }

    /**
     * Holds the child views of one item_providet row so that binding does not search the view tree
     * again.
     */
    public class ProViewHolder extends RecyclerView.ViewHolder {
        private View itemView;
        LinearLayout llUserInfo;
        SimpleDraweeView svPhoto;
        TextView tvName;
        TextView tvCompany;
        ImageView ivBq;
        ImageView ivSex;
        ImageView ivType;
        ImageView ivIndustry;
        
        TextView tvGoodsname;
        TextView tvNum;
        TextView tvPrice;
        TextView tvTime;
        TextView tvAddress;
        
        TextView tvProDiameter;
        TextView tvProHeight;
        TextView tvProCrown;
        TextView tvProFzd;
        
        LinearLayout rlDiameter;
        LinearLayout rlHeight;
        LinearLayout rlCrown;
        LinearLayout rlBranch;
        
        WordWrapView wrapView;

        NineGridLayout gridView;
        
        TextView tvText1;
        TextView tvText2;
        TextView tvText3;

        //供应描述
        LinearLayout llProDescription;
        LinearLayout rlProDes;
        LinearLayout rlProAddress;
        TextView tvProDescription;//供应描述
        TextView tvProAddress;

        TextView tvGoodsDesc;//供应描述
        
        //求购描述
        LinearLayout llDescription;
        LinearLayout rlBuyDes;
        LinearLayout rlBuyAddress;
        LinearLayout rlBuyUseAddress;
        TextView tvBuyDescription;
        TextView tvBuyAddress;
        TextView tvBuyUseAddress;

        //除自己之外的列表都有
        LinearLayout llBuyOther;
        LinearLayout llOtherProlist;

        TextView tvComment;
        CheckBox tvAgree;

        LinearLayout rlAgree;
        TextView tvAgreeCount;
        ImageView ivAgree;

        TextView tvPostTime;

        // 自己的信息列表可编辑，底部按钮列表显示，编辑和删除
        LinearLayout llSelfProlist;

        LinearLayout rlShare;
        LinearLayout rlComment;
        LinearLayout rlEdit;
        LinearLayout rlDelete;

        // 我的收藏列表
        LinearLayout rlCollectList;
        TextView tvCollectTime;
        TextView tvCollectCancel;
        CheckBox tvFavorite;

        TextView tvShare;

        /**
         * Every findViewById lookup runs once per inflated row; an id missing from the layout
         * leaves its field null, and binding would then throw when it touches that field.
         */
        public ProViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            
            // 用户信息
            this.llUserInfo = (LinearLayout) itemView.findViewById(R.id.ll_user_info_top);
            this.svPhoto = (SimpleDraweeView) itemView.findViewById(R.id.iv_provide_user_item_head);
            this.tvName = (TextView) itemView.findViewById(R.id.tv_provide_user_item_name);
            this.tvCompany = (TextView) itemView.findViewById(R.id.tv_provide_user_item_company);
            this.ivBq = (ImageView) itemView.findViewById(R.id.iv_provide_item_bq);
            this.ivSex = (ImageView) itemView.findViewById(R.id.iv_provide_user_item_sex);
            this.ivType = (ImageView) itemView.findViewById(R.id.iv_provide_user_item_type);
            this.ivIndustry = (ImageView) itemView.findViewById(R.id.iv_provide_user_item_industry);

	        // 基本信息
            this.tvGoodsname = (TextView) itemView.findViewById(R.id.tv_content_goodsname);
            this.tvNum = (TextView) itemView.findViewById(R.id.tv_content_num);
            this.tvPrice = (TextView) itemView.findViewById(R.id.tv_content_price);
            this.tvTime = (TextView) itemView.findViewById(R.id.tv_include_pro_time);
        	this.tvAddress = (TextView) itemView.findViewById(R.id.tv_include_pro_address);
        	this.tvProDiameter = (TextView) itemView.findViewById(R.id.tv_diameter_text);
        	this.tvProHeight = (TextView) itemView.findViewById(R.id.tv_height_text);
        	this.tvProCrown = (TextView) itemView.findViewById(R.id.tv_crown_text);
        	this.tvProFzd = (TextView) itemView.findViewById(R.id.tv_fzd_text);
        	
        	this.rlDiameter = (LinearLayout) itemView.findViewById(R.id.rl_diameter);
        	this.rlHeight = (LinearLayout) itemView.findViewById(R.id.rl_height);
        	this.rlCrown = (LinearLayout) itemView.findViewById(R.id.rl_crown);
        	this.rlBranch = (LinearLayout) itemView.findViewById(R.id.rl_fzd);
        	
        	this.gridView = (NineGridLayout) itemView.findViewById(R.id.gv_post_content_image);
        	
        	this.tvText1 = (TextView) itemView.findViewById(R.id.tv_text1);
        	this.tvText2 = (TextView) itemView.findViewById(R.id.tv_text2);

        	// 供应描述
            this.llProDescription = (LinearLayout) itemView.findViewById(R.id.ll_include_pro_description);
	        // 苗木描述
        	this.rlProDes = (LinearLayout) itemView.findViewById(R.id.rl_include_pro_des);
	        // 苗源地址
        	this.rlProAddress = (LinearLayout) itemView.findViewById(R.id.rl_include_pro_address);
            
        	this.tvProDescription = (TextView) itemView.findViewById(R.id.tv_pro_content_description);
        	this.tvProAddress = (TextView) itemView.findViewById(R.id.tv_pro_content_address);
        	
        	this.tvGoodsDesc = (TextView) itemView.findViewById(R.id.tv_include_pro_content_descripition);
        	
        	// 求购类型
            this.llDescription = (LinearLayout) itemView.findViewById(R.id.ll_include_buy_description);
            this.rlBuyDes = (LinearLayout) itemView.findViewById(R.id.rl_include_buy_des);
            this.rlBuyAddress = (LinearLayout) itemView.findViewById(R.id.rl_include_buy_address);
            this.rlBuyUseAddress = (LinearLayout) itemView.findViewById(R.id.rl_include_buy_useaddress);

            this.tvBuyDescription = (TextView) itemView.findViewById(R.id.tv_buy_content_descrition);
            this.tvBuyAddress = (TextView) itemView.findViewById(R.id.tv_buy_content_address);
            this.tvBuyUseAddress = (TextView) itemView.findViewById(R.id.tv_buy_content_useaddress);

            this.llBuyOther = (LinearLayout) itemView.findViewById(R.id.ll_include_buy_other);
            this.llOtherProlist = (LinearLayout) itemView.findViewById(R.id.ll_other_pro_list_bottom);
            
            this.tvComment = (TextView) itemView.findViewById(R.id.cb_provide_item_comment);
            this.tvAgree = (CheckBox) itemView.findViewById(R.id.cb_provide_item_agree);
            this.tvPostTime = (TextView) itemView.findViewById(R.id.tv_provide_item_time);
            
            this.rlAgree = (LinearLayout) itemView.findViewById(R.id.rl_pro_agree);
            this.tvAgreeCount = (TextView) itemView.findViewById(R.id.tv_pro_agree_count);
            this.ivAgree = (ImageView) itemView.findViewById(R.id.iv_pro_agree);
            
            // 自己发送的列表显示
            this.llSelfProlist = (LinearLayout) itemView.findViewById(R.id.ll_self_pro_list_bottom_layout);

        	this.rlShare = (LinearLayout) itemView.findViewById(R.id.rl_include_self_list_bottom_share);
        	this.rlComment = (LinearLayout) itemView.findViewById(R.id.rl_include_self_list_bottom_comment);
        	this.rlEdit = (LinearLayout) itemView.findViewById(R.id.rl_include_self_list_bottom_edit);
        	// These four buttons live inside llSelfProlist, so they only respond when the
        	// "selluser" tag shows that footer for the user's own posts.
        	this.rlDelete = (LinearLayout) itemView.findViewById(R.id.rl_include_self_list_bottom_delete);

            // 我的收藏列表
            this.rlCollectList = (LinearLayout) itemView.findViewById(R.id.rl_user_check_layout);
            this.tvCollectTime = (TextView) itemView.findViewById(R.id.tv_include_collect_time);
            this.tvCollectCancel = (TextView) itemView.findViewById(R.id.tv_include_collect_cancel);
        }
    }
}
