/*
 * Full-screen popup that lists strings in a three-column grid below an anchor view and reports the
 * pick through ItemSelectListener. The constructor sizes the cells and builds the window. show
 * copies new strings into the shared items list, refreshes the adapter and displays the popup.
 * Picking a cell, tapping the all button or tapping a dismiss area closes the popup; the all
 * button reports an empty string.
 */
package com.widget.miaotu.ui.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.miaotu.workframe.R;
import com.widget.miaotu.ui.adapter.DataListAdapter;
import com.widget.miaotu.ui.utils.MethordUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * @category 分类选择
 */
public class StyleChoosePop {
    public interface ItemSelectListener{
        /** @param value 选到的item value */
        public void onItemSelected(String value);
    }

    private final int textSize = 18;
    private final int padding = 20;
    private final int columnCount = 3;
    private PopupWindow popup;
    private GridView gridView;
    private TextView allButton;
    private LinearLayout dismissLayout;
    private ItemSelectListener listener;
    private List<String> items = new ArrayList<>();;
    private String[] labels = new String[]{};
    private float itemWidth;
    private int selectionMode = 1;

    private Context context;

    public StyleChoosePop(Context context) {
        this.context = context;
        // The context must be an Activity because of this cast. Three cells share the screen width
        // less 76dp; for example, 1080 pixels less a 228 pixel margin gives 284 per cell.
        itemWidth = (MethordUtil.getScreenWidthPixels((Activity) context)-MethordUtil.dp2px(context, 76))/3;
        initPopup();
    }

    private void initPopup() {
        View contentView = View.inflate(context, R.layout.gardencloud_style_choose_pop_layout, null);

        popup = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        // A background together with outside-touchable lets a touch outside the content close the
        // window.
        popup.setBackgroundDrawable(new BitmapDrawable());
        popup.setOutsideTouchable(true);
        bindViews(contentView);


        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
        View dimissview = contentView.findViewById(R.id.dismiss);
        dimissview.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                popup.dismiss();
            }
        });
    }

    private void bindViews(View v) {
        dismissLayout = (LinearLayout) v.findViewById(R.id.tv_dimiss);
        dismissLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
            }
        });

        allButton = (TextView) v.findViewById(R.id.tv_all);
        // Sized like one grid cell, so the all button lines up with the columns.
        LinearLayout.LayoutParams allButtonparams = new LinearLayout.LayoutParams((int) itemWidth,MethordUtil.dp2px(context, 30));
        allButton.setLayoutParams(allButtonparams);
        allButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
                if (listener != null) {
                    listener.onItemSelected("");
                }
            }
        });

        gridView = (GridView) v.findViewById(R.id.gridview);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener != null) {
                    // 模式2时回传位置，否则回传文字
                    if(selectionMode==2) {
                        // Reports every index whose text equals the clicked one, so duplicates
                        // cause several callbacks: with A, B, A, tapping either A sends 0 and then
                        // 2.
                        for (int i = 0; i < items.size(); i++) {
                            if (items.get(position).equals(items.get(i))) {
                                listener.onItemSelected(i + "");
                            }
                        }

                    }else {
                        listener.onItemSelected(items.get(position));
                    }
                }
                popup.dismiss();
            }
        });
        gridView.setAdapter(adapter);


    }

    /**
     * Initialised at declaration, which runs before the constructor body, so the adapter already
     * exists when bindViews attaches it; it shares the items list that show refills.
     */
    private DataListAdapter adapter = new DataListAdapter<String>(items) {
        @SuppressWarnings("deprecation")
        @Override
        public View getItemView(int pos, View convertView, ViewGroup parent) {
            // A new TextView is built for every position and convertView is not reused; the gray
            // colour is replaced at once by the selector background.
            TextView txtView = new TextView(context);
            txtView.setGravity(Gravity.CENTER);
            txtView.setBackgroundColor(Color.GRAY);
            txtView.setText(items.get(pos));
            txtView.setBackgroundResource(R.drawable.pop_item_selector);
            AbsListView.LayoutParams gridParams = new AbsListView.LayoutParams((int) itemWidth,MethordUtil.dp2px(context, 30));
            txtView.setLayoutParams(gridParams);
            return txtView;
        }

    };

    public void show(View view, String[] datas, ItemSelectListener listener) {
        // A null listener keeps the one passed to an earlier call.
        if (listener != null) {
            this.listener = listener;
        }
        items.clear();
        for (int i = 0; i < datas.length; i++) {
            items.add(datas[i]);
        }
        adapter.setItems(items);
        popup.showAsDropDown(view);
    }

}
