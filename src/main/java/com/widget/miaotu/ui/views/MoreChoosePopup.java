/*
 * Drop-down for picking extra goods parameters from a list, built around a PopupWindow it holds
 * rather than by subclassing one. The constructor inflates the layout and binds a
 * GoodsCarMoreAdapter over params, with this class as its selection listener, so every change the
 * adapter reports replaces the selected list. The clear button rebuilds the adapter over the same
 * params and takes its default selection. The confirm button passes the current selection to the
 * ParamsCallback before closing. showAnchored is the way to display it.
 */
package com.widget.miaotu.ui.views;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.miaotu.workframe.R;
import com.widget.miaotu.model.GoodsMoreParamsModel;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.adapter.GoodsCarMoreAdapter;
import com.widget.miaotu.ui.utils.ValidateHelper;

import java.util.List;

public class MoreChoosePopup implements View.OnClickListener,GoodsCarMoreAdapter.OnSelectedParamsListener{
    private BaseActivity activity;
    private LayoutInflater inflater;
    private PopupWindow popupWindow;
    RecyclerView recyclerView;
    Button clearButton,sureButton;
    /**
     * Latest selection reported by the adapter or produced by clear; it is null until one of those
     * happens.
     */
    private List<GoodsMoreParamsModel> selected;
    private List<GoodsMoreParamsModel> params;
    private ParamsCallback callback;

    private GoodsCarMoreAdapter adapter;

    @Override
    public void onSelectedParamsChanged(List<GoodsMoreParamsModel> params) {
        this.selected = params;
    }

    public interface ParamsCallback{
        void onParamsConfirmed(List<GoodsMoreParamsModel> params);
    }

    public MoreChoosePopup(BaseActivity activity, List<GoodsMoreParamsModel> params,ParamsCallback callback) {
        this.activity = activity;
        this.callback = callback;
        this.params = params;
        inflater = LayoutInflater.from(activity);
        initPopup(activity);
    }

    private void initPopup(Context context){
        View popupWindowContent = inflater.inflate(R.layout.morechoose_pop_layout, null);
        // The last argument makes the window focusable from the start, and MATCH_PARENT width with
        // WRAP_CONTENT height gives a full-width strip sized by its list.
        popupWindow = new PopupWindow(
                popupWindowContent,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                true
        );

        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true); //写true才会有点击外部limDismiss
        popupWindow.setFocusable(true);

        bindViews(popupWindowContent);
    }

    private void bindViews(View view){
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview_more_pop);
        clearButton = (Button) view.findViewById(R.id.btn_morepop_clear);
        sureButton = (Button) view.findViewById(R.id.btn_morepop_sure);
        // Any touch on the dismiss area closes the popup; returning false leaves the event
        // unconsumed.
        view.findViewById(R.id.dismiss).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                popupWindow.dismiss();
                return false;
            }
        });

        adapter = new GoodsCarMoreAdapter<GoodsMoreParamsModel>(activity,params,this);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(adapter);

        clearButton.setOnClickListener(this);
        sureButton.setOnClickListener(this);
    }

    public void showAnchored(View anchor){

        // A null anchor is ignored and nothing is shown.
        if (anchor != null){
            popupWindow.showAsDropDown(anchor);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_morepop_clear://清除
                // A fresh adapter over the same params resets the rows shown. The selection is
                // then replaced with the adapter's default pick for those params rather than left
                // empty.
                adapter = new GoodsCarMoreAdapter<GoodsMoreParamsModel>(activity,params,this);
                recyclerView.setLayoutManager(new LinearLayoutManager(activity));
                recyclerView.setAdapter(adapter);

                clearButton.setOnClickListener(this);
                sureButton.setOnClickListener(this);

                selected = adapter.getDefayltSelecte(params);

                break;
            case R.id.btn_morepop_sure://确定
                // The callback fires only for a non-null, non-empty selection. If nothing was
                // chosen, or clear gave no defaults, the popup just closes; it closes in both
                // cases.
                if (ValidateHelper.isNotEmptyCollection(selected)){
                    callback.onParamsConfirmed(selected);
                }
                popupWindow.dismiss();
                break;
        }
    }
}
