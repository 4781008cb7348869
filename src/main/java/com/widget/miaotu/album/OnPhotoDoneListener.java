package com.widget.miaotu.album;

/**
 * The same role as PhotoDoneListener under the name MiaomuPostActivity implements, so its
 * implementors are handed to showTakePhoto like every other PhotoDoneListener.
 */
public interface OnPhotoDoneListener extends PhotoDoneListener {
}
