/*
 * Feeds a RecyclerView of topics whose row layout depends on the tag given at construction.
 * "topicall" and "topichot" show the feed bar; "topicuser" hides the author header and shows
 * either the own-topic bar or the feed bar; "topiccollect" shows the collection bar.
 * onBindViewHolder fills the author header, text, time, address, image grid and counts, then
 * forwards bar and avatar clicks to the AllListClickListener with the position and topic. Tapping
 * a row opens TopicContentActivity for a result. showAlertDialog confirms a deletion, sends it
 * through TopicCtl and, on success, removes the topic from the shared list and redraws.
 */
package com.widget.miaotu.ui.adapter;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.miaotu.workframe.R;
import com.widget.miaotu.model.CollectModel;
import com.widget.miaotu.model.ErrorMdel;
import com.widget.miaotu.model.Picture;
import com.widget.miaotu.model.TopicModel;
import com.widget.miaotu.model.User;
import com.widget.miaotu.ui.activity.PersonActivity;
import com.widget.miaotu.ui.activity.TopicContentActivity;
import com.widget.miaotu.ui.activity.TopicListdActivity;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.control.TopicCtl;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.listener.AllListClickListener;
import com.widget.miaotu.ui.listener.ResponseListener;
import com.widget.miaotu.ui.utils.Command;
import com.widget.miaotu.ui.utils.JSONHelper;
import com.widget.miaotu.ui.utils.MethordUtil;
import com.widget.miaotu.ui.utils.SystemParams;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.utils.YocavaHelper;
import com.widget.miaotu.ui.views.ExitDialog;
import com.widget.miaotu.ui.views.GuideTipManager;
import com.widget.miaotu.ui.views.NineGridLayout;

import java.util.ArrayList;
import java.util.List;

public class TopicAdapter1 extends RecyclerView.Adapter<TopicAdapter1.ViewHolder>{
    private BaseActivity activity;
    /**
     * Replaced by the caller's list in the constructor, so adapter and caller share one list.
     * Removals made here are seen by the caller, and changes made there need a notify call on this
     * adapter.
     */
    private List<TopicModel> list = new ArrayList<TopicModel>();
    /**
     * Checked only when a topic has an author; a value other than the four handled ones leaves all
     * three bottom bars hidden. It must be non-null, since equals is called on it.
     */
    private String tag;
    /**
     * Receives avatar, comment, like, share and delete clicks, so it must be non-null before any
     * of those clicks happen.
     */
    private AllListClickListener listListener;
    /**
     * Replaced with a fresh instance carrying only the topic id on each confirmed delete.
     */
    CollectModel collectModel = new CollectModel();
    ViewHolder holder = null;
    /**
     * Set to the current topic's author at the start of each bind that has one, and read for the
     * rest of that bind.
     */
    User userInfo = null;
    boolean isAgree = false;

    /**
     * Looks up every view of list_item_topic once. The feed, own-topic and collection bars all
     * live in the same layout, and binding chooses which one is visible.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{
        CheckBox cbAgree;
        CheckBox cbComment;
        LinearLayout llUserInfo;
        TextView tvIdentity;
        SimpleDraweeView topicPhoto;
        ImageView ivBq;                     //个人标签
        ImageView ivSex;
        ImageView ivIndustry;
        ImageView ivType;
        TextView tvName;
        TextView tvCompany;
        TextView tvTopicContent;
        NineGridLayout gvImage;
        TextView tvTime;
        TextView tvAddress;
        ImageView iv_indrect;

        //正常显示的Item
        LinearLayout llOtherProlist;
        LinearLayout llComment;
        LinearLayout llAgree;
        TextView tvCommentCount;
        TextView tvAgreeCount;
        ImageView ivAgree;

        //个人中心的样式
        LinearLayout llSelfProlist;
        LinearLayout rlShare;
        LinearLayout rlComment;
        LinearLayout rlEdit;
        LinearLayout rlDelete;

        LinearLayout rlCollectList;         //话题收藏的Item
        TextView tvCollectTime;
        TextView tvCollectCancel;

        private View itemView;
        public ViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;

            llUserInfo = (LinearLayout) itemView.findViewById(R.id.topic_ll_user_info_top);
            tvIdentity = (TextView) itemView.findViewById(R.id.topic_tv_provide_user_item_identity);
            topicPhoto = (SimpleDraweeView)itemView.findViewById(R.id.topic_iv_provide_user_item_head);
            ivBq = (ImageView)itemView.findViewById(R.id.topic_iv_provide_item_bq);
            ivSex = (ImageView)itemView.findViewById(R.id.topic_iv_provide_user_item_sex);
            ivIndustry = (ImageView)itemView.findViewById(R.id.topic_iv_provide_user_item_industry);
            ivType = (ImageView)itemView.findViewById(R.id.topic_iv_provide_user_item_type);
            tvName = (TextView) itemView.findViewById(R.id.topic_tv_provide_user_item_name);
            tvCompany = (TextView) itemView.findViewById(R.id.topic_tv_provide_user_item_company);
            // The type icon is set once here and never changed by binding, so every row shows it.
            ivType.setImageResource(R.drawable.ic_topic_bz);

            tvTopicContent = (TextView)itemView.findViewById(R.id.topic_tv_topic_description);
            gvImage = (NineGridLayout) itemView.findViewById(R.id.topic_gv_topic_image);
            tvTime = (TextView) itemView.findViewById(R.id.topic_tv_topic_date);
            tvAddress = (TextView)itemView.findViewById(R.id.topic_tv_topic_address);
            iv_indrect = (ImageView)itemView.findViewById(R.id.iv_indrect);

            //正常加载的列表显示的Item
            llOtherProlist = (LinearLayout) itemView.findViewById(R.id.rl_topic_comment);
            llComment = (LinearLayout) itemView.findViewById(R.id.ll_topic_bootm_comment);
            llAgree = (LinearLayout) itemView.findViewById(R.id.ll_topic_bootm_agree);
            tvCommentCount = (TextView) itemView.findViewById(R.id.tv_topic_list_comment_count);
            tvAgreeCount = (TextView) itemView.findViewById(R.id.tv_topic_list_agree_count);
            ivAgree = (ImageView) itemView.findViewById(R.id.iv_topic_list_agree);

            //个人中心的Item样式
            llSelfProlist = (LinearLayout) itemView.findViewById(R.id.topic_ll_self_pro_list_bottom_layout);
            rlShare = (LinearLayout) itemView.findViewById(R.id.topic_rl_include_self_list_bottom_share);
            rlComment = (LinearLayout) itemView.findViewById(R.id.topic_rl_include_self_list_bottom_comment);
            rlEdit = (LinearLayout) itemView.findViewById(R.id.topic_rl_include_self_list_bottom_edit);
            rlDelete = (LinearLayout) itemView.findViewById(R.id.topic_rl_include_self_list_bottom_delete);

            //收藏Item的显示的样式
            rlCollectList = (LinearLayout) itemView.findViewById(R.id.topic_rl_user_check_layout);
            tvCollectTime = (TextView)itemView.findViewById(R.id.topic_tv_include_collect_time);
            tvCollectCancel = (TextView)itemView.findViewById(R.id.topic_tv_include_collect_cancel);

            //提示图标点击后隐藏
            iv_indrect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The tip hides itself when tapped; binding shows it again only on the first
                    // row, and only while GuideTipManager says it should be shown.
                    view.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * viewType is ignored: every row uses the same layout, inflated without a parent.
     */
    @Override
    public TopicAdapter1.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(activity).inflate(R.layout.list_item_topic, null));
    }

    @Override
    public void onBindViewHolder(TopicAdapter1.ViewHolder holder, final int position) {
        // position comes from RecyclerView and stays below getItemCount, which is list.size(). A
        // null entry leaves the holder as last bound.
        final TopicModel topic = list.get(position);
        if(null!=topic){
            // All three bars are hidden first so a reused holder drops the previous mode's bar;
            // the tag branch below shows at most one.
            holder.llOtherProlist.setVisibility(View.GONE);
            holder.rlCollectList.setVisibility(View.GONE);
            holder.llSelfProlist.setVisibility(View.GONE);
            if(null!=topic.getUserChildrenInfo()) {
                userInfo = topic.getUserChildrenInfo();
                if(tag.equals("topicall")){
                    holder.llOtherProlist.setVisibility(View.VISIBLE);
                    // The guide tip can appear only on position 0, and only when GuideTipManager
                    // allows it for TopicListdActivity; showing it writes false under the same key
                    // through SystemParams. Every other row hides the tip, since a reused holder
                    // may still be showing it.
                    if (position == 0) {
                        if (GuideTipManager.getInstance().shouldShow(TopicListdActivity.class.getName())) {
                            holder.iv_indrect.setVisibility(View.VISIBLE);
                            SystemParams.getInstance().setBoolean(TopicListdActivity.class.getName(), false);
                        } else {
                            holder.iv_indrect.setVisibility(View.GONE);
                        }
                    } else {
                        holder.iv_indrect.setVisibility(View.GONE);
                    }
                }else if(tag.equals("topicuser")){
                    // In this mode the author header is hidden, and because the tag is fixed per
                    // adapter, nothing in this adapter shows it again. Own topics, whose author id
                    // equals UserCtl's user id, get the own-topic bar without its edit button;
                    // other topics get the feed bar.
                    holder.llUserInfo.setVisibility(View.GONE);
                    if(userInfo.getUser_id()==UserCtl.getInstance().getUserId()){
                        holder.llSelfProlist.setVisibility(View.VISIBLE);
                        holder.rlEdit.setVisibility(View.GONE);
                        holder.llOtherProlist.setVisibility(View.GONE);
                    }else{
                        holder.llSelfProlist.setVisibility(View.GONE);
                        holder.llOtherProlist.setVisibility(View.VISIBLE);
                    }
                }else if(tag.equals("topiccollect")){
                    holder.rlCollectList.setVisibility(View.VISIBLE);
                }else if(tag.equals("topichot")){
                    holder.llOtherProlist.setVisibility(View.VISIBLE);
                }

                String name = "";
                if (ValidateHelper.isNotEmptyString(userInfo.getNickname())){
                    name = userInfo.getNickname();
                }
                holder.tvName.setText(name);

                // Joins province, company and position from whichever are present. "P", "C", "J"
                // give "P | C J"; "P" with only "J" gives "P | J"; no province and only "C" gives
                // "C"; all empty gives "".
                String company_name = "";
                String province = userInfo.getCompany_province();
                String company = userInfo.getCompany_name();
                String jobPosition = userInfo.getPosition();
                if (ValidateHelper.isNotEmptyString(province)){
                    if (ValidateHelper.isNotEmptyString(company)&&ValidateHelper.isNotEmptyString(jobPosition)){
                        company_name = province+" | "+company+" "+jobPosition;
                    }else if (ValidateHelper.isNotEmptyString(company)&&ValidateHelper.isEmptyString(jobPosition)){
                        company_name = province+" | "+company;
                    }else if (ValidateHelper.isEmptyString(company)&&ValidateHelper.isNotEmptyString(jobPosition)){
                        company_name = province+" | "+jobPosition;
                    }else {
                        company_name = province;
                    }
                }else {
                    if (ValidateHelper.isNotEmptyString(company)&&ValidateHelper.isNotEmptyString(jobPosition)){
                        company_name = company+" "+jobPosition;
                    }else if (ValidateHelper.isNotEmptyString(company)&&ValidateHelper.isEmptyString(jobPosition)){
                        company_name = company;
                    }else if (ValidateHelper.isEmptyString(company)&&ValidateHelper.isNotEmptyString(jobPosition)){
                        company_name = jobPosition;
                    }else {
                        company_name = "";
                    }
                }
                holder.tvCompany.setText(company_name);

                String photoUrl = userInfo.getHeed_image_url();
                // Only a row with an avatar path gets a head click, which passes the position and
                // that path to ClickHead. Without a path, the default drawable is shown and the
                // listener is cleared, so a reused holder cannot fire the previous row's callback.
                if(ValidateHelper.isNotEmptyString(photoUrl)){
                    activity.loadImage(holder.topicPhoto, UserCtl.getUrlPath() + photoUrl + "@!header",true);
                    holder.topicPhoto.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            listListener.ClickHead(position,topic.getUserChildrenInfo().getHeed_image_url());
                        }
                    });
                }else{
                    holder.topicPhoto.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_defaul_user_head));
                    holder.topicPhoto.setOnClickListener(null);
                }

                // A title T shows as "#T"; an empty title clears the text.
                if(ValidateHelper.isNotEmptyString(userInfo.getTitle())){
                    holder.tvIdentity.setText("#"+userInfo.getTitle());
                }else{
                    holder.tvIdentity.setText("");
                }
                // The header click opens PersonActivity with the author under "toperson" when the
                // network is connected, and shows a toast otherwise.
                holder.llUserInfo.setOnClickListener(new View.OnClickListener() {        //跳转到他人的个人名片
                    @Override
                    public void onClick(View v) {
                        if(MethordUtil.isNetworkConnected(activity)) {
                            Bundle bundle =new Bundle();
                            bundle.putSerializable("toperson",topic.getUserChildrenInfo());
                            activity.startActivityByClass(PersonActivity.class,bundle);
                        }else{
                            activity.showToast("网络连接失败，请检查网络");
                        }
                    }
                });
            }else{
                // Without an author, the texts, the avatar and both click listeners are reset, so
                // nothing of a previous row's author stays on the reused holder.
                holder.tvName.setText("");
                holder.tvCompany.setText("");
                holder.tvIdentity.setText("");
                holder.topicPhoto.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_defaul_user_head));
                holder.topicPhoto.setOnClickListener(null);
                holder.llUserInfo.setOnClickListener(null);
            }

            String content = "";
            if (ValidateHelper.isNotEmptyString(topic.getTopic_content())){
                content = topic.getTopic_content();
            }
            holder.tvTopicContent.setText(content);

            String timeString = "";
            // The displayed time is whatever YocavaHelper.stringToDate returns for the upload
            // time; an empty upload time shows nothing.
            if (ValidateHelper.isNotEmptyString(topic.getUploadtime())){
                timeString = YocavaHelper.stringToDate(topic.getUploadtime());
            }
            holder.tvTime.setText(timeString);

            if (ValidateHelper.isNotEmptyString(topic.getAddress())){
                String locationAdd = topic.getAddress();  //话题地址
                holder.tvAddress.setVisibility(View.VISIBLE);
                holder.tvAddress.setText(locationAdd);
            }else{
                holder.tvAddress.setVisibility(View.GONE);
            }

            String imageStr = topic.getTopic_url();
            // topic_url holds a JSON array that is parsed into Picture objects. The grid is shown
            // only when parsing yields at least one picture; a null or empty result hides it.
            if (ValidateHelper.isNotEmptyString(imageStr)){
                ArrayList<Picture> picList = (ArrayList<Picture>) JSONHelper.jsonToList(imageStr, Picture.class);
                if (picList != null && picList.size() > 0) {
                    holder.gvImage.setVisibility(View.VISIBLE);
                    holder.gvImage.setmImageUrlList(picList);
                } else {
                    holder.gvImage.setVisibility(View.GONE);
                }
            }else {
                holder.gvImage.setVisibility(View.GONE);
            }

            int commentTotal = topic.getCommentTotal();                //话题评论数量
            // Zero comments shows the label "评论" in place of a count, so 0 shows the label and 5
            // shows "5". The like count below always shows its number, including 0.
            if (commentTotal == 0) {
                holder.tvCommentCount.setText("评论");
            } else {
                holder.tvCommentCount.setText(commentTotal+"");
            }

            int agreeCount = topic.getClickLikeTotal();            //话题点赞数量
            holder.tvAgreeCount.setText(agreeCount+"");
            // Any value other than 1 shows the default like icon, so each bind sets one of the two
            // icons.
            if (topic.getHasClickLike() == 1) {            //1:已点赞
                isAgree = true;
                holder.ivAgree.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_agree_selected));
            } else {
                holder.ivAgree.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_agree_default));
            }

            //评论点击事件
            holder.llComment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The feed bar's comment passes false as the third argument; the own-topic
                    // bar's comment below passes true.
                    listListener.CommentData(position, topic,false);
                }
            });
            // Listeners are rebound on every bind and capture that bind's position and topic, so
            // each tap reports the row as it was when last bound.
            holder.llAgree.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listListener.AgreeData(position, topic);
                }
            });
            // Share and delete listeners are set even when the own-topic bar is hidden; a view set
            // to GONE receives no taps.
            holder.rlShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listListener.ShareData(position, topic);
                }
            });
            holder.rlDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listListener.DeleteData(position,topic);
                }
            });
            holder.rlComment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listListener.CommentData(position,topic,true);
                }
            });
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The row click reads list.get(position) again at tap time instead of using
                    // the bound topic, and does nothing when the list is empty.
                    if(!ValidateHelper.isEmptyCollection(list)) {
                        Intent intent = new Intent(activity, TopicContentActivity.class);
                        Bundle bundle = new Bundle();
                        TopicModel uNewsBean = list.get(position);
                        if(null!=uNewsBean){
                            User user = new User();
                            if(uNewsBean.getUserChildrenInfo()!=null) {
                                // "protag" is "topicself" when the author id equals the logged-in
                                // user's id. It is "topic" when the ids differ or when the topic
                                // or its author is null.
                                if (uNewsBean.getUserChildrenInfo().getUser_id() == UserCtl.getInstance().getUserId()) {
                                    intent.putExtra("protag", "topicself");
                                } else {
                                    intent.putExtra("protag", "topic");
                                }
                            }else{
                                intent.putExtra("protag", "topic");
                            }
                        }else{
                            intent.putExtra("protag", "topic");
                        }
                        bundle.putSerializable("toprocontent", uNewsBean);
                        intent.putExtra("index",position);
                        intent.putExtra("iscomment",false);
                        intent.putExtras(bundle);
                        // The topic goes under "toprocontent" together with its index and
                        // iscomment set to false. Request code 130 lets the activity match the
                        // result in its onActivityResult.
                        activity.startActivityForResult(intent,130);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Includes null entries, which bind as rows left unchanged.
        return list.size();
    }

    /**
     * No copy is made: the caller's list, tag and listener are stored as given.
     */
    public TopicAdapter1(BaseActivity context,List<TopicModel> list,String tag,AllListClickListener ListListener){
        this.activity=context;
        this.list=list;
        this.tag = tag;
        this.listListener = ListListener;
    }

    /********
     * 删除话题或者取消接口
     *******/
    public void showAlertDialog(final TopicModel topic, final int position) {
        // Confirming sends a delete request with a new CollectModel that holds only the topic id,
        // then dismisses the dialog at once, before any response arrives. On success the entry at
        // position is removed and the whole list is redrawn. That position is the one captured
        // when the dialog was shown, so the list must not have shifted in the meantime. On failure
        // the error goes to Command.errorNoByShowToast and the list is left unchanged.
        final ExitDialog.Builder builder = new ExitDialog.Builder(activity.getParent());
        builder.setMessage("确定删除这条信息？");
        builder.setTitle("确定删除");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                collectModel = new CollectModel();
                collectModel.setTopic_id(topic.getTopic_id());
                TopicCtl.getInstance().DeleteTopicById(collectModel, new ResponseListener() {
                    @Override
                    public void onSuccess() {
                        activity.showToast("删除成功");
                        list.remove(position);
                        TopicAdapter1.this.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure(ErrorMdel errorMdel) {
                        Command.errorNoByShowToast(errorMdel, activity);
                    }
                });
                dialog.dismiss();
            }
        });

        // Cancel only dismisses the dialog; no request is sent.
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }
}
