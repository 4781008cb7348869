/*
 * Builds a filter panel with one row per parameter type, each row holding a grid of check boxes
 * for that type's values, and tracks which values are ticked. The selected list mirrors the data
 * list one-to-one by index, and each entry holds the type name plus an initially empty list of
 * chosen values. setDefaultSelected must run on the same list given to setDataList, so that
 * selected.get(position) lines up with the row position. Every tick change edits the matching
 * entry and hands the whole selected list to OnSelectedParamsListener. Box size is computed once
 * in the constructor so that four boxes fit per row.
 */
package com.widget.miaotu.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.miaotu.workframe.R;
import com.widget.miaotu.model.CollectModel;
import com.widget.miaotu.model.GoodsMoreParamsModel;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.utils.MethordUtil;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.views.FlowLayout;

import java.util.ArrayList;
import java.util.List;

public class GoodsCarMoreAdapter<T> extends RecyclerBaseAdapter<GoodsMoreParamsModel> {

    private BaseActivity activity;
    private LayoutInflater inflater;
    private  float   screenW = 0;
    private int width;
    private int height;
    /**
     * Public and shared: getDefayltSelecte returns this same instance, and the listener receives
     * it too, so holders of it see later edits.
     */
    public List<GoodsMoreParamsModel> selected = new ArrayList<GoodsMoreParamsModel>();
    CollectModel collectModel;

    OnSelectedParamsListener listener;

    public GoodsCarMoreAdapter(BaseActivity activity, List<GoodsMoreParamsModel> list, OnSelectedParamsListener listener) {
        this.activity = activity;
        this.listener = listener;
        setDefaultSelected(list);
        inflater = LayoutInflater.from(activity);
        screenW = MethordUtil.getScreenWidthPixels(activity);
        // Takes two 9dp side margins and three 5dp gaps off the screen width and splits the rest
        // four ways. If the dp values convert to 27 and 15 pixels on a 1080-pixel screen, (1080 -
        // 54 - 45) / 4 gives 245 after integer division.
        width =(int) ( screenW -MethordUtil.dip2px(activity, 9)*2 -MethordUtil.dip2px(activity, 5)*3)/4;
        height = MethordUtil.dip2px(activity, 29);
        super.setDataList(list);
    }

    /**
     * Clears and refills the same list object rather than replacing it, so references handed out
     * earlier stay valid.
     */
    public void setDefaultSelected(List<GoodsMoreParamsModel> list)
    {
        selected.clear();
        for (int i = 0; i< list.size(); i++)
        {
            GoodsMoreParamsModel model = new GoodsMoreParamsModel();
            model.setType_name(list.get(i).getType_name());
            model.setSelect_params(new ArrayList<String>());
            selected.add(model);
        }
    }


    /**
     * Resets every choice for the given list and returns the shared selected instance.
     */
    public List<GoodsMoreParamsModel> getDefayltSelecte(List<GoodsMoreParamsModel> list)
    {
        setDefaultSelected(list);
        return selected;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.more_choose_item_layout,
                parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        GoodsMoreParamsModel data = mDataList.get(position);
        if (data != null) {
            ((ViewHolder) holder).refresh(data, position);
        }
    }

    /**
     * Re-binds every row from the adapter's current data; the list argument is not read.
     */
    public void update(List<GoodsMoreParamsModel> list)
    {
        this.notifyDataSetChanged();
    }
    public class ViewHolder extends RecyclerView.ViewHolder
    {
        public View rootView;
        private TextView tvTitle;
        private FlowLayout flowLayout;
        public ViewHolder(View rootView)
        {
            super(rootView);
            this.rootView = rootView;
            tvTitle = (TextView) rootView.findViewById(R.id.tv_title);
            flowLayout = (FlowLayout) rootView.findViewById(R.id.flowlayout);
        }

        public void refresh(final GoodsMoreParamsModel model, final int position)
        {
            tvTitle.setText(model.getType_name());
            // Boxes are rebuilt on each bind, so the boxes left in a recycled row are dropped
            // first.
            flowLayout.removeAllViews();
            for (int i = 0; i< model.getSelect_params().size(); i++)
            {
                CheckBox box = (CheckBox) inflater.inflate(R.layout.more_choose_flow_layout, flowLayout, false);
                ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(width, height);

                // Indexes 0, 4 and 8 each start a new row of four and get no left margin. This
                // matches the three gaps counted into the width.
                if (i%4 != 0)
                {
                    params.leftMargin = MethordUtil.dip2px(activity, 5);
                }
                final List<String> previousSelected;
                if (ValidateHelper.isNotEmptyCollection(selected)) {
                    // This is the live list inside selected, not a copy, so the listener below
                    // checks and edits the same object.
                    previousSelected = selected.get(position).getSelect_params();
                    if (ValidateHelper.isNotEmptyCollection(previousSelected)) {
                        if (previousSelected.contains(model.getSelect_params().get(i))) {
                            box.setChecked(true);
                        } else {
                            box.setChecked(false);
                        }
                    } else {
                        box.setChecked(false);
                    }
                } else {
                    previousSelected = new ArrayList<String>();
                    box.setChecked(false);
                }

                    params.bottomMargin = MethordUtil.dip2px(activity, 5);
                box.setText(model.getSelect_params().get(i));
                flowLayout.addView(box, params);
                final int index = i;
                    // Attached after setChecked, so restoring the initial checked state from
                    // selected does not fire the listener and change the selection.
                    box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            // On a tick, a value already in the row's entry is removed and a
                            // missing value is added. On an untick, the value is removed whenever
                            // the entry's list is non-empty.
                            if (isChecked)
                            {

                                if (ValidateHelper.isNotEmptyCollection(previousSelected)) {
                                    if (previousSelected.contains(model.getSelect_params().get(index))) {
                                        selected.get(position).getSelect_params().remove(model.getSelect_params().get(index));
                                    } else {
                                        selected.get(position).getSelect_params().add(model.getSelect_params().get(index));

                                    }
                                } else {
                                    selected.get(position).getSelect_params().add(model.getSelect_params().get(index));

                                }
                            } else {
                                if (ValidateHelper.isNotEmptyCollection(previousSelected))
                                {
                                    selected.get(position).getSelect_params().remove(model.getSelect_params().get(index));
                                }
                            }

                            // Each change reports the full selection for all rows, not just this
                            // row.
                            listener.onSelectedParamsChanged(selected);

                        }
                    });
            }
        }
    }


    public interface OnSelectedParamsListener
    {
        void onSelectedParamsChanged(List<GoodsMoreParamsModel> selected);
    }
}
