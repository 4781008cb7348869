package com.widget.miaotu.ui.listener;

import com.widget.miaotu.model.Vote;

/**
 * A vote cast in VotePopup.
 */
public interface OnVoteCompleteListener {
    public void votComplete(Vote vote, int type);
}
