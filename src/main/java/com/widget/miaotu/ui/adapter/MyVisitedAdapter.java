/*
 * Binds visit records (MyVisitedModel) to rows showing the visit time and the visiting user's
 * avatar, name, company and sex icon. Row views are inflated only when no view is recycled, and
 * their children are cached in a VisitedViewHolder kept as the tag. The visitor field is
 * overwritten by each row that carries user info.
 */
package com.widget.miaotu.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.miaotu.workframe.R;
import com.widget.miaotu.model.MyVisitedModel;
import com.widget.miaotu.model.User;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.utils.YocavaHelper;

import java.util.List;

/**
 *我的足迹
 *
 */
public class MyVisitedAdapter extends DataListAdapter {

	private BaseActivity activity;
	/**
	 * Visitor of the row bound most recently.
	 */
	User visitor = null;
	/**
	 * The same list handed to DataListAdapter through the super constructor.
	 */
	List<MyVisitedModel> visitedList;
	public MyVisitedAdapter(BaseActivity activity,List<MyVisitedModel> visitedList) {
		super(visitedList);
		this.activity = activity;
		this.visitedList = visitedList;



	}


	@Override
	public View getItemView(int position, View convertView, ViewGroup parent) {
		// get current item
		MyVisitedModel item = (MyVisitedModel) getItem(position);
		// reuse holder
		VisitedViewHolder holder = null;
		if (convertView == null) {
			holder = new VisitedViewHolder();
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.list_item_visited, null);
			holder.photo = (SimpleDraweeView) convertView.findViewById(R.id.sv_item_visited_photo);
			holder.bq = (ImageView) convertView.findViewById(R.id.iv_item_visited_bq);
			holder.sex = (ImageView) convertView.findViewById(R.id.iv_item_visited_sex);
			holder.industry = (ImageView) convertView.findViewById(R.id.iv_item_visited_industry);
			holder.name = (TextView) convertView.findViewById(R.id.tv_item_visited_name);
			holder.company = (TextView) convertView.findViewById(R.id.tv_item_visited__company);
			holder.time = (TextView) convertView.findViewById(R.id.tv_item_visited_time);
			convertView.setTag(holder);
		} else {
			holder = (VisitedViewHolder) convertView.getTag();
		}
		if (item != null) {
			// YocavaHelper.stringToDate formats the view time; an empty time shows an empty
			// string.
			String time=ValidateHelper.isNotEmptyString(item.getViewTime())?YocavaHelper.stringToDate(item.getViewTime()):"";
			holder.time.setText(time);
			// Without user info, photo, name, company and icons are reset to their defaults.
			if(item.getUserChildrenInfo()!=null){
				visitor=item.getUserChildrenInfo();
				/*设置头像*/
				String headUrl=visitor.getHeed_image_url();
				if(ValidateHelper.isNotEmptyString(headUrl)){
					// The avatar URL is the UserCtl base path, then the relative path, then
					// "@!header"; an empty path shows the default head drawable.
					activity.loadImage(holder.photo,UserCtl.getUrlPath() +headUrl+"@!header",true);
				}else{
					holder.photo.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_defaul_user_head));
				}
				String userName = "";
				// An empty nickname leaves the name text blank.
				if (!ValidateHelper.isEmptyString(visitor.getNickname())) {
					userName = visitor.getNickname();
					visitor.setNickname(userName);
				}
				holder.name.setText(userName);
				// An empty company name shows as empty text, replacing any value from a recycled
				// row.
				String company=ValidateHelper.isNotEmptyString(visitor.getCompany_name())?visitor.getCompany_name():"";
				holder.company.setText(company);

				String sex="";
				// Only a sexy value of 2 picks the girl icon; any other value, including 0, picks
				// the boy icon.
				sex = visitor.getSexy() + "";
				if (sex.equals("2")) {
					holder.sex.setImageDrawable(activity.getResources()
							.getDrawable(R.drawable.ic_square_sex_girl_selected));
				} else {
					holder.sex.setImageDrawable(activity.getResources()
							.getDrawable(R.drawable.ic_square_sex_boy_selected));
				}

				int i_type_id=visitor.getI_type_id();
				if(i_type_id==0){
					holder.industry.setVisibility(View.GONE);
				}else{
					holder.industry.setVisibility(View.GONE);
					holder.industry.setImageResource(YocavaHelper.getIndustryImage(i_type_id));

				}
				//用户身份
				int  state=visitor.getIdentity_key();

				if(state==1||state==0){
					holder.bq.setVisibility(View.GONE);
				}else{
					holder.bq.setVisibility(View.GONE);
					holder.bq.setImageResource(YocavaHelper.getPersonCard(state));
				}
			}else{
				holder.photo.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_defaul_user_head));
				holder.name.setText("");
				holder.company.setText("");
				// The sex icon is cleared to no drawable rather than set to either sex icon.
				holder.sex.setImageDrawable(null);
				holder.industry.setVisibility(View.GONE);
				holder.bq.setVisibility(View.GONE);
			}

		}
		return convertView;
	}

	

	/**
	 * Caches one row's child views; it is created once per inflated view and stored as that view's
	 * tag.
	 */
	private static class VisitedViewHolder {
		SimpleDraweeView photo;
		ImageView bq;
		ImageView sex;
		ImageView industry;
		TextView name;
		TextView company;
		TextView time;
	}

}
