package com.widget.miaotu.ui.listener;

/**
 * Clicks on the buttons of a supply, purchase or topic row; the row's model is passed as an Object
 * that the implementer casts.
 */
public interface AllListClickListener {
    public void AgreeData(int position, Object data);

    public void CancleCollect(int position, Object data);

    public void ClickHead(int position, String url);

    public void CollectData(int position, Object data);

    public void CommentData(int position, Object data, boolean isSelf);

    public void DeleteData(int position, Object data);

    public void ShareData(int position, Object data);

    public void UpdateData(int position, Object data);
}
