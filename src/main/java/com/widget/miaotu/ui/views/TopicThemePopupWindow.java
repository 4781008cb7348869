/*
 * Shows a bottom popup with a wheel for choosing a topic theme and returns the chosen header and
 * its id to the caller. initSize must run before show: it sets the size and loads the theme
 * headers into the array and id map that setupWheel and findThemeId read. While open, the popup
 * dims the activity window to 0.8 alpha, and dismiss restores it to 1. Confirming looks up the id
 * for the selected header and passes both to the listener under the key "topictheme".
 */
package com.widget.miaotu.ui.views;

import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.miaotu.workframe.R;
import com.widget.miaotu.model.TopicThemeMdel;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.listener.ResponseProvideListener;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.utils.YLog;
import com.widget.miaotu.wheel.OnWheelChangedListener;
import com.widget.miaotu.wheel.WheelView;
import com.widget.miaotu.wheel.adapters.ArrayWheelAdapter;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

public class TopicThemePopupWindow extends PopupWindow implements View.OnClickListener,OnWheelChangedListener{
	private View contentView;
	private BaseActivity activity;
	private WheelView wheelView;
	String[] themes;
	String selectedTheme;
	/**
	 * Starts at 0 and is overwritten only when a header match is found, so a failed lookup returns
	 * the last id that was found.
	 */
	int selectedThemeId;
	private TextView cancelView,sureView;
	List<TopicThemeMdel> themeList;
	/**
	 * Maps theme id to header text; findThemeId searches it in reverse, from header back to id.
	 */
	Map<Integer,String > themeIdMap =  new HashMap<Integer,String >();
	ResponseProvideListener listener;

	public TopicThemePopupWindow(BaseActivity activity,List<TopicThemeMdel> themeList,ResponseProvideListener listener) {
		this.activity = activity;
		this.listener = listener;
		this.themeList = themeList;
	}
	
	/**
	 * The constructor does not call this, so themes stays null until it runs.
	 */
	public void initSize(){
		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(LayoutParams.WRAP_CONTENT);
		loadThemes();
	}
	//加载话题主题
	public void loadThemes(){
		// For a null or empty list nothing is loaded, and themes and selectedTheme stay null.
		if(ValidateHelper.isNotEmptyCollection(themeList)){
			themes = new String[themeList.size()];
			for(int i =0;i<themeList.size();i++){
				themes[i] = themeList.get(i).getTheme_header();
				themeIdMap.put(themeList.get(i).getTheme_id(), themeList.get(i).getTheme_header());
			}
			// Defaults the selection to the first header, so confirming without scrolling picks
			// the first theme.
			selectedTheme = themes[0];
		}
	}

	public void show(View v){
		// Inflation and view lookup happen once; later calls reuse the same views.
		if (null == contentView){
			contentView = LayoutInflater.from(activity).inflate(R.layout.pop_topic_theme, null);
			setContentView(contentView);
			wheelView = (WheelView) contentView.findViewById(R.id.wv_topic_theme_select);
			cancelView = (TextView) contentView.findViewById(R.id.iv_topic_theme_cancle);
			sureView = (TextView) contentView.findViewById(R.id.iv_topic_theme_sure);
		
			activity.staImmersiveLayout(activity, R.color.bg_color_f9f9f9);

			setBackgroundDrawable(new BitmapDrawable());
			setOutsideTouchable(false);
			setFocusable(true);

		}
		// Listeners and a fresh adapter over themes are set on every show, after the views exist.
		bindListeners();//绑定监听
		setupWheel(); //设置滚轮选择器
		// Dimming is applied just before showing; the overridden dismiss undoes it.
		WindowManager.LayoutParams lp =activity.getWindow().getAttributes();
		lp.alpha=0.8f;
		activity.getWindow().setAttributes(lp);
		showAtLocation(v, Gravity.BOTTOM, 0, 0);
	}

	//给滚轮的选择项监听
	private	void bindListeners(){
		wheelView.addChangingListener(this);//滚轮选择的监听
		cancelView.setOnClickListener(this);
		sureView.setOnClickListener(this);
	}

	//初始化滚轮
	private void setupWheel(){
		ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(activity, themes);
		wheelView.setViewAdapter(adapter);
		wheelView.setVisibleItems(7);
	}
	
	@Override
	public void onValueChanged(WheelView wheel, int oldValue, int newValue) { //滚轮选项改变的回调
		// newValue is the wheel index, which matches the position in themes because the adapter is
		// built from that array.
		selectedTheme = themes[newValue];
		YLog.E("topicTheme", selectedTheme);
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.iv_topic_theme_cancle) {
			this.dismiss();
		} else if (id == R.id.iv_topic_theme_sure) {
			// The id comes from a search by header text rather than from the wheel index.
			selectedThemeId = findThemeId(selectedTheme);
			listener.onTextPostJjcd("topictheme", selectedTheme, selectedThemeId);
			this.dismiss();
		}
	}
	@Override
	public void dismiss() { //弹出框消失的回调
		super.dismiss();
		WindowManager.LayoutParams lp =activity.getWindow().getAttributes();
		lp.alpha=1f;
		activity.getWindow().setAttributes(lp);
	}
	
	/**
	 * Walks every map entry and keeps the key of any entry whose value equals the header. If two
	 * themes share a header, the result is whichever match the HashMap iterates last.
	 */
	public int findThemeId(String selectTheme){
		Set<Entry<Integer, String>> entrys = themeIdMap.entrySet();
		Iterator<Entry<Integer, String>> iterotor = entrys.iterator();
		while(iterotor.hasNext()){
			Entry<Integer, String> entry = iterotor.next();
			if(entry.getValue().equals(selectTheme)){
				selectedThemeId = entry.getKey();
			}
		}
		return selectedThemeId;
	}
}
