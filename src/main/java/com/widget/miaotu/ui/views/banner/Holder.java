package com.widget.miaotu.ui.views.banner;

import android.content.Context;
import android.view.View;

/**
 * Builds one page of a {@link ConvenientBanner} and shows an item of the banner's list on it.
 *
 * @param <T> the type of the banner's items
 */
public interface Holder<T> {
    View createView(Context context);

    void updateUI(Context context, int position, T data);
}
