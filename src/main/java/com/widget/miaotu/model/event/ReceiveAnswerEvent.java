package com.widget.miaotu.model.event;

import com.widget.miaotu.model.BaseModel;

/**
 * Tells that a new answer (receiveAnswer) or a new question (receiveQuestion) has arrived.
 */
public class ReceiveAnswerEvent extends BaseModel {
    private int receiveAnswer;
    private int receiveQuestion;

    public ReceiveAnswerEvent(int receiveAnswer, int receiveQuestion) {
        this.receiveAnswer = receiveAnswer;
        this.receiveQuestion = receiveQuestion;
    }

    public int getReceiveAnswer() {
        return receiveAnswer;
    }

    public int getReceiveQuestion() {
        return receiveQuestion;
    }
}
