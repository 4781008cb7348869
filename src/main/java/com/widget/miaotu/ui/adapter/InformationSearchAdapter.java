/*
 * Lists information search results, with each row showing the result title parsed from HTML
 * markup, and opens the matching article screen when a row is tapped. The list given to the
 * constructor is kept here for binding and counting, and is also handed to the base adapter
 * through setDataList. Image-type results open an image viewer screen and all others open the
 * regular content screen; both are keyed by the info id.
 */
package com.widget.miaotu.ui.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.miaotu.workframe.R;
import com.widget.miaotu.model.InformationModel;
import com.widget.miaotu.model.InformationSearchModel;
import com.widget.miaotu.ui.activity.InfoImagesContentActivity;
import com.widget.miaotu.ui.activity.InformationContentActivity1;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.utils.YLog;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.XMLReader;

public class InformationSearchAdapter extends RecyclerBaseAdapter {
    private BaseActivity context;
    /**
     * The same list object the base adapter received; getItemCount and onBindViewHolder read it
     * directly.
     */
    List<InformationSearchModel> list = new ArrayList<>();
    /**
     * Shared by every row's click listener; each tap replaces it before starting the activity.
     */
    Intent intent;

    public InformationSearchAdapter(BaseActivity context, List<InformationSearchModel> list) {
        this.context = context;
        this.list = list;
        super.setDataList(list);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(context).inflate(R.layout.item_search_information, null);
        ViewHolder viewHolder = new ViewHolder(convertView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // A null entry is skipped and leaves the recycled row as it was, but the base class bind
        // still runs.
        InformationSearchModel informationSearchModel = list.get(position);
        if (informationSearchModel != null) {
            ((ViewHolder) holder).refresh(informationSearchModel, position);
        }
        super.onBindViewHolder(holder, position);
    }

    /**
     * Passed to Html.fromHtml for tags it does not handle itself. It reacts only to span,
     * recording the current output length at both the opening and closing tag, and never changes
     * the text.
     */
    final Html.TagHandler tagHandler = new Html.TagHandler() {
        int spanStart = 0;

        @Override
        public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
            if ("span".equals(tag)) {
                spanStart = output.length();
            }
        }
    };

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        TextView tvContent;

        public ViewHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;
            tvContent = (TextView) rootView.findViewById(R.id.tv_item_info_search_content);
        }

        public void refresh(final InformationSearchModel searchModel, final int position) {
            // An empty title clears the text left from the previously bound item in a recycled row.
            if (ValidateHelper.isNotEmptyString(searchModel.getInfo_title_html())) {
                String info_title = searchModel.getInfo_title_html();
                tvContent.setText(Html.fromHtml(info_title, null, tagHandler));
            } else {
                tvContent.setText("");
            }
            YLog.E("tvContent", searchModel.getInfo_title());

            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();

                    // An img_type of 3 selects the image content screen and every other value goes
                    // to the regular content screen; both receive the id as the infoid extra.
                    if (searchModel.getImg_type() == 3) {
                        intent = new Intent(context, InfoImagesContentActivity.class);
                        intent.putExtra("infoid",searchModel.getInfo_id());                    } else {
                        intent = new Intent(context, InformationContentActivity1.class);
                        intent.putExtra("infoid", searchModel.getInfo_id());

                    }
                    // Both screens also get a bare InformationModel holding only the info id under
                    // toprocontent, the key the comment screen is given as well.
                    InformationModel informationModel=new InformationModel();
                    informationModel.setInfo_id(searchModel.getInfo_id());
                    bundle.putSerializable("toprocontent", informationModel);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            });
        }
    }
}
