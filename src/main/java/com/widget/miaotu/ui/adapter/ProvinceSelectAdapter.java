/*
 * Lists province names; tapping one returns that name to the launching screen and closes this one.
 * getItemView binds a name to each reused row and attaches a click listener. The listener adds the
 * name under "selectProvice" to the activity's own intent, sets that intent as the result with
 * code 1005 and finishes the activity.
 */
package com.widget.miaotu.ui.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.miaotu.workframe.R;
import com.widget.miaotu.ui.activity.base.BaseActivity;

import java.util.List;

public class ProvinceSelectAdapter extends DataListAdapter{
	
	private List<String> provinces =null;
	private BaseActivity activity ;
	private LayoutInflater inflater =null;
	private ListView listView;
	
	/**
	 * The same list is handed to DataListAdapter and kept as provinces, which getItemView indexes
	 * by position.
	 */
	public ProvinceSelectAdapter(BaseActivity activity,List<String> data,ListView listView) {
		super(data);
		this.activity = activity;
		this.provinces = data;
		this.listView = listView;
		inflater = LayoutInflater.from(this.activity);

	}

	@Override
	public View getItemView(final int position, View convertView,
			ViewGroup parent){
		
		ProvinceViewHolder holder;

		if (convertView == null) {
            holder = new ProvinceViewHolder();

            convertView = LayoutInflater.from(activity).inflate(
                    R.layout.item_provice_select, null);

            holder.provinceText = (TextView) convertView.findViewById(R.id.tv_provice_select);

            convertView.setTag(holder);

        } else {
            holder = (ProvinceViewHolder) convertView.getTag();
        }
        holder.provinceText.setText(provinces.get(position));
        // Set again on each bind so the listener captures the position of the row as it is now.
        holder.provinceText.setOnClickListener(new View.OnClickListener() {
       
            @Override
            public void onClick(View v) {
            	// The activity's starting intent is reused as the result data, with the chosen
            	// name added to its extras.
            	Intent data = activity.getIntent();
            	Bundle bd = new Bundle();
            	bd.putString("selectProvice", provinces.get(position));
            	data.putExtras(bd);
            	activity.setResult(1005,data);
            	activity.finish();
            }
        });
		
		return convertView;
	
	}
	private static class ProvinceViewHolder {

      
		TextView provinceText;
    }
	
}
