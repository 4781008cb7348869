/*
 * Lists available vehicles and filters them by departure place, destination and extra parameters.
 * At start it shows the list cached in SystemParams under "goodsFindCarInfo", requests page 0 from
 * GoodsCtl, and fetches the option list for the "more" popup. Each filter change and each
 * pull-to-refresh calls getCarListInfo(true), which copies the current place and parameter choices
 * into the shared listModel and replaces the adapter data. Reaching the bottom calls it with
 * false, which appends the next page. Tapping a row opens GoodsDetailsActivity with that model and
 * the find-car flag set.
 */
package com.widget.miaotu.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.miaotu.workframe.R;
import com.widget.miaotu.model.ErrorMdel;
import com.widget.miaotu.model.GoodsCarModel;
import com.widget.miaotu.model.GoodsCarParams;
import com.widget.miaotu.model.GoodsMoreParamsModel;
import com.widget.miaotu.model.Place;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.adapter.GoodsFindCarAdapter;
import com.widget.miaotu.ui.control.GoodsCtl;
import com.widget.miaotu.ui.listener.ResponseArrayListener;
import com.widget.miaotu.ui.listener.ResponseObjectListener;
import com.widget.miaotu.ui.utils.JSONHelper;
import com.widget.miaotu.ui.utils.SystemParams;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.utils.YLog;
import com.widget.miaotu.ui.views.AddressChoosePop1;
import com.widget.miaotu.ui.views.MoreChoosePopup;
import com.widget.miaotu.ui.views.RowItemLinearlayout;

import java.util.ArrayList;
import java.util.List;

public class GoodsFindCarListActivity extends BaseActivity implements View.OnClickListener, OnItemClickListener {
    private LinearLayout llEmpty, ll_choose, ll_home;
    private TextView tv_title, tvEmpty;
    private RowItemLinearlayout item_starting, item_ending, item_more;
    private ImageButton btnPush, btn_mypush;
    private LRecyclerView recyclerView;
    private GoodsFindCarAdapter adapter;
    private LRecyclerViewAdapter mLRecyclerViewAdapter;
    /**
     * tvs and titles share one index scheme, taken from stautas: 0 is departure, 1 is destination,
     * 2 is more.
     */
    private RowItemLinearlayout[] tvs;
    /**
     * Index of the tab being worked on. onClick sets it before setStatus highlights that tab and
     * before setRowText writes into it.
     */
    private int stautas = 0;
    private String[] titles = new String[]{"chufadi ", "经验", "薪资"};
    private TextView tv_address;
    private AddressChoosePop1 addressStaing;
    private AddressChoosePop1 addressEnding;

    private Handler handler = new Handler();
    /**
     * One request object shared by every list load; its page counter goes up after each successful
     * load.
     */
    private GoodsCarParams listModel = new GoodsCarParams();
    /**
     * Options from the server for the more popup. A successful fetch replaces the whole list.
     */
    private List<GoodsMoreParamsModel> searchCarParams = new ArrayList<>();
    /**
     * Last confirmed extra parameters, copied into listModel before every load.
     */
    private List<GoodsMoreParamsModel> selectedCarParams = new ArrayList<>();
    private MoreChoosePopup moreChoosePop;
    /**
     * Null means no departure filter, which is sent as empty strings; placeEnding works the same
     * way for the destination.
     */
    private Place placeStaing;
    private Place placeEnding;
    /**
     * Reassigned to adapter.getDate() after each successful load, and onItemClick reads rows from
     * it by position.
     */
    private List<GoodsCarModel> carModelList = new ArrayList<GoodsCarModel>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.act_goods_findcar_list);
        hideBaseTitleBar();
        initView();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public void initView() {
        llEmpty = (LinearLayout) findViewById(R.id.ll_goods_findcar_list_empty);
        tv_address = (TextView) findViewById(R.id.tv_goods_findcar_address);
        tv_title = (TextView) findViewById(R.id.tv_goods_findcar_title);
        btn_mypush = (ImageButton) findViewById(R.id.tv_goods_findcar_mypush);
        tvEmpty = (TextView) findViewById(R.id.tv_goods_findcar_empty);
        ll_choose = (LinearLayout) findViewById(R.id.rl_goods_ll_choose);
        ll_home = (LinearLayout) findViewById(R.id.rl_goods_ll_home);
        item_starting = (RowItemLinearlayout) findViewById(R.id.ll_goods_findcar_starting);
        item_ending = (RowItemLinearlayout) findViewById(R.id.ll_goods_findcar_endting);
        item_more = (RowItemLinearlayout) findViewById(R.id.ll_goods_findcar_more);
        recyclerView = (LRecyclerView) findViewById(R.id.rv_goods_findcar_recylerview);
        btnPush = (ImageButton) findViewById(R.id.btn_goods_findcar_push);
        tvs = new RowItemLinearlayout[]{item_starting, item_ending, item_more};
        tv_address.setOnClickListener(this);
        tv_title.setOnClickListener(this);
        item_starting.setOnClickListener(this);
        item_ending.setOnClickListener(this);
        item_more.setOnClickListener(this);
        btnPush.setOnClickListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        btn_mypush.setOnClickListener(this);
        adapter = new GoodsFindCarAdapter(GoodsFindCarListActivity.this, (List) carModelList);
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(this, adapter);
        recyclerView.setAdapter(mLRecyclerViewAdapter);
        recyclerView.setLScrollListener(listener);
        recyclerView.setRefreshProgressStyle(-1);
        mLRecyclerViewAdapter.setOnItemClickListener(this);
        // Page size 10. getCarListInfo(true) resets the page to 0 again anyway.
        listModel.setNum(10);
        listModel.setPage(0);
        DBData(); //加载缓存数据
        getCarListInfo(true);
        // Asynchronous. The "more" popup is built on its first tap, and again on the next tap
        // after the parameters arrive, from whatever searchCarParams holds at that moment.
        getCarSearchParams(); //获得全部查询数据
    }

    /**
     * Parses the cached JSON into GoodsCarModel items and adds them to the adapter. A missing or
     * empty value, or an empty parsed list, leaves the list as it is.
     */
    private void DBData() {
        String value = SystemParams.getInstance().getString("goodsFindCarInfo");
        if (ValidateHelper.isNotEmptyString(value)) {
            ArrayList<GoodsCarModel> carModels = (ArrayList<GoodsCarModel>) JSONHelper.jsonToList(value, GoodsCarModel.class);
            if (ValidateHelper.isNotEmptyCollection(carModels)) {
                adapter.addAll(carModels);
                adapter.notifyDataSetChanged();
                mLRecyclerViewAdapter.notifyDataSetChanged();
            }
        }
    }

    void getCarSearchParams() {
        GoodsCtl.getInstance().getOwnerCarParams(new ResponseObjectListener() {
            public void onSuccess(Object result) {
                if (result != null) {
                    // Clearing the popup makes MoreSelecte build a new one from these options on
                    // the next tap.
                    searchCarParams = (List<GoodsMoreParamsModel>) result;
                    moreChoosePop = null;
                }
            }

            public void onFailure(ErrorMdel errorMdel) {
            }
        });
    }

    /**
     * Clears all six place fields first, so a place that is null now sends nothing old. A null
     * province, city or district is sent as "", and so is the district "全  市". For example, P / C
     * / "全  市" gives t_province P, t_city C, t_area "".
     */
    void setAddressParams() {
        listModel.setFlowCarSelectParamsInfos(selectedCarParams);
        listModel.setT_province("");//省份
        listModel.setT_city("");//城市
        listModel.setT_area("");//地区
        listModel.setF_province("");//省份
        listModel.setF_city("");//城市
        listModel.setF_area("");//地区
        if (placeStaing != null) {
            listModel.setT_province(placeStaing.getProvince() == null ? "" : placeStaing.getProvince());//省份
            listModel.setT_city(placeStaing.getCity() == null ? "" : placeStaing.getCity());//城市
            listModel.setT_area(placeStaing.getDistrict() == null ? "" : (placeStaing.getDistrict().equals("全  市") ? "" : placeStaing.getDistrict()));//地区
        }
        if (placeEnding != null) {
            listModel.setF_province(placeEnding.getProvince() == null ? "" : placeEnding.getProvince());//省份
            listModel.setF_city(placeEnding.getCity() == null ? "" : placeEnding.getCity());//城市
            listModel.setF_area(placeEnding.getDistrict() == null ? "" : (placeEnding.getDistrict().equals("全  市") ? "" : placeEnding.getDistrict()));//地区
        }
        YLog.E(listModel.toString());
    }

    /**
     * With refresh true the page goes back to 0 and, on success, the adapter is cleared before new
     * rows are added; with false, rows are appended. The page goes up after every success, even an
     * empty one: a refresh asks for 0 and leaves 1, then onBottom asks for 1 and leaves 2. A
     * failure keeps the page and only stops the spinner.
     */
    public void getCarListInfo(final boolean refresh) {
        if (refresh) listModel.setPage(0);
        setAddressParams();
        GoodsCtl.getInstance().getCarListInfo(listModel, new ResponseArrayListener<GoodsCarModel>() {
            public void onSuccess(ArrayList<GoodsCarModel> result) {
                if (refresh) adapter.clear();
                if (ValidateHelper.isNotEmptyCollection(result)) {
                    adapter.addAll(result);
                }
                adapter.notifyDataSetChanged();
                mLRecyclerViewAdapter.notifyDataSetChanged();
                // Must be kept in step with the adapter here, because onItemClick indexes this
                // list.
                carModelList = (List<GoodsCarModel>) adapter.getDate();
                // The empty view and the list are swapped by what the adapter now holds, not by
                // this single response.
                if (ValidateHelper.isNotEmptyCollection(carModelList)) {
                    llEmpty.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                } else {
                    llEmpty.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }
                listModel.setPage(listModel.getPage() + 1);
                stopRefresh();
            }

            public void onFailure(ErrorMdel errorMdel) {
                stopRefresh();
            }
        });
    }

    /**
     * Ends the refresh spinner two seconds later, through the handler created with the activity.
     */
    private void stopRefresh() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                recyclerView.refreshComplete();
            }
        }, 2000);
    }

    //设置多项搜索tab上的字段
    private void setRowText(String city, boolean isEmpty) {
        // True puts back the tab's default title from titles; false shows the given text in the
        // tab at stautas.
        if (isEmpty) {
            tvs[stautas].setText(titles[stautas]);
            tvs[stautas].setTextColor(R.color.bg_color_87868c);
        } else {
            tvs[stautas].setTextColor(R.color.main_bg);
            tvs[stautas].setText(city);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Departure and destination each set stautas first, because the popup callbacks write into
        // the tab at that index.
        if (id == R.id.ll_goods_findcar_starting) {  //出发地
            stautas = 0;
            selecteStaringAddress();
        } else if (id == R.id.ll_goods_findcar_endting) { //目的地
            stautas = 1;
            selecteEdningAddress();
        } else if (id == R.id.tv_goods_findcar_address) {   //返回
            finish();
        } else if (id == R.id.tv_goods_findcar_mypush) {
            if (isCheckLogin()) startActivityByClass(GoodsMyPushListActivity.class);
        } else if (id == R.id.btn_goods_findcar_push) {  //挂车源
            if (isCheckLogin()) startActivityByClass(GoodsPostActivity.class);
        } else if (id == R.id.ll_goods_findcar_more) {
            MoreSelecte();
        }
    }

    /**
     * The popup is built on first use from the searchCarParams held at that moment, and kept. A
     * confirmed non-empty selection replaces selectedCarParams and reloads from page 0; an empty
     * one is ignored, so the previous selection stays.
     */
    public void MoreSelecte() {
        if (moreChoosePop == null) {
            moreChoosePop = new MoreChoosePopup(this, searchCarParams, new MoreChoosePopup.ParamsCallback() {
                public void onParamsConfirmed(List<GoodsMoreParamsModel> params) {
                    if (ValidateHelper.isNotEmptyCollection(params)) {
                        selectedCarParams = params;
                        getCarListInfo(true);
                    }
                }
            });
        }
        moreChoosePop.showAnchored(ll_choose);
    }


    // 出发地
    private void selecteStaringAddress() {
        // Highlights the tab at stautas, then shows one popup that is created once and reused
        // anchored under ll_choose.
        setStatus();
        if (addressStaing == null) {
            addressStaing = new AddressChoosePop1(this);
        }
        addressStaing.show(ll_choose, new AddressChoosePop1.PlaceCallback() {
            @Override
            public void onPlaceSelected(Place place) {
                // Stored before any checks, so even a place with no city applies to the next load.
                placeStaing = place;
                // For an "all" place the tab shows its fixed label and the list reloads. Otherwise
                // the tab and the list change only when the place has a non-empty city.
                if (place.isAll()) {
                    setRowText("出发地", "出发地".equals(""));
                    item_starting.setRowImageViewB(!"出发地".equals("") ? true : false);
                    getCarListInfo(true);
                } else {
                    String keyword = place.getCity();
                    if (ValidateHelper.isNotEmptyString(keyword)) {
                        setRowText(keyword, keyword.equals(""));
                        item_starting.setRowImageViewB(!keyword.equals("") ? true : false);
                        getCarListInfo(true);
                    }
                }
            }
        });
    }


    // 目的地
    private void selecteEdningAddress() {
        setStatus();
        if (addressEnding == null) {
            addressEnding = new AddressChoosePop1(this);
        }
        addressEnding.show(ll_choose, new AddressChoosePop1.PlaceCallback() {
            @Override
            public void onPlaceSelected(Place place) {
                // Same flow as the departure picker, writing to placeEnding and the destination
                // tab.
                placeEnding = place;
                if (place.isAll()) {
                    setRowText("目的地", "目的地".equals(""));
                    item_ending.setRowImageViewB(!"目的地".equals("") ? true : false);
                    getCarListInfo(true);
                } else {
                    String keyword = place.getCity();
                    if (ValidateHelper.isNotEmptyString(keyword)) {
                        setRowText(keyword, keyword.equals(""));
                        item_ending.setRowImageViewB(!keyword.equals("") ? true : false);
                        getCarListInfo(true);
                    }
                }
            }
        });
    }

    /**
     * Resets all three tabs to the normal color with the indicator off, then highlights only the
     * tab named by stautas; a value outside 0 to 2 highlights none.
     */
    private void setStatus() {
        item_starting.setTextColor(R.color.font_color_515054);
        item_ending.setTextColor(R.color.font_color_515054);
        item_more.setTextColor(R.color.font_color_515054);
        item_starting.setRowImageViewB(false);
        item_ending.setRowImageViewB(false);
        item_more.setRowImageViewB(false);
        switch (stautas) {
            case 0:
                item_starting.setTextColor(R.color.font_06c1ae);
                item_starting.setRowImageViewB(true);
                break;
            case 1:
                item_ending.setTextColor(R.color.font_06c1ae);
                item_ending.setRowImageViewB(true);
                break;
            case 2:
                item_more.setTextColor(R.color.font_06c1ae);
                item_more.setRowImageViewB(true);
                break;
        }

    }


    //下拉刷新、上拉加载更多
    LRecyclerView.LScrollListener listener = new LRecyclerView.LScrollListener() {
        // A pull reloads from page 0.
        @Override
        public void onRefresh() {
            getCarListInfo(true);
        }

        @Override
        public void onScrolled(int distanceX, int distanceY) {

        }

        @Override
        public void onScrollUp() {
            // The publish button hides while scrolling up and shows again while scrolling down.
            btnPush.setVisibility(View.GONE);
        }

        @Override
        public void onScrollDown() {
            btnPush.setVisibility(View.VISIBLE);
        }

        @Override
        public void onBottom() {
            // Loads the next page using the page counter stored in listModel.
            getCarListInfo(false);
        }
    };


    @Override
    public void onItemClick(View view, int position) {
        Bundle bundle = new Bundle();
        // The position indexes carModelList as set by the last successful load.
        bundle.putSerializable(GoodsDetailsActivity.GOODS_CAR_MODE, carModelList.get(position));
        // True here lets the header tap on the details screen open GoodsCarInfoActivity.
        bundle.putBoolean(GoodsDetailsActivity.GOODS_CAR_IS_FINDCAR, true);
        startActivityByClass(GoodsDetailsActivity.class, bundle);
    }

    @Override
    public void onItemLongClick(View view, int position) {

    }
}
