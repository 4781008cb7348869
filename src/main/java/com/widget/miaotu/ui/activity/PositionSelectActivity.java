/*
 * Shows a two-level job picker. initView reads a parent model from the launching Intent, lists its
 * second-level entries in an LRecyclerView, and shows one entry's third-level entries as tappable
 * tags in a FlowLayout. Tapping a list row rebuilds the tags and moves the check mark. Tapping a
 * tag posts that tag's model over EventBus and closes the picker. The secondModels list is shared
 * with the adapter, so check flags set here appear only after notifyDataSetChanged.
 */
package com.widget.miaotu.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.miaotu.workframe.R;
import com.widget.miaotu.MiaoTuAppcation;
import com.widget.miaotu.model.PositionParentModel;
import com.widget.miaotu.model.PositionSecondModel;
import com.widget.miaotu.model.event.PositionEvent;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.adapter.PositionSelectAdapter;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.utils.YLog;
import com.widget.miaotu.ui.views.FlowLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/***********
 * 职位选择
 *******************/

public class PositionSelectActivity extends BaseActivity implements OnItemClickListener {
    /**
     * recyclerview
     */
    private LRecyclerView recyclerView;
    /**
     * 流布局
     */
    private FlowLayout flowLayout;
    /**
     * 数据源
     */
    private List<PositionSecondModel> secondModels = new ArrayList<>();
    /**
     * adapter
     */
    private PositionSelectAdapter adapter;
    /**
     * 标题
     */
    String title = "";
    /**
     * 上级model
     */
    private PositionParentModel positionParentModel;
    /**
     * 记录默认的位置
     */
    private int default_index = 0;
    /***
     * 界面跳转相关
     */
    Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.act_position_select);
        setBackButton();
        initView();
    }

    public void initView() {

        default_index = getIntent().getIntExtra("index", 0);
        YLog.E("default_index", default_index + "--");
        positionParentModel = (PositionParentModel) getValue4Intent("position_select");
        if (positionParentModel != null) {
            if (ValidateHelper.isNotEmptyCollection(positionParentModel.getChildDic())) {
                // This keeps the parent's own list reference, so setCheck changes the flags on the
                // objects passed in through the Intent.
                secondModels = positionParentModel.getChildDic();
                secondModels.get(default_index).setCheck(true);
            }
            title = positionParentModel.getJob_name();
            setTopicName(title);
        }
        recyclerView = (LRecyclerView) findViewById(R.id.rv_position_select_recylerview);
        flowLayout = (FlowLayout) findViewById(R.id.fl_position_select_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter gets the same list reference, so flag changes made in onItemClick show after
        // notifyDataSetChanged.
        adapter = new PositionSelectAdapter<>(this, secondModels);
        LRecyclerViewAdapter lAdapter = new LRecyclerViewAdapter(this, adapter);
        recyclerView.setAdapter(lAdapter);

        lAdapter.setPullRefreshEnabled(false);
        lAdapter.setOnItemClickListener(this);

        // This guard is needed because setData calls get on secondModels directly and would fail
        // on an empty list.
        if (ValidateHelper.isNotEmptyCollection(secondModels)) {
            setData(default_index);
        }

    }

    /**
     * Rebuilds the tag area for one second-level entry, with one inflated TextView per child. The
     * cast requires getChildDic to return an ArrayList.
     */
    public void setData(int positon) {
        final LayoutInflater mInflater = LayoutInflater.from(this);
        final ArrayList<PositionSecondModel> childModels = (ArrayList<PositionSecondModel>) secondModels.get(positon).getChildDic();
        // Clearing first makes switching rows replace the old tags instead of adding to them.
        flowLayout.removeAllViews();
        if (ValidateHelper.isNotEmptyCollection(childModels)) {
            for (int i = 0; i < childModels.size(); i++) {
                final TextView tv = (TextView) mInflater.inflate(R.layout.flow_position_detail, flowLayout, false);
                // The margins of 12 are raw pixels.
                ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.leftMargin = 12;
                params.rightMargin = 12;
                params.topMargin = 12;
                params.bottomMargin = 12;
                tv.setText(childModels.get(i).getJob_name());
                flowLayout.addView(tv, params);
                // The final copy of i lets each listener post its own child model; the loop
                // variable itself cannot be captured.
                final int index = i;
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        YLog.E("sssssssssssss", "" + childModels.get(index));
                        // Other activities registered under "position_activity" are closed first.
                        // The event (type 0, the chosen model, null) is posted next, and this
                        // screen finishes last.
                        MiaoTuAppcation.finishNamedActivities("position_activity");
                        EventBus.getDefault().post(new PositionEvent(0, childModels.get(index), null));
                        tv.setBackgroundColor(getResources().getColor(R.color.bg_theme_color_55c9c4));
                        finish();
                    }
                });
            }
        }
    }


    @Override
    public void onItemClick(View view, int position) {
        // setData runs before the flags change, and setListDefault clears every flag before the
        // tapped one is set. For example, tapping row 2 while row 0 is checked leaves only row 2
        // checked.
        if (secondModels.get(position) != null) {
            setData(position);
            setListDefault();
            secondModels.get(position).setCheck(true);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Long presses are ignored.
     */
    @Override
    public void onItemLongClick(View view, int position) {
    }

    /**
     * Clears the check flag on every second-level entry so that only one can be marked at a time.
     */
    private void setListDefault() {
        for (int i = 0; i < secondModels.size(); i++) {
            secondModels.get(i).setCheck(false);
        }
    }

}
