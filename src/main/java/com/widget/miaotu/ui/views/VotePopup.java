/*
 * Shows a centered confirmation for voting on one Vote entry, with its avatar, code and name, and
 * a remaining-count line. The content layout is inflated on the first show() and reused; each
 * show() replaces the data and the submit listener. While the popup is up, the activity window's
 * alpha is lowered to 0.8, and the overridden dismiss() sets it back to 1.
 */
package com.widget.miaotu.ui.views;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.miaotu.workframe.R;
import com.widget.miaotu.model.Vote;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.listener.OnVoteCompleteListener;
import com.widget.miaotu.ui.utils.ValidateHelper;

public class VotePopup extends PopupWindow{
	private BaseActivity activity;
	
	private RelativeLayout rootLayout;
	
	private Button submitButton;
	private SimpleDraweeView avatarView;
	private TextView nameText;
	private TextView numText;
	private OnVoteCompleteListener listener;
	private Vote vote;
	private int currentCount;
	private int totalCount;
	private int index;
	
	public VotePopup(BaseActivity activity, OnVoteCompleteListener listener) {
		this.activity = activity;
		this.listener = listener;
		
	}
	
	/**
	 * Sets full width, wrapped height and resize mode for the soft keyboard. show() does not call
	 * it, so a caller runs it before the first show().
	 */
	public void initWindow() {
		 this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
		 this.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
		 this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
	}
	public void show(View parent, int flag, Vote vote, int currentCount, int totalCount, int index) {
		this.vote = vote;
		this.currentCount = currentCount;
		this.totalCount = totalCount;
		this.index = index;
		if (rootLayout == null) {
            // Inflated only once; later shows reuse the same views.
            rootLayout = (RelativeLayout) LayoutInflater.from(activity).inflate(R.layout.pop_vote, null); 
            setContentView(rootLayout);
            avatarView = (SimpleDraweeView)rootLayout.findViewById(R.id.sv_pop_vote_image);
            nameText = (TextView)rootLayout.findViewById(R.id.tv_pop_vote_no_name);
            numText = (TextView)rootLayout.findViewById(R.id.tv_pop_vote_num);
            submitButton = (Button)rootLayout.findViewById(R.id.bt_pop_vote_post);
        }
        // When vote is null, the views keep the previous show's content and submit listener.
        if (vote != null) {
        	String imageUrl = vote.getHead_image();
        	if (ValidateHelper.isNotEmptyString(imageUrl)) {
        		// The image path is added to the base path from UserCtl, followed by the
        		// "@!header" suffix.
        		activity.loadImage(avatarView, UserCtl.getUrlPath() + imageUrl + "@!header", true);
        	} else {
        		avatarView.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_defaul_user_head));
        	}
        	nameText.setText(vote.getProject_code() + "  " + vote.getName());
        	// Left-to-right evaluation does the subtraction before the string concatenation:
        	// totalCount 5 and currentCount 2 give "3/5".
        	numText.setText(totalCount - currentCount + "/" + totalCount);
        	submitButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The vote field is read at click time, while index is the value passed to the
					// show() that set this listener. The listener is called before the popup
					// closes.
					listener.votComplete(VotePopup.this.vote, index);
					VotePopup.this.dismiss();
				}
			});
        }
      
        Drawable drawable = new BitmapDrawable();
        setBackgroundDrawable(drawable);
        setOutsideTouchable(true);
        // Lowers the alpha of the whole activity window while the popup is showing.
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = 0.8f;
        activity.getWindow().setAttributes(params);
        setFocusable(true);
        this.showAtLocation(parent, Gravity.CENTER, 0, 0);
	}
	
	@Override
	public void dismiss() {
		WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = 1;
        activity.getWindow().setAttributes(params);
		super.dismiss();
	}

}
