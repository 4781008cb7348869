/*
 * Shows HR users a paged list of resumes that can be filtered by job, education, experience and
 * salary, plus a separate search mode over the same list UI. Filter popups, the job chooser and
 * incoming EventBus ResumeModel events all write into listModel, reset it to page 0 and call
 * getResumenListData(true), which replaces the list. Scrolling to the bottom calls it with false,
 * which appends. Search mode keeps its own searchModel, adapter and list, driven by text changes
 * in searchEdit. isSeachResumen decides which list item clicks read from and what the back key
 * does, and EventBus is registered in onCreate and unregistered in onDestroy.
 */
package com.widget.miaotu.ui.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.miaotu.workframe.R;
import com.widget.miaotu.model.ErrorMdel;
import com.widget.miaotu.model.RectuitPageModel;
import com.widget.miaotu.model.ResumeModel;
import com.widget.miaotu.model.ResumeObjModel;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.adapter.RecruitResumeAdapter;
import com.widget.miaotu.ui.control.RecruitCtl;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.listener.OnJobRecruitLinstener;
import com.widget.miaotu.ui.listener.ResponseArrayListener;
import com.widget.miaotu.ui.listener.ResponseObjectListener;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.utils.YLog;
import com.widget.miaotu.ui.views.ApplyCompanyConfirmDialog;
import com.widget.miaotu.ui.views.JobRecruitPopup;
import com.widget.miaotu.ui.views.ResumeChoosePopup;
import com.widget.miaotu.ui.views.RowItemLinearlayout;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 简历列表
 */
public class RecruitResumeListActivity extends BaseActivity implements TextWatcher,View.OnClickListener,OnItemClickListener,OnJobRecruitLinstener{
    /**
     * Index into tvs and titles: 0 is education, 1 experience, 2 salary. onClick sets it before
     * opening the popup; onSelectStr, setRowText, setStatus and the dismiss listener all read it,
     * so it must be set first.
     */
    private int stautas = 0;//筛选状态学历,工作经验,薪资
    /**
     * Remembered selection positions, passed back to showReportWindow so the popup reopens on the
     * last chosen item.
     */
    private int educationIndex;//学历索引
    private int salaryIndex;//薪资索引
    private int yearIndex;//工作经验索引
    private String[] eduitems;//学历数组
    private String[] salaryitems;//薪资数组
    private String[] year;//工作年份
    private String[]  titles;//筛选item标题
    /**
     * Rows in the same order as titles and the stautas values, so tvs[stautas] and titles[stautas]
     * always refer to the same filter.
     */
    private RowItemLinearlayout[] tvs;
    private RowItemLinearlayout item_edu;
    private RowItemLinearlayout item_experience;
    private RowItemLinearlayout item_salary;
    private LinearLayout searchLayout;
    private EditText searchEdit;//搜索输入
    private LinearLayout homeLayout;
    private TextView searchBack;
    private LRecyclerView recyclerView;
    private LRecyclerView searchRecyclerView;
    private Drawable icon_select;
    private Drawable icon_default;
    private ImageButton tv_back;
    private TextView tv_title;
    private Button btnPush;
    private TextView tvEmpty;//默认加载简历提示
    private TextView tvSearchEmpty;//搜索简历提示
    /**
     * Filter and paging state for the main list; its page is advanced after every successful
     * response, so onBottom requests the next page.
     */
    private RectuitPageModel listModel = new RectuitPageModel();
    /**
     * Separate paging state for search; its job_name is filled from the search text on each
     * request.
     */
    private RectuitPageModel searchModel = new RectuitPageModel();

    private RecruitResumeAdapter adapter1;
    private JobRecruitPopup popwindow;
    private LRecyclerViewAdapter mLRecyclerViewAdapter;
    private LRecyclerViewAdapter mLSearchViewAdapter;
    private RelativeLayout rlTitleLayout;
    /**
     * Points at adapter1's data after each load so that onItemClick positions map to the shown
     * resumes.
     */
    private ArrayList<ResumeModel> resumens = new ArrayList<>();
    private ArrayList<ResumeModel> SearchResumens = new ArrayList<>();
    /**
     * Options for the title popup; replaced by the server's job list, which gets a "牛人推荐" entry
     * with id 0 put at the front.
     */
    private ArrayList<ResumeModel> jobNames = new ArrayList<>();
    private String jobName = "";
    private ImageView clearSearch;
    /**
     * Used only by stopRefresh to post delayed refresh completion.
     */
    Handler handler = new Handler();
    private ResumeChoosePopup choosePop;
    private RecruitResumeAdapter searchAdapter;
    private ImageButton iv_pro_search;
    /**
     * True while the search layout is shown; switches back-key handling and which list onItemClick
     * reads.
     */
    private boolean isSeachResumen = false;//是否在搜索简历
    //企业云认证状态
    int cloud_status = 0;
    String  title = "";
    String  btnText = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setBaseContentView(R.layout.act_recruit_resume_list);
        //1.在要使用EventBus的地方注册EventBus
        EventBus.getDefault().register(this);
        this.hideBaseTitleBar();
        this.initView();
    }

    //2.在要使用EventBus的地方订阅事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ResumeModel resumeModel) {
        // Null events are ignored; otherwise the event's job is added to the chooser if it is new
        // and becomes the current job filter.
        if (resumeModel != null){
            if (isCheckJobName(resumeModel)){
                this.jobNames.add(resumeModel);
            }
            // Page 0 with flag true makes the response replace the list instead of appending to
            // it.
            listModel.setPage(0);
            listModel.setNum(10);
            jobName = resumeModel.getJob_name();
            listModel.setJob_name_id(resumeModel.getJob_name_id());
            tv_title.setText(resumeModel.getJob_name());
            getResumenListData(true);
        }

    }

    /**
     * 是否需要添加职位
     * @param model
     * @return
     */
    public boolean isCheckJobName(ResumeModel model){
        // Linear scan by job_name_id; an empty list returns true. Example: ids [0, 5] and a model
        // with id 5 give false, so no duplicate is added.
        if (ValidateHelper.isNotEmptyCollection(jobNames)){
            for (ResumeModel item:jobNames){
                if (item.getJob_name_id() == model.getJob_name_id()){
                    return false;
                }
            }
            return true;
        }
        return true;
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        //3.在要使用EventBus的地方反订阅事件
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onBackPressed() {
        // While searching, back leaves search mode instead of closing the activity.
        if(!this.isSeachResumen){
            super.onBackPressed();
        }else {
            this.homeLayout.setVisibility(View.VISIBLE);
            this.searchLayout.setVisibility(View.GONE);
            this.isSeachResumen = false;
            // Clearing the text fires onTextChanged with an empty string, which empties the search
            // adapter.
            this.searchEdit.setText("");
            this.hideKeyBorad();
        }

    }

    public void initView(){
        cloud_status = UserCtl.getInstance().getAuthStatus();
        // Chosen strings from these arrays go into listModel as they are, except "不限", which is
        // sent as an empty string; eduitems has no "不限" entry.
        eduitems = new String[]{"大专以下","大专","本科","硕士","博士"};
        salaryitems = new String[]{"不限", "面议","3k以下", "3k-5k", "5k-10k", "10k-20k", "20k-50k", "50k以上"};
        year = new String[]{"不限","应届生","1年以内","1-3年","3-5年","5-10年","10年以上"};
        titles = new String[]{"学历","经验","薪资"};
        tv_back = (ImageButton) this.findViewById(R.id.tv_resume_list_back);
        tv_title = (TextView) this.findViewById(R.id.tv_resume_list_title);
        rlTitleLayout = (RelativeLayout) this.findViewById(R.id.rl_resume_list_title);
        iv_pro_search = (ImageButton) this.findViewById(R.id.iv_resume_list_search);
        tvEmpty = (TextView) this.findViewById(R.id.tv_recruit_empty);
        tvSearchEmpty = (TextView) this.findViewById(R.id.tv_recruit_search_empty);
        homeLayout = (LinearLayout) findViewById(R.id.ll_home_list_layout);
        searchLayout = (LinearLayout) findViewById(R.id.ll_search_edit);
        searchEdit = (EditText)findViewById(R.id.et_search_text);
        clearSearch = (ImageView) findViewById(R.id.iv_delete_text);
        searchBack = (TextView) findViewById(R.id.tv_search_back);
        searchEdit.addTextChangedListener(this);
        searchRecyclerView = (LRecyclerView) findViewById(R.id.rv_recruit_search_recylerview);
        searchRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Both adapters start with null data and are filled by the first response.
        this.searchAdapter = new RecruitResumeAdapter(this, null,false);
        this.mLSearchViewAdapter = new LRecyclerViewAdapter(this,searchAdapter);
        searchRecyclerView.setAdapter(mLSearchViewAdapter);
        searchRecyclerView.setLScrollListener(searchListener);
        searchRecyclerView.setRefreshProgressStyle(-1);
        mLSearchViewAdapter.setOnItemClickListener(this);
        iv_pro_search.setOnClickListener(this);
        clearSearch.setOnClickListener(this);
        searchBack.setOnClickListener(this);

        item_edu  =(RowItemLinearlayout)findViewById(R.id.ll_item_education);
        item_experience  =(RowItemLinearlayout)findViewById(R.id.ll_item_experience);
        item_salary  =(RowItemLinearlayout)findViewById(R.id.ll_item_salary);
        recyclerView = (LRecyclerView) findViewById(R.id.rv_recruit_recylerview);
        this.icon_default =  this.getResources().getDrawable(R.drawable.row_down);
        this.icon_select =  this.getResources().getDrawable(R.drawable.row_select_up);
        this.btnPush = ((Button) findViewById(R.id.btn_recruit_push));
        tvs = new RowItemLinearlayout[]{item_edu,item_experience,item_salary};
        tv_back.setOnClickListener(this);
        tv_title.setOnClickListener(this);
        item_edu.setOnClickListener(this);
        item_experience.setOnClickListener(this);
        item_salary.setOnClickListener(this);
        this.btnPush.setOnClickListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        adapter1 = new RecruitResumeAdapter(this, null,false);
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(this,adapter1);
        recyclerView.setAdapter(mLRecyclerViewAdapter);
        recyclerView.setLScrollListener(listener);
        recyclerView.setRefreshProgressStyle(-1);
        mLRecyclerViewAdapter.setOnItemClickListener(this);
        //默认数据初始化
        listModel.setNum(10);
        listModel.setPage(0);
        listModel.setUser_id(UserCtl.getInstance().getUserId());
        getResumenListData(true);
    }

    /**
     * 搜索简历
     * @param loadMore 是否加载更多
     */
    private void searchResumeInfo(final boolean loadMore){
        // Empty text sends no request and only stops the refresh indicator.
        if(this.searchEdit.getText().length() > 0){
            // Only text of length above zero reaches here; text of spaces alone passes that check
            // and is sent as an empty trimmed job name.
            this.searchModel.setJob_name(this.searchEdit.getText().toString().trim());
            // A new search restarts at page 0; load-more keeps the page the last successful
            // response advanced to.
            if(!loadMore){
                this.searchModel.setNum(10);
                this.searchModel.setPage(0);
            }
            //搜索简历
            YLog.E("searchModel",searchModel + "");
            RecruitCtl.getInstance().searchResumeList(searchModel, new ResponseArrayListener<ResumeModel>() {
                @Override
                public void onSuccess(ArrayList<ResumeModel> arrayList) {

                    //1.加载完毕初始化默认加载条数
                    if(!loadMore) {
                        // On a first page the old results are dropped before adding, and the empty
                        // hint shows only when nothing came back.
                        searchAdapter.clear();
                        mLSearchViewAdapter.notifyDataSetChanged();
                        if (ValidateHelper.isEmptyCollection(arrayList)){
                            tvSearchEmpty.setVisibility(View.VISIBLE);
                        }
                    }
                    if (ValidateHelper.isNotEmptyCollection(arrayList)){
                        tvSearchEmpty.setVisibility(View.GONE);
                        searchAdapter.addAll(arrayList);
                    }
                    // Keeps SearchResumens on the adapter's data so search item clicks resolve
                    // against what is shown.
                    SearchResumens= (ArrayList<ResumeModel>) searchAdapter.getDate();
                    stopRefresh(true);
                    // The page only moves on success, so a failed load-more retries the same page.
                    // Example: after the first page succeeds, the page becomes 1.
                    searchModel.setPage(searchModel.getPage()+1);
                }

                @Override
                public void onFailure(ErrorMdel errorMdel) {
                    stopRefresh(true);
                }
            });
        }else {
            // No request is made, but the refresh indicator still has to be stopped.
            stopRefresh(true);
        }

    }

    /**
     * 获取简历列表
     */
    private void getResumenListData(final boolean flag){
        //请求网络获取数据
        RecruitCtl.getInstance().getResumenList(listModel, new ResponseObjectListener() {
            @Override
            public void onSuccess(Object o) {
                // The response object is assumed to be a ResumeObjModel; any other type would fail
                // this cast.
                handleResumeList((ResumeObjModel) o);
            }

            /**
             * 解析返回值
             * @param resumeObjModel
             */
            public void handleResumeList(ResumeObjModel resumeObjModel) {
                //1.加载完毕初始化默认加载条数
                if(flag){
                    adapter1.clear();
                    mLRecyclerViewAdapter.notifyDataSetChanged();
                    if(resumeObjModel != null && ValidateHelper.isEmptyCollection(resumeObjModel.getResumeList())){
                        tvEmpty.setVisibility(View.VISIBLE);
                    }
                }
                if(resumeObjModel != null){
                    if (ValidateHelper.isNotEmptyCollection(resumeObjModel.getResumeList())){
                        adapter1.addAll(resumeObjModel.getResumeList());
                        tvEmpty.setVisibility(View.GONE);
                    }
                    // A new job list replaces jobNames, and choosePop is nulled so the next title
                    // click builds the popup with the new list.
                    if (ValidateHelper.isNotEmptyCollection(resumeObjModel.getJobNames())){
                        tv_title.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.row_green_down), null);
                        jobNames = resumeObjModel.getJobNames();
                        choosePop = null;
                        //HR端加入头部晒选--牛人推荐
                        ResumeModel model = new ResumeModel();
                        model.setJob_name("牛人推荐");
                        model.setJob_name_id(0);
                        jobNames.add(0,model);
                    }

                }else if (flag) {
                    adapter1.clear();
                    tvEmpty.setVisibility(View.VISIBLE);
                    mLRecyclerViewAdapter.notifyDataSetChanged();
                }
                resumens = (ArrayList<ResumeModel>) adapter1.getDate();
                stopRefresh(false);
                // The page is advanced even when the response was null, so the next onBottom asks
                // for the following page.
                listModel.setPage(listModel.getPage()+1);

            }

            @Override
            public void onFailure(ErrorMdel errorMdel) {
                stopRefresh(false);
            }
        });
    }

    /**
     * 加载完成
     *
     * @param isSearch
     */
    private void stopRefresh(final boolean isSearch) {
        // Completion is delayed 2000 ms; every call posts its own runnable, so quick successive
        // loads each trigger a later refresh and notify.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isSearch) {
                    searchRecyclerView.refreshComplete();
                    mLSearchViewAdapter.notifyDataSetChanged();
                } else {
                    recyclerView.refreshComplete();
                    mLRecyclerViewAdapter.notifyDataSetChanged();
                }

            }
        }, 2000);
    }
    /**
     * 设置行布局
     * @param text
     * @param isEmpty
     */
    private void setRowText(String text,boolean isEmpty) {
        // isEmpty true means no value is selected: the row falls back to its title and grey color.
        // Otherwise the row shows the chosen text.
        if (isEmpty) {
            // Resetting shows the filter's title in place of a value; the row is chosen by the
            // current stautas.
            this.tvs[this.stautas].setText(this.titles[this.stautas]);
            this.tvs[this.stautas].setTextColor(R.color.bg_color_87868c);
        } else {
            this.tvs[this.stautas].setTextColor(R.color.main_bg);
            this.tvs[this.stautas].setText(text);
        }

    }
    @Override
    public void onClick(View view) {
        // Dispatches on view id; each filter row sets stautas before opening the shared popup.
        int id = view.getId();
        //学历筛选
        if (id == R.id.ll_item_education) {
            stautas = 0;
            showReportWindow(view,eduitems,"学历",educationIndex);
        }
        //经验筛选
        else if (id == R.id.ll_item_experience) {
            stautas = 1;
            showReportWindow(view,year,"经验",yearIndex);
        }
        //薪资筛选
        else if (id == R.id.ll_item_salary) {
            stautas = 2;
            showReportWindow(view,salaryitems,"薪资",salaryIndex);
        }
        //发布职位
        else if (id == R.id.btn_recruit_push) {
            YLog.E("btn_recruit_push");
            // Only status 2 opens the post screen; 0, 1 and 3 set a message and button text for
            // the dialog, and any other value reuses whatever title and btnText already hold.
            if (cloud_status == 0){
                YLog.E("cloud_status == 0");
                title = "为了营造真实的招聘环境，提高求职者对贵司的信心和求职意愿，请您申请加入" + this.getResources().getString(R.string.app_name) + "企业云，认证您的真实身份。";
                btnText = "申请企业云";
            }
            else if (cloud_status == 1){
                YLog.E("cloud_status == 1");
                title = "很抱歉，您的企业云申请正在审核中，暂时无法发布招聘信息。等通过后再来吧！";
                btnText = "查看企业云";
            }
            else if (cloud_status == 2){
                YLog.E("cloud_status == 2");
                // Returning here skips the confirm dialog below.
                this.startActivityByClass(RecruitPostPositiontctivity.class);
                return;

            }
            else if (cloud_status == 3){
                YLog.E("cloud_status == 3");
                title = "很抱歉，您的企业云申请未成功，暂时无法发布招聘信息。";
                btnText = "查看企业云";
            }
            ApplyCompanyConfirmDialog.getInstance().show(this,title,btnText);
        }
        //晒选列表
        else if (id == R.id.tv_resume_list_title) {
            // The title acts as a job chooser only after the server has sent a job list.
            if (ValidateHelper.isNotEmptyCollection(this.jobNames)){
                // The popup is built with the jobNames list that exists at that moment, and rebuilt after the list is replaced.
                if (this.choosePop == null){
                    this.choosePop = new ResumeChoosePopup(this,this.jobNames);
                }
                this.choosePop.show(this.rlTitleLayout, new ResumeChoosePopup.OnResumeChosenListener() {
                    @Override
                    public void onResumeChosen(ResumeModel model) {
                        // A null choice keeps the current job filter but still reloads from page
                        // 0.
                        if (model != null){
                            jobName = model.getJob_name();
                            listModel.setJob_name_id(model.getJob_name_id());
                            tv_title.setText(model.getJob_name());
                        }
                        listModel.setPage(0);
                        listModel.setNum(10);
                        getResumenListData(true);
                    }
                },true);
            }
        }
        //返回
        else if (id == R.id.tv_resume_list_back) {
            this.finish();
        }
        //搜索
        else if (id == R.id.iv_resume_list_search) {
            // Entering search hides the old empty hint and focuses the field with the keyboard
            // shown.
            this.tvSearchEmpty.setVisibility(View.GONE);
            this.searchEdit.requestFocus();
            this.showKeyBorad();
            this.homeLayout.setVisibility(View.GONE);
            this.searchLayout.setVisibility(View.VISIBLE);
            this.isSeachResumen = true;
        }
        //取消搜索
        else if (id == R.id.tv_search_back) {
            this.homeLayout.setVisibility(View.VISIBLE);
            this.searchLayout.setVisibility(View.GONE);
            this.isSeachResumen = false;
            this.searchEdit.setText("");
            this.hideKeyBorad();
        }
        //清除搜索内容
        else if (id == R.id.iv_delete_text) {
            // Clears results first; the setText below then clears the adapter again through
            // onTextChanged.
            this.searchAdapter.clear();
            this.mLSearchViewAdapter.notifyDataSetChanged();
            this.searchEdit.setText("");
        }
    }

    /**
     * The popup is created once and reused; its dismiss listener reads stautas at dismiss time, so
     * it collapses the row of the filter last opened.
     */
    public void showReportWindow(View target, String[] data, String text, int losition) {
        if (popwindow == null) {
            popwindow = new JobRecruitPopup(this, this);
            popwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    tvs[stautas].collapse();
                }
            });
        }
        // Expands the clicked row and highlights it through setStatus before the popup appears,
        // with losition marking the current choice.
        tvs[stautas].expand();
        setStatus();
        popwindow.showPopup(this,target, data, text, losition);

    }

    /**
     * 筛选点击监听
     * @param str
     * @param index 筛选位置
     */
    @Override
    public void onSelectStr(final String str,final int index) {
        // stautas picks which filter field changes. Example: salary "5k-10k" stores the index,
        // shows "5k-10k" in the row, sets the arrow flag and sends it as the salary; "不限" is shown
        // in the row but sent as an empty value.
        switch (stautas){
            case 0:
                educationIndex = index;
                //不限值设置为空
                listModel.setHighest_edu(str.equals("不限")? "" : str);
                // Only an empty string counts as no selection; "不限" is shown as normal chosen
                // text.
                setRowText(str, str.equals(""));
                item_edu.setRowImageViewB(str.equals("")? false : true);
            break;
            case 1:
                yearIndex = index;
                setRowText(str, str.equals(""));
                item_experience.setRowImageViewB(str.equals("")? false : true);
                listModel.setExperience(str.equals("不限")? "" : str);
            break;
            case 2:
                salaryIndex = index;
                setRowText(str, str.equals(""));
                item_salary.setRowImageViewB(str.equals("")? false : true);
                listModel.setSalary(str.equals("不限")? "" : str);
            break;

        }
        // Any filter change restarts paging and replaces the list.
        listModel.setPage(0);
        listModel.setNum(10);
        getResumenListData(true);
    }

    /**
     * 设置选中和未被选中状态
     */
    private void setStatus() {
        // All three rows are reset first so that exactly the row for the current stautas ends up
        // highlighted.
        item_edu.setTextColor(R.color.font_color_515054);
        item_experience.setTextColor(R.color.font_color_515054);
        item_salary.setTextColor(R.color.font_color_515054);
         item_edu.setRowImageViewB(false);
         item_experience.setRowImageViewB(false);
         item_salary.setRowImageViewB(false);
        switch (stautas){
            case  0:
                item_edu.setTextColor(R.color.font_06c1ae);
                item_edu.setRowImageViewB(true);
            break;
            case  1:
                item_experience.setTextColor(R.color.font_06c1ae);
                item_experience.setRowImageViewB(true);
            break;
            case  2:
                item_salary.setTextColor(R.color.font_06c1ae);
                item_salary.setRowImageViewB(true);
            break;
        }
    }

    /**
     * 滑动监听
     */
    LRecyclerView.LScrollListener listener = new LRecyclerView.LScrollListener() {
        @Override
        public void onRefresh() {
            // Pull-to-refresh restarts the main list from page 0 with the current filters.
            listModel.setPage(0);
            listModel.setNum(10);
            getResumenListData(true);
        }

        @Override
        public void onScrollUp() {

        }

        @Override
        public void onScrollDown() {

        }

        @Override
        public void onBottom() {

            // Appends the page that the last successful response advanced to.
            getResumenListData(false);
        }

        @Override
        public void onScrolled(int dx, int dy) {

        }
    };
    /**
     * 搜索监听
     */
    LRecyclerView.LScrollListener searchListener = new LRecyclerView.LScrollListener() {
        @Override
        public void onRefresh() {
            // searchResumeInfo(false) already resets paging; setting it here as well keeps both
            // paths the same.
            searchModel.setPage(0);
            searchModel.setNum(10);
            searchResumeInfo(false);
        }

        @Override
        public void onScrollUp() {

            // Scrolling the results hides the keyboard.
            hideKeyBorad();
        }

        @Override
        public void onScrollDown() {

        }

        @Override
        public void onBottom() {

            // Loads the next search page for the current text; empty text only stops the
            // indicator.
            searchResumeInfo(true);
        }

        @Override
        public void onScrolled(int dx, int dy) {

        }
    };

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        // Every non-empty edit starts a fresh first-page search; emptying the field only clears
        // the shown results.
        if (ValidateHelper.isNotEmptyString(charSequence.toString())){
            searchResumeInfo(false);
        }else {
            searchAdapter.clear();
            mLSearchViewAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

    @Override
    public void onItemClick(View view, int position) {
        Bundle bundle = new Bundle();
        //在搜索界面.把我们需要的参数传递给详情界面
        if(isSeachResumen){
            if(SearchResumens.get(position) != null){
                bundle.putSerializable("resumen_details",SearchResumens.get(position));
            }
        }
        else if (resumens.get(position) != null){
            bundle.putSerializable("resumen_details",resumens.get(position));
        }
        startActivityByClass(RecruitResumeDetailsActivity.class, bundle);

    }

    @Override
    public void onItemLongClick(View view, int position) {

    }
}
