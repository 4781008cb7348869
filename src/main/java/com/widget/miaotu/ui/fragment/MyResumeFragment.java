/*
 * Drives a resume editing screen: it loads the user's resume from the server through RecruitCtl,
 * fills the header, summary rows and two lists from it, lets the user change each part in child
 * screens or a shared picker popup, then validates and uploads the whole ResumeModel. Child
 * screens are opened through the host activity, and the results for 202, 203, 204 and 206 come
 * back through onResumeActivityResult, which writes into the fragment's plain fields. Those
 * fields, not the views, are the working state, and getData copies them into resumeModel only at
 * save time. A local draft is kept in UserParams under "save_resume": onDestroy writes it and
 * initData reads it back before the server request, so the draft is what fillData shows if that
 * request fails.
 */
package com.widget.miaotu.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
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

import com.facebook.drawee.view.SimpleDraweeView;
import com.miaotu.workframe.R;
import com.widget.miaotu.model.AddContentModel;
import com.widget.miaotu.model.AddEducationModel;
import com.widget.miaotu.model.ErrorMdel;
import com.widget.miaotu.model.JobPurpose;
import com.widget.miaotu.model.ResumeModel;
import com.widget.miaotu.ui.activity.MyJobIntensionActivity;
import com.widget.miaotu.ui.activity.MyResumeAdvantageActivity;
import com.widget.miaotu.ui.activity.MyResumeEducationActivity;
import com.widget.miaotu.ui.activity.MyResumeExperienceActivity;
import com.widget.miaotu.ui.activity.PersonCardApplyActivity;
import com.widget.miaotu.ui.activity.RecruitResumeDetailsActivity;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.adapter.AddEducationAdapter;
import com.widget.miaotu.ui.adapter.ExperienceAdapter;
import com.widget.miaotu.ui.control.RecruitCtl;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.listener.OnJobRecruitLinstener;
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

import java.util.ArrayList;

/**
 * Implements three callbacks on itself (view clicks, the work-status radio group and the picker
 * popup's onSelectStr), so one instance handles all of them.
 */
public class MyResumeFragment extends BaseFragment implements View.OnClickListener,
        RadioGroup.OnCheckedChangeListener, OnJobRecruitLinstener {

    /**
     * Set in onAttach by casting the host, so the host must be a BaseActivity or attaching throws
     * ClassCastException. All launches, toasts and loading dialogs go through it.
     */
    BaseActivity activity;
    Intent intent;
    private SimpleDraweeView svHead;//头像
    private TextView tvName,tvPhone;//姓名
    private MyCustomLayout clAdvantage,clJobIntension,clSalary,clEducation;//清单
    private MyCustomLayout clExperience;//工作经验
    private ListView experienceList;//工作经历
    private ExperienceAdapter experienceAdapter;
    private LinearLayout llAddExperience;//添加工作经历
    private ListView educationList;//教育经历
    private AddEducationAdapter educationAdapter;
    private LinearLayout llAddEducation;//添加教育经历
    private RadioGroup radioGroup;//在职状态
    private RadioButton radioButton1;
    private RadioButton radioButton2;
    private CheckBox checkBox;//隐藏状态
    private Button btSave;//保存按钮

    /**
     * 1 means resigned and 2 means employed, mirroring the two radio buttons and the server's
     * workoff_status.
     */
    int leaveStatus = 1;//离职状态（1=离职,2-在职）
    /**
     * Sent as the resume's display field. The check box drives it in reverse: checked gives 0,
     * unchecked gives 1.
     */
    int hideStates = 1;//隐藏状态（1=不隐藏,0-隐藏）
    String headUrl = "";
    String name ="";
    String phone ="";
    String advantage ="";
    String jobIntension="";
    String position="";
    String city="";
    String salary="";
    String education="";
    String experience="";
    private RelativeLayout rlInfo;//个人信息
    int job_id=0;
    int addId=0;
    boolean isEditExperience =false;//是否是编辑工作经历
    boolean isEditEducation =false;//是否是编辑教育经历
    /**
     * Replaced by a fresh copy of the server list in fillData only when the server returns
     * entries; otherwise it keeps whatever it holds. Results from the experience screen change it
     * in place.
     */
    ArrayList<AddContentModel> contentModelList =new ArrayList<>();//工作经历的集合
    AddContentModel addContentModel = new AddContentModel();//新添加的工作经历
    ArrayList<AddEducationModel> educationModels = new ArrayList<>();//教育经历集合
    AddEducationModel addEducationModel = new AddEducationModel();//新添加的教育经历
    /**
     * Take the index returned with a 203 or 204 result, and are only used when the matching edit
     * flag is true, to replace that entry.
     */
    int exIndex =-1;//工作经历下标
    int eduIndex =-1;//教育经历下标
    /**
     * Created on first use in showReportWindow and reused for all three pickers; stautas records
     * which picker is open.
     */
    private JobRecruitPopup popwindow;//弹出框
    /**
     * Option texts for the three pickers. The chosen string itself, not its index, is what gets
     * stored and uploaded.
     */
    private String[] eduitems = {"大专以下", "大专", "本科","硕士","博士"};
    private String[] salaryitems = {"面议", "3k以下", "3k-5k","5k-10k","10k-20k","20k-50k","50k以上"};
    private String[] year = {"不限", "应届生", "1年以内","1-3年","3-5年","5-10年","10年以上"};
    /**
     * Preselected positions passed to the popup. They start at 0 and change only in onSelectStr,
     * not when fillData loads saved strings.
     */
    private int educationIndex,salaryIndex,yearIndex;//学历下标,薪资下标，经验下标
    /**
     * Set by onClick just before the popup opens; onSelectStr has no case for 0, so a selection
     * made while it is 0 is ignored.
     */
    private int stautas = 0;//没有编辑状态，（1-学历，2-经验，3-薪资）
    /**
     * Holds the server's copy after a load or save and is the object getData fills and uploads;
     * initData may first replace it with the local draft.
     */
    private ResumeModel resumeModel = new ResumeModel();//简历集合（第一个接口返回的参数）

    /**
     * Taken from resumeModel in fillData and sent back as receive_id when saving.
     */
    int resume_id =0;//简历id
    View view;
    /**
     * Passed to and returned from MyJobIntensionActivity; getData requires its job name and work
     * city before saving.
     */
    private JobPurpose jobPurpose = new JobPurpose();//求职意向集合（求职意向页面传递过来的参数）
   

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity= (BaseActivity) activity;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frag_my_resume;
    }

    @Override
    public void initViews(View view) {
        this.view = view;

        rlInfo=(RelativeLayout)this.view.findViewById(R.id.rl_my_resume_user_info);
        svHead=(SimpleDraweeView)this.view.findViewById(R.id.sv_my_resume_head);
        tvName=(TextView)this.view.findViewById(R.id.tv_my_resume_name);
        tvPhone=(TextView)this.view.findViewById(R.id.tv_my_resume_phone);
        clAdvantage=(MyCustomLayout)this.view.findViewById(R.id.tv_my_resume_advantage);
        clJobIntension=(MyCustomLayout)this.view.findViewById(R.id.tv_my_resume_job_intension);
        clSalary=(MyCustomLayout)this.view.findViewById(R.id.tv_my_resume_salary);
        clEducation=(MyCustomLayout)this.view.findViewById(R.id.tv_my_resume_education);
        clExperience=(MyCustomLayout)this.view.findViewById(R.id.tv_my_resume_experience);
        experienceList=(ListView)this.view.findViewById(R.id.lv_my_resume_experience);
        llAddExperience=(LinearLayout)this.view.findViewById(R.id.ll_my_resume_add_experience);
        educationList=(ListView)this.view.findViewById(R.id.lv_my_resume_education);
        llAddEducation=(LinearLayout)this.view.findViewById(R.id.ll_my_resume_add_education);
        radioGroup=(RadioGroup)this.view.findViewById(R.id.rg_my_resume_state_group);
        radioButton1=(RadioButton)this.view.findViewById(R.id.rb_my_resume_state_group1);
        radioButton2=(RadioButton)this.view.findViewById(R.id.rb_my_resume_state_group2);
        checkBox=(CheckBox)this.view.findViewById(R.id.cb_my_resume_hide_states);
        btSave=(Button)this.view.findViewById(R.id.bt_my_resume_save);

        // Adapters start with no items; fillData and onResumeActivityResult supply the lists later
        // through setItems.
        experienceAdapter = new ExperienceAdapter(activity,null);
        experienceList.setAdapter(experienceAdapter);

        educationAdapter = new AddEducationAdapter(activity,null);
        educationList.setAdapter(educationAdapter);
    }

    @Override
    public void addListener() {

        // Tapping a row opens the experience screen in edit mode. The flag must be set before
        // launch because the result handler reads it to choose between replacing and appending.
        experienceList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The guard skips the click when the list is empty, so get(position) is never
                // called on an empty list.
                if (experienceAdapter != null && ValidateHelper.isNotEmptyCollection(contentModelList)){
                    //跳转到编辑页面，isEditExperience为true
                    isEditExperience=true;
                    AddContentModel addContentModel = contentModelList.get(position);
                    intent = new Intent(activity,MyResumeExperienceActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("experience", addContentModel);
                    intent.putExtras(bundle);
                    intent.putExtra("index",position);
                    // Adding uses the same request number 203, so isEditExperience is the only
                    // thing that tells the two cases apart when the result comes back.
                    activity.startActivityForResult(intent, 203);

                }

            }
        });
        // Same scheme as the experience list, using the key "edu", the flag isEditEducation and
        // request 204.
        educationList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (educationAdapter != null && ValidateHelper.isNotEmptyCollection(educationModels)){
                    //跳转到编辑页面，isEditEducation为true
                    isEditEducation=true;

                    AddEducationModel addEducationModel = educationModels.get(position);
                    intent = new Intent(activity,MyResumeEducationActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("edu", addEducationModel);
                    intent.putExtras(bundle);
                    intent.putExtra("index", position);
                    activity.startActivityForResult(intent, 204);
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
                //选中则设置hideStates为0，不选中则为1
                if (isChecked) {
                    hideStates=0;
                }else {
                    hideStates=1;
                }
            }
        });
        btSave.setOnClickListener(this);
    }

    @Override
    public void initData() {
       //初始化要显示的数据
        String str = UserParams.getInstance().getString("save_resume", "");
        // A non-empty draft replaces the default model, so fillData has something to show if the
        // server call below fails; a successful response overwrites it.
        if (ValidateHelper.isNotEmptyString(str)){
            resumeModel= JSONHelper.jsonToObject(str,ResumeModel.class);
        }
        findResumenDetailsByid();//获取简历详情
    }

    /**
     * Runs the same server load as initData, but without re-reading the local draft.
     */
    @Override
    protected void onReLoadData() {
        super.onReLoadData();
        findResumenDetailsByid();
    }

    /**
     * Each field is updated only when the user record has a non-empty value, so a cleared value
     * leaves the previous text on screen. onResume also calls this, so changes made in the
     * personal card screen appear on return.
     */
    public void fillUserData(){
        //填充个人信息
        if(ValidateHelper.isNotEmptyString(UserCtl.getInstance().getUserImage())) {
            headUrl =UserCtl.getInstance().getUserImage();
            activity.loadImage(svHead, UserCtl.getUrlPath()+headUrl,true);
        }

        if(ValidateHelper.isNotEmptyString(UserCtl.getInstance().getUserNickname())){
            name=UserCtl.getInstance().getUserNickname();
            tvName.setText(name);
        }

        if(ValidateHelper.isNotEmptyString(UserCtl.getInstance().getMoblie())){
            phone=UserCtl.getInstance().getMoblie();
            tvPhone.setText(phone);
        }
    }

    /**
     * Copies resumeModel into fields and views. Most copies are guarded by a non-empty check, so a
     * field empty on the server keeps its current value instead of being cleared.
     */
    public void fillData(){
        //要填充的数据
        //填充个人信息
        fillUserData();
        fiilPurpose();
        resume_id=resumeModel.getResume_id();
        if (ValidateHelper.isNotEmptyString(resumeModel.getAdvantage())){
            advantage=resumeModel.getAdvantage();
            clAdvantage.setRightText("已填写");
        }
        if (ValidateHelper.isNotEmptyString(resumeModel.getJob_name())){
            //职位Id
            job_id = resumeModel.getExpect_job_name();
            //职位名
            position = resumeModel.getJob_name();
        }
        YLog.E("position",""+position+job_id);
        if (ValidateHelper.isNotEmptyString(resumeModel.getWork_city())){
            city=resumeModel.getWork_city();
        }
        if (ValidateHelper.isNotEmptyString(resumeModel.getSalary())){
            salary=resumeModel.getSalary();
            clSalary.setRightText(salary);
        }
        if (ValidateHelper.isNotEmptyString(resumeModel.getHighest_edu())){
            education=resumeModel.getHighest_edu();
            clEducation.setRightText(education);
        }
        if (ValidateHelper.isNotEmptyString(resumeModel.getYear_of_work())){
            experience=resumeModel.getYear_of_work();
            clExperience.setRightText(experience);
        }
        // Rebuilt as a new ArrayList copy, so later edits change this copy and not the model's own
        // list until getData or saveDataSystem sets it back.
        if (ValidateHelper.isNotEmptyCollection(resumeModel.getRecruitWorks())){
            //添加的工作经历
            contentModelList = new ArrayList<>();
            contentModelList.addAll(resumeModel.getRecruitWorks());
            experienceAdapter.setItems(contentModelList);
            YocavaHelper.setListViewHeightBasedOnChildren(experienceList);

        }
        if (ValidateHelper.isNotEmptyCollection(resumeModel.getRecruitEdus())){
            //添加的教育经历
            educationModels=new ArrayList<>();
            educationModels.addAll(resumeModel.getRecruitEdus());
            educationAdapter.setItems(educationModels);
            YocavaHelper.setListViewHeightBasedOnChildren(educationList);
        }

        // A status of 0 leaves leaveStatus at its default of 1. Any other value is stored, and
        // only 2 checks the second button, so 3 would be stored as 3 but shown as resigned.
        if (resumeModel.getWorkoff_status()!=0){
            leaveStatus=resumeModel.getWorkoff_status();
            if (resumeModel.getWorkoff_status()==2){
                radioButton2.setChecked(true);
            }else {
                radioButton1.setChecked(true);
            }
        }

        // hideStates is set directly and the check box then mirrors it; if setChecked changes the
        // box, its listener writes the same value again for a display of 0 or 1.
        hideStates=resumeModel.getDisplay();
        if (resumeModel.getDisplay()==0){
            checkBox.setChecked(true);
        }else {
            checkBox.setChecked(false);
        }
    }



    /**
     * Copies the location and job fields into jobPurpose so the intention screen opens prefilled.
     * The row is marked filled only when both city and job name are present.
     */
    private void fiilPurpose(){
        //填充数据中简历详情返回的数据，准备传递到跳转页面

        jobPurpose.setWork_city(resumeModel.getWork_city());
        jobPurpose.setCity_id(resumeModel.getCity_id());
        jobPurpose.setProvinceName(resumeModel.getWork_province());
        jobPurpose.setProvinceId(resumeModel.getProvince_id());
        jobPurpose.setExpect_job_name(resumeModel.getExpect_job_name());
        jobPurpose.setJob_name(resumeModel.getJob_name());

        if (ValidateHelper.isNotEmptyString(resumeModel.getWork_city())&&ValidateHelper.isNotEmptyString(resumeModel.getJob_name())){
            clJobIntension.setRightText("已填写");
        }

    }


    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        int id = v.getId();
        if (id == R.id.rl_my_resume_user_info) {
            //头像，姓名，手机点击事件
            if (MethordUtil.isNetworkConnected(activity)){
                intent = new Intent(activity,PersonCardApplyActivity.class);
                intent.putExtra("is_complete_info",true);
                bundle.putSerializable("UserInfo", UserCtl.getInstance().getUserModel());
                intent.putExtras(bundle);
                activity.startActivityForResult(intent, 1004);
            }else {
                activity.showToast("网络连接失败，请检查网络");
            }
        } else if (id == R.id.tv_my_resume_advantage) {
            //我的优势
            intent = new Intent(activity, MyResumeAdvantageActivity.class);
            intent.putExtra("advantage",advantage);
            activity.startActivityForResult(intent,206);
        } else if (id == R.id.tv_my_resume_job_intension) {
            //求职意向
            intent= new Intent(activity,MyJobIntensionActivity.class);
            intent.putExtra("jobpurpose",jobPurpose);
            activity.startActivityForResult(intent,202);
        } else if (id == R.id.tv_my_resume_salary) {
            //薪资 弹出框选择
            stautas = 3;
            showReportWindow(v,salaryitems,"薪资",salaryIndex);
        } else if (id == R.id.tv_my_resume_education) {
            //学历，弹出框选择
            stautas = 1;
            showReportWindow(v,eduitems,"学历",educationIndex);
        } else if (id == R.id.tv_my_resume_experience) {
            //工作经验 ，弹出框选择
            stautas = 2;
            showReportWindow(v,year,"经验",yearIndex);
        } else if (id == R.id.ll_my_resume_add_experience) {
            //添加工作经历,isEditExperience为false；
            isEditExperience =false;
            intent= new Intent(activity,MyResumeExperienceActivity.class);
            activity.startActivityForResult(intent, 203);
        } else if (id == R.id.ll_my_resume_add_education) {
            //添加教育经历,isEditEducation为false；
            isEditEducation =false;
            intent= new Intent(activity,MyResumeEducationActivity.class);
            activity.startActivityForResult(intent, 204);
        } else if (id == R.id.bt_my_resume_save) {
            //保存
            if (MethordUtil.isNetworkConnected(activity)){
                getData();
            }else {
                activity.showToast("网络连接失败，请检查网络");
            }
        }

    }

    /**
     * The popup is built once with this fragment as its listener; later calls only show it again
     * with new options, a new title and a preselected position.
     */
    public void showReportWindow(View view,String[] strs,String title,int pos) {
        if (popwindow == null) {
            popwindow = new JobRecruitPopup(activity,this);
            popwindow.initView();
        }
        popwindow.showPopup(activity,view,strs,title,pos);
    }

    /**
     * Any other id leaves leaveStatus unchanged.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
       //离职状态
        if (checkedId == R.id.rb_my_resume_state_group1){
            leaveStatus=1;
        }else if (checkedId == R.id.rb_my_resume_state_group2){
            leaveStatus=2;
        }
    }

    /**
     * The launches go through the activity's startActivityForResult, so results arrive at the
     * activity and are handed over through this method. The switch is on resultCode, so a case
     * runs only when the returning screen sets that number as its result code. Nothing happens
     * when there is no data or no extras.
     */
    public void onResumeActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null){
            Bundle extras = data.getExtras();
            if (extras!=null){
                switch (resultCode){
                    case 202:
                        //求职意向返回值
                        jobPurpose= (JobPurpose) extras.get("jobpurpose");
                        YLog.E("jobPurpose SSS",""+jobPurpose);
                        clJobIntension.setRightText("已填写");
                        break;
                    case 203:
                        //工作经历返回值
                        addContentModel = new AddContentModel();
                        addContentModel = (AddContentModel) extras.getSerializable("experience");
                        // In edit mode the old entry is removed and the new one is inserted at the
                        // same position. For example, editing row 1 of [A, B, C] gives [A, B', C];
                        // in add mode the entry is appended.
                        exIndex= (Integer) extras.get("index");
                        if (addContentModel!=null) {
                            if (isEditExperience){
                                contentModelList.remove(exIndex);
                                contentModelList.add(exIndex,addContentModel);
                            }else {
                                contentModelList.add(addContentModel);
                            }
                        }
                        // The adapter and list height are refreshed even when no model came back.
                        experienceAdapter.setItems(contentModelList);
                        YocavaHelper.setListViewHeightBasedOnChildren(experienceList);
                        break;
                    case 204:
                        //教育经历返回值
                        addEducationModel =new AddEducationModel();
                        addEducationModel = (AddEducationModel) extras.getSerializable("edu");
                        eduIndex= (Integer) extras.get("index");
                        if (addEducationModel != null) {
                            if (isEditEducation){
                                educationModels.remove(eduIndex);
                                educationModels.add(eduIndex,addEducationModel);
                            }else {
                                educationModels.add(addEducationModel);
                            }
                        }
                        educationAdapter.setItems(educationModels);
                        YocavaHelper.setListViewHeightBasedOnChildren(educationList);
                        break;
                    case 206:
                        //我的优势返回值
                        advantage= (String) extras.get("advantage");
                        YLog.E("advantage",advantage);
                        clAdvantage.setRightText("已填写");
                        break;
                }
            }
        }
    }


    /**
     * Stores both the picked string, which is uploaded, and its position, which preselects that
     * option the next time the popup opens.
     */
    @Override
    public void onSelectStr(String str, int pos) {
      //弹出框选择的学历，经验，薪资
        switch (stautas){
            case 1:
                //学历
                educationIndex=pos;
                education=str;
                clEducation.setRightText(str);
                break;
            case 2:
                //经验
                yearIndex=pos;
                experience=str;
                clExperience.setRightText(str);
                break;
            case 3:
                //薪资
                salaryIndex=pos;
                salary=str;
                clSalary.setRightText(str);
                break;
        }

    }

    /**
     * Status, display, user id and resume id are written into resumeModel before any check, and
     * each field that passes is written as it is checked, so a save stopped by a missing field
     * still leaves resumeModel partly updated. Checks run in this order: photo, nickname, phone,
     * advantage, job intention, salary, education, experience with work history, then education
     * history. The first failure shows its hint and returns.
     */
    public void getData(){
        //给接口传递的数据
        resumeModel.setReceive_id(resume_id);
        resumeModel.setUser_id(UserCtl.getInstance().getUserId());
        resumeModel.setWorkoff_status(leaveStatus);
        resumeModel.setDisplay(hideStates);

        if (ValidateHelper.isEmptyString(UserCtl.getInstance().getUserImage())) {
            activity.showHintLoading("请先完善个人资料", false);
            return;
        }
        if (ValidateHelper.isEmptyString(UserCtl.getInstance().getUserNickname())){
            activity.showHintLoading("请先完善个人资料", false);
            return;
        }
        if (ValidateHelper.isEmptyString(UserCtl.getInstance().getMoblie())){
            activity.showHintLoading("请先完善个人资料", false);
            return;
        }
        if (ValidateHelper.isNotEmptyString(advantage)){
            resumeModel.setAdvantage(advantage);
        }else {
            activity.showHintLoading("请填写优势",false);
            return;
        }
       if (jobPurpose==null){
           activity.showHintLoading("请填写求职意向",false);
           return;
       }
        if (!ValidateHelper.isNotEmptyString(jobPurpose.getJob_name())){
            activity.showHintLoading("请填写期望职位",false);
            return;
        }
        if (!ValidateHelper.isNotEmptyString(jobPurpose.getWork_city())){
            activity.showHintLoading("请填写期望工作城市",false);
            return;
        }
        resumeModel.setWork_city(jobPurpose.getWork_city());
        resumeModel.setCity_id(jobPurpose.getCity_id());
        resumeModel.setProvince_id(jobPurpose.getProvinceId());
        resumeModel.setWork_province(jobPurpose.getProvinceName());
        resumeModel.setJob_name(jobPurpose.getJob_name());
        resumeModel.setExpect_job_name(jobPurpose.getExpect_job_name());

        if (ValidateHelper.isNotEmptyString(salary)){
            resumeModel.setSalary(salary);
        }else {
            activity.showHintLoading("请选择期望薪资",false);
            return;
        }

        if (ValidateHelper.isNotEmptyString(education)){
            resumeModel.setHighest_edu(education);
        }else {
            activity.showHintLoading("请选择最高学历",false);
            return;
        }
        if (ValidateHelper.isNotEmptyString(experience)){
            resumeModel.setYear_of_work(experience);
            // The fresh-graduate value makes the work history optional; every other experience
            // value requires at least one entry.
            if (experience.equals("应届生")){
                resumeModel.setRecruitWorks(contentModelList);
            }else {
                if (ValidateHelper.isNotEmptyCollection(contentModelList)){
                    resumeModel.setRecruitWorks(contentModelList);
                }else {
                    activity.showHintLoading("请填写工作经历",false);
                    return;
                }
            }

        }else {
            activity.showHintLoading("请选择工作经验",false);
            return;
        }
        if (ValidateHelper.isNotEmptyCollection(educationModels)){
            resumeModel.setRecruitEdus(educationModels);
        }else {
            activity.showHintLoading("请填写教育经历",false);
            return;
        }
        // Reached only when every check has passed.
        activity.showLoading("正在保存");
        saveResume();
    }

    /**
     * On success the response replaces resumeModel and the preview screen opens with it, flagged
     * as the user's own. A null response only dismisses the loading dialog. Failures are reported
     * through Command.
     */
    public void saveResume(){
        //保存简历
        if (resumeModel==null)
            return;
        YLog.E("resumeModel---",""+resumeModel);
        RecruitCtl.getInstance().saveResume(resumeModel, new ResponseObjectListener() {
            @Override
            public void onSuccess(Object response) {
                activity.dismissLoading();
                if (response !=null){
                    resumeModel= (ResumeModel) response;
                    YLog.E("resumeModel===",""+resumeModel);
                    activity.showHintLoading("保存成功",true);
                    //添加成功跳转到简历预览页面
                    intent = new Intent(activity, RecruitResumeDetailsActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("resumen_details",resumeModel);
                    intent.putExtras(bundle);
                    intent.putExtra("isMyself",true);
                    activity.startActivity(intent);
                }
            }

            @Override
            public void onFailure(ErrorMdel errorMdel) {
                activity.dismissLoading();
                Command.errorNoByShowToast(errorMdel, activity);

            }
        });
    }

    /**
     * Sends only the user id.
     */
    private void findResumenDetailsByid() {
        //根据用户id查看用户简历详情
        ResumeModel parameterModel = new ResumeModel();
        parameterModel.setUser_id(UserCtl.getInstance().getUserId());
        RecruitCtl.getInstance().findResumeByid(parameterModel, new ResponseObjectListener() {
            @Override
            public void onSuccess(Object response) {
                showContentView();
                if (response !=null){
                    // A non-null response replaces resumeModel, including any draft loaded in
                    // initData.
                    resumeModel= (ResumeModel) response;
                    fillData();
                }
            }

            @Override
            public void onFailure(ErrorMdel errorMdel) {
                // On failure the screen is still filled from whatever resumeModel holds, either
                // the default or the local draft. The error view appears only for a no-network
                // error while resumeModel is null.
                fillData();
                stopProgressDialog();
                if (errorMdel != null) {
                    if ("NotNetwork".equals(errorMdel.getErrorContent())) {
                        if(resumeModel==null){
                            showError();
                        }

                    }
                }

            }
        });

    }

  /**
   * Unlike getData it does no validation: each non-empty field is copied into resumeModel, and the
   * whole model is stored as JSON under "save_resume", the key initData reads. Empty fields leave
   * the model's earlier values in place.
   */
  public  void saveDataSystem(){
      //保存数据
      if(ValidateHelper.isNotEmptyString(advantage)) {
          resumeModel.setAdvantage(advantage);
      }

      if (jobPurpose!=null){
          resumeModel.setWork_province (jobPurpose.getProvinceName());
          resumeModel.setProvince_id (jobPurpose.getProvinceId());
          resumeModel.setJob_name (jobPurpose.getJob_name());
          resumeModel.setExpect_job_name (jobPurpose.getExpect_job_name());
          resumeModel.setCity_id (jobPurpose.getCity_id());
          resumeModel.setWork_city (jobPurpose.getWork_city());
      }

      if (ValidateHelper.isNotEmptyString(salary)){
          resumeModel.setSalary(salary);
      }
      if (ValidateHelper.isNotEmptyString(education)){
          resumeModel.setHighest_edu(education);
      }

      if (ValidateHelper.isNotEmptyString(experience)){
          resumeModel.setYear_of_work(experience);
      }
      if (ValidateHelper.isNotEmptyCollection(contentModelList)){
          resumeModel.setRecruitWorks(contentModelList);
      }
      if (ValidateHelper.isNotEmptyCollection(educationModels)){
          resumeModel.setRecruitEdus(educationModels);
      }

      if (resumeModel!=null) {
          UserParams.getInstance().setString("save_resume", JSONHelper.objToJson(resumeModel));
      }
  }

    /**
     * Refreshes the header from the user record before the base onResume on every return to this
     * fragment.
     */
    @Override
    public void onResume() {
        fillUserData();
        super.onResume();

    }

    @Override
    public void onDestroy() {
        // Writing the draft here means the next initData starts from the state the user left.
        saveDataSystem();
        super.onDestroy();
    }

}
