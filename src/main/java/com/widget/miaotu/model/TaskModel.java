/*
 * Holds a set of int values, grouped by name prefix into new-user, day and week items plus
 * behavior and residual values, each with a direct getter and setter. The class does no arithmetic
 * among them, and every field reads 0 until set. toString prints all eleven fields as bare
 * numbers.
 */
package com.widget.miaotu.model;

public class TaskModel extends BaseModel {
    /**
     * This is a plain int. Nothing here bounds it or relates it to the task fields below.
     */
    private int behavior_value;
    /**
     * The three new_user_ fields are independent ints. The class does not treat them as flags or
     * counts, so callers decide how 0 and other values are read.
     */
    private int new_user_complete_person_info;
    private int new_user_sign_company_address;
    private int new_user_invite_friend;

    /**
     * The day-prefixed ints keep their spelling, including day_publis_topic, and the accessors
     * repeat it. Renaming a field means renaming every caller of its accessors too.
     */
    private int day_login;
    private int day_publis_topic;
    private int day_invite_friends;

    /**
     * The week-prefixed ints include week_join_actitiy, whose getter and setter use the same
     * spelling.
     */
    private int week_vitality;
    private int week_publish_topic;
    private int week_join_actitiy;
    /**
     * residual_value is stored as given. It is not computed from behavior_value or from any other
     * field.
     */
    private int residual_value;

    public int getResidual_value() {
        return residual_value;
    }

    public void setResidual_value(int residual_value) {
        this.residual_value = residual_value;
    }

    public int getBehavior_value() {
        return behavior_value;
    }

    public void setBehavior_value(int behavior_value) {
        this.behavior_value = behavior_value;
    }

    public int getNew_user_complete_person_info() {
        return new_user_complete_person_info;
    }

    public void setNew_user_complete_person_info(int new_user_complete_person_info) {
        this.new_user_complete_person_info = new_user_complete_person_info;
    }

    public int getNew_user_sign_company_address() {
        return new_user_sign_company_address;
    }

    public void setNew_user_sign_company_address(int new_user_sign_company_address) {
        this.new_user_sign_company_address = new_user_sign_company_address;
    }

    public int getNew_user_invite_friend() {
        return new_user_invite_friend;
    }

    public void setNew_user_invite_friend(int new_user_invite_friend) {
        this.new_user_invite_friend = new_user_invite_friend;
    }

    public int getDay_login() {
        return day_login;
    }

    public void setDay_login(int day_login) {
        this.day_login = day_login;
    }

    public int getDay_publis_topic() {
        return day_publis_topic;
    }

    public void setDay_publis_topic(int day_publis_topic) {
        this.day_publis_topic = day_publis_topic;
    }

    public int getDay_invite_friends() {
        return day_invite_friends;
    }

    public void setDay_invite_friends(int day_invite_friends) {
        this.day_invite_friends = day_invite_friends;
    }

    public int getWeek_vitality() {
        return week_vitality;
    }

    public void setWeek_vitality(int week_vitality) {
        this.week_vitality = week_vitality;
    }

    public int getWeek_publish_topic() {
        return week_publish_topic;
    }

    public void setWeek_publish_topic(int week_publish_topic) {
        this.week_publish_topic = week_publish_topic;
    }

    public int getWeek_join_actitiy() {
        return week_join_actitiy;
    }

    public void setWeek_join_actitiy(int week_join_actitiy) {
        this.week_join_actitiy = week_join_actitiy;
    }

    @Override
    public String toString() {
        // Emits every field as name=value with no quotes, since all of them are ints, e.g.
        // day_login=0 for a field that was never set.
        return "TaskModel{" +
                "behavior_value=" + behavior_value +
                ", new_user_complete_person_info=" + new_user_complete_person_info +
                ", new_user_sign_company_address=" + new_user_sign_company_address +
                ", new_user_invite_friend=" + new_user_invite_friend +
                ", day_login=" + day_login +
                ", day_publis_topic=" + day_publis_topic +
                ", day_invite_friends=" + day_invite_friends +
                ", week_vitality=" + week_vitality +
                ", week_publish_topic=" + week_publish_topic +
                ", week_join_actitiy=" + week_join_actitiy +
                ", residual_value=" + residual_value +
                '}';
    }
}
