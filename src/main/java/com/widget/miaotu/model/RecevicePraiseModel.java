/*
 * Holds unread counts for profile views, comments, resumes, questions and answers, plus the list
 * of viewing users. The counts are separate ints, and nothing ties view_num to the size of
 * view_list, so the two can differ.
 */
package com.widget.miaotu.model;

import java.util.ArrayList;

/**
 * Unread counts pushed to the app: views, comments, resumes, questions and answers.
 */
public class RecevicePraiseModel extends BaseModel {
    private int view_num;
    /**
     * view_list is null until set, and the setter keeps the caller's list itself, not a copy.
     */
    private ArrayList<User> view_list;
    private int comment_num;
    /**
     * curriculum, forumQuestion and forumAnswer read 0 when unset.
     */
    private int curriculum;
    private int forumQuestion;
    private int forumAnswer;

    public int getView_num() {
        return view_num;
    }

    public void setView_num(int view_num) {
        this.view_num = view_num;
    }

    public ArrayList<User> getView_list() {
        return view_list;
    }

    public void setView_list(ArrayList<User> view_list) {
        this.view_list = view_list;
    }

    public int getComment_num() {
        return comment_num;
    }

    public void setComment_num(int comment_num) {
        this.comment_num = comment_num;
    }

    public int getCurriculum() {
        return curriculum;
    }

    public void setCurriculum(int curriculum) {
        this.curriculum = curriculum;
    }

    public int getForumQuestion() {
        return forumQuestion;
    }

    public void setForumQuestion(int forumQuestion) {
        this.forumQuestion = forumQuestion;
    }

    public int getForumAnswer() {
        return forumAnswer;
    }

    public void setForumAnswer(int forumAnswer) {
        this.forumAnswer = forumAnswer;
    }
}
