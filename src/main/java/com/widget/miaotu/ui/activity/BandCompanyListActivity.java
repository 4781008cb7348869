/*
 * Lets the user search companies by name, pick one from the results and return its id to the
 * caller. initView turns the pull-to-refresh list into a plain list, adds a search header from
 * initHeadView, and attaches an adapter that has no data yet. The search icon runs getSearchList,
 * which refills companyModels through CompanyCtl and updates the result labels in the header.
 * Tapping a row sets company_id and the check flags, and the post button returns company_id with
 * result code 195. setupUI installs keyboard-hiding touch listeners across the layout.
 */
package com.widget.miaotu.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.miaotu.workframe.R;
import com.widget.miaotu.model.CompanyModel;
import com.widget.miaotu.model.ErrorMdel;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.adapter.CompanyListAdapter;
import com.widget.miaotu.ui.control.CompanyCtl;
import com.widget.miaotu.ui.listener.ResponseArrayListener;
import com.widget.miaotu.ui.utils.Command;
import com.widget.miaotu.ui.utils.MethordUtil;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.utils.YLog;
import com.widget.miaotu.ui.views.BandCompanyDialog;
import com.widget.miaotu.ui.views.pulltorefresh.PullToRefreshBase;
import com.widget.miaotu.ui.views.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;

public class BandCompanyListActivity extends BaseActivity implements
		OnClickListener, OnItemClickListener {

	private LinearLayout llNoData, llContactPhone;
	private ListView listView;
	private ImageView ivDelete, ivSearch;
	private TextView tvResult, tvHint;
	private EditText etSearch;
	private Button btPost;
	/**
	 * Receives companyModels through setData, so check flags changed in onItemClick show up when
	 * setData is called again.
	 */
	CompanyListAdapter adapter;

	ArrayList<CompanyModel> companyModels = new ArrayList<CompanyModel>();
	String searchStr = "";
	Intent intent;
	/**
	 * Id of the last tapped company; it stays 0 until a row is chosen and a new search does not
	 * reset it, so posting after a fresh search returns the earlier choice.
	 */
	int company_id = 0;
	PullToRefreshListView pullToRefreshView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContentView(R.layout.act_band_company_list);
		setBackButton();
		setTopicName("绑定企业");
		initView();
	}

	@SuppressWarnings("deprecation")
	public void initView() {

		pullToRefreshView = (PullToRefreshListView) findViewById(R.id.lv_band_company_list_listView);
		// DISABLED turns off pull gestures, so the list changes only through getSearchList.
		pullToRefreshView.setMode(PullToRefreshBase.Mode.DISABLED);
		listView = pullToRefreshView.getRefreshableView();

		initHeadView();
		tvHint = (TextView) findViewById(R.id.tv_band_company_list_dialog);
		btPost = (Button) findViewById(R.id.bt_band_company_list_post);

		tvHint.setOnClickListener(this);
		btPost.setOnClickListener(this);

		setupUI(findViewById(R.id.ll_band_company_list_all));
		// Starts with null data; the first successful search supplies the list.
		adapter = new CompanyListAdapter(this, null);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);

	}

	public void initHeadView() {
		View view = getLayoutInflater().inflate(R.layout.head_band_company_list,
				null);
		etSearch = (EditText) view
				.findViewById(R.id.et_band_company_list_search_text);
		ivDelete = (ImageView) view
				.findViewById(R.id.iv_band_company_list_delete_text);
		ivSearch = (ImageView) view.findViewById(R.id.iv_band_company_list_search);
		tvResult = (TextView) view.findViewById(R.id.tv_band_company_list_result);
		llNoData = (LinearLayout) view.findViewById(R.id.ll_no_company_list);
		llContactPhone = (LinearLayout) view
				.findViewById(R.id.ll_band_company_list_phone);
		llContactPhone.setOnClickListener(this);
		ivDelete.setOnClickListener(this);
		ivSearch.setOnClickListener(this);

		// Focus goes to the search box so the user can type straight away.
		etSearch.requestFocus();
		etSearch.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
				// Shows the delete icon only while the box holds text.
				if (etSearch.getText().toString().length() > 0) {
					ivDelete.setVisibility(View.VISIBLE);
				} else {
					ivDelete.setVisibility(View.GONE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}

		});
		// The header holds the search box and result labels, so it takes list position 0 and
		// shifts every data row by one, which onItemClick undoes.
		listView.addHeaderView(view);
	}

	public void getSearchList() {
		// Trimmed so that leading and trailing spaces neither reach the query nor appear in the
		// result label.
		searchStr = etSearch.getText().toString().trim();
		CompanyModel companyModel = new CompanyModel();
		companyModel.setCompany_name(searchStr);
		CompanyCtl.getInstance().selectCompanyInfoList(companyModel,
				new ResponseArrayListener<CompanyModel>() {

					@Override
					public void onSuccess(ArrayList<CompanyModel> object) {
						// Old results are dropped first, so a null or empty response leaves an
						// empty list rather than stale rows.
						companyModels.clear();
						if (ValidateHelper.isNotEmptyCollection(object)) {
							companyModels.addAll(object);
						}
						adapter.setData(companyModels);
						if(companyModels.size()==0){
							llNoData.setVisibility(View.VISIBLE);
							tvResult.setVisibility(View.GONE);
						}else{
							llNoData.setVisibility(View.GONE);
							tvResult.setVisibility(View.VISIBLE);
							// Example: searching "abc" with 3 matches shows
							// "\"abc\"共有3个结果,请选择你所属的企业".
							tvResult.setText("\""+searchStr +"\"共有"+companyModels.size()+"个结果,请选择你所属的企业");
						}
					}

					@Override
					public void onFailure(ErrorMdel errorMdel) {
						// Command turns the error into a toast, and the current list is left as it
						// was.
						Command.errorNoByShowToast(errorMdel,
								BandCompanyListActivity.this);
					}
				});

	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.tv_band_company_list_dialog) {
			BandCompanyDialog.getInstance().show(this);
		} else if (id == R.id.ll_band_company_list_phone) {
			// The dialer is opened only with a network connection; otherwise a toast is shown.
			if (MethordUtil.isNetworkConnected(this)) {
				openPhoneView("4001234567");
			} else {
				showToast("网络连接失败，请检查网络");
			}
		} else if (id == R.id.iv_band_company_list_delete_text) {
			// Clearing the text fires the watcher, which hides this delete icon again.
			etSearch.setText("");
		} else if (id == R.id.iv_band_company_list_search) {
			// The keyboard is hidden before the request so that it does not cover the results.
			MethordUtil.hideSoftKeyboard(BandCompanyListActivity.this);
			getSearchList();
		} else if (id == R.id.bt_band_company_list_post) {
			intent = getIntent();
			intent.putExtra("company_id", company_id);
			YLog.E("COMPANY_ID", "" + company_id);
			// Result code 195 carries company_id back to the caller, and a value of 0 means no row
			// was chosen.
			setResult(195, intent);
			finish();
		}
	}

	public void setupUI(View view) {
		// Set up touch listener for non-text box views to hide keyboard.
		if (!(view instanceof EditText)) {
			view.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					MethordUtil.hideSoftKeyboard(BandCompanyListActivity.this);
					// Returning false leaves the touch unconsumed, so clicks and scrolling still
					// reach the touched view.
					return false;
				}
			});
		}
		// If a layout container, iterate over children and seed recursion.
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View innerView = ((ViewGroup) view).getChildAt(i);
				// The recursion reaches every nested child, so touching anything except an
				// EditText hides the keyboard.
				setupUI(innerView);
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
							long arg3) {
		if(adapter != null && ValidateHelper.isNotEmptyCollection(companyModels) ){
			// List positions count header rows as well as data rows. The data index is taken as
			// position minus the number of header rows.
			int index = position - listView.getHeaderViewsCount();
			// With one header, tapping the header gives index -1 and is ignored, and position 1
			// maps to companyModels index 0.
			if (index < 0 || index >= companyModels.size()) {
				return;
			}
			CompanyModel companyModel = companyModels.get(index);
			if(companyModel != null){
				company_id = companyModel.getCompany_id();
				// All flags are cleared before the tapped one is set, so at most one company is
				// checked; setData then redraws the rows.
				setListDefault();
				companyModels.get(index).setCheck(true);
				adapter.setData(companyModels);
			}
		}
	}

	private void setListDefault(){
		for(int i = 0 ; i < companyModels.size(); i++){
			companyModels.get(i).setCheck(false);
		}
	}
}
