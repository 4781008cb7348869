package com.widget.miaotu.ui.views;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Page transformers for the app's pagers.
 */
public final class Transformer {

    private Transformer() {
    }

    /**
     * Makes a pager page vertically: each page is held in place across and moved up and down by
     * as much as the pager would move it sideways (used with the swapped touch axes of
     * {@link VerticalViewPager}).
     */
    public static class DefaultTransformer implements ViewPager.PageTransformer {
        @Override
        public void transformPage(View page, float position) {
            page.setAlpha(position <= -1 || position >= 1 ? 0 : 1);
            page.setTranslationX(page.getWidth() * -position);
            page.setTranslationY(page.getHeight() * position);
        }
    }
}
