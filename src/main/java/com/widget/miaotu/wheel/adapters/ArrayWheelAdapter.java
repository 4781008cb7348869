package com.widget.miaotu.wheel.adapters;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;

/**
 * The items of a {@link com.widget.miaotu.wheel.WheelView}, from an array, and how they look:
 * text size and item height in px, colours given as colour resources.
 *
 * @param <T> the items' type; each shows as its toString()
 */
public class ArrayWheelAdapter<T> {

    private static final int DEFAULT_TEXT_SIZE_SP = 18;
    private static final int DEFAULT_TEXT_COLOR = 0xFF888888;
    private static final int DEFAULT_SELECTED_TEXT_COLOR = 0xFF222222;

    private final Context context;
    private final T[] items;
    private float textSize;
    private int itemSize;
    private int textColor = DEFAULT_TEXT_COLOR;
    private int selectedTextColor = DEFAULT_SELECTED_TEXT_COLOR;

    public ArrayWheelAdapter(Context context, T[] items) {
        this.context = context;
        this.items = items;
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, DEFAULT_TEXT_SIZE_SP,
                context.getResources().getDisplayMetrics());
    }

    public int getItemsCount() {
        return items == null ? 0 : items.length;
    }

    /** The text of an item, or null outside the array. */
    public CharSequence getItemText(int index) {
        if (index < 0 || index >= getItemsCount() || items[index] == null) {
            return null;
        }
        return items[index].toString();
    }

    /** @param textSize the items' text size in px */
    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public float getTextSize() {
        return textSize;
    }

    /** @param itemSize the height of one item in px; 0 leaves it to the text size */
    public void setItemSize(int itemSize) {
        this.itemSize = itemSize;
    }

    public int getItemSize() {
        return itemSize;
    }

    /** @param colorRes the colour resource of the items off the centre */
    public void setTextColor(int colorRes) {
        textColor = ContextCompat.getColor(context, colorRes);
    }

    public int getTextColor() {
        return textColor;
    }

    /** @param colorRes the colour resource of the item at the centre */
    public void setSelectedTextColor(int colorRes) {
        selectedTextColor = ContextCompat.getColor(context, colorRes);
    }

    public int getSelectedTextColor() {
        return selectedTextColor;
    }
}
