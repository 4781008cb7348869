/*
 * Shows one nursery-stock entry, loaded by the id passed in the Intent, and offers share, call,
 * chat and delete actions on it. getData fetches a model plus a raw field map. getParamsList then
 * turns that map into label/value rows, using a field list read from the seedling_map.json asset,
 * and the adapter shows the model and rows together. All button actions wait until miaomu has been
 * set by a successful load. A confirmed delete calls the server and posts a SeedingEvevt that
 * carries the list index this screen was opened with.
 */
package com.widget.miaotu.ui.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.miaotu.workframe.R;
import com.widget.miaotu.model.CollectModel;
import com.widget.miaotu.model.ErrorMdel;
import com.widget.miaotu.model.MiaomuModel;
import com.widget.miaotu.model.SeedParamsModel;
import com.widget.miaotu.model.SeedlingParams;
import com.widget.miaotu.model.event.SeedingEvevt;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.adapter.SeedLingDetailsAdapter;
import com.widget.miaotu.ui.control.SeedingCtl;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.listener.ResponseListener;
import com.widget.miaotu.ui.listener.ResponseObject2Listener;
import com.widget.miaotu.ui.utils.Command;
import com.widget.miaotu.ui.utils.JSONHelper;
import com.widget.miaotu.ui.utils.MethordUtil;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.utils.YLog;
import com.widget.miaotu.ui.utils.YocavaHelper;
import com.widget.miaotu.ui.views.ExitDialog;
import com.widget.miaotu.ui.views.SharePopup;
import com.widget.miaotu.ui.views.recyclerview.irecyclerview.IRecyclerView;

import java.util.ArrayList;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class SeedlingDetailsActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Intent extra key for the nursery id; a missing extra gives 0, which is still sent as the
     * lookup id.
     */
    public static final String SEEDING_ID = "seeding_id";
    private RelativeLayout rlContent;
    private ProgressBar progressBar;
    private int nursery_id = 0;
    private LinearLayoutManager linearLayoutManager;
    private SeedLingDetailsAdapter adapter;
    private MiaomuModel miaomu;
    private IRecyclerView rvSeedlingRecylceView;
    private SeedlingParams params = new SeedlingParams();
    /**
     * Field definitions parsed from seedling_map.json: getKey names the response field, getVaule
     * gives the display label, and getType picks numeric (0) or text (1) handling.
     */
    private ArrayList<SeedParamsModel> mapList = new ArrayList<>();
    /**
     * Label/value rows handed to the adapter; getParamsList appends to it and does not clear it
     * first.
     */
    private ArrayList<SeedParamsModel> dataList = new ArrayList<>();
    private LinearLayout llOtherBottom, llSelfBottom, llSeedlingDetailsBottom;
    private Button btDelete, btEdit;
    /**
     * Position of this entry in the list that opened the screen, taken from the "seeding_index"
     * extra; it is -1 if that extra is absent and is passed on unchanged in the delete event.
     */
    private int seeding_index = -1;
    private boolean isMyself = false;
    /**
     * Filled in by showAlertDialog right before the delete request so that it carries the current
     * user and nursery ids.
     */
    CollectModel collectModel = new CollectModel();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        nursery_id = getIntent().getIntExtra(SEEDING_ID, 0);
        seeding_index = getIntent().getIntExtra("seeding_index", -1);
        isMyself = getIntent().getBooleanExtra("question_isMyself", false);
        YLog.E("seeding_index", seeding_index + "=");
        setBaseContentView(R.layout.act_seedling_details);
        params.setNursery_id(nursery_id);
        setBackButton();
        // Sharing needs a loaded entry and a logged-in user; taps before the details arrive are
        // ignored.
        setRightButton(R.drawable.ic_pro_share, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (miaomu != null) {
                    if (!isCheckLogin()) {
                        return;
                    }
                    SharePopup.getInstance().show(SeedlingDetailsActivity.this, v, miaomu, 18);
                }
            }
        });
        initView();
        getData();
    }

    private void initView() {
        progressBar = (ProgressBar) findViewById(R.id.seeding_detail_progress_bar);
        rlContent = (RelativeLayout) findViewById(R.id.rl_seedling_details_layout);
        llOtherBottom = (LinearLayout) findViewById(R.id.ll_seeding_detail_other_bottom);
        llSelfBottom = (LinearLayout) findViewById(R.id.ll_seeding_detail_myself_bottom);
        btDelete = (Button) findViewById(R.id.bt_seeding_detail_delete);
        btEdit = (Button) findViewById(R.id.bt_seeding_detail_edit);
        llSeedlingDetailsBottom = (LinearLayout) findViewById(R.id.ll_seedling_details_bottom);
        findViewById(R.id.btn_seedling_call).setOnClickListener(this);
        findViewById(R.id.btn_seedling_hx).setOnClickListener(this);
        rvSeedlingRecylceView = (IRecyclerView) findViewById(R.id.rv_seedling_recylceView);
        linearLayoutManager = new LinearLayoutManager(this);
        rvSeedlingRecylceView.setLayoutManager(linearLayoutManager);
        // The adapter starts with no data and is filled later through update() once getData
        // succeeds; refresh and load-more are turned off because this screen shows a single item.
        adapter = new SeedLingDetailsAdapter(this, null, null);
        rvSeedlingRecylceView.setRefreshEnabled(false);
        rvSeedlingRecylceView.setLoadMoreEnabled(false);
        rvSeedlingRecylceView.setIAdapter(adapter);
        btDelete.setOnClickListener(this);
        btEdit.setOnClickListener(this);
    }

    /**
     * Builds dataList from the response map, following the order of the field definitions. Numeric
     * fields appear only when their value parses above zero, and the field labelled 数量 is shown as
     * an integer followed by the map's "unit" value, so "20" with a unit of "pcs" becomes "20pcs".
     * Other numeric fields show the parsed double, so "3" becomes "3.0". Text fields appear when
     * they are non-empty, and any other type is skipped.
     */
    private void getParamsList(Map<String, Object> data) {
        mapList = (ArrayList<SeedParamsModel>) JSONHelper.jsonToList(YocavaHelper.getFromAssets(this,
                "seedling_map.json"), SeedParamsModel.class);
        if (data != null) {
            for (SeedParamsModel model : mapList) {
                SeedParamsModel params = new SeedParamsModel();
                if (model.getType() == 0) {
                    if (ValidateHelper.isNotEmptyString(data.get(model.getKey()).toString())) {
                        if (Double.valueOf(data.get(model.getKey()).toString()) != null
                                && Float.valueOf(data.get(model.getKey()).toString()) > 0) {
                            double num = Double.valueOf(data.get(model.getKey()).toString());
                            String key = model.getVaule();
                            params.setKey(key);
                            params.setType(model.getType());
                            if (key.equals("数量")) {
                                int count = Integer.valueOf(data.get(model.getKey()).toString());
                                params.setVaule(count + data.get("unit").toString());
                            } else {
                                params.setVaule(num + "");
                            }
                            dataList.add(params);
                        }
                    }
                } else if (model.getType() == 1) {
                    if (ValidateHelper.isNotEmptyString(data.get(model.getKey()).toString())) {
                        String vaule = data.get(model.getKey()).toString();
                        params.setKey(model.getVaule());
                        params.setVaule(vaule);
                        params.setType(model.getType());
                        dataList.add(params);
                    }
                }
            }
        }
    }

    private void getData() {
        SeedingCtl.getInstance().getSeedlingDetailsForId(params, new ResponseObject2Listener() {
            @Override
            public void onSuccess(Object model, Map map) {
                showDetails((MiaomuModel) model, map);
            }

            // Hides the spinner and shows the content even when model or map is null; the adapter,
            // title and bottom bar are set only when both are present.
            public void showDetails(MiaomuModel model, Map<String, Object> data) {
                progressBar.setVisibility(View.GONE);
                rlContent.setVisibility(View.VISIBLE);

                if (model != null && data != null) {
                    miaomu = model;
                    getParamsList(data);
                    adapter.update(model, dataList);
                    String topic = ValidateHelper.isNotEmptyString(model.getPlant_name())
                            ? model.getPlant_name() : "";
                    setTopicName(topic);
                    // The contact bar (call and chat) is hidden when the entry belongs to the
                    // logged-in user, since there is no one else to contact.
                    if (model.getUser_id() == UserCtl.getInstance().getUserId()) {
                        llSeedlingDetailsBottom.setVisibility(View.GONE);
                    } else {
                        llSeedlingDetailsBottom.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onFailure(ErrorMdel errNo) {
                progressBar.setVisibility(View.GONE);
                rlContent.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Every action needs loaded details; taps made before the load finishes, or after it
        // failed, do nothing.
        if (miaomu != null) {
            int id = view.getId();
            if (id == R.id.btn_seedling_call) {
                // Calling and chatting check the network first and then the login; a missing phone
                // number leaves the tap silent.
                if (MethordUtil.isNetworkConnected(this)) {
                    if (!isCheckLogin()) {
                        return;
                    }
                    String phone = miaomu.getMobile();
                    if (ValidateHelper.isNotEmptyString(phone)) {
                        openPhoneView(phone);
                    }
                } else {
                    showToast("网络连接失败，请检查网络");
                }
            } else if (id == R.id.btn_seedling_hx) {
                if (MethordUtil.isNetworkConnected(this)) {
                    if (!isCheckLogin()) {
                        return;
                    }
                    fromHx_ChatRoom(miaomu.getHx_user_name(), miaomu.getHeed_image_url(), miaomu.getNickname());
                } else {
                    showToast("网络连接失败，请检查网络");
                }
            } else if (id == R.id.bt_seeding_detail_delete) {
                if (MethordUtil.isNetworkConnected(this)) {
                    showAlertDialog();
                } else {
                    showToast("网络连接失败，请检查网络");
                }
            } else if (id == R.id.bt_seeding_detail_edit && !MethordUtil.isNetworkConnected(this)) {
                showToast("网络连接失败，请检查网络");
            }
        }
    }

    /**
     * Fills collectModel before the dialog is built, so the request carries the ids current when
     * the dialog opened. The dialog is dismissed right after the delete is sent rather than when
     * the reply comes.
     */
    public void showAlertDialog() {
        collectModel.setUser_id(UserCtl.getInstance().getUserId());
        collectModel.setNursery_id(miaomu.getNursery_id());
        ExitDialog.Builder builder = new ExitDialog.Builder(this);
        builder.setMessage("确定删除该品种信息？");
        builder.setTitle("确定删除");
        YLog.E("collectModel", collectModel + "");
        builder.setPositiveButton("删除", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                SeedingCtl.getInstance().deleteSeedingDetasil(collectModel, new ResponseListener() {
                    @Override
                    public void onSuccess() {
                        showHintLoadingAnd("删除成功", SeedlingDetailsActivity.this);
                        // The event carries true together with seeding_index, so whoever receives
                        // it can find which list row this deleted entry came from.
                        EventBus.getDefault().post(new SeedingEvevt(true, seeding_index, null));
                    }

                    @Override
                    public void onFailure(ErrorMdel errNo) {
                        Command.errorNoByShowToast(errNo, SeedlingDetailsActivity.this);
                    }
                });
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("返回", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }
}
