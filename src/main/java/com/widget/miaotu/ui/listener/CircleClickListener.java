/*
 * Callback interface whose applyCircle receives a list position and the related model as a plain
 * Object.
 */
package com.widget.miaotu.ui.listener;

public interface CircleClickListener {
    public void applyCircle(int position, Object commentModel);
}
