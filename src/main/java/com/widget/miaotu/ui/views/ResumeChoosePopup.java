/*
 * Shows a drop-down of resumes labelled by job name, centered under an anchor, and hands the
 * chosen ResumeModel to a listener set on each show(). The window and list are built once in the
 * constructor from the given list. The adapter and the click handler both read that same list.
 */
package com.widget.miaotu.ui.views;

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
import com.widget.miaotu.model.ResumeModel;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.utils.MethordUtil;
import com.widget.miaotu.ui.utils.ValidateHelper;

import java.util.ArrayList;

public class ResumeChoosePopup {
    private PopupWindow popupWindow;
    private ListView listView;
    private BaseActivity context;
    private OnResumeChosenListener listener;
    /**
     * Replaced by the constructor argument in initPopup before the adapter or the click handler
     * reads it.
     */
    private ArrayList<ResumeModel> resumes = new ArrayList<>();

    public interface OnResumeChosenListener {
        public void onResumeChosen(ResumeModel bean);
    }

    public ResumeChoosePopup(BaseActivity context, ArrayList<ResumeModel> resumes) {
        this.context = context;
        initPopup(resumes);
    }

    private void initPopup(final ArrayList<ResumeModel> resumes) {
        this.resumes = resumes;
        View view = View.inflate(context, R.layout.all_provider_choose_pop, null);
        popupWindow = new PopupWindow(view, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setAnimationStyle(R.style.UpScalePopAnimation);
        listView = (ListView) view.findViewById(R.id.list_provider_pop_choose);
        // adapter is already set by its field initializer, which runs before the constructor body.
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener != null) {
                    // Reads the captured parameter, the same list the field holds, so the position
                    // maps to that list's element.
                    listener.onResumeChosen(resumes.get(position));
                }
                dismiss();
            }
        });
    }

    public void dismiss() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    public void show(View parent, OnResumeChosenListener listener, boolean isResumeSelf) {

        this.listener = listener;
        listView.setBackgroundResource(R.drawable.all_provider_choose_pop_bg);

        int widthBg = MethordUtil.dp2px(context, 120);
        // Before the list is laid out its width is 0; widths 0 and 1 both give width / 2 == 0 and
        // fall back to 120dp.
        int width = listView.getWidth();
        if (width / 2 == 0) {
            width = widthBg;
        }
        // Centers the popup under the anchor. Example: an anchor 300px wide and a width of 240px
        // (120dp at 2x density) give an x offset of 150 - 120 = 30.
        popupWindow.showAsDropDown(parent, parent.getWidth() / 2 - width / 2, 0);
    }

    private BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return resumes.size();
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
            TextView text = (TextView) View.inflate(context, R.layout.provider_pop_txt, null);
            // A null entry or an empty job name leaves the row's text as inflated; empty text is
            // set only when the helper does not report the list as non-empty.
            if (ValidateHelper.isNotEmptyCollection(resumes)) {
                ResumeModel bean = resumes.get(position);
                if (bean != null) {
                    if (ValidateHelper.isNotEmptyString(bean.getJob_name())) {
                        text.setText(bean.getJob_name());
                    }
                }
            } else {
                text.setText("");
            }
            return text;
        }
    };
}
