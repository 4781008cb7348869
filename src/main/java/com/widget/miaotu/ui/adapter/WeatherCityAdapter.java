/*
 * Shows a grid of saved weather cities, each with name, icon, description and high and low
 * temperatures, plus an add tile while not in edit mode. weatherList and cityKeys are the caller's
 * lists and are changed in place. In edit mode, deleting a city removes its key from cityKeys,
 * posts a WeatherCityChangedEvent with code 2 through EventBus, then removes the model and
 * refreshes. The add tile opens WeatherCityChooseActivity with the keys of the shown cities.
 * setEditMode switches between delete icons and the add tile, and the count is capped at nine.
 */
package com.widget.miaotu.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.miaotu.workframe.R;
import com.widget.miaotu.model.WeatherDetailModel;
import com.widget.miaotu.model.event.WeatherCityChangedEvent;
import com.widget.miaotu.ui.activity.WeatherCityChooseActivity;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.utils.YocavaHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class WeatherCityAdapter extends BaseAdapter {
    private ArrayList<String> cityKeys = new ArrayList<>();
    private List<WeatherDetailModel> weatherList = new ArrayList<>();
    private boolean inEditMode = false;
    private Context context;
    /**
     * The raw List is assigned to weatherList unchecked, so its elements must be
     * WeatherDetailModel objects; both lists are held by reference, not copied.
     */
    public WeatherCityAdapter(Context context, List weatherDetailModelList, ArrayList<String> cityKeys) {
        this.weatherList = weatherDetailModelList;
        this.cityKeys = cityKeys;
        this.context = context;
    }

    public void setEditMode(boolean mode) {
        inEditMode = mode;
        // 提醒刷新
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Below nine cities, normal mode adds one slot for the add tile and edit mode shows only
        // the cities; from nine cities on the count stays at nine. For example 3 cities give 4
        // items normally and 3 in edit mode, and 12 cities give 9.
        if (weatherList.size() < 9) {
            if(inEditMode){
                return weatherList.size();
            }else {
                return weatherList.size() + 1;
            }
        } else {
            return 9;
        }
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not a model.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        CityItemViewHolder holder = null;
        // 每次都重新创建视图，不复用 convertView
        if (true) {
            holder = new CityItemViewHolder();
            convertView = View.inflate(context, R.layout.weather_city_manager_item_layout, null);
            holder.bindView(convertView, position);

            convertView.setTag(holder);
        } else {
            holder = (CityItemViewHolder) convertView.getTag();
        }
        holder.updateItem();
        return convertView;
    }

    private class CityItemViewHolder {

        int position;
        float aspectRatio = 0.8115942f;
        /* 相对布局 */
        RelativeLayout itemRoot;
        RelativeLayout contentLayout;
        LinearLayout itemLayout;


        /* 删除按钮 */
        ImageView deleteIcon;

        /* 天气图标 */
        ImageView weatherIcon;

        /* 城市名字 */
        TextView cityNameText;
        /* 最高温度 */
        TextView highTempText;
        /* 最低温度 */
        TextView lowTempText;
        /* 天气描述 */
        TextView descriptionText;

        /* 加号 */
        ImageView addIcon;


        public void bindView(View view, int position) {
            this.position = position;
            itemLayout = view.findViewById(R.id.ll_item_layout);
            itemRoot = view.findViewById(R.id.rl_item);
            contentLayout = view.findViewById(R.id.rl_content);
            deleteIcon = view.findViewById(R.id.ic_delete);
            deleteIcon.setVisibility(View.GONE);
            weatherIcon = view.findViewById(R.id.iv_weather);
            cityNameText = view.findViewById(R.id.item_weather_city_name);
            highTempText = view.findViewById(R.id.tmp_high);
            lowTempText = view.findViewById(R.id.tmp_low);
            descriptionText = view.findViewById(R.id.tv_des);
            addIcon = view.findViewById(R.id.ic_add_city);

            // This listener only removes itself on the first layout pass and changes nothing else.
            itemLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    itemLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            });

            deleteIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Deletion is refused while only one city is left. The key is removed and the
                    // event posted before the model is removed, so the event carries the shortened
                    // key list. position is the one captured at bind time.
                    if(weatherList.size()>1){
                        String cityKey=weatherList.get(position).getMeta().getCitykey();
                        cityKeys.remove(cityKey);
                        EventBus.getDefault().post(new WeatherCityChangedEvent(2, cityKeys));
                        weatherList.remove(position);
                        notifyDataSetChanged();
                    }else {
                        ((BaseActivity)context).showHintToast("请至少保留一个城市",false);
                    }
                }
            });
        }

        public void updateItem(){
            // The add tile takes the last slot only while there are fewer than nine cities and
            // edit mode is off, matching the extra slot getCount adds in that case.
            if(weatherList.size()<9 && position == getCount()-1 && !inEditMode){
                // 最后一项显示加号，用于添加城市
                contentLayout.setVisibility(View.INVISIBLE);
                addIcon.setVisibility(View.VISIBLE);
                itemRoot.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 选择城市
                        Intent intent=new Intent(context,WeatherCityChooseActivity.class);
                        // Collects the key of every city currently in weatherList to pass under
                        // "weathercityIds".
                        ArrayList<String> selectedCityKeys=new ArrayList<>();
                        for(int i=0;i<weatherList.size();i++){
                            WeatherDetailModel item=weatherList.get(i);
                            selectedCityKeys.add(item.getMeta().getCitykey());
                        }
                        intent.putStringArrayListExtra("weathercityIds",selectedCityKeys);
                        context.startActivity(intent);
                    }
                });
            }else {
                WeatherDetailModel model = weatherList.get(position);
                if(inEditMode){
                    deleteIcon.setVisibility(View.VISIBLE);
                }else {
                    deleteIcon.setVisibility(View.GONE);
                }
                if (model != null) {
                    cityNameText.setText(model.getMeta().getCity());
                    // A model without a forecast shows its city name but leaves the icon,
                    // description and temperatures as inflated.
                    if (model.getForecast() != null) {
                        // 通过后台返回的数据来填充
                        showForecast(model.getForecast());
                    }
                    contentLayout.setVisibility(View.VISIBLE);
                    addIcon.setVisibility(View.GONE);
                    // The click handler is empty, so tapping a city tile has no action.
                    itemRoot.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });
                }
            }
        }

        /**
         * Reads only the entry at index 1, so the list needs at least two entries. When
         * YocavaHelper.isSunset is true for the current time, the day weather is used with 0 as
         * the first argument to getHomeWeatherImage; otherwise the night weather is used with 1.
         * Both temperatures come from the same entry.
         */
        private void showForecast(List<WeatherDetailModel.ForecastBean> forecastBeans) {
            //显示天气
            if (YocavaHelper.isSunset(System.currentTimeMillis())) {
                weatherIcon.setImageResource(YocavaHelper.getHomeWeatherImage(0, 1,forecastBeans.get(1).getDay().getWthr()));
                descriptionText.setText(forecastBeans.get(1).getDay().getWthr());
            } else {
                weatherIcon.setImageResource(YocavaHelper.getHomeWeatherImage(1, 1,forecastBeans.get(1).getNight().getWthr()));
                descriptionText.setText(forecastBeans.get(1).getNight().getWthr());
            }
            highTempText.setText(""+forecastBeans.get(1).getHigh());
            lowTempText.setText(""+forecastBeans.get(1).getLow());
        }
    }
}
