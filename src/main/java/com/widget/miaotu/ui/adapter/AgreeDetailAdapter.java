/*
 * Shows a list of users with avatar, nickname and an optional identity badge, one row per User
 * from item_agree_layout. Rows are reused through a DetailHolder kept as the view's tag. Each bind
 * of a non-null user sets the avatar, the name and the badge's visibility, so nothing from a
 * previous user remains. The avatar URL is built as in the avatar-only row: the base path from
 * UserCtl, then the image path, then a fixed suffix.
 */
package com.widget.miaotu.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.miaotu.workframe.R;
import com.widget.miaotu.model.User;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.utils.YocavaHelper;

import java.util.List;

public class AgreeDetailAdapter extends DataListAdapter{

    BaseActivity activity;
    List<User> users;
    boolean showBadge = false;

    public AgreeDetailAdapter(BaseActivity activity, List<User> users){
        super(users);
        this.activity = activity;
        this.users = users;
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        // A null user leaves the row untouched and returns it as inflated or as last bound.
        User user = (User)getItem(position);
        DetailHolder holder;

        if (convertView == null) {
            holder = new DetailHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_agree_layout,null);

            holder.avatar = (SimpleDraweeView) convertView.findViewById(R.id.sv_item_agree_photo);
            holder.nameText = (TextView) convertView.findViewById(R.id.tv_agree_name);
            holder.badge = (ImageView)convertView.findViewById(R.id.iv_comment_item_bq);

            convertView.setTag(holder);
        } else {
            holder = (DetailHolder) convertView.getTag();
        }

        if (user != null) {
            String photoUrl = user.getHeed_image_url();
            if(ValidateHelper.isNotEmptyString(photoUrl)){
                activity.loadImage(holder.avatar, UserCtl.getUrlPath() + photoUrl+"@!header",true);
            }else {
                holder.avatar.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_defaul_user_head));
            }
            holder.nameText.setText(user.getNickname());
            int identityKey = user.getIdentity_key();
            // Identity keys 0 and 1 hide the badge; any other key, such as 3, shows it with the
            // drawable YocavaHelper.getPersonCard(3) returns.
            if(identityKey!=1&&
                identityKey!=0){
                holder.badge.setVisibility(View.VISIBLE);
                holder.badge.setImageResource(YocavaHelper.getPersonCard(identityKey));
            }else{
                // GONE rather than INVISIBLE lets the hidden badge take no space in the row.
                holder.badge.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    private static class DetailHolder {
        private SimpleDraweeView avatar;
        private ImageView badge;
        private TextView nameText;
    }
}
