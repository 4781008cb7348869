/*
 * ListView that asks a registered listener for the next page when scrolling comes to rest or
 * flings with the last row in view. onScroll records the index just past the last visible row and
 * the total row count, and onScrollStateChanged compares the two. isLoading lets only one request
 * out until the caller reports back through setIsLoadingOver. A footer row, hidden from the start,
 * is attached during construction.
 */
package com.widget.miaotu.ui.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.miaotu.workframe.R;

/**
 * 上拉自动加载更多
 *
 */
public class AutoLoaderListView extends ListView implements  OnScrollListener{
	//底部布局
	private  View footerView;
	//当前界面的可见项的最后一项的Index
	private  int lastVisibleItem;
	//当前ListView中的所有的items;
	private int totalItemCount;
	//回调接口对象
	private OnLoadMoreListener loadMoreListener;
	
	//已经加载更多，完毕
	private boolean isLoadingOver;
	private boolean isLoading;
	
	private FrameLayout innerLayout;
	
	private TextView footerText;
	private ProgressBar progressBar;
	
	private String completeText;
	private Context context;
	/**
	 * The one- and two-argument constructors delegate to the three-argument one, so the footer is
	 * added exactly once.
	 */
	public AutoLoaderListView(Context context) {
		this(context, null);
		this.context = context;
	}

	public AutoLoaderListView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		this.context = context;
	}

	public AutoLoaderListView(Context context, AttributeSet attrs,int defStyle) {
		super(context, attrs, defStyle);
		this.initFooter(context);
		this.context = context;
	}
	
	/**
	 * 初始化底部
	 * @param context
	 */
	@SuppressLint("InflateParams")
	private void initFooter(Context context){
		this.footerView = LayoutInflater.from(context).inflate(R.layout.pull_to_refresh_footer_auto_refresh,null);
		//初始化控件
		innerLayout = (FrameLayout) findViewById(R.id.fl_inner);
		this.footerText = (TextView) footerView.findViewById(R.id.pull_to_refresh_text);
		this.progressBar = (ProgressBar) footerView.findViewById(R.id.pull_to_refresh_progress);
		//获取要显示的结束信息
		completeText = context.getResources().getString(R.string.pull_to_refresh_from_bottom_refreshing_complete);
		//加载更多隐藏起来
		progressBar.setVisibility(View.GONE);
		footerView.setVisibility(View.GONE);
		footerText.setText(completeText);
		//添加底部布局
		footerView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		// The footer counts as a row in the totals passed to onScroll.
		this.addFooterView(footerView);
		this.setOnScrollListener(this);
	}
	/**
	 * 正在滚动
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
		//当前界面可见的最后一项的Index = 第一项的index +可见的项数
		this.lastVisibleItem = firstVisibleItem + visibleItemCount;
		// For example, first 7 and 5 visible on a 12-row list gives lastVisibleItem 12, equal to
		// the total, which marks the end.
		this.totalItemCount = totalItemCount;
	}
	/**
	 * 状态改变
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		//1.到这时位置
		if(totalItemCount == lastVisibleItem){
			//2.处于空状态或者或者处于飞滚动的状态
			if((scrollState == SCROLL_STATE_IDLE || scrollState == SCROLL_STATE_FLING) && !isLoading && !isLoadingOver){
					// Set before the callback runs, so later scroll events cannot start a second
					// load until setIsLoadingOver is called.
					isLoading = true;
					loadMoreListener.onLoadMore();	
				}
		}
	}

	/**
	 * 注册监听
	 */
	public void setOnLoadMoreListener(OnLoadMoreListener listener) {
		this.loadMoreListener = listener;
	}
	/**
	 * 外部调用
	 * @param isLoadingOver
	 */
	public void setIsLoadingOver(boolean isLoadingOver,boolean isHasMore){
		// Passing true stops all further load requests until it is called again with false; either
		// value allows the next check to proceed past isLoading.
		this.isLoadingOver = isLoadingOver;
		isLoading = false;
		footerView.setVisibility(View.GONE);
	}
	public  interface OnLoadMoreListener{
		void onLoadMore();
	}
}
