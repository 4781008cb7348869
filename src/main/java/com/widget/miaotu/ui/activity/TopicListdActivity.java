/*
 * Shows a paged list of topics, either for one theme passed in the intent (with a header view
 * showing its image and text) or the hot-topic list when no theme is given. Paging goes through
 * TopicCtl with the shared pageMode: pull-down reloads from page 0 and replaces the list, and
 * pull-up appends the next page. Tapping an item or its comment opens TopicContentActivity, and
 * the publish button opens PostTopicActivity. onActivityResult folds the returned topic back into
 * topics and pushes the list to the adapter again. Likes call topicAgree and update the liked
 * topic in place.
 */
package com.widget.miaotu.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.miaotu.workframe.R;
import com.widget.miaotu.model.CollectModel;
import com.widget.miaotu.model.ErrorMdel;
import com.widget.miaotu.model.ListModel;
import com.widget.miaotu.model.Picture;
import com.widget.miaotu.model.TopicModel;
import com.widget.miaotu.model.TopicThemeMdel;
import com.widget.miaotu.model.User;
import com.widget.miaotu.model.event.TopicCheckUpdateEvent;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.adapter.TopicAdapter;
import com.widget.miaotu.ui.control.TopicCtl;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.listener.AllListClickListener;
import com.widget.miaotu.ui.listener.ResponseArrayListener;
import com.widget.miaotu.ui.listener.ResponseListener;
import com.widget.miaotu.ui.utils.Command;
import com.widget.miaotu.ui.utils.MethordUtil;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.utils.YLog;
import com.widget.miaotu.ui.utils.YocavaHelper;
import com.widget.miaotu.ui.views.pulltorefresh.PullToRefreshBase;
import com.widget.miaotu.ui.views.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * 话题列表的详细
 */
public class TopicListdActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, AllListClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {
    private PullToRefreshListView pullToRefreshView;
    private ListView listView;
    private TopicAdapter adapter;
    TopicThemeMdel theme;
    private ListModel pageMode;
    private String tag = "topicall";
    /**
     * Per instance, like pageMode, so each instance of this activity keeps its own list and
     * paging state. The first load in initView clears the list, but only when it succeeds.
     */
    private ArrayList<TopicModel> topics = new ArrayList<>();
    private int userId = 0;
    private CollectModel collectModel = null;
    private Picture picHead = null;
    private ArrayList<Picture> headList = null;

    int themeId = 0;
    private String headImg = "";
    private String themeTitle = "";
    private String themeContent = "";
    private View firstView = null; // 第一个child的view

    private boolean isHot = false; // 是否热门话题

    int itemIndex = 0;
    int themeIndex = 0;
    int[] location = new int[2];
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBackButton();
        setBaseContentView(R.layout.fragment_theme_topic);
        // getValue4Intent may yield null here, which selects the hot-topic mode in initView.
        theme = (TopicThemeMdel) getValue4Intent("topicTheme");
        // The cast unboxes the extra, so callers must supply topicThemeIndex.
        themeIndex = (int) getValue4Intent("topicThemeIndex");
        isPostEvent();
        setBtnBottom("发布", this);
        initView();
    }
    // 发送话题查看更新事件
    private void isPostEvent() {
        TopicCheckUpdateEvent topicCheckUpdateEvent = new TopicCheckUpdateEvent();
        topicCheckUpdateEvent.setIndex(themeIndex);
        topicCheckUpdateEvent.setCheckNum(1);
        EventBus.getDefault().post(topicCheckUpdateEvent);
    }

    /**
     * Sizes the header image to the full screen width and half that height, e.g. 1080 px wide
     * gives 1080x540.
     */
    private void initImgLp(SimpleDraweeView img) {
        int widthPixel = MethordUtil.getScreenWidthPixels(this);
        int heightPixel = widthPixel / 2;
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(widthPixel, heightPixel);
        img.setLayoutParams(lp);
    }

    public void initView() {
        pullToRefreshView = (PullToRefreshListView) findViewById(R.id.lv_theme_listView);
        // BOTH turns on pull-down (reload) and pull-up (next page), handled by the two
        // OnRefreshListener2 callbacks.
        pullToRefreshView.setMode(PullToRefreshBase.Mode.BOTH);
        pullToRefreshView.setOnRefreshListener(this);
        listView = pullToRefreshView.getRefreshableView();
        adapter = new TopicAdapter(this, null, tag, this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        setFloatButton(listView, btnBottom);
        pageMode = new ListModel();
        // The user id is sent only for a logged-in user; otherwise pageMode keeps its default.
        if (UserCtl.getInstance().getUserId() != 0) {
            userId = UserCtl.getInstance().getUserId();
            pageMode.setUser_id(userId);
        }

        if (theme != null) {
            isHot = false;
            // itemIndex is the offset from a list position to a topics index: with the theme
            // header, position 1 is the header and topics start at 2; without it, topics start at
            // 1.
            itemIndex = 2;
            themeId = theme.getTheme_id();
            headImg = theme.getContent_url();
            themeTitle = theme.getTheme_header();
            themeContent = theme.getTheme_content();

            initHeadView();
        } else {
            itemIndex = 1;
            // The hot list sends isHot 1 and leaves themeId at 0 for the theme filter below.
            pageMode.setIsHot(1);
            isHot = true;
            setTopicName("热门话题");
        }
        pageMode.setPage(0);
        pageMode.setNum(10);
        pageMode.setMy_user_id(0);
        pageMode.setTheme_id(themeId);
        getAllTopicListDate(true);
    }

    private void initHeadView() {
        View headView = getLayoutInflater().inflate(R.layout.head_topic, null);
        SimpleDraweeView img = (SimpleDraweeView) headView.findViewById(R.id.sdv_head_topic_img);
        TextView content = (TextView) headView.findViewById(R.id.tv_head_topic_contnet);
        initImgLp(img);
        setTopicName(themeTitle);
        content.setText(themeContent);
        // The image URL is the server path plus the theme's content_url with "@!body" appended.
        loadImage(img, UserCtl.getUrlPath() + headImg + "@!body", false);
        headView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The header shifts every topic row down by one position, which itemIndex 2 accounts for.
        listView.addHeaderView(headView);
    }

    /**
     * 获取话题列表
     */
    public void getAllTopicListDate(final boolean isClear) {
        TopicCtl.getInstance().getTopicList(pageMode, true, new ResponseArrayListener<TopicModel>() {

            @Override
            public void onSuccess(ArrayList<TopicModel> models) {
                if (isClear) {
                    topics.clear();
                }
                if (ValidateHelper.isNotEmptyCollection(models)) {
                    // An empty or null page leaves topics unchanged but still advances the page
                    // counter below.
                    topics.addAll(models);
                }
                adapter.setItems(topics);
                // firstView records whatever child the list is showing at position 0 once the data
                // is set.
                firstView = listView.getChildAt(0);
                // The page advances only on success, so a failed pull-up asks for the same page
                // again next time.
                pageMode.setPage(pageMode.getPage() + 1);
            }

            @Override
            public void onFailure(ErrorMdel error) {
                Command.errorNoByShowToast(error, TopicListdActivity.this);
            }
        });
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // stopLoad closes the refresh indicator after a fixed 2 s, whether or not the request has
        // answered.
        stopLoad();
        pageMode.setPage(0);
        pageMode.setNum(10);
        getAllTopicListDate(true);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        stopLoad();
        getAllTopicListDate(false);
    }

    /**
     * Created on the main thread with the activity, so handleMessage runs there and may touch the
     * views.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            pullToRefreshView.onRefreshComplete();
        }
    };

    private void stopLoad() {
        handler.sendEmptyMessageDelayed(0, 2000);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (adapter != null) {
            // Position 1 is the theme header when one is shown, so taps on it open nothing.
            if (itemIndex == 2 && position == 1) {
                return;
            }
            Intent intent = new Intent(this, TopicContentActivity.class);
            Bundle bundle = new Bundle();
            // Maps the list position to the data index, e.g. with a header, position 3 gives
            // topics index 1.
            TopicModel topicModel = topics.get(position - itemIndex);
            if (topicModel != null) {
                User childrenInfo = new User();
                childrenInfo = topicModel.getUserChildrenInfo();
                if (childrenInfo != null) {
                    // The author of the topic is compared with the logged-in user to pick
                    // "topicself" rather than "topic" for the detail screen.
                    if (topicModel.getUserChildrenInfo().getUser_id() == UserCtl.getInstance().getUserId()) {
                        intent.putExtra("protag", "topicself");
                    } else {
                        intent.putExtra("protag", "topic");
                    }
                } else {
                    intent.putExtra("protag", "topic");
                }
            } else {
                intent.putExtra("protag", "topic");
            }
            bundle.putSerializable("toprocontent", topicModel);
            // The data index is sent out so the result can name the topic to replace or remove.
            intent.putExtra("index", position - itemIndex);
            intent.putExtra("iscomment", false);
            intent.putExtras(bundle);
            startActivityForResult(intent, 130);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                // Branches on resultCode, not requestCode: 191 carries a newly posted topic and
                // 130 an edited or deleted one.
                switch (resultCode) {
                    case 191:
                        TopicModel topicModel = (TopicModel) bundle.getSerializable("procontenttoedit");
                        if (topicModel != null) {
                            // New topics go to the top of the list.
                            topics.add(0, topicModel);
                            adapter.setItems(topics);
                        }
                        break;
                    case 130:
                        // getInt gives 0 when "index" is missing, so the first topic would be the
                        // one changed.
                        int index = bundle.getInt("index");
                        if (bundle.getBoolean("delete")) {
                            topics.remove(index);
                        } else {
                            TopicModel topic = (TopicModel) bundle.getSerializable("toprocontent");
                            // Replacing by remove then add at the same index keeps the order of
                            // the other topics.
                            topics.remove(index);
                            topics.add(index, topic);
                        }
                        adapter.setItems(topics);
                        break;
                }
            }
        }
    }

    /**
     * Prepends a topic and resizes the ListView to fit all its rows.
     */
    public void postPro(TopicModel topicModel) {
        if (adapter != null) {
            topics.add(0, topicModel);
            adapter.setItems(topics);
            YocavaHelper.setListViewHeightBasedOnChildren(listView);
        }
    }

    @Override
    public void CollectData(int position, Object object) {

    }

    /**
     * 点赞
     */
    @Override
    public void AgreeData(final int position, Object object) {
        TopicModel topic = (TopicModel) object;
        if (MethordUtil.isNetworkConnected(this)) {
            if (this.isCheckLogin()) {
                // Checks run in order network, login, already liked; a topic already liked only
                // shows a toast and sends nothing.
                if (topic.getHasClickLike() == 1) {
                    showToast("您已点赞");
                    return;
                }
                collectModel = new CollectModel();
                collectModel.setUser_id(UserCtl.getInstance().getUserId());
                collectModel.setTopic_id(topic.getTopic_id());
                final TopicModel model = topic;
                TopicCtl.getInstance().topicAgree(collectModel, new ResponseListener() {

                    @Override
                    public void onSuccess() {
                        // The same model object is updated and put back at its index, so the
                        // adapter shows the new like count.
                        model.setHasClickLike(1);
                        model.setClickLikeTotal(model.getClickLikeTotal() + 1);
                        topics.remove(position);
                        topics.add(position, model);
                        adapter.setItems(topics);
                    }

                    @Override
                    public void onFailure(ErrorMdel error) {
                        Command.errorNoByShowToast(error, TopicListdActivity.this);
                    }
                });
            }
        } else {
            showToast("网络连接失败，请检查网络");
        }
    }

    /**
     * 评论
     */

    @Override
    public void CommentData(int position, Object object, boolean isSelf) {
        TopicModel topicModel = (TopicModel) object;
        if (MethordUtil.isNetworkConnected(this)) {
            if (this.isCheckLogin()) {
                Intent intent = new Intent(this, TopicContentActivity.class);
                if (isSelf) {
                    intent.putExtra("protag", "topicself");
                } else {
                    intent.putExtra("protag", "topic");
                }
                Bundle bundle = new Bundle();
                bundle.putSerializable("toprocontent", topicModel);
                // The adapter's position is passed unchanged as the index returned under result
                // code 130.
                intent.putExtra("index", position);
                intent.putExtra("iscomment", true);
                intent.putExtras(bundle);
                startActivityForResult(intent, 130);
            }
        } else {
            showToast("网络连接失败，请检查网络");
        }
    }

    @Override
    public void DeleteData(int position, Object object) {

    }

    @Override
    public void UpdateData(int position, Object object) {

    }

    @Override
    public void CancleCollect(int position, Object object) {

    }

    @Override
    public void ShareData(int position, Object object) {

    }

    /**
     * 点击大图
     */
    @Override
    public void ClickHead(int position, String object) {
        if (MethordUtil.isNetworkConnected(this)) {
            picHead = new Picture();
            picHead.setT_url(object);
            YLog.E("picHead", "" + picHead);
            headList = new ArrayList<>();
            headList.add(0, picHead);
            Bundle bundle = new Bundle();
            bundle.putInt("position", 0);
            bundle.putBoolean("internet", true);
            bundle.putSerializable("arrayPicture", headList);
            startActivityByClass(ImagePagerActivity.class, bundle);
        } else {
            showToast("网络连接失败，请检查网络");
        }
    }

    @Override
    public void onClick(View v) {
        // Only the bottom publish button is handled; it needs a network and a logged-in user.
        if (v.getId() == R.id.btn_root_bottom) {
            if (MethordUtil.isNetworkConnected(this)) {
                if (this.isCheckLogin()) {
                    Intent intent1 = new Intent(this, PostTopicActivity.class);
                    intent1.putExtra("istopiclist", true);
                    intent1.putExtra("edit", false);
                    // The theme is null in the hot list, so PostTopicActivity gets ishot to tell
                    // the two modes apart.
                    intent1.putExtra("ishot", isHot);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("topicTheme", theme);
                    intent1.putExtras(bundle);
                    // Request 191 matches the result code that onActivityResult treats as a new
                    // topic.
                    startActivityForResult(intent1, 191);
                }
            } else {
                showToast("网络连接失败，请检查网络");
            }
        }
    }
}
