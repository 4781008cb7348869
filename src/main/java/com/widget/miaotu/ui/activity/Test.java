/*
 * Test screen that puts a sticky-header scroll view inside a pull-to-refresh wrapper and logs
 * every scroll callback. It gives the inner scroll view the header layout and the first content
 * view, then logs the scroll offsets and the milliseconds elapsed since the previous callback.
 */
package com.widget.miaotu.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.miaotu.workframe.R;
import com.widget.miaotu.ui.utils.YLog;
import com.widget.miaotu.ui.views.ScrollViewX;
import com.widget.miaotu.ui.views.StckyHeadScrollView;
import com.widget.miaotu.ui.views.pulltorefresh.PullToRefreshScrollView;

public class Test extends Activity {
    private RelativeLayout headView;
    /**
     * Time of the previous scroll callback in milliseconds; 0 means no callback has happened yet.
     */
    private  long lastScrollTime=0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.test_layout);
        headView = (RelativeLayout) findViewById(R.id.rl_scroll_title);
        PullToRefreshScrollView pullToRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.list);
        StckyHeadScrollView refreshableView = (StckyHeadScrollView) pullToRefreshScrollView.getRefreshableView();
        View mFirstView = findViewById(R.id.firstview);
        // The header and the first content view are passed to the inner scroll view taken from the
        // wrapper, not to the wrapper itself.
        refreshableView.setHeadView(headView);
        refreshableView.setFisrtView(mFirstView);
        refreshableView.setOnScrollListener(new ScrollViewX.OnScrollListener() {
            @Override
            public void onScrolled(int l, int t, int oldl, int oldt) {
                YLog.E("x"+l+"  y"+t+"  oldx"+oldl+"  oldy"+oldt);
                long currentTimeMillis = System.currentTimeMillis();
                // On the first callback the current time stands in for the missing previous time,
                // so it logs 0; after that it logs the gap, for example 1016 minus 1000 gives 16.
                YLog.E("onscrollchanged",currentTimeMillis-(lastScrollTime==0?currentTimeMillis:lastScrollTime)+"");
                lastScrollTime=currentTimeMillis;
            }
        });
    }

}
