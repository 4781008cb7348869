/*
 * Binds one of the user's questions into a list row, in one of two modes. When answer_status is 0,
 * the reply block is hidden, the delete icon is shown, and the row is not clickable. Any other
 * status shows the reply block filled from the answer info. In that case a row click clears the
 * stored unread-answer state, broadcasts it over EventBus, and opens the reply list. The question
 * text, avatar, time, and delete handler are bound in both modes. Deletes are forwarded to the
 * MyQuestionListener passed to the constructor.
 */
package com.widget.miaotu.ui.holder2;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.miaotu.workframe.R;
import com.widget.miaotu.model.EventModel;
import com.widget.miaotu.model.QuestionModel;
import com.widget.miaotu.model.RecevicePraiseModel;
import com.widget.miaotu.ui.activity.QuestionReplyListActivity;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.listener.MyQuestionListener;
import com.widget.miaotu.ui.utils.UserParams;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.utils.YocavaHelper;

import org.greenrobot.eventbus.EventBus;

public class MyQuestionHolder extends RecyclerView.ViewHolder {
    BaseActivity mContext;
    public View rootView;
    private MyQuestionListener mListener;
    private TextView tvTitle, tvName, tvTime, tvContent;
    private SimpleDraweeView svPhoto;
    private ImageView ivType, ivDelete;
    private LinearLayout llReplyContent;
    private TextView tvReplyNmae, tvQuestionName, tvReplyTime, tvReplyContent;
    private SimpleDraweeView svReplyPhoto;
    /**
     * Rebuilt on every row click, so it only holds the latest request.
     */
    private Intent intent;

    public MyQuestionHolder(View itemView, BaseActivity context, MyQuestionListener listener) {
        super(itemView);
        mContext = context;
        rootView = itemView;
        mListener = listener;
        ivType = (ImageView) itemView.findViewById(R.id.iv_item_my_question_type);
        ivDelete = (ImageView) itemView.findViewById(R.id.iv_item_my_question_delete);
        tvTitle = (TextView) itemView.findViewById(R.id.tv_item_my_question_title);
        tvName = (TextView) itemView.findViewById(R.id.tv_item_my_question_name);
        tvTime = (TextView) itemView.findViewById(R.id.tv_item_my_question_time);
        tvContent = (TextView) itemView.findViewById(R.id.tv_item_my_question_content);
        svPhoto = (SimpleDraweeView) itemView.findViewById(R.id.iv_item_my_question_head);
        llReplyContent = (LinearLayout) itemView.findViewById(R.id.ll_item_my_question_reply_body);
        tvReplyNmae = (TextView) itemView.findViewById(R.id.tv_item_my_question_reply_name);
        tvQuestionName = (TextView) itemView.findViewById(R.id.tv_item_my_question_reply_question_name);
        tvReplyTime = (TextView) itemView.findViewById(R.id.tv_item_my_question_reply_time);
        tvReplyContent = (TextView) itemView.findViewById(R.id.tv_item_my_question_reply_content);
        svReplyPhoto = (SimpleDraweeView) itemView.findViewById(R.id.iv_item_my_question_reply_head);
    }

    public void setData(final QuestionModel model, final int position) {

        // Only 0 counts as unanswered; every other status value takes the answered branch.
        if (model.getAnswer_status() == 0) {
            // Turning clickable off stops taps from reaching a listener attached by an earlier
            // answered bind of this recycled holder. The listener itself is not removed.
            rootView.setClickable(false);
            llReplyContent.setVisibility(View.GONE);
            ivDelete.setVisibility(View.VISIBLE);
            ivType.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_my_question));

        } else {
            llReplyContent.setVisibility(View.VISIBLE);
            ivDelete.setVisibility(View.GONE);
            ivType.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_my_ansewer));

            // Without answer info the reply fields are cleared in this bind.
            if(model.getAnswerInfo()!=null){
                tvReplyNmae.setText(model.getAnswerInfo().getNickname());

                // The answer time stays an empty string when absent, so the view is still
                // overwritten rather than keeping a recycled value.
                String answerTime = "";
                if (ValidateHelper.isNotEmptyString(model.getAnswerInfo().getAnswer_time()))
                    answerTime = YocavaHelper.stringToDate(model.getAnswerInfo().getAnswer_time());
                tvReplyTime.setText(answerTime);
                tvReplyContent.setText(model.getAnswerInfo().getAnswer_content());
                // This line shows who was replied to, using the asker's nickname from the question
                // model rather than from the answer info.
                tvQuestionName.setText("回复 " + model.getNickname());

                String heed_image_url = model.getAnswerInfo().getHeed_image_url();
                if (ValidateHelper.isNotEmptyString(heed_image_url)) {
                    mContext.loadImage(svReplyPhoto, UserCtl.getUrlPath() + heed_image_url + "@!header", true);
                } else {
                    svReplyPhoto.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_defaul_user_head));
                }
            } else {
                tvReplyNmae.setText("");
                tvReplyTime.setText("");
                tvReplyContent.setText("");
                tvQuestionName.setText("");
                svReplyPhoto.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_defaul_user_head));
            }

            // Re-enabled here because an unanswered bind of the same recycled holder may have
            // switched clickability off.
            rootView.setClickable(true);
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The steps run in order. First the stored flag is cleared. Then the
                    // forum-answer count in the saved praise model is zeroed and written back.
                    // Finally an event of type 1 carrying that model is posted, so subscribers
                    // read the updated counts before the reply list opens.
                    UserParams.getInstance().setBoolean("receive_answerss", false);
                    RecevicePraiseModel praise = UserCtl.getInstance().getReceviePraise();
                    praise.setForumAnswer(0);
                    UserCtl.getInstance().setReceviePraise(praise);
                    EventModel categoryModel = new EventModel();
                    categoryModel.setEventType(1);
                    categoryModel.setData(praise);
                    EventBus.getDefault().post(categoryModel);

                    intent = new Intent(mContext, QuestionReplyListActivity.class);
                    // The answer id is added only when answer info exists. The question id and
                    // list position are always sent.
                    if (model.getAnswerInfo() != null)
                        intent.putExtra("answerid", model.getAnswerInfo().getId());
                    intent.putExtra("questionid", model.getId());
                    intent.putExtra("index", position);
                    mContext.startActivity(intent);
                }
            });
        }
        // tvTitle receives the model's description and tvContent receives its title.
        tvTitle.setText(model.getDescription());
        tvName.setText(model.getNickname());
        tvContent.setText(model.getTitle());
        String heed_image_url = model.getHeed_image_url();

        if (ValidateHelper.isNotEmptyString(heed_image_url)) {
            mContext.loadImage(svPhoto, UserCtl.getUrlPath() + heed_image_url + "@!header", true);
        } else {
            svPhoto.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_defaul_user_head));
        }

        // An empty create time leaves the time view blank instead of passing an empty string to
        // the date formatter.
        String create_time = "";
        if (ValidateHelper.isNotEmptyString(model.getCreate_time()))
            create_time = YocavaHelper.stringToDate(model.getCreate_time());
        tvTime.setText(create_time);
        // This handler is set in both modes, but the icon is visible only for unanswered
        // questions. A null listener makes taps do nothing.
        ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null)
                    mListener.DeleteData(position, model);
            }
        });
    }
}
