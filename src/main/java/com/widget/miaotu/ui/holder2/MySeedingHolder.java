/*
 * Binds one of the user's own seedling listings into a card row. The row shows the name, an
 * optional parenthesized location, the loading price, the quantity with its unit, and the first
 * listing picture. The constructor caches the views and the delete listener. Each setSeedingData
 * call rebinds every view and registers two click handlers. The delete icon reports the item to
 * MySeedingListener, and a tap on the card opens the seedling detail screen.
 */
package com.widget.miaotu.ui.holder2;

import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.miaotu.workframe.R;
import com.widget.miaotu.model.MiaomuModel;
import com.widget.miaotu.model.Picture;
import com.widget.miaotu.ui.activity.SeedlingDetailsActivity;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.listener.MySeedingListener;
import com.widget.miaotu.ui.utils.JSONHelper;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.utils.YocavaHelper;
import com.widget.miaotu.ui.views.SquareImageView;

import java.util.ArrayList;

public class MySeedingHolder extends RecyclerView.ViewHolder {
    private BaseActivity mContext;
    /**
     * Called from the delete icon with the row index and model.
     */
    private MySeedingListener mListener;

    private CardView cardView;
    private SquareImageView svImage;
    private TextView tvName, tvAdress, tvState, tvPrice, tvNum;
    private ImageView ivDelete;

    public MySeedingHolder(View itemView, BaseActivity context, MySeedingListener listener) {
        super(itemView);
        this.mContext = context;
        this.mListener = listener;
        cardView = (CardView) itemView.findViewById(R.id.cv_my_seeding);
        svImage = (SquareImageView) itemView.findViewById(R.id.sv_my_seeding_image);
        tvName = (TextView) itemView.findViewById(R.id.tv_my_seeding_name);
        tvAdress = (TextView) itemView.findViewById(R.id.tv_my_seeding_address);
        tvState = (TextView) itemView.findViewById(R.id.tv_my_seeding_state);
        tvPrice = (TextView) itemView.findViewById(R.id.tv_my_seeding_price);
        tvNum = (TextView) itemView.findViewById(R.id.tv_my_seeding_num);
        ivDelete = (ImageView) itemView.findViewById(R.id.iv_item_my_seeding_delete);
    }

    public void setSeedingData(final MiaomuModel model, final int index) {
        tvName.setText(model.getPlant_name());
        // The location is wrapped in parentheses only when present, for example "abc" becomes
        // "(abc)". Otherwise an empty string clears any recycled text.
        String Location = "";
        if (ValidateHelper.isNotEmptyString(model.getLocation()))
            Location = "(" + model.getLocation() + ")";
        tvAdress.setText(Location);
        tvPrice.setText("装车价：￥" + model.getLoading_price());
        // The quantity and unit are concatenated with no space, so 100 followed by the unit text
        // reads as "数量：100" directly followed by that unit.
        tvNum.setText("数量：" + model.getNum() + model.getUnit());
        String create_time = "";
        if (ValidateHelper.isNotEmptyString(model.getCreate_time()))
            create_time = YocavaHelper.stringToDate(model.getCreate_time());

        // Only the first decoded picture is shown, using its t_url with the "@!body" suffix. With
        // no pictures the image view is left empty.
        svImage.setImageDrawable(null);
        String show_pic = model.getShow_pic();
        if (ValidateHelper.isNotEmptyString(show_pic)) {
            ArrayList<Picture> pictures = (ArrayList<Picture>) JSONHelper.jsonToList(show_pic, Picture.class);
            if (ValidateHelper.isNotEmptyCollection(pictures)) {
                String url = pictures.get(0).getT_url();
                mContext.loadImage(svImage, UserCtl.getUrlPath() + url + "@!body", false);
            }
        }

        // Delete reports the bound index and model to the listener, which decides how to remove
        // the item.
        ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.DeleteData(index, model);
            }
        });
        // The card click passes the nursery id and row index in a Bundle. question_isMyself is set
        // to true so the detail screen knows the listing belongs to the current user.
        cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt("seeding_id", model.getNursery_id());
                bundle.putInt("seeding_index", index);
                bundle.putBoolean("question_isMyself", true);
                mContext.startActivityByClass(SeedlingDetailsActivity.class, bundle);
            }
        });
    }
}
