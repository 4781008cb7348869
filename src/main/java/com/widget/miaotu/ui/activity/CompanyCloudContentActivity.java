/*
 * Shows one company's detail screen: an image banner, the logo, descriptive fields and a rating,
 * with a paged list of company news below. The company comes either as a serialized CompanyModel
 * under "toprocontent" or, if that extra is absent, from a server lookup by the "id" extra; both
 * paths end in fillData, which fills the header and loads the first page of news. Pulling up the
 * footer loads more pages through getDynamicList(false), which shares listModel and its page
 * counter with the first load. A comment screen that returns result 139 replaces companyModel,
 * refreshes the comment count through the handler and marks isUpdate, so backToList can hand the
 * updated model back with result 136.
 */
package com.widget.miaotu.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.miaotu.workframe.R;
import com.widget.miaotu.model.CompanyDynamicList;
import com.widget.miaotu.model.CompanyDynamicModel;
import com.widget.miaotu.model.CompanyModel;
import com.widget.miaotu.model.ErrorMdel;
import com.widget.miaotu.model.ListModel;
import com.widget.miaotu.model.Picture;
import com.widget.miaotu.model.QualifyModel;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.adapter.CompanyDynamicAdapter;
import com.widget.miaotu.ui.control.CompanyCtl;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.listener.BannerOnItemListener;
import com.widget.miaotu.ui.listener.ResponseObjectListener;
import com.widget.miaotu.ui.utils.Command;
import com.widget.miaotu.ui.utils.JSONHelper;
import com.widget.miaotu.ui.utils.MethordUtil;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.utils.YLog;
import com.widget.miaotu.ui.utils.YocavaHelper;
import com.widget.miaotu.ui.views.BannerViewHolder;
import com.widget.miaotu.ui.views.CompanyCommentPopup;
import com.widget.miaotu.ui.views.PullToRefreshView;
import com.widget.miaotu.ui.views.SharePopup;
import com.widget.miaotu.ui.views.YListView;
import com.widget.miaotu.ui.views.banner.ConvenientBanner;
import com.widget.miaotu.ui.views.banner.HolderCreator;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity is its own listener for view clicks, list item clicks, banner item clicks and both
 * pull-to-refresh directions.
 */
public class CompanyCloudContentActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, BannerOnItemListener, PullToRefreshView.HeaderRefreshListener, PullToRefreshView.FooterRefreshListener {
	Intent intent;

	// 详细
	private ImageView ivBack;
	private ImageView ivShare;
	private ImageView ivOpen;
	private ProgressBar progressBar;
	private PullToRefreshView pullToRefreshView;
	private TextView tvNoData;
	private ListView listView;
	ScrollView scroll;

	// 头部信息
	private ConvenientBanner cycleViewPager;
	private LinearLayout llCompanyInfo;
	private LinearLayout llCompanyOpen;
	private TextView tvCompanyname;
	private TextView tvDes1;
	private TextView tvDes2;
	private TextView tvCommentNum;
	private TextView tvDescription;
	private TextView tvMajor;
	private TextView tvAddress;
	private TextView tvWebsite;
	private TextView tvEmail;
	private TextView tvPhone;
	private LinearLayout llMajor;
	private LinearLayout llAddress;
	private LinearLayout llWebsite;
	private LinearLayout llEmail;
	private LinearLayout llPhone;
	private TextView tvPostNum;
	private SimpleDraweeView svLogo;
	private RatingBar rbComment;

	// 底部布局
	private RelativeLayout rlFeedback;
	private RelativeLayout rlComment;
	private RelativeLayout rlTell;

	// 一些变量
	boolean isOpen = true;
	/**
	 * Holds only the most recent page response; items across pages accumulate in
	 * companyDynamicModels.
	 */
	CompanyDynamicList companyDynamicList = new CompanyDynamicList();
	List<CompanyDynamicModel> companyDynamicModels = new ArrayList<CompanyDynamicModel>();
	/**
	 * Request parameters (company id, page, page size) reused by every getDynamicList call, so its
	 * page value carries paging state between calls.
	 */
	ListModel listModel = new ListModel();
	private CompanyDynamicAdapter companyDynamicAdapter;
	/**
	 * Read from the "index" extra and put back unchanged into the result intent in backToList, so
	 * the caller gets it back with the updated model.
	 */
	int index = 0;
	CompanyModel companyModel;
	CompanyCommentPopup postCompanyCommentDialog;
	ArrayList<Picture> pictures = new ArrayList<Picture>();
	ArrayList<String> networkImages = new ArrayList<String>();
	/**
	 * Set only when the comment screen returns result 139; backToList sets an activity result only
	 * when it is true.
	 */
	boolean isUpdate = false;
	/**
	 * Defaults to -1 when no "id" extra is present; only getData uses it.
	 */
	private int companyId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContentView(R.layout.act_company_cloud_content);
		hideBaseTitleBar();
		initView();
		index = getIntent().getIntExtra("index", 0);
		companyModel = (CompanyModel) getValue4Intent("toprocontent");
		companyId = getIntent().getIntExtra("id", -1);
		YLog.E("companyId", companyId + "");
		// A model passed in through the intent is shown directly, with no network request for
		// company info.
		if (companyModel != null) {
			fillData();
		} else {
			getData();
		}
	}

	/**
	 * 按 companyId 加载企业信息
	 */
	private void getData() {
		CompanyCtl.getInstance().selectCompanyInfoById(companyId + "", new ResponseObjectListener() {

			@Override
			public void onSuccess(Object result) {
				// The result is cast to CompanyModel, so the listener must deliver that type for
				// this request.
				fillCompany((CompanyModel) result);
			}

			// With a null model the loading view is still dismissed and the content view shown,
			// but no fields are filled and no news is requested.
			public void fillCompany(CompanyModel model) {
				dismissLoading();
				showContentView();
				if (model != null) {
					companyModel = model;
					fillData();
				}
			}

			@Override
			public void onFailure(ErrorMdel errorMdel) {
				// Shows the error view; the base class's reload path then calls onReLoadData,
				// which runs getData again.
				dismissLoading();
				showError();
			}
		});
	}

	public void initView() {
		// 顶部控件
		ivBack = (ImageView) findViewById(R.id.iv_company_content_back);
		ivShare = (ImageView) findViewById(R.id.ivcompany_content_share);
		ivOpen = (ImageView) findViewById(R.id.iv_company_cloud_open);
		progressBar = (ProgressBar) findViewById(R.id.company_cloud_content_bar);
		pullToRefreshView = (PullToRefreshView) findViewById(R.id.pv_act_company_content_refresh);
		pullToRefreshView.setOnHeaderRefreshListener(this);
		pullToRefreshView.setOnFooterRefreshListener(this);
		// Pull-down refresh is disabled and load-more is enabled, so onFooterRefresh is the only
		// paging entry point in use.
		pullToRefreshView.setEnablePullTorefresh(false);
		pullToRefreshView.initRefreshState();
		pullToRefreshView.setEnablePullLoadMoreDataStatus(true);
		tvNoData = (TextView) findViewById(R.id.tv_company_cloud_content_text);
		listView = (YListView) findViewById(R.id.tv_act_company_content_listView);
		scroll = (ScrollView) findViewById(R.id.scroll);
		// Puts the outer ScrollView back at the top; the news list sits inside it and gets its
		// height set by hand after each load.
		scroll.smoothScrollTo(0, 0);

		// 企业信息
		cycleViewPager = (ConvenientBanner) findViewById(R.id.company_content_banner);
		// The banner turns to its next page every 3000 ms.
		cycleViewPager.startTurning(3000);
		cycleViewPager.setPageTransformer(ConvenientBanner.PageTransformerType.DepthPageTransformer);

		llCompanyInfo = (LinearLayout) findViewById(R.id.ll_company_cloud_info);
		llCompanyOpen = (LinearLayout) findViewById(R.id.ll_company_content_open);
		tvCompanyname = (TextView) findViewById(R.id.tv_company_content_name);
		tvDes1 = (TextView) findViewById(R.id.tv_company_cloud_content_des1);
		tvDes2 = (TextView) findViewById(R.id.tv_company_cloud_content_des2);
		tvCommentNum = (TextView) findViewById(R.id.tv_company_cloud_commentNum);
		tvDescription = (TextView) findViewById(R.id.tv_company_content_description);
		tvMajor = (TextView) findViewById(R.id.tv_company_content_major);
		tvAddress = (TextView) findViewById(R.id.tv_company_content_address);
		tvWebsite = (TextView) findViewById(R.id.tv_company_content_website);
		tvEmail = (TextView) findViewById(R.id.tv_company_content_email);
		tvPhone = (TextView) findViewById(R.id.tv_company_content_phone);
		llMajor = (LinearLayout) findViewById(R.id.ll_company_content_major);
		llAddress = (LinearLayout) findViewById(R.id.ll_company_content_address);
		llWebsite = (LinearLayout) findViewById(R.id.ll_company_content_website);
		llEmail = (LinearLayout) findViewById(R.id.ll_company_content_email);
		llPhone = (LinearLayout) findViewById(R.id.ll_company_content_phone);
		tvPostNum = (TextView) findViewById(R.id.tv_company_content_num);
		svLogo = (SimpleDraweeView) findViewById(R.id.sv_company_content_logo);
		rbComment = (RatingBar) findViewById(R.id.rb_company_content_comment);

		// 底部控件
		rlFeedback = (RelativeLayout) findViewById(R.id.rl_company_content_feedback);
		rlComment = (RelativeLayout) findViewById(R.id.rl_company_content_comment);
		rlTell = (RelativeLayout) findViewById(R.id.rl_company_content_tell);
		rlComment.setOnClickListener(this);
		rlFeedback.setOnClickListener(this);
		rlTell.setOnClickListener(this);

		ivBack.setOnClickListener(this);
		ivShare.setOnClickListener(this);
		llCompanyOpen.setOnClickListener(this);

	}

	/**
	 * 填充企业信息并加载企业动态
	 */
	public void fillData() {
		// The progress bar is hidden and content shown at once, before the news request returns.
		progressBar.setVisibility(View.GONE);
		pullToRefreshView.setVisibility(View.VISIBLE);

		if (companyModel != null) {
			String logo = companyModel.getCompany_image();
			if (ValidateHelper.isNotEmptyString(logo)) {
				// company_image holds a JSON array of Picture objects; each t_url is joined to
				// UserCtl.getUrlPath() to build the banner URL, e.g. t_url "a.jpg" becomes the
				// base path followed by "a.jpg".
				pictures = (ArrayList<Picture>) JSONHelper.jsonToList(logo, Picture.class);
				if (ValidateHelper.isNotEmptyCollection(pictures)) {
					int len = pictures.size();
					for (int i = 0; i < len; i++) {
						Picture pict = pictures.get(i);
						String url = UserCtl.getUrlPath() + pict.getT_url();
						networkImages.add(i, url);
					}
				}

			}
			// 图片切换
			cycleViewPager.setPages(new HolderCreator() {
				@Override
				public Object createHolder() {
					return createViewHolder();
				}

				public BannerViewHolder createViewHolder() {
					return new BannerViewHolder();
				}
			}, networkImages, this);
			// Logo图片加载
			String companyLogo = companyModel.getLogo();
			if (ValidateHelper.isNotEmptyString(companyLogo)) {
				// Logo paths that do not start with "http" (which also covers "https") are treated
				// as relative and get the base path prepended.
				if (!companyLogo.startsWith("http")) {
					companyLogo = UserCtl.getUrlPath() + companyLogo;
				}
				loadImage(svLogo, companyLogo, true);
			} else {
				svLogo.setImageDrawable(getResources().getDrawable(R.drawable.ic_logo_default));
			}
			tvCompanyname.setText(companyModel.getCompany_name());
			// With no description, the description view is hidden and the info panel opened, and
			// isOpen is set to false so the next tap on the toggle collapses it.
			if (ValidateHelper.isEmptyString(companyModel.getCompany_desc())) {
				tvDescription.setVisibility(View.GONE);
				llCompanyInfo.setVisibility(View.VISIBLE);
				ivOpen.setImageResource(R.drawable.ic_content_close);
				isOpen = false;
			} else {
				tvDescription.setVisibility(View.VISIBLE);
				tvDescription.setText(companyModel.getCompany_desc());
			}

			// Shown as the count followed by "条评论"; the handler rewrites the same text after a
			// comment returns.
			tvCommentNum.setText(companyModel.getComment_num() + "条评论");

			if (ValidateHelper.isNotEmptyString(companyModel.getMain_business())) {
				llMajor.setVisibility(View.VISIBLE);
				tvMajor.setText(companyModel.getMain_business());
			} else {
				llMajor.setVisibility(View.GONE);
			}
			if (ValidateHelper.isNotEmptyString(companyModel.getWebsite())) {
				llWebsite.setVisibility(View.VISIBLE);
				tvWebsite.setText(companyModel.getWebsite());
			} else {
				llWebsite.setVisibility(View.GONE);
			}
			if (ValidateHelper.isNotEmptyString(companyModel.getEmail())) {
				llEmail.setVisibility(View.VISIBLE);
				tvEmail.setText(companyModel.getEmail());
			} else {
				llEmail.setVisibility(View.GONE);
			}
			if (ValidateHelper.isNotEmptyString(companyModel.getMobile())) {
				llPhone.setVisibility(View.VISIBLE);
				tvPhone.setText(companyModel.getMobile());
			} else {
				llPhone.setVisibility(View.GONE);
			}

			if (ValidateHelper.isNotEmptyString(companyModel.getAddress())) {
				llAddress.setVisibility(View.VISIBLE);
				tvAddress.setText(companyModel.getAddress());
			} else {
				llAddress.setVisibility(View.GONE);
			}
			rbComment.setRating(companyModel.getLevel());
			String address = "";
			String nature = "";
			String staff = "";
			// tvDes1 joins industry, nature and staff size, putting " | " before nature and staff
			// when they are present; e.g. "A", "B", "C" gives "A | B | C", while an empty industry
			// gives " | B | C".
			if (ValidateHelper.isNotEmptyString(companyModel.getI_name())) {
				address = companyModel.getI_name();
			} else {
				address = "";
			}
			if (ValidateHelper.isNotEmptyString(companyModel.getNature_name())) {
				nature = " | " + companyModel.getNature_name();
			} else {
				nature = "";
			}
			if (ValidateHelper.isNotEmptyString(companyModel.getStaff_size())) {
				staff = " | " + companyModel.getStaff_size();
			} else {
				staff = "";
			}
			tvDes1.setText(address + nature + staff);

			String bus = "";
			String lv = "";
			String ecology = "";
			String label = "";
			List<QualifyModel> qualifys = companyModel.getQualify_list();
			if (qualifys != null) {
				for (int i = 0; i < qualifys.size(); i++) {
					if (qualifys.get(i).getQuali_name() != null) {
						bus = bus + qualifys.get(i).getQuali_name() + " | ";
					}
				}
			}
			// The value assigned here is replaced below: label depends only on company_label.
			label = bus + companyModel.getCompany_label();
			// tvDes2 puts " | " before a part only when an earlier part is non-empty; e.g.
			// project_lv "X", no design_lv, label "L" gives "园林绿化工程X | L".
			if (ValidateHelper.isNotEmptyString(companyModel.getProject_lv())) {
				lv = "园林绿化工程" + companyModel.getProject_lv();
			} else {
				lv = "";
			}
			if (ValidateHelper.isNotEmptyString(companyModel.getDesign_lv())) {
				ecology = (lv.length() == 0 ? "" : " | ") + "园林景观设计" + companyModel.getDesign_lv();
			} else {
				ecology = "";
			}
			if (ValidateHelper.isNotEmptyString(companyModel.getCompany_label())) {
				label = (lv.length() == 0 && ecology.length() == 0 ? "" : " | ") + companyModel.getCompany_label();
			} else {
				label = "";
			}
			tvDes2.setText(lv + ecology + label);

			// The adapter starts with no items; getDynamicList supplies them through setItems.
			companyDynamicAdapter = new CompanyDynamicAdapter(this, null);
			listView.setAdapter(companyDynamicAdapter);
			listView.setOnItemClickListener(this);
			listModel.setCompany_id(companyModel.getCompany_id());
			// The first request asks for page 0 with 10 items; true makes the callback clear old
			// items and set the empty-data text.
			listModel.setPage(0);
			listModel.setNum(10);
			getDynamicList(true);
		}
	}

	@Override
	protected void onReLoadData() {
		super.onReLoadData();
		/**
		 * 先重新加载企业信息 -> 再加载公司动态
		 */
		getData();
	}

	/**
	 * With isRefresh true the accumulated list is cleared and tvNoData shown or hidden from
	 * totalCount; with false the new page is appended. After any non-null response the page number
	 * goes up by one, even when that page was empty: the first load asks for page 0 and leaves
	 * page at 1, so the next footer pull asks for page 1.
	 */
	public void getDynamicList(final boolean isRefresh) {
		CompanyCtl.getInstance().companyDynamicList(listModel, new ResponseObjectListener() {

			@Override
			public void onSuccess(Object result) {
				if (result != null) {
					companyDynamicList = (CompanyDynamicList) result;
					if (isRefresh) {
						if (companyDynamicList.getTotalCount() == 0) {
							tvNoData.setVisibility(View.VISIBLE);
						} else {
							tvNoData.setVisibility(View.GONE);
						}
					}
					tvPostNum.setText("企业动态 " + companyDynamicList.getTotalCount());

					if (isRefresh) {
						companyDynamicModels.clear();
					}
					if (ValidateHelper.isNotEmptyCollection(companyDynamicList.getCompanyNews())) {
						companyDynamicModels.addAll(companyDynamicList.getCompanyNews());
					}
					companyDynamicAdapter.setItems(companyDynamicModels);
					listModel.setPage(listModel.getPage() + 1);
					// 再次设置listview 的高度
					YocavaHelper.setListViewHeightBasedOnChildren(listView);

				}
			}

			@Override
			public void onFailure(ErrorMdel errorMdel) {
				// On failure the page counter is left as it was, so the next footer pull asks for
				// the same page again.
				Command.errorNoByShowToast(errorMdel, CompanyCloudContentActivity.this);
			}
		});
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.iv_company_content_back) {
			// backToList runs before finish so any updated model is set as the result before the
			// activity closes.
			backToList();
			finish();
		} else if (id == R.id.ivcompany_content_share) {
			if (MethordUtil.isNetworkConnected(CompanyCloudContentActivity.this)) {
				// Sharing needs a network connection, a logged-in user and a loaded company; if
				// any of these is missing, nothing is shown except the network toast.
				if (isCheckLogin() && companyModel != null) {
					SharePopup.getInstance().show(this, v, companyModel, 8);
				}
			} else {
				showToast("网络连接失败，请检查网络");
			}
		} else if (id == R.id.ll_company_content_open) {
			if (isOpen) {
				llCompanyInfo.setVisibility(View.VISIBLE);
				ivOpen.setImageResource(R.drawable.ic_content_close);
				isOpen = false;
			} else {
				llCompanyInfo.setVisibility(View.GONE);
				ivOpen.setImageResource(R.drawable.ic_content_open);
				isOpen = true;
			}
		} else if (id == R.id.rl_company_content_feedback) {
			if (MethordUtil.isNetworkConnected(CompanyCloudContentActivity.this)) {
				if (isCheckLogin() && companyModel != null) {
					intent = new Intent(CompanyCloudContentActivity.this, CompanyFeedbackActivity.class);
					intent.putExtra("company_id", companyModel.getCompany_id());
					startActivity(intent);
				}
			} else {
				showToast("网络连接失败，请检查网络");
			}
		} else if (id == R.id.rl_company_content_tell) {
			if (MethordUtil.isNetworkConnected(CompanyCloudContentActivity.this)) {
				if (isCheckLogin() && companyModel != null) {
					String mobile = companyModel.getMobile();
					// A company without a phone number gets a hint instead of a dial screen.
					if (!ValidateHelper.isNotEmptyString(mobile)) {
						showHintLoading("该企业暂无电话", false);
						return;
					}
					openPhoneView(mobile);
				}
			} else {
				showToast("网络连接失败，请检查网络");
			}
		} else if (id == R.id.rl_company_content_comment) {
			if (MethordUtil.isNetworkConnected(CompanyCloudContentActivity.this)) {
				if (isCheckLogin()) {
					intent = new Intent(CompanyCloudContentActivity.this, CompanyCommentActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("toprocontent", companyModel);
					intent.putExtras(bundle);
					// Uses request code 139; onActivityResult checks the result code, not this
					// request code.
					startActivityForResult(intent, 139);
				}
			} else {
				showToast("网络连接失败，请检查网络");
			}
		}
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {

	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		stopLoad();
		getDynamicList(false);
	}

	/**
	 * Every message ends both refresh indicators; only what == 222 also rewrites the comment count
	 * from the current companyModel.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			pullToRefreshView.onHeaderRefreshComplete();
			pullToRefreshView.onFooterRefreshComplete();
			switch (msg.what) {
			case 222:
				// 评论成功后刷新评论数
				tvCommentNum.setText(companyModel.getComment_num() + "条评论");
				break;
			}
		}

	};

	private void stopLoad() {
		// Message 0 takes only the shared path in handleMessage, which ends the refresh
		// indicators.
		handler.sendEmptyMessageDelayed(0, 2000);
	}

	@Override
	public void OnItemClick(int postion) {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (companyDynamicAdapter != null) {
			if (ValidateHelper.isNotEmptyCollection(companyDynamicModels)) {
				CompanyDynamicModel companyDynamicModel = companyDynamicModels.get(position);
				if (companyDynamicModel != null) {
					String type = companyDynamicModel.getType();
					if (type.equals("供应")) {
						intent = new Intent(CompanyCloudContentActivity.this, ProductDetailsActivity.class);
						intent.putExtra("pro_type", "sell");
						intent.putExtra("product_id", companyDynamicModel.getNews_id());
						startActivity(intent);
					} else if (type.equals("求购")) {
						intent = new Intent(CompanyCloudContentActivity.this, ProductDetailsActivity.class);
						intent.putExtra("pro_type", "buy");
						intent.putExtra("product_id", companyDynamicModel.getNews_id());
						startActivity(intent);
					}
				}
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results without extras are ignored, so the model is replaced only when the returning
		// screen attaches a bundle.
		if (data != null) {
			Bundle bundle = data.getExtras();
			if (bundle != null) {
				// The switch tests the result code (resultCode), not the request code. The returning
				// screen must set 139 and put the updated model under "toprocontent".
				switch (resultCode) {
				case 139:
					isUpdate = true;
					// Only the comment count is refreshed, through message 222; the other header
					// fields keep the values from the earlier fillData.
					companyModel = (CompanyModel) bundle.getSerializable("toprocontent");
					handler.sendEmptyMessage(222);
					break;
				}
			}
		}
	}

	@Override
	public void onBackPressed() {
		// Sets the result before super.onBackPressed finishes the activity, so the caller receives
		// it.
		backToList();
		super.onBackPressed();
	}

	/**
	 * Reuses the launching intent, adds the updated model and the original index, and sets result
	 * 136; when isUpdate is false no result is set here.
	 */
	public void backToList() {
		if (isUpdate) {
			intent = getIntent();
			Bundle bundle = new Bundle();
			bundle.putSerializable("toprocontent", companyModel);
			intent.putExtra("index", index);
			intent.putExtras(bundle);
			setResult(136, intent);
		}
		if (isHintShow) {
		}
	}
}
