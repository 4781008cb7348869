/*
 * Shows one company's header (logo, star rating, comment count, and a line of industry, nature and
 * staff size) above a pull-to-refresh list of its comments, and lets a logged-in user post a new
 * comment through a popup. The company arrives in the intent extra "toprocontent". listModel
 * carries the company id, page and page size to CompanyCtl, and its page advances after each
 * successful load: pull-down resets it to 0 and replaces the list, while pull-up appends. A posted
 * comment goes to the top of the list and bumps the count. isUpdate then makes backToList hand the
 * changed model back with result code 139.
 */
package com.widget.miaotu.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.miaotu.workframe.R;
import com.widget.miaotu.model.CompanyComment;
import com.widget.miaotu.model.CompanyModel;
import com.widget.miaotu.model.ErrorMdel;
import com.widget.miaotu.model.ListModel;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.adapter.CompanyCommentAdapter;
import com.widget.miaotu.ui.control.CompanyCtl;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.listener.CompanyCommentListener;
import com.widget.miaotu.ui.listener.ResponseArrayListener;
import com.widget.miaotu.ui.listener.ResponseObjectListener;
import com.widget.miaotu.ui.utils.Command;
import com.widget.miaotu.ui.utils.MethordUtil;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.utils.YLog;
import com.widget.miaotu.ui.views.CompanyCommentPopup;
import com.widget.miaotu.ui.views.pulltorefresh.PullToRefreshBase;
import com.widget.miaotu.ui.views.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;

/**
 * 公司评论
 * 
 */
public class CompanyCommentActivity extends BaseActivity implements
		View.OnClickListener, CompanyCommentListener,
		PullToRefreshBase.OnRefreshListener2<ListView> {

	ImageView ivBack;
	Intent intent;
	Button btPost;
	PullToRefreshListView pullToRefreshView;
	ListView listView;
	CompanyCommentAdapter companyCommentAdapter;

	/**
	 * Backing list shared by the paging loader and the post callback. The adapter is always given
	 * this same list after a change.
	 */
	ArrayList<CompanyComment> commentList = new ArrayList<CompanyComment>();
	/** 分页列表Model */
	ListModel listModel = new ListModel();

	SimpleDraweeView svCompanyLogo;
	RatingBar ratingBar;
	TextView tvCompanyName;
	TextView tvDesc;
	TextView tvCommentNum;
	CompanyModel companyModel;
	/** 公司评论dialog */
	CompanyCommentPopup postCompanyCommentDialog;

	/**
	 * Set only after a comment is posted successfully. backToList reads it to decide whether to
	 * return a result.
	 */
	boolean isUpdate = false;// 是否发布初新评论标志

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContentView(R.layout.act_company_comment);
		hideBaseTitleBar();
		initView();
	}

	/**
	 * Order matters here: listView must exist before initHeadView adds the header, and the header
	 * views must exist before fillData writes into them.
	 */
	public void initView() {
		companyModel = (CompanyModel) getValue4Intent("toprocontent");
		ivBack = (ImageView) findViewById(R.id.iv_company_content_back);
		pullToRefreshView = (PullToRefreshListView) findViewById(R.id.lv_company_comment_listView);
		pullToRefreshView.setMode(PullToRefreshBase.Mode.BOTH);
		pullToRefreshView.setOnRefreshListener(this);
		listView = pullToRefreshView.getRefreshableView();
		initHeadView();
		btPost = (Button) findViewById(R.id.bt_company_comment_post);
		btPost.setOnClickListener(this);
		ivBack.setOnClickListener(this);
		fillData();
	}

	/** 填充数据 */
	public void fillData() {
		// With no company in the intent, nothing is filled and no adapter is made. getCommentData
		// returns early in that case too.
		if (companyModel != null) {
			String logo = companyModel.getLogo();
			if (ValidateHelper.isNotEmptyString(logo)) {
				// A relative logo path gets the base from UserCtl.getUrlPath() put in front of it,
				// so "a.png" becomes base + "a.png". A value starting with "http" is used
				// unchanged.
				loadImage(svCompanyLogo, !logo.startsWith("http") ? UserCtl
						.getUrlPath() + logo : logo, true);
			} else {
				svCompanyLogo.setImageDrawable(getResources().getDrawable(
						R.drawable.ic_logo_default));
			}

			tvCompanyName.setText(companyModel.getCompany_name());
			ratingBar.setRating(companyModel.getLevel());
			tvCommentNum.setText(companyModel.getComment_num() + "条评论");

			// Each part is added only if it is non-empty, and the second and third parts carry
			// their own " | " separator. For example, industry "IT", no nature and staff "50人"
			// give "IT | 50人".
			String industries_name = "";
			String nature_name = "";
			String staff_size = "";

			if (ValidateHelper.isNotEmptyString(companyModel.getI_name())) {
				industries_name = companyModel.getI_name();
			}

			if (ValidateHelper.isNotEmptyString(companyModel.getNature_name())) {
				nature_name = " | " + companyModel.getNature_name();
			}

			if (ValidateHelper.isNotEmptyString(companyModel.getStaff_size())) {
				staff_size = " | " + companyModel.getStaff_size();
			}

			tvDesc.setText(industries_name + nature_name + staff_size);

			// The adapter starts with no data. The first successful load fills it through setData.
			companyCommentAdapter = new CompanyCommentAdapter(this, null);
			listView.setAdapter(companyCommentAdapter);

			listModel.setCompany_id(companyModel.getCompany_id());
			// Paging starts at page 0 with 10 per page.
			listModel.setPage(0);
			listModel.setNum(10);
			getCommentData(true);
		}
	}

	/** 获取评论列表 */
	public void getCommentData(final boolean refresh) {
		if (companyModel == null) {
			return;
		}
		YLog.E("listModel", "" + listModel);
		CompanyCtl.getInstance().companyCommentList(listModel,
				new ResponseArrayListener<CompanyComment>() {

					@Override
					public void onSuccess(ArrayList<CompanyComment> response) {
						// A refresh clears the old rows first, so an empty response on refresh
						// leaves the list empty. The page number advances after every successful
						// response, empty or not.
						if (refresh) {
							commentList.clear();
						}
						if (ValidateHelper.isNotEmptyCollection(response)) {
							commentList.addAll(response);
						}
						companyCommentAdapter.setData(commentList);
						listModel.setPage(listModel.getPage() + 1);
					}

					@Override
					public void onFailure(ErrorMdel error) {
						Command.errorNoByShowToast(error,
								CompanyCommentActivity.this);
					}
				});
	}

	/** 部署headview控件 */
	public void initHeadView() {
		View view = getLayoutInflater().inflate(
				R.layout.act_company_comment_head, null);
		svCompanyLogo = (SimpleDraweeView) view
				.findViewById(R.id.sv_company_comment_head_logo);
		ratingBar = (RatingBar) view
				.findViewById(R.id.rb_company_comment_head_star);
		tvCompanyName = (TextView) view
				.findViewById(R.id.tv_company_comment_head_name);
		tvDesc = (TextView) view.findViewById(R.id.tv_company_comment_head_des);
		tvCommentNum = (TextView) view
				.findViewById(R.id.tv_company_comment_head_num);
		listView.addHeaderView(view);
	}

	/** dialog 发布公司评论 */
	public void showPostComment(View view) {
		// The popup is built and configured once, then reused for later posts.
		if (postCompanyCommentDialog == null) {
			postCompanyCommentDialog = new CompanyCommentPopup(this, this);
			postCompanyCommentDialog.configure();
		}
		postCompanyCommentDialog.showComment(view, 0);
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == R.id.iv_company_content_back) {
			backToList();
			// backToList runs before finish so that any result is set while the activity still
			// ends with it.
			finish();
		} else if (id == R.id.bt_company_comment_post) {
			if (MethordUtil.isNetworkConnected(this)) {
				// Posting needs a network connection, a passing login check and a loaded company.
				if (isCheckLogin() && companyModel != null) {
					showPostComment(view);
				}
			} else {
				showToast("网络连接失败，请检查网络");
			}
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// stopLoad ends the refresh indicator after 2000 ms through the handler, whether or not
		// the request has returned.
		stopLoad();
		listModel.setPage(0);
		listModel.setNum(10);
		getCommentData(true);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		stopLoad();
		getCommentData(false);
	}

	/**
	 * Message 0 falls to the handler's default branch, which only ends the refresh.
	 */
	private void stopLoad() {
		handler.sendEmptyMessageDelayed(0, 2000);
	}

	@Override
	public void onPostCompanyComment(String companyComment,
			CompanyComment companyComment2) {
		// Only callbacks tagged "company_comment" with a comment object are sent. The current user
		// id and this company's id are filled in first.
		if (companyComment.equals("company_comment")
				&& companyComment2 != null) {
			companyComment2.setUser_id(UserCtl.getInstance().getUserId());
			companyComment2.setCompany_id(companyModel.getCompany_id());
			CompanyCtl.getInstance().companyPostComment(companyComment2,
					new ResponseObjectListener() {
						@Override
						public void onSuccess(Object response) {
							if (response != null) {
								isUpdate = true;
								// Message 111 makes the handler rewrite the count text from
								// companyModel.
								handler.sendEmptyMessage(111);
								CompanyComment element = new CompanyComment();
								element = (CompanyComment) response;
								// The returned comment is given the current user's nickname and
								// image locally, so the new row can show them without reloading.
								element.setNickname(UserCtl.getInstance()
										.getUserNickname());
								element.setHeed_image_url(UserCtl.getInstance()
										.getUserImage());
								companyModel.setComment_num(companyModel
										.getComment_num() + 1);
								// Inserted at index 0 so the newest comment shows first.
								commentList.add(0, element);
								companyCommentAdapter.setData(commentList);
								showHintLoading("评论发布成功", true);
							}
						}

						@Override
						public void onFailure(ErrorMdel error) {
							Command.errorNoByShowToast(error,
									CompanyCommentActivity.this);
						}
					});
		}
	}

	/** 手机物理按钮点击事件处理，返回上一页 */
	@Override
	public void onBackPressed() {
		backToList();
		// backToList must run before super, which finishes the activity, so the result is set in
		// time.
		super.onBackPressed();
	}

	/** 返回列表更新评论数 */
	public void backToList() {
		if (isUpdate) {
			intent = getIntent();
			Bundle bundle = new Bundle();
			// Stored under the same key initView reads, with result code 139, so the caller gets
			// back the model with its increased comment count.
			bundle.putSerializable("toprocontent", companyModel);
			intent.putExtras(bundle);
			setResult(139, intent);
		}
		if (isHintShow) {

		}
	}

	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Every message, whether 0 or 111, ends the pull-to-refresh indicator.
			pullToRefreshView.onRefreshComplete();
			switch (msg.what) {
			case 111:
				tvCommentNum.setText(companyModel.getComment_num() + "条评论");
				break;

			default:
				break;
			}
		}

	};
}
