/*
 * Base adapter that keeps the rows in items, answers count, item and id queries from that list,
 * and leaves row rendering to subclasses through getItemView.
 */
package com.widget.miaotu.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.widget.miaotu.ui.utils.ValidateHelper;

import java.util.ArrayList;
import java.util.List;

public abstract class DataListAdapter<T> extends BaseAdapter {

	public List<T> items = new ArrayList<T>();

	public DataListAdapter(List<T> list) {
		if (list != null) {
			this.items = list;
		}
	}

	/**
	 * Copies the list, so later changes to the caller's list do not show; a null list makes the
	 * ArrayList constructor throw.
	 */
	public void setItems(List<T> list) {
		this.items = new ArrayList<T>(list);
		this.notifyDataSetChanged();
	}

	/**
	 * Shows list itself, not a copy, so later changes to it show after notifyDataSetChanged;
	 * null shows no rows.
	 */
	public void setData(List<T> list) {
		this.items = list;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null or empty list counts as zero rows.
		return ValidateHelper.isNotEmptyCollection(items) ? items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Gives null for a null or empty list; otherwise the position must be in range.
		return ValidateHelper.isEmptyCollection(items) ? null : items
				.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return getItemView(position, convertView, parent);
	}

	public abstract View getItemView(int position, View convertView,
			ViewGroup parent);

}
