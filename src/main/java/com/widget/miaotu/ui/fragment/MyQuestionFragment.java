/*
 * Shows the signed-in user's own questions as a paged list with pull-to-refresh and load-more, and
 * lets the user delete one after a confirm dialog. On first visibility it fills the list from a
 * JSON string cached under "myQuestionList" in SystemParams, then asks QuestionCtl for page 0. The
 * list questionModels is handed to MyQuestionAdater, and every change to it is followed by
 * notifyDataSetChanged. currentPage counts pages received since the last refresh and picks the
 * page that load-more asks for. The fragment is also the adapter's MyQuestionListener, so a delete
 * request from a row comes back through DeleteData.
 */
package com.widget.miaotu.ui.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miaotu.workframe.R;
import com.widget.miaotu.model.CollectModel;
import com.widget.miaotu.model.ErrorMdel;
import com.widget.miaotu.model.ListModel;
import com.widget.miaotu.model.QuestionModel;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.adapter.MyQuestionAdater;
import com.widget.miaotu.ui.control.QuestionCtl;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.listener.MyQuestionListener;
import com.widget.miaotu.ui.listener.ResponseArrayListener;
import com.widget.miaotu.ui.listener.ResponseListener;
import com.widget.miaotu.ui.utils.Command;
import com.widget.miaotu.ui.utils.JSONHelper;
import com.widget.miaotu.ui.utils.SystemParams;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.utils.YLog;
import com.widget.miaotu.ui.views.ExitDialog;
import com.widget.miaotu.ui.views.recyclerview.irecyclerview.IRecyclerView;
import com.widget.miaotu.ui.views.recyclerview.irecyclerview.OnLoadMoreListener;
import com.widget.miaotu.ui.views.recyclerview.irecyclerview.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * @类名 MyQuestionFragment
 * @描述 我的提问
 */
public class MyQuestionFragment extends BaseFragment implements MyQuestionListener ,OnLoadMoreListener,OnRefreshListener{
    /**
     * Set in onAttach by casting the host; a host that is not a BaseActivity throws
     * ClassCastException there.
     */
    private BaseActivity activity;
    private TextView tvEmpty;
    private IRecyclerView xRecyclerView;
    private MyQuestionAdater adapter;
    private LinearLayoutManager linearLayoutManager;
    private LinearLayout llEmpty;
    private View view;
    /**
     * Given to the adapter in initViews; rows shown are whatever this list holds after the last
     * notifyDataSetChanged.
     */
    private List<QuestionModel> questionModels = new ArrayList<>();
    /**
     * num and user_id are set once in initData; only page changes per request, in
     * getMyQuestionList.
     */
    private ListModel listModel = new ListModel();
    /**
     * Next page for load-more. Example: a refresh returning 10 rows leaves it at 1, so the next
     * load-more asks for page 1; an empty page leaves it unchanged.
     */
    private int currentPage = 0;
    /**
     * This gates load-more. It starts false and is set true by each successful response and by
     * a failed load-more.
     * onLoadMore sends a request only while it is true.
     */
    private boolean isLoadFinish=false;
    /**
     * Rebuilt in each DeleteData call; the dialog's delete button reads this field when it is
     * clicked.
     */
    CollectModel collectModel ;
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (BaseActivity) activity;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frag_publish_position;
    }

    @Override
    public void initViews(View view) {
        this.view = view;
        llEmpty = (LinearLayout)this.view.findViewById(R.id.ll_frag_publish_position_empty);
        tvEmpty = (TextView)this.view.findViewById(R.id.tv_publish_position_empty);
        xRecyclerView = (IRecyclerView)this.view.findViewById(R.id.publish_position_recylerview);
        linearLayoutManager = new LinearLayoutManager(activity);
        xRecyclerView.setLayoutManager(linearLayoutManager);
        adapter = new MyQuestionAdater(activity, questionModels, this);
        xRecyclerView.setIAdapter(adapter);
    }

    @Override
    public void onFirstUserVisible() {
        super.onFirstUserVisible();
        // Cached rows are shown first so the list is not blank while the network request below is
        // pending.
        if (ValidateHelper.isNotEmptyString(SystemParams.getInstance().getString("myQuestionList"))) {
            String json = SystemParams.getInstance().getString("myQuestionList");
            YLog.E("allpro", json);
            ArrayList<QuestionModel> cached = (ArrayList<QuestionModel>) JSONHelper.jsonToList(json, QuestionModel.class);
            if (ValidateHelper.isNotEmptyCollection(cached)) {
                questionModels.addAll(cached);
                adapter.notifyDataSetChanged();
            }
        }
        // A non-empty refresh clears the cached rows before adding the fresh ones; an empty
        // refresh keeps them in the list but hides the list behind the empty view.
        getMyQuestionList(true);
    }

    @Override
    protected void onReLoadData() {
        super.onReLoadData();
        getMyQuestionList(true);
    }

    @Override
    public void addListener() {
        xRecyclerView.setOnRefreshListener(this);
        xRecyclerView.setOnLoadMoreListener(this);
    }

    @Override
    public void initData() {
        listModel.setNum(10);
        listModel.setUser_id(UserCtl.getInstance().getUserId());
    }

    public void getMyQuestionList(final boolean refresh){
        // A refresh always asks for page 0; load-more asks for currentPage, which counts pages
        // already received.
        listModel.setPage(refresh ? 0 : currentPage);
        QuestionCtl.getInstance().selectMyQuestionList(listModel, new ResponseArrayListener() {
            @Override
            public void onSuccess(ArrayList arrayList) {
                if (refresh){
                    // Reset before the increment below, so a non-empty refresh ends with
                    // currentPage at 1.
                    currentPage = 0;
                }
                showContentView();
                isLoadFinish = true;
                xRecyclerView.setRefreshing(false);
                // The empty view is shown only for an empty refresh; an empty load-more page keeps
                // the list visible and leaves currentPage as it was, so the next load-more repeats
                // the same page.
                if(refresh && ValidateHelper.isEmptyCollection(arrayList)){
                    llEmpty.setVisibility(View.VISIBLE);
                    xRecyclerView.setVisibility(View.GONE);
                    tvEmpty.setText(getResources().getString(R.string.my_question_post_empty));
                }else{
                    llEmpty.setVisibility(View.GONE);
                    xRecyclerView.setVisibility(View.VISIBLE);
                }
                // Clearing waits until the new page is known to be non-empty, so a refresh that
                // returns nothing never empties questionModels.
                if (ValidateHelper.isNotEmptyCollection(arrayList)) {
                    currentPage ++;
                    if (refresh){
                        //刷新后需要清除之前的数据
                        questionModels.clear();
                    }
                    questionModels.addAll(arrayList);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(ErrorMdel error) {
                // A failed refresh leaves the flag unchanged, so a load-more already pending still
                // blocks further ones.
                if (!refresh) {
                    isLoadFinish = true;
                }
                xRecyclerView.setRefreshing(false);
                stopProgressDialog();
                // The full error page replaces the content only when there is no network and no
                // rows to show; otherwise the existing rows stay visible.
                if(error!=null&& "NotNetwork".equals(error.getErrorContent())&&adapter.getItemCount()==0) {
                    showError();
                }
            }
        });
    }

    @Override
    public void onLoadMore(View loadMoreView) {
        if(isLoadFinish) {
            getMyQuestionList(false);
            // The flag is cleared as soon as the request starts. Repeated load-more callbacks then
            // send nothing until the reply sets it true again.
            isLoadFinish = false;
        }
    }

    @Override
    public void onRefresh() {
        getMyQuestionList(true);
    }
    /**
     * Removes a row locally without any server call; position must be within questionModels or
     * remove throws.
     */
    public void deleteQuestion(int position){
        questionModels.remove(position);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void DeleteData(final int position, QuestionModel questionModel) {
        collectModel = new CollectModel();
        collectModel.setUser_id(UserCtl.getInstance().getUserId());
        collectModel.setQuestion_id(questionModel.getId());
        ExitDialog.Builder builder = new ExitDialog.Builder(activity);
        builder.setMessage("确定删除该提问？");
        builder.setTitle("确定删除");
        builder.setPositiveButton("删除",new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                QuestionCtl.getInstance().deleteQuestion(collectModel, new ResponseListener() {
                    @Override
                    public void onSuccess() {
                        activity.showHintLoading("删除成功",true);
                        questionModels.remove(position);
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure(ErrorMdel error) {
                        Command.errorNoByShowToast(error, activity);
                    }
                });
                // The dialog closes as soon as the request is sent, without waiting for the reply.
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("返回",new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }
}
