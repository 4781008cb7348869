/*
 * Shows job search results. Each PositionSearchModel row renders its HTML-formatted job name in
 * the first TextView and its parent category path in the second. Data is held by the base class
 * through setDataList. Binding calls the holder's refresh, which parses the HTML with the
 * adapter's shared tag handler each time.
 */
package com.widget.miaotu.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.miaotu.workframe.R;
import com.widget.miaotu.model.PositionSearchModel;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.utils.ValidateHelper;

import java.util.List;

import org.xml.sax.XMLReader;

public class PositionSearchAdapter<T> extends RecyclerBaseAdapter<PositionSearchModel> {
    private BaseActivity context;

    public PositionSearchAdapter(BaseActivity context, List<PositionSearchModel> data) {

        this.context = context;
        super.setDataList(data);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_position_search, null);
        ViewHolder viewholder = new ViewHolder(view);
        return viewholder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Position indexes the base class list; a null result is skipped and the row keeps its
        // previous binding.
        PositionSearchModel model = mDataList.get(position);
        if (null != model) {
            ((ViewHolder) holder).refresh(model, position);
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv1, tv2;

        public ViewHolder(View itemView) {
            super(itemView);
            tv1 = (TextView) itemView.findViewById(R.id.tv_item_position_search_name);
            tv2 = (TextView) itemView.findViewById(R.id.tv_item_position_search_parent);
        }

        public void refresh(PositionSearchModel model, int position) {
            // Starts empty, so tv2 is cleared when there is no first job, even if a second job
            // exists.
            String title2 = "";
            // With an empty HTML name, tv1 is cleared so it does not keep its current text.
            if (ValidateHelper.isNotEmptyString(model.getJobName_html())) {
                String htmlString = model.getJobName_html();
                // Html.fromHtml passes tags it does not handle itself to tagHandler, the field
                // declared below.
                tv1.setText(Html.fromHtml(htmlString, null, tagHandler));
            } else {
                tv1.setText("");
            }
            if (ValidateHelper.isNotEmptyString(model.getFirstJob())) {
                // The second job is appended only when present, so a missing one shows just the first.
                title2 = model.getFirstJob();
                if (ValidateHelper.isNotEmptyString(model.getSecondJob())) {
                    // Joined with a dash; a first job "A" and a second job "B" give "A-B".
                    title2 = title2 + "-" + model.getSecondJob();
                }
            }
            tv2.setText(title2);
        }
    }

    /**
     * One handler instance is shared by every holder of this adapter. At each span tag, opening or
     * closing, it records the current output length in spanStart.
     */
    final Html.TagHandler tagHandler = new Html.TagHandler() {
        int spanStart = 0;

        @Override
        public void handleTag(boolean opening, String tag, Editable output,
                              XMLReader xmlReader) {
            if ("span".equals(tag)) {
                spanStart = output.length();
            }
        }
    };
}
