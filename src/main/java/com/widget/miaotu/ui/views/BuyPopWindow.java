package com.widget.miaotu.ui.views;

import android.app.Activity;
import android.view.View;

import com.widget.miaotu.ui.listener.ResponseProvideListener;

/**
 * Picks one value of a form field at the bottom of the window and reports it through
 * listener.onTextPostJjcd(type, label, id), the id counting from 1 in the order below:
 * "jjcd" the urgency of a purchase, "pay" its payment, "sex" 1 男 / 2 女, "map" the industry
 * (1 苗木基地 to 5 花木市场).
 */
public class BuyPopWindow {

	/** The industries of "map", in the order of their ids (1 first). */
	public static final String[] INDUSTRIES = {"苗木基地", "景观设计", "园林施工", "园林资材", "花木市场"};

	private Activity activity;
	private String type;
	private ResponseProvideListener listener;
	private BottomListPop listPop;

	public BuyPopWindow(Activity activity, String type, ResponseProvideListener listener) {
		this.activity = activity;
		this.type = type;
		this.listener = listener;
	}

	public void init() {
		listPop = new BottomListPop(activity);
	}

	public void initPopWindow() {
		init();
	}

	public void show(View view, int y) {
		String title;
		String[] items;
		if ("jjcd".equals(type)) {
			title = "紧急程度";
			items = new String[]{"询价", "立即采购", "近期采购"};
		} else if ("pay".equals(type)) {
			title = "付款方式";
			items = new String[]{"上车付款", "货到付款", "账期"};
		} else if ("sex".equals(type)) {
			title = "性别";
			items = new String[]{"男", "女"};
		} else {
			title = "所属行业";
			items = INDUSTRIES;
		}
		listPop.show(items, title, new BottomListPop.OnItemSelectListener() {
			@Override
			public void onItemSelect(String str, int index) {
				listener.onTextPostJjcd(type, str, index + 1);
			}

			@Override
			public void onCancel() {
			}
		});
	}

	public void showAt(View view, int y) {
		show(view, y);
	}

	public void showPopWindow(View view, int y) {
		show(view, y);
	}
}
