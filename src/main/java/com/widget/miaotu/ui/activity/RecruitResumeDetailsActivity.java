/*
 * Shows one job-seeker resume. A ResumeModel is read from the launching intent and drawn at once,
 * then a fresh copy is requested by resume id and user id and drawn again over it. The stored
 * model is replaced on success, so later clicks use the server values. The bottom contact bar is
 * hidden when the intent says the resume is the viewer's own. Clicks close the screen, share the
 * resume, or open a chat with the resume's owner, with sharing gated on network and login.
 */
package com.widget.miaotu.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.miaotu.workframe.R;
import com.widget.miaotu.model.ErrorMdel;
import com.widget.miaotu.model.ResumeModel;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.adapter.RecruitDetails1Adapter;
import com.widget.miaotu.ui.control.RecruitCtl;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.listener.ResponseObjectListener;
import com.widget.miaotu.ui.utils.MethordUtil;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.views.SharePopup;

import java.util.ArrayList;

public class RecruitResumeDetailsActivity extends BaseActivity implements View.OnClickListener {
    private ImageView ivBack;
    private ImageView ivShare;
    private TextView tvTitle;
    private CheckBox cbCollect;
    private ImageView ivCollect;
    private LinearLayout llBottom;
    private TextView tvName;
    private TextView tvMobile;
    private TextView tvJobName;
    private TextView tvLocation;
    private TextView tvWorkStatus;
    private TextView tvYear;
    private TextView tvEducation;
    private TextView tvEmail;
    private TextView tvSalary;
    private SimpleDraweeView sdvHead;
    private Button btnFromMess;
    private LinearLayout llEmail;
    private Intent intent;
    private TextView tvSuperiority;
    private LRecyclerView recyclerView1;
    private LRecyclerView recyclerView2;

    /**
     * Fresh adapters are built on each fill; adapter2 backs recyclerView1 (work entries) and
     * adapter1 backs recyclerView2 (education entries).
     */
    RecruitDetails1Adapter adapter1;
    RecruitDetails1Adapter adapter2;
    /**
     * Starts as the intent copy and is swapped for the server reply on success. It stays null if
     * the extra is absent, and then both fills and the refresh request do nothing.
     */
    private ResumeModel resumeModel;
    /**
     * Taken from the "isMyself" extra, which defaults to false, so the contact bar shows unless a
     * caller sets it.
     */
    private boolean isMyself = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.act_recruit_resume_details);
        hideBaseTitleBar();
        // The extra stored under this key is cast to ResumeModel, so a sender must put that type
        // under the same key or the cast throws.
        resumeModel = (ResumeModel) getValue4Intent("resumen_details");
        // Must follow setBaseContentView, since every findViewById in initView needs the inflated
        // layout.
        initView();
    }

    public void initView() {
        isMyself = getIntent().getBooleanExtra("isMyself", false);
        ivBack = (ImageView) findViewById(R.id.iv_include_title_back);
        ivShare = (ImageView) findViewById(R.id.iv_include_title_share);
        tvTitle = (TextView) findViewById(R.id.tv_include_pro_content_title);
        ivCollect = (ImageView) findViewById(R.id.iv_pro_title_collect);
        ivBack.setOnClickListener(this);
        ivShare.setOnClickListener(this);
        ivCollect.setOnClickListener(this);

        llBottom = (LinearLayout) findViewById(R.id.ll_recruit_push);
        tvName = (TextView) findViewById(R.id.tv_resume_nikename);
        tvMobile = (TextView) findViewById(R.id.tv_resume_mobile);
        tvJobName = (TextView) findViewById(R.id.tv_resume_username);
        tvLocation = (TextView) findViewById(R.id.tv_resume_location);
        sdvHead = (SimpleDraweeView) findViewById(R.id.iv_resume_head);
        tvYear = (TextView) findViewById(R.id.tv_resume_year);
        tvEducation = (TextView) findViewById(R.id.tv_resume_education);
        tvWorkStatus = (TextView) findViewById(R.id.tv_resume_work_status);
        tvEmail = (TextView) findViewById(R.id.tv_resume_email);
        llEmail = (LinearLayout) findViewById(R.id.ll_resume_detail_email);
        tvSalary = (TextView) findViewById(R.id.tv_resume_salary);
        btnFromMess = (Button) findViewById(R.id.btn_recruit_push);
        tvSuperiority = (TextView) findViewById(R.id.tv_resume_superiority);
        recyclerView1 = (LRecyclerView) findViewById(R.id.rv_resume_deatils_recylerview1);
        recyclerView2 = (LRecyclerView) findViewById(R.id.rv_resume_deatils_recylerview2);
        // Layout managers are set here, before fillDataView attaches any adapter, because a
        // RecyclerView lays out nothing without one.
        recyclerView2.setLayoutManager(new LinearLayoutManager(this));
        recyclerView1.setLayoutManager(new LinearLayoutManager(this));

        btnFromMess.setOnClickListener(this);

        // The viewer cannot message themselves, so the contact bar is dropped for their own
        // resume.
        if (isMyself) {
            llBottom.setVisibility(View.GONE);
        } else {
            llBottom.setVisibility(View.VISIBLE);
        }
        // The intent copy is drawn first so the screen is filled before the network reply arrives,
        // which may never come.
        fillDataView(resumeModel);
        findResumenDetailsByid();

    }


    private void fillDataView(ResumeModel resumeModel)

    {
        if (null != resumeModel) {
            // An empty or missing job name leaves the label and its spaces with nothing after
            // them.
            String jobName = ValidateHelper.isNotEmptyString(resumeModel.getJob_name()) ? resumeModel.getJob_name() + "" : "";
            tvJobName.setText("期望职位     " + jobName);

            String tvTitleName = "";
            if (ValidateHelper.isNotEmptyString(resumeModel.getNickname())) {
                tvTitleName = resumeModel.getNickname();
                // Names longer than four chars are cut for both the title bar and the name field,
                // e.g. a six-char nickname keeps its first four. The cut counts UTF-16 units.
                if (tvTitleName.length() > 4) {
                    tvTitleName = tvTitleName.substring(0, 4);
                }
            }

            tvTitle.setText(tvTitleName);

            tvName.setText(tvTitleName);

            tvMobile.setText(resumeModel.getMobile());

            String email = "";
            if (ValidateHelper.isNotEmptyString(resumeModel.getEmail())) {
                llEmail.setVisibility(View.VISIBLE);
                email = resumeModel.getEmail();
            } else {
                llEmail.setVisibility(View.GONE);
            }


            tvEmail.setText(email);


            // Status 1 means out of work and looking, status 2 means employed and open to change.
            // Any other value, including 0, blanks the field.
            switch (resumeModel.getWorkoff_status()) {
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


            String location = ValidateHelper.isNotEmptyString(resumeModel.getWork_city()) ? resumeModel.getWork_city() : "";
            tvLocation.setText(location);


            String year = ValidateHelper.isNotEmptyString(resumeModel.getYear_of_work()) ? resumeModel.getYear_of_work() : "";

            tvYear.setText(year);


            String education = ValidateHelper.isNotEmptyString(resumeModel.getHighest_edu()) ? resumeModel.getHighest_edu() : "";
            tvEducation.setText(education);

            String salary = ValidateHelper.isNotEmptyString(resumeModel.getSalary()) ? resumeModel.getSalary() : "";
            // The yuan sign is always prepended, so a missing salary shows the sign alone.
            tvSalary.setText("￥" + salary);

            String heedUrl = resumeModel.getHeed_image_url();
            if (ValidateHelper.isNotEmptyString(heedUrl)) {
                // The full URL is the base path from UserCtl, then the stored relative path, then
                // the "@!header" suffix. For example, a path of "a.jpg" yields base +
                // "a.jpg@!header".
                loadImage(sdvHead, UserCtl.getUrlPath() + heedUrl + "@!header", true);
            } else {
                sdvHead.setImageDrawable(getResources().getDrawable(R.drawable.ic_defaul_user_head));
            }
            String superiority = ValidateHelper.isNotEmptyString(resumeModel.getAdvantage()) ? resumeModel.getAdvantage() : "";
            tvSuperiority.setText(superiority);
            // Pull-to-refresh is switched off on both lists because their rows come only from the
            // resume model. The boolean passed to RecruitDetails1Adapter is true for work rows and
            // false for education rows.
            ArrayList workList = resumeModel.getRecruitWorks();
            if (ValidateHelper.isNotEmptyCollection(workList)) {
                recyclerView1.setVisibility(View.VISIBLE);
                adapter2 = new RecruitDetails1Adapter(this, workList, true);
                LRecyclerViewAdapter mLRecyclerViewAdapter2 = new LRecyclerViewAdapter(this, adapter2);
                recyclerView1.setAdapter(mLRecyclerViewAdapter2);
                mLRecyclerViewAdapter2.setPullRefreshEnabled(false);
            } else {
                recyclerView1.setVisibility(View.GONE);
            }

            ArrayList eduList = resumeModel.getRecruitEdus();
            if (ValidateHelper.isNotEmptyCollection(eduList)) {
                recyclerView2.setVisibility(View.VISIBLE);
                adapter1 = new RecruitDetails1Adapter(this, eduList, false);
                LRecyclerViewAdapter mLRecyclerViewAdapter1 = new LRecyclerViewAdapter(this, adapter1);
                recyclerView2.setAdapter(mLRecyclerViewAdapter1);
                mLRecyclerViewAdapter1.setPullRefreshEnabled(false);
            } else {
                recyclerView2.setVisibility(View.GONE);
            }

        }
    }


    @Override
    public void onClick(View view) {
        Bundle bundle = new Bundle();
        int id = view.getId();
        if (id == R.id.btn_recruit_push) {
            // This reads the chat user name, head image and nickname from whatever model is
            // current, which is the server copy once the refresh has succeeded.
            this.fromHx_ChatRoom(resumeModel.getHx_user_name(), resumeModel.getHeed_image_url(), resumeModel.getNickname());
        } else if (id == R.id.iv_include_title_back) {
            finish();
        } else if (id == R.id.iv_include_title_share) {
            // Sharing needs both a network connection and a logged-in user. The popup gets the
            // current model plus the constant 14.
            if (MethordUtil.isNetworkConnected(this)) {
                if (isCheckLogin()) {
                    SharePopup.getInstance().show(this, view, resumeModel, 14);
                }
            } else {
                showToast("网络连接失败，请检查网络");
            }
        } else if (id == R.id.iv_pro_title_collect) {
            if (MethordUtil.isNetworkConnected(this)) {
                if (isCheckLogin()) {

                }
            } else {
                showToast("网络连接失败，请检查网络");
            }
        }
    }


    private void findResumenDetailsByid() {
        if (resumeModel != null) {
            int resume_id = resumeModel.getResume_id();
            // The query is a bare model carrying only the resume id and user id taken from the
            // copy already held.
            ResumeModel resume = new ResumeModel();
            resume.setResume_id(resume_id);
            resume.setUser_id(resumeModel.getUser_id());
            RecruitCtl.getInstance().findResumeByid(resume, new ResponseObjectListener() {
                @Override
                public void onSuccess(Object object) {
                    if (object != null) {
                        // Runs on every successful reply, after the intent copy has already been
                        // shown. A reply whose work or education list is empty hides that list,
                        // so no rows from the first fill stay visible.
                        fillDataView((ResumeModel) object);
                        // The reference is updated only after a successful fill, so a click during
                        // the request still sees the intent copy.
                        resumeModel = (ResumeModel) object;
                    }
                }

                @Override
                public void onFailure(ErrorMdel error) {

                }
            });
        }
    }

}
