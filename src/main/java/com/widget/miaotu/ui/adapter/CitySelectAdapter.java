/*
 * Lists city names, each with an optional group label above it, and hands the tapped city back to
 * the calling activity. nameIndexes runs parallel to cityNames: a value of zero or more picks the
 * label from labels, a negative one hides the label.
 */
package com.widget.miaotu.ui.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.miaotu.workframe.R;
import com.widget.miaotu.ui.activity.base.BaseActivity;

import java.util.List;

public class CitySelectAdapter extends DataListAdapter {
    private BaseActivity activity = null;
    private List<String> cityNames;
    private List<Integer> nameIndexes;
    private String[]  labels;

    private LayoutInflater inflater = null;

    public CitySelectAdapter(BaseActivity activity, List<String> cityNames, List<Integer> nameIndexes, String[]  labels) {
        super(cityNames);
        this.activity = activity;
        this.cityNames = cityNames;
        this.nameIndexes = nameIndexes;
        this.labels = labels;
        inflater = LayoutInflater.from(this.activity);
    }

    @Override
    public View getItemView(final int position, View convertView,ViewGroup parent) {
        CitySelectViewHolder cityHolder;
        if (convertView == null) {
            cityHolder = new CitySelectViewHolder();
            convertView= LayoutInflater.from(this.activity).inflate(R.layout.item_city_select, null);
            cityHolder.labelView = (TextView) convertView.findViewById(R.id.mainlist_item_tv01);
            cityHolder.cityView = (TextView) convertView.findViewById(R.id.mainlist_item_tv02);
            convertView.setTag(cityHolder);
        } else {
            cityHolder = (CitySelectViewHolder) convertView.getTag();
        }

        if(nameIndexes.get(position) >= 0) {
            cityHolder.labelView.setVisibility(View.VISIBLE);
            cityHolder.labelView.setText(labels[nameIndexes.get(position)]);
        } else {
            cityHolder.labelView.setVisibility(View.GONE);
        }
        cityHolder.cityView.setText(cityNames.get(position));

        // The listener captures this call's position, so a recycled row always returns the city it
        // now shows.
        cityHolder.cityView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Puts the name under "selectCity" into the activity's own launching intent, then
                // sets result code 1005 and finishes.
                Intent intent = activity.getIntent();
                Bundle bundle = new Bundle();
                bundle.putString("selectCity", cityNames.get(position));
                intent.putExtras(bundle);
                activity.setResult(1005, intent);
                activity.finish();
            }
        });

        return convertView;
    }

    private static class CitySelectViewHolder {
        TextView labelView;
        TextView cityView;
    }

}
