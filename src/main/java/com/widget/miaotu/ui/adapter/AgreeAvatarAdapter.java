/*
 * Shows a row of user avatars, one per User. It inflates item_agree only when no view is offered
 * for reuse, and caches the row's SimpleDraweeView in an AvatarHolder kept as the view's tag. A
 * user with a head image path gets that image loaded through the activity; a user without one gets
 * the default head drawable.
 */
package com.widget.miaotu.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.miaotu.workframe.R;
import com.widget.miaotu.model.User;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.utils.ValidateHelper;

import java.util.List;

public class AgreeAvatarAdapter extends DataListAdapter{

    BaseActivity activity;
    List<User> users;

    public AgreeAvatarAdapter(BaseActivity activity, List<User> users){
        super(users);
        this.activity = activity;
        this.users = users;
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        // A null user skips the binding below and returns the row as inflated or as last bound.
        User user = (User)getItem(position);
        AvatarHolder holder;

        if (convertView == null) {
            holder = new AvatarHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_agree,null);

            holder.avatar = (SimpleDraweeView) convertView.findViewById(R.id.sv_item_agree_photo);
            convertView.setTag(holder);
        } else {
            holder = (AvatarHolder) convertView.getTag();
        }

        if (user != null) {
            String photoUrl = user.getHeed_image_url();
            if(ValidateHelper.isNotEmptyString(photoUrl)){
                // With base URL B from UserCtl.getUrlPath() and path p, the request is B + p +
                // "@!header".
                activity.loadImage(holder.avatar, UserCtl.getUrlPath() + photoUrl+"@!header",true);
            }else{
                // The default is set explicitly because a reused row would otherwise keep the
                // previous user's avatar.
                holder.avatar.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_defaul_user_head));
            }
        }
        return convertView;
    }

    private static class AvatarHolder {
        private SimpleDraweeView avatar;
    }
}
