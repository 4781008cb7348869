/*
 * Shows one event record from the app: a header image, title, view and sign-up counts, time span,
 * address, price and an HTML body in a WebView, with a comment tab and a like tab hosted by two
 * fragments below. The record either comes serialized in the launch intent or is fetched by id
 * when the intent carries isMySign, and fillData renders it in both cases. onClick sends each tap
 * (share, collect, call, like, navigation, comment, sign-up) through the same checks: a loaded
 * model, a network connection and usually a login. Sign-up opens a crowdfunding screen for model 8
 * and otherwise a popup form whose rows follow the required-field flags parsed from the record.
 * Collect and like results are written back into activityModel, which backToList hands to the
 * caller as the activity result.
 */
package com.widget.miaotu.ui.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.miaotu.workframe.R;
import com.widget.miaotu.MiaoTuAppcation;
import com.widget.miaotu.model.ActSignRequire;
import com.widget.miaotu.model.ActivityModel;
import com.widget.miaotu.model.AddActivity;
import com.widget.miaotu.model.AgreeModle;
import com.widget.miaotu.model.CollectModel;
import com.widget.miaotu.model.CommentModel;
import com.widget.miaotu.model.CrowdInfo;
import com.widget.miaotu.model.ErrorMdel;
import com.widget.miaotu.model.ListModel;
import com.widget.miaotu.model.Picture;
import com.widget.miaotu.model.User;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.adapter.AgreeAvatarAdapter;
import com.widget.miaotu.ui.adapter.CommentListAdapter;
import com.widget.miaotu.ui.control.ActivityCtl;
import com.widget.miaotu.ui.control.ProductCtl;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.fragment.ActAgreeListFragment;
import com.widget.miaotu.ui.fragment.ActCommentListFragment;
import com.widget.miaotu.ui.fragment.CommentFragmentDialog;
import com.widget.miaotu.ui.listener.ResponseArrayListener;
import com.widget.miaotu.ui.listener.ResponseListener;
import com.widget.miaotu.ui.listener.ResponseObjectListener;
import com.widget.miaotu.ui.listener.ResponseProvideListener;
import com.widget.miaotu.ui.utils.Command;
import com.widget.miaotu.ui.utils.DateUtil;
import com.widget.miaotu.ui.utils.JSONHelper;
import com.widget.miaotu.ui.utils.MethordUtil;
import com.widget.miaotu.ui.utils.ToastUtil;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.utils.YLog;
import com.widget.miaotu.ui.utils.YocavaHelper;
import com.widget.miaotu.ui.views.OVGridView;
import com.widget.miaotu.ui.views.SharePopup;
import com.widget.miaotu.ui.views.pulltorefresh.PullToRefreshBase;
import com.widget.miaotu.ui.views.pulltorefresh.PullToRefreshScrollView;
import com.widget.miaotu.ui.views.PostCommentWindow2;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Implements ResponseProvideListener so CommentFragmentDialog can pass the typed comment back
 * through onEditData.
 */
public class ActContentActivity extends BaseActivity implements View.OnClickListener, ResponseProvideListener {

	ImageView ivBack, ivShare, ivCollect, ivCall;
	private RadioGroup radioGroup;
	private RadioButton rb_comment, rb_agree;
	private RelativeLayout rlSign, rlGreat, rlComment;
	
	// fragment
	private Fragment mContent;
    /**
     * Index 0 holds the comment list and index 1 the like list; currentNavIndex and changeFragment
     * both use this ordering.
     */
    private Fragment[] mFragments;
    private FragmentManager manager;

	// content view
	private PullToRefreshScrollView pullToRefreshView;  
	private SimpleDraweeView svImage;
	private TextView tvVisitedNum, tvSignNum, tvTitle, tvDate, tvAddress,
	tvCrowdText;
	private TextView act_agree_empty;
	private ImageView ivBottomAgree;
	private RelativeLayout rl_title;
	private LinearLayout rl_bottom;
	private WebView webview;
	LinearLayout llAddress, llMoreContent;
	private TextView tvPrice, tv_act_detail_agree_count;

	/**
	 * Header height is screen width divided by this ratio, e.g. a 1080 px wide screen gives a 576
	 * px tall image.
	 */
	private float ivScale = 1.875f;
	String comment = "";
	String phone = "";
	/**
	 * Set to true after a successful collect or like.
	 */
	public boolean isUpdate = false;
	CommentModel commentModel = new CommentModel();
	List<CommentModel> commentList = new ArrayList<CommentModel>();
	/**
	 * Only mirrored into the UI from the record's hasCollection and hasClickLike values or from a
	 * successful request. Once true they block a second collect or like request.
	 */
	ListModel pageModel = new ListModel();
	public boolean isCollect = false;
	public boolean isAgree = false;
	/**
	 * Paging query for the like avatars; getAgreeList advances its page after each non-empty
	 * result.
	 */
	AgreeModle agreeModle = new AgreeModle();

	List<User> userList = new ArrayList<User>();
	private OVGridView gv_act_content_agree;
	private AgreeAvatarAdapter agreeAdapter;
	CommentListAdapter commentAdapter;
	List<Picture> headList = new ArrayList<Picture>();
	Picture picture = new Picture();
	public ActivityModel activityModel;
	CollectModel collectModel = new CollectModel();
	private LinearLayout ll_act_agree;
	private RelativeLayout rl_act_item_agree;
	private ImageView iv_act_detail_agree;
	private RelativeLayout fragment_content;

	/**
	 * Request body for the like avatar list. Its page is advanced only after a non-empty result.
	 */
	boolean isReply = false;
	boolean isMySign = false;
	/**
	 * actId starts at 0 until initData reads it; model defaults to 4, and 8 marks a crowdfunding
	 * event that changes the sign-up flow.
	 */
	int actId = 0;
	int model = 4;
	/**
	 * isPast is computed from the expire time and server time in fillData and blocks sign-up;
	 * isFree is true for the price values "免费", "0" or empty and decides which screen follows a
	 * successful sign-up.
	 */
	boolean isPast = false;
	boolean isFree = false;

	// 报名信息
	AddActivity addActivity;

	private int replyUid;
	private int replyCommentId;

	private String replyNickname;

	PostCommentWindow2 postCommentWindow;

	ActSignRequire actSignRequire;
	/**
	 * Required-field flags from require_field: 1 shows the popup row and makes getActivityData
	 * validate and send that field, 0 hides the row and skips it.
	 */
	int scompany = 0;
	int sjob = 0;
	int sname = 0;
	int sphone = 0;

	/**
	 * Crowdfunding status from checkCrowd; crowdId is only meaningful when isCrowd is 1.
	 */
	private int isCrowd = 0;
	private int crowdId = 0;

	Intent intent;
	PopupWindow actPop;

	LinearLayout llCompany, llPosition, llName, llPhone;
	ImageButton btnClose;
	Button btnAct;
	SimpleDraweeView actImg;
	TextView tvactPrice;
	EditText tvCompantName, tvLevel, tvUserName, tvPhone;
	/**
	 * Index of the visible tab; saved in onSaveInstanceState and used as the "from" fragment in
	 * changeFragment.
	 */
	private int currentNavIndex=0;

	/**
	 * Order matters: the fragment manager must exist before initView, initView builds mFragments
	 * and the radio group, and getState needs both.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		manager = getSupportFragmentManager();
		setBaseContentView(R.layout.act_act_content);
		hideBaseTitleBar();
		initView();
		getState(savedInstanceState);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Stores the visible tab under the key getState reads back after recreation.
		outState.putInt("currentFragmentIndex", currentNavIndex);
	}

	/**
	 * After recreation the manager already holds the restored fragments, so every one is hidden
	 * first and then the saved tab is checked and shown. On a fresh start the comment button is
	 * clicked, which goes through the RadioGroup listener.
	 */
	private void getState(Bundle savedInstanceState) {
		 if (savedInstanceState != null) {
	            int savedIndex=savedInstanceState.getInt("currentFragmentIndex");
	            for (Fragment fragment : manager.getFragments()) {
	                manager.beginTransaction().hide(fragment).commitAllowingStateLoss();
	            }
	            radioGroup.check(savedIndex == 1 ? R.id.rb_act_content_agreeNum : R.id.rb_act_content_commentNum);
	            manager.beginTransaction().show(mFragments[currentNavIndex]).commit();
	            mContent=mFragments[currentNavIndex];
	        }else{
	         rb_comment.performClick();
	        }
	}

	/**
	 * Binds views, configures the WebView, creates both fragments and wires listeners. It then
	 * calls initData, sets up the avatar grid and requests the first page of likes.
	 */
	public void initView() {
		ivBack = (ImageView) findViewById(R.id.iv_back);
		ivShare = (ImageView) findViewById(R.id.iv_share);
		ivCollect = (ImageView) this.findViewById(R.id.iv_collect);
		act_agree_empty = (TextView) findViewById(R.id.act_agree_empty);
		act_agree_empty.setVisibility(View.GONE);
		ivCall = (ImageView) this.findViewById(R.id.iv_act_title_phone);
		fragment_content = (RelativeLayout) findViewById(R.id.fragment_content);
		
		pullToRefreshView = (PullToRefreshScrollView) this
				.findViewById(R.id.pv_act_comment_refresh);
		pullToRefreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		rl_bottom = (LinearLayout) this.findViewById(R.id.ll_act_layout_bottom);
		pullToRefreshView.getRefreshableView()
				.setFillViewport(true);
		rl_title = (RelativeLayout) this.findViewById(R.id.rl_scroll_title);

		svImage = (SimpleDraweeView) this
				.findViewById(R.id.sv_activitys_top_image);
		// Height is the screen width divided by ivScale, so the header keeps a fixed aspect ratio
		// on any screen width.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				(int) (MethordUtil.getScreenWidthPixels(this) / ivScale));
		svImage.setLayoutParams(lp);

		// content view
		tvVisitedNum = (TextView) this
				.findViewById(R.id.tv_activitys_top_visit_count);
		tvSignNum = (TextView) this
				.findViewById(R.id.tv_activitys_top_sign_count);
		tvTitle = (TextView) this.findViewById(R.id.tv_activitys_title);
		tvDate = (TextView) this.findViewById(R.id.tv_act_content_date);
		llAddress = (LinearLayout) findViewById(R.id.ll_act_content_address);
		tvAddress = (TextView) this.findViewById(R.id.tv_act_content_address);
		tvPrice = (TextView) this.findViewById(R.id.tv_act_content_price);
		webview = (WebView) findViewById(R.id.tv_act_content_webview);
		ll_act_agree = (LinearLayout) this.findViewById(R.id.ll_act_agree);
		gv_act_content_agree = (OVGridView) this
				.findViewById(R.id.gv_act_content_agree);
		tv_act_detail_agree_count = (TextView) this
				.findViewById(R.id.tv_act_detail_agree_count);
		rl_act_item_agree = (RelativeLayout) this
				.findViewById(R.id.rl_act_item_agree);
		iv_act_detail_agree = (ImageView) this
				.findViewById(R.id.iv_act_detail_agree);

		// Several settings are set twice here and the later call applies, so wide viewport and
		// built-in zoom end up off and JavaScript stays on.
		WebSettings settings = webview.getSettings();
		settings.setBuiltInZoomControls(true);
		// 设置WebView是否使用其WebSettings.getUseWideViewPort()方法设置页面的宽度，
		// 以达到“适屏”的目的。默认false
		settings.setUseWideViewPort(true);
		// 设置WebView是否使用其WebSettings.getLoadWithOverviewMode()
		// 方法设置页面是否按概览模式加载,默认false
		settings.setLoadWithOverviewMode(true);
		settings.setSavePassword(true);
		settings.setSaveFormData(true);// 保存表单数据
		settings.setJavaScriptEnabled(true);

		settings.setGeolocationEnabled(true);// 启用地理定位

		settings.setDomStorageEnabled(true);// 开启 DOM storage API 功能
		settings.setSupportMultipleWindows(true);// 支持多窗口
		settings.setBlockNetworkImage(false);
		settings.setJavaScriptEnabled(true);
		settings.setUseWideViewPort(false);
		// File access and file-URL cross-origin access are turned off for the HTML body.
		settings.setAllowFileAccess(false);
		settings.setAllowFileAccessFromFileURLs(false);
		settings.setAllowUniversalAccessFromFileURLs(false);
		settings.setBuiltInZoomControls(false);
		webview.setWebViewClient(new WebViewClient() {

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// Closes the loading indicator that initData opened.
				dismissLoading();
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// The hit test tells a tapped link from other navigation: link and image-link taps
				// leave the app, any other load stays in this WebView.
				WebView.HitTestResult hit = view.getHitTestResult();

				if (hit != null) {
					int hitType = hit.getType();
					if (hitType != WebView.HitTestResult.SRC_ANCHOR_TYPE
							&& hitType != WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
						view.loadUrl(url);
					} else {
						// 链接交给外部应用打开
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setData(Uri.parse(url));
						intent.addCategory(Intent.CATEGORY_BROWSABLE);
						// Clearing component and selector leaves the choice of handler to the
						// system among browsable activities.
						intent.setComponent(null);
						intent.setSelector(null);
						try {
							startActivity(intent);
						} catch (ActivityNotFoundException e) {
							// No app can handle the link, so a toast is shown instead of crashing.
							showToast("无法打开该链接");
						}
					}
				} else {
					view.loadUrl(url);
				}
				// Always returns true, so the WebView never loads the URL on its own; every load
				// goes through the branches above.
				return true;
			}

		});
		webview.setWebChromeClient(new WebChromeClient() {

		});

		tvCrowdText = (TextView) findViewById(R.id.tv_act_content_crowd);
		ivBottomAgree = (ImageView) findViewById(R.id.iv_act_detail_bottom_agree);
		rlComment = (RelativeLayout) findViewById(R.id.rl_act_content_comment);
		rlGreat = (RelativeLayout) findViewById(R.id.rl_act_content_great);
		rlSign = (RelativeLayout) findViewById(R.id.rl_act_content_sign);
		radioGroup = (RadioGroup) findViewById(R.id.radiogroup);
		rb_comment = (RadioButton) findViewById(R.id.rb_act_content_commentNum);
		// Each button's id matches the ids that getState and changeFragment compare against.
		rb_comment.setId(R.id.rb_act_content_commentNum);
		rb_agree = (RadioButton) findViewById(R.id.rb_act_content_agreeNum);
		rb_agree.setId(R.id.rb_act_content_agreeNum);
		mFragments = new Fragment[2];
		mFragments[0] = new ActCommentListFragment();
		mFragments[1] = new ActAgreeListFragment();
		// Each tab change is routed to changeFragment, which swaps the visible fragment.
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				changeFragment(checkedId) ;
			}
		});
		
		rlComment.setOnClickListener(this);
		rlGreat.setOnClickListener(this);
		rlSign.setOnClickListener(this);

		llAddress.setOnClickListener(this);
		ivBack.setOnClickListener(this);
		ivShare.setOnClickListener(this);
		ivCollect.setOnClickListener(this);
		ivCall.setOnClickListener(this);
		rl_act_item_agree.setOnClickListener(this);

		// initData must run after mFragments exists, because it passes the event id to both
		// fragments and sets actId for the query below.
		initData();

		agreeAdapter = new AgreeAvatarAdapter(this, userList);
		gv_act_content_agree.setAdapter(agreeAdapter);
		// 点击头像查看用户主页
		gv_act_content_agree.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (agreeAdapter != null
						&& ValidateHelper.isNotEmptyCollection(userList)) {
					User user = userList.get(position);

					Bundle bundle2 = new Bundle();
					bundle2.putSerializable("toperson", user);
					startActivityByClass(PersonActivity.class, bundle2);
				}
			}
		});
		// First avatar page: model 4, page 0, 10 per page, keyed by the actId that initData just
		// set.
		agreeModle.setModel(4);
		agreeModle.setPage(0);
		agreeModle.setNum(10);
		agreeModle.setBusiness_id(actId);
		getAgreeList(true);
		// With mContent still null, this check makes switchContent add the comment fragment as the
		// first visible tab.
		radioGroup.check(R.id.rb_act_content_commentNum);
		// Both directions go to whichever tab is checked: true reloads from the first page, false
		// fetches the next one. stopLoad ends the refresh indicator after 2 s whether or not the
		// request finished.
		pullToRefreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ScrollView> refreshView) {
				if (rb_comment.isChecked()) {
					((ActCommentListFragment) mFragments[0]).getComment(true);
				} else {
					((ActAgreeListFragment) mFragments[1]).getAgreeList(true);
				}
				stopLoad();
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ScrollView> refreshView) {
				if (rb_comment.isChecked()) {
					((ActCommentListFragment) mFragments[0]).getComment(false);
				} else {
					((ActAgreeListFragment) mFragments[1]).getAgreeList(false);
				}
				stopLoad();
			}
		});
	}

	/**
	 * 获取点赞列表
	 */
	public void getAgreeList(final boolean refresh) {
		// A non-empty page is appended (after clearing when refresh is true), the count label
		// shows the list size and the page advances. An empty page shows the empty label and hides
		// the grid without moving the page, so the next call asks for the same page.
		YLog.E("agreeModle", "" + agreeModle);
		ProductCtl.getInstance().agreeList(agreeModle,
				new ResponseArrayListener<User>() {
					@Override
					public void onSuccess(ArrayList<User> list) {
						YLog.E("list", list + "==");
						if (ValidateHelper.isNotEmptyCollection(list)) {
							act_agree_empty.setVisibility(View.GONE);
							gv_act_content_agree.setVisibility(View.VISIBLE);
							if (refresh) {
								userList.clear();
							}
							userList.addAll(list);
							ll_act_agree.setVisibility(View.VISIBLE);
							tv_act_detail_agree_count.setText(userList.size()
									+ "");
							agreeAdapter.setItems(userList);
							agreeModle.setPage(agreeModle.getPage() + 1);
						} else {
							act_agree_empty.setVisibility(View.VISIBLE);
							gv_act_content_agree.setVisibility(View.GONE);
						}
					}

					@Override
					public void onFailure(ErrorMdel error) {
						Command.errorNoByShowToast(error,
								ActContentActivity.this);
					}
				});
	}

	// 动态设置scroll的高度
	public void setScrollViewHeight(int height) {
		// Grows the scroll view by height from its current measured height, e.g. 800 px plus 200
		// px gives 1000 px.
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				pullToRefreshView.getHeight() + height);
		pullToRefreshView.setLayoutParams(lp);
	}

	/**
	 * Two launch paths. With isMySign, only the id and model come from extras and the record is
	 * fetched by seletContentById. Otherwise the serialized record under "toprocontent" is
	 * rendered at once and the list index is kept for backToList. Both paths report a view through
	 * lookAct.
	 */
	public void initData() {
		showLoading("正在加载");
		isMySign = getIntent().getBooleanExtra("isMySign", false);
		if (isMySign) {
			actId = getIntent().getIntExtra("act_id", 0);
			model = getIntent().getIntExtra("model", 4);
			// Model 8 relabels the sign-up button to the crowdfunding text.
			if (model == 8) {
				tvCrowdText.setText("我要众筹");
			}
			YLog.E("actId", actId + "==" + model + "--");
			((ActCommentListFragment) mFragments[0]).setActivityties_id(actId);
			((ActAgreeListFragment) mFragments[1]).setBussiness_is(actId);
			seletContentById(actId);
			lookAct(actId);
		} else {
			activityModel = (ActivityModel) getValue4Intent("toprocontent");
			if (activityModel.getModel() == 8) {
				tvCrowdText.setText("我要众筹");
			}
			actId = activityModel.getActivities_id();
			 // The index in the caller's list is sent back by backToList so the caller can update
			 // that row.
			 position = getIntent().getIntExtra("index", 0);
			
			
			((ActCommentListFragment) mFragments[0])
					.setActivityties_id(activityModel.getActivities_id());
			((ActAgreeListFragment) mFragments[1])
					.setBussiness_is(activityModel.getActivities_id());
			fillData(activityModel);
			if (activityModel != null) {
				lookAct(activityModel.getActivities_id());
			}
		}
	}
	
	/**
	 * Maps a radio id to a fragment index, switches from the current fragment and then updates the
	 * index. Ids other than the two tabs are ignored.
	 */
	private void changeFragment(int checkedId){
		
		  if (checkedId == R.id.rb_act_content_commentNum) {

	            switchContent(mFragments[currentNavIndex],mFragments[0]);
	            currentNavIndex = 0;
	        } else if (checkedId == R.id.rb_act_content_agreeNum) {
	            switchContent(mFragments[currentNavIndex],mFragments[1]);
	            currentNavIndex =1;
	        }
	}

	/**
	 * mContent tracks the visible fragment. The first call only adds the target. Later calls hide
	 * the previous fragment and either add the target (tagged with its class name) the first time
	 * or show it. Selecting the visible fragment again does nothing.
	 */
	private void switchContent(Fragment from, Fragment to) {

		FragmentTransaction transaction = getSupportFragmentManager()
				.beginTransaction();
		if (mContent == null) {
			mContent = to;
			transaction.add(R.id.fragment_content, to, to.getClass().getName())
					.commitAllowingStateLoss();// 如果第一次来判断保存类名并添加到content区域
		} else {
			if (mContent != to) {
				mContent = to;
				if (!to.isAdded()) {
					transaction
							.hide(from)
							.add(R.id.fragment_content, to,
									to.getClass().getName())
							.commitAllowingStateLoss();
				} else {
					transaction.hide(from).show(to).commit();
				}
			}
		}
	}

	public void fillData(ActivityModel activityModel) {

		// require_field is JSON with the four flags; if it is empty or fails to parse, the flags
		// keep their current values.
		String requireField = activityModel.getRequire_field();
		if (ValidateHelper.isNotEmptyString(requireField)) {
			actSignRequire = JSONHelper.jsonToObject(requireField,
					ActSignRequire.class);
			if (actSignRequire != null) {
				scompany = actSignRequire.getCompany();
				sjob = actSignRequire.getJob();
				sname = actSignRequire.getName();
				sphone = actSignRequire.getMobile();
			}
		}
		if (ValidateHelper.isNotEmptyString(activityModel.getActivities_pic())) {
			String img = activityModel.getActivities_pic();
			loadImage(svImage, img, false);
		}

		String title = "";
		if (ValidateHelper.isNotEmptyString(activityModel
				.getActivities_titile())) {
			title = activityModel.getActivities_titile();
		}
		tvTitle.setText(title);

		String sign = "";
		// Both counters are built as text around the raw numbers, e.g. 12 views becomes "浏览12次".
		sign = "浏览" + activityModel.getOnlookers_user() + "次";
		tvVisitedNum.setText(sign);

		int num = activityModel.getSign_up_num();
		sign = "报名" + activityModel.getSign_up_num() + "次";
		tvSignNum.setText(sign);

		String address = "";
		if (ValidateHelper.isNotEmptyString(activityModel
				.getActivities_address())) {
			address = activityModel.getActivities_address();
		}

		tvAddress.setText(address);

		// The time span is shown only when both start and end strings are present.
		if (ValidateHelper.isNotEmptyString(activityModel
				.getActivities_starttime())
				&& ValidateHelper.isNotEmptyString(activityModel
						.getActivities_endtime())) {
			Date startDate = DateUtil.stringToDate(activityModel
					.getActivities_starttime());
			Date endDate = DateUtil.stringToDate(activityModel
					.getActivities_endtime());
			String date = fomateActTime(startDate, endDate);
			tvDate.setText(date);
		}

		if (ValidateHelper
				.isNotEmptyString(activityModel.getActivities_expiretime())
				&& ValidateHelper.isNotEmptyString(activityModel.getCurtime())) {
			// A past expire time greys out the sign-up button, and onClick then refuses sign-up.
			isPast = YocavaHelper.actSignIsPast(
					activityModel.getActivities_expiretime(),
					activityModel.getCurtime());
			if (isPast) {
				rlSign.setBackgroundColor(Color.parseColor("#666667"));
			}
		}

		String price = activityModel.getPayment_amount();
		if (price.equals("免费") || price.equals("0")
				|| price.equals("")) {
			isFree = true;
			tvPrice.setText("免费");
		} else {
			tvPrice.setText("￥" + price);
		}
		if (ValidateHelper.isNotEmptyString(activityModel.getContact_phone())) {
			phone = activityModel.getContact_phone();
		}
		String html_content = activityModel.getHtml_content();
		if (ValidateHelper.isNotEmptyString(html_content)) {
			webview.loadDataWithBaseURL(null, html_content, "text/html",
					"utf-8", null);
		}

		String latitude = String.valueOf(activityModel
				.getActivities_address_lat());
		String longitude = String.valueOf(activityModel
				.getActivities_address_lon());
		// A coordinate of exactly 0 becomes "0.0", which disables the address tap; onClick repeats
		// the same check before navigating.
		if (latitude.equals("0.0") || longitude.equals("0.0")) {
			llAddress.setClickable(false);
			tvAddress.setCompoundDrawablesWithIntrinsicBounds(
					getResources().getDrawable(R.drawable.ic_act_address), null,
					null, null);
		}
		// The tab labels show the record's like and comment totals.
		rb_agree.setText("" + activityModel.getClickLikeTotal());
		rb_comment.setText("" + activityModel.getCommentTotal());

		int hasclickLike = activityModel.getHasClickLike();
		// A value of 1 marks the item as already liked or collected; these branches only ever set
		// the flags to true, never back to false.
		if (hasclickLike == 1) {
			isAgree = true;
			ivBottomAgree.setImageDrawable(getResources().getDrawable(
					R.drawable.ic_agree_selected));
			iv_act_detail_agree.setImageDrawable(getResources().getDrawable(
					R.drawable.ic_agree_selected));
		}
		int hasCollect = activityModel.getHasCollection();
		if (hasCollect == 1) {
			isCollect = true;
			ivCollect.setImageDrawable(getResources().getDrawable(
					R.drawable.ic_detail_favorites_selected));
		}
	}

	/**
	 * The deprecated Date getters return a 0-based month, hence the +1. The year is not compared.
	 * When month and day both match, the date is written once, e.g. 3月5日 followed by the start and
	 * end times. Every other case repeats the full date on both sides.
	 */
	private String fomateActTime(Date startDate, Date endDate) {
		if (startDate.getMonth() == endDate.getMonth()) {
			if (startDate.getDate() == endDate.getDate()) {
				return (startDate.getMonth() + 1) + "月" + startDate.getDate()
						+ "日  " + YocavaHelper.dateToHM(startDate) + "-"
						+ YocavaHelper.dateToHM(endDate);
			} else {
				return (startDate.getMonth() + 1) + "月" + startDate.getDate()
						+ "日  " + YocavaHelper.dateToHM(startDate) + "-"
						+ (endDate.getMonth() + 1) + "月" + endDate.getDate()
						+ "日  " + YocavaHelper.dateToHM(endDate);
			}
		} else {
			return (startDate.getMonth() + 1) + "月" + startDate.getDate()
					+ "日  " + YocavaHelper.dateToHM(startDate) + "-"
					+ (endDate.getMonth() + 1) + "月" + endDate.getDate() + "日  "
					+ YocavaHelper.dateToHM(endDate);
		}

	}

	/**
	 * 根据活动id查询活动内容
	 * 
	 * @param id
	 */
	public void seletContentById(int id) {
		// Asks for one record by user id, event id and model. On success it stores the record,
		// checks crowdfunding state for model 8 and renders it. Error 349 shows a deleted-item
		// hint, and other errors go to the shared error toast.
		ListModel listModel = new ListModel();
		listModel.setUser_id(UserCtl.getInstance().getUserId());
		listModel.setActivities_id(id);
		listModel.setNum(1);
		listModel.setModel(String.valueOf(model));
		YLog.E("listModel", "" + listModel);
		ActivityCtl.getInstance().selectActivityById(listModel,
				new ResponseObjectListener() {
					@Override
					public void onSuccess(Object object) {
						if (object != null) {
							activityModel = (ActivityModel) object;
							if (activityModel.getModel() == 8) {
								checkCrowd();
							}
							fillData(activityModel);
						}
					}

					@Override
					public void onFailure(ErrorMdel error) {
						if (error != null) {
							if (error.getErrorNo() == 349)
								showHintLoadingAnd("该信息已被删除",
										ActContentActivity.this);
							else
								Command.errorNoByShowToast(error,
										ActContentActivity.this);
						}

					}
				});
	}

	private void showShareWindow(View view) {
		// Opens the share popup with no model and type 5; the share button in onClick passes the
		// loaded model and type 7.
		SharePopup.getInstance().show(this, view, null, 5);
	}

	public void showPostCommentWindow(View view, String hint) {
		// Uses the platform fragment manager because the dialog is shown through it; the dialog
		// gets this activity as listener and returns its text via onEditData.
		android.app.FragmentManager fm = getFragmentManager();
		CommentFragmentDialog commentFragmentDialog = new CommentFragmentDialog(
				hint, this);
		commentFragmentDialog.show(fm, "commentDialog");
	}

	@Override
	public void onClick(View v) {
		// One Bundle is shared by all branches; only the crowdfunding sign-up branch fills it.
		Bundle bundle = new Bundle();
		int id = v.getId();
		if (id == R.id.iv_back) {
			// backToList sets the result before finish so the caller receives the updated record.
			backToList();
			finish();

		} else if (id == R.id.iv_share) {
			if (activityModel != null) {
				if (MethordUtil.isNetworkConnected(ActContentActivity.this)) {
					if (isCheckLogin(true)) {
						SharePopup.getInstance().show(this, v, activityModel,
								7);
					}
				} else {
					showToast("网络连接失败，请检查网络");
				}
			}

		} else if (id == R.id.iv_collect) {
			if (activityModel != null) {
				if (MethordUtil.isNetworkConnected(ActContentActivity.this)) {
					if (isCheckLogin(true)) {
						// A second tap after collecting only shows a toast. On success the flag,
						// the model's collection count and the icon all change together, so
						// backToList returns the new state.
						if (isCollect) {
							showToast("您已喜欢本条信息");
						} else {
							collectModel = new CollectModel();
							collectModel.setUser_id(UserCtl.getInstance()
									.getUserId());
							collectModel.setActivities_id(activityModel
									.getActivities_id());
							YLog.E("collectModel", collectModel + toString());
							ProductCtl.getInstance().actCollect(collectModel,
									new ResponseListener() {
										@Override
										public void onSuccess() {
											isCollect = true;
											activityModel.setHasCollection(1);
											activityModel
													.setCollectionTotal(activityModel
															.getCollectionTotal() + 1);
											showHintLoading(
													"喜欢成功", true);
											isUpdate = true;
											ivCollect
													.setImageDrawable(getResources()
															.getDrawable(
																	R.drawable.ic_detail_favorites_selected));
										}

										@Override
										public void onFailure(ErrorMdel error) {
											Command.errorNoByShowToast(error,
													ActContentActivity.this);
										}
									});
						}
					}

				} else {
					showToast("网络连接失败，请检查网络");
				}
			}

		} else if (id == R.id.iv_act_title_phone) {
			if (activityModel != null) {
				if (MethordUtil.isNetworkConnected(ActContentActivity.this)) {
					if (isCheckLogin(true)) {
						// 联系客服
						if (ValidateHelper.isNotEmptyString("4000000000")) {
							openPhoneView("4000000000");
						} else {
							showHintLoading("暂无电话", false);
						}
					}
				} else {
					showToast("网络连接失败，请检查网络");
				}
			}
		} else if (id == R.id.rl_act_content_great
				|| id == R.id.rl_act_item_agree) {
			if (activityModel != null) {
				if (MethordUtil.isNetworkConnected(MiaoTuAppcation
						.getInstance().getApplicationContext())) {
					if (isCheckLogin(true)) {
						if (isAgree) {
							showToast("您已点赞");

						} else {
							collectModel = new CollectModel();
							collectModel.setActivities_id(activityModel
									.getActivities_id());
							collectModel.setUser_id(UserCtl.getInstance()
									.getUserId());
							AgreeCommit(collectModel);
						}
					}
				} else {
					ToastUtil.showShortToast("网络连接失败，请检查网络");
				}
			}

		} else if (id == R.id.ll_act_content_address) {
			if (activityModel != null) {
				if (MethordUtil.isNetworkConnected(this)) {
					// Navigation needs the app's current location and the event's coordinates; a
					// missing location or a zero coordinate stops before any map app is chosen.
					if (MiaoTuAppcation.getAddress() == null) {
						showToast("您是否没有打开定位？");
						return;
					}

					double locLongitude = MiaoTuAppcation.getAddress()
							.getLongitude();
					double locLatitude = MiaoTuAppcation.getAddress()
							.getLatitude();
					double proLatitude = activityModel
							.getActivities_address_lat();
					double proLongitude = activityModel
							.getActivities_address_lon();
					if (proLatitude == 0.0 || proLongitude == 0.0) {
						showHintLoading("暂无详细地址，不能导航", false);
						return;
					}
					String proName = activityModel.getActivities_address();
					// If both map packages are installed a chooser dialog opens, if only one is
					// installed it opens directly, and with neither a hint asks the user to
					// install one.
					if (isInstallByread("com.baidu.BaiduMap")
							&& isInstallByread("com.autonavi.minimap")) {
						// 如果两种都有则显示提示框
						showAlertDialog(locLatitude, locLongitude,
								proLatitude, proLongitude, proName);
					} else if (isInstallByread("com.baidu.BaiduMap")) {
						// 百度地图
						gpsBaidu(locLatitude, locLongitude, proLatitude,
								proLongitude, proName);
					} else if (isInstallByread("com.autonavi.minimap")) {
						// 高德地图
						gpsGaode(locLatitude, locLongitude, proLatitude,
								proLongitude, proName);
					} else {
						showHintLoading("请先安装地图软件", false);
					}
				} else {
					showToast("网络连接失败，请检查网络");
				}
			}

		} else if (id == R.id.rl_act_content_comment) {
			if (activityModel != null) {
				if (MethordUtil.isNetworkConnected(this)) {
					if (isCheckLogin(true)) {
						// Opens the comment dialog; the posted text comes back via onEditData.
						showPostCommentWindow(v, "");
					}
				} else {
					showToast("网络连接失败，请检查网络");
				}
			}

		} else if (id == R.id.rl_act_content_sign) {
			if (activityModel != null) {
				if (MethordUtil.isNetworkConnected(this)) {
					if (isCheckLogin(true)) {
						// Order of checks: an expired event is refused first. Model 8 then opens
						// the existing crowdfunding order when checkCrowd found one (isCrowd 1),
						// or the crowdfunding sign-up with the record under "toperson". Every
						// other model opens the sign-up popup.
						if (isPast) {
							showHintLoading("该活动已结束，不能报名", false);
						} else {
							if (activityModel.getModel() == 8) {
								YLog.E("isCrowd", "" + isCrowd);
								if (isCrowd == 1) {
									intent = new Intent(ActContentActivity.this,
											CrowdfundDetailActivity.class);
									intent.putExtra("crowd_id", crowdId);
									startActivity(intent);
								} else {
									// 跳转到众筹报名界面
									bundle.putSerializable("toperson",
											activityModel);
									YLog.E("activityModel", ""
											+ activityModel);
									startActivityByClass(
											CrowdfundingActovity.class, bundle);
								}
							} else {
								showActPop();
							}
						}
					}
				} else {
					showToast("网络连接失败，请检查网络");
				}

			}
		}
	}

	public void AgreeSuccess() {
		// Posts to the handler so the like UI update runs on the thread that created the activity.
		handler.sendEmptyMessage(AGREESUCCESS);
	}

	/**
	 * Message 11 applies a successful like; any other code, such as 0 from stopLoad, ends the
	 * pull-to-refresh.
	 */
	private final int AGREESUCCESS = 11;
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case AGREESUCCESS:
				act_agree_empty.setVisibility(View.GONE);
				gv_act_content_agree.setVisibility(View.VISIBLE);
				isUpdate = true;
				isAgree = true;
				ivBottomAgree.setImageDrawable(getResources().getDrawable(
						R.drawable.ic_agree_selected));
				iv_act_detail_agree.setImageDrawable(getResources()
						.getDrawable(R.drawable.ic_agree_selected));
				// The labels show total + 1 before the model is incremented, so display and model
				// agree, e.g. 4 likes shows 5 and the model becomes 5.
				rb_agree.setText((activityModel.getClickLikeTotal() + 1) + "");
				tv_act_detail_agree_count.setText((activityModel
						.getClickLikeTotal() + 1) + "");
				showHintLoading("点赞成功", true);
				User user = new User();
				user = UserCtl.getInstance().getUserModel();
				// The current user goes to the front of the avatar list so the new like appears
				// first.
				userList.add(0, user);
				agreeAdapter.setItems(userList);
				activityModel.setHasClickLike(1);
				activityModel
						.setClickLikeTotal(activityModel.getClickLikeTotal() + 1);
				break;
			default:
				pullToRefreshView.onRefreshComplete();
				break;
			}
		}
	};

	private void stopLoad() {
		// Ends the refresh indicator after 2000 ms through the handler's default branch.
		handler.sendEmptyMessageDelayed(0, 2000);

	}

	public void AgreeCommit(CollectModel collectModel) {
		// Sends the like request; success goes through AgreeSuccess and the handler, failure to
		// the shared error toast.
		ProductCtl.getInstance().activityAgree(collectModel,
				new ResponseListener() {
					@Override
					public void onSuccess() {
						AgreeSuccess();
					}

					@Override
					public void onFailure(ErrorMdel error) {
						Command.errorNoByShowToast(error,
								ActContentActivity.this);
					}
				});
	}

	public void RefreshDeletComment() {
		// Decrements the comment tab label and the model total by one, e.g. 7 becomes 6.
		rb_comment.setText((activityModel.getCommentTotal() - 1) + "");
		activityModel.setCommentTotal(activityModel.getCommentTotal() - 1);
	}

	@Override
	public void onBackPressed() {
		// The result is set before super finishes the activity.
		backToList();
		super.onBackPressed();
	}

	int position;

	public void backToList() {
		// Reuses the launching intent and returns the current record under "toprocontent" with the
		// list index, under result code 135.
		intent = getIntent();
		Bundle bundle2 = new Bundle();
		bundle2.putSerializable("toprocontent", activityModel);
		intent.putExtra("index", position);
		intent.putExtras(bundle2);
		setResult(135, intent);
		if (isHintShow) {
		}

	}

	/**
	 * 显示未报名时的弹出窗口
	 */
	private void showActPop() {

		// The popup is built once; row visibility is fixed from the flags at that moment.
		// initPopView then refreshes its content on every show, and it opens at the bottom of the
		// root layout.
		if (actPop == null) {
			View contentView = getLayoutInflater().inflate(
					R.layout.pop_sign_window, null);

			llCompany = (LinearLayout) contentView
					.findViewById(R.id.ll_sign_company);
			llPosition = (LinearLayout) contentView
					.findViewById(R.id.ll_sign_position);
			llName = (LinearLayout) contentView.findViewById(R.id.ll_sign_name);
			llPhone = (LinearLayout) contentView
					.findViewById(R.id.ll_sign_phone);

			btnClose = (ImageButton) contentView
					.findViewById(R.id.iv_act_pop_close);
			btnAct = (Button) contentView.findViewById(R.id.iv_act_pop_sumbit);
			tvactPrice = (TextView) contentView
					.findViewById(R.id.tv_sign_pop_price);
			tvCompantName = (EditText) contentView
					.findViewById(R.id.iv_act_pop_companyName);
			actImg = (SimpleDraweeView) contentView
					.findViewById(R.id.iv_act_pop_img);
			tvLevel = (EditText) contentView.findViewById(R.id.iv_act_pop_level);
			tvUserName = (EditText) contentView
					.findViewById(R.id.iv_act_pop_UserName);
			tvPhone = (EditText) contentView.findViewById(R.id.iv_act_pop_phone);

			actPop = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			// Semi-transparent background; focusable so the edit fields accept input, and not
			// dismissed by outside touches.
			actPop.setBackgroundDrawable(getResources().getDrawable(
					R.color.transparent50));
			// 设置点击窗口外部区域的行为
			actPop.setOutsideTouchable(false);
			// 获取焦点，使窗口内的输入框可以输入
			actPop.setFocusable(true);

			btnAct.setOnClickListener(popSumbitListener);
			btnClose.setOnClickListener(popDismissListener);

			if (scompany == 0) {
				llCompany.setVisibility(View.GONE);
			}
			if (sjob == 0) {
				llPosition.setVisibility(View.GONE);
			}
			if (sname == 0) {
				llName.setVisibility(View.GONE);
			}
			if (sphone == 0) {
				llPhone.setVisibility(View.GONE);
			}

			// 软键盘弹出时调整布局
			actPop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

			// Applies the popup's show and hide animation style.
			actPop.setAnimationStyle(R.style.mypopwindow_anim_style);
			actPop.update();
		}

		initPopView();

		actPop.showAtLocation(findViewById(R.id.rl_act_layout), Gravity.BOTTOM,
				0, 0);

	}

	/**
	 * Fills the image and price from the current record and prefills the fields from the user
	 * profile. Empty profile values clear the field so text from an earlier show does not remain.
	 */
	private void initPopView() {

		if (activityModel != null) {
			String url = activityModel.getActivities_pic();
			if (ValidateHelper.isNotEmptyString(url)) {
				loadImage(actImg, url, false);
			}
			String price = activityModel.getPayment_amount();
			if (price.equals("免费") || price.equals("0")
					|| price.equals("")) {
				tvactPrice.setText("免费");
			} else {
				tvactPrice.setText("￥" + price);
			}
		}
		if (ValidateHelper.isNotEmptyString(UserCtl.getInstance()
				.getUserCompanyName())) {
			tvCompantName.setText(UserCtl.getInstance().getUserCompanyName());
		} else {
			tvCompantName.setText("");
		}

		if (ValidateHelper.isNotEmptyString(UserCtl.getInstance()
				.getPosition())) {
			tvLevel.setText(UserCtl.getInstance().getPosition());
		} else {
			tvLevel.setText("");
		}

		if (ValidateHelper.isNotEmptyString(UserCtl.getInstance()
				.getUserNickname())) {
			tvUserName.setText(UserCtl.getInstance().getUserNickname());
		} else {
			tvUserName.setText("");
		}
		if (ValidateHelper
				.isNotEmptyString(UserCtl.getInstance().getMoblie())) {
			tvPhone.setText(UserCtl.getInstance().getMoblie());
		} else {
			tvPhone.setText("");
		}
	}

	/**
	 * The close button dismisses the popup without submitting.
	 */
	View.OnClickListener popDismissListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			if (actPop != null) {
				actPop.dismiss();
			}
		}
	};

	/**
	 * The submit button runs validation and upload through getActivityData.
	 */
	View.OnClickListener popSumbitListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			getActivityData();
		}
	};

	/**
	 * 获取表单的内容，并提交
	 */
	public void getActivityData() {

		// The order count is always 1 and the event id comes from the loaded record.
		addActivity = new AddActivity();
		addActivity.setUser_id(UserCtl.getInstance().getUserId());// 用户id
		addActivity.setOrder_num(1);
		addActivity.setActivities_id(activityModel.getActivities_id());

		String companyName = tvCompantName.getText().toString().trim();
		String level = tvLevel.getText().toString().trim();
		String UserName = tvUserName.getText().toString().trim();
		// This local phone hides the field of the same name that fillData sets from the record.
		String phone = tvPhone.getText().toString().trim();

		// Only fields flagged 1 are checked and sent, in the order name, phone, company, job. The
		// first failure shows its hint and returns without uploading.
		if (sname == 1) {
			if (!ValidateHelper.isNotEmptyString(UserName)) {
				showHintLoading("姓名未填写", false);
				return;
			}
			addActivity.setContacts_people(UserName);
		}
		if (sphone == 1) {
			if (!ValidateHelper.isNotEmptyString(phone)) {
				showHintLoading("手机未填写", false);
				return;
			}
			if (!ValidateHelper.isMobileNO(phone)) {
				showHintLoading("手机格式不正确", false);
				return;
			}
			addActivity.setContacts_phone(phone);
		}

		if (scompany == 1) {
			if (!ValidateHelper.isNotEmptyString(companyName)) {
				showHintLoading("公司名称未填写", false);
				return;
			}
			// The company name must pass checkNameChese and be at least 4 characters, e.g. a
			// 3-character name is rejected.
			boolean chech = MethordUtil.checkNameChese(companyName);
			if (!chech) {
				showHintLoading("企业名称不能包含英文", false);
				return;
			}
			String companyNam = companyName;
			if (companyNam.length() < 4) {
				showHintLoading("企业名称字数不能小于4个", false);
				return;
			}
			addActivity.setCompany_name(companyName);
		}
		if (sjob == 1) {
			if (!ValidateHelper.isNotEmptyString(level)) {
				showHintLoading("职位未填写", false);
				return;
			}
			addActivity.setJob(level);
		}

		YLog.E("act", "" + addActivity);
		uploadSignInfo(addActivity);
	}

	public void uploadSignInfo(AddActivity addAd) {
		// A non-null response closes the popup and replaces activityModel with the returned
		// record. That record goes to the result screen when isFree is set, otherwise to the order
		// payment screen, with "pay" false in both cases.
		ActivityCtl.getInstance().addActivity(addAd,
				new ResponseObjectListener() {

					@Override
					public void onSuccess(Object object) {
						if (object != null) {
							actPop.dismiss();
							activityModel = (ActivityModel) object;
							Bundle bundle2 = new Bundle();
							bundle2.putBoolean("pay", false);
							bundle2.putSerializable("signtoorder",
									activityModel);
							if (isFree) {
								startActivityByClass(
										ActPayResultActivity.class, bundle2);
							} else {
								startActivityByClass(
										ActOrderPayActivity.class, bundle2);
							}
						}
					}

					@Override
					public void onFailure(ErrorMdel error) {
						Command.errorNoByShowToast(error,
								ActContentActivity.this);
					}
				});
	}

	public void lookAct(final int id) {
		// Reports a view of the event; success only logs.
		collectModel = new CollectModel();
		collectModel.setActivities_id(id);
		ActivityCtl.getInstance().lookAct(collectModel, new ResponseListener() {
			@Override
			public void onSuccess() {
				YLog.E("ddd", "你查看了" + id);
			}

			@Override
			public void onFailure(ErrorMdel error) {
				Command.errorNoByShowToast(error, ActContentActivity.this);
			}
		});
	}

	@Override
	public void onEditData(String type, String textCotent) {
		((ActCommentListFragment) mFragments[0]).PostComment(type,
				textCotent);
	}

	@Override
	public void onTextPostJjcd(String order, String name, int amount) {

	}

	public void RefreshFinishComment(int num) {
		// Sets the comment total to an exact number, while the overload below adds one.
		rb_comment.setText(num + "");
		activityModel.setCommentTotal(num);
	}

	public void RefreshFinishComment() {
		// Adds one to the label and the model total after a new comment, e.g. 3 becomes 4.
		rb_comment.setText((activityModel.getCommentTotal() + 1) + "");
		activityModel.setCommentTotal(activityModel.getCommentTotal() + 1);
	}

	public void FinishLoad() {
		// Shows the root layout, which stays hidden until this is called.
		findViewById(R.id.rl_act_layout).setVisibility(View.VISIBLE);
	}

	// 接收返回的值
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Result code 160 reloads the record by actId so counts and flags are refreshed.
		if (resultCode == 160) {
			User user = (User) data.getSerializableExtra("toperson");
			seletContentById(actId);
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refreshes crowdfunding state each time the screen returns, e.g. after the crowdfunding
		// screens close; seletContentById also calls it once a model 8 record loads.
		checkCrowd();
	}

	public void checkCrowd() {
		// Does nothing until a record is loaded. isCrowd takes the returned status, and crowdId is
		// updated only when that status is 1.
		if (activityModel != null) {
			ListModel listModel = new ListModel();
			listModel.setUser_id(UserCtl.getInstance().getUserId());
			listModel.setActivities_id(activityModel.getActivities_id());
			YLog.E("listModel", "" + listModel);
			ActivityCtl.getInstance().checkCrowOrder(listModel,
					new ResponseObjectListener() {
						@Override
						public void onSuccess(Object object) {
							CrowdInfo info = (CrowdInfo) object;
							if (info != null) {
								isCrowd = info.getCrowdStatus();
								if (isCrowd == 1) {
									crowdId = info.getCrowd_id();
								}
							}
						}

						@Override
						public void onFailure(ErrorMdel error) {
							Command.errorNoByShowToast(error,
									ActContentActivity.this);
						}
					});
		}
	}
}
