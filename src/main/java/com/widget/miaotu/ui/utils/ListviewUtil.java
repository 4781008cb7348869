/*
 * Estimates how far a list has scrolled by recording each top item's height by position, then
 * summing the heights above the first visible item plus its hidden part.
 */
package com.widget.miaotu.ui.utils;

import android.view.View;
import android.widget.AbsListView;

import java.util.Dictionary;
import java.util.Hashtable;

public class ListviewUtil {
	/**
	 * Static and keyed only by position, so all lists share it; a position never seen at the top
	 * counts as zero.
	 */
	private static Dictionary<Integer, Integer> sListViewItemHeights = new Hashtable();

	public static int getScrollY(AbsListView listView) {
		View c = listView.getChildAt(0);
		if (c == null) {
			return 0;
		}
		int firstVisiblePosition = listView.getFirstVisiblePosition();
		int top = -c.getTop();
		sListViewItemHeights.put(listView.getFirstVisiblePosition(),
				c.getHeight());
		if(top>0){
			YLog.D("getScrollY() : -(c.getTop()) - " + -c.getTop());
		}else{
			YLog.I("getScrollY() : -(c.getTop()) - " + -c.getTop());
		}
	    
		if(top < 0){
			top = 0;
		}
		// For example, with heights 100 and 120 stored for positions 0 and 1, and position 2
		// visible first with top -30: 30+100+120 = 250.
		for (int i = 0; i < firstVisiblePosition; ++i) {
			if (sListViewItemHeights.get(i) != null)
				top += sListViewItemHeights.get(i);
		}
		YLog.D("getScrollY() : scrollY - " + top);
		return top;
	}
}
