/*
 * Collects a company's extended profile (nature, staff size, main business, description, phone,
 * website, license image, design and project qualification levels) and returns it to the caller as
 * an activity result. The incoming CompanyModel, or a saved draft, fills string fields and
 * MyCustomLayout rows. Edits return through onTextPostJjcd for popups, onActivityResult for child
 * editors and onPhotoDone for the license picture. Submitting runs saveDataToUpload, then
 * uploadLicense, then expandToCompanyInfo, which sets result code 164. onDestroy writes the
 * current values as JSON under "apply_company_expand", and initView reads that draft back when the
 * passed model has status 0.
 */
package com.widget.miaotu.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;

import com.miaotu.workframe.R;
import com.widget.miaotu.album.PhotoDoneListener;
import com.widget.miaotu.model.CloudCompanyErrorparam;
import com.widget.miaotu.model.CompanyModel;
import com.widget.miaotu.model.ErrorMdel;
import com.widget.miaotu.model.NatureModel;
import com.widget.miaotu.model.Picture;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.control.CompanyCtl;
import com.widget.miaotu.ui.listener.ResponseArrayListener;
import com.widget.miaotu.ui.listener.ResponseObjectListener;
import com.widget.miaotu.ui.listener.ResponseProvideListener;
import com.widget.miaotu.ui.utils.ALYploadHelper;
import com.widget.miaotu.ui.utils.Command;
import com.widget.miaotu.ui.utils.JSONHelper;
import com.widget.miaotu.ui.utils.MethordUtil;
import com.widget.miaotu.ui.utils.UserParams;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.utils.YLog;
import com.widget.miaotu.ui.views.CommonOptionPopWindow;
import com.widget.miaotu.ui.views.MyCustomLayout;
import com.widget.miaotu.ui.views.TopicThemePopup;

import java.util.ArrayList;

public class CloudExpandInfoActivity extends BaseActivity implements View.OnClickListener, PhotoDoneListener, ResponseProvideListener {
	/**
	 * One row per field; each shows its value as right text, and setVisible is called on a row
	 * whose error flag from errorparam equals 1.
	 */
	private MyCustomLayout clCompanyInfo, clBusiness, clCompanyScale, clCompanyAbout,
	clPhone, clWebsite, cLicense, clDesignAptitude, clProjectAptitude;
	private Button btnSumbit;
	CommonOptionPopWindow commonPopWindow;
	TopicThemePopup industryNaturePop;
	/**
	 * Working copies of the field values, starting empty; every check in this class treats an
	 * empty string as unset, and errorParam holds the raw errorparam JSON.
	 */
	String nature = "", people = "", major = "", desc = "", phone = "",
			website = "", license = "", design = "", project = "", errorParam = "";
	/**
	 * Nature id paired with nature; it comes from the model in fillData or from the popup's
	 * contentId in onTextPostJjcd.
	 */
	int natureId;
	private ArrayList<NatureModel> natureModels = new ArrayList<NatureModel>();
	/**
	 * Option lists that showSelectWindow shows for tag 2; projectStrs and designStrs below serve
	 * tags 4 and 3.
	 */
	private String[] personStrs = { "1-19人", "20-49人", "50-99人", "100-499人",
			"500-999人", "1000-9999人", "10000以上" };
	private String[] projectStrs = { "一级", "二级", "三级" };
	private String[] designStrs = { "甲级", "乙级" };
	// 1: nature, 2: staff size, 3: design level, 4: project level
	int tag = 0;
	String content = "";
	/**
	 * Pictures picked locally but not yet uploaded; when non-empty, uploadLicense uploads them
	 * instead of reusing the license URL.
	 */
	private ArrayList<Picture> imageLincese;
	CompanyModel companyModel = new CompanyModel();
	Intent intent;
	/**
	 * Read from the intent; when true, fillData disables every row and submit returns the model
	 * without validation or upload.
	 */
	boolean isRequest = false;
	CloudCompanyErrorparam errorparamModel = new CloudCompanyErrorparam();
	/**
	 * Flags copied from errorparamModel in fillData; only the value 1 marks a row, and they stay 0
	 * when errorparam is empty or fails to parse.
	 */
	int natureErroe = 0;
	int peopleError = 0;
	int majorError = 0;
	int descError = 0;
	int phoneError = 0;
	int websiteError = 0;
	int licenseError = 0;
	int designError = 0;
	int projectError = 0;
	
	/**
	 * Copied from the model in fillData; the value 1 disables every row.
	 */
	int company_status = 0;

	/**
	 * Created on the thread that builds the activity; uploadLicense posts the upload continuation
	 * to it.
	 */
	Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContentView(R.layout.act_expand_cloud_info);
		setBackButton();
		setTopicName("扩展信息");
		initView();
	}

	private void initView() {
		companyModel = (CompanyModel) getValue4Intent("toperson");
		isRequest = getIntent().getBooleanExtra("isRequest", false);
		clCompanyInfo = (MyCustomLayout) findViewById(R.id.tv_expand_companyInfo);
		clCompanyScale = (MyCustomLayout) findViewById(R.id.tv_expand_companyScale);
		clBusiness = (MyCustomLayout) findViewById(R.id.tv_expand_business);
		clCompanyAbout = (MyCustomLayout) findViewById(R.id.tv_expand_companyAbout);
		clPhone = (MyCustomLayout) findViewById(R.id.tv_expand_phone);
		clWebsite = (MyCustomLayout) findViewById(R.id.tv_expand_website);
		cLicense = (MyCustomLayout) findViewById(R.id.tv_expand_license);
		clDesignAptitude = (MyCustomLayout) findViewById(R.id.tv_expand_designAptitude);
		clProjectAptitude = (MyCustomLayout) findViewById(R.id.tv_expand_projectAptitude);
		btnSumbit = (Button) findViewById(R.id.btn_expand_sumbit);
		clPhone.setOnClickListener(this);
		clCompanyInfo.setOnClickListener(this);
		clCompanyScale.setOnClickListener(this);
		clBusiness.setOnClickListener(this);
		clCompanyAbout.setOnClickListener(this);
		cLicense.setOnClickListener(this);
		clDesignAptitude.setOnClickListener(this);
		clProjectAptitude.setOnClickListener(this);
		clWebsite.setOnClickListener(this);
		btnSumbit.setOnClickListener(this);
		// The draft replaces the passed model only when that model is non-null with status 0 and
		// the draft string is non-empty; the draft then supplies its own status and errorparam.
		if (companyModel != null && companyModel.getStatus() == 0
				&& ValidateHelper.isNotEmptyString(UserParams.getInstance()
						.getString("apply_company_expand"))) {
			companyModel = JSONHelper.jsonToObject(
					UserParams.getInstance().getString("apply_company_expand"),
					CompanyModel.class);
			YLog.E("companyModel UserParams", companyModel + "");
		}
		// fillData runs synchronously, while getIdentityData only starts the nature list request,
		// so the list can still be empty if the row is tapped early.
		fillData();
		getIdentityData();
		YLog.E("companyModel", companyModel + "");
	}

	public void fillData() {
		if (companyModel != null) {
			// In request mode the rows are made unclickable before any value is filled.
			if (isRequest) {
				clickFailure();
			}
			if (ValidateHelper.isNotEmptyString(companyModel.getErrorparam())) {
				errorParam = companyModel.getErrorparam();
				errorparamModel = JSONHelper.jsonToObject(errorParam,
						CloudCompanyErrorparam.class);
				if (errorparamModel != null) {
					natureErroe = errorparamModel.getNature_id();
					peopleError = errorparamModel.getStaff_size();
					majorError = errorparamModel.getMain_business();
					descError = errorparamModel.getCompany_desc();
					phoneError = errorparamModel.getMobile();
					websiteError = errorparamModel.getWebsite();
					licenseError = errorparamModel.getCompany_license_url();
					designError = errorparamModel.getDesign_lv();
					projectError = errorparamModel.getProject_lv();
				}
			}
			// For example, a model with nature_name empty leaves nature as "" and clears the row
			// text, so saveDataToUpload later asks for a nature.
			if (ValidateHelper
					.isNotEmptyString(companyModel.getNature_name())) {
				nature = companyModel.getNature_name();
				natureId = companyModel.getNature_id();
				clCompanyInfo.setRightText(nature);
				if (natureErroe == 1) {
					clCompanyInfo.setVisible();
				}
			} else {
				clCompanyInfo.setRightText("");
			}
			if (ValidateHelper.isNotEmptyString(companyModel.getStaff_size())) {
				people = companyModel.getStaff_size();
				clCompanyScale.setRightText(people);
				if (peopleError == 1) {
					clCompanyScale.setVisible();
				}
			} else {
				clCompanyScale.setRightText("");
			}
			if (ValidateHelper
					.isNotEmptyString(companyModel.getMain_business())) {
				major = companyModel.getMain_business();
				// Main business and description rows show a filled marker rather than the text;
				// the text stays in major and desc.
				clBusiness.setRightText("已填写");
				if (majorError == 1) {
					clBusiness.setVisible();
				}
			}
			if (ValidateHelper.isNotEmptyString(companyModel.getCompany_desc())) {
				desc = companyModel.getCompany_desc();
				clCompanyAbout.setRightText("已填写");
				if (descError == 1) {
					clCompanyAbout.setVisible();
				}
			}
			if (ValidateHelper.isNotEmptyString(companyModel.getMobile())) {
				phone = companyModel.getMobile();
				clPhone.setRightText(phone);
				if (phoneError == 1) {
					clPhone.setVisible();
				}
			}
			if (ValidateHelper.isNotEmptyString(companyModel.getWebsite())) {
				website = companyModel.getWebsite();
				clWebsite.setRightText(website);
				if (websiteError == 1) {
					clWebsite.setVisible();
				}
			}
			if (ValidateHelper.isNotEmptyString(companyModel
					.getCompany_license_url())) {
				license = companyModel.getCompany_license_url();
				cLicense.setRightText("已上传");
				if (licenseError == 1) {
					cLicense.setVisible();
				}
			}
			// The license row is marked uploaded if either a stored URL or local pictures exist;
			// pictures win at upload time.
			if (ValidateHelper.isNotEmptyCollection(companyModel
					.getImageLicense())) {
				imageLincese = companyModel.getImageLicense();
				cLicense.setRightText("已上传");
			}
			if (ValidateHelper.isNotEmptyString(companyModel.getDesign_lv())) {
				design = companyModel.getDesign_lv();
				clDesignAptitude.setRightText(design);
				if (designError == 1) {
					clDesignAptitude.setVisible();
				}
			}
			if (ValidateHelper.isNotEmptyString(companyModel.getProject_lv())) {
				project = companyModel.getProject_lv();
				clProjectAptitude.setRightText(project);
				if (projectError == 1) {
					clProjectAptitude.setVisible();
				}
			}
			// Checked after all rows are filled, so a locked model still shows its values.
			company_status = companyModel.getStatus();
			if(company_status == 1){
				clickFailure();
			}
		}
	}
	
	public void clickFailure() {
		clCompanyInfo.setClickable(false);
		clCompanyScale.setClickable(false);
		clBusiness.setClickable(false);
		clCompanyAbout.setClickable(false);
		clPhone.setClickable(false);
		clWebsite.setClickable(false);
		cLicense.setClickable(false);
		clDesignAptitude.setClickable(false);
		clProjectAptitude.setClickable(false);
	}

	private void getIdentityData() {
		// Requests dictionary type 3; on success the list replaces natureModels and drops the
		// cached popup so it is rebuilt with the new list. On failure only a toast appears, and
		// natureModels keeps its previous value.
		CompanyCtl.getInstance().selectPublicDicInfo(
				3,
				new ResponseObjectListener() {
					@Override
					public void onSuccess(Object object) {
						if (object != null) {
							natureModels = (ArrayList<NatureModel>) object;
							industryNaturePop = null;
						}
					}

					public void onFailure(ErrorMdel error) {
						Command.errorNoByShowToast(error,
								CloudExpandInfoActivity.this);
					};
				});
	}

	/**
	 * The popup is built around the natureModels list held at opening. A later reassignment of
	 * natureModels by getIdentityData drops the built popup, so the next opening rebuilds it.
	 */
	private void showNatureSelectWindow(View v) {
		if (industryNaturePop == null) {
			industryNaturePop = new TopicThemePopup(this, 1, "企业性质",
					natureModels, null, this);
			industryNaturePop.layoutPopup();

		}
		industryNaturePop.show(v);
	}

	private void showSelectWindow(View v, int tag) {
		// One popup is reused for the three option lists; its choice comes back through
		// onTextPostJjcd, which reads the tag field, so onClick sets tag before calling here.
		if (commonPopWindow == null) {
			commonPopWindow = new CommonOptionPopWindow(this, this);
			commonPopWindow.layoutPopup();
		}
		// A tag outside 2 to 4 builds the popup but shows nothing.
		if (tag == 2) {
			commonPopWindow.show(v, personStrs, 7, "人员规模");
		} else if (tag == 3) {
			commonPopWindow.show(v, designStrs, 7, "设计专项资质");
		} else if (tag == 4) {
			commonPopWindow.show(v, projectStrs, 7, "施工企业资质");
		}
	}

	@Override
	public void onClick(View v) {
		// Child editors are started with request codes 166, 167, 300 and 903; onActivityResult
		// matches the same numbers as result codes.
		int id = v.getId();
		if (id == R.id.tv_expand_companyInfo) {
			tag = 1;
			showNatureSelectWindow(v);
		} else if (id == R.id.tv_expand_companyScale) {
			tag = 2;
			showSelectWindow(v, tag);
		} else if (id == R.id.tv_expand_business) {
			intent = new Intent(this, ApplyCompanyMajorActivity.class);
			intent.putExtra("cmajor", major);
			startActivityForResult(intent, 166);
		} else if (id == R.id.tv_expand_companyAbout) {
			intent = new Intent(this, ApplyCompanyDescriptionActivity.class);
			intent.putExtra("desc", desc);
			startActivityForResult(intent, 167);
		} else if (id == R.id.tv_expand_phone) {
			// The phone editor is seeded from the row text, which fillData and onActivityResult
			// keep equal to phone.
			phone = clPhone.getRightText();
			intent = new Intent(this, TextActivity.class);
			intent.putExtra("title", "电话");
			intent.putExtra("content", phone);
			intent.putExtra("flag", "mobile");
			startActivityForResult(intent, 300);
		} else if (id == R.id.tv_expand_website) {
			phone = clPhone.getRightText();
			intent = new Intent(this, TextActivity.class);
			intent.putExtra("title", "公司网址");
			intent.putExtra("content", website);
			intent.putExtra("flag", "companywebsite");
			startActivityForResult(intent, 903);
		} else if (id == R.id.tv_expand_license) {
			// The current pictures are passed in; the picker's result arrives in onPhotoDone.
			showTakePhoto(false, imageLincese, this);
		} else if (id == R.id.tv_expand_designAptitude) {
			tag = 3;
			showSelectWindow(v, tag);
		} else if (id == R.id.tv_expand_projectAptitude) {
			tag = 4;
			showSelectWindow(v, tag);
		} else if (id == R.id.btn_expand_sumbit) {
			// Request mode returns the model as loaded, without validating or copying the edited
			// fields.
			if (isRequest) {
				expandToCompanyInfo(companyModel);
			} else {
				saveDataToUpload();
			}
		}
	}
	
	/**
	 * Required fields are checked in the order nature, staff size, business, description, phone;
	 * the first empty one shows a hint and stops. Fields checked before it stay written into
	 * companyModel. Website is optional but must pass MethordUtil.isWebsite when given; design and
	 * project levels are optional.
	 */
	public void saveDataToUpload() {
		if (companyModel == null) {
			companyModel = new CompanyModel();
		}
		if (ValidateHelper.isNotEmptyString(nature)) {
			companyModel.setNature_id(natureId);
			companyModel.setNature_name(nature);
		} else {
			showHintLoading("请选择公司性质", false);
			return;
		}
		if (ValidateHelper.isNotEmptyString(people)) {
			companyModel.setStaff_size(people);
		} else {
			showHintLoading("请选择人员规模", false);
			return;
		}
		if (ValidateHelper.isNotEmptyString(major)) {
			companyModel.setMain_business(major);
		} else {
			showHintLoading("请填写主营业务", false);
			return;
		}
		if (ValidateHelper.isNotEmptyString(desc)) {
			companyModel.setCompany_desc(desc);
		} else {
			showHintLoading("请填写公司简介", false);
			return;
		}
		if (ValidateHelper.isNotEmptyString(phone)) {
			companyModel.setMobile(phone);
		} else {
			showHintLoading("请填写联系电话", false);
			return;
		}
		if (ValidateHelper.isNotEmptyString(website)) {
			if (!MethordUtil.isWebsite(website)) {
				showHintLoading("网址输入不正确,请重新输入", false);
				return;
			}
			companyModel.setWebsite(website);
		}
		if (ValidateHelper.isNotEmptyString(design)) {
			companyModel.setDesign_lv(design);
		}
		if (ValidateHelper.isNotEmptyString(project)) {
			companyModel.setProject_lv(project);
		}
		// Finishing the submit depends on the license step, which either uploads, reuses a URL or
		// stops with a hint.
		uploadLicense();
	}

	public void uploadLicense() {
		// Only the first returned picture's t_url becomes the license URL. If the returned list is
		// empty or that URL is empty, no result is set and no hint is shown.
		if (ValidateHelper.isNotEmptyCollection(imageLincese)) {
			ALYploadHelper.uploadToALi(imageLincese, false,
					new ResponseArrayListener<Picture>() {
						@Override
						public void onSuccess(final ArrayList<Picture> pictures) {
							if (ValidateHelper
									.isNotEmptyCollection(pictures)) {
								// Posting with zero delay runs the continuation on the handler's
								// thread instead of inside the upload callback.
								handler.postDelayed(new Runnable() {
									public void run() {
										Picture picture = pictures.get(0);
										if (picture != null) {
											license = picture.getT_url();
											if (ValidateHelper
													.isNotEmptyString(license)) {
												companyModel
														.setCompany_license_url(license);
												expandToCompanyInfo(companyModel);
											}
										}
									};
								}, 0);
							}
						}

						public void onFailure(ErrorMdel error) {
							showHintLoading("营业执照上传失败", false);
						};
					});
		} else if (ValidateHelper.isNotEmptyString(license)) {
			companyModel.setCompany_license_url(license);
			expandToCompanyInfo(companyModel);
		} else {
			showHintLoading("请上传营业执照", false);
		}
	}

	public void expandToCompanyInfo(CompanyModel infoModel) {
		Bundle bundle = new Bundle();
		// The launching intent itself carries the model back under "expandtocinfo", so its
		// original extras travel with the result.
		intent = getIntent();
		bundle.putSerializable("expandtocinfo", infoModel);
		intent.putExtras(bundle);
		setResult(164, intent);
		showHintLoadingAnd("信息已成功保存！", this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data != null) {
			Bundle bundle = data.getExtras();
			if (bundle != null) {
				// the child screens report back through the result code
				switch (resultCode) {
				// Phone (300) and website (903) both come from TextActivity under "textContent";
				// business (166) and description (167) use their own keys.
				case 300:
					phone = (String) bundle.get("textContent");
					clPhone.setRightText(phone);
					break;
				case 166:
					major = (String) bundle.get("cmajor");
					clBusiness.setRightText("已填写");
					break;
				case 167:
					desc = (String) bundle.get("desc");
					clCompanyAbout.setRightText("已填写");
					break;
				case 903:
					website = (String) bundle.get("textContent");
					clWebsite.setRightText(website);
					break;
				}
			}
		}
	}

	@Override
	public void onPhotoDone(ArrayList<Picture> pictures) {
		// Pictures are kept only when the first entry is non-null; the whole list is stored, but
		// uploadLicense uses only the first returned URL.
		if (ValidateHelper.isNotEmptyCollection(pictures)) {
			Picture picture = pictures.get(0);
			if (picture != null) {
				imageLincese = pictures;
				YLog.E("imageLincese", imageLincese + "");
				cLicense.setRightText("已上传");
			}
		}
	}

	@Override
	public void onEditData(String textType, String content) {

	}

	@Override
	public void onTextPostJjcd(String flag, String Content, int contentId) {
		// Only the "topictheme" flag is handled and empty content is ignored; tag, set in onClick,
		// decides which field takes the value, and contentId is kept only for nature.
		if (flag.equals("topictheme")) {
			if (ValidateHelper.isNotEmptyString(Content)) {
				if (tag == 1) {
					nature = Content;
					clCompanyInfo.setRightText(nature);
					natureId = contentId;
				} else if (tag == 2) {
					people = Content;
					clCompanyScale.setRightText(people);
				} else if (tag == 3) {
					design = Content;
					clDesignAptitude.setRightText(design);
				} else if (tag == 4) {
					project = Content;
					clProjectAptitude.setRightText(project);
				}
			}
		}
	}
	
	/**
	 * Unlike saveDataToUpload this never validates; it copies only non-empty values, so a cleared
	 * value never overwrites one already in the model. Local pictures are stored too, so a
	 * reopened draft still holds them. It does nothing when companyModel is null.
	 */
	public void saveDataToSystem() {
		if (companyModel == null) {
			return;
		}
		if (ValidateHelper.isNotEmptyString(nature)) {
			companyModel.setNature_id(natureId);
			companyModel.setNature_name(nature);
		}
		if (ValidateHelper.isNotEmptyString(people)) {
			companyModel.setStaff_size(people);
		}
		if (ValidateHelper.isNotEmptyString(major)) {
			companyModel.setMain_business(major);
		}
		if (ValidateHelper.isNotEmptyString(desc)) {
			companyModel.setCompany_desc(desc);
		}
		if (ValidateHelper.isNotEmptyString(phone)) {
			companyModel.setMobile(phone);
		}
		if (ValidateHelper.isNotEmptyString(website)) {
			companyModel.setWebsite(website);
		}
		if (ValidateHelper.isNotEmptyString(license)) {
			companyModel.setCompany_license_url(license);
		}
		if (ValidateHelper.isNotEmptyCollection(imageLincese)) {
			companyModel.setImageLicense(imageLincese);
		}
		if (ValidateHelper.isNotEmptyString(design)) {
			companyModel.setDesign_lv(design);
		}
		if (ValidateHelper.isNotEmptyString(project)) {
			companyModel.setProject_lv(project);
		}
		if (companyModel != null) {
			UserParams.getInstance().setString("apply_company_expand",
					JSONHelper.objToJson(companyModel));
		}
	}
	
	
	@Override
	protected void onDestroy() {
		// Runs on every destroy, including after a successful submit, so the latest values are
		// always what initView finds next time.
		saveDataToSystem();
		super.onDestroy();
	}

}
