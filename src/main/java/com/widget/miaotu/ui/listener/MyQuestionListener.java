package com.widget.miaotu.ui.listener;

import com.widget.miaotu.model.QuestionModel;

/**
 * Delete on a row of my questions.
 */
public interface MyQuestionListener {
    public void DeleteData(int position, QuestionModel questionModel);
}
