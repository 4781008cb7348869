package com.widget.miaotu.ui.listener;

import com.widget.miaotu.model.CompanyComment;

/**
 * The comment text typed in CompanyCommentPopup, with the comment it answers.
 */
public interface CompanyCommentListener {
    public void onPostCompanyComment(String companyComment, CompanyComment comment);
}
