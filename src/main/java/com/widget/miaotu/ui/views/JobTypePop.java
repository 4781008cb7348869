/*
 * Shows a full-screen drop-down popup for choosing a job position tag from grouped lists. Every
 * group becomes a list row with a vertical title and a grid of tags under a header row that offers
 * an all choice. show records the listener and the groups, tells the group adapter to redraw from
 * the shared dataList and drops the popup below an anchor. A tag or all click closes the popup and
 * hands the listener the tag, or null for all, while onDismiss3 runs on every close.
 */
package com.widget.miaotu.ui.views;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.miaotu.workframe.R;
import com.widget.miaotu.model.DicDataPositionModel;
import com.widget.miaotu.model.PositionTag;
import com.widget.miaotu.ui.adapter.DataListAdapter;
import com.widget.miaotu.ui.utils.MethordUtil;
import com.widget.miaotu.ui.utils.ValidateHelper;

import java.util.ArrayList;
import java.util.List;

public class JobTypePop {

    public interface OnPositionSelectedListener {
        void onPositionSelected(PositionTag positionTag);
        void onDismiss3();
    }

    private Context context;
    private PopupWindow popupWindow;
    private ListView listView;
    private View headerView;
    private TextView allText;
    private TextView upperText;
    private JobTypeGroupAdapter groupAdapter;
    /**
     * Empty at first so the group adapter reports no rows until show runs; show swaps in the
     * caller's list by reference, so its later edits show on the next refresh.
     */
    private ArrayList<DicDataPositionModel> dataList = new ArrayList<DicDataPositionModel>();
    private OnPositionSelectedListener listener;

    public JobTypePop(Context context) {
        this.context = context;
        setupPopup();
    }

    private void setupPopup() {
        View contentView = View.inflate(context, R.layout.gradencloud_address_pop_layout, null);
        // Fills the parent in both directions and is focusable, so it takes key and touch focus
        // while shown.
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT, true);
        // The empty BitmapDrawable serves as a window background, which with setOutsideTouchable
        // lets a touch outside or the back key close the popup.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);

        initViews(contentView);

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (listener != null) {
                    listener.onDismiss3();
                }
            }
        });

        // The dismiss view in the layout closes the popup, so onDismiss3 also runs for this path.
        contentView.findViewById(R.id.dismiss).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
    }

    private void initViews(View contentView) {
        listView = (ListView) contentView.findViewById(R.id.listview);
        groupAdapter = new JobTypeGroupAdapter();

        headerView = View.inflate(context, R.layout.regional_pop_listview_headview_layout, null);
        allText = (TextView) headerView.findViewById(R.id.tv_all);
        upperText = (TextView) headerView.findViewById(R.id.tv_uppager);
        // The second header label stays invisible but still occupies its space.
        upperText.setVisibility(View.INVISIBLE);
        // Added ahead of setAdapter, as older ListView versions require for header views.
        listView.addHeaderView(headerView);
        bindAllClick();

        listView.setAdapter(groupAdapter);
    }

    public void show(View anchor, ArrayList<DicDataPositionModel> list, OnPositionSelectedListener listener) {
        this.listener = listener;
        // The new listener is kept even for a null or empty list, but then the popup is not opened
        // and the old groups remain.
        if (!ValidateHelper.isNotEmptyCollection(list)) {
            return;
        }
        dataList = list;
        groupAdapter.notifyDataSetChanged();
        popupWindow.showAsDropDown(anchor);
    }

    private void bindAllClick() {
        allText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener the tap is ignored and the popup stays open; with one, null
                // is passed to mean every position.
                if (listener != null) {
                    dismiss();
                    listener.onPositionSelected(null);
                }
            }
        });
    }

    private class PositionTagAdapter extends DataListAdapter<PositionTag> {


        public PositionTagAdapter(List<PositionTag> dataList) {
            super(dataList);
        }

        @Override
        public View getItemView(int position, View convertView, ViewGroup parent) {
            // Builds a new TextView per call without reusing convertView: centered text, full cell
            // width, 30dp tall, showing the tag's job name.
            TextView tv = new TextView(context);
            tv.setGravity(Gravity.CENTER);
            tv.setBackgroundResource(R.drawable.pop_item_selector);
            AbsListView.LayoutParams param = new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, MethordUtil.dp2px(context, 30));
            tv.setLayoutParams(param);
            tv.setText(((PositionTag) getItem(position)).getJob_name());
            return tv;
        }
    }

    private class JobTypeGroupAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return dataList.size();
        }

        @Override
        public Object getItem(int position) {
            // Gives back the index rather than the group; getView looks groups up in dataList
            // itself.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }


        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            JobTypeGroupHolder holder = null;
            // holder starts as null, so a new row is always inflated
            if (holder == null) {
                holder = new JobTypeGroupHolder();
                convertView = View.inflate(context, R.layout.regional_list_layout, null);
                holder.tagView = (TextViewVertical) convertView.findViewById(R.id.tv_regional);
                holder.gridView = (GridView) convertView.findViewById(R.id.gridview);

                convertView.setTag(holder);
            } else {
                holder = (JobTypeGroupHolder) convertView.getTag();
            }
            final DicDataPositionModel group = dataList.get(position);
            if (group != null) {
                holder.tagView.setText(group.getTitle());
                // Each call sets a fresh tag adapter on the row's grid and a click listener bound
                // to this group.
                holder.gridView.setAdapter(new PositionTagAdapter(group.getData()));
                holder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        if (listener != null) {
                            dismiss();
                            listener.onPositionSelected(group.getData().get(position));
                        }
                    }
                });
            }

            return convertView;
        }

        private class JobTypeGroupHolder {
            private TextViewVertical tagView;
            private GridView gridView;
        }
    }

    public void dismiss() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }
}
