/*
 * Binds comment rows showing the commenter's avatar, name, optional reply target, time and text.
 * listView, measuredPositions and totalHeight are shared with CommentHeightListener, which sums
 * measured row heights into totalHeight and sets listView's height from it, so setListView must be
 * called before that listener runs or it fails on a null listView. Tapping an avatar opens
 * PersonActivity for that user when the network is up.
 */
package com.widget.miaotu.ui.adapter;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.miaotu.workframe.R;
import com.widget.miaotu.model.CommentModel;
import com.widget.miaotu.model.User;
import com.widget.miaotu.ui.activity.PersonActivity;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.utils.MethordUtil;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.utils.YocavaHelper;

import java.util.HashMap;
import java.util.List;

public class CommentListAdapter extends DataListAdapter {
    private BaseActivity activity;
    List<CommentModel> comments;
    ListView listView;
    /**
     * Keys are row positions already added to totalHeight; only key presence is checked.
     */
    HashMap<Integer,Integer> measuredPositions = new HashMap<>();
    /**
     * Running pixel height of the measured rows, each plus one divider.
     */
    int totalHeight = 0;

    public CommentListAdapter(BaseActivity activity, List<CommentModel> comments) {
        super(comments);
        this.activity = activity;
        this.comments = comments;
    }

    public void setListView(ListView listView) {
        this.listView = listView;
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        final CommentModel comment = (CommentModel) getItem(position);
        CommentViewHolder commentHolder;
        if (convertView == null) {
            commentHolder = new CommentViewHolder();
            // Holder lookups happen once per inflated row; later binds fetch the holder from the
            // tag.
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_comment_list, null);
            commentHolder.headView = (SimpleDraweeView) convertView.findViewById(R.id.iv_comment_list_head);
            commentHolder.emojiView = (ImageView) convertView.findViewById(R.id.iv_comment_item_bq);
            commentHolder.nameView = (TextView) convertView.findViewById(R.id.tv_comment_list_name);
            commentHolder.replyNameView = (TextView)convertView.findViewById(R.id.tv_comment_reply_name);
            commentHolder.levelView = (SimpleDraweeView) convertView
                    .findViewById(R.id.iv_comment_list_level);
            commentHolder.timeView = (TextView) convertView.findViewById(R.id.tv_comment_list_time);
            commentHolder.contentView = (TextView) convertView
                    .findViewById(R.id.tv_comment_list_content);
            convertView.setTag(commentHolder);
        } else {
            commentHolder = (CommentViewHolder) convertView.getTag();
        }

        // Hidden up front so a recycled row never keeps a reply line from a comment it showed
        // before.
        commentHolder.replyNameView.setVisibility(View.GONE);

        // A null item leaves every view except the hidden reply line as it was inflated or last
        // bound.
        if (comment != null) {
            // Without user info the name, avatar, profile click and badge are cleared, while
            // time and content are still set.
            if(comment.getUserChildrenInfo() != null) {
                User userChildrenInfo = new User();
                userChildrenInfo = comment.getUserChildrenInfo();
                commentHolder.nameView.setText(userChildrenInfo.getNickname());

                // Comment type 1 is a reply: the line reads the reply prefix plus the target's
                // nickname, with the prefix's two characters coloured by a span over indices 0 to
                // 2.
                if (comment.getComment_type() == 1) {
                    commentHolder.replyNameView.setVisibility(View.VISIBLE);
                    commentHolder.replyNameView
                            .setText("回复 " + comment.getReply_nickname());

                    Spannable WordtoSpan = new SpannableString(
                            commentHolder.replyNameView.getText());
                    WordtoSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#2c2c2e")), 0, 2,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    commentHolder.replyNameView.setText(WordtoSpan);

                } else {
                    commentHolder.replyNameView.setVisibility(View.GONE);
                }

                String heed_image_url = userChildrenInfo.getHeed_image_url();
                if (ValidateHelper.isNotEmptyString(heed_image_url)) {
                    // The stored image path is joined to UserCtl's URL base with the "@!header"
                    // suffix before loading; an empty path falls back to the default head drawable
                    // so a recycled row does not keep another user's avatar.
                    String pathName = UserCtl.getUrlPath() + heed_image_url + "@!header";
                    activity.loadImage(commentHolder.headView, pathName, true);
                } else {
                    commentHolder.headView.setImageDrawable(activity
                            .getResources().getDrawable(R.drawable.ic_defaul_user_head));
                }

                commentHolder.headView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Checked at tap time, not bind time, so a connection lost after binding
                        // shows the toast instead of opening the profile.
                        if (MethordUtil.isNetworkConnected(activity)) {
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("toperson",
                                    comment.getUserChildrenInfo());
                            activity.startActivityByClass(PersonActivity.class, bundle);
                        } else {
                            activity.showToast("网络连接失败，请检查网络");
                        }
                    }
                });

                int identity_key = userChildrenInfo.getIdentity_key();
                if (identity_key != 1 && identity_key != 0) {
                    commentHolder.emojiView.setVisibility(View.GONE);
                    commentHolder.emojiView.setImageResource(YocavaHelper.getPersonCard(identity_key));
                } else {
                    commentHolder.emojiView.setVisibility(View.GONE);
                }
            } else {
                commentHolder.nameView.setText("");
                commentHolder.headView.setImageDrawable(activity
                        .getResources().getDrawable(R.drawable.ic_defaul_user_head));
                commentHolder.headView.setOnClickListener(null);
                commentHolder.emojiView.setVisibility(View.GONE);
            }
            // When isNotEmptyString rejects the time string, the row shows an empty time rather
            // than a stale one.
            String time = "";
            if (ValidateHelper.isNotEmptyString(comment.getComment_time())) {
                time = YocavaHelper.stringToDate(comment.getComment_time());
            }
            commentHolder.timeView.setText(time);
            commentHolder.contentView.setText(comment.getComment_cotent());
        }
        return convertView;
    }

    private static class CommentViewHolder {
        SimpleDraweeView headView;
        TextView nameView;
        TextView timeView;
        TextView contentView;
        ImageView emojiView;
        TextView replyNameView;
        SimpleDraweeView levelView;
    }
}
