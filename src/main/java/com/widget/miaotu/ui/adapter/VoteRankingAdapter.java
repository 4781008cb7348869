/*
 * Shows Vote entries as a ranked list in which the list order is the ranking: the position sets
 * the rank number and badge. Each row also shows an image, name, vote count, a '#'-joined summary
 * and the entry's share of a stored total as a whole percentage. Rows are inflated only for new
 * views, with children cached in a VoteRankingViewHolder. updateVotes replaces the list and the
 * total together, so shares are computed against the total given with that list.
 */
package com.widget.miaotu.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.miaotu.workframe.R;
import com.widget.miaotu.model.Vote;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.utils.ValidateHelper;

import java.util.ArrayList;
import java.util.List;

public class VoteRankingAdapter extends BaseListAdapter<Vote> {
	private BaseActivity activity;
	private LayoutInflater inflater = null;
	private ArrayList<Vote> voteList;
	private int totalVotes = 0;

	public VoteRankingAdapter(BaseActivity activity, ArrayList<Vote> voteList, int total) {
		super(voteList);
		this.activity = activity;
		inflater = LayoutInflater.from(this.activity);
		this.voteList = voteList;
		this.totalVotes = total;
	}

	@Override
	public View getItemView(int position, View containerView, ViewGroup parent) {
		Vote vote = (Vote) getItem(position);
		VoteRankingViewHolder holder = null;
		if (containerView == null) {
			holder = new VoteRankingViewHolder();
			containerView = LayoutInflater.from(activity).inflate(R.layout.item_vote_ranking_list, null);
			holder.rankText = (TextView) containerView.findViewById(R.id.tv_vote_ranking);
			holder.headImage = (ImageView) containerView.findViewById(R.id.iv_vote_item_head_img);
			holder.nameText = (TextView) containerView.findViewById(R.id.tv_vote_item_name);
			holder.voteNumText = (TextView) containerView.findViewById(R.id.tv_vote_item_nounNum);
			holder.contentText = (TextView) containerView.findViewById(R.id.tv_vote_item_content);
			holder.scaleText = (TextView) containerView.findViewById(R.id.tv_vote_item_sacle);

			containerView.setTag(holder);
		} else {
			holder = (VoteRankingViewHolder) containerView.getTag();
		}

		if (vote != null) {
			// Positions 0, 1 and 2 get their own badge backgrounds and every later position shares
			// bg_vote_noun_4; the shown rank is the position plus one.
			switch (position) {
			case 0:
				holder.rankText.setBackgroundResource(R.drawable.bg_vote_noun_1);
				break;
			case 1:
				holder.rankText.setBackgroundResource(R.drawable.bg_vote_noun_2);
				break;
			case 2:
				holder.rankText.setBackgroundResource(R.drawable.bg_vote_noun_3);
				break;
			default:
				holder.rankText.setBackgroundResource(R.drawable.bg_vote_noun_4);
				break;
			}

			holder.rankText.setText((position + 1) + "");
			String photopath = "";
			// The image path uses the "@!header" suffix; with no head image an empty path is still
			// passed to loadImage.
			if (ValidateHelper.isNotEmptyString(vote.getHead_image()))
				photopath = UserCtl.getUrlPath() + vote.getHead_image()
						+ "@!header";
			activity.loadImage(holder.headImage, photopath, false);

			String name = "";
			if (ValidateHelper.isNotEmptyString(vote.getName()))
				name = vote.getName();
			holder.nameText.setText(name);

			holder.voteNumText.setText(vote.getVote_num() + "票");
			String contentString ="";
			// Same '#'-joined format as the grid cells, with each empty part skipped.
			if (ValidateHelper.isNotEmptyString(vote.getProject_code())) {
				contentString = "#" + vote.getProject_code();
			}
			if (ValidateHelper.isNotEmptyString(vote.getCity())) {
				contentString = contentString + "#" + vote.getCity();
			}
			if (ValidateHelper.isNotEmptyString(vote.getCompany_info())) {
				contentString = contentString + "#" + vote.getCompany_info();
			}
			holder.contentText.setText(contentString);
			
			// A zero vote count or a zero total shows "0%" without dividing. Otherwise the float
			// ratio is scaled by 100 and truncated by the int cast: 1 vote of 3 gives 33.33 and
			// shows "33%".
			if(vote.getVote_num()==0)
				holder.scaleText.setText("0%");
			else if(totalVotes==0)
				holder.scaleText.setText("0%");
			else
			  holder.scaleText.setText((int)(((float)vote.getVote_num()/(float)totalVotes)*100)+"%");
		}
	
		return containerView;
	}

	private static class VoteRankingViewHolder {
		TextView rankText;
		ImageView headImage;
		TextView nameText;
		TextView voteNumText;
		TextView contentText;
		TextView scaleText;
	}

	/**
	 * The total is set before the list so that both describe the same data.
	 */
	public void updateVotes(List<Vote> votes, int total) {
		this.totalVotes = total;
		super.setItems(votes);
	}
}
