package com.widget.miaotu.model.event;

import com.widget.miaotu.model.BaseModel;
import com.widget.miaotu.model.QuestionModel;

/**
 * Posted when a question has been answered, with that question.
 */
public class ReplyQuestionEvent extends BaseModel {
    private QuestionModel questionModel;

    public ReplyQuestionEvent(QuestionModel questionModel) {
        this.questionModel = questionModel;
    }

    public QuestionModel getQuestionModel() {
        return questionModel;
    }
}
