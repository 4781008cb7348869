/*
 * Lets the user write a rated comment on a company in a popup over a BaseActivity, then hands the
 * result to a CompanyCommentListener. Callers construct it, call configure() for full-width
 * sizing, then call showComment(). showComment() inflates the layout, wires the post button and
 * the anonymity checkbox, dims the activity window and centres the popup. Posting copies the text,
 * anonymity flag and star rating into one shared CompanyComment, passes it to the listener and
 * closes. The dismiss override restores the window brightness.
 */
package com.widget.miaotu.ui.views;

import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.RelativeLayout;

import com.miaotu.workframe.R;
import com.widget.miaotu.model.CompanyComment;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.listener.CompanyCommentListener;
import com.widget.miaotu.ui.utils.ValidateHelper;

public class CompanyCommentPopup extends PopupWindow  implements View.OnClickListener {
	private Button postButton; 
	private EditText contentEdit;
	private RatingBar starRating;
	private CheckBox anonymousCheck;
	
	/**
	 * A single CompanyComment is reused, so every post overwrites its fields and passes the same
	 * object to the listener.
	 */
	CompanyComment comment = new  CompanyComment();
	
	CompanyCommentListener listener;
	String content = "";
	/**
	 * Starts at 1 and changes only when the checkbox fires a change event: 1 when checked, 0 when
	 * unchecked.
	 */
	int anonymous = 1;
	int level = 0;
	private BaseActivity activity;

	
	public CompanyCommentPopup(BaseActivity context,CompanyCommentListener listener) {
		super();   
		this.activity = context;
		this.listener = listener;
    }
	public void configure()
	{
		
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT); 
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT); 
        // ADJUST_RESIZE lets the window shrink when the keyboard opens, so the text field stays
        // visible.
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
	}
	public void showComment(View root,int gravity) {
		// The layout is inflated again on every call, so the views and listeners from an earlier
		// show are replaced.
		RelativeLayout popupLayout = (RelativeLayout) LayoutInflater  
                .from(activity).inflate(R.layout.pop_post_company_comment, null);
        setContentView(popupLayout);
        starRating = (RatingBar) popupLayout.findViewById(R.id.rb_pop_comment_star);
        contentEdit = (EditText) popupLayout.findViewById(R.id.et_pop_comment_content);
        anonymousCheck = (CheckBox) popupLayout.findViewById(R.id.cb_pop_comment_name);
        postButton = (Button)popupLayout.findViewById(R.id.bt_pop_comment_post);
        postButton.setOnClickListener(this);
        anonymousCheck.setOnCheckedChangeListener(new  CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					anonymous = 1;
				}
				else {
					anonymous = 0;
				}
				
			}
		} );
        
        //设置PopupWindow的背景 
        setBackgroundDrawable(new BitmapDrawable()); 
        //设置PopupWindow是否能响应外部点击事件 
        setOutsideTouchable(true); 
        //改变屏幕的亮度 
        WindowManager.LayoutParams params =( activity).getWindow().getAttributes(); 
        // Dims the host activity to 80% opacity while the popup is open; dismiss() sets it back to
        // 1.
        params.alpha = 0.8f; 
        ( activity).getWindow().setAttributes(params); 
        //设置PopupWindow是否能获取焦点 
        
        setFocusable(true); 
        //设置PopupWindow的显示及位置 
        showAtLocation(root, Gravity.CENTER, 0, 0); 
	}
	
	public void onClick(View v) 
	{
		if (v.getId() == R.id.bt_pop_comment_post) 
		{
			postComment();
		}
	 }
	
	public void  postComment()
	{
		content = contentEdit.getText().toString().trim();
		// The text is trimmed first, so input of only whitespace is rejected like empty input, and
		// the popup stays open with a hint.
		if (!ValidateHelper.isNotEmptyString(content))
		{
			activity.showHintLoading("请输入评论内容",false);
			return;
		}
		comment.setComment_content(content);
		comment.setAnonymous(anonymous);
		// The float rating is truncated, so 3.5 stars becomes level 3.
		level = (int) starRating.getRating();
		comment.setLevel(level);
		// The listener gets the tag "company_comment" and the shared comment object before the
		// popup closes.
		listener.onPostCompanyComment("company_comment", comment);
		this.dismiss();
	}
	/**
	 * Because this overrides dismiss(), closing after a post also restores the activity window's
	 * opacity.
	 */
	@Override
	public void dismiss() {
		
		WindowManager.LayoutParams params = (( activity).getWindow().getAttributes()); 
        params.alpha=1f; 
        (activity).getWindow().setAttributes(params); 
		super.dismiss();
	}
}
