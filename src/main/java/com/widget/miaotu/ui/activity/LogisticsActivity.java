/*
 * Shows a logistics listing in a pull-to-refresh list that holds either car or goods entries.
 * switchType picks between them: it refills the list with ten default LogisticsModel objects and
 * sets the matching adapter. A radio group above the list opens a date calendar popup or a "more"
 * popup, both anchored to the ll_choose view. Clearing the selection unchecks every button and
 * closes both popups.
 */
package com.widget.miaotu.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.miaotu.workframe.R;
import com.widget.miaotu.model.LogisticsModel;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.adapter.LogisticsCarAdapter;
import com.widget.miaotu.ui.adapter.LogisticsGoodsAdapter;
import com.widget.miaotu.ui.views.CalendarPopWindow;
import com.widget.miaotu.ui.views.LogisticsMorePopup;
import com.widget.miaotu.ui.views.pulltorefresh.PullToRefreshBase;
import com.widget.miaotu.ui.views.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Calendar;

public class LogisticsActivity extends BaseActivity {

    /**
     * Shared by whichever adapter is set; switchType clears and refills it before swapping
     * adapters.
     */
    private ArrayList<LogisticsModel> DataLists = new ArrayList<>();
    private PullToRefreshListView pullToRefreshView;
    /**
     * Values other than 1 and 2 make switchType leave the current adapter in place.
     */
    private int type = 1; //1: car 2:goods
    private CalendarPopWindow calendarPopWindow;
    private LogisticsMorePopup morePopWindow;
    private RadioGroup radioGroup;
    /**
     * Starts as the current time and is replaced by the last date picked in the calendar popup.
     */
    private Calendar currentCalendar=Calendar.getInstance();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.act_logistics);
        setBackButton();
        setTopicName("车源");
        for (int i = 0; i < 10; i++) {
            DataLists.add(new LogisticsModel());
        }
        initView();
    }

    /**
     * The parameter hides the field, so only the argument picks the adapter and the field is not
     * updated here.
     */
    private void switchType(int type) {
        DataLists.clear();
        for (int i = 0; i < 10; i++) {
            DataLists.add(new LogisticsModel());
        }
        if (type == 1) {
            pullToRefreshView.setAdapter(new LogisticsCarAdapter(this, DataLists));
        } else if (type == 2) {
            pullToRefreshView.setAdapter(new LogisticsGoodsAdapter(this, DataLists));
        }

    }


    private void initView() {
        // Runs first so radioGroup is already assigned when both popups receive it as a
        // constructor argument.
        initRadio();
        setBtnBottom("发布", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        pullToRefreshView = (PullToRefreshListView) findViewById(R.id.pulltorefreshlistView);
        // BOTH lets the list be pulled from either end.
        pullToRefreshView.setMode(PullToRefreshBase.Mode.BOTH);
        pullToRefreshView.setAdapter(new LogisticsCarAdapter(this, DataLists));
        pullToRefreshView.getRefreshableView().setDividerHeight(20);
        calendarPopWindow = new CalendarPopWindow(this, radioGroup, new CalendarPopWindow.OnDateSelectListener() {
            @Override
            public void onDateSelected(Calendar calendar) {
                currentCalendar=calendar;
            }
        });
        morePopWindow = new LogisticsMorePopup(this, radioGroup);
        switchType(type);
    }

    private void initRadio() {
        radioGroup = (RadioGroup) findViewById(R.id.radio_group);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // rbt3 and rbt4 open their popups below ll_choose; the listener reads both popup
                // fields, which initView assigns only after this listener is set.
                if (checkedId == R.id.rbt3) {
                    calendarPopWindow.showPopup(findViewById(R.id.ll_choose));
                } else if (checkedId == R.id.rbt4) {
                    morePopWindow.showPopup(findViewById(R.id.ll_choose));
                } else if (checkedId == -1) {
                    for (int i = 0; i < radioGroup.getChildCount(); i++) {
                        if (radioGroup.getChildAt(i) instanceof RadioButton) {
                            ((RadioButton) radioGroup.getChildAt(i)).setChecked(false);
                        }
                    }
                    morePopWindow.dismiss();
                    calendarPopWindow.dismiss();
                }
            }
        });
    }
}
