/*
 * Carries the extra values attached to a message as mutable fields, each with a getter and setter.
 * The fields have package access, so other classes in the same package can read or write them
 * directly without the accessors.
 */
package com.widget.miaotu.model;

public class MessageExtra extends BaseModel{

    String model;
    String url;
    String businessid;
    String activities_content;
    int answer_id;
    /**
     * Unlike the other String fields, status starts as an empty string rather than null, so
     * getState returns that empty string until setState is called.
     */
    String status = "";

    public int getAnswer_id() {
        return answer_id;
    }

    public void setAnswer_id(int answer_id) {
        this.answer_id = answer_id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getActivities_content() {
        return activities_content;
    }

    public void setActivities_content(String activities_content) {
        this.activities_content = activities_content;
    }

    public String getBusinessid() {
        return businessid;
    }

    public void setBusinessid(String businessid) {
        this.businessid = businessid;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }


    /**
     * This accessor pair is named getState and setState, but it reads and writes the status field,
     * and toString prints the value under the name status.
     */
    public String getState() {
        return status;
    }

    public void setState(String status) {
        this.status = status;
    }

    @Override
    public String toString() {
        return "MessageExtra{" +
                "model='" + model + '\'' +
                ", url='" + url + '\'' +
                ", businessid='" + businessid + '\'' +
                ", activities_content='" + activities_content + '\'' +
                ", answer_id=" + answer_id +
                ", status='" + status + '\'' +
                '}';
    }
}
