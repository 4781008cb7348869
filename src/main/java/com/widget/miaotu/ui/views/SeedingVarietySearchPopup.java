/*
 * Centered search dialog for picking a seedling variety from a three-column grid. The constructor
 * keeps the full list and runs initView, which inflates the layout once and then attaches a
 * SeedingVarietyAdapter over allItems, with this class as the item listener. Each edit in the
 * search box triggers onTextChanged, which either narrows the grid through filterVarieties or
 * restores the full list. Item taps set selected, and submit passes it to onSuccessVariety.
 * showDimmed dims the activity window, and the overridden dismiss restores full opacity.
 */
package com.widget.miaotu.ui.views;

import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.PopupWindow;

import com.miaotu.workframe.R;
import com.widget.miaotu.model.SeedingTypeChildrenModel;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.adapter.SeedingVarietyAdapter;
import com.widget.miaotu.ui.listener.ResponseObject0Listener;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.views.recyclerview.irecyclerview.IRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class SeedingVarietySearchPopup extends PopupWindow implements TextWatcher, View.OnClickListener, SeedingVarietyAdapter.VarietyItemListener {

    private BaseActivity                    activity;
    /**
     * Replaced by the constructor argument; this is the list that filtering reads from and that an
     * empty search restores.
     */
    private List<SeedingTypeChildrenModel> allItems      = new ArrayList<SeedingTypeChildrenModel>();
    /**
     * Reused buffer for search results; it is cleared and refilled for each non-empty keyword.
     */
    private List<SeedingTypeChildrenModel> filteredItems = new ArrayList<SeedingTypeChildrenModel>();
    private IRecyclerView                recyclerView;
    private SeedingVarietyAdapter        adapter;
    private EditText                    searchEdit;
    private ImageButton                 closeButton;
    private Button                      submitButton;
    /**
     * Last tapped variety. Filtering never clears it, so it can still be submitted after it drops
     * out of the grid.
     */
    private SeedingTypeChildrenModel        selected;
    private View                        contentView;
    private int position=0;
    
    private ResponseObject0Listener listener;


    public SeedingVarietySearchPopup(BaseActivity activity, List<SeedingTypeChildrenModel> allItems, ResponseObject0Listener listener) {
        this.activity = activity;
        this.allItems = allItems;
        this.listener = listener;
        initView();
    }


    
    
    public void initView() {
       this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Views are inflated once; the layout manager, adapter and listeners below are set again
        // on every initView call.
        if (contentView == null) {
            contentView = LayoutInflater.from(activity).inflate(R.layout.pop_variety_search,
                    null);
            this.setContentView(contentView);
            // 搜索框
            searchEdit = (EditText) contentView.findViewById(R.id.et_seeding_category_search);
            //关闭按钮
            closeButton = (ImageButton) contentView.findViewById(R.id.ib_seeding_varety_close);
            //提交
            submitButton = (Button) contentView.findViewById(R.id.btn_seeding_category_sumbit);
            //列表
            recyclerView = (IRecyclerView) contentView.findViewById(R.id.rv_seeding_category_list);
            SpaceItemDecoration decoration = new SpaceItemDecoration(0,0,12,12);
            recyclerView.addItemDecoration(decoration);
            this.setBackgroundDrawable(new BitmapDrawable());
            // Outside taps do not close the dialog; only the close button or a successful submit
            // does.
            this.setOutsideTouchable(false);
            this.setFocusable(true);
        }
        // Three items per row in the grid.
        recyclerView.setLayoutManager(new GridLayoutManager(activity, 3));
        // Pull-to-refresh and load-more are both switched off; the list only ever comes from
        // allItems.
        recyclerView.setLoadMoreEnabled(false);
        recyclerView.setRefreshEnabled(false);
        adapter = new SeedingVarietyAdapter<>(activity, allItems,this);
        recyclerView.setIAdapter(adapter);
        searchEdit.addTextChangedListener(this);
        closeButton.setOnClickListener(this);
        searchEdit.addTextChangedListener(this);
        submitButton.setOnClickListener(this);


    }



	public void showDimmed(View parent) {
		WindowManager.LayoutParams maidLayoutParams = activity.getWindow().getAttributes();
		maidLayoutParams.alpha = 0.8f; // 背景设置成阴影
		activity.getWindow().setAttributes(maidLayoutParams);
		this.showAtLocation(parent, Gravity.CENTER, 0, 0);

	}


	@Override
    public void onClick(View v) {

        switch (v.getId()) {
        case R.id.ib_seeding_varety_close:// 取消
            dismiss();
            break;
        case R.id.btn_seeding_category_sumbit:// 提交
			// Submitting without a tapped item does nothing, and the dialog stays open.
			if (selected != null) {
				listener.onSuccessVariety(selected);
				dismiss();
			}
            break;
        }

        
    }


	@Override
	public void dismiss() {
		super.dismiss();
		WindowManager.LayoutParams maidLayoutParams = activity.getWindow().getAttributes();
		maidLayoutParams.alpha = 1.0f;
		activity.getWindow().setAttributes(maidLayoutParams);
	}


	@Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String keyword = s.toString();
        if (ValidateHelper.isNotEmptyString(keyword)) {
            filterVarieties(keyword);
        } else {
            adapter.setDataList(allItems);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
       
    }
    
    /**
     * Matching is a case-sensitive substring test on the nursery type name that skips null items
     * and empty names. For example, names "red maple", "red oak" and "ginkgo" with the keyword
     * "red" keep the first two.
     */
    public void filterVarieties(String keyword) {
        filteredItems.clear();
        for (SeedingTypeChildrenModel var : allItems) {
            if (var != null && ValidateHelper.isNotEmptyString(var.getNursery_type_name())) {
                if (var.getNursery_type_name().contains(keyword)) {
                    filteredItems.add(var);
                }
            }

        }
        // With no match, the adapter is cleared instead of being given the empty buffer, so the
        // grid shows nothing.
        if (ValidateHelper.isNotEmptyCollection(filteredItems)) {
            adapter.setDataList(filteredItems);
        } else {
            adapter.clear();
        }
        adapter.notifyDataSetChanged();
    }


    @Override
    public void onVarietyItemClick(SeedingTypeChildrenModel variety) {
        // A null item leaves the previous selection unchanged.
        if (variety != null) {
            selected = variety;

        }
        
    }
}
