/*
 * Binds crowdfunding activity records (ActivityModel) to list rows through DataListAdapter, which
 * supplies getItem and calls getItemView. Each row view inflates item_crowd_funding only when no
 * view is recycled, and its child views are cached in a CrowdFundingViewHolder kept as the view
 * tag. The row is then filled from the item: image, prefixed and colored title, price, totals,
 * expiry date, status icon and overdue tag. For a non-null item every one of these widgets is set
 * on each branch, so a recycled row does not keep values from an earlier item.
 */
package com.widget.miaotu.ui.adapter;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.miaotu.workframe.R;
import com.widget.miaotu.model.ActivityModel;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.utils.UIHelpUtil;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.utils.YocavaHelper;

import java.util.List;

/**
 * 众筹列表适配器
 *
 */
public class CrowdFundingAdapter extends DataListAdapter {

    /**
     * Used to inflate rows, load images through loadImage and read string and drawable resources.
     */
    private BaseActivity activity;
    /**
     * Overdue result computed inside getItemView; it holds the value for whichever row was bound
     * last.
     */
    boolean expired = false;

    public CrowdFundingAdapter(BaseActivity activity,  List list) {
        super(list);
        this.activity = activity;
    }


    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        // get current item
        ActivityModel item = (ActivityModel) getItem(position);
        // reuse holder
        CrowdFundingViewHolder holder = null;
        // Inflation and findViewById run only for a fresh view; a recycled view brings its holder
        // back through getTag.
        if (convertView == null) {
            holder = new CrowdFundingViewHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_crowd_funding, null);
            holder.photo = (SimpleDraweeView) convertView.findViewById(R.id.sv_crowd_funding_image);
            holder.finishTag= (TextView) convertView.findViewById(R.id.tv_item_crowd_finish);
            holder.title = (TextView) convertView.findViewById(R.id.tv_crowd_funding_title);
            holder.price = (TextView) convertView.findViewById(R.id.tv_crowd_funding_price);
            holder.date = (TextView) convertView.findViewById(R.id.tv_crowd_funding_date);
            holder.stateIcon = (ImageView) convertView.findViewById(R.id.iv_crowd_funding_state);
            holder.total = (TextView) convertView.findViewById(R.id.tv_my_crowd_total);
            holder.obtain = (TextView) convertView.findViewById(R.id.tv_my_crowd_obtain);
            convertView.setTag(holder);
        } else {
            holder = (CrowdFundingViewHolder) convertView.getTag();
        }

        if (item != null) {
            // A non-empty picture URL is loaded through the activity; otherwise the company
            // default image fills the view, so a recycled photo is always replaced.
            if(ValidateHelper.isNotEmptyString(item.getActivities_pic())){
                String picUrl=item.getActivities_pic();
                activity.loadImage(holder.photo,picUrl,false);
            }else{
                UIHelpUtil.setCompanyDefaultImageView(activity,holder.photo);
            }
            String titleStr = (ValidateHelper.isNotEmptyString(item.getActivities_titile())) ? item.getActivities_titile() : "";
            // A missing title leaves only the fixed prefix as the row title.
            holder.title.setText("【众筹】" + titleStr);
            // The span is built from the text just set, so its first characters are exactly the
            // prefix; for title "Rose" the text is the 4-character prefix plus "Rose", and the
            // color covers indexes 0 to 4.
            Spannable span = new SpannableString(holder.title.getText());

            // 设置字体颜色
            span.setSpan(new ForegroundColorSpan(Color.parseColor("#687C63")), 0,"【众筹】".length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.title.setText(span);

            String price="";
            if(ValidateHelper.isNotEmptyString(item.getUnit_price())){
                price=item.getUnit_price();
            }
            // The free label is shown when the unit price is empty, equals "0" or already equals
            // the free label; for example "0" shows the free label and "12.5" shows "￥12.5".
            if(price.equals(activity.getResources().getString(R.string.free_text))||price.equals("0")||price.equals("")){
                holder.price.setText(activity.getResources().getString(R.string.free_text));
            }else{
                holder.price.setText("￥" + price);
            }
            // Total and obtained money are shown between a currency prefix and a 元 suffix, so 500
            // becomes "￥500元".
            holder.total.setText("￥" + item.getTotal_money()+"元");
            holder.obtain.setText("￥" + item.getObtain_money()+"元");

            // YocavaHelper.stringToYMD formats the expiry time to year-month-day; an empty expiry
            // time gives an empty date.
            String endDateStr = ValidateHelper.isNotEmptyString(item
                    .getActivities_expiretime()) ? YocavaHelper.stringToYMD(item
                    .getActivities_expiretime()) : "";
            holder.date.setText(endDateStr);

            // Status 1 uses the finished icon and a dark date color; any other status uses the
            // unfinished icon and a different date color.
            if (item.getCrowd_status() ==1) {
                holder.date.setTextColor(Color.parseColor("#2C2C2E"));
                holder.stateIcon.setImageDrawable(activity.getResources()
                        .getDrawable(R.drawable.ic_crowd_funding_finish));
            } else {
                holder.date.setTextColor(Color.parseColor("#E87975"));
                holder.stateIcon.setImageDrawable(activity.getResources()
                        .getDrawable(R.drawable.ic_crowd_funding_unfinish));
            }

            /****是否显示已逾期****/
            if (ValidateHelper
                    .isNotEmptyString(item.getActivities_expiretime())
                    && ValidateHelper.isNotEmptyString(item.getCurtime())) {
                        // The item's own curtime is compared with the expiry time, rather than the
                        // device clock.
                        expired = YocavaHelper.actSignIsPast(
                                item.getActivities_expiretime(),
                                item.getCurtime()
                        );

                if (expired) {
                    holder.finishTag.setVisibility(View.VISIBLE);
                } else {
                    /**没有逾期*/
                    holder.finishTag.setVisibility(View.GONE);
                }

            } else {
                // When either time is missing the tag is hidden, so a recycled row never keeps the
                // tag from a previous item.
                holder.finishTag.setVisibility(View.GONE);
            }

        }
        return convertView;
    }


    /**
     * Caches one row's child views; it is created once per inflated view and stored as that view's
     * tag.
     */
    private static class CrowdFundingViewHolder {
        SimpleDraweeView photo;
        ImageView stateIcon;
        TextView title;
        TextView price;
        TextView date;
        TextView total;
        TextView obtain;
        TextView finishTag;
    }
}
