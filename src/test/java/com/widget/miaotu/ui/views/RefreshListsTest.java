/*
 * Drives the pull-to-refresh widgets with ViewHost: activity() supplies a host, show() lays a view
 * out at the given width and height, drag() moves a finger from one y to another at a given x, and
 * settle() lets pending work finish. The tests check that one pull triggers exactly one refresh
 * until the screen reports completion, that the mode decides which end can be pulled, and that
 * load-more paging is re-armed or stopped by the list's flags.
 */
package com.widget.miaotu.ui.views;

import static com.widget.miaotu.host.ViewHost.activity;
import static com.widget.miaotu.host.ViewHost.drag;
import static com.widget.miaotu.host.ViewHost.settle;
import static com.widget.miaotu.host.ViewHost.show;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.widget.miaotu.ui.views.pulltorefresh.PullToRefreshBase;
import com.widget.miaotu.ui.views.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The pull-to-refresh lists as the screens use them: pulled by a finger, they call the screen's
 * listener once, and refresh again only after the screen has said the refresh is done.
 */
@RunWith(RobolectricTestRunner.class)
public class RefreshListsTest {

    /**
     * Builds an adapter with rows "row 0" onward. Three rows fit on an 800-high view, while 40
     * overflow it so the list can scroll to its end.
     */
    private static ArrayAdapter<String> rows(Activity activity, int count) {
        List<String> items = new ArrayList<String>();
        for (int i = 0; i < count; i++) {
            items.add("row " + i);
        }
        return new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, items);
    }

    @Test
    public void pullToRefreshListRefreshesOncePerPullUntilComplete() {
        Activity activity = activity();
        PullToRefreshListView view = new PullToRefreshListView(activity);
        // Only the top end can be pulled.
        view.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        view.setAdapter(rows(activity, 3));
        final int[] refreshes = {0};
        view.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                refreshes[0]++;
            }
        });
        show(view, 480, 800);

        // a short pull springs back without refreshing
        drag(view, 240, 100, 160);
        assertEquals(0, refreshes[0]);
        assertFalse(view.isRefreshing());

        // A drag from 100 to 500 goes far past the short 100-to-160 pull, so onRefresh fires once
        // and the view stays refreshing.
        drag(view, 240, 100, 500);
        assertEquals(1, refreshes[0]);
        assertTrue(view.isRefreshing());
        // pulling again while the refresh runs starts no second one
        drag(view, 240, 100, 500);
        assertEquals(1, refreshes[0]);

        // Once the refresh is completed the refreshing flag clears, and only then does the next
        // long pull count as a second refresh.
        view.onRefreshComplete();
        assertFalse(view.isRefreshing());
        drag(view, 240, 100, 500);
        assertEquals(2, refreshes[0]);
    }

    @Test
    public void pullToRefreshListTellsListener2WhichEndWasPulledAndObeysItsMode() {
        Activity activity = activity();
        PullToRefreshListView view = new PullToRefreshListView(activity);
        // Both ends can be pulled, and OnRefreshListener2 reports which one.
        view.setMode(PullToRefreshBase.Mode.BOTH);
        view.setAdapter(rows(activity, 3));
        final List<String> calls = new ArrayList<String>();
        view.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                calls.add("down");
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                calls.add("up");
            }
        });
        show(view, 480, 800);

        // An upward drag on the short list pulls the bottom end and records "up". Each refresh is
        // completed before the next pull.
        drag(view, 240, 700, 300);
        view.onRefreshComplete();
        drag(view, 240, 100, 500);
        view.onRefreshComplete();
        // a screen's own setRefreshing() reaches the listener as a pull down would
        view.setRefreshing();
        // Triggering the refresh in code also records "down". The listener entry is recorded only
        // once settle() has run, before the refresh is completed.
        settle();
        view.onRefreshComplete();

        view.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        drag(view, 240, 700, 300);
        // The mode is respected: with PULL_FROM_START the upward drag adds nothing, and with
        // DISABLED the downward one adds nothing, so only three entries remain.
        view.setMode(PullToRefreshBase.Mode.DISABLED);
        drag(view, 240, 100, 500);

        assertEquals(java.util.Arrays.asList("up", "down", "down"), calls);
    }

    @Test
    public void internalListAsksForTheNextPageAtItsEndUntilTheLastPage() {
        Activity activity = activity();
        PullToRefreshListView view = new PullToRefreshListView(activity);
        view.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        final PullToRefreshListView.InternalListView list =
                (PullToRefreshListView.InternalListView) view.getRefreshableView();
        final int[] loads = {0};
        list.setOnLoadMoreListener(new com.widget.miaotu.ui.listener.OnLoadMoreListener() {
            @Override
            public void loadMoreData() {
                loads[0]++;
            }
        });
        // The listener is set before the 40 rows are added.
        view.setAdapter(rows(activity, 40));
        show(view, 480, 800);

        // at the top nothing is asked for
        assertEquals(0, loads[0]);
        scrollToEnd(list);
        assertEquals(1, loads[0]);
        // while that page is on its way, the end asks no more
        scrollToEnd(list);
        assertEquals(1, loads[0]);

        // onMoreDataAvailable re-arms loading, so reaching the end asks for one more page.
        list.onMoreDataAvailable();
        scrollToEnd(list);
        assertEquals(2, loads[0]);

        // onAllDataLoaded stops loading, so later scrolls to the end ask for nothing.
        list.onAllDataLoaded();
        scrollToEnd(list);
        assertEquals(2, loads[0]);
    }

    /** Flicks the list up with a finger until its last row shows and it has come to rest. */
    private static void scrollToEnd(ListView list) {
        // The loop stops after ten flicks even if the last position (39 for 40 rows) never shows,
        // so a list that will not scroll cannot hang the test.
        for (int i = 0; i < 10 && list.getLastVisiblePosition() < list.getCount() - 1; i++) {
            drag(list, 240, 700, 100);
        }
        // The end is always reached by a finger flick, even when the loop ran no times, and
        // settle() lets the scroll come to rest.
        drag(list, 240, 700, 100);
        settle();
    }

    @Test
    public void xListViewRefreshesWhenPulledAndAgainAfterStopRefresh() {
        Activity activity = activity();
        XListView list = new XListView(activity);
        // Pull refresh must be enabled for the drag to call onRefresh. onLoadMore is left empty
        // because only refreshing is checked.
        list.setPullRefreshEnable(true);
        list.setAdapter(rows(activity, 3));
        final int[] refreshes = {0};
        list.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public void onRefresh() {
                refreshes[0]++;
            }

            @Override
            public void onLoadMore() {
            }
        });
        show(list, 480, 800);

        drag(list, 240, 100, 500);
        assertEquals(1, refreshes[0]);
        // A second pull while the first refresh is still running is not counted.
        drag(list, 240, 100, 500);
        assertEquals(1, refreshes[0]);

        list.stopRefresh();
        // stopRefresh ends the refresh and settle() lets the header return before the next pull,
        // which is then counted.
        settle();
        drag(list, 240, 100, 500);
        assertEquals(2, refreshes[0]);
    }

    @Test
    public void pullToRefreshViewLoadsMoreWhenPulledUpUntilNoMoreData() {
        Activity activity = activity();
        PullToRefreshView view = new PullToRefreshView(activity);
        ListView content = new ListView(activity);
        content.setAdapter(rows(activity, 3));
        view.addView(content, new android.widget.LinearLayout.LayoutParams(
                android.widget.LinearLayout.LayoutParams.MATCH_PARENT,
                android.widget.LinearLayout.LayoutParams.MATCH_PARENT));
        // The content is added in code, so onFinishInflate is called by hand to run what inflation
        // would run.
        view.onFinishInflate();
        final List<String> calls = new ArrayList<String>();
        view.setOnHeaderRefreshListener(new PullToRefreshView.HeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(PullToRefreshView v) {
                calls.add("header");
            }
        });
        view.setOnFooterRefreshListener(new PullToRefreshView.FooterRefreshListener() {
            @Override
            public void onFooterRefresh(PullToRefreshView v) {
                calls.add("footer");
            }
        });
        // With header pulling off, the downward drag records nothing, while the upward drag
        // records "footer".
        view.setEnablePullTorefresh(false);
        view.setEnablePullLoadMoreDataStatus(true);
        show(view, 480, 800);

        drag(view, 240, 100, 500);
        drag(view, 240, 700, 300);
        view.onFooterRefreshComplete();
        // After the load completes, showNoMoreData stops further footer calls, so the final upward
        // drag adds nothing.
        view.showNoMoreData();
        drag(view, 240, 700, 300);

        assertEquals(java.util.Collections.singletonList("footer"), calls);
    }
}
