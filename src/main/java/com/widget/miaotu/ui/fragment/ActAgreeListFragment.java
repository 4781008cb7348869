/*
 * Shows the users who liked an activity in a YListView, loaded page by page through
 * ProductCtl.agreeList with the shared agreeModle request. initData sets up the request (model 4,
 * page 0, ten per page) and loads the first page, and onReLoadData repeats the load with refresh
 * on. Each non-empty page is added to userList and moves the page counter on. AgreeCommit posts a
 * like and puts the current user at the head of the list. setBussiness_is puts the business id on
 * the request, so only requests sent after it carry that id.
 */
package com.widget.miaotu.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.miaotu.workframe.R;
import com.widget.miaotu.model.AgreeModle;
import com.widget.miaotu.model.CollectModel;
import com.widget.miaotu.model.ErrorMdel;
import com.widget.miaotu.model.User;
import com.widget.miaotu.ui.activity.ActContentActivity;
import com.widget.miaotu.ui.activity.PersonActivity;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.adapter.AgreeDetailAdapter;
import com.widget.miaotu.ui.control.ProductCtl;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.listener.ResponseArrayListener;
import com.widget.miaotu.ui.listener.ResponseListener;
import com.widget.miaotu.ui.utils.Command;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.utils.YLog;
import com.widget.miaotu.ui.views.YListView;

import java.util.ArrayList;
import java.util.List;

public class ActAgreeListFragment extends BaseFragment {

	private View view;
	private YListView yListView;
	private AgreeDetailAdapter agreenListAdapter;
	/**
	 * Shared request state: every non-empty result raises its page by one, so later loads continue
	 * from there.
	 */
	private AgreeModle agreeModle = new AgreeModle();
	/**
	 * The same list object is handed to the adapter and passed again to setItems after each
	 * change.
	 */
	List<User> userList = new ArrayList<User>();

	@Override
	protected int getLayoutId() {
		return R.layout.act_activity_ylistview;
	}

	@Override
	public void initViews(View view) {
		this.view = view;
		yListView = (YListView) this.view.findViewById(R.id.act_listView);
		agreenListAdapter = new AgreeDetailAdapter((BaseActivity) getActivity(), userList);
		yListView.setAdapter(agreenListAdapter);
		yListView.setFocusable(false);
		yListView.setFocusableInTouchMode(false);
	}

	@Override
	public void addListener() {
		yListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
				// A tap opens the user's profile only when the list has data, and the user goes to
				// PersonActivity under the key "toperson".
				if (agreenListAdapter != null && ValidateHelper.isNotEmptyCollection(userList)) {
					// 获得用户
					User user = userList.get(position);
					Bundle bundle = new Bundle();
					bundle.putSerializable("toperson", user);
					((BaseActivity) getActivity()).startActivityByClass(PersonActivity.class, bundle);
				}
			}
		});
	}

	@Override
	protected void onReLoadData() {
		super.onReLoadData();
		// Refresh only decides whether the list is cleared on success; the stored page is left as
		// it is.
		getAgreeList(true);
	}

	@Override
	public void initData() {
		agreeModle.setModel(4);
		agreeModle.setPage(0);
		agreeModle.setNum(10);
		startProgressDialog();
		getAgreeList(true);

	}

	/**
	 * 功能描述：点赞
	 */
	public void AgreeCommit(CollectModel collectModel, final AgreeCallback callback) {
		ProductCtl.getInstance().activityAgree(collectModel, new ResponseListener() {

			@Override
			public void onSuccess() {
				// While attached, the host is told of the like and the current user is put first
				// in the list; the callback runs only when the fragment is detached.
				if (getActivity() != null) {
					((ActContentActivity) getActivity()).AgreeSuccess();
					User user = new User();
					// The freshly built User is replaced by the logged-in user's model from
					// UserCtl.
					user = UserCtl.getInstance().getUserModel();
					userList.add(0, user);
					agreenListAdapter.setItems(userList);
				} else {
					callback.onComplete();
				}
			}

			@Override
			public void onFailure(ErrorMdel error) {
				Command.errorNoByShowToast(error, (ActContentActivity) getActivity());
			}
		});
	}

	public void getAgreeList(final boolean refresh) {

		YLog.E("agreeModle",agreeModle + "");
		ProductCtl.getInstance().agreeList(agreeModle, new ResponseArrayListener<User>() {

			@Override
			public void onSuccess(ArrayList<User> list) {
				showContentView();
				YLog.E("list",list + "==");
				// An empty result changes neither the list nor the page, so the next call asks for
				// the same page again.
				if (ValidateHelper.isNotEmptyCollection(list)) {
					if (refresh) {
						userList.clear();
					}
					userList.addAll(list);
					agreenListAdapter.setItems(userList);
					agreeModle.setPage(agreeModle.getPage() + 1);
				}
			}

			@Override
			public void onFailure(ErrorMdel error) {
				Command.errorNoByShowToast(error, (BaseActivity) getActivity());
				stopProgressDialog();
				// The error page appears only for a "NotNetwork" error while nothing has been
				// loaded yet.
				if (error != null && "NotNetwork".equals(error.getErrorContent())) {
					if (userList == null || userList.size() == 0)
						showError();
				}
			}
		});
	}

	public interface AgreeCallback {
		void onComplete();
	}

	public void setBussiness_is(int id){
		agreeModle.setBusiness_id(id);
	}
	
}
