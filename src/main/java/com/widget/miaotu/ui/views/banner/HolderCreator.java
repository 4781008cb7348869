package com.widget.miaotu.ui.views.banner;

/**
 * Makes the holder of a banner page: a {@link Holder} that builds the page's view and fills it.
 */
public interface HolderCreator {
    Object createHolder();
}
