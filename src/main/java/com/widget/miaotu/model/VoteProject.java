/*
 * Bean for a vote page: one Vote held on its own, two Vote lists, a total, the surplus count and
 * the current date as a string. The fields are independent; nothing ties the lists to totalNum or
 * surplus.
 */
package com.widget.miaotu.model;

import java.util.ArrayList;

/**
 * A vote page: the candidates, totals and the votes left to the viewer today.
 */
public class VoteProject extends BaseModel {
    private Vote voteProject;
    private ArrayList<Vote> voteList;
    /**
     * A second list of Vote beside voteList; both start null and may be set independently.
     */
    private ArrayList<Vote> data;
    private int totalNum;
    private int surplus;
    /**
     * Held as the string received; no date parsing or format check happens here.
     */
    private String curDate;

    public Vote getVoteProject() {
        return voteProject;
    }

    public void setVoteProject(Vote voteProject) {
        this.voteProject = voteProject;
    }

    public ArrayList<Vote> getVoteList() {
        return voteList;
    }

    public void setVoteList(ArrayList<Vote> voteList) {
        this.voteList = voteList;
    }

    public ArrayList<Vote> getData() {
        return data;
    }

    public void setData(ArrayList<Vote> data) {
        this.data = data;
    }

    public int getTotalNum() {
        return totalNum;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }

    public int getSurplus() {
        return surplus;
    }

    public void setSurplus(int surplus) {
        this.surplus = surplus;
    }

    public String getCurDate() {
        return curDate;
    }

    public void setCurDate(String curDate) {
        this.curDate = curDate;
    }
}
