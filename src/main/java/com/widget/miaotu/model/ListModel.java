/*
 * Collects the parameters of list and detail queries in one mutable object. A caller sets only the
 * fields one query needs and leaves the rest at their defaults. Every field is a plain value with
 * its own getter and setter, with no validation, cross-checks or derived state, so any combination
 * can be set at once. toString prints the values for logging and puts api_version last.
 */
package com.widget.miaotu.model;

public class ListModel extends BaseModel {

    /**
     * page and num accept any int, and nothing here rejects zero or negative values, so range
     * checks belong to the caller.
     */
    private int page;
    private int num;
    /**
     * Every int id starts at 0 and stays 0 until it is set, so within this object an unset id
     * looks the same as an explicit 0.
     */
    private int user_id;
    /**
     * my_user_id is a separate field from user_id, and setting one never changes the other.
     */
    private int my_user_id;
    /**
     * isHot is an int, not a boolean, so any int value can be stored in it.
     */
    private int isHot;
    //  商家报价id
    private int supply_id;
    // 买家求购id
    private int want_buy_id;
    private int topic_id;
    private int activities_id;
    // 项目团 id
    private int program_id;
    // 品种
    private String varieties;
    //    产地
    private String seedling_source_address;
    //     矿区
    private String mining_area;
    //   热点 问题 文章 苗院等  id
    private int theme_id;
    // 资讯 id
    private int info_id;
    /**
     * company_id is an int here, but MiaomuModel keeps company_id as a String, so moving the value
     * between the two classes needs a parse or format step.
     */
    private int company_id;
    // 关注记录 id
    private int follow_id;
    // 项目编号
    private String project_code;
    // 投票 id
    private int vote_id;
    // 项目 id
    private int project_id;
    // 物流输入型号：
    private String model;
    /**
     * answer_id, question_id and parent_id are independent ints, and nothing checks that parent_id
     * matches either of the other two.
     */
    private int answer_id;
    private int question_id;
    private int parent_id;
    private int order_num;
    /**
     * The String fields default to null, not to an empty string, and their setters store whatever
     * reference is passed, null included.
     */
    private String contacts_people;
    private String contacts_phone;
    private String job;
    private String company_name;
    private String email;
    private String remark;
    /**
     * highest_edu, salary and experience are Strings, so salary figures or years of experience are
     * carried as text and must be parsed by the caller before any numeric comparison.
     */
    private String highest_edu;
    private String salary;
    private String experience;
    private String job_name;
    //    物流订单详情
    private int ownerOrderId;

    public int getOwnerOrderId() {
        return ownerOrderId;
    }

    public void setOwnerOrderId(int ownerOrderId) {
        this.ownerOrderId = ownerOrderId;
    }

    public int getParent_id() {
        return parent_id;
    }

    public void setParent_id(int parent_id) {
        this.parent_id = parent_id;
    }

    public int getQuestion_id() {
        return question_id;
    }

    public void setQuestion_id(int question_id) {
        this.question_id = question_id;
    }

    public int getAnswer_id() {
        return answer_id;
    }

    public void setAnswer_id(int answer_id) {
        this.answer_id = answer_id;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getOrder_num() {
        return order_num;
    }

    public void setOrder_num(int order_num) {
        this.order_num = order_num;
    }

    public String getContacts_people() {
        return contacts_people;
    }

    public void setContacts_people(String contacts_people) {
        this.contacts_people = contacts_people;
    }

    public String getContacts_phone() {
        return contacts_phone;
    }

    public void setContacts_phone(String contacts_phone) {
        this.contacts_phone = contacts_phone;
    }

    public String getJob() {
        return job;
    }

    public void setJob(String job) {
        this.job = job;
    }

    public String getCompany_name() {
        return company_name;
    }

    public void setCompany_name(String company_name) {
        this.company_name = company_name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public int getProject_id() {
        return project_id;
    }

    public void setProject_id(int project_id) {
        this.project_id = project_id;
    }

    public String getProject_code() {
        return project_code;
    }

    public void setProject_code(String project_code) {
        this.project_code = project_code;
    }

    public int getVote_id() {
        return vote_id;
    }

    public void setVote_id(int vote_id) {
        this.vote_id = vote_id;
    }

    public int getFollow_id() {
        return follow_id;
    }

    public void setFollow_id(int follow_id) {
        this.follow_id = follow_id;
    }

    public int getCompany_id() {
        return company_id;
    }

    public void setCompany_id(int company_id) {
        this.company_id = company_id;
    }

    public int getInfo_id() {
        return info_id;
    }

    public void setInfo_id(int info_id) {
        this.info_id = info_id;
    }

    /**
     * api_version sits among the accessors rather than with the other fields, but it works the
     * same way: it is null until set, and toString prints it after every other field.
     */
    private String api_version;

    public int getProgram_id() {
        return program_id;
    }

    public void setProgram_id(int program_id) {
        this.program_id = program_id;
    }

    public String getApi_version() {
        return api_version;
    }


    public void setApi_version(String api_version) {
        this.api_version = api_version;
    }

    public int getTheme_id() {
        return theme_id;
    }

    public void setTheme_id(int theme_id) {
        this.theme_id = theme_id;
    }

    public int getIsHot() {
        return isHot;
    }

    public void setIsHot(int isHot) {
        this.isHot = isHot;
    }

    public int getActivities_id() {
        return activities_id;
    }

    public void setActivities_id(int activities_id) {
        this.activities_id = activities_id;
    }

    public String getMining_area() {
        return mining_area;
    }

    public void setMining_area(String mining_area) {
        this.mining_area = mining_area;
    }

    public String getSeedling_source_address() {
        return seedling_source_address;
    }

    public void setSeedling_source_address(String seedling_source_address) {
        this.seedling_source_address = seedling_source_address;
    }

    public String getVarieties() {
        return varieties;
    }

    public void setVarieties(String varieties) {
        this.varieties = varieties;
    }

    public int getTopic_id() {
        return topic_id;
    }

    public void setTopic_id(int topic_id) {
        this.topic_id = topic_id;
    }

    public int getMy_user_id() {
        return my_user_id;
    }

    public void setMy_user_id(int my_user_id) {
        this.my_user_id = my_user_id;
    }


    public int getWant_buy_id() {
        return want_buy_id;
    }

    public void setWant_buy_id(int want_buy_id) {
        this.want_buy_id = want_buy_id;
    }


    /**
     * supply_id and want_buy_id are independent fields, so one object can carry both, and nothing
     * here checks that only one is set.
     */
    public int getSupply_id() {
        return supply_id;
    }

    public void setSupply_id(int supply_id) {
        this.supply_id = supply_id;
    }


    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public int getPage() {
        return page;
    }

    /**
     * setPage stores the value exactly as given and does no paging arithmetic.
     */
    public void setPage(int page) {
        this.page = page;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }


    public String getHighest_edu() {
        return highest_edu;
    }

    public void setHighest_edu(String highest_edu) {
        this.highest_edu = highest_edu;
    }

    public String getSalary() {
        return salary;
    }

    public void setSalary(String salary) {
        this.salary = salary;
    }

    public String getExperience() {
        return experience;
    }

    public void setExperience(String experience) {
        this.experience = experience;
    }

    public String getJob_name() {
        return job_name;
    }

    public void setJob_name(String job_name) {
        this.job_name = job_name;
    }


    @Override
    public String toString() {
        // Strings are printed inside single quotes and ints bare. For example, with page=2 and
        // varieties unset the output reads ListModel{page=2, num=0, ..., varieties='null', ...},
        // so an unset string and the literal text null look the same.
        return "ListModel{" +
                "page=" + page +
                ", num=" + num +
                ", user_id=" + user_id +
                ", my_user_id=" + my_user_id +
                ", isHot=" + isHot +
                ", supply_id=" + supply_id +
                ", want_buy_id=" + want_buy_id +
                ", topic_id=" + topic_id +
                ", activities_id=" + activities_id +
                ", program_id=" + program_id +
                ", varieties='" + varieties + '\'' +
                ", seedling_source_address='" + seedling_source_address + '\'' +
                ", mining_area='" + mining_area + '\'' +
                ", theme_id=" + theme_id +
                ", info_id=" + info_id +
                ", company_id=" + company_id +
                ", follow_id=" + follow_id +
                ", project_code='" + project_code + '\'' +
                ", vote_id=" + vote_id +
                ", project_id=" + project_id +
                ", model='" + model + '\'' +
                ", answer_id=" + answer_id +
                ", question_id=" + question_id +
                ", parent_id=" + parent_id +
                ", order_num=" + order_num +
                ", contacts_people='" + contacts_people + '\'' +
                ", contacts_phone='" + contacts_phone + '\'' +
                ", job='" + job + '\'' +
                ", company_name='" + company_name + '\'' +
                ", email='" + email + '\'' +
                ", remark='" + remark + '\'' +
                ", highest_edu='" + highest_edu + '\'' +
                ", salary='" + salary + '\'' +
                ", experience='" + experience + '\'' +
                ", job_name='" + job_name + '\'' +
                ", api_version='" + api_version + '\'' +
                '}';
    }
}
