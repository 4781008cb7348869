package com.widget.miaotu.ui.adapter;

import java.util.List;

/**
 * The list adapter base the topic, vote and news lists extend: DataListAdapter under the name
 * they use.
 */
public abstract class BaseListAdapter<T> extends DataListAdapter<T> {

	public BaseListAdapter(List<T> list) {
		super(list);
	}
}
