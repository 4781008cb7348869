/*
 * Builds a list of three filter rows, one per entry in labels, where each row shows its label
 * above a FillFitGridView of six selectable cells. Every row's grid is bound to the one shared
 * gridAdapter. A cell's selected state is kept only as a Boolean under the chooseTagKey tag on the
 * cell's own View. The click listener set in getView toggles that tag and updates the icon, text
 * color and background together, while gridAdapter's binding restores only the icon from it.
 */
package com.widget.miaotu.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.miaotu.workframe.R;
import com.widget.miaotu.ui.views.calendar.FillFitGridView;

import java.util.ArrayList;
import java.util.HashMap;

public class LogisticsMoreAdapter extends BaseAdapter {

    private String[] labels = {"车型","载重","车长"};
    private ArrayList<HashMap<String,String>> items= new ArrayList<>();
    private String[] bodyTypes = {"面包车","厢式","平板","高栏","其他"};
    private HashMap<String,HashMap<Integer,Boolean>> checkStates = new HashMap<>();
    /**
     * The resource id is used as the key for View.setTag(int, Object), which needs an id defined
     * in resources. The value stored under it is the cell's selected flag, separate from the
     * default tag that holds the CheckHolder.
     */
    private int chooseTagKey = R.id.iv_choose;
    /**
     * One inner adapter instance shared by every row's grid. It always reports 6 cells. Binding
     * only shows the check icon as the cell's chooseTagKey tag says; that selected flag is set by
     * the row's click listener.
     */
    private BaseAdapter gridAdapter = new BaseAdapter() {
        @Override
        public int getCount() {
            // The count is fixed and does not depend on the row, so every row shows six cells;
            // tvName's text is never set here, so it shows whatever the layout defines.
            return 6;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            CheckHolder holder;
            // A freshly inflated cell has no chooseTagKey tag, so the visibility check below
            // treats it as unselected and hides the icon.
            if (convertView == null){
                holder = new CheckHolder();
                convertView = View.inflate(context,R.layout.logistics_more_check_layout,null);
                holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
                holder.ivChoose = (ImageView)convertView.findViewById(R.id.iv_choose);
                convertView.setTag(holder);
            }else {
                holder = (CheckHolder)convertView.getTag();
            }
            // A reused cell keeps its selected flag and background, so the icon follows the flag.
            holder.ivChoose.setVisibility(Boolean.TRUE.equals(convertView.getTag(chooseTagKey)) ? View.VISIBLE : View.INVISIBLE);
            return convertView;
        }
    };
    /**
     * It is only read when views are inflated, which happens after the constructor has assigned
     * it, so gridAdapter can reference it even though gridAdapter's initializer runs first.
     */
    private Context context;
    public LogisticsMoreAdapter(Context context){
        this.context = context;
        this.init();
    }

    private void init(){
        for (int i = 0; i< labels.length;i++){
        }
    }

    @Override
    public int getCount() {
        // One row per label, which is three rows.
        return labels.length;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ItemHolder holder;
        if (convertView == null){
            holder = new ItemHolder();
            convertView = View.inflate(context, R.layout.logistics_more_item_layout,null);
            holder.tvType = (TextView)convertView.findViewById(R.id.tv_type);
            holder.gridView = (FillFitGridView)convertView.findViewById(R.id.gridview);
            convertView.setTag(holder);
        }else {
            holder = (ItemHolder)convertView.getTag();
        }
        holder.tvType.setText(labels[position]);
        // The same inner adapter is set on every row, so all three grids draw their cells from one
        // instance.
        holder.gridView.setAdapter(gridAdapter);
        // A new listener replaces the previous one on each bind. It acts only on the clicked cell
        // view, so the row position and the cell index are not used to decide the state.
        holder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A missing tag counts as unselected, so the first click on a cell selects it: the
                // icon is shown, the text turns white, the background takes main_bg and the flag
                // becomes true.
                if (view.getTag(chooseTagKey) == null || !(Boolean)view.getTag(chooseTagKey)){
                    view.findViewById(R.id.iv_choose).setVisibility(View.VISIBLE);
                    ((TextView)view.findViewById(R.id.tv_name)).setTextColor(context.getResources().getColorStateList(R.color.white));
                    view.setBackgroundColor(context.getResources().getColor(R.color.main_bg));
                    view.setTag(chooseTagKey,true);
                }else {
                    if (view.getTag(chooseTagKey) != null && (Boolean)view.getTag(chooseTagKey)){
                        // Deselecting clears the flag and restores the icon, text color and
                        // background shown for an unselected cell.
                        view.setTag(chooseTagKey,false);
                        view.findViewById(R.id.iv_choose).setVisibility(View.INVISIBLE);
                        ((TextView)view.findViewById(R.id.tv_name)).setTextColor(context.getResources().getColorStateList(R.color.font_selected_6c78ba));
                        view.setBackgroundColor(context.getResources().getColor(R.color.item_bg_edf0f5));
                    }
                }

            }
        });
        return convertView;
    }

    private class CheckHolder{
        TextView tvName;
        ImageView ivChoose;
    }

    private class ItemHolder{
        TextView tvType;
        FillFitGridView gridView;
    }
}
