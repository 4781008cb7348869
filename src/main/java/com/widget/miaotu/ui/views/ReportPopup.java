/*
 * Shows a bottom popup listing seven fixed report reasons for a supply, topic or want-buy item.
 * The constructor fills reasonList from reportReasons. show() stores the target and type, fills
 * the list through a ReportReasonAdapter, dims the activity and anchors the popup at the bottom.
 * Tapping a reason fills a shared ReportModel with the user id, reason, type and the target's id,
 * sends it through UserCtl and closes at once. The result comes later as a hint or an error toast.
 * The dismiss override restores full window opacity.
 */
package com.widget.miaotu.ui.views;

import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.miaotu.workframe.R;
import com.widget.miaotu.model.ErrorMdel;
import com.widget.miaotu.model.ReportModel;
import com.widget.miaotu.model.SupplyModel;
import com.widget.miaotu.model.TopicModel;
import com.widget.miaotu.model.WantBuyModel;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.adapter.ReportReasonAdapter;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.listener.ResponseListener;
import com.widget.miaotu.ui.utils.Command;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.utils.YLog;

import java.util.ArrayList;
import java.util.List;

public class ReportPopup extends PopupWindow implements View.OnClickListener ,
													AdapterView.OnItemClickListener{
								
	Button cancelButton;
	ListView reportList;
	BaseActivity activity;
	ReportReasonAdapter adapter;
	/**
	 * Must be a SupplyModel, TopicModel or WantBuyModel that matches reportType, since onItemClick
	 * casts it by type.
	 */
	Object target;
	int reportType;
	/**
	 * Reused across taps, so a field that a later report does not set keeps its earlier value.
	 */
	ReportModel report = new ReportModel();
	String[] reportReasons = {"垃圾营销","淫秽色情","不实信息","敏感信息",
									"抄袭内容","骚扰我","虚假中奖"};
	List<String> reasonList =  new ArrayList<String>() ;
	public ReportPopup(BaseActivity activity){
		super();
		this.activity = activity;
		initReasons();
	}
	public void configure()
	{
		
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT); 
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT); 
		
	}
	public void show(View root,Object target,int reportType) {
		this.target = target;
		this.reportType = reportType;
		RelativeLayout popupLayout = (RelativeLayout) LayoutInflater  
                .from(activity).inflate(R.layout.pop_detail_report, null);
        setContentView(popupLayout);
		cancelButton = (Button)popupLayout.findViewById(R.id.bt_detail_report_cancel);
		reportList = (ListView)popupLayout.findViewById(R.id.lv_pop_report);
		// The adapter is built from the shared reasonList, so list positions map straight to
		// reasonList indices.
		adapter = new ReportReasonAdapter(activity,reasonList,reportList);
		reportList.setAdapter(adapter);
		cancelButton.setOnClickListener(this);
		reportList.setOnItemClickListener(this);
		WindowManager.LayoutParams params = activity.getWindow().getAttributes(); 
        params.alpha = 0.8f; 
        activity.getWindow().setAttributes(params); 
		 //设置PopupWindow的背景 
        setBackgroundDrawable(new BitmapDrawable()); 
        //设置PopupWindow是否能响应外部点击事件 
        setOutsideTouchable(true); 
        //设置PopupWindow是否能响应点击事件 
        setFocusable(true); 
        //设置PopupWindow的显示及位置 
        showAtLocation(root, Gravity.BOTTOM, 0, 0); 
	}
	
	/**
	 * Each call appends all seven reasons again; the constructor calls it once.
	 */
	public void initReasons()
	{
		for (int i = 0; i < reportReasons.length; i++) 
		{
			reasonList.add(reportReasons[i]);
		}
		
	}
	
	public void onClick(View v) {
		if (v.getId() == R.id.bt_detail_report_cancel) 
		{
			WindowManager.LayoutParams params = 
					activity.getWindow().getAttributes(); 
			params.alpha = 1f; 
			activity.getWindow().setAttributes(params); 
			this.dismiss();
		}
		
	}

	public void onItemClick(AdapterView<?> parent, View view, int index, long id) 
	{
	    if (adapter != null && ValidateHelper.isNotEmptyCollection(reasonList)) 
	    {
			// index is the tapped row, so row 0 gives the first entry of reportReasons.
			String reason = reasonList.get(index);
			report.setUser_id(UserCtl.getInstance().getUserId());
			report.setReport_content(reason);
			report.setReport_type(reportType);
	    	// Type 1 reads the supply id, 2 the topic id and 3 the want-buy id. Any other type
	    	// leaves the business id from a previous report, or unset.
	    	if (reportType == 1) 
	    	{
				SupplyModel supply = (SupplyModel) target;
				report.setBusiness_id(supply.getSupply_id());
			}
			else if (reportType == 2) 
	    	{
				TopicModel topic = (TopicModel) target;
				report.setBusiness_id(topic.getTopic_id());
			}
			else if (reportType == 3) 
	    	{
				WantBuyModel wantBuy = (WantBuyModel) target;
				report.setBusiness_id(wantBuy.getWant_buy_id());
			}
	    	
			YLog.E("report", ""+report);
			// The request is asynchronous: the popup closes right after this call, and the
			// callbacks use the activity to show success or an error.
			UserCtl.getInstance().reportContent(report, new ResponseListener() {
				
				public void onSuccess() {
					activity.showHintLoading("举报成功",true);
					
				}
				
				public void onFailure(ErrorMdel error) {
					Command.errorNoByShowToast(error, activity);
					
				}
			});
			WindowManager.LayoutParams params = 
					activity.getWindow().getAttributes(); 
			params.alpha = 1f; 
			activity.getWindow().setAttributes(params); 
			this.dismiss();
		}
	}
	/**
	 * Restoring alpha here covers the cancel and reason paths, which both end in dismiss().
	 */
	@Override
	public void dismiss() {
		
		WindowManager.LayoutParams params = (activity.getWindow().getAttributes()); 
        params.alpha=1f; 
        activity.getWindow().setAttributes(params); 
		super.dismiss();
	}
    
}
