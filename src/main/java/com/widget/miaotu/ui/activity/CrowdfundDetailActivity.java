/*
 * Shows one crowdfunding order in detail: a header view inside the list holds the cover, progress,
 * amounts, deadline and state-dependent sections, and the rows below it list contributions. Data
 * comes either from a CrowdOrderModel passed in the intent or from a fetch by crowd_id, and both
 * go through fillData, which also sets crowdId, isPast and the tag that the top-up amount is read
 * from. Paying the remainder runs in order: lock the order, the handler's LOCKPAY message,
 * PayManager, a result message, then unlock and, after a success, refetch. A successful payment
 * sets isUpdate, and backToList then returns the new status and amounts to the caller.
 */
package com.widget.miaotu.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.beecloud.entity.BCPayResult;

import com.facebook.drawee.view.SimpleDraweeView;
import com.miaotu.workframe.R;
import com.widget.miaotu.pay.PayManager;
import com.widget.miaotu.pay.PayResultListener;
import com.widget.miaotu.libray.utils.TouchUtils;
import com.widget.miaotu.model.ActivityModel;
import com.widget.miaotu.model.CrowdInfo;
import com.widget.miaotu.model.CrowdListModel;
import com.widget.miaotu.model.CrowdOrderModel;
import com.widget.miaotu.model.CrowdTalkModel;
import com.widget.miaotu.model.ErrorMdel;
import com.widget.miaotu.model.LockCrowdOrder;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.adapter.CrowdListAdapter;
import com.widget.miaotu.ui.control.ActivityCtl;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.listener.ResponseObjectListener;
import com.widget.miaotu.ui.utils.TextSpanUtils;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.utils.YLog;
import com.widget.miaotu.ui.utils.YocavaHelper;
import com.widget.miaotu.ui.views.PayPopWindow;
import com.widget.miaotu.ui.views.XListView;
import com.widget.miaotu.ui.views.SharePopup;
import com.widget.miaotu.ui.views.ShareDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class CrowdfundDetailActivity extends BaseActivity implements
		OnClickListener {
	/**
	 * Holds both halves the screen needs (crowdInfo and orderInfo); replaced by each successful
	 * fetch before fillData reads it again.
	 */
	private CrowdOrderModel crowdOrderModel;
	private XListView listView;
	private CrowdListAdapter crowdListAdapter;
	private LinearLayout crowd_empty;

	// head
	private SimpleDraweeView iv_crowfound_head;
	private TextView tv_crowd_user;
	private SimpleDraweeView crowd_cover;
	private TextView tv_crowd_deadline;
	private TextView tv_crowd_name;
	private TextView tv_crowd_money;
	private EditText edit_crowd_share_content;
	private TextView edit_commit;
	private TextView tv_finished_per;
	private TextView btn_crowd_share_pay;
	private TextView btn_crowd_pay;
	private TextView tv_crowd_last_money;
	private TextView tv_crowd_deadtime;
	private LinearLayout ll_crowd_bottom;
	private ImageView iv_crowd_state;
	private TextView tv_crowd_state;
	private LinearLayout ll_crowd_finish_item;
	private ProgressBar progress_bar;
	private ProgressBar crowd_progressbar;
	private TextView tv_crowd_telephone;
	private TextView tv_crowd_company_name;
	private TextView tv_crowd_username;
	private TextView tv_crowd_job;
	private TextView tv_crowd_num;
	private TextView tv_crowd_total_amount;
	private TextView tv_crowd_note;
	private LinearLayout ll_crowd_contact_phone;
	private LinearLayout ll_crowd_contact_company;
	private LinearLayout ll_crowd_contact_name;
	private LinearLayout ll_crowd_contact_job;
	/**
	 * Set only in backToList, where it is the launching intent with result extras added.
	 */
	Intent intent;
	/**
	 * Starts as the intent's crowd_id (-1 when absent, which skips the fetch) and is overwritten
	 * by fillData with the id of the crowd actually shown.
	 */
	private int crowdId;
	/**
	 * Position supplied by the caller; never changed here, only echoed back in the result intent.
	 */
	private int index = 0;
	private CrowdInfo crowdInfo;
	private boolean isPast = false; // 是否已过期
	private ShareDialog shareDialog;
	private PayPopWindow payPopWindow;
	private ActivityModel orderInfo;

	/**
	 * The adapter is built around this initially empty list; fillData later replaces the field and
	 * passes the new list through setItems.
	 */
	private ArrayList<CrowdListModel> crowdList = new ArrayList<CrowdListModel>();

	/**
	 * 记录是否更新了数据，主要用于退出界面时的数据回传
	 */
	private boolean isUpdate = false;

	/**
	 * On a press down the keyboard is hidden when TouchUtils reports the touch is outside the
	 * focused view, then normal dispatch runs; other actions follow the same
	 * window-then-onTouchEvent order that Activity uses.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			if (TouchUtils.shouldHideKeyboard(v, ev)) {
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				if (imm != null) {
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				}
			}

			return super.dispatchTouchEvent(ev);
		}

		if (getWindow().superDispatchTouchEvent(ev)) {
			return true;
		}

		return onTouchEvent(ev);
	}

	/**
	 * initView must run before anything calls fillData, because fillData writes into the header
	 * widgets found there.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContentView(R.layout.act_crowfound_detail_layout);
		setBackButton();
		// Routes the title-bar back button through backToList so it returns the same result as the
		// hardware back key.
		setBackButton(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// 返回需要做判断是否修改了信息
				backToList();
				finish();
			}
		});
		initView();
		crowdOrderModel = (CrowdOrderModel) getValue4Intent("crowd");
		index = getIntent().getIntExtra("index", 0);
		YLog.E("index", "" + index);
		crowdId = getIntent().getIntExtra("crowd_id", -1);
		// A model passed in is shown at once; if a crowd_id is also present the fetch below fills
		// the screen a second time when it returns.
		if (crowdOrderModel != null) {
			fillData();
		}
		if (crowdId >= 0) {
			progress_bar.setVisibility(LinearLayout.VISIBLE);
			getData();
		}
	}

	/**
	 * 网络获取数据
	 */
	private void getData() {
		// Fetches the detail for the current crowdId. Both outcomes hide the progress bar and any
		// loading dialog (the handler shows one after a payment), and on failure the content
		// already on screen stays as it was.
		CrowdInfo crowdInfo = new CrowdInfo();
		crowdInfo.setCrowd_id(crowdId);
		ActivityCtl.getInstance().SelectCrowdDetailByCrowdId(crowdInfo,
				new ResponseObjectListener() {
					@Override
					public void onSuccess(Object data) {
						onCrowdOrderLoaded((CrowdOrderModel) data);
					}

					public void onCrowdOrderLoaded(CrowdOrderModel order) {
						dismissLoading();
						progress_bar.setVisibility(LinearLayout.GONE);
						// A null order only clears the indicators, so the previous contents
						// remain.
						if (order != null) {
							// 进行数据回填
							crowdOrderModel = order;
							// 进行数据的填充
							fillData();
						}
					}

					@Override
					public void onFailure(ErrorMdel error) {
						dismissLoading();
						progress_bar.setVisibility(LinearLayout.GONE);
					}
				});
	}

	/**
	 * 填充数据到控件上
	 */
	private void fillData() {
		// If either half is missing the method stops here, leaving widgets, crowdId and isPast
		// from the previous fill.
		crowdInfo = crowdOrderModel.getCrowdInfo();
		orderInfo = crowdOrderModel.getOrderInfo();
		if (crowdInfo == null || orderInfo == null)
			return;
		// The crowd shown is the one locked, paid and talked about, also when no crowd_id came.
		crowdId = crowdInfo.getCrowd_id();

		// isPast is recomputed only when both times are present, comparing the expiry with the
		// curtime carried in orderInfo; otherwise it keeps its previous value, initially false.
		if (ValidateHelper.isNotEmptyString(orderInfo
				.getActivities_expiretime())
				&& ValidateHelper
						.isNotEmptyString(orderInfo.getCurtime())) {
			String dateString = orderInfo.getActivities_expiretime();
			String curtime = orderInfo.getCurtime();
			isPast = YocavaHelper.actSignIsPast(dateString, curtime);
			YLog.E("isPast", isPast + "==" + dateString + "--" + curtime);
		}

		edit_crowd_share_content.setText(crowdInfo.getTalk());

		if (crowdInfo.getNickname() != null) {
			String name = crowdInfo.getNickname();
			// Long nicknames are cut to five characters for the title, e.g. "abcdefg" becomes
			// "abcde..." before the suffix is added.
			if (crowdInfo.getNickname().length() > 5) {
				name = name.substring(0, 5) + "...";
			}
			setTopicName(name + "发起的众筹");
		}

		if (ValidateHelper.isNotEmptyString(crowdInfo.getHeed_image_url()))
			loadImage(iv_crowfound_head, UserCtl.getUrlPath()
					+ crowdInfo.getHeed_image_url(), false);
		if (ValidateHelper.isNotEmptyString(crowdInfo.getActivities_pic())) {
			String imgUrl = crowdInfo.getActivities_pic();
			// Values already starting with "http" (which includes https) are used as-is; anything
			// else is treated as a path under the base URL.
			if (!crowdInfo.getActivities_pic().startsWith("http"))
				imgUrl = UserCtl.getUrlPath()
						+ crowdInfo.getActivities_pic();
			loadImage(crowd_cover, imgUrl, false);
		}
		tv_crowd_user.setText(crowdInfo.getNickname() + "的众筹");
		// Percentage of the goal reached, truncated by the int cast: obtained 1 of a total of 3
		// gives 33.33, shown as 33 on the bar.
		crowd_progressbar
				.setProgress((int) (crowdInfo.getObtain_money() * 100f / crowdInfo
						.getTotal_money()));
		// 详情红色显示
		tv_finished_per
				.setText(TextSpanUtils.getRedText(
						"已完成",
						YocavaHelper.gen3Score(crowdInfo.getObtain_money()
								* 100f / crowdInfo.getTotal_money())
								+ "%"));
		// Remaining amount is total minus obtained, e.g. 1000 and 300 give 700元; the same
		// difference labels the top-up button below.
		tv_crowd_last_money.setText(TextSpanUtils.getRedText(
				"还差",
				(crowdInfo.getTotal_money() - crowdInfo.getObtain_money())
						+ "元"));
		tv_crowd_name.setText(crowdInfo.getActivities_titile());
		tv_crowd_money.setText("￥" + crowdInfo.getUnit_price() + "元");
		// The deadline text uses crowdInfo's expiry; Calendar months are zero-based, hence the +1.
		// If the date cannot be parsed the text keeps whatever it had.
		Date time = YocavaHelper.strFormatDate(crowdInfo
				.getActivities_expiretime());
		if (time != null) {
			Calendar ca = Calendar.getInstance();
			ca.setTime(time);
			tv_crowd_deadline.setText("截止日期:" + ca.get(Calendar.YEAR) + "年"
					+ (ca.get(Calendar.MONTH) + 1) + "月"
					+ ca.get(Calendar.DAY_OF_MONTH) + "日");
		}

		// 同时补齐余额
		btn_crowd_pay
				.setText(TextSpanUtils
						.getRedText(
								"补齐余额:",
								(crowdInfo.getTotal_money())
										- (crowdInfo.getObtain_money()) + "元"));
		// The remaining amount is stored as an int tag; LockPay reads it back as the payment
		// amount, so this line must run before any payment starts.
		btn_crowd_pay.setTag((int) ((crowdInfo.getTotal_money()) - (crowdInfo
				.getObtain_money())));

		// Status 0 is ongoing, 1 completed, 2 failed, 3 refunded; any other value leaves the
		// visibilities as the layout or a previous fill set them.
		switch (crowdInfo.getStatus()) {
		// 进行中
		case 0:
			edit_commit.setEnabled(true);
			tv_crowd_state.setVisibility(View.VISIBLE);
			ll_crowd_finish_item.setVisibility(View.GONE);
			tv_crowd_state.setText(getResources().getString(
					R.string.crowd_state_ing));
			iv_crowd_state.setVisibility(View.GONE);
			tv_crowd_deadtime.setText(TextSpanUtils.getDifColorText("(离结束还剩",
					crowdOrderModel.getDiffDay() + "天", ")", R.color.white,
					R.color.pro_price_e87975));
			// Method 0 hides the top-up button; method 1 leaves it as it is.
			if (crowdInfo.getCrowd_method() == 0) {
				btn_crowd_pay.setVisibility(View.GONE);
			} else if (crowdInfo.getCrowd_method() == 1) {
				// 预留是否支付的判断
			}
			break;
		// 已完成
		case 1:
			// 去掉还差的金额
			tv_crowd_last_money.setVisibility(View.GONE);
			tv_crowd_state.setVisibility(View.GONE);
			ll_crowd_finish_item.setVisibility(View.VISIBLE);
			// Completed, failed and refunded orders all hide the bottom bar, so paying and sharing
			// are reachable only while status is 0 or unrecognised.
			ll_crowd_bottom.setVisibility(View.GONE);
			// Relies on crowdInfo and orderInfo having been assigned at the top of fillData.
			initFinishIfno();
			setRightButtonHide();
			iv_crowd_state.setVisibility(View.VISIBLE);
			iv_crowd_state.setImageResource(R.drawable.ic_crowd_type_finish);
			String orderno = crowdInfo.getRandom_num();
			// Long numbers are masked to their last five characters, e.g. "1234567890" shows as
			// "***67890"; five or fewer are shown whole.
			if (orderno.length() > 5)
				orderno = "***"
						+ orderno.substring(orderno.length() - 5,
								orderno.length());
			tv_crowd_deadtime.setText("("
					+ TextSpanUtils.getRedText("完成编号", orderno) + ")");
			edit_crowd_share_content.setEnabled(false);
			edit_commit.setEnabled(false);
			break;
		// 众筹失败
		case 2:
			edit_crowd_share_content.setEnabled(false);
			edit_commit.setEnabled(false);
			ll_crowd_bottom.setVisibility(View.GONE);
			tv_crowd_state.setVisibility(View.VISIBLE);
			ll_crowd_finish_item.setVisibility(View.GONE);
			tv_crowd_state.setText(getResources().getString(
					R.string.crowd_state_failed));
			iv_crowd_state.setVisibility(View.VISIBLE);
			iv_crowd_state.setImageResource(R.drawable.ic_crowd_type_failed);
			tv_crowd_deadtime.setText("("
					+ TextSpanUtils.getRedText("离结束还剩",
							crowdOrderModel.getDiffDay() + "天") + ")");
			// Failed and refunded orders get a phone icon on the title bar that passes a fixed
			// number to openPhoneView.
			setRightButton("",
					new OnClickListener() {
						@Override
						public void onClick(View v) {
							openPhoneView("4000000000");
						}
					}, R.drawable.new_phone_logo);
			break;
		// 已退款
		case 3:
			edit_crowd_share_content.setEnabled(false);
			edit_commit.setEnabled(false);
			ll_crowd_bottom.setVisibility(View.GONE);
			tv_crowd_state.setVisibility(View.VISIBLE);
			ll_crowd_finish_item.setVisibility(View.GONE);
			tv_crowd_state.setText(getResources().getString(
					R.string.crowd_state_refund));
			iv_crowd_state.setVisibility(View.VISIBLE);
			iv_crowd_state.setImageResource(R.drawable.ic_crowd_type_refund);
			tv_crowd_deadtime.setText("("
					+ TextSpanUtils.getRedText("离结束还剩",
							crowdOrderModel.getDiffDay() + "天") + ")");
			setRightButton("",
					new OnClickListener() {
						@Override
						public void onClick(View v) {
							openPhoneView("4000000000");
						}
					}, R.drawable.new_phone_logo);
			break;
		}
		// setItems is called only for a non-empty list; an empty list shows the placeholder only
		// while the crowd is ongoing and hides it in every other state.
		crowdList = crowdOrderModel.getCrowdList();
		if (ValidateHelper.isNotEmptyCollection(crowdList)) {
			crowdListAdapter.setItems(crowdList);
			crowd_empty.setVisibility(View.GONE);
		} else {
			// 进行中时显示空视图
			if (crowdInfo.getStatus() == 0)
				crowd_empty.setVisibility(View.VISIBLE);
			else
				crowd_empty.setVisibility(View.GONE);
		}
	}

	/**
	 * 已完成的信息填充
	 */
	private void initFinishIfno() {
		// Each contact row is shown only when its value is non-empty and hidden otherwise, so a
		// refill also hides rows whose value became empty.
		if (ValidateHelper.isNotEmptyString(orderInfo.getContacts_phone())) {
			ll_crowd_contact_phone.setVisibility(View.VISIBLE);
			tv_crowd_telephone.setText(orderInfo.getContacts_phone());
		} else
			ll_crowd_contact_phone.setVisibility(View.GONE);
		if (ValidateHelper.isNotEmptyString(orderInfo.getCompany_name())) {
			ll_crowd_contact_company.setVisibility(View.VISIBLE);
			tv_crowd_company_name.setText(orderInfo.getCompany_name());
		} else
			ll_crowd_contact_company.setVisibility(View.GONE);

		if (ValidateHelper.isNotEmptyString(orderInfo.getContacts_people())) {
			ll_crowd_contact_name.setVisibility(View.VISIBLE);
			tv_crowd_username.setText(orderInfo.getContacts_people());
		} else
			ll_crowd_contact_name.setVisibility(View.GONE);

		if (ValidateHelper.isNotEmptyString(orderInfo.getJob())) {
			ll_crowd_contact_job.setVisibility(View.VISIBLE);
			tv_crowd_job.setText(orderInfo.getJob());
		} else
			ll_crowd_contact_job.setVisibility(View.GONE);

		// Concatenating with "" makes a String; passing the int straight to setText would treat it
		// as a string resource id.
		tv_crowd_num.setText("" + crowdInfo.getOrder_num());
		tv_crowd_total_amount.setText(crowdInfo.getTotal_money() + "元");
		if (ValidateHelper.isNotEmptyString(crowdInfo.getRemark())) {
			tv_crowd_note.setVisibility(View.VISIBLE);
			tv_crowd_note.setText(TextSpanUtils.getGrayText("备注:",
					crowdInfo.getRemark()));
		} else
			tv_crowd_note.setVisibility(View.GONE);

	}

	/**
	 * 初始化底部控件
	 */
	private void initView() {
		// initHeadView adds the header before setAdapter below, the order ListView requires on
		// older platform versions.
		listView = (XListView) findViewById(R.id.crowd_list);
		initHeadView();
		ll_crowd_bottom = (LinearLayout) findViewById(R.id.ll_crowd_bottom);
		btn_crowd_pay = (TextView) findViewById(R.id.btn_crowd_pay);
		btn_crowd_share_pay = (TextView) findViewById(R.id.btn_crowd_share_pay);
		progress_bar = (ProgressBar) findViewById(R.id.progress_bar);
		// The adapter starts with the empty initial crowdList field.
		crowdListAdapter = new CrowdListAdapter(this, crowdList);
		// Both pull gestures are disabled; the list changes only through fillData.
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(false);
		listView.setAdapter(crowdListAdapter);
		btn_crowd_share_pay.setOnClickListener(this);
		btn_crowd_pay.setOnClickListener(this);
	}

	/**
	 * 初始化头部控件
	 */
	private void initHeadView() {
		View headView = View
				.inflate(this, R.layout.crowdfund_detail_head_layout, null);
		listView.addHeaderView(headView);
		edit_crowd_share_content = (EditText) headView
				.findViewById(R.id.edit_crowd_share_content);
		edit_commit = (TextView) headView.findViewById(R.id.edit_commit);
		edit_commit.setOnClickListener(this);
		// Freshly inflated, the text is empty, so the button starts unclickable as "编辑";
		// fillData's setText later fires the watcher below.
		if (!ValidateHelper.isNotEmptyString(edit_crowd_share_content.getText()
				.toString())) {
			edit_commit.setClickable(false);
			edit_commit.setText("编辑");
		} else {
			edit_commit.setClickable(true);
			edit_commit.setText("保存");
		}
		edit_crowd_share_content.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// The watcher only ever turns saving on; clearing the text does not revert the
				// button, and fillData separately disables it for finished states.
				if (s != null && s.length() > 0) {
					edit_commit.setClickable(true);
					edit_commit.setText("保存");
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
		crowd_empty = (LinearLayout) headView.findViewById(R.id.crowd_empty);
		iv_crowfound_head = (SimpleDraweeView) headView
				.findViewById(R.id.iv_crowfound_head);
		iv_crowd_state = (ImageView) headView.findViewById(R.id.iv_crowd_state);
		crowd_progressbar = (ProgressBar) headView
				.findViewById(R.id.crowd_progressbar);
		tv_crowd_user = (TextView) headView.findViewById(R.id.tv_crowd_user);
		tv_crowd_deadtime = (TextView) headView
				.findViewById(R.id.tv_crowd_deadtime);
		tv_finished_per = (TextView) headView
				.findViewById(R.id.tv_finished_per);
		tv_crowd_last_money = (TextView) headView
				.findViewById(R.id.tv_crowd_last_money);
		tv_crowd_name = (TextView) headView.findViewById(R.id.tv_crowd_name);
		tv_crowd_money = (TextView) headView.findViewById(R.id.tv_crowd_money);
		tv_crowd_deadline = (TextView) headView
				.findViewById(R.id.tv_crowd_deadline);
		crowd_cover = (SimpleDraweeView) headView
				.findViewById(R.id.crowd_cover);
		tv_crowd_state = (TextView) headView.findViewById(R.id.tv_crowd_state);
		ll_crowd_finish_item = (LinearLayout) headView
				.findViewById(R.id.ll_crowd_finish_item);
		tv_crowd_telephone = (TextView) headView
				.findViewById(R.id.tv_crowd_telephone);
		tv_crowd_company_name = (TextView) headView
				.findViewById(R.id.tv_crowd_company_name);
		tv_crowd_username = (TextView) headView
				.findViewById(R.id.tv_crowd_username);
		tv_crowd_job = (TextView) headView.findViewById(R.id.tv_crowd_job);
		tv_crowd_num = (TextView) headView.findViewById(R.id.tv_crowd_num);
		tv_crowd_total_amount = (TextView) headView
				.findViewById(R.id.tv_crowd_total_amount);
		tv_crowd_note = (TextView) headView.findViewById(R.id.tv_crowd_note);
		ll_crowd_contact_phone = (LinearLayout) headView
				.findViewById(R.id.ll_crowd_contact_phone);
		ll_crowd_contact_company = (LinearLayout) headView
				.findViewById(R.id.ll_crowd_contact_company);
		ll_crowd_contact_name = (LinearLayout) headView
				.findViewById(R.id.ll_crowd_contact_name);
		ll_crowd_contact_job = (LinearLayout) headView
				.findViewById(R.id.ll_crowd_contact_job);
	}

	/**
	 * Dispatches the three clickable views; pay and share are refused while isPast is true.
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btn_crowd_pay) {
			if (isPast) {
				showHintLoading("活动已过期，暂不能支付", false);
			} else {
				// The pay window is created on first use and reused for later taps.
				if (payPopWindow == null)
					payPopWindow = new PayPopWindow(this);
				payPopWindow.show(new PayPopWindow.PayTypeListener() {
					@Override
					public void onPayTypeSelected(int payType) {
						// 先去锁定
						LockPay(payType, 1, crowdId);
					}
				});
			}
		} else if (id == R.id.btn_crowd_share_pay) {
			if (isPast) {
				showHintLoading("活动已过期，不能分享", false);
			} else {
				// Shares crowdInfo from the last fill; 13 is passed through to SharePopup
				// unchanged.
				SharePopup.getInstance()
						.show(this, v, crowdInfo, 13);
			}
		} else if (id == R.id.edit_commit) {
			// 保存众筹的内嵌话
			showLoading("正在保存...");
			// The text is saved against the crowd shown.
			commitCrowdTalk();
		}
	}

	/**
	 * Saves the edited text for the crowd currently shown. The response is cast to CrowdInfo but
	 * only closes the dialog and shows a toast; the text on screen is not reloaded from it.
	 */
	private void commitCrowdTalk() {
		CrowdTalkModel crowdTalk = new CrowdTalkModel();
		crowdTalk.setCorwd_id(crowdId);
		crowdTalk.setTalk(edit_crowd_share_content.getText().toString());
		ActivityCtl.getInstance().UpdateCrowdTalkParams(crowdTalk,
				new ResponseObjectListener() {
					@Override
					public void onSuccess(Object data) {
						onCrowdTalkSaved((CrowdInfo) data);
					}

					public void onCrowdTalkSaved(CrowdInfo info) {
						dismissLoading();
						showHintToast("保存成功", true);
					}

					@Override
					public void onFailure(ErrorMdel error) {
						dismissLoading();
						showHintToast("保存失败", false);
					}
				});
	}

	/**
	 * 锁定订单支付
	 */
	private int lockNum = 0;
	/**
	 * Message code that hands a successful lock to mHandler; it differs from the four
	 * payment-result codes below.
	 */
	private final int LOCKPAY = 77;

	/**
	 * Asks the server to lock the order before paying (type 1); unLockPay sends type 0 through the
	 * same call. Failures retry up to three times with the same pay type, so the fourth failure
	 * counted stops with the busy hint and resets lockNum. The counter is also reset on success, so
	 * each later attempt starts with the full number of retries.
	 */
	private void LockPay(final int payType, int type, final int id) {
		LockCrowdOrder lockCrowdOrder = new LockCrowdOrder();
		lockCrowdOrder.setCrowd_id(id);
		lockCrowdOrder.setType(type);
		ActivityCtl.getInstance().LockCrowdOrder(lockCrowdOrder,
				new ResponseObjectListener() {
					@Override
					public void onSuccess(Object data) {
						lockNum = 0;
						// 支付
						int amount = ((Integer) btn_crowd_pay.getTag()) * 100;
						Message msg = new Message();
						msg.what = LOCKPAY;
						Bundle bund = new Bundle();
						bund.putInt("payType", payType);
						bund.putInt("payAmount", amount);
						msg.obj = bund;
						// Payment is started through mHandler, so handleMessage runs on the thread
						// the handler was created on, the main thread that constructed this
						// activity.
						mHandler.sendMessage(msg);
					}

					@Override
					public void onFailure(ErrorMdel error) {
						lockNum++;
						if (lockNum > 3) {
							lockNum = 0;
							showHintLoading("服务器繁忙，请稍后再试", true,
									CrowdfundDetailActivity.this);
						} else {
							LockPay(payType, 1, id);
						}
					}
				});
	}

	/**
	 * Counts failed unlock attempts for unLockPay's retries.
	 */
	private int unLockNum = 0;

	/**
	 * Releases the lock with type 0. Failures retry with type 0 until the fourth counted failure,
	 * which resets the counter and gives up without telling the user.
	 */
	private void unLockPay(int type, final int id) {
		LockCrowdOrder lockCrowdOrder = new LockCrowdOrder();
		lockCrowdOrder.setCrowd_id(id);
		lockCrowdOrder.setType(type);
		ActivityCtl.getInstance().LockCrowdOrder(lockCrowdOrder,
				new ResponseObjectListener() {
					@Override
					public void onSuccess(Object data) {
					}

					@Override
					public void onFailure(ErrorMdel error) {
						unLockNum++;
						if (unLockNum > 3) {
							unLockNum = 0;
						} else {
							unLockPay(0, id);
						}
					}
				});
	}

	/**
	 * Codes posted by the PayResultListener callbacks so each payment outcome is handled on the
	 * handler's thread.
	 */
	private final int PAYSUCCESS = 11;
	private final int PAYCANCEL = 22;
	private final int PAYFAIL = 33;
	private final int PAYUNKONW = 44;

	/**
	 * Every payment outcome first releases the order lock; only a success marks the screen as
	 * updated and refetches.
	 */
	@SuppressWarnings("deprecation")
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case PAYSUCCESS:
				unLockPay(0, crowdId);
				showLoading("支付确认中...");
				// Set before the refetch, so backToList returns data even if that fetch fails; if
				// it succeeds, crowdInfo holds the new amounts.
				isUpdate = true;
				getData();
				break;
			case PAYCANCEL:
				unLockPay(0, crowdId);
				showHintLoading("支付取消", false);
				break;
			case PAYFAIL:
				unLockPay(0, crowdId);
				showHintLoading("支付失败", false);
				break;
			// An unknown outcome is reported to the user the same way as a failure.
			case PAYUNKONW:
				unLockPay(0, crowdId);
				showHintLoading("支付失败", false);
				break;
			case LOCKPAY:
				Bundle bundle = (Bundle) msg.obj;
				int payAmount = bundle.getInt("payAmount");
				int payType = bundle.getInt("payType");
				// The crowd id comes from crowdInfo and the order number from orderInfo, both from
				// the last fillData; the amount is the one built in LockPay.
				PayManager.getInstance().payByChannel(
						CrowdfundDetailActivity.this, payType,
						crowdInfo.getCrowd_id(), orderInfo.getOrder_no(),
						payAmount, new PayResultListener() {
							@Override
							public void onSuccess(BCPayResult bcPayResult) {
								mHandler.sendEmptyMessage(PAYSUCCESS);
							}

							@Override
							public void onFail(BCPayResult bcPayResult) {
								mHandler.sendEmptyMessage(PAYFAIL);
							}

							@Override
							public void onCancel(BCPayResult bcPayResult) {
								mHandler.sendEmptyMessage(PAYCANCEL);
							}

							@Override
							public void onUnknown(BCPayResult bcPayResult) {
								mHandler.sendEmptyMessage(PAYUNKONW);
							}
						});
				break;
			}
		};
	};

	@Override
	public void onBackPressed() {
		// The result is set before super.onBackPressed finishes the activity, since only a result
		// set before finishing reaches the caller.
		backToList();
		super.onBackPressed();
	}

	/**
	 * 点击页面返回列表页，将数据进行回传
	 */
	public void backToList() {
		YLog.E("isUpdate", "" + isUpdate);
		if (isUpdate) {
			intent = getIntent();
			intent.putExtra("index", index);
			intent.putExtra("status", crowdInfo.getStatus());
			intent.putExtra("total", crowdInfo.getTotal_money());
			intent.putExtra("obtain", crowdInfo.getObtain_money());
			setResult(148, intent);
		}

	}
}
