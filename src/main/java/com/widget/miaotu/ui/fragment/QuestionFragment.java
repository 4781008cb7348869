/*
 * Shows the question list from a single unpaged request, with pull-to-refresh to fetch it again.
 * initData turns on the refresh spinner and fetches, and both callbacks turn it off. A successful
 * non-empty result replaces all rows. When the "edit" argument is true, questions posted by the
 * current user are marked after each load. Public update methods let the host change view and
 * question counts for one row in place.
 */
package com.widget.miaotu.ui.fragment;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.miaotu.workframe.R;
import com.widget.miaotu.model.ErrorMdel;
import com.widget.miaotu.model.QuestionModel;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.adapter.QuestionAdapter;
import com.widget.miaotu.ui.control.QuestionCtl;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.listener.ResponseArrayListener;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.utils.YLog;
import com.widget.miaotu.ui.views.recyclerview.irecyclerview.IRecyclerView;
import com.widget.miaotu.ui.views.recyclerview.irecyclerview.OnLoadMoreListener;
import com.widget.miaotu.ui.views.recyclerview.irecyclerview.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class QuestionFragment extends BaseFragment implements OnLoadMoreListener, OnRefreshListener {

    private View view;
    private IRecyclerView xRecyclerView;
    private BaseActivity activity;
    private List<QuestionModel> questionModels = new ArrayList<>();
    private LinearLayoutManager linearLayoutManager;
    private QuestionAdapter adapter;
    /**
     * Read from the "edit" argument and passed to the adapter. It turns on marking in
     * selectReceiveQuestion, and updatePoint turns it off.
     */
    private boolean isReceiveQuestion = false;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a BaseActivity, or this cast throws ClassCastException.
        this.activity = (BaseActivity) activity;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frag_publish_position;
    }

    @Override
    public void initViews(View view) {
        this.view = view;
        // getArguments() must be non-null here, or this line throws NullPointerException.
        isReceiveQuestion = getArguments().getBoolean("edit", false);
        xRecyclerView = (IRecyclerView) this.view.findViewById(R.id.publish_position_recylerview);
        linearLayoutManager = new LinearLayoutManager(activity);
        xRecyclerView.setLayoutManager(linearLayoutManager);
        adapter = new QuestionAdapter(activity, questionModels, isReceiveQuestion);
        xRecyclerView.setIAdapter(adapter);
    }

    @Override
    public void addListener() {
        xRecyclerView.setOnRefreshListener(this);
        xRecyclerView.setOnLoadMoreListener(this);
    }

    @Override
    protected void onReLoadData() {
        super.onReLoadData();
        getData();
    }

    @Override
    public void initData() {
        // Shows the refresh spinner for the first load. Success or failure stops it.
        xRecyclerView.setRefreshing(true);
        getData();
    }

    public void getData() {
        YLog.E("getData ");
        QuestionCtl.getInstance().selectQuestionList(new ResponseArrayListener() {
            @Override
            public void onSuccess(ArrayList date) {
                showContentView();
                xRecyclerView.setRefreshing(false);
                // A null or empty result keeps the previous rows instead of clearing them.
                if (ValidateHelper.isNotEmptyCollection(date)) {
                    questionModels.clear();
                    questionModels.addAll(date);
                    // Rows are marked before the adapter is notified, so the redraw shows the
                    // marks.
                    selectReceiveQuestion();
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(ErrorMdel errorMdel) {
                stopProgressDialog();
                xRecyclerView.setRefreshing(false);
                // The error view appears only for a "NotNetwork" error while the list is empty.
                if (errorMdel != null && "NotNetwork".equals(errorMdel.getErrorContent()) && adapter.getItemCount() == 0) {
                    showError();
                }
            }
        });
    }


    /**
     * There is no paging; the full list comes from one request.
     */
    @Override
    public void onLoadMore(View view) {

    }

    @Override
    public void onRefresh() {
        getData();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Marking only sets the flag to true and never clears it, so rows marked earlier stay marked.
     */
    public void selectReceiveQuestion() {
        for (int i = 0; i < questionModels.size(); i++) {
            QuestionModel model = questionModels.get(i);
            if (isReceiveQuestion) {
                // mark questions posted by the current user
                if (model.getUser_id() == UserCtl.getInstance().getUserId()) {
                    model.setQuestion(true);
                }

            }
        }
    }

    public void updatePoint(int position, int isQuestionNumber) {
        // Clearing the field stops later loads from marking rows. This row loses its mark, its
        // view count goes up by one (5 becomes 6) and its question count is set to the given
        // value.
        isReceiveQuestion = false;
        QuestionModel model = questionModels.get(position);
        model.setQuestion(false);
        model.setView_num(model.getView_num() + 1);
        model.setQuestion_num(isQuestionNumber);
        questionModels.remove(position);
        questionModels.add(position, model);
        adapter.notifyDataSetChanged();
    }

    /**
     * Same count update as updatePoint, but the row's mark and the marking field are left alone.
     */
    public void updateViewAndQuestionNum(int position, int questionNum) {
        QuestionModel model = questionModels.get(position);
        model.setView_num(model.getView_num() + 1);
        model.setQuestion_num(questionNum);
        questionModels.remove(position);
        questionModels.add(position, model);
        adapter.notifyDataSetChanged();
    }

    /**
     * Marks every question of the current user whether or not marking is on. model1 is the same
     * object as model, and the adapter is notified once for each matching row.
     */
    public void udapteItem() {
        for (int i = 0; i < questionModels.size(); i++) {
            QuestionModel model = questionModels.get(i);
            if (model.getUser_id() == UserCtl.getInstance().getUserId()) {
                model.setQuestion(true);
                QuestionModel model1 = questionModels.get(i);
                model1.setQuestion(true);
                questionModels.remove(i);
                questionModels.add(i, model1);
                adapter.notifyDataSetChanged();
            }
        }
    }
}
