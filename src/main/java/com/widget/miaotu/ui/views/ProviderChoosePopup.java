/*
 * Shows a drop-down list of fixed strings under an anchor view and reports the tapped position to
 * a listener set on each show(). The window and list are built once in the constructor, and the
 * adapter reads the items array stored there. Choosing an item notifies the listener first, then
 * dismisses the popup.
 */
package com.widget.miaotu.ui.views;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.miaotu.workframe.R;
import com.widget.miaotu.ui.utils.MethordUtil;

public class ProviderChoosePopup {
    private PopupWindow popupWindow;
    private ListView listView;
    private Context context;
    private OnItemChosenListener listener;
    private String[] items;
    public interface OnItemChosenListener {
        public void onItemChosen(int i);
    }
    public ProviderChoosePopup(Context context, String[] items){
        this.context = context;
        initPopup(items);
    }

    private void initPopup(String[] items){
        this.items = items;
        View view = View.inflate(context, R.layout.all_provider_choose_pop,null);
        popupWindow = new PopupWindow(view, WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT,true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setAnimationStyle(R.style.UpScalePopAnimation);
        listView = (ListView) view.findViewById(R.id.list_provider_pop_choose);
        // The adapter field is already set here, because field initializers run before the
        // constructor body.
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the position is reported; the caller maps it back to its own array.
                if (listener != null){
                    listener.onItemChosen(position);
                }
                dismiss();
            }
        });
    }
    public void dismiss(){
        if (popupWindow != null && popupWindow.isShowing()){
            popupWindow.dismiss();
        }
    }

    /**
     * When isResumeSelf is true, the drop-down shifts left by half the anchor width, so a 200px
     * anchor gives an x offset of -100. When it is false, the left-pointing background is applied
     * and the popup sits 8dp right of and 10dp above the anchor's lower-left corner.
     */
    public void show(View parent, OnItemChosenListener listener, boolean isResumeSelf){
        this.listener = listener;
        if (isResumeSelf){
            popupWindow.showAsDropDown(parent,-parent.getWidth() / 2,0);
        }else {
            listView.setBackgroundResource(R.drawable.all_provider_choose_pop_left_bg);
            popupWindow.showAsDropDown(parent,MethordUtil.dp2px(context,8),-MethordUtil.dp2px(context,10));

        }
    }
    private BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            // The row count is the length of the array passed to the constructor.
            return items.length;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call; convertView is not reused.
            TextView text = (TextView) View.inflate(context, R.layout.provider_pop_txt, null);
            text.setText(items[position]);
            return text;
        }
    };
}
