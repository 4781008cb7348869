/*
 * Mutable bean extending BaseModel that carries three int ids and an answer text through plain
 * getter and setter pairs, none of which checks or changes its value.
 */
package com.widget.miaotu.model;

/**
 * Request body to answer a forum question.
 */
public class ReplyQuestionModel extends BaseModel {
    /**
     * The three ids are primitive ints, so an id that was never set reads as 0 rather than null.
     */
    private int user_id;
    private int forum_topic_id;
    private int question_id;
    private String answer_content;

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public int getForum_topic_id() {
        return forum_topic_id;
    }

    public void setForum_topic_id(int forum_topic_id) {
        this.forum_topic_id = forum_topic_id;
    }

    public int getQuestion_id() {
        return question_id;
    }

    public void setQuestion_id(int question_id) {
        this.question_id = question_id;
    }

    public String getAnswer_content() {
        return answer_content;
    }

    public void setAnswer_content(String answer_content) {
        this.answer_content = answer_content;
    }
}
