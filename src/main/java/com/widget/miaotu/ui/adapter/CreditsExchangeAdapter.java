/*
 * Lists credit-exchange coupons and turns each coupon's status flags into the state of its buy
 * button. Binding reads from the local list, which is the same object passed to setDataList.
 * refresh picks one of four button states by checking couponStatus first, then userStatus, then
 * buyStatus. Only the exchangeable state attaches a click listener. That listener compares the
 * user's remaining credit from UserCtl with the coupon's amount and reports the result to the
 * CreditExchangeBuyListener given to the constructor.
 */
package com.widget.miaotu.ui.adapter;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.miaotu.workframe.R;
import com.widget.miaotu.model.CreditsInfoModel;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.listener.CreditExchangeBuyListener;
import com.widget.miaotu.ui.utils.YLog;

import java.util.ArrayList;
import java.util.List;

public class CreditsExchangeAdapter extends RecyclerBaseAdapter {

    private BaseActivity context;
    Intent intent;
    List<CreditsInfoModel> list = new ArrayList<CreditsInfoModel>();
    boolean isCompany = false;
    /**
     * Receives BuyData calls carrying a result code, the row position, the coupon and the coupon's
     * type.
     */
    private CreditExchangeBuyListener listener;
    public CreditsExchangeAdapter(BaseActivity context, List<CreditsInfoModel> list, CreditExchangeBuyListener listener) {
        this.context = context;
        this.list = list;
        this.listener = listener;
        super.setDataList(list);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_credits_exchange, null);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CreditsInfoModel data = list.get(position);
        if (data != null) {
            ((ViewHolder) holder).refresh(data, position);
        }
        super.onBindViewHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        public View rootView;

        private TextView tvCredit;
        private TextView tvTime;
        private TextView tvTitle;
        private TextView tvText1;
        private TextView btBuyState;
        /**
         * Original text colour of the price, read once from the freshly inflated layout. Each bind
         * uses it to restore the price after a greyed state.
         */
        private int creditColor;

        public ViewHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;
            this.tvTitle = (TextView) rootView.findViewById(R.id.tv_credits_exchange_title);
            this.tvCredit = (TextView) rootView.findViewById(R.id.tv_credit_exchange_price);
            this.btBuyState = (TextView) rootView.findViewById(R.id.tv_credit_exchange_state_buy_state);
            this.tvTime = (TextView) rootView.findViewById(R.id.tv_item_credit_exchange_time);
            this.tvText1 = (TextView) rootView.findViewById(R.id.tv_credits_exchange_text1);
            this.creditColor = this.tvCredit.getCurrentTextColor();
        }

        public void refresh(final CreditsInfoModel info, final int position) {

            // Type 2 coupons advertise a company on the home page and type 1 a personal avatar.
            // Any other type leaves the previous line text in place.
            if (info.getType() == 2)
            {
                isCompany = true;
                tvText1.setText("▪ 将您的企业显示在首页");
            } else if (info.getType() == 1)
            {
                isCompany = false;
                tvText1.setText("▪ 个人头像推荐至首页");
            }
            YLog.E("position", position + "==");
           // Restored first because a recycled holder may still carry the grey price colour from
           // an "in use" coupon.
           tvCredit.setTextColor(creditColor);
           // Coupons whose status flag is off show "coming soon" and accept no clicks, whatever
           // their user or buy status.
           if (!info.isCouponStatus())
           {
               btBuyState.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_act_pay_selector));
               btBuyState.setTextColor(Color.parseColor("#06c1ae"));
               btBuyState.setText("即将开抢");
               // Clicks are turned off rather than the listener removed. A listener left from an
               // earlier bind of this holder does not fire while the view is not clickable.
               btBuyState.setClickable(false);
           } else {

               // A coupon the user is already using shows "in use" and greys the price as well as
               // the button.
               if (info.getUserStatus() ==1)
               {
                   btBuyState.setBackgroundDrawable(new BitmapDrawable());
                   btBuyState.setTextColor(Color.parseColor("#A6A6A6"));
                   btBuyState.setClickable(false);
                   btBuyState.setText("使用中");
                   tvCredit.setTextColor(Color.parseColor("#ABABAB"));
                   YLog.E("model.getUserStatus()==1");
               } else {
                   // Buy status 0 shows "sold out" with the same muted button styling, but the
                   // price keeps its normal colour.
                   if (info.getBuyStatus() == 0)
                   {
                       btBuyState.setBackgroundDrawable(new BitmapDrawable());
                       btBuyState.setTextColor(Color.parseColor("#A6A6A6"));
                       btBuyState.setClickable(false);
                       btBuyState.setText("已抢光");
                       YLog.E("model.getBuyStatus()==0");
                   }  else {
                       btBuyState.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_act_pay_selector));
                       btBuyState.setTextColor(Color.parseColor("#06c1ae"));
                       btBuyState.setText("立即兑换");
                       btBuyState.setClickable(true);
                       // The listener is attached only in this branch and set again on each bind,
                       // so it captures the coupon and position of the current bind.
                       btBuyState.setOnClickListener(new View.OnClickListener() {
                           @Override
                           public void onClick(View v) {
                               // Code 0 is sent when the remaining credit covers the price and
                               // code 3 otherwise. For example, with 100 remaining, a coupon
                               // costing 80 gives 0 and one costing 120 gives 3.
                               if (UserCtl.getInstance().getUserResidual() >= info.getAmount())
                               {
                                   listener.BuyData(0, position, info, info.getType());
                               } else {
                                   listener.BuyData(3, position,info, info.getType());
                               }
                           }
                       });
                       YLog.E("model.getBuyStatus()==1");
                   }
               }
           }

            tvTitle.setText(info.getName());
            // Concatenating with an empty string converts the amount to its decimal text before it
            // reaches setText.
            tvCredit.setText("" + info.getAmount());
            // The validity line reads "takes effect on exchange, valid for N hours", with N taken
            // from getCouponHour.
            tvTime.setText("▪ 兑换即生效，有效期为" + info.getCouponHour() + "小时");
        }
    }
}
