/*
 * Builds the home tab: an IRecyclerView driven by HomeAdapter, whose sections (activity banner,
 * weather, information, nursery types, companies, contacts) are fed separately. Before the first
 * network load, initBefore shows any activity list and home info cached as JSON in SystemParams.
 * initData, pull-to-refresh and reload then call getData, which requests the activity list and the
 * home info in parallel. Home info is always pushed into the adapter by posting INIT_HOME_INFO to
 * a main-thread handler, which copies each non-empty section list into its own field before
 * notifying. The city label opens an address popup whose selection fetches weather, and EventBus
 * events update the question red dot and redraw the weather row.
 */
package com.widget.miaotu.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.miaotu.workframe.R;
import com.widget.miaotu.data.WeatherDatabaseManager;
import com.widget.miaotu.model.ActivityListModel;
import com.widget.miaotu.model.Address;
import com.widget.miaotu.model.CompanyModel;
import com.widget.miaotu.model.ContactMode;
import com.widget.miaotu.model.ErrorMdel;
import com.widget.miaotu.model.InformationModel;
import com.widget.miaotu.model.InitHomeInfoModel;
import com.widget.miaotu.model.ListModel;
import com.widget.miaotu.model.SeedingTypeChildrenModel;
import com.widget.miaotu.model.ThemeAndInformationListModel;
import com.widget.miaotu.model.WeatherDetailModel;
import com.widget.miaotu.model.event.ReceiveAnswerEvent;
import com.widget.miaotu.ui.holder.FlagHolder;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.adapter.HomeAdapter;
import com.widget.miaotu.ui.control.InformationCtl;
import com.widget.miaotu.ui.control.TopicCtl;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.listener.ResponseAddressListener;
import com.widget.miaotu.ui.listener.ResponseArrayListener;
import com.widget.miaotu.ui.listener.ResponseObjectListener;
import com.widget.miaotu.ui.utils.JSONHelper;
import com.widget.miaotu.ui.utils.SystemParams;
import com.widget.miaotu.ui.utils.UserParams;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.utils.YLog;
import com.widget.miaotu.ui.views.AddressPopWindow;
import com.widget.miaotu.ui.views.BadgeView;
import com.widget.miaotu.ui.views.HintPopup;
import com.widget.miaotu.ui.views.InvitePopup;
import com.widget.miaotu.ui.views.recyclerview.irecyclerview.IRecyclerView;
import com.widget.miaotu.ui.views.recyclerview.irecyclerview.OnLoadMoreListener;
import com.widget.miaotu.ui.views.recyclerview.irecyclerview.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeFragment extends BaseFragment implements View.OnClickListener {
    private LinearLayoutManager layoutManager;
    private View mRootView;
    private TextView tvCity;
    private IRecyclerView iRecyclerView;
    private HomeAdapter homeAdapter;
    private ThemeAndInformationListModel themeAndInformationListModel = new ThemeAndInformationListModel();
    private List<ActivityListModel> infos = new ArrayList<>();
    String city = "";
    private ArrayList<WeatherDetailModel> weatherDetailModels = new ArrayList<>();

    private InitHomeInfoModel homeInfoModel = new InitHomeInfoModel();
    private List<SeedingTypeChildrenModel> seedingTypeChildrenModels = new ArrayList<>();
    private List<InformationModel> informationModels = new ArrayList<>();
    private List<CompanyModel> companyModels = new ArrayList<>();
    private List<ContactMode> users = new ArrayList<>();
    private final int INITTHEMEANDTOPIC = 333;
    /**
     * The message code the handler recognises, 333 + 10 = 343; any other code is ignored.
     */
    private final int INIT_HOME_INFO = INITTHEMEANDTOPIC + 10;

    private BaseActivity mContext;

    private AddressPopWindow addressPopwindow;

    private static int viewNum = 0;

    private static int commentNum = 0;

    private static int messNum = 0;

    private BadgeView badgeView;
    private InvitePopup invitePopWindow;

    private HintPopup homeHintWindow;


    @SuppressLint("ValidFragment")
    public HomeFragment(){

    }

    private WeatherDatabaseManager weatherDbManager;

    /**
     * Runs on the main thread; the red dot follows the stored "receive_question" flag, not the
     * event itself, and events with a count of 0 or less change nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventQuestion(ReceiveAnswerEvent receiveQuestionEvent) {
        if (receiveQuestionEvent.getReceiveQuestion() > 0) {
            boolean isReceive = UserParams.getInstance().getBoolean("receive_question", false);
            setPoint(isReceive);
        }

    }

    /**
     * Redraws adapter position 1 only when the adapter has more than one item, so the call is
     * skipped on a list too short to contain it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventWeather(FlagHolder holder) {
        if (homeAdapter != null) {
            if (homeAdapter.getItemCount() > 1) {
                homeAdapter.notifyItemChanged(1);
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = (BaseActivity) context;
        // Registered here and unregistered in onDestroy, so events are delivered for the whole
        // attached lifetime of the fragment.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_pager;
    }

    @Override
    public void initViews(View rootView) {
        mRootView = rootView;
        tvCity = (TextView) mRootView.findViewById(R.id.tv_home_change_city);
        iRecyclerView = (IRecyclerView) mRootView.findViewById(R.id.fragment_home_recylerview);
        layoutManager = new LinearLayoutManager(mContext);
        iRecyclerView.setLayoutManager(layoutManager);
        homeAdapter = new HomeAdapter(mContext, iRecyclerView);
        iRecyclerView.setIAdapter(homeAdapter);
        homeHintWindow = new HintPopup(mContext);
    }

    @Override
    public void addListener() {
        iRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                getData();
            }
        });
        iRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(View loadMoreView) {

            }
        });
        tvCity.setOnClickListener(this);
    }

    @Override
    public void initData() {
        getData();

    }

    @Override
    protected void onReLoadData() {
        super.onReLoadData();
        getData();
    }

    @Override
    public void initBefore() {
        super.initBefore();
        // Shows a progress dialog and fills the list from cache so content appears before any
        // request returns.
        startProgressDialog();
        DBData();
    }
    /**
     * Reads the cached activity list and home info; content is shown only when a cache entry
     * parses to a non-empty list or a non-null model.
     */
    private void DBData() {

        String HomefragmentadJson = SystemParams.getInstance().getString("homefragmentadlist");
        if (HomefragmentadJson != null) {
            List<ActivityListModel> infos = JSONHelper.jsonToList(HomefragmentadJson, ActivityListModel.class);
            if (ValidateHelper.isNotEmptyCollection(infos)) {
                homeAdapter.notifyADITEM(infos);
                showContentView();
            }
        }
        String initHomeInfoJson = SystemParams.getInstance().getString("init_home_info");
        if (ValidateHelper.isNotEmptyString(initHomeInfoJson)) {
            homeInfoModel = JSONHelper.jsonToObject(initHomeInfoJson, InitHomeInfoModel.class);
            if (homeInfoModel != null) {
                // Goes through the same handler message as network results, so cached and fresh
                // home info fill the sections the same way.
                handler.sendEmptyMessage(INIT_HOME_INFO);
                showContentView();
            }
        }
    }

    /**
     * The badge is created once and attached to the view from the first call; later calls only
     * change its text or visibility. Counts above 99 are clamped, so 150 shows "99", and 0 or less
     * hides the badge.
     */
    public void setBadgeView(View view,int messageNum) {
        if(badgeView==null){
            badgeView = new BadgeView(getContext(), view);
            badgeView.setTextSize(10);
            badgeView.setBadgePosition(BadgeView.POSITION_TOP_RIGHT);
            badgeView.setBadgeBackgroundColor(Color.parseColor("#E87975"));
        }
        if(messageNum>0){
            if (messageNum > 99) { //设置未读消息显示范围
                messageNum = 99;
            }
            badgeView.setText(messageNum + "");
            badgeView.show();
        }else {
            badgeView.hide();
        }
    }
    /**
     * Starts both requests together; either response ends the refresh indicator.
     */
    private void getData(){
        getActivityList();
        getHomeInfo();
    }
    private void showInviteWindow(View view) {
        // The popup is created and sized once and reused, then shown with the current user id.
        if (invitePopWindow == null) {
            invitePopWindow = new InvitePopup(mContext);
            invitePopWindow.initSize();
        }
        invitePopWindow.show(view, 0,UserCtl.getInstance().getUserId());
    }
    /**
     * The popup is built once; its callback updates the label even when the city is unchanged, but
     * weather is fetched only when the selected city differs from the current one.
     */
    public void citySelect() {
        if (addressPopwindow == null) {
            addressPopwindow = new AddressPopWindow(mContext, new ResponseAddressListener() {
                @Override
                public void onResultAddress(Address address) {
                    if (ValidateHelper.isNotEmptyString(address.getCity())) {
                        if (!address.getCity().equals(city)) {
                            if (weatherDbManager == null) {
                                // getInstance is called with the context before getManager is
                                // read, the same order setCityData uses.
                                WeatherDatabaseManager.getInstance(mContext);
                                weatherDbManager = WeatherDatabaseManager.getManager();
                            }
                            getWeatherData(weatherDbManager.getWeatherCityId(address.getCity()));
                        }
                        city = address.getCity();
                        tvCity.setText(city);
                    }

                }

                @Override
                public void onCancel() {

                }
            });
        }
        addressPopwindow.show(mRootView.findViewById(R.id.tv_home_change_city), 1);
    }

    /**
     * Looks up the weather city id for the given city name and fetches its weather, without
     * changing the city label.
     */
    public void setCityData(String city) {
        YLog.E("mcity", city);
        if(weatherDbManager==null){
            WeatherDatabaseManager.getInstance(mContext);
            weatherDbManager = WeatherDatabaseManager.getManager();
        }
        getWeatherData(weatherDbManager.getWeatherCityId(city));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_home_change_city://更改城市
                citySelect();
                break;
        }
    }
    /**
     * On success the weather list is cleared and refilled with the single result before the
     * adapter is notified; a failure is only logged and leaves the old weather row.
     */
    public void getWeatherData(String weatherCityId) {
        YLog.E("weatherCityId", weatherCityId);
        InformationCtl.getInstance().getWeatherDetail(weatherCityId, new ResponseObjectListener() {
            @Override
            public void onSuccess(Object result) {
                WeatherDetailModel w = (WeatherDetailModel) result;
                handleWeather(w);

            }

            public void handleWeather(WeatherDetailModel w) {
                YLog.E("weatherDetailModel:" + w.toString());
                weatherDetailModels.clear();
                weatherDetailModels.add(w);
                homeAdapter.notifyWeatherITEM(weatherDetailModels);
            }

            @Override
            public void onFailure(ErrorMdel error) {
                YLog.E("weatherDetailModel:" + error);
            }
        });
    }

    /**
     * Always requests page 0 with 10 items, so a refresh replaces the banner list instead of
     * paging it.
     */
    private void getActivityList(){
        ListModel listModel=new ListModel();
        listModel.setPage(0);
        listModel.setNum(10);
        TopicCtl.getInstance().getActivityList(listModel, new ResponseArrayListener<ActivityListModel>() {
            @Override
            public void onSuccess(ArrayList<ActivityListModel> result) {
                showContentView();
                iRecyclerView.setRefreshing(false);
                // An empty or failed result leaves the previous banner list and its cache
                // untouched.
                if (ValidateHelper.isNotEmptyCollection(result)) {
                    infos.clear();
                    ArrayList<ActivityListModel> list = result;
                    if (ValidateHelper.isNotEmptyCollection(list)) {
                        infos.addAll(list);
                        // Stores the fresh list as JSON under the key DBData reads on the next
                        // start.
                        SystemParams.getInstance().setString("homefragmentadlist", JSONHelper.objToJson(list));
                        homeAdapter.notifyADITEM(infos);
                    }
                }
            }

            @Override
            public void onFailure(ErrorMdel error) {
                iRecyclerView.setRefreshing(false);

            }
        });

    }

    public void setPoint(boolean isShow) {
        if (homeAdapter != null)
            homeAdapter.setQuestionRedPoint(isShow);
    }
    @Override
    public void onResume() {
        super.onResume();
    }
    /**
     * Created on the main thread, so handleMessage touches the adapter on the UI thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case INIT_HOME_INFO:
                    if (homeInfoModel == null) {
                        break;
                    }
                    // Each section is replaced only when its list is non-empty; a null or empty
                    // list keeps what the section showed before.
                    if (ValidateHelper.isNotEmptyCollection(homeInfoModel.getInformationList())) {
                        informationModels.clear();
                        informationModels.addAll(homeInfoModel.getInformationList());
                        homeAdapter.notifyInformationItem(informationModels);
                    }
                    if (ValidateHelper.isNotEmptyCollection(homeInfoModel.getNurseryTypeInfoList())) {
                        seedingTypeChildrenModels.clear();
                        seedingTypeChildrenModels.addAll(homeInfoModel.getNurseryTypeInfoList());
                        homeAdapter.notifySeedingItem(seedingTypeChildrenModels);
                    }
                    if (ValidateHelper.isNotEmptyCollection(homeInfoModel.getCompanyInfoList())) {
                        companyModels.clear();
                        companyModels.addAll(homeInfoModel.getCompanyInfoList());
                        homeAdapter.notifyCompanyItem(companyModels);
                    }
                    if(ValidateHelper.isNotEmptyCollection(homeInfoModel.getUserConnectInfosList())){
                        users.clear();
                        users.addAll(homeInfoModel.getUserConnectInfosList());
                        homeAdapter.notifyContactItem(users);
                    }
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * A null result keeps the previous model, but the message is still posted, so the sections are
     * redrawn from existing data.
     */
    public void getHomeInfo() {
        UserCtl.getInstance().getInitHomeInfo(new ResponseObjectListener() {
            @Override
            public void onSuccess(Object result) {
                handleHomeInfo((InitHomeInfoModel) result);
            }

            public void handleHomeInfo(InitHomeInfoModel result) {
                iRecyclerView.setRefreshing(false);
                showContentView();
                if (result != null) {
                    homeInfoModel = result;
                }
                handler.sendEmptyMessage(INIT_HOME_INFO);
            }

            @Override
            public void onFailure(ErrorMdel error) {
                iRecyclerView.setRefreshing(false);
                stopProgressDialog();
                // The error page appears only on a no-network error when no home info exists or
                // all four of its lists are null, so cached sections stay visible otherwise.
                if(error!=null && ("NotNetwork").equals(error.getErrorContent())&& (homeInfoModel==null||(homeInfoModel.getCompanyInfoList()==null&&homeInfoModel.getInformationList()==null&&homeInfoModel.getNurseryTypeInfoList()==null&&homeInfoModel.getUserConnectInfosList()==null))){
                    showError();
                }
            }
        });

    }

}
