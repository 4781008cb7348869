/*
 * Holds a question count and a reply count. Both are set together in the constructor and can each
 * be replaced later through its own setter. The class adds no behavior beyond these two fields.
 */
package com.widget.miaotu.model.event;

import com.widget.miaotu.model.BaseModel;

/**
 * 推荐类型内容
 */
public class FormeContentEvent extends BaseModel {
    private int questionNum;
    private int replyNum;

    /**
     * Arguments are taken in field order, question count first; swapping the two ints would still
     * compile.
     */
    public FormeContentEvent(int questionNum,int replyNum){
        this.questionNum = questionNum;
        this.replyNum = replyNum;
    }
    public int getQuestionNum() {
        return questionNum;
    }

    public void setQuestionNum(int questionNum) {
        this.questionNum = questionNum;
    }

    public int getReplyNum() {
        return replyNum;
    }

    public void setReplyNum(int replyNum) {
        this.replyNum = replyNum;
    }
}
