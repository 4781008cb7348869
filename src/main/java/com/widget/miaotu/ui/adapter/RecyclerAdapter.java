/*
 * Binds topic posts into recycled list rows. Each row shows the poster's profile, the post text,
 * time and address, a picture grid, and comment and like counts. The tag given to the constructor
 * decides which bottom action bar a row shows; in "topicuser" mode it also depends on whether the
 * viewer wrote the post. Data arrives through the constructor or update(), and onBindViewHolder
 * reads one TopicModel per position. Taps on row parts report the bind-time position and model
 * through AllListClickListener, while a tap on the whole row goes to BannerOnItemListener. Profile
 * and picture taps open other screens only when a network connection is present.
 */
package com.widget.miaotu.ui.adapter;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.miaotu.workframe.R;
import com.widget.miaotu.model.CollectModel;
import com.widget.miaotu.model.Picture;
import com.widget.miaotu.model.TopicModel;
import com.widget.miaotu.model.User;
import com.widget.miaotu.ui.activity.ImagePagerActivity;
import com.widget.miaotu.ui.activity.PersonActivity;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.listener.AllListClickListener;
import com.widget.miaotu.ui.listener.BannerOnItemListener;
import com.widget.miaotu.ui.utils.JSONHelper;
import com.widget.miaotu.ui.utils.MethordUtil;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.utils.YocavaHelper;
import com.widget.miaotu.ui.views.OVGridView;

import java.util.ArrayList;
import java.util.List;

public class RecyclerAdapter extends RecyclerView.Adapter<RecyclerAdapter.MViewHolder> {

    /**
     * Reassigned on every bind that has pictures, so it refers only to the grid adapter of the
     * most recently bound row.
     */
    private PictureGridAdapter adapter;
    private AllListClickListener listListener;
    /**
     * Compared with "topicall", "topicuser" and "topiccollect" in onBindViewHolder; any other
     * value leaves all three action bars hidden.
     */
    private String tag;
    private List<TopicModel> list = new ArrayList<>();
    private CollectModel collectModel = new CollectModel();
    private BaseActivity activity;
    /**
     * Overwritten on each bind with the poster of the row being bound, so it holds the last bound
     * poster, not any particular row's. The click listeners read the poster from their captured
     * TopicModel instead.
     */
    private User user = null;
    /**
     * Set to true when a bound topic reports a like.
     */
    boolean isAgree = false;
    public BannerOnItemListener mListener;

    /**
     * @param lists    返回的数据
     * @param tag      区分的   全部  个人  收藏
     */
    public RecyclerAdapter(BaseActivity activity, List<TopicModel> lists, String tag, AllListClickListener
            listListener, BannerOnItemListener mListener) {

        this.activity = activity;
        // A null or empty argument keeps the empty default list, so getItemCount returns 0.
        if (ValidateHelper.isNotEmptyCollection(lists)) {
            this.list = lists;
        }
        this.tag = tag;
        this.mListener = mListener;
        this.listListener = listListener;
    }

    /**
     * Stores the given list itself rather than a copy and redraws every row, so later changes by
     * the caller show on the next bind.
     */
    public void update(List<TopicModel> topicModelList) {
        this.list = topicModelList;
        notifyDataSetChanged();
    }


    @Override
    public MViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        // Inflated with no parent, so layout_ attributes on the row root in the XML are not
        // applied.
        View view = LayoutInflater.from(activity).inflate(R.layout.list_item_topic, null);
        MViewHolder mHolder = new MViewHolder(view);
        return mHolder;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onBindViewHolder(final MViewHolder holder, final int position) {
        final TopicModel topicModel = list.get(position);
        // A null entry is skipped entirely, so its row keeps whatever the recycled holder last
        // showed.
        if (null != topicModel) {
            // All three action bars are hidden first because holders are reused; the tag branch
            // below then shows at most one of them.
            holder.llOtherProlist.setVisibility(View.GONE);
            holder.rlCollectList.setVisibility(View.GONE);
            holder.llSelfProlist.setVisibility(View.GONE);


            if (null != topicModel.getUserChildrenInfo()) {
                user = topicModel.getUserChildrenInfo();


                // tag must not be null here, since equals is called on it.
                if (tag.equals("topicall")) {
                    holder.llOtherProlist.setVisibility(View.VISIBLE);
                } else if (tag.equals("topicuser")) {
                    // The top profile block is hidden in this mode, since every row belongs to one
                    // person's list.
                    holder.llUserInfo.setVisibility(View.GONE);
                    // 用户进入的是自己
                    if (user.getUser_id() == UserCtl.getInstance().getUserId()) {
                        holder.llSelfProlist.setVisibility(View.VISIBLE);
                        holder.rlEdit.setVisibility(View.GONE);
                        holder.llOtherProlist.setVisibility(View.GONE);
                    } else {
                        holder.llSelfProlist.setVisibility(View.GONE);
                        holder.llOtherProlist.setVisibility(View.VISIBLE);
                    }
                } else if (tag.equals("topiccollect")) {
                    holder.rlCollectList.setVisibility(View.VISIBLE);
                }


                // 名字
                String name = "";
                if (!ValidateHelper.isEmptyString(user.getNickname())) {
                    name = user.getNickname();
                }
                holder.tvName.setText(name);
                // 公司
                String company = "";
                if (!ValidateHelper.isEmptyString(user.getCompany_name())) {
                    company = user.getCompany_name();
                }
                holder.tvCompany.setText(company);
                // 头像
                String imageUrl = user.getHeed_image_url();
                if (ValidateHelper.isNotEmptyString(imageUrl)) {
                    // The stored relative path is placed after UserCtl.getUrlPath(), and
                    // "@!header" is appended before loading.
                    activity.loadImage(holder.topicPhoto, UserCtl.getUrlPath() + imageUrl + "@!header", true);
                    holder.topicPhoto.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Reports the bind-time position and reads the path again from the
                            // captured model.
                            listListener.ClickHead(position, topicModel.getUserChildrenInfo().getHeed_image_url());
                        }
                    });
                } else {
                    holder.topicPhoto.setImageDrawable(activity.getResources().getDrawable(
                            R.drawable.ic_defaul_user_head));
                    // Clears a listener that a recycled holder may still carry from an earlier row
                    // that had a photo.
                    holder.topicPhoto.setOnClickListener(null);
                }

                // 性别
                if (("" + user.getSexy()).equals("2")) {
                    holder.ivSex.setImageDrawable(activity.getResources().getDrawable(
                            R.drawable.ic_square_sex_girl_selected));
                } else {
                    holder.ivSex.setImageDrawable(activity.getResources().getDrawable
                            (R.drawable.ic_square_sex_boy_selected));
                }
                // 行业
                int industry = user.getI_type_id();
                // A value of 0 hides the industry icon; any other value is mapped to a drawable by
                // YocavaHelper.getIndustryImage.
                if (industry == 0) {
                    holder.ivIndustry.setVisibility(View.GONE);
                } else {
                    holder.ivIndustry.setVisibility(View.VISIBLE);
                    holder.ivIndustry.setImageResource(YocavaHelper.getIndustryImage(industry));
                }
                // 身份
                int type = user.getIdentity_key();

                // A value of 1 hides the badge; any other value gets its drawable from
                // YocavaHelper.getPersonCard.
                if (type == 1) {
                    holder.ivBq.setVisibility(View.GONE);
                } else {
                    holder.ivBq.setVisibility(View.VISIBLE);
                    holder.ivBq.setImageResource(YocavaHelper.getPersonCard(type));
                }
                holder.llUserInfo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (MethordUtil.isNetworkConnected(activity)) {

                            Bundle bundle = new Bundle();
                            // The whole poster object is passed under the key "toperson" for
                            // PersonActivity to read.
                            bundle.putSerializable("toperson", topicModel.getUserChildrenInfo());
                            activity.startActivityByClass(PersonActivity.class, bundle);
                        } else {
                            activity.showToast("网络连接失败，请检查网络");
                        }
                    }
                });

            } else {
                // Without poster info, each profile field is blanked and its click listeners
                // removed, so nothing from a recycled row stays visible.
                holder.tvName.setText("");
                holder.tvCompany.setText("");
                holder.topicPhoto.setImageDrawable(activity.getResources().getDrawable(
                        R.drawable.ic_defaul_user_head));
                holder.topicPhoto.setOnClickListener(null);
                holder.ivSex.setImageDrawable(null);
                holder.ivIndustry.setVisibility(View.GONE);
                holder.ivBq.setVisibility(View.GONE);
                holder.llUserInfo.setOnClickListener(null);
            }
            // 心情文本
            String content = "";
            if (ValidateHelper.isNotEmptyString(topicModel.getTopic_content())) {
                content = topicModel.getTopic_content();
            }
            holder.tvTopicContent.setText(content);

            // 时间
            String time = "";
            if (ValidateHelper.isNotEmptyString(topicModel.getUploadtime())) {
                // The raw upload time is reformatted by YocavaHelper.stringToDate; an empty value
                // leaves the time blank.
                time = YocavaHelper.stringToDate(topicModel.getUploadtime());
            }
            holder.tvTime.setText(time);
            if (ValidateHelper.isNotEmptyString(topicModel.getAddress())) {
                String address = topicModel.getAddress();
                holder.tvAddress.setVisibility(View.VISIBLE);
                holder.tvAddress.setText(address);
            } else {
                holder.tvAddress.setVisibility(View.GONE);
            }
            // 图片
            String images = topicModel.getTopic_url();
            if (ValidateHelper.isNotEmptyString(images)) {
                final ArrayList<Picture> list = (ArrayList<Picture>) JSONHelper.jsonToList(
                        images, Picture.class);
                if (ValidateHelper.isNotEmptyCollection(list)) {
                    holder.gvImage.setVisibility(View.VISIBLE);
                    // The grid's layout params are computed from the picture count; for example,
                    // three pictures pass 3.
                    RelativeLayout.LayoutParams param = MethordUtil.getParam(activity, holder.gvImage, list.size());
                    // A fresh grid adapter is built on each bind, so a recycled grid never keeps
                    // another topic's pictures.
                    adapter = new PictureGridAdapter(activity, list, param, false, true, false);
                    holder.gvImage.setAdapter(adapter);
                    holder.gvImage.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                            if (MethordUtil.isNetworkConnected(activity)) {
                                Bundle bundle = new Bundle();
                                bundle.putInt("position", position);
                                bundle.putBoolean("internet", true);
                                bundle.putSerializable("arrayPicture", list);
                                activity.startActivityByClass(ImagePagerActivity.class, bundle);
                            } else {
                                activity.showToast("网络连接失败，请检查网络");
                            }
                        }
                    });
                } else {
                    holder.gvImage.setVisibility(View.GONE);
                }
            } else {
                holder.gvImage.setVisibility(View.GONE);
            }
            // 评论数量
            int commentTotal = topicModel.getCommentTotal();
            // The count is shown as text by concatenation; for example, 5 becomes "5".
            holder.tvCommentCount.setText("" + commentTotal);

            // 点赞数量
            int AgreeCount = topicModel.getClickLikeTotal();
            holder.tvAgreeCount.setText("" + AgreeCount);
            // Only a value of 1 shows the selected like icon; the else branch resets an icon left
            // by a recycled row.
            if (topicModel.getHasClickLike() == 1) {
                isAgree = true;
                holder.ivAgree.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_agree_selected));
            } else {
                holder.ivAgree.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_agree_default));
            }

            // Each listener captures this bind's position and model. The false passed here and the
            // true passed from the self bar's comment entry let the listener tell the two entries
            // apart.
            holder.llComment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listListener.CommentData(position, topicModel,false);
                }
            });
            holder.llAgree.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listListener.AgreeData(position, topicModel);
                }
            });
            holder.rlShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listListener.ShareData(position, topicModel);
                }
            });
            // Delete is reachable only from the self bar, which is shown only when the viewer
            // wrote the post.
            holder.rlDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listListener.DeleteData(position, topicModel);
                }
            });
            holder.rlComment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listListener.CommentData(position, topicModel,true);
                }
            });

        }

    }

    /**
     * Holds a row's views, looked up once per inflated row so that binds do not repeat
     * findViewById calls.
     */
    public class MViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView topicPhoto;
        ImageView ivBq, ivSex, ivIndustry, ivType;
        TextView tvName, tvCompany, tvTopicContent, tvTime, tvAddress;
        TextView tvCommentCount,tvAgreeCount, tvCollectCancel;
        TextView tvCollectTime;
        OVGridView gvImage;
        ImageView ivAgree;
        CheckBox cbAgree, cbComment;
        LinearLayout llUserInfo, llSelfProlist, llOtherProlist, rlCollectList;
        LinearLayout rlShare, rlComment, rlEdit, rlDelete, llComment, llAgree;

        public MViewHolder(View view) {
            super(view);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getPosition() is read at click time, so the index is the row's place in the
                    // list when tapped, not when the holder was created.
                    mListener.OnItemClick(getPosition());
                }
            });

            llUserInfo = (LinearLayout) view.findViewById(R.id.topic_ll_user_info_top);
            topicPhoto = (SimpleDraweeView) view.findViewById(R.id.topic_iv_provide_user_item_head);
            ivBq = (ImageView) view.findViewById(R.id.topic_iv_provide_item_bq);
            ivSex = (ImageView) view.findViewById(R.id.topic_iv_provide_user_item_sex);
            ivIndustry = (ImageView) view.findViewById(R.id.topic_iv_provide_user_item_industry);
            ivType = (ImageView) view.findViewById(R.id.topic_iv_provide_user_item_type);
            tvName = (TextView) view.findViewById(R.id.topic_tv_provide_user_item_name);
            tvCompany = (TextView) view.findViewById(R.id.topic_tv_provide_user_item_company);
            // The type icon is fixed, set once here and not changed by any bind.
            ivType.setImageResource(R.drawable.ic_topic_bz);
            tvTopicContent = (TextView) view.findViewById(R.id.topic_tv_topic_description);
            gvImage = (OVGridView) view.findViewById(R.id.topic_gv_topic_image);
            tvTime = (TextView) view.findViewById(R.id.topic_tv_topic_date);
            tvAddress = (TextView) view.findViewById(R.id.topic_tv_topic_address);
            // llOtherProlist is the shared comment and like bar shown in "topicall" mode and for
            // other people's posts.
            llOtherProlist = (LinearLayout) view.findViewById(R.id.rl_topic_comment);
            llComment = (LinearLayout) view.findViewById(R.id.ll_topic_bootm_comment);
            llAgree = (LinearLayout) view.findViewById(R.id.ll_topic_bootm_agree);
            tvCommentCount = (TextView) view.findViewById(R.id.tv_topic_list_comment_count);
            tvAgreeCount = (TextView) view.findViewById(R.id.tv_topic_list_agree_count);
            ivAgree = (ImageView) view.findViewById(R.id.iv_topic_list_agree);
            // selfProlist
            llSelfProlist = (LinearLayout) view.findViewById(R.id.topic_ll_self_pro_list_bottom_layout);
            rlShare = (LinearLayout) view.findViewById(R.id.topic_rl_include_self_list_bottom_share);
            rlComment = (LinearLayout) view.findViewById(R.id.topic_rl_include_self_list_bottom_comment);
            rlEdit = (LinearLayout) view.findViewById(R.id.topic_rl_include_self_list_bottom_edit);
            rlDelete = (LinearLayout) view.findViewById(R.id.topic_rl_include_self_list_bottom_delete);

            // The bar shown in "topiccollect" mode.
            rlCollectList = (LinearLayout) view.findViewById(R.id.topic_rl_user_check_layout);
            tvCollectTime = (TextView) view.findViewById(R.id.topic_tv_include_collect_time);
            tvCollectCancel = (TextView) view.findViewById(R.id.topic_tv_include_collect_cancel);

        }
    }

}
