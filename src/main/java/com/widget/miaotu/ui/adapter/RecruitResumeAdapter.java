/*
 * Lists ResumeModel rows from the base adapter's data list, filling each card with job, nickname,
 * work status, city, years of work, education, salary, avatar and advantage text. When the
 * constructor's isMelf flag is true, every card also shows a bottom bar with two buttons. Delete
 * opens a confirmation dialog; confirming sends a delete request through RecruitCtl keyed by the
 * model's receive id, and the row is removed on success. Message opens ChatActivity with the
 * sender's and recipient's ids, avatars and nicknames. Button listeners are attached again on
 * every bind and capture that bind's model.
 */
package com.widget.miaotu.ui.adapter;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.easemob.chatuidemo.ui.ChatActivity;
import com.facebook.drawee.view.SimpleDraweeView;
import com.miaotu.workframe.R;
import com.widget.miaotu.model.CollectModel;
import com.widget.miaotu.model.ErrorMdel;
import com.widget.miaotu.model.ResumeModel;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.control.RecruitCtl;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.listener.ResponseListener;
import com.widget.miaotu.ui.utils.Command;
import com.widget.miaotu.ui.utils.MethordUtil;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.views.ExitDialog;

import java.util.ArrayList;

public class RecruitResumeAdapter<T> extends RecyclerBaseAdapter<ResumeModel> {
    private BaseActivity activity;
    /**
     * Read only when a holder is created, so it decides bottom-bar visibility for every row of
     * this adapter; changing it later does not affect holders that already exist.
     */
    boolean isMelf = false;
    /**
     * Rebuilt each time showAlertDialog runs, and read by the delete request when the positive
     * button is tapped.
     */
    CollectModel collectModel;


    public RecruitResumeAdapter(BaseActivity activity, ArrayList<ResumeModel> list, boolean isMelf) {
        this.activity = activity;
        this.isMelf = isMelf;
        super.setDataList(list);

    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching, so the row keeps the layout parameters
        // declared in its XML, and RecyclerView attaches it itself.
        View view = LayoutInflater.from(activity).inflate(R.layout.item_recruit_resume_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        //得到具体的数据
        ResumeModel model = mDataList.get(position);
        if (model != null) {
            ((ViewHolder) holder).refresh(model, position);
        }
    }

    /**
     * Only the model's receive id goes into the request body. The dialog is dismissed as soon as
     * the request is sent, so the success or failure callback runs after the dialog is already
     * gone.
     */
    public void showAlertDialog(final ResumeModel model, final int position) {
        collectModel = new CollectModel();
        collectModel.setReceive_id(model.getReceive_id());
        ExitDialog.Builder builder = new ExitDialog.Builder(activity);
        builder.setMessage("确定删除该简历？");
        builder.setTitle("确定删除");
        builder.setPositiveButton("删除", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                // Sent only from the positive button; the negative button just closes the dialog.
                RecruitCtl.getInstance().deleteMyRecieveResume(collectModel, new ResponseListener() {

                    @Override
                    public void onSuccess() {
                        // The hint is shown before the row is looked up, so it appears even when
                        // the model is no longer in the list.
                        activity.showHintLoading("删除成功", true);
                        // The row is looked up by its model now, since other deletions may have
                        // shifted it. The full notifyDataSetChanged rebinds every row, so the
                        // remaining rows get new positions and listeners.
                        int index = mDataList.indexOf(model);
                        if (index >= 0) {
                            deleteData(index);
                            notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onFailure(ErrorMdel error) {
                        // A failure leaves the list untouched and reports the error through a
                        // toast.
                        Command.errorNoByShowToast(error, activity);
                    }
                });
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("返回", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();

    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        private TextView tvPositionRecruit, tvUserName, tvWorkStatus, tvLocation, tvYear, tvEducation, tvSalary;
        private SimpleDraweeView sdvHead;
        private LinearLayout llMajor;
        private TextView tvMajor, tvAdbantage;
        private LinearLayout llSelfBottom;
        private Button btDelete, btMess;


        public ViewHolder(View view) {
            super(view);
            this.rootView = view;
            tvPositionRecruit = (TextView) view.findViewById(R.id.tv_recruit_positionName);
            tvUserName = (TextView) view.findViewById(R.id.tv_recruit_userName);
            tvWorkStatus = (TextView) view.findViewById(R.id.tv_recruit_work_status);

            tvLocation = (TextView) view.findViewById(R.id.tv_recruit_location);
            tvYear = (TextView) view.findViewById(R.id.tv_recruit_year);
            tvEducation = (TextView) view.findViewById(R.id.tv_recruit_education);

            tvSalary = (TextView) view.findViewById(R.id.tv_recruit_salary);
            sdvHead = (SimpleDraweeView) view.findViewById(R.id.tv_recruit_head);


            llMajor = (LinearLayout) view.findViewById(R.id.ll_recruit_major);
            tvMajor = (TextView) view.findViewById(R.id.tv_recruit_major);

            llSelfBottom = (LinearLayout) view.findViewById(R.id.ll_recruit_resume_list_myself);
            btDelete = (Button) view.findViewById(R.id.bt_recruit_resume_list_delete);
            btMess = (Button) view.findViewById(R.id.bt_recruit_resume_list_mess);

            tvAdbantage = (TextView) view.findViewById(R.id.tv_recruit_advantage);
            // Set once per holder rather than per bind. Holders are reused only within this
            // adapter, so the choice holds for all its rows.
            if (isMelf) {
                llSelfBottom.setVisibility(View.VISIBLE);
            } else {
                llSelfBottom.setVisibility(View.GONE);
            }
        }

        public void refresh(final ResumeModel model, final int position) {
            //得到具体的数据
            if (model != null) {

                // Each text field falls back to an empty string, so a recycled card never keeps
                // the previous resume's values.
                String jobName = "";
                if (ValidateHelper.isNotEmptyString(model.getJob_name())) {
                    jobName = model.getJob_name();
                }
                tvPositionRecruit.setText(jobName);


                String nickName = "";
                if (ValidateHelper.isNotEmptyString(model.getNickname())) {
                    nickName = model.getNickname();
                }
                tvUserName.setText(nickName);


                // Status codes 1 and 2 map to the two fixed labels; any other value, including 0,
                // clears the text.
                switch (model.getWorkoff_status()) {
                    case 1:
                        tvWorkStatus.setText("待业－正在找工作");
                        break;
                    case 2:
                        tvWorkStatus.setText("在职－考虑换工作");
                        break;
                    default:
                        tvWorkStatus.setText("");
                        break;
                }

                String city = "";
                if (ValidateHelper.isNotEmptyString(model.getWork_city())) {
                    city = model.getWork_city();
                }
                tvLocation.setText(city);


                String yearWork = "";
                if (ValidateHelper.isNotEmptyString(model.getYear_of_work())) {
                    yearWork = model.getYear_of_work();
                }
                tvYear.setText(yearWork);

                String eduction = "";
                if (ValidateHelper.isNotEmptyString(model.getHighest_edu())) {
                    eduction = model.getHighest_edu();
                }
                tvEducation.setText(eduction);

                String salary = "";
                if (ValidateHelper.isNotEmptyString(model.getSalary())) {
                    salary = model.getSalary();
                }
                tvSalary.setText(salary);

                // The full image address is the base path from UserCtl, then the stored relative
                // path, then a fixed suffix. A missing or empty path shows the bundled default
                // avatar instead.
                String urlPath = model.getHeed_image_url();
                if (ValidateHelper.isNotEmptyString(urlPath)) {
                    activity.loadImage(sdvHead, UserCtl.getUrlPath() + urlPath + "@!header", true);
                } else {
                    sdvHead.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_defaul_user_head));
                }

                String advantage = "";
                if (ValidateHelper.isNotEmptyString(model.getAdvantage())) {
                    advantage = model.getAdvantage();
                }
                tvAdbantage.setText(advantage);

                // Replaced on each bind, so a tap uses the model of the item currently shown, not
                // one the recycled holder showed earlier.
                btDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        showAlertDialog(model, position);
                    }
                });
                btMess.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The network is checked first, then login; the chat opens only when both
                        // pass, and a false login check does nothing further here.
                        if (MethordUtil.isNetworkConnected(activity)) {
                            if (activity.isCheckLogin()) {
                                Intent intent = new Intent(activity, ChatActivity.class);
                                Bundle bundle = new Bundle();
                                // The recipient id goes under both userId and kToUserID. Avatar
                                // addresses are built like the card's image, but without the
                                // suffix and without the empty-path fallback.
                                bundle.putString("userId", model.getHx_user_name());
                                bundle.putString("kToHeadImage", UserCtl.getUrlPath() + model.getHeed_image_url());
                                bundle.putString("kToUserID", model.getHx_user_name());
                                bundle.putString("kToNickName", model.getNickname());
                                // The sender fields come from the logged-in user held by UserCtl.
                                bundle.putString("kFromeUserID", UserCtl.getInstance().getHuanXinID());
                                bundle.putString("kFromeHeadImage", UserCtl.getUrlPath() + UserCtl.getInstance().getUserImage());
                                bundle.putString("kFromeNickName", UserCtl.getInstance().getUserNickname());
                                intent.putExtras(bundle);
                                activity.startActivity(intent);
                            }
                        } else {
                            activity.showToast("网络连接失败，请检查网络");
                        }
                    }
                });
            }
        }


    }
}
