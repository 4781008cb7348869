/*
 * Shows a paged company list fetched through CompanyCtl, with pull-down refresh, load-more paging,
 * four filter tabs and a search mode that keeps a local history and shows hot search words. Every
 * filter, search term and page index is written into the one shared requestMode, and getData sends
 * that object, so filters set from different tabs add up. Changes reach the server by calling
 * pulltorefreshlistView.setRefreshing() after requestMode is updated. requestGeneration lets a
 * newer refresh discard replies to older requests. onCreate must build the views before DBData
 * fills the adapter from the cached first page, and getData(true) then replaces that cache view
 * with live data.
 */
package com.widget.miaotu.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.miaotu.workframe.R;
import com.widget.miaotu.model.CompanyListRequestMode;
import com.widget.miaotu.model.CompanyModel;
import com.widget.miaotu.model.ErrorMdel;
import com.widget.miaotu.model.IndustryInfoMdel;
import com.widget.miaotu.model.Place;
import com.widget.miaotu.model.SearchHotModel;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.adapter.CompanySearchAdapter;
import com.widget.miaotu.ui.adapter.CompanyCloudAdapter;
import com.widget.miaotu.ui.control.CompanyCtl;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.listener.OnLoadMoreListener;
import com.widget.miaotu.ui.listener.ResponseArrayListener;
import com.widget.miaotu.ui.listener.ResponseObjectListener;
import com.widget.miaotu.ui.utils.JSONHelper;
import com.widget.miaotu.ui.utils.MethordUtil;
import com.widget.miaotu.ui.utils.SystemParams;
import com.widget.miaotu.ui.utils.ToastUtil;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.utils.YLog;
import com.widget.miaotu.ui.views.AddressChoosePop;
import com.widget.miaotu.ui.views.FlowLayout;
import com.widget.miaotu.ui.views.QualificationPop;
import com.widget.miaotu.ui.views.StyleChoosePop;
import com.widget.miaotu.ui.views.pulltorefresh.PullToRefreshBase;
import com.widget.miaotu.ui.views.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The activity is itself the click listener for the filter tabs, the join button and the
 * history-clear text, the item listener of the company list, and the load-more callback of the
 * internal list view.
 */
public class CompanyListActivity extends BaseActivity implements View.OnClickListener,
																	AdapterView.OnItemClickListener,
																	OnLoadMoreListener{
	
	private TextView tv_topic_title;
	
	private LinearLayout ll_choose;
	private RelativeLayout rl_area;
	private RelativeLayout rl_sequence;
	private RelativeLayout rl_filter;
	private RelativeLayout rl_hot;
	private TextView tv_area;
	private TextView tv_sequence;
	private TextView tv_filter;
	private TextView tv_hot;
	/**
	 * The order here matches the tab positions 0 to 3 used by selecteTab and setTextColor, so
	 * reordering it would highlight the wrong tab.
	 */
	private TextView[] tvs;
	private Drawable icon_default;
	private Drawable icon_select;
	
	private String[] startStrs = {"五星","四星","三星","二星","一星"};
	/**
	 * Staff-size options for tab 3; the chosen string is sent unchanged as staff_size.
	 */
	private String[] personStrs = {"1-19人","20-49人","50-99人","100-499人","500-999人","1000-9999人","10000以上"};
	
	private PullToRefreshListView pulltorefreshlistView;
	private PullToRefreshListView.InternalListView listView;
	private CompanyCloudAdapter adapter;
	private ProgressBar progressBar;
	
	private AddressChoosePop addressChoosePop;
	private StyleChoosePop styleChoosePop;
	private QualificationPop qualificationPop;
	
	private LinearLayout llSearch;
	private LinearLayout llContent;
	private RelativeLayout rlSearch;
	
	private FlowLayout flowLayout;
	private TextView tvClear;
	private LRecyclerView recyclerView;
	private CompanySearchAdapter searchAdapter;
	/**
	 * Search history, newest first, shared with CompanySearchAdapter. It is persisted by saveData
	 * and reloaded by getSystemData, which splits the stored text on '#'.
	 */
	List<String> list = new ArrayList<String>();
	List<SearchHotModel> searchHotModels = new ArrayList<SearchHotModel>();
	
	private EditText et_search_text;
	private ImageView iv_delete_text;
	private RelativeLayout rl_title;
	private LinearLayout rl_search_edit;
	private TextView tv_search_back;
	private ImageButton tv_back;
	private String searchContent = "";
	private InputMethodManager imm;
	
	/**
	 * Holds the result of setFoolter for the latest page; while it is true, loadMoreData sends no
	 * request. A refresh resets it to false.
	 */
	private boolean isShowLastItem = false;
	
	private LinearLayout ll_enter;
	private Button btn_enter;
	
	/**
	 * One query object for the whole screen: area, industry, qualification, staff size and company
	 * name stay set until something overwrites them, and getData adds the page and page size.
	 */
	private CompanyListRequestMode requestMode = new CompanyListRequestMode();
	private ArrayList<CompanyModel> companyList = new ArrayList<CompanyModel>();
	private int company_label = 0;
	int cloud_status = 0;//判断是否参加了企业云
	/**
	 * Message 11 runs a search with the text in the search box. It is posted from the keyboard's
	 * search action.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 11:
				llSearch.setVisibility(View.GONE);
				llContent.setVisibility(View.VISIBLE);
				if(cloud_status == 2){
					ll_enter.setVisibility(View.GONE);
				}else{
					ll_enter.setVisibility(View.VISIBLE);
				}
				// The name must be in requestMode before setRefreshing, so that the reload carries
				// the new search term.
				requestMode.setCompany_name(et_search_text.getText().toString());
				pulltorefreshlistView.setRefreshing();
				// Entries equal to the term are removed before it is reinserted at index 0. A
				// repeated term therefore moves to the top: history ["b","a"] searched with "a"
				// becomes ["a","b"].
				for(int i = 0;i<list.size();i++){
					if(list.get(i).equals(et_search_text.getText().toString())){
						list.remove(i);
					}
				}
				list.add(0,et_search_text.getText().toString());
				YLog.E("etSearch",list.size()+"----");
				// The list is not trimmed here; only the first five entries are read back by
				// getSystemData.
				saveData();
				break;

			default:
				break;
			}
		}
	};
	
	
	/**
	 * initView must run first because DBData calls adapter.setItems on the adapter that initView
	 * creates.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContentView(R.layout.act_graden_cloud_company);
		hideBaseTitleBar();
		initView();
		DBData();
		getData(true);
	}
	
	//获取本地数据
	private void DBData(){
		// Holds the first page saved as JSON by getData, so a list can show before the network
		// replies. If nothing is stored or it parses to an empty list, the list is left as it was.
		String str = SystemParams.getInstance().getString("gardencloudcompanylist");
		if(ValidateHelper.isNotEmptyString(str)){
			ArrayList<CompanyModel> list = (ArrayList<CompanyModel>) JSONHelper.jsonToList(str,CompanyModel.class);
			if(ValidateHelper.isNotEmptyCollection(list)){
				companyList.clear();
				companyList.addAll(list);
				adapter.setItems(companyList);
			}
		}
	}
	/**
	 * Zero-based page index of the next request. It is reset on refresh and incremented only after
	 * a non-null successful reply.
	 */
	private int currentPage = 0;
	/**
	 * Only the first successful refresh in this activity instance writes the cached first page;
	 * later refreshes, including filtered ones, leave the cache alone.
	 */
	private boolean isFirst = true;
	/**
	 * Incremented on every refresh. Each callback compares it with the value it captured. Example:
	 * a refresh sends generation 1, a filter change sends generation 2, and the late reply to 1
	 * sees 1 != 2 and is dropped. Load-more does not increment it, so a page request still pending
	 * when a refresh starts is dropped too.
	 */
	private int requestGeneration = 0;
	private synchronized void getData(final boolean refresh){
		YLog.E("method-----getData");
		if(refresh){
			currentPage = 0;
			isShowLastItem = false;
			requestGeneration++;
		}
		final int generation = requestGeneration;
		// Page size is fixed at 10 per request.
		requestMode.setPage(currentPage);
		requestMode.setNum(10);
		CompanyCtl.getInstance().GetCompanyList(requestMode,new ResponseArrayListener<CompanyModel>() {

			@Override
			public void onSuccess(ArrayList<CompanyModel> items) {
				// The stale reply returns before touching the progress bar, so the newer request's
				// callback is the one that finishes the refresh animation.
				if(generation != requestGeneration){
					return;
				}
				progressBar.setVisibility(View.GONE);
				pulltorefreshlistView.onRefreshComplete();
				if(cloud_status == 2){
					ll_enter.setVisibility(View.GONE);
				}else{
					ll_enter.setVisibility(View.VISIBLE);
				}
				// A null item list leaves companyList and currentPage unchanged. The refresh
				// spinner has already been stopped above.
				if (items != null) {
					currentPage++;
					// On refresh, old rows are cleared only here, after the reply arrives, so the
					// previous rows stay visible while the request is in flight.
					if(refresh){
						companyList.clear();
						listView.onMoreDataAvailable();
						if(isFirst){
							SystemParams.getInstance().setString("gardencloudcompanylist", JSONHelper.objToJson(items));
							isFirst = false;
						}
					}
					// The value returned for this page is what loadMoreData later checks to decide
					// whether to fetch another page.
					isShowLastItem = setFoolter(items,listView);
					companyList.addAll(items);
					adapter.setItems(companyList);
				}
			}

			@Override
			public void onFailure(ErrorMdel error) {
				// The failure path does not check the generation, so a failing stale request also
				// hides the button and stops the spinner.
				ll_enter.setVisibility(View.GONE);//未知参加企业云状态，网络请求失败全部隐藏
				progressBar.setVisibility(View.GONE);
				pulltorefreshlistView.onRefreshComplete();
				
			}
		});
	}
	/**
	 * True while the search title bar is shown; onKeyDown uses it to turn the back key into "leave
	 * search" instead of closing the screen.
	 */
	private boolean isSearch = false;
	private void initView(){
		initTitle();
		initSearch();
		// The label id from the launching intent (default 0) is fixed in requestMode for the
		// lifetime of the screen.
		company_label = getIntent().getIntExtra("company_label_tag", 0);
		requestMode.setCompany_label_id(company_label);
		// Read once at creation. Everywhere in this class, status 2 hides the join button and any
		// other value shows it.
		cloud_status = UserCtl.getInstance().getAuthStatus();
		ll_choose = (LinearLayout) findViewById(R.id.ll_choose);
		progressBar = (ProgressBar) findViewById(R.id.pb_company_list_progress_bar);
		ll_enter = (LinearLayout) findViewById(R.id.ll_enter);
		ll_enter.setVisibility(View.VISIBLE);
		btn_enter = (Button) findViewById(R.id.btn_enter);
		btn_enter.setText("+加入企业云");
		if(cloud_status == 2){
			ll_enter.setVisibility(View.GONE);
		}
		btn_enter.setOnClickListener(this);
		llSearch = (LinearLayout) findViewById(R.id.ll_company_list_search);
		llContent = (LinearLayout) findViewById(R.id.ll_company_list_content);
		rl_area = (RelativeLayout) findViewById(R.id.rl_area);
		rl_sequence = (RelativeLayout) findViewById(R.id.rl_sequence);
		rl_filter = (RelativeLayout) findViewById(R.id.rl_filter);
		rl_hot = (RelativeLayout) findViewById(R.id.rl_hot);
		
		tv_area = (TextView) findViewById(R.id.tv_area);
		tv_sequence = (TextView) findViewById(R.id.tv_sequence);
		tv_filter = (TextView) findViewById(R.id.tv_filter);
		tv_hot = (TextView) findViewById(R.id.tv_hot);
		
		tvs = new TextView[]{tv_area,tv_sequence,tv_filter,tv_hot};
		
		rl_area.setOnClickListener(this);
		rl_sequence.setOnClickListener(this);
		rl_filter.setOnClickListener(this);
		rl_hot.setOnClickListener(this);
		
		icon_default = getResources().getDrawable(R.drawable.row_down);
		icon_select = getResources().getDrawable(R.drawable.row_select_up);
		
		pulltorefreshlistView = (PullToRefreshListView) findViewById(R.id.pulltorefreshlistView);
		// Only pull-down refresh is enabled here. Paging comes from the internal list view calling
		// loadMoreData, which is also given ll_enter.
		pulltorefreshlistView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		listView = (PullToRefreshListView.InternalListView) pulltorefreshlistView.getRefreshableView();
		listView.setOnLoadMoreListener(this,ll_enter);
		adapter = new CompanyCloudAdapter(this,companyList);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		listView.setSelector(R.color.transparent);
		
		pulltorefreshlistView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				currentPage = 0;
				YLog.E("onpullDownToRefresh-----getData");
				getData(true);
			}
		});
		
	}
	
	/**
	 * In search mode, the back key restores the normal title and list, clears the name filter and
	 * reloads. super is not called then, so the activity stays open. Otherwise the default back
	 * handling applies.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK && isSearch){
			rl_title.setVisibility(View.VISIBLE);
			rl_search_edit.setVisibility(View.GONE);
			llSearch.setVisibility(View.GONE);
			llContent.setVisibility(View.VISIBLE);
			if(cloud_status == 2){
				ll_enter.setVisibility(View.GONE);
			}else{
				ll_enter.setVisibility(View.VISIBLE);
			}
			isSearch = false;
			et_search_text.setText("");
			imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
			requestMode.setCompany_name("");
			pulltorefreshlistView.setRefreshing();
		}else{
			return super.onKeyDown(keyCode, event);
		}
		return false;
	}
	private void initTitle(){
		// Note that initTitle runs before initView looks up llContent, ll_enter and llSearch. The
		// listeners below use them only when they fire, after initView has finished.
		tv_topic_title = (TextView) findViewById(R.id.tv_garden_title);
		tv_topic_title.setText("请输入公司名称");
		
		rl_title = (RelativeLayout) findViewById(R.id.rl_title);
		rl_search_edit = (LinearLayout) findViewById(R.id.rl_search_edit);
		tv_back = (ImageButton) findViewById(R.id.tv_back);
		tv_search_back = (TextView) findViewById(R.id.tv_search_back);
		rlSearch = (RelativeLayout) findViewById(R.id.rl_search_title_click);
		iv_delete_text = (ImageView) findViewById(R.id.iv_delete_text);
		et_search_text = (EditText) findViewById(R.id.et_company_search_title_text);
		et_search_text.setHint("请输入企业名称");
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		tv_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		rlSearch.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				rl_title.setVisibility(View.GONE);
				rl_search_edit.setVisibility(View.VISIBLE);
				llContent.setVisibility(View.GONE);
				ll_enter.setVisibility(View.GONE);
				llSearch.setVisibility(View.VISIBLE);
				isSearch = true;
				et_search_text.requestFocus();
				// Focusing the box first means the soft keyboard opens for the search field.
				imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			}
		});
		// Each time the box gains focus, the history is reloaded from storage, so the shown list
		// matches what saveData last wrote.
		et_search_text.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){
					llContent.setVisibility(View.GONE);
					ll_enter.setVisibility(View.GONE);
					llSearch.setVisibility(View.VISIBLE);
					getSystemData();
				}
			}
		});
		et_search_text.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Only the keyboard's search action starts a search, and blank text shows a toast
				// instead. Returning false lets the editor apply its default handling as well.
				if(actionId == EditorInfo.IME_ACTION_SEARCH){
					if(ValidateHelper.isNotEmptyString(et_search_text.getText().toString())){
						imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
						// Posting to the handler runs the search on the main thread after this
						// callback returns.
						handler.sendEmptyMessage(11);
					}else{
						ToastUtil.showLongToast("搜索不能为空");
					}
				}
				return false;
			}
		});
		et_search_text.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if(et_search_text.getText().toString().length() > 0){
					iv_delete_text.setVisibility(View.VISIBLE);
					
				}else{
					iv_delete_text.setVisibility(View.GONE);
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
		iv_delete_text.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				et_search_text.setText("");
			}
		});
		// Same exit path as the back key in onKeyDown: restore the title, clear the name filter
		// and reload the unfiltered list.
		tv_search_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				rl_title.setVisibility(View.VISIBLE);
				rl_search_edit.setVisibility(View.GONE);
				llSearch.setVisibility(View.GONE);
				llContent.setVisibility(View.VISIBLE);
				if(cloud_status == 2){
					ll_enter.setVisibility(View.GONE);
				}else{
					ll_enter.setVisibility(View.VISIBLE);
				}
				isSearch = false;
				et_search_text.setText("");
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				requestMode.setCompany_name("");
				pulltorefreshlistView.setRefreshing();
			}
		});
	}
	
	/**
	 * Highlights the chosen tab and opens its popup under ll_choose. A selection writes one
	 * requestMode field, resets currentPage and reloads. The popups are created on first use and
	 * reused, and styleChoosePop is shared by the industry and staff-size tabs.
	 */
	private void selecteTab(int postion){
		switch (postion) {
		case 0:
			drawableRight(icon_select, tv_area);
			drawableRight(icon_default, tv_sequence);
			drawableRight(icon_default, tv_filter);
			drawableRight(icon_default, tv_hot);
			setTextColor(postion);
			if(addressChoosePop == null){
				addressChoosePop = new AddressChoosePop(this);
			}
			addressChoosePop.show(ll_choose, new AddressChoosePop.OnPlaceSelectedListener() {
				
				@Override
				public void onPlaceSelected(Place place) {
					// A city selects a city filter and label. Without one, the city filter is
					// cleared and the label falls back to the province, or "区域" when neither is
					// set. The province is always copied, even when null.
					if (place.getCity() != null) {
						requestMode.setCity(place.getCity());
						tv_area.setText(place.getCity());
					} else {
						requestMode.setCity(null);
						if (place.getProvince() != null) {
							tv_area.setText(place.getProvince());
						}else {
							tv_area.setText("区域");
						}
					}
					requestMode.setProvice(place.getProvince());
					currentPage = 0;
					pulltorefreshlistView.setRefreshing();
				}
			});
			break;
		case 1:
			drawableRight(icon_default, tv_area);
			drawableRight(icon_select, tv_sequence);
			drawableRight(icon_default, tv_filter);
			drawableRight(icon_default, tv_hot);
			setTextColor(postion);
			// The industry names are fetched once with selectPublicDicInfo(4) and kept in
			// industryInfoMdels, so later opens of this tab skip the request.
			if(ValidateHelper.isNotEmptyCollection(industryInfoMdels)){
				String[] names = new String[industryInfoMdels.size()];
				for (int i = 0; i < industryInfoMdels.size(); i++) {
					names[i] = industryInfoMdels.get(i).getI_name();
				}
				if(styleChoosePop == null){
					styleChoosePop = new StyleChoosePop(this);
				}
				styleChoosePop.show(ll_choose, names, new StyleChoosePop.ItemSelectListener() {
					@Override
					public void onItemSelected(String result) {
						// An empty result means no industry filter: id 0 and the default label.
						// Otherwise the id is found by matching names, and if two entries share a
						// name the last one wins.
						if(!result.equals("")){
							for (int i = 0; i < industryInfoMdels.size(); i++) {
								if(industryInfoMdels.get(i).getI_name().equals(result)){
									currentPage = 0;
									requestMode.setI_type_id(industryInfoMdels.get(i).getI_type_id());
									tv_sequence.setText(result);
								}
							}
						}else{
							currentPage = 0;
							requestMode.setI_type_id(0);
							tv_sequence.setText("行业类型");
						}
						pulltorefreshlistView.setRefreshing();
					}
				});
			}else{
				CompanyCtl.getInstance().selectPublicDicInfo(4, new ResponseObjectListener() {
					
					@Override
					public void onSuccess(Object obj) {
						// If the reply is empty and nothing was cached before, the popup is still
						// shown, with zero names.
						ArrayList<IndustryInfoMdel> items = (ArrayList<IndustryInfoMdel>) obj;
						if(ValidateHelper.isNotEmptyCollection(items)){
							industryInfoMdels.clear();
							industryInfoMdels.addAll(items);
						}
						String[] names = new String[industryInfoMdels.size()];
						for (int i = 0; i < industryInfoMdels.size(); i++) {
							names[i] = industryInfoMdels.get(i).getI_name();
						}
						if(styleChoosePop == null){
							styleChoosePop = new StyleChoosePop(CompanyListActivity.this);
						}
						styleChoosePop.show(ll_choose, names, new StyleChoosePop.ItemSelectListener() {
							@Override
							public void onItemSelected(String result) {
								if(!result.equals("")){
									for (int i = 0; i < industryInfoMdels.size(); i++) {
										if(industryInfoMdels.get(i).getI_name().equals(result)){
											currentPage = 0;
											requestMode.setI_type_id(industryInfoMdels.get(i).getI_type_id());
											tv_sequence.setText(result);
										}
									}
								}else{
									currentPage = 0;
									requestMode.setI_type_id(0);
									tv_sequence.setText("行业类型");
								}
								pulltorefreshlistView.setRefreshing();
							}
						});
					}
					
					@Override
					public void onFailure(ErrorMdel error) {
						
					}
				});
			}
			
			break;
		case 2:
			drawableRight(icon_default, tv_area);
			drawableRight(icon_default, tv_sequence);
			drawableRight(icon_select, tv_filter);
			drawableRight(icon_default, tv_hot);
			setTextColor(postion);
			List<String> types = Arrays.asList(new String[]{"工程","设计"});
			if(types.size()>0){
				if(qualificationPop == null){
					qualificationPop = new QualificationPop(this);
				}
				// "不限" and an empty level both clear the label and the filter. Only one
				// qualification field is set at a time: choosing "设计" with level L sets design_lv
				// to L and clears project_lv, and any other type clears both.
				qualificationPop.show(ll_choose, types, new QualificationPop.QualificationListener() {
					@Override
					public void onSelected(String type, String level) {
						if(level.equals("不限") || level.equals("")){
							level = "";
							tv_filter.setText("资质");
						}else{
							tv_filter.setText(level);
						}
						if(type.equals("工程")){
							requestMode.setProject_lv(level);
							requestMode.setDesign_lv("");
						}else if(type.equals("设计")){
							requestMode.setDesign_lv(level);
							requestMode.setProject_lv("");
						}else{
							requestMode.setDesign_lv("");
							requestMode.setProject_lv("");
						}
						currentPage = 0;
						pulltorefreshlistView.setRefreshing();
					}
					
					@Override
					public void onDismissed() {
					}
				});
			}
			break;
		case 3:
			drawableRight(icon_default, tv_area);
			drawableRight(icon_default, tv_sequence);
			drawableRight(icon_default, tv_filter);
			drawableRight(icon_select, tv_hot);
			setTextColor(postion);
			if(styleChoosePop == null){
				styleChoosePop = new StyleChoosePop(this);
			}
			// An empty result clears the staff-size filter and restores the "规模" label.
			styleChoosePop.show(ll_choose, personStrs, new StyleChoosePop.ItemSelectListener() {
				@Override
				public void onItemSelected(String result) {
					if(!result.equals("")){
						requestMode.setStaff_size(result);
						tv_hot.setText(result);
					}else{
						tv_hot.setText("规模");
						requestMode.setStaff_size("");
					}
					currentPage = 0;
					pulltorefreshlistView.setRefreshing();
				}
			});
			break;

		default:
			break;
		}
		
	}
	
	/**
	 * The tab at index current gets the main colour and the other three get the grey one, using
	 * the same index order as tvs.
	 */
	private void setTextColor(int current){
		for (int i = 0; i < tvs.length; i++) {
			if(i == current){
				tvs[i].setTextColor(getResources().getColorStateList(R.color.main_bg));
			}else{
				tvs[i].setTextColor(getResources().getColorStateList(R.color.bg_color_87868c));
			}
		}
	}
	
	private void drawableRight(Drawable drawable,TextView textView){
		// setCompoundDrawables draws using the drawable's own bounds, so they are set first. The
		// same two Drawable instances are shared by all four tabs.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),drawable.getMinimumHeight());
		// The 3dp gap is converted to pixels for the current screen density.
		textView.setCompoundDrawablePadding(MethordUtil.dp2px(this, 3.0F));
		textView.setCompoundDrawables(null,null, drawable, null);
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.rl_area) {
			selecteTab(0);
		} else if (id == R.id.rl_sequence) {
			selecteTab(1);
		} else if (id == R.id.rl_filter) {
			selecteTab(2);
		} else if (id == R.id.rl_hot) {
			selecteTab(3);
		} else if (id == R.id.btn_enter) {
			// Joining requires a network connection and then a passing isCheckLogin before
			// CloudJoinActivity opens.
			if(MethordUtil.isNetworkConnected(this)){
				if(isCheckLogin()){
					startActivity(new Intent(this,CloudJoinActivity.class));
				}
			}else{
				showToast("网络连接失败，请检查网络");
			}
		} else if (id == R.id.tv_company_search_clear) {//删除搜索历史
			list.clear();
			// Saving right after clearing also wipes the stored history, so it stays empty on the
			// next getSystemData.
			saveData();
			searchAdapter.clear();
			searchAdapter.notifyDataSetChanged();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The switch is on resultCode, not requestCode. The returned index is used directly as a
		// position in companyList.
		if(data != null && data.getExtras() != null){
			switch (resultCode) {
			case 0x88://替换返回位置上更新后的企业
				int currtentFollowPosition = data.getExtras().getInt("index");
				CompanyModel currtentFollow = (CompanyModel) data.getExtras().getSerializable("toprocontent");
				if(currtentFollow != null){
					companyList.remove(currtentFollowPosition);
					companyList.add(currtentFollowPosition, currtentFollow);
					adapter.setItems(companyList);
				}
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int postion, long id) {
		
		
	}
	
	@Override
	public void loadMoreData() {
		if(!isShowLastItem){
			YLog.E("loadMoreData-----getData");
			getData(false);
		}
	}
	/**
	 * Cache of industry types for tab 1; it is filled on the first successful dictionary request
	 * and reused afterwards.
	 */
	private ArrayList<IndustryInfoMdel> industryInfoMdels = new ArrayList<IndustryInfoMdel>();
	
	/**
	 * Builds the search panel. The history list is wrapped in an LRecyclerViewAdapter with pull
	 * refresh turned off. Tapping a history entry or a hot word puts it in the box and reloads
	 * with it, without the history reordering done by message 11.
	 */
	public void initSearch(){
		flowLayout = (FlowLayout) findViewById(R.id.fl_company_search_hot_list);
		tvClear = (TextView) findViewById(R.id.tv_company_search_clear);
		recyclerView = (LRecyclerView) findViewById(R.id.rv_company_search_history_recylerview);
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		searchAdapter = new CompanySearchAdapter(this,list);
		LRecyclerViewAdapter adapter = new LRecyclerViewAdapter(this,searchAdapter);
		recyclerView.setAdapter(adapter);
		adapter.setPullRefreshEnabled(false);
		adapter.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemLongClick(View view, int position) {

			}
			@Override
			public void onItemClick(View v, int position) {
				// The position indexes the same list the adapter shows, so the tapped row's text
				// becomes the search term.
				if(searchAdapter != null && ValidateHelper.isNotEmptyCollection(list)){
					et_search_text.setText(list.get(position));
					llContent.setVisibility(View.VISIBLE);
					if(cloud_status == 2){
						ll_enter.setVisibility(View.GONE);
					}else{
						ll_enter.setVisibility(View.VISIBLE);
					}
					llSearch.setVisibility(View.GONE);
					requestMode.setCompany_name(et_search_text.getText().toString());
					pulltorefreshlistView.setRefreshing();
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
					// Moving focus to the recycler view takes it off the search box, so the box's
					// focus listener does not reopen the search panel.
					recyclerView.requestFocus();
				}
			}
		});
		tvClear.setOnClickListener(this);
		selectHotSearch();//获取热门搜索数据
		getSystemData();//热门搜索获取本地搜索数据
	}
	
	/**
	 * Requests hot search words with search type "1". On a non-empty reply they are appended to
	 * searchHotModels and turned into views.
	 */
	public void selectHotSearch(){
		SearchHotModel mode = new SearchHotModel();
		mode.setSearchType("1");
		CompanyCtl.getInstance().selectHotCompany(mode,new ResponseArrayListener<SearchHotModel>() {
			@Override
			public void onSuccess(ArrayList<SearchHotModel> items) {
				if(ValidateHelper.isNotEmptyCollection(items)){
					searchHotModels.addAll(items);
					setHotSearchData();
				}
			}
			@Override
			public void onFailure(ErrorMdel error) {
				
			}
		});
	}
	
	public void setHotSearchData(){
		LayoutInflater mInflater = LayoutInflater.from(this);
		if(ValidateHelper.isNotEmptyCollection(searchHotModels)){
			for (int i = 0;i<searchHotModels.size();i++){
				// Each hot word becomes its own TextView inflated from flow_search_text and added
				// to flowLayout.
				TextView view = (TextView) mInflater.inflate(R.layout.flow_search_text, flowLayout,false);
				ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				// These margins are raw pixel values, not converted from dp.
				params.leftMargin = 15;
				params.rightMargin = 15;
				params.topMargin = 15;
				params.bottomMargin = 15;
				view.setText(searchHotModels.get(i).getSearchWord());
				flowLayout.addView(view, params);
				// The loop index is copied into a final local so each click handler reads its own
				// hot word.
				final int finalI = i;
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						et_search_text.setText(searchHotModels.get(finalI).getSearchWord());
						llContent.setVisibility(View.VISIBLE);
						if(cloud_status == 2){
							ll_enter.setVisibility(View.GONE);
						}else{
							ll_enter.setVisibility(View.VISIBLE);
						}
						llSearch.setVisibility(View.GONE);
						requestMode.setCompany_name(et_search_text.getText().toString());
						pulltorefreshlistView.setRefreshing();
						imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
						recyclerView.requestFocus();
					}
				});
			}

		}
	}
	
	//加载本地默认数据
	public void getSystemData(){
		// Only the first five stored entries are loaded. For example, "a#b#c#d#e#f" gives a to e.
		// When nothing is stored, list and adapter keep their current contents.
		if(ValidateHelper.isNotEmptyString(SystemParams.getInstance().getString("company_search_history_data"))){
			String data = SystemParams.getInstance().getString("company_search_history_data");
			String searchString[] = data.split("#");
			list.clear();
			for (int i = 0;i<searchString.length;i++){
				if(i < 5){
					list.add(searchString[i]);
				}
			}
			YLog.E("LIST",list.size()+"==");
			searchAdapter.setDataList(list);
		}
	}
	
	//存储本地数据
	public void saveData(){
		// The stored string must use '#' between entries for getSystemData to split it back
		// correctly.
		String string = MethordUtil.ListToString(list);
		YLog.E("saveData",string);
		SystemParams.getInstance().setString("company_search_history_data",string);
	}
	
}
