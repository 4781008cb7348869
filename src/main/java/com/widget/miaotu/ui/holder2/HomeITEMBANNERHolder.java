/*
 * Builds the home page's header: a four-column grid of feature items and a weather row. The
 * constructor takes the feature list from UserCtl, or fetches it through getInitInfo when none is
 * cached. setWeatherVisible removes inactive items and the "1007" item from that list, and uses
 * the "1007" item's status to show or hide the weather row. It does this through a Handler, which
 * also posts a FlagHolder event. fillData fills the weather row from the first weather entry, and
 * updateConfigItems toggles the draw flag on some grid items.
 */
package com.widget.miaotu.ui.holder2;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.miaotu.workframe.R;
import com.widget.miaotu.MiaoTuAppcation;
import com.widget.miaotu.model.Address;
import com.widget.miaotu.model.ConfigClientItem;
import com.widget.miaotu.model.ErrorMdel;
import com.widget.miaotu.model.InitializationMdel;
import com.widget.miaotu.model.User;
import com.widget.miaotu.model.WeatherDetailModel;
import com.widget.miaotu.ui.holder.FlagHolder;
import com.widget.miaotu.ui.activity.WeatherDetailActivity;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.adapter.HomeConfigItemAdapter;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.listener.ResponseObjectListener;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.utils.YLog;
import com.widget.miaotu.ui.utils.YocavaHelper;
import com.widget.miaotu.ui.views.recyclerview.RecycleViewDivider;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class HomeITEMBANNERHolder extends RecyclerView.ViewHolder {
    private BaseActivity mContext;
    private RecyclerView iRecyclerView;
    private GridLayoutManager linearLayoutManager;
    /**
     * Holds the grid items after filtering: first the list cached by UserCtl, and later, if
     * getInitInfo succeeds, the list from that response.
     */
    private ArrayList<ConfigClientItem> configClientItems = new ArrayList<ConfigClientItem>();
    private HomeConfigItemAdapter homeConfigItemAdapter;
    private LinearLayout ll_weather;
    private TextView tvEmpty, tvDate, tvAddress, tvType, tvQuality, tvTemp, tvhl;
    private ImageView svImage;
    private LinearLayout llContent;
    /**
     * Records whether the "1007" item last seen by setWeatherVisible was kept active (true) or
     * switched off (false).
     */
    private boolean isShowItem1 = true;

    public HomeITEMBANNERHolder(View view, BaseActivity _mContext) {
        super(view);
        this.mContext = _mContext;
        iRecyclerView = (RecyclerView) view.findViewById(R.id.rv_home_item_banner);
        // Grid of four columns per row.
        linearLayoutManager = new GridLayoutManager(this.mContext, 4);
        iRecyclerView.addItemDecoration(new RecycleViewDivider(this.mContext, GridLayoutManager.HORIZONTAL, 1, Color.parseColor("#BDCADB")));
        iRecyclerView.setLayoutManager(linearLayoutManager);
        configClientItems = UserCtl.getInstance().getHomeItem();
        // With no cached items, the list is fetched in getInitInfo and filtered in its callback;
        // otherwise the cached list is filtered at once. setWeatherVisible runs before ll_weather
        // is looked up, so its visibility changes go through the handler instead of touching the
        // view directly.
        if (ValidateHelper.isEmptyCollection(configClientItems))
            getInitInfo();
        else
            setWeatherVisible();
        homeConfigItemAdapter = new HomeConfigItemAdapter(this.mContext, configClientItems);
        iRecyclerView.setAdapter(homeConfigItemAdapter);

        ll_weather = (LinearLayout) view.findViewById(R.id.ll_weather);
        tvEmpty = (TextView) view.findViewById(R.id.tv_home_weather_empty);
        tvDate = (TextView) view.findViewById(R.id.tv_home_weather_date);
        tvAddress = (TextView) view.findViewById(R.id.tv_home_weather_address);
        tvType = (TextView) view.findViewById(R.id.tv_home_weather_type);
        tvQuality = (TextView) view.findViewById(R.id.tv_home_weather_quality);// 空气质量
        tvTemp = (TextView) view.findViewById(R.id.tv_home_weather_temp);// 温度
        tvhl = (TextView) view.findViewById(R.id.tv_home_weather_high_low);
        svImage = (ImageView) view.findViewById(R.id.sv_home_weather_image);
        llContent = (LinearLayout) view.findViewById(R.id.ll_home_weather_content);


    }

    // 填充 数据
    public void fillData(ArrayList<WeatherDetailModel> weatherlists) {
        // ** 如果是空  数据是空的量，不让在数据加载
        if (ValidateHelper.isNotEmptyCollection(weatherlists)) {
            // Data is present, so the empty-state text is hidden and today's date is shown; only
            // the first entry in the list is read.
            tvEmpty.setVisibility(View.GONE);
            tvDate.setText(YocavaHelper.getCurDate());
            final WeatherDetailModel detail = weatherlists.get(0);
            // Each section is guarded separately; when a section is null, its views keep their
            // previous text and visibility.
            if (detail.getEvn() != null) {
                if (ValidateHelper.isNotEmptyString(detail.getEvn().getQuality())) {
                    tvQuality.setVisibility(View.VISIBLE);
                    // For example, aqi 42 with quality Good shows "42 · Good"; an empty quality
                    // hides the view.
                    tvQuality.setText(detail.getEvn().getAqi() + " · " + detail.getEvn().getQuality());
                } else {
                    tvQuality.setVisibility(View.GONE);
                }
            }
            // 城市
            if (detail.getMeta() != null) {
                if (ValidateHelper.isNotEmptyString(detail.getMeta().getCitykey())) {
                    // The listener is attached only when a city key exists, so any earlier
                    // listener stays when the key is missing; a tap opens the weather detail
                    // screen for that key.
                    llContent.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(mContext, WeatherDetailActivity.class);
                            intent.putExtra("weatherCityId", detail.getMeta().getCitykey());
                            mContext.startActivity(intent);
                        }
                    });
                }

                if (ValidateHelper.isNotEmptyString(detail.getMeta().getCity())) {
                    tvAddress.setVisibility(View.VISIBLE);
                    tvAddress.setText(detail.getMeta().getCity());
                } else {
                    tvAddress.setVisibility(View.GONE);
                }
            }
            // 温度
            if (detail.getObserve() != null) {
                // Appends a degree sign, so a temperature of 23 shows as 23°.
                tvTemp.setText(detail.getObserve().getTemp() + "\u00b0");
            }
            // 气温
            if (ValidateHelper.isNotEmptyCollection(detail.getForecast())) {
                // Reads the second forecast entry, or the first when the list holds only one.
                WeatherDetailModel.ForecastBean bean = detail.getForecast().get(detail.getForecast().size() > 1 ? 1 : 0);
                if (bean != null) {
                    // A high of 28 and a low of 19 show as 28°/19°.
                    tvhl.setText(bean.getHigh() + "\u00b0" + "/" + bean.getLow() + "\u00b0");
                    // 图标
                    if (YocavaHelper.isSunset(System.currentTimeMillis())) {
                        tvType.setText(bean.getDay().getWthr());
                        Glide.with(MiaoTuAppcation.getInstance()).load(YocavaHelper.getHomeWeatherImage(0, 0, bean.getDay().getWthr())).into(svImage); // 白天
                    } else {
                        tvType.setText(bean.getNight().getWthr());
                        Glide.with(MiaoTuAppcation.getInstance()).load(YocavaHelper.getHomeWeatherImage(1, 0, bean.getNight().getWthr())).into(svImage); // 晚上
                    }
                }
            }
        } else {
            // Without data, only the date updates and the empty-state text appears; the other
            // weather views keep what they showed.
            tvDate.setText(YocavaHelper.getCurDate());
            tvEmpty.setVisibility(View.VISIBLE);
        }
    }


    // 移除停用的功能项，并按 "1007" 项切换天气栏显示
    public void setWeatherVisible() {
        YLog.E("configClientItems=" + configClientItems.toString());
        // Items are removed while walking forward by index, so each removal is followed by i-- to
        // revisit the slot the next item moved into. For [A status 0, B status 1], A is removed at
        // i = 0, i becomes -1, and the next pass checks B at i = 0.
        if (ValidateHelper.isNotEmptyCollection(configClientItems))
            for (int i = 0; i < configClientItems.size(); i++) {
                ConfigClientItem item = configClientItems.get(i);
                if (item != null) {
                    String itemCode = item.getItemCode();
                    // Items without a code are kept untouched. Status 0 or 2 removes the item, and
                    // for code "1007" it also queues message 2 to hide the weather row.
                    if (ValidateHelper.isNotEmptyString(itemCode))
                        if (item.getStatus() == 0 || item.getStatus() == 2) {
                            configClientItems.remove(item);
                            i--;
                            if (itemCode.equals("1007")) {
                                YLog.E("notifyWeatherITEMVisible(false);");
                                handler.sendEmptyMessage(2);
                                isShowItem1 = false;
                            }

                        } else {
                            // An active "1007" item is removed as well, so it never appears in the
                            // grid; it only queues message 1 to show the weather row.
                            if (itemCode.equals("1007")) {
                                configClientItems.remove(item);
                                isShowItem1 = true;
                                i--;
                                handler.sendEmptyMessage(1);
                            }
                        }
                }
            }
    }

    /**
     * Created by a field initializer, so it exists before the constructor body calls
     * setWeatherVisible. Messages run later on the looper of the thread that built the holder, by
     * which time ll_weather has been looked up.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    ll_weather.setVisibility(View.VISIBLE);
                    // Besides toggling the row, each case posts a FlagHolder carrying the new
                    // visibility on the default EventBus.
                    EventBus.getDefault().post(new FlagHolder(true));
                    break;
                case 2:
                    ll_weather.setVisibility(View.GONE);
                    EventBus.getDefault().post(new FlagHolder(false));
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * **
     * 获取初始化信息
     */
    private void getInitInfo() {
        // Starts from an empty Address and uses a logged-in user's stored address when there is
        // one; a non-null user's id is set even when no stored address exists.
        Address address = new Address();
        if (UserCtl.getInstance().isLogin()) {
            User user = UserCtl.getInstance().getUserModel();
            if (user != null) {
                if (user.getAddressInfo() != null)
                    address = user.getAddressInfo();
                address.setUser_id(user.getUser_id());
            }
        }
        /*** 功能摘要：获取初始化信息  参数1：位置信息   参数2：回调接口 **/
        UserCtl.getInstance().getInitInfo(address, new ResponseObjectListener() {
            @Override
            public void onSuccess(Object object) {
                applyInitInfo((InitializationMdel) object);
            }

            public void applyInitInfo(InitializationMdel initial) {
                if (initial != null) {
                    // 是有功能模块的
                    if (ValidateHelper.isNotEmptyCollection(initial.getConfigClientItemList())) {
                        configClientItems = initial.getConfigClientItemList();
                        // Filtering runs before the adapter receives the list, so removed items
                        // are never shown.
                        setWeatherVisible();
                        homeConfigItemAdapter.setDataList(configClientItems);
                        homeConfigItemAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onFailure(ErrorMdel error) {

            }
        });
    }

    /**
     * Sets the draw flag to isdraw on each item whose id is 3 and then redraws the grid; if there
     * is no adapter, nothing happens.
     */
    public void updateConfigItems(boolean isdraw) {
        if (homeConfigItemAdapter != null) {
            if (ValidateHelper.isNotEmptyCollection(homeConfigItemAdapter.mDataList)) {
                for (int i = 0; i < homeConfigItemAdapter.mDataList.size(); i++) {
                    ConfigClientItem item = configClientItems.get(i);
                    if (item != null && item.getId() == 3) {
                        configClientItems.get(i).setDraw(isdraw);
                    }
                }
            }
            homeConfigItemAdapter.notifyDataSetChanged();
        }
    }

}
