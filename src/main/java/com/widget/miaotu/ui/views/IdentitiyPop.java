/*
 * Shows a full-screen drop-down popup where the user picks an identity tag from grouped lists.
 * Each group is one list row with a vertical title and a grid of tags, and a header row offers an
 * all choice. show stores the caller's listener and data, refreshes the group adapter, which reads
 * the shared dataList, and opens the popup under an anchor view. Picking a tag or all dismisses
 * the popup and reports the tag, or null for all, and every dismissal also calls onDismiss2.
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
import com.widget.miaotu.model.DicDataIdentitiyModel;
import com.widget.miaotu.model.IdentityTag;
import com.widget.miaotu.ui.adapter.DataListAdapter;
import com.widget.miaotu.ui.utils.MethordUtil;
import com.widget.miaotu.ui.utils.ValidateHelper;

import java.util.ArrayList;
import java.util.List;

public class IdentitiyPop {

    public interface OnIdentitySelectedListener {
        void onIdentitySelected(IdentityTag identityTag);
        void onDismiss2();
    }

    private Context context;
    private PopupWindow popupWindow;
    private ListView listView;
    private View headerView;
    private TextView allText;
    private TextView upperText;
    private IdentityGroupAdapter groupAdapter;
    /**
     * Starts empty so getCount is zero until show supplies data; show replaces this reference
     * instead of copying, so later edits to the caller's list appear on the next adapter refresh.
     */
    private ArrayList<DicDataIdentitiyModel> dataList = new ArrayList<DicDataIdentitiyModel>();
    private OnIdentitySelectedListener listener;

    public IdentitiyPop(Context context) {
        this.context = context;
        setupPopup();
    }

    private void setupPopup() {
        View contentView = View.inflate(context, R.layout.gradencloud_address_pop_layout, null);
        // Both dimensions fill the parent and focusable is true, so the popup takes key and touch
        // focus while open.
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT, true);
        // An empty BitmapDrawable gives the window a background, which together with
        // setOutsideTouchable lets outside touches and the back key close it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);

        initViews(contentView);

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (listener != null) {
                    listener.onDismiss2();
                }
            }
        });

        // The layout's dismiss view closes the popup, which in turn fires the dismiss listener
        // above.
        contentView.findViewById(R.id.dismiss).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
    }

    private void initViews(View contentView) {
        listView = (ListView) contentView.findViewById(R.id.listview);
        groupAdapter = new IdentityGroupAdapter();

        headerView = View.inflate(context, R.layout.regional_pop_listview_headview_layout, null);
        allText = (TextView) headerView.findViewById(R.id.tv_all);
        upperText = (TextView) headerView.findViewById(R.id.tv_uppager);
        // The header's second label is hidden but still takes its space, since INVISIBLE is not
        // GONE.
        upperText.setVisibility(View.INVISIBLE);
        // The header is added before setAdapter, the order older ListView versions require.
        listView.addHeaderView(headerView);
        bindAllClick();

        listView.setAdapter(groupAdapter);
    }

    public void show(View anchor, ArrayList<DicDataIdentitiyModel> list, OnIdentitySelectedListener listener) {
        this.listener = listener;
        // The listener is replaced even when the list is null or empty; in that case the popup is
        // not shown and the previous data stays.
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
                // With no listener set, the click does nothing and the popup stays open; otherwise
                // null is reported to mean no identity filter.
                if (listener != null) {
                    dismiss();
                    listener.onIdentitySelected(null);
                }
            }
        });
    }

    private class IdentityTagAdapter extends DataListAdapter<IdentityTag> {


        public IdentityTagAdapter(List<IdentityTag> dataList) {
            super(dataList);
        }

        @Override
        public View getItemView(int position, View convertView, ViewGroup parent) {
            // A fresh TextView is built on every call, ignoring convertView; each is centered,
            // fills the cell width and is 30dp tall.
            TextView tv = new TextView(context);
            tv.setGravity(Gravity.CENTER);
            tv.setBackgroundResource(R.drawable.pop_item_selector);
            AbsListView.LayoutParams param = new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, MethordUtil.dp2px(context, 30));
            tv.setLayoutParams(param);
            tv.setText(((IdentityTag) getItem(position)).getTitle_name());
            return tv;
        }
    }

    private class IdentityGroupAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return dataList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself, not the group; getView reads dataList directly.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }


        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            IdentityGroupHolder holder = null;
            // holder starts as null, so a new row is always inflated
            if (holder == null) {
                holder = new IdentityGroupHolder();
                convertView = View.inflate(context, R.layout.regional_list_layout, null);
                holder.tagView = (TextViewVertical) convertView.findViewById(R.id.tv_regional);
                holder.gridView = (GridView) convertView.findViewById(R.id.gridview);

                convertView.setTag(holder);
            } else {
                holder = (IdentityGroupHolder) convertView.getTag();
            }
            // Each bind gives the row's grid a new tag adapter and a click listener that captures
            // this group.
            final DicDataIdentitiyModel group = dataList.get(position);
            if (group != null) {
                holder.tagView.setText(group.getTitle());
                holder.gridView.setAdapter(new IdentityTagAdapter(group.getData()));
                holder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        if (listener != null) {
                            dismiss();
                            listener.onIdentitySelected(group.getData().get(position));
                        }
                    }
                });
            }

            return convertView;
        }

        private class IdentityGroupHolder {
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
