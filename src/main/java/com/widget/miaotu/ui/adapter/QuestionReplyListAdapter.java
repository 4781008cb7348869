/*
 * Shows the replies to a question in a RecyclerView. Each row has the author's avatar, nickname, a
 * province-and-time line, the reply text and an agree count with an agree button. The constructor
 * hands the caller's list to the base adapter and also keeps it for binding and counting, so both
 * read the same list object. Binding records the row's model in the holder. An agree tap checks
 * the network, then login, then whether the reply is already agreed, and only then sends the
 * request through QuestionCtl. On success the model itself is marked agreed and its count goes up,
 * so later rebinds show the new state.
 */
package com.widget.miaotu.ui.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.miaotu.workframe.R;
import com.widget.miaotu.model.CollectModel;
import com.widget.miaotu.model.ErrorMdel;
import com.widget.miaotu.model.QuestionCommentModl;
import com.widget.miaotu.model.User;
import com.widget.miaotu.ui.activity.PersonActivity;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.control.QuestionCtl;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.listener.ResponseListener;
import com.widget.miaotu.ui.utils.Command;
import com.widget.miaotu.ui.utils.MethordUtil;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.utils.YLog;
import com.widget.miaotu.ui.utils.YocavaHelper;

import java.util.ArrayList;
import java.util.List;

public class QuestionReplyListAdapter extends RecyclerBaseAdapter {
    Intent intent;
    BaseActivity mactivity;
    /**
     * This starting list is replaced in the constructor by the caller's list, so the caller and
     * this adapter share one list, and the caller's changes appear after a notify.
     */
    List<QuestionCommentModl> list = new ArrayList<QuestionCommentModl>();
    /**
     * Shared by every row. Each bind resets it to false and sets it true for an agreed reply, and
     * a successful agree also sets it, so it holds whatever the most recent bind or callback left.
     */
    boolean isAgree = false;
    /**
     * Built fresh on each agree tap. It carries the current user's id and the reply id to
     * agreeComment.
     */
    CollectModel collectModel;


    public QuestionReplyListAdapter(BaseActivity mactivity, List<QuestionCommentModl> dataModels) {
        this.mactivity = mactivity;
        list = dataModels;
        super.setDataList(list);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null parent the item layout is inflated without the RecyclerView as its root, so
        // it gets no layout params from the parent.
        View mView = LayoutInflater.from(mactivity).inflate(
                R.layout.item_question_reply_list, null);
        ViewHolder viewHolder = new ViewHolder(mView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // A null entry is skipped, so its recycled holder keeps showing what it was last bound to.
        QuestionCommentModl mode = list.get(position);
        if (mode != null) {
            ((ViewHolder) holder).setData(mode, position);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        private TextView tvName;
        private TextView tvContent;
        private TextView tvTime;
        private TextView tvAgreeNum;
        private SimpleDraweeView svPhoto;
        private ImageView ivAgree;
        private RelativeLayout rlAgree;
        /**
         * The reply this holder shows right now. The agree callback compares against it, because
         * the holder can be recycled to another row while the request is still pending.
         */
        private QuestionCommentModl boundModl;

        public ViewHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;
            this.tvName = (TextView) rootView
                    .findViewById(R.id.tv_item_question_comment_name);
            this.tvContent = (TextView) rootView
                    .findViewById(R.id.tv_item_question_comment_content);
            this.tvTime = (TextView) rootView
                    .findViewById(R.id.tv_question_comment_time);
            this.tvAgreeNum = (TextView) rootView
                    .findViewById(R.id.tv_question_comment_agree_count);
            this.svPhoto = (SimpleDraweeView) rootView
                    .findViewById(R.id.iv_item_question_comment_head);
            this.ivAgree = (ImageView) rootView
                    .findViewById(R.id.iv_item_question_comment_agree);
            this.rlAgree = (RelativeLayout) rootView
                    .findViewById(R.id.rl_item_question_comment_agree);
        }


        /**
         * Every view and both click listeners are set again on each bind, because recycled holders
         * would otherwise keep another reply's avatar, icon or handlers.
         */
        public void setData(final QuestionCommentModl modl, final int position) {
            // Carries only the author's user id, and is passed as "toperson" to PersonActivity
            // when the avatar is tapped.
            final User user = new User();
            boundModl = modl;
            isAgree = false;
            tvName.setText(modl.getNickname());
            tvContent.setText(modl.getComment_content());
            user.setUser_id(modl.getUser_id());
            String heed_image_url = modl.getHeed_image_url();
            if (ValidateHelper.isNotEmptyString(heed_image_url)) {
                // The avatar URL is the server base path, then the image path, then the "@!header"
                // suffix. If the path is empty, the default head drawable is set so a recycled row
                // does not keep an old avatar.
                mactivity.loadImage(
                        svPhoto,
                        UserCtl.getUrlPath()
                                + heed_image_url + "@!header",
                        true);
            } else {
                svPhoto.setImageDrawable(mactivity
                        .getResources().getDrawable(
                                R.drawable.ic_defaul_user_head));
            }
            svPhoto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("toperson", user);
                    mactivity.startActivityByClass(PersonActivity.class, bundle);
                }
            });

            // If the province is "Hubei", the line reads "Hubei " followed by the formatted create
            // time. With no province it is only the time, and with neither it is empty.
            String province = "";
            if (ValidateHelper.isNotEmptyString(modl.getProvince())) {
                province = modl.getProvince() + " ";
            }
            String time = "";
            if (ValidateHelper.isNotEmptyString(modl.getCreate_time())) {
                time = YocavaHelper.stringToDate(modl
                        .getCreate_time());
            }
            tvTime.setText(province + time);
            tvAgreeNum.setText(modl.getClickNum() + "");
            // Only the value 1 counts as agreed. Any other value shows the default icon.
            if (modl.getIsClick() == 1) {
                isAgree = true;
                ivAgree.setImageDrawable(mactivity.getResources()
                        .getDrawable(R.drawable.ic_agree_selected));
            } else {
                ivAgree.setImageDrawable(mactivity.getResources()
                        .getDrawable(R.drawable.ic_agree_default));
            }
            rlAgree.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Each failed check stops the tap. No network shows a toast, and if
                    // isCheckLogin returns false nothing further happens here.
                    if (MethordUtil.isNetworkConnected(mactivity)) {
                        if (mactivity.isCheckLogin()) {
                            // 判断时候为点赞状态
                            if (modl.getIsClick() == 1) {
                                mactivity.showToast("您已点赞");
                            } else {
                                // 进行点赞操作
                                collectModel = new CollectModel();
                                collectModel.setUser_id(UserCtl.getInstance()
                                        .getUserId());
                                collectModel.setComment_id(modl.getId());
                                YLog.E("collectModel", collectModel + "");
                                // The callbacks run later, after the request completes, and may
                                // run after the holder has been rebound.
                                QuestionCtl.getInstance().agreeComment(
                                        collectModel, new ResponseListener() {
                                            @Override
                                            public void onSuccess() {
                                                isAgree = true;
                                                // This is an identity check on the model. If the
                                                // holder now shows another reply, its views are left
                                                // alone and only this reply's model is updated
                                                // below.
                                                if (boundModl == modl) {
                                                    ivAgree.setImageDrawable(mactivity
                                                            .getResources()
                                                            .getDrawable(
                                                                    R.drawable.ic_agree_selected));
                                                    // The displayed count is computed from the model
                                                    // before the model is updated at the step below. For
                                                    // example, 4 shows 5 and the model then becomes 5.
                                                    // Updating the model first would show 6.
                                                    tvAgreeNum.setText((modl
                                                            .getClickNum() + 1) + "");
                                                }
                                                mactivity
                                                        .showHintLoading("点赞成功",
                                                                true);
                                                // Marking the model agreed makes later binds draw
                                                // the selected icon, and makes another tap show the
                                                // already-agreed toast instead of sending a second
                                                // request.
                                                modl.setIsClick(1);
                                                modl.setClickNum(modl
                                                        .getClickNum() + 1);
                                            }

                                            @Override
                                            public void onFailure(
                                                    ErrorMdel errorMdel) {
                                                // On failure the error goes to Command for a toast,
                                                // and the model and views stay unchanged.
                                                Command.errorNoByShowToast(
                                                        errorMdel, mactivity);
                                            }
                                        });
                            }
                        }
                    } else {
                        mactivity.showToast("网络连接失败，请检查网络");
                    }

                }
            });
        }
    }
}
