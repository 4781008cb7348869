/*
 * Lets a user fill in a job resume and either save and preview it or save it and send it to the
 * job opening passed in the "recruit" extra, depending on the boolean "edit" extra. Field values
 * come from a local JSON draft, which is overwritten by the server copy in edit mode, and from the
 * user profile. Each section is edited in a child screen or a choice popup, and the result is
 * written back into shared fields. On save, getData checks the fields in a fixed order, copies
 * them into resumeModel and calls saveResume, which then either opens the details screen or calls
 * sendResume. onDestroy writes the current fields back to the draft.
 */
package com.widget.miaotu.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.miaotu.workframe.R;
import com.widget.miaotu.model.AddContentModel;
import com.widget.miaotu.model.AddEducationModel;
import com.widget.miaotu.model.ErrorMdel;
import com.widget.miaotu.model.JobPurpose;
import com.widget.miaotu.model.RecruitModel;
import com.widget.miaotu.model.ResumeModel;
import com.widget.miaotu.model.SendRecruitRequestModel;
import com.widget.miaotu.model.event.SendResumeEvent;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.adapter.AddEducationAdapter;
import com.widget.miaotu.ui.adapter.ExperienceAdapter;
import com.widget.miaotu.ui.control.RecruitCtl;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.listener.OnJobRecruitLinstener;
import com.widget.miaotu.ui.listener.ResponseListener;
import com.widget.miaotu.ui.listener.ResponseObjectListener;
import com.widget.miaotu.ui.utils.Command;
import com.widget.miaotu.ui.utils.JSONHelper;
import com.widget.miaotu.ui.utils.MethordUtil;
import com.widget.miaotu.ui.utils.UserParams;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.utils.YLog;
import com.widget.miaotu.ui.utils.YocavaHelper;
import com.widget.miaotu.ui.views.MyCustomLayout;
import com.widget.miaotu.ui.views.JobRecruitPopup;
import com.widget.miaotu.ui.views.dialog.TextDialog;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * Acts as its own click listener, radio group listener and popup selection listener, so every
 * section tap, status change and popup choice lands in this class.
 */
public class MyResumeActivity extends BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener,
        OnJobRecruitLinstener {

    private RoundedImageView svHead;// 我的简历头像
    private TextView tvName;// 姓名
    private TextView tvPhone;// 手机号码
    private MyCustomLayout clAdvantage,// 工作优势
            clJobIntension,// 工作意向
            clSalary,// 期望薪资
            clEducation,// 最高学历
            clExperience;// 工作经验
    private ListView experienceList;// 我的经历列表
    private LinearLayout llAddExperience;// 添加工作经历
    private ListView educationList;// 教育经历列表
    private LinearLayout llAddEducation;// 添加教育经历

    /**
     * Leave status sent as workoff_status, set to 1 or 2 by the radio group and starting at 1 when
     * nothing has been loaded.
     */
    int leaveStatus = 1;
    /**
     * Sent as display; 1 by default and kept in step with the checkbox by its listener and by
     * fillData.
     */
    int hideStates = 1;
    private RadioGroup radioGroup;// 离职状态
    private RadioButton radioButton1, radioButton2;// 状态
    private CheckBox checkBox;// 是否要隐藏
    private Button btSave;// 保存
    private RelativeLayout rlInfo;
    private AddEducationAdapter educationAdapter;
    private ExperienceAdapter experienceAdapter;
    Intent intent;
    String headUrl = "";
    String name = "";
    String phone = "";
    String advantage = "";
    String jobIntension = "";
    String position = "";
    String city = "";
    String salary = "";
    String education = "";
    String experience = "";
    /**
     * Filled from the loaded resume's expected job number alongside position, but the save path
     * reads these values from jobPurpose instead.
     */
    int job_id = 0;
    int addId = 0;
    /**
     * Mark whether the pending experience or education screen was opened on an existing row (true)
     * or by the add buttons (false); onActivityResult reads them to choose between replacing and
     * appending.
     */
    boolean isEditExperience = false;
    boolean isEditEducation = false;
    /**
     * Working lists shown by the two ListViews; fillData replaces them with a new list only when
     * the loaded resume has entries, otherwise these empty lists stay in use.
     */
    ArrayList<AddContentModel> contentModelList = new ArrayList<AddContentModel>();
    AddContentModel addContentModel = new AddContentModel();
    ArrayList<AddEducationModel> educationModels = new ArrayList<AddEducationModel>();
    AddEducationModel addEducationModel = new AddEducationModel();

    /**
     * Row positions echoed back by the child screens under "index", used only when replacing an
     * edited row.
     */
    int exIndex = -1;
    int eduIndex = -1;
    /**
     * Last chosen positions in the three popup arrays, passed back to the popup as its starting
     * choice; they start at 0 and only onSelectStr sets them, so a value loaded by fillData does
     * not move them.
     */
    private int educationIndex, salaryIndex, yearIndex;
    /**
     * Choice lists for the popups; the chosen string itself, not its position, is what gets stored
     * in the resume.
     */
    private String[] eduitems = {"大专以下", "大专", "本科", "硕士", "博士"};
    private String[] salaryitems = {"面议", "3k以下", "3k-5k", "5k-10k", "10k-20k", "20k-50k", "50k以上"};
    private String[] year = {"不限", "应届生", "1年以内", "1-3年", "3-5年", "5-10年", "10年以上"};
    /**
     * Records which popup is open so onSelectStr knows where the choice goes: 1 education, 2 work
     * years, 3 salary.
     */
    private int stautas = 0;
    /**
     * The resume being edited and sent; loaded from the draft, replaced by the server copy in edit
     * mode, and filled in by getData before saving.
     */
    private ResumeModel resumeModel = new ResumeModel();
    /**
     * Job intention state passed to and returned from the intention screen; fiilPurpose seeds it
     * from the resume, and getData and saveDataSystem copy it back.
     */
    private JobPurpose jobPurpose = new JobPurpose();
    /**
     * Created on first use by showReportWindow and then reused for all three choice lists.
     */
    private JobRecruitPopup popwindow;
    /**
     * The job opening the resume is sent to, taken from the "recruit" extra; sendResume reads its
     * fields.
     */
    private RecruitModel recruitModel = new RecruitModel();
    boolean isSendResume = false;
    /**
     * Message code that the delay thread in sendResume posts to the handler.
     */
    private final int FINSH = 0x222654;
    // 投递成功后通知并关闭页面
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Runs on the thread that created the handler, so the event post and finish() happen
            // off the delay thread that sends FINSH.
            switch (msg.what) {
                case FINSH:
                    EventBus.getDefault().post(new SendResumeEvent(true));
                    finish();
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * True when the screen was opened with "edit" set; it picks the button label, whether the
     * server copy is loaded, and whether saving previews or sends.
     */
    private boolean isMyself = false;
    private TextDialog textToastDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.frag_my_resume);
        setBackButton();
        setTopicName("个人简历");
        // Read before initView, because initView uses it to decide between loading from the server
        // and filling at once.
        isMyself = getIntent().getBooleanExtra("edit", false);
        initView();
    }

    public void initView() {
        // In edit mode this extra may be absent; only sendResume, which runs only outside edit
        // mode, reads recruitModel.
        recruitModel = (RecruitModel) getValue4Intent("recruit");
        YLog.E("recruitModel sss", "" + recruitModel);
        rlInfo = (RelativeLayout) findViewById(R.id.rl_my_resume_user_info);
        svHead = (RoundedImageView) findViewById(R.id.sv_my_resume_head);
        tvName = (TextView) findViewById(R.id.tv_my_resume_name);
        tvPhone = (TextView) findViewById(R.id.tv_my_resume_phone);
        clAdvantage = (MyCustomLayout) findViewById(R.id.tv_my_resume_advantage);
        clJobIntension = (MyCustomLayout) findViewById(R.id.tv_my_resume_job_intension);
        clSalary = (MyCustomLayout) findViewById(R.id.tv_my_resume_salary);
        clEducation = (MyCustomLayout) findViewById(R.id.tv_my_resume_education);
        clExperience = (MyCustomLayout) findViewById(R.id.tv_my_resume_experience);
        experienceList = (ListView) findViewById(R.id.lv_my_resume_experience);
        llAddExperience = (LinearLayout) findViewById(R.id.ll_my_resume_add_experience);
        educationList = (ListView) findViewById(R.id.lv_my_resume_education);
        llAddEducation = (LinearLayout) findViewById(R.id.ll_my_resume_add_education);
        radioGroup = (RadioGroup) findViewById(R.id.rg_my_resume_state_group);
        radioButton1 = (RadioButton) findViewById(R.id.rb_my_resume_state_group1);
        radioButton2 = (RadioButton) findViewById(R.id.rb_my_resume_state_group2);
        checkBox = (CheckBox) findViewById(R.id.cb_my_resume_hide_states);
        btSave = (Button) findViewById(R.id.bt_my_resume_save);
        // Both adapters start with no data; fillData and onActivityResult supply the lists later.
        experienceAdapter = new ExperienceAdapter(this, null);
        experienceList.setAdapter(experienceAdapter);
        experienceList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap opens the experience screen with a copy of that row and its position; the
                // position comes back in the reply so the row can be replaced in place.
                if (experienceAdapter != null && ValidateHelper.isNotEmptyCollection(contentModelList)) {
                    isEditExperience = true;
                    AddContentModel addContentModel = contentModelList.get(position);
                    intent = new Intent(MyResumeActivity.this, MyResumeExperienceActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("experience", addContentModel);
                    intent.putExtras(bundle);
                    intent.putExtra("index", position);
                    startActivityForResult(intent, 203);
                }
            }
        });

        educationAdapter = new AddEducationAdapter(this, null);
        educationList.setAdapter(educationAdapter);
        educationList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Same edit flow as the experience list, for education rows under request code
                // 204.
                if (educationAdapter != null && ValidateHelper.isNotEmptyCollection(educationModels)) {
                    isEditEducation = true;
                    AddEducationModel addEducationModel = educationModels.get(position);
                    intent = new Intent(MyResumeActivity.this, MyResumeEducationActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("edu", addEducationModel);
                    intent.putExtras(bundle);
                    intent.putExtra("index", position);
                    startActivityForResult(intent, 204);
                }
            }
        });

        rlInfo.setOnClickListener(this);
        llAddEducation.setOnClickListener(this);
        llAddExperience.setOnClickListener(this);
        clAdvantage.setOnClickListener(this);
        clJobIntension.setOnClickListener(this);
        clSalary.setOnClickListener(this);
        clEducation.setOnClickListener(this);
        clExperience.setOnClickListener(this);
        radioGroup.setOnCheckedChangeListener(this);
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // 勾选表示隐藏（0），否则显示（1）
                if (isChecked) {
                    hideStates = 0;
                } else {
                    hideStates = 1;
                }
            }
        });
        btSave.setOnClickListener(this);
        // Loads the draft that saveDataSystem wrote when this screen was last destroyed; without a
        // draft resumeModel stays empty and fillData leaves the fields blank.
        String save = UserParams.getInstance().getString("save_resume");
        if (ValidateHelper.isNotEmptyString(UserParams.getInstance().getString("save_resume"))) {
            resumeModel = JSONHelper.jsonToObject(save, ResumeModel.class);
            YLog.E("resumeModel UserParams", "" + resumeModel);
        }
        // In edit mode fillData waits for the server reply; otherwise the draft is shown at once.
        if (isMyself) {
            btSave.setText("保存并预览简历");
            findResumenDetailsByid();
        } else {
            btSave.setText("保存并投递简历");
            fillData();
        }

    }

    /**
     * Asks the server for the current user's resume; the local resumeModel carries only the user
     * id and hides the field of the same name. On success with a result the field is replaced
     * before fillData; on failure or an empty result the draft stays.
     */
    private void findResumenDetailsByid() {
        ResumeModel resumeModel = new ResumeModel();
        resumeModel.setUser_id(UserCtl.getInstance().getUserId());
        RecruitCtl.getInstance().findResumeByid(resumeModel, new ResponseObjectListener() {

            @Override
            public void onSuccess(Object obj) {
                if (obj != null) {
                    MyResumeActivity.this.resumeModel = (ResumeModel) obj;
                    YLog.E("resumeModel succ", "" + MyResumeActivity.this.resumeModel);
                    fillData();
                }
            }

            @Override
            public void onFailure(ErrorMdel errorModel) {
                // On failure the draft loaded in initView is still shown.
                fillData();
            }
        });
    }

    /**
     * Copies avatar, nickname and phone from the logged-in user into both the header views and the
     * fields, skipping any that are empty so earlier values stay.
     */
    public void fillUserData() {
        if (ValidateHelper.isNotEmptyString(UserCtl.getInstance().getUserImage())) {
            headUrl = UserCtl.getInstance().getUserImage();
            loadImage(svHead, UserCtl.getUrlPath() + headUrl, true);
        }

        if (ValidateHelper.isNotEmptyString(UserCtl.getInstance().getUserNickname())) {
            name = UserCtl.getInstance().getUserNickname();
            tvName.setText(name);
        }
        if (ValidateHelper.isNotEmptyString(UserCtl.getInstance().getMoblie())) {
            phone = UserCtl.getInstance().getMoblie();
            tvPhone.setText(phone);
        }
    }

    /**
     * Moves each non-empty resume field into the matching working field and row label; an empty
     * field leaves the previous value, so draft values survive a server copy that lacks them.
     */
    public void fillData() {
        fillUserData();
        // Run before the checks below so the intention row label and jobPurpose match the same
        // resumeModel.
        fiilPurpose();
        if (ValidateHelper.isNotEmptyString(resumeModel.getAdvantage())) {
            advantage = resumeModel.getAdvantage();
            clAdvantage.setRightText("已填写");
        }
        if (ValidateHelper.isNotEmptyString(resumeModel.getJob_name())) {
            // job_id gets the expected job number while position gets the job name; both are set
            // only when the job name is present.
            job_id = resumeModel.getExpect_job_name();
            position = resumeModel.getJob_name();
        }
        YLog.E("position", position + job_id);

        if (ValidateHelper.isNotEmptyString(resumeModel.getWork_city())) {
            city = resumeModel.getWork_city();
        }

        if (ValidateHelper.isNotEmptyString(resumeModel.getSalary())) {
            salary = resumeModel.getSalary();
            clSalary.setRightText(salary);
        }

        if (ValidateHelper.isNotEmptyString(resumeModel.getHighest_edu())) {
            education = resumeModel.getHighest_edu();
            clEducation.setRightText(education);
        }

        if (ValidateHelper.isNotEmptyString(resumeModel.getYear_of_work())) {
            experience = resumeModel.getYear_of_work();
            clExperience.setRightText(experience);
        }

        // setListViewHeightBasedOnChildren is called after each data change, so the list shows all
        // rows inside the outer scroll instead of scrolling by itself.
        if (ValidateHelper.isNotEmptyCollection(resumeModel.getRecruitWorks())) {
            contentModelList = new ArrayList<>();
            contentModelList.addAll(resumeModel.getRecruitWorks());
            experienceAdapter.setData(contentModelList);
            YocavaHelper.setListViewHeightBasedOnChildren(experienceList);
        }
        if (ValidateHelper.isNotEmptyCollection(resumeModel.getRecruitEdus())) {
            educationModels = new ArrayList<>();
            educationModels.addAll(resumeModel.getRecruitEdus());
            educationAdapter.setData(educationModels);
            YocavaHelper.setListViewHeightBasedOnChildren(educationList);
        }

        // A status of 0 means none was stored, so leaveStatus keeps its default of 1 and neither
        // button is checked; 2 checks the second button and any other value the first.
        if (resumeModel.getWorkoff_status() != 0) {
            leaveStatus = resumeModel.getWorkoff_status();
            if (resumeModel.getWorkoff_status() == 2) {
                radioButton2.setChecked(true);
            } else {
                radioButton1.setChecked(true);
            }

        }
        // hideStates is set directly because setChecked only calls the checkbox listener when the
        // checked state actually changes.
        hideStates = resumeModel.getDisplay();
        if (resumeModel.getDisplay() == 0) {
            checkBox.setChecked(true);
        } else
            checkBox.setChecked(false);

    }

    /**
     * Copies city, province and job fields from the resume into jobPurpose, so the intention
     * screen opens with the stored values; the row is marked filled only when both city and job
     * name are present.
     */
    private void fiilPurpose() {
        jobPurpose.setWork_city(resumeModel.getWork_city());
        jobPurpose.setCity_id(resumeModel.getCity_id());
        jobPurpose.setProvinceName(resumeModel.getWork_province());
        jobPurpose.setProvinceId(resumeModel.getProvince_id());
        jobPurpose.setExpect_job_name(resumeModel.getExpect_job_name());
        jobPurpose.setJob_name(resumeModel.getJob_name());
        if (ValidateHelper.isNotEmptyString(resumeModel.getWork_city())
                && ValidateHelper.isNotEmptyString(resumeModel.getJob_name())) {
            clJobIntension.setRightText("已填写");
        }
    }

    /**
     * Each section tap either starts a child screen with a request code or opens the shared popup
     * after setting stautas.
     */
    @Override
    public void onClick(View v) {
        // Only the profile branch puts anything in this bundle.
        Bundle bundle = new Bundle();
        int id = v.getId();
        // Opens profile editing only with a network connection; its result code 1004 has no branch
        // in onActivityResult, and the header is refreshed by onResume instead.
        if (id == R.id.rl_my_resume_user_info) {// 完善个人资料
            if (MethordUtil.isNetworkConnected(MyResumeActivity.this)) {
                intent = new Intent(MyResumeActivity.this, PersonCardApplyActivity.class);
                intent.putExtra("is_complete_info", true);
                bundle.putSerializable("UserInfo", UserCtl.getInstance().getUserModel());
                intent.putExtras(bundle);
                startActivityForResult(intent, 1004);
            } else
                showToast("网络连接失败，请检查网络");
        } else if (id == R.id.tv_my_resume_advantage) {// 填写工作优势
            intent = new Intent(MyResumeActivity.this, MyResumeAdvantageActivity.class);
            intent.putExtra("advantage", advantage);
            startActivityForResult(intent, 206);
        } else if (id == R.id.tv_my_resume_job_intension) {// 填写工作意向
            intent = new Intent(MyResumeActivity.this, MyJobIntensionActivity.class);
            intent.putExtra("jobpurpose", jobPurpose);
            startActivityForResult(intent, 202);
        } else if (id == R.id.tv_my_resume_salary) {// 填写期望薪资
            // stautas must be set before the popup opens, because onSelectStr reads it when the
            // user picks a value.
            stautas = 3;
            showReportWindow(v, salaryitems, "薪资", salaryIndex);
        } else if (id == R.id.tv_my_resume_education) {// 填写最高学历
            stautas = 1;
            showReportWindow(v, eduitems, "学历", educationIndex);
        } else if (id == R.id.tv_my_resume_experience) {// 填写工作经验
            stautas = 2;
            showReportWindow(v, year, "经验", yearIndex);
        } else if (id == R.id.ll_my_resume_add_experience) {// 添加工作经历
            // Cleared so the reply appends a new row instead of replacing the last tapped one.
            isEditExperience = false;
            intent = new Intent(this, MyResumeExperienceActivity.class);
            startActivityForResult(intent, 203);
        } else if (id == R.id.ll_my_resume_add_education) {// 添加教育经历
            isEditEducation = false;
            intent = new Intent(MyResumeActivity.this, MyResumeEducationActivity.class);
            startActivityForResult(intent, 204);
        } else if (id == R.id.bt_my_resume_save) {// 保存简历
            if (MethordUtil.isNetworkConnected(MyResumeActivity.this))
                getData();
            else
                showToast("网络连接失败，请检查网络");
        }
    }

    /**
     * Shows the choice popup under the tapped row with the given list and starting position; this
     * activity is passed as the selection listener.
     */
    public void showReportWindow(View v, String[] items, String title, int index) {
        if (popwindow == null) {
            popwindow = new JobRecruitPopup(this, this);
            popwindow.initView();
        }
        popwindow.showPopup(this, v, items, title, index);
    }

    /**
     * Maps the two radio buttons to leave status 1 and 2; any other id leaves leaveStatus
     * unchanged.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId == R.id.rb_my_resume_state_group1) {
            leaveStatus = 1;
        } else if (checkedId == R.id.rb_my_resume_state_group2) {
            leaveStatus = 2;
        }
    }

    /**
     * Uses a reply only when it carries both an Intent and extras, and branches on the result code
     * the child sets: 202 intention, 203 experience, 204 education, 206 advantage; any other code
     * is ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                switch (resultCode) {
                    case 202:
                        jobPurpose = (JobPurpose) bundle.get("jobpurpose");
                        YLog.E("jobPurpose SSS", "" + jobPurpose);
                        clJobIntension.setRightText("已填写");
                        break;
                    // The returned row replaces the one at the returned index when editing, or is
                    // appended. For example, editing row 1 of [A, B, C] removes B to give [A, C]
                    // and then inserts B' at 1, giving [A, B', C].
                    case 203:// 工作经历
                        addContentModel = new AddContentModel();
                        addContentModel = (AddContentModel) bundle.getSerializable("experience");
                        exIndex = (int) bundle.get("index");

                        if (addContentModel != null) {
                            if (isEditExperience) {
                                contentModelList.remove(exIndex);
                                contentModelList.add(exIndex, addContentModel);
                            } else {
                                contentModelList.add(addContentModel);
                            }
                        }
                        // The adapter and list height are refreshed even when no row came back, so
                        // the view always matches contentModelList.
                        experienceAdapter.setData(contentModelList);
                        YocavaHelper.setListViewHeightBasedOnChildren(experienceList);
                        break;
                    // Same replace-or-append rule as work experience, driven by isEditEducation
                    // and eduIndex.
                    case 204:// 教育经历
                        addEducationModel = new AddEducationModel();
                        addEducationModel = (AddEducationModel) bundle.getSerializable("edu");
                        eduIndex = (int) bundle.get("index");

                        if (addEducationModel != null) {
                            if (isEditEducation) {
                                educationModels.remove(eduIndex);
                                educationModels.add(eduIndex, addEducationModel);
                            } else {
                                educationModels.add(addEducationModel);
                            }
                        }

                        educationAdapter.setData(educationModels);
                        YocavaHelper.setListViewHeightBasedOnChildren(educationList);

                        break;
                    // Stores the advantage text in the working field only; it reaches resumeModel
                    // in getData or saveDataSystem.
                    case 206:// 工作优势
                        advantage = (String) bundle.get("advantage");
                        YLog.E("advantage", advantage);
                        clAdvantage.setRightText("已填写");
                        break;
                }
            }

        }
    }

    /**
     * Sends the popup choice to education, work years or salary depending on stautas, saving its
     * position for next time; a stautas of 0 ignores the choice.
     */
    @Override
    public void onSelectStr(String str, int index) {
        switch (stautas) {
            case 1:
                this.educationIndex = index;
                education = str;
                clEducation.setRightText(str);
                break;
            case 2:
                yearIndex = index;
                experience = str;
                clExperience.setRightText(str);
                break;
            case 3:
                salaryIndex = index;
                salary = str;
                clSalary.setRightText(str);
                break;
        }
    }

    /**
     * 校验并保存简历信息
     */
    public void getData() {
        // Checks each section in turn and stops at the first gap with a hint. Each passed field is
        // written into resumeModel at once, so a check that fails later still leaves the earlier
        // values in the model. Only when every check passes does it show the loading indicator and
        // call saveResume.
        resumeModel.setUser_id(UserCtl.getInstance().getUserId());
        resumeModel.setWorkoff_status(leaveStatus);
        resumeModel.setDisplay(hideStates);
        // The avatar, nickname and phone all have to be set on the profile first, and the nickname
        // must then pass checkNameChese.
        if (!ValidateHelper.isEmptyString(UserCtl.getInstance().getUserImage())
                && !ValidateHelper.isEmptyString(UserCtl.getInstance().getUserNickname())
                && !ValidateHelper.isEmptyString(UserCtl.getInstance().getMoblie())) {
            if (!MethordUtil.checkNameChese(UserCtl.getInstance().getUserNickname())) {
                showToast("姓名只能输入汉字");
            } else {
                if (ValidateHelper.isNotEmptyString(advantage)) {
                    resumeModel.setAdvantage(advantage);
                    // The job and city come from jobPurpose, not from the position and city
                    // fields.
                    if (jobPurpose != null) {
                        if (ValidateHelper.isNotEmptyString(jobPurpose.getJob_name())) {
                            if (ValidateHelper.isNotEmptyString(jobPurpose.getWork_city())) {
                                resumeModel.setWork_city(jobPurpose.getWork_city());
                                resumeModel.setCity_id(jobPurpose.getCity_id());
                                resumeModel.setProvince_id(jobPurpose.getProvinceId());
                                resumeModel.setWork_province(jobPurpose.getProvinceName());
                                resumeModel.setJob_name(jobPurpose.getJob_name());
                                resumeModel.setExpect_job_name(jobPurpose.getExpect_job_name());
                                if (ValidateHelper.isNotEmptyString(salary)) {
                                    resumeModel.setSalary(salary);
                                    if (ValidateHelper.isNotEmptyString(education)) {
                                        resumeModel.setHighest_edu(education);
                                        if (ValidateHelper.isNotEmptyString(experience)) {
                                            resumeModel.setYear_of_work(experience);
                                            // A fresh graduate value from the work years list may
                                            // be saved with an empty experience list; any other
                                            // value needs at least one experience row.
                                            if (experience.equals("应届生")) {
                                                resumeModel.setRecruitWorks(contentModelList);
                                            } else {
                                                if (ValidateHelper.isNotEmptyCollection(contentModelList)) {
                                                    resumeModel.setRecruitWorks(contentModelList);
                                                } else {
                                                    showHintLoading("请填写工作经历", false);
                                                    // An explicit return is needed here because this
                                                    // check is not part of the if/else chain that ends
                                                    // each other failure.
                                                    return;
                                                }
                                            }
                                            if (ValidateHelper.isNotEmptyCollection(educationModels)) {
                                                resumeModel.setRecruitEdus(educationModels);

                                                // The loading indicator stays up through saveResume
                                                // and, outside edit mode, through sendResume; their
                                                // callbacks dismiss it.
                                                showLoading("正在保存");
                                                saveResume();
                                            } else {
                                                showHintLoading("请填写教育经历", false);
                                            }

                                        } else {
                                            showHintLoading("请选择工作经验", false);
                                        }
                                    } else {
                                        showHintLoading("请选择最高学历", false);
                                    }
                                } else {
                                    showHintLoading("请选择期望薪资", false);
                                }
                            } else {
                                showHintLoading("请填写期望工作城市", false);
                            }

                        } else {
                            showHintLoading("请填写期望职位", false);
                        }

                    } else {
                        showHintLoading("请填写求职意向", false);
                    }

                } else {
                    showHintLoading("请填写优势", false);
                }
            }
        } else {
            showHintLoading("请先完善个人资料", false);
        }
    }

    /**
     * 保存简历
     */
    public void saveResume() {
        // Sends resumeModel to the server. Outside edit mode a successful reply leads straight to
        // sending the resume. In edit mode the server's copy replaces resumeModel and the details
        // screen opens on it.
        if (resumeModel != null) {
            YLog.E("resumeModel", "" + resumeModel);
            RecruitCtl.getInstance().saveResume(resumeModel, new ResponseObjectListener() {

                @Override
                public void onSuccess(Object obj) {
                    if (obj != null) {
                        // Outside edit mode the loading indicator stays up until sendResume's
                        // reply dismisses it.
                        if (!isMyself){
                            sendResume();
                        }else {
                            dismissLoading();
                            // Replacing the field means the draft written on destroy holds the
                            // server copy.
                            MyResumeActivity.this.resumeModel = (ResumeModel) obj;
                            YLog.E("resumeModel===", "" + resumeModel);
                            intent = new Intent(MyResumeActivity.this, RecruitResumeDetailsActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("resumen_details", resumeModel);
                            intent.putExtras(bundle);
                            intent.putExtra("isMyself", true);
                            startActivity(intent);
                            showHintLoading("保存成功", true);
                        }
                    }
                }

                @Override
                public void onFailure(ErrorMdel errorModel) {
                    // Error display is left to Command.errorNoByShowToast with the server's error
                    // object.
                    dismissLoading();
                    Command.errorNoByShowToast(errorModel, MyResumeActivity.this);
                }
            });
        }
    }

    /**
     * fillUserData runs on every return to the screen, so changes made on the profile screen show
     * up without a result branch.
     */
    @Override
    public void onResume() {
        fillUserData();
        super.onResume();
    }

    /**
     * A single request object reused for every send; each call overwrites all six fields before
     * sending.
     */
    SendRecruitRequestModel sendRecruitModel = new SendRecruitRequestModel();

    /**
     * Sends the saved resume to the opening in recruitModel; user id comes from the current user,
     * and the other fields come from the opening.
     */
    public void sendResume() {
        sendRecruitModel.setUser_id(UserCtl.getInstance().getUserId());
        sendRecruitModel.setNickname(recruitModel.getNickname());
        sendRecruitModel.setJob_id(recruitModel.getJob_id());
        sendRecruitModel.setCompany_name(recruitModel.getCompany_name());
        sendRecruitModel.setStaff_size(recruitModel.getStaff_size());
        sendRecruitModel.setHx_user_name(recruitModel.getHx_user_name());
        RecruitCtl.getInstance().sendPersonalRecruit(sendRecruitModel, new ResponseListener() {

            @Override
            public void onSuccess() {
                dismissLoading();
                if (textToastDialog == null)
                    textToastDialog = new TextDialog(MyResumeActivity.this, R.style.GenderDialog);
                textToastDialog.showText("投递成功", "30天不能重复操作");
                // The success dialog stays up for 3000 ms on a background thread; the handler then
                // posts the send event and closes the screen on the handler's thread.
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        try {
                            Thread.sleep(3000);
                            handler.sendEmptyMessage(FINSH);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }

                    }
                }).start();
            }

            @Override
            public void onFailure(ErrorMdel errorModel) {
                dismissLoading();
                isSendResume = false;
                if (textToastDialog == null)
                    textToastDialog = new TextDialog(MyResumeActivity.this, R.style.GenderDialog);
                if (errorModel != null) {
                    switch (errorModel.getErrorNo()) {
                        case 500:
                            textToastDialog.showText("投送失败", errorModel.getErrorContent());
                            break;

                        default:
                            showHintToast("投送简历失败", true);
                            break;
                    }
                } else {
                    showHintToast("投送简历失败", true);
                }
            }
        });
    }

    /**
     * Writes the working fields into resumeModel so the next visit can restore them. Strings and
     * lists are written only when non-empty, so a blank field keeps what resumeModel had. The
     * jobPurpose fields are copied whenever jobPurpose is non-null, even if they are empty.
     */
    public void saveDataSystem() {
        if (ValidateHelper.isNotEmptyString(advantage)) {
            resumeModel.setAdvantage(advantage);
        }
        if (jobPurpose != null) {
            resumeModel.setWork_province(jobPurpose.getProvinceName());
            resumeModel.setProvince_id(jobPurpose.getProvinceId());
            resumeModel.setJob_name(jobPurpose.getJob_name());
            resumeModel.setExpect_job_name(jobPurpose.getExpect_job_name());
            resumeModel.setCity_id(jobPurpose.getCity_id());
            resumeModel.setWork_city(jobPurpose.getWork_city());
        }
        if (ValidateHelper.isNotEmptyString(salary)) {
            resumeModel.setSalary(salary);
        }

        if (ValidateHelper.isNotEmptyString(education)) {
            resumeModel.setHighest_edu(education);
        }

        if (ValidateHelper.isNotEmptyString(experience)) {
            resumeModel.setYear_of_work(experience);
        }
        if (ValidateHelper.isNotEmptyCollection(contentModelList)) {
            resumeModel.setRecruitWorks(contentModelList);
        }
        if (ValidateHelper.isNotEmptyCollection(educationModels)) {
            resumeModel.setRecruitEdus(educationModels);
        }
        // Stores the model as JSON under the same key that initView reads.
        if (resumeModel != null) {
            UserParams.getInstance().setString("save_resume", JSONHelper.objToJson(resumeModel));
        }
    }
    @Override
    protected void onDestroy() {
        // The draft is saved whether or not the resume was saved or sent.
        saveDataSystem();
        super.onDestroy();
    }
}
