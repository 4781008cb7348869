package com.widget.miaotu.album;

/**
 * The same role as PhotoDoneListener under the name MiaomuPostActivity implements, so its
 * implementors can be handed to BasicActivity.showTakePhoto as well.
 */
public interface OnPhotoDoneListener extends PhotoDoneListener {
}
