/*
 * Shows a grid of weather cards for a list of cities and lets the user switch an edit mode on and
 * off or refetch every card. onCreate reads the background URL and the city id list from the
 * Intent extras "bgPic" and "weatherIdArray", which WeatherDetailActivity puts when it opens this
 * screen. initView builds the adapter over the model list and the id list, then calls getData once
 * per id. Each successful response is appended to weatherDetailModels, redrawn and cached in
 * SystemParams. A WeatherCityChangedEvent received on the main thread stores the new id list and,
 * for type 1, fetches only its last id.
 */
package com.widget.miaotu.ui.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageButton;

import com.facebook.drawee.view.SimpleDraweeView;
import com.miaotu.workframe.R;
import com.widget.miaotu.model.ErrorMdel;
import com.widget.miaotu.model.WeatherDetailModel;
import com.widget.miaotu.model.event.WeatherCityChangedEvent;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.adapter.WeatherCityAdapter;
import com.widget.miaotu.ui.control.InformationCtl;
import com.widget.miaotu.ui.listener.ResponseObjectListener;
import com.widget.miaotu.ui.utils.JSONHelper;
import com.widget.miaotu.ui.utils.SystemParams;
import com.widget.miaotu.ui.utils.ValidateHelper;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WeatherCityManagerActivity extends BaseActivity implements View.OnClickListener {

    private ImageButton ib_weather_back,ib_weather_refresh,ib_weather_manager;
    private SimpleDraweeView iv_bg;
    private String ImageUrl;
    private GridView gridView;
    private WeatherCityAdapter adapter;
    /**
     * True while the adapter is in edit mode; each of the three toggles passes the negated value
     * to the adapter and then flips this flag, so the two stay in step.
     */
    private boolean isEdite=false;

    //存入数据库的key
    private final String weatherIdArrayKey="weatherIdArray";
    private ArrayList<String> weatherIdArray=new ArrayList<>();
    /**
     * Prefix for the per-city cache entry; the city id is appended to it, so city "abc" is stored
     * under "weatherdetaildbabc".
     */
    private final String  weatherDBKey="weatherdetaildb";
    /**
     * Holds only successful responses, in the order they arrive; refresh empties it before
     * refetching.
     */
    private ArrayList<WeatherDetailModel> weatherDetailModels=new ArrayList<>();
    private Object lockOjbect=new Object();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideBaseTitleBar();
        EventBus.getDefault().register(this);
        setBaseContentView(R.layout.act_weather_city_manager);
        ImageUrl=getIntent().getStringExtra("bgPic");
        // initView iterates this list straight away, so it must be assigned before initView runs.
        weatherIdArray=getIntent().getStringArrayListExtra("weatherIdArray");
        initView();
    }

    private void initView(){
        iv_bg=(SimpleDraweeView)findViewById(R.id.iv_bg);
        ib_weather_back=(ImageButton) findViewById(R.id.ib_weather_back);//返回按钮
        loadImage(iv_bg, ImageUrl,false);//加载背景图
        ib_weather_refresh=(ImageButton)findViewById(R.id.ib_weather_refresh);//刷新按钮
        ib_weather_manager=(ImageButton)findViewById(R.id.ib_weather_manager);//编辑天气城市按钮
        gridView=(GridView)findViewById(R.id.gridview_weather_city);

        adapter=new WeatherCityAdapter(this,weatherDetailModels,weatherIdArray);
        gridView.setAdapter(adapter);

        // One asynchronous request per selected id; a card appears only when its response
        // succeeds.
        for(int index=0;index<weatherIdArray.size();index++){ //获取已选择的城市的天气信息
            getData(weatherIdArray.get(index),index);
        }
        ib_weather_manager.setOnClickListener(this);
        ib_weather_back.setOnClickListener(this);
        ib_weather_refresh.setOnClickListener(this);
    }

    //获取天气信息
    private synchronized void getData(final String cityId, final int index){
        // synchronized covers only the issuing of the request, since the listener runs later when
        // the response comes back.
        InformationCtl.getInstance().getWeatherDetail(cityId, new ResponseObjectListener() {
            @Override
            public void onSuccess(Object data) {
                addWeatherDetail((WeatherDetailModel) data);
            }
            @Override
            public void onFailure(ErrorMdel errorMdel) {
            }
            public void addWeatherDetail(WeatherDetailModel weatherDetailModel){
                    // A null model adds nothing; a non-null one is appended, the grid is redrawn,
                    // and its JSON overwrites any earlier cache entry for this city.
                    if(weatherDetailModel!=null){
                        weatherDetailModels.add(weatherDetailModel);
                        adapter.notifyDataSetChanged();
                        SystemParams.getInstance().setString(weatherDBKey+cityId, JSONHelper.objToJson(weatherDetailModel));
                    }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(WeatherCityChangedEvent weatherCityChangedEvent){
        // The event is ignored unless ValidateHelper reports its id list as non-empty, so the
        // stored list is not replaced with an empty one.
        if(ValidateHelper.isNotEmptyCollection(weatherCityChangedEvent.getWeathercityIds())){
            // Same key that WeatherDetailActivity reads in getDBData, so the detail screen starts
            // from this list next time it is created.
            SystemParams.getInstance().setString(weatherIdArrayKey,JSONHelper.listToJSONArray(weatherCityChangedEvent.getWeathercityIds()).toString());
            weatherIdArray=weatherCityChangedEvent.getWeathercityIds();
            // Type 1 treats the last id as the newly added city and fetches only that one; type 2
            // changes nothing beyond the stored list.
            if(weatherCityChangedEvent.getType()==1){
                getData(weatherIdArray.get(weatherIdArray.size()-1),weatherIdArray.size()-1); //获取新加的天气信息
            }else if(weatherCityChangedEvent.getType()==2){
            }
        }
    }
    @Override
    public void onClick(View v) {
        int id=v.getId();
        if(id==R.id.ib_weather_manager){ //编辑城市按钮
                if(adapter!=null){
                    synchronized (this){
                        adapter.setEditMode(!isEdite);
                        isEdite=!isEdite;
                    }
                }
        }else if(id==R.id.ib_weather_back){ //返回按钮
                // Back first leaves edit mode; only a press outside edit mode closes the screen.
                if(isEdite){
                    synchronized (this){
                        adapter.setEditMode(!isEdite);
                        isEdite=!isEdite;
                    }
                }else{
                    onBackPressed();
                }
        }else if(id==R.id.ib_weather_refresh){ //刷新按钮
                // Clearing first keeps a city from showing twice, because every success appends a
                // new card rather than replacing one.
                weatherDetailModels.clear();
                adapter.notifyDataSetChanged();
                for(int index=0;index<weatherIdArray.size();index++){ //获取已选择的城市的天气信息
                    getData(weatherIdArray.get(index),index);
                }
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result=false;
        // In edit mode any key, not only Back, just leaves edit mode and returns false without
        // passing the key to the superclass.
        if(isEdite){
            synchronized (this){
                adapter.setEditMode(!isEdite);
                isEdite=!isEdite;
            }
        }else{
             result = super.onKeyDown(keyCode, event);
        }
        return result;
    }
}
