/*
 * Shows a paged list of questions with answers for one forum topic, and lets the user like an
 * answer, share a question, open a profile or post a new question. initViews reads the list type
 * and topic id from the arguments, and initData copies them into the shared request parameters, so
 * initData depends on initViews having run first. The first fetch starts when the fragment first
 * becomes visible; each later page is fetched on load-more, which a flag limits to one request at
 * a time. Row actions come back from the adapter through the QuestionClickListener methods and
 * edit rows in place by position.
 */
package com.widget.miaotu.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.miaotu.workframe.R;
import com.widget.miaotu.model.AnswerModel;
import com.widget.miaotu.model.CollectModel;
import com.widget.miaotu.model.ErrorMdel;
import com.widget.miaotu.model.MyQuestionModel;
import com.widget.miaotu.model.QuestionModel;
import com.widget.miaotu.model.QuestionParamsModel;
import com.widget.miaotu.model.User;
import com.widget.miaotu.model.event.FormeContentEvent;
import com.widget.miaotu.ui.activity.PersonActivity;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.adapter.QuestionCompleteListAdapter;
import com.widget.miaotu.ui.control.QuestionCtl;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.listener.QuestionClickListener;
import com.widget.miaotu.ui.listener.ResponseArrayListener;
import com.widget.miaotu.ui.listener.ResponseListener;
import com.widget.miaotu.ui.listener.ResponseObjectListener;
import com.widget.miaotu.ui.listener.ResponseProvideListener;
import com.widget.miaotu.ui.utils.Command;
import com.widget.miaotu.ui.utils.MethordUtil;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.utils.YLog;
import com.widget.miaotu.ui.views.PostCommentWindow2;
import com.widget.miaotu.ui.views.SharePopup;
import com.widget.miaotu.ui.views.recyclerview.irecyclerview.IRecyclerView;
import com.widget.miaotu.ui.views.recyclerview.irecyclerview.OnLoadMoreListener;
import com.widget.miaotu.ui.views.recyclerview.irecyclerview.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class QuestionCompleteFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener, QuestionClickListener, ResponseProvideListener, OnLoadMoreListener, OnRefreshListener {

    private View view;
    private IRecyclerView xRecyclerView;
    public static final int TAG_NEW = 1;
    public static final int TAG_HOT = 2;
    private BaseActivity activity;
    /**
     * Starts as the list handed to the adapter, and after each successful fetch is pointed at the
     * adapter's own data. Every in-place update below uses this list by position.
     */
    private List<QuestionModel> questionModels = new ArrayList<>();
    private LinearLayoutManager linearLayoutManager;
    private QuestionCompleteListAdapter adapter;
    /**
     * List type read from the "question_tag" argument (0 if absent) and sent as the request type.
     */
    private int tag;
    /**
     * Topic id from the "question_id" argument, used both for the list request and for new
     * questions posted from this screen.
     */
    private int questionId = 0;
    /**
     * Stays false until the first fetch answers, so load-more does nothing before the initial page
     * arrives.
     */
    private boolean isLoadFinish = false;
    private RelativeLayout rlQuestion;
    PostCommentWindow2 postCommentWindow;
    MyQuestionModel model;

    /**
     * One request object is reused for every fetch; only its page changes after each success.
     */
    private QuestionParamsModel paramsModel = new QuestionParamsModel();

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must be a BaseActivity, or this cast throws ClassCastException.
        this.activity = (BaseActivity) activity;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_question_complete;
    }

    @Override
    public void initViews(View view) {
        this.view = view;
        // getArguments() must be non-null here, or this line throws NullPointerException.
        tag = getArguments().getInt("question_tag", 0);
        questionId = getArguments().getInt("question_id");
        rlQuestion = (RelativeLayout) this.view.findViewById(R.id.rl_question_reply_list_comment);
        xRecyclerView = (IRecyclerView) this.view.findViewById(R.id.rv_question_complete_recylerview);
        linearLayoutManager = new LinearLayoutManager(activity);
        // Pull-to-refresh is switched off, which matches the empty onRefresh.
        xRecyclerView.setRefreshEnabled(false);
        xRecyclerView.setLayoutManager(linearLayoutManager);
        // The adapter gets this fragment as its click listener, so row buttons call AgreeQuestion,
        // ShareQuestion and ClickHead.
        adapter = new QuestionCompleteListAdapter(activity, questionModels, this);
        xRecyclerView.setIAdapter(adapter);
    }


    @Override
    public void onFirstUserVisible() {
        super.onFirstUserVisible();
        // Appends the first page (page 0) to the still-empty adapter.
        getCompleteData(false);
    }

    @Override
    protected void onReLoadData() {
        super.onReLoadData();
        // The page is not reset, so a reload requests whatever page is next after the last
        // success.
        getCompleteData(false);
    }

    @Override
    public void addListener() {
        xRecyclerView.setOnRefreshListener(this);
        xRecyclerView.setOnLoadMoreListener(this);
        rlQuestion.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // Requests ten items per page, starting from page 0.
        paramsModel.setNum(10);
        paramsModel.setPage(0);
        paramsModel.setType(tag);
        paramsModel.setForum_topic_id(questionId);
        paramsModel.setUser_id(UserCtl.getInstance().getUserId());
    }

    /**
     * isClear chooses between replacing the rows and appending to them; every call in this file
     * passes false.
     */
    private void getCompleteData(final boolean isClear) {
        QuestionCtl.getInstance().getQuestionWithAnswer(paramsModel, new ResponseArrayListener<QuestionModel>() {
            @Override
            public void onSuccess(ArrayList<QuestionModel> list) {
                // Reopens onLoadMore for the next page. A failure sets this flag back to true as well.
                isLoadFinish = true;
                showContentView();
                if (isClear) {
                    adapter.clear();
                }
                // A null or empty page leaves the existing rows as they are.
                if (ValidateHelper.isNotEmptyCollection(list)) {
                    adapter.addAll(list);
                }
                adapter.notifyDataSetChanged();
                questionModels = adapter.getDate();
                // The page advances even when the page came back empty. For example, after pages 0
                // and 1 succeed, the next request asks for page 2.
                paramsModel.setPage(paramsModel.getPage() + 1);
            }

            @Override
            public void onFailure(ErrorMdel errorMdel) {
                stopProgressDialog();
                isLoadFinish = true;
                // The error view appears only when the error content is "NotNetwork" and no rows
                // are shown yet; other failures just reopen load-more.
                if (errorMdel != null && "NotNetwork".equals(errorMdel.getErrorContent()) && adapter.getItemCount() == 0) {
                    showError();
                }
            }
        });

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onLoadMore(View view) {
        // Clearing the flag makes further scroll events do nothing until one of the callbacks sets
        // it back.
        if (isLoadFinish) {
            getCompleteData(false);
            isLoadFinish = false;
        }
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void ignoreQuestion(int position, QuestionModel model) {

    }

    @Override
    public void replyQuestion(int position, QuestionModel questionModels) {
    }

    @Override
    public void AgreeQuestion(final int position, final QuestionModel model) {
        // answerModel is the same object as the row's answer info, so changing it changes the row
        // itself.
        final AnswerModel answerModel = model.getAnswerInfo();
        CollectModel collectModel = new CollectModel();
        collectModel.setUser_id(UserCtl.getInstance().getUserId());
        // The row must have answer info; a null value throws here.
        collectModel.setAnswer_id(model.getAnswerInfo().getId());
        YLog.E("collectModel", "" + collectModel);
        QuestionCtl.getInstance().agreeAnswer(collectModel, new ResponseListener() {
                    @Override
                    public void onSuccess() {
                        activity.showHintLoading("点赞成功", true);
                        // Marks the answer as liked and adds one to its count locally, without
                        // fetching again. For example, a count of 3 becomes 4.
                        answerModel.setIsClick(1);
                        answerModel.setClick_num(answerModel.getClick_num() + 1);
                        // Removing and adding the same object at the same index leaves the list
                        // order unchanged; position must be a valid index.
                        questionModels.remove(position);
                        questionModels.add(position, model);
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure(ErrorMdel errorMdel) {
                        Command.errorNoByShowToast(errorMdel, activity);
                    }

                }

        );
    }

    @Override
    public void ShareQuestion(int position, QuestionModel questionModels) {
        SharePopup.getInstance().show(activity, view, questionModels, 16);
    }

    @Override
    public void ClickHead(int position, QuestionModel questionModels, int tag) {
        Bundle bundle = new Bundle();
        User user = new User();
        // Tag 1 opens the asker's profile and tag 2 the answerer's; any other tag passes a User
        // with no id set.
        if (tag == 1) {
            user = new User();
            user.setUser_id(questionModels.getUser_id());
        } else if (tag == 2) {
            user = new User();
            user.setUser_id(questionModels.getAnswerInfo().getUser_id());
        }
        YLog.E("user", "" + user);
        bundle.putSerializable("toperson", user);
        activity.startActivityByClass(PersonActivity.class, bundle);
    }

    private void showPostCommentWindow(View v) {
        // The window is created and initialised once, then reused for later taps.
        if (postCommentWindow == null) {
            postCommentWindow = new PostCommentWindow2(activity, this);
            postCommentWindow.init();
        }
        postCommentWindow.show(v, 0, "");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_question_reply_list_comment:
                // Checks the network first, then login; the window opens only when both pass.
                if (MethordUtil.isNetworkConnected(activity)) {
                    if (activity.isCheckLogin()) {
                        showPostCommentWindow(v);
                    }
                } else {
                    activity.showToast("网络连接失败，请检查网络");
                }

                break;
        }
    }

    @Override
    public void onEditData(String tag, String data) {
        // Only text from the "comment" tag is handled; tag must be non-null.
        if (tag.equals("comment")) {
            if (ValidateHelper.isNotEmptyString(data)) {
                // Posts the text as the title of a new question under this topic, from the current
                // user.
                model = new MyQuestionModel();
                model.setUser_id(UserCtl.getInstance().getUserId());
                model.setForum_topic_id(questionId);
                model.setTitle(data);
                YLog.E("model", "" + model);
                QuestionCtl.getInstance().uploadQuestion(model, new ResponseObjectListener() {
                    @Override
                    public void onSuccess(Object o) {
                        if (o != null) {
                            // Announces the new question over EventBus to other subscribers; the
                            // list in this fragment is not changed here.
                            EventBus.getDefault().post(new FormeContentEvent(1, 0));
                            MyQuestionModel questionModel = (MyQuestionModel) o;
                            YLog.E("commentModel", "" + questionModel);
                            activity.showHintLoading("问题发布成功", true);
                        }
                    }

                    @Override
                    public void onFailure(ErrorMdel errorMdel) {
                        Command.errorNoByShowToast(errorMdel, activity);
                    }
                });
            } else {
                activity.showHintLoading("请输入问题内容", false);
            }
        }
    }

    @Override
    public void onTextPostJjcd(String tag1, String tag2, int postion) {

    }

    /**
     * Inserts a row at the top of the list, so existing positions move down by one.
     */
    public void addReplyAnswer(QuestionModel postTopicReplyModel) {
        questionModels.add(0, postTopicReplyModel);
        adapter.notifyDataSetChanged();
    }

    /**
     * Overwrites the row's answer counters with the given values, skipping rows without answer
     * info; position must be a valid index.
     */
    public void updateAnswer(int position, int collectNum, int collect, int replayNum) {
        QuestionModel model = questionModels.get(position);
        if (model.getAnswerInfo() != null) {
            model.getAnswerInfo().setClick_num(collectNum);
            model.getAnswerInfo().setIsClick(collect);
            model.getAnswerInfo().setReplayNum(replayNum);
        }
        questionModels.remove(position);
        questionModels.add(position, model);
        adapter.notifyDataSetChanged();
    }
}
