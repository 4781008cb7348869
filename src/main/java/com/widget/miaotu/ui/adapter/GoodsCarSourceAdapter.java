/*
 * Renders vehicle listings as one card per GoodsCarModel from carresource_item_layout. The models
 * live in the base adapter's mDataList, and onBindViewHolder passes each non-null model with its
 * position to ViewHolder.refresh. refresh sets most text labels to empty where a field is missing,
 * so a recycled card does not keep the previous vehicle's values. It resolves the start and end
 * places by falling back from area to city to province.
 */
package com.widget.miaotu.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.miaotu.workframe.R;
import com.widget.miaotu.model.CollectModel;
import com.widget.miaotu.model.GoodsCarModel;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.utils.YocavaHelper;

import java.util.List;

public class GoodsCarSourceAdapter<T> extends RecyclerBaseAdapter<GoodsCarModel> {

    private BaseActivity activity;

    CollectModel collectModel;

    public GoodsCarSourceAdapter(BaseActivity activity, List<GoodsCarModel> list) {
        this.activity = activity;
        super.setDataList(list);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.carresource_item_layout,
                parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        GoodsCarModel data = mDataList.get(position);
        if (data != null) {
            ((ViewHolder) holder).refresh(data, position);
        }
    }


    public class ViewHolder extends RecyclerView.ViewHolder
    {
        public View rootView;

        private View viewLine;

        private TextView tvTxtStaring;

        private TextView tvTxtEnding;

        private TextView tvTxtEndingCity;

        private TextView tvTxtTime;

        private TextView     txtLicense;

        private TextView     txtCarStyle;

        private TextView     txtCarLength;

        private TextView     txtCarWeight;

        private TextView     txtNote;

        public ViewHolder(View rootView)
        {
            super(rootView);
            this.rootView = rootView;
            viewLine = rootView.findViewById(R.id.view_line);
            tvTxtStaring = (TextView) rootView.findViewById(R.id.tv_txt_staring);
            tvTxtEnding = (TextView) rootView.findViewById(R.id.tv_txt_ending);
            tvTxtEndingCity = (TextView) rootView.findViewById(R.id.tv_txt_ending_city);
            tvTxtTime = (TextView) rootView.findViewById(R.id.tv_txt_time);
            txtLicense = (TextView) rootView.findViewById(R.id.txt_license);
            txtCarStyle =(TextView)rootView.findViewById(R.id.txt_car_style);
            txtCarLength =(TextView)rootView.findViewById(R.id.txt_car_length);
            txtCarWeight =(TextView)rootView.findViewById(R.id.txt_car_weight);
            txtNote = (TextView) rootView.findViewById(R.id.txt_note);

        }

        public void refresh(final GoodsCarModel model, final int position)
        {
            if (model != null) {

                // Update time wins over create time because it is checked second and overwrites.
                // With only a create time that one is shown, and with neither the label is empty.
                String time = "";
                if (ValidateHelper.isNotEmptyString(model.getCreate_time())) {
                    time = YocavaHelper.stringToDate(model.getCreate_time());
                }
                if (ValidateHelper.isNotEmptyString(model.getUpdate_time())) {
                    time = YocavaHelper.stringToDate(model.getUpdate_time());
                }
                tvTxtTime.setText(time);

                String note = "";
                if (ValidateHelper.isNotEmptyString(model.getRemark())) {
                    note = model.getRemark();
                }
                txtNote.setText(note);

                String carNum = "";
                if (ValidateHelper.isNotEmptyString(model.getCar_num())) {
                    carNum = model.getCar_num();
                }
                txtLicense.setText(carNum);

                String carTypeName = "";
                if (ValidateHelper.isNotEmptyString(model.getCarType_name())) {
                    carTypeName = model.getCarType_name();
                }
                txtCarStyle.setText(carTypeName);

                String carLength = "";
                // The length label is filled from the car height field. The metre suffix is added
                // only when that field is non-empty; otherwise the label is cleared.
                if (ValidateHelper.isNotEmptyString(model.getCar_height())) {
                    carLength = model.getCar_height()+"米";
                }
                txtCarLength.setText(carLength);
                // The load is always shown with a tonne suffix and no emptiness check, reusing the
                // same local variable.
                carLength = model.getLoads()+"吨";
                txtCarWeight.setText(carLength);

                String startArea = "";
                // The start area falls back to t_city, then t_province, when t_area is empty.
                if (ValidateHelper.isNotEmptyString(model.getT_area()))
                {
                    startArea = model.getT_area();
                }else if (ValidateHelper.isNotEmptyString(model.getT_city())) {
                    startArea = model.getT_city();
                } else {
                    startArea = model.getT_province();
                }
                tvTxtStaring.setText(startArea);

                // The variable is reused for the end place and reset so that nothing carries over
                // from the start area.
                startArea = "";
                // Made visible on every bind because two of the branches below hide it, and a
                // recycled card may still be hidden.
                tvTxtEndingCity.setVisibility(View.VISIBLE);

                // With an end area, the area becomes the main end label and the city follows in
                // parentheses; area A with city B shows "A" and "(B)". Without an area, the city
                // or else the province is shown, and the bracket view is hidden but still takes up
                // space.
                if (ValidateHelper.isNotEmptyString(model.getF_area()))
                {
                    startArea = model.getF_area();
                    if (ValidateHelper.isNotEmptyString(model.getF_city())) {
                        tvTxtEndingCity.setText("(" + model.getF_city() + ")");
                    }else{
                        tvTxtEndingCity.setText("");
                    }
                } else if (ValidateHelper.isNotEmptyString(model.getF_city())) {
                    startArea = model.getF_city();
                    tvTxtEndingCity.setVisibility(View.INVISIBLE);
                } else {
                    startArea = model.getF_province();
                    tvTxtEndingCity.setVisibility(View.INVISIBLE);
                }
                tvTxtEnding.setText(startArea);

            }
        }
    }
}
