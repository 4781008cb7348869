/*
 * Builds the home screen's recycler list from cached and fetched data, and shows a weather row for
 * the chosen city. initBefore restores the last saved ad list from SystemParams, and initData and
 * pull-to-refresh both call getData, which starts the activity-list and home-info requests. The
 * home-info callback stores its model and posts INIT_HOME_INFO to homeHandler, which copies each
 * non-empty list into a field and hands it to the adapter. EventBus is registered in onAttach and
 * unregistered in onDestroy, and question events switch the adapter's red point. Choosing a city,
 * through the popup or setCityData, fetches weather only when the city changes.
 */
package com.widget.miaotu.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ProgressBar;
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
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.adapter.HomeAdapter_y;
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
import com.widget.miaotu.ui.views.BadgeView;
import com.widget.miaotu.ui.views.AddressPopWindow;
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

/**
 * Implements OnClickListener only for the city label; onClick dispatches on the view id.
 */
public class HomeFragment_y extends BaseFragment implements View.OnClickListener{
    private AddressPopWindow addressPopwindow;
    private InvitePopup invitePopWindow;
    private ProgressBar progress_bar;
    private IRecyclerView iRecyclerView;
    private LinearLayoutManager layoutManager;
    private HomeAdapter_y homeAdapter;
    private BadgeView badgeView;
    /**
     * Starts as an empty model so the INITTHEMEANDTOPIC branch can call its getters even before
     * any response has been stored.
     */
    private ThemeAndInformationListModel themeAndInformationListModel=new ThemeAndInformationListModel();
    /**
     * Current ad list; the cached copy or a non-empty network response replaces it completely.
     */
    private List<ActivityListModel> infos = new ArrayList<>();
    private BaseActivity mContext;

    private static int viewNum = 0;
    private static int commentNum = 0;
    private static int messNum = 0;
    private TextView tv_title;
    private HintPopup homeHintWindow;
    @SuppressLint("ValidFragment")
    public HomeFragment_y() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_pager;
    }



    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the host activity to be a BaseActivity, otherwise attaching throws
        // ClassCastException.
        mContext = (BaseActivity) context;
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventQuestion(ReceiveAnswerEvent event) {
        // Only a positive count reacts, and the value shown comes from the saved
        // "receive_question" flag (default false), not from the event.
        if (event.getReceiveQuestion() > 0) {
            setPoint(UserParams.getInstance().getBoolean("receive_question", false));
        }
    }

    private View mRootView;
    @Override
    public void initViews(View _mRootView) {
        this.mRootView = _mRootView;
        homeHintWindow = new HintPopup(mContext);
        progress_bar=(ProgressBar)mRootView.findViewById(R.id.progress_bar);
        // The spinner stays visible until cached ads load or a request returns, whether it
        // succeeds or fails.
        progress_bar.setVisibility(View.VISIBLE);

        tvCity = (TextView) mRootView.findViewById(R.id.tv_home_change_city);
        // The city label starts hidden, but citySelect and setCityData still write to it and the
        // click listener is still attached.
        tvCity.setVisibility(View.GONE);
        tv_title=(TextView) mRootView.findViewById(R.id.tv_title);
        iRecyclerView=(IRecyclerView)mRootView.findViewById(R.id.fragment_home_recylerview);
        layoutManager=new LinearLayoutManager(mContext);
        iRecyclerView.setLayoutManager(layoutManager);
        homeAdapter = new HomeAdapter_y(mContext);
        iRecyclerView.setIAdapter(homeAdapter);

    }

    @Override
    public void addListener() {
        iRecyclerView.setOnRefreshListener(new OnRefreshListener(){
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
    public void initBefore() {
        super.initBefore();
        DBData();
    }

    @Override
    public void initData() {
        getData();
    }
    // 从本地缓存加载广告列表
    private void DBData() {
        // This key is the one getActivityList writes after a successful fetch, so an earlier
        // session's ads appear before the network answers.
        String adlist = SystemParams.getInstance().getString("homefragmentadlist");
        if(adlist != null) {
            List<ActivityListModel> infoslist = JSONHelper.jsonToList(adlist, ActivityListModel.class);
            if(ValidateHelper.isNotEmptyCollection(infoslist)){
                infos.clear();
                infos.addAll(infoslist);
                progress_bar.setVisibility(View.GONE);
                homeAdapter.notifyADITEM(infoslist);
            }
        }
    }

    /**
     * The badge is created on the first call and attached to that call's target; later calls reuse
     * it and ignore their target. The count is capped, so 150 shows "99", and zero or a negative
     * count hides the badge.
     */
    public void setBadgeView(View target,int num){
        if(badgeView==null) {
            badgeView = new BadgeView(getContext(), target);
            badgeView.setTextSize(10);
            badgeView.setBadgePosition(2);
            badgeView.setBadgeBackgroundColor(Color.parseColor("#E87975"));
        }
        if(num>0){
            int number=num>99?99:num;
            badgeView.setText(number+"");
            badgeView.show();
        }else{
            badgeView.hide();
        }

    }
    /**
     * Starts empty so homeHandler can read its lists even if no response has been stored.
     */
    private InitHomeInfoModel homeInfoModel =new InitHomeInfoModel();
    /**
     * The two message codes must differ so that homeHandler's switch can tell the home-info and
     * theme updates apart.
     */
    private final int INIT_HOME_INFO=0x157;
    private List<SeedingTypeChildrenModel> seedingTypeChildrenModels=new ArrayList<>();
    private List<InformationModel> informationModels=new ArrayList<>();
    private List<CompanyModel> companyModels=new ArrayList<>();
    private List<ContactMode> users=new ArrayList<>();
    /**
     * Both requests start at once and each callback clears the refresh state separately, so the
     * first one to return stops the refresh indicator.
     */
    private void getData(){
        getActivityList();
        getHomeInfo();
    }

    /**
     * 初始化首页信息
     */
    public void getHomeInfo(){
        UserCtl.getInstance().getInitHomeInfo(new ResponseObjectListener<InitHomeInfoModel>() {
            @Override
            public void onSuccess(InitHomeInfoModel jsonRoot) {
                handleHomeInfo(jsonRoot);
            }

            public void handleHomeInfo(InitHomeInfoModel jsonRoot) {
                progress_bar.setVisibility(View.GONE);
                iRecyclerView.setRefreshing(false);
                // A null response keeps the previous model, but the message is still posted, so
                // the handler sends the old lists to the adapter again.
                if(null!=jsonRoot){
                    homeInfoModel =jsonRoot;
                }
                // The Handler was created without a Looper, so it runs on the thread that built
                // the fragment, and the adapter updates happen there.
                homeHandler.sendEmptyMessage(INIT_HOME_INFO);
            }

            @Override
            public void onFailure(ErrorMdel errorMdel) {
                // On failure the displayed lists and homeInfoModel stay as they were; only the
                // loading indicators are cleared.
                progress_bar.setVisibility(View.GONE);
                iRecyclerView.setRefreshing(false);
            }
        });
    }

    /**
     * The invite popup is built and sized once, then reused, and each show passes the current user
     * id.
     */
    private void showInviteWindow(View parent){
        if(invitePopWindow==null){
            invitePopWindow=new InvitePopup(mContext);
            invitePopWindow.initSize();
        }
        invitePopWindow.show(parent,0, UserCtl.getInstance().getUserId());
    }

    private TextView tvCity;

    public void citySelect() {

        // The popup and its listener are created once; the listener reads the city field when it
        // is called, so it always compares against the latest city.
        if (addressPopwindow == null) {
            addressPopwindow = new AddressPopWindow(mContext, new ResponseAddressListener() {
                @Override
                public void onResultAddress(Address address) {
                    if(ValidateHelper.isNotEmptyString(address.getCity())){
                        // Weather is fetched only for a different city; picking the same city
                        // again only rewrites the label.
                        if(!address.getCity().equals(city)){
                            if(weatherDbManager ==null){
                                // The database manager is set up lazily on the first city change
                                // and then kept in weatherDbManager.
                                WeatherDatabaseManager.getInstance(mContext);
                                weatherDbManager = WeatherDatabaseManager.getManager();
                            }
                            getWeatherData(weatherDbManager.getWeatherCityId(address.getCity()));
                        }
                        city=address.getCity();
                        tvCity.setText(city);
                    }
                }

                @Override
                public void onCancel() {

                }
            });
        }
        // The popup is anchored to the city label view.
        addressPopwindow.show(mRootView.findViewById(R.id.tv_home_change_city), 1);
    }

    /**
     * city must be non-null because equals is called on it; the logic matches the popup callback,
     * comparing, fetching weather on a change, then storing and showing the city.
     */
    public void setCityData(String city){

        if(!city.equals(this.city)){
            if(weatherDbManager ==null){
                WeatherDatabaseManager.getInstance(mContext);
                weatherDbManager = WeatherDatabaseManager.getManager();
            }
            getWeatherData(weatherDbManager.getWeatherCityId(city));
        }
        this.city=city;
        tvCity.setText(this.city);
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_home_change_city) {
            citySelect();
        }
    }
    /**
     * Last city applied; both city paths compare against it to decide whether to fetch weather.
     */
    String city="";

    /**
     * cityid is the id the weather database returns for a city name; failures are ignored, so the
     * weather row keeps its last value.
     */
    public void getWeatherData(String cityid) {
        InformationCtl.getInstance().getWeatherDetail(cityid, new ResponseObjectListener<WeatherDetailModel>() {
            @Override
            public void onSuccess(WeatherDetailModel jsonRoot) {
                handleWeatherDetail(jsonRoot);
            }

            public void handleWeatherDetail(WeatherDetailModel jsonRoot) {
                // The weather list never holds more than one entry, because each success replaces
                // the previous model.
                weatherDetailModels.clear();
                weatherDetailModels.add(jsonRoot);
                homeAdapter.notifyWeatherITEM(weatherDetailModels);
            }

            @Override
            public void onFailure(ErrorMdel errorMdel) {

            }
        });
    }

    private ArrayList<WeatherDetailModel> weatherDetailModels = new ArrayList<>();
    private WeatherDatabaseManager weatherDbManager;
    private void getActivityList() {
        // Always asks for the first page of up to 10 activities; load-more adds nothing.
        ListModel request = new ListModel();
        request.setPage(0);
        request.setNum(10);
        TopicCtl.getInstance().getActivityList(request, new ResponseArrayListener<ActivityListModel>() {
            @Override
            public void onSuccess(ArrayList<ActivityListModel> arrayList) {
                iRecyclerView.setRefreshing(false);
                progress_bar.setVisibility(View.GONE);
                // A null or empty response leaves both the current ads and the cache unchanged, so
                // a blank reply never wipes the list.
                if (ValidateHelper.isNotEmptyCollection(arrayList)) {
                    infos.clear();
                    if(ValidateHelper.isNotEmptyCollection(arrayList)){
                        infos.addAll(arrayList);
                        // The raw response is saved as JSON under the key DBData reads.
                        SystemParams.getInstance().setString("homefragmentadlist", JSONHelper.objToJson(arrayList));
                        homeAdapter.notifyADITEM(infos);
                    }
                }
            }

            @Override
            public void onFailure(ErrorMdel errorMdel) {
                iRecyclerView.setRefreshing(false);
                progress_bar.setVisibility(View.GONE);
            }
        });
    }
    /**
     * Stores the response and caches it under its own key, then posts INITTHEMEANDTOPIC so the
     * adapter update runs on homeHandler's thread.
     */
    private void getThemeAndInformationList() {
        TopicCtl.getInstance().getThemeAndInformationList(new ResponseObjectListener<ThemeAndInformationListModel>() {
            @Override
            public void onSuccess(ThemeAndInformationListModel jsonRoot) {
                handleThemeAndInformationList(jsonRoot);
            }

            public void handleThemeAndInformationList(ThemeAndInformationListModel jsonRoot) {
                YLog.E("onsuccess",String.valueOf(jsonRoot));
                progress_bar.setVisibility(View.GONE);
                iRecyclerView.setRefreshing(false);
                // A null response keeps the previous model and cache, though the message is still
                // posted.
                if(null!=jsonRoot){
                    themeAndInformationListModel=jsonRoot;
                    SystemParams.getInstance().setString("homefragmentthemeinfolist",JSONHelper.objToJson(themeAndInformationListModel));
                }
                homeHandler.sendEmptyMessage(INITTHEMEANDTOPIC);
            }

            @Override
            public void onFailure(ErrorMdel errorMdel) {
                iRecyclerView.setRefreshing(false);
                progress_bar.setVisibility(View.GONE);
            }
        });
    }

    private final int INITTHEMEANDTOPIC=333;
    @SuppressLint("HandlerLeak")
    private Handler homeHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case INITTHEMEANDTOPIC:
                    // This branch checks only for null, so an empty list is still sent to the
                    // adapter, unlike INIT_HOME_INFO, which skips empty lists.
                    if(null!=themeAndInformationListModel.getInformationList()){
                        homeAdapter.notifyInformationItem(themeAndInformationListModel.getInformationList());
                    }
                    if(null!=themeAndInformationListModel.getSelectTopicRecommendListInfo()){
                        homeAdapter.notifyTopicItem(themeAndInformationListModel.getSelectTopicRecommendListInfo());
                    }
                    break;
                case INIT_HOME_INFO:
                    // Each section is copied into a list owned by the fragment before the adapter
                    // gets it; a null or empty section leaves the section shown earlier in place.
                    if(ValidateHelper.isNotEmptyCollection(homeInfoModel.getInformationList())){
                        informationModels.clear();
                        informationModels.addAll(homeInfoModel.getInformationList());
                        homeAdapter.notifyInformationItem(informationModels);
                    }
                    if (ValidateHelper.isNotEmptyCollection(homeInfoModel.getNurseryTypeInfoList())){
                        seedingTypeChildrenModels.clear();
                        seedingTypeChildrenModels.addAll(homeInfoModel.getNurseryTypeInfoList());
                        homeAdapter.notifySeedingItem(seedingTypeChildrenModels);
                    }
                    if (ValidateHelper.isNotEmptyCollection(homeInfoModel.getCompanyInfoList())){
                        companyModels.clear();
                        companyModels.addAll(homeInfoModel.getCompanyInfoList());
                        homeAdapter.notifyCompanyItem(companyModels);
                    }

                    if (ValidateHelper.isNotEmptyCollection(homeInfoModel.getUserConnectInfosList())){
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
     * The null check means an event that arrives before initViews creates the adapter is dropped,
     * not applied later.
     */
    public void setPoint(boolean show) {
        if (homeAdapter != null){
            homeAdapter.setQuestionRedPoint(show);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
