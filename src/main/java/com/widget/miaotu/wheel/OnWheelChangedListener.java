package com.widget.miaotu.wheel;

/**
 * Told when the item at the centre of a {@link WheelView} changes.
 */
public interface OnWheelChangedListener {
    /**
     * @param wheel    the wheel that turned
     * @param oldValue the index of the item that was at the centre
     * @param newValue the index of the item at the centre now
     */
    void onValueChanged(WheelView wheel, int oldValue, int newValue);
}
