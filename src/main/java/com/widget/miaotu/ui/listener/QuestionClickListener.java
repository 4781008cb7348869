/*
 * Five callbacks, one per button of a question row, each given the row's position and its
 * QuestionModel.
 */
package com.widget.miaotu.ui.listener;

import com.widget.miaotu.model.QuestionModel;

/**
 * Clicks on the buttons of a question row.
 */
public interface QuestionClickListener {
    public void AgreeQuestion(int position, QuestionModel model);

    /**
     * type is an extra int passed alongside the model; the caller sets its meaning.
     */
    public void ClickHead(int position, QuestionModel model, int type);

    public void ignoreQuestion(int position, QuestionModel model);

    public void replyQuestion(int position, QuestionModel model);

    public void ShareQuestion(int position, QuestionModel model);
}
