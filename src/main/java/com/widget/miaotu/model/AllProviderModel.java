/*
 * Holds one post with its poster in userInfo, the product fields as strings, the counters, and two
 * lists built from the nested ClickUserInfosBean and CommentInfosBean. Getters return the stored
 * objects themselves and setters keep the reference passed in, so a list or User changed by a
 * caller changes this post too. Nothing ties the counters to the lists: clickLikeTotal and
 * commentTotal are stored as given and are not the sizes of clickUserInfos or commentInfos.
 */
package com.widget.miaotu.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A supply (type 1) or want-buy (type 2) post in the mixed product feed, with its likers and
 * comments.
 */
public class AllProviderModel extends BaseModel {

    private int news_id;
    /**
     * type is a plain int; the setter accepts values other than 1 and 2, and a new object has 0,
     * which is neither.
     */
    private int type;
    /**
     * userInfo is null until set, so code reading the poster from it has to check for null first.
     */
    private User userInfo;
    private String varieties;
    /**
     * Price, quantity and the size fields are kept as text; any numeric use has to parse them and
     * handle empty or non-numeric values.
     */
    private String unit_price;
    private String number;
    /**
     * Each _s and _e pair is stored as two independent strings; nothing checks that both are set
     * or that they are in order.
     */
    private String height_s;
    private String height_e;
    private String crown_width_s;
    private String crown_width_e;
    private String rod_diameter;
    private String branch_point;
    private String mining_area;
    private String use_mining_area;
    private String selling_point;
    private int urgency_level_id;
    /**
     * urls is a single String; nothing in this class splits it into separate parts.
     */
    private String urls;
    private String uploadtime;
    private int clickLikeTotal;
    /**
     * clickStatus and hasCollection are the viewer's flags as ints; changing them does not touch
     * clickLikeTotal or clickUserInfos, so a like toggle must update those too.
     */
    private int clickStatus;
    private int commentTotal;
    private int hasCollection;
    /**
     * clickUserInfos is declared as ArrayList while commentInfos is a List, so setClickUserInfos
     * only takes an ArrayList; both stay null until set, so code that loops over them must guard
     * for null.
     */
    private ArrayList<ClickUserInfosBean> clickUserInfos;
    private List<CommentInfosBean> commentInfos;

    public int getNews_id() {
        return news_id;
    }

    public void setNews_id(int news_id) {
        this.news_id = news_id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public User getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(User userInfo) {
        this.userInfo = userInfo;
    }

    public String getVarieties() {
        return varieties;
    }

    public void setVarieties(String varieties) {
        this.varieties = varieties;
    }

    public String getUnit_price() {
        return unit_price;
    }

    public void setUnit_price(String unit_price) {
        this.unit_price = unit_price;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getHeight_s() {
        return height_s;
    }

    public void setHeight_s(String height_s) {
        this.height_s = height_s;
    }

    public String getHeight_e() {
        return height_e;
    }

    public void setHeight_e(String height_e) {
        this.height_e = height_e;
    }

    public String getCrown_width_s() {
        return crown_width_s;
    }

    public void setCrown_width_s(String crown_width_s) {
        this.crown_width_s = crown_width_s;
    }

    public String getCrown_width_e() {
        return crown_width_e;
    }

    public void setCrown_width_e(String crown_width_e) {
        this.crown_width_e = crown_width_e;
    }

    public String getRod_diameter() {
        return rod_diameter;
    }

    public void setRod_diameter(String rod_diameter) {
        this.rod_diameter = rod_diameter;
    }

    public String getBranch_point() {
        return branch_point;
    }

    public void setBranch_point(String branch_point) {
        this.branch_point = branch_point;
    }

    public String getMining_area() {
        return mining_area;
    }

    public void setMining_area(String mining_area) {
        this.mining_area = mining_area;
    }

    public String getUse_mining_area() {
        return use_mining_area;
    }

    public void setUse_mining_area(String use_mining_area) {
        this.use_mining_area = use_mining_area;
    }

    public String getSelling_point() {
        return selling_point;
    }

    public void setSelling_point(String selling_point) {
        this.selling_point = selling_point;
    }

    public int getUrgency_level_id() {
        return urgency_level_id;
    }

    public void setUrgency_level_id(int urgency_level_id) {
        this.urgency_level_id = urgency_level_id;
    }

    public String getUrls() {
        return urls;
    }

    public void setUrls(String urls) {
        this.urls = urls;
    }

    public String getUploadtime() {
        return uploadtime;
    }

    public void setUploadtime(String uploadtime) {
        this.uploadtime = uploadtime;
    }

    public int getClickLikeTotal() {
        return clickLikeTotal;
    }

    public void setClickLikeTotal(int clickLikeTotal) {
        this.clickLikeTotal = clickLikeTotal;
    }

    public int getClickStatus() {
        return clickStatus;
    }

    public void setClickStatus(int clickStatus) {
        this.clickStatus = clickStatus;
    }

    public int getCommentTotal() {
        return commentTotal;
    }

    public void setCommentTotal(int commentTotal) {
        this.commentTotal = commentTotal;
    }

    public int getHasCollection() {
        return hasCollection;
    }

    public void setHasCollection(int hasCollection) {
        this.hasCollection = hasCollection;
    }

    public ArrayList<ClickUserInfosBean> getClickUserInfos() {
        return clickUserInfos;
    }

    public void setClickUserInfos(ArrayList<ClickUserInfosBean> clickUserInfos) {
        this.clickUserInfos = clickUserInfos;
    }

    public List<CommentInfosBean> getCommentInfos() {
        return commentInfos;
    }

    public void setCommentInfos(List<CommentInfosBean> commentInfos) {
        this.commentInfos = commentInfos;
    }

    /**
     * A user who liked the post.
     */
    public static class ClickUserInfosBean implements Serializable {

        /**
         * The nested beans implement Serializable directly and declare no serialVersionUID, so
         * Java serialization computes one from the class shape and adding or removing a field
         * changes it, leaving older serialized copies unreadable.
         */
        private int user_id;
        private String nickname;

        public int getUser_id() {
            return user_id;
        }

        public void setUser_id(int user_id) {
            this.user_id = user_id;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }
    }

    /**
     * A comment on the post; comment_type 1 marks a reply to reply_user_id.
     */
    public static class CommentInfosBean implements Serializable {

        /**
         * comment_id defaults to 0, so a comment whose id was never set reads as id 0.
         */
        private int comment_id;
        /**
         * comment_type and reply_user_id are set independently; for a bean that is not a reply,
         * reply_user_id keeps 0 and reply_nickname null unless set, so display code should check
         * comment_type before using them.
         */
        private int comment_type;
        private String comment_cotent;
        private int user_id;
        private String nickname;
        private int reply_user_id;
        private String reply_nickname;

        public int getComment_id() {
            return comment_id;
        }

        public void setComment_id(int comment_id) {
            this.comment_id = comment_id;
        }

        public int getComment_type() {
            return comment_type;
        }

        public void setComment_type(int comment_type) {
            this.comment_type = comment_type;
        }

        public String getComment_cotent() {
            return comment_cotent;
        }

        public void setComment_cotent(String comment_cotent) {
            this.comment_cotent = comment_cotent;
        }

        public int getUser_id() {
            return user_id;
        }

        public void setUser_id(int user_id) {
            this.user_id = user_id;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public int getReply_user_id() {
            return reply_user_id;
        }

        public void setReply_user_id(int reply_user_id) {
            this.reply_user_id = reply_user_id;
        }

        public String getReply_nickname() {
            return reply_nickname;
        }

        public void setReply_nickname(String reply_nickname) {
            this.reply_nickname = reply_nickname;
        }
    }
}
