/*
 * Binds comment records (MyCommentModel) to rows. Each row shows the commenting user's avatar,
 * nickname and sex, the comment text, time and first image, the goods name or topic text, a type
 * icon and an optional reply block. Row views are inflated once per recycled view and cached in a
 * CommentViewHolder kept as the tag. Taps go out through ResponseCommentListener: the avatar
 * reports the row's user, and the main block reports the business id, comment type and user id.
 * currentUser and isSelf are adapter fields that each getItemView call overwrites.
 */
package com.widget.miaotu.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.miaotu.workframe.R;
import com.widget.miaotu.model.CommentChildren;
import com.widget.miaotu.model.MyCommentModel;
import com.widget.miaotu.model.Picture;
import com.widget.miaotu.model.User;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.listener.ResponseCommentListener;
import com.widget.miaotu.ui.utils.JSONHelper;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.utils.YocavaHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的评论适配器
 */
public class MyCommentAdapter extends DataListAdapter {

    private BaseActivity activity;
    /**
     * User of the row bound most recently; it is reassigned on every row that carries user info.
     */
    User currentUser = null;
    /**
     * True when the row's user id equals the logged-in id from UserCtl; recomputed for each row
     * that has user info.
     */
    boolean isSelf = false;
    /**
     * Receives avatar and content taps; it is called directly, so it must be non-null by the time
     * a row is tapped.
     */
    ResponseCommentListener  listener;
    /**
     * The same list handed to DataListAdapter through the super constructor.
     */
    List<MyCommentModel> comments;

    public MyCommentAdapter(BaseActivity activity,List<MyCommentModel> comments,ResponseCommentListener listener) {
        super(comments);
        this.comments = comments;
        this.activity = activity;
        this.listener = listener;
    }


    @Override
    public View getItemView(final int position, View convertView, ViewGroup parent) {
        // get current item
        final MyCommentModel comment = (MyCommentModel) getItem(position);
        // reuse holder
        CommentViewHolder holder = null;
        // A fresh view is inflated and its children are looked up once; a recycled view returns
        // its holder through getTag.
        if (convertView == null) {
            holder = new CommentViewHolder();
            convertView = LayoutInflater.from(activity).inflate(
                    R.layout.list_item_my_comment, null);
            holder.photo = (SimpleDraweeView) convertView.findViewById(R.id.sv_my_comment_photo);
            holder.image = (SimpleDraweeView) convertView.findViewById(R.id.sv_my_comment_image);
            holder.bq = (ImageView) convertView.findViewById(R.id.iv_my_comment_bq);
            holder.sex = (ImageView) convertView.findViewById(R.id.iv_my_comment_sex);
            holder.type = (ImageView) convertView.findViewById(R.id.iv_my_comment_type);
            holder.time = (TextView) convertView.findViewById(R.id.tv_my_comment_time);
            holder.name = (TextView) convertView.findViewById(R.id.tv_my_comment_name);
            holder.content = (TextView) convertView.findViewById(R.id.tv_my_comment_content);
            holder.googsName = (TextView) convertView.findViewById(R.id.tv_my_comment_googsname);
            holder.topicContent = (TextView) convertView.findViewById(R.id.tv_my_comment_topic_content);
            holder.oname = (TextView) convertView.findViewById(R.id.tv_my_comment_oname);
            holder.ocontent = (TextView) convertView.findViewById(R.id.tv_my_comment_ocontent);
            holder.mainLayout = (LinearLayout) convertView.findViewById(R.id.ll_my_comment_main);
            holder.childrenLayout = (LinearLayout) convertView.findViewById(R.id.ll_my_comment_children);
            convertView.setTag(holder);
        } else {
            holder = (CommentViewHolder) convertView.getTag();
        }
        if (comment != null) {
            if (comment.getUserInfo() != null) {
                currentUser = comment.getUserInfo();
                isSelf = false;
                // Compares by primitive id against the singleton UserCtl's current user id.
                if (currentUser.getUser_id() == UserCtl.getInstance().getUserId()) {
                    isSelf = true;
                }else {
                    isSelf = false;
                }
                /*设置头像*/
                String headUrl=currentUser.getHeed_image_url();
                if(ValidateHelper.isNotEmptyString(headUrl)){
                    // The avatar URL is the UserCtl base path, then the relative path, then
                    // "@!header", so "a/b.jpg" becomes base + "a/b.jpg@!header"; an empty path
                    // shows the default head drawable.
                    activity.loadImage(holder.photo,UserCtl.getUrlPath() +headUrl+"@!header",true);
                }else{
                    holder.photo.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_defaul_user_head));
                }
                //用户身份
                int state=currentUser.getIdentity_key();

                if(state==1||state==0){
                    holder.bq.setVisibility(View.GONE);
                }else{
                    holder.bq.setVisibility(View.GONE);
                    holder.bq.setImageResource(YocavaHelper.getPersonCard(state));
                }

                String nameStr = ((!ValidateHelper.isEmptyString(currentUser
                        .getNickname())))
                        ? currentUser.getNickname()
                        : "";
                holder.name.setText(nameStr);
                String sex="";
                // The sex number is turned into a string; only "2" picks the girl icon, and every
                // other value, including 0, picks the boy icon.
                sex = currentUser.getSexy() +"";
                if (sex.equals("2")) {
                    holder.sex.setImageDrawable(activity.getResources()
                            .getDrawable(R.drawable.ic_square_sex_girl_selected));
                } else {
                    holder.sex.setImageDrawable(activity.getResources()
                            .getDrawable(R.drawable.ic_square_sex_boy_selected));
                }
                //点击头像
                holder.photo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reads the user from the final comment captured for this row, not from
                        // the shared currentUser field, so the tapped row's own user is reported.
                        listener.clickHead(comment.getUserInfo(),position);

                    }
                });
            }

            // YocavaHelper.stringToDate formats the comment time; an empty time shows an empty
            // string.
            String time=ValidateHelper.isNotEmptyString(comment.getComment_time())?YocavaHelper.stringToDate(comment.getComment_time()):"";
            holder.time.setText(time);
            String contentStr=ValidateHelper.isNotEmptyString(comment.getComment_c())?comment.getComment_c():"";
            holder.content.setText(contentStr);
            // content_url holds a JSON array parsed into Picture objects, and only the first
            // picture's t_url is shown, with "@!body" appended after the base path. An empty array
            // or an empty URL falls back to the default product image.
            String imageUrl=comment.getContent_url();
            if(ValidateHelper.isNotEmptyString(imageUrl)){
                ArrayList<Picture> imageUrls=(ArrayList<Picture>) JSONHelper.jsonToList(imageUrl,Picture.class);
                if(ValidateHelper.isNotEmptyCollection(imageUrls)){
                    Picture picture = imageUrls.get(0);
                    String t_url = picture.getT_url();
                    activity.loadImage(holder.image,UserCtl.getUrlPath() +t_url+"@!body",true);
                }else{
                    holder.image.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_pro_default));
                }
            }else{
                holder.image.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_pro_default));
            }
            // The goods name and the topic text are each shown only when non-empty and hidden
            // otherwise, which clears values left over from a recycled row.
            if(ValidateHelper.isNotEmptyString( comment.getVarieties())){
                String goodsName=comment.getVarieties();
                holder.googsName.setVisibility(View.VISIBLE);
                holder.googsName.setText(goodsName);
            }else{
                holder.googsName.setVisibility(View.GONE);
            }
            if(ValidateHelper.isNotEmptyString( comment.getBusness_cotent())){
                String topicContent=comment.getBusness_cotent();
                holder.topicContent.setVisibility(View.VISIBLE);
                holder.topicContent.setText(topicContent);
            }else{
                holder.topicContent.setVisibility(View.GONE);
            }

            // Types 1, 2 and 3 pick the product, topic and buy tags, and other values set no
            // image. The type is final so the content click listener can pass it on.
            final int  commentType =comment.getComment_type();
            if(commentType == 1){
                holder.type.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_pro_tag));
            }else if(commentType == 2){//话题
                holder.type.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_topic_bz));
            }else if(commentType == 3){//找货源
                holder.type.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_buy_tag));
            }
            // When the child comment is null, the block is hidden. A user_id of 0 means no reply
            // and hides the block.
            if(comment.getChildrenComments()!=null) {
                CommentChildren comc=comment.getChildrenComments();
                if(comc.getUser_id()==0){
                    holder.childrenLayout.setVisibility(View.GONE);
                }else{
                    holder.childrenLayout.setVisibility(View.VISIBLE);
                    // The reply is shown as the replier's nickname plus a colon, followed by the
                    // reply text.
                    holder.oname.setText(comc.getNickname()+":");
                    holder.ocontent.setText(comc.getComment());
                }

            } else {
                holder.childrenLayout.setVisibility(View.GONE);
            }


            // A tap on the main block passes the position, the business id, the comment type and
            // the row user's id, or 0 when the row has no user info.
            holder.mainLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    User rowUser = comment.getUserInfo();
                    listener.clickContent(position,comment.getBusness_id(),commentType,rowUser != null ? rowUser.getUser_id() : 0);
                }
            });

        }
        return convertView;
    }

    /**
     * Caches one row's child views; it is created once per inflated view and stored as that view's
     * tag.
     */
    private static class CommentViewHolder {
        SimpleDraweeView photo;
        SimpleDraweeView image;
        ImageView bq;
        ImageView sex;
        ImageView type;
        TextView time;
        TextView name;
        TextView content;
        TextView googsName;
        TextView topicContent;
        TextView oname;
        TextView ocontent;
        LinearLayout mainLayout;
        LinearLayout childrenLayout;

    }


}
