/*
 * Hosts three contact pages in a ViewPager and keeps them in step with a RadioGroup of tab
 * buttons: picking a radio button moves the pager, and swiping the pager checks the matching
 * button. Pages 0, 1 and 2 are the hot list, the nearby list and the search page. The inner
 * adapter creates each page fragment once, caches it in a field, and tells it its list type
 * through the "contactsType" argument. initViews finds the views and sets the adapter and the
 * radio listener, while addListener registers the page-change listener.
 */
package com.widget.miaotu.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RadioGroup;

import com.miaotu.workframe.R;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.views.NavRadioButton;
import com.widget.miaotu.ui.views.navviewpager.PagerSlidingTabStrip;

import java.util.Arrays;
import java.util.List;

/**
 * 广场联系人Fragemnt
 *
 */
@SuppressLint("ValidFragment")
public class ContactsFragment extends BaseFragment implements ViewPager.OnPageChangeListener, View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    /**
     * The count of these titles (3) sets the number of pages the adapter reports.
     */
    private List<String> titles = Arrays.asList("最热", "最近", "搜索");
    private ViewPager viewPager;
    private NavRadioButton btnSearch;
    private NavRadioButton btnHost;
    private NavRadioButton btnLocation;
    private RadioGroup group;

    private ImageButton ibSearch;
    private PagerSlidingTabStrip tabStrip;
    private View view;
    private ContactsSonFragment hotContacts;
    private ContactsSonFragment locationContacts;
    private SearchContactsFragment searchContacts;

    private BaseActivity activity;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a BaseActivity, or the cast throws ClassCastException.
        this.activity = (BaseActivity) activity;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_square_contacts;
    }

    @Override
    public void initViews(View view) {
        this.view = view;

        viewPager = (ViewPager) this.view
                .findViewById(R.id.vp_square_contacts_viewPager);
        //搜索、最热、最近tab绑定
        btnSearch = (NavRadioButton) this.view
                .findViewById(R.id.rb_contacts_search);
        btnHost = (NavRadioButton) this.view.findViewById(R.id.rb_contacts_host);
        btnLocation = (NavRadioButton) this.view.findViewById(R.id.rb_contacts_location);
        group = (RadioGroup) this.view.findViewById(R.id.rg_contacts_group);
        group.setOnCheckedChangeListener(this);

        // With three pages, a limit of 2 keeps every page alive: from page 0, pages 1 and 2 stay
        // in memory, so the page fragments are not torn down while swiping between them.
        viewPager.setOffscreenPageLimit(2);
        // Child fragment manager, so the pages belong to this fragment rather than to the
        // activity.
        viewPager.setAdapter(new ContactsPagerAdapter(getChildFragmentManager()));

    }

    @Override
    public void addListener() {
        viewPager.setOnPageChangeListener(this);
    }

    @Override
    public void initData() {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Page index to radio button, the reverse of onCheckedChanged. Checking the button fires
        // onCheckedChanged, which asks the pager for the same page again.
        switch (position) {
            case 0:
                btnHost.setChecked(true);
                break;
            case 1:
                btnLocation.setChecked(true);
                break;
            case 2:
                btnSearch.setChecked(true);
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Adapter over the three fixed pages; FragmentPagerAdapter calls getItem only for pages it has
     * not yet created.
     */
    class ContactsPagerAdapter extends FragmentPagerAdapter {

        public ContactsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            Bundle bundle = new Bundle();

            // Each position reuses its cached fragment if one exists and gets a fresh Bundle: 0
            // gets "hot", 1 gets "near", 2 (the search fragment) gets "new". Positions outside
            // 0..2 return null.
            switch (position) {
                case 0:
                    if (hotContacts == null) {
                        hotContacts = new ContactsSonFragment();
                    }
                    bundle.putString("contactsType", "hot");
                    hotContacts.setArguments(bundle);
                    fragment = hotContacts;
                    break;
                case 1:
                    if (locationContacts == null) {
                        locationContacts = new ContactsSonFragment();
                    }
                    bundle.putString("contactsType", "near");
                    locationContacts.setArguments(bundle);
                    fragment = locationContacts;
                    break;
                case 2:
                    if (searchContacts == null) {
                        searchContacts = new SearchContactsFragment();
                    }
                    bundle.putString("contactsType", "new");
                    searchContacts.setArguments(bundle);
                    fragment = searchContacts;
                    break;
            }

            return fragment;
        }

        @Override
        public int getCount() {
            return titles.size();
        }

    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Button id to page index, the reverse of onPageSelected; ids not listed leave the page
        // unchanged.
        if (checkedId == R.id.rb_contacts_host) {
            viewPager.setCurrentItem(0);
        } else if (checkedId == R.id.rb_contacts_location) {
            viewPager.setCurrentItem(1);
        } else if (checkedId == R.id.rb_contacts_search) {
            viewPager.setCurrentItem(2);
        }
    }
}
