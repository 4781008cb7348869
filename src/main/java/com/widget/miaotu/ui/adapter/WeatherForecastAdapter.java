/*
 * Shows a list of daily forecasts as rows, each with a relative-day label, a month/day date, a
 * low-high temperature, a weather description and an icon. getView inflates a row, and
 * ForecastViewHolder.bindViews finds its views. bindData then fills them from the ForecastBean at
 * that position, using parseDateToCalendar for the date and YocavaHelper for weekday names, the
 * day/night test and icon lookup. Row position matters: the first three rows get fixed labels, and
 * the first row is also faded.
 */
package com.widget.miaotu.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.miaotu.workframe.R;
import com.widget.miaotu.model.WeatherDetailModel;
import com.widget.miaotu.ui.utils.YocavaHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 描述：天气适配器  天气预报
 */

public class WeatherForecastAdapter extends BaseAdapter{

    private Context context;
    /**
     * The constructor replaces this empty list with the caller's list, which is used directly, so
     * getCount and getView read whatever that list holds when they are called.
     */
    List<WeatherDetailModel.ForecastBean> forecasts = new ArrayList<WeatherDetailModel.ForecastBean>();

    public WeatherForecastAdapter(Context context, List<WeatherDetailModel.ForecastBean> forecasts){

        this.context = context;
        this.forecasts = forecasts;
    }

    @Override
    public int getCount() {
        return forecasts.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position itself, not the ForecastBean at that position.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {

        ForecastViewHolder holder = null;
        // convertView is never reused; a new row view is inflated every time
        if (true) {
            holder = new ForecastViewHolder();
            convertView = View.inflate(context, R.layout.weather_item_layout, null);
            holder.bindViews(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ForecastViewHolder) convertView.getTag();
        }

        // A null bean leaves the freshly inflated row with its layout defaults.
        if (forecasts.get(i) != null) {
            holder.bindData(i,forecasts.get(i));
        }
        return convertView;
    }

    private class ForecastViewHolder{

        private TextView timeText;
        private TextView dateText;
        private TextView descText;
        private TextView tempText;
        private ImageView iconImage;

        public void bindData(int i,WeatherDetailModel.ForecastBean bean){

            Calendar c = parseDateToCalendar(bean.getDate());

            // Position 0 is labelled yesterday and faded to 60% opacity, and positions 1 and 2 are
            // today and tomorrow. From position 3 on, the label is the weekday name for the parsed
            // date's DAY_OF_WEEK.
            if (i==0){
                timeText.setAlpha(0.6f);
                descText.setAlpha(0.6f);
                dateText.setAlpha(0.6f);
                tempText.setAlpha(0.6f);
                timeText.setText("昨天");
            }
            else if (i==1){
                timeText.setText("今天");
            }
            else if (i==2){
                timeText.setText("明天");
            }
            else {
                timeText.setText(YocavaHelper.getWeekDay(c.get(Calendar.DAY_OF_WEEK)));
            }

            // Calendar.MONTH counts from 0, so 1 is added; month index 0 with day 5 shows as
            // "1/5".
            dateText.setText(c.get(Calendar.MONTH)+1+"/"+c.get(Calendar.DAY_OF_MONTH));
            tempText.setText(bean.getLow()+"°"+"-"+bean.getHigh()+"°");

            // When isSunset holds for the current time, the day weather text is used and the first
            // icon argument is 0; otherwise the night weather is used with 1. The second argument
            // is 2 for the first row and 1 for all others.
            if (YocavaHelper.isSunset(System.currentTimeMillis())) {
                descText.setText(bean.getDay().getWthr());
                if (i == 0) {
                    iconImage.setImageResource(YocavaHelper.getHomeWeatherImage(0, 2, bean.getDay().getWthr()));
                } else {
                    iconImage.setImageResource(YocavaHelper.getHomeWeatherImage(0, 1, bean.getDay().getWthr()));
                }

            }else {
                descText.setText(bean.getNight().getWthr());
                if (i == 0) {
                    iconImage.setImageResource(YocavaHelper.getHomeWeatherImage(1, 2, bean.getNight().getWthr()));
                } else {
                    iconImage.setImageResource(YocavaHelper.getHomeWeatherImage(1, 1, bean.getNight().getWthr()));
                }
            }
        }

        public void bindViews(View view) {
            timeText = (TextView) view.findViewById(R.id.weather_item_time);
            dateText = (TextView) view.findViewById(R.id.weather_item_date);
            descText = (TextView) view.findViewById(R.id.weather_item_des);
            tempText = (TextView) view.findViewById(R.id.weater_item_temp);
            iconImage = (ImageView) view.findViewById(R.id.weather_item_img);

        }
    }

    /**
     * Expects the string to start with eight digits in year-month-day order. They are split 4-2-2
     * and joined with hyphens before YocavaHelper parses them, and a string shorter than eight
     * characters throws StringIndexOutOfBoundsException.
     */
    private Calendar parseDateToCalendar(String time){

        Date date = YocavaHelper.strFormatWeatherDate(time.substring(0,4)+"-"+time.substring(4,6)+"-"+time.substring(6,8));
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(date.getTime());
        return c;
    }

}
