/*
 * Shows a bottom popup with a wheel picker for choosing one item from either a nature list (type
 * 1) or an industry list (type 2), and returns the chosen name and its id to a
 * ResponseProvideListener. Calls go in this order: the constructor, then layoutPopup, which sets
 * the size and fills items and idMap through loadItems, then show. show inflates the layout only
 * on first use; on each call it binds the listeners, rebuilds the wheel adapter and dims the
 * activity. The wheel's change callback tracks selectedItem, and the confirm button turns that
 * name back into an id through idMap before notifying the listener.
 */
package com.widget.miaotu.ui.views;

import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.miaotu.workframe.R;
import com.widget.miaotu.model.IndustryInfoMdel;
import com.widget.miaotu.model.NatureModel;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.listener.ResponseProvideListener;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.wheel.OnWheelChangedListener;
import com.widget.miaotu.wheel.WheelView;
import com.widget.miaotu.wheel.adapters.ArrayWheelAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TopicThemePopup extends PopupWindow implements View.OnClickListener,OnWheelChangedListener {
    private BaseActivity activity;
    private View contentView;
    private WheelView wheelView;
    private TextView cancelView;
    private TextView confirmView;
    private TextView titleView;
    ResponseProvideListener listener;

    /**
     * items holds the names in list order, and idMap maps each id to its name. selectedItem starts
     * at items[0] and selectedId at 0.
     */
    String []items;
    String selectedItem;
    int selectedId;
    Map<Integer,String>idMap=new HashMap<Integer,String>();
    int type=1;
    String title="";
    List<NatureModel> natures;
    List<IndustryInfoMdel> industries;
    public TopicThemePopup(BaseActivity activity, int type, String title, List<NatureModel> natures, List<IndustryInfoMdel> industries, ResponseProvideListener listener) {
        this.activity = activity;
        this.listener = listener;
        this.natures=natures;
        this.industries=industries;
        this.type=type;
        this.title=title;


    }
    public void layoutPopup() {

        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        loadItems();
    }
    /**
     * Any other type, or an empty list, leaves items unchanged, which is null the first time. If
     * two entries share an id, the later name is kept.
     */
    public void loadItems(){
        if(this.type==1){
            if(ValidateHelper.isNotEmptyCollection(natures)){
                items=new String[natures.size()];
                for(int i=0;i<natures.size();i++){
                    items[i]=natures.get(i).getNature_name();
                    idMap.put(natures.get(i).getNature_id(),natures.get(i).getNature_name());
                }
                selectedItem=items[0];
            }
        }else if(this.type==2){
            if(ValidateHelper.isNotEmptyCollection(industries)){
                items=new String[industries.size()];
                for(int i=0;i<industries.size();i++){
                    items[i]=industries.get(i).getI_name();
                    idMap.put(industries.get(i).getI_type_id(),industries.get(i).getI_name());
                }
                selectedItem=items[0];
            }
        }
    }
    /**
     * show 方法
     *
     * @param view
     */
    public void show(View view) {
        // The layout is inflated once. Later show calls reuse these views and refresh only the
        // title, the listeners and the wheel.
        if (contentView == null) {
            contentView = LayoutInflater.from(activity).inflate(R.layout.pop_topic_theme, null);
            setContentView(contentView);
            wheelView = (WheelView) contentView.findViewById(R.id.wv_topic_theme_select);
            cancelView = (TextView) contentView.findViewById(R.id.iv_topic_theme_cancle);
            confirmView = (TextView) contentView.findViewById(R.id.iv_topic_theme_sure);
            titleView = (TextView) contentView.findViewById(R.id.tv_common_pop_title);
            activity.staImmersiveLayout(activity, R.color.bg_color_f9f9f9);

            this.setBackgroundDrawable(new BitmapDrawable());
            // Outside touches do not close the popup; only cancel or confirm does.
            this.setOutsideTouchable(false);
            this.setFocusable(true);

        }
        titleView.setText(title);
        bindListeners();
        setupWheel();
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = 0.8f;
        activity.getWindow().setAttributes(lp);

        showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }

    private void bindListeners() {
        wheelView.addChangingListener(this);
        cancelView.setOnClickListener(this);
        confirmView.setOnClickListener(this);
    }

    private void setupWheel() {



        // The adapter is rebuilt from the current items on each show. The wheel is reset to the
        // first row, with seven rows visible.
        ArrayWheelAdapter adapter = new ArrayWheelAdapter<String>(activity, items);
        adapter.setItemSize(100);
        adapter.setTextColor(R.color.bg_color_87868c);
        adapter.setSelectedTextColor(R.color.bg_theme_color_55c9c4);
        wheelView.setCurrentItem(0);
        wheelView.setViewAdapter(adapter);
        wheelView.setVisibleItems(7);
    }

    @Override
    public void onValueChanged(WheelView wheelView, int i, int i2) {
        // i2 is the new index, so moving from row 0 to row 2 selects items[2].
        selectedItem = items[i2];
    }

    @Override
    public void onClick(View v) {
        int id=v.getId();
        if(id == R.id.iv_topic_theme_cancle){
            dismiss();
        }else if(id == R.id.iv_topic_theme_sure) {
            // getIdByName stores its result in selectedId, which is then passed to the listener
            // along with the key "topictheme".
            getIdByName(selectedItem);
            listener.onTextPostJjcd("topictheme", selectedItem, selectedId);
            dismiss();
        }
    }

    /**
     * Restores the window alpha of 1 after show lowered it to 0.8.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = 1f;
        activity.getWindow().setAttributes(lp);
    }

    /**
     * Scans every entry in idMap. If several ids share the name, the last one in HashMap iteration
     * order wins. If none match, selectedId keeps its earlier value, which is 0 at first. For
     * example, with idMap {3:"A", 5:"B"}, the name "B" gives 5.
     */
    public  int getIdByName(String name){

        for (Map.Entry<Integer, String> entry : idMap.entrySet()) {

            if (entry.getValue().equals(name)) {
                selectedId=   entry.getKey();
            }}
        return selectedId;
    }
}
