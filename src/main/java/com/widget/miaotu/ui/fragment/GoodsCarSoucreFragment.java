/*
 * Shows a paged list of car-source entries for the user whose CarUserInfoModel arrives in the
 * fragment arguments, and opens a detail screen when an entry is tapped. The first time the
 * fragment becomes visible, a reload, or a pull-down refresh requests page 0 and replaces the
 * list, while reaching the bottom requests the next page and appends it. Every load goes through
 * getCarInfoById, which shares listModel (user id, page, page size) and the adapter's data with
 * the scroll listener and the item click handler. initViews must run before addListener, because
 * addListener uses the recycler view and wrapper adapter that initViews creates.
 */
package com.widget.miaotu.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.miaotu.workframe.R;
import com.widget.miaotu.model.CarUserInfoModel;
import com.widget.miaotu.model.CompanyModel;
import com.widget.miaotu.model.ErrorMdel;
import com.widget.miaotu.model.GoodsCarModel;
import com.widget.miaotu.model.ListModel;
import com.widget.miaotu.ui.activity.CloudJoinActivity;
import com.widget.miaotu.ui.activity.CompanyListActivity;
import com.widget.miaotu.ui.activity.GoodsDetailsActivity;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.adapter.GoodsCarSourceAdapter;
import com.widget.miaotu.ui.control.GoodsCtl;
import com.widget.miaotu.ui.listener.ResponseArrayListener;
import com.widget.miaotu.ui.utils.ValidateHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品模块-货车司机信息页面
 *
 */
public class GoodsCarSoucreFragment extends BaseFragment implements View.OnClickListener,OnItemClickListener{
    private LRecyclerView recyclerView;//货车信息的view
    private LRecyclerViewAdapter mLRecyclerViewAdapter;
    private GoodsCarSourceAdapter adapter;
    private View view;
    /**
     * Set only from the fragment arguments; when it is null, onFirstUserVisible and onReLoadData
     * never start a load.
     */
    private CarUserInfoModel carUserInfoModel;//货车的货源详细信息

    private List<CompanyModel> companyList = new ArrayList<CompanyModel>();
    BaseActivity activity;

    private Intent intent;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (BaseActivity) activity;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_car_soucre;
    }

    @Override
    public void initViews(View view) {
        this.view=view;
        // Each request asks for 10 items, starting at page 0.
        listModel.setNum(10);
        listModel.setPage(0);
        Bundle bundle=getArguments();
        if(bundle!=null){
            carUserInfoModel = (CarUserInfoModel)bundle.getSerializable("goodsGoodsMode");
            // The user id taken from the argument model becomes the filter for every later page
            // request.
            listModel.setUser_id(carUserInfoModel.getUser_id());
        }
        recyclerView =(LRecyclerView) view.findViewById(R.id.rv_car_soucre_recylerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new GoodsCarSourceAdapter(activity, goodsCarModels);
        // The LRecyclerViewAdapter wraps the real adapter; item clicks and the delayed
        // notifyDataSetChanged in stopRefresh go through this wrapper.
        mLRecyclerViewAdapter =new LRecyclerViewAdapter(activity, adapter);
        recyclerView.setAdapter(mLRecyclerViewAdapter);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (null != view) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    @Override
    public void onFirstUserVisible() {
        super.onFirstUserVisible();
        if(carUserInfoModel!=null){
            getCarInfoById(true);
        }
    }

    @Override
    protected void onReLoadData() {
        super.onReLoadData();
        if(carUserInfoModel!=null){
            getCarInfoById(true);
        }
    }

    @Override
    public void addListener() {
        recyclerView.setLScrollListener(listener);
        recyclerView.setRefreshProgressStyle(-1);
        mLRecyclerViewAdapter.setOnItemClickListener(this);
    }

    @Override
    public void initData() {
    }

    private void stopRefresh() {
        // Ends the refresh indicator and redraws the wrapper adapter after a 2000 ms delay on the
        // main-thread handler.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                recyclerView.refreshComplete();
                mLRecyclerViewAdapter.notifyDataSetChanged();
            }
        }, 2000);
    }

    /**
     * Starts as the list handed to the adapter and is replaced after each successful load with the
     * adapter's own list, so onItemClick positions index the rows that are shown.
     */
    List<GoodsCarModel> goodsCarModels=new ArrayList<>();
    private ListModel listModel=new ListModel();
    private Handler handler=new Handler();
    LRecyclerView.LScrollListener listener=new LRecyclerView.LScrollListener() {
        @Override
        public void onRefresh() {
            getCarInfoById(true);
        }
        @Override
        public void onScrollUp() {
        }
        @Override
        public void onScrollDown() { }
        @Override
        public void onBottom() {
            // Loads the next page without clearing, so results are appended.
            getCarInfoById(false);
        }
        @Override
        public void onScrolled(int distanceX, int distanceY) { }
    };

    /**
     * 根据用户id分页获取车源列表
     */
    private void getCarInfoById(final boolean refresh){
        if(refresh){
            listModel.setPage(0);
        }
        GoodsCtl.getInstance().getCarListByID(listModel,new ResponseArrayListener<GoodsCarModel>() {
            @Override
            public void onSuccess(ArrayList<GoodsCarModel> result) {
                showContentView();
                if(refresh){
                    adapter.clear();
                }
                // An empty or null page adds nothing but still advances the page counter below.
                if(ValidateHelper.isNotEmptyCollection(result)){
                    adapter.addAll(result);
                }
                adapter.notifyDataSetChanged();
                goodsCarModels=adapter.getDate();
                listModel.setPage(listModel.getPage()+1);
                stopRefresh();
            }
            @Override
            public void onFailure(final ErrorMdel error) {
                stopProgressDialog();
                recyclerView.refreshComplete();
                // The error page replaces the list only on a no-network error while nothing is
                // loaded yet; otherwise existing rows stay visible.
                if(error!=null && ("NotNetwork").equals(error.getErrorContent())&&adapter.getItemCount()==0){
                   showError();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
       switch (v.getId()){
           case R.id.bt_recommend_company_join:
               if(activity.isCheckLogin()){
                   intent=new Intent(activity,CloudJoinActivity.class);
                   startActivity(intent);
               }
               break;
           case R.id.bt_recommend_company_more:
               startActivity(new Intent(activity,CompanyListActivity.class));
               break;

       }
    }

    @Override
    public void onItemClick(View itemView, int position) {
        Bundle bundle=new Bundle();
        // The detail screen gets the tapped model under the same "goodsGoodsMode" key this
        // fragment reads, with isFindCarList set to false.
        bundle.putSerializable("goodsGoodsMode",goodsCarModels.get(position));
        bundle.putBoolean("isFindCarList",false);
        activity.startActivityByClass(GoodsDetailsActivity.class,bundle);
    }

    @Override
    public void onItemLongClick(View itemView, int position) {

    }
}
