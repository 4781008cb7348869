/*
 * Shows a paged list of topic themes in a pull-to-refresh list and opens TopicListdActivity when a
 * row is tapped. It loads ten themes per request through TopicCtl. initData sets page 0 and
 * fetches the first page, onRefresh resets the page and fetches again, and loadMoreData asks for
 * the next page until a short page marks the end. Each successful response advances the page
 * counter held in listModel. The shared themes list feeds the adapter, row clicks and
 * onlooker-count updates, and a request counter lets only responses from the latest refresh touch
 * the list.
 */
package com.widget.miaotu.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.miaotu.workframe.R;
import com.widget.miaotu.model.ErrorMdel;
import com.widget.miaotu.model.ListModel;
import com.widget.miaotu.model.TopicThemeMdel;
import com.widget.miaotu.model.event.TopicCheckUpdateEvent;
import com.widget.miaotu.ui.activity.TopicListdActivity;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.adapter.ThemeTopicAdapter;
import com.widget.miaotu.ui.control.TopicCtl;
import com.widget.miaotu.ui.listener.OnLoadMoreListener;
import com.widget.miaotu.ui.listener.ResponseArrayListener;
import com.widget.miaotu.ui.utils.Command;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.views.pulltorefresh.PullToRefreshBase;
import com.widget.miaotu.ui.views.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;

@SuppressLint("ValidFragment")
public class TopicThemeFragment extends BaseFragment implements AdapterView.OnItemClickListener,
        OnLoadMoreListener, PullToRefreshBase.OnRefreshListener {
    private BaseActivity activity;
    private PullToRefreshListView pullToRefreshView;
    private View view;
    private PullToRefreshListView.InternalListView listView;
    private ListModel listModel;
    /**
     * Set once a page shorter than ten items, or an empty one, has arrived; while it is true,
     * loadMoreData sends no request.
     */
    private boolean isShowLastItem = false;
    ThemeTopicAdapter adapter;
    ArrayList<TopicThemeMdel> themes = new ArrayList<>();
    /**
     * Counts refreshes; each request captures its value, so a response that arrives after a newer
     * refresh has started is ignored.
     */
    private int requestSeq = 0;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (BaseActivity) activity;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_theme_topic;
    }

    @Override
    public void initViews(final View view) {
        this.view = view;
        pullToRefreshView = (PullToRefreshListView) this.view.findViewById(R.id.lv_theme_listView);
        pullToRefreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        pullToRefreshView.setOnRefreshListener(this);
        listView = (PullToRefreshListView.InternalListView) pullToRefreshView.getRefreshableView();
        listView.setDivider(null);
        adapter = new ThemeTopicAdapter(activity, null);
        listView.setAdapter(adapter);
        TopicCtl.getInstance().getThemeCace();
    }

    @Override
    public void addListener() {
        listView.setOnLoadMoreListener(this);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void initData() {

        listView.setOnItemClickListener(this);
        listModel = new ListModel();
        // Pages start at 0, and the page size of 10 matches the threshold used in setFoolter.
        listModel.setPage(0);
        listModel.setNum(10);
        getThemeList(true);
    }

    @Override
    protected void onReLoadData() {
        super.onReLoadData();
        getThemeList(true);
    }

    private void setFoolter(ArrayList<TopicThemeMdel> mdelArrayList) {
        if (ValidateHelper.isNotEmptyCollection(mdelArrayList)) {
            // A full page of 10 may have more after it. With 7 items the end has been reached, so
            // the end footer shows and paging stops. An empty or null result is handled the same
            // way.
            if (mdelArrayList.size() < 10) {
                isShowLastItem = true;
                listView.showLoadEndFooter();
            } else {
                listView.hideLoadEndFooter();
                isShowLastItem = false;
            }
        } else {
            isShowLastItem = true;
            listView.showLoadEndFooter();
        }
    }

    /**
     * Function: 根据页码获取专题列表
     */
    private void getThemeList(final boolean isRefresh) {
        // Only refreshes advance the counter, so a load-more still in flight when a refresh starts
        // is dropped, while a load-more started after that refresh shares its value and is kept.
        if (isRefresh) {
            requestSeq++;
        }
        final int seq = requestSeq;
        TopicCtl.getInstance().getThemeList(listModel, new ResponseArrayListener<TopicThemeMdel>() {
            @Override
            public void onSuccess(ArrayList<TopicThemeMdel> data) {
                if (seq != requestSeq) {
                    return;
                }
                showContentView();
                // A refresh replaces the list instead of appending to it, and clears the end state
                // so paging can resume.
                if (isRefresh) {
                    themes.clear();
                    listView.hideLoadEndFooter();
                    isShowLastItem = false;
                }
                if (ValidateHelper.isNotEmptyCollection(data)) {
                    themes.addAll(data);
                }
                setFoolter(data);
                adapter.setItems(themes);
                // The page advances only on success, so after a failure the next load asks for the
                // same page again.
                listModel.setPage(listModel.getPage() + 1);
            }

            @Override
            public void onFailure(ErrorMdel error) {
                // The progress dialog is stopped before the staleness check, so even an outdated
                // failure closes it.
                stopProgressDialog();
                if (seq != requestSeq) {
                    return;
                }
                if (!isShowLastItem) {
                    listView.hideLoadEndFooter();
                }
                Command.errorNoByShowToast(error, activity);

                // The full error view appears only for the no-network case when the list is still
                // empty; otherwise the toast is the only feedback.
                if (error != null && "NotNetwork".equals(error.getErrorContent()) && adapter.getCount() == 0) {
                    showError();
                }
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // One is subtracted from the clicked position to index themes, and that same index is sent
        // as topicThemeIndex so updateCheckNum can find the entry later.
        TopicThemeMdel topicThemeMdel = themes.get(position-1);
        if (topicThemeMdel!=null){
            Bundle bundle = new Bundle();
            bundle.putSerializable("topicTheme",topicThemeMdel);
            bundle.putInt("topicThemeIndex",position-1);
            activity.startActivityByClass(TopicListdActivity.class,bundle);
        }
    }

    /**
     * Function: 更新被查看专题阅览人数
     */
    public void updateCheckNum(TopicCheckUpdateEvent topicCheckUpdateEvent){
        // Adds the event's check count, when positive, to the theme at the event's index, which
        // must be a valid position in themes; the adapter is reset even when the count is zero or
        // below.
        if (topicCheckUpdateEvent!=null){
            if (topicCheckUpdateEvent.getCheckNum()>0){
                TopicThemeMdel topicThemeMdel = themes.get(topicCheckUpdateEvent.getIndex());
                themes.get(topicCheckUpdateEvent.getIndex()).setOnlookers_user_num(topicThemeMdel.getOnlookers_user_num()+topicCheckUpdateEvent.getCheckNum());
            }
            adapter.setItems(themes);
        }
    }


    @SuppressWarnings("HandlerLeak")
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            pullToRefreshView.onRefreshComplete();
        }

    };

    private void stopLoad() {
        // The message is handled 600 ms later and closes the pull-to-refresh indicator, whenever
        // the request itself finishes.
        handler.sendEmptyMessageDelayed(0, 600L);
    }

    @Override
    public void loadMoreData() {
        if (!isShowLastItem) {
            getThemeList(false);
        }
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        stopLoad();
        // Starts again from page 0; getThemeList(true) also advances the request counter and
        // clears the list on success.
        listModel.setPage(0);
        getThemeList(true);
    }
}
