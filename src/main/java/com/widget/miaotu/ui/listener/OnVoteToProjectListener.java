package com.widget.miaotu.ui.listener;

/**
 * The vote button of the project at position in VoteGridAdapter.
 */
public interface OnVoteToProjectListener {
    public void voteToProject(int position);
}
