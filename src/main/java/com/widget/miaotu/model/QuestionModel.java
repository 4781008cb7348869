/*
 * Holds one question entry as plain mutable state, where each private field has a matching getter
 * and setter that read or overwrite it directly, with no validation, copying or derived values.
 * Nothing ties the fields together, so callers must set each one they need. Until set, ints read
 * 0, the boolean reads false and object fields read null. The nested AnswerModel is held by
 * reference, and toString prints every field in declaration order.
 */
package com.widget.miaotu.model;

public class QuestionModel extends BaseModel {
    private String heed_image_url;//头像
    private String nickname;//人名
    private String user_title;
    private int view_num;//浏览数
    private String show_pic;//图片
    private String detailed_pic;//图片
    private String name;
    private String user_desc;//描述
    private String description;
    /**
     * question_num and questionNum are two separate fields with separate accessors. Setting one
     * leaves the other unchanged, so code reading a count must use the same field that was
     * written.
     */
    private int question_num;//问题数
    private int user_id;
    private int questionNum;
    /**
     * answerNum is independent of every other count here and stays 0 until setAnswerNum is called.
     */
    private int answerNum;
    /**
     * The setter keeps the caller's object rather than a copy, so later changes to that object
     * show through getAnswerInfo. It stays null until set.
     */
    private AnswerModel answerInfo;//回答个人的信息


    private String province;
    private String title;
    private String create_time;//创建时间

    /**
     * This flag is read through isQuestion() and written through setQuestion(boolean), not get/set
     * names. It defaults to false.
     */
    private boolean isQuestion;
    /**
     * This is a plain int with no range check, so any value passes through setAnswer_status
     * unchanged.
     */
    private int answer_status;//回答状态


    public int getAnswer_status() {
        return answer_status;
    }

    public void setAnswer_status(int answer_status) {
        this.answer_status = answer_status;
    }


    public boolean isQuestion() {
        return isQuestion;
    }

    public void setQuestion(boolean question) {
        isQuestion = question;
    }

    public String getDetailed_pic() {
        return detailed_pic;
    }

    public void setDetailed_pic(String detailed_pic) {
        this.detailed_pic = detailed_pic;
    }

    public AnswerModel getAnswerInfo() {
        return answerInfo;
    }

    public void setAnswerInfo(AnswerModel answerInfo) {
        this.answerInfo = answerInfo;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getHeed_image_url() {
        return heed_image_url;
    }

    public void setHeed_image_url(String heed_image_url) {
        this.heed_image_url = heed_image_url;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getUser_title() {
        return user_title;
    }

    public void setUser_title(String user_title) {
        this.user_title = user_title;
    }

    public int getView_num() {
        return view_num;
    }

    public void setView_num(int view_num) {
        this.view_num = view_num;
    }

    public String getShow_pic() {
        return show_pic;
    }

    public void setShow_pic(String show_pic) {
        this.show_pic = show_pic;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUser_desc() {
        return user_desc;
    }

    public void setUser_desc(String user_desc) {
        this.user_desc = user_desc;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getQuestion_num() {
        return question_num;
    }

    public void setQuestion_num(int question_num) {
        this.question_num = question_num;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public int getQuestionNum() {
        return questionNum;
    }

    public void setQuestionNum(int questionNum) {
        this.questionNum = questionNum;
    }

    public int getAnswerNum() {
        return answerNum;
    }

    public void setAnswerNum(int answerNum) {
        this.answerNum = answerNum;
    }

    @Override
    public String toString() {
        // Builds a one-line dump of all fields. String values are wrapped in single quotes, so an
        // unset nickname prints as nickname='null', while numbers and the boolean print bare, e.g.
        // view_num=0. answerInfo is rendered through string concatenation, which uses its own
        // toString or prints null.
        return "QuestionModel{" +
                "heed_image_url='" + heed_image_url + '\'' +
                ", nickname='" + nickname + '\'' +
                ", user_title='" + user_title + '\'' +
                ", view_num=" + view_num +
                ", show_pic='" + show_pic + '\'' +
                ", detailed_pic='" + detailed_pic + '\'' +
                ", name='" + name + '\'' +
                ", user_desc='" + user_desc + '\'' +
                ", description='" + description + '\'' +
                ", question_num=" + question_num +
                ", user_id=" + user_id +
                ", questionNum=" + questionNum +
                ", answerNum=" + answerNum +
                ", answerInfo=" + answerInfo +
                ", province='" + province + '\'' +
                ", title='" + title + '\'' +
                ", create_time='" + create_time + '\'' +
                ", isQuestion=" + isQuestion +
                ", answer_status=" + answer_status +
                '}';
    }
}
