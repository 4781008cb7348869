/*
 * Opens the app's full-screen image pager for a list of pictures, and sets a default company image
 * that depends on the package name. JumpImaegPage gathers each picture's URL and the on-screen
 * rectangle of every sibling of the tapped view. It passes both, with the start index, to the
 * pager activity and turns off the transition animation.
 */
package com.widget.miaotu.ui.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.miaotu.workframe.R;
import com.widget.miaotu.model.Picture;
import com.widget.miaotu.ui.activity.ImagePagerActivity1;

import java.util.ArrayList;
import java.util.List;

/**
 * 类源:UIHelpUtil
 * 类描述：关于UI方面的帮助类
 */
public class UIHelpUtil {
	/**
	 * 跳转到对应的图片的详细页面 。 
	 * @param context
	 * @param v
	 * @param list
	 * @param index
	 */
	public synchronized static void JumpImaegPage(Context context,
			View v, ArrayList<Picture> list, int index) {
		// The tapped view's parent is cast to ViewGroup. Bounds are collected per child of that
		// parent, not per picture, so the two lists match in length only when the parent holds one
		// child per picture.
		ViewGroup parent = (ViewGroup) v.getParent();
		List<String> strList = new ArrayList<>();
		for (int i = 0; i < list.size(); i++) {
			strList.add(list.get(i).getT_url());
		}
		int childCount = parent.getChildCount();			// 子view的个数
		ArrayList<Rect> bounds = new ArrayList<Rect>();		// 子view的矩形

		for (int i = 0; i < childCount; i++) {
			Rect bound = new Rect();
			// Fills each rectangle with the child's visible area in screen coordinates.
			parent.getChildAt(i).getGlobalVisibleRect(bound);
			bounds.add(bound);
		}
		Intent intent = new Intent(context, ImagePagerActivity1.class);
		// Copies the URLs into a String[] because the extra is passed as an array.
		String[]  imgUrls = new String[strList.size()];
		for(int i=0;i<imgUrls.length;i++){
			imgUrls[i] =strList.get(i);
		}
		intent.putExtra("imgUrls",  imgUrls);
		intent.putExtra("index", index);
		intent.putExtra("bounds", bounds);
		intent.putExtra("internet", true);
		// overridePendingTransition(0, 0) turns off the open animation; the cast throws
		// ClassCastException if the context is not an Activity.
		context.startActivity(intent);
		((Activity) context).overridePendingTransition(0, 0);
	}
	/**
	 * Picks a drawable by matching two package names; for any other package the view is left
	 * unchanged.
	 */
	public static void setCompanyDefaultImageView(Context context,ImageView view){
		if(context.getPackageName().equals("com.widget.zhongmiaohui")){
			view.setImageDrawable(context.getResources().getDrawable(R.drawable.company_defaultimage));
		}else if(context.getPackageName().equals("com.widget.yiliang")){
			view.setImageDrawable(context.getResources().getDrawable(R.drawable.company_yl_defaultimage));
		}
	}
}
