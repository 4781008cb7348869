/*
 * Shows one swipeable weather page per saved city, with indicator dots, a background image and the
 * name of the city on screen. At creation the id list stored in SystemParams under
 * "weatherIdArray" is loaded, falling back to the single id from the Intent. One
 * WeatherDetailFragment is built per id with its position, and the ViewPager shows them through a
 * FragmentStatePagerAdapter. Page changes, and WeatherImageBgEvent posts for the shown index,
 * update the background, dot and title. Tapping the title opens WeatherCityManagerActivity with
 * the current background URL and the id list. A WeatherCityChangedEvent rewrites the stored list
 * and rebuilds the dots and every fragment.
 */
package com.widget.miaotu.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.miaotu.workframe.R;
import com.widget.miaotu.data.WeatherDatabaseManager;
import com.widget.miaotu.model.WeatherDetailModel;
import com.widget.miaotu.model.event.WeatherCityChangedEvent;
import com.widget.miaotu.model.event.WeatherImageBgEvent;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.fragment.WeatherDetailFragment;
import com.widget.miaotu.ui.utils.JSONHelper;
import com.widget.miaotu.ui.utils.MethordUtil;
import com.widget.miaotu.ui.utils.SystemParams;
import com.widget.miaotu.ui.utils.ValidateHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WeatherDetailActivity extends BaseActivity implements View.OnClickListener{
    private ImageButton ib_back,ib_weather_refresh;
    private SimpleDraweeView iv_bg; //天气的背景图
    private TextView tv_weather_city; //天气显示哪一个城市
    private ViewPager viewPager;
    private List<WeatherDetailModel.ForecastBean> forecastBeanList = new ArrayList<>();
    private ArrayList<WeatherDetailModel.IndexesBean> indexesBeenList=new ArrayList<>();
    private WeatherDetailModel weatherDetailModel=new WeatherDetailModel();
    private Animation operatingAnim;
    private String weatherCityId="101250101";
    private  RadioGroup radiogroup; //页面指示圆点

    //存入数据库的key,和存入数据库的值
    private final String weatherIdArrayKey="weatherIdArray";
    private ArrayList<String> weatherIdArray=new ArrayList<>();
    /**
     * Parallel to weatherIdArray: fragment i shows id i, and the pager, dots and title all look up
     * both lists with the same position.
     */
    private ArrayList<WeatherDetailFragment> fragments=new ArrayList<>();
    /**
     * Reset to 0 in onResume when the id list has shrunk to this index or below.
     */
    private int currentIndex=0; //标记当前显示到了第几页
    /**
     * Background of the page on screen; sent as the "bgPic" extra when the city manager is opened.
     */
    private String currentImageUrl="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        hideBaseTitleBar();
        setBaseContentView(R.layout.act_weather_detail);
        // Used only when no id list has been stored yet.
        weatherCityId=getIntent().getStringExtra("weatherCityId");
        initratioRefresh();
        // Must run before initView, because initRadioGroup and the pager adapter read
        // weatherIdArray and fragments.
        getDBData();
        initView();
    }
    //获取存入数据库的数据
    private void getDBData(){
        // A stored list takes precedence over the Intent city, so the Intent id shows only before
        // any list has been saved.
        String str=SystemParams.getInstance().getString(weatherIdArrayKey);
        if(ValidateHelper.isNotEmptyString(str)){
            weatherIdArray=(ArrayList)JSONHelper.jsonToList(str,String.class);
        }else {
            //没有存储的数据时使用初始城市
            weatherIdArray.add(weatherCityId);
        }
        // Each fragment gets its id and its position; the position is what a WeatherImageBgEvent's
        // index is compared with.
        for(int index=0;index<weatherIdArray.size();index++){
            fragments.add(new WeatherDetailFragment(weatherIdArray.get(index),index));
        }
    }

    private void initView(){


        //------------------------设置圆点---------------------------
        radiogroup=(RadioGroup)findViewById(R.id.radiogroup);
        // Dots are built before the pager gets its listener, so onPageSelected always finds a dot
        // whose id is the selected position.
        initRadioGroup();

        //--------------------------设置背景-------------------------
        iv_bg=(SimpleDraweeView)findViewById(R.id.iv_bg);
        ib_back=(ImageButton) findViewById(R.id.ib_weather_back);//返回按钮
        tv_weather_city=(TextView)findViewById(R.id.tv_weather_city);
        ib_weather_refresh=(ImageButton)findViewById(R.id.ib_weather_refresh);
        viewPager=(ViewPager) findViewById(R.id.weather_detail_viewpager);

        ib_back.setOnClickListener(this);
        tv_weather_city.setOnClickListener(this);
        ib_weather_refresh.setOnClickListener(this);

        //---------------ViewPager加载页面并且监听--------------------------------------
        viewPager.setAdapter(fragmentPagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i_str, float v, int i1) {

            }
            @Override
            public void onPageSelected(int position) {
                // Dots exist only for two or more cities, so with one city there is nothing to
                // check.
                if(weatherIdArray!=null&&weatherIdArray.size() > 1){
                    radiogroup.check(position);
                }
                currentIndex=position;
                // Taken from the fragment when the page is selected; a later WeatherImageBgEvent
                // for this index replaces it.
                currentImageUrl=fragments.get(currentIndex).getWeatherImageBgPic();
                //换背景图片
                loadImage(iv_bg,fragments.get(position).getWeatherImageBgPic(),false);
                tv_weather_city.setText(WeatherDatabaseManager.getManager().getWeatherCityNameById(weatherIdArray.get(position)));

            }
            @Override
            public void onPageScrollStateChanged(int i_str) {
            }
        });
        viewPager.setCurrentItem(0);
    }

    //----------------等页的指示原点------------------
    private void initRadioGroup() {
        // Emptied first so that rebuilding after a city change does not stack new dots after the
        // old ones; for example, 3 ids give dots with ids 0, 1 and 2, while 1 id gives none.
        radiogroup.removeAllViews();
        if(weatherIdArray!=null&&weatherIdArray.size() > 1){
            for (int i = 0; i < weatherIdArray.size(); i++) {
                RadioButton radioButton = (RadioButton) View.inflate(WeatherDetailActivity.this, R.layout.weather_radio_button, null);
                // Each dot is 6 by 6 with 3 on each side, all passed through MethordUtil.dip2px,
                // so neighbouring dots sit 6 apart.
                RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(MethordUtil.dip2px(WeatherDetailActivity.this,6f), MethordUtil.dip2px(WeatherDetailActivity.this,6f));
                params.setMargins(MethordUtil.dip2px(WeatherDetailActivity.this,3f), 0, MethordUtil.dip2px(WeatherDetailActivity.this,3f), 0);
                radioButton.setLayoutParams(params);
                // The id equals the page position, which is what lets radiogroup.check(position)
                // pick the dot for a page.
                radioButton.setId(i);
                radiogroup.addView(radioButton);
            }
        }
    }


    //--------------------按钮监听事件--------------------------------------------
    @Override
    public void onClick(View v) {
            int id=v.getId();
            if(id==R.id.ib_weather_back){ //返回按钮
                    onBackPressed();
            }else if(id==R.id.ib_weather_refresh){ //刷新，更新天气数据
                    // Refresh reloads only the page on screen, through that fragment's own
                    // getData.
                    fragments.get(currentIndex).getData();
            }else if(id==R.id.tv_weather_city){
                    Intent intent=new Intent(this,WeatherCityManagerActivity.class);
                    intent.putExtra("bgPic",currentImageUrl);
                    // These extras are what WeatherCityManagerActivity reads in onCreate.
                    intent.putStringArrayListExtra("weatherIdArray",weatherIdArray);
                    startActivity(intent);
            }
    }

    //--------------------------加载刷新动画:转动-------------------
    private void initratioRefresh() {
        // The refresh button animation is loaded once here; the start and stop methods below only
        // apply or clear it.
        operatingAnim = AnimationUtils.loadAnimation(this, R.anim.ratioscale);
        AccelerateInterpolator lin = new AccelerateInterpolator();
        operatingAnim.setInterpolator(lin);
    }
    public void startRatioRefresh(){
        if (operatingAnim != null) {
            // An animation that has already started is cleared before being applied again, so each
            // call restarts the spin from the beginning.
            if(operatingAnim.hasStarted() && ib_weather_refresh!=null){
                ib_weather_refresh.clearAnimation();
            }
            if (ib_weather_refresh != null)
                ib_weather_refresh.startAnimation(operatingAnim);
        }
    }
    public void stopRatioRefresh() {
        if (operatingAnim != null && ib_weather_refresh != null){
            ib_weather_refresh.clearAnimation();
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(WeatherImageBgEvent weatherImageBgEvent){
        // Events carrying any other index are ignored, so a page that is not on screen cannot
        // change the background or title.
        if(currentIndex==weatherImageBgEvent.getIndex()){
            radiogroup.check(weatherImageBgEvent.getIndex());
            currentImageUrl=weatherImageBgEvent.getBgPic();
            loadImage(iv_bg,weatherImageBgEvent.getBgPic(),false);
            tv_weather_city.setText(WeatherDatabaseManager.getManager().getWeatherCityNameById(weatherIdArray.get(weatherImageBgEvent.getIndex())));
        }

    }

    //切换界面，显示保持不变
    @Override
    protected void onResume() {
        super.onResume();
        // If cities were removed while the manager was open, say index 2 with only 2 ids left, the
        // index falls back to 0 so the lookups below stay in range.
        if(currentIndex>=weatherIdArray.size()){
            currentIndex=0;
        }
        radiogroup.check(currentIndex);
        viewPager.setCurrentItem(currentIndex);
        tv_weather_city.setText(WeatherDatabaseManager.getManager().getWeatherCityNameById(weatherIdArray.get(currentIndex)));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(WeatherCityChangedEvent weatherCityChangedEvent){
        if(ValidateHelper.isNotEmptyCollection(weatherCityChangedEvent.getWeathercityIds())){
            // Written under the key getDBData reads, so the new list survives the next start of
            // this screen.
            SystemParams.getInstance().setString(weatherIdArrayKey,JSONHelper.listToJSONArray(weatherCityChangedEvent.getWeathercityIds()).toString());
            weatherIdArray=weatherCityChangedEvent.getWeathercityIds();
            // Dots are rebuilt for the new count before index 0 is checked, so the checked id
            // exists whenever there are two or more cities.
            initRadioGroup();
            radiogroup.check(0);
            tv_weather_city.setText(WeatherDatabaseManager.getManager().getWeatherCityNameById(weatherIdArray.get(0)));
            // Emptying the list and notifying first makes the pager drop every old page before the
            // new fragments are added.
            fragments.clear();
            fragmentPagerAdapter.notifyDataSetChanged();
            for(int index=0;index<weatherIdArray.size();index++){
                fragments.add(new WeatherDetailFragment(weatherIdArray.get(index),index));
            }
            // With getItemPosition returning POSITION_NONE, this second notify makes the pager
            // instantiate the freshly built fragments.
            fragmentPagerAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    //----------------------------ViewPager的适配器---------------------------
    private FragmentStatePagerAdapter fragmentPagerAdapter = new FragmentStatePagerAdapter(getSupportFragmentManager()) {
        @Override
        public Fragment getItem(int position) {
            // Returns the prebuilt fragment instead of creating one, so page position always maps
            // to fragments.get(position).
            return fragments.get(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return super.instantiateItem(container, position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // Marks every existing page as gone on each notifyDataSetChanged, which forces the
            // pager to recreate all pages; the city-change handler depends on this to replace
            // fragments.
            return POSITION_NONE;
        }
    };
}
