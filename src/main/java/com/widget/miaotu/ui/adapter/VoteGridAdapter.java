/*
 * Binds Vote entries into grid cells that show an image, name, vote count, a '#'-joined summary
 * and an optional remark, plus a button that reports the cell's position to an
 * OnVoteToProjectListener. getItemView inflates item_vote_gridview only for a new view and caches
 * its children in a VoteGridViewHolder. It then sets the cell's margins by position parity and
 * rebinds the content. After each bind it registers a one-shot layout listener that sizes the
 * image from the cell's measured width. updateVotes replaces the items and the stored total
 * together.
 */
package com.widget.miaotu.ui.adapter;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.miaotu.workframe.R;
import com.widget.miaotu.model.ListModel;
import com.widget.miaotu.model.Vote;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.listener.OnVoteToProjectListener;
import com.widget.miaotu.ui.utils.MethordUtil;
import com.widget.miaotu.ui.utils.ValidateHelper;

import java.util.List;

public class VoteGridAdapter extends BaseListAdapter<Vote> {
	private BaseActivity activity;
	private LayoutInflater inflater = null;
	private OnVoteToProjectListener projectListener;
	private int totalVotes = 0;
	/**
	 * Height-to-width factor applied to the cell image once the cell has been laid out.
	 */
	private float imageRatio = 1.02f;
	private ListModel listModel = new ListModel();

	public VoteGridAdapter(BaseActivity activity, List<Vote> list, int total, OnVoteToProjectListener projectListener) {
		super(list);
		this.activity = activity;
		inflater = LayoutInflater.from(this.activity);
		this.projectListener = projectListener;
		this.totalVotes = total;
	}

	@Override
	public View getItemView(final int position, View containerView, ViewGroup parent) {
		
		Vote vote = (Vote) getItem(position);
		VoteGridViewHolder holder = null;
		if (containerView == null) {
			holder = new VoteGridViewHolder();
			containerView = LayoutInflater.from(activity).inflate(R.layout.item_vote_gridview, null);
			holder.layoutContainer = (LinearLayout) containerView.findViewById(R.id.ll_vote_gridview_layout);
			holder.headerImage = (SimpleDraweeView) containerView.findViewById(R.id.iv_vote_gridview_header);
			holder.nameText = (TextView) containerView.findViewById(R.id.tv_vote_gridview_name);
			holder.voteNumText = (TextView) containerView.findViewById(R.id.tv_vote_gridview_nounNum);
			holder.contentText = (TextView) containerView.findViewById(R.id.tv_vote_gridview_content);
			holder.attentionButton = (Button) containerView.findViewById(R.id.btn_vote_gridview_attention);
			holder.markerText = (TextView) containerView.findViewById(R.id.btn_vote_gridview_marker);
			containerView.setTag(holder);
		} else {
			holder = (VoteGridViewHolder) containerView.getTag();
		}
		if (vote != null) {
			
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.layoutContainer.getLayoutParams();
			// Margins are recomputed on every bind because a recycled view may have held the other
			// parity. Even positions get a 6dp left margin and odd positions a 6dp right margin,
			// each with an 8dp top margin.
			layoutParams.topMargin = MethordUtil.dp2px(activity, 8);
			if (position % 2 == 0) {
				layoutParams.leftMargin = MethordUtil.dp2px(activity, 6);
				layoutParams.rightMargin = 0;
			} else {
				layoutParams.leftMargin = 0;
				layoutParams.rightMargin = MethordUtil.dp2px(activity, 6);
			}
			holder.layoutContainer.setLayoutParams(layoutParams);
			
			// With no head image the path stays empty and is still passed to loadImage.
			String photoPath = "";
			if (ValidateHelper.isNotEmptyString(vote.getHead_image())) {
				photoPath = UserCtl.getUrlPath() + vote.getHead_image() + "@!body";
			}
			
			activity.loadImage(holder.headerImage, photoPath, false);
			
			String nameString = "";
			if (ValidateHelper.isNotEmptyString(vote.getName())) {
				nameString = vote.getName();
			}
			holder.nameText.setText(nameString);

			holder.voteNumText.setText(vote.getVote_num() + "票");
			String summaryString = "";
			// Each summary part gets a leading '#' and is skipped when empty; for example code
			// "A1", no city and company "X" give "#A1#X".
			if (ValidateHelper.isNotEmptyString(vote.getProject_code())) {
				summaryString = "#" + vote.getProject_code();
			}
			if (ValidateHelper.isNotEmptyString(vote.getCity())) {
				summaryString = summaryString + "#" + vote.getCity();
			}
			if (ValidateHelper.isNotEmptyString(vote.getCompany_info())) {
				summaryString = summaryString + "#" + vote.getCompany_info();
			}
			holder.contentText.setText(summaryString);

			// Reset on every bind so a recycled cell reports its current position.
			holder.attentionButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					projectListener.voteToProject(position);
				}
			});
			// The "想说:" prefix is prepended and only its first two characters, indices 0 and 1,
			// are colored #788e7e; the colon and the remark keep the default color.
			if (ValidateHelper.isNotEmptyString(vote.getTalk())) {
				String talk = "想说:" + vote.getTalk();
				Spannable spanText = new SpannableString(talk);
				spanText.setSpan(new ForegroundColorSpan(Color.parseColor("#788e7e")), 0, 2,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				holder.markerText.setText(spanText);
			} else {
				holder.markerText.setText("");
			}
			
		}
		
		final VoteGridViewHolder finalHolder = holder;
		final View view = containerView;
		// The view's width is zero until layout, so sizing waits for the next global layout pass.
		// The listener removes itself first and so runs once per registration, and a new one is
		// added on every bind. A 300px-wide cell gets weight 300 and an image height of 306px.
		view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			
			@Override
			public void onGlobalLayout() {
				view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) finalHolder.headerImage.getLayoutParams();
				params.weight = view.getWidth();
				params.height = (int) (view.getWidth() * imageRatio);
				finalHolder.headerImage.setLayoutParams(params);
			}
		});
		return containerView;
	}

	private static class VoteGridViewHolder {
		LinearLayout layoutContainer;
		SimpleDraweeView headerImage;
		TextView nameText;
		TextView voteNumText;
		TextView contentText;
		Button attentionButton;
		TextView markerText;
	}

	/**
	 * Stores the new total together with the new list, which goes to the base class through
	 * setItems.
	 */
	public void updateVotes(List<Vote> votes, int total) {
		this.totalVotes = total;
		super.setItems(votes);
	}

	
}
