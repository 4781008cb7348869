/*
 * Shows seedling parameters as rows of a label and a value, where the label is the key followed by
 * a full-width colon. The constructor copies the model list into the base adapter's mDataList, and
 * binds read from there. Each entry is cast to SeedParamsModel because the base class is used
 * without a type argument. Styling depends on the key: two keys get larger colored text, one of
 * them with a currency prefix, and other rows may get a "cm" suffix.
 */
package com.widget.miaotu.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.miaotu.workframe.R;
import com.widget.miaotu.model.SeedParamsModel;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.utils.ValidateHelper;

import java.util.ArrayList;
import java.util.List;

public class SeedBodyParamsAdapter extends RecyclerBaseAdapter {

    BaseActivity mactivity;
    /**
     * Keeps the list passed to the constructor, but rows are drawn from the copy in mDataList, so
     * later changes to this list do not show.
     */
    List<SeedParamsModel> list = new ArrayList<>();
    private float ivScale = 2.0833333f;


    public SeedBodyParamsAdapter(BaseActivity activity,List<SeedParamsModel> list) {
        this.mactivity = activity;
        this.list = list;
        // setDataList copies the items; a null or empty list leaves the adapter with no rows.
        this.setDataList(this.list);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mactivity).inflate(R.layout.item_seedling_details_info, null);
        ViewHolder viewHolder = new ViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast is needed because mDataList is used as a raw list here.
        final SeedParamsModel model = (SeedParamsModel) this.mDataList.get(position);
        if (model != null) {
            ((ViewHolder) holder).setData(model, position);
        }
    }

    @Override
    public int getItemCount() {
        // mDataList is created non-null in the base class, so its size is read directly.
        return mDataList.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        public View rootView;

        private TextView tvName, tvBody;

        public ViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            tvName = (TextView) itemView.findViewById(R.id.tv_item_seedling_title);
            tvBody = (TextView) itemView.findViewById(R.id.tv_item_seedling_body);
        }


        public void setData(SeedParamsModel model, final int position) {
            if (model != null) {

                String name = "";
                if (ValidateHelper.isNotEmptyString(model.getKey())) {
                    name = model.getKey();
                }

                // The default size and colors are applied on every bind because the special rows
                // below change them and holders are reused.
                tvName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                tvName.setTextColor(mactivity.getResources().getColor(R.color.font_color_87868c));
                tvBody.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                tvBody.setTextColor(mactivity.getResources().getColor(R.color.font_color_2c2c2e));
                // The colon is added only to the displayed text; the plain name is what is
                // compared below.
                tvName.setText(name + "：");

                String body = "";
                if (ValidateHelper.isNotEmptyString(model.getVaule())) {
                    body = model.getVaule();
                }

                // Matches the key without the colon. This row gets 13sp colored text and "￥"
                // before the value; for example, "120" shows as "￥120".
                if (name.equals("装车价")) {
                    tvName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                    tvName.setTextColor(mactivity.getResources().getColor(R.color.font_e37c71));
                    tvBody.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                    tvBody.setTextColor(mactivity.getResources().getColor(R.color.font_e37c71));
                    tvBody.setText("￥" + body);
                } else if (name.equals("数量")) {
                    tvName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                    tvName.setTextColor(mactivity.getResources().getColor(R.color.font_06c1ae));
                    tvBody.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                    tvBody.setTextColor(mactivity.getResources().getColor(R.color.font_06c1ae));
                    tvBody.setText(body);
                } else {
                    // A type of 0 appends "cm", so a value of "80" shows as "80cm"; any other type
                    // shows the value alone.
                    tvBody.setText(body + (model.getType() == 0 ? "cm" : ""));
                }
            }
        }
    }
}
