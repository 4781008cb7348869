/*
 * Shows a list of User entries and lets the current user follow or unfollow from each row. Each
 * row has an avatar, nickname, title and follow button. getItemView binds a FansHolder cached in
 * the row's tag and wires the button to toggleFollow, which sends a request through UserCtl
 * carrying the row's current status. The reply flips that status in the shared items list and
 * calls notifyDataSetChanged, so getItemView redraws the button. The BaseActivity supplies
 * resources, image loading and hint messages.
 */
package com.widget.miaotu.ui.adapter;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.miaotu.workframe.R;
import com.widget.miaotu.model.ErrorMdel;
import com.widget.miaotu.model.User;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.listener.ResponseListener;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.views.DrawableleftCenterTextView;

import java.util.ArrayList;

public class FansAdapter extends DataListAdapter<User> {
    private BaseActivity activity;

    public FansAdapter(BaseActivity activity,
                       ArrayList<User> items) {
        super(items);
        this.activity = activity;
    }

    @Override
    public View getItemView(final int position, View convertView,
                            ViewGroup parent) {
        final FansHolder holder;
        // Fetched before the holder step; a null item leaves the row's views as they were.
        final User item = (User) getItem(position);

        if (convertView == null) {
            holder = new FansHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_cancatcs_fans, null);

            holder.avatar = (SimpleDraweeView) convertView
                    .findViewById(R.id.iv_fans_img);
            holder.followButton = (DrawableleftCenterTextView) convertView
                    .findViewById(R.id.btn_fans_attention);

            holder.content = (TextView) convertView
                    .findViewById(R.id.tv_fans_content);
            holder.name = (TextView) convertView
                    .findViewById(R.id.tv_fans_name);

            convertView.setTag(holder);
        } else {
            holder = (FansHolder) convertView.getTag();
        }

        if (item != null) {
            // A missing or empty nickname renders as "", so a recycled row does not keep another
            // user's name; the title below follows the same rule.
            String name = "";
            if (ValidateHelper.isNotEmptyString(item.getNickname())) {
                name = item.getNickname();
            }
            holder.name.setText(name);

            // The relative path is prefixed with UserCtl.getUrlPath() and suffixed with
            // "@!header". Without a path the image URI is cleared, so a recycled row drops the
            // previous avatar.
            if (ValidateHelper.isNotEmptyString(item.getHeed_image_url())) {
                activity.loadImage(holder.avatar, UserCtl.getUrlPath() + item.getHeed_image_url()+"@!header", true);
            } else {
                holder.avatar.setImageURI((Uri) null);
            }

            // The button is hidden when the row's follow_id equals UserCtl's current user id, and
            // shown otherwise.
            if(item.getFollow_id()==UserCtl.getInstance().getUserId()){
                holder.followButton.setVisibility(View.GONE);
            }else{
                holder.followButton.setVisibility(View.VISIBLE);
            }

            // Status 0 draws icon_unfollow with "关注"; any other value draws icon_follow with
            // "已关注". Bounds are set from each drawable's minimum size before it is attached.
            if (item.getFollowStatus() == 0) {
                Drawable drawableLeft = activity.getResources().getDrawable(
                        R.drawable.icon_unfollow);
                drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(),
                        drawableLeft.getMinimumHeight());

                holder.followButton.setCompoundDrawablesWithIntrinsicBounds(
                        drawableLeft, null, null, null);
                holder.followButton.setText("关注");
            } else {
                Drawable drawableLeft = activity.getResources().getDrawable(
                        R.drawable.icon_follow);
                drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(),
                        drawableLeft.getMinimumHeight());

                holder.followButton.setCompoundDrawablesWithIntrinsicBounds(
                        drawableLeft, null, null, null);
                holder.followButton.setText("已关注");
            }

            // A new listener is set on each bind, so a recycled button acts on the position it now
            // shows.
            holder.followButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    toggleFollow(position);
                }
            });

            String content = "";
            if (ValidateHelper.isNotEmptyString(item.getTitle())) {
                content = item.getTitle();
            }
            holder.content.setText(content);
        }
        return convertView;
    }

    /**
     * Builds a request User from the row's user_id and follow_id and sends the current status as
     * its type string, so status 1 goes as "1". The status is kept in sentStatus so the reply can
     * tell whether it still applies.
     */
    private void toggleFollow(final int position) {
        // Nothing is sent for a null entry.
        if (items.get(position) != null) {
            User user = new User();
            user.setUser_id(items.get(position).getUser_id());
            user.setFollow_id(items.get(position).getFollow_id());
            final int sentStatus = items.get(position).getFollowStatus();
            user.setType(""+sentStatus);

            UserCtl.getInstance().followUser(user, new ResponseListener() {

                @Override
                public void onSuccess() {
                    // Success flips the local status between 0 and 1 and refreshes the list, so
                    // the button redraws from the new value. Failure leaves the status as it was
                    // and only shows a hint. An answer whose sent status no longer matches was already
                    // applied by an earlier answer.
                    if (items.get(position).getFollowStatus() != sentStatus) {
                        return;
                    }
                    if (items.get(position).getFollowStatus() == 0) {
                        items.get(position).setFollowStatus(1);
                        activity.showHintLoading("已关注",true);
                    } else {
                        items.get(position).setFollowStatus(0);
                        activity.showHintLoading("已取消",true);
                    }
                    // Redraws every row, so the follow button picks up the flipped status.
                    notifyDataSetChanged();

                }

                @Override
                public void onFailure(ErrorMdel error) {
                    activity.showHintLoading("操作失败",false);
                }
            });
        }

    }

    /**
     * Caches the row's views so findViewById runs only when a row is inflated.
     */
    private static class FansHolder {
        SimpleDraweeView avatar;
        DrawableleftCenterTextView followButton;
        TextView name;
        TextView content;
    }

}
