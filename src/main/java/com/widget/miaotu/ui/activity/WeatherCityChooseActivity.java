/*
 * Lets the user add a weather city, picked from a grid of every city in a string resource, from
 * search suggestions, or starting from the located city. The caller's list of weather city ids
 * comes in as an intent extra. Each pick is turned into an id by WeatherDatabaseManager and
 * refused with a toast if already present. Otherwise the id is appended, the whole list is posted
 * on EventBus in a WeatherCityChangedEvent with code 1, and the screen closes. Typed text flows
 * through SearchAdapter to CityFilter, which queries the database and swaps the shared
 * searchCityLists that the adapter reads.
 */
package com.widget.miaotu.ui.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.miaotu.workframe.R;
import com.widget.miaotu.MiaoTuAppcation;
import com.widget.miaotu.data.WeatherDatabaseManager;
import com.widget.miaotu.model.Address;
import com.widget.miaotu.model.event.WeatherCityChangedEvent;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.adapter.DataListAdapter;
import com.widget.miaotu.ui.utils.MethordUtil;
import com.widget.miaotu.ui.utils.ToastUtil;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.utils.YLog;
import com.widget.miaotu.ui.views.BottomLineGridView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 选择城市
 */
public class WeatherCityChooseActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Shows the located city name, or the failure text when no address is known.
     */
    private TextView tv_location_city;
    /**
     * Clear button for the search box, shown only while it holds text.
     */
    private ImageView iv_delele;
    private AutoCompleteTextView autoCompleteTextView;
    //搜索的
    private List<String> searchCityLists = new ArrayList<>();
    //全部的
    private List<String> cityLists = new ArrayList<>();
    /**
     * Filled once from the resource in onCreate and copied into cityLists, which the grid shows
     * and its click handler indexes by position.
     */
    private String[] cityArray;
    private BottomLineGridView gridView;
    private SearchAdapter autoCompleteAdapter;
    /**
     * Created in onCreate before initView, so getFilter returns this same instance.
     */
    CityFilter mFilter;
    /**
     * Replaced in onCreate by the intent extra. The same list is changed on each accepted pick and
     * sent whole in the event.
     */
    private ArrayList<String> weathercityIds = new ArrayList<>();//天气城市列表

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before any view exists, since every pick handler checks and appends to this list.
        weathercityIds = getIntent().getStringArrayListExtra("weathercityIds");
        setBaseContentView(R.layout.act_weather_city_choose);
        setTopicName("选择城市");
        setBackButton();
        // The order of the resource array sets the grid order and so the positions used on click.
        cityArray = getResources().getStringArray(R.array.weather_city);
        for (int i = 0; i < cityArray.length; i++) {
            cityLists.add(cityArray[i]);
        }
        mFilter = new CityFilter();
        initView();
    }

    private void initView() {
        tv_location_city = (TextView) findViewById(R.id.tv_location_city);
        Address address = MiaoTuAppcation.address;
        // The located-city label gets a click listener only when an address exists; otherwise it
        // shows the failure text and does nothing when tapped.
        if (address != null) {
            tv_location_city.setText(address.getCity());
            tv_location_city.setOnClickListener(this);
        } else {
            tv_location_city.setText("定位失败");
        }
        iv_delele = (ImageView) findViewById(R.id.iv_delele);
        iv_delele.setVisibility(View.GONE);
        iv_delele.setOnClickListener(this);
        autoCompleteTextView = (AutoCompleteTextView) findViewById(R.id.autocompletetextview);
        autoCompleteAdapter = new SearchAdapter();
        // Suggestions start after one typed character.
        autoCompleteTextView.setThreshold(1);
        autoCompleteTextView.setAdapter(autoCompleteAdapter);

        gridView = (BottomLineGridView) findViewById(R.id.gridview_bottom);
        gridView.setAdapter(new CityGridAdapter(cityLists));

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The position indexes cityLists, matching the grid adapter. Duplicates are caught
                // by id, so any name mapping to an id already in the list is refused.
                // onBackPressed then closes the screen.
                String cityId = WeatherDatabaseManager.getManager().getWeatherCityId(cityLists.get(position));
                if (weathercityIds.contains(cityId)) {
                    ToastUtil.showLongToast("您已添加了这个城市");
                } else {
                    weathercityIds.add(cityId);
                    EventBus.getDefault().post(new WeatherCityChangedEvent(1, weathercityIds));
                    onBackPressed();
                }
            }
        });

        autoCompleteTextView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Same flow as the grid, but the position indexes searchCityLists as last
                // published by CityFilter.
                String cityId = WeatherDatabaseManager.getManager().getWeatherCityId(searchCityLists.get(position));
                if (weathercityIds.contains(cityId)) {
                    ToastUtil.showLongToast("您已添加了这个城市");
                } else {
                    weathercityIds.add(cityId);
                    EventBus.getDefault().post(new WeatherCityChangedEvent(1, weathercityIds));
                    onBackPressed();
                }
            }
        });

        autoCompleteTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                YLog.E("beforeTextChanged");
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the box text rather than s, and toggles the clear button on every change.
                if (ValidateHelper.isNotEmptyString(autoCompleteTextView.getText().toString())) {
                    iv_delele.setVisibility(View.VISIBLE);
                } else {
                    iv_delele.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                YLog.E("afterTextChanged");
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_delele) {
            // Emptying the box also hides this button through the text watcher.
            autoCompleteTextView.setText("");
        } else if (id == R.id.tv_location_city) {
            // Adds nothing: it only warns when the located city is already in the list, then puts
            // the city's name into the search box.
            String cityId = WeatherDatabaseManager.getManager().getWeatherCityId(MiaoTuAppcation.address.getCity());
            if (weathercityIds.contains(cityId)) {
                ToastUtil.showLongToast("您已添加了这个城市");
            }
            autoCompleteTextView.setText(MiaoTuAppcation.address.getCity());
        }
    }

    /**
     * Builds a new 40dp-high, centred TextView on every call, ignoring convertView, and reads
     * names straight from cityLists.
     */
    private class CityGridAdapter extends DataListAdapter {
        public CityGridAdapter(List list) {
            super(list);
        }

        @Override
        public View getItemView(int position, View convertView, ViewGroup parent) {
            TextView textView = new TextView(WeatherCityChooseActivity.this);
            textView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, MethordUtil.dip2px(WeatherCityChooseActivity.this, 40)));
            textView.setGravity(Gravity.CENTER);
            textView.setText(cityLists.get(position));
            return textView;
        }
    }

    /**
     * Reads the searchCityLists field on each call, so after CityFilter replaces that list,
     * notifyDataSetChanged makes the dropdown show the new one. Item ids are the positions.
     */
    private class SearchAdapter extends BaseAdapter implements Filterable {
        @Override
        public int getCount() {
            return searchCityLists.size();
        }

        @Override
        public Object getItem(int position) {
            return searchCityLists.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView textView = new TextView(WeatherCityChooseActivity.this);
            textView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, MethordUtil.dip2px(WeatherCityChooseActivity.this, 40)));
            textView.setText(searchCityLists.get(position));
            textView.setPadding(20, 0, 0, 0);
            textView.setGravity(Gravity.CENTER_VERTICAL);
            return textView;
        }

        @Override
        public Filter getFilter() {
            // onCreate has already set mFilter, so this only matters if it were null.
            if (mFilter == null) {
                mFilter = new CityFilter();
            }
            return mFilter;
        }
    }

    private class CityFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // Android's Filter runs performFiltering off the UI thread, so this method only
            // queries the database and leaves the shared list to publishResults.
            YLog.E("-----" + constraint + "-----");
            // 持有过滤操作完成之后的数据，其中count为数据的个数，values为数据集合
            FilterResults results = new FilterResults();
            //判断输入框内容是否为空，如果为空，返回空结果；不为空，进行过滤操作，然后返回
            if (ValidateHelper.isNotEmptyString(constraint.toString())) {
                // For non-empty text, the database result becomes both count and values. Empty
                // text leaves count 0 and values null.
                List<String> list = WeatherDatabaseManager.getManager().SearchWeatherCityLists(constraint.toString());
                results.count = list.size();
                results.values = list;
            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // 有过滤结果则刷新列表；没有结果且输入框不为空时显示“无匹配城市”
            if (ValidateHelper.isNotEmptyCollection((List<?>) results.values)) {
                // The database list replaces the field itself, so later clears and additions act
                // on that list.
                searchCityLists = (List<String>) results.values;
                autoCompleteAdapter.notifyDataSetChanged();
            } else {
                // With no match and a non-empty box, the list is emptied and given one placeholder
                // entry for the dropdown to show. With an empty box the previous list is left as
                // it was.
                if (!autoCompleteTextView.getText().toString().equals("")) {
                    searchCityLists.clear();
                    searchCityLists.add("无匹配城市");
                    autoCompleteAdapter.notifyDataSetChanged();
                }

            }
        }
    }
}
