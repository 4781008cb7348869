/*
 * A pull-to-refresh list whose header row grows as the first row is dragged down and whose
 * footer's bottom margin grows as the last row is dragged up. When the finger lifts, a header
 * pulled past its content height calls onRefresh, and a footer margin over 50 calls onLoadMore; a
 * Scroller then eases the header or footer back, stepped by computeScroll. The caller must call
 * stopRefresh or stopLoadMore to end each cycle. Touch handling runs only after setRoll(true);
 * until then every touch is consumed and the list does not scroll.
 */
package com.widget.miaotu.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.miaotu.workframe.R;

public class NoScrollXListView  extends ListView implements AbsListView.OnScrollListener {
	private final String logTag = "XListView"; // 为了打印日志
	private boolean pullRefreshEnable = true; // 是否下拉刷新
	private boolean pullLoadEnable; // 是否上拉加载
	/**
	 * -1 means no gesture is being tracked; onTouchEvent sets it back to -1 when a gesture ends.
	 */
	private float lastY = -1; // save event y

	private Scroller scroller; // used for scroll back

	private AbsListView.OnScrollListener scrollListener; // user's
	/**
	 * Copied from each onScroll call; the last row is visible when getLastVisiblePosition equals
	 * this minus one.
	 */
	private int totalItemCount; // 列表项总数，仅供加载用
	/**
	 * Keeps the footer from being added a second time when setAdapter is called again.
	 */
	private boolean footerAdded = false;
	// 上拉后是否回弹，标志变量，根据不同的值回弹到相应的位置，0：回弹到header，1：回弹到footer
	private int scrollBackTarget;
	private XListViewListener xListViewListener; // 回掉接口
	private XListViewHeader header;
	private XListViewFooter footer;
	private RelativeLayout headerContent;
	private TextView headerTime;
	/**
	 * Stays 0 until the header's first layout, so before then any visible header height counts as
	 * past the content height.
	 */
	private int headerContentHeight; // header布局的高度
	private boolean refreshing = false; // 是否正在下拉刷新
	private boolean loadingMore; // 是否加载更多
	/**
	 * Defaults to false, so onTouchEvent swallows all touches until setRoll(true) is called.
	 */
	private boolean rollEnabled = false ; //设置是否可以滑动列表

	public NoScrollXListView(Context context) {
		super(context);
		initView(context);
	}

	public NoScrollXListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public NoScrollXListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	/**
	 * 设置适配器
	 * 
	 * @param adapter
	 */
	@Override
	public void setAdapter(ListAdapter adapter) {
		// add footer 保证在setAdapter前调用
		if (!footerAdded && pullLoadEnable) {
			// The footer is attached only if setPullLoadEnable(true) was called before setAdapter.
			footerAdded = true;
			addFooterView(footer, null, false);
		}
		super.setAdapter(adapter);
	}
	
	private void initView(Context context) {
		scroller = new Scroller(context, new DecelerateInterpolator());
		// Registers this view with super, because the overridden setOnScrollListener only stores
		// the caller's listener; onScroll and onScrollStateChanged forward to it.
		super.setOnScrollListener(this);
		header = new XListViewHeader(context);
		headerContent = (RelativeLayout) header
				.findViewById(R.id.xlistview_header_content);
		headerTime = (TextView) header.findViewById(R.id.xlistview_header_time);
		// 把头部加入
		addHeaderView(header, null, false);
		footer = new XListViewFooter(context);
		// 获取header的高度
		header.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						// Read after layout, when the content has a real height; the listener
						// removes itself so it runs once.
						headerContentHeight = headerContent.getHeight();
						getViewTreeObserver()
								.removeGlobalOnLayoutListener(this);
					}
				});
	}

	/**
	 * 是否可以下拉刷新
	 * 
	 * @param enable true：可以，false：不可以
	 */
	public void setPullRefreshEnable(boolean enable) {
		this.pullRefreshEnable = enable;
		if (!this.pullRefreshEnable) {
			// Only the content is hidden; the header row stays, and its visible height still
			// follows pulls.
			headerContent.setVisibility(View.GONE);
		} else {
			headerContent.setVisibility(View.VISIBLE);
		}
	}
	

	/**
	 * 是否可以上啦加载更多
	 * 
	 * @param enable
	 */
	public void setPullLoadEnable(boolean enable) {
		this.pullLoadEnable = enable;
		if (!this.pullLoadEnable) {
			footer.hide();
		} else {
			// Clears any load in progress so the next pull or idle scroll can start a new one.
			loadingMore = false;
			footer.show();
			footer.setState(XListViewFooter.STATE_NORMAL);
		}
	}

	/**
	 * Ends a refresh that onRefresh started: the header closes and the next pull may refresh.
	 */
	public void stopRefresh() {
		if (refreshing) {
			refreshing = false;
			// With refreshing now false, resetHeaderHeight animates the header all the way to 0.
			resetHeaderHeight();
		}
	}

	/**
	 * Ends a load that onLoadMore started: the footer shows its normal hint again.
	 */
	public void stopLoadMore() {
		if (loadingMore) {
			loadingMore = false;
			footer.setState(XListViewFooter.STATE_NORMAL);
		}
	}

	/***
	 * 设置刷新的时间
	 * 
	 * @param time
	 */
	public void setRefreshTime(String time) {
		headerTime.setText(time);
	}

	/***
	 * 当滑动的事件的过程中，可以获取头部view的高度，
	 */
	private void notifyXScrolling() {
		// Only listeners that implement OnXScrollListener receive onXScrolling.
		if (scrollListener instanceof OnXScrollListener) {
			OnXScrollListener listener = (OnXScrollListener) scrollListener;
			listener.onXScrolling(this);
		}
	}

	/**
	 * 更新头部view的高度
	 * 
	 * @param delta
	 */
	private void updateHeader(float delta) {
		// 根据滑动距离调整header的可见高度
		this.header.setVisiableHeight((int) delta
				+ this.header.getVisiableHeight());
		// While a refresh runs the header keeps its REFRESHING state.
		if (pullRefreshEnable && !refreshing) {
			// Compared with the content height, so the header switches to STATE_READY only once the
			// pull exceeds the full header content.
			if (this.header.getVisiableHeight() > headerContentHeight) {
				this.header.setState(XListViewHeader.STATE_READY);
			} else {
				this.header.setState(XListViewHeader.STATE_NORMAL);
			}
			if (loadingMore) {
				headerContent.setVisibility(View.GONE);
			} else {
				headerContent.setVisibility(View.VISIBLE);
			}
		}
		// Holds the list at its first row so the drag grows the header instead of scrolling the
		// list.
		setSelection(0); // scroll to top each time
	}

	/**
	 * 重置头部布局的高度
	 */
	private void resetHeaderHeight() {
		// Header heights behave like this: not refreshing at 150 animates to 0; refreshing at 300
		// with content 200 animates by -100 to 200; refreshing at 180 stays put.
		int height = header.getVisiableHeight();
		if (height == 0) {
			return;
		}
		if (refreshing && height <= headerContentHeight) {
			return;
		}
		int finalHeight = 0;
		if (refreshing && height > headerContentHeight) {
			// 正在刷新时回弹到header内容的高度
			finalHeight = headerContentHeight;
		}
		// 点击回弹的为header
		scrollBackTarget = 0;
		scroller.startScroll(0, height, 0, finalHeight - height,
				400);
		// Invalidating triggers a redraw, which calls computeScroll to step the animation.
		invalidate();
	}

	/**
	 * 更新脚底的布局高度
	 * 
	 * @param delta
	 */
	private void updateFooter(float delta) {
		// Delta adds to the current margin; with margin 40 and delta 15 the result 55 exceeds 50,
		// so the footer shows READY.
		int height = (int) delta + footer.getBottomMargin();
		if (pullLoadEnable && !loadingMore) {
			if (height > 50) { // height enough to
															// invoke load
															// more.
				footer.setState(XListViewFooter.STATE_READY);
			} else {
				footer.setState(XListViewFooter.STATE_NORMAL);
			}
			if (refreshing) {
				footer.hide();
			} else {
				footer.show();
			}
		}
		footer.setBottomMargin(height);
	}

	/**
	 * 重置底部布局的高度
	 */
	private void resetFooterHeight() {
		int bottomMargin = footer.getBottomMargin();
		// Animates the margin back to 0 over 400 ms, only if it is positive.
		if (bottomMargin > 0) {
			// 点击回弹的为footer
			scrollBackTarget = 1;
			scroller.startScroll(0, bottomMargin, 0, -bottomMargin,
					400);
			invalidate();
		}
	}

	/***
	 * 开始加载更多
	 */
	private void startLoadMore() {
		// While true, no refresh or further load can start until stopLoadMore.
		loadingMore = true;
		footer.setState(XListViewFooter.STATE_LOADING);
		if (xListViewListener != null) {
			xListViewListener.onLoadMore();
		}
	}

	/**
	 * 点击listview的事件传递
	 * 
	 * @param ev
	 */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if(rollEnabled)
		{
			// Seeds lastY when a gesture reaches here without an ACTION_DOWN.
			if (lastY == -1) {
				lastY = ev.getRawY();
			}
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				lastY = ev.getRawY();
				break;
			case MotionEvent.ACTION_MOVE:
				// Raw screen coordinates keep the delta independent of the list's own movement.
				final float deltaY = ev.getRawY() - lastY;
				lastY = ev.getRawY();
				// A 90 px downward drag grows the header by 90 / 1.8 = 50 px.
				if (getFirstVisiblePosition() == 0
						&& (this.header.getVisiableHeight() > 0 || deltaY > 0)) {
					// the first item is showing, header has shown or pull down.
					updateHeader(deltaY / 1.8F);
					notifyXScrolling();
				} else if (getLastVisiblePosition() == totalItemCount - 1
						&& (footer.getBottomMargin() > 0 || deltaY < 0)) {
					// last item, already pulled up or want to pull up.
					updateFooter(-deltaY / 1.8F);
				}
				break;
			default:
				// Up, cancel and any other action end the gesture.
				lastY = -1; // reset
				if (getFirstVisiblePosition() == 0) {
					// invoke refresh
					if (!refreshing && pullRefreshEnable && !loadingMore
							&& this.header.getVisiableHeight() > headerContentHeight) {
						// A refresh starts only once the header is pulled past its full content
						// height; resetHeaderHeight then settles it at that height.
						refreshing = true;
						this.header.setState(XListViewHeader.STATE_REFRESHING);
						if (xListViewListener != null) {
							xListViewListener.onRefresh();
						}
					}
					resetHeaderHeight();
				} else if (getLastVisiblePosition() == totalItemCount - 1) {
					// invoke load more.
					if (!loadingMore && pullLoadEnable && !refreshing
							&& footer.getBottomMargin() > 50) {
						startLoadMore();
					}
					resetFooterHeight();
				}
				break;
			}
			// Super still handles the event, so normal scrolling and taps keep working.
			return super.onTouchEvent(ev);
		}
		// Returns true without calling super, so the list neither scrolls nor handles taps.
		return true;
	}

	@Override
	public void computeScroll() {
		// Returns false once the animation has finished.
		if (scroller.computeScrollOffset()) {
			if (scrollBackTarget == 0) {
				// 是回弹的是header
				header.setVisiableHeight(scroller.getCurrY());
			} else {
				// 回弹的是footer
				footer.setBottomMargin(scroller.getCurrY());
			}
			// Schedules the next frame so the animation continues.
			postInvalidate();
			notifyXScrolling();
		}
		super.computeScroll();
	}

	@Override
	public void setOnScrollListener(AbsListView.OnScrollListener l) {
		// Stored rather than passed to super, which keeps this view as the real listener.
		scrollListener = l;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollListener != null) {
			scrollListener.onScrollStateChanged(view, scrollState);
		}
		
		// 滑到底部并停止滑动时自动加载更多
		if (getLastVisiblePosition() == totalItemCount - 1
				&& scrollState == SCROLL_STATE_IDLE) {
			if (!loadingMore && pullLoadEnable && !refreshing) {
				startLoadMore();
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// 滑动的时候的参数
		this.totalItemCount = totalItemCount;
		if (scrollListener != null) {
			scrollListener.onScroll(view, firstVisibleItem, visibleItemCount,
					totalItemCount);
		}
	}
	
	
	/**
	 * 设置上下拉刷新监听
	 * 
	 * @param l
	 */
	public void setXListViewListener(XListViewListener l) {
		xListViewListener = l;
	}


	/**
	 * you can listen ListView.OnScrollListener or this one. it will invoke
	 * onXScrolling when header/footer scroll back.
	 */
	public interface OnXScrollListener extends AbsListView.OnScrollListener {
		public void onXScrolling(View view);
	}

	public interface XListViewListener {
		// 下拉刷新
		public void onRefresh();
		// 上拉加载更多
		public void onLoadMore();
	}
	
	/**
	 * 设置是否可以滑动
	 * @param rollEnabled
	 */
	public void setRoll(boolean rollEnabled)
	{
		this.rollEnabled = rollEnabled;
	}


}
