/*
 * Lets the user pick a job position, either from a full list loaded through CompanyCtl or from
 * search results loaded through RecruitCtl. Two LRecyclerViews share the screen: the full list
 * shows first, and a non-empty search reply swaps in the search list. Each text change searches,
 * and so does Enter. Picking a search result posts a PositionEvent on the default EventBus and
 * closes the page, so the caller receives the choice through the bus.
 */
package com.widget.miaotu.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.miaotu.workframe.R;
import com.widget.miaotu.model.ErrorMdel;
import com.widget.miaotu.model.PositionParentModel;
import com.widget.miaotu.model.PositionSearchModel;
import com.widget.miaotu.model.event.PositionEvent;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.adapter.PositionAdapter1;
import com.widget.miaotu.ui.adapter.PositionSearchAdapter;
import com.widget.miaotu.ui.control.CompanyCtl;
import com.widget.miaotu.ui.control.RecruitCtl;
import com.widget.miaotu.ui.listener.ResponseArrayListener;
import com.widget.miaotu.ui.listener.ResponseObjectListener;
import com.widget.miaotu.ui.utils.Command;
import com.widget.miaotu.ui.utils.ToastUtil;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.utils.YLog;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * <期望职位选择>
 */
public class PositionActivity extends BaseActivity implements View.OnClickListener, OnItemClickListener {

	private EditText etSearch;
	private ImageView ivCancle;
	private LRecyclerView recyclerView;
	private PositionAdapter1 adapter;
	private LRecyclerView searchRecyle;
	private PositionSearchAdapter searchAdapter;
	private ArrayList<PositionParentModel> positions = new ArrayList<>();
	/**
	 * This intent key holds the page mode, read into TAG. A value of 0, which is also the default
	 * when the key is absent, gives one title and 1 gives another. Any other value leaves the
	 * title unset.
	 */
	public static final String FLAG_TAG = "tag";
	private int TAG = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContentView(R.layout.act_position);
		TAG = getIntent().getIntExtra(FLAG_TAG, 0);
		setBackButton();
		initView();
	}

	public void initView() {
		if (TAG == 0) {
			setTopicName("\u671f\u671b\u804c\u4f4d");
		} else if (TAG == 1) {
			setTopicName("\u9009\u62e9\u804c\u4f4d");
		}
		etSearch = (EditText) findViewById(R.id.et_position_search_text);
		ivCancle = (ImageView) findViewById(R.id.iv_position_delete_text);
		recyclerView = (LRecyclerView) findViewById(R.id.rv_position_recylerview);
		searchRecyle = (LRecyclerView) findViewById(R.id.rv_position_search_recylerview);

		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		searchRecyle.setLayoutManager(new LinearLayoutManager(this));
		adapter = new PositionAdapter1(this, positions);
		// searchModels is a field set up at construction, so it already exists here even though it
		// is declared further down. The adapter, setDataList and the click handler all share this
		// one list.
		searchAdapter = new PositionSearchAdapter(this, searchModels);
		LRecyclerViewAdapter rAdapter = new LRecyclerViewAdapter(this, adapter);
		LRecyclerViewAdapter searchR = new LRecyclerViewAdapter(this, searchAdapter);
		recyclerView.setAdapter(rAdapter);
		searchRecyle.setAdapter(searchR);
		// Pull-to-refresh is off on both lists, so data arrives only through getIdentityData and
		// getSearchList.
		rAdapter.setPullRefreshEnabled(false);
		searchR.setPullRefreshEnabled(false);
		// Clicks on the full list go to this activity's onItemClick, which has an empty body.
		rAdapter.setOnItemClickListener(this);
		searchR.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemLongClick(View view, int position) {
			}

			@Override
			public void onItemClick(View view, int position) {
				if (searchModels.get(position) != null) {
					EventBus.getDefault().post(new PositionEvent(1, null, searchModels.get(position)));
					YLog.E("searchModels", "" + searchModels.get(position));
					PositionActivity.this.finish();
				}
			}
		});
		ivCancle.setOnClickListener(this);
		etSearch.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The text is read from the box rather than from s. Every non-empty change sends a
				// request, so each keystroke searches, and the cancel icon shows only while there
				// is text.
				String search = etSearch.getText().toString();
				if (search.length() > 0) {
					getSearchList(search);
					ivCancle.setVisibility(View.VISIBLE);
				} else {
					ivCancle.setVisibility(View.GONE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		etSearch.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Only the key-down Enter event acts, so one press searches once. Returning false
				// lets the EditText still handle the key.
				if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
					String search = "";
					if (ValidateHelper.isNotEmptyString(etSearch.getText().toString())) {
						search = etSearch.getText().toString();
						getSearchList(search);
						hideKeyBorad();
					} else {
						ToastUtil.showLongToast("搜索不能为空");
					}
				}
				return false;
			}
		});

		getIdentityData();

	}

	private void getIdentityData() {
		CompanyCtl.getInstance().selectPublicDicInfo(5, new ResponseObjectListener() {

			@Override
			public void onSuccess(Object returnedObject) {
				if (returnedObject != null) {
					positions.clear();
					// The reply is cast to a list of PositionParentModel. A null reply keeps the
					// current list.
					positions.addAll((ArrayList<PositionParentModel>) returnedObject);
					if (ValidateHelper.isNotEmptyCollection(positions)) {
						adapter.setDataList(positions);
					}
				}
			}

			public void onFailure(ErrorMdel errorMdel) {
				Command.errorNoByShowToast(errorMdel, PositionActivity.this);
			}
		});

	}

	@Override
	public void onClick(View v) {
		// 取消按钮
		if (v.getId() == R.id.iv_position_delete_text) {
			// Clearing the text fires onTextChanged with an empty string, which hides this icon,
			// and then the full list is shown again. Deleting the text by hand hides the icon but
			// keeps whichever list was visible.
			etSearch.setText("");
			recyclerView.setVisibility(View.VISIBLE);
			searchRecyle.setVisibility(View.GONE);
		}
	}

	@Override
	public void onItemClick(View view, int position) {
	}

	@Override
	public void onItemLongClick(View view, int position) {
	}

	/**
	 * This one request model is reused by every search, and only its job name changes per call.
	 */
	PositionSearchModel positionSearchModel = new PositionSearchModel();
	private ArrayList<PositionSearchModel> searchModels = new ArrayList<>();

	/**
	 * 搜索列表
	 * 
	 * @param str
	 *            搜索关键字
	 */
	public void getSearchList(String str) {
		positionSearchModel.setJobName(str);
		// query keeps the text this request was sent for, so the reply can be compared with the
		// box.
		final String query = str;
		RecruitCtl.getInstance().selectSearchList(positionSearchModel, new ResponseArrayListener() {

			@Override
			public void onSuccess(ArrayList results) {
				// An empty result keeps the previous results and which list is visible. Failures
				// are ignored. Replies for text no longer in the search box are dropped.
				if (!query.equals(etSearch.getText().toString())) {
					return;
				}
				if (ValidateHelper.isNotEmptyCollection(results)) {
					recyclerView.setVisibility(View.GONE);
					searchRecyle.setVisibility(View.VISIBLE);
					searchModels.clear();
					searchModels.addAll(results);
					searchAdapter.setDataList(searchModels);
				}

			}

			public void onFailure(ErrorMdel errorMdel) {
			};

		});
	}
}
