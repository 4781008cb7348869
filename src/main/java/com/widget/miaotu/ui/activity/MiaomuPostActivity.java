/*
 * Runs the screen for posting a new nursery-stock listing or editing an existing one, with photos,
 * origin city, category and variety, specs, price, stock, unit and extra tags. onCreate reads the
 * intent to pick the mode, loads the per-category spec list from an asset JSON and binds the
 * views. It then fetches all categories; in edit mode that success starts the detail fetch, and
 * the result fills the form. Picker popups and the EventBus subscriber report choices back into
 * the shared selection fields. Submit validates the form; a new post then uploads its photos
 * before the data is sent, while an edit sends the data directly. The static photo lists and
 * adapter are shared with the static deleteByPosition and are cleared in onDestroy.
 */
package com.widget.miaotu.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.miaotu.workframe.R;
import com.widget.miaotu.album.OnPhotoDoneListener;
import com.widget.miaotu.model.Address;
import com.widget.miaotu.model.ErrorMdel;
import com.widget.miaotu.model.MiaomuModel;
import com.widget.miaotu.model.Picture;
import com.widget.miaotu.model.SeedParamsModel;
import com.widget.miaotu.model.SeedingTypeChildrenModel;
import com.widget.miaotu.model.SeedingTypeModel;
import com.widget.miaotu.model.SeedlingParams;
import com.widget.miaotu.model.event.SeedingEvevt;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.adapter.PhotoPostAdapter;
import com.widget.miaotu.ui.adapter.PictureShowAdapter;
import com.widget.miaotu.ui.control.SeedingCtl;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.listener.ResponseAddressListener;
import com.widget.miaotu.ui.listener.ResponseArrayListener;
import com.widget.miaotu.ui.listener.ResponseListener;
import com.widget.miaotu.ui.listener.ResponseObject0Listener;
import com.widget.miaotu.ui.listener.ResponseObject2Listener;
import com.widget.miaotu.ui.listener.ResponseObjectListener;
import com.widget.miaotu.ui.utils.ALYploadHelper;
import com.widget.miaotu.ui.utils.Command;
import com.widget.miaotu.ui.utils.EditChanged;
import com.widget.miaotu.ui.utils.JSONHelper;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.utils.YLog;
import com.widget.miaotu.ui.utils.YocavaHelper;
import com.widget.miaotu.ui.views.AddressPopWindow;
import com.widget.miaotu.ui.views.SeedingTypeWheelPopup;
import com.widget.miaotu.ui.views.UnitWheelPopup;
import com.widget.miaotu.ui.views.VarietyWheelPopup;
import com.widget.miaotu.ui.views.SeedingPostBlankDialog;
import com.widget.miaotu.ui.views.OVGridView;
import com.widget.miaotu.ui.views.SeedingVarietySearchPopup;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @功能:发布苗木云
 */
public class MiaomuPostActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, OnPhotoDoneListener,
        ResponseObject0Listener {
    /**
     * Intent extra keys: EDIT_TAG, NURSERY_ID and INDEX are read together in edit mode;
     * SEEDING_TYPE_MODEL is read only when EDIT_TAG is absent.
     */
    public static final String NURSERY_ID = "nursery_id";
    public static final String INDEX = "index";
    public static final String SEEDING_TYPE_MODEL = "seedingTypeModel";
    public static final String EDIT_TAG = "edit";
    private android.widget.TextView tvMiaotuPostTopHint;

    private OVGridView gridView;
    /**
     * Static so the static deleteByPosition can refresh the grid; it is created only for new
     * posts, so it stays null in edit mode.
     */
    private static PhotoPostAdapter adapter;
    PictureShowAdapter defaultAdapter;
    /**
     * Grid contents: the chosen photos followed by a placeholder Picture whose t_url is
     * "isAddPhoto", which is dropped once three photos are chosen; static and cleared in
     * onDestroy.
     */
    private static ArrayList<Picture> defaultList = new ArrayList<Picture>();
    /**
     * Only the chosen photos, in the same order as the head of defaultList, so one index addresses
     * both lists; this is what gets uploaded.
     */
    private static ArrayList<Picture> imageList = new ArrayList<Picture>();
    //最大数
    private static int addPhotoMaxNum = 3;
    private android.widget.TextView etMiaotuPostOrigin, etMiaotuPostVariety;
    private android.widget.EditText etMiaotuPostPrice, etMiaotuPostNum, etMiaotuPostRemark;
    private android.widget.Button btActLogin;
    private RadioButton checkPlant, checkCluster, checkBag, checkSquare;
    private View lineDiameter, lineRod_Diameter, lineHeight, lineCrown, lineBranch, lineAge, lineKilo;
    private android.widget.TableLayout tlDiameter, tlRod_Diameter, tlHeight, tlCrown, tlBranch, tlAge,
            tlKilo;
    private android.widget.EditText etDiameter, etRod_Diameter, etHeight, etCrown, etBranch, etAge, etKilo;
    private ImageButton ibSubtrac, ibAdd;
    private CheckBox checkNum, checkUnify, checkNew;
    private android.widget.TextView tvHint;
    /**
     * Parsed from the asset jsonFile; each entry maps a category name to the spec names that
     * showParamsInput reveals.
     */
    private ArrayList<SeedParamsModel> mapList;
    private String jsonFile = "miaomu_category.json";
    private RelativeLayout.LayoutParams layoutParams;
    /**
     * Filled by selectAllSeeding; it stays empty until that request succeeds, and the category
     * picker refuses to open while it is empty.
     */
    private List<SeedingTypeModel> seedingTypeModels = new ArrayList<SeedingTypeModel>();
    private AddressPopWindow addressPopwindow;
    /**
     * Chosen origin city; an empty value makes pushMiaomu stop with the blank-form dialog.
     */
    private String city = "";
    private VarietyWheelPopup miaomuVarietyPop;
    private SeedingTypeWheelPopup miaomuCategoryPop;
    private UnitWheelPopup miaomuUnitsPop;
    /**
     * Unit names parsed from the chosen variety's units string and handed to the unit wheel popup.
     */
    private ArrayList<String> units = new ArrayList<String>();
    /**
     * Chosen top-level category; while it is null the variety and unit pickers refuse to open and
     * submit is blocked.
     */
    private SeedingTypeModel seedingTypeModel;
    /**
     * Holds the outgoing data; in edit mode editMiaomu replaces it with the fetched model, so any
     * field updateAllData does not set keeps its fetched value when sent back.
     */
    private MiaomuModel miaomuModel = new MiaomuModel();
    /**
     * Created during construction on the main thread; uplaodImage posts to it so updateAllData
     * runs on the main looper whatever thread the upload callback arrives on.
     */
    private Handler handler = new Handler();
    private boolean isEdit = false;
    /**
     * Chosen variety; submit requires it, and its id and name become plant_type and plant_name.
     */
    private SeedingTypeChildrenModel childrenModel;
    /**
     * Request body for getData; selectAllSeeding sets its nursery_id before the call.
     */
    private SeedlingParams params = new SeedlingParams();
    private int nursery_id = 0;
    /**
     * Position of the edited listing, sent back in the SeedingEvevt posted after a successful
     * edit.
     */
    private int modelIndex = 0;
    /**
     * Unit from the saved model or the unit popup; updateAllData overwrites it from whichever unit
     * radio button is checked.
     */
    private String unit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.act_miaomu_post);
        setBackButton();
        // Registers for onCategoryChangeBack; onDestroy unregisters, and the two must stay paired.
        EventBus.getDefault().register(this);
        // Edit mode is chosen by the presence of EDIT_TAG; the casts then need NURSERY_ID and
        // INDEX present, because unboxing a null Integer into an int throws.
        if (getValue4Intent(EDIT_TAG) != null) {
            isEdit = (Boolean) getValue4Intent(EDIT_TAG);
            nursery_id = (Integer) getValue4Intent(NURSERY_ID);
            modelIndex = (Integer) getValue4Intent(INDEX);
        } else {
            seedingTypeModel = (SeedingTypeModel) getValue4Intent(SEEDING_TYPE_MODEL);
        }
        // This local shadows the params field; it is the asset JSON text listing which specs each
        // category uses.
        String params = YocavaHelper.getFromAssets(this, jsonFile);
        mapList = (ArrayList<SeedParamsModel>) JSONHelper.jsonToList(params, SeedParamsModel.class);
        // Puts the placeholder into the static list before the adapter is built on it.
        addDefaultAddImage();
        tvMiaotuPostTopHint = (TextView) findViewById(R.id.tv_miaotu_post_top_hint);
        gridView = (OVGridView) findViewById(R.id.tv_miaotu_post_image_select);
        etMiaotuPostOrigin = (android.widget.TextView) findViewById(R.id.et_miaotu_post_origin);
        etMiaotuPostVariety = (android.widget.TextView) findViewById(R.id.et_miaotu_post_variety);
        etMiaotuPostPrice = (android.widget.EditText) findViewById(R.id.et_miaotu_post_price);
        etMiaotuPostNum = (android.widget.EditText) findViewById(R.id.et_miaotu_post_num);
        etMiaotuPostRemark = (android.widget.EditText) findViewById(R.id.et_miaotu_post_remark);
        btActLogin = (android.widget.Button) findViewById(R.id.et_miaotu_post_submit);
        tvHint = (android.widget.TextView) findViewById(R.id.tv_miaomu_post_hint);
        checkPlant = (RadioButton) findViewById(R.id.cb_miaotu_post_plant_check);
        checkCluster = (RadioButton) findViewById(R.id.cb_miaotu_post_cluster_check);
        checkBag = (RadioButton) findViewById(R.id.cb_miaotu_post_bag_check);
        checkSquare = (RadioButton) findViewById(R.id.cb_miaotu_post_square_check);

        //规格
        tlRod_Diameter = (android.widget.TableLayout) findViewById(R.id.tl_miaotu_post_rod_diameter_layout);
        tlDiameter = (android.widget.TableLayout) findViewById(R.id.tl_miaotu_post_diameter_layout);
        tlKilo = (android.widget.TableLayout) findViewById(R.id.tl_miaotu_post_kilo_layout);
        tlHeight = (android.widget.TableLayout) findViewById(R.id.tl_miaotu_post_height_layout);
        tlCrown = (android.widget.TableLayout) findViewById(R.id.tl_miaotu_post_crown_layout);
        tlBranch = (android.widget.TableLayout) findViewById(R.id.tl_miaotu_post_branch_layout);
        tlAge = (android.widget.TableLayout) findViewById(R.id.tl_miaotu_post_rod_age_layout);

        lineDiameter = findViewById(R.id.line_miaotu_post_diameter);
        lineRod_Diameter = findViewById(R.id.line_miaotu_post_rod_diameter);
        lineHeight = findViewById(R.id.line_miaotu_post_height);
        lineCrown = findViewById(R.id.line_miaotu_post_crown);
        lineBranch = findViewById(R.id.line_miaotu_post_branch);
        lineAge = findViewById(R.id.line_miaotu_post_rod_age);
        lineKilo = findViewById(R.id.line_miaotu_post_kilo);

        etRod_Diameter = (android.widget.EditText) findViewById(R.id.et_miaotu_post_rod_diameter);
        etDiameter = (android.widget.EditText) findViewById(R.id.et_miaotu_post_diameter);
        etHeight = (android.widget.EditText) findViewById(R.id.et_miaotu_post_height);
        etCrown = (android.widget.EditText) findViewById(R.id.et_miaotu_post_crown);
        etBranch = (android.widget.EditText) findViewById(R.id.et_miaotu_post_branch_point);
        etKilo = (android.widget.EditText) findViewById(R.id.et_miaotu_post_kilo);
        etAge = (android.widget.EditText) findViewById(R.id.et_miaotu_post_rod_age);
        ibAdd = (ImageButton) findViewById(R.id.et_miaotu_post_units_add);
        ibSubtrac = (ImageButton) findViewById(R.id.et_miaotu_post_units_subtrac);
        //复选
        checkNum = (CheckBox) findViewById(R.id.cb_miaotu_post_num_check);
        checkUnify = (CheckBox) findViewById(R.id.cb_miaotu_post_unify_check);
        checkNew = (CheckBox) findViewById(R.id.cb_miaotu_post_new_check);

        gridView.setOnItemClickListener(this);
        etMiaotuPostOrigin.setOnClickListener(this);
        etMiaotuPostVariety.setOnClickListener(this);
        btActLogin.setOnClickListener(this);
        ibSubtrac.setOnClickListener(this);
        ibAdd.setOnClickListener(this);
        layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);

        // Grid tiles are square, a quarter of the window width less 30 px; for example, a width of
        // 1080 gives 1080/4 - 30 = 240.
        layoutParams.width = (getWindowWidth() / 4) - 30;
        layoutParams.height = (getWindowWidth() / 4) - 30;

        // Only new posts get the editable photo grid; in edit mode editMiaomu installs a read-only
        // preview adapter instead.
        if (!isEdit) {
            adapter = new PhotoPostAdapter(this, defaultList, layoutParams, false, "miaomu");
            gridView.setAdapter(adapter);
        }
        etMiaotuPostPrice.addTextChangedListener(new EditChanged(etMiaotuPostPrice, 2));
        // In edit mode seedingTypeModel is still null here, so the spec rows keep their layout
        // visibility until editMiaomu reveals the filled ones.
        if (seedingTypeModel != null) {
            setTopicName(seedingTypeModel.getParent_nursery_name());
            showParamsInput(seedingTypeModel.getParent_nursery_name());
        } else {
            setTopicName("发布苗木云");
        }
        // The category list must arrive first; in edit mode its success callback is what starts
        // the detail fetch.
        selectAllSeeding();

    }

    /**
     * 设置编辑苗木信息
     *
     * @param model
     */
    private void editMiaomu(MiaomuModel model) {
        // A null model is ignored and the form stays blank.
        if (model != null) {
            miaomuModel = model;
            if (ValidateHelper.isNotEmptyString(miaomuModel.getHint())) {
                tvHint.setVisibility(View.VISIBLE);
                tvHint.setText(miaomuModel.getHint());
            } else {
                tvHint.setVisibility(View.GONE);
            }

            // Depends on seedingTypeModels being filled, which holds because getData runs only
            // from selectAllSeeding's success callback.
            getSeedingCargetoyIndex(miaomuModel.getPlant_type());

            // show_pic is a JSON list of Picture, the format uplaodImage stores; the grid becomes
            // a preview whose taps open ImagePagerActivity with internet=true, replacing the
            // activity's own item handler, so photos cannot be changed while editing.
            if (ValidateHelper.isNotEmptyString(miaomuModel.getShow_pic())) {
                String show_pic = miaomuModel.getShow_pic();
                ArrayList<Picture> pictures = (ArrayList<Picture>) JSONHelper.jsonToList(show_pic, Picture.class);

                defaultAdapter = new PictureShowAdapter(this, JSONHelper.strToList(show_pic, Picture.class), layoutParams);
                gridView.setAdapter(defaultAdapter);
                gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("position", i);
                        bundle.putBoolean("internet", true);
                        bundle.putSerializable("arrayPicture", pictures);
                        startActivityByClass(ImagePagerActivity.class, bundle);
                    }
                });
            } else {
                gridView.setVisibility(View.GONE);
            }
            if (ValidateHelper.isNotEmptyString(miaomuModel.getLocation())) {
                city = miaomuModel.getLocation();
            }
            // If the saved location is empty, city stays "" and submit then asks for an origin.
            etMiaotuPostOrigin.setText(city);

            String loadPrice = ValidateHelper.isNotEmptyString(miaomuModel.getLoading_price()) ? miaomuModel.getLoading_price() : "";
            etMiaotuPostPrice.setText(loadPrice);

            String num = ValidateHelper.isNotEmptyString(miaomuModel.getNum() + "") ? miaomuModel.getNum() + ""
                    : "";
            etMiaotuPostNum.setText(num);

            String remark = ValidateHelper.isNotEmptyString(miaomuModel.getRemark()) ? miaomuModel.getRemark() : "";
            etMiaotuPostRemark.setText(remark);


            // Unlike the rows below, the height row's visibility is not changed here.
            String height = ValidateHelper.isNotEmptyString(miaomuModel.getHeignt()) ? miaomuModel.getHeignt() : "";
            etHeight.setText(height);

            // A saved value makes its spec row visible even if the category's spec list would hide
            // it; an empty value leaves the row's visibility as it was.
            String diameter = "";
            if (ValidateHelper.isNotEmptyString(miaomuModel.getDiameter())) {
                diameter = miaomuModel.getDiameter();
                tlDiameter.setVisibility(View.VISIBLE);
            }
            etDiameter.setText(diameter);

            String rod_diameter = "";
            if (ValidateHelper.isNotEmptyString(miaomuModel.getRod_diameter())) {
                rod_diameter = miaomuModel.getRod_diameter();
                tlRod_Diameter.setVisibility(View.VISIBLE);

            }
            etRod_Diameter.setText(rod_diameter);
            String crown = "";
            if (ValidateHelper.isNotEmptyString(miaomuModel.getCrown())) {
                crown = miaomuModel.getCrown();
                tlCrown.setVisibility(View.VISIBLE);

            }
            etCrown.setText(crown);

            String branch_point = "";
            if (ValidateHelper.isNotEmptyString(miaomuModel.getBranch_point())) {
                branch_point = miaomuModel.getBranch_point();
                tlBranch.setVisibility(View.VISIBLE);
            }
            etBranch.setText(branch_point);

            if (ValidateHelper.isNotEmptyString(miaomuModel.getTree_age())) {
                String tree_age = miaomuModel.getTree_age();
                tlAge.setVisibility(View.VISIBLE);
                etAge.setText(tree_age);
            }
            // Only the four known unit names check a radio button; any other value leaves all four
            // unchecked, and pushMiaomu then blocks submit until one is picked.
            if (ValidateHelper.isNotEmptyString(miaomuModel.getUnit())) {
                unit = miaomuModel.getUnit();
                switch (unit) {
                    case "株":
                        checkPlant.setChecked(true);
                        break;
                    case "丛":
                        checkCluster.setChecked(true);
                        break;
                    case "袋":
                        checkBag.setChecked(true);
                        break;
                    case "平方":
                        checkSquare.setChecked(true);
                        break;

                }

            }
            // The saved extras, joined with commas as updateAllData writes them.
            if (ValidateHelper.isNotEmptyString(miaomuModel.getAdvanced())) {
                // Substring tests, so the tag order in the saved string does not matter.
                checkNum.setChecked(miaomuModel.getAdvanced().contains("数量"));
                checkUnify.setChecked(miaomuModel.getAdvanced().contains("统一性"));
                checkNew.setChecked(miaomuModel.getAdvanced().contains("新品种"));
            }


        }
    }

    /**
     * Fetches the listing for params' nursery_id and fills the form only when both the model and
     * the extra map are non-null; a failure is ignored and leaves the form blank.
     */
    private void getData() {
        SeedingCtl.getInstance().getSeedlingDetailsForId(params, new ResponseObject2Listener() {
            @Override
            public void onSuccess(Object o, Map map) {
                loadModelDetails((MiaomuModel) o, map);
            }

            @Override
            public void onFailure(ErrorMdel errorMdel) {

            }

            public void loadModelDetails(MiaomuModel miaoMuModel, Map<String, Object> map) {
                if (miaoMuModel != null && map != null) {
                    editMiaomu(miaoMuModel);
                }
            }
        });
    }

    /**
     * Scans every category's varieties for the first nursery_type_id equal to plant_type; on a
     * match it fills the variety text, unit list and popup indices, then returns. seedingTypeModel
     * and childrenModel are assigned for each item scanned, so on a match they name the matching
     * category and variety, and with no match they hold the last ones visited.
     */
    private void getSeedingCargetoyIndex(int plant_type) {
        if (ValidateHelper.isNotEmptyCollection(seedingTypeModels)) {
            for (int i = 0; i < seedingTypeModels.size(); i++) {
                SeedingTypeModel typeModel = seedingTypeModels.get(i);
                if (typeModel != null) {
                    seedingTypeModel = typeModel;
                    ArrayList<SeedingTypeChildrenModel> list = (ArrayList<SeedingTypeChildrenModel>) seedingTypeModel.getList();
                    if (ValidateHelper.isNotEmptyCollection(list)) {

                        for (int k = 0; k < list.size(); k++) {
                            childrenModel = list.get(k);
                            if (childrenModel != null && plant_type == childrenModel.getNursery_type_id()) {
                                varietyPopIndex = k;
                                etMiaotuPostVariety.setText(childrenModel.getNursery_type_name());
                                if (ValidateHelper.isNotEmptyString(childrenModel.getUnits())) {
                                    units = (ArrayList<String>) JSONHelper.strToList(childrenModel.getUnits(), String.class);
                                    // Picks the wheel's starting row from the saved unit, for
                                    // example saved "丛" within ["株","丛"] gives 1.
                                    unitPopIndex = getUnitIndes(units);

                                }
                                // An existing unit popup just gets the new list; otherwise one is
                                // built, which needs the seedingTypeModel set just above.
                                if (miaomuUnitsPop != null) {
                                    miaomuUnitsPop.setUnits(units);
                                } else {
                                    instantiationUnitsPop();
                                }
                                return;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Reads the field units, which the caller has just set to the same list, rather than the
     * parameter; returns 0 when no unit is saved or none matches.
     */
    public int getUnitIndes(ArrayList<String> list) {

        if (ValidateHelper.isNotEmptyString(miaomuModel.getUnit())) {
            for (int i = 0; i < units.size(); i++) {
                if (miaomuModel.getUnit().equals(units.get(i))) {
                    return i;
                }
            }
        }
        return 0;
    }


    /**
     * 单击事件回调
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.et_miaotu_post_origin) {
            citySelect();
        } else if (id == R.id.et_miaotu_post_variety) {
            // Varieties come from the chosen category, so without one only a hint is shown.
            if (seedingTypeModel != null) {
                showVarietyPop(seedingTypeModel.getList());
            } else {
                showHintLoading("请先选择品类", false);
            }
        } else if (id == R.id.et_miaotu_post_submit) {
            pushMiaomu();
        } else if (id == R.id.et_miaotu_post_units_add) {
            updateUnitsView(true);
        } else if (id == R.id.et_miaotu_post_units_subtrac) {
            updateUnitsView(false);
        }
    }

    /**
     * Steps the stock count by one; an empty field counts as 0 and subtracting never goes below 0,
     * so "5" becomes "6" on add and "0" stays "0" on subtract.
     */
    public void updateUnitsView(boolean isAdd) {
        String numText = etMiaotuPostNum.getText().toString();
        // 数量为空时按0计
        int num = ValidateHelper.isEmptyString(numText) ? 0 : Integer.valueOf(numText);
        if (isAdd) {
            num = num + 1;
        } else {
            if (num > 0) {
                num = num - 1;
            }
        }
        etMiaotuPostNum.setText(num + "");
        // setText moves the cursor to the start, so it is put back at the end.
        etMiaotuPostNum.setSelection(etMiaotuPostNum.getText().length());
    }

    /**
     * The search popup is built once with the first list it gets and is then reused; later calls
     * only show it again.
     */
    public void showVarietyPop(List<SeedingTypeChildrenModel> list) {
        if (ValidateHelper.isNotEmptyCollection(list)) {
            if (varietySearchPop == null) {
                varietySearchPop = new SeedingVarietySearchPopup(this, list, this);
            }
            varietySearchPop.showDimmed(findViewById(R.id.ll_miaomu_layout));
        } else {
            showHintLoading("请选择品种", false);
        }
    }

    /**
     * Hides all seven spec rows and their dividers, then reveals those named in the mapList entry
     * whose name equals key; for an entry listing ["胸径","高度"] only the diameter and height rows
     * show, and an unknown key leaves all of them hidden.
     */
    private void showParamsInput(String key) {
        tlDiameter.setVisibility(View.GONE);
        tlCrown.setVisibility(View.GONE);
        tlBranch.setVisibility(View.GONE);
        tlHeight.setVisibility(View.GONE);
        tlRod_Diameter.setVisibility(View.GONE);
        tlAge.setVisibility(View.GONE);
        tlKilo.setVisibility(View.GONE);

        lineDiameter.setVisibility(View.GONE);
        lineRod_Diameter.setVisibility(View.GONE);
        lineHeight.setVisibility(View.GONE);
        lineCrown.setVisibility(View.GONE);
        lineBranch.setVisibility(View.GONE);
        lineAge.setVisibility(View.GONE);
        lineKilo.setVisibility(View.GONE);
        if (ValidateHelper.isNotEmptyCollection(mapList) && ValidateHelper.isNotEmptyString(key)) {
            for (SeedParamsModel model : mapList) {
                if (model.getName().equals(key)) {
                    ArrayList<String> keys = model.getVariety();
                    if (ValidateHelper.isNotEmptyCollection(keys)) {
                        if (keys.contains("胸径")) {
                            tlDiameter.setVisibility(View.VISIBLE);
                            lineDiameter.setVisibility(View.VISIBLE);
                        }
                        if (keys.contains("冠幅")) {
                            tlCrown.setVisibility(View.VISIBLE);
                            lineCrown.setVisibility(View.VISIBLE);
                        }
                        if (keys.contains("分枝点")) {
                            tlBranch.setVisibility(View.VISIBLE);
                            lineBranch.setVisibility(View.VISIBLE);
                        }
                        if (keys.contains("高度")) {
                            tlHeight.setVisibility(View.VISIBLE);
                            lineHeight.setVisibility(View.VISIBLE);
                        }
                        if (keys.contains("树龄")) {
                            tlAge.setVisibility(View.VISIBLE);
                            lineAge.setVisibility(View.VISIBLE);
                        }
                        if (keys.contains("杆径")) {
                            tlRod_Diameter.setVisibility(View.VISIBLE);
                            lineRod_Diameter.setVisibility(View.VISIBLE);
                        }
                        if (keys.contains("公斤")) {
                            tlKilo.setVisibility(View.VISIBLE);
                            lineKilo.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        }
    }

    /**
     * Checks run in order and stop at the first missing item, showing SeedingPostBlankDialog unless a
     * specific hint applies. Photos are checked only for new posts, since editing keeps the saved
     * pictures.
     */
    private void pushMiaomu() {
        if (!isEdit) {
            if (ValidateHelper.isEmptyCollection(imageList)) {
                SeedingPostBlankDialog.getInstance().show(MiaomuPostActivity.this);
                return;
            } else if (imageList.size() < addPhotoMaxNum) {
                showHintLoading("必須上传三张照片", false);
                return;
            }
        }
        if (ValidateHelper.isEmptyString(city)) {
            SeedingPostBlankDialog.getInstance().show(MiaomuPostActivity.this);
            return;
        }
        if (seedingTypeModel == null) {
            SeedingPostBlankDialog.getInstance().show(MiaomuPostActivity.this);
            return;
        }
        if (childrenModel == null) {
            SeedingPostBlankDialog.getInstance().show(MiaomuPostActivity.this);
            return;
        }
        if (ValidateHelper.isEmptyString(etMiaotuPostPrice.getText().toString())) {
            SeedingPostBlankDialog.getInstance().show(MiaomuPostActivity.this);
            return;
        }
        //规格校验
        if (tlDiameter.getVisibility() == View.VISIBLE) {
            if (ValidateHelper.isEmptyString(etDiameter.getText().toString())) {
                SeedingPostBlankDialog.getInstance().show(MiaomuPostActivity.this);
                return;
            }
        }
        if (ValidateHelper.isEmptyString(etMiaotuPostNum.getText().toString())) {
            SeedingPostBlankDialog.getInstance().show(MiaomuPostActivity.this);
            return;
        }
        // Parsed as an int, so a stock count of "0" is rejected with its own hint instead of the
        // blank-form dialog.
        if (Integer.valueOf(etMiaotuPostNum.getText().toString()).intValue() < 1) {
            showHintLoading("库存数量不能为0", false);
            return;
        }
        if (ValidateHelper.isEmptyString(unit) && !(checkPlant.isChecked() || checkCluster.isChecked() || checkBag.isChecked() || checkSquare.isChecked())) {
            SeedingPostBlankDialog.getInstance().show(MiaomuPostActivity.this);
            return;
        }
        // One of the unit radio buttons must be checked; updateAllData takes the unit from it.
        if (checkPlant.isChecked() || checkCluster.isChecked() || checkBag.isChecked() || checkSquare.isChecked()) {

        } else {
            SeedingPostBlankDialog.getInstance().show(MiaomuPostActivity.this);
            return;

        }

        // A new post uploads its photos first and updateAllData runs from the upload callback; an
        // edit keeps its saved pictures and sends at once.
        if (!isEdit) {
            showLoading("正在发布...");
            uplaodImage();
        } else {
            showLoading("正在更新...");
            updateAllData();
        }
    }

    /**
     * Copies the form into miaomuModel, then sends it as an edit or as a new listing depending on
     * isEdit.
     */
    private void updateAllData() {
        miaomuModel.setUser_id(UserCtl.getInstance().getUserId());
        miaomuModel.setLocation(city);
        miaomuModel.setPlant_type(childrenModel.getNursery_type_id());
        miaomuModel.setPlant_name(childrenModel.getNursery_type_name());
        miaomuModel.setLoading_price(etMiaotuPostPrice.getText().toString());
        miaomuModel.setNum(Integer.valueOf(etMiaotuPostNum.getText().toString()));
        // Provisional; the radio-button check below sets the unit that is actually sent.
        miaomuModel.setUnit(unit);

        miaomuModel.setDiameter("" + etDiameter.getText().toString());
        miaomuModel.setHeignt("" + etHeight.getText().toString());
        miaomuModel.setCrown("" + etCrown.getText().toString());
        miaomuModel.setRod_diameter("" + etRod_Diameter.getText().toString());
        miaomuModel.setBranch_point("" + etBranch.getText().toString());
        miaomuModel.setRemark("" + etMiaotuPostRemark.getText().toString());
        miaomuModel.setTree_age("" + etAge.getText().toString());
        // Weight is set only when the kilo field is filled; otherwise the model keeps its previous
        // weight.
        if (ValidateHelper.isNotEmptyString(etKilo.getText().toString())) {
            miaomuModel.setWeight(Integer.valueOf(etKilo.getText().toString()));
        }
        if (checkPlant.isChecked()) {
            unit = "株";
        } else if (checkCluster.isChecked()) {
            unit = "丛";
        } else if (checkBag.isChecked()) {
            unit = "袋";
        } else if (checkSquare.isChecked()) {
            unit = "平方";
        }
        miaomuModel.setUnit(unit);
        // Tags are joined with commas in a fixed order, for example count and new-variety checked
        // gives "数量,新品种", which editMiaomu reads back with substring tests.
        String content = "";
        if (checkNum.isChecked()) {
            content += "数量";
        }
        if (checkUnify.isChecked()) {
            if (ValidateHelper.isNotEmptyString(content)) {
                content += ",统一性";
            } else {
                content += "统一性";
            }
        }
        if (checkNew.isChecked()) {
            if (ValidateHelper.isNotEmptyString(content)) {
                content += ",新品种";
            } else {
                content += "新品种";
            }
        }
        miaomuModel.setAdvanced(content);
        if (isEdit) {
            // On success the returned model replaces miaomuModel and a SeedingEvevt carrying
            // modelIndex is posted so subscribers can update that listing.
            SeedingCtl.getInstance().editNurseryDetails(miaomuModel, new ResponseObjectListener() {
                @Override
                public void onSuccess(Object data) {
                    miaomuModel = (MiaomuModel) data;
                    EventBus.getDefault().post(new SeedingEvevt(false, modelIndex, miaomuModel));
                    dismissLoading();
                    showHintLoadingAnd("编辑成功", MiaomuPostActivity.this);
                }

                @Override
                public void onFailure(ErrorMdel errorMdel) {
                    showHintLoading("编辑失败", false);
                    dismissLoading();

                }
            });
        } else {
            // On success it also finishes the category item screen through its static reference,
            // if one is set, before finishing this screen.
            SeedingCtl.getInstance().addNurseryDetails(miaomuModel, new ResponseListener() {
                @Override
                public void onSuccess() {
                    dismissLoading();
                    if (SeedingCategoryItemActivity.activity != null) {
                        SeedingCategoryItemActivity.activity.finish();
                    }
                    showHintLoadingAnd("发布成功", MiaomuPostActivity.this);
                    finish();
                }

                @Override
                public void onFailure(ErrorMdel errorMdel) {
                    dismissLoading();
                    Command.errorNoByShowToast(errorMdel, MiaomuPostActivity.this);
                }
            });
        }
    }

    /**
     * Builds the unit popup once, only after a category exists, starting at unitPopIndex.
     */
    private void instantiationUnitsPop() {
        if (seedingTypeModel != null && miaomuUnitsPop == null) {
            miaomuUnitsPop = new UnitWheelPopup(this, "单位", units, this, unitPopIndex);
        }
    }

    /**
     * Same lazy build as instantiationUnitsPop, then shows the popup dimmed over the main layout.
     */
    public void showUnitsPop() {
        hideKeyBorad();
        if (seedingTypeModel != null) {
            if (miaomuUnitsPop == null) {
                miaomuUnitsPop = new UnitWheelPopup(this, "单位", units, this, unitPopIndex);
            }
            miaomuUnitsPop.showDimmed(findViewById(R.id.ll_miaomu_layout));
        } else {
            showHintLoading("请先选择品类！", false);
        }
    }

    private void instantiationVarietyPop() {
        if (seedingTypeModel != null && miaomuVarietyPop == null) {
            miaomuVarietyPop = new VarietyWheelPopup(this, "品种", seedingTypeModel, this, varietyPopIndex);
        }
    }

    /**
     * Starting rows for the unit and variety wheels; editing sets them from the saved listing, and
     * a new category or variety resets them to 0.
     */
    private int unitPopIndex = 0;
    private int varietyPopIndex = 0;
    /**
     * Search-based variety picker, built lazily by showVarietyPop(List).
     */
    SeedingVarietySearchPopup varietySearchPop;

    /**
     * Wheel-based variety picker for the current category, built lazily on first use.
     */
    public void showVarietyPop() {
        hideKeyBorad();
        if (seedingTypeModel != null) {
            if (miaomuVarietyPop == null) {
                miaomuVarietyPop = new VarietyWheelPopup(this, "品种", seedingTypeModel, this, varietyPopIndex);
            }
            miaomuVarietyPop.showDimmed(findViewById(R.id.ll_miaomu_layout));
        } else {
            showHintLoading("请先选择品类！", false);
        }
    }

    /**
     * Needs the category list loaded; the popup is built once and reports back through
     * onSuccessGortegor.
     */
    private void instantiationCategoryPop() {
        if (ValidateHelper.isNotEmptyCollection(seedingTypeModels) && miaomuCategoryPop == null) {
            miaomuCategoryPop = new SeedingTypeWheelPopup(this, "品类", seedingTypeModels, this);
        }
    }

    public void showCategoryPop() {
        hideKeyBorad();
        if (ValidateHelper.isNotEmptyCollection(seedingTypeModels)) {
            if (miaomuCategoryPop == null) {
                miaomuCategoryPop = new SeedingTypeWheelPopup(this, "品类", seedingTypeModels, this);
            }
            miaomuCategoryPop.showDimmed(findViewById(R.id.ll_miaomu_layout));
        } else {
            showHintLoading("缺少必要参数！请联系客服人员", false);
        }
    }

    /**
     * The city popup is built once and reused; only a non-empty city replaces the current one, and
     * cancel keeps it.
     */
    public void citySelect() {
        hideKeyBorad();
        if (addressPopwindow == null) {
            addressPopwindow = new AddressPopWindow(this, new ResponseAddressListener() {
                @Override
                public void onResultAddress(Address address) {
                    if (ValidateHelper.isNotEmptyString(address.getCity())) {
                        city = address.getCity();
                        etMiaotuPostOrigin.setText(address.getCity());
                    }
                }

                @Override
                public void onCancel() {

                }
            });
        }
        addressPopwindow.show(findViewById(R.id.et_miaotu_post_origin),1);

    }


    /**
     * 添加一个 + 号到集合
     */
    private static void addDefaultAddImage() {
        // Static so deleteByPosition can restore the placeholder; the marker Picture has only its
        // t_url set.
        Picture picture = new Picture();
        picture.setT_url("isAddPhoto");
        defaultList.add(picture);
    }

    /**
     * 从相册或者相机选择
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

        // The last cell is the placeholder only while fewer than three photos exist; with two
        // photos defaultList has 3 cells, so a tap on cell 2 opens the picker and a tap on 0 or 1
        // opens the pager. With three photos the placeholder is gone and every tap opens the
        // pager.
        if (imageList.size() < addPhotoMaxNum && i == defaultList.size() - 1) {
            showTakePhoto(addPhotoMaxNum, imageList, this);
        } else {
            Bundle bundle = new Bundle();
            bundle.putInt("position", i);
            bundle.putBoolean("internet", false);
            bundle.putSerializable("arrayPicture", imageList);
            startActivityByClass(ImagePagerActivity.class, bundle);
        }
    }

    /**
     * 相机回调的
     */
    @Override
    public void onPhotoDone(ArrayList<Picture> list) {
        // The returned list replaces the whole selection, so the picker is given imageList and
        // must return every chosen photo; an empty or null result changes nothing.
        if (ValidateHelper.isNotEmptyCollection(list)) {
            defaultList.clear();
            addDefaultAddImage();
            //添加到 +左侧
            defaultList.addAll(defaultList.size() - 1, list);
            if (defaultList.size() - 1 == addPhotoMaxNum) {
                defaultList.remove(defaultList.size() - 1);
            }
            adapter.setPictures(defaultList);
            imageList.clear();
            imageList.addAll(list);
        }
    }

    /**
     * 上传到阿里云
     */
    public void uplaodImage() {
        // Uploads imageList and stores the returned pictures as JSON in show_pic before sending;
        // an empty list or an empty upload result does nothing further, so the loading indicator
        // stays up.
        if (ValidateHelper.isNotEmptyCollection(imageList)) {
            ALYploadHelper.uploadToALi(imageList, false, new ResponseArrayListener<Picture>() {
                @Override
                public void onSuccess(final ArrayList<Picture> list) {
                    if (ValidateHelper.isNotEmptyCollection(list)) {

                        YLog.E("list=" + list.toString());

                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                YLog.E(" handler. postDelayed");
                                miaomuModel.setShow_pic(JSONHelper.objToJson(list));
                                updateAllData();
                            }
                        }, 0);

                    }
                }

                @Override
                public void onFailure(ErrorMdel errorMdel) {
                    dismissLoading();
                    Command.errorNoByShowToast(errorMdel, MiaomuPostActivity.this);
                }
            });
        }
    }

    /**
     * 删除一个
     *
     * @param position
     */
    public static void deleteByPosition(int position) {
        // Removes the same index from both lists, relying on their alignment. The placeholder
        // returns only when the grid had been full: deleting from three photos leaves two in each
        // list, so it is re-added, while deleting from [p1,p2,+] leaves [p1,+] with one photo and
        // is left alone. Needs the adapter, so it works only on a new-post screen that is still
        // open.
        defaultList.remove(position);
        imageList.remove(position);
        if (defaultList.size() == addPhotoMaxNum - 1 && imageList.size() == addPhotoMaxNum - 1) {
            addDefaultAddImage();
        }
        adapter.setPictures(defaultList);
    }

    //选择完品种后的回调
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCategoryChangeBack(SeedingTypeChildrenModel typeModel) {
        // Handles a variety delivered over EventBus on the main thread the same way as
        // onSuccessVariety; if the new variety has no units string, the previous unit list is
        // kept.
        childrenModel = typeModel;
        if (childrenModel != null) {
            etMiaotuPostVariety.setText(childrenModel.getNursery_type_name());
            if (ValidateHelper.isNotEmptyString(childrenModel.getUnits())) {
                units = (ArrayList<String>) JSONHelper.strToList(childrenModel.getUnits(), String.class);
            }

            if (miaomuUnitsPop != null) {
                unitPopIndex = 0;
                miaomuUnitsPop.setUnits(units);
            } else {
                instantiationUnitsPop();
            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters from EventBus and empties the static lists so the next screen instance
        // starts with no photos.
        EventBus.getDefault().unregister(this);

        defaultList.clear();
        imageList.clear();
        adapter = null;
    }

    /**
     * 苗木云的一级和二级品类
     */
    public void selectAllSeeding() {
        // On success it stores the categories, rematches seedingTypeModel by parent_id, points an
        // existing variety wheel at the first category, and in edit mode starts getData; a failure
        // or empty list is ignored.
        SeedingCtl.getInstance().selectAllSeeding(new ResponseArrayListener() {
            @Override
            public void onSuccess(ArrayList list) {
                if (ValidateHelper.isNotEmptyCollection(list)) {
                    seedingTypeModels = list;
                    getSeedingTypeMode();
                    if (miaomuVarietyPop != null) {
                        miaomuVarietyPop.setType(seedingTypeModels.get(0));
                    }

                    if (isEdit) {
                        params.setNursery_id(nursery_id);
                        getData();
                    }

                }
            }

            @Override
            public void onFailure(ErrorMdel errorMdel) {

            }
        });
    }

    public void getSeedingTypeMode() {
        // Swaps the passed-in category for the fetched entry with the same parent_id, so later
        // reads use the fetched object and its variety list; with no match or a null category
        // nothing changes.
        for (SeedingTypeModel seedingTypeModel1 : seedingTypeModels) {
            if (seedingTypeModel != null && seedingTypeModel1.getParent_id() == seedingTypeModel.getParent_id()) {
                seedingTypeModel = seedingTypeModel1;
            }
        }
    }


    @Override
    public void onSuccessGortegor(Object obj) {
        // A new category re-runs showParamsInput for its spec rows and resets the variety wheel to
        // its first row; the previously chosen variety is not cleared.
        seedingTypeModel = (SeedingTypeModel) obj;
        showParamsInput(seedingTypeModel.getParent_nursery_name());
        if (miaomuVarietyPop != null) {
            varietyPopIndex = 0;
            miaomuVarietyPop.setType(seedingTypeModel);
        } else {
            instantiationVarietyPop();
        }
    }

    @Override
    public void onSuccessVariety(Object obj) {
        // Sets the variety text and reloads the unit list, resetting an existing unit wheel to its
        // first row.
        childrenModel = (SeedingTypeChildrenModel) obj;
        if (childrenModel != null) {
            etMiaotuPostVariety.setText(childrenModel.getNursery_type_name());
            if (ValidateHelper.isNotEmptyString(childrenModel.getUnits())) {
                units = (ArrayList<String>) JSONHelper.strToList(childrenModel.getUnits(), String.class);
            }
            if (miaomuUnitsPop != null) {
                unitPopIndex = 0;
                miaomuUnitsPop.setUnits(units);
            } else {
                instantiationUnitsPop();
            }
        }
    }

    @Override
    public void onSuccessUnit(Object obj) {
        // Stores the picked unit, though updateAllData replaces it with the checked radio button's
        // unit before sending.
        unit = (String) obj;

        if (ValidateHelper.isNotEmptyString(unit)) {

        }
    }

}
