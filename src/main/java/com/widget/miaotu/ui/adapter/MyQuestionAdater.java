/*
 * Adapts a list of QuestionModel entries to a RecyclerView. Each row is an item_my_question view
 * held in a MyQuestionHolder, which gets the activity and the shared MyQuestionListener when
 * created, and each model with its position when bound.
 */
package com.widget.miaotu.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.miaotu.workframe.R;
import com.widget.miaotu.model.QuestionModel;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.holder2.MyQuestionHolder;
import com.widget.miaotu.ui.listener.MyQuestionListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的问答adapter
 */
public class MyQuestionAdater extends RecyclerBaseAdapter {

    private BaseActivity  mactivity;
    private List<QuestionModel> list = new ArrayList<QuestionModel>();
    private MyQuestionListener listener;

    public MyQuestionAdater(BaseActivity activity,List<QuestionModel> list, MyQuestionListener listener){
        super();
        this.mactivity = activity;
        this.list = list;
        this.listener = listener;
        // The base adapter receives the same list this class indexes.
        super.setDataList(list);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mactivity).inflate(R.layout.item_my_question, null);
        // Every holder receives the same listener instance given to the constructor.
        return new MyQuestionHolder(view, mactivity ,listener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        QuestionModel model = list.get(position);
        // A null model or a holder of another type leaves the row as previously bound.
        if(null != model){
            if(holder instanceof MyQuestionHolder){
                ((MyQuestionHolder) holder).setData(model,position);
            }
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
