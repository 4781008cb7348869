/*
 * Shows a list of topics below a banner that turns on its own, inside a list the user can pull
 * down to refresh or pull up to load more. initData builds the page cursor, asks TopicCtl for the
 * banner entries, and shows topics parsed from the JSON stored under "allTopicList" in
 * SystemParams. It then fetches the first page. A pull down resets the cursor and replaces the
 * rows, and a pull up appends the next page. Row, banner, like, share, comment and avatar clicks
 * open other screens or call TopicCtl. Results from the detail screen, deletes and new posts
 * change the shared topics list by index, and the list is then pushed to the adapter again.
 */
package com.widget.miaotu.ui.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.miaotu.workframe.R;
import com.widget.miaotu.model.ActivityListModel;
import com.widget.miaotu.model.CollectModel;
import com.widget.miaotu.model.ErrorMdel;
import com.widget.miaotu.model.ListModel;
import com.widget.miaotu.model.Picture;
import com.widget.miaotu.model.TopicModel;
import com.widget.miaotu.model.User;
import com.widget.miaotu.ui.activity.ActivityWebview;
import com.widget.miaotu.ui.activity.BuyContentActivity;
import com.widget.miaotu.ui.activity.ImagePagerActivity;
import com.widget.miaotu.ui.activity.ProviderDetailsActivity;
import com.widget.miaotu.ui.activity.TopicContentActivity;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.adapter.TopicAdapter;
import com.widget.miaotu.ui.control.TopicCtl;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.listener.AllListClickListener;
import com.widget.miaotu.ui.listener.BannerOnItemListener;
import com.widget.miaotu.ui.listener.ResponseArrayListener;
import com.widget.miaotu.ui.listener.ResponseListener;
import com.widget.miaotu.ui.utils.Command;
import com.widget.miaotu.ui.utils.JSONHelper;
import com.widget.miaotu.ui.utils.MethordUtil;
import com.widget.miaotu.ui.utils.SystemParams;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.utils.YLog;
import com.widget.miaotu.ui.utils.YocavaHelper;
import com.widget.miaotu.ui.views.ExitDialog;
import com.widget.miaotu.ui.views.SharePopup;
import com.widget.miaotu.ui.views.BannerViewHolder;
import com.widget.miaotu.ui.views.banner.ConvenientBanner;
import com.widget.miaotu.ui.views.banner.HolderCreator;
import com.widget.miaotu.ui.views.pulltorefresh.PullToRefreshBase;
import com.widget.miaotu.ui.views.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Topic list with a banner header row; pull-to-refresh works in both directions. The topic
 * list and page cursor are static, so every instance of this fragment shares them.
 */
public class AllTopicFragment extends BaseFragment implements
        AdapterView.OnItemClickListener, AllListClickListener,
        BannerOnItemListener {

    /**
     * The root view passed to initViews. ShareData uses it as the anchor for the share popup.
     */
    private View view;

    //轮播
    private ConvenientBanner cycleViewPager;
    private PullToRefreshListView pullToRefreshView;
    /**
     * The inner ListView of the pull-to-refresh widget. The banner is its header view, so click
     * positions count the header rows.
     */
    private ListView listView;
    private TopicAdapter adapter;
    private BaseActivity activity;

    /**
     * One Intent field is reused by both row clicks and banner clicks. Each click creates a new
     * one.
     */
    Intent intent;
    /**
     * Banner entries from the last non-empty getActivityList response. OnItemClick maps a banner
     * page index back to an entry in this list.
     */
    private List<ActivityListModel> infos = new ArrayList<>();
    String tag = "topicall";
    /**
     * userId is set from UserCtl in initData when the logged-in id is non-zero. Each pull down
     * copies both ids into pageMode.
     */
    int userId=0,myUserId=0;

    /**
     * Every index argument in this class (postion or index) is used directly as a position in this
     * list. An index out of range throws IndexOutOfBoundsException.
     */
    private static ArrayList<TopicModel> topics = new ArrayList<TopicModel>();
    /**
     * Created in initData. The refresh listener and getAllTopicListDate dereference it, so they
     * depend on initData having run first.
     */
    private static ListModel pageMode;

    /**
     * The request body, rebuilt for each like or delete request.
     */
    CollectModel collectModel = null;

    String message = "";
    String title = "确定删除";



    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a BaseActivity, or this cast throws ClassCastException. showToast,
        // isCheckLogin and startActivityByClass are called on it.
        this.activity = (BaseActivity) activity;
    }



    @Override
    protected int getLayoutId() {
        return R.layout.fragment_square_topic1;
    }

    @Override
    public void initViews(View view) {
        this.view = view;
        pullToRefreshView = (PullToRefreshListView) this.view
                .findViewById(R.id.fragment_PullToRefreshView1);
        cycleViewPager = new ConvenientBanner(activity);
        // BOTH enables pull down and pull up. Each direction goes to its own method of the
        // OnRefreshListener2 below.
        pullToRefreshView.setMode(PullToRefreshBase.Mode.BOTH);
        // A list header needs AbsListView.LayoutParams. The banner height is read from the dp_235
        // dimension.
        cycleViewPager.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) getResources().getDimension(R.dimen.dp_235)));
        listView = pullToRefreshView.getRefreshableView();
        // The header is added here, before initData calls setAdapter. Older ListView versions
        // reject headers that are added after the adapter is set.
        listView.addHeaderView(cycleViewPager);

        // The banner advances one page every 3000 ms.
        cycleViewPager.startTurning(3000L);
        cycleViewPager.setPageTransformer(ConvenientBanner.PageTransformerType.DepthPageTransformer);

    }

    @Override
    public void addListener() {
        pullToRefreshView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

                    @Override
                    public void onPullDownToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        // The spinner is hidden 2 s later on a fixed timer, whether or not the
                        // request has returned.
                        stopLoad();
                        // Resets the cursor to page 0 with 10 rows and refreshes both user ids.
                        // isNow = true then clears the old rows when the response arrives.
                        pageMode.setPage(0);
                        pageMode.setNum(10);
                        pageMode.setUser_id(userId);
                        pageMode.setMy_user_id(myUserId);
                        getAllTopicListDate(true);

                    }

                    @Override
                    public void onPullUpToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        stopLoad();
                        // The cursor is left unchanged. The last successful fetch already moved it
                        // forward, so this call loads the next page.
                        getAllTopicListDate(false);

                    }
                });
        listView.setOnItemClickListener(this);
    }

    @Override
    public void initData() {
        // Each call replaces the static cursor that all instances share. The listeners are already
        // attached, because addListener runs just before this.
        pageMode = new ListModel();
        pageMode.setPage(0);
        pageMode.setNum(10);
        pageMode.setMy_user_id(myUserId);
        // user_id is set only when a user is logged in, meaning UserCtl returns a non-zero id.
        if (UserCtl.getInstance().getUserId()!= 0) {
            this.userId = UserCtl.getInstance().getUserId();
            pageMode.setUser_id(this.userId);
        }
        //全部话题轮播
        getActivityList();

        // The adapter starts with no items. Passing this makes the fragment receive the per-row
        // share, like, comment and avatar callbacks.
        adapter = new TopicAdapter(activity, null, tag,this);
        listView.setAdapter(adapter);
        // Stored rows appear at once. The fetch below uses isNow = true, so it replaces them when
        // it succeeds.
        if(ValidateHelper.isNotEmptyString(SystemParams.getInstance().getString("allTopicList"))) {
            // Replaces the reference held by the static topics field, not just its contents.
            topics = (ArrayList<TopicModel>) JSONHelper.jsonToList(SystemParams.getInstance().getString("allTopicList"), TopicModel.class);
            if(ValidateHelper.isNotEmptyCollection(topics)) {
                adapter.setItems(topics);
            }
        }

        getAllTopicListDate(true);

    }

    private void stopLoad() {
        // Posts message 0 after 2000 ms. The handler below ends the refresh animation when the
        // message arrives.
        handler.sendEmptyMessageDelayed(0, 2000L);
    }
    // 结束下拉/上拉刷新
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            pullToRefreshView.onRefreshComplete();
        }
    };



    /**
     * Requests page 0, 10 entries, api_version "2". Only a non-empty success rebuilds the banner.
     * An empty list or a failure leaves the current pages as they are.
     */
    public void getActivityList() {
        ListModel model = new ListModel();
        model.setPage(0);
        model.setNum(10);
        model.setApi_version("2");

        TopicCtl.getInstance().getActivityList(model, new ResponseArrayListener<ActivityListModel>() {
            @Override
            public void onSuccess(ArrayList<ActivityListModel> activityListModels) {
                if (ValidateHelper.isNotEmptyCollection(activityListModels)) {
                    infos.clear();
                    if (ValidateHelper.isNotEmptyCollection(activityListModels)) {
                        infos.addAll(activityListModels);
                        ArrayList<String> picUrls = new ArrayList<>();
                        // Only entries with a non-empty picture URL become pages. For example,
                        // three entries where the middle one has no picture give two pages: page 1
                        // shows the third entry.
                        for (int i = 0; i < infos.size(); i++) {
                            ActivityListModel activityListModel = infos.get(i);
                            if (activityListModel != null && ValidateHelper.isNotEmptyString(activityListModel.getActivities_pic())) {
                                picUrls.add(activityListModel.getActivities_pic());
                            }

                        }
                        // Each page gets a new BannerViewHolder. Passing this routes page clicks
                        // to OnItemClick.
                        cycleViewPager.setPages(new HolderCreator() {
                            @Override
                            public Object createHolder() {
                                return createItemHolder();
                            }

                            public BannerViewHolder createItemHolder() {
                                return new BannerViewHolder();
                            }
                        }, picUrls, AllTopicFragment.this);

                    }
                }
            }

            @Override
            public void onFailure(ErrorMdel errorMdel) {

            }
        });
    }

    public void forCityByData(String city) {
        YLog.E("forCityByData");

    }


    /**
     * isNow = true replaces the list and false appends to it. On a failure the cursor does not
     * move, so the next pull up asks for the same page again.
     */
    public void getAllTopicListDate(final boolean isNow) {

        TopicCtl.getInstance().getTopicList(pageMode, false, new ResponseArrayListener<TopicModel>() {
            @Override
            public void onSuccess(ArrayList<TopicModel> topicModels) {
                if (isNow) {
                    // Clearing happens only once the response has arrived, so the old rows stay
                    // visible while the request is in flight.
                    topics.clear();
                }
                if (ValidateHelper.isNotEmptyCollection(topicModels)) {
                    topics.addAll(topicModels);
                }
                // Runs even when the page is empty, so a pull down that returns nothing leaves the
                // list empty.
                adapter.setItems(topics);
                // Advances on every success, even when the page is empty. For example, page 0
                // succeeds and becomes 1; a pull up then fetches page 1 and the cursor becomes 2.
                pageMode.setPage(pageMode.getPage() + 1);
            }

            @Override
            public void onFailure(ErrorMdel errorMdel) {
            }
        });
    }

    // 点击进入话题详情页
    @Override
    public void onItemClick(AdapterView<?> adapterview, View view, int postion,
                            long id) {
        if (adapter != null) {
            YLog.E("position", postion + "");
            // Positions 0 and 1 are header rows and do nothing.
            if (postion < 2) {
                return;
            }
            intent = new Intent(getActivity(), TopicContentActivity.class);
            Bundle bundle = new Bundle();

            // Header rows come first, so position 2 maps to topics.get(0). The index extra below
            // then carries 0 for that topic.
            TopicModel model = topics.get(postion - 2);
            // protag is "topicself" only when the topic has author info whose user_id equals the
            // logged-in id. A null model or missing author gives "topic".
            if (model != null) {
                User userinfo = new User();
                if (model.getUserChildrenInfo() != null) {
                    userinfo = model.getUserChildrenInfo();
                    if (userinfo.getUser_id() == UserCtl.getInstance().getUserId()) {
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
            bundle.putSerializable("toprocontent", model);
            intent.putExtra("index", postion - 2);
            intent.putExtras(bundle);
            // The request code is 130. onActivityResult checks the result code for 130, not the
            // request code.
            startActivityForResult(intent, 130);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The switch is on resultCode. A detail screen that returns 130 sends "index" together
        // with either "delete" = true or an updated "toprocontent".
        switch (resultCode) {
            case 130:
                if (data != null) {
                    Bundle bundle = data.getExtras();
                    if (bundle != null) {
                        int index = bundle.getInt("index");
                        boolean del = bundle.getBoolean("delete");
                        if (del) {
                            // index comes from the extras, so it must still match the current
                            // topics list.
                            topics.remove(index);
                        } else {
                            TopicModel topic = (TopicModel) bundle
                                    .getSerializable("toprocontent");
                            // Removing and then adding at the same index replaces that row in
                            // place.
                            topics.remove(index);
                            topics.add(index, topic);

                        }
                        adapter.setItems(topics);
                        // The list height is recomputed from its children after the row count or
                        // content changes.
                        YocavaHelper.setListViewHeightBasedOnChildren(listView);
                    }
                }
                break;

            default:
                break;
        }
    }

    // 删除话题成功
    public void deleteTopic(int index) {
        // Removes the row locally only; no server request is made here. index is a position in
        // topics.
        topics.remove(index);
        adapter.setItems(topics);
        YocavaHelper.setListViewHeightBasedOnChildren(listView);

    }

    public void updateTopic(int index, TopicModel model) {
        // Replaces the row at index with model, keeping the order of the other rows.
        topics.remove(index);
        topics.add(index, model);
        adapter.setItems(topics);
        YocavaHelper.setListViewHeightBasedOnChildren(listView);

    }

    // 发布之后的话题
    public void postPro(TopicModel model) {
        // The new topic goes to the top only after initData has created the adapter. Before that
        // the call is ignored.
        if (adapter != null) {
            topics.add(0, model);
            adapter.setItems(topics);
            YocavaHelper.setListViewHeightBasedOnChildren(listView);
        }

    }

    /**
     * The collect and cancel-collect callbacks from the adapter do nothing in this fragment.
     */
    @Override
    public void CollectData(int postion, Object object) {

    }

    @Override
    public void CancleCollect(int postion, Object object) {

    }

    private void showShareWindow(View view, TopicModel model) {
        // The popup is anchored to the fragment root view and receives the topic and the value 1.
        SharePopup.getInstance().show(activity,view,model,1);
    }

    @Override
    public void ShareData(int postion, Object object) {
        TopicModel topicModel = (TopicModel) object;
        // The popup opens only when the network is connected and activity.isCheckLogin() returns
        // true. When offline, a toast is shown instead.
        if (MethordUtil.isNetworkConnected(activity)) {
            if (activity.isCheckLogin()) {
                showShareWindow(view, topicModel);

            }
        } else {
            activity.showToast("网络连接失败，请检查网络");
        }

    }

    @Override
    public void AgreeData(final int postion, Object object) {
        // postion is used directly as an index in topics, with no header offset.
        final TopicModel topicModel = (TopicModel) object;
        if (MethordUtil.isNetworkConnected(activity)) {
            if (activity.isCheckLogin()) {
                // hasClickLike == 1 means the topic is already liked, so only a toast is shown and
                // no request is sent.
                if (topicModel.getHasClickLike() == 1) {
                    activity.showToast("您已点赞");
                } else {
                    collectModel = new CollectModel();
                    collectModel.setUser_id(UserCtl.getInstance().getUserId());
                    collectModel.setTopic_id(topicModel.getTopic_id());
                    TopicCtl.getInstance().topicAgree(collectModel, new ResponseListener() {
                        @Override
                        public void onSuccess() {
                            topicModel.setHasClickLike(1);
                            // The count is increased locally rather than reloaded. For example, a
                            // total of 5 becomes 6.
                            topicModel.setClickLikeTotal(topicModel.getClickLikeTotal() + 1);
                            // The same object is taken out and put back at postion, and the
                            // adapter is then refreshed.
                            topics.remove(postion);
                            topics.add(postion, topicModel);
                            adapter.setItems(topics);
                        }

                        @Override
                        public void onFailure(ErrorMdel errorMdel) {
                            Command.errorNoByShowToast(errorMdel,activity);
                        }
                    });

                }
            }
        } else {
            activity.showToast("网络连接失败，请检查网络");
        }
    }

    @Override
    public void CommentData(int postion, Object object, boolean myself) {


        // The detail screen is started from the host activity, not from the fragment. "index" is
        // postion without the offset of 2 used in onItemClick.
        TopicModel model = (TopicModel) object;
        if (MethordUtil.isNetworkConnected(activity)) {
            if (activity.isCheckLogin()) {
                Intent intent = new Intent(activity, TopicContentActivity.class);
                // The caller's myself flag alone decides whether protag is "topicself" or "topic".
                if (myself) {
                    intent.putExtra("protag", "topicself");

                } else {
                    intent.putExtra("protag", "topic");
                }
                Bundle bundle = new Bundle();
                bundle.putSerializable("toprocontent", model);
                intent.putExtra("index", postion);
                intent.putExtras(bundle);
                activity.startActivityForResult(intent, 130);
            }

        } else {
            activity.showToast("网络连接失败，请检查网络");
        }


    }

    /**
     * The delete and update callbacks from the adapter do nothing in this fragment.
     */
    @Override
    public void DeleteData(int postion, Object object) {

    }

    @Override
    public void UpdateData(int postion, Object object) {

    }
    /**
     * Rebuilt on each avatar click.
     */
    ArrayList<Picture> headList = null;
    Picture picHead = null;

    //点击头像跳转至图片详情
    @Override
    public void ClickHead(int postion, String head) {


        // The avatar URL is wrapped as the only Picture (t_url). The pager opens at position 0
        // with "internet" set to true.
        if (MethordUtil.isNetworkConnected(activity)) {
            picHead = new Picture();
            picHead.setT_url(head);
            YLog.E("picHead", picHead + "");
            headList = new ArrayList<>();
            headList.add(0, picHead);
            Bundle bundle=new Bundle();
            bundle.putInt("position",0);
            bundle.putBoolean("internet",true);
            bundle.putSerializable("arrayPicture", headList);
            activity.startActivityByClass(ImagePagerActivity.class, bundle);

        } else {
            activity.showToast("网络连接失败，请检查网络");
        }

    }

    /**
     * The confirm button sends DeleteTopicById for the topic's id. The local row at postion is
     * removed only when the server reports success.
     */
    public void showAlertDialog(String message, String title,
                                   final int postion, final Object object, boolean cancleable) {

        ExitDialog.Builder builder = new ExitDialog.Builder(getActivity());
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialogInterface, int i) {
                final TopicModel model = (TopicModel) object;
                collectModel = new CollectModel();
                collectModel.setTopic_id(model.getTopic_id());
                TopicCtl.getInstance().DeleteTopicById(collectModel, new ResponseListener() {
                    @Override
                    public void onSuccess() {
                        topics.remove(postion);
                        adapter.setItems(topics);
                        YocavaHelper.setListViewHeightBasedOnChildren(listView);
                        activity.showHintLoading("删除成功", true);
                    }

                    @Override
                    public void onFailure(ErrorMdel errorMdel) {
                        Command.errorNoByShowToast(errorMdel,activity);
                    }
                });
                // The dialog is dismissed right away, without waiting for the delete response.
                dialogInterface.dismiss();

            }
        });

        builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        // The cancel button only dismisses the dialog.
        builder.create().show();
    }

    @Override
    public void OnItemClick(int position) {
        // position is the banner page index; pages exist only for entries with a picture. Model
        // types 0–3 open a web page, supply, topic or buy screen; any other type does nothing.
        ActivityListModel model = ActivityListModel.onBannerPage(infos, position);
        // A null result from onBannerPage ends the click.
        if (model == null) {
            return;
        }
        int modelType = model.getModel();
        if (modelType == 0){
            intent=new Intent(getActivity(), ActivityWebview.class);
            // Type 0 opens activities_content as the "url" of the web view.
            intent.putExtra("url", model.getActivities_content());
            startActivity(intent);
            return;
        }
        else if (modelType == 1){
            intent=new Intent(getActivity(), ProviderDetailsActivity.class);
            // Types 1 to 3 pass businessid under a key for their type, with mycomment set to true
            // and a protag of "sell", "topic" or "buy".
            intent.putExtra("supplyid", model.getBusinessid());
            intent.putExtra("mycomment", true);
            intent.putExtra("protag", "sell");
            startActivity(intent);

            return;
        }
        else if (modelType == 2){
            intent=new Intent(getActivity(), TopicContentActivity.class);
            intent.putExtra("topicid", model.getBusinessid());
            intent.putExtra("mycomment", true);
            intent.putExtra("protag", "topic");

            startActivity(intent);

            return;
        }
        else if (modelType == 3){
            intent=new Intent(getActivity(), BuyContentActivity.class);
            intent.putExtra("buyid", model.getBusinessid());
            intent.putExtra("mycomment", true);
            intent.putExtra("protag", "buy");

            startActivity(intent);

            return;
        }
    }




}
