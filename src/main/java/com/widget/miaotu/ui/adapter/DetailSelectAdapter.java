/*
 * Shows a list of maps as rows, each with a name, a child-arrow image and an icon. getView
 * inflates a new item_detail_select view and fills a new holder on every call. It does not reuse
 * convertView and does not store the holder as a tag.
 */
package com.widget.miaotu.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.miaotu.workframe.R;

import java.util.ArrayList;
import java.util.HashMap;

public class DetailSelectAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Each map must hold a non-null "name" value, because getView calls toString on it.
	 */
	private ArrayList<HashMap<String, Object>> items;

	public DetailSelectAdapter(Context context, ArrayList<HashMap<String, Object>> items) {
		super();
		this.context = context;
		this.items = items;
	}


	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {

		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position is also used as the row id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		DetailSelectViewHolder holder = new DetailSelectViewHolder();
		   View view= LayoutInflater.from(context).inflate(R.layout.item_detail_select,null);
		
		holder.name = (TextView) view.findViewById(R.id.name);
		holder.haschild = (ImageView) view.findViewById(R.id.haschild);
		holder.icon = (ImageView) view.findViewById(R.id.iv_my);

		String text = items.get(position).get("name").toString();
		
		holder.name.setText(text);
		// The child arrow is made visible on every row.
		holder.haschild.setVisibility(View.VISIBLE);

		// Only the category names listed below set the icon; any other name keeps the icon defined
		// in the layout.
		if(text.equals("全部分类")){
			holder.icon.setImageResource(R.drawable.ic_agree_selected);
		}else if(text.equals("电影")){
			holder.icon.setImageResource(R.drawable.ic_agree_selected);
		}else if(text.equals("美食")){
			holder.icon.setImageResource(R.drawable.ic_agree_selected);
		}else if(text.equals("酒店")){
			holder.icon.setImageResource(R.drawable.ic_agree_selected);
		}else if(text.equals("丽人")){
			holder.icon.setImageResource(R.drawable.ic_agree_selected);
		}else if(text.equals("生活服务")){
			holder.icon.setImageResource(R.drawable.ic_agree_selected);
		}else if(text.equals("娱乐")){
			holder.icon.setImageResource(R.drawable.ic_agree_selected);
		}else if(text.equals("旅游")){
			holder.icon.setImageResource(R.drawable.ic_agree_selected);
		}

		
		
		
		


		return view;
	}                                     




	/**
	 * Groups the three views of a single row for the duration of one getView call.
	 */
	private class DetailSelectViewHolder
	{
		public TextView name;
		public ImageView haschild;
		public ImageView icon;
	}
}
