/*
 * Shows a paged list of unanswered questions for one forum topic and lets the user ignore or
 * answer each one. The list is fetched through QuestionCtl with a shared QuestionParamsModel whose
 * page number moves forward after each successful response, and the isLoadFinish flag keeps
 * scroll-triggered loads to one request at a time. Ignoring goes through a confirmation dialog and
 * then a server call. Answering is split across two callbacks: replyQuestion records the row and
 * builds a ReplyQuestionModel, then onEditData from the comment window uploads the text. Both
 * paths post EventBus events and drop the handled row from the list.
 */
package com.widget.miaotu.ui.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.AdapterView;

import com.miaotu.workframe.R;
import com.widget.miaotu.model.ErrorMdel;
import com.widget.miaotu.model.QuestionModel;
import com.widget.miaotu.model.QuestionParamsModel;
import com.widget.miaotu.model.ReplyQuestionModel;
import com.widget.miaotu.model.User;
import com.widget.miaotu.model.event.FormeContentEvent;
import com.widget.miaotu.model.event.ReplyQuestionEvent;
import com.widget.miaotu.ui.activity.PersonActivity;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.adapter.QuestionNoReplyListAdapter;
import com.widget.miaotu.ui.control.QuestionCtl;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.listener.QuestionClickListener;
import com.widget.miaotu.ui.listener.ResponseArrayListener;
import com.widget.miaotu.ui.listener.ResponseListener;
import com.widget.miaotu.ui.listener.ResponseObjectListener;
import com.widget.miaotu.ui.listener.ResponseProvideListener;
import com.widget.miaotu.ui.utils.Command;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.utils.YLog;
import com.widget.miaotu.ui.views.ExitDialog;
import com.widget.miaotu.ui.views.PostCommentWindow;
import com.widget.miaotu.ui.views.recyclerview.irecyclerview.IRecyclerView;
import com.widget.miaotu.ui.views.recyclerview.irecyclerview.OnLoadMoreListener;
import com.widget.miaotu.ui.views.recyclerview.irecyclerview.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class QuestionNoReplyFragment extends BaseFragment implements
        AdapterView.OnItemClickListener, QuestionClickListener,
        ResponseProvideListener, OnLoadMoreListener, OnRefreshListener {

    private View view;
    private IRecyclerView xRecyclerView;
    private LinearLayoutManager linearLayoutManager;
    private QuestionNoReplyListAdapter adapter;
    /**
     * Starts as the list handed to the adapter; after each successful load it is reassigned to
     * adapter.getDate(), and it is the list that ignore and reply remove rows from by position.
     */
    private List<QuestionModel> questionModels = new ArrayList<QuestionModel>();

    /**
     * Read from the "question_id" argument (Bundle.getInt gives 0 when absent) and used as the
     * forum topic id for both the list query and new answers.
     */
    private int questionId = 0;
    /**
     * Request state kept across loads: page size, current page and topic id; the page advances
     * only on success.
     */
    private QuestionParamsModel paramsModel = new QuestionParamsModel();

    private BaseActivity activity;

    PostCommentWindow postCommentWindow;
    boolean isShowing = false;
    /**
     * False until the first response arrives, so onLoadMore ignores scrolling before the initial
     * load has answered.
     */
    private boolean isLoadFinish = false;
    /**
     * Row index of the question being answered, set by replyQuestion and used to remove that row
     * once the answer is uploaded; -1 until then.
     */
    int rPosition = -1;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast requires the host to be a BaseActivity; any other host throws
        // ClassCastException here.
        this.activity = (BaseActivity)activity;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_question_no_reply;
    }

    @Override
    public void initViews(View view) {
        this.view = view;
        questionId = getArguments().getInt("question_id");
        xRecyclerView = (IRecyclerView) this.view.findViewById(R.id.rv_question_noreply_recylerview);
        linearLayoutManager = new LinearLayoutManager(activity);
        xRecyclerView.setLayoutManager(linearLayoutManager);
        // 禁用下拉刷新
        xRecyclerView.setRefreshEnabled(false);
        adapter = new QuestionNoReplyListAdapter(activity, questionModels,
                this);
        xRecyclerView.setIAdapter(adapter);
    }

    @Override
    public void onFirstUserVisible() {
        super.onFirstUserVisible();
        getNoReplyData(false);
    }

    @Override
    protected void onReLoadData() {
        super.onReLoadData();
        getNoReplyData(false);
    }

    // 添加监听
    @Override
    public void addListener() {
        xRecyclerView.setOnRefreshListener(this);
        xRecyclerView.setOnLoadMoreListener(this);
    }

    // 初始化数据
    @Override
    public void initData() {
        // Pages of 10 rows, starting at page 0.
        paramsModel.setNum(10);
        paramsModel.setPage(0);
        // Uses questionId as read from the arguments in initViews, so the topic id is only right
        // if initViews has already run.
        paramsModel.setForum_topic_id(questionId);
    }

    /**
     * Requests the page held in paramsModel and appends the returned rows. isRefresh clears the
     * adapter first, but every call in this class passes false.
     */
    private void getNoReplyData(final boolean isRefresh) {
        QuestionCtl.getInstance().getQuestionNoReply(paramsModel, new ResponseArrayListener<QuestionModel>() {
            @Override
            public void onSuccess(ArrayList<QuestionModel> list) {
                showContentView();
                // This re-arms onLoadMore. A failed response sets the flag back to true as well.
                isLoadFinish = true;
                if (isRefresh) {
                    adapter.clear();

                }

                // An empty or null list adds nothing, yet the page below still advances.
                if (ValidateHelper.isNotEmptyCollection(list)) {
                    adapter.addAll(list);
                }
                // Keeps questionModels pointing at the adapter's data so later remove(position)
                // calls act on what getDate returns.
                questionModels = (List) adapter.getDate();
                adapter.notifyDataSetChanged();
                // Moves on to the next page for the following request; after two successful loads
                // page is 2.
                paramsModel.setPage(paramsModel.getPage() + 1);
            }

            @Override
            public void onFailure(ErrorMdel errorMdel) {
                stopProgressDialog();
                isLoadFinish = true;
                // The error view appears only for a "NotNetwork" failure while nothing is shown
                // yet. Other failures keep the current rows, and since the page did not advance,
                // the next load-more asks for the same page again.
                if (errorMdel != null && "NotNetwork".equals(errorMdel.getErrorContent())) {
                    if (adapter.getItemCount() == 0) {
                        showError();
                    }
                }
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {

    }

    // 下拉刷新
    @Override
    public void onRefresh() {
    }

    // 上拉加载更多
    @Override
    public void onLoadMore(View loadView) {
        // At most one load-more request runs at a time. Further scroll events are ignored until
        // the previous request finishes.
        if (isLoadFinish) {
            getNoReplyData(false);
            isLoadFinish = false;
        }
    }

    @Override
    public void ignoreQuestion(final int position, final QuestionModel questionModel) {
        ExitDialog.Builder builder = new ExitDialog.Builder(activity);
        builder.setMessage("确定忽略该提问？");
        builder.setTitle("确定忽略");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The question id is sent as a string, converted by concatenation.
                QuestionCtl.getInstance().ignoreQuestion(questionModel.getId() + "", new ResponseListener() {
                    @Override
                    public void onSuccess() {
                        EventBus.getDefault().post(new FormeContentEvent(-1,0));
                        activity.showHintLoading("忽略成功" , true);
                        // Uses the position captured when the dialog was opened, so it must still
                        // index the same row when the server answers.
                        questionModels.remove(position);
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure(ErrorMdel errorMdel) {
                        Command.errorNoByShowToast(errorMdel, activity);
                    }
                });
                // Dismisses as soon as the request is sent; the result arrives later in the
                // listener.
                dialog.dismiss();
            }
        });

        builder.setNegativeButton("返回", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog,
                                int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * The comment window is built and initialised once on first use and reused after that; this
     * fragment receives its text through onEditData.
     */
    private void showPostCommentWindow(final View view, String nickName) {
        isShowing = true;
        if (postCommentWindow == null) {
            postCommentWindow = new PostCommentWindow(activity, this);
            postCommentWindow.initWindow();
        }

        postCommentWindow.showWindow(view, 0, "", "回复");
    }

    ReplyQuestionModel model;
    @Override
    public void replyQuestion(int rPosition, QuestionModel model) {
        // Remembered so onEditData can remove this row after a successful upload.
        this.rPosition = rPosition;
        showPostCommentWindow(view, model.getNickname());
        // Built after the window opens; onEditData reads this.model, so it must exist before the
        // user submits text.
        this.model = new ReplyQuestionModel();
        this.model.setUser_id(UserCtl.getInstance().getUserId());
        this.model.setForum_topic_id(questionId);
        this.model.setQuestion_id(model.getId());
    }

    @Override
    public void AgreeQuestion(int position, QuestionModel model) {

    }

    @Override
    public void ShareQuestion(int position, QuestionModel model) {

    }

    @Override
    public void ClickHead(int position, QuestionModel model , int type) {
        Bundle bundle = new Bundle();
        User user = new User();
        // Only type 1 fills in the asker's user id; any other type opens PersonActivity with a
        // blank User.
        if(type == 1){
            user = new User();
            user.setUser_id(model.getUser_id());
        }
        YLog.E("user", user + "");
        bundle.putSerializable("toperson", user);
        activity.startActivityByClass(PersonActivity.class,bundle);
    }

    @Override
    public void onEditData(String type, String editString) {
        // Only "comment" submissions are handled; other types are ignored.
        if (type.equals("comment")) {
            if (ValidateHelper.isNotEmptyString(editString)) {
                model.setAnswer_content(editString);
                YLog.E("model", model + "");
                QuestionCtl.getInstance().uploadAnswer(model, new ResponseObjectListener() {
                    @Override
                    public void onSuccess(Object result) {
                        // A null result posts no events and leaves the row in place.
                        if (result != null) {
                            EventBus.getDefault().post(new FormeContentEvent(0, 1));
                            QuestionModel answerModel = (QuestionModel) result;
                            YLog.E("answerModel",answerModel+"");
                            EventBus.getDefault().post(new ReplyQuestionEvent(answerModel));
                            activity.showHintLoading("回复发布成功", true);
                            // Drops the answered question using the row index stored by
                            // replyQuestion.
                            questionModels.remove(rPosition);
                            adapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onFailure(ErrorMdel errorMdel) {
                        Command.errorNoByShowToast(errorMdel, activity);
                    }
                });

            }
            else {
                // Empty input sends no request and only shows a hint.
                activity.showHintLoading("请输入回复内容", false);
            }
        }
    }

    @Override
    public void onTextPostJjcd(String jj, String cd, int a) {

    }
}
