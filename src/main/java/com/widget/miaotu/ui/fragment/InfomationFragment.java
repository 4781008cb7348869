/*
 * Shows a paged list of information items for one project in a pull-to-refresh list, and opens a
 * detail screen when an item is tapped. initBefore reads the project id and shows any cached list,
 * then initData builds the page request and fetches page 0. Every fetch goes through getDate,
 * whose callback merges the results into informationModels and informationImage and passes both to
 * the adapter. A pull-down resets the page counter and refetches with clearing, and scrolling to
 * the end fetches the next page until a short page sets isShowLastItem. A detail screen can return
 * an edited item, and infoOnActivityResult writes it over the old entry.
 */
package com.widget.miaotu.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.miaotu.workframe.R;
import com.widget.miaotu.model.ErrorMdel;
import com.widget.miaotu.model.Information;
import com.widget.miaotu.model.InformationImage;
import com.widget.miaotu.model.InformationModel;
import com.widget.miaotu.model.ListModel;
import com.widget.miaotu.ui.activity.InfoImagesContentActivity;
import com.widget.miaotu.ui.activity.InformationActivity1;
import com.widget.miaotu.ui.activity.InformationContentActivity1;
import com.widget.miaotu.ui.adapter.InformationListAdapter;
import com.widget.miaotu.ui.control.InformationCtl;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.listener.OnLoadMoreListener;
import com.widget.miaotu.ui.listener.ResponseObjectListener;
import com.widget.miaotu.ui.utils.ToastUtil;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.views.pulltorefresh.PullToRefreshBase;
import com.widget.miaotu.ui.views.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 信息列表fragment
 */
public class InfomationFragment extends BaseFragment implements OnLoadMoreListener, PullToRefreshBase.OnRefreshListener {

    /**
     * Backing list for the adapter: refreshed pages replace its contents and load-more pages
     * append to it.
     */
    private ArrayList<InformationModel> informationModels = new ArrayList<>();
    /**
     * Image lists keyed by String, merged from each response and passed to the adapter together
     * with the item list.
     */
    private Map<String, ArrayList<InformationImage>> informationImage = new HashMap<>();
    private int userId = 0;
    /**
     * Request paging state; the page number is advanced only after a response that returned items,
     * so the next load-more asks for the following page.
     */
    private ListModel pageMode;
    private View view;
    /**
     * Set once a response returns fewer than a full page or nothing at all; while it is true,
     * loadMoreData sends no request.
     */
    private boolean isShowLastItem = false;// 是否已经显示最后一个
    private Intent intent;
    private int program_id;//项目编号
    private PullToRefreshListView pullToRefreshView;
    private PullToRefreshListView.InternalListView listView;
    private InformationActivity1 activity;
    private InformationListAdapter mAdapter;
    ArrayList<InformationImage> imageList = new ArrayList<InformationImage>();

    @SuppressLint("ValidFragment")
    public InfomationFragment() {

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast means this fragment can only be attached to an InformationActivity1, which is
        // then used as the context for the adapter and for intents.
        this.activity = (InformationActivity1) activity;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_information;
    }

    @Override
    public void initViews(View view) {
        this.view = view;
        informationModels = new ArrayList<InformationModel>();
        pullToRefreshView = (PullToRefreshListView) this.view.findViewById(R.id.listview);

        // Only pull-down refresh from the top is enabled; further pages come through the list's
        // load-more listener instead.
        pullToRefreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

        listView = (PullToRefreshListView.InternalListView) pullToRefreshView.getRefreshableView();
        mAdapter = new InformationListAdapter(activity, null, null);
        listView.setAdapter(mAdapter);
        listView.setSelector(R.drawable.white_ripple);
    }

    @Override
    public void addListener() {
        pullToRefreshView.setOnRefreshListener(this);
        listView.setOnLoadMoreListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapter, View arg1, int position, long arg3) {
                // 判断是否为空
                if (ValidateHelper.isNotEmptyCollection(informationModels)) {
                    Bundle bundle = new Bundle();
                    // The list position minus one is used as the model index, so list position 1
                    // maps to informationModels index 0.
                    if (informationModels.get(position - 1) != null) {
                        //判断信息的图片形式
                        if (informationModels.get(position - 1).getImg_type() == 3) {
                            intent = new Intent(activity, InfoImagesContentActivity.class);
                            intent.putExtra("infoid", informationModels.get(position - 1).getInfo_id());
                        } else {
                            intent = new Intent(activity, InformationContentActivity1.class);
                        }
                        intent.putExtra("infoid", informationModels.get(position - 1).getInfo_id());
                        //判断资讯显示
                        intent.putExtra("towebview", "info");
                        // The whole item is passed as a Serializable so that the detail screen can
                        // send back an updated copy under the same key for infoOnActivityResult.
                        bundle.putSerializable("toprocontent", informationModels.get(position - 1));

                        intent.putExtras(bundle);
                        intent.putExtra("url", "" + informationModels.get(position - 1).getInfomation_url());
                        // The index and request code 138 together tell infoOnActivityResult which
                        // entry to replace.
                        intent.putExtra("index", position - 1);
                        startActivityForResult(intent, 138);
                    }
                }

            }
        });
    }

    @Override
    public void initBefore() {
        super.initBefore();
        // Requires an Integer "programid" argument, which the cast unboxes into program_id.
        program_id = (Integer) getArguments().get("programid");
        getDBDate();
    }


    @Override
    public void initData() {
        pageMode = new ListModel();
        // Paging starts at page 0 with 10 items per page; this 10 must match the threshold in
        // setFoolter that decides whether more pages exist.
        pageMode.setPage(0);
        pageMode.setNum(10);
        pageMode.setProgram_id(program_id);//设置项目编号
        startProgressDialog();
        // A user id of 0 means no user is logged in, and the request then carries no user id.
        if (UserCtl.getInstance().getUserId() != 0) {
            userId = UserCtl.getInstance().getUserId();
            pageMode.setUser_id(userId);//用户登录的情况下 使用uesr_id
        }
        getDate(true);
    }

    @Override
    protected void onReLoadData() {
        super.onReLoadData();
        getDate(true);
    }

    /**
     * Decides from a page's size whether the end has been reached: a reply of 7 items shows the
     * last-item footer and stops load-more, a reply of exactly 10 hides the footer and allows
     * another request, and an empty or null reply counts as the end.
     */
    private void setFoolter(ArrayList<InformationModel> responseObjects) {
        if (ValidateHelper.isNotEmptyCollection(responseObjects)) {
            if (responseObjects.size() < 10) {
                isShowLastItem = true;// 判断是否显示lastitem
                listView.showLastItem();
            } else {
                listView.hideLastItem();
                isShowLastItem = false;
            }
        } else {
            isShowLastItem = true;// 判断是否显示lastitem
            listView.showLastItem();
        }
    }

    // 获取项目信息列表
    private void getDate(final boolean isRefresh) {
        InformationCtl.getInstance().selectInformationList(pageMode, new ResponseObjectListener() {
            @Override
            public void onSuccess(Object responseObject) {
                Information information = (Information) responseObject;
                handleInformation(information);
            }

            public void handleInformation(Information information) {
                showContentView();
                // On a refresh, the old items and images are dropped before the new page is added,
                // and the end-of-list state is reset so that load-more works again.
                if (isRefresh && informationModels != null && informationModels.size() > 0) {
                    informationModels.clear();
                    informationImage.clear();
                    listView.hideLastItem();
                    isShowLastItem = false;
                }
                if (information != null) {
                    if (informationModels != null
                            && ValidateHelper.isNotEmptyCollection(information.getInformationList())) {
                        informationModels.addAll(information.getInformationList());
                        if (ValidateHelper.isNotEmptyMap(information.getInformationImageList())) {
                            informationImage.putAll(information.getInformationImageList());
                        }
                        // The page counter moves only when items came back, so an empty reply does
                        // not skip a page.
                        pageMode.setPage(pageMode.getPage() + 1);
                    }
                    setFoolter(information.getInformationList());
                    if (information.getInformationImageList() != null) {
                        informationImage.putAll(information.getInformationImageList());
                    }
                } else {
                    // A null response is treated as the end of the list.
                    isShowLastItem = true;
                    listView.showLastItem();
                }
                mAdapter.setData(informationModels, informationImage);
            }

            @Override
            public void onFailure(ErrorMdel errorMdel) {
                // An error whose content is empty is reported as a server error; any other error,
                // including a null one, is reported as a network problem.
                if (errorMdel != null && !ValidateHelper.isNotEmptyString(errorMdel.getContent().toString())) {
                    ToastUtil.showLongToast("服务器异常");
                } else {
                    ToastUtil.showLongToast("网络异常请检测网络设置");
                }
                stopProgressDialog();
                // The full-screen error view appears only for a "NotNetwork" error while the
                // adapter is empty, so items that are already loaded stay visible.
                if (errorMdel != null && "NotNetwork".equals(errorMdel.getErrorContent())) {

                    if (mAdapter.getCount() == 0) {
                        showError();
                    }
                }
            }
        });
    }

    private void getDBDate() {
        if (InformationCtl.getInstance().getDBInformationList() != null) {
            informationModels = InformationCtl.getInstance().getDBInformationList();
        }
        if (ValidateHelper.isNotEmptyCollection(informationModels)) {
            mAdapter.setInformationList(informationModels);
        }
    }


    private void stopLoad() {
        // Ends the refresh animation 600 ms later through the handler, whenever the request itself
        // finishes.
        handler.sendEmptyMessageDelayed(0, 600);
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            pullToRefreshView.onRefreshComplete();
        }
    };

    /**
     * 刷新后的数据传递
     */
    public void infoOnActivityResult(int resultCode, int requestCode, Intent data) {
        // The parameters arrive as resultCode and then requestCode; only request code 138 is
        // handled, and the returned item is swapped in at its saved index so that list order is
        // kept.
        if (data != null) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                switch (requestCode) {
                    case 138:
                        int index = bundle.getInt("index");
                        InformationModel informationModel = (InformationModel) bundle.getSerializable("toprocontent");
                        if (informationModel != null) {
                            informationModels.remove(index);
                            informationModels.add(index, informationModel);
                            mAdapter.setData(informationModels, informationImage);
                        }
                        break;

                }
            }
        }

    }


    @Override
    public void loadMoreData() {
        // Requests the next page with the counter that the last successful fetch already advanced.
        if (!isShowLastItem) {
            getDate(false);
        }
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        stopLoad();
        // The page is reset to 0 so that a refresh reloads from the first page, and getDate(true)
        // clears the old items when the reply arrives.
        pageMode.setPage(0);
        getDate(true);
    }


}
