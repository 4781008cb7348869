/*
 * Home page with three tabs, where a radio group and a ViewPager are kept showing the same page.
 * checkId records the current tab so the search bar opens the matching search screen. A swipe goes
 * through onPageSelected, which sets checkId and checks the matching radio button. A radio check
 * goes through onCheckedChanged, which sets checkId and moves the pager. The adapter creates each
 * tab's fragment on first request and keeps it in a field of the activity.
 */
package com.widget.miaotu.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.miaotu.workframe.R;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.fragment.RecommendCompanyFragment1;
import com.widget.miaotu.ui.fragment.RecommendPeopleFragment1;
import com.widget.miaotu.ui.fragment.RecommendSeedingCloudFragment;
import com.widget.miaotu.ui.views.NavRadioButton;

import java.util.Arrays;
import java.util.List;

/**
 * 苗木云首页
 *
 */
public class GardenCloudHomeActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    private ImageView ivBack;
    private RadioGroup radioGroup;
    private NavRadioButton radioSeeding;
    private NavRadioButton radioCompany;
    private NavRadioButton radioPeople;
    private RelativeLayout rlSearch;
    private ViewPager viewPager;
    /**
     * The size of this list sets the page count to 3. Its order must match the positions used by
     * the switches and the checkId values 0–2.
     */
    private List<String> listTitle = Arrays.asList("苗木云", "企业云", "人脉云");
    private RecommendSeedingCloudFragment recommendSeedingCloudFragment;
    private RecommendCompanyFragment1 recommendCompanyFragment;
    private RecommendPeopleFragment1 recommendPeopleFragment;
    Intent intent;
    /**
     * Starts at 0 to match setCurrentItem(0) in initView. It is changed only by the two selection
     * listeners.
     */
    private int checkId = 0; //0 推荐苗源；1 推荐企业 ，2推荐人脉

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideBaseTitleBar();
        setBaseContentView(R.layout.act_garden_cloud_home);
        initView();
    }

    /**
     * 初始化View
     */
    public void initView() {
        ivBack = (ImageView) findViewById(R.id.iv_garden_cloud_home_back);
        radioGroup = (RadioGroup) findViewById(R.id.rg_garden_cloud_home_rg);
        radioSeeding = (NavRadioButton) findViewById(R.id.rg_garden_cloud_home_seeding);
        radioCompany = (NavRadioButton) findViewById(R.id.rg_garden_cloud_home_company);
        radioPeople = (NavRadioButton) findViewById(R.id.rg_garden_cloud_home_people);
        rlSearch = (RelativeLayout) findViewById(R.id.rl_garden_cloud_home_search);
        viewPager = (ViewPager) findViewById(R.id.garden_cloud_home_viewPager);
        // With three pages and a limit of 2, every page is within range of any current page, so
        // none is torn down while switching.
        viewPager.setOffscreenPageLimit(2);
        CloudHomePagerAdapter cloudHomePagerAdapter=new CloudHomePagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(cloudHomePagerAdapter);
        viewPager.setOnPageChangeListener(this);
        viewPager.setCurrentItem(0);
        radioGroup.setOnCheckedChangeListener(this);
        ivBack.setOnClickListener(this);
        rlSearch.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_garden_cloud_home_back) {
            //返回
            finish();
        } else if (id == R.id.rl_garden_cloud_home_search) {
            //搜索
            if (checkId == 0) {
                startActivity(new Intent(this, SeedingSearchActivity.class));
            } else if (checkId == 1) {
                startActivity(new Intent(this, CompanySearchActivity.class));
            } else if (checkId == 2) {
                startActivity(new Intent(this, PeopleSearchActivity.class));
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Positions outside 0–2 leave checkId and the radio buttons unchanged.
        switch (position) {
            case 0:
                checkId = 0;
                radioSeeding.setChecked(true);
                break;
            case 1:
                checkId = 1;
                radioCompany.setChecked(true);
                break;
            case 2:
                checkId = 2;
                radioPeople.setChecked(true);
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Ids other than the three buttons leave checkId and the pager unchanged.
        if (checkedId == R.id.rg_garden_cloud_home_seeding) {
            checkId = 0;
            viewPager.setCurrentItem(0);
        } else if (checkedId == R.id.rg_garden_cloud_home_company) {
            checkId = 1;
            viewPager.setCurrentItem(1);
        } else if (checkedId == R.id.rg_garden_cloud_home_people) {
            checkId = 2;
            viewPager.setCurrentItem(2);
        }
    }

    /**
     * Adapter控制器
     */
    class CloudHomePagerAdapter extends FragmentStatePagerAdapter {

        public CloudHomePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return listTitle.get(position);
        }

        @Override
        public int getCount() {
            return listTitle.size();
        }

        /**
         * Each case builds its fragment only while the field is null, so later requests for the
         * same position return the cached instance with its empty argument bundle.
         */
        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            Bundle bundle = new Bundle();
            switch (position) {
                case 0:
                    if (null == recommendSeedingCloudFragment) {
                        recommendSeedingCloudFragment = new RecommendSeedingCloudFragment();
                        recommendSeedingCloudFragment.setArguments(bundle);
                    }
                    fragment = recommendSeedingCloudFragment;
                    break;
                case 1:
                    if (null == recommendCompanyFragment) {
                        recommendCompanyFragment = new RecommendCompanyFragment1();
                        recommendCompanyFragment.setArguments(bundle);
                    }
                    fragment = recommendCompanyFragment;
                    break;
                case 2:
                    if (null == recommendPeopleFragment) {
                        recommendPeopleFragment = new RecommendPeopleFragment1();
                        recommendPeopleFragment.setArguments(bundle);
                    }
                    fragment = recommendPeopleFragment;
                    break;
            }
            // Stays null for any position outside 0–2. getCount keeps the pager within that range.
            return fragment;
        }
    }
}
