/*
 * Shows the comments on one information item in a RecyclerView and lets the user delete their own
 * comments or reply to others. Each row holder binds a CommentModel in refresh and handles the row
 * tap in onClick. Tapping one of the current user's own comments opens a delete confirmation,
 * which calls infoDeleteComment. Tapping any other comment opens CommentFragmentDialog with the
 * holder as its listener and records the reply target. The typed text returns through onEditData,
 * which posts it through informationPostComment. Both paths change the adapter's commentList,
 * redraw every row and then notify the optional CommentCallback.
 */
package com.widget.miaotu.ui.adapter;

import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.miaotu.workframe.R;
import com.widget.miaotu.model.CollectModel;
import com.widget.miaotu.model.CommentModel;
import com.widget.miaotu.model.ErrorMdel;
import com.widget.miaotu.model.InformationModel;
import com.widget.miaotu.model.PostComment;
import com.widget.miaotu.model.User;
import com.widget.miaotu.ui.activity.PersonActivity;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.control.ProductCtl;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.fragment.CommentFragmentDialog;
import com.widget.miaotu.ui.listener.ResponseListener;
import com.widget.miaotu.ui.listener.ResponseObjectListener;
import com.widget.miaotu.ui.listener.ResponseProvideListener;
import com.widget.miaotu.ui.utils.Command;
import com.widget.miaotu.ui.utils.MethordUtil;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.utils.YLog;
import com.widget.miaotu.ui.utils.YocavaHelper;
import com.widget.miaotu.ui.views.ExitDialog;

import java.util.ArrayList;
import java.util.List;

public class InfoCommentAdapter extends RecyclerView.Adapter<InfoCommentAdapter.ICViewHolder> {
    /**
     * 资讯
     */
    private InformationModel informationModel;
    /**
     * Optional listener for the host screen; every call is null-checked, so passing null only
     * skips the notifications.
     */
    private CommentCallback commentCallBack;
    private Context mContext;
    /**
     * The empty list is replaced by the constructor argument, so it only matters if that argument
     * is reused elsewhere.
     */
    private List<CommentModel> commentList = new ArrayList<>();

    /**
     * The list is kept by reference, so the additions and removals made by the holders also change
     * the caller's list.
     */
    public InfoCommentAdapter(Context context, List<CommentModel> commentList, CommentCallback commentCallBack) {
        this.mContext = context;
        this.commentList = commentList;
        this.commentCallBack = commentCallBack;
    }

    /**
     * Supplies the info id for new comments; if it is never set, posted comments are sent without
     * an info id.
     */
    public void setInformationModel(InformationModel informationModel){
        this.informationModel = informationModel;
    }

    /**
     * Swaps in a new list reference and redraws all rows; later adds and deletes then act on this
     * new list.
     */
    public void notify(List<CommentModel> commentList) {
        this.commentList = commentList;
        this.notifyDataSetChanged();
    }

    @Override
    public ICViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        ICViewHolder holder = null;
        View convertView = null;
        // convertView is always null at this point, so every holder gets a freshly inflated row.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_comment_list, null);
            holder = new ICViewHolder(convertView);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(ICViewHolder iCViewHolder, int i) {
        // The position is stored in the holder so that a later tap can find the same comment again
        // in commentList.
        iCViewHolder.refresh(commentList.get(i), i);
    }

    @Override
    public int getItemCount() {
        return commentList.size();
    }

    /**
     * Implements ResponseProvideListener so that CommentFragmentDialog can hand the typed text
     * back to onEditData on this same holder.
     */
    public class ICViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, ResponseProvideListener {
        SimpleDraweeView CircleImageView, ivLevel;
        ImageView ivBq;
        TextView tvName, tvTime, tvContent, tvReplyName;
        /**
         * 评论实体
         */
        private CommentModel commentModel;
        /**
         * Index from the last bind; onClick uses it to read commentList and to choose which entry
         * to delete.
         */
        private int position;
        CollectModel collectModel;

        /**
         * Set to true after a successful delete or post.
         */
        boolean isUpdate = false;

        /**
         * True from the moment another user's comment is tapped until the next post; it decides
         * whether onEditData sends a reply (type 1) or a top-level comment (type 0).
         */
        boolean isReply = false;
        private int replyUid;
        private int replyCommentId;
        private String replyNickname;

        public ICViewHolder(View view) {
            super(view);
            CircleImageView = (SimpleDraweeView) view.findViewById(R.id.iv_comment_list_head);
            ivBq = (ImageView) view.findViewById(R.id.iv_comment_item_bq);
            tvName = (TextView) view.findViewById(R.id.tv_comment_list_name);
            tvReplyName = (TextView) view.findViewById(R.id.tv_comment_reply_name);
            ivLevel = (SimpleDraweeView) view.findViewById(R.id.iv_comment_list_level);
            tvTime = (TextView) view.findViewById(R.id.tv_comment_list_time);
            tvContent = (TextView) view.findViewById(R.id.tv_comment_list_content);
            // A tap anywhere on the row goes to onClick below; the avatar has its own listener set
            // in refresh.
            view.setOnClickListener(this);
        }

        public void refresh(CommentModel comment, final int position) {
            this.position = position;

            // Holders are recycled, so the reply label is hidden first and is shown again only for
            // replies.
            tvReplyName.setVisibility(View.GONE);
            // If the comment is null, the name, time and content views keep the text from the row
            // this holder showed before.
            if (null != comment) {
                if (null != comment.getUserChildrenInfo()) {

                    User u = new User();
                    final User user = comment.getUserChildrenInfo();

                    tvName.setText(user.getNickname());
                    //为富文本
                    if (comment.getComment_type() == 1) {
                        tvReplyName.setVisibility(View.VISIBLE);
                        tvReplyName.setText("回复 " + comment.getReply_nickname());
                        Spannable builder = new SpannableString(tvReplyName.getText());
                        // Colors characters 0 to 1, the two-character reply prefix. For example,
                        // in "回复 Tom" only "回复" gets #2c2c2e, and the space and the name keep the
                        // view's default color.
                        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#2c2c2e")), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        tvReplyName.setText(builder);
                    } else {
                        tvReplyName.setVisibility(View.GONE);
                    }
                    String heed_image_url = user.getHeed_image_url();
                    // An empty avatar path falls back to the default head drawable. Otherwise the
                    // URL is the user base path, then the stored path, then "@!header".
                    if (ValidateHelper.isNotEmptyString(heed_image_url)) {
                        ((BaseActivity) mContext).loadImage(CircleImageView, UserCtl.getUrlPath() + heed_image_url + "@!header", true);
                    } else {
                        CircleImageView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_defaul_user_head));
                    }
                    // Each bind sets a new listener, which replaces the previous one, so a
                    // recycled row always opens the profile of its current comment.
                    CircleImageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (MethordUtil.isNetworkConnected(mContext)) {
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("toperson", comment.getUserChildrenInfo());
                                ((BaseActivity) mContext).startActivityByClass(PersonActivity.class, bundle);
                            } else {
                                ((BaseActivity) mContext).showToast("网络连接失败，请检查网络");

                            }
                        }
                    });

                    int level = user.getIdentity_key();
                    if (level == 1 || level == 0) {
                        ivBq.setVisibility(View.GONE);
                    } else {
                        ivBq.setVisibility(View.GONE);
                        ivBq.setImageResource(YocavaHelper.getPersonCard(level));
                    }
                }

                // The time defaults to an empty string, so a comment without a time clears the
                // time shown by the recycled row.
                String time = "";
                if (ValidateHelper.isNotEmptyString(comment.getComment_time())) {
                    time = YocavaHelper.stringToDate(comment.getComment_time());
                }

                tvTime.setText(time);
                tvContent.setText(comment.getComment_cotent());
            }
        }

        /**
         * The dialog calls back onEditData on this holder when the user submits text.
         */
        private void showPostCommentWindow(View view) {
            FragmentManager ft = ((BaseActivity) mContext).getFragmentManager();
            CommentFragmentDialog fragmentDialog = new CommentFragmentDialog("", this);
            fragmentDialog.show(ft, "commentDialog");
        }

        /**
         * Deletion runs only after the user confirms. The confirmation sends the current user id
         * and the comment id at index to the server, and the list is changed only on success.
         */
        public void showAlertDialog(final int index) {
            ExitDialog.Builder builder = new ExitDialog.Builder((BaseActivity) mContext);
            builder.setMessage("确定删除这条评论？");
            builder.setTitle("确定删除");
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    collectModel = new CollectModel();
                    //用户id
                    collectModel.setUser_id(UserCtl.getInstance().getUserId());
                    //评论id
                    collectModel.setInfo_comment_id(commentList.get(index).getComment_id());
                    // Writes the request model to the log.
                    YLog.E("collectModel",collectModel +"");
                    ProductCtl.getInstance().infoDeleteComment(collectModel, new ResponseListener() {
                        @Override
                        public void onSuccess() {
                            isUpdate = true;

                            // Removes the entry only after the server reports success, then
                            // redraws all rows so that the stored positions match the list again.
                            commentList.remove(index);
                            notifyDataSetChanged();

                            if (null != commentCallBack) {
                                commentCallBack.onCommentDeleted();
                            }
                        }

                        @Override
                        public void onFailure(ErrorMdel errorDesc) {
                            Command.errorNoByShowToast(errorDesc, (BaseActivity) mContext);

                        }
                    });
                    // Closes the dialog as soon as the request is sent, without waiting for its
                    // result.
                    dialog.dismiss();
                }
            });

            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();

                }
            });

            builder.create().show();
        }

        /**
         * The checks run in this order: network, login, non-empty list, non-null entry, non-null
         * author. The tap is acted on only when all of them pass.
         */
        @Override
        public void onClick(View v) {
            if (MethordUtil.isNetworkConnected(mContext)) {
                if (((BaseActivity) mContext).isCheckLogin()) {
                    if (ValidateHelper.isNotEmptyCollection(commentList)) {
                        if (null != commentList.get(position)) {
                            commentModel = commentList.get(position);
                            if (commentModel.getUserChildrenInfo() != null) {
                                // If the current user wrote the comment, the tap asks to delete
                                // it; otherwise the tap starts a reply to it.
                                if (UserCtl.getInstance()
                                        .getUserId() == commentModel.getUserChildrenInfo().getUser_id()) {
                                    showAlertDialog(this.position);
                                } else {
                                    showPostCommentWindow(v);
                                    // Stores the reply target on this holder; onEditData reads
                                    // these fields when the dialog returns text.
                                    isReply = true;
                                    replyUid = commentModel.getUserChildrenInfo().getUser_id();
                                    replyCommentId = commentModel.getComment_id();
                                    replyNickname = commentModel.getUserChildrenInfo().getNickname();
                                }
                            } else {
                                YLog.E("user is null");
                            }
                        } else {
                            YLog.E("commentmodel is null");
                        }
                    } else {
                        YLog.E("commentlist is null");
                    }
                }
            } else {
                ((BaseActivity) mContext).showToast("网络连接失败，请检查网络");
            }
        }


        /**
         * Left empty; only onEditData is acted on in this adapter.
         */
        @Override
        public void onTextPostJjcd(final String type, String content, int id) {
        }

        /**
         * Only the "comment" type is handled. Empty text shows a hint and sends nothing.
         */
        @Override
        public void onEditData(String type, String content) {
            if (type.equals("comment")) {
                if (ValidateHelper.isNotEmptyString(content)) {

                    // Builds a new model for the request, which replaces the one read in onClick.
                    commentModel = new CommentModel();
                    //用户id
                    commentModel.setUser_id(UserCtl.getInstance().getUserId());
                    if (informationModel != null) {
                        //信息id
                        commentModel.setInfo_id(informationModel.getInfo_id());
                    }
                    //信息评论
                    commentModel.setInfo_comment(content);


                    // Reply fields are copied into the request and isReply is then cleared, so a
                    // later post from this holder is a top-level comment unless the row is tapped
                    // again.
                    if (isReply) {
                        commentModel.setComment_type(1);
                        commentModel.setReply_user_id(replyUid);
                        commentModel.setReply_nickname(replyNickname);
                        commentModel.setReply_info_comment_id(replyCommentId);
                        isReply = false;
                    } else {
                        commentModel.setComment_type(0);
                    }

                    ProductCtl.getInstance().informationPostComment(commentModel, new ResponseObjectListener() {
                        @Override
                        public void onSuccess(Object mData) {
                            if (mData != null) {
                                isUpdate = true;
                                // The success payload is cast to PostComment, so any other object
                                // type throws a ClassCastException here.
                                PostComment pc = (PostComment) mData;
                                if (null != pc.getCommentInfo()) {

                                    commentModel = pc.getCommentInfo();

                                    // The comment returned by the server is placed at index 0, so
                                    // the newest comment shows first. A null payload or null
                                    // comment info leaves the list unchanged.
                                    commentList.add(0, commentModel);

                                    notifyDataSetChanged();
                                    YLog.E("commentList",commentList +"--"+commentList.size());
                                    if (null != commentCallBack) {
                                        commentCallBack.onCommentAdded();
                                    }
                                }
                            }

                        }

                        @Override
                        public void onFailure(ErrorMdel errorDesc) {
                            Command.errorNoByShowToast(errorDesc, (BaseActivity) mContext);
                        }
                    });
                } else {
                    ((BaseActivity) mContext).showHintLoading("请输入评论内容", false);
                }

            }
        }
    }

    /**
     * Each method fires after the server confirms the change and commentList has already been
     * updated.
     */
    public interface CommentCallback {
        void onCommentAdded();
        void onCommentDeleted();
    }
}
