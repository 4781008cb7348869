/*
 * Checks IRecyclerView through a small fixed-height adapter: rows sit behind a refresh row and a
 * header row, refresh is started by setRefreshing or by pulling down, and load-more reaches a
 * listener that gates itself on the footer's status. Each test builds the list with list(),
 * registers its listener, then shows the view at 480 x 800 before acting.
 */
package com.widget.miaotu.ui.views.recyclerview.irecyclerview;

import static com.widget.miaotu.host.ViewHost.activity;
import static com.widget.miaotu.host.ViewHost.drag;
import static com.widget.miaotu.host.ViewHost.settle;
import static com.widget.miaotu.host.ViewHost.show;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * IRecyclerView as the screens use it: their adapter's rows under a header, a refresh that the
 * screen starts or a finger pulls, and a load-more call at the end that the footer's state gates.
 */
@RunWith(RobolectricTestRunner.class)
public class IRecyclerViewTest {

    private static class Rows extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        final List<String> items = new ArrayList<String>();

        Rows(int count) {
            for (int i = 0; i < count; i++) {
                items.add("row " + i);
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            TextView view = new TextView(parent.getContext());
            // A fixed 100 px row height lets the row count decide overflow: 5 rows (500 px) fit in
            // 800 px, while 20 rows (2000 px) must scroll.
            view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, 100));
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView).setText(items.get(position));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    /**
     * Turns on both refresh and load-more; a test that wants either off switches it off
     * afterwards.
     */
    private IRecyclerView list(Activity activity, Rows rows) {
        IRecyclerView view = new IRecyclerView(activity);
        view.setLayoutManager(new LinearLayoutManager(activity));
        view.setIAdapter(rows);
        view.setRefreshEnabled(true);
        view.setLoadMoreEnabled(true);
        return view;
    }

    @Test
    public void refreshesWhenSetRefreshingOrPulledAndNotWhileRefreshing() {
        Activity activity = activity();
        IRecyclerView view = list(activity, new Rows(5));
        TextView header = new TextView(activity);
        header.setText("header");
        view.addHeaderView(header);
        // A one-element array, so the anonymous listener can increment a count the test reads.
        final int[] refreshes = {0};
        view.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshes[0]++;
            }
        });
        show(view, 480, 800);

        // the screen's first row comes after the refresh row and the header row
        assertEquals("row 0", ((TextView) view.findViewHolderForAdapterPosition(2).itemView).getText());
        assertTrue(header.isShown());

        view.setRefreshing(true);
        settle();
        assertEquals(1, refreshes[0]);
        // A second setRefreshing(true) while refreshing must not call onRefresh again; the count
        // stays 1.
        view.setRefreshing(true);
        settle();
        assertEquals(1, refreshes[0]);

        view.setRefreshing(false);
        assertFalse(view.isRefreshing());
        // A finger pull from y 100 down to y 500 (400 px) starts the second refresh.
        drag(view, 240, 100, 500);
        assertEquals(2, refreshes[0]);
        // Ends the pulled refresh, so the next step starts from an idle list.
        view.setRefreshing(false);

        // With refresh disabled, neither setRefreshing(true) nor a pull may reach the listener;
        // the count stays 2.
        view.setRefreshEnabled(false);
        view.setRefreshing(true);
        drag(view, 240, 100, 500);
        assertEquals(2, refreshes[0]);
    }

    @Test
    public void asksForMoreAtTheEndWhileTheFooterAllowsIt() {
        Activity activity = activity();
        final Rows rows = new Rows(20);
        final IRecyclerView view = list(activity, rows);
        final LoadMoreFooterView footer = (LoadMoreFooterView) view.getLoadMoreFooterView();
        final List<View> calls = new ArrayList<View>();
        // as the screens do: load only when the footer allows, and mark it loading
        view.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(View loadMoreView) {
                if (footer.canLoadMore()) {
                    footer.setStatus(LoadMoreFooterView.LoadMoreStatus.LOADING);
                    calls.add(loadMoreView);
                }
            }
        });
        show(view, 480, 800);

        // At most 8 of the 20 rows fit in 800 px, so showing the list alone does not reach the
        // end.
        assertTrue(calls.isEmpty());
        scrollToEnd(view);
        assertEquals(1, calls.size());
        assertSame(footer, calls.get(0));
        // The footer is now LOADING, so the listener's canLoadMore guard skips this second call.
        scrollToEnd(view);
        assertEquals(1, calls.size());

        // a failed page may be asked for again; after the last page nothing more is
        footer.setStatus(LoadMoreFooterView.LoadMoreStatus.ERROR);
        scrollToEnd(view);
        assertEquals(2, calls.size());
        footer.setStatus(LoadMoreFooterView.LoadMoreStatus.THE_END);
        scrollToEnd(view);
        assertEquals(2, calls.size());
        assertFalse(footer.canLoadMore());
    }

    /**
     * Six upward drags of 600 px each (3600 px) exceed the 2000 px of rows, so the end is reached
     * whatever the fling leaves; settle lets the scroll finish.
     */
    private static void scrollToEnd(IRecyclerView view) {
        for (int i = 0; i < 6; i++) {
            drag(view, 240, 700, 100);
        }
        settle();
    }
}
