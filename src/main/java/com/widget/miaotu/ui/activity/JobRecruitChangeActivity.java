/*
 * Lets the user switch their job-recruitment role: tapping one of two rows sets identity to 1 (job
 * seeker) or 2 (recruiter) and sends it to the server through RecruitCtl. On success the new
 * identity is stored in UserCtl and a message is posted to the handler. The handler then opens a
 * page chosen by the "index" extra and the new identity, and closes this screen.
 */
package com.widget.miaotu.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;

import com.miaotu.workframe.R;
import com.widget.miaotu.model.CollectModel;
import com.widget.miaotu.model.ErrorMdel;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.control.RecruitCtl;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.listener.ResponseListener;
import com.widget.miaotu.ui.utils.Command;

/**
 * 求职招聘上总切换身份的页面
 *
 */
public class JobRecruitChangeActivity extends BaseActivity implements View.OnClickListener {

    Intent intent;
    boolean isMySelf = false;
    CollectModel collectModel = new CollectModel();
    int identity = 0; // 1-求职; 2-招聘

    private RelativeLayout rlJob, rlRecuit;
    private int flag = -1; // 由 "index" 传入，决定切换身份后跳转到哪个页面

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.act_job_recruit_change);
        // Defaults to -1 when the extra is absent; the handler only acts for 0, 1 or 2, so with -1
        // the screen stays open after a successful switch.
        flag = getIntent().getIntExtra("index", -1);
        setBackButton();
        setTopicName("求职招聘");
        initView();
    }


    public void initView() {
        isMySelf = getIntent().getBooleanExtra("is_myself", false);
        rlJob = (RelativeLayout) findViewById(R.id.rl_job_change);
        rlRecuit = (RelativeLayout) findViewById(R.id.rl_recruit_change);
        rlJob.setOnClickListener(this);
        rlRecuit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rl_job_change) {
            identity = 1;
            changeIdentity();
        } else if (id == R.id.rl_recruit_change) {
            identity = 2;
            changeIdentity();
        }
    }

    public void changeIdentity() {
        // The same collectModel field is refilled on each tap with the current user id and the
        // identity that onClick set just before this call.
        collectModel.setUser_id(UserCtl.getInstance().getUserId());
        collectModel.setIdentity_flag(identity);
        RecruitCtl.getInstance().changeJobRecruitIdentity(collectModel, new ResponseListener() {
            @Override
            public void onSuccess() {
                // The local identity changes only after the server accepts it; on failure it keeps
                // its old value and the screen stays open with a toast.
                UserCtl.getInstance().setIdentityFlag(identity);
                // 跳转模块
                handler.sendEmptyMessage(125223);
            }

            @Override
            public void onFailure(ErrorMdel errorMdel) {
                Command.errorNoByShowToast(errorMdel, JobRecruitChangeActivity.this);
            }
        });
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 125223:
                    // flag 0 goes to the role's main page: JobMainActivity for a job seeker,
                    // RecruitResumeListActivity for a recruiter; e.g. index 0 with identity 2
                    // opens the resume list and finishes.
                    if (flag == 0) {
                        if (identity == 1) {
                            intent = new Intent(JobRecruitChangeActivity.this, JobMainActivity.class);
                            startActivity(intent);
                        } else if (identity == 2) {
                            intent = new Intent(JobRecruitChangeActivity.this, RecruitResumeListActivity.class);
                            startActivity(intent);
                        }
                        finish();


                    } else if(flag == 1){
                        if (identity == 1) {
                            intent = new Intent(JobRecruitChangeActivity.this, MySendRecordActivity.class);
                            startActivity(intent);
                        } else if (identity == 2) {
                            intent = new Intent(JobRecruitChangeActivity.this, MyJobRecruitmentActivity.class);
                            intent.putExtra("job_type", 2);
                            startActivity(intent);
                        }
                        finish();
                    } else if(flag == 2){
                        finish();
                    }
                    break;
                default:
                    break;
            }
        }
    };
}
