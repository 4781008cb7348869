package com.widget.miaotu.ui.adapter;

import java.util.List;

/**
 * DataListAdapter with setData, which takes the caller's list itself (null empties the list).
 */
public abstract class BaseListAdapter<T> extends DataListAdapter<T> {

	public BaseListAdapter(List<T> list) {
		super(list);
	}

	public void setData(List<T> list) {
		this.items = list;
		this.notifyDataSetChanged();
	}
}
