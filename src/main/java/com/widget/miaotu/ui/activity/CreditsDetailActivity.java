/*
 * Shows the user's avatar, current credit balance and a list of credit detail entries, with two
 * buttons that open the exchange record screen and the task screen. onCreate reads the cached user
 * before building the view, because initView needs its avatar path. initView binds the views,
 * hands detailsModels to the adapter as its backing list and then calls selecCreditDetails. That
 * request appends the server entries to that same list and notifies the adapter.
 */
package com.widget.miaotu.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.miaotu.workframe.R;
import com.widget.miaotu.model.CreditDetailsModel;
import com.widget.miaotu.model.CreditRequestModel;
import com.widget.miaotu.model.ErrorMdel;
import com.widget.miaotu.model.User;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.adapter.MyIntegralDetailAdapter;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.listener.ResponseArrayListener;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.views.recyclerview.irecyclerview.IRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 信用额度详情
 */
public class CreditsDetailActivity extends BaseActivity implements View.OnClickListener {

    private SimpleDraweeView svPhoto;//头像
    private TextView tvIntegral;//总积分
    private Button btObtain;//赚取积分
    private Button btExchange;//兑换记录
    private IRecyclerView xRecyclerView;
    private LinearLayoutManager linearLayoutManager;//布局
    private MyIntegralDetailAdapter adapter;
    private Intent intent;
    /**
     * Backing list shared with the adapter; results are added to it in place, so
     * notifyDataSetChanged is enough to show them.
     */
    private List<CreditDetailsModel> detailsModels = new ArrayList<>();
    private CreditRequestModel requestModel = new CreditRequestModel();
    private User user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        user = UserCtl.getInstance().getUserModel();
        setBaseContentView(R.layout.act_integral_detail);
        setBackButton();
        setTopicName("我要赚取更多");
        initView();
    }

    public void initView() {
        svPhoto = (SimpleDraweeView) findViewById(R.id.sv_integral_detail_photo);
        tvIntegral = (TextView) findViewById(R.id.tv_integral_detail_num);
        btObtain = (Button) findViewById(R.id.bt_integral_detail_obtain);
        btExchange = (Button) findViewById(R.id.bt_integral_detail_exchange);
        xRecyclerView = (IRecyclerView) findViewById(R.id.lv_integral_detail_list);
        linearLayoutManager = new LinearLayoutManager(this);
        xRecyclerView.setLayoutManager(linearLayoutManager);
        adapter = new MyIntegralDetailAdapter(this, detailsModels);
        xRecyclerView.setIAdapter(adapter);
        btExchange.setOnClickListener(this);
        btObtain.setOnClickListener(this);
        // The avatar is requested only when a path exists; otherwise the image view keeps whatever
        // its layout shows. The "@!header" suffix is appended to the stored path as-is.
        if (ValidateHelper.isNotEmptyString(user.getHeed_image_url())) {
            this.loadImage(svPhoto, UserCtl.getUrlPath() + user.getHeed_image_url() + "@!header", true);
        }
        // Concatenating with "" passes a String; passing the bare int to setText would make
        // Android treat it as a string resource id.
        tvIntegral.setText("" + UserCtl.getInstance().getUserResidual());
        // Runs last, after the adapter is attached, so the callback always has an adapter to
        // notify.
        selecCreditDetails();
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.bt_integral_detail_exchange) {
            //兑换记录
            intent = new Intent(this, CreditsExchangeRecordActivity.class);
            startActivity(intent);
        } else if (id == R.id.bt_integral_detail_obtain) {
            //我要赚取更多
            intent = new Intent(this, MyTaskActivity.class);
            startActivity(intent);
        }

    }


    /**
     * 获取信用额度详情
     */
    public void selecCreditDetails() {
        // The same request object is reused on every call; only the user id is set on it.
        requestModel.setUserId(UserCtl.getInstance().getUserId());
        UserCtl.getInstance().selectCouponDetails(requestModel, new ResponseArrayListener() {
            @Override
            public void onSuccess(ArrayList result) {
                // Entries are appended, not replaced; on failure the list and screen stay as they
                // were.
                detailsModels.addAll(result);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(ErrorMdel errorModel) {

            }
        });

    }

}
