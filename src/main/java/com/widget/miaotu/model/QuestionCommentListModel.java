/*
 * Groups a forum question, its answer and the comments on that answer into one reply; each part is
 * null until set and is returned as the same object that was stored.
 */
package com.widget.miaotu.model;

import java.util.ArrayList;

/**
 * A question with its answer and the comments on that answer.
 */
public class QuestionCommentListModel extends BaseModel {
    private MyQuestionModel question;
    private AnswerModel answer;
    /**
     * The comment list is kept as the caller's own ArrayList, not a copy.
     */
    private ArrayList<QuestionCommentModl> comment;

    public MyQuestionModel getQuestion() {
        return question;
    }

    public void setQuestion(MyQuestionModel question) {
        this.question = question;
    }

    public AnswerModel getAnswer() {
        return answer;
    }

    public void setAnswer(AnswerModel answer) {
        this.answer = answer;
    }

    public ArrayList<QuestionCommentModl> getComment() {
        return comment;
    }

    public void setComment(ArrayList<QuestionCommentModl> comment) {
        this.comment = comment;
    }
}
