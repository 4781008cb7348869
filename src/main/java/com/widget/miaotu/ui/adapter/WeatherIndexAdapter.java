/*
 * Shows weather index entries as rows with an icon, a name and a value, and opens more detail when
 * a row is tapped. The constructor builds iconMap from the parallel names and icons arrays.
 * getItemView inflates a row, IndexViewHolder.bindViews wires its views and click handler, and
 * bindData stores the bean that the handler later reads. A tap opens ActivityWebview when the
 * entry has a link; otherwise it shows the entry's name and description in one WeatherDialog
 * shared by all rows.
 */
package com.widget.miaotu.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.miaotu.workframe.R;
import com.widget.miaotu.model.WeatherDetailModel;
import com.widget.miaotu.ui.activity.ActivityWebview;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.utils.YLog;
import com.widget.miaotu.ui.views.dialog.WeatherDialog;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 描述：天气指数 适配器
 */

public class WeatherIndexAdapter extends DataListAdapter{

    private Context context;
    private ArrayList<WeatherDetailModel.IndexesBean> indexes = new ArrayList<WeatherDetailModel.IndexesBean>();

    /**
     * Kept in the same order as names: entry k here is the drawable for entry k of names, and both
     * arrays hold 11 entries.
     */
    private int[] icons = {
            R.drawable.ic_weather_chenlian,R.drawable.ic_weather_chuanyi,R.drawable.ic_weather_shushi,
            R.drawable.ic_weather_ganmao,R.drawable.ic_weather_ziwaixian,R.drawable.ic_weather_lvxing,
            R.drawable.ic_weather_xiche,R.drawable.ic_weather_liangshai,R.drawable.ic_weather_diaoyu,
            R.drawable.ic_weather_huazhuang,R.drawable.ic_weather_yundong
    };

    private String[] names = {
            "晨练指数", "穿衣指数", "舒适度指数",
            "感冒指数", "紫外线强度指数", "旅游指数",
            "洗车指数", "晾晒指数", "钓鱼指数",
            "化妆指数", "运动指数"
    };

    private WeatherDialog dialog;

    /**
     * Filled once in the constructor and keyed by the names strings; bindData looks icons up by
     * the bean's name.
     */
    private HashMap<String,Integer> iconMap = new HashMap<>();

    public WeatherIndexAdapter(ArrayList<WeatherDetailModel.IndexesBean> indexes,Context context){
        super(indexes);
        this.indexes = indexes;
        this.context = context;
        // The loop is bounded by icons.length, so names must have at least as many entries as
        // icons.
        for (int i=0;i<icons.length;i++){
            iconMap.put(names[i],icons[i]);
        }
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {

        IndexViewHolder holder = null;
        // convertView is never reused; a new row view is inflated every time
        if (true){
            holder = new IndexViewHolder();
            convertView = View.inflate(context, R.layout.weather_indexs_item_layout,null);
            holder.bindViews(convertView);
            convertView.setTag(holder);
        }else {
            holder = (IndexViewHolder) convertView.getTag();
        }

        if (indexes.get(position)!=null){
            holder.bindData(indexes.get(position));
        }

        return convertView;
    }

    @Override
    public int getCount() {
        // Caps the row count at eight: a list of 11 entries shows 8 rows and a list of 5 shows 5,
        // so entries past index 7 are never displayed.
        return indexes.size()<=8?indexes.size():8;
    }

    private class IndexViewHolder{

        private SimpleDraweeView coverView;
        private TextView nameText;
        private TextView valueText;

        /**
         * Set by bindData and read when the row is clicked, so a tap acts on the bean most
         * recently bound to this holder. It stays null for a row whose entry was null, and a tap
         * on that row does nothing.
         */
        private WeatherDetailModel.IndexesBean bean;

        public void bindViews(View view){
            coverView = (SimpleDraweeView) view.findViewById(R.id.index_cover);
            nameText = (TextView) view.findViewById(R.id.index_name);
            valueText = (TextView) view.findViewById(R.id.index_value);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (bean!=null){
                        if (ValidateHelper.isNotEmptyString(bean.getLink())) {
                            Intent intent = new Intent(context, ActivityWebview.class);
                            // ActivityWebview receives "register" under "towebview" and the
                            // entry's link under "url".
                            intent.putExtra("towebview", "register");
                            intent.putExtra("url", bean.getLink());
                            YLog.E("indexesBean.getLink()", bean.getLink());
                            context.startActivity(intent);
                        } else {

                            // Created on the first tap without a link and kept in the adapter
                            // field for all later taps; the cast requires the adapter's context to
                            // be a BaseActivity.
                            if (dialog == null) {
                                dialog = new WeatherDialog((BaseActivity) context, R.style.GenderDialog);
                            }
                            dialog.showText(bean.getName(), bean.getDesc());

                        }
                    }

                }
            });
        }

        public void bindData(WeatherDetailModel.IndexesBean bean){

            this.bean = bean;
            // The icon is set only when the name is one of the names entries; any other name
            // leaves the cover without an icon.
            Integer icon = iconMap.get(bean.getName());
            if (icon != null) {
                coverView.setImageResource(icon);
            }
            nameText.setText(bean.getName());
            valueText.setText(bean.getValue());
        }

    }
}
