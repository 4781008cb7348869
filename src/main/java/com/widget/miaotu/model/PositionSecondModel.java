/*
 * Represents one node in a tree of job names. Each node holds a parent_id, a job_name, a childDic
 * list of nodes of the same type, and an isCheck flag that starts false and changes only through
 * setCheck.
 */
package com.widget.miaotu.model;

import java.util.List;

public class PositionSecondModel  extends BaseModel {
    private int parent_id;
    private String job_name;
    /**
     * childDic is null until set, so walking the tree needs a null check as well as handling empty
     * lists.
     */
    private List<PositionSecondModel> childDic;
    private boolean isCheck;

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public int getParent_id() {
        return parent_id;
    }

    public void setParent_id(int parent_id) {
        this.parent_id = parent_id;
    }

    public String getJob_name() {
        return job_name;
    }

    public void setJob_name(String job_name) {
        this.job_name = job_name;
    }

    public List<PositionSecondModel> getChildDic() {
        return childDic;
    }

    public void setChildDic(List<PositionSecondModel> childDic) {
        this.childDic = childDic;
    }

    @Override
    public String toString() {
        // Printing childDic calls toString on each child, so the whole subtree prints, and a node
        // that can be reached from its own childDic would recurse until the stack overflows.
        return "PositionSecondModel{" +
                "parent_id=" + parent_id +
                ", job_name='" + job_name + '\'' +
                ", childDic=" + childDic +
                ", isCheck=" + isCheck +
                '}';
    }
}
