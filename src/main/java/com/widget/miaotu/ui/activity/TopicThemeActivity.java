/*
 * Lists topic themes: any cached theme JSON from TopicCtl is shown at once, then page 0 is fetched
 * and replaces it. Pull-down refresh restarts at page 0, and the list's load-more callback appends
 * the next page until a short page marks the end. requestSeq drops responses to requests made
 * before the latest refresh. Tapping a theme opens TopicListdActivity with that theme.
 */
package com.widget.miaotu.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.miaotu.workframe.R;
import com.widget.miaotu.model.ErrorMdel;
import com.widget.miaotu.model.ListModel;
import com.widget.miaotu.model.TopicThemeMdel;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.adapter.ThemeTopicAdapter;
import com.widget.miaotu.ui.control.TopicCtl;
import com.widget.miaotu.ui.listener.OnLoadMoreListener;
import com.widget.miaotu.ui.listener.ResponseArrayListener;
import com.widget.miaotu.ui.utils.Command;
import com.widget.miaotu.ui.utils.JSONHelper;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.views.pulltorefresh.PullToRefreshBase;
import com.widget.miaotu.ui.views.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;

/**
 * 话题页面
 */
public class TopicThemeActivity extends BaseActivity implements AdapterView.OnItemClickListener, OnLoadMoreListener, PullToRefreshBase.OnRefreshListener {

    private PullToRefreshListView pullToRefreshView;
    private PullToRefreshListView.InternalListView listView;

    private ThemeTopicAdapter adapter;

    /**
     * Becomes true once a page comes back empty or with fewer than 10 themes; loadMoreData does
     * nothing while it is set.
     */
    private boolean isShowLastItem = false;
    private ArrayList<TopicThemeMdel> themes = new ArrayList<TopicThemeMdel>();

    private ListModel listModel;
    /**
     * Bumped by each clearing request; a response whose captured value differs is dropped. E.g. a
     * load-more sent at 1, then a refresh moving it to 2: the load-more's later reply is ignored.
     * Appending requests do not bump it.
     */
    private int requestSeq = 0;

    private TopicThemeActivity activity;
    private View view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        setBaseContentView(R.layout.fragment_theme_topic);
        setBackButton();
        setTopicName("话题");
        initView();
    }

    public void initView() {
        pullToRefreshView = (PullToRefreshListView) findViewById(R.id.lv_theme_listView);
        pullToRefreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        pullToRefreshView.setOnRefreshListener(this);
        listView = (PullToRefreshListView.InternalListView) pullToRefreshView.getRefreshableView();
        listView.setDivider(null);
        listView.setOnLoadMoreListener(this);
        adapter = new ThemeTopicAdapter(activity, null);
        listView.setAdapter(adapter);
        // This local string shadows the themes field; when it parses to a non-empty list that list
        // becomes the field, so item clicks index the same data the adapter shows.
        String themes = TopicCtl.getInstance().getThemeCace();
        if (ValidateHelper.isNotEmptyString(themes)) {
            ArrayList<TopicThemeMdel> strs = (ArrayList<TopicThemeMdel>) JSONHelper.jsonToList(themes, TopicThemeMdel.class);
            if (ValidateHelper.isNotEmptyCollection(strs)) {
                this.themes = strs;
                adapter.setItems(strs);
            }
        }
        listView.setOnItemClickListener(this);
        listModel = new ListModel();
        listModel.setPage(0);
        listModel.setNum(10);
        getThemeList(true);
    }

    /**
     * A page of 10 means more may follow; e.g. 7 themes, or an empty page after a full one, marks
     * all data loaded.
     */
    private void setFoolter(ArrayList<TopicThemeMdel> models) {
        if (ValidateHelper.isNotEmptyCollection(models)) {
            if (models.size() < 10) {
                isShowLastItem = true;
                listView.onAllDataLoaded();
            } else {
                listView.onMoreDataAvailable();
                isShowLastItem = false;
            }
        } else {
            isShowLastItem = true;
            listView.onAllDataLoaded();
        }
    }

    private void getThemeList(final boolean isClear) {
        if (isClear) {
            requestSeq++;
        }
        final int seq = requestSeq;
        TopicCtl.getInstance().getThemeList(listModel, new ResponseArrayListener<TopicThemeMdel>() {

            @Override
            public void onSuccess(ArrayList<TopicThemeMdel> topicThemeMdel) {
                if (seq != requestSeq) {
                    return;
                }
                if (isClear) {
                    // A fresh load resets the footer to "more available" before setFoolter judges
                    // the new page.
                    themes.clear();
                    listView.onMoreDataAvailable();
                    isShowLastItem = false;
                }
                if (ValidateHelper.isNotEmptyCollection(topicThemeMdel)) {
                    themes.addAll(topicThemeMdel);
                }
                setFoolter(topicThemeMdel);
                adapter.setItems(themes);
                // The page advances only on success, so a failed load-more retries the same page.
                listModel.setPage(listModel.getPage() + 1);
            }

            @Override
            public void onFailure(ErrorMdel error) {
                if (seq != requestSeq) {
                    return;
                }
                // A failed load puts the footer back to "more available" so scrolling can retry,
                // unless the end was already reached.
                if (!isShowLastItem) {
                    listView.onMoreDataAvailable();
                }
                Command.errorNoByShowToast(error, activity);
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // List position 1 holds themes index 0, so position 0 never maps to a theme.
        TopicThemeMdel topicModel = themes.get(position - 1);
        if (topicModel != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("topicTheme", topicModel);
            activity.startActivityByClass(TopicListdActivity.class, bundle);
        }
    }


    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        stopLoad();
        listModel.setPage(0);
        getThemeList(true);
    }

    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            pullToRefreshView.onRefreshComplete();
        }
    };

    private void stopLoad() {
        // The refresh indicator closes after a fixed 600 ms, independent of the request.
        handler.sendEmptyMessageDelayed(0, 600);
    }

    @Override
    public void loadMoreData() {
        if (!isShowLastItem) {
            getThemeList(false);
        }
    }
}
