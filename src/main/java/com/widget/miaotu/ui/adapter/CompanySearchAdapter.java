/*
 * Shows company search results as plain text rows from item_company_search. The strings are held
 * only in the base adapter's mDataList, which the constructor sets through setDataList.
 * onBindViewHolder reads each string from there and hands non-empty ones to ViewHolder.refresh. It
 * then defers to the base adapter's own binding.
 */
package com.widget.miaotu.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.miaotu.workframe.R;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.utils.ValidateHelper;

import java.util.List;

public class CompanySearchAdapter extends RecyclerBaseAdapter<String> {

    private BaseActivity context;
    public CompanySearchAdapter(BaseActivity context, List<String> list) {
        this.context = context;
        super.setDataList(list);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_company_search, null);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Empty or null entries skip refresh, so a reused row keeps whatever text it last showed.
        String data = mDataList.get(position);
        if (ValidateHelper.isNotEmptyString(data)) {
            ((ViewHolder) holder).refresh(data, position);
        }
        // Base binding runs after the text is set, and also runs for positions whose entry was
        // skipped.
        super.onBindViewHolder(holder, position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder
    {
        TextView tvContent;
        public ViewHolder(View view)
        {
            super(view);
            tvContent = (TextView) view.findViewById(R.id.tv_item_company_search_content);
        }

        /**
         * The position argument is not read here; only non-empty content replaces the current
         * text.
         */
        public void refresh(String content, int position)
        {
            if (ValidateHelper.isNotEmptyString(content))
            {
                tvContent.setText(content);
            }
        }
    }
}
