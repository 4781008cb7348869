/*
 * Lists the resumes received by the signed-in user in an LRecyclerView, where
 * mLRecyclerViewAdapter wraps the RecruitResumeAdapter that holds the rows. initData asks for page
 * 0 at once; reaching the bottom appends the next page, and refresh reloads from page 0. The page
 * number lives in listModel itself: each success increments it, and a failed refresh restores the
 * value it had before. The post button checks the auth status read in initViews and either opens
 * the position-posting screen or shows a dialog explaining why posting is blocked. Tapping a row
 * opens the resume details with that row passed in a Bundle.
 */
package com.widget.miaotu.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.miaotu.workframe.R;
import com.widget.miaotu.model.ErrorMdel;
import com.widget.miaotu.model.RectuitPageModel;
import com.widget.miaotu.model.ResumeModel;
import com.widget.miaotu.ui.activity.RecruitPostPositiontctivity;
import com.widget.miaotu.ui.activity.RecruitResumeDetailsActivity;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.adapter.RecruitResumeAdapter;
import com.widget.miaotu.ui.control.RecruitCtl;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.listener.ResponseArrayListener;
import com.widget.miaotu.ui.utils.Command;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.utils.YLog;
import com.widget.miaotu.ui.views.ApplyCompanyConfirmDialog;

import java.util.ArrayList;

public class MyReceiveResumeFragment extends BaseFragment implements View.OnClickListener, OnItemClickListener, LRecyclerView.LScrollListener {
    BaseActivity activity;
    View view;
    private Button btPost;
    private LinearLayout llEmpty;
    private LRecyclerView recyclerView;
    private LRecyclerViewAdapter mLRecyclerViewAdapter;
    private RecruitResumeAdapter adapter1;
    private RectuitPageModel listModel = new RectuitPageModel();
    /**
     * Reassigned from adapter1.getDate() after each success; onItemClick reads rows from here, so
     * before the first success it is empty.
     */
    private ArrayList<ResumeModel> resumens = new ArrayList<>();
    private TextView tvEmpty;

    /**
     * Read once in initViews, so a status change is not seen until the views are built again.
     */
    int cloud_status = 0;
    String title = "";
    String btnText = "";

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (BaseActivity) activity;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frag_recived_resume;
    }

    @Override
    public void initViews(View view) {
        this.view = view;
        cloud_status = UserCtl.getInstance().getAuthStatus();
        llEmpty = (LinearLayout) this.view.findViewById(R.id.ll_frag_receice_resume_empty);
        btPost = (Button) this.view.findViewById(R.id.bt_frag_publish_position_post);
        btPost.setOnClickListener(this);
        recyclerView = (LRecyclerView) this.view.findViewById(R.id.my_received_resume_recylerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));

        // Starts with no rows; rows come only from addAll in getResumenListData.
        adapter1 = new RecruitResumeAdapter<ResumeModel>(activity, null, true);
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(activity, adapter1);
        recyclerView.setAdapter(mLRecyclerViewAdapter);
        recyclerView.setLScrollListener(this);
        recyclerView.setRefreshProgressStyle(22);
    }

    @Override
    public void addListener() {
        mLRecyclerViewAdapter.setOnItemClickListener(this);
    }

    @Override
    public void initData() {
        listModel.setNum(10);
        listModel.setPage(0);
        listModel.setUser_id(UserCtl.getInstance().getUserId());
        // Sets page 0 before the first request; the refresh flag only matters if the request
        // fails.
        getResumenListData(true);
    }

    @Override
    protected void onReLoadData() {
        super.onReLoadData();
        getResumenListData(true);
    }

    private void getResumenListData(final boolean refresh) {
        // Saved so a failed refresh can put it back. Example: after two successful loads page is
        // 2, a refresh sets it to 0, and on failure it returns to 2, so the next bottom load asks
        // for page 2.
        final int page = listModel.getPage();
        if (refresh) {
            listModel.setPage(0);
        }
        YLog.E("listModel" + listModel.toString());
        RecruitCtl.getInstance().getMyReceiveResumeList(listModel, new ResponseArrayListener<ResumeModel>() {
            @Override
            public void onSuccess(ArrayList<ResumeModel> arrayList) {
                showContentView();
                // On refresh the adapter is cleared even when the result is empty, unlike an
                // append, which keeps existing rows.
                if (refresh) {
                    if (ValidateHelper.isEmptyCollection(arrayList)) {
                        llEmpty.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    } else {
                        llEmpty.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                    }
                    adapter1.clear();
                }
                if (ValidateHelper.isNotEmptyCollection(arrayList)) {
                    adapter1.addAll(arrayList);
                }
                resumens = (ArrayList<ResumeModel>) adapter1.getDate();
                recyclerView.refreshComplete();
                mLRecyclerViewAdapter.notifyDataSetChanged();
                // Advances after every success, including an empty page. Example: a refresh
                // success leaves page at 1; an empty bottom load at page 3 moves it to 4.
                listModel.setPage(listModel.getPage() + 1);
            }

            @Override
            public void onFailure(ErrorMdel error) {
                // A failed load-more needs no restore because the page was never changed for it.
                if (refresh) {
                    listModel.setPage(page);
                }
                Command.errorNoByShowToast(error, activity);
                stopProgressDialog();
                recyclerView.refreshComplete();
                // The full error page is shown only with no network and an empty wrapper adapter,
                // so loaded rows stay visible on later failures.
                if (error != null && "NotNetwork".equals(error.getErrorContent()) && mLRecyclerViewAdapter.getItemCount() == 0) {
                    showError();
                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bt_frag_publish_position_post) {
            // Statuses 0, 1 and 3 fill title and btnText for the dialog; 2 opens the posting
            // screen and returns. Any other value shows the dialog with the title and btnText from
            // the previous click, or the initial empty strings.
            if (cloud_status == 0) {
                title = "为了营造真实的招聘环境，提高求职者对贵司的信心和求职意愿，请您申请加入" + getResources().getString(R.string.app_name) + "企业云，认证您的真实身份。";
                btnText = "申请企业云";
            } else if (cloud_status == 1) {
                title = "很抱歉，您的企业云申请正在审核中，暂时无法发布招聘信息。等通过后再来吧！";
                btnText = "查看企业云";
            } else if (cloud_status == 2) {
                activity.startActivityByClass(RecruitPostPositiontctivity.class);
                return;
            } else if (cloud_status == 3) {
                title = "很抱歉，您的企业云申请未成功，暂时无法发布招聘信息。";
                btnText = "查看企业云";
            }
            ApplyCompanyConfirmDialog.getInstance().show(activity, title, btnText);
        }

    }

    @Override
    public void onRefresh() {
        // The size is reset to 10 before a refresh; getResumenListData(true) asks for page 0.
        listModel.setNum(10);
        getResumenListData(true);
    }

    @Override
    public void onScrollUp() {

    }

    @Override
    public void onScrollDown() {

    }

    @Override
    public void onBottom() {
        // Each bottom event sends a request for listModel's current page with refresh false, so
        // new rows are appended.
        getResumenListData(false);
    }

    @Override
    public void onScrolled(int distanceX, int distanceY) {

    }

    @Override
    public void onItemClick(View view, int position) {
        // position indexes resumens directly, so it must match the adapter's row order.
        if (resumens.get(position) != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("resumen_details", resumens.get(position));
            activity.startActivityByClass(RecruitResumeDetailsActivity.class, bundle);
        }
    }

    @Override
    public void onItemLongClick(View view, int position) {

    }
}
