/*
 * Binds company review rows showing reviewer avatar and name, star rating, text and time.
 * Anonymous reviews get the default head and a fixed anonymous name; others load the reviewer's
 * avatar, or the default when none is set, and show their nickname.
 */
package com.widget.miaotu.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.miaotu.workframe.R;
import com.widget.miaotu.model.CompanyComment;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.utils.YocavaHelper;

import java.util.List;

public class CompanyCommentAdapter extends DataListAdapter {
    private BaseActivity activity;
    List<CompanyComment> comments;

    public CompanyCommentAdapter(BaseActivity activity, List<CompanyComment> comments) {
        super(comments);
        this.activity = activity;
        this.comments = comments;
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        final CompanyComment comment = (CompanyComment) getItem(position);
        CompanyCommentViewHolder commentHolder;

        // Views are found once per inflated row and kept in the tag for reuse.
        if (convertView == null) {
            commentHolder = new CompanyCommentViewHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_company_comment, null);
            commentHolder.photoView = (SimpleDraweeView) convertView.findViewById(R.id.sv_company_comment_photo);
            commentHolder.ratingBar = (RatingBar) convertView.findViewById(R.id.rb_company_comment_star);
            commentHolder.nameView = (TextView) convertView.findViewById(R.id.tv_company_comment_name);
            commentHolder.contentView = (TextView) convertView.findViewById(R.id.tv_company_comment_content);
            commentHolder.timeView = (TextView) convertView.findViewById(R.id.tv_company_comment_time);
            convertView.setTag(commentHolder);
        } else {
            commentHolder = (CompanyCommentViewHolder) convertView.getTag();
        }

        // A null item leaves the row as inflated or last bound.
        if (null != comment) {

            // Only the value 1 marks a review anonymous; any other value shows the reviewer's own
            // details.
            if (comment.getAnonymous() == 1) {
                commentHolder.photoView.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_defaul_user_head));
                commentHolder.nameView.setText("匿名用户");
            } else {
                String avater = comment.getHeed_image_url();
                if (ValidateHelper.isNotEmptyString(avater)) {
                    // Avatar URLs are built as UserCtl's base path plus the stored path plus the
                    // "@!header" suffix.
                    String pathName = UserCtl.getUrlPath() + avater + "@!header";
                    activity.loadImage(commentHolder.photoView, pathName, true);
                } else {
                    commentHolder.photoView.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_defaul_user_head));
                }
                String name = comment.getNickname();
                commentHolder.nameView.setText(name);
            }

            commentHolder.contentView.setText(comment.getComment_content());

            String time = "";
            // Time is formatted only when isNotEmptyString accepts it; otherwise an empty string
            // is set so a recycled row does not keep an old time.
            if (ValidateHelper.isNotEmptyString(comment.getCreate_time())) {
                time = YocavaHelper.stringToDate(comment.getCreate_time());
            }
            commentHolder.timeView.setText(time);

            // The level is used directly as the number of stars shown.
            commentHolder.ratingBar.setRating(comment.getLevel());
        }

        return convertView;
    }

    private static class CompanyCommentViewHolder {
        SimpleDraweeView photoView;
        RatingBar ratingBar;
        TextView nameView;
        TextView timeView;
        TextView contentView;
    }
}
