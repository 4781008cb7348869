/*
 * Displays one city's weather detail: the current observation, air quality, a forecast grid and a
 * grid of indexes. The city id and page index come from the fragment arguments. initBefore fills
 * the views from JSON cached under the city's key, and initData then asks InformationCtl for fresh
 * data. On success the model replaces the field, a WeatherImageBgEvent carrying the page index is
 * posted on EventBus, the views are refilled, and the JSON is cached again for the next start. The
 * host must be a WeatherDetailActivity, whose refresh animation starts before the request and
 * stops when it ends.
 */
package com.widget.miaotu.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.miaotu.workframe.R;
import com.widget.miaotu.model.ErrorMdel;
import com.widget.miaotu.model.WeatherDetailModel;
import com.widget.miaotu.model.event.WeatherImageBgEvent;
import com.widget.miaotu.ui.activity.WeatherDetailActivity;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.adapter.WeatherForecastAdapter;
import com.widget.miaotu.ui.adapter.WeatherIndexAdapter;
import com.widget.miaotu.ui.control.InformationCtl;
import com.widget.miaotu.ui.listener.ResponseObjectListener;
import com.widget.miaotu.ui.utils.JSONHelper;
import com.widget.miaotu.ui.utils.SystemParams;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.utils.YocavaHelper;
import com.widget.miaotu.ui.views.LineGridView;
import com.widget.miaotu.ui.views.OVGridView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class WeatherDetailFragment extends BaseFragment {
    private BaseActivity activity;
    private View view;
    private WeatherForecastAdapter gridAdapter;
    private WeatherIndexAdapter weatherIndexesAdapter;
    /**
     * Starts as an empty model so getWeatherImageBgPic has something to test before any data
     * arrives; cached or fetched data replaces it.
     */
    private WeatherDetailModel weatherDetailModel = new WeatherDetailModel();
    private String weatherCityId = "";
    /**
     * Page position of this city, sent with each background event so the receiver can tell which
     * page the picture belongs to.
     */
    private int index;

    private SimpleDraweeView iv_bg;
    //当前天气图标
    private ImageView iv_current_icon;
    //当前气温
    private TextView tv_cur_tmp;
    //最高气温
    private TextView tv_current_tmp_up;
    //最低气温
    private TextView tv_current_tmp_down;
    //当前天气描述
    private TextView tv_current_weather;

    //湿度
    private TextView tv_shidu;
    private TextView tv_wd;
    private TextView tv_wp;
    //体感
    private TextView tv_tigan;
    //空气指数
    private TextView tv_evn;
    //污染物
    private TextView tv_mp;
    //更新时间
    private TextView tv_weather_updatetime;
    private OVGridView gridView;
    private LineGridView gridview_indexes;
    //刷新
    private ImageButton ib_weather_refresh;

    //数据缓存key
    private final String weatherDBKey = "weatherdetaildb";
    /**
     * These two list instances are the ones handed to the adapters in initViews, so refresh
     * changes them in place instead of replacing them.
     */
    private List<WeatherDetailModel.ForecastBean> forecastBeanList = new ArrayList<>();
    private ArrayList<WeatherDetailModel.IndexesBean> indexesBeenList = new ArrayList<>();

    /**
     * The system recreates the fragment through this constructor, with the arguments the other
     * one set.
     */
    public WeatherDetailFragment() {
    }

    /**
     * Arguments come in through the constructor and are kept in a Bundle too, so a recreated
     * fragment gets them back in onAttach.
     */
    @SuppressLint("ValidFragment")
    public WeatherDetailFragment(String cityId, int pageSelected) {
        // The fields are also set directly here, and onAttach then overwrites them from the Bundle
        // with the same values.
        this.index = pageSelected;
        this.weatherCityId = cityId;
        Bundle args = new Bundle();
        args.putString("cityId", cityId);
        args.putInt("index", pageSelected);
        setArguments(args);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (BaseActivity) activity;
        // Reading from the arguments covers both the two-argument constructor and the system's
        // no-argument recreation; the arguments must have been set by the two-argument
        // constructor.
        this.weatherCityId = getArguments().getString("cityId");
        this.index = getArguments().getInt("index");
    }

    @Override
    public void initBefore() {
        super.initBefore();
        // Shows cached data before the network request in initData; refresh uses the views and
        // adapters created in initViews, so those must exist when this runs.
        getDBData();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_weather_detail;
    }

    @Override
    public void initViews(final View view) {
        this.view = view;
        tv_weather_updatetime = (TextView) this.view.findViewById(R.id.tv_weather_updatetime);
        iv_current_icon = (ImageView) this.view.findViewById(R.id.iv_current_icon);
        tv_cur_tmp = (TextView) this.view.findViewById(R.id.tv_cur_tmp);
        tv_current_tmp_up = (TextView) this.view.findViewById(R.id.tv_current_tmp_up);
        tv_current_tmp_down = (TextView) this.view.findViewById(R.id.tv_current_tmp_down);
        tv_current_weather = (TextView) this.view.findViewById(R.id.tv_current_weather);
        tv_shidu = (TextView) this.view.findViewById(R.id.tv_shidu);
        tv_wd = (TextView) this.view.findViewById(R.id.tv_wd);
        tv_wp = (TextView) this.view.findViewById(R.id.tv_wp);
        tv_tigan = (TextView) this.view.findViewById(R.id.tv_tigan);
        tv_evn = (TextView) this.view.findViewById(R.id.tv_evn);
        tv_mp = (TextView) this.view.findViewById(R.id.tv_mp);
        gridView = (OVGridView) this.view.findViewById(R.id.gridview_weather);
        gridAdapter = new WeatherForecastAdapter(activity, forecastBeanList);
        gridView.setAdapter(gridAdapter);
        gridview_indexes = (LineGridView) this.view.findViewById(R.id.gridview_indexes);

        // The index adapter takes the list first and the activity second, which is the reverse of
        // the forecast adapter's order.
        weatherIndexesAdapter = new WeatherIndexAdapter(indexesBeenList, activity);
        gridview_indexes.setAdapter(weatherIndexesAdapter);
    }

    @Override
    public void addListener() {
    }

    @Override
    public void initData() {
        getData();
    }

    private void getDBData() {
        // The cache key is the fixed prefix plus the city id, so each city keeps its own entry; an
        // empty or missing string skips the cached fill.
        String dbString = SystemParams.getInstance().getString(weatherDBKey + weatherCityId);
        if (ValidateHelper.isNotEmptyString(dbString)) {
            // A parse that yields null leaves the field null and the screen unchanged.
            weatherDetailModel = JSONHelper.jsonToObject(dbString, WeatherDetailModel.class);
            if (weatherDetailModel != null) {
                refresh(weatherDetailModel);
            }
        }
    }

    /**
     * Function: 根据数据对界面进行填充显示
     */
    private void refresh(WeatherDetailModel weatherDetailModel) {

        // Each section is filled only when it is present, so a partial model leaves the other
        // views as they were.
        if (weatherDetailModel.getMeta() != null) {
            fillMeta(weatherDetailModel.getMeta());
        }
        if (weatherDetailModel.getObserve() != null) {
            fillObserve(weatherDetailModel.getObserve());
        }
        if (weatherDetailModel.getEvn() != null) {
            fillEvn(weatherDetailModel.getEvn());
        }
        if (weatherDetailModel.getForecast() != null) {
            // Indexes are copied only when a forecast is present. Each list is cleared before
            // adding, so a second refresh does not duplicate rows.
            forecastBeanList.clear();
            forecastBeanList.addAll(weatherDetailModel.getForecast());
            gridAdapter.notifyDataSetChanged();
            fillCurrentForecast(weatherDetailModel.getForecast());
            indexesBeenList.clear();
            indexesBeenList.addAll(weatherDetailModel.getIndexes());
            weatherIndexesAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Function: 获取天气详情
     */
    public void getData() {
        ((WeatherDetailActivity) activity).startRatioRefresh();
        InformationCtl.getInstance().getWeatherDetail(weatherCityId, new ResponseObjectListener() {
            @Override
            public void onSuccess(Object object) {
                onModelLoaded((WeatherDetailModel) object);
            }

            // A null model is ignored completely, so nothing is drawn, posted or cached.
            public void onModelLoaded(WeatherDetailModel weatherDetailModel) {
                if (weatherDetailModel != null) {
                    WeatherDetailFragment.this.weatherDetailModel = weatherDetailModel;
                    ((WeatherDetailActivity) activity).stopRatioRefresh();
                    setBgImageEvent(weatherDetailModel);
                    refresh(weatherDetailModel);
                    // The model is cached after the views are filled, under the same key that
                    // getDBData reads.
                    SystemParams.getInstance().setString(weatherDBKey + weatherCityId, JSONHelper.objToJson(weatherDetailModel));
                }
            }

            @Override
            public void onFailure(ErrorMdel error) {
                ((WeatherDetailActivity) activity).stopRatioRefresh();
            }
        });
    }

    /**
     * Function: 填充地点信息
     */
    private void fillMeta(WeatherDetailModel.MetaBean metaBean) {
        if (ValidateHelper.isNotEmptyString(metaBean.getCity())) {
        }
        // Shows the update time followed by the word for "updated"; an empty value is skipped and
        // the previous text stays.
        if (ValidateHelper.isNotEmptyString(metaBean.getUp_time())) {
            tv_weather_updatetime.setText(metaBean.getUp_time() + " 更新");
        }
    }

    /**
     * Function: 填充实时天气
     */
    private void fillObserve(WeatherDetailModel.ObserveBean observeBean) {
        tv_shidu.setText(observeBean.getShidu());
        tv_wd.setText(observeBean.getWd());
        tv_wp.setText(observeBean.getWp());
        tv_tigan.setText(observeBean.getTigan() + "°");
        // Appending an empty string turns the value into a String before it is set as text.
        tv_cur_tmp.setText(observeBean.getTemp() + "");
    }

    /**
     * Function: 填充空气质量
     */
    private void fillEvn(WeatherDetailModel.EvnBean evnBean) {
        tv_evn.setText(evnBean.getAqi() + " " + evnBean.getQuality());
        // Falls back to the placeholder text when no main pollutant is given.
        tv_mp.setText("主要污染物: " + (ValidateHelper.isNotEmptyString(evnBean.getMp()) ? evnBean.getMp() : "暂无"));
    }

    /**
     * Function: 根据当前天气情况发送背景图片事件
     */
    private void setBgImageEvent(WeatherDetailModel weatherDetailModel) {
        // Reads forecast entry 1, so the forecast needs at least two entries. When isSunset
        // returns true the day picture is posted, otherwise the night one.
        if (weatherDetailModel.getForecast() != null) {
            if (YocavaHelper.isSunset(System.currentTimeMillis())) {
                EventBus.getDefault().post(new WeatherImageBgEvent(index, weatherDetailModel.getForecast().get(1).getDay().getBgPic()));
            } else {
                EventBus.getDefault().post(new WeatherImageBgEvent(index, weatherDetailModel.getForecast().get(1).getNight().getBgPic()));
            }
        }
    }


    /**
     * Function: 获取当前时间天气图片路径
     */
    public String getWeatherImageBgPic() {
        // Returns an empty string when there is no model or the forecast is empty; otherwise it
        // makes the same day or night choice as setBgImageEvent.
        if (weatherDetailModel != null && ValidateHelper.isNotEmptyCollection(weatherDetailModel.getForecast())) {
            if (YocavaHelper.isSunset(System.currentTimeMillis())) {
                return weatherDetailModel.getForecast().get(1).getDay().getBgPic();
            } else {
                return weatherDetailModel.getForecast().get(1).getNight().getBgPic();
            }
        }
        return "";
    }


    /**
     * Function: 设置当前天气预报
     */
    private void fillCurrentForecast(List<WeatherDetailModel.ForecastBean> forecastBeen) {
        // Entry 1 supplies the icon, description, background and high and low values. The first
        // argument to getHomeWeatherImage is 0 in the day branch and 1 in the night branch.
        if (YocavaHelper.isSunset(System.currentTimeMillis())) {
            iv_current_icon.setImageResource(YocavaHelper.getHomeWeatherImage(0, 1, forecastBeen.get(1).getDay().getWthr()));
            tv_current_weather.setText(forecastBeen.get(1).getDay().getWthr());
            activity.loadImage(iv_bg, forecastBeen.get(1).getDay().getBgPic(), false);
        } else {
            iv_current_icon.setImageResource(YocavaHelper.getHomeWeatherImage(1, 1, forecastBeen.get(1).getNight().getWthr()));
            tv_current_weather.setText(forecastBeen.get(1).getNight().getWthr());
            activity.loadImage(iv_bg, forecastBeen.get(1).getNight().getBgPic(), false);
        }
        tv_current_tmp_up.setText(forecastBeen.get(1).getHigh() + "");
        tv_current_tmp_down.setText(forecastBeen.get(1).getLow() + "");
    }
}
